package com.soltario.jad.config.data;

/**
 * The indexing state of one project as the configuration layer hands it out. It holds the same
 * data as the stored {@link com.soltario.jad.search.entities.IndexInfo}, whose properties it
 * inherits.
 */
public class IndexInfo extends com.soltario.jad.search.entities.IndexInfo {
}
