/*
 * Reads and writes Configuration rows through a JPA EntityManager injected for the
 * WorkSpaceDataAccess unit, and Spring runs each public method in a transaction. Lookups match on
 * the entry name and on the environment's enum name. The public single-entry lookup falls back to
 * the Common environment when the requested one has no row. Removal and listing use only the
 * requested environment.
 */
package com.soltario.jad.projectVariables.dao.impl;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.projectVariables.ConfigurationEnvironment;
import com.soltario.jad.projectVariables.dao.interfaces.ProjectVariablesDao;
import com.soltario.jad.projectVariables.entities.Configuration;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class ProjectVariablesDaoImpl implements ProjectVariablesDao {

    private EntityManager entityManager;

    @Override
    public void addOrUpdateConfiguration(Configuration configuration) {
        LogWrapper.debug("About to add/update configuration: name=" + configuration.getName() + " env=" + configuration.getClass() + " value=" + configuration.getValue());
        // merge inserts a new row or updates the row with the same identity; the object passed in
        // does not itself become managed.
        entityManager.merge(configuration);
    }

    @Override
    public void removeConfiguration(String name, ConfigurationEnvironment environment) {
        // Passing false means only a row in the given environment is removed, and a Common entry
        // with the same name is left alone; a missing row makes this a no-op.
        Configuration configuration = getConfiguration(name, environment, false);
        if (configuration != null) {
            entityManager.remove(configuration);
        }
    }

    @Override
    public Configuration getConfiguration(String name, ConfigurationEnvironment environment) {
        return getConfiguration(name, environment, true);
    }

    /**
     * Returns the first matching row, or null when none is found. Example: if name timeout is
     * absent from the given environment but present in Common, this returns the Common row when
     * searchInCommon is true and null when it is false.
     */
    private Configuration getConfiguration(String name, ConfigurationEnvironment environment, boolean searchInCommon) {
        LogWrapper.debug("Retrieving configuration: name=" + name + " env=" + environment);
        Configuration configRow = null;

        String queryStr = "from Configuration c where c.environment = :environment and c.name = :name ";

        Query query = entityManager.createQuery(queryStr);

        query.setParameter("name", name);
        // The environment column is compared with the enum constant's name, so a null environment
        // throws NullPointerException here.
        query.setParameter("environment", environment.name());
        List<Configuration> list = query.getResultList();
        if (list.size() == 0) {
            if ((searchInCommon)) {
                LogWrapper.debug("Could not find configuration '" + name + "' in environment " + environment + ", will search in common");
                list = getCommonConfiguration(name);
            }
        }

        if (list.size() > 0) {
            // If several rows match, the first in query order is used; the query gives no ORDER
            // BY.
            configRow = list.get(0);
        }
        return configRow;
    }

    @Override
    public List<Configuration> getConfigurations(ConfigurationEnvironment environment) {
        Query query = entityManager.createQuery("from Configuration c where c.environment = :environment");
        query.setParameter("environment", environment.name());
        // Common rows are not merged into this list, unlike the single-entry lookup.
        List<Configuration> resultList = query.getResultList();
        LogWrapper.debug("Total configurations: " + resultList.size());
        return resultList;
    }

    private List<Configuration> getCommonConfiguration(String name) {
        String queryStr = "from Configuration c where c.environment = :environment and c.name = :name ";
        Query query = entityManager.createQuery(queryStr);
        query.setParameter("name", name);
        query.setParameter("environment", ConfigurationEnvironment.Common.name());
        return query.getResultList();
    }

    @PersistenceContext(unitName = "WorkSpaceDataAccess")
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }
}
