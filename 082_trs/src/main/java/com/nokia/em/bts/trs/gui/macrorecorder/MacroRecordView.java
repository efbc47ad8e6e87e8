package com.nokia.em.bts.trs.gui.macrorecorder;

import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Modal dialog for choosing a macro file and a description. The Rec button is enabled only while
 * the file name field is non-empty.
 */
public class MacroRecordView extends DialogViewBase
{
    // The controller for this view
    private MacroRecordControl myController;
    
    // The resourcebundle for strings etc.
    private ResourceBundle myResourceBundle;

    // The localizer used to structurally localize this components children
    private Localizer myLocalizer;
    
    /**
     * The column count of 1 is only a minimum. The GridBag fill on the scroll pane sets the real
     * width.
     */
    private JTextArea myFileDescriptionArea = new JTextArea( 4, 1 );
    
    private PTextField myFileField = new PTextField();
    
    // All the necessary buttons to be placed onto buttonPanel
    private JButton myBrowseButton = new JButton();
    
    private JButton myRecButton = new JButton();
    
    private JButton myCloseButton = new JButton();

    // A variable to easily set the dimensions of >certain row of< buttons
    private Dimension myButtonDimension = new Dimension(100,25);
    
    protected File mySelectedFile;
    
    // Used to copy & restore application settings
    private PSettings myPSettings;

    /**
     * Standard constructor.
     */
    public MacroRecordView( 
            MacroRecordControl controller,
            JFrame parent,
            PSettings poseidonSettings,
            ResourceBundle resourceBundle )
    {
        super( controller, parent );
        myController = controller;
        myResourceBundle = resourceBundle;
        // The localizer must be looked up before buildGui, which calls localizeObjectHierarchy on
        // it at the end.
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing",myResourceBundle);
        myPSettings = poseidonSettings;
        buildGui();
        // setSize comes after buildGui's pack(), so the fixed 540x300 size replaces the packed
        // size.
        setSize( 540, 300 );
        restoreSettings();
    }
    
    public void helpRequest()
    {
        myController.helpRequest();
    }
    
    /**
     * Update the state of Rec button.
     */
    public void updateGuiState()
    {
        // A name of only spaces counts as set, because there is no trim.
        boolean fileNameIsSet = !(myFileField.getText().equalsIgnoreCase(""));
        myRecButton.setEnabled( fileNameIsSet );
    }
    
    /**
     * Set the text of the File Name text field.
     */
    public void setMacroRecordFile(String aString)
    {
        myFileField.setText(aString);
    }

    /**
     * Set the macro description text to the file description JTextArea.
     */
    public void setMacroRecordFileDesc(String aString)
    {
        myFileDescriptionArea.setText(aString);
    }

    /**
     * @return The text on the file name text box.
     */
    public String getMacroRecordFile()
    {
        return myFileField.getText();
    }

    /**
     * @return The text on the file description text box.
     */
    public String getMacroFileDescription()
    {
        return myFileDescriptionArea.getText();
    }
    
    /**
     * Create and show a fileChooserDialog. If user selects
     * a file, set it as macro record file.
     */
    private void browseFilesRequest()
    {
        // open a file chooser window 
        JFileChooser fileChooser = new JFileChooser();
        // The file filter description and suffix both come from the MacroPlay keys. Recorded files
        // then match what the playback chooser filters on.
        fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY );

        PFileFilter myFileOnlyFilter = new PFileFilter(
                myResourceBundle.getString("MacroPlay.MacroFileFilterType_Text"), 
                myResourceBundle.getString("MacroPlay.MacroFileFilterExpl_Text"));

        fileChooser.setFileFilter( myFileOnlyFilter );
        
        // set initial size for the Dialog.
        Dimension dim = new Dimension(500,350);
        fileChooser.setPreferredSize(dim);
        fileChooser.setSize(dim);

        // With no stored path, the empty default gives File(""). JFileChooser then opens at its
        // default directory.
        fileChooser.setCurrentDirectory( new File(myPSettings.get("MacroRecord.MacroFilePath", "")) );
        fileChooser.setDialogTitle( myResourceBundle.getString("MacroRecord.SaveMacroPackageFile_Text"));

        // show the dialog to the user
        int ret = fileChooser.showSaveDialog(this);

