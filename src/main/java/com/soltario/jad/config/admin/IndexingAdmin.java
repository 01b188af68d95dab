package com.soltario.jad.config.admin;

import com.soltario.jad.config.data.IndexInfo;

import java.util.List;

/**
 * Administration of the search indexes: the indexing state of every registered project, and its
 * update.
 */
public interface IndexingAdmin {

	List<IndexInfo> getIndexInfoList();

	void updateIndexInfo(IndexInfo indexInfo);
}
