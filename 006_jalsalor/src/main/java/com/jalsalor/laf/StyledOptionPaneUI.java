/*
 * A Swing option-pane UI delegate that replaces the basic one's message area, button area, icon
 * placement and built-in button list. Swing's installUI runs installDefaults before building
 * components, so the two colours read there are ready when createMessageArea and createButtonArea
 * apply them. getButtons either passes the pane's own options through or builds OptionButton
 * descriptors from the option type. addButtonComponents then turns each entry into a component,
 * hands it to placeButton, and makes the initial-value button the root pane's default button once
 * it is shown.
 */
package com.jalsalor.laf;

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
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import com.jalsalor.widgets.layout.GroupedFlowLayout;

public class StyledOptionPaneUI extends BasicOptionPaneUI {

	private Color	messageAreaBackground;
	private Color	buttonAreaBackground;

	/**
	 * Lookup strings used as UIManager keys, client-property names and layout constraints; the
	 * static block below rewrites every entry when the class loads, before any method can read it.
	 */
	private static final String[] s = new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
	};

	// Decodes the string table in place.
	static {
		// Each character is XORed with one of five fixed keys picked by its index modulo 5, so
		// indexes 0, 5 and 10 share a key; interning lets equal entries share one String instance.
		for (int k = 0; k < s.length; k++) {
			char[] ac = s[k].toCharArray();
			for (int i1 = 0; ac.length > i1; i1++) {
				char c = ac[i1];
				int key;
				switch (i1 % 5) {
				case 0:
					key = 82;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 64;
					break;
				}
				ac[i1] = (char) (c ^ key);
			}
			s[k] = new String(ac).intern();
		}
	}

	/**
	 * A new delegate is returned for each pane because the instance holds that pane's colours.
	 */
	public static ComponentUI createUI(JComponent jcomponent) {
		return new StyledOptionPaneUI();
	}

	/**
	 * These colours are only read here and applied later by createMessageArea and
	 * createButtonArea; a missing key gives null, and a null background makes the panel use its
	 * parent's.
	 */
	public void installDefaults() {
		super.installDefaults();
		messageAreaBackground = UIManager.getColor(s[32]);
		buttonAreaBackground = UIManager.getColor(s[31]);
	}

	public void uninstallDefaults() {
		super.uninstallDefaults();
		messageAreaBackground = null;
		buttonAreaBackground = null;
	}

	/**
	 * Builds three nested panels: a GridBag panel holding the message parts, inside a BorderLayout
	 * wrapper, inside the returned outer panel.
	 */
	protected Container createMessageArea() {
		JPanel jpanel = new JPanel();
		jpanel.setBorder(UIManager.getBorder(s[6]));
		jpanel.setLayout(new BorderLayout());
		JPanel jpanel1 = new JPanel();
		JPanel jpanel2 = new JPanel();
		jpanel2.setLayout(new BorderLayout());
		jpanel2.add(jpanel1, s[5]);
		GridBagLayout gridbaglayout = new GridBagLayout();
		jpanel1.setLayout(gridbaglayout);
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		gridbagconstraints.gridy = 0;
		gridbagconstraints.gridx = 0;
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each message component ends its own
		// row; anchor 21 is LINE_START, which left-aligns it.
		gridbagconstraints.gridwidth = 0;
		gridbagconstraints.gridheight = 1;
		gridbagconstraints.anchor = 21;
		gridbagconstraints.insets = new Insets(0, 4, 0, 0);
		Object message = getMessage();
		// An array of two or more items whose first item is a String loses that first item before
		// layout, so {"Title", label, field} lays out only label and field; one-element arrays and
		// arrays starting with a non-String stay whole.
		if (message instanceof Object[]) {
			Object messageParts[] = (Object[]) message;
			if (messageParts.length > 1 && (messageParts[0] instanceof String)) {
				Object remainingParts[] = new Object[messageParts.length - 1];
				System.arraycopy(messageParts, 1, remainingParts, 0, remainingParts.length);
				message = remainingParts;
			}
		}
		// The final false is the internallyCreated flag of BasicOptionPaneUI.addMessageComponents.
		addMessageComponents(jpanel1, gridbagconstraints, message, getMaxCharactersPerLineCount(), false);
		jpanel.add(jpanel2, s[4]);
		jpanel.setBackground(messageAreaBackground);
		// This empty border replaces the UIManager border set above, so the panel gets 18 top, 14
		// left, 24 bottom and 20 right pixels of padding.
		jpanel.setBorder(BorderFactory.createEmptyBorder(18, 14, 24, 20));
		return jpanel;
	}

	protected Container createButtonArea() {
		Object buttons[] = getButtons();
		JPanel jpanel = new JPanel();
		jpanel.setBorder(UIManager.getBorder(s[36]));
		// With a null or empty button list the panel reports a zero preferred size, so the area
		// takes no room.
		if (buttons == null || buttons.length == 0) {
			jpanel.setPreferredSize(new Dimension(0, 0));
			if (CustomMetalLookAndFeel.controlFlag == 0)
				return jpanel;
		}
		GroupedFlowLayout groupedflowlayout = new GroupedFlowLayout(new Dimension(24, 24), null, true);
		groupedflowlayout.setVerticalAlignment(0);
		jpanel.setLayout(groupedflowlayout);
		addButtonComponents(jpanel, buttons, getInitialValueIndex());
		jpanel.setBackground(buttonAreaBackground);
		return jpanel;
	}

	/**
	 * Each entry becomes a component: a JComponent is used as is and sets hasCustomComponents; an
	 * OptionButton, Icon or Action builds a JButton; anything else becomes a button labelled with
	 * its toString text.
	 */
	protected void addButtonComponents(Container container, Object buttons[], int initialIndex) {
		int debug = CustomMetalLookAndFeel.controlFlag;
		for (int index = 0; index < buttons.length;) {
			JComponent jcomponent;
			componentReady: {
				if (buttons[index] instanceof JComponent) {
					jcomponent = (JComponent) buttons[index];
					hasCustomComponents = true;
					if (debug == 0)
						break componentReady;
				}
				JButton jbutton;
				buttonCreated: {
					if (buttons[index] instanceof OptionButton) {
						jbutton = ((OptionButton) buttons[index]).createButton();
						if (debug == 0)
							break buttonCreated;
					}
					if (buttons[index] instanceof Icon) {
						jbutton = new JButton((Icon) buttons[index]);
						if (debug == 0)
							break buttonCreated;
					}
					if (buttons[index] instanceof Action) {
						Action action = (Action) buttons[index];
						jbutton = new JButton(action);
						// The Action's value is copied onto the button as a client property, where
						// placeButton's property checks can read it.
						jbutton.putClientProperty(s[35], action.getValue(s[34]));
						if (debug == 0)
							break buttonCreated;
					}
					jbutton = new JButton(buttons[index].toString());
				}
				// Naming the button after its text lets it be found by name later.
				jbutton.setName(jbutton.getText());
				// The threshold from UIManager makes JButton ignore presses that come closer
				// together than that many milliseconds.
				jbutton.setMultiClickThreshhold(UIManager.getInt(s[33]));
				// BasicOptionPaneUI's listener records the clicked index as the pane's value; a
				// null listener is not added.
				ActionListener actionlistener = createButtonActionListener(index);
				if (actionlistener != null)
					jbutton.addActionListener(actionlistener);
				jcomponent = jbutton;
			}
			placeButton(container, jcomponent);
			if (index == initialIndex) {
				initialFocusComponent = jcomponent;
				if (initialFocusComponent instanceof JButton)
					((JButton) initialFocusComponent).addAncestorListener(new AncestorListener() {

						// When the initial button joins a hierarchy with a root pane it becomes
						// the default button, so Enter activates it; the listener stays attached,
						// so adding it again sets it again.
						public void ancestorAdded(AncestorEvent event) {
							JButton button = (JButton) event.getComponent();
							JRootPane rootPane = SwingUtilities.getRootPane(button);
							if (rootPane != null)
								rootPane.setDefaultButton(button);
						}

						public void ancestorRemoved(AncestorEvent event) {
						}

						public void ancestorMoved(AncestorEvent event) {
						}
					});
			}
			index++;
			if (debug != 0)
				break;
		}
	}

	/**
	 * Components with either client property set to TRUE are added under the first constraint and
	 * all others under the second, so GroupedFlowLayout can keep them in separate groups.
	 */
	protected void placeButton(Container container, JComponent jcomponent) {
		if (Boolean.TRUE.equals(jcomponent.getClientProperty(s[2])) || Boolean.TRUE.equals(jcomponent.getClientProperty(s[3]))) {
			container.add(jcomponent, s[0]);
			if (CustomMetalLookAndFeel.controlFlag == 0)
				return;
		}
		container.add(jcomponent, s[1]);
	}

	/**
	 * The icon label is top-aligned (1 is SwingConstants.TOP) and has 14 pixels of space on its
	 * right before the message.
	 */
	protected void addIcon(Container container) {
		Icon icon = getIcon();
		if (icon != null) {
			JLabel jlabel = new JLabel(icon);
			jlabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 14));
			jlabel.setVerticalAlignment(1);
			container.add(jlabel, s[37]);
		}
	}

	/**
	 * A pane with its own options gets them back unchanged; otherwise option types 0, 1 and 2
	 * (JOptionPane's YES_NO, YES_NO_CANCEL and OK_CANCEL) give two, three and two buttons, and any
	 * other type, such as DEFAULT_OPTION, gives one.
	 */
	protected Object[] getButtons() {
		int debug = CustomMetalLookAndFeel.controlFlag;
		if (optionPane != null) {
			Object options[] = optionPane.getOptions();
			if (options == null) {
				int optionType = optionPane.getOptionType();
				Locale locale = optionPane.getLocale();
				if (optionType == 0) {
					OptionButton buttons[] = new OptionButton[2];
					buttons[0] = new OptionButton(UIManager.getString(s[17], locale), getMnemonic(s[29], locale), UIManager.getIcon(s[21]));
					buttons[1] = new OptionButton(UIManager.getString(s[23], locale), getMnemonic(s[28], locale), UIManager.getIcon(s[18]));
					if (debug == 0)
						return buttons;
				}
				if (optionType == 1) {
					OptionButton buttons[] = new OptionButton[3];
					buttons[0] = new OptionButton(UIManager.getString(s[20], locale), getMnemonic(s[8], locale), UIManager.getIcon(s[15]));
					buttons[1] = new OptionButton(UIManager.getString(s[24], locale), getMnemonic(s[22], locale), UIManager.getIcon(s[30]));
					buttons[2] = new OptionButton(UIManager.getString(s[16], locale), getMnemonic(s[14], locale), UIManager.getIcon(s[11]));
					if (debug == 0)
						return buttons;
				}
				if (optionType == 2) {
					OptionButton buttons[] = new OptionButton[2];
					buttons[0] = new OptionButton(UIManager.getString(s[10], locale), getMnemonic(s[19], locale), UIManager.getIcon(s[7]));
					buttons[1] = new OptionButton(UIManager.getString(s[25], locale), getMnemonic(s[13], locale), UIManager.getIcon(s[12]));
					if (debug == 0)
						return buttons;
				}
				OptionButton buttons[] = new OptionButton[1];
				buttons[0] = new OptionButton(UIManager.getString(s[26], locale), getMnemonic(s[27], locale), UIManager.getIcon(s[9]));
				return buttons;
			} else {
				return options;
			}
		} else {
			return null;
		}
	}

	/**
	 * The mnemonic is stored as a locale-specific string and parsed as a key code, so "78" gives
	 * 78; a missing or non-numeric value gives 0, which createButton treats as no mnemonic.
	 */
	private int getMnemonic(String key, Locale locale) {
		String value = (String) UIManager.get(key, locale);
		if (value == null)
			return 0;
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException numberformatexception) {
			return 0;
		}
	}

	protected static final Dimension	emptySize	= new Dimension(0, 0);

	/**
	 * Holds the label, mnemonic and icon until addButtonComponents asks for a button; each
	 * createButton call builds a new JButton, and a null icon or zero mnemonic is left unset.
	 */
	static private class OptionButton {

		private String	text;
		private int		mnemonic;
		private Icon	icon;

		OptionButton(String string, int mnemonic, Icon icon) {
			this.text = string;
			this.mnemonic = mnemonic;
			this.icon = icon;
		}

		JButton createButton() {
			JButton button = new JButton(text);
			if (icon != null) {
				button.setIcon(icon);
			}
			if (mnemonic != 0) {
				button.setMnemonic(mnemonic);
			}
			return button;
		}
	}
}
