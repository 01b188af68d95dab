/*
 * Persists agent tasks through a JPA EntityManager injected for the WorkSpaceDataAccess unit, and
 * the class-level @Transactional runs each public method in a transaction. Queries are built as
 * strings on each call, and the list loaders copy their results into a typed ArrayList. update
 * copies selected fields onto the managed instance, while updateTaskData merges the whole detached
 * entity.
 */
package com.soltario.jad.taskmanager.dao;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.taskmanager.entities.AgentTask;
import com.soltario.jad.utils.TimeZoneUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class TaskManagerDAOImpl implements TaskManagerDAO {
    
    private EntityManager entityManager;

    @Override
    public List<AgentTask> loadAgentTasks(String agent, int daysToShowDueTasks) {
        Calendar cal = Calendar.getInstance();
        // The cutoff is now minus daysToShowDueTasks days, so with 3, tasks that fell due up to
        // three days ago are still listed. A negative value moves the cutoff into the future.
        cal.add(Calendar.DATE, -daysToShowDueTasks);
        
        // The agent filter is added only for a non-null agent, so null loads every agent's tasks.
        // The parameter is bound below under the same test, because binding a name the query lacks
        // makes JPA throw.
        String queryString = "from AgentTask agentTask where due_date > :dueDate"
                + (agent != null ? " and agentTask.agentName = :agentName" : "")
                + " order by status asc,due_date asc";
        Query query = entityManager.createQuery(queryString);
        
        query.setParameter("dueDate",cal.getTime());

        if (agent != null) {
            query.setParameter("agentName", agent);
        }
        
        List<?> results = query.getResultList();
        // Guards against a null result, so the copy below yields an empty list instead.
        if (results == null) {
            results = Collections.EMPTY_LIST;
        }

        List<AgentTask> tasks = new ArrayList<AgentTask>(results.size());

        for (Iterator<?> iterator = results.iterator(); iterator.hasNext();) {
            tasks.add((AgentTask) iterator.next());
        }

        return tasks;
    }
    
    @Override
    public AgentTask update(AgentTask agentTask) {
        // find returns null for an unknown id, and updateFields would then throw. Only
        // description, due date, status and reminder are copied, so escalation, editable and
        // attached data stay unchanged.
        AgentTask ret = entityManager.find(AgentTask.class, 
                agentTask.getId()); 
        ret.updateFields(agentTask);
        entityManager.persist(ret);
        return ret;
    }

    @Override
    public Collection<AgentTask> loadAllFutureTasks() {
        LogWrapper.debug("inside loadAllFutureTasks()");
        String queryString = "from AgentTask agent where agent.dueDate > :current_date";
        Query query = entityManager.createQuery(queryString);
        
        Date date = new Date();
        LogWrapper.debug("currentDate: "+date);
        
        // Unlike loadAgentTasks, which binds the local time, this method converts the current time
        // with TimeZoneUtils before comparing it with dueDate.
        Date currentDate = TimeZoneUtils.getGmtTimeRepresentation(date);
        LogWrapper.debug("currentDate GMT: "+currentDate);
        
        query.setParameter("current_date", currentDate);
        List<?> results = query.getResultList();
        if (results == null) {
            results = Collections.EMPTY_LIST;
        }

        List<AgentTask> tasks = new ArrayList<AgentTask>(results.size());

        for (Iterator<?> iterator = results.iterator(); iterator.hasNext();) {
            tasks.add((AgentTask) iterator.next());
        }

        return tasks;
    }
    
    @PersistenceContext(unitName = "WorkSpaceDataAccess")
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public EntityManager getEntityManager() {
        return entityManager;
    }

    @Override
    public void addTask(AgentTask task) {
        entityManager.persist(task);
    }

    @Override
    public void removeTasks(Collection<Long> tasksIds) {
        // Ids with no stored task are skipped. A null collection throws when the loop starts.
        for (Long taskId : tasksIds) {
            AgentTask task = entityManager.find(AgentTask.class, taskId);
            
            if (task != null) {
                entityManager.remove(task);
            }
        }
    }
    
    @Override
    public AgentTask loadAgentTask(Long taskId) {
        String queryString = "from AgentTask agentTask where agentTask.id = :taskId";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("taskId",taskId);
        
        AgentTask agentTask = null;
        try {
            agentTask = (AgentTask)query.getSingleResult();
        } catch (Exception e) {
            LogWrapper.error("Failed to load task with id: " + taskId, e);
        }
        return agentTask;
    }


    /**
     * Performs the same removal as the collection overload, but takes the ids as a comma-separated
     * string such as "4,7". Long.valueOf throws on any piece that is not numeric, including one
     * padded with spaces.
     */
    public void removeTasks(String tasksIdsList) {
        String[] tasksIdsarr = tasksIdsList.split(",");
        for (int i = 0; i < tasksIdsarr.length; i++) {
            AgentTask task = entityManager.find(AgentTask.class, Long.valueOf(tasksIdsarr[i]));
            
            if (task != null) {
                entityManager.remove(task);
            }
        }    
    }

    @Override
    public AgentTask updateTaskData(AgentTask agentTask) {
        // merge copies the detached task's full state onto a managed instance and returns that
        // instance; the attached data follows through the cascade. The argument itself stays
        // detached.
        return entityManager.merge(agentTask);
    }

}
