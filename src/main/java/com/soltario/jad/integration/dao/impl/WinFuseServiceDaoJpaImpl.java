/*
 * Implements WinFuseServiceDAO over a JPA EntityManager from the WorkSpaceDataAccess persistence
 * unit, and runs every public method inside a Spring transaction. Reads build query strings with
 * named parameters, and writes go straight to persist, merge or remove. A service is identified by
 * the pair of project id and service id, which delete turns into a WinFuseServiceKey.
 */
package com.soltario.jad.integration.dao.impl;

import com.soltario.jad.integration.WinFuseService;
import com.soltario.jad.integration.WinFuseServiceKey;
import com.soltario.jad.integration.dao.WinFuseServiceDAO;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class WinFuseServiceDaoJpaImpl implements WinFuseServiceDAO {
    
    private EntityManager entityManager;
    
    /**
     * The container injects the EntityManager through this setter, so entityManager stays null
     * until the setter has run.
     */
    @PersistenceContext(unitName = "WorkSpaceDataAccess")
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }
    
    public EntityManager getEntityManager() {
        return entityManager;
    }

    @Override
    public WinFuseService getWinFuseService(String projectId, String serviceId) {
        WinFuseService service = null;
        Query query = entityManager.createQuery("from WinFuseService service where service.projectId = :projectId and service.serviceId = :serviceId");
        query.setParameter("projectId", projectId);
        query.setParameter("serviceId", serviceId);
        List list = query.getResultList();
        // Only the first matching row is returned, and null comes back when nothing matches, so
        // callers must check for null.
        if (list.size() > 0)
        {
            service = (WinFuseService) list.get(0);
        }
        return service;
    }

    @Override
    public List<WinFuseService> getWinFuseServices(String projectId) {
        Query query = entityManager.createQuery("from WinFuseService service where service.projectId = :projectId");
        query.setParameter("projectId", projectId);
        return query.getResultList();
    }
    
    @Override
    public List<WinFuseService> getWinFuseServices() {
        Query query = entityManager.createQuery("from WinFuseService service");
        return query.getResultList();
    }

    @Override
    public void addWinFuseService(WinFuseService service) {
        entityManager.persist(service);
    }

    @Override
    public void deleteWinFuseService(WinFuseService service) {
        WinFuseServiceKey key = new WinFuseServiceKey();
        key.setProjectId(service.getProjectId());
        key.setServiceId(service.getServiceId());
        // The argument may be detached and remove needs a managed instance, so the row is first
        // reloaded by the composite key built from its two ids.
        WinFuseService winFuseService = entityManager.find(WinFuseService.class, key);
        entityManager.remove(winFuseService);
    }
    

    @Override
    public void updateWinFuseService(WinFuseService service){
        // Merge copies the state onto a managed instance and returns that instance; the return
        // value is dropped here, so the argument itself stays detached.
        entityManager.merge(service);
    }
}
