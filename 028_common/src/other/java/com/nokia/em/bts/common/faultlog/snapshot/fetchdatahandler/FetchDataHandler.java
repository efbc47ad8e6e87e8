/*
 * Contract for one kind of snapshot data: start a fetch through the service, copy its result into
 * the snapshot, load the data directly from the data provider, check validity per BTS ID, and
 * react to settings updates.
 */
package com.nokia.em.bts.common.faultlog.snapshot.fetchdatahandler;

import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsOnlineService;
import com.nokia.em.bts.common.faultlog.service.FaultLogService;
import com.nokia.em.bts.common.faultlog.snapshot.FaultLogSnapshot;

public interface FetchDataHandler {

	void fetchFromBTS(FaultLogSnapshot snapshot, FaultLogService service);

	public void fetchFaultData(FaultLogSnapshot snapshot);

	void applyFetchResult(FaultLogSnapshot snapshot, FaultLogService service);

	boolean isValidFor(FaultLogSnapshot snapshot, String btsID);

	void onSettingsUpdated(BTSLogSettingsOnlineService service);
}
