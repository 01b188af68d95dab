/*
 * Declares persistence operations for JobMapping entries: list all, add, update and delete.
 */
package com.soltario.jad.job.interfaces;

import com.soltario.jad.entities.JobMapping;

import java.util.List;

public interface JobMappingsDao {
 
    List<JobMapping> getJobMappingsList();

    void addJobMapping(JobMapping jobMapping);
    
    void updateJobMapping(JobMapping jobMapping);

    void deleteJobMapping(JobMapping jobMapping);

  
    
}
