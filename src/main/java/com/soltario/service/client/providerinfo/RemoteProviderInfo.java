package com.soltario.service.client.providerinfo;

import java.io.Serializable;

/**
 * Where a remote service provider is reached. The service locator maps a provider name (e.g.
 * "spi-CTIGateway") to one of these and looks the provider's services up at its current URL.
 */
public class RemoteProviderInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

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
