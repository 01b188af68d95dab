/*
 * Lists and edits machine settings: six-column string rows identified by active flag, host, port
 * and key, stored through the inherited database access object. getRows joins each database
 * entry's key and value arrays into a row. add, delete and update each validate the active flag
 * and replace a null host or port with "*" before calling the database. add and update also
 * consult isUniqueMachineSetting to decide whether to write.
 */
package com.soltario.jad.global.management.tables;

import com.soltario.jad.external.db.JFAPDataBaseAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MachineSettingsTable extends AbstractTableBean{

	public static class MachineSettingsTableRow implements java.io.Serializable {
		public String active;
		public String host;
		public String port;
		public String key;
		public String value;
		public String comments;
		
		/**
		 * Columns are read as active, host, port, key, value, comments, the order getColumns
		 * returns; fewer than six leave every field null.
		 */
		public MachineSettingsTableRow(String[] columns){
			if(columns.length < 6){
				return;
			}
			active = columns[0];
			host = columns[1];
			port = columns[2];
			key = columns[3];
			value = columns[4];
			comments = columns[5];
		}
		
		public MachineSettingsTableRow(String active,String host,String port,String key,String value, String comments){
			this.active = active;
			this.host = host;
			this.port = port;
			this.key = key;
			this.value = value;
			this.comments = comments;
		}
		
		public String[] getColumns(){
			return new String[]{active, host, port, key, value, comments};
		}

		public String getActive() {
			return active;
		}

		public void setActive(String active) {
			this.active = active;
		}

		public String getHost() {
			return host;
		}

		public void setHost(String host) {
			this.host = host;
		}

		public String getPort() {
			return port;
		}

		public void setPort(String port) {
			this.port = port;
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

		public String getComments() {
			return comments;
		}

		public void setComments(String comments) {
			this.comments = comments;
		}	
	}
	
	
	public MachineSettingsTable(JFAPDataBaseAccess dba) {
		super(dba);
	}

	public MachineSettingsTableRow[] getRows() {
		HashMap<String[],String[]> hm  = dba.getMachineSettings();
		Set<Map.Entry<String[],String[]>> set = hm.entrySet();
		Iterator<Map.Entry<String[],String[]>> it = set.iterator();
		
		List<MachineSettingsTableRow> table  = new ArrayList<MachineSettingsTableRow>(hm.size());
		
		while(it.hasNext()){
			Map.Entry<String[],String[]> entry = it.next();
			String[] columns = getColumnsFromEntry(entry);
			MachineSettingsTableRow row = new MachineSettingsTableRow(columns);
			table.add(row);
		}
		return table.toArray(new MachineSettingsTableRow[table.size()]);
	}

	public void add(MachineSettingsTableRow newRow) throws Exception {
		add(
				newRow.getActive(),
				newRow.getHost(),
				newRow.getPort(),
				newRow.getKey(),
				newRow.getValue(),
				newRow.getComments()
				);
	}
	
	/**
	 * Checks run in order, so a bad active flag is reported before an empty key. Host and port
	 * default to "*" only when null; an empty string is kept as given.
	 */
	public void add(
			String active,
			String host,
			String port,
			String key,
			String value, 
			String comments) throws Exception{
		
		if ((active == null)||
				(!(active.equalsIgnoreCase("true") || active.equalsIgnoreCase("false")))) {
			throw new Exception("The value of the Active field must be 'true' or 'false'.");
		}
		
		if(host == null){
			host = "*";
		}
		
		if(port == null){
			port = "*";
		}
		
		if((key == null) || ("".equalsIgnoreCase(key.trim()))){
			throw new Exception("The name field cannot be empty.");
		}
		
		// Boolean.valueOf ignores case, so "TRUE" becomes true; any other text was already
		// rejected above.
		Boolean activeBooleanObj = Boolean.valueOf(active);
		boolean bActive = activeBooleanObj.booleanValue();
		// The active, host, port and key combination must not exist yet, while value and comments
		// are passed on unchecked.
		if(dba.isUniqueMachineSetting(bActive, host, port, key)){
			dba.addNewMachineSetting(bActive, host, port, key, value, comments);
		}else{
			throw new Exception("The speciified key combination of \"Host\", \"Port\", \"Name\" already exists.");
		}
	}

	/**
	 * Uses the same checks and defaults as add, so a row with a null host or port is looked up as
	 * "*". Only the four identifying fields reach the database.
	 */
	public void delete(MachineSettingsTableRow deletedRow) throws Exception {
		String active = deletedRow.getActive();
		String host = deletedRow.getHost();
		String port = deletedRow.getPort();
		String key = deletedRow.getKey();
		
		if ((active == null)||
				(!(active.equalsIgnoreCase("true") || active.equalsIgnoreCase("false")))) {
			throw new Exception("The value of the Active field must be 'true' or 'false'.");
		}
		
		if(host == null){
			host = "*";
		}
		
		if(port == null){
			port = "*";
		}
		
		if((key == null) || ("".equalsIgnoreCase(key.trim()))){
			throw new Exception("The name field cannot be empty.");
		}
		
		Boolean activeObj = Boolean.valueOf(active);
		dba.deleteMachineSetting(activeObj,
				host,
				port, 
				key);

	}

	/**
	 * Writes the new value and comments only when the entry already exists. A combination reported
	 * unique means the displayed data is out of date, so the caller must refresh.
	 */
	public void update(MachineSettingsTableRow updatedRow) throws Exception {

		String active = updatedRow.getActive();
		String host = updatedRow.getHost();
		String port = updatedRow.getPort();
		String key = updatedRow.getKey();
		
		if ((active == null)||
				(!(active.equalsIgnoreCase("true") || active.equalsIgnoreCase("false")))) {
			throw new Exception("The value of the Active field must be 'true' or 'false'.");
		}
		
		if(host == null){
			host = "*";
		}
		
		if(port == null){
			port = "*";
		}
		
		
		
		Boolean activeObj = Boolean.valueOf(active);
		if(!(dba.isUniqueMachineSetting(
				activeObj,
				host, 
				port, 
				key))){
		dba.updateMachineSetting(
				activeObj,
				host,
				port,
				key,
				updatedRow.value,
				updatedRow.comments);
		}else{
			throw new Exception("You must refresh the data before you can update it.");
		}

	}
	
	/**
	 * Copies the key array, then the value array. For example, a four-element key with a
	 * two-element value gives the six columns the row constructor expects.
	 */
	public static String[] getColumnsFromEntry(Map.Entry<String[],String[]> entry){
		int length = entry.getKey().length + entry.getValue().length;
		String[] columns = new String[length];
		for(int i = 0 ; i < entry.getKey().length; ++i){
			columns[i] = entry.getKey()[i];
		}
		for(int i = 0 ; i < entry.getValue().length; ++i){
			columns[i +entry.getKey().length] = entry.getValue()[i];
		}
		return columns;
	}

}
