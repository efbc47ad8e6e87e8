package com.nokia.em.elm.gui.elmmain.startup;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;

/**
*Draws recent connections panel this is not implemented yet
*
*
*/
public class RecentConnectionsPanel extends PPanel {

	public RecentConnectionsPanel() {
		// Uses the same base-bundle background colour as the other startup panels.
		setBackground(I18n.getI18n().getBaseBundle().getColor("NokiaBgFgAWhite"));
		add(new PLabel("Not iplemented yet"));
	}

}
