/*
 * JPA implementation of the task location operations on the WorkSpaceDataAccess persistence unit,
 * with the entity manager injected through the setter. The class-level @Transactional runs each
 * public method in a transaction. Lookup filters on task name only and returns the first match or
 * null. Removal reuses that lookup and does nothing when no row matches.
 */
package com.soltario.jad.ht.dao;

import com.soltario.jad.ht.entities.TaskLocation;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class TaskLocationDaoImpl implements TaskLocationDao
{
    private EntityManager entityManager;
    
    
    @PersistenceContext(unitName="WorkSpaceDataAccess")
    public void setEntityManager(EntityManager entityManager)
    {
        this.entityManager = entityManager;
    }

    @Override
    public void addOrUpdateTaskLocation(TaskLocation taskLocation)
    {
        // merge inserts when no row has the same project id and task name, and otherwise
        // overwrites the stored location.
        entityManager.merge(taskLocation);
    }

    @Override
    public List<TaskLocation> getAllTaskLocations()
    {
        String q = "from TaskLocation t";
        Query query = entityManager.createQuery(q);
        return (List<TaskLocation>) query.getResultList();
    }

    @Override
    public TaskLocation getTaskLocation(String taskName)
    {
        Query query = entityManager.createQuery("from TaskLocation t where t.taskName= :taskName");
        query.setParameter("taskName", taskName);
        List<TaskLocation> result = (List<TaskLocation>)query.getResultList();
        // The key also includes the project id, so several rows can share a task name; only the
        // first one returned is used.
        if(result.size() > 0)
            return result.get(0);
        else
            return null;
    }

    @Override
    public void removeTaskLocation(String taskName)
    {
        TaskLocation taskLocation = getTaskLocation(taskName);
        if (taskLocation != null)
        {
            entityManager.remove(taskLocation);
        }
        
    }

}
