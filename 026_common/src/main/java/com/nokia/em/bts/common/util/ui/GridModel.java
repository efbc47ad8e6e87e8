/*
 * Reads and writes grid cells by two indices and reports the row count.
 */
package com.nokia.em.bts.common.util.ui;

public interface GridModel {
	public abstract Object getValueAt(int x, int y);

	public abstract void setValueAt(Object value, int x, int y);

	public abstract int getRowCount();
}
