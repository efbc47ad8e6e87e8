package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

/**
 * Utility class to propagates client properties to container sub-components.
 */
public class PropertyPropagator {
	private Container container;
	private static final String propertyKey;
	
	static {
	  // decodes the obfuscated client property key
	  char[] chars = "".toCharArray();
	  for (int index = 0; index < chars.length; index++) {
	    chars[index] ^= new int[]{72, 7, 34, 71, 80}[index % 5];
	  }
	  propertyKey = new String(chars).intern();
	}
	

	public PropertyPropagator(Container container) {
		this.container = container;
	}

	public void propagate(boolean property) {
		propagateRecursively(container, property);
	}

	/**
	 * Sets the property to all child nodes recursively.
	 * 
	 * @param container
	 *            the top-level container to process
	 * @param value
	 *            The property value which will be propagated.
	 */
	private void propagateRecursively(Container container,
			boolean value) {
		// Set the property to the container as well
		if (container instanceof JComponent) {
			((JComponent) container).putClientProperty(propertyKey, value);
		}

		// Set the property to the container's sub-components.
		for (Component c : container.getComponents()) {
			if (c instanceof Container) {
				propagateRecursively((Container) c, value);
			}
		}

	}
}
