/*
 * Unchecked error that LuceneTemplate throws for an unreadable directory, or for an index that
 * fails to build or search.
 */
package com.soltario.lucene;

/**
 * An indexing or search failure.
 */
public class SoltarioLuceneException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public SoltarioLuceneException(String message)
	{
		super(message);
	}

	public SoltarioLuceneException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
