package com.nokia.em.bts.trs.gui.views.login;

import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.progress.views.AbstractProgressUI;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Contains dialog graphics implementation for connecting.
 * This dialog provides controls for user authorisation
 * credentials e.g. user name and password, the port selection
 * and an optional remote address.
 * 
 */
public class LoginView extends DialogViewBase
{
    /** Control for the components that implement the functionality. */
    private LoginControl myControl;

    /** Login information model. */
    private LoginInfo myLoginInfo;

    /** User name field. */
    private PTextField myUserNameTextField;
    /** Password field. */
    private JPasswordField myPasswordTextField;
    /** Remote connection status box. */
    private JCheckBox myRemoteConnectCheckBox;
	/** Connect selected port */
	private JCheckBox myBtsConnectCheckBox;
    /** Address (host or ip) list selection box (with input possibility). */
    protected JComboBox myAddressListComboBox;
    
    /**
     * The panel is supplied by LoginControl and shown in layout row 6, spanning both columns.
     */
    private ProgressBarUI myProgressPanel;

    /** Connect button. */
    protected JButton myConnectButton;
    /** Stop button. */
    private JButton myStopButton;
    /** Close button. */
    private JButton myCloseButton;

    /**
     * Constructor. Creates dialog content.
     *
     * @param control control for the dialog parts
     * @param parent parent frame of the dialog
     * @param resourceBundle resources for the dialog texts and images
     * @param title Title text for the dialog.
     */
    public LoginView(LoginControl control, JFrame parent,
                          ResourceBundle resourceBundle, String title, LoginInfo loginInfo, AbstractProgressUI progressPanel)
    {
        super(control, parent);

        myProgressPanel = (ProgressBarUI)progressPanel;
        myControl = control;
        myLoginInfo = loginInfo;

        setTitle(title);

        // Build and initialise GUI.
        buildUI(resourceBundle);
        // updateGuiState also writes the port into the model from the BTS checkbox, which is
        // initially unchecked, so the model port becomes 14000 here.
        updateGuiState();

        // Update minimum size.
        setMinimumSize(getSize());
        // Restore settings when dialog has been built.
        restoreSettings();
    }

    /**
     * Creates and initialises dialog GUI components.
     *
     * @param resourceBundle Includes dialog texts.
     */
    private void buildUI(ResourceBundle resourceBundle)
    {
        // The dialog is modal, so it blocks input to its parent while shown.
        setModal(true);
        // Create layout components for the dialog.

        myUpperPanel.setLayout(new GridBagLayout());

        // Title of the dialog
        PLabel labelTmp = new PLabel();
        labelTmp.setName("ConnectDialog.LoginInformation");
        labelTmp.setLabelType(ClientProperties.LABEL_TITLE);

        // User name label
        PLabel userNameTitle = new PLabel();
        userNameTitle.setName("ConnectDialog.Username");
        userNameTitle.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // User name text field.
        myUserNameTextField = new PTextField();
        myUserNameTextField.setName("UsernameField");
        myUserNameTextField.setText(myLoginInfo.myUserName);

        // Password label.
        PLabel passwordTitle = new PLabel();
        passwordTitle.setName("ConnectDialog.Password");
        passwordTitle.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // Password text field.
        myPasswordTextField = new JPasswordField();
        myPasswordTextField.setName("PasswordField");
        myPasswordTextField.setText(myLoginInfo.myPassword);

        // Address label
        PLabel addressTitle = new PLabel();
        addressTitle.setName("ConnectDialog.Address");
        addressTitle.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        
        // Address list/combo box.
        myAddressListComboBox = new JComboBox(new Vector<String>(myLoginInfo.myAddressList));
        
        // Set preferred size to same as password field to make dialog size more logical 
        Dimension preferredSize = new Dimension(myAddressListComboBox.getPreferredSize().width,
                myPasswordTextField.getPreferredSize().height);
        // The combo box keeps its natural width but takes the password field's height. Fixing all
        // three sizes stops the layout from stretching it vertically.
        myAddressListComboBox.setPreferredSize(preferredSize);
        myAddressListComboBox.setMaximumSize(preferredSize);
        myAddressListComboBox.setMinimumSize(preferredSize);
        
        // If addresses available, select first one automatically.
        if (myLoginInfo.myAddressList.size() > 0)
        {
        	myAddressListComboBox.setSelectedIndex(0);
        }
        // The box is editable so that a new address can be typed as well as picked.
        myAddressListComboBox.setEditable(true);

        // Remote connect box.
        myRemoteConnectCheckBox = new JCheckBox();
        myRemoteConnectCheckBox.setName("ConnectDialog.RemoteConnect");
        myRemoteConnectCheckBox.setSelected(myLoginInfo.myRemoteConnect);

        myBtsConnectCheckBox = new JCheckBox();
        myBtsConnectCheckBox.setName("ConnectDialog.BtsConnectPort");
        // The box starts unchecked whatever port the model holds; setUsedModel updates it later.
        myBtsConnectCheckBox.setSelected(false);
        
        // Build content panel
        myUpperPanel.add(labelTmp, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                                                        GridBagConstraints.NORTHWEST,
                                                        GridBagConstraints.HORIZONTAL,
                                                        new Insets(12, 12, 0, 0), 0, 0));

