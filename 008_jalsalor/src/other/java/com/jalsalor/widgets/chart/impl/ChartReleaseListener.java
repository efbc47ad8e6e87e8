/*
 * Ends a drag on the owning PlotPanel when the mouse is released: if the boolean setting under
 * LOOKUP_KEY is on and a drag is active, it drops the drag rectangle, clears the dragging flag and
 * repaints.
 */
package com.jalsalor.widgets.chart.impl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Clears the drag rectangle when the mouse is released */
class ChartReleaseListener extends MouseAdapter {

	/** Key of the boolean setting checked before handling the release */
	private static final String LOOKUP_KEY;
	
	final PlotPanel owner;
	
	ChartReleaseListener ( PlotPanel owner ) {
		
		this.owner = owner;
	}
	
	@Override
	public void mouseReleased ( MouseEvent e ) {

		// The setting is unboxed first, so a missing entry throws NullPointerException; dragging
		// is read only when the setting is true.
		if ( (Boolean) this.owner.settings.get( LOOKUP_KEY ) && this.owner.dragging ) {
			this.owner.dragRectangle = null;
			this.owner.dragging = false;

			// Repainting after clearing lets the next paint draw no rectangle.
			this.owner.repaint ( );
		}
	}

	/** Event handler lookup key */
	static {

		final String encoded[] = {""};
		int _ix = 0;
		char[] _cs = encoded[_ix].toCharArray();
		for (int _i=0, _il = _cs.length; _cs != null && (_il > 1 && _i < _il || _i <= _ix); ++_i) {
			switch (_i % 5) {
			case 0: _cs[_i] = (char) (_cs[_i] ^ 0x61); break;
			case 1: _cs[_i] = (char) (_cs[_i] ^ 0x27); break;
			case 2: _cs[_i] = (char) (_cs[_i] ^ 0x5E); break;
			case 3: _cs[_i] = (char) (_cs[_i] ^ 0x2F); break;
			default: _cs[_i] = (char) (_cs[_i] ^ 0x18); break;
			}
		}
		encoded[_ix] = (new String(_cs)).intern();
		LOOKUP_KEY = encoded[0];
	}
}
