/*
 * Builds a Swing option pane's look on top of BasicOptionPaneUI, replacing how the message, icon
 * and button areas are made. installDefaults reads two background colors that createMessageArea
 * and createButtonArea later apply, so the areas get these colors only if defaults were installed
 * first. getButtons either passes the pane's own options through or builds OptionButton entries
 * for the option type. addButtonComponents turns each entry into a component, wires its listener
 * and places it through addButtonToContainer. Every UIManager key and layout constraint used comes
 * from the STRINGS table filled once by the static initializer.
 */
package com.nokia.laf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import com.nokia.widgets.layout.ZoneLayout;

public class NokiaOptionPaneUI extends BasicOptionPaneUI {
	/**
	 * Both colors are null until installDefaults runs and again after uninstallDefaults.
	 */
	private Color buttonAreaBackground;
	private Color messageAreaBackground;

	protected static final Dimension EMPTY_SIZE;
	/**
	 * Indexed lookup table of UIManager keys and layout constraint names, shared by all instances
	 * and never changed after class initialization.
	 */
	private static final String[] STRINGS;

	static {
		// Keys and constraints are stored XOR-encoded and decoded once here.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
		EMPTY_SIZE = new Dimension(0, 0);
	}

	/**
	 * Each char is XORed with a mask picked by its position modulo 5, so the five masks repeat
	 * along the string; the result is interned so equal results share one instance.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 54;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 21;
					break;
				default:
					mask = 18;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns a new instance for each component because the color fields hold per-pane state.
	 */
	public static ComponentUI createUI(JComponent lcomponent) {
		return new NokiaOptionPaneUI();
	}

	@Override
	public void installDefaults() {
		super.installDefaults();
		// UIManager.getColor yields null when the key has no color, and the panels are then given
		// a null background.
		messageAreaBackground = UIManager.getColor(STRINGS[2]);
		buttonAreaBackground = UIManager.getColor(STRINGS[1]);
	}

	@Override
	public void uninstallDefaults() {
		super.uninstallDefaults();
		messageAreaBackground = null;
		buttonAreaBackground = null;
	}

	@Override
	protected Container createMessageArea() {
		JPanel jpanel = new JPanel();

		jpanel.setBorder(UIManager.getBorder(STRINGS[33]));
		jpanel.setLayout(new BorderLayout());
		JPanel jpanel1 = new JPanel();
		JPanel jpanel2 = new JPanel();

		jpanel2.setLayout(new BorderLayout());
		jpanel2.add(jpanel1, STRINGS[32]);
		jpanel1.setLayout(new GridBagLayout());
		GridBagConstraints gridbagconstraints = new GridBagConstraints();

		gridbagconstraints.gridy = 0;
		gridbagconstraints.gridx = 0;
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each message component takes a
		// whole row.
		gridbagconstraints.gridwidth = 0;
		gridbagconstraints.gridheight = 1;
		// 21 is GridBagConstraints.LINE_START, so components sit at the leading edge of their
		// cell.
		gridbagconstraints.anchor = 21;
		gridbagconstraints.insets = new Insets(0, 4, 0, 0);
		Object obj = getMessage();

		if (obj instanceof Object[]) {
			Object aobj[] = (Object[]) obj;

			// A leading string entry is dropped from the message.
			if (aobj.length > 1 && (aobj[0] instanceof String)) {
				Object aobj1[] = new Object[aobj.length - 1];

				System.arraycopy(aobj, 1, aobj1, 0, aobj1.length);
				obj = aobj1;
			}
		}
		// The last argument is passed as false to the inherited addMessageComponents, which lays
		// out strings, components and nested arrays into the grid.
		addMessageComponents(jpanel1, gridbagconstraints, obj, getMaxCharactersPerLineCount(), false);
		jpanel.add(jpanel2, STRINGS[31]);
		jpanel.setBackground(messageAreaBackground);
		jpanel.setBorder(BorderFactory.createEmptyBorder(18, 14, 24, 20));
		return jpanel;
	}

