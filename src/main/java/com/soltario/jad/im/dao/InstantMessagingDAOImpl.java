/*
 * JPA access to the instant messaging parameter rows in the WorkSpaceDataAccess unit, injected on
 * the field with the setter as an alternative. getIMSettings loads every row, indexes the rows by
 * name and passes that map to InstantMessagingSettings. The list method returns the same rows
 * without indexing. add persists a new entity, while update merges a detached one back, copying
 * its state.
 */
package com.soltario.jad.im.dao;

import com.soltario.logging.LogWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public class InstantMessagingDAOImpl implements InstantMessagingDAO
{

	@PersistenceContext(unitName="WorkSpaceDataAccess")
    private EntityManager entityManager;

	public void setEntityManager(EntityManager entityManager)
    {
        this.entityManager = entityManager;
    }

    @Override
    public InstantMessagingSettings getIMSettings()
    {
        LogWrapper.debug("getIMSettings():");
        Map<String, InstantMessagingParameter> settings = new HashMap<String, InstantMessagingParameter>();
        
        // The entity name comes from the class's simple name, so this queries the same entity as
        // the literal query below.
        Query q = entityManager.createQuery( "from " + InstantMessagingParameter.class.getSimpleName() + " as imp");
        List list = q.getResultList();
        for (Object o : list)
        {

            InstantMessagingParameter setting = (InstantMessagingParameter) o;
            // If two rows share a name, the later one in the result replaces the earlier.
            settings.put(setting.getName(), setting);
            // Every parameter value is written to the debug log.
            LogWrapper.debug(String.format("%s=%s", setting.getName(), setting.getValue()));
        }
        return new InstantMessagingSettings(settings);
    }

    @Override
    public List<InstantMessagingParameter> getInstantMessagingParametersList()
    {
        LogWrapper.debug("getInstantMessagingParametersList()");
        List<InstantMessagingParameter> list = entityManager.createQuery("from InstantMessagingParameter configs").getResultList();
        return list;
    }

    @Override
    public void addInstantMessagingParameter(InstantMessagingParameter parameter)
    {
        // persist expects a new entity; passing one with an existing key is left to the provider
        // to reject.
        entityManager.persist( parameter );
    
    }

    @Override
    public void updateInstantMessagingParameter(InstantMessagingParameter parameter)
    {
        entityManager.merge(parameter);
    }

}
