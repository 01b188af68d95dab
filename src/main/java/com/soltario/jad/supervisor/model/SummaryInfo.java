/*
 * Per-group agent counters for the supervisor summary, filled in one pass over a group and stamped
 * with their build time. addStatusCount maps a CTI status through SpvConstants.getStatus and
 * raises at most one of three counters. addTotalCount raises the total for each member, whatever
 * its status.
 */
package com.soltario.jad.supervisor.model;

import com.soltario.session.jad.CTIStatus;

import java.io.Serializable;

public class SummaryInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int numberOfAgentsOnline = 0;
	private int numberOfAgentsInCall = 0;
	private int numberOfAgentsAfterCallWork = 0;
	private int numberOfAgents = 0;
	/**
	 * Milliseconds, set by the creator. It stays 0 until setCreationTime is called, and
	 * getGeneralInformation compares it with the current time.
	 */
	private long objectCreationTime;
	
	public void addStatusCount(CTIStatus ctiStatus)
	{
		// A null status adds to no counter.
		if(null == ctiStatus)
		{
			return;
		}
		String status = SpvConstants.getStatus(ctiStatus);

		// A status that maps to Offline or to other text raises none of these counters, so online,
		// in call and acw together can be below the total.
		if (SpvConstants.ONLINE.equalsIgnoreCase(status)) 
		{
			numberOfAgentsOnline++;
		}
		else if (SpvConstants.IN_CALL.equalsIgnoreCase(status))
		{
			numberOfAgentsInCall++;
		}
		else if (SpvConstants.AFTER_CALL_WORK.equalsIgnoreCase(status))
		{
			numberOfAgentsAfterCallWork++;
		}	
	}

	public void addTotalCount()
	{
		numberOfAgents++;
	}
	
	public void setCreationTime(long time)
	{
		this.objectCreationTime = time;
	}
	
	public int getNumberOfAgentsOnline()
	{
		return numberOfAgentsOnline;
	}
	
	public int getNumberOfAgentsInCall()
	{
		return numberOfAgentsInCall;
	}
	
	public int getNumberOfAgentsAfterCallWork()
	{
		return numberOfAgentsAfterCallWork;
	}
	
	public int getNumberOfAgents()
	{
		return numberOfAgents;
	}
	
	public long getObjectCreationTime()
	{
		return objectCreationTime;
	}
	
	@Override
	public String toString()
	{
		return "SummaryInfo: total=" + numberOfAgents + ", online=" + numberOfAgentsOnline +
				", in call=" + numberOfAgentsInCall + ", acw=" + numberOfAgentsAfterCallWork; 
	}
}
