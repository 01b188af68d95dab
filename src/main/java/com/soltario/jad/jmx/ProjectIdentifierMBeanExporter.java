/*
 * Exposes the workspace project bean over JMX under a name built from the injected project id.
 * Before export, that id is stored on the project bean itself.
 */
package com.soltario.jad.jmx;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.project.WorkspaceManagedProject;
import com.soltario.project.interfaces.ManagedProjectIdImpl;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.management.MBeanServer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jmx.export.MBeanExporter;
import org.springframework.jmx.export.naming.ObjectNamingStrategy;
import org.springframework.jmx.support.RegistrationPolicy;
import org.springframework.stereotype.Component;

@Component
public class ProjectIdentifierMBeanExporter extends MBeanExporter {
	@Autowired
	private ObjectNamingStrategy namingStrategy;
	@Autowired
	private String projectId;
	@Autowired
	private WorkspaceManagedProject managedProject;
	@Autowired
	private MBeanServer mbeanServer;
	
	/**
	 * These calls only configure the exporter. Spring's MBeanExporter registers its beans in its
	 * own later initialization callback, so all four settings are in place by then.
	 * REPLACE_EXISTING lets the export overwrite an MBean already registered under the same name.
	 */
	@PostConstruct
	private void init() {
		LogWrapper.debug("ProjectIdentifierMBeanExporter.init()  " + projectId);
		setRegistrationPolicy(RegistrationPolicy.REPLACE_EXISTING);
		registerProject();
		setServer(mbeanServer);
		setNamingStrategy(namingStrategy);
	}

	private void registerProject() {
		Map<String, Object> beans = new HashMap<String, Object>();
		ManagedProjectIdImpl id = new ManagedProjectIdImpl(projectId);
		managedProject.setId(id);
		beans.put(getJMXName(), managedProject);
		setBeans(beans);
	}
	
	/**
	 * For project id "p1" this gives
	 * "SoltarioDomain:componentName=ProjectIdentification,Service=p1".
	 */
	private String getJMXName() { 
		return "SoltarioDomain:componentName=ProjectIdentification,Service=" + projectId;
	}
}
