/*
 * Stores and queries messages and per-user read records through a JPA EntityManager, with each
 * public method in a Spring transaction. Writes go through saveEntity, which merges, so adds and
 * updates share one path. A read is recorded only for read-once messages. getUserMessages first
 * drops those records of repeating messages whose repeat window has passed. It then selects the
 * active messages for the chosen destination that the user has not read, and filters them by the
 * user's groups. The repeat decision uses day arithmetic for day and week periods and calendar
 * months for month periods.
 */
package com.soltario.jad.messaging.services;

import com.soltario.jad.messaging.data.AbstractEntity;
import com.soltario.jad.messaging.data.DeliveredMessage;
import com.soltario.jad.messaging.data.Message;
import com.soltario.jad.messaging.data.RecipientType;
import com.soltario.jad.messaging.data.RepeatingPeriodType;
import com.soltario.jad.rap.entities.Group;
import com.soltario.logging.LogWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.transaction.annotation.Transactional;

/**
 * Covers all public methods, so when called through the Spring bean the purge and the query in
 * getUserMessages run in one transaction.
 */
@Transactional
public class MessagingDAOImpl implements MessagingDAO {
    /**
     * Compared with the filter's destination; any other value selects the message board.
     */
    private static final String SPLASH_SCREAN_PARAMETER_VALUE = "splash";
    private static final String TICKER_TAPE_PARAMETER_VALUE = "tape";
	
