/*
 * Exposes contact-list and chat operations to a browser client as Spring MultiActionController
 * handler methods, each of which passes the request data to the injected ContactListManager or
 * AgentInformation. Handlers that return lists build a ModelAndView for the "jsonView" view, with
 * the data under "users" and, for searches, the full count under "totalCount". The other handlers
 * either write a UTF-8 body straight to the response or write nothing at all. Before binding,
 * initBinder registers a jsonlib configurator template for the request, so the JSON views of this
 * controller use its JsonConfig. searchUsers keeps the last fetched result in an instance field,
 * so a paging request must follow a request with start 0 that fills it.
 */
package com.soltario.jad.im.web;

import com.soltario.jad.cti.agent.AgentInformation;
import com.soltario.jad.im.common.ContactListUser;
import com.soltario.jad.im.common.Utils;
import com.soltario.jad.im.web.commands.AddToFavoritesCommand;
import com.soltario.jad.im.web.commands.EndConversationCommand;
import com.soltario.jad.im.web.commands.LoadValuesCommand;
import com.soltario.jad.im.web.commands.RemoveUserCommand;
import com.soltario.jad.im.web.commands.SearchUsersCommand;
import com.soltario.jad.im.web.commands.SendMessageCommand;
import com.soltario.jad.im.web.commands.StartConversationCommand;
import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessorMatcher;

import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;
import org.springframework.web.servlet.view.json.JsonWriterConfiguratorTemplateRegistry;
import org.springframework.web.servlet.view.json.writer.jsonlib.JsonlibJsonWriterConfiguratorTemplate;

/**
 * The controller which provides a json interface to back end. Intercepts the
 * client related information and passes it to ContactListManager
 */
