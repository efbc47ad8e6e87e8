/*
 * Listener for report lifecycle notices; AbstractAutoConfReport sends it snapshot names, pauses
 * and failures.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.util.Optional;

public interface ModelLocator {
	 void onPrepare();
	 void onPause();
	 void onResume();
	 void onFinish();	 
	 void onSnapshotName(Optional<String> optional);
	 void onCleanup();
	 void onSuccess();
	 void onFailure();

}
