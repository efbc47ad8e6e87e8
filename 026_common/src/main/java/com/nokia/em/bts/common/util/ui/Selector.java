/*
 * A callback that receives a row and column to select.
 */
package com.nokia.em.bts.common.util.ui;

public interface Selector {
	public abstract void select(int row, int column);
}
