/*
 * Swing save dialog that the controller drives. requestFile opens it over the given parent or the
 * application frame, and the overridden showDialog builds the modal dialog, records how it ended
 * and disposes it. On approve, the selected file (with a filter extension added when missing) is
 * checked by the model's validator; a failure shows a balloon next to the file name field and
 * keeps the dialog open. After the dialog closes, confirmFileState asks about overwriting or
 * reports an unwritable target. As an MVC view it also forwards GuiEvents to registered
 * GuiListeners and tears itself down in dispose.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Display file chooser
 * 
 */
public class SaveChooserView extends FileChooserBase implements View {
    
    protected ResourceBundle myResourceBundle;
    
    protected boolean myFileSelected = false;
    
    /** Parent component for the dialogs */
    protected Component myParentComponent;
    
    private SaveChooserController myController;
    
    /** Disposed flag. */
    protected boolean myIsDisposed;
    
    /**
     * Result of the running showDialog call: it starts as ERROR_OPTION, becomes APPROVE_OPTION in
     * approveSelection, and becomes CANCEL_OPTION when the window is closed.
     */
    private int myReturnValue;

    /**
     * Non-null only while showDialog runs; approveSelection and cancelSelection use it to hide the
     * dialog, which ends the modal wait.
     */
    private JDialog myDialog = null;

    public SaveChooserView(SaveChooserController controller) {
        this(controller, null);
    }
    
    public SaveChooserView(SaveChooserController controller, Component parent) {
        super();
        this.myController = controller;
        this.myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        this.myParentComponent = parent;
    }
    
    /**
     * Prepares the chooser from the controller's settings. getFolder is computed while the chooser
     * still has its previous current directory; if the result is not an existing directory, the
     * model's default path is used instead.
     */
    private void initFileChooser() {
        setAcceptAllFileFilterUsed(false);
        File folder = new File(myController.getFolder());
        if ( !folder.isDirectory() ){
            folder = new File(myController.getModel().getDefaultPath());
        }
        setCurrentDirectory(folder);
        // An explicit title from the model wins; otherwise the title key is looked up in this
        // view's resource bundle.
        setDialogTitle( (myController.getDialogTitleString() != null) ? 
                        myController.getDialogTitleString() : 
                        myResourceBundle.getString( myController.getDialogTitleKey() ) );
        if( myController.getDefaultFileName() != null ) {
            setSelectedFile(new File(myController.getDefaultFileName()));
        }
        if( myController.getFileFilter() != null ) {
            setFileFilter(myController.getFileFilter());
        }
    }
    
    /**
     * Turns the write state of the chosen file into a yes or no for the controller's loop.
     * WRITABLE passes, and EXISTS passes without a question when the overwrite query is off. The
     * read-only and missing-path states show a notice and fail, and any other state fails
     * silently. The file name is wrapped by TextUtils.forcedTextWrap before it goes into the
     * messages.
     */
    public boolean confirmFileState(File file, PFileUtils.FileState st) {
        String name = TextUtils.forcedTextWrap(file.getName());
        if( st.equals( PFileUtils.FileState.EXISTS ) ) {
            if( !myController.getOverwriteQuery() ) {
                return true;
            }
            // set again only by the replace action of this query
            myFileSelected = false;
            PStaticDialogs.showQuestionMessage(
                            myParentComponent, 
                            (myController.getDialogTitleString() != null) ? 
                            myController.getDialogTitleString() : 
                            myResourceBundle.getString( myController.getDialogTitleKey() ),    
                            myResourceBundle.getString("SaveFileChooser.FileExists_Headline"),
                            MessageFormat.format( 
                                            (String) myResourceBundle
                                            .getString("SaveFileChooser.FileExists_Message"), name), 
                            null, 
                            new Action[] {
                                          new ReplaceAction(),
                                          PStaticDialogs.getEmptyAction(myResourceBundle.getString("CancelAction_Text"), '\0')
                                          }
                            );
            // True only if ReplaceAction ran while the question was shown; the cancel action
            // leaves it false.
            return myFileSelected;
        } else if( st.equals( PFileUtils.FileState.CANNOT_WRITE ) ) {
            
            PStaticDialogs.showInformationDialog(
                            myParentComponent, 
                            (myController.getDialogTitleString() != null) ? 
                                            myController.getDialogTitleString() : 
                                            myResourceBundle.getString( myController.getDialogTitleKey() ) ,
                                            myResourceBundle.getString("SaveFileChooser.Readonly_File_Headline"),
                                            MessageFormat.format( 
                                                            (String) myResourceBundle
                                                            .getString("SaveFileChooser.Readonly_File_Message"), name), 
                                                            null);
            return false;
        } else if( st.equals( PFileUtils.FileState.PATH_NOT_EXISTS ) ) {
            PStaticDialogs.showInformationDialog(
                            myParentComponent, 
                            (myController.getDialogTitleString() != null) ? 
                                            myController.getDialogTitleString() : 
                                            myResourceBundle.getString( myController.getDialogTitleKey() ) ,
                                            myResourceBundle.getString(
                                                            "SaveFileChooser.Not_Writable_File_Headline"),
                                                            (String) myResourceBundle
                                                            .getString("SaveFileChooser.Not_Writable_File_Message"), 
                                                            null);
            return false;
        } else if( st.equals( PFileUtils.FileState.WRITABLE ) ) {
            return true;
        }
        return false;
        
    }
    
