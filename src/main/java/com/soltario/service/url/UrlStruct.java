package com.soltario.service.url;

import com.soltario.service.beans.IUrlStruct;

/**
 * The configured address of this program's services (the "serviceUrl" bean), handed to call
 * scripts as their RemoteServiceUrl.
 */
public class UrlStruct implements IUrlStruct
{
	private String url;

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
