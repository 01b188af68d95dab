package com.soltario.jad.cti.dao.interfaces;

import com.soltario.jad.cti.entities.DialListNumber;

import java.util.List;

public interface DialListNumberDao {
	public List<DialListNumber> getDialListNumbers(String transferType);
	public void addDialListNumber(DialListNumber dialListNumber);
	public void updateDialListNumber(DialListNumber dialListNumber);
	public List<DialListNumber> getDialListNumbersList();
	public void deleteDialListNumber(DialListNumber dialListNumber);
	public List<DialListNumber> getDialListNumbers(String transferType,
			List<String> filter1Inputs, List<String> filter2Inputs);
}
