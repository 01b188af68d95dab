/*
 * Loads fixed XML resources and JavaScript localization key sets once, in init, through a
 * ResourcePathProvider, and holds them for the getters. Each XML file is read into a string and
 * stored, with its file name, in its own Resource. Each of three properties files supplies the key
 * set for one map entry. The path provider must be set before init, and the getters return the
 * same held objects on every call.
 */
package com.soltario.jad.management;

import com.soltario.jad.logging.LogWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class ResourceManagerImpl implements ResourceManager {

	private ResourcePathProvider resourcePathProvider;
	private final ResourcesHierarchy layoutsHierarchy = new ResourcesHierarchy();
	private final Resource menus = new Resource();
	private final Resource portlets = new Resource();
	private final Resource toolbar = new Resource();
	private final Resource smartPad = new Resource();
	private final Resource environmentVars = new Resource();
	private final HashMap<String, Set<Object>> localizationKeysMap = new HashMap<String, Set<Object>>();

	public void setResourcePathProvider(ResourcePathProvider resourcePathProvider) {
		this.resourcePathProvider = resourcePathProvider;
	}

	/**
	 * A missing XML resource makes readResource throw a RuntimeException that is not caught here.
	 * init then stops, and the resources after it stay unloaded; only the localization step
	 * catches such failures.
	 */
	public void init() {
		LogWrapper.debug("Initialize the ResourceManagerImpl");
		this.createMenus();
		this.createLocalizationKeysMap();
		this.createToolbar();
		this.createSmartPad();
		this.createEnvironmentVariables();
	}

	private void createMenus() {
		LogWrapper.debug("create menus");
		String readResource = this.readResource("/USER/resources/menus.xml");
		LogWrapper.debug("menus xml was read.");
		this.menus.setContent(readResource);
		this.menus.setName("menus.xml");
	}

	private void createToolbar() {
		LogWrapper.debug("create Toolbar");
		String readResource = this.readResource("/USER/resources/toolbar.xml");
		LogWrapper.debug("Toolbar xml was read.");
		this.toolbar.setContent(readResource);
		this.toolbar.setName("toolbar.xml");
	}

	private void createSmartPad() {
		LogWrapper.debug("create Smart Pad");
		String readResource = this.readResource("/USER/portlets/smartPad/smartPad.xml");
		LogWrapper.debug("Smart Pad xml was read.");
		this.smartPad.setContent(readResource);
		this.smartPad.setName("smartPad.xml");
	}

	private void createLocalizationKeysMap() {
		LogWrapper.debug("create LocalizationKeysMap");
		// Each constant serves as both the map key and the base name of its properties file.
		String[] types = new String[] { APP_JAVA_SCRIPT_KEYS, SCRIPT_JAVA_SCRIPT_KEYS, DV_JAVA_SCRIPT_KEYS };

		for (int i = 0; i < types.length; i++) {
			Set<Object> keys = createLocalizationSet(types[i]);
			if (keys != null) {
				this.localizationKeysMap.put(types[i], keys);
			}
		}
	}

	/**
	 * Returns the key set of the loaded properties. If the file is missing or cannot be parsed,
	 * the error is logged and an empty set is returned.
	 */
	private Set<Object> createLocalizationSet(String fileName) {
		Set<Object> set = new HashSet<Object>();
		// For applicationJavascriptKeys this reads
		// /SYSTEM/resources/properties/applicationJavascriptKeys.properties.
		String path = "/SYSTEM/resources/properties/" + fileName + ".properties";
		try {
			String readResource = this.readResource(path);
			// The text is turned back into bytes in the platform default charset before
			// Properties.load parses them.
			InputStream stream = new ByteArrayInputStream(readResource.getBytes());

			if (stream != null) {
				Properties props = new Properties();
				props.load(stream);
				stream.close();
				set = props.keySet();
			}
		} catch (Exception ex) {
			LogWrapper.error("Error loading JavaScript localization keys", ex);
		}
		return set;
	}

	private void createEnvironmentVariables() {
		LogWrapper.debug("create dynamicviews environment variables");
		String readResource = this.readResource("/USER/resources/dynamicViews/environmentVariables/variables.xml");
		LogWrapper.debug("variables  xml was read.");
		this.environmentVars.setContent(readResource);
		this.environmentVars.setName("variables.xml");
	}

	/**
	 * Reads the resource line by line and rejoins the lines with "\r\n", also after the last line,
	 * so "a\nb" comes back as "a\r\nb\r\n". An IOException while reading is logged and the text
	 * read so far is returned. A resource the provider cannot find throws a RuntimeException
	 * instead.
	 */
	private String readResource(String path) {

		LogWrapper.debug("read resource from path " + path);

		StringBuffer contents = new StringBuffer();

		StringBuffer rawContents = new StringBuffer();
		BufferedReader input = null;
		try {
			InputStream is = resourcePathProvider.getResoutceInputStream(path);
			if (is == null) {
				throw new RuntimeException("The resource was not find on the specified path: " + path);
			}
			LogWrapper.debug("input stream was created for path " + path);
			input = new BufferedReader(new InputStreamReader(is));

			String line = null;

			while ((line = input.readLine()) != null) {

				rawContents.append(line);

				rawContents.append("\r\n");

				contents.append(line);

				contents.append("\r\n");

			}
		} catch (IOException ex) {

			LogWrapper.error(ex);

		} finally {

			try {

				if (input != null) {
					input.close();
				}

			} catch (IOException ex) {

				LogWrapper.error(ex);

			}

		}

		return contents.toString();
	}

	@Override
	public Resource getPortlets() {
		return this.portlets;

	}

	@Override
	public Resource getMenus() {
		return this.menus;

	}

	@Override
	public ResourcesHierarchy getLayoutsResourcesHierarchy() {
		return this.layoutsHierarchy;
	}

	/**
	 * Returns null for any name other than the three key constants, or for one whose set was never
	 * stored.
	 */
	@Override
	public Set<Object> getLocalizationKeySet(String name) {
		return this.localizationKeysMap.get(name);
	}

	@Override
	public Resource getToolbar() {
		return this.toolbar;
	}

	@Override
	public Resource getSmartPad() {
		return this.smartPad;
	}

	@Override
	public Resource getEnvironmentVars() {
		return this.environmentVars;
	}
}
