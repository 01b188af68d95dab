/*
 * Request-bound command for a disposition submission. Notes and raw JSON text are set by data
 * binding, and getValues parses the text on demand into AgentDisposition beans. Blank input yields
 * null, not an empty list.
 */
package com.soltario.jad.agentDisposition.web;

import com.soltario.jad.agentDisposition.events.AgentDisposition;
import com.soltario.jad.logging.LogWrapper;
import com.sdicons.json.model.JSONArray;
import com.sdicons.json.parser.JSONParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class DispositionDataCommand {

	private String notes;
	private String disposition;

	/**
	 * 
	 * @param disposition
	 *            JSON array of objects with the properties of
	 *            AgentDisposition (code, relativeTimeForCodeSelectionInSeconds,
	 *            absoluteTimeForCodeSelection)
	 */
	public void setDisposition(String disposition) {
		LogWrapper.debug("DispositionDataCommand  disposition=" + disposition);
		this.disposition = disposition;
	}
	
	public void setNotes(String notes) {
		// Whitespace-only notes become null: for example, "  " is stored as null, while " ok " is
		// kept untrimmed.
		if(notes != null && notes.trim().length() > 0) {
			this.notes = notes;
		} else {
			this.notes = null;
		}
	}

	public String getNotes() {
		return notes;
	}
	
	public List<AgentDisposition> getValues() throws Exception {
		List<AgentDisposition> values = null;
		if (disposition != null && disposition.trim().length() > 0) {
			JSONParser parser = new JSONParser(new StringReader(disposition));
			
			// The top-level value must be an array; any other JSON value fails this cast with a
			// ClassCastException.
			JSONArray array = (JSONArray)parser.nextValue();
			int size = array.size();
			// An empty array such as [] returns null, the same as blank text.
			if(size == 0) {
				return values;
			}
			
			values = new ArrayList<AgentDisposition>(size);
			
			for(int i=0; i < size; i++) {
			
				// Each element goes through strip before the second JSON library builds an object
				// from it and maps its properties onto the bean through its setters.
				net.sf.json.JSONObject jsonObject = net.sf.json.JSONObject.fromObject(array.get(i).strip());
				AgentDisposition agentDisposition = (AgentDisposition) net.sf.json.JSONObject.toBean(jsonObject,  AgentDisposition.class);
				values.add(agentDisposition);
			}	
			
		}

		return values;
	}
}
