/*
 * Models one titled group of property rows with an optional icon and colours. Each row holds
 * either text with an icon or an AWT component. applyState copies values from a PropertyOverride
 * onto the group and then onto its rows. PropertySelection also reads the shared singlePass flag,
 * and PropertyController may flip it.
 */
package com.nokia.em.bts.common.view.properties;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

public class PropertyGroup {
	private static MessageBundle translator;
    
	/**
	 * Static initializers run in text order, so this block must stay above defaultName, whose
	 * initializer calls translate and needs translator already set.
	 */
	static
    {
        MessageBundleFactory mbf = MessageBundleFactory.getInstance();
        translator = mbf.getBundle(PropertyGroup.class);
    }

	private static final String defaultName = translate(decode(""));
	/**
	 * Every new group starts with the same translated default name, which reset does not restore.
	 */
	private String name = defaultName;
	private Icon icon = null;
	private Color foreground = null;
	private Color background = null;
	/**
	 * getRows returns this list itself, so callers can change the rows in place.
	 */
	private List<PropertyRow> rows = new ArrayList<PropertyGroup.PropertyRow>();

	/** When set, loops over rows and action slots stop after the first element. */
	public static boolean singlePass;

	/** Removes the XOR masking from a stored literal. */
	private static String decode(String masked) {
		// Same position-modulo-5 XOR scheme as in PropertyController, but with different masks, so
		// literals masked for one class do not decode in the other.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 99;
				break;
			case 1:
				mask = 71;
				break;
			case 2:
				mask = 68;
				break;
			case 3:
				mask = 45;
				break;
			default:
				mask = 6;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	protected static String translate(String key) {
		return translator.getMessage(key);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public Color getForeground() {
		return foreground;
	}

	public Color getBackground() {
		return background;
	}

	public void setColors(Color foreground, Color background) {
		setForeground(foreground);
		setBackground(background);
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public List<PropertyRow> getRows() {
		return rows;
	}

	public PropertyRow setTextRow(String text) {
		return replaceRows(text, null, null, null);
	}

	/**
	 * Always clears the rows first. A null text leaves the group empty and returns null, which is
	 * how reset clears the rows through setTextRow(null).
	 */
	public PropertyRow replaceRows(String text, Icon icon, Color foreground,
			Color background) {
		PropertyRow row = null;
		rows.clear();
		if (text != null) {
			row = new PropertyRow(text, icon, foreground, background);
			rows.add(row);
		}
		return row;
	}

	public PropertyRow addTextRow(String text) {
		return addRow(text, null, null, null);
	}

	/**
	 * A null text adds nothing and returns null, so callers must check the result before using it.
	 */
	public PropertyRow addRow(String text, Icon icon, Color foreground,
			Color background) {
		PropertyRow row = null;
		if (text != null) {
			row = new PropertyRow(text, icon, foreground, background);
			rows.add(row);
		}
		return row;
	}

	/**
	 * A null component adds nothing and returns null, as in addRow.
	 */
	public PropertyRow addComponentRow(Component component, Color foreground,
			Color background) {
		PropertyRow row = null;
		if (component != null) {
			row = new PropertyRow(component, foreground, background);
			rows.add(row);
		}
		return row;
	}

	public int rowCount() {
		return rows.size();
	}

	public boolean isEmpty() {
		return rowCount() == 0;
	}

	/**
	 * The group's foreground and icon change only when the override supplies them, and a null
	 * override leaves the group untouched.
	 */
	public void applyState(PropertyOverride state) {
		boolean firstOnly = singlePass;
		if (state == null) {
			return;
		}
		if (state.getGroupForeground() != null) {
			setForeground(state.getGroupForeground());
		}
		if (state.hasIcon()) {
			setIcon(state.getIcon());
		}
		// Each row gets the same override; with singlePass set, only the first row does.
		for (PropertyRow row : rows) {
			row.applyState(state);
			if (firstOnly) {
				break;
			}
		}
	}

   
	/**
	 * Leaves no rows, no icon and no colours, but keeps the current name.
	 */
	public void reset() {
		setTextRow(null);
		setIcon((Icon) null);
		setColors(null, null);
	}

	/**
	 * Both constructors are private, so rows can only be created through PropertyGroup's add and
	 * replace methods.
	 */
	public static final class PropertyRow {
		private String text = null;
		private Icon icon = null;
		private Color foreground = null;
		private Color background = null;
		private Component component = null;

		private PropertyRow(String text, Icon icon, Color foreground,
				Color background) {
			this.text = text;
			this.icon = icon;
			this.foreground = foreground;
			this.background = background;
		}

		/**
		 * A component row leaves text and icon null.
		 */
		private PropertyRow(Component component, Color foreground,
				Color background) {
			this.component = component;
			this.foreground = foreground;
			this.background = background;
		}

		public String getText() {
			return text;
		}

		public Component getComponent() {
			return component;
		}

		public Icon getIcon() {
			return icon;
		}

		public Color getForeground() {
			return foreground;
		}

		public Color getBackground() {
			return background;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setIcon(Icon icon) {
			this.icon = icon;
		}

		public void setForeground(Color foreground) {
			this.foreground = foreground;
		}

		/**
		 * If the override gives a highlight colour, it is applied after the plain row colour and
		 * overwrites it. The background is not changed here.
		 */
		private void applyState(PropertyOverride state) {
			if (state == null) {
				return;
			}
			if (state.hasText()) {
				setText(state.getText());
			}
			if (state.getRowForeground() != null) {
				setForeground(state.getRowForeground());
			}
			if (state.getHighlightForeground() != null) {
				setForeground(state.getHighlightForeground());
			}
		}

		
	}
}
