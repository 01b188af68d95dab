package com.soltario.jad.reporting.jasper.dataSource;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.interfaces.CommonUser;
import com.soltario.jad.reporting.ReportingConstants.InteractionsReportParams;
import com.soltario.jad.reporting.ReportingConstants.ReportingErrors;
import com.soltario.jad.reporting.engine.ReportQueryCriteria;
import com.soltario.jad.reporting.entities.InteractionsData;
import com.soltario.jad.reporting.queryExecutor.interfaces.ReportsQueryExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * This class is a Jasper {@code JRDataSource} implementation that following the DAO layer and report DB data
 * concerning interactions statistics, for the reporting components we use the {@code InteractionsData} entities.
 */
public class InteractionsDataSource extends AbstractPagedJRDataSource<InteractionsData>
{
	private Map<String, String> userNames;

	public InteractionsDataSource(ReportQueryCriteria queryCriteria,
			ReportsQueryExecutor<InteractionsData> queryExecutor)
	{
		super(queryCriteria, queryExecutor);

		userNames = new HashMap<String, String>();
		// The user map is built once, when the object is constructed. queryCriteria.getUsers()
		// must not return null.
		setUserDisplayNames();
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException
	{
		Object returnValue = null;
		String name = field.getName();

		// Field names are matched ignoring case. An unknown field is logged and returns null, so
		// the fill continues. currentStats is set only after next() returns true.
		if(name.equalsIgnoreCase(InteractionsReportParams.AGENT_DISPLAY_NAME.getValue()))
		{
			returnValue = getAgentDisplayName(currentStats.getAgentId());
		}
		else if(name.equalsIgnoreCase(InteractionsReportParams.CALL_TIME.getValue()))
		{
			returnValue = currentStats.getCallTime();
		}
		else if(name.equalsIgnoreCase(InteractionsReportParams.ACW_TIME.getValue()))
		{
			returnValue = currentStats.getAcwTime();
		}
		else if(name.equalsIgnoreCase(InteractionsReportParams.TRANSFER_COUNT.getValue()))
		{
			returnValue = currentStats.getTransfersCount();
		}
		else if(name.equalsIgnoreCase(InteractionsReportParams.CALL_REASON.getValue()))
		{
			returnValue = getCallReasonDisplayName(currentStats.getCallReason());
		}
		else if(name.equalsIgnoreCase(InteractionsReportParams.INTERACTION_COUNT.getValue()))
		{
			returnValue = currentStats.getInteractionsCount();
		}
		else
		{
			LogWrapper.warn(ReportingErrors.UNKNOWN_REPORT_FIELD.getErrorCode(), new Object[]{name});
		}

		return returnValue;
	}

	private String getAgentDisplayName(String agentId)
	{
		// Returns null when no user in the criteria has this agent ID as its name.
		return userNames.get(agentId);
	}

	/**
	 * This method set the userNames map of user name to user display name, in order to return the display name of the
	 * user easily. */
	private void setUserDisplayNames()
	{
		List<CommonUser> commonUsers = queryCriteria.getUsers();
		for (CommonUser user: commonUsers)
		{
			// Keyed by user name and looked up by agent ID. If a user name appears twice, the last
			// display name wins.
			userNames.put(user.getName(), user.getDisplayName());
		}
	}
}
