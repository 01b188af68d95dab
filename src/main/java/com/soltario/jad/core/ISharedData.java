package com.soltario.jad.core;

/**
 * Exposes the project id. Implementations decide where it comes from.
 */
public interface ISharedData {
    
    /**
     * Get Project ID
     * @return project id.
     */
    String getProjectId();
    
    
}
