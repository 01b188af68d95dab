package com.soltario.lucene;

/**
 * A directory of documents to index, and the index its documents go into.
 */
public interface DocumentsDirectory
{
	/**
	 * @return the directory path
	 */
	public String getPath();

	/**
	 * @return the name of the index (under the global index path) that holds the directory's documents
	 */
	public String getIndexName();
}
