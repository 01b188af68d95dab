package com.soltario.jad.directory.search.interfaces;

import com.soltario.jad.directory.search.result.ContactSearchResult;

/**
 *
 * This is an internal interface for the directory search manager.
 * It will be used by components that are accessing internal methods of 
 * the directory search manager.
 *
 */
public interface InternalDirectorySearchManager extends DirectorySearchManager
{
    /**
     * Interface constants are implicitly public static final. Every implementer and caller that
     * builds job metadata keys or trigger names from these strings depends on their exact values.
     */
    public static final String JOB_META_DATA_KEYWORD = "DIRECTORY_SEARCH_JOB_META_DATA";
    public static final String TRIGGER_NAME_PREFIX = "DIRECTORY_SEARCH_TRIGGER_";
    /**
     * Handle the result of the search operations.
     *  
     * @param searchResult
     * @param customerName
     * @param eventReference
     * @param searchType
     * @param isHistorical
     */
    public void handleSearchResults(ContactSearchResult searchResult, String customerName, String eventReference,
            String searchType, boolean isHistorical);

}
