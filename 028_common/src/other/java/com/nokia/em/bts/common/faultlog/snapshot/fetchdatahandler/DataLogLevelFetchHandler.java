/*
 * Loads data log levels into a fault-log snapshot, either from the FaultLogService after it
 * fetches from the BTS or by blocking on the snapshot's data provider. While
 * ScfUpdateFlags.switchFlag is set, each provider fetch raises the shared static callCount, which
 * FaultTriggerFetchHandler checks when it applies its own result.
 */
package com.nokia.em.bts.common.faultlog.snapshot.fetchdatahandler;

import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsOnlineService;
import com.nokia.em.bts.common.faultlog.service.FaultLogService;
import com.nokia.em.bts.common.faultlog.snapshot.FaultLogSnapshot;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.util.Map;
import java.util.concurrent.ExecutionException;

public class DataLogLevelFetchHandler implements FetchDataHandler {

	@Override
	public void fetchFromBTS(FaultLogSnapshot snapshot, FaultLogService service) {
		service.fetchFromBTSDataLogLevel();
	}

	@Override
	public void fetchFaultData(FaultLogSnapshot snapshot) {
		try {
			// get() blocks until the provider's future completes, and the raw Map cast leaves the
			// element types unchecked.
			snapshot.setDataLogLevels((Map) snapshot.getDataProvider().fetchDataLogLevels().get());
		} catch (InterruptedException e) {
			// Failures are only logged and not rethrown, so the snapshot keeps whatever levels it
			// had before.
			snapshot.getLogger().error(messages[1], e);
		} catch (ExecutionException e) {
			snapshot.getLogger().error(messages[0], e);
		}

		// This runs after the try block, so the count also rises when the fetch fails.
		if (ScfUpdateFlags.switchFlag)
			callCount++;
	} 

	@Override
	public boolean isValidFor(FaultLogSnapshot snapshot, String btsID) {
		return snapshot.isDataLogLevelValid(btsID);
	}

	@Override
	public void applyFetchResult(FaultLogSnapshot snapshot, FaultLogService service) {
		snapshot.setDataLogLevels(service.getDataLogLevels());
	}

	@Override
	public void onSettingsUpdated(BTSLogSettingsOnlineService service) {
		//No specific handling is required here
	}

	private static final String[] messages = { 
			/* 0 */decode(""), 
			/* 1 */decode("") };

	// Messages are stored XOR-masked with a five-character key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the position modulo five: index 7 gives 7 % 5 = 2, so that
			// character is XORed with 126.
			switch (i % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 114;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}


	public static int callCount=0;
}
