/*
 * Persists, merges, queries and removes RecentlyDialedNumber entities through a field-injected JPA
 * entity manager from the WorkSpaceDataAccess unit. Lookups filter by agent ID, and the list query
 * also filters by transfer type. Each public method runs in a Spring transaction from the
 * class-level annotation.
 */
package com.soltario.jad.dialList.dao.impl;

import com.soltario.jad.cti.constants.TransferType;
import com.soltario.jad.dialList.dao.interfaces.RecentlyDialedNumbersDao;
import com.soltario.jad.dialList.entities.RecentlyDialedNumber;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class RecentlyDialedNumbersDaoImpl implements RecentlyDialedNumbersDao {
    @PersistenceContext(unitName = "WorkSpaceDataAccess")
    private EntityManager entityManager;

    @Override
    public void addDialedNumber(RecentlyDialedNumber number) {
            entityManager.persist(number);        
    }

    @Override
    public void deleteDialedNumber(RecentlyDialedNumber number) {

        // This method assumes this number exists on the DB.
        number = entityManager.find(RecentlyDialedNumber.class, number.getId());
        // If no row has that ID, find returns null and remove throws IllegalArgumentException.
        entityManager.remove(number);
       

    }

    @Override
    public List<RecentlyDialedNumber> getRecentlyDialedNumbers(TransferType transferType, String agentId) {

        final Query query = entityManager
            .createQuery("from RecentlyDialedNumber number where number.transferType = :transferType and number.agentId = :agentId order by number.callDate desc");
        // The entity keeps the transfer type as a string, so the enum is bound by its toString
        // value; results come newest call date first.
        query.setParameter("transferType", transferType.toString());
        query.setParameter("agentId", agentId);

        final List<RecentlyDialedNumber> list = query.getResultList();        
        return list;
    }

    @Override
    public void updateDialedNumber(RecentlyDialedNumber number) {

        // merge copies this state onto a managed instance and returns it, while the argument
        // itself stays unmanaged.
        entityManager.merge(number);

    }

    @Override
    public void updateAllNumbers(List<RecentlyDialedNumber> numbers) {
        // All merges share the method's transaction, so the batch commits or rolls back together.
        for (final RecentlyDialedNumber n : numbers) {
            entityManager.merge(n);
        }
    }

    @Override
    public void deleteAllDialedNumbers(String agentId) {

        // Get all the numbers for the given filter first.
        final Query query = entityManager.createQuery("from RecentlyDialedNumber number where number.agentId= :agentId");
        query.setParameter("agentId", agentId);
        final List<RecentlyDialedNumber> list = query.getResultList();

        // Now delete each one of them.
        for (final RecentlyDialedNumber n : list) {
            // Query results are already managed, so each is removed directly; an agent with no
            // rows deletes nothing.
            entityManager.remove(n);

        }

    }

    public EntityManager getEntityManager() {
        return entityManager;
    }

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }
}
