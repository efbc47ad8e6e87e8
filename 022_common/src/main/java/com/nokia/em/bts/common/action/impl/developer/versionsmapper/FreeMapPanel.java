package com.nokia.em.bts.common.action.impl.developer.versionsmapper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * "Free Map" tab: maps the versions of the managed objects of a first SCF to the versions the
 * same adaptations have in a second SCF.
 */
@SuppressWarnings("serial")
public class FreeMapPanel extends AbstractMapPanel {

	private final JTextField myFirstField = new JTextField(30);
	private final JTextField mySecondField = new JTextField(30);

	public FreeMapPanel(ScfPddbClVersionsMapperController controller) {
		super(controller);
		buildUI();
	}

	private void buildUI() {
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		addFileRow("SCF file to map:", myFirstField, c);
		addFileRow("SCF file with the versions:", mySecondField, c);
		// REMAINDER ends each row, so the check box, the map button and the docs label each get a
		// row of their own.
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(myNewFileCheckBox, c);
		JButton map = new JButton("Map versions");
		map.addActionListener(e -> {
			File first = getExistingFile(myFirstField);
			// The second field is checked only when the first exists, so only the first missing
			// file is reported.
			File second = first == null ? null : getExistingFile(mySecondField);
			if (second != null) {
				myController.doFreeMapping(first, second, myNewFileCheckBox.isSelected());
			}
		});
		add(map, c);
		add(myDocsLabel, c);
	}

	/**
	 * Row layout: a label at natural width, a field that takes the spare width, and a browse
	 * button ending the row. Fill and weight are reset so the next add starts from plain
	 * constraints.
	 */
	private void addFileRow(String label, JTextField field, GridBagConstraints c) {
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		add(new JLabel(label), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		add(field, c);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(createBrowseButton(field), c);
	}
}
