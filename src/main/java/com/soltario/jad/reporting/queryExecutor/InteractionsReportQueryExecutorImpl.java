/*
 * Fetches InteractionsData rows for one report through a JPQL query. The query filters by project,
 * by an inclusive date range and by a set of agents. The interface getData methods call the public
 * getInteractionsData overloads, and both reach the four-argument version with paging on or off.
 * That version returns early when no users are given; otherwise it builds the query through
 * getInteractionsDataQuery. getInteractionsDataQuery turns the criteria users into agent ids and
 * binds the projectId held on the bean.
 */
package com.soltario.jad.reporting.queryExecutor;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.interfaces.CommonUser;
import com.soltario.jad.reporting.engine.ReportQueryCriteria;
import com.soltario.jad.reporting.entities.InteractionsData;
import com.soltario.jad.reporting.exceptions.ReportingQueryException;
import com.soltario.jad.reporting.queryExecutor.interfaces.ReportsQueryExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Used to execute queries for the interactions report.
 */
@Repository
@Transactional
public class InteractionsReportQueryExecutorImpl implements ReportsQueryExecutor<InteractionsData> {

    /**
     * Injected through setEntityManager from the WorkSpaceDataAccess persistence unit, and used to
     * create every query.
     */
    private EntityManager entityManager;

	/**
	 * Shared by every call on this bean and bound as the :projectId parameter, so every result is
	 * limited to one project.
	 */
	private String projectId;
    
    /**
     * Sets the entity manager.
     * 
     * @param entityManager
     */
	@PersistenceContext(unitName = "WorkSpaceDataAccess")              
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }
    
    /**
     * @return the entityManager
     */
    public EntityManager getEntityManager() {
        return entityManager;
    }

    public Collection<InteractionsData> getInteractionsData(ReportQueryCriteria reportCriteria, int firstResult, int maxResults){
    	// Paged variant: firstResult 20 and maxResults 10 ask the provider for at most ten rows
    	// starting at offset 20.
    	return getInteractionsData(reportCriteria, firstResult, maxResults, true);
    }
    
    public Collection<InteractionsData> getInteractionsData(ReportQueryCriteria reportCriteria){
    	// The zero offsets are placeholders; with usePaging false they are never applied and the
    	// whole matching set is returned.
    	return getInteractionsData(reportCriteria, 0, 0, false);
    }

    @SuppressWarnings("unchecked")
	public Collection<InteractionsData> getInteractionsData(ReportQueryCriteria reportCriteria, int firstResult, int maxResults, boolean usePaging){
        try{
            // Returning here means no query is built and no database call is made when no agents
            // are selected.
            if (reportCriteria.getUsers().isEmpty()){
            	LogWrapper.debug("Users list in the report criteria is empty - returnnig an empty result set");
            	return Collections.<InteractionsData>emptyList();
            }
            
            Query query = getInteractionsDataQuery(reportCriteria);
            if(usePaging){
            	query.setFirstResult(firstResult);
                query.setMaxResults(maxResults);
            }
            // The raw list is copied into a typed list by casting each element, so a row of
            // another type surfaces as ClassCastException and is wrapped below.
            List<?> result = query.getResultList();
            List<InteractionsData> interactionsData = new ArrayList<InteractionsData>(result.size());
            for (Object data : result){
                interactionsData.add((InteractionsData)data);
            }
            return interactionsData;
        }
        catch (Exception e){
        	// Any failure, whether from the criteria getters, query creation or casting, is logged
        	// and rethrown as ReportingQueryException with the original cause attached.
        	LogWrapper.error(e);
            throw new ReportingQueryException("Failed to execute query for the report.", e);
        }
    }

    /**
     * Creates and returns the JPA query.
     * 
     * @param reportCriteria - the report's criteria object
     * 
     * @return the JPA query.
     */
    private Query getInteractionsDataQuery(ReportQueryCriteria reportCriteria) {
        
        Date endDate = reportCriteria.getEndDate();
        Date startDate = reportCriteria.getStartDate();
        
        List<String> users = getIdsFromCommonUsers(reportCriteria.getUsers());

        // Both date bounds are inclusive, and the agent filter matches the key's agentId against
        // the names collected from the criteria users.
        String queryString = "from InteractionsData interactionsData "+
                             "where interactionsData.key.projectId = :projectId "+
        					 "and interactionsData.key.date <= :endDate "+
        					 " and interactionsData.key.date >= :startDate " +
        					 "and interactionsData.key.agentId in(:agents)";

        Query query = entityManager.createQuery(queryString);
        query.setParameter("startDate", startDate);
        query.setParameter("endDate", endDate);
        query.setParameter("agents", users);
        query.setParameter("projectId", projectId );

        
        return query;
    }

	/**
     * Get user Ids from a collection of user objects.
     *
     * @param commonUsers a collection of user objects
     * @return a list with the user Ids from the users collection
     */
    private List<String> getIdsFromCommonUsers(List<CommonUser> commonUsers){

        // Order follows the input list, and duplicate names are kept, which only repeats a value
        // inside the IN list.
        List<String> usersIds = new ArrayList<String>();
        for (CommonUser commonUser : commonUsers){
            usersIds.add(commonUser.getName());
        }

        return usersIds;
    }

	@Override
	public Collection<InteractionsData> getData(ReportQueryCriteria reportCriteria) {
		return getInteractionsData(reportCriteria);
	}

	@Override
	public Collection<InteractionsData> getData(ReportQueryCriteria reportCriteria, int firstResult, int maxResults) {
		return getInteractionsData(reportCriteria, firstResult, maxResults);
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

}
