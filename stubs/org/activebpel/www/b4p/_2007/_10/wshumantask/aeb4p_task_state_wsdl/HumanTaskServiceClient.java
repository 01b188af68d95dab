/*
 * Stand-in for the SOAP client of the generated ActiveBPEL human-task stubs, not the real product: it
 * answers from AeB4PTaskServer instead of sending SOAP messages.
 */
package org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl;

import java.util.Iterator;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.async.Callback;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.context.OperationContext;
import org.apache.axis2.transport.http.HTTPConstants;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.apache.axis2.wsdl.WSDLConstants;

/**
 * The service client of the stand-in stubs: the caller is the user of the basic authenticator set on its
 * options; the response of the last call that has a message body is kept as the last operation context;
 * setOutput (sendRobust) and addAttachment (an out-in operation client) go to the server.
 */
class HumanTaskServiceClient extends ServiceClient
{
	/** Namespace of the WS-HumanTask API messages. */
	static final String NS = "http://www.example.org/WS-HT/api/xsd";

	private OperationContext lastOperationContext;

	/**
	 * A client on an empty Axis2 configuration, since no message is sent.
	 */
	HumanTaskServiceClient() throws AxisFault
	{
		super(ConfigurationContextFactory.createEmptyConfigurationContext(), null);
	}

	/**
	 * The user the calls are made as.
	 */
	String getUser()
	{
		Object authenticator = getOptions().getProperty(HTTPConstants.AUTHENTICATE);
		return authenticator instanceof HttpTransportProperties.Authenticator ? ((HttpTransportProperties.Authenticator) authenticator).getUsername() : null;
	}

	/**
	 * Keeps the given element as the body of the incoming message of the last operation.
	 */
	void respond(OMElement body) throws AxisFault
	{
		SOAPFactory factory = OMAbstractFactory.getSOAP12Factory();
		SOAPEnvelope envelope = factory.getDefaultEnvelope();
		envelope.getBody().addChild(body);
		MessageContext in = new MessageContext();
		in.setEnvelope(envelope);
		OperationContext operationContext = new OperationContext();
		operationContext.getMessageContexts().put(WSDLConstants.MESSAGE_LABEL_IN_VALUE, in);
		lastOperationContext = operationContext;
	}

	public OperationContext getLastOperationContext()
	{
		return lastOperationContext;
	}

	/**
	 * setOutput: the identifier and the element inside taskData.
	 */
	public void sendRobust(OMElement request) throws AxisFault
	{
		String id = child(request, "identifier").getText().trim();
		OMElement output = child(request, "taskData").getFirstElement();
		AeB4PTaskServer.setOutput(id, getUser(), output == null ? null : output.toString());
	}

	/**
	 * An operation client that adds each attachment of its message to the task the message's
	 * addAttachmentRequest names.
	 */
	public OperationClient createClient(QName operation) throws AxisFault
	{
		return new OperationClient(getAxisService().getOperation(operation), getServiceContext(), getOptions())
		{
			private MessageContext out;

			public void addMessageContext(MessageContext messageContext)
			{
				out = messageContext;
			}

			public MessageContext getMessageContext(String label)
			{
				return WSDLConstants.MESSAGE_LABEL_OUT_VALUE.equals(label) ? out : null;
			}

			public void setCallback(Callback callback)
			{
			}

			public void executeImpl(boolean block) throws AxisFault
			{
				String id = child(out.getEnvelope().getBody().getFirstElement(), "identifier").getText().trim();
				for (String name : out.getAttachmentMap().getAllContentIDs())
					AeB4PTaskServer.addAttachment(id, getUser(), name);
			}
		};
	}

	/**
	 * The first child element of the given local name.
	 */
	static OMElement child(OMElement element, String localName) throws AxisFault
	{
		for (Iterator<?> it = element.getChildElements(); it.hasNext();)
		{
			OMElement child = (OMElement) it.next();
			if (child.getLocalName().equals(localName))
				return child;
		}
		throw new AxisFault("Missing " + localName + " in " + element.getLocalName());
	}
}
