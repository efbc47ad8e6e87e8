package com.nokia.em.bts.common.action.impl.developer.versionsmapper;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Common part of the mapper tabs: file fields with a browse button, the "create new file" choice
 * and the documentation label that tells the result of the last mapping.
 */
@SuppressWarnings("serial")
abstract class AbstractMapPanel extends JPanel {

	protected final ScfPddbClVersionsMapperController myController;
	/**
	 * The box starts checked, so by default the SCF being mapped is left as it was and the result
	 * goes to a new file.
	 */
	protected final JCheckBox myNewFileCheckBox = new JCheckBox("Create new file (<name>_mapped.xml)", true);
	protected final JLabel myDocsLabel = new JLabel(" ");

	AbstractMapPanel(ScfPddbClVersionsMapperController controller) {
		this.myController = controller;
	}

	/**
	 * Shows the given text in the documentation label.
	 */
	public void setDocs(String message, Color col, boolean bold, int fontSize) {
		myDocsLabel.setText(message);
		myDocsLabel.setForeground(col);
		// Only the style and size are replaced; the label's font family is kept.
		myDocsLabel.setFont(myDocsLabel.getFont().deriveFont(bold ? Font.BOLD : Font.PLAIN, (float) fontSize));
	}

	/**
	 * Creates the browse button that puts the chosen file into the field.
	 */
	protected JButton createBrowseButton(final JTextField field) {
		JButton browse = new JButton("Browse...");
		browse.addActionListener(e -> {
			// The chooser starts at the path currently typed in the field.
			JFileChooser chooser = new JFileChooser(field.getText());
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				field.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		});
		return browse;
	}

	/**
	 * @return the file named by the field, or null after telling the user that it is missing
	 */
	protected File getExistingFile(JTextField field) {
		File file = new File(field.getText().trim());
		// A blank field, or a path naming a directory or nothing, counts as missing. The message
		// replaces whatever the label showed.
		if (field.getText().trim().isEmpty() || !file.isFile()) {
			setDocs("File not found: " + field.getText(), Color.RED, true, 12);
			return null;
		}
		return file;
	}
}