    /**
     * Delivers the event to each GuiListener registered in the component's listener list, in the
     * order that list returns them.
     */
    protected void fireGuiEvent(GuiEvent event) {
        GuiListener[] listeners = listenerList.getListeners(GuiListener.class);
        for (GuiListener guiListener : listeners) {
            guiListener.processGuiEvent(event);
        }
    }
    
    /**
     * The dialog counts as chosen only on APPROVE_OPTION; a cancel leaves ERROR_OPTION or
     * CANCEL_OPTION, and both give false.
     */
    protected boolean requestFile() {
        if ( myParentComponent == null ) {
            return showSaveDialog(PoseidonRuntime.getRuntime()
                            .getService(UserInterface.class).getFrame()) == JFileChooser.APPROVE_OPTION;    
        }
        return showSaveDialog(myParentComponent) == JFileChooser.APPROVE_OPTION;
    }
    
    /**
     * Returns true when no validator is configured. On failure it reads the header and body from
     * the validator's message map and replaces any open balloon with one showing them.
     */
    private boolean checkSelection(File file) {
        if ( myController.getFileValidator() == null ) {
            return true;
        }
        boolean validSelection = myController.getFileValidator().validateSelection(file);
        if ( !validSelection ) {
            Map<String, String>  failMessage = myController.getFileValidator().getValidationFailMessage();
            final String strErrorMsg = failMessage.get("Save.InvalidFileBody");
            final String strErrorHdr = failMessage.get("Save.InvalidFileHeader");
            
            closeBalloon();
            // The balloon is built on a later event-dispatch pass and takes myDialog as its owner
            // at that moment.
            SwingUtilities.invokeLater(new Runnable() {                  
                public void run() {
                    myBalloon = new Balloon(myFilenameField, myDialog,
                            strErrorMsg,
                            strErrorHdr, 0, 0);
                    myBalloon.showBalloon();
                }
            });
        }
        return validSelection;
    }
    
    
    /**
     * Each time the chooser is made visible, it re-reads folder, title, default name and filter
     * from the controller.
     */
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);

        if (aFlag) {
            initFileChooser();
        }
    }
    
    /**
     * Adds the first filter extension when the chosen path has none of them. With extensions txt
     * and csv, report becomes report.txt, while notes.txt.bak stays as it is because its path
     * contains .txt.
     */
    public File getSelectedFile() {
        if (getFileFilter() instanceof PFileFilter 
                        && super.getSelectedFile() != null) {
            PFileFilter fileFilter = (PFileFilter) getFileFilter();
            String path = super.getSelectedFile().getPath();
            boolean alreadyHaveExtension = false;
            ArrayList<String> extensions = fileFilter.getExtensions();
            for (String ext : extensions) {
                ext = "."+ext;
                // A name that is only the extension, such as .txt, is not long enough to count, so
                // it becomes .txt.txt.
                if (path.contains(ext) && super.getSelectedFile().getName().length() > ext.length()) {
                    alreadyHaveExtension = true;
                    break;
                } 
            }
            
            if (extensions.size() > 0 && alreadyHaveExtension == false) {
                path = super.getSelectedFile().getPath();
                return new File(path + "." + extensions.get(0));
            }
        }
        return super.getSelectedFile();
    }
    
    /**
     * A failed validation leaves the dialog open and fires no event, so the user can correct the
     * name in place.
     */
    public final void approveSelection() {
        File selectedFile = this.getSelectedFile();
        boolean validationOk = checkSelection(selectedFile);
        if(validationOk){
            if ( myDialog != null ) {
                myDialog.setVisible(false);
            }
            myReturnValue = JFileChooser.APPROVE_OPTION;
            fireActionPerformed(APPROVE_SELECTION);
        }
    }
    
    /**
     * Overrides the standard dialog so that checkSelection can veto approval; showSaveDialog
     * reaches this method, and approveButtonText is not used here.
     */
    public int showDialog(Component parent, String approveButtonText)
                throws HeadlessException {  
        
        myDialog = createDialog(parent);
        myDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                myReturnValue = JFileChooser.CANCEL_OPTION;
            }
        });
        // Reset before showing; it stays ERROR_OPTION if the dialog is hidden through
        // cancelSelection.
        myReturnValue = JFileChooser.ERROR_OPTION;
        rescanCurrentDirectory();
        // A selection left over from before is validated first, so an invalid leftover name shows
        // its balloon as soon as the dialog opens; the default name then replaces the selection.
        if (this.getSelectedFile() != null) {
            checkSelection(this.getSelectedFile());
        }
        if (myController.getDefaultFileName() != null ) {
            setSelectedFile( new File(myController.getDefaultFileName()) );
        }
        // The dialog is modal, so this blocks until approveSelection or cancelSelection hides it
        // or the window is closed.
        myDialog.setVisible(true);
        myDialog.dispose();
        myDialog = null;
        return myReturnValue;
    }
    
    /**
     * Hides the dialog without changing myReturnValue, then fires the cancel action.
     */
    public void cancelSelection() {
        if( myDialog != null ) {
            myDialog.setVisible(false);
        }
        fireActionPerformed(CANCEL_SELECTION);
    }

    public void addGuiListener(GuiListener listener) {
        listenerList.add(GuiListener.class, listener);
    }

    public void removeGuiListener(GuiListener listener) {
        listenerList.remove(GuiListener.class, listener);
    }

    public Controller getController() {
        return (Controller) myController;
    }

    /**
     * A null controller unregisters the current one as a GuiListener. A non-null controller is
     * registered as a listener and becomes the controller used for settings and validation.
     */
    public void setController(Controller controller) {
        if (controller == null) {
            this.removeGuiListener(myController);
        } else {
            this.addGuiListener(controller);
        }
        this.myController = (SaveChooserController) controller;
    }

    public boolean isDisposed() {
        return myIsDisposed;
    }

    /**
     * Runs only once: detaches the view from its parent container and lays that container out
     * again, drops every GuiListener, closes any balloon and clears the controller and dialog
     * references.
     */
    public void dispose() {
        if (isDisposed())
            return;
        Container parent = this.getParent();
        if (parent != null) {
            parent.remove(this);
            parent.validate();
            parent.repaint();
        }
        for (GuiListener listener : listenerList
                        .getListeners(GuiListener.class)) {
            listenerList.remove(GuiListener.class, listener);
        }
        closeBalloon();
        myIsDisposed = true;
        myController = null;
        myDialog = null;
    }

    public void showRequest() {
        this.setVisible(true);
    }

    public void hideRequest() {
        this.setVisible(false);
    }

    public boolean isShown() {
        return this.isVisible();
    }
    
    /**
     * Replace button of the overwrite question; its label and mnemonic come from the resource
     * bundle.
     */
    protected class ReplaceAction extends AbstractAction {
        private ReplaceAction() {
            putValue( NAME, myResourceBundle.getString( "SaveFileChooser.Replace_Action" ) );
            putValue( MNEMONIC_KEY, new Integer(myResourceBundle.getMnemonic( "SaveFileChooser.Replace_Action_Mnemonic" ) ));
        }
        
        /**
         * Sets the flag that confirmFileState returns after the question closes.
         */
        public void actionPerformed(ActionEvent ev) {
            myFileSelected = true;
        }
    }
}
