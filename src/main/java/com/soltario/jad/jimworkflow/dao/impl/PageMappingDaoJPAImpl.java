/*
 * Implements PageMappingDao over a JPA EntityManager from the WorkSpaceDataAccess unit, with
 * transactional methods. Page mappings are looked up by page id, listed in full, added with
 * persist, changed with merge and deleted by id.
 */
package com.soltario.jad.jimworkflow.dao.impl;

import com.soltario.jad.jimworkflow.dao.interfaces.PageMappingDao;
import com.soltario.jad.jimworkflow.entities.PageMapping;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class PageMappingDaoJPAImpl implements PageMappingDao {

    private EntityManager entityManager;

    @PersistenceContext(unitName = "WorkSpaceDataAccess")
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public javax.persistence.EntityManager getEntityManager() {
        return this.entityManager;
    }
    
    @Override
    public void addPageMappingInfo(PageMapping pageMapping) {
        entityManager.persist(pageMapping);
    }

    @Override
    public PageMapping getPageMappingInfo(String id) {
        PageMapping mapping = null;
        // pageId is the entity's primary key, so this query matches at most one row, and null is
        // returned when there is none.
        List<PageMapping> list = entityManager.createQuery("from PageMapping mapping where mapping.pageId = :id").setParameter("id", id).getResultList();
        if (list.size() > 0) {

            mapping = list.get(0);
        }
        return mapping;
    }

    @Override
    public void deletePageMappingInfo(String id) {
        // remove needs a managed entity, so the mapping is loaded by its primary key before it is
        // removed.
        PageMapping page = entityManager.find(PageMapping.class, id);
        entityManager.remove(page);
    }

    @Override
    public void updatePageMappingInfo(PageMapping page) {
        entityManager.merge(page);
    }

    @Override
    public List<PageMapping> getPageMappingInfoList() {
        // Returns all mappings in no set order.
        List<PageMapping> list = entityManager.createQuery("from PageMapping pages").getResultList();
        return list;

    }
}
