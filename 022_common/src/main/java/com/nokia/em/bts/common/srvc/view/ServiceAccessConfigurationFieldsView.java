/*
 * Builds the form controls for the service-access setup parameters and lays them out in a
 * MigLayout panel. There are two combo boxes, one for service account SSH status and one for
 * service port status, and two integer text fields for the SSH client-alive timer and the SSH
 * session login-delay timer. The constructor loads the resource bundle first, because each init
 * method reads a mnemonic string from it. It then creates every label and control pair, and
 * finally places them with initializePanel. Each label is bound to its control with setLabelFor,
 * so the label's mnemonic moves focus to that control.
 */
package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import net.miginfocom.swing.MigLayout;

/**
 * View class for Set up.
 * 
 */
public class ServiceAccessConfigurationFieldsView {

	/**
	 * Label, input and trailing limit label for the login-delay timer. The limit label gets no
	 * text here and shares the field's grid cell.
	 */
	private PLabel mySshLoginDelayTimerLabel;
	private PTextField mySshLoginDelayTimerTextField;
	private PLabel mySshLoginDelayTimerLimitLabel;

	private PLabel mySshClientAliveTimerLabel;
	private PTextField mySshClientAliveTimerTextField;
	private PLabel mySshClientAliveTimerLimitLabel;

	private PLabel myServicePortStatusLabel;
	private PComboBox myServicePortStatusComboBox;

	private PLabel myServiceAccountStatusLabel;
	private PComboBox myServiceAccountStatusComboBox;

	/**
	 * MigLayout component constraints. "wrap" ends the current row after the component, and "split
	 * 2" makes the component share its cell with the next component added.
	 */
	private final static String WRAP_CONSTRAINT = "wrap";
	private final static String SPLIT_CONTRAINT = "split 2";

	/**
	 * Resource keys whose localized values supply the mnemonics. Only the first character of each
	 * value is used.
	 */
	private final static String SSH_CLIENT_ALIVE_TIMER_MNEMONIC = "ServiceAccessConfiguration.SetUp.SshClientAliveTimer.Mnemonic";
	private final static String SERVICE_PORT_STATUS_MNEMONIC = "ServiceAccessConfiguration.SetUp.ServicePortStatus.Mnemonic";
	private final static String SSHH_SESSION_LOGIN_DELAY_MNEMONIC = "ServiceAccessConfiguration.SetUp.SshSessionLoginDelayTimer.Mnemonic";

	private static final String SERVICE_ACCOUNT_SSH_STATUS_MNEMONIC = "ServiceAccessConfiguration.SetUp.ServiceAccountSSHStatus.Mnemonic";
	/**
	 * Names given to the controls through setName. ServiceAccessConfigurationView uses the same
	 * four strings for its matching controls.
	 */
	private static final String SERVICE_PORT_STATUS = "servicePortStatus";
	private static final String SSH_SESSION_LOGIN_DELAY_TIMER = "sshSessionLoginDelayTimer";
	private static final String SSH_CLIENT_ALIVE_TIMER = "sshClientAliveTimer";
	private static final String SERVICE_ACCOUNT_SSH_STATUS = "serviceAccountSshStatus";

	/**
	 * Replaced by each initializePanel call. It holds four rows, each a label followed by its
	 * control.
	 */
	private PPanel myParameterPanel;

	private ResourceBundle myRB;

	/**
	 * Constructor creates the field components and lays them out in the
	 * parameter panel.
	 * 
	 */
	public ServiceAccessConfigurationFieldsView() {
		// The bundle is looked up by this class, so the mnemonic keys must be present in it. It
		// has to be assigned before the init calls below read from it.
		myRB = I18n.getI18n().getBundle(getClass());
		initializeServiceAccountSshComponents();
		initializeServicePortStatusComponents();
		initializeSshClientAliveTimerComponents();
		initializeSshSessionLoginDelayTimerComponents();
		initializePanel();

	}

