package com.soltario.jad.cti.dao.interfaces;

import com.soltario.jad.cti.entities.BusyReasonCode;

import java.util.List;

public interface BusyReasonCodeDao {
	public BusyReasonCode getBusyReasonCode(String code);
	public void addBusyReasonCode(BusyReasonCode busyReasonCode);
	public void updateBusyReasonCode(BusyReasonCode busyReasonCode);
	public List<BusyReasonCode> getBusyReasonCodeList();
	public void deleteBusyReasonCode(BusyReasonCode busyReasonCode);
}
