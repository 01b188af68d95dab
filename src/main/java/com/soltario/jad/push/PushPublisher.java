/*
 * Publishes push messages to a JMS topic, keeping one publisher object in each HTTP session under
 * PUSH_PUBLISHER. The static helpers get or create that object through getPublisher and then call
 * its instance methods. startConnection opens the connection on first use, reading JNDI names from
 * Spring beans, and stop closes it when the object is unbound from its session. An object built by
 * the private constructor starts inactive: publishMessage queues each message and sends only a
 * renew notice until stopAccumulating flushes the queue. After that, messages are published
 * directly, with one reconnect attempt if a publish fails.
 */
package com.soltario.jad.push;

import com.soltario.jad.JadConstants;
import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.json.JSONObject;
import org.springframework.context.ApplicationContext;

public class PushPublisher implements JadConstants, PushErrors, HttpSessionBindingListener, HttpSessionListener, Serializable {

	private static final long serialVersionUID = 1L;
	public static final String PUSH_PUBLISHER = "___JAD_PUSH_PUBLISHER___";
	
	/**
	 * JMS handles are transient, so a deserialized publisher holds none, and getPublisher replaces
	 * it because tcon is null.
	 */
	transient TopicConnection tcon;
	transient TopicSession tsession;
	transient TopicPublisher tpub;
	transient Topic topic;
	transient Context ctx;
	
	transient TopicConnectionFactory tconFactory;
	
	/**
	 * True between a successful startConnection and stop; readObject also forces it false.
	 */
	transient boolean started = false;
	
	/**
	 * False means publishMessage queues messages instead of publishing them; only the public
	 * constructor and stopAccumulating set it true, and a deserialized object comes back false.
	 */
	transient boolean active = false;
	
	/**
	 * Each successful startConnection replaces this with a new empty list, so anything queued
	 * before a reconnect is discarded; it is null until the first start.
	 */
	transient List<ObjectMessage> messages;
	transient int retries = 0;
	
	/**
	 * Once retries reaches this value, publishMessage logs and drops messages until a fresh start
	 * resets the count.
	 */
	private static final int MAX_RETRIES = 1;
	
	/**
	 * Uses the given naming context for lookups and starts active, so messages are published at
	 * once instead of queued.
	 */
	public PushPublisher(Context context)
	{
		ctx = context;
		active = true;
	}
	
	/**
	 * Leaves ctx null, so startConnection creates an InitialContext, and leaves active false, so
	 * messages accumulate.
	 */
	private PushPublisher()
	{
		
	}
	
	public static PushPublisher getPublisher(HttpSession session)
	{
		// Replacing an existing attribute value makes the container call valueUnbound on the old
		// object, which stops it.
		PushPublisher retVal = (PushPublisher) session.getAttribute(PUSH_PUBLISHER);
		if (retVal == null || retVal.tcon == null)
		{
			retVal = new PushPublisher();
			session.setAttribute(PUSH_PUBLISHER, retVal);
		}
		
		return retVal;
	}
	
	public static void start(HttpSession session) throws Exception
	{
		// getPublisher may return a new unstarted object; startConnection opens a connection on
		// whichever object comes back.
		getPublisher(session).startConnection();
	}
	
	public static void stopAccumulating(HttpSession session) throws Exception
	{
		getPublisher(session).stopAccumulating();
	}
		
	public synchronized void stopAccumulating() throws Exception
	{
		LogWrapper.debug("inside stopAccumulating,active:" + active);
		// Already publishing directly, so there is nothing to flush.
		if (active)
		{
			return;
		}
		
		if (!started)
		{
			startConnection();
		}
		
		LogWrapper.debug("messages.size:" + messages.size());
		for (Iterator<ObjectMessage> iterator = messages.iterator(); iterator.hasNext();)
		{
			ObjectMessage objectMessage = iterator.next();
			PushMessage msg = (PushMessage)objectMessage.getObject();
			LogWrapper.debug("The accumulated message is:" + msg.toString());
			// Sent non-persistent at default priority with a 30000 ms time-to-live, the same
			// settings publishMessage uses.
			tpub.publish(objectMessage, DeliveryMode.NON_PERSISTENT , javax.jms.Message.DEFAULT_PRIORITY , 30000L);
		}
		LogWrapper.debug("Accomulator stopped successfully, set active flag to true");
		// Set only after every queued message has been published; the list is never cleared, so if
		// one publish throws, a later call republishes the whole list from the start.
		active = true;
	}
	
