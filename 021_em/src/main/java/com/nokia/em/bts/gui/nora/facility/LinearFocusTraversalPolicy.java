package com.nokia.em.bts.gui.nora.facility;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * <br>
 * <em><b>Scope</b></em> <br>
 * Components must be added to the FocusTraversalPolicy in the desired traversal
 * sequencing. By default, components are navigated with the Tab key in
 * left-to-right, top-to-bottom order. Beginning at the specified focus cycle
 * root, the order in which the components are added will be used for the
 * traversal order. It is possible to add the same Component to multiple
 * FocusTraversalPolicy objects, allowing you to create multiple sequences. The
 * FocusTraversalPolicy does not support containers unless the container is
 * marked as a focus cycle root.<br>
 *
 */
public class LinearFocusTraversalPolicy extends FocusTraversalPolicy {

	private List<Component> components = new ArrayList<Component>();
	private Component defaultComponent;


	/**
	 * Returns the next acceptable component, wrapping around to the first one.
	 */
	public Component getComponentAfter(Container root, Component component) {
		if (component == null)
			throw new IllegalArgumentException("Given component is null");

		Component candidate = null;
		// If the component is not in the list, indexOf gives -1 and the scan starts at index 0, so
		// an unknown component moves focus to the first acceptable entry.
		int index = components.indexOf(component);

		for (int i = index + 1; i < components.size(); i++) {
			candidate = components.get(i);
			if (accept(candidate)) return candidate;
		}
		// Nothing acceptable after the current entry, so traversal wraps to the start of the
		// cycle.
		return getFirstComponent(root);
	}

	/**
	 * Returns the previous acceptable component, wrapping around to the last one.
	 */
	public Component getComponentBefore(Container root, Component component) {
		if (component == null)
			throw new IllegalArgumentException("Given component is null");

		Component candidate = null;
		// An unknown component gives -1, so the loop never runs and focus goes to the last
		// acceptable entry.
		int index = components.indexOf(component);
		for (int i = index - 1; i >= 0; i--) {
			candidate = components.get(i);
			if (accept(candidate)) return candidate;
		}
		return getLastComponent(root);
	}

	public Component getDefaultComponent(Container root) {
		if (root == null)
			throw new IllegalArgumentException("Focus cycle root is null!");

		if (defaultComponent != null) return defaultComponent;
		else return getFirstComponent(root);
	}

	public void setDefaultComponent(Component c) {
		defaultComponent = c;
	}

	public Component getFirstComponent(Container root) {
		if (root == null)
			throw new IllegalArgumentException("Focus cycle root is null!");
		Component candidate = null;
		for (int i = 0; i < components.size(); i++) {
			candidate = components.get(i);
			if (accept(candidate)) {
				return candidate;
			}
		}
		// With no acceptable entry this returns the last entry checked even though it failed
		// accept(), and null only when the list is empty.
		return candidate;
	}

	public Component getLastComponent(Container root) {
		if (root == null)
			throw new IllegalArgumentException("Focus cycle root is null!");
		Component candidate = null;
		for (int i = components.size() - 1; i >= 0; i--) {
			candidate = components.get(i);
			if (accept(candidate)) return candidate;
		}
		// As with the first component, a list where nothing passes accept() yields its first entry
		// rather than null.
		return candidate;
	}

	public boolean setNextFocusableComponent(Component component) {
		boolean success = false;

		// Duplicates are refused, so each component appears at most once and indexOf finds its
		// only position; returns false for a repeat.
		if (-1 == components.indexOf(component)) {
			components.add(component);
			success = true;
		}
		return success;
	}

	public void removeComponentFromCycle(Component c) {
		try {
			// List.remove(Object) returns false for an absent component instead of throwing, so a
			// component not in the cycle is ignored silently.
			components.remove(c);
		} catch (Exception e) {
			throw new IllegalArgumentException("Component not found in cycle!");
		}
	}

	public void clearCycle() {
		components.clear();
	}

	protected boolean accept(Component component) {
		// All four checks must hold; a hidden, undisplayable, non-focusable or disabled component
		// is skipped during traversal.
		return component.isVisible() && component.isDisplayable() && component.isFocusable() && component.isEnabled();
	}
}
