package com.nokia.em.poseidon.gui.common.file;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileSystemView;

/**
 * Base extension of JFileChooser
 */
public class FileChooserBase extends JFileChooser implements PropertyChangeListener {
    
    /**
     * The filters are instance fields, not static ones, because they are inner classes that need
     * an enclosing chooser.
     */
    protected ComponentFilter APPROVEBUTTON_FILTER = new ApproveButtonFilter();
    
    protected ComponentFilter REJECTBUTTON_FILTER = new RejectButtonFilter();

    protected ComponentFilter FILENAME_FIELD_FILTER = new FileNameFieldFilter();
    
    protected JComponent myApproveButton;
    
    protected JComponent myRejectButton;
    
    protected JTextField myFilenameField;
    
    protected Balloon myBalloon;
    
    public FileChooserBase() { 
        super();
        init();
    }

    public FileChooserBase(String currentDirectoryPath) {
        super(currentDirectoryPath);
        init();
    }

    public FileChooserBase(File currentDirectory) {
        super(currentDirectory);
        init();
    }

    public FileChooserBase(FileSystemView fsv) {
        super(fsv);
        init();
    }

    public FileChooserBase(File currentDirectory, FileSystemView fsv) {
        super(currentDirectory, fsv);
        init();
    }

    public FileChooserBase(String currentDirectoryPath, FileSystemView fsv) {
        super(currentDirectoryPath, fsv);
        init();
    }
    
    /**
     * Determines the location of the Approve and Reject Button of the JFileChooser.
     * Adds a document listener to the file chooser so the balloon will be hidden if the user
     * types something into the filename field.
     */
    protected void init() {
        // Components are found by walking the chooser's own tree, because JFileChooser offers no
        // accessor for its buttons or text field.
        myApproveButton = (JComponent)searchComponents(APPROVEBUTTON_FILTER);
        myRejectButton = (JComponent)searchComponents(REJECTBUTTON_FILTER);
        myFilenameField = (JTextField)searchComponents(FILENAME_FIELD_FILTER);
        // This assumes the look and feel has a JTextField. If none is found, the field is null and
        // this line throws during construction.
        myFilenameField.getDocument().addDocumentListener(new BalloonCloser());
        // The chooser listens to its own property changes so it can find the approve button again
        // when its text changes.
        addPropertyChangeListener(this);
        removeTooltipText();
    }
    
    /**
     * Set the ApproveButtonEnabled state
     * @param isEnabled the new ApproveButtonEnabled state
     */
    public void setApproveButtonEnabled(boolean isEnabled) {
        if (myApproveButton != null) {
            myApproveButton.setEnabled(isEnabled);
        }
    }
    
    /**
     * Confirm the selection.
     * If it is an open dialog, the selected file must exist.
     * Other dialogs are confirmed without a check.
     */
    public void approveSelection() {
        if (JFileChooser.OPEN_DIALOG == getDialogType()) {
            // A null selection, such as an empty file name, counts as invalid and leaves the
            // dialog open.
            if (checkOpenFile(getSelectedFile())) {
                super.approveSelection();
            }
            else {
                // invalid file: show a balloon hint instead of closing
                showInvalidOpenFileMessage(); 
            }
        } // other dialog types
        else {
            super.approveSelection();
        }
    }
    
    /* (non-Javadoc)
     * @see javax.swing.JFileChooser#createDialog(java.awt.Component)
     */
    protected JDialog createDialog(Component parent) throws HeadlessException {
        JDialog dialog = super.createDialog(parent);
        dialog.setMinimumSize(new Dimension(350, 300));
        return dialog;
    }
    
    /**
     * Check whether the file for open is existing
     * @param file the file to check
     * @return true if the file exists
     */
    protected boolean checkOpenFile(File file) {
        return null != file && file.exists();
    }
    
    /**
     * Show an appropiate balloon hint for non-open-able files
     */
    protected void showInvalidOpenFileMessage() {
        // Any earlier balloon is disposed first, so at most one balloon is shown at a time.
        closeBalloon();
        myBalloon = new Balloon(myFilenameField, SwingUtilities.getWindowAncestor(this), 
                I18n.getI18n().getBundle(getClass()).getString("FileChooserBase.FileNotValid_Text"), 
                I18n.getI18n().getBundle(getClass()).getString("FileChooserBase.FileNotValid_Title"), 
                0, 0);
        myBalloon.showBalloon();
    }
    
