/*
 * Carries one monitoring update: a selected entity, a label, and two entity lists, as passed to
 * event handlers. The list getters never return null. A null or empty list yields a new empty
 * ArrayList, while a non-empty list is returned as stored, without copying. The selected entity
 * and label come back exactly as given, and may be null.
 */
package com.nokia.em.bts.common.test.energyefficiency.view;

import com.nokia.em.bts.common.test.energyefficiency.service.MonitoredEntity;

import java.util.ArrayList;
import java.util.List;

public class MonitoringData {

	private List<MonitoredEntity> rmList;
	private List<MonitoredEntity> otherList;
	private MonitoredEntity selected;
	private String label;

	public MonitoringData(MonitoredEntity selected,
			String label,
			List<MonitoredEntity> rmList,
			List<MonitoredEntity> otherList) {
		this.selected = selected;
		this.label = label;
		this.rmList = rmList;
		this.otherList = otherList;
	}

	public List<MonitoredEntity> getRmList() {
		if (rmList == null || rmList.size() == 0) {
			return new ArrayList<>();
		}
		return rmList;
	}

	public List<MonitoredEntity> getOtherList() {
		if (otherList == null || otherList.size() == 0) {
			return new ArrayList<>();
		}
		return otherList;
	}

	public MonitoredEntity getSelected() {
		return selected;
	}

	public String getLabel() {
		return label;
	}
}
