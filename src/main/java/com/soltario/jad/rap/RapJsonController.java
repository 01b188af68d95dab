/*
 * Answers authorization, supervisor, expert and peer queries for JSON clients. The
 * MultiActionController base dispatches each request to a handler method, binding request
 * parameters onto the command object where a handler declares one. Every handler follows the same
 * steps: it logs a debug line, creates a model for the "jsonView" view, asks one injected
 * provider, and stores the answer under a fixed key. If the provider throws, the exception message
 * is stored under "error" and the key for the answer is left out. The four providers are set
 * through the setters and must be in place before any handler that uses them is called.
 */
package com.soltario.jad.rap;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.commands.GetGroupSkillsCommand;
import com.soltario.jad.rap.commands.IsPeerCommand;
import com.soltario.jad.rap.commands.IsPermittedCommand;
import com.soltario.jad.rap.commands.IsPrivilegedCommand;
import com.soltario.jad.rap.commands.IsUserInRoleCommand;
import com.soltario.jad.rap.provider.Authorization;
import com.soltario.jad.rap.provider.ExpertsInfoProvider;
import com.soltario.jad.rap.provider.PeersInfoProvider;
import com.soltario.jad.rap.provider.UsersManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

/**
 * This controller serves as an endpoint for Rap sever HTTP JSON requests.
 *
 */
public class RapJsonController extends MultiActionController 
{
	/**
	 * Model key for single yes/no answers; clients read this key or "error", never both, because a
	 * throwing provider skips the addObject call.
	 */
	private static final String RESULT = "result";
	/**
	 * Model key for the exception message. Failures return a normal view rather than an HTTP
	 * error.
	 */
	private static final String ERROR = "error";
	/**
	 * Logical view name that the view resolver maps to the JSON renderer.
	 */
	private static final String JSON_VIEW = "jsonView";
	/**
	 * transient excludes the injected collaborators from Java serialization of the controller.
	 */
	protected transient Authorization authorization;
	/**
	 * Backs the supervisor and group queries, despite its type name.
	 */
	protected transient UsersManager supersInfoProvider;
	protected transient ExpertsInfoProvider expertsInfoProvider;
	protected transient PeersInfoProvider peersInfoProvider;
	
	public Authorization getAuthorization() {
		return authorization;
	}

	public void setAuthorization(Authorization authorization) {
		this.authorization = authorization;
	}

	public ModelAndView isPrivileged(HttpServletRequest request,
									HttpServletResponse response, 
									IsPrivilegedCommand command) throws Exception {
		LogWrapper.debug("RapJsonController.isPrivileged() for " + command.getPrivilege());	
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			// The privilege comes from the "privilege" request parameter bound onto the command.
			modelAndView.addObject(RESULT, Boolean.valueOf(authorization.isPrivileged(command.getPrivilege())));
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}

	public ModelAndView isPermitted(HttpServletRequest request,
									HttpServletResponse response, 
									IsPermittedCommand command) throws Exception {
		LogWrapper.debug("RapJsonController.isPermitted() for " + command.getPrivilege());	
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			// getPermissionType yields ENABLED only for a "permission" value of "enabled" in any
			// letter case, and otherwise null; both the privilege and that type are passed on.
			modelAndView.addObject(RESULT, Boolean.valueOf(authorization.isPermitted(command.getPrivilege(), command.getPermissionType())));
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}

	public ModelAndView isUserInRole(HttpServletRequest request,
									 HttpServletResponse response, 
									 IsUserInRoleCommand command) throws Exception {
		LogWrapper.debug("RapJsonController.isUserInRole() ");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			// Unlike the other handlers, it hands the raw request to the provider so the provider
			// can check the caller's role.
			modelAndView.addObject(RESULT, Boolean.valueOf(authorization.isUserInRole(request, command.getRole())));
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}

	public ModelAndView getRoles(HttpServletRequest request, HttpServletResponse response) throws Exception {
		LogWrapper.debug("RapJsonController.getRoles() ");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			modelAndView.addObject("roles", authorization.getRoles());
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}
	
	public ModelAndView getSupervisorsForUser(HttpServletRequest request, HttpServletResponse response) throws Exception {
		LogWrapper.debug("RapJsonController.getSupervisorsForUser() ");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			// No command is bound; which user the supervisors belong to is decided by the provider
			// alone.
			modelAndView.addObject("supervisors", supersInfoProvider.getSupervisorsForUser());
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}
	
	public ModelAndView getSupervisorForUser(HttpServletRequest request, HttpServletResponse response) throws Exception {
		LogWrapper.debug("RapJsonController.getSupervisorForUser() ");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			modelAndView.addObject("supervisor", supersInfoProvider.getSupervisorForUser());
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}
	
