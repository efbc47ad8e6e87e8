/*
 * Holds whether a table can be sorted and which column sorts it by default, with -1 meaning no
 * default column.
 */
package com.nokia.em.elm.model.cm.cfgitem;

public class SortOptions implements Cloneable {

	private boolean isSortable = false;
	private int defaultSortColumnIndex = -1;

	public void setSortable(boolean isSortable) {

		this.isSortable = isSortable;
	}

	public void setDefaultSortColumnIndex(int index) {

		this.defaultSortColumnIndex = index;
	}

	public boolean isSortable() {

		return isSortable;
	}

	public int getDefaultSortColumnIndex() {

		return defaultSortColumnIndex;
	}

	/**
	 * Builds a fresh instance and copies both fields instead of calling Object.clone.
	 */
	protected SortOptions clone(){
		SortOptions result = new SortOptions();
		result.setSortable(isSortable);
		result.setDefaultSortColumnIndex(defaultSortColumnIndex);
		return result;	
	}
}
