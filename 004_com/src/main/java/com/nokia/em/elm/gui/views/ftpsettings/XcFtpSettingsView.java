package com.nokia.em.elm.gui.views.ftpsettings;

import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.gui.views.PDialog;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.widgets.uicl.layout.RowAlignLayout;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * View of the XC FTP settings dialog: the server port, the timeout and the progress interval (in
 * milliseconds) with OK and Cancel.
 */
public class XcFtpSettingsView extends PDialog {
	private static final long serialVersionUID = 270276L;

	private XcFtpSettingsControl myController;
	/**
	 * Ports 1 to 65535. The starting 21 is replaced by the controller's value.
	 */
	private JSpinner myPortField = new JSpinner(new SpinnerNumberModel(21, 1, 65535, 1));
	/**
	 * Timeout and progress interval range from 0 to Integer.MAX_VALUE; the arrows step by 1000 and
	 * 100 ms.
	 */
	private JSpinner myTimeoutField = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1000));
	private JSpinner myProgressIntervalField = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 100));
	private JButton myOkButton = new JButton();
	private JButton myCancelButton = new JButton();

	public XcFtpSettingsView(XcFtpSettingsControl aController, JFrame aFrame, PSettings aSettings) {
		super(aController, aFrame, aSettings);
		myController = aController;
		setTitle("FTP Settings");
		buildGui();
		restoreSettings();
	}

	/**
	 * Labels in column 0 and fields in column 1, one row for each value, and a filler below.
	 */
	private void buildGui() {
		myUpperPanel.setLayout(new GridBagLayout());
		addRow("Server port:", myPortField, 0);
		addRow("Timeout (ms):", myTimeoutField, 1);
		addRow("Progress interval (ms):", myProgressIntervalField, 2);

		JPanel tempPanel = new JPanel();
		// This zero-size filler takes all spare space (weights 1.0, row 3), keeping the three rows
		// packed at the top left when the dialog grows.
		tempPanel.setPreferredSize(new Dimension(0, 0));
		GridBagConstraints fillerConstraints = new GridBagConstraints();
		fillerConstraints.gridx = 0;
		fillerConstraints.gridy = 3;
		fillerConstraints.gridwidth = GridBagConstraints.REMAINDER;
		fillerConstraints.weightx = 1.0;
		fillerConstraints.weighty = 1.0;
		fillerConstraints.fill = GridBagConstraints.BOTH;
		myUpperPanel.add(tempPanel, fillerConstraints);

		// Whatever the base dialog put in the button panel is removed, so only OK and Cancel are
		// shown.
		myButtonPanel.removeAll();
		myButtonPanel.setLayout(new RowAlignLayout());
		myOkButton.setText("OK");
		myOkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent aEvent) {
				storeSettings();
				myController.saveChangesRequest();
			}
		});
		myButtonPanel.add(myOkButton);
		myCancelButton.setText("Cancel");
		myCancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent aEvent) {
				storeSettings();
				myController.cancelChangesRequest();
			}
		});
		myButtonPanel.add(myCancelButton);
		myButtonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
		// Enter presses OK, which saves.
		getRootPane().setDefaultButton(myOkButton);

		// Modal: showing the dialog blocks input to the frame until OK or Cancel hides it.
		setModal(true);
		pack();
	}

	private void addRow(String text, JSpinner field, int row) {
		PLabel label = new PLabel();
		label.setText(text);
		label.setLabelFor(field);
		label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.gridx = 0;
		labelConstraints.gridy = row;
		labelConstraints.anchor = GridBagConstraints.NORTHWEST;
		// The first row gets a 12 px top inset and later rows 6 px; fields also keep 12 px from
		// the right edge.
		labelConstraints.insets = new Insets(row == 0 ? 12 : 6, 12, 0, 0);
		myUpperPanel.add(label, labelConstraints);

		GridBagConstraints fieldConstraints = new GridBagConstraints();
		fieldConstraints.gridx = 1;
		fieldConstraints.gridy = row;
		fieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		fieldConstraints.insets = new Insets(row == 0 ? 12 : 6, 12, 0, 12);
		myUpperPanel.add(field, fieldConstraints);
	}

	/**
	 * The dialog has no help page.
	 */
	protected void helpRequest() {
	}

	public void setServerPort(int port) {
		myPortField.setValue(port);
	}

	public int getServerPort() {
		// The spinner value is a Number; intValue gives the int the settings store.
		return ((Number) myPortField.getValue()).intValue();
	}

	public void setTimeout(int timeout) {
		myTimeoutField.setValue(timeout);
	}

	public int getTimeout() {
		return ((Number) myTimeoutField.getValue()).intValue();
	}

	public void setProgressInterval(int progressInterval) {
		myProgressIntervalField.setValue(progressInterval);
	}

	public int getProgressInterval() {
		return ((Number) myProgressIntervalField.getValue()).intValue();
	}

	public void add(View aView, Object aObject) {
		// empty implementation
	}
}
