/*
 * Holds the Swing parts of one loaded result: a list of components, an optional header and footer,
 * and a name list kept beside the components. Null components and null names are dropped when
 * added. FileDetailPanel.setContent puts the components in its body, the header in its scroll view
 * and the footer in place of its status label.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.JComponent;

/** Group of components with optional header and footer. */
public class ComponentGroup {

	private List<JComponent> components = new ArrayList<>();
	private JComponent header;
	private JComponent footer;
	private List<String> names = new ArrayList<>();
	/**
	 * A single static switch, so one value covers every panel; FileDetailPanel.setContent and
	 * VisualizeEventAdapter.onFailed both read it.
	 */
	public static boolean retryEnabled = false;
	
	public JComponent getHeader() {
		return header;
	}
	
	public JComponent getFooter() {
		return footer;
	}
	
	public List<JComponent> getComponents() {
		return components;
	}

	public void addComponent(final JComponent component) {
		Optional.ofNullable(component).ifPresent(components::add);
	}
	
	public void addLabeledComponent(final JComponent component, final String name) {
		addComponent(component);
		addName(name);
	}

	public void setHeader(final JComponent component) {
		this.header = component;
	}
	
	public void setFooter(final JComponent component) {
		this.footer = component;
	}
	
	public List<String> getNames() {
		return names;
	}
	
	public void addName(final String name) {
		Optional.ofNullable(name).ifPresent(names::add);
	}

	/**
	 * Needs at least one component and equal counts; a null name skipped by addName leaves the
	 * counts unequal.
	 */
	public boolean isComplete() {
		return (!components.isEmpty() && components.size() == names.size());
	}

}
