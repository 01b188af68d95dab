/*
 * Implements SmartPadDAO with a JPA EntityManager injected for the persistence unit
 * WorkSpaceDataAccess. The class-level @Transactional runs each public method in a Spring
 * transaction. Tables are read with a query on the id pair, then added with persist and updated
 * with merge, and the cascade on SmartPadTable carries these operations to its entries.
 */
package com.soltario.jad.smartPad.dao;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.smartPad.SmartPadEntry;
import com.soltario.jad.smartPad.SmartPadErrors;
import com.soltario.jad.smartPad.SmartPadTable;
import com.soltario.jad.smartPad.exceptions.SmartPadRuntimeException;
import com.soltario.jad.smartPad.interfaces.SmartPadDAO;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Smart Pad Data Access Object Implementation
 *
 */
@Repository
@Transactional
public class SmartPadDAOImpl implements SmartPadDAO
{
    private EntityManager entityManager;

    public EntityManager getEntityManager()
    {
        return entityManager;
    }

    @PersistenceContext(
        unitName = "WorkSpaceDataAccess")
    public void setEntityManager(EntityManager entityManager)
    {
        this.entityManager = entityManager;
    }

    /**
     * A missing table is reported as null, meaning the agent has none yet. Any other failure,
     * including more than one match, is logged with the agentId and rethrown as
     * SmartPadRuntimeException with the formatted message.
     */
    public SmartPadTable getAgentSmartPadTable(String projectId, String agentId)
    {
        // This query gets the user's smart pad table object from the DB
        String queryString = "from SmartPadTable smartPadTable where smartPadTable.projectId = :projectId and smartPadTable.agentId = :agentId";

        Query query = entityManager.createQuery(queryString);

        query.setParameter("projectId", projectId);
        query.setParameter("agentId", agentId);
        try
        {
            return (SmartPadTable) query.getSingleResult();
        }
        catch (NoResultException nre)
        {
            return null;
        }
        catch (Exception e)
        {
            LogWrapper.error(SmartPadErrors.DAO_TABLE_READ_ERR1.getErrorCode(), new Object[]{agentId,
                    e});
            String msg = LogWrapper.getFormatedMessage(
                    SmartPadErrors.DAO_TABLE_READ_ERR1.getErrorCode(), new Object[]{agentId});
            throw new SmartPadRuntimeException(msg, e);
        }
    }

    public void addAgentSmartPadTable(SmartPadTable smartPadTable)
    {
        entityManager.persist(smartPadTable);
    }

    /**
     * Merge copies the given object's state onto the managed row and cascades to entries; the
     * argument itself stays detached.
     */
    public void updateAgentSmartPadTable(SmartPadTable smartPadTablePlaceHolder)
    {
        entityManager.merge(smartPadTablePlaceHolder);
    }

    /**
     * Loads the managed table by its composite key and takes the entry out of its set by id, so
     * only the id of the passed entry is used. The removal runs before the database delete, so the
     * managed table no longer holds the deleted entry.
     */
    public void deleteSmartPadEntry(SmartPadEntry entry, SmartPadTable smartPadTable)
    {
        SmartPadTable savedTable = entityManager.find(SmartPadTable.class,
                smartPadTable.getSmartPadTableKey());
        SmartPadEntry savedEntry = savedTable.deleteSmartPadEntry(entry.getId());
        entityManager.merge(savedEntry);
        entityManager.remove(savedEntry);
    }

    /**
     * Merge updates the row with the entry's id, or inserts the entry if no such row exists.
     */
    public void saveSmartPadEntry(SmartPadEntry entry)
    {
        entityManager.merge(entry);
    }

    public void addSmartPadEntry(SmartPadEntry entry)
    {
        entityManager.persist(entry);
    }
}
