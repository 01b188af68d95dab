/*
 * Reads audited chat processes through JPA to report on the last 24 hours: an hourly activity
 * chart, a list of sessions with participants and durations, a session count and the number of
 * open sessions. Each report method builds its own window ending at the current time, so two calls
 * a moment apart can see different rows. Rows are Process entities named "Chat", and the session
 * list also joins the two ProcessParam rows named Initiator and Recipient for each process. The
 * chart spreads each conversation over the hour buckets it touches by way of splitPeriodOnHours.
 */
package com.soltario.jad.im.dao;

import com.soltario.jad.auditing.entity.Process;
import com.soltario.jad.auditing.entity.ProcessParam;
import com.soltario.jad.im.data.ChartRecord;
import com.soltario.jad.im.data.IMSession;
import com.soltario.logging.LogWrapper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.transaction.annotation.Transactional;

/**
 * When this is a Spring-managed bean, Spring runs each public method in a transaction; the shown
 * methods only read.
 */
@Transactional
public class InstantMesssgingHistotyDAOImpl implements
InstantMesssgingHistotyDAO {
	private static final String PROCESS_NAME_VALUE = "Chat";
	private static final String INITIATOR_PARAMETER_NAME = "Initiator";
	private static final String RECIPIENT_PARAMETER_NAME = "Recipient";
	private static final String PROCESS_NAME_PARAMETER = "processName";
	private static final String START_PERIOD_PARAMETER = "startPeriod";
	private static final String END_PERIOD_PARAMETER = "endPeriod";
	/**
	 * The value must match the :intiatorName placeholder, spelled the same way, in the session
	 * history query.
	 */
	private static final String INITIATOR_NAME_PARAMETER = "intiatorName";
	private static final String RECIPIENT_NAME_PARAMETER = "recipientName";


	/**
	 * One instance is shared by all calls on this object, and SimpleDateFormat is not thread-safe,
	 * so getSessionsHistory formats under a lock on it; it prints only the time of day, such as
	 * 09:05:30.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
	
	/**
	 * Injected by the container for the named persistence unit; the setter below allows wiring it
	 * without injection.
	 */
	@PersistenceContext(unitName="WorkSpaceDataAccess")	
	private EntityManager entityManager;

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	public int getActiveSessionsCount() {
		// Open sessions are Chat processes with no end time yet; the count is the size of the
		// fully loaded result list.
		Query q = entityManager.createQuery("from Process as prcs where prcs.name = :processName and prcs.end is NULL");
		q.setParameter(PROCESS_NAME_PARAMETER, PROCESS_NAME_VALUE);
		LogWrapper.debug("#### Active session:" + q.getResultList().size());
		return q.getResultList().size();
	}

	@Override
	public List<ChartRecord> getChartData() {
		// 1000 * 3600 * 24 = 86,400,000 ms, small enough for int arithmetic before it is widened
		// to long.
		long oneDayInMiliseconds = 1000 * 3600 * 24;
		long now = new Date().getTime();
		Timestamp endPeriod = new Timestamp(now);
		Timestamp startPeriod = new Timestamp(now-oneDayInMiliseconds);

		Map<Integer,Integer> chartResult = new LinkedHashMap<Integer, Integer>();

		// Pre-fill all 24 buckets starting at the hour after the current one and wrapping past 23
		// to 0, so at 14:20 the keys run 15..23 then 0..14 with the current hour last;
		// LinkedHashMap keeps that order for the x positions.
		GregorianCalendar calendar = new GregorianCalendar();
		int endHour = calendar.get(Calendar.HOUR_OF_DAY);
		for (int index=0; index < 24; index++){
			if(endHour+1 > 23){
				endHour = 0;
			}
			else
				endHour++;

			chartResult.put(endHour, 0);
		}		

		// Matches conversations overlapping the window: started before now, and either ended after
		// the window start or still open.
		Query q = entityManager.createQuery("select prcs from Process prcs where prcs.name = :processName " +
				"and (prcs.end > :startPeriod or prcs.end is NULL) and prcs.start < :endPeriod");
		q.setParameter(START_PERIOD_PARAMETER, startPeriod);
		q.setParameter(END_PERIOD_PARAMETER, endPeriod);
		q.setParameter(PROCESS_NAME_PARAMETER, PROCESS_NAME_VALUE);

		List<?> daylyConversations = q.getResultList();

		Timestamp processStart;
		Timestamp processEnd; 
		
		for (Object obj : daylyConversations){
			Process process = (Process) obj;
			// Clip each conversation to the window, so one that began two days ago counts only
			// from startPeriod and an open one counts up to now.
			if(process.getStart().before(startPeriod))
				processStart = startPeriod;
			else
				processStart = process.getStart();
			
			if(process.getEnd() == null)
				processEnd = endPeriod;
			else
				processEnd = process.getEnd();

			List<Integer> daylyConversationPeriods = splitPeriodOnHours(processStart, processEnd);
			for(Integer hour : daylyConversationPeriods)
			{
				// All hours 0..23 were pre-filled, so get never returns null here, and each
				// conversation adds at most 1 per hour because the split list holds distinct
				// hours.
				chartResult.put(hour, chartResult.get(hour) + 1);
			}
		}
		
		List<ChartRecord> preperedChartData= new ArrayList<ChartRecord>();
		// index is the 0-based x position in wrap-around order, so the oldest hour gets 0 and the
		// current hour gets 23.
		int index = 0;
		for(Integer hour : chartResult.keySet()){
			ChartRecord record = new ChartRecord(hour.toString(),chartResult.get(hour),index);
			preperedChartData.add(record);
			index++;
		}
		return preperedChartData;
	}


	/*
	 * Method split the period on the list of hours
	 */
	private List<Integer> splitPeriodOnHours (Timestamp start, Timestamp end){
		// This returns the start hour and then each full-hour boundary that falls strictly before
		// end, each hour at most once, in the default time zone. For example, 13:40 to 15:10 gives
		// [13, 14, 15], and 13:40 to 14:00 gives [13].
		List<Integer> splitedPeriod = new ArrayList<Integer>();
		int miliseconds;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(start.getTime());

		GregorianCalendar anotherCalendar = new GregorianCalendar();
		anotherCalendar.setTimeInMillis(end.getTime());

		splitedPeriod.add(calendar.get(Calendar.HOUR_OF_DAY));

		do{
			// Time left to the next full hour: at 13:40:15.500 it is 3,600,000 - 2,400,000 -
			// 15,000 - 500 = 1,184,500, landing on 14:00:00.000; after that the calendar sits on
			// exact hours and each step adds a full hour.
			miliseconds = (3600000-calendar.get(Calendar.MINUTE)*60*1000) -
			calendar.get(Calendar.SECOND) * 1000 -
			calendar.get(Calendar.MILLISECOND);
			long startTime = calendar.getTimeInMillis() + miliseconds;
			calendar.setTimeInMillis(startTime);
			if(calendar.before(anotherCalendar)){			
				// The contains check matters for a clipped 24-hour period: from 14:20 yesterday to
				// 14:20 today the boundary 14:00 today repeats the start hour and is skipped.
				if(!splitedPeriod.contains(calendar.get(Calendar.HOUR_OF_DAY)))
					splitedPeriod.add(calendar.get(Calendar.HOUR_OF_DAY));
			}
			else
				break;	

		}while (true);

		return splitedPeriod;
	}
	
	/**
	 * Formats a duration and drops leftover milliseconds: 3,725,999 ms gives 3725 s, then "01h 02m
	 * 05s". Each part is padded to at least two digits, and hours do not wrap, so 100 hours prints
	 * as "100h".
	 */
	private String milisecondsToString(long length){
		long time = length/1000;
		String seconds = Integer.toString((int)(time % 60));
		String minutes = Integer.toString((int)((time % 3600) / 60));
		String hours = Integer.toString((int)(time / 3600));
		for (int i = 0; i < 2; i++) {
			if (seconds.length() < 2) {
				seconds = "0" + seconds;
			}
			if (minutes.length() < 2) {
				minutes = "0" + minutes;
			}
			if (hours.length() < 2) {
				hours = "0" + hours;
			}
		}
		String lengthStr = hours + "h " + minutes +"m "+ seconds + "s";
		return lengthStr;
	}
	
	@Override
	public List<IMSession> getSessionsHistory(int first, int limit) {
		long oneDayInMiliseconds = 1000 * 3600 * 24;
		long now = new Date().getTime();
		Timestamp endPeriod = new Timestamp(now);
		Timestamp startPeriod = new Timestamp(now-oneDayInMiliseconds);
		List<IMSession> sessions = new ArrayList<IMSession>();
		
		// Each result row is an Object[] of the process and its two parameter rows in select
		// order. A process with no Initiator or no Recipient parameter yields no row, and only
		// processes whose end lies after the window start match.
		Query q = entityManager.createQuery("from Process prcs, ProcessParam param, ProcessParam param2 where prcs.name = :processName " +
				"and prcs.end > :startPeriod and prcs.start < :endPeriod " +
				"and param.process = prcs and param2.process = prcs and param.name = :intiatorName and param2.name = :recipientName");
		q.setParameter(START_PERIOD_PARAMETER, startPeriod);
		q.setParameter(END_PERIOD_PARAMETER, endPeriod);
		q.setParameter(PROCESS_NAME_PARAMETER, PROCESS_NAME_VALUE);
		q.setParameter(INITIATOR_NAME_PARAMETER, INITIATOR_PARAMETER_NAME);
		q.setParameter(RECIPIENT_NAME_PARAMETER, RECIPIENT_PARAMETER_NAME);

		List<?> resultList = q.getResultList();
		LogWrapper.debug("Result session list size:"+ resultList.size());
		for (Object obj : resultList){
			Object[] arrayObj = (Object[]) obj;
			Process process = (Process) arrayObj[0];
			long conversationLength = 0;
			ProcessParam paramInitiator = (ProcessParam) arrayObj[1];
			ProcessParam paramRecipient = (ProcessParam) arrayObj[2];

				// Duration in milliseconds, measured up to now when no end is set.
				if(process.getEnd() == null)
					conversationLength = new Timestamp(new Date().getTime()).getTime() - process.getStart().getTime();
				else
					conversationLength = process.getEnd().getTime() - process.getStart().getTime();
			
			
			String startTime;
			synchronized (dateFormat) {
				startTime = dateFormat.format(new Date(process.getStart().getTime()));
			}
			LogWrapper.debug("###### Start conversation Time:" + startTime);
			// The two parameter values become the participant names, beside the start time of day
			// and the formatted length.
			IMSession session = new IMSession(paramInitiator.getValue(), paramRecipient.getValue(), startTime, milisecondsToString(conversationLength));
			sessions.add(session);
		}
		
		return sessions;
	}

	@Override
	public long getSessionCount() {
		long oneDayInMiliseconds = 1000 * 3600 * 24;
		long now = new Date().getTime();
		Timestamp endPeriod = new Timestamp(now);
		Timestamp startPeriod = new Timestamp(now-oneDayInMiliseconds);
		
		// Same window conditions as the history query but without the parameter join, so this
		// count can differ from the history list size. JPA returns COUNT as a Long, which the cast
		// below relies on.
		Query q = entityManager.createQuery("select count(*) from Process as prcs where prcs.name =:processName "+
				"and prcs.end > :startPeriod and prcs.start < :endPeriod");
		q.setParameter(PROCESS_NAME_PARAMETER, PROCESS_NAME_VALUE);
		q.setParameter(START_PERIOD_PARAMETER, startPeriod);
		q.setParameter(END_PERIOD_PARAMETER, endPeriod);
		LogWrapper.debug("Total sessions size:"+ q.getSingleResult());
		return (Long)q.getSingleResult(); 
	}
}
