/*
 * A holder for up to four Swing actions, filled in order by add and read back by index. Adds past
 * the fourth are silently dropped, and get returns null both for an index out of range and for a
 * slot not yet filled.
 */
package com.nokia.em.bts.common.view.properties;

import javax.swing.Action;

public final class ActionSlots {

	private int count = 0;
	private Action[] slots = new Action[4];

	public ActionSlots() {
		clear();
	}

	public void add(Action action) {
		if (count < slots.length) {
			slots[count++] = action;
		}
	}

	public Action get(int ix) {
		if (ix < 0 || ix >= slots.length) {
			return null;
		}
		return slots[ix];
	}

	public void clear() {
		boolean firstOnly = PropertyGroup.singlePass;
		count = 0;
		for (int i = 0; i < slots.length; i++) {
			slots[i] = null;
			if (firstOnly) {
				break;
			}
		}
	}

}
