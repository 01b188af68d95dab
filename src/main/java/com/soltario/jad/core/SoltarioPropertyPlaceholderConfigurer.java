package com.soltario.jad.core;

import java.io.File;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;

/**
 * Lets the fileName property be either a file system path or a classpath resource.
 */
public class SoltarioPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {
	
	public void setFileName(String fileName) {
		// Support for absolute path as well. Check if file exists and set location accordingly. Default behaviour is classpath search.
		File f = new File(fileName);
		// A relative name that exists under the working directory is taken from there before the
		// classpath is searched.
		if (f.exists()) {
			setLocation(new FileSystemResource(fileName));
		} else {
			setLocation(new ClassPathResource(fileName));
		}
	}
}
