/*
 * Builds the modal licence options dialog: a checkbox that selects a remote FTP server, and host,
 * user name and password fields that are enabled only while it is ticked. The constructor lays out
 * the upper grid and the OK, Cancel and Help row, localizes the component tree, syncs the field
 * enablement and restores saved window settings. Button clicks and closing the dialog go to
 * ElmLicenceOptionsController. The controller fills the fields through the setters and reads them
 * back through the getters.
 */
package com.nokia.em.elm.gui.licence.fxfa;

import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.views.PDialog;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.em.poseidon.widgets.uicl.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * View class for LicenceOptions dialog.
 */
public class ElmLicenceOptionsView  extends PDialog {
	private ElmLicenceOptionsController myController; 
	private Localizer myLocalizer;
	private JCheckBox myRemoteServerCheckBox = new JCheckBox();
	private JButton myBrowseButton = new JButton();
	private JButton myOkButton = new JButton();
	private JButton myCancelButton = new JButton();
	private PHelpButton myHelpButton;
	private PTextField myHostField = new PTextField();
	private JPasswordField myPasswordField = new JPasswordField();
	private PTextField myPathField = new PTextField();
	private PTextField myUserField = new PTextField();
	private PLabel myUserLabel = new PLabel();
	private PLabel myPasswordLabel = new PLabel();
	private PLabel myHostLabel = new PLabel();
	
	/**
	 * Constructor.
	 * 
	 * @param aController controller of this view
	 */
	public ElmLicenceOptionsView(ElmLicenceOptionsController aController, JFrame aFrame, PSettings aSettings) {
	    super(aController, aFrame, aSettings);
		myController = aController;

		// Resizing is allowed; the filler row built in buildGui takes up the extra space.
		setResizable(true);

		setTitle(I18n.getI18n().getBaseBundle()
				.getString("PLicenceView.Options_Text"));
		// Components are built before updateGuiState, so its enable calls reach the finished
		// fields. With the checkbox unticked by default, the server fields start disabled.
		buildGui();
		updateGuiState();
		// restore settings from settings file, e.g. windows size
		restoreSettings();

	}

