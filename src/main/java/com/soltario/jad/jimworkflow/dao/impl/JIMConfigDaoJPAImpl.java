/*
 * Implements JIMConfigDao over a JPA EntityManager from the WorkSpaceDataAccess unit, with every
 * public method transactional. Configurations are fetched by name or all at once, and are written
 * with persist for new rows and merge for existing ones.
 */
package com.soltario.jad.jimworkflow.dao.impl;

import com.soltario.jad.jimworkflow.dao.interfaces.JIMConfigDao;
import com.soltario.jad.jimworkflow.entities.JIMConfig;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class JIMConfigDaoJPAImpl implements JIMConfigDao {
  
    private EntityManager entityManager;
    
    @PersistenceContext(unitName = "WorkSpaceDataAccess")
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public EntityManager getEntityManager() {
        return entityManager;
    }

    @Override
    public void addConfigInfo(JIMConfig config) {
        entityManager.persist(config);
    }

    @Override
    public void updateConfigInfo(JIMConfig config) {
        entityManager.merge(config);
    }

    @Override
    public JIMConfig getConfigInfo(String name) {
        JIMConfig configRow=null;
        // Nothing shown makes names unique, so only the first matching row is returned, and null
        // when none matches.
        List<JIMConfig> list = entityManager.createQuery("from JIMConfig config where config.name = :name").setParameter("name", name).getResultList();
        if (list.size() > 0) 
            {
            configRow=list.get(0);
            }
        return configRow;
    }
   
    @Override
    public List<JIMConfig> getConfigList(){
        // Returns every JIMConfig row in no set order, since the query has no order clause; an
        // empty table gives an empty list.
        List<JIMConfig> list = entityManager.createQuery("from JIMConfig configs").getResultList();
        return list;
     
    }
}
