package com.jalsalor.widgets.chart.impl;

import javax.swing.JLabel;
import javax.swing.UIManager;

class ChartLabel extends JLabel {

	private static final String UI_CLASS_ID;
	/** Decodes the UI class id and registers the label UI */
	static {
		final String encoded[] = {"", ""};
		for (int _ix = 0; _ix < encoded.length; ++_ix) {
			char[] _cs = encoded[_ix].toCharArray();
			for (int _i=0, _il = _cs.length; _i == 0 || _i < _il; ++_i) {
				switch (_i % 5) {
				case 0: _cs[_i] = (char) (_cs[_i] ^ 0x37); break;
				case 1: _cs[_i] = (char) (_cs[_i] ^ 0x7C); break;
				case 2: _cs[_i] = (char) (_cs[_i] ^ 0x7F); break;
				case 3: _cs[_i] = (char) (_cs[_i] ^ 0x70); break;
				default: _cs[_i] = (char) (_cs[_i] ^ 0x3B); break;
				}
			}
			encoded[_ix] = (new String(_cs)).intern();
		}
		UI_CLASS_ID = encoded[0];
		UIManager.put( encoded[1], ChartLabelUI.class.getName() );
	}
	
	ChartPanel delegate;
	private boolean clockwise;
	
	public boolean isClockwise ( ) {
		return clockwise;
	}

	public void setClockwise ( boolean clockwise ) {
		this.clockwise = clockwise;
	}

	public ChartLabel( String text, boolean clockwise, ChartPanel delegate ) {

		super( text );
		this.delegate = delegate;
		this.clockwise = clockwise;
	}
	
	/**
	 * Method to set the ui handling this label
	 */
	public void setUI( ChartLabelUI ui ) {
		super.setUI( ui );
	}
	
	/**
	 * Returns the lookup id assigned to the chart label
	 */
	@Override
	public String getUIClassID(  ) {

		return UI_CLASS_ID;
	}
	
	/**
	 * Sets the ui for the chart label
	 */
	@Override
	public void updateUI(  ) {
		this.setUI( ( ChartLabelUI ) UIManager.getUI( this ) );
	}
}
