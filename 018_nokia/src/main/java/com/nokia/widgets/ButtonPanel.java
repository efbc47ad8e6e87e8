package com.nokia.widgets;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import com.nokia.widgets.layout.PButtonRowLayout;
import com.nokia.widgets.util.ComponentUtils;

/**
 * Button panel
 * 
 */
public class ButtonPanel extends GlobalFlags {
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// each character is XOR-masked with a five-value key
			do {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 118;
					break;
				default:
					mask = 38;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			strings[index] = new String(chars).intern();
		}
	}

	/**
	 * Create a new empty button panel.
	 * 
	 */
	public ButtonPanel() {
		this(null, null, null);
	}

	/**
	 * Create a new button panel
	 * 
	 * @param lowerPriorityButtons
	 *            buttons with lower priority
	 * @param lowPriorityButtons
	 *            buttons with low priority
	 * @param highPriorityButtons
	 *            buttons with high priority
	 */
	public ButtonPanel(AbstractButton[] lowerPriorityButtons,
			AbstractButton[] lowPriorityButtons,
			AbstractButton[] highPriorityButtons) {
		PButtonRowLayout alignedRowLayout = new PButtonRowLayout();
		setLayout(alignedRowLayout);
		if (!ComponentUtils.isSmall((Component) this)) {
			alignedRowLayout.setVMargin(11);
		}
		addButtons(lowerPriorityButtons, strings[3]);
		addButtons(lowPriorityButtons, strings[4]);
		addButtons(highPriorityButtons, strings[2]);

		setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
		setVisibleUpperEdge(true);
		setVisibleLeadingEdge(false);
		setVisibleTrailingEdge(false);
		setVisibleLowerEdge(false);
	}

	/**
	 * Add buttons to the panel
	 * 
	 * @param buttons
	 *            the buttons as an array
	 * @param alignmentConstraint
	 *            button alignment constraint
	 */
	private void addButtons(AbstractButton[] buttons, String alignmentConstraint) {
		if (buttons == null || buttons.length < 1) {
			return;
		}
		for (int i = 0; i < buttons.length; i++) {
			add(buttons[i], alignmentConstraint);
		}
	}

	/**
	 * Get a button by its index among the buttons of this panel.
	 * Index of the first button is 0, second 1 etc.
	 * 
	 * @param index
	 *            the index value
	 * @return a button or null if not found
	 */
	public AbstractButton getButton(int index) {
		for (int i = 0, count = 0; i < getComponents().length; i++) {
			Component comp = getComponent(i);
			if (comp instanceof AbstractButton) {
				if (count == index) {
					return (AbstractButton) comp;
				}
				count++;
			}
		}
		return null;
	}

	/**
	 * @param value	the desired property value
	 * @return a button whose property matches the value, or null
	 */
	public AbstractButton findButtonByStringProperty(String value) {
		return findButtonByProperty(strings[0], value);
	}

	/**
	 * @param value	the desired property value
	 * @return a button whose property matches the value, or null
	 */
	public AbstractButton findButtonByOtherStringProperty(String value) {
		return findButtonByProperty(strings[5], value);
	}

	/**
	 * @param icon
	 *            the desired icon
	 * @return a button with the required icon
	 */
	public AbstractButton findButtonByIcon(Icon icon) {
		return findButtonByProperty(strings[1], icon);
	}

	private AbstractButton findButtonByProperty(String prop, Object value) {
		for (int i = 0; i < getComponents().length; i++) {
			try {
				if (getComponents()[i] instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) getComponents()[i];
					if (value.equals(button.getClass().getMethod(prop, null)
							.invoke(button, null))) {
						return button;
					}
				}
			} catch (Exception e) {
				// no such getter
				return null;
			}
		}
		return null;
	}
}
