/*
 * Extends the licence file chooser into an open dialog that parses each newly selected file as a
 * licence, passes a valid one to setCurrentLicence, and enables the approve button only when
 * parsing succeeds with a serial number. Components inside the chooser are located by a
 * depth-first search driven by small filter objects: one matches a button by its UIManager text,
 * one matches the first text field. The constructor registers the dialog as its own property
 * change listener, and changes are acted on only while it is showing. On approval an optional
 * validator can reject the selection, which shows a balloon at the text field and keeps the dialog
 * open.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceParser;
import com.nokia.em.poseidon.widgets.uicl.PBalloonWidget;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Modified <code>JFileChooser</code>-dialog 
 * which shows licence info and provides means to validate the selected file.
 */
public class PLicenceModifiedOpen extends PLicenceFileChooser implements PropertyChangeListener {

    /**
     * Predicate used by searchComponents to choose the first matching component in the chooser's
     * component tree.
     */
    static interface ComponentFilter {
        boolean accept(Component component);
    }
    
    /**
     * Matches an AbstractButton whose text equals the UIManager string under lookupKey, read with
     * a null locale; a button with null text never matches.
     */
    private static final ComponentFilter openButtonFilter = new ComponentFilter() {
        private final String lookupKey = decode("", 82, 79, 69, 125, 30);
        public boolean accept(Component component) {
            if( !(component instanceof AbstractButton) ) {
                return false;
            }
            String text = ((AbstractButton)component).getText();
            return ( text != null &&
                     text.equals(UIManager.getString(lookupKey, null)) );
        }
    };
    
    /**
     * Matches any JTextField; showErrorBalloon anchors its balloon at the first one found.
     */
    private static final ComponentFilter textFieldFilter = new ComponentFilter() {
        public boolean accept(Component component) {
            return component instanceof JTextField;
        }
    };

    /**
     * Optional; while it is null, approveSelection accepts every selection.
     */
    private PFileValidator fileNameValidator;
    /**
     * Field initializers run after the superclass constructor, so the chooser's child components
     * already exist here; if no button matches, this stays null and setOpenButtonEnabled does
     * nothing.
     */
    private JComponent openButton = (JComponent) searchComponents(openButtonFilter);
    

    /**
     * Property names that propertyChange compares against each event's name.
     */
    private static final String[] strings = new String[2];
    static {
        strings[0] = decode("", 70, 34, 57, 91, 57);
        strings[1] = decode("", 70, 34, 57, 91, 57);
    }

    public PLicenceModifiedOpen(File dir, String title) {
        super(dir, title);
        addPropertyChangeListener(this);
    }
    
    /**
     * Sets the file name validator for the file to be selected.
     * 
     * @param validator Validator.
     */
    public void setFileNameValidator(PFileValidator validator) {
        fileNameValidator = validator;
    }

    /**
     * Shows the open-dialog and returns the resulting licence if
     * the open-operation was successful.
     * 
     * @param parent Parent component. Should not be null.
     * @return Licence or null if the open operation was cancelled.
     */
    public PLicence open(Component parent) {
        // Only APPROVE_OPTION leads to a licence; any other result of showOpenDialog, such as
        // cancel, returns null.
        if( showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ) {
            return b;
        }
        return null;
    }

    /**
     * Verifies the current selection in case a file name validator
     * has been set before passing the open-operation to the default
     * implementation.
     */
    @Override
    public void approveSelection() {
        // Returning without calling super.approveSelection keeps the dialog open so the user can
        // pick another file.
        if( fileNameValidator != null ) {
            if( !fileNameValidator.accept(getSelectedFile()) ) {
                showErrorBalloon();
                return;
            }
        }
        super.approveSelection();
    }
    
    /**
     * Walks each direct child of this chooser depth-first and returns the first component the
     * filter accepts, or null if none does.
     */
    public final Component searchComponents(ComponentFilter filter) {
        Component[] components = getComponents();
        for( int a=0; a<components.length; a++ ) {
            Component component = findComponent(components[a], filter);
            if( component != null ) {
                return component;
            }
        }
        return null;
    }
    
    /**
     * Pre-order recursion: a component is tested before its children, and the first hit in any
     * subtree ends the whole search.
     */
    private final Component findComponent(Component parent, ComponentFilter filter) {
        if( filter.accept(parent) ) {
            return parent;
        }
        if( parent instanceof Container ) {
            Component[] components = ((Container)parent).getComponents();
            for( int a=0; a<components.length; a++ ) {
                Component component = findComponent(components[a], filter);
                if( component != null ) {
                    return component;
                }
            }
        }
        return null;
    }

    /**
     * Reached only after fileNameValidator rejected the file, so the validator is non-null here;
     * the balloon's text and headline both come from the validator for the current selection.
     */
    private void showErrorBalloon() {
        new PBalloonWidget(
                (JComponent)searchComponents(textFieldFilter),
                SwingUtilities.getWindowAncestor(this),
                fileNameValidator.getErrorMessageText(getSelectedFile()),
                fileNameValidator.getErrorMessageHeadline(getSelectedFile()),
                0,
                0).showBalloon();
    }
    
    /**
     * Events that arrive while the dialog is not showing, including those during construction, are
     * ignored.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (isShowing()) {
            String name = event.getPropertyName();
            if (strings[0].equals(name)) {
                // A non-null file is parsed as a licence; a licence with a serial number becomes
                // current and enables the button, while a null serial number or any exception from
                // parsing shows the invalid-file message and disables it.
                File newFile = (File) event.getNewValue();
                if (newFile != null) {
                    try {
                        PLicence checkedLicence = PLicenceParser.parse(newFile);
                        if ( checkedLicence.getSerialNumber() != null ) {
                            setCurrentLicence(checkedLicence);
                            setOpenButtonEnabled(true);
                        } else {
                            showInvalidFileMessage();
                            setOpenButtonEnabled(false);
                        }
                    } catch (Exception e) {
                        showInvalidFileMessage();
                        setOpenButtonEnabled(false);
                    }
                } else {
                    // With no file selected, the button is re-enabled instead of staying disabled
                    // from an earlier invalid file.
                    setOpenButtonEnabled(true);
                }
            } else if (strings[1].equals(name)) {
                // Repeats the button search so openButton refers to the component currently in the
                // tree.
                openButton = (JComponent) searchComponents(openButtonFilter);
            }
        }
    }

    /**
     * Null-safe because the button search may have found nothing.
     */
    private void setOpenButtonEnabled(boolean enabled) {
        if ( openButton != null ) {
            openButton.setEnabled(enabled);
        }
    }

    // Decodes an obfuscated string constant with the given five-part xor key.
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        // Each character is XORed with one of five keys chosen by index mod 5, so index 7 gives 7
        // % 5 = 2 and uses key2; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
