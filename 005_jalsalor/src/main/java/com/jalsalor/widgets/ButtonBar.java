/*
 * Places buttons in three named zones of a ZoneLayout and marks the panel as a button bar that
 * shows only its upper edge. Lookups walk the children in order and consider only AbstractButton
 * ones. getButton finds one by position. The find methods call a getter named in the STRINGS
 * table, which is decoded once at class load, and compare its result.
 */
package com.jalsalor.widgets;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import com.jalsalor.widgets.layout.ZoneLayout;
import com.jalsalor.widgets.util.ComponentUtil;

/**
 * This class is the container for widgets that must be used in the creation of a button bar.
 */
public class ButtonBar extends WidgetFlags {
    // Order of names is important; the strings are XOR-encoded and decoded on class load
    private static final String[] STRINGS = {
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode("")
    };

	public ButtonBar() {
		this(null, null, null);
	}

	public ButtonBar(AbstractButton[] praLeftButtons,
			AbstractButton[] praMiddleButtons, AbstractButton[] praRightButtons) {
		ZoneLayout lobjLayout = new ZoneLayout();
		setLayout(lobjLayout);
		// Only a component that needs a wide margin gets the vertical margin of 11.
		if (ComponentUtil.needsWideMargin((Component) this)) {
			lobjLayout.setVerticalMargin(11);
		}
		// The middle array goes to STRINGS[5] and the right array to STRINGS[4], so the table
		// order must be kept.
		addButtons(praLeftButtons, STRINGS[3]);
		addButtons(praMiddleButtons, STRINGS[5]);
		addButtons(praRightButtons, STRINGS[4]);

		setPanelType(PanelTypes.BUTTON_BAR);
		setVisibleUpperEdge(true);
		setVisibleLeadingEdge(false);
		setVisibleTrailingEdge(false);
		setVisibleLowerEdge(false);
	}

	private static String decode(String psEncoded) {
		char[] lacChars = psEncoded.toCharArray();
		for (int i = 0; i < lacChars.length; i++) {
			int lnKey;
			// The key cycles by position, so the character at index 7 uses 7 % 5 = 2, which is key
			// 39.
			switch (i % 5) {
			case 0:
				lnKey = 15;
				break;
			case 1:
				lnKey = 19;
				break;
			case 2:
				lnKey = 39;
				break;
			case 3:
				lnKey = 107;
				break;
			default:
				lnKey = 55;
				break;
			}
			lacChars[i] = (char) (lacChars[i] ^ lnKey);
		}
		return new String(lacChars).intern();
	}

	private void addButtons(AbstractButton[] praButtons, String psCellName) {
		// A null or empty array leaves its zone empty.
		if ((praButtons == null) || (praButtons.length < 1)) {
			return;
		}
		for (int i = 0; i < praButtons.length; i++) {
			add(praButtons[i], psCellName);
		}
	}

	/**
	 * Return the nth button.
	 */

	public AbstractButton getButton(int pnIndex) {
		// Counts only AbstractButton children. With [label, buttonA, buttonB], index 1 returns
		// buttonB, and an index out of range returns null.
		int lnValidButtonCount = 0;
		for (int i = 0; i < getComponents().length; i++) {
			Component lobjComp = getComponent(i);
			if (lobjComp instanceof AbstractButton) {
				if (lnValidButtonCount == pnIndex) {
					return (AbstractButton) lobjComp;
				}
				lnValidButtonCount ++;
			}
		}
		return null;
	}
	
	public AbstractButton findByPrimaryString(String psValue) {
		return findButton(STRINGS[1], psValue);
	}
	
	public AbstractButton findBySecondaryString(String psValue) {
		return findButton(STRINGS[2], psValue);
	}
	
	public AbstractButton findByIcon(Icon psIcon) {
		return findButton(STRINGS[0], psIcon);
	}
	
	/**
	 * Finds the first button whose no-argument getter of the given name
	 * returns a value equal to the given one.
	 */
	private AbstractButton findButton(String psName, Object psValue) {
		for (int i = 0; i < getComponents().length; i ++) {
			try {
				if (getComponents()[i] instanceof AbstractButton) {
					AbstractButton lobjButton = (AbstractButton) getComponents()[i];
					// Calls the named no-argument getter reflectively and tests
					// value.equals(result), so a null value throws.
					if (psValue.equals(lobjButton.getClass().getMethod(psName, new Class[] {}).invoke(lobjButton, new Object[] {}))) {
						return lobjButton;
					}
				}
			} catch (Exception e) {
				// Any exception ends the whole search with null, even if a later button would
				// match.
				break;
			}
		}
		return null;
	}
}
