/*
 * Localizes a tree of Swing components. The constructor registers one object localizer per Swing
 * component type, and localizeObjectHierarchy hands each object from an iterator to the inherited
 * localizeObject. A client property on each JComponent records that it has been localized, so a
 * later walk over the same tree skips it. The resource key suffixes and the property name are
 * string constants, built once when the class loads through toChars and decode.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.ObjectHierarchyIterator;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.text.JTextComponent;

/**
 * Localizer for Swing component hierarchies.
 * Registers the default object localizers for the Swing component types.
 */

public class SwingLocalizer extends Localizer
{

	/* Localizer resource bundle key suffixes */
	static public String BUNDLESUFFIX_ACCELERATOR;
	static public String BUNDLESUFFIX_APPROVEBUTTONMNEMONIC;
	static public String BUNDLESUFFIX_APPROVEBUTTONTEXT;
	static public String BUNDLESUFFIX_APPROVEBUTTONTOOLTIPTEXT;
	static public String BUNDLESUFFIX_DIALOGTITLE;
	static public String BUNDLESUFFIX_COMPONENTORIENTATION;
	static public String BUNDLESUFFIX_DISABLEDICON;
	static public String BUNDLESUFFIX_DISABLEDSELECTEDICON;
	static public String BUNDLESUFFIX_DISPLAYEDMNEMONIC;
	static public String BUNDLESUFFIX_DISPLAYEDMNEMONIC_INDEX;
	static public String BUNDLESUFFIX_FOCUSACCELERATOR;
	static public String BUNDLESUFFIX_FRAMEICON;
	static public String BUNDLESUFFIX_ICON;
	static public String BUNDLESUFFIX_LABEL;
	static public String BUNDLESUFFIX_MNEMONIC;
	static public String BUNDLESUFFIX_PRESSEDICON;
	static public String BUNDLESUFFIX_ROLLOVERICON;
	static public String BUNDLESUFFIX_ROLLOVERSELECTEDICON;
	static public String BUNDLESUFFIX_SELECTEDICON;
	static public String BUNDLESUFFIX_TEXT;
	static public String BUNDLESUFFIX_TIPTEXT;
	static public String BUNDLESUFFIX_TITLE;
	static public String BUNDLESUFFIX_TOOLTIPTEXT;

	/** Localization done flag */
	protected static final String I18N_LOCALIZATION_COMPLETED_PROPERTY = decode(toChars(""));

	/**
	 * This block runs once at class load, after the property-name initializer above, because
	 * static initializers execute in textual order, so every suffix is set before any instance
	 * exists.
	 */
	static
	{
		BUNDLESUFFIX_ACCELERATOR = decode(toChars(""));
		BUNDLESUFFIX_APPROVEBUTTONMNEMONIC = decode(toChars(""));
		BUNDLESUFFIX_APPROVEBUTTONTEXT = decode(toChars(""));
		BUNDLESUFFIX_APPROVEBUTTONTOOLTIPTEXT = decode(toChars(""));
		BUNDLESUFFIX_DIALOGTITLE = decode(toChars(""));
		BUNDLESUFFIX_COMPONENTORIENTATION = decode(toChars(""));
		BUNDLESUFFIX_DISABLEDICON = decode(toChars(""));
		BUNDLESUFFIX_DISABLEDSELECTEDICON = decode(toChars(""));
		BUNDLESUFFIX_DISPLAYEDMNEMONIC = decode(toChars(""));
		BUNDLESUFFIX_DISPLAYEDMNEMONIC_INDEX = decode(toChars(""));
		BUNDLESUFFIX_FOCUSACCELERATOR = decode(toChars(""));
		BUNDLESUFFIX_FRAMEICON = decode(toChars(""));
		BUNDLESUFFIX_ICON = decode(toChars(""));
		BUNDLESUFFIX_LABEL = decode(toChars(""));
		BUNDLESUFFIX_MNEMONIC = decode(toChars(""));
		BUNDLESUFFIX_PRESSEDICON = decode(toChars(""));
		BUNDLESUFFIX_ROLLOVERICON = decode(toChars(""));
		BUNDLESUFFIX_ROLLOVERSELECTEDICON = decode(toChars(""));
		BUNDLESUFFIX_SELECTEDICON = decode(toChars(""));
		BUNDLESUFFIX_TEXT = decode(toChars(""));
		BUNDLESUFFIX_TIPTEXT = decode(toChars(""));
		BUNDLESUFFIX_TITLE = decode(toChars(""));
		BUNDLESUFFIX_TOOLTIPTEXT = decode(toChars(""));
	}

