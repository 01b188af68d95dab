/*
 * Extends the task manager's JSON controller with supervisor actions: loading one agent's tasks,
 * reassigning a task to another agent, adding a JSON-described task to a group, and adding a task
 * to an agent followed by a notification to the supervisor. Task storage and lookup go through the
 * inherited taskManagerHandler. Group work and notifications go through the injected
 * SupervisorManager, which must be set before addToGroup or add runs. Missing input yields an
 * empty view rather than an error. Reassignment and group-addition failures are logged and not
 * rethrown.
 */
package com.soltario.jad.supervisor.web;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.supervisor.SupervisorErrors;
import com.soltario.jad.supervisor.model.interfaces.SupervisorManager;
import com.soltario.jad.taskmanager.AddTaskCommand;
import com.soltario.jad.taskmanager.AddTaskToGroupCommand;
import com.soltario.jad.taskmanager.LoadTasksCommand;
import com.soltario.jad.taskmanager.ReassignTaskCommand;
import com.soltario.jad.taskmanager.TaskManagerJsonController;
import com.soltario.jad.taskmanager.TaskStatus;
import com.soltario.jad.taskmanager.TasksViewMode;
import com.soltario.jad.taskmanager.entities.AgentTask;
import com.soltario.jad.taskmanager.exceptions.TaskReassignmentException;
import com.sdicons.json.mapper.JSONMapper;
import com.sdicons.json.parser.JSONParser;

import java.io.StringReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class SupervisorTaskViewJsonController extends TaskManagerJsonController
{

   /**
    * manager for the Supervisor
    */
   private SupervisorManager supervisorMgr;

   /**
    * Sets the supervisor manager
    * 
    * @param supervisorMgr
    */
   public void setSupervisorMgr(SupervisorManager supervisorMgr)
   {
      this.supervisorMgr = supervisorMgr;
   }

   /**
    * loads supervised tasks wheres the supervisor controls an agent on whom task is executed
    */
   @Override
   public ModelAndView load(HttpServletRequest request, HttpServletResponse response, LoadTasksCommand command) throws Exception
   {

      ModelAndView mav;

      String agentName = command.getAgentName();

      // A null or empty agent name returns the JSON view with no model entries, and no tasks are
      // loaded.
      if (agentName == null || agentName.equals(""))
      {
         mav = new ModelAndView("jsonView");
      }
      else
      {
         LogWrapper.debug("SupervisorTaskViewJsonController.load() agent name: " + command.getAgentName() + ", taskStatus: "
               + command.getTaskStatus() + ", GMT Offset: " + command.getAgentGMTOffset());
         
         // The filter stays null when the command names no status. Otherwise it is a set holding
         // exactly the one requested status.
         Set<TaskStatus> filter = null;
         
         TaskStatus taskStatus = command.getTaskStatus();
         if(taskStatus != null){
        	 filter = new HashSet<TaskStatus>();
        	 filter.add(taskStatus);
         }         
             
         List<AgentTask> allTasks = taskManagerHandler.loadAgentTasks(command.getAgentName(),                 
        		 filter,
                 command.getAgentGMTOffset(),
                 TasksViewMode.PERSONAL);
                  
         // generateModelAndView is inherited from TaskManagerJsonController and wraps the task
         // list for the JSON response.
         mav = generateModelAndView(allTasks);
      }
      return mav;

   }
   
   /**
    * Reassigns the task with the given Task ID
    * 
    * @param response
    * @param request
    * @param command
    * @throws Exception
    */
   public ModelAndView reassignTask(HttpServletRequest request, HttpServletResponse response, ReassignTaskCommand command) throws Exception
   {

      ModelAndView mav;
      String toAgentName = command.getAgentName();
      String strTaskId = command.getTaskId();

      // A missing target agent or a null task ID skips reassignment and returns an empty
      // ModelAndView.
      if (toAgentName == null || toAgentName.equals("") || strTaskId == null)
      {
         mav = new ModelAndView();
      }
      else
      {
         LogWrapper.debug("SupervisorTaskViewJsonController.reassignTask() agent name: " + command.getAgentName() + ", taskID: " + command.getTaskId());
         // Long.decode accepts decimal, hex with 0x or #, and octal with a leading zero: "0x10"
         // gives 16 and "010" gives 8. A non-numeric ID throws NumberFormatException, which is not
         // caught in this method.
         Long longTaskId = Long.decode(strTaskId);
         try
         {
            taskManagerHandler.reassignTaskBySupervisor(longTaskId, toAgentName);
         }
         catch (TaskReassignmentException tre)
         {
            // Only TaskReassignmentException is absorbed here. After logging it with the target
            // agent name, the method returns the same empty view it returns on success.
            LogWrapper.error(SupervisorErrors.REASSINGNMENT_FAILURE.getErrorCode(), tre, new Object[]{toAgentName});
            
            // Task cannot be reassigned - log and continue
            
            
         }
         
         mav = new ModelAndView();
      }
      return mav;

   } // public ModelAndView reassignTask(HttpServletRequest request, HttpServletResponse response, ReassignTaskCommand command) throws Exception {
   
   /***
   * Adds a task to solely one target group
   * @param response
   * @param request
   */
   public void addToGroup(HttpServletRequest request, HttpServletResponse response, AddTaskToGroupCommand command)
   {
      // Every exception from parsing through the manager call is caught here, logged with the
      // target group, and turned into an HTTP 500 status. On success the method sets no status and
      // writes no body.
      try
      {
    	 String json = command.getAgentTask();
    	 String group = command.getTargetGroup();
    	  
         LogWrapper.debug("SupervisorTaskViewJsonController.addToGroup() group: " + group + ", task: " + json);   

         // The task arrives as a JSON string and is parsed, then mapped onto AgentTask. A null or
         // malformed string throws and ends in the catch below.
         JSONParser parser = new JSONParser(new StringReader(json));
         AgentTask agentTask = (AgentTask)JSONMapper.toJava(parser.nextValue(), AgentTask.class);
         
         // A NotAllTasksCreatedException from the manager is handled the same way as any other
         // failure: it becomes a 500 response.
         supervisorMgr.addTaskToGroup(agentTask, group);

      }
      catch(Exception e)
      {
    	  LogWrapper.error(SupervisorErrors.ADD_TASK_TO_GROUP_FAILURE.getErrorCode(), e, new Object[]{command.getTargetGroup()});
    	  response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
         
   }
   
   @Override
   public void add(HttpServletRequest request, HttpServletResponse response, AddTaskCommand command) throws Exception{
	   // The task is stored first through the inherited addTaskToAgent, and only its returned ID
	   // is passed on for the supervisor notification. If storing throws, no message is published.
	   Long taskID = addTaskToAgent(request,command);
	   supervisorMgr.publishMessageToTheSupervisorOnTaskAddition(taskID); 
   }
   
}//public class SupervisorTaskViewJsonController extends TaskManagerJsonController
