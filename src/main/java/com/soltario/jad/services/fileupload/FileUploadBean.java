package com.soltario.jad.services.fileupload;

import org.springframework.web.multipart.MultipartFile;

/**
 * Form bean of a file upload: the uploaded file.
 */
public class FileUploadBean {

	private MultipartFile file;

	public MultipartFile getFile() {
		return file;
	}

	public void setFile(MultipartFile file) {
		this.file = file;
	}
}
