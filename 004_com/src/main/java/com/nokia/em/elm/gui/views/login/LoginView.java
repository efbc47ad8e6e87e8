/*
 * Runs a modal Swing login dialog that gathers user name, password, a remote-connect flag,
 * connection type and host address, seeded from a LoginInfo and written back to it when the user
 * connects. The constructor builds a connection panel and an account panel into the dialog's upper
 * panel, localizes every named component, wires listeners and then runs updateGuiState. Every text
 * edit, selection change, checkbox click, reset or show re-runs updateGuiState, which enables
 * controls and shows at most one warning balloon. Connect copies the fields into the shared
 * LoginInfo through setModelData before asking the LoginControl to connect. When LoginInfo reports
 * missing authorization, only the account fields are shown.
 */
package com.nokia.em.elm.gui.views.login;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.widgets.cfg.BalloonManager;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.progress.PProgressPanelView;
import com.nokia.em.poseidon.gui.progress.PProgressView;
import com.nokia.em.poseidon.gui.views.PDialog;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;

/**
 * View for ElmClient Login
 *
 */
public class LoginView extends PDialog {

	private static final long serialVersionUID = 2531006455515263469L;

	/**
	 * Three columns: an indent column, a label column and a field column; both inner panels use
	 * the same widths so their labels and fields line up.
	 */
	private static final String columnDefinitions = "10dlu, 70dlu, 120dlu";

	private LoginControl myControl;
	private Localizer myLocalizer;

	/**
	 * Shared with the controller: setModelData writes the user's input into it, and reset rebuilds
	 * the address combo from its address list.
	 */
	private LoginInfo myLoginInfo;

	private PTextField myUserNameTextField;
	private JPasswordField myPasswordTextField;
	private JCheckBox myRemoteConnectCheckBox;
	private JComboBox myConnectionTypeComboBox;
	private JComboBox myAddressListComboBox;
	private PProgressPanelView myProgressPanel;
	private PPanel myDataPanel;
	private JPanel myConnectionPanel;
	private JPanel myInformationPanel;
	private JButton myConnectButton;
	private JButton myCloseButton;
	private PLabel myHostAddressLabel;

	/**
	 * Copied from LoginInfo.myAuthorizationMissing; when true the connection panel is hidden, its
	 * controls are disabled and updateGuiState skips all input validation.
	 */
	private boolean myAccountInfoOnly = false;

	/**
	 * Connection type combo entry; remote entries use nodeType -1, local entries carry a node
	 * type, and the shown text is the localized name looked up at construction.
	 */
	private static class ConnTypeItem {
		ElmModelConnectionInfo.ConnectionType connectionType;
		int nodeType;

		String name;

		private ConnTypeItem(ElmModelConnectionInfo.ConnectionType connectionType) {
			this.connectionType = connectionType;
			this.nodeType = -1;
			this.name = getRemoteConnectionTypeString(connectionType);
		}

		/**
		 * The name stays null when getLocalConnectionTypeString has no key for this type and node
		 * pair.
		 */
		private ConnTypeItem(ElmModelConnectionInfo.ConnectionType connectionType, int nodeType) {
			this.connectionType = connectionType;
			this.nodeType = nodeType;
			this.name = getLocalConnectionTypeString(connectionType, nodeType);
		}

		@Override
		public String toString() {
			return this.name;
		}

		/**
		 * Compares type and node type but not the name, so a freshly built item matches the
		 * combo's entry; for example (Q1, 3) equals another (Q1, 3), but the remote (Q1, -1)
		 * matches neither local Q1 entry.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof ConnTypeItem) {
				return this.connectionType == ((ConnTypeItem) o).connectionType &&
						   this.nodeType == ((ConnTypeItem) o).nodeType;
			}
			return false;
		}
	}

	/**
	 * Balloon currently shown, if any; updateGuiState closes and replaces it on each run and
	 * hideRequest closes it.
	 */
	Balloon myBalloon = null;


	

