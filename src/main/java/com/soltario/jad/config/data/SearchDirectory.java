package com.soltario.jad.config.data;

import com.soltario.jad.search.entities.WorkspaceDocumentsDirectory;

/**
 * A search directory as the configuration layer hands it out. It holds the same data as the stored
 * {@link WorkspaceDocumentsDirectory}, whose properties it inherits.
 */
public class SearchDirectory extends WorkspaceDocumentsDirectory {

	private static final long serialVersionUID = 1L;
}
