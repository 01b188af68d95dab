package com.soltario.jad.search.entities;

/**
 * A document of the knowledge search as it goes into and comes out of the Lucene index: title,
 * file path, text content, language, last modification date and MIME type.
 */
public class SearchableDocument {

	private String title;

	private String path;

	private String content;

	private String language;

	private String lastModified;

	private String mimeType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}
