/*
 * Stand-in for the connector to the ActiveBPEL process server, not the real product: a task handed to the
 * BPM layer becomes a human task of the in-memory AeB4PTaskServer.
 */
package org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl;

import java.util.Map;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;

import com.soltario.jad.bpm.BPMConnector;
import com.soltario.jad.bpm.BPMTask;
import com.soltario.jad.bpm.BPMTaskConstant.TaskDataKeys;

/**
 * Creates a task "bpmTask" whose input holds the task's fields, for the group it is assigned to,
 * reserved for the assigned user if there is one.
 */
public class AeB4PBPMConnector implements BPMConnector
{
	public boolean addTask(BPMTask task)
	{
		Map<String, String> data = task.getBPMAuditParams();
		OMFactory factory = OMAbstractFactory.getOMFactory();
		OMElement input = factory.createOMElement("bpmTask", (OMNamespace) null);
		for (Map.Entry<String, String> field : data.entrySet())
			factory.createOMElement(field.getKey(), (OMNamespace) null, input).setText(field.getValue());
		String group = data.get(TaskDataKeys.ASSIGNEE_ROLE);
		String id = AeB4PTaskServer.createTask("bpmTask", data.get(TaskDataKeys.TITLE), input.toString(),
				group == null ? new String[0] : new String[] { group });
		String user = data.get(TaskDataKeys.ASSIGNEE_USER);
		if (user != null)
		{
			try
			{
				AeB4PTaskServer.delegate(id, user, null);
			}
			catch (Exception e)
			{
				return false;
			}
		}
		return true;
	}
}
