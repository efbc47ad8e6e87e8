/*
 * Swing panel that stacks a title, two instruction labels and a stylesheet combo box in GridBag
 * rows 0 to 3. The combo box stays empty until setStylesheets installs the names and preselects
 * one. getSelectedIndex and getSelectedValue then read the current choice.
 */
package com.nokia.em.poseidon.trs.gui.modeldebugger;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Panel for choosing the XML stylesheet saved with a document.
 */
public class StylesheetChooserPanel extends JPanel {

	/**
	 * Has an empty model until setStylesheets is called.
	 */
	private JComboBox myStylesheetChooser = new JComboBox();

	private PLabel myLabel2 = new PLabel();

	private PLabel myLabel1 = new PLabel();

	private PLabel myTitle = new PLabel();

	/**
	 * Constructor.
	 */
	public StylesheetChooserPanel() {
		super();
		jbInit();
	}

	/**
	 * Initializes the UI.
	 * Creates all used widgets and puts them in.
	 */
	private void jbInit() {

		this.setLayout(new GridBagLayout());

		myTitle.setLabelType(ClientProperties.LABEL_TITLE);
		myTitle.setText("Stylesheet");
		myLabel1.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myLabel1.setText("Choose XML stylesheet");
		myLabel2.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myLabel2.setText("to be saved with the document:");

		// Rows follow gridy and not the order of the add calls; weight 1.0 with horizontal fill
		// stretches the combo across the panel.
		this.add(myStylesheetChooser, new GridBagConstraints(0, 3, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 12,
				12, 12), 0, 0));
		this.add(myLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 12),
				0, 0));
		// Fill NONE keeps this label at its natural width while its weight takes up spare width.
		this.add(myLabel2, new GridBagConstraints(0, 2, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 12, 0, 12), 0,
				0));

		this.add(myTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 12),
				0, 0));
	}

	/**
	 * Sets the stylesheets.
	 * @param aStyleSheetNames
	 */
	public void setStylesheets(String[] aStyleSheetNames) {
		// Each call replaces the whole model, dropping the earlier names and selection.
		myStylesheetChooser.setModel(new DefaultComboBoxModel(aStyleSheetNames));
		// With two or more names the second is preselected, e.g. index 1 of four names.
		if (aStyleSheetNames.length > 1) {
			myStylesheetChooser.setSelectedIndex(1);
		} else {
			// A single name is selected; on an empty list the selection is cleared.
			myStylesheetChooser.setSelectedIndex(aStyleSheetNames.length - 1);
		}
	}

	/**
	 * The index is a position in the last array given to setStylesheets, or -1 when nothing is
	 * selected.
	 */
	public int getSelectedIndex() {
		return myStylesheetChooser.getSelectedIndex();
	}

	/**
	 * Returns null when nothing is selected, e.g. after an empty array.
	 */
	public String getSelectedValue() {
		return (String) myStylesheetChooser.getSelectedItem();
	}

}