	private void initializeServiceAccountSshComponents() {
		myServiceAccountStatusLabel = new PLabel();
		myServiceAccountStatusComboBox = new PComboBox();
		myServiceAccountStatusComboBox.setName(SERVICE_ACCOUNT_SSH_STATUS);
		// charAt(0) throws StringIndexOutOfBoundsException if the localized mnemonic value is
		// empty.
		myServiceAccountStatusLabel.setDisplayedMnemonic(myRB.getString(SERVICE_ACCOUNT_SSH_STATUS_MNEMONIC).charAt(
				0));
		myServiceAccountStatusLabel.setLabelFor(myServiceAccountStatusComboBox);
	}

	private void initializeServicePortStatusComponents() {
		myServicePortStatusLabel = new PLabel();
		myServicePortStatusComboBox = new PComboBox();
		myServicePortStatusComboBox.setName(SERVICE_PORT_STATUS);
		myServicePortStatusLabel.setDisplayedMnemonic(myRB.getString(SERVICE_PORT_STATUS_MNEMONIC).charAt(0));
		myServicePortStatusLabel.setLabelFor(myServicePortStatusComboBox);

	}

	private void initializeSshClientAliveTimerComponents() {
		mySshClientAliveTimerLabel = new PLabel();
		// integer field accepting values from 1 to 60, two columns wide
		mySshClientAliveTimerTextField = TextFieldFactory.createIntegerTextField(1, 60);
		mySshClientAliveTimerTextField.setColumns(2);
		// Marks the timer as a required entry. The combo boxes in this class are not given this
		// flag.
		mySshClientAliveTimerTextField.setMandatoryEntry(true);
		mySshClientAliveTimerTextField.setName(SSH_CLIENT_ALIVE_TIMER);
		mySshClientAliveTimerLimitLabel = new PLabel();
		mySshClientAliveTimerLabel.setDisplayedMnemonic(myRB.getString(SSH_CLIENT_ALIVE_TIMER_MNEMONIC).charAt(0));
		mySshClientAliveTimerLabel.setLabelFor(mySshClientAliveTimerTextField);
	}

	private void initializeSshSessionLoginDelayTimerComponents() {
		mySshLoginDelayTimerLabel = new PLabel();
		// integer field accepting values from 1 to 60, two columns wide
		mySshLoginDelayTimerTextField = TextFieldFactory.createIntegerTextField(1, 60);
		mySshLoginDelayTimerTextField.setColumns(2);
		mySshLoginDelayTimerTextField.setMandatoryEntry(true);
		mySshLoginDelayTimerTextField.setName(SSH_SESSION_LOGIN_DELAY_TIMER);
		mySshLoginDelayTimerLimitLabel = new PLabel();
		mySshLoginDelayTimerLabel.setDisplayedMnemonic(myRB.getString(SSHH_SESSION_LOGIN_DELAY_MNEMONIC).charAt(0));
		mySshLoginDelayTimerLabel.setLabelFor(mySshLoginDelayTimerTextField);

	}

	/**
	 * initializePanel method
	 * 
	 * initalize method for core fields panel.
	 * 
	 */
	public void initializePanel() {
		// Each call creates a fresh panel. Adding a component that already sits in an earlier
		// panel moves it, since a Swing component has a single parent. The row order is account
		// status, port status, client-alive timer, then login-delay timer.
		myParameterPanel = new PPanel(new MigLayout());
		myParameterPanel.add(myServiceAccountStatusLabel);
		myParameterPanel.add(myServiceAccountStatusComboBox, WRAP_CONSTRAINT);
		myParameterPanel.add(myServicePortStatusLabel);
		myParameterPanel.add(myServicePortStatusComboBox, WRAP_CONSTRAINT);
		myParameterPanel.add(mySshClientAliveTimerLabel);
		// With "split 2", the text field and the limit label added next occupy one cell, so the
		// limit appears directly beside the field before "wrap" ends the row.
		myParameterPanel.add(mySshClientAliveTimerTextField, SPLIT_CONTRAINT);
		myParameterPanel.add(mySshClientAliveTimerLimitLabel, WRAP_CONSTRAINT);
		myParameterPanel.add(mySshLoginDelayTimerLabel);
		myParameterPanel.add(mySshLoginDelayTimerTextField, SPLIT_CONTRAINT);
		myParameterPanel.add(mySshLoginDelayTimerLimitLabel, WRAP_CONSTRAINT);
	}

}