	/**
	 * Creates a new form.
	 * @param parent parent frame
	 */
	public LoginView(LoginControl control, final JFrame parent, PSettings settings, final String title, final LoginInfo loginInfo) {
		super(control, parent, settings);
		myControl = control;
	
		// Localizer bound to this class's resource bundle; it sets texts of components by their
		// setName keys, so names act as lookup keys.
		myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing",
		I18n.getI18n().getBundle(this.getClass()));

		myLoginInfo = loginInfo;

		// Decides account-only mode before buildUI, which reads the flag to hide the connection
		// panel.
		if (true == myLoginInfo.myAuthorizationMissing){
			myAccountInfoOnly = true;
		} else {
			myAccountInfoOnly = false;
		}

		setTitle(title);
		// buildUI reads myLoginInfo, so the login info must be stored before this call.
		buildUI();
	}

	private void buildUI() {
		setModal(true);
		setResizable(false);

		// Title Labels
		PLabel lblConnection = new PLabel();
		lblConnection.setName("ConnectDialog.Connection");
		lblConnection.setLabelType(ClientProperties.LABEL_TITLE);
		PLabel lblLoginInformation = new PLabel();
		lblLoginInformation.setName("ConnectDialog.LoginInformation");
		lblLoginInformation.setLabelType(ClientProperties.LABEL_TITLE);

		// Information Group
		PLabel lblUsername = new PLabel();
		lblUsername.setName("ConnectDialog.Username");
		lblUsername.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myUserNameTextField = new PTextField();
		myUserNameTextField.setText(myLoginInfo.myUserName);
		myUserNameTextField.setName("Username");
		lblUsername.setLabelFor(myUserNameTextField);
		PLabel lblPword = new PLabel();
		lblPword.setName("ConnectDialog.Password");
		lblPword.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myPasswordTextField = new JPasswordField();
		myPasswordTextField.setText(myLoginInfo.myPassword);
		myPasswordTextField.setName("Password");
		lblPword.setLabelFor(myPasswordTextField);

		// Connection Group
		Vector<ConnTypeItem> connectionTypes = getConnectionTypes(myLoginInfo.myRemoteConnect);
		PLabel lblConnectionType = new PLabel();
		lblConnectionType.setName("ConnectDialog.ConnType");
		lblConnectionType.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myConnectionTypeComboBox = new JComboBox(connectionTypes);
		myConnectionTypeComboBox.setName("ConnectDialog.ConnTypeCombo");
		lblConnectionType.setLabelFor(myConnectionTypeComboBox);
		preSelectConnectionType(myConnectionTypeComboBox, myLoginInfo);

		myRemoteConnectCheckBox = new JCheckBox();
		myRemoteConnectCheckBox.setName("ConnectDialog.RemoteConnect");
		myRemoteConnectCheckBox.setSelected(myLoginInfo.myRemoteConnect);
		myHostAddressLabel = new PLabel();
		myHostAddressLabel.setName("ConnectDialog.Address");
		myHostAddressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		// The combo gets its own copy of the address list; it is made editable so the user can
		// type an address not in the list.
		myAddressListComboBox = new JComboBox(new Vector<String>(myLoginInfo.myAddressList));
		myAddressListComboBox.setName("ConnectDialog.AddressCombo");
		myHostAddressLabel.setLabelFor(myAddressListComboBox);
		if (myLoginInfo.myAddressList.size() > 0) {
			myAddressListComboBox.setSelectedIndex(0);
		}
		myAddressListComboBox.setEditable(true);
		myProgressPanel = new PProgressPanelView();
		myProgressPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

		//Build the Connection Data Panel
		myConnectionPanel = new JPanel();
		// Rows are title, gap, checkbox, gap, type, gap, address and a bottom gap; components sit
		// only in the odd rows.
		String rowDefinitions = "pref, 9px, pref, 6px, pref, 6px, pref, 12px";
		FormLayout connectionLayout = new FormLayout(columnDefinitions, rowDefinitions);
		myConnectionPanel.setLayout(connectionLayout);

		CellConstraints cc = new CellConstraints();

		if(myAccountInfoOnly) {
			myConnectionPanel.setVisible(false);
		}

		myConnectionPanel.add(lblConnection, cc.xyw(1, 1, 3));
		myConnectionPanel.add(myRemoteConnectCheckBox, cc.xyw(2, 3, 2));
		myConnectionPanel.add(lblConnectionType, cc.xy(2, 5));
		myConnectionPanel.add(myConnectionTypeComboBox, cc.xy(3, 5));
		myConnectionPanel.add(myHostAddressLabel, cc.xy(2, 7));
		myConnectionPanel.add(myAddressListComboBox, cc.xy(3, 7));

		//Build the Login Data Panel
		myInformationPanel = new JPanel();
		// Rows hold the title, user name, password and the progress panel, with gaps in between.
		rowDefinitions = "pref, 9px, pref, 6px, pref, 12px, pref, 12px";
		FormLayout informationLayout = new FormLayout(columnDefinitions, rowDefinitions);
		myInformationPanel.setLayout(informationLayout);

		cc = new CellConstraints();

		myInformationPanel.add(lblLoginInformation, cc.xyw(1, 1, 3));
		myInformationPanel.add(lblUsername, cc.xy(2, 3));
		myInformationPanel.add(myUserNameTextField, cc.xy(3, 3));
		myInformationPanel.add(lblPword, cc.xy(2, 5));
		myInformationPanel.add(myPasswordTextField, cc.xy(3, 5));
		myInformationPanel.add(myProgressPanel, cc.xyw(1, 7, 3));
		

		// build upper panel
		myDataPanel = myUpperPanel;
		rowDefinitions = "12px, pref, pref";
		FormLayout dialogLayout = new FormLayout("12px, pref, 12px", rowDefinitions);
		myDataPanel.setLayout(dialogLayout);

		cc = new CellConstraints();

		myDataPanel.add(myConnectionPanel, cc.xy(2, 2));
		myDataPanel.add(myInformationPanel, cc.xy(2, 3));

		// build lower panel (button panel)
		myConnectButton = new JButton();
		myConnectButton.setName("ConnectDialog.ConnectButton");
		myCloseButton = new JButton();
		myCloseButton.setName("ConnectDialog.CloseButton");

 		List<JButton> buttons = new ArrayList<JButton>();
		buttons.add(myConnectButton);
		buttons.add(myCloseButton);
		addButtons(buttons, 0, false);

		// Runs after every named component is in the hierarchy, since localization finds texts
		// through the component names set above.
		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

		initListeners();
		// Packs once with all panels; updateGuiState packs again whenever it hides or reshows the
		// connection panel.
		pack();
		updateGuiState();
	}

