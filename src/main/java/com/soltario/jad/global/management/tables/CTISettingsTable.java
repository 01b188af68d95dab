/*
 * Maps CTI settings between the database access object and six-column string table rows, and
 * between per-profile setting maps and CTISettings objects. Edits go through add, delete and
 * update. Each first validates and normalizes the row in checkDbValues, then asks the database
 * whether the active, project, profile and key combination is unique before writing. Reads come
 * either as flat rows from getRows or, per CTINode, through CTIProfileSettings, which loads a
 * profile's own and parent settings when it is built. buildSettings then turns either source into
 * a CTISettings, leaving out any PARENT_PROFILE entry.
 */
package com.soltario.jad.global.management.tables;

import com.soltario.jad.config.data.CTINode;
import com.soltario.jad.config.data.CTIProjectNode;
import com.soltario.jad.config.data.CTISetting;
import com.soltario.jad.config.data.CTISettings;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.settings.JADSettingKey;
import com.soltario.jad.settings.JADSettingValue;
import com.soltario.jad.settings.JADSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CTISettingsTable extends AbstractTableBean{

    /**
     * One editable row in which every field is a string, including active, which the edit methods
     * require to read "true" or "false" in any case.
     */
    public static class CTISettingsTableRow implements java.io.Serializable {
        public String active;
        public String project;      
        public String profile;      
        public String key;          
        public String value;        
        public String comments;     

        public CTISettingsTableRow(String active, String project, String profile,
                String key, String value, String comments) {
            this.active = active;
            this.project = project;
            this.profile = profile;
            this.key = key;
            this.value = value;
            this.comments = comments;
        }

        /**
         * Columns are read as active, project, profile, key, value, comments, the same order
         * getColumns returns. With fewer than six columns every field stays null, and columns past
         * the sixth are ignored.
         */
        public CTISettingsTableRow(String[] columns){
            if(columns.length < 6){
                return;
            }
            active = columns[0];
            project = columns[1];
            profile = columns[2];
            key = columns[3];
            value = columns[4];
            comments =columns[5];
        }

        public String[] getColumns(){
            return  new String[]{active, project, profile, key, value, comments};
        }
    }

    /**
     * Takes a snapshot of one profile's settings for one project, loaded in the constructor
     * through the enclosing table's dba. The getters only return the stored maps and never reload
     * them.
     */
    public class CTIProfileSettings {
        // JADSettingKey objects
        private Map<JADSettingKey, JADSettingValue> settings;

        // JADSettingKey objects
        private Map<JADSettingKey, JADSettingValue> allParentSettings;

        private String profileName;
        private String projectId;

        public CTIProfileSettings(String profileName, String projectId) {
            super();
            this.profileName = profileName;
            this.projectId = projectId;
            buildProfileSettings();
            buildParentSettings();
        }

        /**
         * Asks JADSettings for this profile's entries in the CTI_SETTINGS configuration of the
         * project.
         */
        private void buildProfileSettings() {
            settings = JADSettings.getConfigSpecificSettings(
                    CTISettingsTable.this.dba,
                    projectId,
                    "CTI_SETTINGS",
                    profileName
                    );
        }

        /**
         * Asks JADSettings for the parent settings of the profile in the same configuration;
         * getParentSettings on the table exposes this map as CTISettings.
         */
        private void buildParentSettings(){
            allParentSettings = JADSettings.
                getConfigParentSettings(
                    CTISettingsTable.this.dba,
                    projectId,
                    "CTI_SETTINGS",
                    profileName);
        }

        public Map<JADSettingKey, JADSettingValue> getSettings() {
            return settings;
        }

        public Map<JADSettingKey, JADSettingValue> getAllParentSettings() {
            return allParentSettings;
        }

        /**
         * Get all parent's rows.
         * @return all parent's rows.
         */
        public CTISettingsTableRow[] getAllParentRows(){
            return getRowFromMap(allParentSettings);
        }

        /**
         * Get settings rows.
         * @return settings rows.
         */
        public CTISettingsTableRow[] getSettingsRows(){
            return getRowFromMap(settings);
        }

        /**
         * Active, project, profile and key come from the key object, and value and comments from
         * the value object. Rows follow the map's iteration order, and an empty map yields an
         * empty array.
         */
        private CTISettingsTableRow[] getRowFromMap(
                Map<JADSettingKey, JADSettingValue> map){
            Set<Map.Entry<JADSettingKey, JADSettingValue>> set = map.entrySet();
            Iterator<Map.Entry<JADSettingKey, JADSettingValue>> it = set.iterator();

            List<CTISettingsTableRow> table = new ArrayList<CTISettingsTableRow>(map.size());

            while(it.hasNext()){
                Map.Entry<JADSettingKey, JADSettingValue> entry = it.next();
                JADSettingKey keys = entry.getKey();
                JADSettingValue values = entry.getValue();
                CTISettingsTableRow row = new CTISettingsTableRow(
                        keys.getActive(),
                        keys.getProject(),
                        keys.getProfile(),
                        keys.getKey(),
                        values.getValue(),
                        values.getComments());
                table.add(row);
            }
            return table.toArray(new CTISettingsTableRow[table.size()]);
        }
    }

    public CTISettingsTable(JFAPDataBaseAccess dba) {
        super(dba);
    }

    /**
     * Project comes first here, but the CTIProfileSettings constructor takes the profile first.
     */
    public CTIProfileSettings getCTIProfileSettings(String project,
            String profile){
        return new CTIProfileSettings(profile, project);
    }

    /**
     * Writes only when the database reports no entry with the same active flag, project, profile
     * and key; otherwise nothing is stored and an exception is thrown.
     */
    public void add(CTISettingsTableRow newRow) throws Exception{

        // Validation must come first because it can replace a null project with "*" on newRow
        // itself, and that value is the one checked and stored.
        checkDbValues(newRow);
        // Only "true" or "false" in any case reach this point, and Boolean.valueOf ignores case,
        // so "TRUE" gives true.
        Boolean activeBooleanObj = Boolean.valueOf(newRow.active);
        boolean bActive = activeBooleanObj.booleanValue();
        if(dba.isUniqueCTISetting(bActive, newRow.project, newRow.profile, newRow.key)){
            dba.addNewCTISetting(bActive, newRow.project, newRow.profile, newRow.key, newRow.value, newRow.comments);
        }else{
            throw new Exception("An entry with the specified values already exists. Specify different values.");
        }
    }

    public void delete(CTISettingsTableRow deletedRow) throws Exception {

        checkDbValues(deletedRow);
        Boolean activeObj = Boolean.valueOf(deletedRow.active);

        dba.deleteCTISetting(
                activeObj,
                deletedRow.project,
                deletedRow.profile,
                deletedRow.key);
    }

    /**
     * This check is the reverse of the one in add. If isUniqueCTISetting reports the combination
     * unused, the row the user edited no longer exists in the database, so the caller is told to
     * refresh instead of writing.
     */
    public void update(CTISettingsTableRow updatedRow) throws Exception {

        checkDbValues(updatedRow);

        Boolean activeObj = Boolean.valueOf(updatedRow.active);
        if(!dba.isUniqueCTISetting(
                activeObj,
                updatedRow.project,
                updatedRow.profile,
                updatedRow.key)){
            dba.updateCTISetting(
                    activeObj,
                    updatedRow.project,
                    updatedRow.profile,
                    updatedRow.key,
                    updatedRow.value,
                    updatedRow.comments);
        }else{
            throw new Exception("You must refresh the data before you can update it.");
        }
    }

    public CTISettingsTableRow[] getRows() {
        // Each entry holds identifying columns in the key array and data columns in the value
        // array. Joined key first, they must add up to the six columns the row constructor reads.
        Map<String[], String[]> hm  = dba.getCTISettings();
        Set<Map.Entry<String[], String[]>> set = hm.entrySet();
        Iterator<Map.Entry<String[], String[]>> it = set.iterator();

        List<CTISettingsTableRow> table  = new ArrayList<CTISettingsTableRow>(hm.size());

        while(it.hasNext()){
            Map.Entry<String[], String[]> entry = it.next();
            String[] columns = getColumnsFromEntry(entry);
            CTISettingsTableRow row = new CTISettingsTableRow(columns);
            table.add(row);
        }
        return table.toArray(new CTISettingsTableRow[table.size()]);
    }

    /**
     * Active must be "true" or "false" ignoring case, and profile and key must contain more than
     * whitespace. A null project becomes "*" on the caller's row object itself, so the caller sees
     * "*" afterwards.
     */
    private void checkDbValues(CTISettingsTableRow row) throws Exception{
        if ((row.active == null)||
                (!(row.active.equalsIgnoreCase("true") ||
                row.active.equalsIgnoreCase("false")))) {
            throw new Exception("The value of the Active field must be 'true' or 'false'.");
        }

        if(row.project == null){
            row.project = "*";
        }

        if((row.profile == null) || ("".equalsIgnoreCase(row.profile.trim()))){
            throw new Exception("The Profile field cannot be empty.");
        }

        if((row.key == null) || ("".equalsIgnoreCase(row.key.trim()))){
            throw new Exception("The name field cannot be empty.");
        }
    }

    /**
     * Copies the key array, then the value array. For example, a key of {"true","*","P1","K1"}
     * with a value of {"v","c"} gives {"true","*","P1","K1","v","c"}.
     */
    public static String[] getColumnsFromEntry(Map.Entry<String[], String[]> entry){
        int length = entry.getKey().length + entry.getValue().length;
        String[] columns = new String[length];
        for(int i = 0 ; i < entry.getKey().length; ++i){
            columns[i] = entry.getKey()[i];
        }
        for(int i = 0 ; i < entry.getValue().length; ++i){
            columns[i+entry.getKey().length] = entry.getValue()[i];
        }
        return columns;
    }

    /**
     * The project is taken from getProjectNameForSettings, and only the profile's own settings are
     * converted.
     */
    public CTISettings getSettings(CTINode node) {
        // Get the profile name
        String profileName = node.getProfileName();

        // Get the project node
        CTIProjectNode projectNode = node.getProjectNode();

        // Get the project name
        String projectName = projectNode.getProjectNameForSettings();

        // Get the profile settings
        CTIProfileSettings profileSettings = getCTIProfileSettings(projectName, profileName);

        // Create the return value
        CTISettings ctiSettings = buildSettings(profileSettings);

        // Done
        return ctiSettings;
    }

    /**
     * Builds the same CTIProfileSettings as getSettings, which loads both maps, but converts only
     * the parent map.
     */
    public CTISettings getParentSettings(CTINode node) {
        // Get the profile name
        String profileName = node.getProfileName();

        // Get the project node
        CTIProjectNode projectNode = node.getProjectNode();

        // Get the project name
        String projectName = projectNode.getProjectNameForSettings();

        // Get the profile settings
        CTIProfileSettings profileSettings = getCTIProfileSettings(projectName, profileName);

        // Get the parent settings
        Map<JADSettingKey, JADSettingValue> parentSettings = profileSettings.getAllParentSettings();

        // Create the return value
        CTISettings ctiSettings = buildSettings(parentSettings);

        // Done
        return ctiSettings;
    }

    /**
     * Active is copied as the string held in the row; a null argument gives an empty CTISettings.
     */
    private CTISettings buildSettings(CTIProfileSettings profileSettings) {
        // Create the return value
        CTISettings ctiSettings = new CTISettings();

        if (profileSettings != null) {
            // Get the rows
            CTISettingsTableRow[] settingsRows = profileSettings.getSettingsRows();

            // Loop all the rows
            for (CTISettingsTableRow row : settingsRows) {
                if (row.key.equals("PARENT_PROFILE")) {
                    continue;
                }
                // Create the setting
                CTISetting ctiSetting = new CTISetting();
                ctiSetting.setKey(row.key);
                ctiSetting.setValue(row.value);
                ctiSetting.setComments(row.comments);
                ctiSetting.setActive(row.active);

                // Add the setting
                ctiSettings.addSetting(ctiSetting);
            }
        }

        return ctiSettings;
    }

    /**
     * Reads key and value objects straight from the map, looking up each value by its key; a null
     * map gives an empty result.
     */
    private CTISettings buildSettings(Map<JADSettingKey, JADSettingValue> profileSettings) {
        // Create the return value
        CTISettings ctiSettings = new CTISettings();

        if (profileSettings != null) {
            // Get the keys
            Set<JADSettingKey> keySet = profileSettings.keySet();

            // Loop all the keys
            for (JADSettingKey keys : keySet) {
                if (keys.getKey().equals("PARENT_PROFILE")) {
                    continue;
                }
                JADSettingValue values = profileSettings.get(keys);

                // Create the setting
                CTISetting ctiSetting = new CTISetting();
                ctiSetting.setKey(keys.getKey());
                ctiSetting.setValue(values.getValue());
                ctiSetting.setComments(values.getComments());
                ctiSetting.setActive(keys.getActive());

                // Add the setting
                ctiSettings.addSetting(ctiSetting);
            }
        }

        return ctiSettings;
    }

    /**
     * Takes the project from getProjectName and routes the row through update, so the same
     * validation and existing-entry check apply. The checked exception is wrapped in a
     * RuntimeException.
     */
    public void updateCTISetting(CTINode node, CTISetting setting) {
        CTIProjectNode projectNode = node.getProjectNode();
        String projectName = projectNode.getProjectName();
        CTISettingsTableRow row = new CTISettingsTableRow(
                setting.isActive(),
                projectName,
                node.getProfileName(),
                setting.getKey(),
                setting.getValue(),
                setting.getComments());

        try {
            update(row);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
