/*
 * Lists and edits mappings from a project id and an RTN to a script id, stored through the
 * inherited database access object as JFAPDataBaseAccess.RTNMap objects. getRows copies each map
 * into a row. add, delete and update turn rows back into RTNMap objects and consult
 * isUniqueRTNMapping to decide whether to write.
 */
package com.soltario.jad.global.management.tables;

import com.soltario.jad.external.db.JFAPDataBaseAccess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RTNMappingTable extends AbstractTableBean {

	public static class RTNMappingTableRow implements java.io.Serializable {
		public String projectId;
		public String RTN;
		public String scriptId;
		
		/**
		 * Expects projectId, RTN and scriptId in that order; fewer than three columns leave every
		 * field null.
		 */
		public RTNMappingTableRow(String[] columns){
			if(columns.length < 3){
				return;
			}
			projectId = columns[0];
			RTN = columns[1];
			scriptId = columns[2];
		}
		
		public RTNMappingTableRow(String projectId,String RTN,String scriptId){
			this.projectId = projectId;
			this.RTN = RTN;
			this.scriptId = scriptId;
		}
		
		public RTNMappingTableRow(JFAPDataBaseAccess.RTNMap rtn){
			projectId = rtn.getProjectId();
			RTN = rtn.getRTN();
			scriptId = rtn.getScriptId();
		}
		
		public String[] getColumns(){
			return new String[]{projectId, RTN, scriptId};
		}

		public String getProjectId() {
			return projectId;
		}

		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}

		public String getRTN() {
			return RTN;
		}

		public void setRTN(String rtn) {
			RTN = rtn;
		}

		public String getScriptId() {
			return scriptId;
		}

		public void setScriptId(String scriptId) {
			this.scriptId = scriptId;
		}
	}
	
	public RTNMappingTable(JFAPDataBaseAccess dba) {
		super(dba);
	}

	/**
	 * Rows keep the order of the Vector returned by the database access object.
	 */
	public RTNMappingTableRow[] getRows() {
		Vector<JFAPDataBaseAccess.RTNMap> vec = dba.getRTNMapping();
		Iterator<JFAPDataBaseAccess.RTNMap> it = vec.iterator();
		
		List<RTNMappingTableRow> table  = new ArrayList<RTNMappingTableRow>(vec.size());
		
		while(it.hasNext()){
			JFAPDataBaseAccess.RTNMap entry = it.next();
			
			//(projectid rtn scriptId)
			RTNMappingTableRow row = new RTNMappingTableRow(
					entry.getProjectId(),
					entry.getRTN(),
					entry.getScriptId());
			table.add(row);
		}
		return table.toArray(new RTNMappingTableRow[table.size()]);
	}

	public void add(RTNMappingTableRow newRow) throws Exception {
		add(newRow.getProjectId(),newRow.getRTN(),newRow.getScriptId());
	}
	
	/**
	 * Project id and RTN must contain more than whitespace, and the project is checked first. A
	 * null script is stored as an empty string, and the mapping is added only when the database
	 * reports it unique.
	 */
	public void add(String project, String rtn, String script) throws Exception {
		if((project != null)&&(!(project.trim()).equals(""))){	//project not empty

			if((rtn != null)&&(!(rtn.trim()).equals(""))){
				if(script == null){
					script = "";
				}
				
				JFAPDataBaseAccess.RTNMap row = new JFAPDataBaseAccess.RTNMap(project, rtn, script);
				if(dba.isUniqueRTNMapping(row)){
					dba.addNewRTNMapping(row);
				}else{
					throw new Exception("The speciified key combination of \"Project Id\", \"RTN\" already exists.");
				}
				
			}else{ //rtn is null or empty
				throw new Exception("The specified \"RTN\" field cannot be empty.");
			}
		}else{ //project is null or empty
			throw new Exception("The specified \"Project Id\" field cannot be empty.");
		}
	}

	/**
	 * Project id and RTN are checked only for null or empty, without trimming, and the scriptId is
	 * passed on as given, even when null.
	 */
	public void delete(RTNMappingTableRow deletedRow) throws Exception {

		if((deletedRow.projectId == null) || (deletedRow.projectId.equals(""))){
			throw new Exception("The project-id field cannot be empty.");
		}
		
		if((deletedRow.RTN == null) || (deletedRow.RTN.equals(""))){
			throw new Exception("The rtn field cannot be empty.");
		}
		
		JFAPDataBaseAccess.RTNMap row = new JFAPDataBaseAccess.RTNMap(
				deletedRow.projectId,
				deletedRow.RTN,
				deletedRow.scriptId);
		
		dba.deleteRTNMapping(row);
	}

	/**
	 * Runs no field checks. The mapping is updated only when it already exists, and a unique
	 * result means the data shown is out of date.
	 */
	public void update(RTNMappingTableRow updatedRow) throws Exception{

		JFAPDataBaseAccess.RTNMap row = new JFAPDataBaseAccess.RTNMap(
				updatedRow.projectId,
				updatedRow.RTN,
				updatedRow.scriptId);
		
		if(!(dba.isUniqueRTNMapping(row))){
			dba.updateRTNMapping(row);
		}else{
			throw new Exception("You must refresh the data before you can update it.");
		}

	}
}
