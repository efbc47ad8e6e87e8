/*
 * A Swing toggle button that carries a Channel, an int type and an optional link to the
 * CrossConnectionLine drawn from it; CrossConnectionLine.setSelected selects or deselects both of
 * its end buttons together.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22.sector;

import com.nokia.em.elm.model.crossconnections.Channel;

import javax.swing.JToggleButton;

public class ChannelToggleButton extends JToggleButton {
	private static final long serialVersionUID = 270276L;
	public static final int TYPE_HORIZONTAL_BUTTON = 1;
	public static final int TYPE_VERTICAL_BUTTON = 2;
	public static final int ICON_LONGER_EDGE_LENGTH = 26;
	public static final int ICON_SHORTER_EDGE_LENGTH = 13;

	private Channel channel;
	/**
	 * Not checked against the TYPE_ constants; any int is stored as given.
	 */
	private int type;

	/**
	 * Null until setCrossConnectionLine is called.
	 */
	private CrossConnectionLine crossConnectionLine;

	public ChannelToggleButton(int type, Channel channel) {
		this.channel = channel;
		this.type = type;
	}

	public Channel getChannel() {
		return channel;
	}

	public int getType() {
		return type;
	}
	
	public CrossConnectionLine getCrossConnectionLine() {
		return crossConnectionLine;
	}

	public void setCrossConnectionLine(CrossConnectionLine crossConnectionLine) {
		this.crossConnectionLine = crossConnectionLine;
	}

}
