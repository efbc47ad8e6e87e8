/*
 * ScenarioEventRelay adapts scenario listener callbacks into calls on a SetRndResultSink. Loaded
 * entries are converted into a map keyed by entry id, parsing each type with CellValueConverter,
 * and passed on as one batch. Numeric events are mapped onto the sink's close and apply callbacks.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.setrnd.model.EntryType;
import com.nokia.em.bts.common.setrnd.model.ScenarioEntry;
import com.nokia.em.bts.common.setrnd.utils.CellValueConverter;
import com.nokia.em.bts.coreasset.scenario.setrnd.ScenarioSetRndEntry;
import com.nokia.em.bts.coreasset.scenario.setrnd.ScenarioSetRndListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScenarioEventRelay
	implements ScenarioSetRndListener
{
	private SetRndResultSink sink;

	public ScenarioEventRelay(SetRndResultSink setrndresultsink)
	{
		sink = setrndresultsink;
	}

	public void onScenarioLoaded(List<ScenarioSetRndEntry> list)
	{
		Map<Long, ScenarioEntry> map = toEntryMap(list);
		sink.applyScenarioMap(map);
	}

	/**
	 * Later entries with an id already in the map overwrite earlier ones; an empty list yields an
	 * empty map. When ProcessCounter.value is non-zero the loop stops after the first entry.
	 */
	private Map<Long, ScenarioEntry> toEntryMap(List<ScenarioSetRndEntry> list)
	{
		int i = ProcessCounter.value;
		Map<Long, ScenarioEntry> hashmap = new HashMap<>();
		for (ScenarioSetRndEntry scenariosetrndentry : list)
		{
			EntryType entrytype = CellValueConverter.parseType(scenariosetrndentry.getType());
			long l1 = scenariosetrndentry.getId();
			long l2 = scenariosetrndentry.getValue();
			ScenarioEntry scenarioentry = new ScenarioEntry(l1, l2, entrytype);
			hashmap.put(l1, scenarioentry);
			if (i != 0)
				break;
		}

		return hashmap;
	}

	/**
	 * Event 68 closes the sink and then also applies unless ProcessCounter.value is 0; every other
	 * event only applies.
	 */
	public void onEvent(int eventtype)
	{
		if (eventtype == 68)
		{
			sink.onClose();
			if (ProcessCounter.value == 0)
				return;
		}
		sink.onApply();
	}
}
