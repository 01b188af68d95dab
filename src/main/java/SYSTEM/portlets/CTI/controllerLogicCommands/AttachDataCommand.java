package SYSTEM.portlets.CTI.controllerLogicCommands;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * Marks CTI command attachData for later processing by controller logic: the operation
 * ("attachData" or "deleteAttachData"), the key and value of the attached data, and the optional
 * id of the call it belongs to.
 */
public class AttachDataCommand extends AbstractCommand implements CTIControllerLogicCommand, Serializable {

	private static final long serialVersionUID = 1L;

	protected String operation;
	protected String key;
	protected String value;
	protected String id;

	@Override
	public void setValues(HttpServletRequest req) {
		// Any parameter missing from the request leaves its field null.
		setOperation(req.getParameter("operation"));
		setKey(req.getParameter("key"));
		setValue(req.getParameter("value"));
		setId(req.getParameter("id"));
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