	/**
	 * Selects the stored type through JComboBox.setSelectedItem, which matches by equals; when the
	 * item is not in the list the current selection stays. For example a local IP with nodeType 1
	 * selects the third local entry.
	 */
	private static void preSelectConnectionType(JComboBox connectionTypeComboBox, LoginInfo loginInfo) {
		if (loginInfo.connectionType == null) {
			return; // none stored (login data read from the settings): the list's first entry stays
		}
		if (loginInfo.myRemoteConnect) {
			connectionTypeComboBox.setSelectedItem(new ConnTypeItem(loginInfo.connectionType));
		} else {
			connectionTypeComboBox.setSelectedItem(new ConnTypeItem(loginInfo.connectionType, loginInfo.nodeType));
		}
	}

	/**
	 * Remote mode offers Q1 and IP with no node type; local mode offers Q1 with node types 3 and
	 * 2, then IP with 1. The first entry is the default selection when the model is new.
	 */
	private static Vector<ConnTypeItem> getConnectionTypes(boolean remoteConnect) {
		Vector<ConnTypeItem> list = new Vector<ConnTypeItem>();
		if (remoteConnect) {
			list.add(new ConnTypeItem(ElmModelConnectionInfo.ConnectionType.Q1));
			list.add(new ConnTypeItem(ElmModelConnectionInfo.ConnectionType.IP));
		} else {
			list.add(new ConnTypeItem(ElmModelConnectionInfo.ConnectionType.Q1, 3));
			list.add(new ConnTypeItem(ElmModelConnectionInfo.ConnectionType.Q1, 2));
			list.add(new ConnTypeItem(ElmModelConnectionInfo.ConnectionType.IP, 1));
		}
		return list;
	}