	@Override
	protected Container createButtonArea() {
		final Object[] buttons = getButtons();
		JPanel lcomponent = new JPanel();

		lcomponent.setBorder(UIManager.getBorder(STRINGS[0]));
		// With no buttons the panel keeps only its border and a zero preferred size, so it takes
		// no room; this also covers getButtons returning null when there is no option pane.
		if(buttons == null || buttons.length == 0) {
			lcomponent.setPreferredSize(new Dimension(0, 0));
			return lcomponent;
		}
		ZoneLayout zonelayout = new ZoneLayout(new Dimension(24, 24), null, true);

		zonelayout.setAlignment(0);
		lcomponent.setLayout(zonelayout);
		addButtonComponents(lcomponent, buttons, getInitialValueIndex());
		lcomponent.setBackground(buttonAreaBackground);
		return lcomponent;
	}

	/**
	 * This adds a Component to the Container.
	 */
	@Override
	protected void addButtonComponents(final Container container, final Object[] obj, int initialIndex) {
		// Components are added in array order, and the entry at initialIndex becomes
		// initialFocusComponent; an index outside the array leaves it unset.
		for (int counter = 0; counter < obj.length; counter++) {
			JComponent component;
			if (obj[counter] instanceof JComponent) {
				component = (JComponent) obj[counter];
				// A caller-supplied component is added as is, with no listener or default-button
				// wiring.
				hasCustomComponents = true;
			}
			else {
				JButton button;
				if (obj[counter] instanceof OptionButton) {
					button = ((OptionButton) obj[counter]).createButton();
				}
				else if (obj[counter] instanceof Icon) {
					button = new JButton((Icon) obj[counter]);
				}
				else if (obj[counter] instanceof Action) {
					Action action = (Action) obj[counter];
					button = new JButton(action);
					button.putClientProperty(STRINGS[36], action.getValue(STRINGS[35]));
				}
				else {
					button = new JButton(obj[counter].toString());
				}
				button.setName(button.getText());
				// Name and multi-click threshold are set on every generated button, whatever kind
				// of entry produced it.
				button.setMultiClickThreshhold(UIManager.getInt(STRINGS[34]));

				// The listener made for this index reports the index as the chosen value; a null
				// listener is simply skipped.
				final ActionListener actionListener = createButtonActionListener(counter);

				if (actionListener != null) {
					button.addActionListener(actionListener);
				}
				component = button;
			}
			addButtonToContainer(container, component);
			if (counter == initialIndex) {
				initialFocusComponent = component;
				// The default button can only be set once the button sits in a root pane, so it
				// waits for the ancestor event instead of acting now.
				if (initialFocusComponent instanceof JButton) {
					((JButton) initialFocusComponent).addAncestorListener(new AncestorListener() {
						@Override
						public void ancestorAdded(AncestorEvent event) {
							JButton button = (JButton) event.getComponent();
							JRootPane pane = SwingUtilities.getRootPane(button);
							// When the button is not yet under a root pane the event is ignored
							// and the default is not set.
							if (pane != null) pane.setDefaultButton(button);
						}

						@Override
						public void ancestorRemoved(AncestorEvent event) {
						}

						@Override
						public void ancestorMoved(AncestorEvent event) {
						}
					});
				}
			}
		}
	}

	protected void addButtonToContainer(Container container, JComponent component) {
		// A component whose client property under either key is Boolean.TRUE gets the first
		// constraint; any other value, including null, gets the second.
		if (Boolean.TRUE.equals(component.getClientProperty(STRINGS[5])) ||
		    Boolean.TRUE.equals(component.getClientProperty(STRINGS[3]))) {
			container.add(component, STRINGS[4]);
		}
		else {
			container.add(component, STRINGS[6]);
		}
	}

