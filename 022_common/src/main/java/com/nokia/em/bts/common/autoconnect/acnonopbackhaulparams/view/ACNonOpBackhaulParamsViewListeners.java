package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.bts.common.autoconnect.ClearAndRestartAction;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartDialog;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ACNonOpBackhaulParamsFormatValidator;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ACNonOpBackhaulParamsValueMapper;
import com.nokia.em.bts.common.autoconnect.util.CMPURLAssembler;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class ACNonOpBackhaulParamsViewListeners implements DocumentListener, ItemListener, ActionListener, FocusListener, ClearAndRestartAction{

	private ACNonOpBackhaulParamsView myView;

	public ACNonOpBackhaulParamsViewListeners(ACNonOpBackhaulParamsView view){
		myView = view;
	}

    /**
	 * Gives notification that there was an insert into the document.
     *
     * Disables error balloon and uninitialize error messages on inserting
     * any entry in text fields. Update the Index value map with the updated
     * field value.
     *
     * On inserting any entry in CMP field, assemble the link and update the UI
     *
     * Reset progress UI whenever user inserts (or enters) entry in any of the fields
     *
     * Do not update Buttons UI and Fields UI whenever content has been removed
     * from a secondary field
	 */
    @Override
    public void insertUpdate(DocumentEvent event){
        contentChanged(event);
    }

    @Override
    public void removeUpdate(DocumentEvent event){
        contentChanged(event);
    }

    @Override
    public void changedUpdate(DocumentEvent event){
        contentChanged(event);
    }

    private void contentChanged(DocumentEvent event){
        Document doc = event.getDocument();

        // Disable error balloon and uninitialize the error messages
        // Error dialog will pop-up again on text field focus lost event
        if(myView.hasOpenTextfieldBalloon() || myView.hasImportComboBoxBalloon()) {
            myView.hideErrorBalloon();
            myView.uninitializeErrorMessages();
        }

        // Update the Index map
        myView.updateValueMap(doc);


        // The link is rebuilt from server, port and directory whenever any of those three changes;
        // an empty result makes the link unfocusable so it cannot be activated.
        if(myView.isCMPURLRelatedField(doc)) {
            String cmpURLLink = CMPURLAssembler.assembleCMPURLLink(myView.getCMPServerTextfield().getText(),
                myView.getCMPServerPortTextField().getText(), myView.getCMPDirectoryTextield().getText());

            myView.getCMPURLLink().setFocusable(!cmpURLLink.isEmpty());
            myView.getCMPURLLink().setText(cmpURLLink);
        }
        myView.resetProgressUI();
        // A removal in a secondary field skips the button and field refresh; focusLost does that
        // refresh for secondary fields instead, so clearing a secondary entry is judged only once
        // the user leaves the field.
        if(!(DocumentEvent.EventType.REMOVE.equals(event.getType()) && isSecondaryTextField(doc))){
            myView.updateButtonsAndFields();
        }
    }

    private boolean isSecondaryTextField(Document doc){
        return doc.equals(myView.getSecondaryOMSTextfield().getDocument()) ||
               doc.equals(myView.getSecondaryInitSecGatewayTextfield().getDocument()) ||
               doc.equals(myView.getSecondaryServingSecGatewayTextField().getDocument());
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if(event.getSource().equals(myView.getCMPURLLink())){
            openHyperlink();
        }
        else if(event.getSource().equals(myView.getClearAndRestartButton())){
            clearAndRestart();
        }
        else if(event.getSource().equals(myView.getSendParametersButton())){
            sendACNonOPBackhaulParameters();
        }
        else if(event.getSource().equals(myView.getSaveParametersButton())){
            saveACNonOPBackhaulParameters();
        }
    }

    /**
     * Set the URL of the hyperlink from the CMP URL link text
	 */
    private void openHyperlink(){
        String cmpURLLinkText = myView.getCMPURLLink().getText();
        // An empty link text clears the URL instead of raising MalformedURLException.
        if(cmpURLLinkText.isEmpty()) {
            myView.getCMPURLLink().setURL(null);
        }else {
            try {
                myView.getCMPURLLink().setURL(new URL(cmpURLLinkText));
            } catch (MalformedURLException error) {
                // A malformed URL leaves the previously set URL in place.
                error.printStackTrace();
            }
        }
    }

    /**
	 * Hide error balloon and create Clear and Restart dialog along with its listeners
	 */
    private void clearAndRestart(){
        myView.hideErrorBalloon();
        myView.setClearAndRestartDialog(new ClearAndRestartDialog(this));
        myView.showClearAndRestartDialog();
    }

    /**
	 * Send AC Non Op backhaul parameters to BTS
     *
     * 1. Check whether snapshot is being opened
     * 2. Check for read only access of the manager
     * 3. Show the send confirmation dialog
     * 4. If user confirms send, then gather details from the Value Map into the
	 *	  parameters bean and call the controller for further processing
	 */
    private void sendACNonOPBackhaulParameters(){
        // The snapshot and read-only checks come first, so no confirmation dialog is shown when
        // sending cannot happen.
        if(RPMaster.isSnapshotOpening()){
            myView.showOperationNotSupportedDialog();
            return;
        }
        if(ManagerBundle.getReadOnlyAccess()){
            myView.showReadOnlyErrorDialog();
            return;
        }

        if(myView.showSendConfirmationDialog()){
            // The parameters bean is built from the value map at confirm time, so it reflects the
            // latest edits kept by updateValueMap.
            myView.getController().updateBackhaulParamsToBTS(new ACNonOpBackhaulParamsValueMapper(myView.getFieldValueMap()).getParamsBean());
        }
    }

    /**
	 * Save AC Non Op backhaul parameters to file
     *
     * 1. Set the file name of the save chooser with the BTS name and date
     * 2. Create new save file chooser
     * 3. Show the save chooser and allow the user to create a new file or save to an old file
     * 4. If user has selected a file, then gather details from the Value Map into the
     *    parameters bean and call the controller for further processing
	 */
    private void saveACNonOPBackhaulParameters(){
        // Set the file name for the save chooser
        String defaultFileName = generateFileName();
        // Get a new SaveChooser instance
        SaveChooserController saveChooser = createSaveChooser(defaultFileName);
        // Show the file chooser
        saveChooser.setVisible(true);
        // Get the selection from the file chooser. null if user cancels
        File destination = saveChooser.selectFile();
        // Write users chosen file and proceed if user hasn't clicked cancel
        if(destination != null){
            myView.getController().writeToXml(new ACNonOpBackhaulParamsValueMapper(myView.getFieldValueMap()).getParamsBean(), destination);
        }
    }

    private String generateFileName(){
        // Create a SimpleDateFormat pattern
        String dateFormat = "yyyyMMdd";
        String siteNameWithoutSpaces = StaticInfo.getSiteNameWithoutSpaces();
        // A missing or empty site name falls back to the localized unknown-BTS text so the default
        // file name never has an empty placeholder.
        String siteNameInSave = (siteNameWithoutSpaces == null || siteNameWithoutSpaces.isEmpty()) ? myView.getString("ACNonOpBackhaulParameter_UnknownBTS") : siteNameWithoutSpaces;
        // Create a date formatter for saving the file name
        DateFormat saveDateFormat = new SimpleDateFormat(dateFormat);
        String saveDate = saveDateFormat.format(new Date());
        // Argument {0} is the site name and {1} the date; for site "SiteA" on 5 March 2024 the
        // date part is "20240305".
        String defaultFileName = MessageFormat.format(myView.getString("ACNonOpBackhaulParameter_Default_File_Name"), siteNameInSave, saveDate);

        return defaultFileName;
    }

    private SaveChooserController createSaveChooser(String defaultFileName){
        // Create new SaveChooser controller
        SaveChooserController saveChooser = SaveChooserFactory.createFileChooserController(new SaveChooserModel());
        // Get the model of the SaveChooser
        SaveChooserModel saveModel = saveChooser.getModel();
        saveModel.setDefaultFileName(defaultFileName);
        // Set the title of the save file chooser dialog
        saveModel.setDialogTitleKey(myView.getString("ACNonOpBackhaulParameter_SaveParameterButton_Text"));
        // Set the SaveChooser's settings and key
        saveModel.setSettings(StaticInfo.getSettings());
        // This key lets the chooser store and restore its last used location across sessions in
        // the shared settings.
        saveModel.setSettingsKey("ACNonOPBackhaul_ParametersSaveKey");
        // Set the default path
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        // Set the file filter for XML files
        saveModel.setFileFilter(new PFileFilter("xml", myView.getString("XMLFileFilterDescription")));
        // Add File Name validator to the File choosers
        saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));

        return saveChooser;
    }

    @Override
    public void clickClearAndRestartButton(boolean isSiteIdSelected, boolean isSecuritySelected, boolean isACNonOpBackhaulParamsSelected,
            boolean isAC8021XConfParamsSelected){
        // The same guards as sending apply, because clearing and restarting changes the BTS.
        if(RPMaster.isSnapshotOpening()){
            myView.showOperationNotSupportedDialog();
            return;
        }
        if(ManagerBundle.getReadOnlyAccess()){
            myView.showReadOnlyErrorDialog();
            return;
        }
        myView.hideErrorBalloon();

        myView.getController().clearAndRestart(isSiteIdSelected, isSecuritySelected, isACNonOpBackhaulParamsSelected,
            isAC8021XConfParamsSelected);
    }

    @Override
    public void clickCancelButton(){
        // Cancelling the dialog revalidates the fields so any balloons hidden when the dialog
        // opened can reappear.
        myView.validateFields();
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent event) {
        String errSingleIPMsg = null;
        Object source = event.getSource();

        /* If Close button of the Error message dialog is selected, then
           we shouldn't again start validating the text field and pop-up the dialog
           That would be a kinda Loop */
        if(isCloseButtonPressed(event.getOppositeComponent())){
          return;
        }

        /* Validate for single IP address entry error */
        if(event.getSource() instanceof IpFqdnTextField){
           errSingleIPMsg = ACNonOpBackhaulParamsFormatValidator.getSingleIpErrorMessage(((IpFqdnTextField)event.getSource()).getText());
        }

        IpFqdnTextField secondaryOMSTextfield = myView.getSecondaryOMSTextfield();
        IpFqdnTextField secondaryInitSecGatewayTextfield = myView.getSecondaryInitSecGatewayTextfield();
        IpFqdnTextField secondaryServingSecGatewayTextField = myView.getSecondaryServingSecGatewayTextField();

        // A single-IP format error takes precedence: the balloon is shown for the source field and
        // the primary/secondary pair check is skipped for this focus change.
        if(errSingleIPMsg != null){
            myView.createErrorBalloonForFields((IpFqdnTextField)event.getSource(),
                    myView.getString("ACNonOpBackhaulParameter_IncorrectIPHeader_Text"), myView.getString(errSingleIPMsg));
        }
        else if(source.equals(myView.getPrimaryOMSTextfield())
             || source.equals(secondaryOMSTextfield)){
            myView.checkSecondaryOMSField();
        }
        else if(source.equals(myView.getPrimaryInitSecGatewayTextfield())
             || source.equals(secondaryInitSecGatewayTextfield)){
            myView.checkSecondaryInitSecGatewayField();
        }
        else if(source.equals(myView.getPrimaryServingSecGatewayTextField())
             || source.equals(secondaryServingSecGatewayTextField)){
            myView.checkSecondaryServingSecGatewayField();
        }

        // Secondary fields refresh buttons and fields on every focus loss, whether or not an error
        // was found, which covers the refresh skipped on removal in contentChanged.
        if(source.equals(secondaryOMSTextfield)
           || source.equals(secondaryInitSecGatewayTextfield)
           || source.equals(secondaryServingSecGatewayTextField)){
            myView.updateButtonsAndFields();
        }
    }

    private boolean isCloseButtonPressed(Component component) {

        // Focus can move to no component (for example to another window), so a null opposite
        // component counts as not pressed.
        if (component == null) return Boolean.FALSE;

        /* Whether the enabled Cancel button in the message dialog is pressed */
        String componentName = component.getName();
        // Only a named JButton can match; the name must be exactly "CancelButton" and its model
        // enabled, so a disabled Cancel button does not suppress validation.
        if(componentName!= null && component instanceof JButton) {

            ButtonModel closeButtonModel = ((AbstractButton) component).getModel();
            return componentName.equals("CancelButton") && closeButtonModel.isEnabled();
        }
        return Boolean.FALSE;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        if(event.getSource().equals(myView.getImportFileComboBox())){
            // Each selection change also fires a DESELECTED event for the previous item; only
            // SELECTED triggers an import.
            if (event.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            fileSelectedAction();
        }
    }

    private void fileSelectedAction(){
        // An ImageIcon item is the browse entry of the combo box and a File item is a recently
        // used file; any other item, including none selected, does nothing.
        if (myView.getImportFileComboBox().getSelectedItem() instanceof ImageIcon) {
            //to avoid recursion afterwards.
            myView.getImportFileComboBox().setSelectedIndex(-1);

            myView.hideErrorBalloon();
            //now show a file chooser and read it.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run(){
                    //if the user hits "open" button:
                    if(0 == myView.getImportFileChooser().showOpenDialog(myView)) {
                        // When OK is pressed, the file gets selected
                        File file = myView.getImportFileChooser().getSelectedFile();
                        // The chosen file's folder becomes the template directory and the list is
                        // refreshed before reading, so the combo box offers files from that folder
                        // afterwards.
                        myView.setNonOpBackhaulParamsTemplateDir(file.getParent());
                        myView.refreshBackhaulParamsFileModel();

                        myView.getController().readImportedFile(file);
                    }
                    //if the cancel button is pressed, this action should not be taken.
                }
            });
        }
        else if(myView.getImportFileComboBox().getSelectedItem() instanceof File){

            File file = (File)myView.getImportFileComboBox().getSelectedItem();
            // A listed file may have been deleted or moved since the list was built, so it is
            // checked before being read.
            if(isFileExist(file)) {
                myView.getController().readImportedFile(file);
            }
            else {
                myView.showInvalidOpenFileMessage();
            }
            // The selection is cleared whether the read happened or not, so choosing the same file
            // again fires a new SELECTED event.
            myView.getImportFileComboBox().setSelectedIndex(-1);
        }
    }

    private boolean isFileExist(File file){
        return (file != null && file.exists()) ? true : false;
    }

}