	/**
	 * Maps a type and node pair to a bundle key; pairs without a key, such as IP with node type 2,
	 * return null.
	 */
	private static String getLocalConnectionTypeString(ElmModelConnectionInfo.ConnectionType connectionType, int nodeType) {
		String key = null;
		switch (connectionType) {
			case Q1:
				switch (nodeType) {
					case 1:	key = "ConnectDialog.LocalConnType_Q1XC"; break;
					case 2:	key = "ConnectDialog.LocalConnType_3GBTSFIU"; break;
					case 3:	key = "ConnectDialog.LocalConnType_2GBTSFIU"; break;
				}
				break;
			case IP:
				switch (nodeType) {
					case 1:	key = "ConnectDialog.LocalConnType_IPXC"; break;
				}
				break;
		}
		if (key != null) {
			return I18n.getI18n().getBaseBundle().getString(key);
		}
		return null;
	}

	private static String getRemoteConnectionTypeString(ElmModelConnectionInfo.ConnectionType connectionType) {
		String key = null;
		switch (connectionType) {
			case Q1:	key = "ConnectDialog.RemoteConnType_Q1"; break;
			case IP:	key = "ConnectDialog.RemoteConnType_IP"; break;
		}
		return I18n.getI18n().getBaseBundle().getString(key);
	}

