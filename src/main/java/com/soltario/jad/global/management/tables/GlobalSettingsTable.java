/*
 * Lists, adds, deletes and updates global settings, each a name with a value and a description,
 * through the database access object inherited from AbstractTableBean. getRows turns the
 * name-keyed map from the database into rows. The edit methods check the name and consult
 * isUniqueGlobalSettingName before writing.
 */
package com.soltario.jad.global.management.tables;

import com.soltario.jad.external.db.JFAPDataBaseAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GlobalSettingsTable extends AbstractTableBean {

	
	public static class GlobalSettingsTableRow implements java.io.Serializable {
		String name;
		String value;
		String description;
		/**
		 * Columns are read as name, value, description, matching getColumns; with fewer than three
		 * columns every field stays null.
		 */
		public GlobalSettingsTableRow(String[] columns){
			if(columns.length < 3){
				return;
			}
			name = columns[0];
			value = columns[1];
			description = columns[2];
		}
		
		public GlobalSettingsTableRow(String name,String value){
			this.name = name;
			this.value = value;
		}
		
		public GlobalSettingsTableRow(String name,String value, String description){
			this.name = name;
			this.value = value;
			this.description = description;
		}
		
		public String[] getColumns(){
			return new String[]{name, value, description};
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}
	
	public GlobalSettingsTable(JFAPDataBaseAccess dba) {
		super(dba);
	}

	/**
	 * Only the name and value are passed on, so this path does not write the row's description.
	 */
	public void add(GlobalSettingsTableRow newRow) throws Exception {
		add(newRow.getName(),newRow.getValue());
		
	}
	
	/**
	 * A null value is stored as an empty string, and a name that already exists is refused with an
	 * exception instead of being overwritten.
	 */
	public void add(String name, String value) throws Exception{

		if((name == null)||(name.equals(""))){
			throw new Exception("The Name field cannot be empty.");
		}
		
		if(value == null){
			value = "";
		}

		if(dba.isUniqueGlobalSettingName(name)){
			dba.addNewGlobalSetting( name, value );
		}else{
			throw new Exception("The name specified already exists. Specify a different name.");
		}
		
	}

	public void delete(GlobalSettingsTableRow deletedRow) throws Exception {
		String nametoDelete = deletedRow.getName();
		if((nametoDelete == null)||(nametoDelete.equals(""))){
			throw new Exception("The Name field cannot be empty.");
		}
		
		dba.deleteGlobalSetting(deletedRow.getName());
		
	}

	/**
	 * Updates only an existing name. When the name is reported unique, there is no entry to
	 * update, and the caller is asked to refresh.
	 */
	public void update(GlobalSettingsTableRow updatedRow) throws Exception {
		
		
		String Name = updatedRow.getName();
		if(!(dba.isUniqueGlobalSettingName(Name))){
			dba.updateGlobalSetting(Name,updatedRow.getValue());
		}else{
			throw new Exception("You must refresh the data before you can update it.");
		}
		
	}

	public GlobalSettingsTableRow[] getRows() {
		HashMap<String,String[]> hm  = dba.getGlobalSettingsMap();
		Set<Map.Entry<String,String[]>> set = hm.entrySet();
		Iterator<Map.Entry<String,String[]>> it = set.iterator();
		
		List<GlobalSettingsTableRow> table  = new ArrayList<GlobalSettingsTableRow>(hm.size());
		
		while(it.hasNext()){
			Map.Entry<String,String[]> entry = it.next();
			String[] columns = getColumnsFromEntry(entry);
			GlobalSettingsTableRow row = new GlobalSettingsTableRow(columns);
			table.add(row);
		}
		
		return table.toArray(new GlobalSettingsTableRow[table.size()]);
	}
	
	/**
	 * The map key becomes column 0 and the value array follows it. For example, "timeout" mapped
	 * to {"30","Seconds"} gives {"timeout","30","Seconds"}.
	 */
	public static String[] getColumnsFromEntry(Map.Entry<String,String[]> entry){
		int length = 1+ entry.getValue().length;
		String[] columns = new String[length];
		columns[0] = entry.getKey();
		for(int i = 1 ; i < entry.getValue().length + 1; ++i){
			columns[i] = entry.getValue()[i-1];
		}
		return columns;
	}


}
