package com.soltario.jad.failover;

import com.soltario.logging.LogWrapper;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionEvent;

import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * FailOver Manager
 */

public class FailoverManager implements HttpSessionActivationListener, Serializable
{

	static private final long serialVersionUID = 1L; 

	/** Constant indicating the name of the manager instance attribute in the session */
    public static final String ATTRIBUTE_FAILOVERMANAGER = "FAILOVERMANAGER";

    private transient ApplicationContext applicationContext;
    /**
     * Set on activation; cleared only by reInjectSpringDependences.
     */
    private  boolean isSessionDidActivated;
    private transient DefaultListableBeanFactory configurableBeanFactory;
    private transient ObjectMapHolder objectMapHolder;

//---------------- String Constants  ---------------------------------------
    private static final String SESSION_SCOPE = "session";
    /**
     * Beans in this scope are looked up in the session's call scope attributes.
     */
    private static final String CALL_SCOPE = "call";

//----------------------------------------------------------------------------
    

    /**
     * Constructor
     */
    public FailoverManager()
    {
        LogWrapper.debug("FailoverManager has been created");

        this.isSessionDidActivated=false;
        this.applicationContext = null;
        this.configurableBeanFactory = null;
        this.objectMapHolder = null;
    }

    /**
     * @see HttpSessionActivationListener#sessionWillPassivate(javax.servlet.http.HttpSessionEvent)
     */
    public void sessionWillPassivate(HttpSessionEvent httpSessionEvent)
    {
    }

    /**
     * @see HttpSessionActivationListener#sessionDidActivate(javax.servlet.http.HttpSessionEvent)
     */
    public void sessionDidActivate(HttpSessionEvent httpSessionEvent)
    {
    	LogWrapper.debug("FailoverManager.sessionDidActivate " + httpSessionEvent.getSession().getId());
		
		//get application context
		if (this.applicationContext == null)
		{
			// Only looked up when null, so a context set through setApplicationContext is kept.
			this.applicationContext = WebApplicationContextUtils.getWebApplicationContext(httpSessionEvent.getSession().getServletContext());
		}
		
		// Throws if no bean named "ObjectMapHolder" exists, leaving the flag false.
		objectMapHolder = (ObjectMapHolder)applicationContext.getBean("ObjectMapHolder");
		//session will activated, and dependent will be reinjected on service method.
		this.isSessionDidActivated=true;
    }

    /**
     * @see ApplicationContextAware#setApplicationContext(ApplicationContext)
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
    {
        LogWrapper.info("FailoverManager.setApplicationContext");
		this.applicationContext = applicationContext;
    }

    public void reInjectSpringDependences(HttpServletRequest req, HttpServletResponse resp)
    {
    	buildObjectMap(req, resp);
        // Cleared only after the rebuild returns; if it throws, the flag stays true.
        isSessionDidActivated =false;
    }

    /**
     * Looks for all beans in this web application that implement 'FailOverAware'
     * and are present for the current session, and calls 'failoverRecovery' on each
     * bean that is not an AOP proxy.
     */
    public void fireFailoverRecoveryEvent(HttpServletRequest req, HttpServletResponse resp)
    {
        @SuppressWarnings("unused")
		Object beanRef = null;
        @SuppressWarnings("unused")
		String scope;

        LogWrapper.debug("fireFailoverRecoveryEvent()");
		
		//get all the beans that implement FailOverAware
        String[] beans = configurableBeanFactory.getBeanNamesForType(FailOverAware.class);

        for(String bean : beans)
        {
            //The aware bean itself (a FactoryBean under its "&" name, not its product) is the one to recover.
            String awareBean = bean;
            bean = BeanFactoryUtils.transformedBeanName(bean);
            scope = configurableBeanFactory.getBeanDefinition(bean).getScope();
			
			LogWrapper.debug("the bean name to recover from failover is "+bean+" with scope "+scope);
			
			if(scope.equalsIgnoreCase(SESSION_SCOPE))
			{
				beanRef = FailoverUtils.getBeanFromSession(req.getSession(), bean);
			}
			else if(scope.equalsIgnoreCase(CALL_SCOPE))
			{
				beanRef = FailoverUtils.getBeanFromCallScope(req.getSession(), bean);
			}
         
            // Only session-scoped beans that are missing from the session are skipped. Call-scoped
            // beans are recovered even when absent from call scope, and beans in any other scope
            // are always recovered.
            if(scope.equalsIgnoreCase(SESSION_SCOPE) &&  beanRef == null)
            {
                //if the scope is session & at session is null, we assume that the bean is not on this session at all
                LogWrapper.debug("Bean " + bean + " is not on the session. Failover recovery will not be activated.");
            }
            else
            {
                FailOverAware objectBean = null;
                try
                {
                    objectBean = (FailOverAware) applicationContext.getBean(awareBean);
                }
                catch(Exception e)
                {
                    LogWrapper.warn("fireFailoverRecoveryEvent: getBean - " + e.getMessage());
                    // A bean that cannot be fetched is skipped; the rest are still processed.
                    continue;
                }

                //if the object bean is AOP proxy object, we won't call the recovery.
                if(!AopUtils.isAopProxy(objectBean))
                {
                    LogWrapper.debug("fireFailoverRecoveryEvent for " + bean);
                    try
                    {
                    	objectBean.failoverRecovery(req, resp);
                    }
                    catch(Exception e)
                    {
                        // A failing bean's recovery is logged and does not stop the others.
                        LogWrapper.warn("fireFailoverRecoveryEvent: failoverRecovery - " + e.getMessage());
                    }
                }
            }
        }
    }

