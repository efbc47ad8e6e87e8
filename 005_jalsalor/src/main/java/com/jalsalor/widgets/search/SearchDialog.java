/*
 * Builds a non-modal, fixed-size dialog that edits a TextSearch's settings and runs searches
 * through it. The constructor seeds a text field, a forward/backward radio pair and a match-case
 * box from the TextSearch and lays them out in a grid above a button bar. The search button copies
 * the fields back before calling performSearch. Labels come from a static table that decode fills
 * once at class load.
 */
package com.jalsalor.widgets.search;

import com.jalsalor.widgets.PanelTypes;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.labels.StyledLabel;
import com.jalsalor.widgets.layout.ZoneLayout;
import com.jalsalor.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class SearchDialog extends JDialog {

	public SearchDialog(final TextSearch search) {
		final int toggleCount = TextSearch.toggleCount;
		setTitle(Messages.getString(strings[8]));
		final WidgetFlags contentPanel = new WidgetFlags();
		contentPanel.setLayout(new BorderLayout());
		setContentPane(contentPanel);
		final WidgetFlags fieldPanel = new WidgetFlags();
		fieldPanel.setLayout(new GridBagLayout());
		// One GridBagConstraints object is reused for every cell: gridy is bumped before each add
		// so each component lands on the next row, and insets or gridwidth changes carry over to
		// later cells until reset.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.FIRST_LINE_START;
		constraints.insets = new Insets(0, 6, 3, 6);
		fieldPanel.add(Box.createVerticalStrut(6), constraints);
		constraints.gridy++;
		fieldPanel.add(StyledLabel.createSuccess(Messages.getString(strings[3])), constraints);
		constraints.gridy++;
		final JTextField searchText = new JTextField(25);
		searchText.setText(search.getSearchText());
		fieldPanel.add(searchText, constraints);
		constraints.gridy++;
		fieldPanel.add(Box.createVerticalStrut(3), constraints);
		constraints.insets = new Insets(0, 6, 0, 6);
		constraints.gridy++;
		// From here the label sits in column 0 and both radio buttons in column 1, one above the
		// other; gridx returns to 0 and gridwidth to REMAINDER before the match-case row.
		constraints.gridwidth = 1;
		fieldPanel.add(StyledLabel.createSuccess(Messages.getString(strings[1])), constraints);
		constraints.gridx++;
		final JRadioButton forward = new JRadioButton(Messages.getString(strings[4]));
		fieldPanel.add(forward, constraints);
		constraints.gridy++;
		constraints.insets = new Insets(0, 6, 3, 6);
		final JRadioButton backward = new JRadioButton(Messages.getString(strings[9]));
		fieldPanel.add(backward, constraints);
		constraints.gridx = 0;
		constraints.gridy++;
		fieldPanel.add(Box.createVerticalStrut(3), constraints);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridy++;
		final JCheckBox matchCase = new JCheckBox(Messages.getString(strings[5]));
		matchCase.setSelected(search.isMatchCase());
		fieldPanel.add(matchCase, constraints);
		constraints.gridy++;
		fieldPanel.add(Box.createVerticalStrut(2), constraints);
		final JButton searchButton = new JButton(Messages.getString(strings[2]));
		searchButton.setMnemonic(Messages.getMnemonic(strings[0]));
		searchButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				// An empty field leaves the TextSearch untouched and runs no search; the settings
				// are copied back only when text is present, then performSearch selects the next
				// match.
				if(searchText.getText().length() > 0) {
					search.setSearchText(searchText.getText());
					search.setForward(forward.isSelected());
					search.setMatchCase(matchCase.isSelected());
					search.performSearch();
				}
			}
		});
		final JButton cancelButton = new JButton(Messages.getString(strings[10]));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				// After dispose the dialog is no longer visible, so OpenSearchDialogAction builds
				// a fresh one on its next call.
				dispose();
			}
		});
		final WidgetFlags buttonPanel = new WidgetFlags(new ZoneLayout());
		buttonPanel.setPanelType(PanelTypes.BUTTON_BAR);
		buttonPanel.setVisibleUpperEdge(true);
		buttonPanel.add(searchButton);
		buttonPanel.add(cancelButton);
		// Enter in the dialog fires the search button, so repeated Enter steps through matches
		// while the dialog stays open.
		getRootPane().setDefaultButton(searchButton);
		// Grouping makes the two radio buttons mutually exclusive, and exactly one is selected
		// from the TextSearch's direction.
		final ButtonGroup group = new ButtonGroup();
		group.add(forward);
		group.add(backward);
		forward.setSelected(search.isForward());
		backward.setSelected(!search.isForward());
		contentPanel.add(fieldPanel, strings[6]);
		contentPanel.add(buttonPanel, strings[7]);
		// Non-modal so the user can keep working in the text component while the dialog is open.
		setModal(false);
		setResizable(false);
		pack();
		if(0 != toggleCount) {
			WidgetFlags.toggled = !WidgetFlags.toggled;
		}
	}

	/** The encoded string constants. */
	private static final String[] strings;
	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Decodes a string constant by XOR-ing each character with a rotating key.
	 *
	 * @param value the encoded value
	 * @return the decoded, interned string
	 */
	private static String decode(final String value) {
		final char[] chars = value.toCharArray();
		int index = 0;
		do {
			final int key;
			// The key cycles with the index: index 7 gives 7 % 5 = 2, so that char is XORed with
			// 4.
			switch (index % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 111;
					break;
				default:
					key = 105;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		// intern returns the pooled copy, so equal decoded strings share one instance.
		return new String(chars).intern();
	}

}
