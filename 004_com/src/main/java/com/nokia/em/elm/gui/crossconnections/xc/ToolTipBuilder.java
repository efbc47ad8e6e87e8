package com.nokia.em.elm.gui.crossconnections.xc;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.CrossConnection;

/**
 * Builds the HTML tool tips of the cross-connection grid: for an interface, for a channel
 * (time slot) of an interface and for a cross-connection between two channels.
 */
public final class ToolTipBuilder {

	/**
	 * This is a static utility class and has no instances.
	 */
	private ToolTipBuilder() {
	}

	/**
	 * Interface name and its SDN.
	 */
	public static String getTipText(ConnectionInterface connectionInterface) {
		if (connectionInterface == null) {
			return null;
		}
		StringBuilder tip = new StringBuilder("<html>");
		tip.append("<b>").append(connectionInterface.getName()).append("</b>");
		tip.append("<br>").append(connectionInterface.getSdn());
		tip.append("</html>");
		return tip.toString();
	}

	/**
	 * Interface and channel number, and the labels of the cross-connections using the channel.
	 */
	public static String getTipText(Channel channel) {
		if (channel == null) {
			return null;
		}
		StringBuilder tip = new StringBuilder("<html>");
		tip.append("<b>").append(getChannelName(channel)).append("</b>");
		// Each cross-connection using the channel adds one line; a channel with none shows only
		// its name.
		for (CrossConnection cc : channel.getCrossConnections()) {
			tip.append("<br>").append(getConnectionText(cc));
		}
		tip.append("</html>");
		return tip.toString();
	}

	/**
	 * Label of the cross-connection and its two end points.
	 */
	public static String getTipText(CrossConnection crossConnection) {
		if (crossConnection == null) {
			return null;
		}
		return "<html>" + getConnectionText(crossConnection) + "</html>";
	}

	private static String getConnectionText(CrossConnection cc) {
		StringBuilder text = new StringBuilder();
		// A null or empty label leaves out the bold prefix, leaving only the two end points.
		if (cc.getLabel() != null && cc.getLabel().length() > 0) {
			text.append("<b>").append(cc.getLabel()).append("</b>: ");
		}
		text.append(getChannelName(cc.getFirstTermPoint()));
		text.append(" - ");
		text.append(getChannelName(cc.getSecondTermPoint()));
		return text.toString();
	}

	private static String getChannelName(Channel channel) {
		if (channel == null) {
			// A missing end point gives an empty name, so one side of the " - " is blank.
			return "";
		}
		ConnectionInterface ci = channel.getConnectionInterface();
		// Without an interface, the channel's SDN takes the place of the interface name; channel
		// number 5 gives a name ending in " TS5".
		String interfaceName = (ci != null) ? ci.getShortName() : channel.getSdn();
		return interfaceName + " TS" + channel.getChannelNumber();
	}
}