	/**
	 * Enter in the address editor, user name or password field triggers Connect, and any text
	 * change or type change re-runs validation.
	 */
	private void initListeners() {
		addWindowListener(new WindowAdapter() {
			/**
			 * setFocus for the component.
			 */
			@Override
			public void windowActivated(WindowEvent evt) {
				// Sets focus again on every activation, not only the first one.
				setComponentFocus();
			}
		});

		KeyAdapter ka = new java.awt.event.KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent ke) {
				if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
					myAddressListComboBox.hidePopup();
					// Commits the typed editor text as the selected item, so setModelData reads
					// what the user typed rather than the last list choice.
					myAddressListComboBox.getModel().setSelectedItem(myAddressListComboBox.getEditor().getItem());
					// doClick has no effect while the Connect button is disabled, so Enter only
					// connects when validation allows it.
					myConnectButton.doClick();
				}
			}
		};
		//these will respond to the enter key
		myAddressListComboBox.getEditor().getEditorComponent().addKeyListener(ka);
		myUserNameTextField.addKeyListener(ka);
		myPasswordTextField.addKeyListener(ka);

		// Re-runs validation on every keystroke, so the Connect button and the balloon follow the
		// current input.
		DocumentListener textListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateGuiState();
			}

			public void removeUpdate(DocumentEvent e) {
				updateGuiState();
			}

			public void changedUpdate(DocumentEvent e) {
				updateGuiState();
			}
		};

		((JTextComponent) myAddressListComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(textListener);
		myUserNameTextField.getDocument().addDocumentListener(textListener);
		myPasswordTextField.getDocument().addDocumentListener(textListener);

		myConnectionTypeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				updateGuiState();
			}
		});

		myRemoteConnectCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The list is rebuilt when remote mode is toggled, and the new model selects its
				// first entry, so a previous type choice is dropped.
				Vector<ConnTypeItem> connectionTypes = getConnectionTypes(myRemoteConnectCheckBox.isSelected());
				myConnectionTypeComboBox.setModel(new DefaultComboBoxModel(connectionTypes));
				// Called directly because replacing the model is not guaranteed to fire the item
				// listener added above.
				updateGuiState();
			}
		});

		// View connect button
		myConnectButton.addActionListener(new ActionListener() {	
			
			public void actionPerformed(ActionEvent e) {
				connect();
			}			
		});

		// View close button
		myCloseButton.addActionListener(new ActionListener() {			
			
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}			
		});
	}

	@Override
	public void dispose() {
		// Clean up the cached objects
		myControl = null;
		myLocalizer = null;

		myLoginInfo = null;

		myUserNameTextField = null;
		myPasswordTextField = null;
		myRemoteConnectCheckBox = null;
		myAddressListComboBox = null;
		myProgressPanel = null;

		myDataPanel = null;

		myConnectButton = null;
		myCloseButton = null;

		myBalloon = null;

		super.dispose();
	}

	/**
	 * Child views are not accepted here; all components are built in buildUI.
	 */
	public void add(View child, Object constraints) {
		/* Deliberately empty implementation */
	}

	/**
	 * Loads another LoginInfo into the open dialog; the combo model is rebuilt here because
	 * setSelected on the checkbox does not fire its action listener.
	 */
	public void setUsedModel(LoginInfo loginInfo) {
		myUserNameTextField.setText(loginInfo.myUserName);
		myPasswordTextField.setText(loginInfo.myPassword);
		myRemoteConnectCheckBox.setSelected(loginInfo.myRemoteConnect);
		Vector connectionTypes = getConnectionTypes(myRemoteConnectCheckBox.isSelected());
		myConnectionTypeComboBox.setModel(new DefaultComboBoxModel(connectionTypes));
		preSelectConnectionType(myConnectionTypeComboBox, loginInfo);

		myAddressListComboBox.removeAllItems();
		for (int i = 0; i < loginInfo.myAddressList.size(); i++) {
			myAddressListComboBox.addItem(loginInfo.myAddressList.get(i));
		}

		if (true == loginInfo.myAuthorizationMissing){
			myAccountInfoOnly = true;
		} else {
			myAccountInfoOnly = false;
		}

		// Stored before reset, which empties the password field and rebuilds the address combo
		// from this login info's list.
		myLoginInfo = loginInfo;
		reset();
	}

        /**
         * Validates the input and sets enabled states, visibility and the warning balloon. Checks
         * run only while not connecting and not in account-only mode. In remote mode a Q1 type
         * relabels the address as a sobriquet and only warns when blank, while IP blocks Connect
         * on a blank address and warns on a colon. In local mode user name and password must be
         * non-empty.
         */
        public void updateGuiState() {
                boolean isConnecting = myControl.isConnecting();
                boolean isConnectAllowed = true;
                String balloonMsg = "";
                String balloonTitle = "Problem With Connection Settings";
                int defaultBalloon = 0;
                JComponent defaultBalloonComp = myConnectionTypeComboBox;
                int alternateBalloon = 0;

                if (!isConnecting && !myAccountInfoOnly) {
                        // Address, Username and Password Checks
                        if (myRemoteConnectCheckBox.isSelected()) {
                                // The cast holds because the combo's models only ever hold
                                // ConnTypeItem entries.
                                boolean isQ1 = ((ConnTypeItem) myConnectionTypeComboBox.getSelectedItem()).connectionType == ElmModelConnectionInfo.ConnectionType.Q1;
                                JTextComponent hostAddressTextField = (JTextComponent) myAddressListComboBox.getEditor().getEditorComponent();
                                boolean isAddressSpecified = !StringUtils.isBlank(hostAddressTextField.getText());
                                String addrText = hostAddressTextField.getText();
                                if (isQ1) {
                                        myHostAddressLabel.setName("ConnectDialog.AddressSobriquet");
                                        myLocalizer.localizeObject(myHostAddressLabel);

                                        // For Q1 connection a blank sobriquet is allowed; the user is only warned.
                                        if (!isAddressSpecified) {
                                                balloonMsg += "A sobriquet should be provided. If this is left blank\n"
                                                                + "the Connection Tool will be started.";
                                                defaultBalloon = (defaultBalloon > 0) ? defaultBalloon
                                                                : 0;
                                        }
                                } else {
                                        myHostAddressLabel.setName("ConnectDialog.Address");
                                        myLocalizer.localizeObject(myHostAddressLabel);
                                        if (!isAddressSpecified) {
                                                balloonMsg = "An IP address or hostname must be provided.";
                                                // The balloon level is only raised, never lowered,
                                                // by a later message; a blank IP address sets it to
                                                // 2.
                                                defaultBalloon = (defaultBalloon > 2) ? defaultBalloon
                                                                : 2;
                                        }
                                        if (addrText.contains(":")) {
                                                balloonMsg = "A port number should not be specified\nunless"
                                                                + " it is needed.";
                                                defaultBalloon = (defaultBalloon > 0) ? defaultBalloon
                                                                : 0;
                                        }
                                }
                                // Connect is blocked only for a non-Q1 type with a blank address.
                                isConnectAllowed = !(!isAddressSpecified && !isQ1);
                        } else {
                                String username = myUserNameTextField.getText();
                                String password = String.valueOf(myPasswordTextField.getPassword());
                                if (StringUtils.isEmpty(password)) {
                                        isConnectAllowed = false;
                                        balloonMsg = "An password is required.";
                                        defaultBalloon = (defaultBalloon > 2) ? defaultBalloon
                                                        : 2;
                                        defaultBalloonComp = myPasswordTextField;
                                }
                                // Checked after the password, so when both are empty the user name
                                // message and field win.
                                if (StringUtils.isEmpty(username)) {
                                        isConnectAllowed = false;
                                        balloonMsg = "An username is required.";
                                        defaultBalloon = (defaultBalloon > 2) ? defaultBalloon
                                                        : 2;
                                        defaultBalloonComp = myUserNameTextField;
                                }
                                // Passed to the balloon only when the dialog is not yet visible.
                                alternateBalloon = 2;
                        }
                }

                myConnectButton.setEnabled(isConnectAllowed && !isConnecting);
                myCloseButton.setEnabled(!isConnecting);
                myUserNameTextField.setEnabled(!isConnecting);
                myPasswordTextField.setEnabled(!isConnecting);
                myConnectionTypeComboBox.setEnabled(!isConnecting);
                myRemoteConnectCheckBox.setEnabled(!isConnecting);
                // The address is editable only in remote mode, so local connections ignore it.
                myAddressListComboBox.setEnabled(!isConnecting && myRemoteConnectCheckBox.isSelected());

                // In account-only mode the panel is re-hidden and packed on each run; otherwise
                // the panel is reshown and the dialog packed only when it was hidden, which avoids
                // repacking on each keystroke.
                if (true == myAccountInfoOnly) {
                        myConnectionTypeComboBox.setEnabled(false);
                        myRemoteConnectCheckBox.setEnabled(false);
                        myAddressListComboBox.setEnabled(false);
                        myConnectionPanel.setVisible(false);

                        pack();
                } else if (!myConnectionPanel.isVisible()) {
                        myConnectionPanel.setVisible(true);
                        pack();
                }

                // The old balloon is closed before the new message is built, so at most one
                // balloon is shown.
                if (myBalloon != null) {
                        myBalloon.close();
                        myBalloon = null;
                }

                // Balloon Handling Code
                if (StringUtils.isNotEmpty(balloonMsg)) {
                        // A visible dialog uses the overload that also takes the dialog and always
                        // passes 0 as the last value; before showing, the alternate value computed
                        // above is passed instead.
                        if (isVisible()) {
                                myBalloon = BalloonManager.createNewBalloon(defaultBalloonComp, this,
                                                balloonMsg, balloonTitle, defaultBalloon,
                                                0);
                        } else {
                                myBalloon = BalloonManager.createNewBalloon(defaultBalloonComp, balloonMsg,
                                                balloonTitle, defaultBalloon, alternateBalloon);
                        }
                        myBalloon.showBalloon();
                }
        }

	public PProgressView getProgressPanelView() {
		return myProgressPanel;
	}

	/**
	 * Clears the password and rebuilds the address combo in list order, selecting the first entry,
	 * which setModelData keeps as the latest address used.
	 */
	public void reset() {
		myPasswordTextField.setText("");
		myAddressListComboBox.removeAllItems();

		for (int i = 0; i < myLoginInfo.myAddressList.size(); i++) {
			myAddressListComboBox.insertItemAt(myLoginInfo.myAddressList.get(i), i);
		}

		if (myLoginInfo.myAddressList.size() > 0) {
			myAddressListComboBox.setSelectedIndex(0);
		}

		myProgressPanel.reset();
		updateGuiState();
	}

	protected void helpRequest() {
		myControl.helpRequest();
	}

	/**
	 * While a connection runs that cannot be cancelled, close does nothing and the dialog stays; a
	 * cancellable one is asked to cancel unless it is already cancelling.
	 */
	protected void closeDialog() {
		if (myControl.isConnecting()) {
			if (!myControl.isCancellable()) {
				return;
			}

			if (!myControl.isCancelling()) {
				cancel();
			}
		}
		reset();
		hideRequest();
		// The controller is told about the close only after the dialog has been reset and hidden.
		myControl.closeWithoutConnect();
	}

	@Override
    public void hideRequest() {
		super.hideRequest();
		if (myBalloon != null) {
			myBalloon.close();
			myBalloon = null;
		}
	}

	final void connect() {
		// Must run before connectRequest so the controller reads the values currently shown in the
		// dialog.
		setModelData();
		myControl.connectRequest();
	}

	private void cancel() {
		myControl.cancelRequest();
	}

	/**
	 * Copies the dialog state into the shared LoginInfo; in remote mode it also moves the chosen
	 * address to the front of the address list.
	 */
	public void setModelData() {
		myLoginInfo.myUserName = myUserNameTextField.getText();
		myLoginInfo.myPassword = String.valueOf(myPasswordTextField.getPassword());
		myLoginInfo.myRemoteConnect = myRemoteConnectCheckBox.isSelected();

		ConnTypeItem connTypeItem = (ConnTypeItem) myConnectionTypeComboBox.getSelectedItem();
		myLoginInfo.connectionType = connTypeItem.connectionType;
		myLoginInfo.nodeType = connTypeItem.nodeType;

		if ((myRemoteConnectCheckBox.isSelected() && (myAddressListComboBox.getSelectedItem() != null)) == true) {
			// The trimmed text is what is stored, so " host " and "host" count as the same entry.
			String hostAddress = ((String) myAddressListComboBox.getSelectedItem()).trim();
			// Moves the address to the front without duplicates; for example [a, b, c] with "b"
			// selected becomes [b, a, c], and a new "d" gives [d, a, b, c].
			int selectedItem = myLoginInfo.myAddressList.indexOf(hostAddress);

			//if item already in address list so remove it
			if (selectedItem != -1) {
				myLoginInfo.myAddressList.remove(selectedItem);
			}

			//add host address item to top of list
			myLoginInfo.myAddressList.add(0, hostAddress);
		}
	}

	/**
	 * setFocus to the username if it is empty, otherwise set it to the password.
	 */
	final void setComponentFocus() {
		//set focus to the password if a username is present
		if (myUserNameTextField.getText().length() > 0) {
			myPasswordTextField.requestFocusInWindow();
		} else {
			myUserNameTextField.requestFocusInWindow();
		}
		return;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// Re-runs validation when the dialog appears, so the balloon can be shown with the
		// overload for a visible dialog.
		updateGuiState();
		super.componentShown(e);
	}

	/**
	 * Gets the data panel, where components are added.
	 */
	public PPanel getDataPanel() {
		return myDataPanel;
	}

	/**
	 * Listeners get the Connect button's state changes, including its enabled state as set by
	 * updateGuiState.
	 */
	public void addConnectStateListener(ChangeListener l) {
		myConnectButton.addChangeListener(l);
	}

	public void removeConnectStateListener(ChangeListener l) {
		myConnectButton.removeChangeListener(l);
	}
}