	private void buildGui() {
	    // Create layout
	    GridBagLayout gridBagLayout = new GridBagLayout();
	    // myUpperPanel comes from PDialog. Row 0 holds the checkbox, rows 1 to 3 hold the label
	    // and field pairs, and row 4 holds the filler.
	    myUpperPanel.setLayout(gridBagLayout);
	    GridBagConstraints gridBagConstraints;
	    
	    // Remote server checkbox
	    myRemoteServerCheckBox.setName("PLicenceView.UserRemote");
	    myRemoteServerCheckBox.setIconTextGap(6);
	    myRemoteServerCheckBox.setBorderPainted(false);
	    // Each toggle re-runs updateGuiState so the fields follow the checkbox.
	    myRemoteServerCheckBox.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent aEvent) {
	            remoteServerCheckBoxActionPerformed(aEvent);
	        }
	    });
	    

	    // Add buttons to button panel
	    addButtonsToPanel();
	    
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	    // The checkbox spans both the label column and the field column.
	    gridBagConstraints.gridwidth = 2;
	    gridBagConstraints.weightx = 1.0;
	    // The checkbox sits 12 pixels from the top and left edges, while the labels below use a
	    // left inset of 33, so they appear indented under it.
	    gridBagConstraints.insets = new Insets(12, 12, 0, 0);
	    myUpperPanel.add(myRemoteServerCheckBox, gridBagConstraints);        
	    
        // Create label for ftp-server
        PLabel myFTP_ServerLabel = new PLabel();
        myFTP_ServerLabel.setName("PLicenceView.FTP_Server");
        myFTP_ServerLabel.setLabelType(ClientProperties.LABEL_TITLE);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(10, 24, 0, 0);        

        // Create label for hostname
        myHostLabel = new PLabel();
        myHostLabel.setName("PLicenceView.FTP_Server_Host");
        myHostLabel.setLabelFor(myHostField);
        myHostLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        GridBagConstraints myHostLabelConstraints = new GridBagConstraints();
        myHostLabelConstraints.gridx = 0;
        myHostLabelConstraints.gridy = 1;
        myHostLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The left inset of 33 indents the label column past the checkbox's 12.
        myHostLabelConstraints.insets = new Insets(6, 33, 0, 0);
        myUpperPanel.add(myHostLabel, myHostLabelConstraints);

        // Create label for username
        myUserLabel = new PLabel();
        myUserLabel.setName("PLicenceView.FTP_Server_Username");
        myUserLabel.setLabelFor( myUserField );
        myUserLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        GridBagConstraints myUserLabelConstraints = new GridBagConstraints();
        myUserLabelConstraints.gridx = 0;
        myUserLabelConstraints.gridy = 2;
        myUserLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
        myUserLabelConstraints.insets = new Insets(6, 33, 0, 0);
        myUpperPanel.add(myUserLabel, myUserLabelConstraints);

        // Create label for password
        myPasswordLabel = new PLabel();
        myPasswordLabel.setName("PLicenceView.FTP_Server_Password");
        myPasswordLabel.setLabelFor(myPasswordField);
        myPasswordLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        GridBagConstraints myPasswordLabelConstraints = new GridBagConstraints();
        myPasswordLabelConstraints.gridx = 0;
        myPasswordLabelConstraints.gridy = 3;
        myPasswordLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Only the password row has a bottom inset of 12, which closes the group before the filler
        // row.
        myPasswordLabelConstraints.insets = new Insets(6, 33, 12, 0);
        myUpperPanel.add(myPasswordLabel, myPasswordLabelConstraints);

        // Create textfield for hostname
        Dimension size = new Dimension(100,20);
        myHostField.setText("");
        // Equal minimum and preferred sizes of 100 by 20 keep GridBagLayout from shrinking the
        // field when the dialog is made smaller.
        myHostField.setMinimumSize(size);
        myHostField.setPreferredSize(size);
        GridBagConstraints myHostFieldConstraints = new GridBagConstraints();
        myHostFieldConstraints.gridx = 1;
        myHostFieldConstraints.gridy = 1;
        myHostFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        myHostFieldConstraints.insets = new Insets(6, 12, 0, 12);
        myUpperPanel.add(myHostField, myHostFieldConstraints);
        
        // Create textfield for username
        myUserField.setText("");
        myUserField.setPreferredSize(size);
        myUserField.setMinimumSize(size);
        GridBagConstraints myUserFieldConstraints = new GridBagConstraints();
        myUserFieldConstraints.gridx = 1;
        myUserFieldConstraints.gridy = 2;
        myUserFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        myUserFieldConstraints.insets = new Insets(6, 12, 0, 12);
        myUpperPanel.add(myUserField, myUserFieldConstraints);

        // Create textfield for password
        myPasswordField.setText("");
        myPasswordField.setPreferredSize(size);
        myPasswordField.setMinimumSize(size);
        GridBagConstraints myPasswordFieldConstraints = new GridBagConstraints();
        myPasswordFieldConstraints.gridx = 1;
        myPasswordFieldConstraints.gridy = 3;
        // LINE_START places the field at the leading edge of its cell, which matches the west
        // anchoring of the other fields in a left-to-right layout.
        myPasswordFieldConstraints.anchor = GridBagConstraints.LINE_START;
        myPasswordFieldConstraints.insets = new Insets(6, 12, 12, 12);
        myUpperPanel.add(myPasswordField, myPasswordFieldConstraints);  

        JPanel tempPanel = new JPanel();
        // A zero preferred size, both weights at 1 and fill BOTH let this panel absorb all spare
        // space, so the rows stay at the top left when the dialog grows.
        tempPanel.setPreferredSize(new Dimension(0,0));
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 4;
        gridBagConstraints16.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints16.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints16.weightx = 1.0;
        gridBagConstraints16.weighty = 1.0;
        gridBagConstraints16.fill = GridBagConstraints.BOTH;
        myUpperPanel.add(tempPanel, gridBagConstraints16);

        // localize view
        myLocalizer = new Localizer();
        // Runs after every upper-panel component is added, so the whole hierarchy is localized.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        
        this.setModal(true);
        
        // pack sizes the dialog from the preferred sizes once all components exist;
        // restoreSettings in the constructor runs after this.
        pack();        
	}

    private void remoteServerCheckBoxActionPerformed(ActionEvent aEvent) {
        updateGuiState();
    }
	
    private void addButtonsToPanel(){
        // Create buttons for the downside panel       
        myButtonPanel.removeAll();
        // The panel was emptied just before, so only the buttons added below are laid out in a
        // row.
        myButtonPanel.setLayout(new RowAlignLayout());
        myOkButton.setName("OkAction");
        // OK stores the dialog settings first; the controller then saves the field values and
        // hides the dialog.
        myOkButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent aEvent) {
                // updates the stored values first
                storeSettings();
                myController.saveChangesRequest();
            }
        });
        myButtonPanel.add(myOkButton);
        myCancelButton.setName("CancelAction");
        // Cancel also stores the dialog settings before the controller hides the dialog without
        // saving the fields.
        myCancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent aEvent) {
                // updates the stored values first
                storeSettings();
                myController.cancelChangesRequest();
            }
        });
        myButtonPanel.add(myCancelButton);
        
        // Use the client specific help button
        myHelpButton = new PHelpButton();
        myHelpButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent aEvent) {
                // Help window is opened by controller
                myController.openHelpRequest();
            }
        });
        myButtonPanel.add(myHelpButton, BorderLayout.EAST);
        // The client property gives the panel the button-area background type.
        myButtonPanel.putClientProperty("panelType",
                        ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        
        // Makes Enter trigger OK while the dialog has focus.
        this.getRootPane().setDefaultButton(myOkButton);
        // Localizes the new buttons; buildGui localizes the whole dialog again once the upper
        // panel is filled.
        new Localizer().localizeObjectHierarchy(new SwingHierarchyIterator(this));
        this.setModal(true);
    }
    
    /**
     * Closes the modal dialog
     */
    protected void closeDialog() {
        myController.cancelChangesRequest();
    }    
    
    /**
     * Listens to help event.
     */
    protected void helpRequest() {
        // Help requested by the dialog itself goes the same way as the Help button.
        myController.openHelpRequest();
    }
        
    /**
     * Sets state of external server usage checkbox box.
     * 
     * @param aIsSelected 
     */
    public void setUseExternal(boolean aIsSelected) {
        // Calling setSelected fires no action event, so callers must run updateGuiState
        // afterwards, as the controller's setGuiData does.
        myRemoteServerCheckBox.setSelected(aIsSelected);
    }

    /**
     * Returns state of external server usage checkbox.
     * 
     * @return external server usage 
     */
    public boolean getUseExternal() {
        return myRemoteServerCheckBox.isSelected();
    } 
    
    /**
     * Sets hostname of ftp server
     * 
     * @param aHost hostname of ftp server
     */
    public void setFtpHost(String aHost) {
        myHostField.setText(aHost);
    } 
    
    /**
     * Returns hostname of ftp server
     * 
     * @return hostname of ftp server
     */
    public String getFtpHost() {
        return myHostField.getText();
    } 

    /**
     * Sets username of ftp server
     * 
     * @param aUsername username of ftp server
     */
    public void setFtpUsername(String aUsername) {
        myUserField.setText(aUsername);
    } 
    
    /**
     * Returns username of ftp server
     * 
     * @return username of ftp server
     */
    public String getFtpUsername() {
        return myUserField.getText();
    } 

    /**
     * Returns password of ftp server
     * 
     * @return password of ftp server
     */
    public char[] getFtpPassword() {
        // JPasswordField returns the text as a char array rather than a String.
        return myPasswordField.getPassword();
    }
    
	/**
	 * Enables the ftp server fields according to the remote server selection.
	 */
	public void updateGuiState() {
		// Labels and fields are switched together, so a disabled field always shows a greyed label
		// beside it.
		boolean remote = myRemoteServerCheckBox.isSelected();

		myHostLabel.setEnabled(remote);
		myPasswordLabel.setEnabled(remote);
		myUserLabel.setEnabled(remote);
		myHostField.setEnabled(remote);
		myPasswordField.setEnabled(remote);
		myPathField.setEnabled(remote);
		myUserField.setEnabled(remote);
	}

    public void add(View aView, Object aObject) {
        // empty implementation
    }        
}
