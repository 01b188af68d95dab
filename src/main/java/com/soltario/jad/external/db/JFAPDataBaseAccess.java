/*
 * Reads and writes the application's session and configuration tables over JDBC: active users,
 * per-agent settings and menus, global settings, CTI agents, CTI and machine settings, script and
 * RTN mappings, and job mappings keyed by site, role and product. Each method that touches the
 * database takes its own Connection from the DataSource in myDS, runs one statement and closes the
 * connection again, so calls share no state beyond that DataSource, and setDataSource must be
 * called before anything else. Nearly every method catches any Exception, logs or prints it, and
 * returns a default such as null, -1, true, or an empty or partly filled collection;
 * addNewCTIUser, deleteCTIUser and updateCTIUser log and rethrow instead. CTI_SETTINGS values
 * whose name appears in ctiKeysNeedingEncrypt go through Encrypter on the way in and out. The
 * nested classes are serializable row holders, filled field by field from result sets.
 */
package com.soltario.jad.external.db;

import com.soltario.jad.helpers.Encrypter;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.settings.JADSettingKey;
import com.soltario.jad.settings.JADSettingValue;
import com.soltario.jad.settings.JADSettings;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.sql.DataSource;

public class JFAPDataBaseAccess {
    /**
     * Holder for one string, built only by getGlobalSetting; Value stays null when the setting has
     * no row or the lookup fails.
     */
    public static class Setting implements Serializable
    {
		private static final long serialVersionUID = 1L;
		public String Value;

		public String getValue() {
			return Value;
		}
   
    }

    /**
     * One ACTIVE_USERS row. getActiveUser and both getActiveUsers overloads assign the public
     * fields directly, so the no-argument constructor leaves every string null and creationTime 0
     * until they do.
     */
    public static class User implements Serializable
    {
		private static final long serialVersionUID = 1L;
		public String agentName;
        public String agentId;
        public String terminalId;
        public String siteId;
        /**
         * The long that addUser stored through setLong and that the readers fetch back with
         * getLong; this class puts no unit on it.
         */
        public long creationTime;
        public String sessionId;
        public String projectId;

        public String getAgentId() {
			return agentId;
		}

		public String getAgentName() {
			return agentName;
		}

		public long getCreationTime() {
			return creationTime;
		}

		public String getProjectId() {
			return projectId;
		}

		public String getSessionId() {
			return sessionId;
		}

		public String getSiteId() {
			return siteId;
		}

		public String getTerminalId() {
			return terminalId;
		}

		public User() 
        {
        }
    }

    /**
     * Mirrors one CTI_AGENT row column for column. getCTIUser and getCTIUsers set the public
     * fields directly, and the CTI_AGENT methods pass CTIPassword through unchanged, with no
     * Encrypter step as in CTI_SETTINGS.
     */
    public static class CTIUser implements Serializable {
		private static final long serialVersionUID = 1L;
		public String UserName,CTIProfile,ExtNumber,GroupId,CTILoginName,CTIPassword,OutboundExt,AgentId;

		public CTIUser()
				{}

        /**
         * The parameters come in the same order as the field list: the login name ends up in
         * CTILoginName and the password in CTIPassword, so swapping two string arguments compiles
         * but stores them under the wrong columns.
         */
        public CTIUser(String userName, String CTIProfile, String extNumber,
                String groupId, String loginName, String password,
                String outboundExt, String agentId) {
            super();
            UserName = userName;
            this.CTIProfile = CTIProfile;
            ExtNumber = extNumber;
            GroupId = groupId;
            CTILoginName = loginName;
            CTIPassword = password;
            OutboundExt = outboundExt;
            AgentId = agentId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getCTIProfile() {
            return CTIProfile;
        }

        public void setCTIProfile(String profile) {
            CTIProfile = profile;
        }

        public String getExtNumber() {
            return ExtNumber;
        }

        public void setExtNumber(String extNumber) {
            ExtNumber = extNumber;
        }

        public String getGroupId() {
            return GroupId;
        }

        public void setGroupId(String groupId) {
            GroupId = groupId;
        }

        public String getCTILoginName() {
            return CTILoginName;
        }

        public void setCTILoginName(String loginName) {
            CTILoginName = loginName;
        }

        public String getCTIPassword() {
            return CTIPassword;
        }

        public void setCTIPassword(String password) {
            CTIPassword = password;
        }

        public String getOutboundExt() {
            return OutboundExt;
        }

        public void setOutboundExt(String outboundExt) {
            OutboundExt = outboundExt;
        }

        public String getAgentId() {
            return AgentId;
        }

        public void setAgentId(String agentId) {
            AgentId = agentId;
        }
    }

    /**
     * One RTNMAPPING row. The fields are package-private and read directly by the RTN mapping
     * methods, which all locate a row by the projectId and RTN pair; scriptId is the only value
     * that updateRTNMapping changes.
     */
    public static class RTNMap implements Serializable
    {
		private static final long serialVersionUID = 1L;
		String projectId;
        String RTN;
        String scriptId;

        public RTNMap()
        {}

        public RTNMap(String projectId, String rtn, String scriptId) {
            this.projectId = projectId;
            RTN = rtn;
            this.scriptId = scriptId;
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

    /**
     * Row holder whose fields are all strings, including the refresh rate, time to live and item
     * count; no parsing or range checks happen here.
     */
    public static class RssRecord implements Serializable
    {
		private static final long serialVersionUID = 1L;
		String rssFeedId;
        String projectId;
        String rssLocation;
        String refreshRate;
        String timeToLive;
        String maxItems;

        public String getRssFeedId() {
			return rssFeedId;
		}

		public void setRssFeedId(String rssFeedId) {
			this.rssFeedId = rssFeedId;
		}

		public String getProjectId() {
			return projectId;
		}

		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}

		/**
		 * This getter and the setter below read and write the rssLocation field under the name
		 * "resource location".
		 */
		public String getResourceLocation() {
			return rssLocation;
		}

		public void setResourceLocation(String resourceLocation) {
			rssLocation = resourceLocation;
		}

		public String getRefreshRate() {
			return refreshRate;
		}

		public void setRefreshRate(String refreshRate) {
			this.refreshRate = refreshRate;
		}

		public String getTimeToLive() {
			return timeToLive;
		}

		public void setTimeToLive(String ttl) {
			timeToLive = ttl;
		}

		public String getMaxItems() {
			return maxItems;
		}

		public void setMaxItems(String maxItems) {
			this.maxItems = maxItems;
		}

    }

    /**
     * Null until setDataSource runs. Before that getConnection throws NullPointerException, which
     * the generic catch blocks log, and most methods then return their default value.
     */
    private DataSource myDS;
    /**
     * Every call asks the DataSource for a new Connection; the caller owns it and is responsible
     * for closing it on each path.
     */
    private Connection getConnection() throws SQLException
    {
        return myDS.getConnection();
    }

    /**
     * Inserts without checking for an existing menu, so a second call for the same project and
     * agent adds a second row, and getUserMenu then returns whichever row the database yields
     * first. Calling deleteUserMenu first keeps a single row.
     */
    public void saveUserMenu(String projectId, String agentId,
            String usermenu) {
        Connection conn = null;
        try
        {
            conn = getConnection();

            java.sql.PreparedStatement ps = conn
            .prepareStatement("INSERT INTO USERMENU (ProjectId, AgentID, UserMenu) VALUES (?,?,?)");

            ps.setString(1, projectId);
            ps.setString(2, agentId);
            ps.setString(3, usermenu);

            ps.execute();
            ps.close();
            conn.close();
        }
        catch(Exception e)
        {
            // If getConnection itself failed, conn is still null and close throws
            // NullPointerException, which the inner catch logs; the same two-level pattern recurs
            // in the methods below.
            try 
            { 
                LogWrapper.error("Error in saveUserMenu: " + 
                        projectId + ", "+
                        agentId + ", " + 
                        usermenu,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}
        }
    }

    /**
     * Adds a row even when the name already exists for this project and agent. updateSetting
     * returns 0 when no row matched, which lets a caller decide between updating and inserting.
     */
    public void insertSetting(String projectId, String agentId,
            String name, String value) {
        Connection conn = null;
        try
        {
            conn = getConnection();
            java.sql.PreparedStatement ps = conn
            .prepareStatement("INSERT INTO SETTINGS (ProjectId ,AgentID, Name, SettingValue) VALUES (?,?,?,?)");

            ps.setString(1, projectId);
            ps.setString(2, agentId);
            ps.setString(3, name);
            ps.setString(4, value);

            ps.execute();
            ps.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error in insertSetting: " + 
                        projectId + ", "+
                        agentId + ", " + 
                        name + ", " + value,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}
        }
    }

    /**
     * Removes every row matching all three keys, so duplicate rows left by repeated insertSetting
     * calls disappear together.
     */
    public void deleteSetting(String projectId, String agentId,
            String name) {
        Connection conn = null;
        try
        {
            conn = getConnection();
            PreparedStatement stmt = conn.prepareStatement("DELETE FROM SETTINGS WHERE PROJECTID = ? " + 
                    "AND AGENTID = ? and Name = ?");
            stmt.setString(1, projectId);
            stmt.setString(2, agentId);
            stmt.setString(3, name);
            stmt.execute();
            stmt.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error deleting settings: " + 
                        projectId + ", " + agentId + "," + name,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}
        }
    }

