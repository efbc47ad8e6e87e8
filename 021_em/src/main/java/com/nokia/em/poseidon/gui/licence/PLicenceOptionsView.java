/*
 * Modal dialog where the user turns remote-server use on or off and enters an FTP host, user name
 * and password. buildGui lays out a GridBagLayout panel: the checkbox on top, then three label and
 * field rows, a stretching spacer, and an OK, Cancel and Help button row. The widget values are
 * read and written only through the getters and setters, which PLicenceOptionsController calls.
 * Every button and the window close go back to that controller. updateGuiState keeps the FTP
 * labels and fields enabled only while the checkbox is selected.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PLicenceOptionsView extends JDialogViewBase {

        private PLicenceOptionsController myController;
        private ResourceBundle myResourceBundle;

        private JCheckBox myRemoteServerCheckBox = new JCheckBox();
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


    public PLicenceOptionsView(PLicenceOptionsController theController, PLicenceView theParent) {

        super(theController, theParent);

        myController = theController;

        // The bundle is looked up for this class and serves both the title and the localizer run
        // below.
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());

        setResizable(true);

        setTitle(myResourceBundle.getString("PLicenceView.Options_Text"));

        // The widgets must exist before updateGuiState and the localizer run, because both walk or
        // change them.
        buildGui();

        // The checkbox starts unselected, so this call first shows the FTP widgets as disabled.
        updateGuiState();

        // The hierarchy is localized after buildGui so the walk reaches every widget it created;
        // labels and buttons get no text in code, only names.
        Localizer theLocalizer = LocalizerRegistry.lookup("swing");
        theLocalizer.setResourceBundle(myResourceBundle);
        theLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        setModal(true);

        // Packing runs after localization so the dialog size fits the translated texts;
        // restoreSettings is then applied to the packed dialog.
        pack();

        restoreSettings();
    }

    /**
    * Does nothing; views added to this dialog are ignored.
    * 
    * @param theView the view
    * @param theString the constraint
    */
    public void add(View theView, Object theString) {
    }

    /**
    * Builds GUI
    */
   private void buildGui() {

        // Remote Server -checkbox
        // Remote server label

        JPanel thePanel = new JPanel(new GridBagLayout());

        // The checkbox's text comes only from localization, which has this component name to work
        // with.
        myRemoteServerCheckBox.setName("PLicenceView.UserRemote");
        myRemoteServerCheckBox.setIconTextGap(6);
        myRemoteServerCheckBox.setBorderPainted(false);

        // Each click re-evaluates the enabled state of the FTP fields.
        myRemoteServerCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                remoteServerCheckBoxActionPerformed(evt);
            }
        });

        GridBagConstraints theGridBagConstraints;

        theGridBagConstraints = new GridBagConstraints();
        theGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The checkbox spans both the label column and the field column in row 0.
        theGridBagConstraints.gridwidth = 2;
        theGridBagConstraints.weightx = 1.0;
        theGridBagConstraints.insets = new Insets(12, 12, 0, 0);
        thePanel.add(myRemoteServerCheckBox, theGridBagConstraints);

        // Set up with title styling and constraints for row 1, column 0, the same cell the host
        // label uses below.
        PLabel thePermanentLabel = new PLabel();
        thePermanentLabel.setName("PLicenceView.FTP_Server");
        thePermanentLabel.setLabelType(ClientProperties.LABEL_TITLE);
        theGridBagConstraints = new GridBagConstraints();
        theGridBagConstraints.gridx = 0;
        theGridBagConstraints.gridy = 1;
        theGridBagConstraints.weightx = 1.0;
        theGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        theGridBagConstraints.insets = new Insets(10, 24, 0, 0);


        myHostLabel = new PLabel();
        myHostLabel.setName("PLicenceView.FTP_Server_Host");
        myHostLabel.setLabelFor(myHostField);
        myHostLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        theGridBagConstraints = new GridBagConstraints();
        theGridBagConstraints.gridx = 0;
        theGridBagConstraints.gridy = 1;
        theGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The left inset of 33 indents the labels under the checkbox, so the rows read as settings
        // of the remote server.
        theGridBagConstraints.insets = new Insets(6, 33, 0, 0);
        thePanel.add(myHostLabel, theGridBagConstraints);

        myUserLabel = new PLabel();
        myUserLabel.setName("PLicenceView.FTP_Server_Username");
        myUserLabel.setLabelFor(myUserField);
        myUserLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        theGridBagConstraints = new GridBagConstraints();
        theGridBagConstraints.gridx = 0;
        theGridBagConstraints.gridy = 2;
        theGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        theGridBagConstraints.insets = new Insets(6, 33, 0, 0);
        thePanel.add(myUserLabel, theGridBagConstraints);

        myPasswordLabel = new PLabel();
        myPasswordLabel.setName("PLicenceView.FTP_Server_Password");
        myPasswordLabel.setLabelFor(myPasswordField);
        myPasswordLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        theGridBagConstraints = new GridBagConstraints();
        theGridBagConstraints.gridx = 0;
        theGridBagConstraints.gridy = 3;
        theGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // A bottom inset of 12 on the last row separates the password from the spacer and buttons.
        theGridBagConstraints.insets = new Insets(6, 33, 12, 0);
        thePanel.add(myPasswordLabel, theGridBagConstraints);

        // Each field gets 100 by 20 as its minimum and preferred size, so GridBagLayout keeps that
        // width when the dialog is made small instead of shrinking the field.
        Dimension theMaximumSize = new Dimension(100, 20);
        myHostField.setName("PLicenceOptionsView.FtpServerHostField");
        myHostField.setText("");
        myHostField.setMinimumSize(theMaximumSize);
        myHostField.setPreferredSize(theMaximumSize);
        theGridBagConstraints = new GridBagConstraints();
        theGridBagConstraints.gridx = 1;
        theGridBagConstraints.gridy = 1;
        theGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        theGridBagConstraints.insets = new Insets(6, 12, 0, 12);
        thePanel.add(myHostField, theGridBagConstraints);

        myUserField.setName("PLicenceOptionsView.UsernameField");
        myUserField.setText("");
        myUserField.setPreferredSize(theMaximumSize);
        myUserField.setMinimumSize(theMaximumSize);
        theGridBagConstraints = new GridBagConstraints();
        theGridBagConstraints.gridx = 1;
        theGridBagConstraints.gridy = 2;
        theGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        theGridBagConstraints.insets = new Insets(6, 12, 0, 12);
        thePanel.add(myUserField, theGridBagConstraints);

        myPasswordField.setName("PLicenceOptionsView.PasswordField");
        myPasswordField.setText("");
        myPasswordField.setPreferredSize(theMaximumSize );
        myPasswordField.setMinimumSize(theMaximumSize );
        theGridBagConstraints = new GridBagConstraints();
        theGridBagConstraints.gridx = 1;
        theGridBagConstraints.gridy = 3;
        // Unlike the other fields, the password field uses LINE_START, which follows the text
        // direction of the component.
        theGridBagConstraints.anchor = GridBagConstraints.LINE_START;
        theGridBagConstraints.insets = new Insets(6, 12, 12, 12);
        thePanel.add(myPasswordField, theGridBagConstraints);

        JPanel theSpacer = new JPanel();
        theSpacer.setPreferredSize(new Dimension(0,0));
        theGridBagConstraints = new GridBagConstraints();
        theGridBagConstraints.gridx = 0;
        theGridBagConstraints.gridy = 4;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the spacer fills the rest of its
        // row.
        theGridBagConstraints.gridwidth = 0;
        theGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        theGridBagConstraints.weightx = 1.0;
        // The spacer takes all extra height when the resizable dialog grows, which keeps the rows
        // above at the top.
        theGridBagConstraints.weighty = 1.0;
        theGridBagConstraints.fill = GridBagConstraints.BOTH;
        thePanel.add(theSpacer, theGridBagConstraints);

        // The constraints object is reused, so the button row keeps the spacer's weightx and
        // weighty of 1.0 and only changes row and fill.
        theGridBagConstraints.gridx = 0;
        theGridBagConstraints.gridy = 5;
        theGridBagConstraints.gridwidth = 0;
        theGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Horizontal fill lets the button panel stretch across the whole dialog width.
        theGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        thePanel.add(addButtonsToPanel(), theGridBagConstraints);

        getContentPane().add(thePanel);
    }

    private void remoteServerCheckBoxActionPerformed(ActionEvent evt) {

        // The checkbox has already toggled by the time its action event fires, so the refresh
        // reads the new state.
        updateGuiState();

    }

    private JPanel addButtonsToPanel() {

        JPanel thePanel = new JPanel(new RowAlignLayout());

        myOkButton.setName("OkAction");
        myOkButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent theEvent) {

                // storeSettings runs before the controller disposes the dialog in
                // saveChangesRequest.
                storeSettings();

                myController.saveChangesRequest();
            }
        });
        thePanel.add(myOkButton);

        myCancelButton.setName("CancelAction");
        myCancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent theEvent) {

                // The Cancel path also stores settings first, then leaves the controller to
                // dispose the dialog without saving anything.
                storeSettings();

                myController.cancelChangesRequest();
            }
        });
        thePanel.add(myCancelButton);

        myHelpButton = new PHelpButton();
        myHelpButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent theEvent) {

                myController.openHelpRequest();
            }
        });
        // The help button is added with the "West" constraint of RowAlignLayout, unlike OK and
        // Cancel.
        thePanel.add(myHelpButton,"West");

        thePanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);

        // OK is the root pane's default button, so pressing Enter in any field triggers the save
        // path.
        getRootPane().setDefaultButton(myOkButton);

        setModal(true);

        return thePanel;
    }

    /**
     * Closing the window goes through the same cancel path as the Cancel button, but without
     * calling storeSettings.
     */
    protected void closeDialog() {

        myController.cancelChangesRequest();
    }

    protected void helpRequest() {

        myController.openHelpRequest();
    }

    public void setUseExternal(boolean theUse){
        myRemoteServerCheckBox.setSelected(theUse);
    }

    public boolean getUseExternal(){
        return myRemoteServerCheckBox.isSelected();
    }

    public void setFtpHost(String theHost){
        myHostField.setText(theHost);
    }

    public String getFtpHost(){
        return myHostField.getText();
    }

    public void setFtpUsername(String theUsername){
        myUserField.setText(theUsername);
    }

    public String getFtpUsername(){
        return myUserField.getText();
    }

    /**
     * Returns the password as a char array as JPasswordField gives it; the controller copies this
     * into the FTP connection info.
     */
    public char[] getFtpPassword(){
        return myPasswordField.getPassword();
    }

    /**
     * One flag drives every FTP label and field, so they are enabled together when the checkbox is
     * selected and disabled together when it is not.
     */
    public void updateGuiState(){
        boolean ibool = myRemoteServerCheckBox.isSelected();
        myHostLabel.setEnabled(ibool);
        myPasswordLabel.setEnabled(ibool);
        myUserLabel.setEnabled(ibool);
        myHostField.setEnabled(ibool);
        myPasswordField.setEnabled(ibool);
        myPathField.setEnabled(ibool);
        myUserField.setEnabled(ibool);



    }
}
