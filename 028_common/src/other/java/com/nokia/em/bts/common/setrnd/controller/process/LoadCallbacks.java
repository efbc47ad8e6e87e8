/*
 * ScenarioFileLoader reports through this pair: onLoad with the parsed entries, and onLoadDone
 * when a load yields none.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.setrnd.model.CellEntry;

import java.util.List;

public interface LoadCallbacks {

	void onLoad(List<CellEntry> entries);

	void onLoadDone();
}