        // check what the user did
        if ( ret == JFileChooser.APPROVE_OPTION )
        {            
            // Add a suffix if needed.
            mySelectedFile = addSuffixToFile( 
                    fileChooser.getSelectedFile(),
                    myResourceBundle.getString("MacroPlay.MacroFileFilterType_Text"));

            // Save the new path to settings to remember the last user path
            myPSettings.set("MacroRecord.MacroFilePath",fileChooser.getCurrentDirectory().toString());
            
            // The file field is only updated inside testForOverwrite. Cancelling the overwrite
            // warning keeps the previous file name.
            testForOverwrite();
        }
    }

    /**
     * This method tests if the selected file already exists and, if so, asks the user before overwriting it.
     */
    private void testForOverwrite()
    {
        // Existence is checked on the path after the suffix is added. For example, choosing "run"
        // checks "run.<suffix>", not "run".
        if ( mySelectedFile.exists() )
        {
            CustomAction overwrite = new CustomAction(
                    "YesAction", 
                    myResourceBundle, 
                    new ActionListener() {
                        public void actionPerformed(ActionEvent aEvent) 
                        {
                            // The overwrite action only sets the field. The file is truncated
                            // later, when FileOutputStream opens it on Rec.
                            setMacroRecordFile( mySelectedFile.toString() );                        
                        }
                    });

            CustomAction dontOverwrite = new CustomAction(
                    "NoAction", 
                    myResourceBundle, 
                    null );

            PStaticDialogs.showWarningDialog(this,
                        myResourceBundle.getString("MacroRecord.SaveMacroPackageFile_Text"),
                        myResourceBundle.getString("MacroRecord.fileExitsTitle_Text"),
                        myResourceBundle.getString("MacroRecord.fileExitsDesc_Text"),
                        null,
                        new Action[]{ overwrite, dontOverwrite });
        }
        else
        {
            setMacroRecordFile( mySelectedFile.toString() );  
        }
    }
    
    /**
     * Adds a file suffix to the file if needed.
     * @param file The file.
     * @param aFileSuffix The file suffix to add.
     * @return a file with a file suffix
     */
    private File addSuffixToFile(File file, String aFileSuffix)
    {
        File retFile = file;
        if ( null != file )
        {        
            String temp = file.toString();
            // Only the last name component is checked. For example, "dir.x/run" gets a suffix, but
            // "run.old" is kept as is, whatever its extension.
            if ( -1 == file.getName().indexOf(".") )
            {
                // The file name has no suffix, therefore lets add one
                temp = temp + "." + aFileSuffix;
            }            
            // A new File is built even when the name is unchanged. A null input is returned as
            // null.
            retFile = new File(temp);
        }
        return retFile;
    }
    
    /**
     * Start recording action, calls the controller's recordMacroRequest.
     * Adds the suffix to the file name first, as the called
     * recordMacroRequest does not edit the file name.
     */
    protected void recButtonActionPerformed(ActionEvent e)
    {
        // Do the same suffix check, now done to the contents of myFileField,
        // as when setting the file using the GUI
        myFileField.setText( addSuffixToFile(
                new File(myFileField.getText()),
                myResourceBundle.getString("MacroPlay.MacroFileFilterType_Text")).toString() );

        // Finally, inform the controller of the where to save the macro file
        myController.recordMacroRequest();
    }    
    
    /**
     * Event listener for window closing (by 'X' button).
     * Calls the controller's closeViewRequest().
     */
    protected void handleWindowClosing()
    {
        myController.closeViewRequest();
    }

    /**
     * Open the fileChooserDialog when Browse button is pressed.
     */
    protected void browseButtonActionPerformed(ActionEvent e)
    {
        browseFilesRequest();
    }
    
    /**
     * Builds the GUI by placing all components on JPanel and adds the JPanel upperPanel.
     */
    private void buildGui()
    {
        // create new GridBagLayout
        GridBagLayout gridBag = new GridBagLayout();
        PLabel myLabel = new PLabel();

        // add the panel which is upperPanel
        myUpperPanel.setLayout( gridBag );
        setName( "MacroRecord" );
        
        addButtonsToPanel();
        
        // labels created with PLabel
        // "File Name" label in the window
        PLabel fileNameLabel = new PLabel( myResourceBundle.getString( "MacroRecord.FileName_Text"));
        // set proper "look'n'feel"
        fileNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // set GridBagConstraint values for component
        GridBagConstraints fileNameConstraints = new GridBagConstraints();
        fileNameConstraints.gridx = 0;
        fileNameConstraints.gridy = 1;
        fileNameConstraints.anchor = GridBagConstraints.NORTHWEST;
        fileNameConstraints.insets = new Insets(12,24,5,0);
        // put constraints to proper position
        gridBag.setConstraints( fileNameLabel, fileNameConstraints );
        // add file name label to panel
        myUpperPanel.add(fileNameLabel);
        
        // Set the text of the file
        myFileField.setText("");
        // Set the preferred size of the box
        myFileField.setPreferredSize(new Dimension( 200,21 ));

        // set GridBagConstraint values for new object
        GridBagConstraints textFileNameConstraints = new GridBagConstraints();
        textFileNameConstraints.gridx = 1;
        textFileNameConstraints.gridy = 1;
        textFileNameConstraints.gridwidth = 1;
        textFileNameConstraints.weightx = 1;
        textFileNameConstraints.fill = GridBagConstraints.HORIZONTAL;
        textFileNameConstraints.anchor = GridBagConstraints.NORTHWEST;
        textFileNameConstraints.insets = new Insets(12,10,5,5);
        
        // Every edit to the file name re-evaluates whether Rec is enabled.
        myFileField.getDocument().addDocumentListener( new DocumentListener() 
            {
                public void changedUpdate(DocumentEvent e) 
                {
                    updateGuiState();
                }
                
                public void removeUpdate(DocumentEvent e) 
                {
                    updateGuiState();
                }
                
                public void insertUpdate(DocumentEvent e) 
                {
                    updateGuiState();
                }
                
            });
        
        // put constraints to proper position
        gridBag.setConstraints( myFileField, textFileNameConstraints );
        // add text field for file name
        myUpperPanel.add(myFileField);

        // add browse button
        // set button name for tests
        myBrowseButton.setName("MacroRecord.Browse");
        // set proper mnemonic
        myBrowseButton.setMnemonic('B');
        // Only the Browse button gets myButtonDimension. The Rec and Close buttons in the button
        // panel keep their own sizes.
        myBrowseButton.setPreferredSize(myButtonDimension);
        // set listener for button push event
        myBrowseButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed( ActionEvent ev )
                {
                    browseButtonActionPerformed(ev);
                }
            });

        // set GridBagConstraint values for new object
        GridBagConstraints filesButtonConstraints = new GridBagConstraints();
        filesButtonConstraints.gridx = 2;
        filesButtonConstraints.gridy = 1;
        filesButtonConstraints.weightx = 0;
        filesButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
        filesButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
        filesButtonConstraints.insets = new Insets(12,5,5,10);
        // put constraints to proper position
        gridBag.setConstraints( myBrowseButton, filesButtonConstraints );
        // add browse button to panel
        myUpperPanel.add(myBrowseButton);

        // create and add "Description" label
        PLabel descLabel = new PLabel( myResourceBundle.getString("MacroRecord.Description_Text") );
        // set proper "look'n'feel"
        descLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // set GridBagConstraint values for new object
        GridBagConstraints descLabelConstraints = new GridBagConstraints();
        descLabelConstraints.gridx = 0;
        descLabelConstraints.gridy = 2;
        descLabelConstraints.weightx = 1;
        descLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
        descLabelConstraints.insets = new Insets(5,24,5,0);
        // put constraints to proper position
        gridBag.setConstraints( descLabel, descLabelConstraints );
        // add description label to panel
        myUpperPanel.add(descLabel);

        myFileDescriptionArea.setText("");
        myFileDescriptionArea.setLineWrap(true);
        myFileDescriptionArea.setWrapStyleWord(true);

        JScrollPane descAreaScrollPane = new JScrollPane( myFileDescriptionArea );
        descAreaScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        descAreaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // set GridBagConstraint values for new object
        GridBagConstraints descAreaContraints = new GridBagConstraints();   
        descAreaContraints.gridx = 0;
        descAreaContraints.gridy = 3;
        descAreaContraints.weightx = 1;
        descAreaContraints.weighty = 1;
        descAreaContraints.gridwidth = 3;
        // Fill is HORIZONTAL, so the description area grows in width only. The weighty value gives
        // it the spare vertical space without stretching it.
        descAreaContraints.fill = GridBagConstraints.HORIZONTAL;
        descAreaContraints.anchor = GridBagConstraints.NORTHWEST;
        descAreaContraints.insets = new Insets(10,24,10,12);
        // put constraints to proper position
        gridBag.setConstraints( descAreaScrollPane, descAreaContraints );
        // add scroll pane to panel
        myUpperPanel.add(descAreaScrollPane);

        // Now the GUI components have been constructed. localize them.
        SwingHierarchyIterator iterator = new SwingHierarchyIterator(this);
        // Localization runs after all children exist. Buttons with no text, such as Close, get
        // their labels from their component names here.
        myLocalizer.localizeObjectHierarchy( iterator );

        // The dialog is modal, so showRequest blocks input to the parent frame until the dialog is
        // hidden.
        setModal( true );

        // pack the content size
        pack();
    }
    
    
    private void addButtonsToPanel() 
    {
        // Clear the button panel first
        myButtonPanel.removeAll();
   
        // Record action
        {
        // set button name for tests
        myRecButton.setName("RecAction");
        ImageIcon myIcon = myResourceBundle.getImageIcon("RecordMacroAction_Icon");
        myRecButton.setIcon(myIcon);
        // set listener for button push event
        myRecButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                recButtonActionPerformed(e);
            }
        });
        myButtonPanel.add( myRecButton );
        }
        
        // Close action
        {
        // set button name for tests
        myCloseButton.setName("CloseAction");
        // set listener for button push event
        myCloseButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                handleWindowClosing();
            }
        } );
        // The Close button triggers the same path as the window X: it hides the dialog, stops a
        // running recording and closes any open stream.
        myButtonPanel.add( myCloseButton );
        }
        
        // set the default button
        getRootPane().setDefaultButton( myCloseButton );
    }
}
