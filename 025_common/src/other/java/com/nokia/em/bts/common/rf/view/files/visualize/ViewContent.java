/*
 * Holds the widgets for one visualized file: components that the panel adds one by one, a header
 * for its scroll pane, and a footer that replaces its status label.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class ViewContent {
	private List<JComponent> components;
	private JComponent header;
	private JComponent footer;

	public ViewContent() {
		this.components = new ArrayList<>();
	}

	public JComponent getHeader() {
		return header;
	}

	public JComponent getFooter() {
		return footer;
	}

	/**
	 * Returns the internal list itself, so changes made by callers show in this object.
	 */
	public List<JComponent> getComponents() {
		return components;
	}

	public void addComponent(JComponent component) {
		this.components.add(component);
	}

	public void setHeader(JComponent component) {
		this.header = component;
	}

	public void setFooter(JComponent component) {
		this.footer = component;
	}
}