    /**
     * Clears an agent's settings for one project, optionally sparing one name. With projectId
     * "P1", agentId "A7" and keepSetting "Theme" the statement becomes "... AND AGENTID = ? AND
     * Name != ?" and deletes all of A7's P1 rows except those named Theme; under standard SQL,
     * rows whose Name is NULL also survive the != test.
     */
    public void deleteSettings(String projectId, String agentId,
            String keepSetting) {
        Connection conn = null;
        String sqlStmt = "DELETE FROM SETTINGS WHERE PROJECTID = ? " + 
        "AND AGENTID = ?";
        // Both null and the empty string mean "keep nothing"; a string of spaces is not treated as
        // empty and becomes the excluded name.
        boolean hasKeepSetting = keepSetting!=null && (!keepSetting.equals(""));
        if ( hasKeepSetting )
            sqlStmt += " AND Name != ?";

        try
        {
            conn = getConnection();
            PreparedStatement stmt = conn.prepareStatement(sqlStmt);
            stmt.setString(1, projectId);
            stmt.setString(2, agentId);
            // The third parameter is bound only when the clause was appended, so the number of
            // bindings always matches the number of placeholders.
            if ( hasKeepSetting )
                stmt.setString(3, keepSetting);
            stmt.execute();
            stmt.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error deleting settings: " + 
                        projectId + ", " + agentId,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}
        }
    }

