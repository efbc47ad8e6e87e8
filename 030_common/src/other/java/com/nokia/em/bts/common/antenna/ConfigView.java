package com.nokia.em.bts.common.antenna;

import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.balloon.BalloonTip;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.GridBagConfig;
import com.nokia.widgets.layout.RowLayout;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.PTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * View for choosing antenna options and tilt angles per group.
 * 
 */
@SuppressWarnings("deprecation")
public final class ConfigView extends AntennaBasePanel2 implements ActionListener, FocusListener {
	// ======= Serial Version UID===========================
	private static final long serialVersionUID = 1L;

	// ======= CONSTANTS CONTAINING MESSAGES FOR THE GUI ====
	private static final String[] messages;

	// the logger reference
	private static Logger log;

	static {
		final String[] decoded = new String[34];
		for (int index = 0; index < decoded.length; index++) {
			decoded[index] = decode("");
		}
		messages = decoded;
		log = Logger.getLogger(ConfigView.class);
	}

	/**
	 * Reverses the XOR masking of a stored message.
	 * @param text
	 * @return
	 */
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		int index = 0;

		do {
			final int mask;
			switch (index % 5) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 92;
					break;
				default:
					mask = 47;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);

		return new String(chars).intern();
	}

	/** @see com.nokia.em.bts.common.antenna.AntennaBasePanel2#refresh() */
	@Override
	public void refresh() {
		try {
			layoutRows();
		} catch (Exception e) {
			log.error(messages[0], e);
		}
	}

	/** @see com.nokia.em.bts.common.antenna.AntennaBasePanel2#getMinLimits() */
	protected Map getMinLimits() {
		return minLimits;
	}

	/** @see com.nokia.em.bts.common.antenna.AntennaBasePanel2#getMaxLimits() */
	protected Map getMaxLimits() {
		return maxLimits;
	}

	/** @see com.nokia.em.bts.common.antenna.AntennaBasePanel2#isWithinLimits(java.lang.String, java.lang.String) */
	protected boolean isWithinLimits(final String name, final String value) {
		float F;
		float FF;
		float max;

		try {
			F = Float.parseFloat(value);
			FF = ((Float) minLimits.get(name)).floatValue();
			max = ((Float) maxLimits.get(name)).floatValue();
		} catch (NumberFormatException e) {
			return false;
		}

		if (F < FF) {
			return false;
		}

		if (F > max) {
			return false;
		}

		return true;
	}

	/**
	 * Display a balloon at the specified combo box.
	 * 
	 * @param name
	 * @param index
	 */
	protected void showSelectorBalloon(final String name, final int index) {
		final String[] args = new String[1];
		args[0] = name;
		final String title = getResourceString(messages[3]);
		final String message = MessageFormat.format(getResourceString(messages[4]), (Object[]) args);

		try {
			if (balloon != null) {
				balloon.hideTip();
			}
		} catch (NumberFormatException e) {
			throw e;
		}

		balloon = new BalloonTip(this.selectors[index], this.balloonOwner, message, title, 0);
		balloon.showTip();
	}

	/**
	 * Display a balloon at the specified text field.
	 * @param name
	 * @param index
	 */
	protected void showTextBalloon(final String name, final int index) {
		final String[] args = new String[1];
		args[0] = name;
		final String title = getResourceString(messages[1]);
		final String message = MessageFormat.format(getResourceString(messages[2]), (Object[]) args);

		try {
			if (balloon != null) {
				balloon.hideTip();
			}
		} catch (NumberFormatException e) {
			throw e;
		}

		balloon = new BalloonTip(this.textFields[index], this.balloonOwner, message, title, 0);
		balloon.showTip();
	}

	/**
	 * Display a balloon at the specified text field and move the focus to the field of the named group.
	 * 
	 * @param name
	 * @param selected
	 * @param index
	 */
	protected void showBalloonAndFocus(final String name, final String selected, final int index) {
		final String[] args = new String[2];
		args[0] = name;
		args[1] = selected;
		final String title = getResourceString(messages[24]);
		final String message = MessageFormat.format(getResourceString(messages[23]), (Object[]) args);

		try {
			if (balloon != null) {
				balloon.hideTip();
			}
		} catch (NumberFormatException e) {
			throw e;
		}

		balloon = new BalloonTip(this.textFields[index], this.balloonOwner, message, title, 0);
		balloon.showTip();
		SwingUtilities.invokeLater(new FocusRequester((JTextField) this.fieldByName.get(name)));
	}

	/** @see com.nokia.em.bts.common.antenna.AntennaBasePanel2#hideBalloon() */
	protected void hideBalloon() {
		try {
			if (balloon != null) {
				balloon.hideTip();
			}
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	/** This creates various fields necessary for GUI formation: For example various labels, row labels, total values.
	 * @throws	Exception
	 */
	private void buildComponents() throws Exception {
		final boolean singlePass = AntennaConnectController.singlePass;

		updating = true;
		this.textArea.setText(getResourceString(messages[8]));

		// The empty item of the combo boxes
		this.emptyItem = getResourceString(messages[9]);
		// type Label
		typeLabel = new FormLabel(getResourceString(messages[15]));
		typeLabel.setLabelType(LabelType.HEADING);

		// model Label
		modelLabel = new FormLabel(getResourceString(messages[14]));
		modelLabel.setLabelType(LabelType.HEADING);

		// Selector label
		selectorLabel = new FormLabel(getResourceString(messages[7]));
		selectorLabel.setLabelType(LabelType.HEADING);

		// 	value Label
		valueLabel = new FormLabel(getResourceString(messages[13]));
		valueLabel.setLabelType(LabelType.HEADING);

		choices = this.controller.getOptionNames();

		this.valueLabel.setDisplayedMnemonic(getMnemonic(messages[6]));
		this.selectorLabel.setDisplayedMnemonic(getMnemonic(messages[10]));

		// create row labels, selectors, and textfields assuming there is a maximum of 12 of each
		for (int i = 0; i < ROW_COUNT; i++) {
			// Formlabel arrays
			this.rowLabels[i] = new FormLabel();
			this.rowLabels[i].setFont(this.labelFont);
			this.rowLabels[i].setForeground(this.labelColor);

			this.componentLabels[i] = new FormLabel();
			this.componentLabels[i].setFont(this.labelFont);
			this.componentLabels[i].setForeground(this.labelColor);

			// Combo box arrays
			this.selectors[i] = new JComboBox();
			this.selectors[i].addActionListener(this);
			this.selectors[i].addItem(this.emptyItem);

			for (int index = 0; index < this.choices.length; index++) {
				this.selectors[i].addItem(this.choices[index]);

				if (singlePass) {
					break;
				}
			}

			// Text box arrays
			this.textFields[i] = new PTextField();
			this.textFields[i].setDocument(new DecimalDocument(1, 0.0, 360.0));
			this.textFields[i].setEnabled(false);
			this.textFields[i].setText(messages[5]);
			this.textFields[i].setMandatoryEntry(true);
			this.textFields[i].setPreferredSize(new Dimension(this.valueLabel.getPreferredSize().width, this.selectors[i].getPreferredSize().height));
			this.textFields[i].setHorizontalAlignment(SwingConstants.CENTER);
			this.textFields[i].addFocusListener(this);

			// Unit labels
			this.unitLabels[i] = new FormLabel();
			this.unitLabels[i].setForeground(this.textFields[i].getForeground());
			this.unitLabels[i].setLabelType(LabelType.HEADING);

			if (singlePass) {
				break;
			}
		}

		// Set the labelFor attribute on the header labels
		try {
			if (null != selectors[ZERO_INDEX]) {
				selectorLabel.setLabelFor(selectors[ZERO_INDEX]);
			}
		} catch (Exception e) {
			throw e;
		}

		try {
			if (null != textFields[ZERO_INDEX]) {
				valueLabel.setLabelFor(textFields[ZERO_INDEX]);
			}
		} catch (Exception e) {
			throw e;
		}

		// Create the main content panel. Rows are dynamically added/removed using GridBagConstraints.
		final Dimension d = new Dimension(PANEL_WIDTH, PANEL_HEIGHT);

		this.contentPanel2.setPreferredSize(d);
		this.contentPanel2.setMinimumSize(d);
		this.contentPanel2.setMaximumSize(d);
		this.contentPanel2.setLayout(new GridBagLayout());
		this.outerPanel.add(this.contentPanel2);

		this.contentPanel2.putClientProperty(messages[11], LabelType.PANEL);
		this.setTitle(getResourceString(messages[12]));
		updating = false;
	}

	/**
	 * This will dynamically add/remove rows to the content panel and fill the input components with the
	 * current values of the controller.
	 * 
	 * @exception       java.lang.Exception
	 */
	private void layoutRows() throws Exception {
		final boolean singlePass = AntennaConnectController.singlePass;
		int rowIndex = 0;
		JPanel componentPanel;

		updating = true;

		this.contentPanel2.removeAll();

		final GridBagConfig m = new GridBagConfig();

		this.contentPanel2.add(this.typeLabel, m);
		m.nextColumn();

		this.contentPanel2.add(this.modelLabel, m);
		m.nextColumn();

		this.contentPanel2.add(this.selectorLabel, m);
		m.nextColumn();

		this.contentPanel2.add(this.valueLabel, m);
		m.nextColumn();

		m.weightx = 1.0;
		m.gridwidth = GridBagConstraints.REMAINDER;
		this.contentPanel2.add(Box.createHorizontalStrut(1), m);
		m.gridwidth = 1;
		m.weightx = 0;
		m.nextRow();

		// Get the list of names for groups for this data
		final List c = this.controller.getGroupNames();
		final String[] groupNames = new String[c.size()];
		c.toArray(groupNames);
		rowIndex = 1;

		// for each group, list components and add rows to the view
		for (int index = 0; index < groupNames.length; index++) {
			m.setRowSpacing(12);

			this.rowLabels[index].setText(groupNames[index]);
			m.anchor = GridBagConstraints.NORTH;
			this.contentPanel2.add(this.rowLabels[index], m);
			m.anchor = GridBagConstraints.NORTHWEST;
			m.nextColumn();

			// add all components in this group to a panel
			final RowLayout rowLayout = new RowLayout(0, 6, 0, 0);
			rowLayout.setAlignment(0);
			componentPanel = new JPanel(rowLayout);

			final List components = this.controller.getNamesInGroup(groupNames[index]);

			for (int j = 0; j < components.size(); j++) {
				final String name = (String) components.get(j);
				this.componentLabels[rowIndex - ONE_INDEX].setText(name);
				componentPanel.add(this.componentLabels[rowIndex - ONE_INDEX]);

				if (j == ZERO_INDEX) {
					final String valueOf = this.controller.getValueOf(name);
					try {
						if (!valueOf.equals(messages[18])) {
							this.selectors[rowIndex - ONE_INDEX].setSelectedItem(valueOf);
						} else {
							this.selectors[rowIndex - ONE_INDEX].setSelectedIndex(0);
						}
					} catch (Exception e) {
						throw e;
					}

					// Set the name/value pair into the value hashmap for use in the actionPerformed handler
					this.componentNames.put(this.selectors[rowIndex - ONE_INDEX], groupNames[index]);
					this.componentValues.put(this.selectors[rowIndex - ONE_INDEX], name);

					// Set this textfield in a map using group name as key so can extract it when pre-set value selected from the selectors
					this.fieldByName.put(groupNames[index], this.textFields[index]);

					this.componentNames.put(this.textFields[index], groupNames[index]);

					// Put the unit label in a map as well
					this.unitLabelByName.put(groupNames[index], this.unitLabels[index]);
				}

				rowIndex++;

				if (singlePass) {
					break;
				}
			}

			this.contentPanel2.add(componentPanel, m);
			m.nextColumn();

			this.contentPanel2.add(this.selectors[index], m);
			m.nextColumn();

			this.contentPanel2.add(this.textFields[index], m);
			m.nextColumn();
			this.contentPanel2.add(this.unitLabels[index], m);
			m.nextRow();

			if (singlePass) {
				break;
			}
		}

		m.weighty = 1.0;
		m.gridheight = GridBagConstraints.REMAINDER;
		this.contentPanel2.add(Box.createHorizontalStrut(1), m);
		updating = false;

		final String[] statuses = new String[groupNames.length];
		rowIndex = ZERO_INDEX;

		for (int index2 = 0; index2 < groupNames.length; index2++) {
			boolean valid = true;
			final List names = this.controller.getNamesInGroup(groupNames[index2]);
			final int i = names.size();

			for (int indexk = 0; indexk < i; indexk++) {
				final String SecName = (String) names.get(indexk);
				final String valueOf = this.controller.getValueOf(SecName);

				try {
					if (contains(valueOf, this.choices)) {
						this.selectors[rowIndex].setSelectedItem(valueOf);
					} else {
						this.selectors[rowIndex].setSelectedIndex(0);
						valid = false;
						statuses[index2] = messages[17];
					}
				} catch (Exception e) {
					throw e;
				}

				rowIndex++;

				// Once the group is invalid, the remaining components are not checked any more
				if (valid) {
					if (indexk == ZERO_INDEX) {
						// Get the status of the first component of this group
						statuses[index2] = this.controller.getStatusOf(SecName);
						try {
							if (statuses[index2].equals(messages[22])) {
								valid = false;
							}
						} catch (Exception e) {
							throw e;
						}
					} else {
						final String q = this.controller.getStatusOf(SecName);
						try {
							if (q.equals(messages[21]) || !q.equals(statuses[index2])) {
								statuses[index2] = messages[16];
								valid = false;
							}
						} catch (Exception e) {
							throw e;
						}
					}
				}

				if (singlePass) {
					break;
				}
			}

			try {
				if (!valid) {
					// Set the status for this group
					this.controller.setStatusOf(groupNames[index2], messages[19]);
				}
			} catch (Exception e) {
				throw e;
			}

			if (singlePass) {
				break;
			}
		}

		for (int q = 0; q < groupNames.length; q++) {
			try {
				// Set the text in the textfield for this group
				if (!statuses[q].equals(messages[20])) {
					this.textFields[q].setText(statuses[q]);
				}
			} catch (Exception e) {
				throw e;
			}

			if (singlePass) {
				break;
			}
		}
	}

	/**
	 * This checks whether target is in the set of elements inside array
	 * @param o
	 * @param array
	 * @return
	 */
	private boolean contains(final Object o, final Object[] array) {
		final boolean singlePass = AntennaConnectController.singlePass;

		for (int i = 0; i < array.length; i++) {
			try {
				if (array[i].equals(o)) {
					return true;
				}
			} catch (NumberFormatException e) {
				throw e;
			}

			if (singlePass) {
				break;
			}
		}

		return false;
	}

	/**
	 * This is the action listener for all the combo boxes
	 * @param event
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		final boolean singlePass = AntennaConnectController.singlePass;

		if (!this.updating) {

			final String s = (String) ((JComboBox) event.getSource()).getSelectedItem();

			// get the name associated with this combo box
			final String name = (String) this.componentNames.get(event.getSource());

			if (name == null) {
				return;
			}

			// Get the textfield and unit label used by this group
			final PTextField field = (PTextField) this.fieldByName.get(name);
			final FormLabel formLabel = (FormLabel) this.unitLabelByName.get(name);

			// change all components underneath to same value
			final List c = this.controller.getNamesInGroup(name);

			for (int index = 0; index < c.size(); index++) {
				String stat;
				try {
					stat = s.equals(this.emptyItem) ? messages[28] : s;

				} catch (NumberFormatException e) {
					throw e;
				}
				this.controller.setValueOf(c.get(index).toString(), stat);

				if (singlePass) {
					break;
				}
			}

			// If the empty choice was selected, clear the text field for this group and don't do anything more
			try {
				if (s.equals(this.emptyItem)) {
					field.setText("");
					field.setEnabled(false);
					formLabel.setText("");
					// Update the status for this group
					this.controller.setStatusOf(name, messages[30]);
					return;
				}
			} catch (NumberFormatException e) {
				throw e;
			}

			// Now loop through all selectors looking for other ones of this same group
			final int otherSel[] = new int[ROW_COUNT];
			int counter = ZERO_INDEX;

			for (int index = 0; index < this.selectors.length; index++) {
				try {
					if (this.componentNames.containsKey(this.selectors[index])) {
						try {
							if (((String) this.componentNames.get(this.selectors[index])).equals(name)) {
								try {
									if (!this.selectors[index].equals(event.getSource())) {
										otherSel[counter++] = index;
									}
								} catch (NumberFormatException e) {
									throw e;
								}
							}
						} catch (NumberFormatException e) {
							throw e;
						}
					}
				} catch (NumberFormatException e) {
					throw e;
				}

				if (singlePass) {
					break;
				}
			}

			// If any other selector of this group is still empty, clear the field and stop
			for (int index = 0; index < counter; index++) {
				try {
					if (this.selectors[otherSel[index]].getSelectedItem().equals(this.emptyItem)) {
						field.setText("");
						field.setEnabled(false);
						// Update the status for this group
						this.controller.setStatusOf(name, messages[31]);
						return;
					}
				} catch (NumberFormatException e) {
					throw e;
				}

				if (singlePass) {
					break;
				}
			}

			final String[] arg = this.controller.getOptionValues(s);

			if (!arg[0].equals(messages[29])) {
				// The limits are the intersection of the ranges of all selectors of this group
				float min = Float.parseFloat(arg[0]);
				float max = Float.parseFloat(arg[1]);

				for (int index = 0; index < counter; index++) {
					final String[] valScan = this.controller.getOptionValues((String) this.selectors[otherSel[index]].getSelectedItem());

					min = Math.max(min, Float.parseFloat(valScan[0]));
					max = Math.min(max, Float.parseFloat(valScan[1]));

					if (singlePass) {
						break;
					}
				}

				field.setEnabled(true);

				// Set the min/max values for the field
				this.minLimits.put(name, new Float(min));
				this.maxLimits.put(name, new Float(max));

				// Set the max/min as mask
				((DecimalDocument) field.getDocument()).setMinimum(min);
				((DecimalDocument) field.getDocument()).setMaximum(max);

				formLabel.setText(messages[32] + min + messages[33] + max + messages[27]);
				formLabel.setPreferredSize(null);

			}
		}
	}

	// ======= PRIVATE MEMBER VARIABLES ====================

	private final Font labelFont = new JTextArea().getFont();
	private final Color labelColor = new JTextArea().getForeground();

	private FormLabel[] rowLabels = new FormLabel[ROW_COUNT];
	private FormLabel[] componentLabels = new FormLabel[ROW_COUNT];
	private final JComboBox[] selectors = new JComboBox[ROW_COUNT];
	// the available choices
	private String[] choices;
	// text fields for amounts, and labels beside them
	private PTextField[] textFields = new PTextField[ROW_COUNT];
	private FormLabel[] unitLabels = new FormLabel[ROW_COUNT];
	private FormLabel typeLabel;
	private FormLabel modelLabel;
	private FormLabel selectorLabel;
	private FormLabel valueLabel;
	// size of panel
	private static final int PANEL_WIDTH = 625;
	private static final int PANEL_HEIGHT = 480;
	private final WidgetPanel contentPanel2 = new WidgetPanel();
	private final Map<JComponent, String> componentNames = new Hashtable<JComponent, String>();
	private final Map<JComponent, String> componentValues = new Hashtable<JComponent, String>();
	// Text fields associated with each group
	private final Map fieldByName = new Hashtable();
	// Min/Max values associated with each amount field
	private final Map minLimits = new Hashtable();
	private final Map maxLimits = new Hashtable();

	// Empty item of the combo boxes
	private String emptyItem;

	// updating flag
	private boolean updating;

	// Unit labels by group name
	private final Map unitLabelByName = new Hashtable();
	private BalloonTip balloon;

	private AntennaConfigTask controller;
	private static final int ROW_COUNT = 12;

	private static final int ZERO_INDEX = 0;

	private static final int ONE_INDEX = 1;

	/**
	 * Main constructor
	 * @param controller
	 * @param data
	 */

	public ConfigView(final AntennaConfigTask controller, final AntennaData data) {
		super(controller, data);

		this.controller = controller;

		try {
			buildComponents();
		} catch (Exception e) {
			log.error(messages[25], e);
		}
	}

	@Override
	public void focusGained(FocusEvent event) {
	}

	/*
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	@Override
	public void focusLost(final FocusEvent e) {
		if (!(e.isTemporary())) // Don't want to worry about temporarily losing focus.
		{
			final Object source = e.getSource();
			final PTextField tf = (PTextField) source;
			setTiltAngleFromTextField(tf);
		}
	}

	/**
	 * Passes the text of every registered text field to the controller.
	 */
	public void refreshTiltAngles() {
		final boolean singlePass = AntennaConnectController.singlePass;
		final Collection c = this.componentNames.keySet();
		final Iterator i = c.iterator();

		while (i.hasNext()) {
			final Object o = i.next();

			if (o instanceof PTextField) {
				final PTextField tf = (PTextField) o;
				setTiltAngleFromTextField(tf);
			}
			if (singlePass) {
				break;
			}
		}
	}

	/**
	 * Passes the text of the field to the controller as the status of the group the field belongs to.
	 * @param field
	 */
	public void setTiltAngleFromTextField(final PTextField field) {
		try {
			final String name = (String) this.componentNames.get(field);

			if (name == null) {
				return;
			}

			try {
				if (field.getText().trim().isEmpty()) {
					this.controller.setStatusOf(name, messages[26]);
				} else {
					this.controller.setStatusOf(name, field.getText().trim());
				}
			} catch (NumberFormatException e) {
				throw e;
			}
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	private static final class FocusRequester implements Runnable {
		/** @see java.lang.Runnable#run() */
		@Override
		public void run() {
			this.component.requestFocus();
		}

		/**
		 * @param component2
		 */
		FocusRequester(final JComponent component2) {
			this.component = component2;
		}

		private JComponent component;
	}
}
