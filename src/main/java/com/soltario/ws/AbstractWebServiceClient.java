package com.soltario.ws;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.Service;

/**
 * Base of the web service clients: gives a port of the service that an endpoint class publishes,
 * at the configured endpoint URL (its WSDL is read from url + "?wsdl").
 */
public abstract class AbstractWebServiceClient
{
	private String url;

	private final Map<Class<?>, Object> ports = new HashMap<Class<?>, Object>();

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	/**
	 * @param endpointClass the endpoint implementation; its @WebService names the service and the
	 *            endpoint interface
	 * @return a port implementing the endpoint interface
	 */
	protected synchronized Object getService(Class<?> endpointClass) throws Exception
	{
		Object port = ports.get(endpointClass);
		if (port == null)
		{
			WebService webService = endpointClass.getAnnotation(WebService.class);
			String namespace = webService.targetNamespace();
			if (namespace.length() == 0)
			{
				namespace = defaultNamespace(endpointClass.getPackage().getName());
			}
			Service service = Service.create(new URL(url + "?wsdl"), new QName(namespace, webService.serviceName()));
			port = service.getPort(Class.forName(webService.endpointInterface()));
			ports.put(endpointClass, port);
		}
		return port;
	}

	/**
	 * The JAX-WS default namespace of a package: "com.soltario.jad.ws" gives
	 * "http://ws.jad.soltario.com/".
	 */
	private static String defaultNamespace(String packageName)
	{
		String[] parts = packageName.split("\\.");
		StringBuilder sb = new StringBuilder("http://");
		for (int i = parts.length - 1; i >= 0; i--)
		{
			sb.append(parts[i]);
			if (i > 0)
			{
				sb.append('.');
			}
		}
		return sb.append('/').toString();
	}
}