	private void startConnection() throws Exception
	{
		LogWrapper.debug("PushPublisher.start()");
		
		if (ctx == null)
		{
			ctx = new InitialContext();
		}
		
		ApplicationContext applicationContext = ServletContextHolder.getApplicationContext();
		// jmsFactoryJndiName names the connection factory here, and topicJndiName names the topic
		// below.
		String jndiName = (String) applicationContext.getBean("jmsFactoryJndiName");
		tconFactory = (TopicConnectionFactory) ctx.lookup(jndiName);
		tcon = tconFactory.createTopicConnection();
		try
		{
			tsession = tcon.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			
			jndiName = (String) applicationContext.getBean("topicJndiName");
			topic = (Topic) ctx.lookup(jndiName);
			
			tpub = tsession.createPublisher(topic);
			tcon.start();
		}
		catch (Exception e)
		{
			// Closing the connection also releases any session or publisher already created, then
			// the original exception is rethrown with started still false.
			try
			{
				tcon.close();
			}
			catch (JMSException ce)
			{
				LogWrapper.debug("closing the connection failed: " + ce);
			}
			throw e;
		}
		// Reached only on success, so a failed start leaves the object unstarted and its previous
		// list untouched.
		messages = new ArrayList<ObjectMessage>();
		started = true;
	}
	
	public static void stop(HttpSession session) throws Exception
	{
		// Setting null removes the attribute, which triggers valueUnbound and therefore the
		// instance stop.
		session.setAttribute(PUSH_PUBLISHER, null);
	}
	
	public void stop() throws Exception
	{		
		// Nested finally blocks make every later close run, and started become false, even if an
		// earlier close throws; ctx is cleared so the next start builds a new InitialContext.
		if (started)
		{
			try
			{
				tpub.close();
				tsession.close();
			}
			finally
			{
				try
				{
					tcon.close();
				}
				finally
				{
					started = false;
					try
					{
						ctx.close();
					}
					finally
					{
						ctx = null;
					}
				}
			}
		}
	}
	
	public static void publishMessage(HttpSession session, String destination, String keyword, Serializable data) throws Exception
	{
		getPublisher(session).publishMessage(destination, keyword, data);
	}
	
