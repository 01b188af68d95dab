/*
 * Presents the script-id to context-path mappings held by the database access object as table rows
 * and sends add, delete and update through it. getRows turns the map from getScriptMapping into a
 * row array, one row per entry. add rejects a blank script id and inserts only when
 * isUniqueScriptMapping reports the id as unused. update works only when that check says the id
 * already exists, and delete needs a non-empty id.
 */
package com.soltario.jad.global.management.tables;

import com.soltario.jad.external.db.JFAPDataBaseAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScriptMappingTable extends AbstractTableBean {
	public static class ScriptMappingTableRow implements java.io.Serializable {
		String scriptId;
		String contextPath;
		
		/**
		 * With fewer than two columns both fields stay null, and columns past the second are
		 * ignored.
		 */
		public ScriptMappingTableRow(String[] columns) {
			if (columns.length < 2)
				return;
			scriptId = columns[0];
			contextPath = columns[1];
		}
		
		public ScriptMappingTableRow(String scriptId, String contextPath) {
			this.scriptId = scriptId;
			this.contextPath = contextPath;
		}
		
		public String[] getColumns() {
			return new String[] {scriptId,contextPath};
		}
	
		public String getScriptId() {
			return scriptId;
		}
	
		public void setScriptId(String scriptId) {
			this.scriptId = scriptId;
		}
	
		public String getContextPath() {
			return contextPath;
		}
	
		public void setContextPath(String contextPath) {
			this.contextPath = contextPath;
		}

	}
	
	public ScriptMappingTable(JFAPDataBaseAccess dba) {
		super(dba);
	}
	
	/**
	 * Row order follows the HashMap's iteration order, so it is not stable between calls.
	 */
	public ScriptMappingTableRow[] getRows() {
		HashMap<String, String> hm = dba.getScriptMapping();
		Set<Map.Entry<String, String>> set = hm.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();

		List<ScriptMappingTableRow> table = new ArrayList<ScriptMappingTableRow>(hm.size());
		
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			ScriptMappingTableRow row = new ScriptMappingTableRow(entry.getKey(), entry.getValue());
			table.add(row);
		}
		
		return table.toArray(new ScriptMappingTableRow[table.size()]);
	}
	
	/**
	 * Delegates to the string overload, so the same checks apply to a row.
	 */
	public void add(ScriptMappingTableRow newRow) throws Exception {
		add(newRow.getScriptId(),newRow.getContextPath());
	}
	
	public void add(String script, String path) throws Exception {
		// The id is trimmed before the empty check, so an id of only spaces is rejected here,
		// while delete rejects only null or exactly empty.
		if (script == null || script.trim().equals("")) {
			throw new Exception("The specified \"Script ID\" field cannot be empty.");
		}
		
		// A missing path is stored as an empty string rather than null.
		if (path == null)
			path = "";
		
		// check for duplicate values 
		if (dba.isUniqueScriptMapping(script))
			dba.addNewScriptMapping(script, path);
		else
			throw new Exception("The specified \"Script ID\" already exists.");
	}
	
	/**
	 * Only the script id is used; the row's context path is ignored.
	 */
	public void delete(ScriptMappingTableRow deletedRow) throws Exception {
		String scripttoDelete = deletedRow.getScriptId();
		if(scripttoDelete == null || scripttoDelete.equals("")) {
			throw new Exception("The script-id field cannot be empty.");
		}
		dba.deleteScriptMapping(deletedRow.getScriptId());
	}

	public void update(ScriptMappingTableRow updatedRow) throws Exception {
		String Script = updatedRow.getScriptId();
		// the script id must already exist to be updated
		if(!dba.isUniqueScriptMapping(Script)) {
			// The check returning false means the id is already stored, so only existing ids are
			// updated; a unique (absent) id makes the caller refresh first.
			dba.updateScriptMapping(Script, updatedRow.getContextPath());
		}
		else
			throw new Exception("You must refresh the data before you can update it.");
	}
}
