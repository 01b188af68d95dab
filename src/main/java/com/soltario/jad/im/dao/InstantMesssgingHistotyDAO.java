package com.soltario.jad.im.dao;

import com.soltario.jad.im.data.ChartRecord;
import com.soltario.jad.im.data.IMSession;

import java.util.List;

public interface InstantMesssgingHistotyDAO {

	/**
	 * @return number of conversations per hour over the last day
	 */
	List<ChartRecord> getChartData();

	/**
	 * @return Established sessions 
	 */
	List<IMSession> getSessionsHistory(int first, int limit);
	/**
	 * Counts only sessions that have already ended and overlap the last 24 hours.
	 */
	long getSessionCount();
	int getActiveSessionsCount();
	
}
