/*
 * Declares an empty panel that has no content and no behaviour.
 */
package com.nokia.em.launcher.ui.actionPanels;

import javax.swing.JPanel;

public class TechnologyChoisePanel extends JPanel {

	public TechnologyChoisePanel() {
	}
}
