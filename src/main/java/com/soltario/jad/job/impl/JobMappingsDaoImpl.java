/*
 * Implements JobMappingsDao over a JPA EntityManager from the WorkSpaceDataAccess unit, with every
 * method transactional. A job mapping is identified by the triple of product, role and site, which
 * delete rebuilds as a JobMappingKey.
 */
package com.soltario.jad.job.impl;

import com.soltario.jad.entities.JobMapping;
import com.soltario.jad.entities.JobMappingKey;
import com.soltario.jad.job.interfaces.JobMappingsDao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class JobMappingsDaoImpl implements JobMappingsDao {

    private EntityManager entityManager;

    @PersistenceContext(unitName = "WorkSpaceDataAccess")
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    
    @Override
    public void addJobMapping(JobMapping jobMapping) {
         entityManager.persist(jobMapping);
    }

    @Override
    public void deleteJobMapping(JobMapping jobMapping) {
        // The composite key is copied from the argument so the managed row can be found, because
        // remove does not accept a detached instance.
        JobMappingKey key = new JobMappingKey();
        key.setProduct(jobMapping.getProduct());
        key.setRole(jobMapping.getRole());
        key.setSite(jobMapping.getSite());
        JobMapping jm = entityManager.find(JobMapping.class, key);
        entityManager.remove(jm);
    }

    @Override
    public List<JobMapping> getJobMappingsList(){
        Query query = entityManager.createQuery("from JobMapping jm");
        // Returns all job mappings, unordered.
        return query.getResultList();
    }
    
     @Override
    public void updateJobMapping(JobMapping jobMapping){
        entityManager.merge(jobMapping);
     }
     
   
       
  
}
