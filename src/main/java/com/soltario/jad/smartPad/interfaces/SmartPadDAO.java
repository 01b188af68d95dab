/*
 * Defines storage operations for an agent's smart pad table and its entries, implemented with JPA
 * by SmartPadDAOImpl.
 */
package com.soltario.jad.smartPad.interfaces;

import com.soltario.jad.smartPad.SmartPadEntry;
import com.soltario.jad.smartPad.SmartPadTable;

/**
 * Smart Pad Data Access Object Interface. 
 * 
 */
public interface SmartPadDAO
{
    /**
     * In SmartPadDAOImpl, this returns null when no table exists for the project and agent pair.
     */
    public SmartPadTable getAgentSmartPadTable(String projectId, String agentId);

    public void addAgentSmartPadTable(SmartPadTable smartPadTable);

    public void updateAgentSmartPadTable(SmartPadTable smartPadTablePlaceHolder);

    public void deleteSmartPadEntry(SmartPadEntry entry, SmartPadTable smartPadTable);

    public void saveSmartPadEntry(SmartPadEntry entry);

    public void addSmartPadEntry(SmartPadEntry entry);
}
