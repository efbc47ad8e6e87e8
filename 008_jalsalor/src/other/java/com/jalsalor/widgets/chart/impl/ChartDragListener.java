package com.jalsalor.widgets.chart.impl;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Updates and repaints the drag rectangle while the mouse is dragged */
class ChartDragListener extends MouseMotionAdapter {

	/** Key of the boolean setting checked before handling the drag */
	private static final String LOOKUP_KEY;
	
	final PlotPanel owner;
	
	ChartDragListener ( PlotPanel owner ) {
		
		this.owner = owner;
	}

	/**
	 * Method to handle the drag of the chart if enabled
	 * @param e MouseEvent the event to handle
	 */
	@Override
	public void mouseDragged ( MouseEvent e ) {
		
		if ( (Boolean) this.owner.settings.get( LOOKUP_KEY ) ) {

			this.owner.handleDrag( e);

			Rectangle plotRectangle = this.owner.plotArea.getPlotRectangle ( );

			int x = e.getX ( ) < ( plotRectangle.x + plotRectangle.width ) ?
						e.getX ( ) : ( plotRectangle.x + plotRectangle.width );

			int y = e.getY ( ) < ( plotRectangle.y + plotRectangle.height ) ?
						e.getY ( ) : ( plotRectangle.y + plotRectangle.height );

			this.owner.dragRectangle = new Rectangle (
																	this.owner.dragRectangle.x,
																	this.owner.dragRectangle.y,
																	x - this.owner.dragRectangle.x,
																	y - this.owner.dragRectangle.y );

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
			case 1: _cs[_i] = (char) (_cs[_i] ^ 0x20); break;
			case 2: _cs[_i] = (char) (_cs[_i] ^ 0x66); break;
			case 3: _cs[_i] = (char) (_cs[_i] ^ 0x07); break;
			default: _cs[_i] = (char) (_cs[_i] ^ 0x43); break;
			}
		}
		encoded[_ix] = (new String(_cs)).intern();
		LOOKUP_KEY = encoded[0];
	}
}
