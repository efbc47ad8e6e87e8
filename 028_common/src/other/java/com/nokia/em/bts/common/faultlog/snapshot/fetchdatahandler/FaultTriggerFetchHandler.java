/*
 * Loads fault-trigger values together with data log levels into a snapshot, either from the
 * service after a BTS fetch or directly from the snapshot's data provider. The snapshot counts as
 * valid only when both kinds of data are valid. Applying a service result may also flip
 * ScfUpdateFlags.switchFlag, depending on DataLogLevelFetchHandler.callCount.
 */
package com.nokia.em.bts.common.faultlog.snapshot.fetchdatahandler;

import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsOnlineService;
import com.nokia.em.bts.common.faultlog.service.FaultLogService;
import com.nokia.em.bts.common.faultlog.snapshot.FaultLogSnapshot;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.util.Map;
import java.util.concurrent.ExecutionException;

public class FaultTriggerFetchHandler implements FetchDataHandler {

	@Override
	public void fetchFromBTS(FaultLogSnapshot snapshot, FaultLogService service) {
		service.fetchFromBTSFaultTriggerAndValidity();
	}

	@Override
	public void fetchFaultData(FaultLogSnapshot snapshot) {
		try {
			// The two futures are awaited in order, so an exception from the trigger fetch skips
			// the log-level fetch entirely.
			snapshot.setFaultTriggerValues((Map) snapshot.getDataProvider().fetchFaultTriggers().get());
			snapshot.setDataLogLevels((Map) snapshot.getDataProvider().fetchDataLogLevels().get());
		} catch (InterruptedException e) {
			snapshot.getLogger().error(messages[1], e);
		} catch (ExecutionException e) {
			snapshot.getLogger().error(messages[0], e);
		}
	}

	@Override
	public boolean isValidFor(FaultLogSnapshot snapshot, String btsID) {
		return snapshot.isDataLogLevelValid(btsID) && snapshot.isFaultTriggerValid(btsID);
	}

	@Override
	public void applyFetchResult(FaultLogSnapshot snapshot, FaultLogService service) {
		// callCount is read before the setters run. Any nonzero value flips switchFlag once per
		// call, so two applies with a count of 3 leave the flag as it started.
		int count = DataLogLevelFetchHandler.callCount;
		snapshot.setFaultTriggerValues(service.getFaultTriggerValues());
		snapshot.setDataLogLevels(service.getDataLogLevels());
		if (count != 0) {
			ScfUpdateFlags.switchFlag = !ScfUpdateFlags.switchFlag;
		}
	}

	@Override
	public void onSettingsUpdated(BTSLogSettingsOnlineService service) {
		// Settings changes are passed on to the service's updateFaultTempTrigger.
		service.updateFaultTempTrigger();
	}

	private static final String[] messages = { 
			/* 0 */decode(""), 
			/* 1 */decode("") };

	// Messages are stored XOR-masked with a five-character key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 4;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 93;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 119;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
