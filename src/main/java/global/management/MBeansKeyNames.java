/*
 * Builds object-name strings of the form domain:key=value for one project by joining a shared
 * domain prefix, the project id and a type suffix.
 */
package global.management;

public class MBeansKeyNames {
	private static final String OBJECT_NAME_PREFIX = "SoltarioDomain:System=JFAP,Service=";
	private String projectId;
	
	
	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
	public String getHierarchyDefHelperKey(){
		// With projectId "p1" each key reads as the prefix followed by "p1" and its Type part; an
		// unset id shows up as the text "null".
		return OBJECT_NAME_PREFIX + projectId + ",Type=HierarchyDefnition,View=Control";		
	}
	
	public String getServicesHelperKey(){
		return OBJECT_NAME_PREFIX + projectId + ",Type=ServicesHelper";
	}
	
	public String getMgmtHierarchyDefHelperKey(){
		return OBJECT_NAME_PREFIX + projectId + ",Type=HierarchyDefnition,View=Management";
	}
	
	public String getMessagesHandlerKey(){
		return OBJECT_NAME_PREFIX + projectId + ",Type=Messages";
	}
	
	public String getUsersHandlerKey(){
		return OBJECT_NAME_PREFIX + projectId + ",Type=Users";
	}
	
	public String getMenusFileKey(){
		return OBJECT_NAME_PREFIX + projectId + ",Type=XMLConfiguration-menus";
	}

	public String getCacheManagerKey() {
		// Uses a different domain key layout from the others, with componentName first and the id
		// in Service.
		return "SoltarioDomain:componentName=ProjectCacheManager,Service=" + projectId;
	}
}
