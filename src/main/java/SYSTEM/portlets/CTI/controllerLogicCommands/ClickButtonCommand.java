/*
 * Holds the values of a button click command read from one request: setValues copies the
 * operation, dn, channel and location parameters into fields through the setters, and the getters
 * hand them back. A parameter absent from the request leaves its field null, and each call
 * replaces all four fields, so no value carries over from an earlier request.
 */
package SYSTEM.portlets.CTI.controllerLogicCommands;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class ClickButtonCommand extends AbstractCommand implements CTIControllerLogicCommand, Serializable {
	private static final long serialVersionUID = 1L;

	protected String operation;
	protected String dialedNum;
	protected String channel;

	protected String location;

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getDialedNum() {
		return dialedNum;
	}

	public void setDialedNum(String dialedNum) {
		this.dialedNum = dialedNum;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	public void setValues(HttpServletRequest req) {
		String operation = req.getParameter("operation");
		String dialedNum = req.getParameter("dn");
		String channel = req.getParameter("channel");
		String location = req.getParameter("location");

		setOperation(operation);
		setDialedNum(dialedNum);
		setChannel(channel);
		setLocation(location);
	}
}
