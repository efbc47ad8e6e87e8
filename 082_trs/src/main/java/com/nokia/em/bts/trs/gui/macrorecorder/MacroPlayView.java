/*
 * Builds a modal Swing dialog with a path field and Browse button, three read-only rows showing
 * the selected macro's created date, application description and description, and Play and Close
 * buttons. Every text change in the path field is forwarded to the controller's
 * fileSelectedNotify, and the buttons forward to the controller's play, pause, resume, close or
 * cancel requests. updateGuiState recomputes widget enablement from controller state. It switches
 * the run button between Play, Pause and Resume and the close button between Close and Cancel by
 * renaming each button and letting the localizer reload its text from the resource bundle under
 * that name.
 */
package com.nokia.em.bts.trs.gui.macrorecorder;

import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.model.macrorecorder.MacroInfo;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Widgets are laid out in myUpperPanel and myButtonPanel, which come from DialogViewBase.
 */
public class MacroPlayView extends DialogViewBase  {
    
    /** GUI controller */
    protected MacroPlayControl myController;

    private ResourceBundle myResourceBundle;
    
    private Localizer myLocalizer;
    
    private PStaticLabel myCreatedLabel = new PStaticLabel();
    private PStaticLabel myManagerLabel = new PStaticLabel();
    /**
     * Four-row text area that buildGui disables and wraps; it only displays the macro description.
     */
    private JTextArea myFileDescriptionLabel = new JTextArea(4, 1);
    private PTextField myFileField = new PTextField();
    private JButton myBrowseButton = new JButton();
    private JButton myRunButton = new JButton();
    private JButton myCloseButton = new JButton();
        
    /**
     * Preferred size applied to the Browse button.
     */
    private Dimension myButtonDimension = new Dimension(100, 25);
    
    private PSettings myPSettings;

    /** 
     * Constructor
     *
     * @param controller Declaration GUI controller
     * @param parent parent view
     */
    public MacroPlayView ( MacroPlayControl controller, JFrame parent, PSettings settings, ResourceBundle bundle) {
        
        // Call parent
        super(controller, parent);
        
        // Store the controller
        myController = controller;
        
        myResourceBundle = bundle;
        // Localizer for Swing components bound to the given bundle; it sets component texts from
        // their names, which is how the button labels change in updateGuiState.
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
        
        myPSettings = settings;
        
        // Build GUI
        buildGui();

        // Applied after buildGui's pack, so this fixed size replaces the packed size.
        setSize(565, 365);
                                                
        // Restore settings
        restoreSettings();
    }    
    
    /**
     * Sets the file information for Status labels
     */
    public void setFileInfo(MacroInfo finfo) {
        // A null info clears all three rows; this is what the controller passes when the file does
        // not exist or could not be read.
        if ( finfo != null ){
            myCreatedLabel.setText(finfo.myDate.toString());
            myManagerLabel.setText(finfo.myApplicationDescription);
            myFileDescriptionLabel.setText(finfo.myDescription);
        }else{
            myCreatedLabel.setText("");
            myManagerLabel.setText("");
            myFileDescriptionLabel.setText("");
        }
    }
    
    /**
     * Help
     */
    @Override
    public void helpRequest() {
        myController.helpRequest();
    }    
        
    /**
     * Update application GUI state
     */
    public void updateGuiState () {

        // Allowed to manipulate options
        boolean isEnabledForModify = myController.isModifyingAllowed();
        // Operation running
        boolean isRunningOperation = myController.isPlaying();
        
        boolean isPaused = myController.isPaused();
        
        // True only when the field holds no text; a path of spaces counts as non-empty and is then
        // rejected by the validity check.
        boolean isEmpty = myFileField.getText().equalsIgnoreCase("");
        
        boolean isSelected = myController.isValidMacroFileSelected();

        // Set the file text field
        myFileField.setEnabled(isEnabledForModify && !isRunningOperation);
                       
        // Play button
        myRunButton.setEnabled((!isEmpty) && isSelected);
        // Disabled only when an operation is held and the model reports playing; in every other
        // combination Browse stays usable.
        myBrowseButton.setEnabled((isEnabledForModify) || (! isRunningOperation));
        
        // Close button text depends on whether a macro is playing
        
        // Name used to set proper resource bundle
        
        
        if ( ! isRunningOperation ){
            myCloseButton.setName("CloseAction");
        }
        else {
            myCloseButton.setName("CancelAction");
        }
        // The name must be set before localizeObject, because the localizer looks up the button
        // text under the current name.
        myLocalizer.localizeObject(myCloseButton);

        // Paused takes priority over the other states. This order matches
        // runButtonActionPerformed, so a click always does what the label says.
        if ( isPaused ){
            // Set name for resource bundle
            // set play button along with the label 'Resume'
            ImageIcon ii = myResourceBundle.getImageIcon("ResumeMacroRecAction_Icon");
            myRunButton.setName("ResumeAction");
            myRunButton.setIcon(ii);
            myLocalizer.localizeObject(myRunButton);

        }else if ( !isPaused && !isEnabledForModify && isRunningOperation){
            ImageIcon ii = myResourceBundle.getImageIcon("PauseMacroRecAction_Icon");
            // Set name for resource bundle
            myRunButton.setName("PauseAction");
            myRunButton.setIcon(ii);
            myLocalizer.localizeObject(myRunButton);
        }else{
            // set play button along with the label Play
            ImageIcon ii = myResourceBundle.getImageIcon("PlayMacroAction_Icon");
            myRunButton.setName("RunAction");
            myRunButton.setIcon(ii);
            myLocalizer.localizeObject(myRunButton);
        }
    }    
    
