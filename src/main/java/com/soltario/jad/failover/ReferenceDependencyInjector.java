/*
 * Re-injects one referenced bean into a session bean. The referenced bean is fetched from the
 * context and refreshed from its session copy, then passed to a matching setter. If the bean
 * cannot be fetched, no setter is called.
 */
package com.soltario.jad.failover;

import com.soltario.logging.LogWrapper;

import javax.servlet.http.HttpSession;

import org.springframework.context.ApplicationContext;

public class ReferenceDependencyInjector extends AbstractDependencyInjector {

    private String dependency;


    public ReferenceDependencyInjector( String dependency, ApplicationContext applicationContext) {
        super(applicationContext);
        this.dependency = dependency;
    }

    @Override
    public void injectForBean(Object bean, HttpSession session) {
	    LogWrapper.debug("Going to fetch the dependency "+dependency+" for a bean " + bean);
        Object dependentBean = fetchDependantBean(session, dependency);
        if( dependentBean != null ) {
            try{
                LogWrapper.debug("Going to inject the bean "+ dependentBean );
                LogWrapper.debug("Target bean: "+bean + " Dependecy: "+dependency);
            }catch (Exception e){
                LogWrapper.warn("Exception occured on injectForBean");
            }

            // The referenced bean's name doubles as the setter name hint, with parameter-type
            // matching as fallback.
            injectDependentBeanThruMethod(dependentBean, dependency, bean);
        }

    }

}
