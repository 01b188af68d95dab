/*
 * Stand-in for the CTI gateway, not the real product: the console of the simulated switch, where a
 * try does what the far side of an agent's calls does: a customer calls, a dialled party answers,
 * is busy or hangs up; the telephony link goes down or up.
 */
package com.soltario.ctigateway.simulator;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * ?event=incomingCall&amp;extension=1001&amp;ani=5550100&amp;dnis=800 rings the extension and
 * answers the call id; ?event=release&amp;extension=1001 ends its call from the customer's side
 * (&amp;party=consult: the consulted party hangs up); ?event=answer&amp;extension=1001 (or
 * event=busy) is the answer (or refusal) of the party that the extension dials or consults;
 * ?event=telephonyDown (telephonyUp) takes the switch's telephony link down (up again).
 */
public class CTIGatewaySimulatorServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		CTIGatewaySimulator simulator = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext())
				.getBean(CTIGatewaySimulator.class);
		String event = request.getParameter("event");
		String extension = request.getParameter("extension");
		response.setContentType("text/plain");
		String answer;
		try
		{
			if ("incomingCall".equals(event))
			{
				response.getWriter().write(simulator.incomingCall(extension, request.getParameter("ani"), request.getParameter("dnis")));
			}
			else if ("release".equals(event))
			{
				simulator.remoteRelease(extension, "consult".equals(request.getParameter("party")));
				response.getWriter().write("released");
			}
			else if ("answer".equals(event) || "busy".equals(event))
			{
				simulator.remoteAnswer(extension, "busy".equals(event));
				response.getWriter().write(event);
			}
			else if (("telephonyDown".equals(event) || "telephonyUp".equals(event)) && extension == null)
			{
				simulator.telephonyLink("telephonyUp".equals(event));
				response.getWriter().write(event);
			}
			else if ((answer = simulator.media.raise(event, request)) != null)
			{
				response.getWriter().write(answer);
			}
			else if (SwitchVendor.console(simulator, event, extension, request.getParameter("operation")) != null)
			{
				response.getWriter().write(event);
			}
			else
			{
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, "event must be incomingCall, release, answer, busy, telephonyDown or telephonyUp");
			}
		}
		catch (Exception e)
		{
			response.sendError(HttpServletResponse.SC_CONFLICT, e.getMessage());
		}
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		doGet(request, response);
	}
}
