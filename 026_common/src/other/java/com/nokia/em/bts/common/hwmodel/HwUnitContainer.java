/*
 * Contract for a collection of HwCheckBase entries that can be added, removed, listed and looked
 * up by a unit id string.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.List;

public interface HwUnitContainer {
	
	public void addEntry(HwCheckBase oEntry);
	
	public void removeEntry(HwCheckBase oEntry);
	
	public List<HwCheckBase> getEntries();
	
	public HwCheckBase findEntry(String sUnitId);
	
	public boolean hasEntry(String sUnitId);
	
}
