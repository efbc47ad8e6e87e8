/*
 * Extends the save-chooser dialog with two radio buttons that choose between saving into a common
 * report file and saving to a new file. The choice sets three things on the shared model: the
 * overwrite-query flag, the default file name and the file validator. confirmFileState then acts
 * on that flag. In common-file mode an existing file is accepted without asking, and a missing one
 * is refused with a message. The base name and the optional element must be set through the
 * setters before the user toggles the buttons, since getDefaultFileName builds the dated name from
 * them.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserDefaultValidator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFileValidator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PMatrixLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

public class CombinedSaveChooserView extends SaveChooserView {
    private static final long serialVersionUID = -9068425198061259650L;
    
    private static final int GAP_SMALL = 6;
    /**
     * The base bundle supplies the header label, the file extension and the texts for localizing
     * the dialog. myRB, the class bundle, supplies only the cannot-save message.
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBaseBundle();  
        
    private String myDefaultFileName;
    private String myOptionalElement;
    /**
     * Captured in createDialog and reused as the title of the cannot-save dialog. It stays null
     * until createDialog has run.
     */
    private String titleBarText;
    
    /** The controller */
    protected final SaveChooserController myController;
    
    /** The localisation resource bundle */
    protected ResourceBundle myRB;
    
    public CombinedSaveChooserView(SaveChooserController ctrl) {
        super(ctrl);
        myController = ctrl;
        myRB = I18n.getI18n().getBundle(this.getClass());
    }

    /**
     * Creates the view shown over the given parent component.
     */
    public CombinedSaveChooserView(SaveChooserController ctrl, Component parent) {
        super(ctrl, parent);
        myController = ctrl;
        myRB = I18n.getI18n().getBundle(this.getClass());
    }
    
    @Override
    protected JDialog createDialog(Component parent) {
        // Builds on the base dialog and adds a panel with the save-mode choice at its top (NORTH).
        JDialog dialog = super.createDialog(parent);
        
        titleBarText = dialog.getTitle();
        
        PLabel saveResultLabel = new PLabel(theRB.getString("TestUtils.SaveHeader_Text") +":");
        saveResultLabel.setBorder(BorderFactory.createEmptyBorder(2, 1, 0, 0));        
        
        final JRadioButton comFileRdBtn = new JRadioButton();
        final JRadioButton newFileRdBtn = new JRadioButton();
        
        // Both buttons share this listener, and it decides only from comFileRdBtn. New file mode:
        // overwrite query on, dated default name, FileNameCharacterValidator. Common file mode:
        // overwrite query off, empty default name, SaveChooserDefaultValidator.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String defaultFileName = getDefaultFileName(!comFileRdBtn.isSelected());
                
                myController.getModel().setOverwriteQuery(!comFileRdBtn.isSelected());
                myController.getModel().setDefaultFileName(defaultFileName);
                
                SaveChooserFileValidator validator = comFileRdBtn.isSelected() ? 
                        new SaveChooserDefaultValidator()
                        : new FileNameCharacterValidator(myController.getModel());
                myController.getModel().setFileValidator(validator);            
         
                // checkSelection may change the model's default name, so the name is read again on
                // the next line.
                checkSelection(new File(defaultFileName));
                defaultFileName = myController.getModel().getDefaultFileName();
                
                // An empty name, as in common-file mode, selects new File(""). Otherwise the
                // resolved default name is used.
                setSelectedFile( defaultFileName.isEmpty() ? new File(defaultFileName) : resolveDefaultFileName());
            }
        };
        
        comFileRdBtn.setName("TestUtils.SaveCommReportButton");        
        comFileRdBtn.addActionListener(listener);  
        newFileRdBtn.setName("TestUtils.SaveNewFileButton");        
        newFileRdBtn.addActionListener(listener);  
        
        ButtonGroup saveBtnGroup = new ButtonGroup();
        saveBtnGroup.add(comFileRdBtn);
        saveBtnGroup.add(newFileRdBtn);
        
        // The initial selection follows the model's flag: true selects the new-file button, false
        // the common-file button.
        boolean overwrite = myController.getModel().getOverwriteQuery();
        newFileRdBtn.setSelected(overwrite);
        comFileRdBtn.setSelected(!overwrite);
                
        PMatrixLayout centerLayout = new PMatrixLayout(2, 6, 0, 12, 5);
        PPanel centerPanel = new PPanel(centerLayout);
        centerPanel.add(saveResultLabel);
        centerPanel.add(comFileRdBtn);
        centerPanel.add(Box.createHorizontalStrut(0));
        centerPanel.add(newFileRdBtn);      
        dialog.getContentPane().add(centerPanel, BorderLayout.NORTH);
        
        // Localization runs after every component is added, so the walk over the dialog hierarchy
        // covers the new label and buttons too.
        Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(theRB);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(dialog));
        
        return dialog;
    }
    
    public void setStrDefaultFile(String strDefaultFile) {
        this.myDefaultFileName = strDefaultFile;
    }
    
    public void setOptNameElement(String optNameElement) {
        this.myOptionalElement = optNameElement;
    }
        
    /**
     * true gives the stored base name with a date and the optional element added by CoreUtils,
     * plus the bundle's extension; false gives an empty string.
     */
    public String getDefaultFileName(boolean overwrite){
        return overwrite ? CoreUtils.addDateToFileName(myDefaultFileName, myOptionalElement, theRB.getString("FileFilterExtension")):"";
    }
    
    /**
     * When the overwrite query is off (common file), an existing file is accepted at once so
     * results go into it, and a missing file is refused after a message. Every other case goes to
     * the base class check.
     */
    public boolean confirmFileState(File file, PFileUtils.FileState state) {
        if (state.equals(PFileUtils.FileState.EXISTS) && 
                !myController.getModel().getOverwriteQuery())
            return true;
        
        if (!file.exists() && !myController.getModel().getOverwriteQuery()){
            showCannotSaveFileMessage();
            return false;
        }
        
        return super.confirmFileState(file, state);
    }
    
    private void showCannotSaveFileMessage() {
        String headline = myRB.getString("Tests.CannotSaveFileHeadline_Text");
        String message = myRB.getString("Tests.CannotSaveFileMessage_Text");
        // The message dialog is parented on this view and uses the title captured from the save
        // dialog.
        StaticDialogs.getInformationDialog(this, titleBarText , headline, message, null).setVisible(true);
    }
}