    /**
     * COUNT(*) always yields exactly one row, so the result of next() is not checked. A failure
     * returns -1, which callers can tell apart from a real count of zero.
     */
    public int countActiveUsers(String projectId)
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            stmt = conn.prepareStatement("SELECT COUNT(*) FROM ACTIVE_USERS WHERE PROJECTID = (?)");
            stmt.clearParameters();
            stmt.setString(1, projectId);
            rs = stmt.executeQuery();
            rs.next();
            int count = rs.getInt(1);
            rs.close();
            stmt.close();
            conn.close();
            return count;
        }
        catch (Exception e)
        {
            LogWrapper.error("JFAPDataBaseAccess - failed to count active users.",e);
            // Each close sits in its own try, so a failure closing the result set still lets the
            // statement and connection close.
            try {if (rs != null) rs.close();}
            catch (Exception e2){}
            try {if (stmt != null) stmt.close();}
            catch (Exception e2){}
            try {if (conn != null) conn.close();}
            catch (Exception e2){}
            return -1;
        }
    }
    
    /**
     * Counterpart to addUser: removes every ACTIVE_USERS row for this project and agent, including
     * duplicates, so countActiveUsers drops by the number of rows removed.
     */
    public void deleteUser(String projectId, String agentId) {
        Connection conn = null;
        try
        {
            conn = getConnection();
            PreparedStatement stmt = conn.prepareStatement("DELETE FROM ACTIVE_USERS WHERE PROJECTID = ? " + 
                    "AND AGENTID = ?");
            stmt.setString(1, projectId);
            stmt.setString(2, agentId);
            stmt.execute();
            stmt.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error deleting active user: " + 
                        projectId + ", " + agentId, e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}
        }
    }

    /**
     * Deletes every stored menu row for the project and agent, leaving getUserMenu returning null
     * until saveUserMenu runs again.
     */
    public void deleteUserMenu(String projectId, String agentID)
    {
        Connection conn = null;
        try
        {
            conn = getConnection();
            PreparedStatement stmt = conn.prepareStatement("DELETE FROM USERMENU WHERE PROJECTID = ? " + 
                    "AND AGENTID = ?");
            stmt.setString(1, projectId);
            stmt.setString(2, agentID);
            stmt.execute();
            stmt.close();
            conn.close();
        }
        catch(Exception e)
        {
            try
            {
                LogWrapper.error("Error deleting user menu: " + 
                        projectId + ", " + agentID,e);
                conn.close();
            }
            catch(Exception ex){LogWrapper.error(ex);}
        }
    }
    
    /**
     * Returns false only when a row with exactly this name exists. The value column is fetched but
     * never read; only the presence of a row matters. A failed query leaves the result at true.
     */
    public boolean isUniqueGlobalSettingName(String name) {
        boolean isUnique = true;
        ResultSet rs = null;
        PreparedStatement ps=null;
        Connection conn = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement("SELECT VALUE FROM GLOBAL_SETTINGS WHERE Name = ?");
            ps.setString(1, name);
            rs = ps.executeQuery();

            if (rs.next()) {
                rs.close();
                isUnique=false;
            }
            ps.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error in isUniqueGlobalSettingName(" + name+")",e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return(isUnique);
    }

    /**
     * Stores only Name and Value, so DESCRIPTION, as read by getGlobalSettingsMap, gets whatever
     * the table supplies by default. No duplicate check happens here; isUniqueGlobalSettingName is
     * the matching check.
     */
    public void addNewGlobalSetting(String name,String value) {
        Connection conn = null;
        PreparedStatement ps=null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement("INSERT INTO GLOBAL_SETTINGS (Name, Value) VALUES (?,?)");
            ps.setString(1, name);
            ps.setString(2, value);
            ps.execute();
            ps.close();
            conn.close();
        }
        catch (Exception e)
        {
            try 
            { 
                LogWrapper.error("Error adding new global setting: " + 
                        name + ", " + value,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}
        }
    }
    
    /**
     * Deletes every row with this exact name; a name with no rows is not an error.
     */
    public void deleteGlobalSetting(String name) {
        Connection conn = null;
        PreparedStatement ps=null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement("DELETE FROM GLOBAL_SETTINGS WHERE Name = ?");
            ps.setString(1, name);
            ps.execute();
            ps.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error deleting global setting: " + name, e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}
        }
    }
    
    /**
     * Changes Value on every row with this name. When no row matches nothing is inserted and no
     * count is returned, so the caller cannot tell from this method whether anything changed.
     */
    public void updateGlobalSetting(String name,String value) {
        Connection conn = null;
        PreparedStatement ps=null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement("UPDATE GLOBAL_SETTINGS SET Value = ? WHERE Name = ?");
            ps.setString(1, value);
            ps.setString(2, name);
            ps.execute();
            ps.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error updating global setting: " + 
                        name + ", " + value, e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}
        }
    }

    /**
     * Loads all global settings into a name-to-value map, trimming both and turning null into "".
     * If two rows share a trimmed name, the one read later overwrites the earlier. On failure the
     * map keeps the rows read so far.
     */
    public java.util.Map<String, String> getGlobalSettings() {
        String value = null;
        String name = null;
        String tempVal=null;
        Connection conn = null;
        HashMap<String,String>hm= new HashMap();
        try
        {
            conn = getConnection();
            Statement stmt= conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM GLOBAL_SETTINGS");
            while (rs.next()) {

                tempVal=rs.getString("NAME");
                name = (tempVal != null ? tempVal.trim(): "");
                tempVal=rs.getString("VALUE");
                value = (tempVal != null ? tempVal.trim(): "");

                hm.put(name, value);
            }
            rs.close();
            stmt.close();
            conn.close();
        }
        catch(Exception e) 
        { 
            try 
            { 
                LogWrapper.error("Error getting global settings",e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return(hm);
    }

    /**
     * Like getGlobalSettings but keeps the description too: each trimmed name maps to a
     * two-element array, index 0 the value and index 1 the description, both via arrangeValue.
     * Errors are printed to System.out instead of going through LogWrapper.
     */
    public HashMap<String,String[]> getGlobalSettingsMap()
    {
        String name = null;
        String value=null;
        String description=null;
        Connection conn = null;
        HashMap<String,String[]>hm= new HashMap();
        try
        {
            conn = getConnection();
            Statement stmt= conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM GLOBAL_SETTINGS");
            while (rs.next()) {

                name=arrangeValue(rs.getString("NAME"));
                value = arrangeValue(rs.getString("VALUE"));
                description = arrangeValue(rs.getString("DESCRIPTION"));
                hm.put(name, new String[]{value,description});
            }
            rs.close();
            stmt.close();
            conn.close();
        }
        catch(Exception e) 
        { 
            try 
            { 
                e.printStackTrace(System.out); 
                conn.close(); 
            } 
            catch(Exception ex){} 
        }
        return(hm);
    }

    /**
     * Always returns a Setting object; only its Value can be null, when getGlobalSettingValue
     * finds nothing or fails.
     */
    public Setting getGlobalSetting(String name) {

        String res = getGlobalSettingValue(name);
        Setting res_set = new Setting();
        res_set.Value = res;
        return res_set;
    }

    /**
     * Returns the trimmed value of the first row with this name, or null when the stored value is
     * null, when no row exists, or when the query fails.
     */
    public String getGlobalSettingValue(String name) {

        String value = null;
        Connection conn = null;
        try
        {
            conn = getConnection();
            PreparedStatement stmt = conn.prepareStatement("SELECT VALUE FROM GLOBAL_SETTINGS WHERE Name = ?");
            stmt.setString(1, name);
            ResultSet rs = stmt.executeQuery();
            // The result of next() is not checked: with no matching row, getString throws, the
            // catch logs it, and value stays null.
            rs.next();
            value = rs.getString("VALUE");
            if (value != null)
                value = value.trim();
            rs.close();
            stmt.close();
            conn.close();
        }
        catch(Exception e) 
        { 
            try 
            { 
                LogWrapper.error("Error getting global setting: " + name,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return value;
    }

    /**
     * Inserts one ACTIVE_USERS row. getActiveUser, deleteUser and countActiveUsers all key on
     * ProjectId and AgentId, so adding the same agent twice leaves two rows, both counted, and
     * getActiveUser returns only one of them.
     */
    public void addUser(String projectId, String agentName, String agentId,
            String terminalId, String siteId, long time, String sessionId) {

        Connection conn = null;
        try
        {            
            conn = getConnection();
            PreparedStatement ps = conn
            .prepareStatement("insert into ACTIVE_USERS (ProjectId, AgentName, AgentId, TerminalId, SiteId, CreationTime, SessionId) VALUES (?,?,?,?,?,?,?)");
            ps.setString(1, projectId);
            ps.setString(2, agentName);
            ps.setString(3, agentId);
            ps.setString(4, terminalId);
            ps.setString(5, siteId);
            ps.setLong(6, time);
            ps.setString(7, sessionId);

            ps.execute();
            ps.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error adding user: " + 
                        projectId + "," + agentName + "," + agentId + "," +
                        terminalId + siteId + "," + time + "," + sessionId, e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
    }

    /**
     * Returns CreationTime of the first row matching all five columns, or -1 when none matches or
     * the query fails. A null argument binds SQL NULL, which an "=" comparison never matches, so
     * it also yields -1.
     */
    public long getUserCreationTime(String projectId, String agentName,
            String agentId, String terminalId, String siteId) {

        Connection conn = null;
        long answer = -1;
        try
        {
            conn = getConnection();
            PreparedStatement ps = conn
            .prepareStatement("SELECT CreationTime from ACTIVE_USERS WHERE (ProjectId=? and AgentName=? and AgentId=? and TerminalId=? and SiteId=?)");

            ps.setString(1, projectId);
            ps.setString(2, agentName);
            ps.setString(3, agentId);
            ps.setString(4, terminalId);
            ps.setString(5, siteId);

            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                answer = rs.getLong(1);
            }
            rs.close();
            ps.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error in getUserCreationTime" + 
                        projectId + "," + agentName + "," + agentId + "," +
                        terminalId + "," + siteId,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return answer;
    }

    /**
     * Returns the distinct roles mapped for a site in the order the database returns them; an
     * unknown site or a failure gives an empty array, never null.
     */
    public String[] getRoles(String site)
    {
        Connection conn=null;
        Vector<String> v= new Vector<String>();
        try
        {
            conn = getConnection();
            PreparedStatement ps= conn
            .prepareStatement("SELECT distinct(Role) FROM JobMapping where Site=?");

            ps.setString(1, site);

            ResultSet rs= null;
            // The for-loop's initializer runs the query once and its condition advances the
            // cursor, so the body runs once per row.
            for(rs=ps.executeQuery(); rs.next();)
            {
                String tmp= rs.getString(1);
                v.add(tmp);
            }
            rs.close();
            ps.close();
            conn.close();
        }
        catch(Exception e){ try{ LogWrapper.error("Error getRoles:" + site,e); conn.close(); }catch(Exception ex){LogWrapper.error(ex);} }
        return v.toArray(new String[0]);
    }

    /**
     * Returns ContextPath of the first matching row exactly as stored, untrimmed, unlike the
     * trimmed values in getScriptMapping; null when there is no row or the query fails.
     */
    public String getScriptContextPath(String scriptId)
    {
        Connection conn=null;
        String answer = null;

        try
        {
            conn = getConnection();
            PreparedStatement ps= conn
            .prepareStatement("SELECT ContextPath FROM SCRIPTMAPPING WHERE (ScriptId=?)");

            ps.setString(1, scriptId);
            ResultSet rs= ps.executeQuery();
            if (rs.next())
            {
                answer = rs.getString(1);				
            }
            rs.close();
            ps.close();
            conn.close();
        }
        catch (Exception e)
        {
            try 
            { 
                LogWrapper.error("Error in getScriptContextPath" + 
                        scriptId,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return answer;
    }

    /**
     * Passes a null project, which makes the two-argument overload match the agent's settings in
     * every project.
     */
    public Map<String, String> getAgentSettings(String agentId) {

        return getAgentSettings(null, agentId);
    }

    /**
     * Builds a trimmed name-to-value map of an agent's settings, with null columns turned into "".
     * A stored name " Theme " and value "dark " become the entry Theme=dark.
     */
    public Map<String,String> getAgentSettings(String projectId,String agentId)
    {
        String value = null;
        String name = null;
        String tempVal = null;
        Connection conn=null;
        HashMap<String,String>hm= new HashMap();
        try
        {
            conn = getConnection();
            String sql = null;
            // The two SQL texts differ in placeholder count, and the binding below adds the second
            // parameter under the same null test so the two stay in step.
            if(projectId == null)
            {				
                sql = "SELECT * FROM SETTINGS WHERE AgentID=?";
            }				
            else
            {
                sql = "SELECT * FROM SETTINGS WHERE (AgentID=? and ProjectId=?)";			
            }
            PreparedStatement ps= conn
            .prepareStatement(sql);
            ps.setString(1, agentId);
            if(projectId != null)				
                ps.setString(2, projectId);				

            ResultSet rs= ps.executeQuery();
            while (rs.next()) {

                tempVal=rs.getString("NAME");
                name = (tempVal != null ? tempVal.trim(): "");
                tempVal=rs.getString("SETTINGVALUE");
                value = (tempVal != null ? tempVal.trim(): "");
                // When projectId is null, a name present in several projects appears once; the row
                // read last wins, and with no ORDER BY that order is up to the database.
                hm.put(name, value);
            }
            rs.close();
            ps.close();
            conn.close();
        }
        catch(Exception e) 
        { 
            try 
            { 
                LogWrapper.error("Error getting global settings",e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return(hm);		
    }

    /**
     * Returns the raw, untrimmed SettingValue of the first row matching all three keys, or null
     * when none matches or the query fails.
     */
    public String getSetting(String projectId, String agentId, String name) {

        String answer= null;
        Connection conn=null;
        try
        {
            conn = getConnection();
            PreparedStatement ps= conn
            .prepareStatement("SELECT SettingValue FROM SETTINGS WHERE (ProjectId=? and AgentID=? and Name=?)");
            ps.setString(1, projectId);
            ps.setString(2, agentId);
            ps.setString(3, name);
            ResultSet rs= ps.executeQuery();
            if (rs.next())
            {
                answer = rs.getString(1);				
            }
            rs.close();
            ps.close();
            conn.close();
        }
        catch (Exception e)
        {
            try 
            { 
                LogWrapper.error("Error in getSetting" + 
                        projectId + "," + agentId + "," + name,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return answer;
    }

    /**
     * Returns how many rows the update changed: 0 when nothing matched or the statement failed,
     * and more than 1 when duplicate rows exist for the same keys.
     */
    public int updateSetting(String projectId, String agentId, String name,String newValue)
    {
        Connection conn = null;
        int result=0;
        try
        {
            conn = getConnection();
            PreparedStatement ps = conn
            .prepareStatement("UPDATE SETTINGS SET SettingValue=? WHERE (ProjectId=? and AgentID=? and Name=?)");
            ps.setString(1, newValue);
            ps.setString(2, projectId);
            ps.setString(3, agentId);
            ps.setString(4, name);

            // For an UPDATE, execute returns false because the first result is an update count,
            // and getUpdateCount then reports the rows changed; two duplicate rows give 2.
            if(!ps.execute())
            {
                result= ps.getUpdateCount();
            }
            ps.close();
            conn.close();
        }
        catch (Exception e)
        {
            try 
            { 
                LogWrapper.error("Error in updateSetting" + 
                        projectId + "," + agentId + "," + name + "," + newValue,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return result;
    }

    /**
     * Returns the first ACTIVE_USERS row for the project and agent as a User, or null when no row
     * exists.
     */
    public User getActiveUser(String projectId,String agentId) {

        Connection conn = null;
        User user=null;
        try
        {
            conn = getConnection();
            PreparedStatement stmt = conn
            .prepareStatement("SELECT ProjectId, AgentName, AgentId, TerminalId, SiteId, CreationTime, SessionId FROM ACTIVE_USERS WHERE ProjectId = ? AND AgentId = ?");
            stmt.setString(1, projectId);
            stmt.setString(2, agentId);
            ResultSet rs = stmt.executeQuery();
            // If addUser was called more than once for the agent, only the first row the database
            // returns is mapped; the rest are ignored.
            if (rs.next()) {
                user = new User();
                user.projectId = rs.getString("ProjectId");
                user.agentName = rs.getString("AgentName");
                user.agentId = rs.getString("AgentId");
                user.terminalId = rs.getString("TerminalId");

                // a stored "null" text means no terminal
                if(user.terminalId.equalsIgnoreCase("null"))
                {
                    user.terminalId = "";
                }

                user.siteId = rs.getString("SiteId");
                user.creationTime = rs.getLong("CreationTime");
                user.sessionId = rs.getString("SessionId");
            }
            rs.close();
            stmt.close();
            conn.close();
        }
        catch(Exception e) 
        { 
            try 
            { 
                LogWrapper.error("Error getting active user " + agentId,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return(user);
    }

    /**
     * Returns one User per ACTIVE_USERS row of the project, with the same field mapping and "null"
     * terminal handling as getActiveUser; an empty array when there are none.
     */
    public User[] getActiveUsers(String projectId){

        Connection conn = null;
        Vector<User>v = new Vector<User>();
        try
        {
            conn = getConnection();
            PreparedStatement stmt = conn
            .prepareStatement("SELECT ProjectId, AgentName, AgentId, TerminalId, SiteId, CreationTime, SessionId FROM ACTIVE_USERS WHERE ProjectId = ?");
            stmt.setString(1, projectId);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                User user = new User();
                user.projectId = rs.getString("ProjectId");
                user.agentName = rs.getString("AgentName");
                user.agentId = rs.getString("AgentId");
                user.terminalId = rs.getString("TerminalId");
                if(user.terminalId.equalsIgnoreCase("null"))
                {
                    user.terminalId = "";
                }

                user.siteId = rs.getString("SiteId");
                user.creationTime = rs.getLong("CreationTime");
                user.sessionId = rs.getString("SessionId");
                v.add(user);
            }
            rs.close();
            stmt.close();
            conn.close();
        }
        catch(Exception e) 
        { 
            try 
            { 
                LogWrapper.error("Error getting all active users " + projectId,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}
        }
        return v.toArray(new User[0]);
    }

    /**
     * Same mapping over every project; no parameter is needed, so a plain Statement runs the
     * query.
     */
    public User[] getActiveUsers()
    {
        Connection conn = null;
        Vector<User>v= new Vector<User>();
        try
        {
            conn = getConnection();
            Statement stmt= conn.createStatement();
            ResultSet rs= stmt.executeQuery("SELECT ProjectId, AgentName, AgentId, TerminalId, SiteId, CreationTime, SessionId FROM ACTIVE_USERS");
            while(rs.next())
            {
                User user= new User();
                user.projectId= rs.getString("ProjectId");
                user.agentName= rs.getString("AgentName");
                user.agentId= rs.getString("AgentId");
                user.terminalId= rs.getString("TerminalId");
                if(user.terminalId.equalsIgnoreCase("null"))
                {
                    user.terminalId = "";
                }

                user.siteId= rs.getString("SiteId");
                user.creationTime= rs.getLong("CreationTime");
                user.sessionId= rs.getString("SessionId");
                v.add(user);
            }
            rs.close();
            stmt.close();
            conn.close();
        }
        catch(Exception e)
        {

            try
            {
                LogWrapper.error("Error getting all active users",e);
                conn.close();

            }
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return v.toArray(new User[0]);
    }

    /**
     * Returns the first CTI_AGENT row with this user name, or null when none exists or the query
     * fails. Values are not trimmed here, whereas getCTIUsers trims them.
     */
    public CTIUser getCTIUser(String userName)
    {
        Connection conn = null;
        CTIUser answer = null;
        try
        {
            conn = getConnection();
            PreparedStatement ps= conn
            .prepareStatement("SELECT UserName, CTIProfile, ExtNumber, GroupId, CTILoginName, CTIPassword,OutboundExt, AgentId FROM CTI_AGENT WHERE ( UserName=?)");

            ps.setString(1, userName);

            ResultSet rs= ps.executeQuery();
            if(rs.next())
            {
                answer= new CTIUser();
                answer.UserName= rs.getString("UserName");
                answer.CTIProfile= rs.getString("CTIProfile");
                answer.ExtNumber= rs.getString("ExtNumber");
                answer.GroupId= rs.getString("GroupId");
                answer.CTILoginName= rs.getString("CTILoginName");
                answer.CTIPassword= rs.getString("CTIPassword");
                answer.OutboundExt= rs.getString("OutboundExt");
                answer.AgentId= rs.getString("AgentId");	
            }
            rs.close();
            ps.close();
            conn.close();
        }		
        catch (Exception e)
        {
            try 
            { 
                LogWrapper.error("Error in getCTIUser" + userName,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return answer;
    }

    /**
     * Unlike most methods here, failures reach the caller: the exception is logged and rethrown,
     * and the finally block still releases the connection.
     */
    public void addNewCTIUser(CTIUser user) throws java.lang.Exception
    {
        Connection conn = null;
        PreparedStatement ps=null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement("INSERT INTO CTI_AGENT (UserName, CTIPROFILE, ExtNumber, GroupId, CTILoginName, CTIPassword, OUTBOUNDEXT, AGENTID) VALUES (?,?,?,?,?,?,?,?)");
            ps.setString(1, user.UserName);
            ps.setString(2, user.CTIProfile);
            ps.setString(3, user.ExtNumber);
            ps.setString(4, user.GroupId);
            ps.setString(5, user.CTILoginName);
            ps.setString(6, user.CTIPassword);
            ps.setString(7, user.OutboundExt);
            ps.setString(8, user.AgentId);
            ps.execute();
            ps.close();
            conn.close();
        }
        catch (Exception e)
        {
            LogWrapper.error("Error adding new cti agent: " + user.UserName, e);
            throw e;
        }
        finally
        {
            // On success the connection was already closed, so isClosed skips a second close;
            // after a failure it is still open and gets closed here. If getConnection failed, conn
            // is null and nothing is closed.
            if(conn != null)
            {
                if(!conn.isClosed())
                    try { conn.close(); } catch(Exception ex){LogWrapper.error(ex);}
            }
        }
    }

    /**
     * Deletes every CTI_AGENT row with this user name; failures are logged and rethrown, with the
     * same finally cleanup as addNewCTIUser.
     */
    public void deleteCTIUser(String name) throws java.lang.Exception
    {
        Connection conn = null;
        PreparedStatement ps=null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement("DELETE FROM CTI_AGENT WHERE UserName = ?");
            ps.setString(1, name);
            ps.execute();
            ps.close();
            conn.close();
        }
        catch(Exception e)
        {
            LogWrapper.error("Error deleting cti agent: " + name, e);
            throw e;
        }
        finally
        {
            if(conn != null)
            {
                if(!conn.isClosed())
                    try { conn.close(); } catch(Exception ex){LogWrapper.error(ex);}
            }
        }
    }

    /**
     * Overwrites every column except UserName, which serves as the lookup key in the WHERE clause,
     * so a user name cannot be changed here; that takes deleteCTIUser followed by addNewCTIUser.
     */
    public void updateCTIUser(CTIUser user) throws java.lang.Exception
    {
        Connection conn = null;
        PreparedStatement ps=null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement("UPDATE CTI_AGENT SET CTIPROFILE = ?, EXTNUMBER = ?, GROUPID = ?, CTILOGINNAME = ?, CTIPASSWORD = ?, OUTBOUNDEXT = ?, AGENTID = ? WHERE USERNAME = ?");
            ps.setString(1, user.CTIProfile);
            ps.setString(2, user.ExtNumber);
            ps.setString(3, user.GroupId);
            ps.setString(4, user.CTILoginName);
            ps.setString(5, user.CTIPassword);
            ps.setString(6, user.OutboundExt);
            ps.setString(7, user.AgentId);
            ps.setString(8, user.UserName);
            ps.execute();
            ps.close();
            conn.close();
        }
        catch (Exception e)
        {
            LogWrapper.error("Error updating new cti agent: " + user.UserName, e);
            throw e;
        }
        finally
        {
            if(conn != null)
            {
                if(!conn.isClosed())
                    try { conn.close(); } catch(Exception ex){LogWrapper.error(ex);}
            }
        }
    }

    /**
     * Returns false only when a CTI_AGENT row with this user name exists; a failed query leaves
     * the result at true.
     */
    public boolean isUniqueCTIAgentUsername(String name)
    {
        boolean isUnique = true;
        ResultSet rs = null;
        PreparedStatement ps=null;
        Connection conn = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement("SELECT * FROM CTI_AGENT WHERE USERNAME = ?");
            ps.setString(1, name);
            rs = ps.executeQuery();

            if (rs.next()) {
                rs.close();
                isUnique=false;
            }
            ps.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error in isUniqueCTIAgentUsername(" + name+")",e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return(isUnique);
    }

    /**
     * Maps each trimmed user name to its CTIUser, with every field trimmed and null turned into
     * "". Rows sharing a user name collapse to the one read last, and on failure the map keeps the
     * rows read so far.
     */
    public HashMap<String,JFAPDataBaseAccess.CTIUser> getCTIUsers()
    {
        Connection conn = null;
        HashMap<String,CTIUser>hm= new HashMap();
        try
        {
            conn = getConnection();
            Statement stmt= conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM CTI_AGENT");
            while(rs.next())
            {
                CTIUser answer= new CTIUser();
                answer.CTIProfile= arrangeValue(rs.getString("CTIProfile"));
                answer.UserName= arrangeValue(rs.getString("UserName"));
                answer.ExtNumber= arrangeValue(rs.getString("ExtNumber"));
                answer.GroupId= arrangeValue(rs.getString("GroupId"));
                answer.CTILoginName= arrangeValue(rs.getString("CTILoginName"));
                answer.CTIPassword= arrangeValue(rs.getString("CTIPassword"));
                answer.OutboundExt= arrangeValue(rs.getString("OutboundExt"));
                answer.AgentId= arrangeValue(rs.getString("AgentId"));

                hm.put(answer.UserName, answer);
            }
            rs.close();
            stmt.close();
            conn.close();
        }
        catch(Exception e) 
        { 
            try 
            { 
                e.printStackTrace(System.out); 
                conn.close(); 
            } 
            catch(Exception ex){} 
        }
        return(hm);
    }

    /**
     * Returns ContextRoot from the first JobMapping row matching site, role and product exactly,
     * or null when none matches or the query fails.
     */
    public String getContextRoot(String site, String role,String product)
    {
        Connection conn=null;
        String answer = null;

        try
        {
            conn = getConnection();
            PreparedStatement ps= conn
            .prepareStatement("SELECT ContextRoot FROM JobMapping where Site=? and Role=? and Product=?");

            ps.setString(1, site);
            ps.setString(2, role);
            ps.setString(3, product);
            ResultSet rs= ps.executeQuery();
            if (rs.next())
            {
                answer = rs.getString(1);				
            }
            rs.close();
            ps.close();
            conn.close();
        }
        catch (Exception e)
        {
            try 
            { 
                LogWrapper.error("Error in getContextRoot" + 
                        site + "," + role + "," + product,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return answer;
    }

    /**
     * Same lookup as getContextRoot over the same three keys, returning the Layout column instead.
     */
    public String getJobLayout(String site,String role,String product)
    {
        Connection conn=null;
        String answer = null;

        try
        {
            conn = getConnection();
            PreparedStatement ps= conn
            .prepareStatement("SELECT Layout FROM JobMapping where Site=? and Role=? and Product=?");

            ps.setString(1, site);
            ps.setString(2, role);
            ps.setString(3, product);
            ResultSet rs= ps.executeQuery();
            if (rs.next())
            {
                answer = rs.getString(1);				
            }
            rs.close();
            ps.close();
            conn.close();
        }
        catch (Exception e)
        {

            try 
            { 
                LogWrapper.error("Error in getJobLayout" + 
                        site + "," + role + "," + product,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return answer;
    }

    /**
     * Returns the menu text from the first matching USERMENU row, or null when none exists or the
     * query fails.
     */
    public String getUserMenu(String projectId, String agentID)
    {
        Connection conn=null;
        String answer = null;

        try
        {
            conn = getConnection();
            PreparedStatement ps= conn
            .prepareStatement("SELECT UserMenu FROM USERMENU WHERE (ProjectId=? and AgentID=?)");

            ps.setString(1, projectId);
            ps.setString(2, agentID);
            ResultSet rs= ps.executeQuery();
            if (rs.next())
            {
                answer = rs.getString(1);				
            }
            rs.close();
            ps.close();
            conn.close();
        }
        catch (Exception e)
        {
            try 
            { 
                LogWrapper.error("Error in getUserMenu" + 
                        projectId + "," + agentID,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return answer;
    }

    /**
     * Looks up a script for an RTN, accepting rows stored for this project or for the wildcard
     * project '*'. If both kinds exist, the query has no ORDER BY, so which one comes first, and
     * is returned, depends on the database.
     */
    public String getRTNScriptId(String projectId, String rtn)
    {
        Connection conn=null;
        String answer = null;

        try
        {
            conn = getConnection();
            PreparedStatement ps= conn
            .prepareStatement("SELECT ScriptId FROM RTNMAPPING WHERE " + 
                    "((ProjectId =? or ProjectId = '*') and RTN=?)");

            ps.setString(1, projectId);
            ps.setString(2, rtn);
            ResultSet rs= ps.executeQuery();
            if (rs.next())
            {
                answer = rs.getString(1);				
            }
            rs.close();
            ps.close();
            conn.close();
        }
        catch (Exception e)
        {
            try 
            { 
                LogWrapper.error("Error in getRTNScriptId" + 
                        projectId + "," + rtn,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return answer;
    }	

    /**
     * Returns every distinct site in JobMapping; an empty array when the table is empty or the
     * query fails.
     */
    public String[] getSites()
    {
        Connection conn=null;
        Vector<String> v= new Vector<String>();
        try
        {
            conn = getConnection();
            Statement stmt= conn.createStatement();
            ResultSet rs= stmt.executeQuery("SELECT distinct(Site) FROM JobMapping");

            while(rs.next())
            {
                String tmp= rs.getString(1);
                v.add(tmp);
            }
            rs.close();
            stmt.close();
            conn.close();
        }
        catch(Exception e){ try{ LogWrapper.error("Error getting all Sites",e); conn.close(); }catch(Exception ex){LogWrapper.error(ex);} }
        return v.toArray(new String[0]);
    }

    /**
     * Lists RTNs for the project together with those stored under '*', sorted by RTN. An RTN
     * defined under both appears twice, because the query does not use DISTINCT.
     */
    public String[] getRTNs(String projectId)
    {
        Connection conn=null;
        Vector<String> v= new Vector<String>();

        try
        {
            conn = getConnection();
            PreparedStatement ps= conn
            .prepareStatement("SELECT RTN FROM RTNMAPPING WHERE " + 
                    "(ProjectId=? or ProjectId = '*') " +  
                    " ORDER BY RTN");

            ps.setString(1, projectId);
            ResultSet rs=ps.executeQuery();
            while(rs.next())
            {
                String tmp= rs.getString(1);
                v.add(tmp);
            }
            rs.close();
            ps.close();
            conn.close();			 }
        catch(Exception e){ try{ LogWrapper.error("Error in getRTNs:" + projectId,e); conn.close(); }catch(Exception ex){LogWrapper.error(ex);} }
        return v.toArray(new String[0]);
    }

    /**
     * Returns the distinct products mapped for a site and role pair; empty when none match or the
     * query fails.
     */
    public String[] getProducts(String site, String role)
    {
        Connection conn=null;
        Vector<String> v=new Vector<String>();
        try
        {
            conn = getConnection();
            PreparedStatement ps= conn
            .prepareStatement("SELECT distinct(Product) FROM JobMapping where Site=? and Role=?");
            ps.setString(1, site);
            ps.setString(2, role);
            ResultSet rs= ps.executeQuery();		 		 
            while( rs.next() )
            {
                String tmp= rs.getString(1);				
                v.add(tmp);
            }		
            rs.close();
            ps.close();
            conn.close();
        }
        catch(Exception e){ try{ LogWrapper.error("Error in getProducts:" 
                +site+","+role,e); conn.close(); }catch(Exception ex)
                {
                LogWrapper.error(ex);} }
                return v.toArray(new String[0]);
    }

    /**
     * Keys are four-element arrays {active, project, profile, name} and values {value, comments}.
     * Java arrays use identity for equals and hashCode, so a new array with equal contents finds
     * nothing; callers have to iterate the entries, and duplicate rows stay separate entries.
     */
    public Map<String[], String[]> getCTISettings() {

        String active = null;
        String project = null;
        String profile = null;
        String key = null;
        String value = null;
        String comments = null;
        Connection conn = null;
        Map<String[], String[]> hm = new HashMap<String[], String[]>();
        try
        {
            conn = getConnection();
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM CTI_SETTINGS");

            while (rs.next())
            {
                active =  arrangeValue(rs.getString("ACTIVE"));
                project =  arrangeValue(rs.getString("PROJECT"));
                profile = arrangeValue(rs.getString("PROFILE"));
                key = arrangeValue(rs.getString("NAME"));
                {
                    String val = rs.getString("VALUE");
                    // The name was trimmed by arrangeValue, so " CTIPassword " still triggers
                    // decryption; the raw value is decrypted before it is trimmed.
                    value= needsEncrypt(key) ? Encrypter.getInstance().decrypt(val) : val;
                }
                value = arrangeValue(value);
                comments = arrangeValue(rs.getString("COMMENTS"));
                hm.put(new String[]{active, project, profile, key}, new String[]{value, comments});
            }
            rs.close();
            stmt.close();
            conn.close();
        }
        catch(Exception e){ try{ e.printStackTrace(System.out); conn.close(); }catch(Exception ex){} }
        return hm;
    }

    /**
     * Same array-keyed layout as getCTISettings, with keys {active, host, port, name} and values
     * {value, comments}, and no decryption step; lookups again need iteration over entries.
     */
    public HashMap<String[], String[]> getMachineSettings() {

        String active = null;
        String host = null;
        String port = null;
        String key = null;
        String value = null;
        String comments = null;
        Connection conn = null;
        HashMap<String[], String[]> hm = new HashMap<String[], String[]>();
        try
        {
            conn = getConnection();
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM MACHINE_SETTINGS");

            while (rs.next())
            {
                active =  arrangeValue(rs.getString("ACTIVE"));
                host =  arrangeValue(rs.getString("HOST"));
                port = arrangeValue(rs.getString("PORT"));
                key = arrangeValue(rs.getString("NAME"));
                value = arrangeValue(rs.getString("VALUE"));
                comments = arrangeValue(rs.getString("COMMENTS"));
                hm.put(new String[]{active, host, port, key}, new String[]{value, comments});
            }
            rs.close();
            stmt.close();
            conn.close();
        }
        catch(Exception e){ try{ e.printStackTrace(System.out); conn.close(); }catch(Exception ex){} }
        return hm;
    }


    /**
     * Turns null into "" and trims anything else, so "  abc " becomes "abc"; protected, so
     * subclasses can reuse it.
     */
    protected String arrangeValue(String val)
    {
        if (val == null) return "";
        return val.trim();

    }

    /**
     * Looks up one CTI setting by all four keys. active is matched as the text "true" or "false"
     * produced by Boolean.toString, so rows must store ACTIVE in that form.
     */
    public String getCTISettingValue(boolean active, String project, String profile, String key)
    {
        String value = null;
        Connection conn = null;
        try
        {
            conn = getConnection();
            PreparedStatement stmt = conn.prepareStatement("SELECT VALUE FROM CTI_SETTINGS WHERE " + 
                    "ACTIVE = ? AND " + 
                    "PROJECT=? AND " + 
                    "PROFILE=? AND " + 
                    "NAME=?");
            stmt.setString(1, Boolean.toString(active));
            stmt.setString(2, project);
            stmt.setString(3, profile);
            stmt.setString(4, key);
            ResultSet rs = stmt.executeQuery();
            rs.next();
            // The value is decrypted first when the name needs it, then trimmed. With no matching
            // row, getString throws, the catch reports it, and null is returned.
            value = arrangeValue(needsEncrypt(key)?Encrypter.getInstance().decrypt(rs.getString("VALUE")):rs.getString("VALUE"));
            rs.close();
            stmt.close();
            conn.close();
        }
        catch(Exception e)
        {
            try
            {
                e.printStackTrace(System.out);
                LogWrapper.error(e);
                conn.close();
            }
            catch(Exception ex){}
        }
        return value;
    }

    /**
     * Always returns a two-element array {value, comments}. When no row matches, getString throws
     * and both elements stay null instead of the whole result being null.
     */
    public String[] getMachineSettingValue(boolean active, String host, String port, String key)
    {

        String value = null;
        String comments = null;
        Connection conn = null;
        try
        {
            conn = getConnection();
            PreparedStatement stmt = conn.prepareStatement("SELECT VALUE, COMMENTS FROM MACHINE_SETTINGS WHERE " + 
                    "(ACTIVE = ? AND " + 
                    "HOST=? AND " + 
                    "PORT=? AND " + 
                    "NAME=?)");
            stmt.setString(1, Boolean.toString(active));
            stmt.setString(2, host);
            stmt.setString(3, port);
            stmt.setString(4, key);
            ResultSet rs = stmt.executeQuery();

            rs.next(); 
            value = arrangeValue(rs.getString("VALUE"));
            comments = arrangeValue(rs.getString("COMMENTS"));
            rs.close();
            stmt.close();
            conn.close();
        }
        catch(Exception e)
        {
            try
            {
                e.printStackTrace(System.out);
                LogWrapper.error(e);				
                conn.close();
            }
            catch(Exception ex){}
        }
        return new String[]{value, comments};

    }
    
    /**
     * Names whose CTI_SETTINGS values are stored encrypted; matching is exact and case-sensitive.
     */
    private final String[] ctiKeysNeedingEncrypt = {"CTIPassword"};
    
    /*
     * True if the key needs de/encryption.
     */
    private boolean needsEncrypt(String ctiKeyName)
    {
        // Returns true on the first exact match, so "ctipassword" does not match. A null name
        // throws NullPointerException from equals, which the callers' catch blocks absorb.
        boolean needsEncrypt = false;
        for (String keyName : ctiKeysNeedingEncrypt)
            if (ctiKeyName.equals(keyName))
                return true;
        return needsEncrypt;
    }

    /**
     * Checks project, profile and name through isUniqueSetting; true means no row has that
     * combination.
     */
    public boolean isUniqueCTISetting(boolean active, String project, String profile, String key)
    {
        String[] ctiSettingKeys = new String[]{"PROJECT","PROFILE","NAME"};
        String[] ctiSettingValues = new String[]{project,profile,key};
        return isUniqueSetting("CTI_SETTINGS",ctiSettingKeys,ctiSettingValues);
    }

    /**
     * Checks host, port and name through isUniqueSetting in the same way as isUniqueCTISetting.
     */
    public boolean isUniqueMachineSetting(boolean active, String host, String port, String key)
    {
        String[] settingKeys = new String[]{"HOST","PORT","NAME"};
        String[] settingValues = new String[]{host,port,key};
        return isUniqueSetting("MACHINE_SETTINGS",settingKeys,settingValues);
    }

    /**
     * Deletes the rows that match all four keys, with active compared as the text "true" or
     * "false"; a row stored with the other flag is left alone.
     */
    public void deleteCTISetting(boolean active, String project, String profile, String key)
    {
        Connection conn = null;
        try
        {
            conn = getConnection(); 

            String deleteString = "DELETE FROM CTI_SETTINGS WHERE (" + 
            "ACTIVE = ? AND " + 
            "PROJECT=? AND " + 
            "PROFILE=? AND " + 
            "NAME=?)";

            PreparedStatement stmt = conn.prepareStatement(deleteString); 
            stmt.setString(1, Boolean.toString(active));
            stmt.setString(2, project);
            stmt.setString(3, profile);
            stmt.setString(4, key);
            stmt.execute(); 
            stmt.close();
            conn.close();
        }
        catch(Exception e)
        {
            try
            {
                e.printStackTrace(System.out);
                conn.close();
            }
            catch(Exception ex){}
        }
    }

    /**
     * Deletes the machine setting matching all four keys, with active again compared as "true" or
     * "false" text.
     */
    public void deleteMachineSetting(boolean active, String host, String port, String key)
    {
        Connection conn = null;
        PreparedStatement ps = null; 
        try
        {
            conn = getConnection(); 
            ps = conn.prepareStatement("DELETE FROM MACHINE_SETTINGS WHERE " + 
            "(ACTIVE = ? AND " + 
            "HOST= ? AND " + 
            "PORT= ? AND " + 
            "NAME= ? )"
            ); 


            ps.setString(1, Boolean.toString(active));
            ps.setString(2, host); 
            ps.setString(3, port); 
            ps.setString(4, key);
            ps.execute();
            ps.close();
            conn.close();
        }
        catch(Exception e){ 
            // The two closes are tried separately so a failing ps.close, for example with ps still
            // null when prepareStatement never ran, does not stop conn.close.
            try{ e.printStackTrace(System.out); ps.close(); }catch(Exception ex){}
            try{ e.printStackTrace(System.out); conn.close(); }catch(Exception ex){}
        }
    }

    /**
     * Returns false when tableName has a row whose columns equal the given values. Names in
     * settingKeys pair with settingValues by position, both arrays must be the same length, and
     * settingKeys needs at least one entry; any failure, such as a missing column, leaves the
     * result true.
     */
    public boolean isUniqueSetting(String tableName,String[] settingKeys, String[] settingValues)
    {
        boolean isUnique = true;
        ResultSet rs = null;
        PreparedStatement ps = null; 

        Connection conn = null;
        try
        {
            conn = getConnection();

            // The table and column names are joined into the SQL text while only the values are
            // bound. For MACHINE_SETTINGS with HOST, PORT, NAME the text becomes "SELECT VALUE
            // FROM MACHINE_SETTINGS WHERE ( HOST = ? AND (PORT = ?)  AND (NAME = ?) )".
            String sqlQuery = "SELECT VALUE FROM " + tableName + " WHERE ( " + settingKeys[0] + " = ?";
            for(int i=1;i<settingKeys.length;i++)
            {
                sqlQuery+=" AND (" + settingKeys[i] + " = ?) ";
            }
            sqlQuery+=")";
            ps = conn.prepareStatement(sqlQuery); 
            ps.setString(1, tableName);
            // The loop binds settingValues[i-1] to placeholder i starting at 1, so placeholder 1
            // finally holds settingValues[0]; with three values, placeholders 1 to 3 get host,
            // port and name.
            for(int i=1;i<=settingValues.length;i++)
            {
                String sVal=settingValues[i-1];
                ps.setString(i,sVal);				
            }
            rs = ps.executeQuery(); 
            if (rs.next()) 
            { 
                rs.close(); 
                isUnique = false; 
            } 
            ps.close();
            conn.close();
        }
        catch(Exception e){ try{ e.printStackTrace(System.out); conn.close(); }catch(Exception ex){} }
        return (isUnique);
    }


    /**
     * Inserts a CTI setting, encrypting the value first when the name is in ctiKeysNeedingEncrypt,
     * so getCTISettings and getCTISettingValue can decrypt it again. active is stored as "true" or
     * "false".
     */
    public void addNewCTISetting(boolean active, String project, String profile, String key, String value, String comments)
    {
        Connection conn = null;
        PreparedStatement ps = null; 
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement("INSERT INTO CTI_SETTINGS " + 
                "(ACTIVE, PROJECT, PROFILE, NAME, VALUE, COMMENTS) " + 
            "VALUES (?,?,?,?,?, ?)"); 

            ps.setString(1,Boolean.toString(active)); 
            ps.setString(2,project); 
            ps.setString(3,profile); 
            ps.setString(4,key); 
            ps.setString(5,needsEncrypt(key)? 
                    Encrypter.getInstance().encrypt(value):value); 
            ps.setString(6,comments);       		
            ps.execute(); 
            ps.close();
            conn.close();
        }
        catch(Exception e){ try{ e.printStackTrace(System.out); conn.close(); }
        		catch(Exception ex)
        		{
        		
        		}
        }
    }

    /**
     * Inserts a machine setting with the value stored as given and active stored as "true" or
     * "false"; no uniqueness check happens here.
     */
    public void addNewMachineSetting(boolean active, String host, String port, String key, String value, String comments)
    {
        Connection conn = null;
        PreparedStatement ps = null; 
        try
        {
            conn = getConnection(); 
            ps = conn.prepareStatement("INSERT INTO MACHINE_SETTINGS " + 
            "(ACTIVE, HOST, PORT, NAME, VALUE, COMMENTS ) " + 
            "VALUES (?,?,?,?,?, ?)"); 

            ps.setString(1,Boolean.toString(active)); 
            ps.setString(2,host); 
            ps.setString(3,port); 
            ps.setString(4,key); 
            ps.setString(5,value); 
            ps.setString(6,comments);       	
            ps.execute(); 
            ps.close();
            conn.close();

        }
        catch(Exception e){ try{ e.printStackTrace(System.out); conn.close(); }catch(Exception ex){} }
    }

    /**
     * Locates the row by project, profile and name only, so active can change along with value and
     * comments. The same three keys are written back unchanged, and the value is encrypted under
     * the same rule as on insert.
     */
    public void updateCTISetting(boolean active, String project, String profile, String key, String value, String comments)
    {
        Connection conn = null;
        PreparedStatement ps = null; 
        
        try
        {
            conn = getConnection();

            String updateString = "UPDATE CTI_SETTINGS SET ACTIVE = ?, PROJECT = ?, PROFILE = ?, NAME = ?, VALUE = ?, COMMENTS = ? WHERE " +
            "(PROJECT = ? AND PROFILE = ? AND NAME = ?)";

            ps = conn.prepareStatement(updateString);

            ps.setString(1,Boolean.toString(active));
            ps.setString(2,project);
            ps.setString(3,profile);
            ps.setString(4,key);
            ps.setString(5,needsEncrypt(key)? 
                    Encrypter.getInstance().encrypt(value):value); 
            ps.setString(6,comments);
            //Now for when selecting..
            ps.setString(7,project);
            ps.setString(8,profile);
            ps.setString(9,key);				

            ps.execute();
            ps.close();
            conn.close();

        }			
        catch(Exception e){ try{ e.printStackTrace(System.out); conn.close(); }catch(Exception ex){} }    	
    }

    /**
     * Locates the row by host, port and name and rewrites value, comments and active, so a setting
     * can move between active and inactive without being deleted.
     */
    public void updateMachineSetting(boolean active, String host, String port, String key, String value, String comments)
    {
        Connection conn = null;
        PreparedStatement ps = null; 
        try
        {
            conn = getConnection();

            String updateString = "UPDATE MACHINE_SETTINGS SET VALUE = ?, COMMENTS = ?, ACTIVE = ? WHERE " +
            "(HOST = ? AND PORT = ? AND NAME = ?)";

            ps = conn.prepareStatement(updateString);

            ps.setString(1,value);
            ps.setString(2,comments);
            ps.setString(3,Boolean.toString(active));
            ps.setString(4,host);
            ps.setString(5,port);
            ps.setString(6,key);

            ps.execute();
            ps.close();
            conn.close();

        }			
        catch(Exception e){ try{ e.printStackTrace(System.out); conn.close(); }catch(Exception ex){} }    	
    }
    
    /**
     * Maps each trimmed ScriptId to its trimmed ContextPath, with a null path turned into "". On
     * failure the map holds the rows read before it.
     */
    public HashMap<String,String> getScriptMapping()
    {
        String script = null;
        String path = null;
        Connection conn = null;
        HashMap<String,String> hm = new HashMap();
        try
        {
            conn = getConnection();
            Statement stmt= conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM SCRIPTMAPPING");
            while (rs.next()) {
                // ScriptId is trimmed without a null check, so a row with a null ScriptId throws
                // here and ends the loop early.
                script= rs.getString("SCRIPTID").trim();
                path = rs.getString("CONTEXTPATH");
                hm.put(script, path != null ? path.trim(): "");
		}
            rs.close();
            stmt.close();
            conn.close();
        }
        catch(Exception e) 
        { 
            try 
            { 
                LogWrapper.error("Error getting Script Mapping",e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}
        }
        return hm;
    }
    
    /**
     * Inserts a script-to-path row without checking for an existing ScriptId;
     * isUniqueScriptMapping is the matching check.
     */
    public void addNewScriptMapping(String script,String path)
    {
        Connection conn = null;
        PreparedStatement ps=null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement("INSERT INTO SCRIPTMAPPING (ScriptId, ContextPath) VALUES (?,?)");
            ps.setString(1, script);
            ps.setString(2, path);
            ps.execute();
            ps.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error adding new Script Mapping: " + 
                        script + ", " + path,e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}
        }
    }
    
    /**
     * Deletes every SCRIPTMAPPING row with this ScriptId.
     */
    public void deleteScriptMapping(String script)
    {
        Connection conn = null;
        PreparedStatement ps=null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement("DELETE FROM SCRIPTMAPPING WHERE SCRIPTID = ?");
            ps.setString(1, script);
            ps.execute();
            ps.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error deleting Script Mapping: " + script, e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}
        }
    }
    
    /**
     * Rewrites ContextPath for every row with this ScriptId; nothing is inserted when none exists.
     */
    public void updateScriptMapping(String script,String path)
    {
        Connection conn = null;
        PreparedStatement ps=null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement("UPDATE SCRIPTMAPPING SET CONTEXTPATH = ? WHERE SCRIPTID = ?");
            ps.setString(1, path);
            ps.setString(2, script);
            ps.execute();
            ps.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error updating Script Mapping: " + 
                        script + ", " + path, e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}
        }
    }
    
    /**
     * Returns false only when a row with this ScriptId exists; a failed query leaves the result at
     * true.
     */
    public boolean isUniqueScriptMapping(String script)
    {
        boolean isUnique = true;
        ResultSet rs = null;
        PreparedStatement ps=null;
        Connection conn = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement("SELECT CONTEXTPATH FROM SCRIPTMAPPING WHERE SCRIPTID = ?");
            ps.setString(1, script);
            rs = ps.executeQuery();

            if (rs.next()) {
                rs.close();
                isUnique=false;
            }
            ps.close();
            conn.close();
        }
        catch(Exception e)
        {
            try 
            { 
                LogWrapper.error("Error in isUniqueScriptMapping(" + script+")",e);
                conn.close(); 
            } 
            catch(Exception ex){LogWrapper.error(ex);}

        }
        return(isUnique);
    }
    
    /**
     * Inserts projectId, RTN and scriptId from the holder. Storing '*' as projectId makes the
     * mapping match any project in getRTNScriptId and getRTNs.
     */
    public void addNewRTNMapping(RTNMap rtn)
    {
    	Connection conn = null;
    	PreparedStatement ps=null;
    	try
    	{
    		conn = getConnection();
    		ps = conn.prepareStatement("INSERT INTO RTNMAPPING " +
    				"(ProjectId, RTN, ScriptId) VALUES (?,?,?)");
    		ps.setString(1, rtn.projectId);
    		ps.setString(2, rtn.RTN);
    		ps.setString(3, rtn.scriptId);
    		ps.execute();
    		ps.close();
    		conn.close();
    	}
    	catch(Exception e)
    	{
    		try 
    		{ 
    			LogWrapper.error("Error adding new RTN Mapping: " + 
    					rtn.projectId + ", " + rtn.RTN,e);
    			conn.close(); 
    		} 
    		catch(Exception ex){LogWrapper.error(ex);}
    	}
    }
    
    /**
     * Matches on projectId and RTN only, so every script mapped to that pair is removed.
     */
    public void deleteRTNMapping(RTNMap rtn)
    {
    	Connection conn = null;
    	PreparedStatement ps=null;
    	try
    	{
    		conn = getConnection();
    		ps = conn.prepareStatement("DELETE FROM RTNMAPPING WHERE " + 
    		"PROJECTID = ? AND RTN = ?");
    		ps.setString(1, rtn.projectId);
    		ps.setString(2, rtn.RTN);
    		ps.execute();
    		ps.close();
    		conn.close();
    	}
    	catch(Exception e)
    	{
    		try 
    		{ 
    			LogWrapper.error("Error deleting RTN Mapping: " + 
    					rtn.projectId + ", " + rtn.RTN,e);
    			conn.close(); 
    		} 
    		catch(Exception ex){LogWrapper.error(ex);}
    	}
    }
    
    /**
     * Replaces the script for the projectId and RTN pair; when the pair has no row, nothing is
     * inserted.
     */
    public void updateRTNMapping(RTNMap rtn)
    {
    	Connection conn = null;
    	PreparedStatement ps=null;
    	
    	try
    	{
    		conn = getConnection();
    		ps = conn.prepareStatement("UPDATE RTNMAPPING SET " + 
    				"SCRIPTID = ? WHERE " +
    				"PROJECTID = ? AND RTN = ?");
    		ps.setString(1, rtn.scriptId);
    		ps.setString(2, rtn.projectId);
    		ps.setString(3, rtn.RTN);
    		ps.execute();
    		ps.close();
    		conn.close();
    	}
    	catch(Exception e)
    	{
    		try 
    		{ 
    			LogWrapper.error("Error updating RTN Mapping: " + 
    					rtn.projectId + ", " + rtn.RTN, e);
    			conn.close(); 
    		} 
    		catch(Exception ex){LogWrapper.error(ex);}
    	}
    }
    
    /**
     * Returns false when the projectId and RTN pair already exists. The pair is compared
     * literally, so a wildcard '*' row does not make a project-specific pair count as taken.
     */
    public boolean isUniqueRTNMapping(RTNMap rtn)
    {
    	boolean isUnique = true;
    	ResultSet rs = null;
    	PreparedStatement ps=null;
    	Connection conn = null;
    	try
    	{
    		conn = getConnection();
    		ps = conn.prepareStatement("SELECT SCRIPTID FROM RTNMAPPING " + 
    				"WHERE PROJECTID = ? AND RTN = ?");
    		ps.setString(1, rtn.projectId);
    		ps.setString(2, rtn.RTN);
    		rs = ps.executeQuery();

    		if (rs.next()) {
    			rs.close();
    			isUnique=false;
    		}
    		ps.close();
    		conn.close();
    	}
    	catch(Exception e)
    	{
    		try 
    		{ 
    			LogWrapper.error("Error in isUniqueRTNMapping(" + 
    					rtn.projectId + ", " +
    					rtn.RTN +")",e);
    			conn.close(); 
    		} 
    		catch(Exception ex){LogWrapper.error(ex);}
    	}
    	return(isUnique);
    }
    
    /**
     * Returns every RTNMAPPING row with all three columns trimmed, in the order the database
     * returns them; on failure the vector holds the rows read so far.
     */
    public java.util.Vector<RTNMap> getRTNMapping()
    {
    	RTNMap row = null;
    	Connection conn = null;
    	Vector<RTNMap> vec = new Vector<RTNMap>();
    	
    	try
    	{
    		conn = getConnection();
    		Statement stmt= conn.createStatement();
    		ResultSet rs = stmt.executeQuery("SELECT * FROM RTNMAPPING");
    		while (rs.next()) {
    			row = new RTNMap();
    			// trim is called without a null check, so a null PROJECTID, RTN or SCRIPTID throws
    			// and stops the loop at that row.
    			row.projectId = rs.getString("PROJECTID").trim();
    			row.RTN = rs.getString("RTN").trim();
    			row.scriptId = rs.getString("SCRIPTID").trim();
    			vec.add(row);
    		}
    		rs.close();
    		stmt.close();
    		conn.close();
    	}
    	catch(Exception e) 
    	{ 
    		try 
    		{ 
    			LogWrapper.error("Error getting RTN Mapping",e);
    			conn.close(); 
    		} 
    		catch(Exception ex){LogWrapper.error(ex);}
    	}
    	return(vec);
    } 
    
    /**
     * Finds child profiles: rows named PARENT_PROFILE whose value equals the given profile name
     * within the project; the profile column of those rows is returned. The value is compared as
     * stored, which works because PARENT_PROFILE is not an encrypted name.
     */
    public java.util.List<String> getCtiChildrenForProfile(String profile, String project)
    {
    	Connection conn=null;
    	java.util.List<String> values= new java.util.ArrayList<String>();
    	try
    	{
    		conn = getConnection();
    		PreparedStatement ps= conn
            .prepareStatement("SELECT profile FROM CTI_SETTINGS "+
            		"WHERE NAME='PARENT_PROFILE' and value=? and project=?");

            ps.setString(1, profile);
            ps.setString(2, project);
    		ResultSet rs = ps.executeQuery();
    		while( rs.next() )
    	    {
    			String selectedProfile= rs.getString(1);
    			values.add(selectedProfile);
    	    }		
    		rs.close();
    		ps.close();
    		conn.close();    		
    	}    	
    	catch(Exception e)
        {
            try 
            { 
            	LogWrapper.error(e);
                conn.close(); 
            } 
            catch(Exception ex)
            {
            }
        }
    	return values;
    }

    /**
     * Returns the profiles in the project that never appear with a PARENT_PROFILE row. The
     * subquery has no project filter, so a profile that has a parent in any project is excluded
     * here too.
     */
    public List<String> getCtiRootProfilesForProject(String project)
    {
        Connection conn=null;
        List<String> values = new ArrayList<String>();
        try
        {
            conn = getConnection();
            PreparedStatement ps= conn
            .prepareStatement("SELECT DISTINCT PROFILE FROM CTI_SETTINGS "+
            		"WHERE PROJECT = ? and PROFILE not in " + 
            		"(SELECT PROFILE FROM CTI_SETTINGS WHERE NAME='PARENT_PROFILE')");
            ps.setString(1, project); 
            ResultSet rs= ps.executeQuery();
            
            while( rs.next() )
            {
                String profile= rs.getString(1);
                values.add(profile);
            }       
            rs.close();
            ps.close();
            conn.close();           
        }
        catch (Exception e)
        {
            try 
            { 
                LogWrapper.error("Error in getCtiRootProfiles" ,e);
                conn.close(); 
            } 
            catch(Exception ex)
            {
                LogWrapper.error(ex); 

            }

        }
        return values;
    }

    /**
     * Returns each distinct project found in CTI_SETTINGS; unlike most methods here, the catch
     * tests conn for null before closing it.
     */
    public List<String> getAllProjectsForCtiSettings()
    {
        Connection conn = null;
        List<String> values = new ArrayList<String>();
        
        try
	    {
            conn = getConnection();
	        Statement stmt = conn.createStatement();
	        ResultSet rs= stmt.executeQuery("SELECT DISTINCT PROJECT FROM CTI_SETTINGS");
	        while( rs.next())
	        {
	            String projectid= rs.getString(1);
	            values.add(projectid);
	        }
	        rs.close();
	        stmt.close();
	        conn.close();
	    }
	    catch (Exception e)
	    {
	        try 
	        { 
	            LogWrapper.error("Error in getAllProjectsForCtiSettings" ,e);
	            if(conn != null) conn.close();
	        } 
	        catch(Exception ex)
	        {
	            LogWrapper.error(ex); 
	        }
	    }
        return values;
    }
    
    /**
     * Runs the caller's query text as given and expects its rows to carry ACTIVE, PROJECT,
     * PROFILE, NAME, VALUE and COMMENTS; a missing column throws and the partly filled map is
     * returned. Values are not trimmed, and encrypted names are decrypted.
     */
    public Map<JADSettingKey,JADSettingValue> readAllConfigurationFromTableWithQueryString(String queryString)
	{
        Map<JADSettingKey,JADSettingValue> returnMap = new HashMap<JADSettingKey,JADSettingValue>();
        
        Connection connection = null;
        try
        {
            connection = getConnection();
            Statement stmt = connection.createStatement();
            ResultSet resultSet = stmt.executeQuery(queryString);

            while (resultSet.next())
            {
                String active = resultSet.getString("ACTIVE"); 
                String project = resultSet.getString("PROJECT");
                String profile = resultSet.getString("PROFILE");
                String key = resultSet.getString("NAME");
                // NAME is passed to needsEncrypt untrimmed, so " CTIPassword " would not be
                // decrypted here, unlike in getCTISettings; a null NAME throws and ends reading.
                String value = needsEncrypt(key) ?
                        Encrypter.getInstance().decrypt(resultSet.getString("VALUE")) :
                            resultSet.getString("VALUE");
                String comments = resultSet.getString("COMMENTS");
                
                JADSettingKey keys = new JADSettingKey(active, project, profile, key);
                JADSettingValue values = new JADSettingValue(value, comments);
                
                returnMap.put(keys, values);
            }
            resultSet.close();
            stmt.close();
            connection.close();
        }
        catch (Exception e)
        {
            LogWrapper.get(JADSettings.class).error("Error in readAllConfigurationFromTableWithQueryString; queryString=" + queryString  , e);
            
            try
            {
                connection.close();
            }
            catch (Exception ex)
            {
                LogWrapper.error(e);
            }
        }
        return returnMap;
	}
    
    /**
     * Runs the caller's query text and maps NAME to VALUE as stored, with no trimming or
     * decryption; a later row with the same name overwrites an earlier one.
     */
    public Map<String,String> readConfigurationFromTableWithQueryString(String queryString)
	{
        Map<String,String> returnMap = new HashMap<String,String>();
        
        Connection connection = null;
        try
        {
            connection = getConnection();
            Statement stmt = connection.createStatement();
            ResultSet resultSet = stmt.executeQuery(queryString);
            
            while (resultSet.next())
            {
                returnMap.put(resultSet.getString("NAME"), resultSet.getString("VALUE"));
            }
            
            resultSet.close();
            stmt.close();
            connection.close();
        }
        catch (Exception e)
        {
            LogWrapper.get(JADSettings.class).error("Error in readConfigurationFromTableUsingString; queryString=" + queryString, e);
            
            try
            {
                connection.close();
            }
            catch (Exception ex)
            {
                LogWrapper.error(e);
            }
        }
        
        return returnMap;
	}
	
	/**
	 * True if the cti profile exists
	 */
	public boolean isValidCTIProfile(String ctiProfileName)
    {
		// A null or blank name returns false at once, without touching the database.
		if (ctiProfileName == null || ctiProfileName.trim().length() == 0)
			return false;
		// isValid starts true and is cleared only when the query returns no row, so an exception
		// during the query leaves the result true.
		boolean isValid = true;
		Connection conn = null;
		try
		{
			conn = getConnection();
			String queryString = "SELECT DISTINCT PROFILE FROM CTI_SETTINGS WHERE PROFILE = ?";
			PreparedStatement stmt = conn.prepareStatement(queryString);
			stmt.setString(1, ctiProfileName);
			ResultSet rs = stmt.executeQuery();
			if (!rs.next())
			{
				isValid = false;
				LogWrapper.error("The cti profile '" + ctiProfileName + "' does not exist");
			}
			rs.close();
			stmt.close();
		}
		catch(Exception e)
		{
			LogWrapper.error(e);
		}
		finally
		{
			// The connection closes in finally on every path; if getConnection failed, conn is
			// null and the resulting exception is logged as a failed close.
			try
            {
                conn.close();
            }
            catch (Exception ie)
            {
                LogWrapper.error("Failed to close connection", ie);
            }
		}
		return isValid;
	}

    /**
     * Must be called before any database method, because getConnection dereferences myDS; calling
     * it again swaps the source for all later calls.
     */
    public void setDataSource(DataSource ds)
    {
        myDS=ds;
        
    }
}