	/*
	 * Recovers beans implementing ApplicationContextAware by setting the current web application context on them
	 */
    public void fireAppCtxAwareRecoveryEvent(HttpServletRequest req, HttpServletResponse resp)
	{
		Object beanRef = null;
		@SuppressWarnings("unused")
		String scope;
		
		LogWrapper.debug("fireAppCtxAwareRecoveryEvent()");
		
		//get all the beans that implement ApplicationContextAware
		String[] beans = configurableBeanFactory.getBeanNamesForType(ApplicationContextAware.class);
		for(String bean : beans)
		{
			//The result of configurableBeanFactory.getBeanNamesForType includes bean names prefixed by ampersand (&) sign for all FactoryBeans. This function strips that prefix so that a FactoryBean can be treated as a regular bean.
		//The aware bean itself (a FactoryBean under its "&" name, not its product) is the one to recover.
		String awareBean = bean;
		bean = BeanFactoryUtils.transformedBeanName(bean);
			
			scope = configurableBeanFactory.getBeanDefinition(bean).getScope();
			
			LogWrapper.debug("the bean name to recover from failover is "+bean+" with scope "+scope);
			
			if(scope.equalsIgnoreCase(SESSION_SCOPE))
			{
				beanRef = FailoverUtils.getBeanFromSession(req.getSession(), bean);
			}
			else if(scope.equalsIgnoreCase(CALL_SCOPE))
			{
				beanRef = FailoverUtils.getBeanFromCallScope(req.getSession(), bean);
			}
         
			if(scope.equalsIgnoreCase(SESSION_SCOPE) &&  beanRef == null)
			{
				//if the scope is session & at session is null, we assume that the bean is not on this session at all
				LogWrapper.debug("Bean " + bean + " is not on the session. Failover recovery will not be activated.");
			}
			else
			{
				ApplicationContextAware objectBean = null;
				try
				{
					objectBean = (ApplicationContextAware) this.applicationContext.getBean(awareBean);
				}
				catch(Exception e)
				{
					LogWrapper.warn("fireAppCtxAwareRecoveryEvent: getBean - " + e.getMessage());
					continue;
				}
	
            //if the object bean is AOP proxy object, we won't call the recovery.
				if(!AopUtils.isAopProxy(objectBean))
				{
					LogWrapper.debug("fireAppCtxAwareRecoveryEvent for " + bean);
                try
                {
						//the web application context is looked up from the servlet context rather than taken from the member field
						ApplicationContext applicationContext = WebApplicationContextUtils.getWebApplicationContext(req.getSession().getServletContext());
						objectBean.setApplicationContext(applicationContext);
                }
                catch(Exception e)
                {
						LogWrapper.warn("fireAppCtxAwareRecoveryEvent: failoverRecovery - " + e.getMessage());
					}
                }
            }
        }
    }

