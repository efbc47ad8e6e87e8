/*
 * Declares an RF data contract: boolean checks of an RfScanData, alone or with one RfCarrier,
 * against an RfBand; RfScanData lookups per band and overall; frequency and name lists; and
 * RfEventListener registration.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.RfBand;
import com.nokia.em.bts.common.rf.service.dataobject.RfCarrier;
import com.nokia.em.bts.common.rf.service.dataobject.RfScanData;
import com.nokia.em.bts.common.rf.service.listener.RfEventListener;

import java.util.List;
import java.util.Set;

/**
 * RF data service.
 *
 */
public interface RfDataService {

	boolean checkScanResult(RfBand band, RfScanData scanData);

	boolean checkScanCell(RfBand band, RfScanData scanData, RfCarrier carrier);

	List<RfScanData> getScanData(RfBand band);

	Set<Double> getFrequencies();

	List<String> getNames();

	void addListener(RfEventListener listener);

	void removeListener(RfEventListener listener);

	List<RfScanData> getResults();

}
