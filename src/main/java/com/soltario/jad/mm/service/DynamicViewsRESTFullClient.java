/*
 * Calls the dynamic views metadata REST service through a shared RestTemplate, and most methods
 * turn a RestClientException into a MashMatrixException. setUrlCalculator must be called before
 * init, and init must run before any request, because init reads host and port and fixes them into
 * serviceBaseURL; failoverRecovery simply reruns init. login posts form credentials to the token
 * endpoint and, when a Set-Cookie header comes back, installs a request factory that sends that
 * cookie on later calls, so the session lives in the RestTemplate. Each dashboard and datasource
 * call builds its URL from serviceBaseURL plus a fixed resource path.
 */
package com.soltario.jad.mm.service;

import com.soltario.jad.failover.FailOverAware;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.mm.service.api.DynamicViewsService;
import com.soltario.jad.mm.service.entities.Dashboard;
import com.soltario.jad.mm.service.entities.DashboardResponse;
import com.soltario.jad.mm.service.entities.Datasource;
import com.soltario.jad.mm.service.entities.Profile;
import com.soltario.management.UrlCalculator;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class DynamicViewsRESTFullClient implements DynamicViewsService, FailOverAware, Serializable {

	private static final long serialVersionUID = -1L;
	
	protected transient String serviceBaseURL;
	/**
	 * Transient, so it is not serialized; init refills host and port from urlCalculator.
	 */
	protected transient String host = "localhost";
	protected transient String port;
	protected String schema = "http://";
	/**
	 * Public and static, so one value is shared by every instance in the JVM.
	 */
	public static String contextPath = "/dynamicviews";
	/**
	 * Sent as the limit query parameter of the list requests.
	 */
	protected int limit = 999999999;
	protected transient UrlCalculator urlCalculator;
	protected transient RestTemplate restTemplate;
	public static final String DYNAMIC_VIEW_METADATA = "/metadata";
	public static final String DASHBOARDS = "/dashboards"; 
	public static final String DATASOURCES = "/datasources";
	public static final String PROFILE = "/profile";
	public static final String TOKEN = "/token";;
	
	
	/**
	 * Each call rereads host and port, so a later call picks up whatever urlCalculator reports at
	 * that time.
	 */
	public void init(){
		port = urlCalculator.getPort();
		host = urlCalculator.getHost();
		serviceBaseURL = getServiceUrl();
	}
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.mm.service.api.DynamicViewsService#login(java.lang.String, java.lang.String)
	 */
	@Override
	public String login(String user, String password) throws MashMatrixException {
		
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		Map<String, String> params = new HashMap<String, String>();
		params.put("login", user);
		params.put("password", password);
		// Body is form-encoded, e.g. login=u&password=a%26b. The HashMap gives no fixed order for
		// the two pairs.
		HttpEntity<String> entity = new HttpEntity<String>(buildParams(params).toString(), headers);
		HttpEntity<String> response = null;
		
		try {
			response = restTemplate.exchange(serviceBaseURL + TOKEN, HttpMethod.POST, entity, String.class);
			// Only the first Set-Cookie header is kept, and it is stored whole, attributes
			// included, as the Cookie value for later requests.
			String cookie = response.getHeaders().getFirst("Set-Cookie");
			if (cookie != null) {
				LogWrapper.debug("MashMatrixService.login: session cookie received");
				// Replacing the factory affects every caller sharing this RestTemplate. With no
				// cookie the existing factory stays in place and null is returned.
				MMClientHttpRequestFactory requestFactory = new MMClientHttpRequestFactory();
			    requestFactory.setCookie(cookie);
				restTemplate.setRequestFactory(requestFactory);
			}
			return cookie;
		} catch (RestClientException ex) {
			throw new MashMatrixException(ex.getMessage(), ex);
		} 
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.mm.service.api.DynamicViewsService#logout()
	 */
	@Override
	public void logout() {
		// Unlike the other calls, a RestClientException here is not wrapped and reaches the caller
		// unchanged.
		restTemplate.delete(serviceBaseURL + TOKEN);
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.mm.service.api.DynamicViewsService#profile()
	 */
	@Override
	public Profile profile() throws MashMatrixException {
		Profile profile = null;
		try {
			profile = restTemplate.getForObject(serviceBaseURL + PROFILE, Profile.class);
		} catch (RestClientException ex) {
			throw new MashMatrixException(ex.getMessage(), ex);
		}
		return profile;
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.mm.service.api.DynamicViewsService#addDataSource(com.soltario.jad.mm.service.entities.Datasource)
	 */
	@Override
	public Datasource addDataSource(Datasource datasource) throws MashMatrixException{
		Datasource newDataSource = null;
		try {
			newDataSource = restTemplate.postForObject(serviceBaseURL + DATASOURCES, datasource, Datasource.class);
		} catch (RestClientException ex) {
			throw new MashMatrixException(ex.getMessage(), ex);
		}
		return newDataSource;
	}

	@Override
	public Datasource getDatasource(String key) throws MashMatrixException {
		Datasource datasource = null;
		try {
			// RestTemplate expands and URL-encodes the {key} variable, so reserved characters in a
			// key are escaped.
			datasource = restTemplate.getForObject(serviceBaseURL + DATASOURCES + "/{key}", Datasource.class, key);
		} catch (RestClientException ex) {
			throw new MashMatrixException(ex.getMessage(), ex);
		}
		return datasource;
	}

	@Override
	public List<Datasource> getDatasources() throws MashMatrixException {
		try {
			// The server lists records as {"records": [...]}, like the dashboards.
			Map<String, List<Datasource>> datasources = restTemplate.exchange(serviceBaseURL + DATASOURCES + "?limit=" + limit, HttpMethod.GET, null,
					new ParameterizedTypeReference<Map<String, List<Datasource>>>() {}).getBody();
			// Yields null if the body has no records entry.
			return datasources.get("records");
		} catch (RestClientException ex) {
			throw new MashMatrixException(ex.getMessage(), ex);
		}
	}

	@Override
	public Datasource updateDatasource(Datasource datasource) throws MashMatrixException {
		Datasource updatedDatasource = null;
		try {
			HttpEntity<Datasource> entity = new HttpEntity<Datasource>(datasource);
			// The PUT target comes from datasource.getKey(), so the URL always names the same key
			// as the sent entity.
			ResponseEntity<Datasource> response = restTemplate.exchange(serviceBaseURL + DATASOURCES + "/{key}", HttpMethod.PUT, entity, Datasource.class, datasource.getKey());
			updatedDatasource = response.getBody();
		} catch (RestClientException ex) {
			throw new MashMatrixException(ex.getMessage(), ex);
		} 
			
		return updatedDatasource;
	}

	@Override
	public void deleteDatasource(String key) throws MashMatrixException {
		try {
			restTemplate.delete(serviceBaseURL + DATASOURCES + "/{key}", key);
		} catch (RestClientException ex) {
			throw new MashMatrixException(ex.getMessage(), ex);
		} 
		
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.mm.service.api.DynamicViewsService#getDashboardsMetadata()
	 */
	@Override
	public List<Dashboard> getDashboardsMetadata() throws MashMatrixException {
		// This empty default is overwritten by getRecords(), whose value is returned as is, even
		// when it is null.
		List<Dashboard> dashboardsList = Collections.emptyList();
		try {
			// Omits detail=true, which is the only difference from getDashboards.
			DashboardResponse dashboards = restTemplate.getForObject(serviceBaseURL + DASHBOARDS + "?limit=" + limit, DashboardResponse.class);
			dashboardsList = dashboards.getRecords();
		} catch (RestClientException ex) {
			throw new MashMatrixException(ex.getMessage(), ex);
		}
		return dashboardsList;
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.mm.service.api.DynamicViewsService#getDashboard(java.lang.String)
	 */
	@Override
	public Dashboard getDashboard(String key) throws MashMatrixException {
		Dashboard dashboard = null;
		try {
			dashboard = restTemplate.getForObject(serviceBaseURL + DASHBOARDS + "/{key}", Dashboard.class, key);
		} catch (RestClientException ex) {
			throw new MashMatrixException(ex.getMessage(), ex);
		}
		return dashboard;
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.mm.service.api.DynamicViewsService#createDashboard(com.soltario.jad.mm.service.entities.Dashboard)
	 */
	@Override
	public Dashboard createDashboard(Dashboard dashboard) throws MashMatrixException {
		ResponseEntity<Dashboard> newDashboard = null;
		try {
			LogWrapper.debug("Creating dashboard: "+dashboard);
			// Among the shown calls, only create sends explicit JSON Accept and Content-Type
			// headers; the other writes leave headers to the template's message converters.
			HttpEntity<Dashboard> entity = new HttpEntity<Dashboard>(dashboard, buildHttpHeaders());
			newDashboard = restTemplate.exchange(serviceBaseURL + DASHBOARDS, HttpMethod.POST, entity, Dashboard.class);
		} catch (RestClientException ex) {
			throw new MashMatrixException(ex.getMessage(), ex);
		} 
		
		return newDashboard.getBody();
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.mm.service.api.DynamicViewsService#updateDashboard(com.soltario.jad.mm.service.entities.Dashboard)
	 */
	@Override
	public Dashboard updateDashboard(Dashboard dashboard) throws MashMatrixException {
		Dashboard updatedDashboard = null;
		try {
			HttpEntity<Dashboard> entity = new HttpEntity<Dashboard>(dashboard);
			// The key in the URL is taken from the dashboard itself, so the caller only needs to
			// set it on the entity.
			ResponseEntity<Dashboard> response = restTemplate.exchange(serviceBaseURL + DASHBOARDS + "/{key}", HttpMethod.PUT, entity, Dashboard.class, dashboard.getKey());
			updatedDashboard = response.getBody();
		} catch (RestClientException ex) {
			throw new MashMatrixException(ex.getMessage(), ex);
		} 
			
		return updatedDashboard;
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.mm.service.api.DynamicViewsService#deleteDashboard(java.lang.String)
	 */
	@Override
	public void deleteDashboard(String key) throws MashMatrixException {
		try {
			restTemplate.delete(serviceBaseURL + DASHBOARDS + "/{key}", key);
		} catch (RestClientException ex) {
			throw new MashMatrixException(ex.getMessage(), ex);
		} 
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.mm.service.api.DynamicViewsService#deleteDashboards(java.util.List)
	 */
	@Override
	public void deleteDashboards(List<Dashboard> dashboards) throws MashMatrixException {
		// A null list is a no-op. Deletion stops at the first failing key, so earlier dashboards
		// stay deleted and later ones remain.
		if (dashboards != null){
			for (Dashboard dashboard : dashboards){
			  this.deleteDashboard(dashboard.getKey());
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.mm.service.api.DynamicViewsService#deleteAllDashboards()
	 */
	@Override
	public void deleteAllDashboards() throws MashMatrixException {
		// Deletes one key at a time from the metadata list, so a failure partway leaves the rest
		// in place. An empty list makes no delete calls.
		List<Dashboard> dashboards = getDashboardsMetadata();
		for (Dashboard dashboard : dashboards) {
			deleteDashboard(dashboard.getKey());
		}
		
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.mm.service.api.DynamicViewsService#getDashboards()
	 */
	@Override
	public List<Dashboard> getDashboards() throws MashMatrixException {
		List<Dashboard> dashboardsList = Collections.emptyList();
		try {
			// detail=true requests full dashboards rather than the bare listing returned by
			// getDashboardsMetadata.
			DashboardResponse dashboards = restTemplate.getForObject(serviceBaseURL + DASHBOARDS + "?detail=true&limit=" + limit, DashboardResponse.class);
			dashboardsList = dashboards.getRecords();
		} catch (RestClientException ex) {
			throw new MashMatrixException(ex.getMessage(), ex);
		}
		return dashboardsList;
	}


	/**
	 * @return the restTemplate
	 */
	public RestTemplate getRestTemplate() {
		return restTemplate;
	}

	/**
	 * @param restTemplate the restTemplate to set
	 */
	public void setRestTemplate(RestTemplate restTemplate) {
		this.restTemplate = restTemplate;
	}

	/**
	 * Joins key=value pairs with '&', adding a separator only when another key follows, e.g.
	 * {login=u, password=p w} gives login=u&password=p+w in either order. Keys are not encoded.
	 */
	private StringBuilder buildParams(Map<String, String> params) {
		StringBuilder postData = new StringBuilder();
		Set<String> keys = params.keySet();
		for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			// A null value comes back unchanged from encodeFormValue, and StringBuilder.append
			// writes it as the text null.
			postData.append(key).append("=").append(encodeFormValue(params.get(key)));
			if (iterator.hasNext()) {
				postData.append("&");
			}
		}
		return postData;
	}

	// URL-encodes a form value; null is passed through unchanged
	private static String encodeFormValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			// Java platforms must support UTF-8, so this fallback to the raw value is not reached
			// in practice.
			return value;
		}
	}
	
	/**
	 * Builds the base URL of the metadata service.
	 */
	private String getServiceUrl(String schema, String host, String port) {

		// No separator is added after schema, so the schema has to end in "://" itself.
		StringBuilder sb = new StringBuilder(schema);
		sb.append(host);
		sb.append(":");
		sb.append(port);
		sb.append(contextPath);
		sb.append(DYNAMIC_VIEW_METADATA);
		return sb.toString();
	}
	
	private String getServiceUrl() {
		return getServiceUrl(schema, host, port);
	}
	
	/**
	 * @return the contextPath
	 */
	public String getContextPath() {
		return contextPath;
	}

	/**
	 * @param contextPath the contextPath to set
	 */
	public void setContextPath(String contextPath) {
		// Takes effect only at the next init, because serviceBaseURL is built once there.
		DynamicViewsRESTFullClient.contextPath = contextPath;
	}

	/**
	 * @param urlCalculator the urlCalculator to set
	 */
	public void setUrlCalculator(UrlCalculator urlCalculator) {
		this.urlCalculator = urlCalculator;
	}
	
	/**
	 * Recomputes host, port and base URL only. The cookie-carrying request factory on restTemplate
	 * is left untouched, so the session survives.
	 */
	public void failoverRecovery(HttpServletRequest req, HttpServletResponse res) {
		init();
	}
	
	/**
	 * Used only by createDashboard.
	 */
	private HttpHeaders buildHttpHeaders() {
		HttpHeaders headers = new HttpHeaders();
	    MediaType mediaType = MediaType.APPLICATION_JSON;
		List<MediaType> mediaTypes = Arrays.asList(mediaType);
		headers.setAccept(mediaTypes);
		headers.setContentType(mediaType);
		return headers;
	}

}
