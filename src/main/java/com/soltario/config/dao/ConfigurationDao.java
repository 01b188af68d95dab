package com.soltario.config.dao;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.springframework.core.io.Resource;

/**
 * Loads a configuration object (e.g. the FAQ or the navigation bar) from its XML document with
 * JAXB.
 */
public class ConfigurationDao
{
	private Class<?> configurationClass;

	private Resource location;

	/**
	 * @return a new object read from the document on each call
	 */
	public Object loadConfigurationObject()
	{
		try
		{
			InputStream in = location.getInputStream();
			try
			{
				return JAXBContext.newInstance(configurationClass).createUnmarshaller().unmarshal(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Failed to read " + location, e);
		}
		catch (JAXBException e)
		{
			throw new IllegalStateException("Failed to load " + configurationClass.getName() + " from " + location, e);
		}
	}

	/**
	 * @param configurationClass the JAXB root class of the document
	 */
	public void setConfigurationClass(Class<?> configurationClass)
	{
		this.configurationClass = configurationClass;
	}

	/**
	 * @param location the XML document
	 */
	public void setLocation(Resource location)
	{
		this.location = location;
	}
}
