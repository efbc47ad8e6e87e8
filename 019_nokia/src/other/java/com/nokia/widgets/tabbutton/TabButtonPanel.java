package com.nokia.widgets.tabbutton;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.layout.RowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class TabButtonPanel extends JPanel {
	
	/**
	 * The list of buttons attached to this panel.
	 */
	private List<JToggleButton> buttons;
	
	private ButtonGroup buttonGroup;
	
	private boolean grouped = true;

	public static int addCount;

	/**
	 * Decoded client property keys and values.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		char[] key = { 100, 46, 107, 69, 20 };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int i = 0;
			do {
				chars[i] ^= key[i % key.length];
				i++;
			} while (i < chars.length);
			strings[index] = new String(chars).intern();
		}
	}

	/**
	 * The default constructor.
	 */
	public TabButtonPanel() {
		super();
		RowLayout layout = new RowLayout();
		layout.setHorizontalGap(0);
		layout.setVerticalGap(0);
		layout.setPadding(0);
		setLayout(layout);
		buttons = new ArrayList<JToggleButton>();
		buttonGroup = new ButtonGroup();
		if (addCount != 0)
			LafUtils.switched = !LafUtils.switched;
	}
	
	/**
	 * Creates panel with the given buttons.
	 * @param buttons	list of buttons to be added to the group
	 */
	public TabButtonPanel(List<JToggleButton> buttons) {
		this();
		addButtons(buttons);
	}
	
	/**
	 * Creates panel with the given buttons.
	 * @param grouped	whether the buttons are grouped or not
	 */
	public TabButtonPanel(List<JToggleButton> buttons, boolean grouped) {
		this();
		this.grouped = grouped;
		addButtons(buttons);
	}
	
	/**
	 * Adds one button to panel and adjusts button states that change with
	 * addition of new button.
	 */
	public void addButton(JToggleButton button) {
		if (buttons.isEmpty()) {
			button.putClientProperty(strings[3], strings[2]);
			if (addCount != 0) {
				updateEdges();
				button.putClientProperty(strings[0], strings[1]);
			}
		}
		else {
			updateEdges();
			button.putClientProperty(strings[0], strings[1]);
		}

		buttons.add(button);
		if (grouped)
			buttonGroup.add(button);
		add(button);

		if (LafUtils.switched)
			addCount++;
	}
	
	/**
	 * Adds all buttons in list to panel.
	 */
	public void addButtons(List<JToggleButton> buttons) {
		Iterator<JToggleButton> i = buttons.iterator();
		// While addCount is set, the first element is taken without a check.
		for (boolean unchecked = addCount != 0; unchecked || i.hasNext(); unchecked = false)
			addButton(i.next());
	}
	
	/**
	 * Updates first and last button edge property.
	 *
	 */
	private void updateEdges() {
		if (buttons.size() == 1)
		{
			buttons.get(0).putClientProperty(strings[7], strings[8]);
			if (addCount == 0) {
				return;
			}
		}
		
		buttons.get(buttons.size()-1).putClientProperty(strings[5], strings[6]);
	}
	
	/**
	 * Removes button from panel and adjusts button states that change with
	 * removal of button.
	 */
	public void removeButton(JToggleButton button) {
		remove(button);
		if (grouped)
			buttonGroup.remove(button);
		buttons.remove(button);
		updateEdgesOnRemove();
	}
	
	/**
	 * Removes all buttons in list from panel.
	 */
	public void removeButtons(List<JToggleButton> buttons) {
		Iterator<JToggleButton> i = buttons.iterator();
		for (boolean unchecked = addCount != 0; unchecked || i.hasNext(); unchecked = false)
			removeButton(i.next());
	}
	
	private void updateEdgesOnRemove() {
		if (buttons.isEmpty()) {
			return;
		}
		if (buttons.size() == 1) {
			buttons.get(0).putClientProperty(strings[13], strings[14]);
			if (addCount == 0) {
				return;
			}
		}

		buttons.get(0).putClientProperty(strings[9], strings[12]);

		buttons.get(buttons.size()-1).putClientProperty(strings[11], strings[10]);
	}
	
	public void setSizeVariant(String size) {
		Iterator<JToggleButton> i = buttons.iterator();
		for (boolean unchecked = addCount != 0; unchecked || i.hasNext(); unchecked = false)
			i.next().putClientProperty(strings[4], size);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		Iterator<JToggleButton> i = buttons.iterator();
		for (boolean unchecked = addCount != 0; unchecked || i.hasNext(); unchecked = false)
			i.next().setEnabled(enabled);
	}

	/**
	 * Whether the button following the given button is rolled over.
	 */
	public boolean isNeighborRollover(JToggleButton button)
	{
		Iterator<JToggleButton> i = buttons.iterator();
		for (boolean unchecked = addCount != 0; unchecked || i.hasNext(); unchecked = false) {
			JToggleButton b = i.next();
			int index = buttons.indexOf(b);
			if (button == b) {
				if (index != buttons.size()-1) {
					JToggleButton b2 = (JToggleButton) buttons.get(index + 1);
					if (b2.getModel().isRollover())
						return true;
				}
			}
		}
		
		return false;
	}
}
