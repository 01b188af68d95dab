package com.soltario.jad.im.web;

import com.soltario.jad.im.web.commands.LoadSessionsCommand;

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
 * The controller which provides a json interface to the message history.
 * Passes the client requests to MessageHistoryManager
 */
public class MessageHistoryJsonController extends MultiActionController {

    private static final String JSON_VIEW = "jsonView";
    private static final String TOTAL_COUNT = "totalCount";
    private MessageHistoryManager historyManager;

    public ModelAndView loadSessionsHistoryData(HttpServletRequest request,
            HttpServletResponse response, LoadSessionsCommand command)
            throws Exception {
        ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
        // sort and dir go straight to the manager. sort must name one of its comparators, and
        // start and limit select the page.
        modelAndView.addObject(
                "sessions",
                historyManager.getSessions(command.getStart(),
                        command.getLimit(), command.getSort(), command.getDir()));
        // totalCount comes from the DAO and does not depend on start or limit, so the grid can
        // page through all sessions.
        modelAndView.addObject(TOTAL_COUNT, historyManager.getSessionsCount());
        return modelAndView;

    }

    /**
     * There is no command argument, so MultiActionController binds nothing and initBinder does not
     * run. This view renders without the JsonWriter template.
     */
    public ModelAndView loadChartData(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
        modelAndView.addObject("sessions", historyManager.getCharData());
        return modelAndView;
    }

    public void getCurrentSessionsCount(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Writes the count as a bare number; no encoding or content type is set here.
        response.getWriter().write(historyManager.getActiveSessionsCount() + "");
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
    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder)
            throws Exception {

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
            JsonConfig config = new JsonConfig();

            config.setJsonValueProcessorMatcher(new JsonValueProcessorMatcher() {

                @Override
                public Object getMatch(Class target, Set set) {
                    // Same exact-class match as in the instant messaging controller. A null target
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

    public void setHistoryManager(MessageHistoryManager historyManager) {
        this.historyManager = historyManager;
    }

}
