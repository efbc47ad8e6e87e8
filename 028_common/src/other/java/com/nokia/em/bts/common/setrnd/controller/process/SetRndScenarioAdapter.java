/*
 * Turns scenario callbacks into SetRndProcessCallbacks calls. Item lists become a map of CellValue
 * keyed by id, and parameter-set results become onStart or onStop.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.setrnd.model.CellKind;
import com.nokia.em.bts.common.setrnd.model.CellValue;
import com.nokia.em.bts.common.setrnd.utils.TableConverter;
import com.nokia.em.bts.coreasset.scenario.setrnd.ScenarioSetRndItem;
import com.nokia.em.bts.coreasset.scenario.setrnd.ScenarioSetRndListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetRndScenarioAdapter implements ScenarioSetRndListener {

	private SetRndProcessCallbacks listener;

	public SetRndScenarioAdapter(SetRndProcessCallbacks listener) {
		this.listener = listener;
	}

	@Override
	public void onScenarioItems(List<ScenarioSetRndItem> items) {
		int skip = ScenarioFileWriter.skipFlag;
		Map<Long, CellValue> values = buildMap(items);
		listener.onValues(values);
		// Incremented only after the listener has received the values, and only while
		// ScfUpdateFlags.flag is true.
		if (ScfUpdateFlags.flag) {
			ScenarioFileWriter.skipFlag = skip + 1;
		}
	}

	private Map<Long, CellValue> buildMap(List<ScenarioSetRndItem> items) {
		int skip = ScenarioFileWriter.skipFlag;
		Map<Long, CellValue> map = new HashMap<>();
		// An item whose id is already in the map replaces the earlier one, because the map keeps
		// one value per key.
		for (ScenarioSetRndItem item : items) {
			CellKind kind = TableConverter.parseCellKind(item.getKindName());
			long id = item.getId();
			long value = item.getValue();
			CellValue record = new CellValue(id, value, kind);
			map.put(id, record);
			if (skip != 0) {
				break;
			}
		}
		return map;
	}

	@Override
	public void onParamSet(int type) {
		if (type == 68) {
			listener.onStart();
			if (ScenarioFileWriter.skipFlag == 0) {
				return;
			}
		}
		listener.onStop();
	}
}