    /**
     * Set filename to field
     * @param filename 
     */   
    public void setMacroFile(String filename) {
        myFileField.setText(filename);
    }
    
    /**
     * Get filename from field
     * 
     * @return File name
     */    
    public String getMacroFile() {
        return myFileField.getText();
    }    
    
    /**
     * File browser
     */
    private void chooseFileRequest() {
        
        // The chooser opens in the directory stored under MacroPlay.MacroFilePath. Approving a
        // file writes its path into the field, which triggers fileSelectedNotify, and stores the
        // directory for the next time.
        JFileChooser fileChooser = new JFileChooser();
        
        // Select only files
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        fileChooser.setFileFilter(new PFileFilter(
                myResourceBundle.getString("MacroPlay.MacroFileFilterType_Text"), 
                myResourceBundle.getString("MacroPlay.MacroFileFilterExpl_Text")));
        
        // JTextField for searching, the alignment of the text field and the button 
        // different if resized, so resize the file browser
        Dimension fbDim = new Dimension(500, 350);
        // Both the preferred size and the current size are set to 500 by 350, so the chooser
        // starts at that size.
        fileChooser.setPreferredSize(fbDim);
        fileChooser.setSize(fbDim);
        
        fileChooser.setCurrentDirectory(new File(myPSettings.get("MacroPlay.MacroFilePath","")));
        
        // set correct string
        fileChooser.setDialogTitle(myResourceBundle.getString("MacroPlay.OpenMacroPackageFile_Text"));
        
        if ( fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ) {
            setMacroFile(fileChooser.getSelectedFile().toString());
            myPSettings.set("MacroPlay.MacroFilePath", fileChooser.getCurrentDirectory().toString());
        }        
    }    
    
