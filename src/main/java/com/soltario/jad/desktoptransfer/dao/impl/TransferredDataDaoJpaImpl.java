/*
 * Stores per-call name/value pairs as TransferredData rows through a JPA entity manager and reads
 * them back grouped by type. Adding writes one row per map entry. Reading loads every row of a
 * call ID and nests them into type, name and value maps. Deleting loads those rows and removes
 * them one at a time. The class-level transactional annotation gives each public method a Spring
 * transaction.
 */
package com.soltario.jad.desktoptransfer.dao.impl;

import com.soltario.jad.desktoptransfer.dao.TransferredDataDao;
import com.soltario.jad.desktoptransfer.entities.TransferredData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class TransferredDataDaoJpaImpl implements TransferredDataDao {

    // Entity manager available in Spring.
    private EntityManager entityManager;

    /**
     * The container injects the WorkSpaceDataAccess persistence context here, and every method
     * uses it.
     */
    @PersistenceContext(unitName = "WorkSpaceDataAccess")
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public EntityManager getEntityManager() {
        return this.entityManager;
    }

    @Override
    public void addTransferredData(TransferredData data) {
        entityManager.persist(data);
    }

    @Override
    public void deleteTransferredData(TransferredData data) {
        // Reloading by ID gives remove a managed instance, since JPA rejects removing a detached
        // one.
        data = entityManager.find(TransferredData.class, data.getId());
        entityManager.remove(data);
    }

    @Override
    public List<TransferredData> getAllTransferredDataDao(String callId) {
        // Returns an empty list when the call has no rows.
        final Query query = entityManager.createQuery("from TransferredData data where data.callId = :callId");
        query.setParameter("callId", callId);
        return query.getResultList();
    }

    @Override
    public void deleteAllTransferredData(String callId) {
        final List<TransferredData> allData = getAllTransferredDataDao(callId);
        for (TransferredData entry : allData) {
            deleteTransferredData(entry);
        }
    }

    @Override
    public Map<String, Map<String, String>> getAllTransferredData(String callId) {
        Map<String, Map<String, String>> allEntries = new HashMap<String, Map<String, String>>();
        final List<TransferredData> allTransferredData = getAllTransferredDataDao(callId);
        for (TransferredData entry : allTransferredData) {
            // Inner maps are made the first time a type is seen, and a repeated name keeps the
            // last row's value; rows (A,x,1),(A,y,2),(B,x,3) give {A={x=1,y=2},B={x=3}}.
            Map<String, String> typeEntries = allEntries.get(entry.getType());
            if (typeEntries == null) {
                typeEntries = new HashMap<String, String>();
                allEntries.put(entry.getType(), typeEntries);
            }
            typeEntries.put(entry.getName(), entry.getValue());
        }
        return allEntries;
    }

    @Override
    public void addAllTransferredData(String callId, String type, Map<String, String> allData) {
        for (Map.Entry<String, String> e : allData.entrySet()) {
            final TransferredData data = new TransferredData();
            data.setCallId(callId);
            data.setType(type);
            data.setName(e.getKey());
            data.setValue(e.getValue());
            addTransferredData(data);
        }
    }

}
