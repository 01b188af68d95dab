/*
 * Declares storage operations for documents directory entities: listing all of them or those for
 * one project, and adding, updating and deleting single entries.
 */
package com.soltario.jad.search.interfaces;

import com.soltario.jad.search.entities.WorkspaceDocumentsDirectory;

import java.util.List;

public interface SearchDirectoriesProvider {

	public List<WorkspaceDocumentsDirectory> getDocumentsDirectories();

	List<WorkspaceDocumentsDirectory> getDocumentsDirectories(String projectId);

	void addDocumentsDirectory(WorkspaceDocumentsDirectory documentsDirectory);

	void updateDocumentsDirectory(WorkspaceDocumentsDirectory documentsDirectory);

	void deleteDocumentsDirectory(WorkspaceDocumentsDirectory documentsDirectory);

}
