/*
 * Declares persistence operations for WinFuseService records: fetch one by project id and service
 * id, list by project or all, and add, delete and update.
 */
package com.soltario.jad.integration.dao;

import com.soltario.jad.integration.WinFuseService;

import java.util.List;

public interface WinFuseServiceDAO {
    
    WinFuseService getWinFuseService(String projectId, String serviceId);

    List<WinFuseService> getWinFuseServices(String projectId);

    List<WinFuseService> getWinFuseServices();

    void addWinFuseService(WinFuseService service);

    void deleteWinFuseService(WinFuseService service);
    
    void updateWinFuseService(WinFuseService service);
    
}