	@Override
	protected void addIcon(Container container) {
		Icon icon = getIcon();
		if (icon != null) {
			JLabel jlabel = new JLabel(icon);
			jlabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 14));
			// 1 is SwingConstants.TOP, keeping the icon aligned with the top line of the message.
			jlabel.setVerticalAlignment(1);
			container.add(jlabel, STRINGS[37]);
		}
	}

	@Override
	protected Object[] getButtons() {
		if (optionPane != null) {
			final Object[] options = optionPane.getOptions();
			// Options set on the pane take priority and are returned unchanged, whatever the
			// option type.
			if (options != null) {
				return options;
			}

			int optionType = optionPane.getOptionType();
			Locale locale = optionPane.getLocale();

			if (optionType == JOptionPane.YES_NO_OPTION) {
				return new OptionButton[]{
				  new OptionButton(UIManager.getString(STRINGS[30], locale), getIntFromUI(STRINGS[27], locale), UIManager.getIcon(STRINGS[11])),
				  new OptionButton(UIManager.getString(STRINGS[24], locale), getIntFromUI(STRINGS[29], locale), UIManager.getIcon(STRINGS[23]))
				};
			}
			else if (optionType == JOptionPane.YES_NO_CANCEL_OPTION) {
				return new OptionButton[]{
				  new OptionButton(UIManager.getString(STRINGS[25], locale), getIntFromUI(STRINGS[19], locale), UIManager.getIcon(STRINGS[28])),
				  new OptionButton(UIManager.getString(STRINGS[20], locale), getIntFromUI(STRINGS[13], locale), UIManager.getIcon(STRINGS[8])),
				  new OptionButton(UIManager.getString(STRINGS[7], locale), getIntFromUI(STRINGS[10], locale), UIManager.getIcon(STRINGS[18]))
				};
			}
			else if (optionType == JOptionPane.OK_CANCEL_OPTION) {
				return new OptionButton[]{
				  new OptionButton(UIManager.getString(STRINGS[15], locale), getIntFromUI(STRINGS[22], locale), UIManager.getIcon(STRINGS[12])),
				  new OptionButton(UIManager.getString(STRINGS[26], locale), getIntFromUI(STRINGS[9], locale), UIManager.getIcon(STRINGS[14]))
				};
			}

			// DEFAULT_OPTION and any type not matched above get a single button.
			return new OptionButton[]{
			  new OptionButton(UIManager.getString(STRINGS[21], locale), getIntFromUI(STRINGS[16], locale), UIManager.getIcon(STRINGS[17]))
			};
		}
		// Reached only before an option pane is installed; createButtonArea then builds an empty
		// area.
		return null;
	}

	/**
	 * Reads a locale-specific value as a number, so "78" gives 78, while a missing or non-numeric
	 * value gives 0, which OptionButton treats as no mnemonic.
	 */
	private int getIntFromUI(final String key, Locale locale) {
		String s = (String) UIManager.get(key, locale);
		try {
			return (s == null ? 0 : Integer.parseInt(s));
		}
		catch (NumberFormatException nfe) {
			// Not a number: treated as no value.
		}
		return 0;
	}

	/**
	 * Describes one standard button by text, mnemonic and icon; addButtonComponents turns it into
	 * a real JButton.
	 */
	private static class OptionButton {
		private String text;
		private int    mnemonic;
		private Icon   icon;

		OptionButton(String text, int mnemonic, Icon icon) {
			this.text     = text;
			this.mnemonic = mnemonic;
			this.icon = icon;
		}

		/**
		 * Builds a fresh JButton on each call, so one descriptor never shares a component between
		 * panes.
		 */
		JButton createButton() {
			final JButton button = new JButton(text);
			if (icon != null) {
				button.setIcon(icon);
			}

			// A mnemonic of 0 means none was configured, so the button is left without one.
			if (mnemonic != 0) {
				button.setMnemonic(mnemonic);
			}

			return button;
		}
	}
}
