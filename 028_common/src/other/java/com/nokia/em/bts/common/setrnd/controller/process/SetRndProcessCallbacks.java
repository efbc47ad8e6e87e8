/*
 * Receives what SetRndScenarioAdapter derives from a scenario run: a start signal, a stop signal
 * and a map of cell values keyed by id.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.setrnd.model.CellValue;

import java.util.Map;

public interface SetRndProcessCallbacks {

	void onStart();

	void onStop();

	void onValues(Map<Long, CellValue> values);
}
