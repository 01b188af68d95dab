package com.soltario.jad.messaging.web;

import com.soltario.jad.messaging.data.Message;
import com.soltario.jad.messaging.data.RecipientType;
import com.soltario.jad.messaging.services.MessagingManagerImpl;
import com.soltario.jad.messaging.web.commands.DeleteMessageCommand;
import com.soltario.jad.messaging.web.commands.MarkMessageAsReadCommand;
import com.soltario.jad.messaging.web.commands.RequestFilteredMessagesListCommand;
import com.soltario.jad.messaging.web.commands.RequestMessagesListCommand;
import com.soltario.jad.messaging.web.commands.UpdateMessageCommand;
import com.soltario.jad.messaging.web.json.DateJsonValueProcessor;
import com.soltario.jad.messaging.web.json.RecipientJsonValueProcessor;
import com.soltario.logging.LogWrapper;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessorMatcher;
import net.sf.json.util.CycleDetectionStrategy;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;
import org.springframework.web.servlet.view.json.JsonWriterConfiguratorTemplateRegistry;
import org.springframework.web.servlet.view.json.writer.jsonlib.JsonlibJsonWriterConfiguratorTemplate;

/**
 * This Controller will get information for all the message operations from the client.
 * It is build with Spring MVC, with a MutliActionController
 *
 */
public class MessagingJsonController extends MultiActionController {

	
	/**
	 * The messages manager - will handle all the real actions
	 */
	private MessagingManagerImpl messagingManager;
	
	private static final String JSON_VIEW = "jsonView";

	public MessagingJsonController() {
	}

	public void setMessagingManager(MessagingManagerImpl messagingManager) {
		this.messagingManager = messagingManager;
	}
	
	/**
	 * private method to prepare the model and view which will be sent to the client and ecoded in JSON
	 * @param requestMessagesListCommand
	 * @return
	 */
	private ModelAndView prepareMessagesModelAndView(RequestMessagesListCommand requestMessagesListCommand) {
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		// The page is chosen by start, limit, sort and direction, but totalCount is the count of
		// all messages. Paging clients need the full count, not the page size.
		List<Message> messages = messagingManager.getMessagesCollection(requestMessagesListCommand.getStart(), requestMessagesListCommand.getLimit(), requestMessagesListCommand.getSort(), requestMessagesListCommand.getDir());
		modelAndView.addObject("totalCount", messagingManager.getMessagesCount());
		modelAndView.addObject("messages", messages);
		
		return modelAndView;
	}
	
	/**
	 * private method to prepare the model and view which will be sent to the client and ecoded in JSON
	 * @param requestFiteredMessagesListCommand
	 * @return
	 */
	private ModelAndView prepareUserMessagesModelAndView(RequestFilteredMessagesListCommand requestFiteredMessagesListCommand) {
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		Collection<Message> messages = messagingManager.getFiltredMessages(requestFiteredMessagesListCommand.getDestination(), requestFiteredMessagesListCommand.getUserGMTOffset());
		LogWrapper.debug("filtered messages list size " + messages.size());
		// No paging is done here, so totalCount is just the size of the filtered collection.
		modelAndView.addObject("totalCount", messages.size());
		modelAndView.addObject("messages", messages);
		return modelAndView;
	}

	public ModelAndView markMessageAsRead(HttpServletRequest request,
			HttpServletResponse response, MarkMessageAsReadCommand command) {
		// The reply carries no data; the empty JSON view only signals completion.
		this.messagingManager.markMessageAsRead(command.getReadMessageId(),command.getUserGMTOffset());
		//prepare the result
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		return modelAndView;
	}

	/**
	 * Get all of the groups
	 * @param request
	 * @param response
	 * @return
	 */
	public ModelAndView loadGroup(HttpServletRequest request, HttpServletResponse response) {
		LogWrapper.debug("loadGroup");
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		modelAndView.addObject("groups", GroupWrapper.wrapList(this.messagingManager.getGroups()));
		return modelAndView;
	}

	/**
	 * This method deletes a list of messages according to the request command
	 * @param request
	 * @param response
	 * @param command
	 * @return
	 * @throws Exception
	 */
	@Transactional
	public ModelAndView delete(HttpServletRequest request, HttpServletResponse response, DeleteMessageCommand command) throws Exception {
		LogWrapper.debug("MessagingJsonController.delete()");
		messagingManager.deleteMessages(command.getMessageIDs());
		// DeleteMessageCommand is passed as a RequestMessagesListCommand, so the reply is the
		// current page after the delete.
		return prepareMessagesModelAndView(command);
	}

	@Transactional
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response, RequestMessagesListCommand command) throws Exception {
		LogWrapper.debug("MessagingJsonController.load()");
		return prepareMessagesModelAndView(command);
	}

	@Transactional
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response, UpdateMessageCommand command) throws Exception {
		LogWrapper.debug("MessagingJsonController.update()");
		Message message = command.getMessage();
		// The recipient type may still be unset on the incoming message, because the ALL default
		// is applied later in addMessage. The group is attached before saving, so the stored
		// message and its push both carry it.
		if(RecipientType.GROUP.equals(message.getRecipientType())){
			this.messagingManager.assignMessageToGroup(message, command.getRecipient());
		}
		// A null id marks a new message; any other id updates the existing one.
		if (message.getId() == null) {
			messagingManager.addMessage(message);
		} else {
			messagingManager.updateMessage(message);
		}
		
		LogWrapper.debug("message.id = " + message.getId());
		return prepareMessagesModelAndView(command); 
	}

	@Transactional
	public ModelAndView loadUserMessages(HttpServletRequest request, HttpServletResponse response, RequestFilteredMessagesListCommand command) throws Exception {
		LogWrapper.debug("MessagingJsonController.loadUserMessages()");
		return prepareUserMessagesModelAndView(command);
	}
	
	/**
	 * function which will handle the correct view of all the values retrieved
	 */
	@Override
	protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {
		// The custom writer is registered with this request's registry, so JSON views rendered for
		// the request use its config.
		JsonWriterConfiguratorTemplateRegistry registry = JsonWriterConfiguratorTemplateRegistry.load(request);
		registry.registerConfiguratorTemplate(new JsonWriter());
	}

	private static class JsonWriter extends JsonlibJsonWriterConfiguratorTemplate {

		@Override
		public JsonConfig getJsonConfig() {
			JsonConfig jsonConfig = new JsonConfig();
			// to prevent the default behavior of overriding according to json path
			jsonConfig.setJsonValueProcessorMatcher(new JsonValueProcessorMatcher() {
				// Returns a key only when the exact class is registered. Otherwise it returns
				// null, so no type-based processor applies.
				public Object getMatch(Class target, Set set) {
					if (target != null && set != null && set.contains(target)) {
						return target;
					}
					return null;
				}
			});
			// With LENIENT, a cyclic reference is left out instead of making serialization throw.
			jsonConfig.setCycleDetectionStrategy(CycleDetectionStrategy.LENIENT);
			jsonConfig.registerJsonValueProcessor(Date.class, new DateJsonValueProcessor());
			// Registered by property name, so only values under "groups" use the recipient
			// processor.
			jsonConfig.registerJsonValueProcessor("groups", new RecipientJsonValueProcessor());
			return jsonConfig;
		}
		
	}
}
