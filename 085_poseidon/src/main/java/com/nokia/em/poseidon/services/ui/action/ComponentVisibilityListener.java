package com.nokia.em.poseidon.services.ui.action;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This listener is used for any sort of items that has a visibility property.<br>
 */
public class ComponentVisibilityListener implements PropertyChangeListener {

	protected Component component;

	/**
	 * Constructor - for components in general.<br>
	 * 
	 * @param component
	 *            the component (its event) is listened to.
	 */
	public ComponentVisibilityListener(Component component) {
		this.component = component;
	}

	/**
	 * When the visibility property of the listened action changes, the component visibility is updated accordingly.<br>
	 * 
	 * @param evt
	 *            the property change event
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (visibleProperty.equals(evt.getPropertyName())) {
			component.setVisible(((Boolean) evt.getNewValue()).booleanValue());
		}
	}

	/***********************************************************************************************************
	 * 定义 Strings
	 ***********************************************************************************************************/

	private static final String visibleProperty;
	// The string is stored XOR-encoded and decoded once when the class is loaded
	static {
		char chars[] = "".toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 9;
					break;

				case 1:
					key = 111;
					break;

				case 2:
					key = 66;
					break;

				case 3:
					key = 111;
					break;

				default:
					key = 26;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		visibleProperty = new String(chars).intern();
	}

}