        myUpperPanel.add(userNameTitle, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                             GridBagConstraints.NORTHWEST,
                                                             GridBagConstraints.NONE,
                                                             new Insets(12, 12, 0, 0), 0, 0));
        myUpperPanel.add(myUserNameTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                                                   GridBagConstraints.NORTHWEST,
                                                                   GridBagConstraints.HORIZONTAL,
                                                                   new Insets(12, 12, 0, 24), 0, 0));

        myUpperPanel.add(passwordTitle, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                             GridBagConstraints.NORTHWEST,
                                                             GridBagConstraints.NONE,
                                                             new Insets(12, 12, 0, 0), 0, 0));
        myUpperPanel.add(myPasswordTextField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                                                   GridBagConstraints.NORTHWEST,
                                                                   GridBagConstraints.HORIZONTAL,
                                                                   new Insets(12, 12, 0, 24), 0, 0));

        myUpperPanel.add(myBtsConnectCheckBox, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(12, 12, 0, 24), 0, 0));

        myUpperPanel.add(myRemoteConnectCheckBox, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
                                                                       GridBagConstraints.NORTHWEST,
                                                                       GridBagConstraints.HORIZONTAL,
                                                                       new Insets(12, 12, 0, 24), 0, 0));

        myUpperPanel.add(addressTitle, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                                            GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.NONE,
                                                            new Insets(12, 24, 0, 0), 0, 0));
        myUpperPanel.add(myAddressListComboBox, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
                                                                     GridBagConstraints.NORTHWEST,
                                                                     GridBagConstraints.HORIZONTAL,
                                                                     new Insets(12, 12, 0, 24), 0, 0));
        // Add progress panel.
        myUpperPanel.add(myProgressPanel, new GridBagConstraints(0, 6, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(12, 12, 12, 24), myProgressPanel.getPreferredSize().width, myProgressPanel.getPreferredSize().height));

        // Add connect, close and stop buttons.
        myConnectButton = new JButton();
        myConnectButton.setName("ConnectDialog.ConnectButton");
        myStopButton = new JButton();
        myStopButton.setName("ConnectDialog.StopButton");
        myCloseButton = new JButton();
        myCloseButton.setName("ConnectDialog.CloseButton");

        // Add components into the button panel.
        myButtonPanel.add(myConnectButton);
        myButtonPanel.add(myStopButton);
        myButtonPanel.add(myCloseButton);
        // With the connect button as default, pressing Enter in the dialog starts a connect.
        myButtonPanel.getRootPane().setDefaultButton(myConnectButton);

        // Localize components.
        LocalizerRegistry.lookupAndSetBundle("swing", resourceBundle).localizeObjectHierarchy(new SwingHierarchyIterator(this) );

        // The dialog is not destroyed on close, so the same instance can be shown again.
        setDestroyOnClose(false);

        // Initialise listeners after hierarchy has been built.
        initListeners();

        // Size the dialog.
        pack();
    }

    /**
     * Initialises listeners for login dialog components.
     */
    private void initListeners()
    {
        // Listener for window events e.g. activated and closing.
        addWindowListener( new WindowAdapter()
            {
                public void windowActivated( WindowEvent evt )
                {
                    // Focus goes to the first empty-looking field each time the window is
                    // activated.
                    setComponentFocus();
                }

                public void windowClosing( WindowEvent evt )
                {
                    // Closing the window is treated as a stop request.
                    cancel();
                }
            }
        );

        KeyAdapter keyAdapter = new KeyAdapter()
            {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public void keyPressed(KeyEvent e)
                {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                        // Typed editor text is committed as the selection before the click,
                        // because setModelData reads getSelectedItem rather than the editor text.
                        myAddressListComboBox.getModel().setSelectedItem(myAddressListComboBox.getEditor().getItem());
                        myConnectButton.doClick();
                    }
                }
            };
        
        myAddressListComboBox.getEditor().getEditorComponent().addKeyListener(keyAdapter);
        ((JTextComponent)myAddressListComboBox.getEditor().getEditorComponent()).getDocument()
                .addDocumentListener(new DocumentListener()
                    {
                        // Every edit of the address text re-evaluates whether connect is allowed.
                        public void insertUpdate(DocumentEvent arg0)
                        {
                            updateGuiState();
                        }
                        public void removeUpdate(DocumentEvent arg0)
                        {
                            updateGuiState();
                        }
                        public void changedUpdate(DocumentEvent arg0)
                        {
                            updateGuiState();
                        }
                }
            );
        
        myRemoteConnectCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    updateGuiState();
                }
            });
		
		myBtsConnectCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    updateGuiState();
                }
            });

        myConnectButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    connect();
                }
            }
        );

        myStopButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    cancel();
                }
            }
        );

        myCloseButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    handleWindowClosing();
                }
            }
        );
    }

    /**
     * Destroys references.
     */
    public void dispose()
    {
        myControl = null;
        myLoginInfo = null;
        myUserNameTextField = null;
        myPasswordTextField = null;
        myRemoteConnectCheckBox = null;
        myBtsConnectCheckBox = null;	
        myAddressListComboBox = null;
        myProgressPanel = null;
        myConnectButton = null;
        myStopButton = null;
        myCloseButton = null;
        super.dispose();
    }

    /**
     * Updates model connection data.
     * @param usedModel login info
     */
    public void setUsedModel( LoginInfo usedModel )
    {
        // Sets model information from the user model we got.
        myUserNameTextField.setText( usedModel.myUserName );
        myPasswordTextField.setText( usedModel.myPassword );
        myRemoteConnectCheckBox.setSelected( usedModel.myRemoteConnect );

        // Only port 12000 checks the BTS box; any other port leaves it unchecked.
        if (usedModel.myPort == 12000)
            myBtsConnectCheckBox.setSelected( true );
        else
            myBtsConnectCheckBox.setSelected( false );
        
        myAddressListComboBox.removeAllItems();
        // The list is refilled from this dialog's own model, not from the argument.
        for (int i = 0; i < myLoginInfo.myAddressList.size(); i++ )
        {
            myAddressListComboBox.addItem(myLoginInfo.myAddressList.get(i));
        }
    }

    /**
     * Enables or disables buttons depending on if the connection is
     * going on or not. When not connecting, the port selection is also
     * stored into the model.
     */
    public void updateGuiState()
    {
        boolean isConnecting = myControl.isConnecting();
        boolean isCancellable = myControl.isCancellable();
        boolean isCancelling = myControl.isCancelling();
        
        boolean enableConnectButton = true;

        // The port is written into the model only while no connect is running.
        if (!isConnecting)
        {
            if (myRemoteConnectCheckBox.isSelected())
            {
                // Connect is disabled only when remote connect is on and the address editor is
                // empty. Whitespace-only text still counts as an address.
                enableConnectButton = !((JTextComponent)myAddressListComboBox.getEditor().getEditorComponent()).getText().equals("");
            }

            if (myBtsConnectCheckBox.isSelected())
                myLoginInfo.setPort(LoginInfo.DEFAULT_PORT_NUMBER);
            else
                myLoginInfo.setPort(LoginInfo.STANDALONE_PORT_NUMBER);

        }

        myConnectButton.setEnabled(!isConnecting && enableConnectButton);
        myCloseButton.setEnabled(!isConnecting);
        // Stop is available only during a connect and only until a cancel has been requested.
        myStopButton.setEnabled(isConnecting && isCancellable && !isCancelling);

        myUserNameTextField.setEnabled(!isConnecting);
        myPasswordTextField.setEnabled(!isConnecting);
        myRemoteConnectCheckBox.setEnabled(!isConnecting);
        myBtsConnectCheckBox.setEnabled(!isConnecting);
        // The address box is usable only for a remote connect.
        myAddressListComboBox.setEnabled(!isConnecting && myRemoteConnectCheckBox.isSelected() );
    }

    /**
     * Returns progress panel object.
     *
     * @return progress panel.
     */
    public ProgressBarUI getProgressPanelView()
    {
        return myProgressPanel;
    }

    /**
     * Resets some gui components to original state.
     */
    public void reset()
    {
        // Reset password.
        myPasswordTextField.setText("");

        // Correct item order in the address list. Last used item
        // will be first in the list.
        myAddressListComboBox.removeAllItems();

        for (int i = 0; i < myLoginInfo.myAddressList.size(); i++)
        {
            // The list is rebuilt in model order, so the most recently used address comes first.
            myAddressListComboBox.insertItemAt(myLoginInfo.myAddressList.get(i), i);
        }
        if (myLoginInfo.myAddressList.size() > 0)
        {
            myAddressListComboBox.setSelectedIndex(0);
        }
        updateGuiState();
    }

    /**
     * {@inheritDoc}
     */
    protected void helpRequest()
    {
        myControl.helpRequest();
    }

    /**
     * User requested connecting with given login credentials/information.
     */
    protected void connect()
    {
        // The model must be updated before the request, because the controller passes on a copy of
        // it.
        setModelData();
        // Connect using model information.
        myControl.connectRequest();
    }

    /**
     * User requested cancellation of the current connection process.
     */
    protected void cancel()
    {
        // Disable cancel temporarily to avoid repeating cancellation.
        myStopButton.setEnabled(false);
        // The stop button stays disabled until updateGuiState runs again after the cancel.
        myControl.cancelRequest();
    }

    /**
     * Stores the dialog data into the login info model.
     */
    private void setModelData()
    {
        myLoginInfo.myUserName = myUserNameTextField.getText();
        myLoginInfo.myPassword = String.valueOf(myPasswordTextField.getPassword());

        myLoginInfo.myRemoteConnect = myRemoteConnectCheckBox.isSelected();
        if (myBtsConnectCheckBox.isSelected())
            myLoginInfo.myPort = LoginInfo.DEFAULT_PORT_NUMBER;
        else
            myLoginInfo.myPort = LoginInfo.STANDALONE_PORT_NUMBER;
        
        if ( myRemoteConnectCheckBox.isSelected() )
        {
            // The selected item is expected to be a String and is trimmed. Moving it to the front
            // keeps it unique in the list. Example: [a, b, c] with c selected becomes [c, a, b].
            String address = ((String)myAddressListComboBox.getSelectedItem()).trim();
            // Check, if address already exists as previously used one and remove it from that
            // position to put it as first then.
            int index = myLoginInfo.myAddressList.indexOf(address);
            if (index != -1)
            {
                myLoginInfo.myAddressList.remove(index);
            }
            myLoginInfo.myAddressList.add(0, address);
        }
    }

    /**
     * Sets dialog focus.
     */
    protected void setComponentFocus()
    {
        // A user name that is already filled in, for example one restored from settings, sends the
        // focus straight to the password field.
        if(myUserNameTextField.getText().length()>0)
        {
            myPasswordTextField.requestFocusInWindow();
        }
        else
        {
            myUserNameTextField.requestFocusInWindow();
        }
    }
}