public class InstantMessagingJsonController extends MultiActionController implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Both collaborators are transient, so a deserialized instance has them null until the setters
     * are called again.
     */
    private transient ContactListManager contactListManager;
    private transient AgentInformation agentInformation;

    private static final String JSON_VIEW = "jsonView";
    private static final String USERS = "users";
    private static final String TOTAL_COUNT = "totalCount";
    /**
     * Holds the result of the last search made with start 0; later pages are cut from this list
     * without asking the manager again, and every caller of this controller object reads and
     * replaces the same list.
     */
    private List<ContactListUser> currentSearchList = new ArrayList<ContactListUser>();

    /**
     * Source of the name that getCurrentUserName writes.
     */
    public void setAgentInformation(AgentInformation agentInformation) {
        this.agentInformation = agentInformation;
    }

    /**
     * Receives nearly every call this controller makes, from searches and conversations to
     * favorites, peers, supervisors and login state.
     */
    public void setContactListManager(ContactListManager contactListManager) {
        this.contactListManager = contactListManager;
    }

    /*
     * Search user methods.
     */
    public ModelAndView searchUsers(HttpServletRequest request,
            HttpServletResponse response, SearchUsersCommand command)
            throws Exception {
        // the list is fetched from the server only when start is 0, all
        // the next calls are just on the existing list
        LogWrapper
                .debug("InstantMessagingJsonController.searchUsers()");
        // start is both the zero-based offset of the page and the trigger for a new query: only 0
        // fetches, and any other value pages the cached list.
        int start = command.getStart();
        LogWrapper
                .debug("InstantMessagingJsonController.searchUsers() start = "
                        + start);
        if (start == 0) {
            LogWrapper
                    .debug("InstantMessagingJsonController.searchUsers() the start is 0, so need to fetch the list of the users.");
            // For start above 0 the query text in the command is ignored, and the list from the
            // last start-0 request is paged instead.
            currentSearchList = contactListManager.provideUsersData(command
                    .getQuery());
        }
        ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
        int size = currentSearchList.size();
        LogWrapper.debug("InstantMessagingJsonController.searchUsers() size = "
                + size);

        // totalCount is the size of the whole result, not of the page, so the client can work out
        // the page count; for example 45 users with limit 20 give 3 pages.
        modelAndView.addObject(TOTAL_COUNT, size);
        int limit = command.getLimit();
        LogWrapper
                .debug("InstantMessagingJsonController.searchUsers() limit = "
                        + limit);
        // An empty result is returned as is, with no slicing.
        if (size == 0) {
            LogWrapper
                    .debug("InstantMessagingJsonController.searchUsers() the size is 0, so return the list as is");
            modelAndView.addObject(USERS, currentSearchList);
        } else {
            LogWrapper
                    .debug("InstantMessagingJsonController.searchUsers() the size is not 0, so return the sub list");
            // The end index is capped at the size: with size 45, start 40 and limit 20 this is
            // subList(40, 45), the last 5 users; a start greater than the size makes subList throw
            // IndexOutOfBoundsException.
            modelAndView.addObject(USERS,
                    currentSearchList.subList(start, Math.min(start + limit, size)));
        }
        return modelAndView;
    }

    public void getCurrentUserName(HttpServletRequest request,
            HttpServletResponse response) throws IOException {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        // The body is the name string from AgentInformation as it is returned.
        response.getWriter().write(agentInformation.getName());
    }

    public void getUserPrivileges(HttpServletRequest request,
            HttpServletResponse response) throws IOException {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        // The body is whatever toString of the privileges object produces.
        response.getWriter().write(contactListManager.getPrivileges().toString());
    }

    public void isMultiChatEnabled(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        // Concatenating with an empty string turns the manager's result into its string form for
        // the body.
        response.getWriter().write(contactListManager.isMultiChatEnabled() + "");
    }

    public void startConversation(HttpServletRequest request,
            HttpServletResponse response, StartConversationCommand command)
            throws Exception {
        // The id goes through Utils.getShortUserName before it reaches the manager; the response
        // body stays empty.
        contactListManager.onStartConversation(Utils.getShortUserName(command
                .getUserId()));
    }

    public void endConversation(HttpServletRequest request,
            HttpServletResponse response, EndConversationCommand command)
            throws Exception {
        // Same id handling as startConversation; the fixed second argument is the notification tag
        // passed on to onEndConversation.
        contactListManager.onEndConversation(Utils.getShortUserName(command
                .getUserId()),
                "END_CONVERSATION_NOTIFICATION");
    }

    public void addToFavorites(HttpServletRequest request,
            HttpServletResponse response, AddToFavoritesCommand command)
            throws Exception {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        // The body is the string that addContact returns for the given id.
        response.getWriter().write(contactListManager.addContact(command.getId()));
    }

    public void sendMessage(HttpServletRequest request,
            HttpServletResponse response, SendMessageCommand command) {
        // No body is written, so the client learns only the HTTP status.
        contactListManager.sendMessage(command.getRecipient(),
                command.getMessage());
    }

    public void sendSystemMessage(HttpServletRequest request,
            HttpServletResponse response, SendMessageCommand command) {
        // Same as sendMessage but goes through the manager's system-message path; no body is
        // written.
        contactListManager.sendSystemMessage(command.getRecipient(),
                command.getMessage());
    }

    public void login(HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        // The body is the string form of what login returns.
        response.getWriter().write(contactListManager.login() + "");
    }

    public void reconnect(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        // The body is the string form of what reconnect returns.
        response.getWriter().write(contactListManager.reconnect() + "");
    }

    public void logout(HttpServletRequest request, HttpServletResponse response) {
        // Logout is handled by portletRemoved, and no body is written.
        contactListManager.portletRemoved();
    }

    public ModelAndView loadFavorites(HttpServletRequest request,
            HttpServletResponse response, LoadValuesCommand command)
            throws Exception {
        ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
        // Unlike searchUsers, the favorites are read from the manager on every call and sent with
        // no paging or totalCount.
        modelAndView.addObject(USERS, contactListManager.provideFavoritesData());
        return modelAndView;
    }

    public ModelAndView removeFromFavorites(HttpServletRequest request,
            HttpServletResponse response, RemoveUserCommand command)
            throws Exception {
        String id = command.getDelId();
        // The favorites are read again after the removal, so the same response carries the updated
        // list.
        contactListManager.removeContact(id);
        ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
        modelAndView.addObject(USERS, contactListManager.provideFavoritesData());
        return modelAndView;
    }

    public ModelAndView removeFromPeers(HttpServletRequest request,
            HttpServletResponse response, RemoveUserCommand command)
            throws Exception {
        String id = command.getDelId();
        // After the removal the peers list, not the favorites, is reloaded and returned.
        contactListManager.removePeer(id);
        ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
        modelAndView.addObject(USERS, contactListManager.providePeersData());
        return modelAndView;
    }

    public ModelAndView removeFromSupervisors(HttpServletRequest request,
            HttpServletResponse response, RemoveUserCommand command)
            throws Exception {
        String id = command.getDelId();
        // After the removal the supervisors list is reloaded and returned.
        contactListManager.removeSupervisor(id);
        ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
        modelAndView.addObject(USERS, contactListManager.provideSupervisorsData());
        return modelAndView;
    }

    public ModelAndView loadSupervisors(HttpServletRequest request,
            HttpServletResponse response, LoadValuesCommand command)
            throws Exception {
        ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
        modelAndView.addObject(USERS, contactListManager.provideSupervisorsData());
        return modelAndView;
    }

    public ModelAndView loadExperts(HttpServletRequest request,
            HttpServletResponse response, LoadValuesCommand command)
            throws Exception {
        ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
        modelAndView.addObject(USERS, contactListManager.provideExpertsData());
        return modelAndView;
    }

    public ModelAndView loadPeers(HttpServletRequest request,
            HttpServletResponse response, LoadValuesCommand command)
            throws Exception {
        ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
        modelAndView.addObject(USERS, contactListManager.providePeersData());
        return modelAndView;
    }

    /**
     * Registers custom json writer configurator template for the current
     * request. Since this class provided its own configurator template, it is
     * explicitly being registered.
     * 
     * @param request
     *            the request that is being processed
     * @param binder
     *            in case we would want to use the data binding, we could use
     *            this
     */
    @Override
    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {

        // Load the json writer configurator template registry. Make sure the
        // request object is available to the thread
        JsonWriterConfiguratorTemplateRegistry registry = JsonWriterConfiguratorTemplateRegistry.load(request);
        // Register our special configurator template, making it available to
        // the views that are managed by this controller
        registry.registerConfiguratorTemplate(new JsonWriter());
    }

    /**
     * Configurator template for the jsonlib json writer. Used to define how the
     * outputted json string would look like.
     */
    @SuppressWarnings("unchecked")
    private static class JsonWriter extends JsonlibJsonWriterConfiguratorTemplate {

        @Override
        public JsonConfig getJsonConfig() {
            // A new JsonConfig is built on each call, and only its value-processor matcher is
            // changed.
            JsonConfig config = new JsonConfig();

            config.setJsonValueProcessorMatcher(new JsonValueProcessorMatcher() {

                @Override
                public Object getMatch(Class target, Set set) {
                    // A value processor is used only when the exact class of the value is in the
                    // registered set; superclasses and interfaces do not match, and a null class
                    // or set gives no match.
                    if (target != null && set != null && set.contains(target)) {
                        return target;
                    }
                    return null;
                }
            });

            return config;
        }
    }
}
