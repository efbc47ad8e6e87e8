package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.rf.RfModuleType;
import com.nokia.em.bts.common.rf.service.dataobject.CellRfConfig;

import java.util.List;
import java.util.Set;

/**
 * Template class for submitting data-events.
 */
public class DataEvent {

	private List<CellRfConfig> items;
	private RfModuleType rfType;
	private Set<Double> values;
	private List<String> names;
	
	/**
	 * Construct RF data.
	 * @param items
	 * @param rfType
	 */
	public DataEvent(List<CellRfConfig> items, RfModuleType rfType) {
		this.items = items;
		this.rfType = rfType;
	}
	
	/**
	 * Construct a set of values.
	 * @param values
	 */
	public DataEvent(Set<Double> values) {
		this.values = values;
	}
	
	/**
	 * Construct a name list.
	 * @param names
	 */
	public DataEvent(List<String> names) {
		this.names = names;
	}

	public List<CellRfConfig> getItems() {
		return items;
	}
	
	public RfModuleType getRfType() {
		return rfType;
	}

	public Set<Double> getValues() {
		return values;
	}
	
	public List<String> getNames() {
		return names;
	}

}
