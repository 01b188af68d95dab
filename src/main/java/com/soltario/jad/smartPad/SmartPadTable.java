/*
 * Maps one agent's smart pad in one project to a JPA row whose identity is the pair of projectId
 * and agentId, mirrored by SmartPadTableKey. The row holds a preferences string and a set of
 * entries that is loaded and cascaded with it. Entry methods change only the in-memory set and
 * rely on a later persist or merge to reach the database. SmartPadDAOImpl uses the lazily built
 * key with EntityManager.find.
 */
package com.soltario.jad.smartPad;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="SMARTPAD_AGENT_TABLE")
@IdClass(SmartPadTableKey.class)
public class SmartPadTable implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Not a mapped column; it caches the key that getSmartPadTableKey builds from the two id
     * fields.
     */
    @Transient
    private SmartPadTableKey smartPadTableKey;

    @Id
    private String projectId;

    @Id
    private String agentId;

    /**
     * The column is capped at 511 characters.
     */
    @Column(name="AGENT_PREFERENCES", length=511)
    private String agentPreferences;

    /**
     * mappedBy makes each entry's smartPadTable field the owner of the link, so an entry added
     * without setting it is not tied to this table; cascade ALL makes persist, merge and remove on
     * the table reach every entry.
     */
    @OneToMany(mappedBy="smartPadTable", cascade=CascadeType.ALL, fetch=FetchType.EAGER)
    private Set<SmartPadEntry> smartPadEntries = new HashSet<SmartPadEntry>();

    public SmartPadTable()
    {
    }

    public SmartPadTable(String projectId, String agentId)
    {
        this.projectId = projectId;
        this.agentId = agentId;
    }

    public String getProjectId()
    {
        return projectId;
    }

    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }

    public String getAgentId()
    {
        return agentId;
    }

    public void setAgentId(String agentId)
    {
        this.agentId = agentId;
    }

    public String getAgentPreferences()
    {
        return agentPreferences;
    }

    public void setAgentPreferences(String agentPreferences)
    {
        this.agentPreferences = agentPreferences;
    }

    public Set<SmartPadEntry> getSmartPadEntries()
    {
        return smartPadEntries;
    }

    public void setSmartPadEntries(Set<SmartPadEntry> smartPadEntries)
    {
        this.smartPadEntries = smartPadEntries;
    }

    /**
     * Removes the entry only from the in-memory set and returns it, or returns null if no entry
     * has that id, so the caller can delete the returned object from storage.
     */
    public SmartPadEntry deleteSmartPadEntry(Long id)
    {
        SmartPadEntry entry = getSmartPadEntry(id);
        if (entry != null)
        {
            smartPadEntries.remove(entry);
        }
        return entry;
    }

    /**
     * Returns true when an entry with the same id already exists, copying the new data onto that
     * stored object so the set keeps its original instance. Returns false when the entry is new,
     * attaching it to this table and adding it. For example, with ids {1, 2}, saving id 2 returns
     * true and saving id 3 returns false.
     */
    public boolean saveSmartPadEntry(SmartPadEntry entry)
    {
        SmartPadEntry existingEntry = getSmartPadEntry(entry.getId());
        if (existingEntry != null)
        {
            existingEntry.copyData(entry);
            return true;
        }
        else
        {
            entry.setSmartPadTable(this);
            smartPadEntries.add(entry);
            return false;
        }
    }

    /**
     * Performs a linear scan with equals on each entry's id and returns the first match or null.
     */
    public SmartPadEntry getSmartPadEntry(Long id)
    {
        for (Iterator<SmartPadEntry> it = smartPadEntries.iterator(); it.hasNext();)
        {
            SmartPadEntry entry = it.next();
            if (entry.getId().equals(id))
            {
                return entry;
            }
        }
        return null;
    }

    public int numberOfSmartPadEntries()
    {
        return smartPadEntries.size();
    }

    /**
     * Only entries flagged by getClearValueField have their value reset, and they get the empty
     * string rather than null; names are kept.
     */
    public void clearValueFields()
    {
        for (SmartPadEntry entry : smartPadEntries)
        {
            if (entry.getClearValueField())
            {
                entry.setValue("");
            }
        }
    }

    public void clearTransferredFields()
    {
        for (SmartPadEntry entry : smartPadEntries)
        {
            entry.setTransferred(false);
        }
    }

    /**
     * An entry counts as empty only if both value and name are null or the empty string, so an
     * entry with just a name is not empty; the method returns at the first empty entry found.
     */
    public boolean hasEmptyEntry()
    {
        for (SmartPadEntry entry : smartPadEntries)
        {
            String value = entry.getValue();
            String name = entry.getName();
            if ((value == null || value.equals("")) && (name == null || name.equals("")))
            {
                // This is an empty entry
                return true;
            }
        }
        return false;
    }

    /**
     * The key is built once from the current projectId and agentId; later calls to their setters
     * do not change the cached key unless setSmartPadTableKey replaces it.
     */
    public SmartPadTableKey getSmartPadTableKey()
    {
        if (smartPadTableKey == null)
        {
            smartPadTableKey = new SmartPadTableKey(projectId, agentId);
        }
        return smartPadTableKey;
    }

    public void setSmartPadTableKey(SmartPadTableKey smartPadTableKey)
    {
        this.smartPadTableKey = smartPadTableKey;
    }
}
