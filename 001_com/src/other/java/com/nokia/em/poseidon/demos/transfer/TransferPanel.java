/*
 * Swing form for an HTTP file transfer demo that works in one of two modes, fixed at construction.
 * In server mode it starts and stops an HTTP or HTTPS server registry built by HttpServerFactory.
 * In client mode it runs one FileTransfer download per button press. Checkboxes for
 * authentication, encryption, proxy key authentication and cipher restriction enable or disable
 * their dependent fields through itemStateChanged, and setControlsEnabled reapplies the same
 * dependencies when a run starts. Progress and status messages arrive through messageReceived; in
 * client mode they are posted to the Swing event thread and can trigger a cancel.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.comm.common.Message;
import com.nokia.em.poseidon.comm.common.MessageListener;
import com.nokia.em.poseidon.comm.http.HttpDefaults;
import com.nokia.em.poseidon.comm.http.HttpDefaults.HttpAuthConfig;
import com.nokia.em.poseidon.comm.http.client.FileTransfer;
import com.nokia.em.poseidon.comm.http.server.ConnectionHandler;
import com.nokia.em.poseidon.comm.http.server.HttpServerFactory;
import com.nokia.em.poseidon.comm.http.server.HttpServerRegistry;
import com.nokia.em.poseidon.comm.http.server.SslHttpServer;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.PProgressBar;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.FormConstraints;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TransferPanel extends TransferBase implements MessageListener,
		ActionListener, ItemListener, DocumentListener {

	//UI texts, stored XOR-masked and decoded when the class is loaded
	private static final String[] TEXT = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
	});

	/**
	 * Fixed at construction. When true, hostField, fileField and progressBar are never created, so
	 * any code that can run in server mode must not touch them.
	 */
	private boolean server = false;
	private HttpServerRegistry httpServer;
	/**
	 * Replaced by a new instance on every client run; startClient detaches the panel from the
	 * previous one first.
	 */
	private FileTransfer httpClient;
	
	private PTextField hostField;     
    private PTextField portField; 
    private PTextField localHostField; 
    private FormLabel passwordLabel;
    private PTextField usernameField;  
    private PPasswordField passwordField;     
    private PTextField pathField;      
    private PTextField fileField;  
    private PPasswordField keyField;            
    private FormLabel usernameLabel;               
    private FormLabel pathLabel;                   
    private FormLabel keyLabel;
    private FormLabel statusLabel;
    private JCheckBox authCheckBox;        
    private JCheckBox encryptCheckBox; 
    private JCheckBox keyAuthCheckBox;
    private JCheckBox forceCheckBox;
    private JCheckBox notifyCheckBox; 
    private JCheckBox cancelCheckBox;
    private PTextField alternateField; 
    private JButton actionButton;
    private JButton fillButton;
    private JButton fillPathButton;
    /**
     * startText is chosen by mode in buildControls, while stopText is set only in server mode,
     * because only toggleServer switches the button label.
     */
    private String startText;   
    private String stopText;
    private String defaultPath;
    private String defaultKey;   
    /**
     * These hold the values read from the proxy fields at server start, or null when key
     * authentication is off. They are passed to HttpServerFactory.create.
     */
    private String proxyUser; 
    private String proxyPassword;
    private Icon activeIcon; 
    private Icon inactiveIcon;
    PProgressBar progressBar;
    private BasePanel panel;
    private FormLabel proxyUserLabel;
    private PTextField proxyUserField; 
    private JButton fillProxyButton;
    private FormLabel proxyPasswordLabel;
    private PPasswordField proxyPasswordField;  
    private JCheckBox cipherCheckBox;
    private JList cipherList;
    
	/**
	 * Controls must exist before initialize runs, because the layout and listeners work with these
	 * fields.
	 */
	public TransferPanel(boolean server) {
		this.server = server;
		
		buildControls();
		initialize();
	}

	//Reverses the XOR masking of the stored texts
	private static String[] decode(String[] masked) {
		// Builds a new array and leaves the input untouched. Each character is XORed with the mask
		// chosen by its position mod 5.
		String[] texts = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			char[] chars = masked[i].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 106;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 37;
					break;
				default:
					mask = 77;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			texts[i] = new String(chars).intern();
		}
		return texts;
	}

	/**
	 * Creates every widget and sets its starting enabled state from the checkbox that governs it.
	 * New JCheckBoxes start unselected, so the dependent fields begin disabled. Client-only
	 * widgets are created only when server is false.
	 */
	private void buildControls() {
		ResourceNode tr = TranslatorFactory.getInstance().getResourceNode(this.getClass());
		
		activeIcon = tr.getIcon(TEXT[10]);
		inactiveIcon = tr.getIcon(TEXT[8]);
		startText = server ? TEXT[7] : TEXT[14];
		defaultPath = TEXT[1];
		defaultKey = new String(HttpDefaults.DEFAULT_PASSWORD);
		proxyUser = TEXT[12];
		proxyPassword = new String(HttpDefaults.DEFAULT_PASSWORD);
		
        if(server) {
            stopText = TEXT[4];
        }
        else {
            hostField = new PTextField(20);
            hostField.setMandatoryEntry(true);
            hostField.setText(TEXT[2]);
            hostField.addDocumentListener(this);                               
            progressBar = new PProgressBar(0,100);
            progressBar.setEnabled(true);            
	        fileField = new PTextField(20);
        }
            
        portField = new PTextField(5);
        portField.setMandatoryEntry(true);
        portField.setText(TEXT[20]);
        portField.addDocumentListener(this);
                            
        localHostField = new PTextField(20);
        localHostField.setMandatoryEntry(true);
        // Starts from a system property named in the text table. In server mode this row is
        // labelled differently, but it is the same field in both modes.
        localHostField.setText(System.getProperty(TEXT[6]));
        localHostField.addDocumentListener(this);
        
        authCheckBox = new JCheckBox(TEXT[11]);
        authCheckBox.addItemListener(this);
        // The same local variable is reused below to carry each governing checkbox's selection to
        // its dependent widgets, in turn for auth, encryption, key authentication and cipher
        // selection.
        boolean state = authCheckBox.isSelected();
        
        usernameLabel = new FormLabel(TEXT[9]);
        usernameLabel.setLabelType(WidgetConstants.SUB_LABEL);
        usernameLabel.setEnabled(state);
        
        usernameField = new PTextField(20);
        usernameField.setEnabled(state);
        
        passwordLabel = new FormLabel(TEXT[17]);
        passwordLabel.setLabelType(WidgetConstants.SUB_LABEL);
        passwordLabel.setEnabled(state);
        
        passwordField = new PPasswordField();
        passwordField.setEnabled(state);
        
        encryptCheckBox = new JCheckBox(TEXT[0]);
        encryptCheckBox.addItemListener(this);
        state = encryptCheckBox.isSelected();
       
        pathLabel = new FormLabel(TEXT[24]);
        pathLabel.setLabelType(WidgetConstants.SUB_LABEL);
        pathLabel.setEnabled(state);
        
        keyLabel = new FormLabel(TEXT[19]);
        keyLabel.setLabelType(WidgetConstants.SUB_LABEL);
        keyLabel.setEnabled(state);

        pathField = new PTextField(20);
        pathField.setText(defaultPath);
        pathField.setEnabled(state);
        pathField.setMandatoryEntry(true);
        pathField.addDocumentListener(this);
                           
        keyField = new PPasswordField(20);
        keyField.setText(defaultKey);
        keyField.setEnabled(state);
        
        keyAuthCheckBox = new JCheckBox(TEXT[25]);
		forceCheckBox = new JCheckBox(TEXT[15]);
		notifyCheckBox = new JCheckBox(TEXT[22]);
		notifyCheckBox.addItemListener(this);
		cancelCheckBox = new JCheckBox(TEXT[21]);
		alternateField = new PTextField(20);
		// A notify download takes no alternate name, so this field is enabled only while the
		// notify box is clear. itemStateChanged keeps that rule.
		alternateField.setEnabled(!notifyCheckBox.isSelected());
		keyAuthCheckBox.setEnabled(state);
		keyAuthCheckBox.addItemListener(this);
		state = keyAuthCheckBox.isSelected();
		
		proxyUserLabel = new FormLabel(TEXT[18]);
        proxyUserLabel.setLabelType(WidgetConstants.SUB_LABEL);
        // Proxy credential widgets need both key authentication and encryption selected. The same
        // two-box rule is applied in setControlsEnabled and itemStateChanged.
        proxyUserLabel.setEnabled(state && encryptCheckBox.isSelected());
	    proxyUserField = new PTextField(20);
	    proxyUserField.setText(proxyUser);
	    proxyUserField.setEnabled(state && encryptCheckBox.isSelected());
	    proxyUserField.addDocumentListener(this);
	    fillProxyButton = new JButton(TEXT[5]);
	    fillProxyButton.addActionListener(this);
	    fillProxyButton.setEnabled(state && encryptCheckBox.isSelected());
	    proxyPasswordLabel = new FormLabel(TEXT[3]);
        proxyPasswordLabel.setLabelType(WidgetConstants.SUB_LABEL);
        proxyPasswordLabel.setEnabled(state && encryptCheckBox.isSelected());
	    proxyPasswordField = new PPasswordField(20);
	    proxyPasswordField.setText(proxyPassword);
	    proxyPasswordField.setEnabled(state && encryptCheckBox.isSelected());
	    
		statusLabel = new FormLabel(inactiveIcon);
		statusLabel.setBorder(new EmptyBorder(3, 0, 0, 0));
		actionButton = new JButton(startText);
		actionButton.addActionListener(this);
		fillButton = new JButton(TEXT[16]);
		fillButton.addActionListener(this);
		fillPathButton = new JButton(TEXT[23]);
		fillPathButton.addActionListener(this);
		fillPathButton.setEnabled(encryptCheckBox.isSelected());
		cipherCheckBox = new JCheckBox(TEXT[13]);
		cipherCheckBox.setEnabled(encryptCheckBox.isSelected());
		cipherCheckBox.addItemListener(this);
		state = cipherCheckBox.isSelected();
		// The list is filled with every suite that the default SSL socket factory supports.
		// Selections from it are only used when both encryption and the cipher checkbox are on.
		cipherList = new JList(cipherSuiteModel());
		cipherList.setSize(cipherList.getWidth(), 100);
		cipherList.setEnabled(state);
	}

	private DefaultListModel cipherSuiteModel() {
		DefaultListModel model = new DefaultListModel();
		SSLSocket sock;
		try {
			// An unconnected socket is created only to ask for the supported suites and is closed
			// right after. If creating it fails, the stack trace is printed and the model is
			// returned empty.
			sock = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
			String[] ciphers = sock.getSupportedCipherSuites();
			sock.close();
			for (int i = 0; i < ciphers.length; i++) {
				model.addElement(ciphers[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Acts as a start/stop toggle for the server registry. If it is running, the panel stops
	 * listening to the first handler, then stops and disposes the registry. Otherwise it builds a
	 * new registry from the form values, listens to its first handler, optionally restricts cipher
	 * suites, and starts it.
	 */
	private void toggleServer() {
		boolean state;
		
		try {
			//Stop and remove a running server
			if(httpServer != null && httpServer.isRunning()) {
				((ConnectionHandler)httpServer.getHandlers().get(0)).removeMessageListener(this);
				
				// The listener is removed before stopping, so no further messages reach this panel
				// from the stopped server.
				httpServer.stop();
				httpServer.dispose();
				setControlsEnabled(true);
			}
			else {
				//Otherwise start
				//Sync proxy info from panel to members
				if(keyAuthCheckBox.isSelected()) {
					// Proxy credentials are copied only when key authentication is selected.
					// Otherwise both are set to null, so the factory receives no proxy login.
					proxyUser = proxyUserField.getText();
					proxyPassword = new String(proxyPasswordField.getPassword());
				}
				else {
					proxyUser = null;
					proxyPassword = null;
				}
				
				state = encryptCheckBox.isSelected(); 
				
				// The port text is parsed with Integer.valueOf, so a non-numeric entry throws
				// NumberFormatException before any server is created.
				httpServer = HttpServerFactory.create(state, 
						authCheckBox.isSelected() ? 
								HttpAuthConfig.AUTHENTICATION_BASIC :
									HttpAuthConfig.AUTHENTICATION_OFF, 
						localHostField.getText(), 
						usernameField.getText(), 
						new String(passwordField.getPassword()), 
						Integer.valueOf(portField.getText()), 
						pathField.getText(), 
						new String(keyField.getPassword()),
						proxyUser, proxyPassword);
						
						((ConnectionHandler)httpServer.getHandlers().get(0)).addMessageListener(this);
						
						//Restrict the server to the selected cipher suites
						if(encryptCheckBox.isSelected() && cipherCheckBox.isSelected()) {
							((SslHttpServer) httpServer.getServers().values().iterator().next()).
								setEnabledCipherSuites(selectedCipherSuites(cipherList));
						}
							
						try {
							// A failed start is printed and swallowed. The running state read back
							// just below then decides the button text and the icon.
							httpServer.start();
							
						} catch (Exception e) {
							e.printStackTrace();
						}

				// In server mode this leaves actionButton enabled, because setControlsEnabled
				// touches the button only for the client, so the same button can stop the server.
				setControlsEnabled(false);
			}

			//Check if above actually ended with success
			state = httpServer.isRunning();
			// For example, if start threw, isRunning is false, so the button keeps startText and
			// the inactive icon is shown.
			actionButton.setText(state ? stopText : startText);
			statusLabel.setIcon(state ? activeIcon : inactiveIcon);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Configures a fresh FileTransfer from the form and starts one download. Authentication, key
	 * store, proxy and cipher settings are applied only when their checkboxes are selected. Of the
	 * download calls, exactly one is made, chosen by the notify and force boxes and by whether an
	 * alternate name was typed.
	 */
	private void startClient() {
		//Transfer with new client instance
		if(httpClient != null)
			httpClient.removeMessageListener(this);
		
		httpClient = new FileTransfer(
				hostField.getText(), Integer.valueOf(portField.getText()));
		// Disables the form, including actionButton, so a second run cannot start from this panel
		// while this one is being set up.
		setControlsEnabled(false);
		
		httpClient.addMessageListener(this);
		httpClient.setLocalPath(localHostField.getText());
		
		if(authCheckBox.isSelected()) {
		    httpClient.setAuthentication(HttpAuthConfig.AUTHENTICATION_BASIC);
		    httpClient.setUsername(usernameField.getText());
		    httpClient.setPassword(new String(passwordField.getPassword()));	    
		}
		
		httpClient.setSecure(encryptCheckBox.isSelected());
		
		if(encryptCheckBox.isSelected()) {
			httpClient.setKeyPassword(keyField.getPassword());
			httpClient.setKeyStorePath(pathField.getText());
			
			if(keyAuthCheckBox.isSelected()) {
				httpClient.setProxyAuthentication(true);
				httpClient.setProxyUser(proxyUserField.getText());
				httpClient.setProxyPassword(proxyPasswordField.getPassword());
			}
			
			// Passing null means the client applies no cipher restriction. Otherwise only the
			// suites selected in the list are used.
			httpClient.setCipherSuites(cipherCheckBox.isSelected() ? 
					selectedCipherSuites(cipherList) : null);
		}
		
		progressBar.setString(TEXT[36]);
		progressBar.setStringPainted(true);
			
		//Set download 
		if(notifyCheckBox.isSelected()) {
			// Notify mode ignores the alternate name. For example, notify and force both checked
			// leads to forceNotifyDownload(file), and notify alone leads to notifyDownload(file).
			if(forceCheckBox.isSelected())
				httpClient.forceNotifyDownload(fileField.getText());
			else
				httpClient.notifyDownload(fileField.getText());
		}
		else {
			if(forceCheckBox.isSelected()) {
				// An alternate that is null or empty keeps the original name. For example, force
				// checked with alternate "" calls forceDownload(file), and with alternate "b" it
				// calls forceDownload(file, "b").
				if((alternateField.getText() == null) || "".equals(alternateField.getText()))
					httpClient.forceDownload(fileField.getText());
				else
					//Rename alternate on download
					httpClient.forceDownload(fileField.getText(), alternateField.getText());
			}
			else {	
				if((alternateField.getText() == null) || "".equals(alternateField.getText()))
					httpClient.download(fileField.getText());
				else
					//Rename alternate on download
					httpClient.download(fileField.getText(), alternateField.getText());
			}
		}
	}
	
	/**
	 * Returns the selected suite names in list order, or an empty array when nothing is selected.
	 */
	private String[] selectedCipherSuites(JList suites) {
		List<String> selections = new ArrayList<String>();
		ListModel lst = suites.getModel();		
		
		for (int i = 0; i < lst.getSize(); ++i) {
			if(suites.isSelectedIndex(i)) {
				selections.add(lst.getElementAt(i).toString());
			}
		}
		
		return selections.toArray(new String[selections.size()]); 
	}
	
	/**
	 * With false, every control listed here is disabled. With true, each one is enabled only if
	 * the checkboxes it depends on are selected. For example, keyField comes back only when
	 * encryption is on. The client-only widgets are skipped in server mode because they are null
	 * there.
	 */
	void setControlsEnabled(boolean state) {
		if(!server) {
			hostField.setEnabled(state);
			fileField.setEnabled(state);
			actionButton.setEnabled(state);
			forceCheckBox.setEnabled(state);
			notifyCheckBox.setEnabled(state);
			cancelCheckBox.setEnabled(state);
			alternateField.setEnabled(state && !notifyCheckBox.isSelected());
		}
		
		portField.setEnabled(state);
		localHostField.setEnabled(state);
		usernameField.setEnabled(state && authCheckBox.isSelected());
		passwordField.setEnabled(state && authCheckBox.isSelected());
		pathField.setEnabled(state && encryptCheckBox.isSelected());
		keyAuthCheckBox.setEnabled(state && encryptCheckBox.isSelected());
		keyField.setEnabled(state && encryptCheckBox.isSelected());       
		fillPathButton.setEnabled(state && encryptCheckBox.isSelected());  
		fillButton.setEnabled(state);
		authCheckBox.setEnabled(state);
		encryptCheckBox.setEnabled(state);
		
		proxyUserField.setEnabled(state && encryptCheckBox.isSelected() &&
				keyAuthCheckBox.isSelected());
		fillProxyButton.setEnabled(state && encryptCheckBox.isSelected() && 
				keyAuthCheckBox.isSelected());
		proxyPasswordField.setEnabled(state && encryptCheckBox.isSelected() &&
				keyAuthCheckBox.isSelected());
		
		cipherCheckBox.setEnabled(state && encryptCheckBox.isSelected());
		cipherList.setEnabled(state && encryptCheckBox.isSelected() && 
				cipherCheckBox.isSelected());       
	}
	
	@Override
	public void messageReceived(Message info) {
		// The base class handles each message first. Only client mode goes on to update progress
		// and cancel.
		super.messageReceived(info);
		
		if(!server) 
			dispatchTransferInfo(info);
	}

	private void dispatchTransferInfo(Message info) {
		// The progress update is deferred to the event dispatch thread through invokeLater, so
		// widgets are changed only there, whichever thread delivered the message.
		SwingUtilities.invokeLater(new ProgressUpdater(this, info));
		
		//Cancel an ongoing transfer once it is past half way, if requested
		if(cancelCheckBox.isSelected() && 
				info.getStatus() == Message.Status.TRANSFER_ONGOING
				&& info.getProgress() > 49d)
			httpClient.cancel();
	}

	@Override
	protected JComponent createContent() {
			// Lays out a header and then label/field rows on one GridBag panel, reusing a single
			// constraints object. Each row takes the indent, insets and grid width set just before
			// it, so reordering these calls changes the layout. Indent 24 is used for top-level
			// rows, 36 for sub-options and 48 for the proxy and cipher details.
			panel = new BasePanel(new GridBagLayout());
		
		FormConstraints cb = new FormConstraints();
        cb.setAnchor(18);		
        cb.setGridWidth(2);			
        
        cb.setTopInset(6);
        cb.setBottomInset(6);
        panel.add(FormLabel.createHeader(server ? TEXT[26] : TEXT[34]), cb);
        
        cb.setBottomInset(3);
        cb.setGridWidth(1);
        cb.setTopInset(3);
        cb.setIndent(24);
        
        if(!server)
        	addRow(cb, panel, FormLabel.createLabel(TEXT[30]), hostField);
        addRow(cb, panel, FormLabel.createLabel(TEXT[29]), portField);
        addRow(cb, panel, FormLabel.createLabel(server ? TEXT[31] : TEXT[28]), 
        								localHostField, fillButton);
              
        //Authentication auth
        cb.setGridWidth(2);
        addRow(cb, panel, authCheckBox);
        cb.setGridWidth(1);    
        cb.setIndent(36);
        addRow(cb, panel, usernameLabel, usernameField);
        cb.resetAnchor();
        addRow(cb, panel, passwordLabel, passwordField);
        cb.resetIndent();
              
        //Encrypt auth
        cb.setGridWidth(2);
        cb.setIndent(24);
        addRow(cb, panel, encryptCheckBox);
        cb.setGridWidth(1);
        cb.setIndent(36);
        addRow(cb, panel, pathLabel, pathField, fillPathButton);
        addRow(cb, panel, keyLabel, keyField);
       	addRow(cb, panel, keyAuthCheckBox);
        
        cb.setIndent(48);
        addRow(cb, panel, proxyUserLabel, proxyUserField, fillProxyButton);
        addRow(cb, panel, proxyPasswordLabel, proxyPasswordField);
        cb.setIndent(36);
        addRow(cb, panel, cipherCheckBox);
        cb.setIndent(48);
        cb.gridwidth = 2;
        // The cipher list is wrapped in a scroll pane, so a long list of supported suites does not
        // stretch the form.
        JScrollPane sp = new JScrollPane();
        JViewport vp = sp.getViewport(); 
        vp.add(cipherList);
        addRow(cb, panel, sp);        
        cb.gridwidth = 1;
        cb.setIndent(24);        
        cb.setGridWidth(2);
              
        //Actions
        if(!server) {
	        addRow(cb, panel, forceCheckBox);
	        addRow(cb, panel, notifyCheckBox);  
		    addRow(cb, panel, cancelCheckBox);
	        //fileField, alternateField, actionButton
		    addRow(cb, panel, FormLabel.createLabel(TEXT[32]), fileField); 
		    addRow(cb, panel, FormLabel.createLabel(TEXT[35]), alternateField);
		    addRow(cb, panel, actionButton);
		    addRow(cb, panel, progressBar);
        }     		    
        else {
        	// In server mode the button and status icon share one row. They are placed by
        	// BorderLayout constraint names taken from the text table.
        	BasePanel row1 = new BasePanel(new BorderLayout(3,0));
			row1.add(actionButton, TEXT[33]);
			row1.add(statusLabel, TEXT[27]);
					
        	addRow(cb, panel, row1);        	
        }
        cb.resetInsets();
        cb.setGridWidth(0);
        cb.setWeightX(1.0);
        cb.setWeightY(1.0);
        
        //Filler
        FormLabel filler = new FormLabel();
        panel.add(filler, cb);
        
		return panel;
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each test compares against a different control, so one event triggers at most one
		// branch. The action button runs toggleServer or startClient according to the mode.
		if(e.getSource() == actionButton) {
			if(server)
				toggleServer();
			else
				startClient();
		}		
		if(e.getSource() == fillButton) {
			localHostField.setText(chooseFile(localHostField.getText(), 1));
		}		
		if(e.getSource() == fillPathButton) {
			pathField.setText(chooseFile(pathField.getText(), 2));
		}		
		if(e.getSource() == fillProxyButton) {
			proxyUserField.setText(chooseFile(proxyUserField.getText(), 2));
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// The new state comes from the event rather than from the box. Enabling widgets from code
		// does not raise item events, so only user clicks reach this method.
		boolean state = (e.getStateChange() == ItemEvent.SELECTED);
		
		if(e.getSource() == authCheckBox) {
	        usernameLabel.setEnabled(state);
	        usernameField.setEnabled(state);
	        passwordLabel.setEnabled(state);
	        passwordField.setEnabled(state);        
		}
		
		if(e.getSource() == encryptCheckBox) {
	        pathLabel.setEnabled(state);
	        pathField.setEnabled(state);
	        fillPathButton.setEnabled(state);
	        keyLabel.setEnabled(state);
	        keyField.setEnabled(state);	
	        keyAuthCheckBox.setEnabled(state);
	        // Turning encryption back on restores the proxy widgets only if key authentication is
	        // still selected, and the cipher list only if cipher restriction is still selected.
	        proxyUserLabel.setEnabled(state && keyAuthCheckBox.isSelected());
			proxyUserField.setEnabled(state && keyAuthCheckBox.isSelected());
			fillProxyButton.setEnabled(state && keyAuthCheckBox.isSelected());
			proxyPasswordLabel.setEnabled(state && keyAuthCheckBox.isSelected());
			proxyPasswordField.setEnabled(state && keyAuthCheckBox.isSelected());
			cipherCheckBox.setEnabled(state);
	        cipherList.setEnabled(cipherCheckBox.isSelected() && state);       
		}

		// No encryption check is needed here, because keyAuthCheckBox is disabled, and so cannot
		// be clicked, while encryption is off.
		if(e.getSource() == keyAuthCheckBox) {
			proxyUserLabel.setEnabled(state);
			proxyUserField.setEnabled(state);
			fillProxyButton.setEnabled(state);
			proxyPasswordLabel.setEnabled(state);
			proxyPasswordField.setEnabled(state);
		}

		if(e.getSource() == cipherCheckBox) {
	        cipherList.setEnabled(state);       
		}
		
		if(e.getSource() == notifyCheckBox) {
			alternateField.setEnabled(!state);
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// The button is enabled only while the port and local host fields are both non-empty, and
		// in client mode the host field too. In server mode the short-circuit on server means the
		// null hostField is never read.
		actionButton.setEnabled(
				!portField.isEmpty() && 
				!localHostField.isEmpty() && 
				(server || !hostField.isEmpty()));
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Insertions and removals are handled the same way as attribute changes: each edit
		// re-checks whether the action button may be pressed.
		changedUpdate(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}
	
}
