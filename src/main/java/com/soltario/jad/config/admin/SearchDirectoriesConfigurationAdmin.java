package com.soltario.jad.config.admin;

import com.soltario.jad.config.data.SearchDirectory;

import java.util.List;

/**
 * Administration of the document directories that the knowledge search indexes.
 */
public interface SearchDirectoriesConfigurationAdmin {

	void addSearchDirectory(SearchDirectory searchDirectory);

	void deleteSearchDirectory(SearchDirectory searchDirectory);

	List<SearchDirectory> getSearchDirectoryList();

	void updateSearchDirectory(SearchDirectory searchDirectory);
}
