/*
 * Computes usage statistics per call reason and tab with a native SQL query over the tab usage and
 * interactions reporting tables, mapping each row onto TabUsageStats. Both getData overloads call
 * a private getData. That method returns an empty list when no users are selected; otherwise it
 * builds the query through getQuery, applies paging if asked and copies the rows into a typed
 * list. getQuery chooses the id expression by calling getDatabaseDriverName, which opens a
 * connection from the dataSource only to read the JDBC driver name. The entityManager, projectId
 * and dataSource are all read during a query, so each needs to be set first.
 */
package com.soltario.jad.reporting.queryExecutor;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.interfaces.CommonUser;
import com.soltario.jad.reporting.engine.ReportQueryCriteria;
import com.soltario.jad.reporting.exceptions.ReportingQueryException;
import com.soltario.jad.reporting.queryExecutor.interfaces.ReportsQueryExecutor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.sql.DataSource;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class TabsReportQueryExecutorImpl implements ReportsQueryExecutor<TabUsageStats> {

    private EntityManager entityManager;

    /**
     * Bound to :projectId in both subqueries, so tab times and call times come from the same
     * project.
     */
    private String projectId;

    /**
     * Used only to read the driver name; a connection is taken and closed each time a query is
     * built.
     */
    private DataSource dataSource;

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

    /*
     * (non-Javadoc)
     *
     * @see
     * com.soltario.jad.reporting.queryExecutor.interfaces.ReportsQueryExecutor
     * #getData
     * (com.soltario.jad.reporting.engine.ReportQueryCriteria)
     */
    @Override
    public Collection<TabUsageStats> getData(ReportQueryCriteria reportCriteria){
        // The zero offsets are placeholders; usePaging false means they are ignored and every row
        // is returned.
        return getData(reportCriteria, 0, 0, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.soltario.jad.reporting.queryExecutor.interfaces.ReportsQueryExecutor
     * #getData
     * (com.soltario.jad.reporting.engine.ReportQueryCriteria, int, int)
     */
    @Override
    public Collection<TabUsageStats> getData(ReportQueryCriteria reportCriteria, int firstResult, int maxResults){
        // Offsets apply to the final sorted rows: with the sort by call reason then tab name,
        // firstResult 20 and maxResults 10 give rows 21 to 30.
        return getData(reportCriteria, firstResult, maxResults, true);
    }

    @SuppressWarnings("unchecked")
    private Collection<TabUsageStats> getData(ReportQueryCriteria reportCriteria,
            					  int firstResult, int maxResults, boolean usePaging){
        try{
            if (reportCriteria.getUsers().isEmpty()){
                LogWrapper.debug("Users list in the report criteria is empty - returnnig an empty result set");
                return Collections.<TabUsageStats>emptyList();
            }

            Query query = getQuery(reportCriteria);
            if(usePaging){
                query.setFirstResult(firstResult);
                query.setMaxResults(maxResults);
            }
            // Rows come back as TabUsageStats because the native query was created with that
            // entity class and its columns are aliased id, tabId, timePercentage, callReason and
            // timeInTab.
            List<?> result = query.getResultList();
            List<TabUsageStats> tabsData = new ArrayList<TabUsageStats>(result.size());
            for (Object data : result){
            	tabsData.add((TabUsageStats)data);
            }
            return tabsData;
        }
        catch (Exception e){
            // Any failure, including a failed cast or a query error, is logged and rethrown as
            // ReportingQueryException with the cause kept.
            LogWrapper.error(e);
            throw new ReportingQueryException("Failed to execute query for the report.", e);
        }
    }

    private String getDatabaseDriverName(){
        Connection connection = null;
        try{
            // The connection is taken only for its metadata, and the finally block closes it
            // whether or not the read succeeded.
            connection = dataSource.getConnection();
            return connection.getMetaData().getDriverName();
        }
        catch (SQLException sqe){
        	LogWrapper.error(sqe);
            // A null result tells getQuery the driver is unknown, which leaves isMySQL false and
            // selects the row_number() form.
            return null;
        }
        finally{
            if (connection != null){
                try{
                    connection.close();
                }
                catch (SQLException sqe){
                	// A close failure is only logged, so a driver name already read is still
                	// returned.
                	LogWrapper.error("TabsReportQueryExecutorImpl.getDatabaseDriverName() failed to close connection!", new Object[0]);
                	LogWrapper.error(sqe);
                }
            }
        }
    }

    private Query getQuery(ReportQueryCriteria reportCriteria) {

        final Date endDate = reportCriteria.getEndDate();
        final Date startDate = reportCriteria.getStartDate();

        final List<String> users = getIdsFromCommonUsers(reportCriteria.getUsers());

        String databaseDriverName;
        boolean isMySQL = false;
        databaseDriverName = getDatabaseDriverName();
        if(databaseDriverName != null){
            // This is a case-insensitive substring test, so any driver name containing mysql in
            // any case switches to the getFakeId() expression.
            isMySQL = databaseDriverName.toLowerCase().contains("mysql");
        }

        // MySQL has no row_number(), so a database function supplies the id there
        String idStatement = "row_number() over (order by tabs.call_reason) as id ";
        if(isMySQL){
            idStatement = "getFakeId() as id ";
        }

        // The tabs subquery sums time per tab and call reason, and the interactions subquery sums
        // call time and interaction counts per call reason. The inner join drops call reasons
        // found in only one of them. timePercentage is a tab's total time over the reason's total
        // call time, such as 30 over 120. timeInTab is that tab time over the reason's interaction
        // count, such as 30 over 10.
        final String queryString ="SELECT " + idStatement +
                                  ", tabs.tab_name as tabId, tabs.total_time_in_tab/interactions.total_call_time as timePercentage, " +
                                  "tabs.call_reason as callReason, tabs.total_time_in_tab/interactions.interactions_count as timeInTab "+
                                  "FROM "+
                                  "(SELECT tud.tab_name, sum(tud.time_in_tab) total_time_in_tab, tud.call_reason "+
                                  "FROM REPORTING_TAB_USAGE_DATA tud "+
                                  "WHERE tud.project_id =:projectId AND "+
                                  "tud.interactions_date <= :endDate AND "+
                                  "tud.interactions_date >= :startDate AND "+
                                  "tud.agent_id in(:agents) "+
                                  "GROUP BY tud.tab_name, tud.call_reason) tabs "+
                                  "JOIN "+
                                  "(SELECT sum(ird.call_time) total_call_time, ird.call_reason, sum(ird.interactions_count) interactions_count "+
                                  "FROM REPORTING_INTERACTIONS_DATA ird "+
                                  "WHERE ird.project_id =:projectId AND "+
                                  "ird.interactions_date <= :endDate AND "+
                                  "ird.interactions_date >= :startDate AND "+
                                  "ird.agent_id in(:agents) "+
                                  "GROUP BY ird.call_reason) interactions "+
                                  "ON (tabs.call_reason = interactions.call_reason) "+
                                  "ORDER BY tabs.call_reason, tabs.tab_name";

        // Passing TabUsageStats.class makes the provider build entities from each row, which is
        // why the query must also produce the id column that TabUsageStats declares with @Id.
        Query query = entityManager.createNativeQuery(queryString, TabUsageStats.class);
        query.setParameter("startDate", startDate);
        query.setParameter("endDate", endDate);
        query.setParameter("agents", users);
        query.setParameter("projectId", projectId);

        return query;
    }

    /**
     * Get user Ids from a collection of user objects.
     *
     * @param commonUsers a collection of user objects
     * @return a list with the user Ids from the users collection
     */
    private List<String> getIdsFromCommonUsers(List<CommonUser> commonUsers){

        // Order follows the input list, and duplicate names are kept in the IN list used by both
        // subqueries.
        List<String> usersIds = new ArrayList<String>();
        for (CommonUser commonUser : commonUsers){
            usersIds.add(commonUser.getName());
        }

        return usersIds;
    }

    /**
     * @param projectId the projectId to set
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * @return the projectId
     */
    public String getProjectId() {
        return projectId;
    }

    /**
     * @param dataSource the dataSource to set
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }



}
