/*
 * Multi-line label that refuses focus, so focus traversal and clicks skip it while it still
 * displays text.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.widgets.labels.MultiLineLabel;

class NonFocusableTextArea extends MultiLineLabel {

	final AntennaInfoPanel owner;

	NonFocusableTextArea(AntennaInfoPanel aantennainfopanel) {
		super();
		owner = aantennainfopanel;
	}

	// Don't allow focus on TextArea.
	@Override
	public final boolean isFocusable() {
		return false;
	}
}