	public synchronized void publishMessage(String destination, String keyword, Serializable data) throws Exception
	{
		if (!started)
		{
			startConnection();
			retries = 0;
		}
		
		// For example "abc!42" becomes "abc"; a '!' at index 0, or no '!', keeps the whole string.
		int pos = destination.indexOf('!');
		String destinationId = destination;
		if (pos > 0)
		{
			// keep only the part before the '!'
			destinationId = destination.substring(0, pos);
		}

		ObjectMessage m = createMessage(destinationId, data, keyword);
		
		// A failed reconnect leaves started false, so the next message reconnects and resets
		// retries; only a failed publish on the new connection leaves it at MAX_RETRIES.
		if (retries >= MAX_RETRIES) {
			LogWrapper.fatal("PSH00008", new Object[0]);
			LogWrapper.fatal("PSH20003", new Object[]{keyword});
 			return;
 		}
 		
		if (active){
			LogWrapper.debug("publishing the message with keyword: "+ keyword);
			try {
				tpub.publish(m, DeliveryMode.NON_PERSISTENT , javax.jms.Message.DEFAULT_PRIORITY , 30000L);
			}
			catch (Exception e){
				LogWrapper.error("PSH20003", new Object[]{keyword, e});
				
 				// The publisher is torn down so startConnection can open a fresh connection; a
 				// failure to stop is only logged.
 				try {
 					LogWrapper.debug("send stop message to the push publisher");
 					stop();
 				}
 				catch (Exception es){
 					LogWrapper.error("PSH10009", es, new Object[0]);
 				}
 				
 				// If startConnection or the second publish throws, the exception leaves this
 				// method with the count still raised.
 				retries++;
				LogWrapper.debug("PushPublisher: try to start PushPublisher again");	
				startConnection();

				// The first message belonged to the closed session, so a new one is created on the
				// new session.
				m = createMessage(destinationId, data, keyword);
				LogWrapper.debug("PushPublisher: try to publish a message again");
				tpub.publish(m, DeliveryMode.NON_PERSISTENT , javax.jms.Message.DEFAULT_PRIORITY , 30000L);
				LogWrapper.debug("PushPublisher: succeed to publish a message again");
				retries = 0;
 			}
		}
		else{
			LogWrapper.debug("adding a message to the queue");
			// Queued for stopAccumulating, while a renew notice with the map message=new short
			// goes to the same destination at once.
			messages.add(m);
			Map<String,String> map = new HashMap<String,String>();
			map.put("message", "new short");
			ObjectMessage renewMessageObj = createMessage(destinationId, map, "renew");
			tpub.publish(renewMessageObj, DeliveryMode.NON_PERSISTENT , javax.jms.Message.DEFAULT_PRIORITY , 30000L);
		}
	}
	
	@SuppressWarnings("rawtypes")
	private ObjectMessage createMessage(String destinationId, Map data, String keyword) throws JMSException{
		PushMessage message = new PushMessage(keyword, data);
		return createJMSMessage(destinationId, message);
	}
	
	private ObjectMessage createMessage(String destinationId, Serializable data, String keyword) throws JMSException{
		PushMessage message;
		// JSONObject payloads go to the dedicated PushMessage constructor; everything else goes to
		// the Serializable one.
		if (data instanceof JSONObject) {
			message = new PushMessage(keyword, (JSONObject) data);
		} else {	
			message = new PushMessage(keyword,data);
		}
		return createJMSMessage(destinationId, message);
	}
	
	private ObjectMessage createJMSMessage(String destinationId, PushMessage message) throws JMSException{
		// Needs a started session, because tsession stays null until startConnection.
		ObjectMessage m = tsession.createObjectMessage();
		
		LogWrapper.debug("destinationId: " + destinationId);
		// PushSubscriber selectors compare JMSCorrelationID, so this value decides which
		// subscribers receive the message; the destination property carries the same id.
		m.setStringProperty("destination", destinationId);
		m.setJMSCorrelationID(destinationId);

		m.setObject(message);
		
		return m;
	}

	public void valueBound(HttpSessionBindingEvent event) {

	}

	/**
	 * Runs when the object is removed or replaced in its session or the session is invalidated;
	 * while connected it first sends a session_exp message addressed to the session id, then
	 * closes everything and logs any failure.
	 */
	public void valueUnbound(HttpSessionBindingEvent arg0) {

		try{
			if (started){
				publishMessage(arg0.getSession().getId(),"session_exp", "session_exp");
				LogWrapper.debug("send stop message to the push publisher");
			}
	
			stop();
		}
		catch(Exception ex)
		{
			LogWrapper.get(this).error(ex.getMessage(), ex);			
		}
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	
		in.defaultReadObject();

		// Transient fields come back at their defaults, so the object has no connection, and with
		// active false it would queue messages once restarted.
		started = false;
	}

	public void sessionCreated(HttpSessionEvent event) {

		try 
		{
			// A new session has no publisher yet, so it gets an inactive one with an open
			// connection; a failure is logged so session creation still proceeds.
			start(event.getSession());
		} catch (Exception ex) 
		{
			LogWrapper.error("PSH20001", ex, new Object[0]);
		} 			
	}

	public void sessionDestroyed(HttpSessionEvent event) {

	}
}
