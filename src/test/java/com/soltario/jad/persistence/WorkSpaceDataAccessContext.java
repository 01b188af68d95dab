package com.soltario.jad.persistence;

import com.soltario.jad.configuration.settings.Setting;

import java.net.URL;
import java.util.function.Consumer;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.persistenceunit.MutablePersistenceUnitInfo;
import org.springframework.orm.jpa.persistenceunit.PersistenceUnitPostProcessor;

/**
 * Test support: the web application's root context (WEB-INF/applicationContext.xml) with the
 * persistence unit on a fresh in-memory H2 database. The unit's classes are looked for where the
 * compiled classes are, which in the tests need not be beside META-INF/persistence.xml.
 */
public final class WorkSpaceDataAccessContext {

	private WorkSpaceDataAccessContext() {
	}

	public static GenericXmlApplicationContext start() {
		return start(new GenericXmlApplicationContext());
	}

	/**
	 * The same with more context files, whose outside beans the setup registers.
	 */
	public static GenericXmlApplicationContext start(Consumer<ConfigurableListableBeanFactory> setup, String... resources) {
		GenericXmlApplicationContext context = new GenericXmlApplicationContext();
		context.load(resources);
		setup.accept(context.getBeanFactory());
		return start(context);
	}

	/** The same with the context given, its profiles set and further XMLs loaded. */
	public static GenericXmlApplicationContext start(GenericXmlApplicationContext context) {
		context.load("file:src/main/webapp/WEB-INF/applicationContext.xml");
		context.getBeanFactory().addBeanPostProcessor(new BeanPostProcessor() {
			public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
				if (bean instanceof LocalContainerEntityManagerFactoryBean) {
					((LocalContainerEntityManagerFactoryBean) bean).setPersistenceUnitPostProcessors(new PersistenceUnitPostProcessor() {
						public void postProcessPersistenceUnitInfo(MutablePersistenceUnitInfo pui) {
							URL classes = Setting.class.getProtectionDomain().getCodeSource().getLocation();
							pui.setPersistenceUnitRootUrl(classes);
						}
					});
				}
				return bean;
			}

			public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
				return bean;
			}
		});
		context.refresh();
		return context;
	}
}