    /**
     * Injected by the container for the named persistence unit; the setter lets it be set by hand.
     */
    @PersistenceContext(unitName="WorkSpaceDataAccess")
    private EntityManager entityManager;
    

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }
    
    @Override    
    public void addMessage(Message message) {
        saveEntity(message);
    }
    
    @Override
	public Message getMessageById(int messageId) {
		// getSingleResult throws NoResultException when no message has this id, and deleteMessage
		// inherits that behavior.
		Query q = entityManager.createQuery("from Message as msg where msg.id = :id");
		q.setParameter("id", messageId);
		return (Message) q.getSingleResult();
	}

    @Override
	public void deleteMessage(int messageId) {
		Message msg = getMessageById(messageId);
		LogWrapper.debug("deleteMessage(): msg.id = " + msg.getId());
		entityManager.remove(msg);  
		// Sends the delete to the database now, inside the current transaction, rather than at
		// commit.
		entityManager.flush(); 
	}
    
    private void deleteDeleveredMessages(List<DeliveredMessage> readRepeatedMessages) {
        for ( DeliveredMessage deliveredMessage : readRepeatedMessages) {
            LogWrapper.debug("deliveredMessage with id:" +deliveredMessage.getId() +" was removed");
            // taken out of its message too, whose cascade would otherwise keep the row
            deliveredMessage.getMessage().getDeliveredmessages().remove(deliveredMessage);
            entityManager.remove(deliveredMessage);
        }
    }
    
    @Override
	public void updateMessage(Message message) {		
		LogWrapper.debug("updateMessage(): msg.id = " + message.getId());
		saveEntity(message);
	}
	
    @Override
	public List<Message> getMessagesCollection() {
		List<Message> messages = new ArrayList<Message>();
		Query q = entityManager.createQuery("from Message as msg");
		List list = q.getResultList();
		for (Object message : list) {
			messages.add((Message) message);
		}
		return messages;
    }    	
	
	@Override
    public List<Message> getMessagesCollection(int first, int limit, String sort, String sortDirection) {
        List<Message> messages = new ArrayList<Message>();
        // sort and direction are concatenated into the query, so only plain property paths and asc/desc are allowed
        if (sort == null || !sort.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
            throw new IllegalArgumentException("Invalid sort property: " + sort);
        }
        // Surrounding spaces are trimmed, and an empty or null direction leaves the database
        // default, ascending. Example: sort activationDate with direction desc builds order by
        // msg.activationDate desc.
        String direction = sortDirection == null ? "" : sortDirection.trim();
        if (!direction.isEmpty() && !"asc".equalsIgnoreCase(direction) && !"desc".equalsIgnoreCase(direction)) {
            throw new IllegalArgumentException("Invalid sort direction: " + sortDirection);
        }
        // first is a zero-based offset and limit the page size, so page 3 at 20 per page is first
        // 40, limit 20.
        Query q = entityManager.createQuery("from Message as msg order by msg."+sort + " " + direction)
        		.setFirstResult(first)
        		.setMaxResults(limit);
        List list = q.getResultList();
        for (Object message : list) {
            messages.add((Message) message);
        }
        return messages;
    }
    
    @Override
    public void markMessageAsRead(String userName, Date agentReadTime, Integer messageId) {
        if (!isMarkedMessageExist(userName, messageId)) {
            DeliveredMessage deliveredMessage = new DeliveredMessage();
            Message msg = entityManager.find(Message.class, messageId);

            // only read-once messages are recorded as delivered
            if (msg.getReadOnce()==false) {
                return;
            }
            
            if (agentReadTime==null) {
                agentReadTime = new Date();
                LogWrapper.debug("agent reading time arrived empty the default will be, server time: " + agentReadTime);
            }

            deliveredMessage.setMessage(msg);
            deliveredMessage.setUserName(userName);
            deliveredMessage.setReadingDate(agentReadTime);
            saveEntity(deliveredMessage);
        }
        
    }
    
    /**
     * Loads all matching records and reports whether there is at least one.
     */
    public boolean isMarkedMessageExist(String userName, Integer messageId) {
        Query query = entityManager.createQuery("from DeliveredMessage as msg where msg.userName = :username and msg.message.id = :id");
        query.setParameter("username", userName);
        query.setParameter("id", messageId);
        return query.getResultList().size() > 0;
    }
    
    @Override
    public Collection<Message> getUserMessages(MessageFilter filter) {
        // Must run before the query. With JPA's default AUTO flush mode the pending removals are
        // visible to the NOT EXISTS check, so those repeating messages come back.
        removeReadDeliveredMessages(filter.getUserName(),filter.getUserCurrentTime());   
        Collection<Message> messages = new ArrayList<Message>();
        // Only these three fixed property paths are concatenated into the query, never the
        // filter's text itself.
        String destination = ("msg.showOnMessageBoard");
        if (filter.getDestination().equals(SPLASH_SCREAN_PARAMETER_VALUE)){
            destination = "msg.showOnWelcomeScreen";
        }else if (filter.getDestination().equals(TICKER_TAPE_PARAMETER_VALUE)){
            destination = "msg.showOnTickerTape";
        }
     

        LogWrapper.debug("currentDate" + filter.getUserCurrentTime());
        String queryString = "SELECT msg FROM Message msg WHERE " 
            + "(NOT EXISTS (SELECT delivered.message FROM DeliveredMessage delivered WHERE  delivered.message.id = msg.id AND delivered.userName = :userName AND delivered.message.readOnce = :readOnce" 
            + ")) AND msg.activationDate <= :date AND msg.expiryDate > :date AND " 
            + destination + " = :checked ";
        
        Date currentDate = filter.getUserCurrentTime();

        Query q = entityManager.createQuery(queryString);
        q.setParameter("date", currentDate);
        q.setParameter("checked", true);
        q.setParameter("userName", filter.getUserName());
        q.setParameter("readOnce", true);

        List<?> list = q.getResultList();
        for (Object message : list) {
            Message msg = (Message) message;
            boolean shouldFilter = false;
            // For messages not sent to all, the user must belong to every group of the message.
            // Example: groups A and B with user groups [A] drop the message, while [A, B, C] keeps
            // it. A non-ALL message with no groups is kept.
            if (!msg.getRecipientType().equals(RecipientType.ALL)) {
            	for(Group group : msg.getGroups()){
                    if (!filter.getUserGroups().contains(group.getName())) {
                        shouldFilter = true;
                    }
                }
            }
            if (!shouldFilter) {
                messages.add(msg);
            }
        }
        
        return messages;
    }
    
    public AbstractEntity saveEntity(AbstractEntity o) {
        // merge returns the managed copy while the argument stays detached; the callers in this
        // class ignore the returned value.
        AbstractEntity saved = entityManager.merge(o);
        return saved;
    }
    
    public Collection<Message> getAllDeliveredMessagesForUser(String username) {
        Collection<Message> messages = new ArrayList<Message>();
        // One row per matching read record; markMessageAsRead keeps that to one per user and
        // message.
        Query q = entityManager.createQuery("select msg from Message msg, DeliveredMessage delivered where delivered.userName = :username and delivered.message.id = msg.id");
        q.setParameter("username", username);
        List list = q.getResultList();
        for (Object message : list) {
            messages.add((Message) message);
        }
        return messages;
    }
    
    @Override
    public long getMessagesCount() {
        Query q = entityManager.createQuery("select count(*) from Message as msg");
        // A JPQL count yields a Long, hence the cast.
        return (Long)(q.getSingleResult());
    }
    
    /**
     * Considers only this user's records of repeating messages. Each is checked with
     * handleDeliveredMessageRemoval against the user's local time, and the chosen ones are removed
     * together at the end.
     */
    private void removeReadDeliveredMessages(String userName, Date userLocalTime){
        Query q = entityManager.createQuery("select delivered from Message msg, DeliveredMessage delivered WHERE delivered.userName = :username and delivered.message.id = msg.id and msg.repeating = :enableRepeating");
            
        q.setParameter("username", userName);
        q.setParameter("enableRepeating", Boolean.TRUE);

        List list = q.getResultList();
        LogWrapper.debug("message size for deleting drom delivery" + list.size());
        List<DeliveredMessage> readRepeatigMessagesList = new ArrayList<DeliveredMessage>();
        boolean repeatMessage = false;
        for ( Object obj : list) {
            DeliveredMessage deliveredMessage = (DeliveredMessage) obj;            

            repeatMessage = handleDeliveredMessageRemoval(deliveredMessage,userLocalTime);            
            LogWrapper.debug("message id:" + deliveredMessage.getMessage().getId() + " userLocalTime:" + userLocalTime+" read time:" + deliveredMessage.getReadingDate() +" period:" + deliveredMessage.getMessage().getRepeatingPeriodType().toString() +" original activation date:" + deliveredMessage.getMessage().getActivationDate() + " need delete:" +repeatMessage);

            if (repeatMessage)
                readRepeatigMessagesList.add(deliveredMessage);
        }
        deleteDeleveredMessages(readRepeatigMessagesList);
    }

    /**
     * Returns true when the record should be removed so the message shows again. Period types not
     * listed keep the initial true, so their records are removed on every call.
     */
    private boolean handleDeliveredMessageRemoval(DeliveredMessage deliveredMessage, Date userLocalTime) {
        boolean repeatMessage = true;
        // if already passed the first repeat reset, consider removing the message from delivery to
        // reset the management window for the message (its next to occur ahead)
        RepeatingPeriodType deliveredMessagePeriodType = deliveredMessage.getMessage().getRepeatingPeriodType();
        double period = -1; 
        switch (deliveredMessagePeriodType) {
            case ONE_DAY :
            	period = 1;
            	repeatMessage = shouldRepeatDailyMessage(userLocalTime, deliveredMessage, period);
            	break;
            case TWO_DAYS :
            	period = 2;
            	repeatMessage = shouldRepeatDailyMessage(userLocalTime, deliveredMessage, period);
            	break;
            case THREE_DAYS :
            	period = 3;
            	repeatMessage = shouldRepeatDailyMessage(userLocalTime, deliveredMessage, period);
            	break;
            case ONE_WEEK :
            	period = 7;
            	repeatMessage = shouldRepeatDailyMessage(userLocalTime, deliveredMessage, period);
            	break;
            case TWO_WEEKS :
            	period = 14; 
            	repeatMessage = shouldRepeatDailyMessage(userLocalTime, deliveredMessage, period);
            	break;
            case THREE_WEEKS :
            	period = 21; 
            	repeatMessage = shouldRepeatDailyMessage(userLocalTime, deliveredMessage, period);
            	break;
            case ONE_MONTH :
            	period = 30; 
            	repeatMessage = shouldRepeatMonthlyMessage(userLocalTime, deliveredMessage, period);
            	break;
            case TWO_MONTHS :
            	period = 60; 
            	repeatMessage = shouldRepeatMonthlyMessage(userLocalTime, deliveredMessage, period);
            	break;
            case THREE_MONTHS :
            	period = 90; 
            	repeatMessage = shouldRepeatMonthlyMessage(userLocalTime, deliveredMessage, period);
            	break;

            default:                
                break;
        }
        return repeatMessage;
    }

    /**
     * Rounds the read offset from activation up to the end of its period and repeats once now lies
     * past that end. Example: activation at day 0, read at day 1.5, period 7 gives ceil(1.5/7)*7 =
     * 7. At day 8, 7 < 8 gives true; at day 6 it gives false. A read at exactly day 7 also gives
     * 7.
     */
    private boolean shouldRepeatDailyMessage(Date userLocalTime, DeliveredMessage deliveredMessage, double period) {
    	// get the difference between the activation date and when the user read it
        double readAndActivationDateDiff = dateDiff(deliveredMessage.getMessage().getActivationDate(), deliveredMessage.getReadingDate());    
        // find this difference in periods, if covers the delta between the activation date and the current time it means that this message should be repeated
        double readAndActivationDateDiffCoveredPeriod = Math.ceil(readAndActivationDateDiff/period)*period;
        // get the current local time
        double nowAndActivationDateDiff = dateDiff(userLocalTime, deliveredMessage.getMessage().getActivationDate());        
        // if the covered period is less than the today delta it means the message should be repeated
        boolean repeatMessage = (readAndActivationDateDiffCoveredPeriod < nowAndActivationDateDiff);
    	
    	return repeatMessage;
		}

	/**
	 * Absolute difference in fractional days, so argument order does not matter; 36 hours give
	 * 1.5.
	 */
	private double dateDiff(Date startDate, Date endDate) {
    	double oneDay = 1000 * 60 * 60 * 24; 
		double diff = (Math.abs(startDate.getTime() - endDate.getTime())) / (oneDay);
		return diff;
	}
	
	
    /**
     * Finds the latest repeat of the activation date that lies before now, stepping whole calendar
     * months. It then returns true when the read happened on or before that repeat, meaning the
     * record belongs to an earlier window.
     */
    private boolean shouldRepeatMonthlyMessage(Date userLocalTime, DeliveredMessage deliveredMessage, double period) {
        // set the activation date as initially configured
        Date activationDate = deliveredMessage.getMessage().getActivationDate();
        
        // get the reading date of the message
        Date readingDate = deliveredMessage.getReadingDate();

        // The cast applies to period before dividing: 60.0 gives 60 / 30 = 2 months.
        int numOfMonths = (int) period / 30;
        boolean isMessageStillRead = true;
        
        // Initialize the calendars according to the activation date, the reading date and the today date
        Calendar closestActivationDateToCurrentTime = GregorianCalendar.getInstance();
        closestActivationDateToCurrentTime.setTime(activationDate);
        Calendar userNowCal = GregorianCalendar.getInstance();
        userNowCal.setTime(userLocalTime);
        Calendar readingDateCal = GregorianCalendar.getInstance();
        readingDateCal.setTime(readingDate);

        // Initiate the iteration until the last which is before todays date
        int numOfPeriods = 0;
        
        // checks whether the initial activation date is before the user local time, if it is not, no reason to calculate...
        if (closestActivationDateToCurrentTime.after(userNowCal)) {
            LogWrapper.debug("initial activation date is afer user local time now, therefore no need to calculate, return the message was not read and should be repeated");
            isMessageStillRead = false;
            return !isMessageStillRead;            
        }

        // Example: monthly from Jan 10 with now Mar 15. Feb 10 and Mar 10 are before now and Apr
        // 10 is not, so the loop ends at 3 periods and the step back lands on Mar 10.
        while (closestActivationDateToCurrentTime.before(userNowCal) && isMessageStillRead) {
            numOfPeriods++;
            closestActivationDateToCurrentTime.setTime(activationDate);
            closestActivationDateToCurrentTime.add(Calendar.MONTH, numOfMonths*numOfPeriods);            
        }

        closestActivationDateToCurrentTime.setTime(activationDate);
        closestActivationDateToCurrentTime.add(Calendar.MONTH, numOfMonths*(numOfPeriods-1));
        
        LogWrapper.debug("original activation time is :" + activationDate + " with the repeating period of every : " +numOfMonths + " months");
        LogWrapper.debug("the user local time is :" + userNowCal.getTime()  + " therefore the closest relevant activation time is: " +closestActivationDateToCurrentTime.getTime());
        
        // check if it was read in the correct repeating period
        isMessageStillRead = readingDateCal.after(closestActivationDateToCurrentTime);            

        LogWrapper.debug("since the agent has read the message at " + readingDate+" the decision whether he should read the message again is: " +!isMessageStillRead);    
        
        
        return !isMessageStillRead;
    }

}
