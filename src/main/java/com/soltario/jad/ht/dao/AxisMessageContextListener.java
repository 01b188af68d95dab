/*
 * Each time an envelope is attached to a message context, this Axis2 message context listener
 * serializes a clone of that envelope to standard output; attaching a service context does
 * nothing.
 */
package com.soltario.jad.ht.dao;

import java.io.ByteArrayOutputStream;

import javax.xml.stream.XMLStreamException;

import org.apache.axis2.context.MessageContext;
import org.apache.axis2.context.ServiceContext;
import org.apache.axis2.description.MessageContextListener;

public class AxisMessageContextListener implements MessageContextListener
{

	@Override
	public void attachServiceContextEvent(ServiceContext serviceContext, MessageContext messageContext)
	{

	}

	@Override
	public void attachEnvelopeEvent(MessageContext messageContext)
	{
		// Serialization errors are swallowed, so a failed dump never interrupts the message
		// exchange it is observing.
		try
		{

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// dumps a copy of the envelope to the console
			messageContext.getEnvelope().cloneOMElement().serialize(System.out);
		}
		catch (XMLStreamException e)
		{
		}

	}

}
