package com.soltario.jad.search.entities;

import com.soltario.jad.search.utils.SearchUtils;
import com.soltario.lucene.DocumentsDirectory;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * A directory of documents that the knowledge search of a project indexes; project "*" shares it
 * with all projects. Its documents, all in one language, go into the index of that language and its
 * project ("en_p1").
 */
@Entity
public class WorkspaceDocumentsDirectory implements DocumentsDirectory, Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	@Column(name = "ID")
	private Long id;

	@Column(name = "PATH", length = 1024, nullable = false)
	private String path;

	@Column(name = "PROJECT_ID")
	private String projectId;

	@Column(name = "LANGUAGE")
	private String language;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * The index of the directory's language and project, the one that the search of that language
	 * reads.
	 */
	@Override
	public String getIndexName() {
		return SearchUtils.languageToIndexName(language, projectId);
	}
}
