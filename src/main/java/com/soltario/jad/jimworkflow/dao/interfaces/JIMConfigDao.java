/*
 * Declares access to JIMConfig entries: lookup by name, add, update and listing of every entry.
 */
package com.soltario.jad.jimworkflow.dao.interfaces;

import com.soltario.jad.jimworkflow.entities.JIMConfig;

import java.util.List;

public interface JIMConfigDao {
    
    
  JIMConfig getConfigInfo(String name);  
  void addConfigInfo(JIMConfig config);
  void updateConfigInfo(JIMConfig config);  
  List<JIMConfig>  getConfigList();
    
}
