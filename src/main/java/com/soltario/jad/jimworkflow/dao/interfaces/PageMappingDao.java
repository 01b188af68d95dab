/*
 * Declares storage of PageMapping entries keyed by page id: lookup, add, delete by id, update and
 * listing of all entries.
 */
package com.soltario.jad.jimworkflow.dao.interfaces;

import com.soltario.jad.jimworkflow.entities.PageMapping;

import java.util.List;

public interface PageMappingDao {
    
    PageMapping getPageMappingInfo(String id);  
    void addPageMappingInfo(PageMapping pagemapping);
    void deletePageMappingInfo(String id);  
    void updatePageMappingInfo(PageMapping page);  
    List<PageMapping>  getPageMappingInfoList(); 
    
}
