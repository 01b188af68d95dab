/*
 * Stand-in for the CTI gateway, not the real product: the gateway's REST paths under
 * /CTIGateway/rest/ that JAD calls for autotexts and e-mail templates (emcConfigurationServices), the
 * notes of a work item (emc/CustomerDataService) and the files attached to a work item (file). It keeps
 * what is stored in memory and answers from it.
 */
package com.soltario.ctigateway.simulator;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StreamUtils;

/**
 * The paths, after /CTIGateway/rest:
 * <ul>
 * <li>/emcConfigurationServices/{channel}/autotext/{name}: GET the keys and topics of an autotext list;
 * /emcConfigurationServices/{channel}/autotext/{name}/{key}/{topic}: PUT (the body, not a form) or GET a text;</li>
 * <li>/emcConfigurationServices/templates: GET the list (XML); /templates/{id}: PUT (the body) or GET a
 * template; POST /templates/{id}/{workItemId}: the template applied to a work item;</li>
 * <li>/emc/CustomerDataService/{channel}/{contextId}: POST (JSON) or GET the notes of a work item;</li>
 * <li>/file/{contextId}/{filename}: POST uploads (the body); /file/{contextId}/{fileId}/{filename}: GET or
 * DELETE; /file/{contextId}: DELETE all; POST /file/delete/{contextId}: delete the files listed (JSON).</li>
 * </ul>
 */
public class CTIGatewaySimulatorRestServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private final ObjectMapper mapper = new ObjectMapper();
	/** path (channel/autotext/name/key/topic, templates/id, notes channel/contextId) to what was stored */
	private final Map<String, String> texts = new ConcurrentHashMap<String, String>();
	/** context id to its files, by file id */
	private final Map<String, Map<String, StoredFile>> files = new ConcurrentHashMap<String, Map<String, StoredFile>>();
	private final AtomicInteger fileIds = new AtomicInteger();

	static class StoredFile
	{
		final String name;
		final byte[] content;

		StoredFile(String name, byte[] content)
		{
			this.name = name;
			this.content = content;
		}
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String path = request.getPathInfo() == null ? "" : URLDecoder.decode(request.getPathInfo(), "UTF-8");
		String[] parts = path.substring(1).split("/");
		String method = request.getMethod();
		Object answer;
		if (path.startsWith("/emcConfigurationServices/"))
		{
			answer = configuration(method, path.substring("/emcConfigurationServices/".length()), parts, request);
		}
		else if (path.startsWith("/emc/CustomerDataService/") && parts.length == 4)
		{
			answer = stored(method, "notes/" + parts[2] + "/" + parts[3], request);
		}
		else if (path.startsWith("/file/") && parts.length > 1)
		{
			answer = file(method, parts, request, response);
		}
		else
		{
			answer = null;
		}
		if (answer == null)
		{
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "Nothing at " + method + " " + path);
		}
		else if (answer instanceof StoredFile)
		{
			response.setContentType("application/octet-stream");
			response.getOutputStream().write(((StoredFile) answer).content);
		}
		else if (!response.isCommitted())
		{
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().write(answer instanceof String && ((String) answer).startsWith("{") ? (String) answer
					: mapper.writeValueAsString(answer));
		}
	}

	/** Autotexts and templates. */
	private Object configuration(String method, String key, String[] parts, HttpServletRequest request) throws IOException
	{
		if (parts.length == 4 && "autotext".equals(parts[2]) && "GET".equals(method))
		{
			List<Map<String, String>> keySet = new ArrayList<Map<String, String>>();
			for (String stored : texts.keySet())
			{
				String[] text = stored.split("/");
				if (stored.startsWith(key + "/") && text.length == 5)
				{
					Map<String, String> index = new LinkedHashMap<String, String>();
					index.put("Key", text[3]);
					index.put("Topic", text[4]);
					keySet.add(index);
				}
			}
			return Collections.singletonMap("GetAutoTextKeySetResult", keySet);
		}
		if (parts.length == 6 && "autotext".equals(parts[2]))
		{
			Object text = stored(method, key, request);
			return "GET".equals(method) && text != null ? Collections.singletonMap("GetDataItemResult", text) : text;
		}
		if ("templates".equals(key) && "GET".equals(method))
		{
			StringBuilder xml = new StringBuilder("<templates>");
			for (String stored : texts.keySet())
			{
				if (stored.startsWith("templates/"))
				{
					xml.append("<template id=\"").append(stored.substring("templates/".length())).append("\"/>");
				}
			}
			return Collections.singletonMap("GetTemplatesResult", xml.append("</templates>").toString());
		}
		if (parts.length == 3 && "templates".equals(parts[1]))
		{
			return stored(method, key, request);
		}
		if (parts.length == 4 && "templates".equals(parts[1]) && "POST".equals(method))
		{
			// the template's text goes into the work item's answer
			return texts.get("templates/" + parts[2]);
		}
		return null;
	}

	/** A text kept under its path: PUT or POST stores the body, GET answers it. */
	private Object stored(String method, String key, HttpServletRequest request) throws IOException
	{
		if ("GET".equals(method))
		{
			return texts.get(key);
		}
		String body = StreamUtils.copyToString(request.getInputStream(), java.nio.charset.StandardCharsets.UTF_8);
		texts.put(key, body);
		return Collections.singletonMap("Success", true);
	}

	private Object file(String method, String[] parts, HttpServletRequest request, HttpServletResponse response)
			throws IOException
	{
		if ("POST".equals(method) && "delete".equals(parts[1]) && parts.length == 3)
		{
			// the body lists the files' ids: [{"FileId":"1"}, ...]
			Map<String, StoredFile> stored = files.get(parts[2]);
			List<?> listed = mapper.readValue(request.getInputStream(), List.class);
			int deleted = 0;
			for (Object attachment : listed)
			{
				if (stored != null && stored.remove(String.valueOf(((Map<?, ?>) attachment).get("FileId"))) != null)
				{
					deleted++;
				}
			}
			return result(deleted > 0, "Deleted", deleted);
		}
		String contextId = parts[1];
		Map<String, StoredFile> stored = files.get(contextId);
		if ("POST".equals(method) && parts.length == 3)
		{
			if (stored == null)
			{
				stored = new ConcurrentHashMap<String, StoredFile>();
				files.put(contextId, stored);
			}
			String fileId = String.valueOf(fileIds.incrementAndGet());
			stored.put(fileId, new StoredFile(parts[2], StreamUtils.copyToByteArray(request.getInputStream())));
			Map<String, Object> result = result(true, "FileId", fileId);
			result.put("FileName", parts[2]);
			return result;
		}
		if (parts.length == 4 && stored != null && stored.containsKey(parts[2]) && stored.get(parts[2]).name.equals(parts[3]))
		{
			if ("GET".equals(method))
			{
				return stored.get(parts[2]);
			}
			if ("DELETE".equals(method))
			{
				return result(stored.remove(parts[2]) != null, "FileId", parts[2]);
			}
		}
		if (parts.length == 2 && "DELETE".equals(method))
		{
			return result(files.remove(contextId) != null, "ContextId", contextId);
		}
		return null;
	}

	private static Map<String, Object> result(boolean success, String name, Object value)
	{
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("Success", success);
		result.put(name, value);
		return result;
	}
}