    public void fireServletCtxAwareRecoveryEvent(HttpServletRequest req, HttpServletResponse resp)
    {
        Object beanRef = null;
        @SuppressWarnings("unused")
		String scope;

        LogWrapper.debug("fireServletCtxAwareRecoveryEvent()");
        //get all the beans that implement ServletContextAware
        String[] beans = configurableBeanFactory.getBeanNamesForType(ServletContextAware.class);

        for(String bean : beans)
        {
        //The result of configurableBeanFactory.getBeanNamesForType includes bean names prefixed by ampersand (&) sign for all FactoryBeans. This function strips that prefix so that a FactoryBean can be treated as a regular bean.
        //The aware bean itself (a FactoryBean under its "&" name, not its product) is the one to recover.
        String awareBean = bean;
        bean = BeanFactoryUtils.transformedBeanName(bean);

            scope = configurableBeanFactory.getBeanDefinition(bean).getScope();

            LogWrapper.debug("the bean name to recover from failover is "+bean+" with scope "+scope);

            if(scope.equalsIgnoreCase(SESSION_SCOPE))
            {
                beanRef = FailoverUtils.getBeanFromSession(req.getSession(), bean);
            }
            else if(scope.equalsIgnoreCase(CALL_SCOPE))
            {
                beanRef = FailoverUtils.getBeanFromCallScope(req.getSession(), bean);
            }

            if(scope.equalsIgnoreCase(SESSION_SCOPE) &&  beanRef == null)
            {
                LogWrapper.debug("Bean " + bean + " is not on the session. Failover recovery will not be activated.");
            }
            else
            {
                ServletContextAware objectBean = null;
				try
				{
                    objectBean = (ServletContextAware) applicationContext.getBean(awareBean);
				}
				catch(Exception e)
				{
					LogWrapper.warn("fireServletCtxAwareRecoveryEvent: getBean - " + e.getMessage());
					continue;
				}

                //if the object bean is AOP proxy object, we won't call the recovery.
				if(!AopUtils.isAopProxy(objectBean))
				{
					LogWrapper.debug("fireServletCtxAwareRecoveryEvent for " + bean);
                    try
                    {
						// The servlet context comes from the request's session, not from a stored
						// field, because no stored copy survives activation.
						objectBean.setServletContext(req.getSession().getServletContext());
                    }
                    catch(Exception e)
                    {
						LogWrapper.warn("fireServletCtxAwareRecoveryEvent: failoverRecovery - " + e.getMessage());
					}
                }
			}
        }
    }


    public boolean isSessionDidActivated()
    {
        return isSessionDidActivated;
    }

    public void setSessionDidActivated(boolean sessionDidActivated)
    {
        isSessionDidActivated = sessionDidActivated;
    }

    /**
     * Reloads the transient context and bean factory from the request's session. The context must
     * be an XmlWebApplicationContext backed by a DefaultListableBeanFactory, or the casts throw.
     * Needs objectMapHolder, so it must run after sessionDidActivate.
     */
    public void buildObjectMap(HttpServletRequest req, HttpServletResponse resp)
    {
        LogWrapper.debug("Start building the object's map .... ");

        String scope;

        HttpSession session = req.getSession();
        //get the application context
        applicationContext = WebApplicationContextUtils.getWebApplicationContext(session.getServletContext());

        XmlWebApplicationContext xmlWebApplicationContext = (XmlWebApplicationContext) applicationContext;
        configurableBeanFactory = (DefaultListableBeanFactory) xmlWebApplicationContext.getBeanFactory();

        //look for all the bean that are on this session and their scope is session
        String[] beanNames = configurableBeanFactory.getBeanDefinitionNames();

        for(String beanNameOnSession : beanNames)
        {
            scope = configurableBeanFactory.getBeanDefinition(beanNameOnSession).getScope();

            //if bean indeed on the session and its scope is session analyze it.
            if( FailoverUtils.getBeanFromSession(session, beanNameOnSession) != null && scope.equalsIgnoreCase(SESSION_SCOPE) )
            {
                buildObjectMap(beanNameOnSession, session);
            }
        }

        LogWrapper.debug("Finish building the object's map .... ");
    }

    public void buildObjectMap(String beanName, HttpSession session)
    {
		LogWrapper.debug(" --- DependenciesForBean ---: " + beanName);
        // Injectors were precomputed from bean definitions by ObjectMapHolder; null means none
        // were recorded.
        DependencyInjector[] dependencyInjectors = objectMapHolder.getDependenciesForBean(beanName);

        if (dependencyInjectors == null || dependencyInjectors.length == 0)
        {
        	LogWrapper.debug("No more dependencies, exiting ....");
            return;
        }
		
		if (dependencyInjectors.length > 0)
        {
            //------------------- analyze the bean -----------------------
			Object bean;
			try
			{
                bean = applicationContext.getBean(beanName);
			} 
			catch (Exception e)
			{
				LogWrapper.warn("buildObjectMap: "+e.getMessage());
				LogWrapper.debug("Exiting from catch block ...");
				// If the bean cannot be fetched, none of its dependencies are injected.
				return;
			}

            // Injectors run in the order of the bean definition's property values.
            for (DependencyInjector dependencyInjector : dependencyInjectors)
            {
                dependencyInjector.injectForBean(bean, session);
            }
            //------------------------------------------------------------
        }

	}
}
