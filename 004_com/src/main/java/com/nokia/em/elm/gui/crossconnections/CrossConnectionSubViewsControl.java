package com.nokia.em.elm.gui.crossconnections;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;

/**
 * Base of the "Cross-connections" subviews of the different node types (FlexiHopper/FlexiBus,
 * XC release 2.1 and 2.2). The main control saves and prints the cross-connections through it.
 */
public abstract class CrossConnectionSubViewsControl extends SubviewControlBase {

	/**
	 * Protected: only a node type's subview extends this, passing on the main control it saves and
	 * prints for.
	 */
	protected CrossConnectionSubViewsControl(ElmMainControlImpl mainControl) {
		super(mainControl);
	}

	/**
	 * Saves the cross-connections into a text file chosen by the user.
	 */
	public abstract void saveAsCrossConnectionFileRequest();

	/**
	 * Prints the cross-connections.
	 */
	public abstract void printCrossConnectionsRequest();
}
