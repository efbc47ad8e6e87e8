package com.nokia.em.bts.common.action.impl.developer.versionsmapper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * "Auto Map" tab: maps the versions of the managed objects of one SCF to the adaptation versions
 * reported by the Client Launcher.
 */
@SuppressWarnings("serial")
public class QuickMapPanel extends AbstractMapPanel {

	private final JTextField myScfField = new JTextField(30);

	public QuickMapPanel(ScfPddbClVersionsMapperController controller) {
		super(controller);
		buildUI();
	}

	private void buildUI() {
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		add(new JLabel("SCF file:"), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		add(myScfField, c);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		// gridwidth stays REMAINDER from here on, so the check box, the map button and the docs
		// label each take a full row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(createBrowseButton(myScfField), c);
		add(myNewFileCheckBox, c);
		JButton map = new JButton("Map to CL adaptations");
		map.addActionListener(e -> {
			File scf = getExistingFile(myScfField);
			// Null means getExistingFile has already put the error into the docs label.
			if (scf != null) {
				myController.doQuickMapping(scf, myNewFileCheckBox.isSelected());
			}
		});
		add(map, c);
		add(myDocsLabel, c);
	}
}
