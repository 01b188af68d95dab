package com.soltario.jad.mm.service.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * A list of dashboards returned by the Dynamic Views server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DashboardResponse {

	private List<Dashboard> records;

	public List<Dashboard> getRecords() {
		return records;
	}

	public void setRecords(List<Dashboard> records) {
		this.records = records;
	}
}
