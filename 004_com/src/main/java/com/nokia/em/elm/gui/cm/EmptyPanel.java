/*
 * Placeholder panel whose single component is a label stating there is no content.
 */
package com.nokia.em.elm.gui.cm;

import com.nokia.widgets.labels.PLabel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class EmptyPanel extends CMPanel {
	private static final long serialVersionUID = 3211388221490555573L;

	/**
	 * Builds a new one-element list on each call.
	 */
	protected List<JComponent> createComponents() {
		List<JComponent> result = new ArrayList<JComponent>();

        PLabel lbl = new PLabel("There is no content here!");
        result.add(lbl);
        
		return result;
	}
}
