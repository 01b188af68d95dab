/*
 * Converts between configuration-side SearchDirectory objects and the WorkspaceDocumentsDirectory
 * entities kept by a SearchDirectoriesProvider, copying fields through ConfigurationCopyUtil in
 * each direction. Adds and updates first check that the given path names an existing directory and
 * then store a trimmed path, while deletes pass the converted entity straight through. The
 * provider must be set through its setter before any method is called.
 */
package com.soltario.jad.search.admin.impl;

import com.soltario.jad.config.admin.SearchDirectoriesConfigurationAdmin;
import com.soltario.jad.config.data.SearchDirectory;
import com.soltario.jad.config.exceptions.ValidationException;
import com.soltario.jad.global.management.ConfigurationCopyUtil;
import com.soltario.jad.search.entities.WorkspaceDocumentsDirectory;
import com.soltario.jad.search.interfaces.SearchDirectoriesProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchDirectoriesConfigurationAdminImpl implements SearchDirectoriesConfigurationAdmin {
	
	private SearchDirectoriesProvider searchDirectoriesProvider;
	
	/**
	 * Throws ValidationException unless the path exists and is a directory on this machine's file
	 * system; a relative path is resolved against the process's working directory.
	 */
	private void validateSearchDirectory(SearchDirectory searchDirectory){
		String path = searchDirectory.getPath();
		File file = new File(path);
		if(!file.isDirectory()){
			throw new ValidationException("Invalid path entered in the Document Directory field");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.soltario.jad.config.admin.SearchDirectoriesConfigurationAdmin#addSearchDirectory
	 * (com.soltario.jad.config.data.SearchDirectory)
	 */
	public void addSearchDirectory(SearchDirectory searchDirectory) {
		// Validation comes before conversion, so an invalid directory is rejected before anything
		// reaches the provider.
		validateSearchDirectory(searchDirectory);
		WorkspaceDocumentsDirectory documentsDirectory = ConfigurationCopyUtil.getPojoClass(searchDirectory,
				WorkspaceDocumentsDirectory.class);

		//Trim the path 
		String path = documentsDirectory.getPath();
		// Trimming strips leading and trailing whitespace, e.g. " /data/docs " is stored as
		// "/data/docs".
		path=path.trim();
		documentsDirectory.setPath(path);
		
		searchDirectoriesProvider.addDocumentsDirectory(documentsDirectory);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.soltario.jad.config.admin.SearchDirectoriesConfigurationAdmin#deleteSearchDirectory
	 * (com.soltario.jad.config.data.SearchDirectory)
	 */
	public void deleteSearchDirectory(SearchDirectory searchDirectory) {
		WorkspaceDocumentsDirectory documentsDirectory = ConfigurationCopyUtil.getPojoClass(searchDirectory,
				WorkspaceDocumentsDirectory.class);

		// No path check here, so a directory that no longer exists on disk can still be removed.
		searchDirectoriesProvider.deleteDocumentsDirectory(documentsDirectory);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.soltario.jad.config.admin.SearchDirectoriesConfigurationAdmin#getSearchDirectoryList
	 * ()
	 */
	public List<SearchDirectory> getSearchDirectoryList() {
		// Builds a separate list, one converted entry per provider directory in the same order; an
		// empty provider list yields an empty result.
		List<SearchDirectory> result = new ArrayList<SearchDirectory>();

		List<WorkspaceDocumentsDirectory> documentsDirectories = searchDirectoriesProvider.getDocumentsDirectories();

		for (WorkspaceDocumentsDirectory documentsDirectory : documentsDirectories) {
			result.add(ConfigurationCopyUtil.getPojoClass(documentsDirectory, SearchDirectory.class));
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.soltario.jad.config.admin.SearchDirectoriesConfigurationAdmin#updateSearchDirectory
	 * (com.soltario.jad.config.data.SearchDirectory)
	 */
	public void updateSearchDirectory(SearchDirectory searchDirectory) {
		validateSearchDirectory(searchDirectory);
		WorkspaceDocumentsDirectory documentsDirectory = ConfigurationCopyUtil.getPojoClass(searchDirectory,
				WorkspaceDocumentsDirectory.class);

		//Trim the path 
		String path = documentsDirectory.getPath();
		// Trims the same way as addSearchDirectory, so updated paths stay consistent with added
		// ones.
		path=path.trim();
		documentsDirectory.setPath(path);
		
		searchDirectoriesProvider.updateDocumentsDirectory(documentsDirectory);
	}

	/**
	 * @param searchDirectoriesProvider
	 *            the searchDirectoriesProvider to set
	 */
	public void setSearchDirectoriesProvider(SearchDirectoriesProvider searchDirectoriesProvider) {
		this.searchDirectoriesProvider = searchDirectoriesProvider;
	}

}