	public ModelAndView isUserSupervisor(HttpServletRequest request, HttpServletResponse response) throws Exception {
		LogWrapper.debug("RapJsonController.isUserSupervisor() ");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			// The provider's answer is stored as returned, without the Boolean.valueOf boxing used
			// by the authorization handlers.
			modelAndView.addObject(RESULT, supersInfoProvider.isUserSupervisor());
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}
	
	public ModelAndView getGroups(HttpServletRequest request, HttpServletResponse response) throws Exception {
		LogWrapper.debug("RapJsonController.getGroups() ");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			// Uses the same "groups" key as getExpertsGroupsNames and getPeersGroupsNames, so
			// clients tell them apart only by the handler they called.
			modelAndView.addObject("groups", supersInfoProvider.getUserGroups());
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}
	
	public ModelAndView getExpertsGroupsNames(HttpServletRequest request, HttpServletResponse response) throws Exception {
		LogWrapper.debug("RapJsonController.getExpertsGroupsNames() ");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			modelAndView.addObject("groups", expertsInfoProvider.getExpertsGroupsNames());
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}
 
	public ModelAndView getExpertsNames(HttpServletRequest request, HttpServletResponse response) throws Exception {
		LogWrapper.debug("RapJsonController.getExpertsNames() ");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			modelAndView.addObject("experts", expertsInfoProvider.getExpertsNames());
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}
	
	public ModelAndView getGroupSkills(HttpServletRequest request, 
									   HttpServletResponse response, 
									   GetGroupSkillsCommand command) throws Exception {
		LogWrapper.debug("RapJsonController.getGroupSkills() ");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			// The group name comes from the bound command; if the request has no such parameter,
			// the command's value is passed on unset.
			modelAndView.addObject("skills", expertsInfoProvider.getGroupSkills(command.getGroup()));
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}
	
	public ModelAndView getUserSkills(HttpServletRequest request, HttpServletResponse response)  throws Exception{
		LogWrapper.debug("RapJsonController.getUserSkills() ");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			modelAndView.addObject("skills", expertsInfoProvider.getUserSkills());
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}
	public ModelAndView isUserExpert(HttpServletRequest request, 
			 						 HttpServletResponse response, 
			 						 IsUserInRoleCommand command) throws Exception {
		LogWrapper.debug("RapJsonController.isUserExpert() ");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			// The bound command is not read; the answer depends only on the expert provider.
			modelAndView.addObject(RESULT, expertsInfoProvider.isUserExpert());
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}
	
	public ModelAndView getPeersGroupsNames(HttpServletRequest request, HttpServletResponse response) throws Exception {
		LogWrapper.debug("RapJsonController.getPeersGroupsNames() ");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			modelAndView.addObject("groups", peersInfoProvider.getPeersGroupsNames());
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}

	public ModelAndView peers(HttpServletRequest request, 
			 				      HttpServletResponse response, 
			 			      IsPeerCommand command) throws Exception {
		LogWrapper.debug("RapJsonController.isUserExpert() ");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		try {
			// The "peer" request parameter, bound onto IsPeerCommand, is passed to the peer
			// provider, and its answer goes under "result". For example, a request with peer set
			// to a name gives {"result": answer}, or {"error": message} if the provider throws.
			modelAndView.addObject(RESULT, peersInfoProvider.peers(command.getPeer()));
		}catch(Exception e) {
			modelAndView.addObject(ERROR, e.getMessage());
		}
		return modelAndView;
	}

	
	public UsersManager getSupersInfoProvider() {
		return supersInfoProvider;
	}

	/**
	 * Injection point for the provider used by the supervisor and group handlers. Leaving it unset
	 * makes those handlers report the resulting exception under "error".
	 */
	public void setSupersInfoProvider(UsersManager supersInfoProvider) {
		this.supersInfoProvider = supersInfoProvider;
	}

	public ExpertsInfoProvider getExpertsInfoProvider() {
		return expertsInfoProvider;
	}

	/**
	 * Injection point for the provider used by the expert and skill handlers.
	 */
	public void setExpertsInfoProvider(ExpertsInfoProvider expertsInfoProvider) {
		this.expertsInfoProvider = expertsInfoProvider;
	}

	public PeersInfoProvider getPeersInfoProvider() {
		return peersInfoProvider;
	}

	/**
	 * Injection point for the provider used by getPeersGroupsNames and peers.
	 */
	public void setPeersInfoProvider(PeersInfoProvider peersInfoProvider) {
		this.peersInfoProvider = peersInfoProvider;
	}
	
}
