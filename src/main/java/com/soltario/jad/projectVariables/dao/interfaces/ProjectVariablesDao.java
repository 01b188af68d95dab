/*
 * Data access contract for named configuration entries kept per environment, implemented with JPA
 * by ProjectVariablesDaoImpl.
 */
package com.soltario.jad.projectVariables.dao.interfaces;

import com.soltario.jad.projectVariables.ConfigurationEnvironment;
import com.soltario.jad.projectVariables.entities.Configuration;

import java.util.List;

public interface ProjectVariablesDao {

    void addOrUpdateConfiguration(Configuration configuration);

    void removeConfiguration(String name, ConfigurationEnvironment environment);

    /**
     * ProjectVariablesDaoImpl falls back to the Common environment here, and returns null if
     * neither environment has the name.
     */
    Configuration getConfiguration(String name, ConfigurationEnvironment environment);

    List<Configuration> getConfigurations(ConfigurationEnvironment environment);

}