    /**
     * Lays out a GridBagLayout with labels in column 0, values in column 1 and Browse in column 2
     * on rows 1 to 4. The description scroll pane spans all three columns in row 5 and takes all
     * spare space in both directions. The hierarchy-wide localization runs last so every named
     * component, buttons included, receives its text.
     */
    private void buildGui() {
        new PLabel();
        
        GridBagLayout gbl = new GridBagLayout();
        myUpperPanel.setLayout(gbl);
        
        // Buttons are added before the hierarchy walk so their initial RunAction and CloseAction
        // names get localized with the rest.
        addButtonsToPanel();    
        
        setName("MacroPlay");
        GridBagConstraints gbc;        
        
        PLabel fileLabel = new PLabel(myResourceBundle.getString("MacroPlay.FileName_Text"));
        fileLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 1; gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(12,24,5,0);
        gbl.setConstraints(fileLabel, gbc);
        myUpperPanel.add(fileLabel);
        
        // Set before the document listener is attached, so building the dialog does not call
        // fileSelectedNotify.
        myFileField.setText(""); // Initial state
        myFileField.setPreferredSize(new Dimension(200,21));
        gbc = new GridBagConstraints();
        // Only the path field takes horizontal weight, so widening the dialog stretches the field
        // while the labels and Browse keep their width.
        gbc.gridx = 1; gbc.gridy = 1; gbc.gridwidth = 1; gbc.weightx = 1.0d; 
               gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(12,10,5,5);
        
        // All three document events call the controller. A setText on a field that already holds
        // text fires a removal and then an insertion, so one change can run fileSelectedNotify
        // twice.
        myFileField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent event) {
                myController.fileSelectedNotify();
            }
            public void removeUpdate(DocumentEvent event) {
                myController.fileSelectedNotify();
            }
            public void insertUpdate(DocumentEvent event) {
                myController.fileSelectedNotify();
            }
        }
                );        
        gbl.setConstraints(myFileField, gbc);
        myUpperPanel.add(myFileField);        
        
        myBrowseButton.setName("MacroPlay.Browse");
        myBrowseButton.setMnemonic('B');
        
        myBrowseButton.setPreferredSize(myButtonDimension);
        myBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browseButtonActionPerformed(e);
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 2; gbc.gridy = 1; gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(12,5,5,10);
        gbl.setConstraints(myBrowseButton, gbc);
        myUpperPanel.add(myBrowseButton);
        
        
        PLabel createdLabel = new PLabel(myResourceBundle.getString("MacroPlay.Created_Text"));
        createdLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 2; gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5,24,5,0);
        gbl.setConstraints(createdLabel, gbc);
        myUpperPanel.add(createdLabel);        
        
        myCreatedLabel.setText(""); // set info void
        gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 2; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5,5,5,0);
        gbl.setConstraints(myCreatedLabel, gbc);
        myUpperPanel.add(myCreatedLabel);
        
        PLabel managerLabel = new PLabel(myResourceBundle.getString("MacroPlay.Manager_Text"));
        managerLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 3; gbc.anchor = GridBagConstraints.NORTHWEST; 
        gbc.insets = new Insets(5,24,5,0);
        gbl.setConstraints(managerLabel, gbc);
        myUpperPanel.add(managerLabel);

        myManagerLabel.setText(""); // set info void
        gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 3; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5,5,5,0);
        gbl.setConstraints(myManagerLabel, gbc);
        myUpperPanel.add(myManagerLabel);
        
        
        PLabel descriptionLabel = new PLabel(myResourceBundle.getString("MacroPlay.Description_Text"));
        descriptionLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 4; gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5,24,5,12);
        gbl.setConstraints(descriptionLabel, gbc);
        myUpperPanel.add(descriptionLabel);        
        
        myFileDescriptionLabel.setText(""); // set info void
        
        myFileDescriptionLabel.setEnabled(false);
        
        // Automatically wrap description lines
        myFileDescriptionLabel.setLineWrap(true);
        // Enable word breaks between lines
        myFileDescriptionLabel.setWrapStyleWord(true);
        
        // Add scroll pane with TextArea
        JScrollPane scrollPane = new JScrollPane(myFileDescriptionLabel);
        
        // Scroll pane - never show horizontal bar
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Scroll pane - only scroll vertical bar when needed
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        gbc = new GridBagConstraints();
        // Weight 1.0 in both directions with BOTH fill makes the description area absorb every
        // extra pixel of the dialog.
        gbc.gridx = 0; gbc.gridy = 5; gbc.gridwidth = 3; gbc.weightx = 1.0; gbc.weighty = 1.0; gbc.fill = GridBagConstraints.BOTH; gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5,24,5,12);
        gbl.setConstraints(scrollPane, gbc);
        myUpperPanel.add(scrollPane);
        
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 6; gbc.gridwidth = 3; gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5,12,12,12);

        // Use current dialog as a root for localization
        SwingHierarchyIterator iterator = new SwingHierarchyIterator(this);
        
        // Localize the whole dialog
        myLocalizer.localizeObjectHierarchy(iterator);
        
        // Modal, so the parent frame receives no input while the dialog is shown.
        setModal(true);
        pack();
    }
    
    /**
     * Reads the same controller state as updateGuiState and branches in the same order: resume if
     * paused, pause if an operation is held and playing, otherwise start playback.
     */
    protected void runButtonActionPerformed( ActionEvent event ) {
        // Allowed to manipulate options
        boolean isEnabledForModify = myController.isModifyingAllowed();
        // Operation running
        boolean isRunningOperation = myController.isPlaying();
        
        boolean isPaused = myController.isPaused();
                
        if ( isPaused ){
            myController.resumeMacroRequest();
        }else if ( !isPaused && !isEnabledForModify && isRunningOperation){
            myController.pauseMacroRequest();
        }else{
            myController.playMacroRequest();    
        }
    }    
    /**
     * Handle closing of a window
     */
    @Override
    protected void handleWindowClosing() {
        
        // If modification allowed (not playing)
        if (myController.isModifyingAllowed()){
            // Call controller to close the view
            myController.closeViewRequest();        
        }else{
            myController.cancelRequest();
        }
    }    
    
    protected void browseButtonActionPerformed(ActionEvent event) {
        chooseFileRequest();
        
    }

    /**
     * Clears the button panel and adds the run button before the close button. The close button
     * becomes the root pane default, so pressing Enter closes the dialog or cancels playback.
     */
    private void addButtonsToPanel() {
        // Remove all buttons from the button panel
        myButtonPanel.removeAll();
        
        // Create a play icon button
        ImageIcon ii = myResourceBundle.getImageIcon("PlayMacroAction_Icon");
        // Initial Play state. updateGuiState later swaps this name and icon for the pause and
        // resume states.
        myRunButton.setName("RunAction");
        myRunButton.setIcon(ii);
        
        // Register an action listener to the run button
        myRunButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                runButtonActionPerformed(event);
            }     
        });
        
        // Add the run button to the panel
        myButtonPanel.add(myRunButton);    
        
        
        myCloseButton.setName("CloseAction");
        myCloseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                handleWindowClosing();

            }
        });
        
        // Add the close button to the panel
        myButtonPanel.add(myCloseButton);
        
  
        // Set the close button as the default button
        getRootPane().setDefaultButton(myCloseButton);                
        
    }    
}
