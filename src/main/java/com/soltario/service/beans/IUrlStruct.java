package com.soltario.service.beans;

/**
 * The address at which this program's services are reached from outside.
 */
public interface IUrlStruct
{
	/**
	 * @return the service URL
	 */
	public String getUrl();
}
