/*
 * Spring multi-action controller that serves the smart pad over JSON. The load methods fetch
 * entries or shortcuts from the injected SmartPadManagerHandler and return them in a model for the
 * view named jsonView. The save and delete methods take a command bound from the request, log, and
 * pass its contents to the manager without returning a view. Each time a binder is created,
 * initBinder registers a JSON writer template with lenient cycle detection. setSmartPadManager
 * must be called before any request is handled.
 */
package com.soltario.jad.smartPad;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.smartPad.commands.DeleteEntriesCommand;
import com.soltario.jad.smartPad.commands.SaveEntriesCommand;
import com.soltario.jad.smartPad.commands.SaveEntryCommand;
import com.soltario.jad.smartPad.commands.SaveUserPreferencesCommand;
import com.soltario.jad.smartPad.exceptions.SmartPadRuntimeException;
import com.soltario.jad.smartPad.interfaces.SmartPadConstants;
import com.soltario.jad.smartPad.interfaces.SmartPadManagerHandler;

import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JsonConfig;
import net.sf.json.util.CycleDetectionStrategy;

import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;
import org.springframework.web.servlet.view.json.JsonWriterConfiguratorTemplateRegistry;
import org.springframework.web.servlet.view.json.writer.jsonlib.JsonlibJsonWriterConfiguratorTemplate;

public class SmartPadJsonController extends MultiActionController implements SmartPadConstants {

	/**
	 * Model key for the item count, shared by both load methods, so a client reads the count under
	 * the same name for entries and shortcuts.
	 */
	private static final String TOTAL_ENTRIES = "totalEntries";
	public static final String JSON_VIEW = "jsonView";
    
    private SmartPadManagerHandler smartPadManager;
    
    /**
     * The framework binds the command from the request before calling this; the preference JSON
     * string goes to the manager as it is, unparsed.
     */
    public void saveUserPreferences( HttpServletRequest request, HttpServletResponse response, SaveUserPreferencesCommand command ) {
        
        String json = command.getUserPreferences();
        
        LogWrapper.debug("SmartPadController. Saving user smart pad preferences with json object: " + json);
        
        smartPadManager.saveUserPreferences(json);
    }
    
    public ModelAndView loadEntries( HttpServletRequest request, HttpServletResponse response ) {
        
        Collection<SmartPadEntry> spEntries = smartPadManager.getAllEntries();
        LogWrapper.debug("SmartPadController. Returning "+spEntries.size()+" entries to the client");
        
        ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
        modelAndView.addObject(TOTAL_ENTRIES, spEntries.size());
        modelAndView.addObject("smartPadData", spEntries);
		// Binding a throwaway SmartPadEntry makes the framework create a binder, which runs
		// initBinder and registers the JSON writer config before the view renders; a binding
		// failure is rethrown unchecked as SmartPadRuntimeException.
		try {
			bind(request, new SmartPadEntry());
		} catch (Exception e) {
			throw new SmartPadRuntimeException(e.getMessage(), e);
		}
        return modelAndView;
    }
    
    public ModelAndView loadShortcuts( HttpServletRequest request, HttpServletResponse response ) {
        
        List<SmartPadShortcut> spShortcuts = smartPadManager.getDefinedShorcuts();
        LogWrapper.debug("SmartPadController. Returning "+spShortcuts.size()+" shortcuts to the client");
        
        ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
        modelAndView.addObject(TOTAL_ENTRIES, spShortcuts.size());
        modelAndView.addObject("smartPadShortcuts", spShortcuts);
		try {
			// Same reason as in loadEntries: the bind runs initBinder so the lenient JSON config
			// applies to the shortcut list.
			bind(request, new SmartPadShortcut());
		} catch (Exception e) {
			throw new SmartPadRuntimeException(e.getMessage(), e);
		}
        return modelAndView;
    }
    
    public void saveEntry( HttpServletRequest request, HttpServletResponse response, SaveEntryCommand command ) {
        SmartPadEntry entry = command.getSmartPadEntry();
        
        LogWrapper.debug("SmartPadController. saving smart pad entry: " + entry);
        
        // The manager decides whether the bound entry is inserted or updated; this method returns
        // nothing.
        smartPadManager.updateEntry(entry);
    }
    
    
    public void saveEntries( HttpServletRequest request, HttpServletResponse response, SaveEntriesCommand command ) {
        List<SmartPadEntry> entries = command.getSmartPadEntries();
        
        LogWrapper.debug("SmartPadController. saving smart pad entries.");
        
        smartPadManager.updateEntries(entries);
    }
    
    public void deleteEntries( HttpServletRequest request, HttpServletResponse response, DeleteEntriesCommand command ) {
        Collection<Long> ids = command.getLogicalIds();
        
        LogWrapper.debug("SmartPadController. removing smart pad entries.");
        
        // Only the logical ids are sent, so entries are removed by id without binding their other
        // fields.
        smartPadManager.deleteAllEntries(ids);
    }
    
    public SmartPadManagerHandler getSmartPadManager() {
        return smartPadManager;
    }
    
    public void setSmartPadManager( SmartPadManagerHandler smartPadManager ) {
        this.smartPadManager = smartPadManager;
    }
    
    /**
     * Loads the writer template registry from the request and adds JsonWriter, so the JSON view
     * serializes this request's model with that config.
     */
    @Override
    protected void initBinder( HttpServletRequest request, ServletRequestDataBinder binder ) {
        
        JsonWriterConfiguratorTemplateRegistry registry = JsonWriterConfiguratorTemplateRegistry.load(request);
        registry.registerConfiguratorTemplate(new JsonWriter());
    }
    
    private static class JsonWriter extends JsonlibJsonWriterConfiguratorTemplate {
        
    	@Override
    	public JsonConfig getJsonConfig() {
            JsonConfig config = new JsonConfig();
            // With LENIENT, json-lib writes a repeated reference in an object graph as an empty
            // object or array instead of throwing an exception.
            config.setCycleDetectionStrategy(CycleDetectionStrategy.LENIENT);
            return config;
        }
    }
}