    /**
     * Removes the ToolTip text from the approve and reject buttons.
     */
    protected void removeTooltipText() {
        // Both buttons must have been found by init, otherwise this throws a NullPointerException.
        myApproveButton.setToolTipText(null);
        myRejectButton.setToolTipText(null);
        /**
         * The tooltip text may be set again later, so reset it
         * to null whenever the property changes.
         */
        myApproveButton.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("ToolTipText".equals(evt.getPropertyName()) && null != myApproveButton) {
                    myApproveButton.setToolTipText(null);
                }
            }
        });
    }
    
    /**
     * Close the balloon
     */
    protected void closeBalloon() {
        if (null != myBalloon) {
            myBalloon.dispose();
            myBalloon = null;
        }
    }
    
    /**
     * Search the component, which matched the given ComponentFilter in the components of this FileChooser
     * @param componentFilter the ComponentFilter to use
     * @return the first component, which matched the ComponentFilter
     */
    private Component searchComponents(ComponentFilter componentFilter) {
        Component result = null;
        int i = 0;
        // This is a depth first search over the top-level children that stops at the first match.
        // The filled-in result ends the loop.
        while (i < getComponents().length && null == result) {
            result = searchComponent(getComponents()[i++], componentFilter);
        }
        return result;
    }

    /**
     * Search the given Component and all child Components for the given ComponentFilter
     * @param parent the given parent
     * @param componentFilter the filter to use
     * @return the first Component which matches the ComponentFilter or null
     */
    private Component searchComponent(Component parent, ComponentFilter componentFilter) {
        Component result = null;
        // A parent that matches is returned before its children are searched.
        if (componentFilter.accept(parent)) {
            result = parent;
        }
        else if (parent instanceof Container) {
            int i = 0;
            while ((i < ((Container)parent).getComponents().length) && (null == result)) {
                result = searchComponent(((Container)parent).getComponents()[i++], componentFilter);
            }
        }
        return result;
    }
    
    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Changes made before the chooser is on screen are ignored.
        if (!isShowing()) {
            return;
        }
        // The approve button is looked up again by its text, so a button whose label was changed
        // can be found again.
        if ("ApproveButtonTextChangedProperty".equals(evt.getPropertyName())) {
            myApproveButton = (JComponent)searchComponents(APPROVEBUTTON_FILTER);
        }
    }
    
    /**
     * Interface for filtering Components.
     * 
     */
    protected interface ComponentFilter {
        
        /**
         * Check wheter the given Component matchs the filter or not.
         * @param component the component to check
         * @return true if this filter wants to filter this Component
         */
        public boolean accept(Component component);
    }
    
    /**
     * Filter for the Approve or Open Button of a FileChooser
     *
     */
    protected class ApproveButtonFilter implements ComponentFilter {
        
        /* (non-Javadoc)
         * @see com.nokia.em.poseidon.gui.common.file.FileChooserBase.ComponentFilter#accept(java.awt.Component)
         */
        public boolean accept(Component component) {
           boolean result = false;
           if (component instanceof AbstractButton) {
               String text = ((AbstractButton)component).getText();
               // The button is matched by its label against the look and feel's open button text.
               // A save dialog, or a custom approve text, does not match.
               result = null != text && text.equals(UIManager.getString("FileChooser.openButtonText", null));
           }
           return result;
        }
    }
    
    /**
     * Filter for the filename text field  of a FileChooser
     *
     */
    protected class FileNameFieldFilter implements ComponentFilter {
        
        /* (non-Javadoc)
         * @see com.nokia.em.poseidon.gui.common.file.FileChooserBase.ComponentFilter#accept(java.awt.Component)
         */
        public boolean accept(Component component) {
            // This matches the first JTextField in depth first order, which is assumed to be the
            // file name field.
            return component instanceof JTextField;
        }
    }
    
    /**
     * Filter for the Cancel Button of a FileChooser
     *
     */
    protected class RejectButtonFilter implements ComponentFilter {

        /* (non-Javadoc)
         * @see com.nokia.em.poseidon.gui.common.file.FileChooserBase.ComponentFilter#accept(java.awt.Component)
         */
        public boolean accept(Component component) {
            boolean result = false;
            if (component instanceof AbstractButton) {
                String text = ((AbstractButton)component).getText();
                // The match works only while the button shows the look and feel's default cancel
                // text.
                result = null != text && text.equals(UIManager.getString("FileChooser.cancelButtonText", null));
            }
            return result;
        }
    }
    
    /**
     * DocumentListener which closes the current balloon by insert, change or remove into the document
     * 
     */
    protected class BalloonCloser implements DocumentListener {

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        public void insertUpdate(DocumentEvent e) {
            // Any edit to the file name dismisses the invalid file hint.
            closeBalloon();
        }

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        public void removeUpdate(DocumentEvent e) {
            closeBalloon();
        }

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        public void changedUpdate(DocumentEvent e) {
            closeBalloon();
        }

    }
}
