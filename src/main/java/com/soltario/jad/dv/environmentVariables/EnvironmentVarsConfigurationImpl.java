/*
 * Parses the environment-variable XML held by the resource manager into a list of metadata
 * objects, one per variable element, and caches that list. setResourceManager must run before
 * init, which performs the first load. Later calls return the same list without reading the
 * resource again. Each element's eight attributes are copied as strings, and the list is sorted
 * case-insensitively by group followed by name. Parse errors are logged rather than thrown.
 */
package com.soltario.jad.dv.environmentVariables;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.management.ResourceManager;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class EnvironmentVarsConfigurationImpl implements EnvironmentVarsConfiguration{
	
	private ResourceManager resourceManager;
	private List<EnvironmentVarMetdadata> variables;
	
	public void init(){
		loadEnvrionmentVariables();
	}

	@Override
	public List<EnvironmentVarMetdadata> loadEnvrionmentVariables() {
		if(variables == null){
			// The list is assigned before the content is read. An empty resource or a failed parse
			// therefore leaves it empty or partly filled, and it is returned that way on every
			// later call.
			variables = new ArrayList<EnvironmentVarMetdadata>();
			String metadata = resourceManager.getEnvironmentVars().getContent();
			try {
				if(metadata == null || metadata.equals("")){
					return variables;
				}
				InputSource is = new InputSource(new StringReader(metadata));
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// do not resolve external entities or DTDs
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// If the parser does not support one of these features, setFeature throws; the
				// catch below logs it and the list stays empty.
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(is);
				// Matches variable elements at any depth, in document order.
				NodeList nodes = doc.getElementsByTagName("variable");
				for (int i = 0; i < nodes.getLength(); i++) {
					EnvironmentVarMetdadata var = new EnvironmentVarMetdadata();
					Element e = (Element) nodes.item(i);
					// getAttribute returns an empty string, not null, for an absent attribute, so
					// missing values arrive as "".
					var.setName(e.getAttribute("name"));
					var.setGroup(e.getAttribute("group"));
					var.setRuntimeSource(e.getAttribute("runtimeSource"));
					var.setRuntimeMethod(e.getAttribute("runtimeMethod"));
					var.setRuntimeInlineValue(e.getAttribute("runtimeInlineValue"));
					var.setDesigntimeSource(e.getAttribute("designtimeSource"));
					var.setDesigntimeMethod(e.getAttribute("designtimeMethod"));
					var.setDesigntimeInlineValue(e.getAttribute("designtimeInlineValue"));

					variables.add(var);
				}

				Collections.sort(variables, new Comparator<EnvironmentVarMetdadata>() {

					@Override
					public int compare(EnvironmentVarMetdadata o1,
							EnvironmentVarMetdadata o2) {
						// Group and name are joined without a separator. For example, group "net"
						// with name "Port" gives "netPort", which sorts after ungrouped "Host"
						// because h comes before n when case is ignored.
						String group1 = o1.getGroup() != null ? o1.getGroup() : "";
						String group2 = o2.getGroup() != null ? o2.getGroup() : "";
						String s1 = group1 + o1.getName();
						String s2 = group2 + o2.getName();
						return s1.compareToIgnoreCase(s2);
					}
				});
			} catch (Exception e) {
				LogWrapper.error(e);
			}
		}
		return variables;

	}

	public void setResourceManager(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

}
