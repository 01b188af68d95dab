package com.soltario.jad.global.management.tables;

import com.soltario.jad.external.db.JFAPDataBaseAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CTIAgentTable extends AbstractTableBean {
    public static class CTIAgentTableRow implements java.io.Serializable {
        public JFAPDataBaseAccess.CTIUser user;

        public CTIAgentTableRow(String username, String profile,
                String extnumber, String groupId, String loginName,
                String password, String outboundExt, String agentId) {
            user = new JFAPDataBaseAccess.CTIUser(username, profile, extnumber,
                    groupId, loginName, password, outboundExt,agentId);
        }

        public CTIAgentTableRow(JFAPDataBaseAccess.CTIUser user) {
            this.user = user;
        }

        /**
         * With fewer than 8 columns, user stays null. Column order matches getColumns: name,
         * profile, extension, group, login, password, outbound extension, agent id.
         */
        public CTIAgentTableRow(String[] columns) {
            if (columns.length < 8)
                return;
            user = new JFAPDataBaseAccess.CTIUser();
            user.UserName = columns[0];
            user.CTIProfile = columns[1];
            user.ExtNumber = columns[2];
            user.GroupId = columns[3];
            user.CTILoginName = columns[4];
            user.CTIPassword = columns[5];
            user.OutboundExt = columns[6];
            user.AgentId=columns[7];
        }

        public String[] getColumns() {
            return new String[] { user.UserName, user.CTIProfile, user.ExtNumber,
            		user.GroupId, user.CTILoginName, user.CTIPassword,
            		user.OutboundExt ,user.AgentId};
        }
    }

    public CTIAgentTable(JFAPDataBaseAccess dba) {
        super(dba);
    }

    /**
     * Row order follows HashMap iteration, so it is not stable between calls.
     */
    public CTIAgentTableRow[] getRows() {
        HashMap<String, JFAPDataBaseAccess.CTIUser> hm = dba.getCTIUsers();
        Set<Map.Entry<String, JFAPDataBaseAccess.CTIUser>> set = hm.entrySet();
        Iterator<Map.Entry<String, JFAPDataBaseAccess.CTIUser>> it = set.iterator();
        List<CTIAgentTableRow> table = new ArrayList<CTIAgentTableRow>(hm
                .size());

        while (it.hasNext()) {
            Map.Entry<String, JFAPDataBaseAccess.CTIUser> entry = it.next();
            CTIAgentTableRow row = new CTIAgentTableRow(entry.getValue());
            table.add(row);
        }
        return table.toArray(new CTIAgentTableRow[table.size()]);
    }

    /**
     * newRow.user must be set; a row built from too few columns has none.
     */
    public void add(CTIAgentTableRow newRow) throws Exception {
        add(newRow.user);
    }

    public void add(JFAPDataBaseAccess.CTIUser user) throws Exception {
    // Whitespace-only values count as empty because of the trim.
    if (user.UserName == null || user.UserName.trim().equals("")) // if user name is null or empty - throw exception
            throw new Exception(
                    "The specified \"User name\" field cannot be empty.");

        if (user.ExtNumber == null || user.ExtNumber.trim().equals("")) // if Ext number is null or empty - throw exception
            throw new Exception("The specified \"Extension number\" field cannot be empty.");
        if (user.AgentId == null || user.AgentId.trim().equals("")) // if Agent ID is null or empty - throw exception
             throw new Exception("The specified \"Agent ID\" field cannot be empty.");
        
        if (dba.isUniqueCTIAgentUsername(user.UserName)) // new user name is unique - add user
            dba.addNewCTIUser(user);
        else
            throw new Exception("The specified \"User name\" already exists."); // user name already exists - throw exception
    }

    public void delete(CTIAgentTableRow deletedRow) throws Exception {
        String nametoDelete = deletedRow.user.UserName;
        if (nametoDelete == null || nametoDelete.trim().equals("")) // if user name is null or empty - throw exception
            throw new Exception("The UserName field cannot be empty.");
        else
            dba.deleteCTIUser(deletedRow.user.UserName); // delete user
    }

    public void update(CTIAgentTableRow updatedRow) throws Exception {
        String Name = updatedRow.user.UserName;
        if (updatedRow.user.UserName == null || updatedRow.user.UserName.trim().equals("")) // if user name is null or empty -throw exception
            throw new Exception("The specified \"User name\" field cannot be empty.");

        if (updatedRow.user.ExtNumber == null || updatedRow.user.ExtNumber.trim().equals("")) // if Ext number is null or empty - throw exception
            throw new Exception("The specified \"Extension number\" field cannot be empty.");
        if (updatedRow.user.AgentId == null || updatedRow.user.AgentId.trim().equals("")) // if Agent ID is null or empty -throw exception
             throw new Exception("The specified \"Agent ID\" field cannot be empty.");

        // Update needs the name to exist already, the opposite of the check in add; the name
        // cannot be changed through update.
        if (!dba.isUniqueCTIAgentUsername(Name)) // user name already exists - can update
            dba.updateCTIUser(updatedRow.user);
        else // user name not found (data was changed and not refreshed) - throw exception
            throw new Exception("You must refresh the data before you can update it.");
    }

}