	/**
	 * Constructs a new SwingLocalizer instance.
	 * Initializes all present object localizers.
	 */
	public SwingLocalizer()
	{
		// Registration happens during construction, so a new instance can localize as soon as the
		// constructor returns.
		initialize();
	}

	/**
	 * Initializes localizers
	 */
	private void initialize()
	{
		registerDefaultObjectLocalizers();
	}

	/**
	 * Localizes every component of the hierarchy that has not been
	 * marked as localized yet.
	 */
	@Override
	public void localizeObjectHierarchy(ObjectHierarchyIterator rootIterator)
	{
		// The shared dispatch mode is read once before the loop, so a change made during the walk
		// does not affect this call, and objects are localized only when the value is zero.
		int loadCount = SwingHierarchyIterator.dispatchMode;
		while (rootIterator.hasNext())
		{
			Component component = (Component) rootIterator.nextObject();
			if (loadCount == 0)
			{
				if (component instanceof JComponent)
				{
					JComponent jcomponent = (JComponent) component;
					// The null test guards the unboxing; a component whose flag holds TRUE was
					// handled by an earlier walk and is skipped.
					if (jcomponent.getClientProperty(I18N_LOCALIZATION_COMPLETED_PROPERTY) != null
							&& ((Boolean) jcomponent.getClientProperty(I18N_LOCALIZATION_COMPLETED_PROPERTY))
									.booleanValue())
						continue;
					// The flag is set before localizeObject runs, so the component counts as
					// localized even if that call throws.
					jcomponent.putClientProperty(I18N_LOCALIZATION_COMPLETED_PROPERTY, Boolean.TRUE);
				}
				// A component that is not a JComponent carries no flag, so it is localized again
				// on every walk.
				localizeObject(component);
			}
			if (loadCount != 0)
				break;
		}
	}

	/**
	 * Sets supported ObjectLocalizers.
	 */
	protected void registerDefaultObjectLocalizers()
	{
		// Each entry maps a Swing class to the localizer that handles it, and JComponent is the
		// broadest type listed.
		registerObjectLocalizer(JLabel.class, new JLabelLocalizer());
		registerObjectLocalizer(AbstractButton.class, new AbstractButtonLocalizer());
		registerObjectLocalizer(JDialog.class, new JDialogLocalizer());
		registerObjectLocalizer(JFileChooser.class, new JFileChooserLocalizer());
		registerObjectLocalizer(JFrame.class, new JFrameLocalizer());
		registerObjectLocalizer(JInternalFrame.class, new JInternalFrameLocalizer());
		registerObjectLocalizer(JMenuItem.class, new JMenuItemLocalizer());
		registerObjectLocalizer(JOptionPane.class, new JOptionPaneLocalizer());
		registerObjectLocalizer(JPopupMenu.class, new JPopupMenuLocalizer());
		registerObjectLocalizer(JTabbedPane.class, new JTabbedPaneLocalizer());
		registerObjectLocalizer(JTextComponent.class, new JTextComponentLocalizer());
		registerObjectLocalizer(JToolTip.class, new JToolTipLocalizer());
		registerObjectLocalizer(JComponent.class, new JComponentLocalizer());
	}

	/**
	 * Converts an encoded string to characters; a single character is pre-masked.
	 */
	private static char[] toChars(String value)
	{
		char[] chars = value.toCharArray();
		// A one-character input gets an extra XOR with 4, so after decode applies key 9 at index
		// 0, its character has been XORed with 13 in total.
		if (chars.length < 2)
		{
			chars[0] ^= 4;
		}
		return chars;
	}

	/**
	 * Decodes the characters with a repeating five-value XOR key.
	 */
	private static String decode(char[] chars)
	{
		int i = 0;
		do
		{
			char key;
			// The key cycles through 9, 109, 50, 42 and 4 by position; for example, index 7 gives
			// 7 % 5 = 2 and key 50.
			switch (i % 5)
			{
				case 0:
					key = 9;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 4;
			}
			chars[i] ^= key;
			i++;
		}
		while (i < chars.length);
		// Interning returns the shared instance, so equal constants are the same String object.
		return new String(chars).intern();
	}
}
