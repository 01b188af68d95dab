/*
 * Receives push messages for one client from the JMS topic that PushPublisher writes to, filtering
 * with a selector on JMSCorrelationID. The constructor opens the connection and subscription at
 * once, and callers then poll with getObjectNoWait or getObject. exit closes everything and runs
 * when the object is unbound from an HTTP session. The closed flag lets receive calls that fail
 * during or after exit return null instead of throwing.
 */
package com.soltario.jad.push;

import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.logging.LogWrapper;

import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.springframework.context.ApplicationContext;

public class PushSubscriber implements PushErrors, HttpSessionBindingListener {

	TopicConnectionFactory tconFactory;
	TopicConnection tcon;
	TopicSession tsession;
	Topic topic;
	TopicSubscriber sub;
	static final String QUEUE = "javax.jms.exampleQueue";
	/**
	 * Session id without its '!' suffix; also the durable subscription name and the correlation id
	 * matched by the selector.
	 */
	String destination;
	boolean isDurableSubscriber;
	/**
	 * True until the constructor succeeds, and again from the moment exit starts.
	 */
	boolean closed = true;

	
	public PushSubscriber(String sessionId, String contextPath, String groupBasedSelector, String agentName) throws Exception
	{
		this(sessionId, contextPath, groupBasedSelector, agentName, false);
	}

	public PushSubscriber(String sessionId, String contextPath, String groupBasedSelector, String agentName, boolean isDurableSubscriber) throws Exception
	{
		// For example "abc!42" gives destination "abc", the same id PushPublisher sets as the
		// correlation ID.
		int pos = sessionId.indexOf('!');
		destination = sessionId;
		if (pos > 0)
		{
			// keep only the part before the '!'
			destination = sessionId.substring(0, pos);
		}
		
		this.isDurableSubscriber = isDurableSubscriber;
		Context ctx = null;
		try
		{
			ApplicationContext applicationContext = ServletContextHolder.getApplicationContext();
			String jndiName = (String) applicationContext.getBean("jmsFactoryJndiName");
			
			ctx = new InitialContext();
			tconFactory = (TopicConnectionFactory) ctx.lookup(jndiName);
			tcon = tconFactory.createTopicConnection();
			tsession = tcon.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
	
			jndiName = (String) applicationContext.getBean("topicJndiName");
			topic = (Topic) ctx.lookup(jndiName);
						
			// With destination abc and contextPath /app this reads (JMSCorrelationID = 'abc') OR
			// (JMSCorrelationID = 'ALL') OR (JMSCorrelationID = '/app').
			String selector = "(JMSCorrelationID = '" + escapeSelectorLiteral(destination) + "') OR (JMSCorrelationID = 'ALL') OR (JMSCorrelationID = '" + escapeSelectorLiteral(contextPath) + "')";
	      
			if (groupBasedSelector != null)
			{
				// Appended as given, with no separator or escaping, so the caller supplies its own
				// leading OR and quoting.
				selector += groupBasedSelector;
			}
	      
			if (agentName != null)
			{
				// Adds a clause matching correlation id agent_ followed by the name, such as
				// agent_x for name x.
				selector += " OR (JMSCorrelationID = '";
				selector += "agent_";
				selector += escapeSelectorLiteral(agentName);
				selector += "')";
			}
			
			if (isDurableSubscriber)
			{
				// The durable subscription is named after destination, and exit unsubscribes that
				// same name.
				sub = tsession.createDurableSubscriber(topic, destination, selector, false);
			}
			else
			{
				sub = tsession.createSubscriber(topic, selector, false);
			}
			tcon.start();
			
			closed = false;
			
			ctx.close();
			
			LogWrapper.debug("Create a new PushSubscriber for: " + sessionId + ", " + contextPath);
		}
		catch (Exception ex)
		{
			LogWrapper.error("PSH20002", ex, new Object[]{contextPath});
			// Closing the connection also closes its session and subscriber.
			if (tcon != null)
			{
				try
				{
					tcon.close();
				}
				catch (Exception e)
				{
					LogWrapper.warn("PushSubscriber failed to close TopicConnection", new Object[]{e});
				}
			}
			if (ctx != null)
			{
				try
				{
					ctx.close();
				}
				catch (Exception e)
				{
					LogWrapper.warn("PushSubscriber failed to close naming context", new Object[]{e});
				}
			}
			throw ex;
		}		
	}

	// Doubles single quotes so the value stays inside a selector string literal
	private static String escapeSelectorLiteral(String value)
	{
		// For example o'k becomes o''k; null passes through unchanged.
		return (value == null) ? null : value.replace("'", "''");
	}
	
	public Object getObjectNoWait() throws Exception
	{
		try
		{
			// Returns null at once when no message is waiting.
			ObjectMessage m = (ObjectMessage) sub.receiveNoWait();
			return (m == null) ? null : m.getObject();
		}
		catch (Exception ex)
		{
			if (closed)
				return null;
			
			throw ex;
		}
	}
	
	public Object getObject(long timeout) throws Exception
	{
		try
		{
			// Blocks up to timeout milliseconds; under JMS a timeout of 0 waits indefinitely, and
			// a null result means the wait ended without a message.
			ObjectMessage m = (ObjectMessage) sub.receive(timeout);
			if (!closed)
			{
				// Commit runs only for an open, transacted session; the session created here is
				// not transacted.
				if (tsession.getTransacted())
				{
					tsession.commit();
				}
			}
			
			return (m == null) ? null : m.getObject();
		}
		catch (Exception ex)
		{
			// A failure after exit has begun is treated as no message.
			if (closed)
				return null;
			
			throw ex;
		}		
	}
	
	public void exit() {

		try
		{
			if (!closed)
			{
				// Set first, so receive calls that fail on another thread during the closes return
				// null.
				closed = true;
				
				try
				{
					// JMS requires a durable subscriber to be closed before unsubscribe; each step
					// has its own try so the later closes still run.
					sub.close();
				}
				catch (Exception e)
				{
					LogWrapper.warn("PushSubscriber.exit() failed to close TopicSubscriber", new Object[]{e});
				}
				
				if (isDurableSubscriber)
				{
					try
					{
						tsession.unsubscribe(destination);
					}
					catch (Exception e)
					{
						LogWrapper.warn("PushSubscriber.exit() failed to unsubscribe", new Object[]{e});
					}
				}
				
				try
				{
					tsession.close();
				}
				catch (Exception e)
				{
					LogWrapper.warn("PushSubscriber.exit() failed to close TopicSession", new Object[]{e});
				}
				
				try
				{
					tcon.close();
				}
				catch (Exception e)
				{
					LogWrapper.warn("PushSubscriber.exit() failed to close TopicConnection", new Object[]{e});
				}
				
				LogWrapper.debug("Destroy a PushSubscriber for: " + destination);
			}
		}
		catch (Exception ex)
		{
			LogWrapper.error(ex);
		}
	}
	
	public void valueBound(HttpSessionBindingEvent arg0) {

	}

	public void valueUnbound(HttpSessionBindingEvent arg0) {

		// Removing this object from the session, or invalidating the session, releases the
		// subscriber's JMS resources.
		exit();
	}
		
}
