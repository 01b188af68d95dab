/*
 * Stand-in for the Dynamic Views dashboard server, not the real product: the REST calls of its metadata
 * service (/dynamicviews/metadata/...) that JAD's DynamicViewsRESTFullClient makes: log in and out (token, kept
 * in memory), the profile of the logged-in user, data sources and dashboards (table metadata_records of the
 * project's database, the one JDBCDynamicViewsDaoImpl renames dashboards in).
 */
package dynamicviews;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The metadata service, mapped to /dynamicviews/metadata/*, and the designer's start page, /dynamicviews.
 * Its one account is given by the init
 * parameters "login" and "password". POST /token with the form fields login and password answers a
 * session cookie (DVSESSIONID); every other call needs it. Records are JSON objects known by their
 * "key"; a list answers {"records": [...]}, at most "limit" of them, dashboards only by key unless
 * "detail=true".
 */
public class DynamicViewsMetadataServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	public static final String SESSION_COOKIE = "DVSESSIONID";

	private final ObjectMapper mapper = new ObjectMapper();

	/** The logged-in sessions: token to login. */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

	/** The stored records of each collection, "datasources" and "dashboards": table metadata_records. */
	private transient JdbcTemplate jdbcTemplate;

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		String path = request.getPathInfo() == null ? "" : request.getPathInfo();
		String method = request.getMethod();
		if (path.equals("/token") && method.equals("POST"))
		{
			login(request, response);
			return;
		}
		String token = sessionToken(request);
		String login = token == null ? null : sessions.get(token);
		if (login == null)
		{
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Not logged in");
			return;
		}
		if (request.getServletPath().equals("/dynamicviews"))
		{
			designer(login, response);
			return;
		}
		String[] segments = path.substring(path.startsWith("/") ? 1 : 0).split("/", 2);
		String resource = segments[0];
		String key = segments.length > 1 ? segments[1] : null;
		if (resource.equals("token") && key == null && method.equals("DELETE"))
		{
			sessions.remove(token);
			response.setStatus(HttpServletResponse.SC_NO_CONTENT);
		}
		else if (resource.equals("profile") && key == null && method.equals("GET"))
		{
			Map<String, Object> profile = new LinkedHashMap<String, Object>();
			profile.put("login", login);
			write(response, HttpServletResponse.SC_OK, profile);
		}
		else if (resource.equals("datasources") || resource.equals("dashboards"))
		{
			handleRecords(resource, key, request, response);
		}
		else
		{
			response.sendError(HttpServletResponse.SC_NOT_FOUND, method + " " + path);
		}
	}

	private void login(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String login = request.getParameter("login");
		String password = request.getParameter("password");
		if (login == null || !login.equals(getInitParameter("login")) || password == null
				|| !password.equals(getInitParameter("password")))
		{
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Wrong login or password");
			return;
		}
		String token = UUID.randomUUID().toString();
		sessions.put(token, login);
		response.addHeader("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=" + request.getContextPath() + "/dynamicviews");
		response.setStatus(HttpServletResponse.SC_OK);
	}

	private void handleRecords(String resource, String key, HttpServletRequest request, HttpServletResponse response)
			throws IOException
	{
		JdbcTemplate records = records();
		String method = request.getMethod();
		synchronized (this)
		{
			List<Map<String, Object>> found = key == null ? null : records.queryForList(
					"SELECT RECORD_KEY, RECORD FROM metadata_records WHERE COLLECTION = ? AND RECORD_KEY = ?", resource, key);
			if (key == null && method.equals("GET"))
			{
				int limit = request.getParameter("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(request.getParameter("limit"));
				boolean detail = resource.equals("datasources") || "true".equals(request.getParameter("detail"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : records.queryForList(
						"SELECT RECORD_KEY, RECORD FROM metadata_records WHERE COLLECTION = ? ORDER BY ID", resource))
				{
					if (list.size() == limit)
						break;
					list.add(detail ? record(row) : Collections.<String, Object> singletonMap("key", row.get("RECORD_KEY")));
				}
				write(response, HttpServletResponse.SC_OK, Collections.singletonMap("records", list));
			}
			else if (key == null && method.equals("POST"))
			{
				Map<String, Object> record = readRecord(request);
				Object newKey = record.get("key");
				if (newKey == null)
				{
					newKey = UUID.randomUUID().toString();
					record.put("key", newKey);
				}
				if (records.queryForObject("SELECT COUNT(*) FROM metadata_records WHERE COLLECTION = ? AND RECORD_KEY = ?",
						Integer.class, resource, newKey.toString()) > 0)
				{
					response.sendError(HttpServletResponse.SC_CONFLICT, "Exists: " + newKey);
					return;
				}
				records.update("INSERT INTO metadata_records (COLLECTION, RECORD_KEY, RECORD) VALUES (?, ?, ?)", resource,
						newKey.toString(), mapper.writeValueAsString(record));
				write(response, HttpServletResponse.SC_CREATED, record);
			}
			else if (key != null && found.isEmpty())
			{
				response.sendError(HttpServletResponse.SC_NOT_FOUND, "No " + resource + " " + key);
			}
			else if (key != null && method.equals("GET"))
			{
				write(response, HttpServletResponse.SC_OK, record(found.get(0)));
			}
			else if (key != null && method.equals("PUT"))
			{
				Map<String, Object> record = readRecord(request);
				record.put("key", key);
				records.update("UPDATE metadata_records SET RECORD = ? WHERE COLLECTION = ? AND RECORD_KEY = ?",
						mapper.writeValueAsString(record), resource, key);
				write(response, HttpServletResponse.SC_OK, record);
			}
			else if (key != null && method.equals("DELETE"))
			{
				records.update("DELETE FROM metadata_records WHERE COLLECTION = ? AND RECORD_KEY = ?", resource, key);
				response.setStatus(HttpServletResponse.SC_NO_CONTENT);
			}
			else
			{
				response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, method);
			}
		}
	}

	/**
	 * The designer's start page (/dynamicviews, where the designer launcher sends the agent): the logged-in
	 * user and the keys of the stored dashboards and data sources.
	 */
	private void designer(String login, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		StringBuilder page = new StringBuilder("<html><body><h1>Dynamic Views designer</h1><p>User: " + login + "</p>");
		for (String collection : new String[] { "dashboards", "datasources" })
		{
			page.append("<h2>").append(collection).append("</h2><ul>");
			for (String key : records().queryForList("SELECT RECORD_KEY FROM metadata_records WHERE COLLECTION = ? ORDER BY ID",
					String.class, collection))
				page.append("<li>").append(key.replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
			page.append("</ul>");
		}
		response.getWriter().write(page.append("</body></html>").toString());
	}

	/**
	 * The metadata records in the database whose JNDI name is the bean dataSourceJndiName (the project's).
	 */
	private JdbcTemplate records()
	{
		if (jdbcTemplate == null)
		{
			String name = (String) WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext()).getBean("dataSourceJndiName");
			try
			{
				jdbcTemplate = new JdbcTemplate((DataSource) new InitialContext().lookup(name));
			}
			catch (NamingException e)
			{
				throw new IllegalStateException(e);
			}
		}
		return jdbcTemplate;
	}

	/**
	 * A stored record, known by the key of its row.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> record(Map<String, Object> row) throws IOException
	{
		Map<String, Object> record = mapper.readValue((String) row.get("RECORD"), LinkedHashMap.class);
		record.put("key", row.get("RECORD_KEY"));
		return record;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> readRecord(HttpServletRequest request) throws IOException
	{
		Map<String, Object> record = mapper.readValue(request.getInputStream(), LinkedHashMap.class);
		return record == null ? new LinkedHashMap<String, Object>() : record;
	}

	private String sessionToken(HttpServletRequest request)
	{
		Cookie[] cookies = request.getCookies();
		if (cookies != null)
		{
			for (Cookie cookie : cookies)
			{
				if (SESSION_COOKIE.equals(cookie.getName()))
					return cookie.getValue();
			}
		}
		return null;
	}

	private void write(HttpServletResponse response, int status, Object body) throws IOException
	{
		response.setStatus(status);
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		mapper.writeValue(response.getOutputStream(), body);
	}
}
