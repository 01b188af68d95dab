package com.soltario.jad.search.interfaces;

import com.soltario.jad.search.entities.IndexInfo;

import java.util.List;

public interface IndexInfoDao {

	List<IndexInfo> getIndexInfos();

	/**
	 * Returns null unless exactly one entry matches projectId.
	 */
	IndexInfo getIndexInfo(String projectId);

	void addIndexInfo(IndexInfo indexInfo);

	void updateIndexInfo(IndexInfo indexInfo);

	void deleteIndexInfo(IndexInfo indexInfo);
	
	/**
	 * Fails when no single entry exists for projectId.
	 */
	void deleteIndexInfo(String projectId);

	/**
	 * change index status. Update the database immediately, load the indexInfo entry
	 * using the projectId
	 * @param projectId
	 * @param indexStatus
	 */
	void updateIndexStatus(String projectId, String indexStatus);

}
