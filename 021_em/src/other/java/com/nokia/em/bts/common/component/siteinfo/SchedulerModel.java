/*
 * Holds five strings describing a scheduler and its cell placement as a plain mutable bean. Each
 * setter stores its argument without validation, so null or empty values are kept, and the
 * matching getter returns it. Every field stays null until it is set.
 */
package com.nokia.em.bts.common.component.siteinfo;

public class SchedulerModel {

	private String scheduler;
	private String localCell;
	private String tCell;
	private String location;
	private String globalCellId;

	public void setSchedulerName(String name) {
		this.scheduler = name;
	}

	public void setLocalCell(String cell) {
		this.localCell = cell;
	}

	public void setTCell(String tc) {
		this.tCell = tc;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setGlobalCellId(String globalCellId) {
		this.globalCellId = globalCellId;
	}

	public String getSchedulerName() {
		return this.scheduler;
	}

	public String getLocalCell() {
		return this.localCell;
	}

	public String getTCell() {
		return this.tCell;
	}

	public String getLocation() {
		return this.location;
	}

	public String getGlobalCellId() {
		return this.globalCellId;
	}
}
