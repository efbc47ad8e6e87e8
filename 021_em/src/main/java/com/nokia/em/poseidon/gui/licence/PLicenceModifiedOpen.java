/*
 * Turns the licence file chooser into an open dialog that checks each file before approving it and
 * returns the parsed licence. While the chooser is on screen, each change of selected file is
 * parsed with PLicenceParser. A licence with a serial number is handed to setCurrentLicence and
 * enables the approve button; anything else shows the invalid-file message and disables it. On
 * approve, the optional file-name validator runs first, then the optional licence validator, and
 * the chooser's own approval runs only when both pass. Each failure is shown in a Balloon anchored
 * to the file-name field, and any earlier balloon is closed first.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceParser;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.labels.PStaticLabel;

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
 * PLicenceModifiedOpen is a JFileChooser modified to look suitable for Poseidon licence
 * opening. This component also handle Open event itself and actually gives
 * PLicence object back, if user makes a valid selection
 * 
 */
public class PLicenceModifiedOpen extends PLicenceFileChooser implements PropertyChangeListener {

    private PFileValidator myNameValidator;
    private Balloon myBalloon;
    private PLicenceValidator myLicenceValidator;

    /**
     * Finds the approve button by its text: an AbstractButton whose label equals the
     * look-and-feel's "FileChooser.openButtonText" string, so it only matches while the button
     * shows the standard Open text.
     */
    private static FileChooserBase.ComponentFilter APPROVEBUTTON_FILTER = new FileChooserBase.ComponentFilter() {
        public boolean accept(Component theComponent) {
            if (theComponent instanceof AbstractButton) {
                String theText = ((AbstractButton)theComponent).getText();
                return (theText != null && theText.equals(UIManager.getString("FileChooser.openButtonText", null))) ? true : false;
            }
            return false;
        }
    };

    /**
     * Picks the first text field that is not inside a PStaticLabel, which the balloons use as
     * their anchor.
     */
    private static FileChooserBase.ComponentFilter FILENAMEFIELD_FILTER = new FileChooserBase.ComponentFilter() {
        public boolean accept(Component theComponent) {
            return (theComponent instanceof JTextField && !(theComponent.getParent() instanceof PStaticLabel)) ? true : false;
        }
    };

    public PLicenceModifiedOpen(File theDefault, String theSelectedProperty) {
        super(theDefault, theSelectedProperty);
        // The search only works here, after the superclass constructor has built the chooser's
        // child components.
        this.myApproveButton = (JComponent)searchComponents(APPROVEBUTTON_FILTER);
        // The chooser listens to its own property changes so that selecting a file triggers
        // parsing in propertyChange.
        addPropertyChangeListener(this);
    }

    public void setFileNameValidator(PFileValidator theValidator) {
        myNameValidator = theValidator;
    }

    public void setLicenceValidator(PLicenceValidator theValidator) {
        myLicenceValidator = theValidator;
    }

    /**
     * Opens the file chooser. Returns the PLicence object if the user approved a valid
     * selection, or null in all other cases.
     * 
     * @param theType parent component of the dialog
     * @return selected licence or null
     */
    public PLicence open(Component theType) {
        // showOpenDialog blocks until the dialog closes, and it only reports APPROVE_OPTION once
        // approveSelection has reached super.approveSelection with both validators passing.
        if (showOpenDialog(theType) == JFileChooser.APPROVE_OPTION)
            return myCurrentLicence;
        
        return null;
    }
    
    /**
        * perform fileacceptancy check here
        */
    @Override
    public void approveSelection() {
        try {
            // Receives the licence validator's result inside the condition; a non-null message
            // means the licence was rejected, null means it passed.
            PLicenceValidationMessage myMessage = null;
            // Order matters: a rejected file name stops the check before the licence file is
            // validated, and a missing validator counts as a pass.
            if (myNameValidator != null && !myNameValidator.accept(getSelectedFile()))
                showBalloonForInvalidFileName();
            else if (myLicenceValidator != null && (myMessage = myLicenceValidator.validateLicence(getSelectedFile())) != null)
                showBalloonForInvalidLicence(myMessage);
            else
                super.approveSelection();
        } catch (Exception e) {
            // Any exception from a validator or the balloon code is shown as an invalid file, and
            // the approve button stays disabled until a new selection re-enables it in
            // propertyChange.
            showInvalidFileMessage();
            setApproveButtonEnabled(false);
        }
    }

    /**
     * Depth-first, pre-order search over the chooser's component tree that returns the first
     * component the filter accepts, or null if none does.
     */
    public final Component searchComponents(FileChooserBase.ComponentFilter theFilter) {
        Component theComponent = null;
        Component[] theComponents = getComponents();
        for (Component comp : theComponents) {
            theComponent = searchComponent(comp, theFilter);
            if (theComponent != null)  {
                break;
            }
        }
        return theComponent;
    }

    /**
     * Tests the component itself before its children, so a matching container is returned without
     * descending into it.
     */
    private final Component searchComponent(Component theParent, FileChooserBase.ComponentFilter theFilter) {
        Component theComponent = null;
        if (theFilter.accept(theParent)) {
            theComponent = theParent;
        } else if (theParent instanceof Container) {
            Component[] theComponents = ((Container)theParent).getComponents();
            for (Component comp : theComponents) {
                theComponent = searchComponent(comp, theFilter);
                if (theComponent != null)
                    break;
            }
        }
        return theComponent;
    }

    private void showBalloonForInvalidFileName() {

        // Closes the previous balloon so that only the newest error stays on screen.
        if (myBalloon != null)
            myBalloon.close();
        // Headline and text both come from the name validator for the same selected file, and the
        // balloon is placed over the file-name field inside the chooser's window.
        myBalloon = new Balloon((JComponent)searchComponents(FILENAMEFIELD_FILTER), SwingUtilities.getWindowAncestor(this), myNameValidator.getErrorMessageText(getSelectedFile()), myNameValidator.getErrorMessageHeadline(getSelectedFile()), 0, 0);
        myBalloon.showBalloon();
    }

    private void showBalloonForInvalidLicence(PLicenceValidationMessage theMessage) {
        if (myBalloon != null){
            myBalloon.close();
        }
        // Same placement as the file-name balloon, but the text comes from the licence validator's
        // message.
        myBalloon = new Balloon((JComponent)searchComponents(FILENAMEFIELD_FILTER), SwingUtilities.getWindowAncestor(this), theMessage.getMessage(), theMessage.getHeadLine(), 0, 0);
        myBalloon.showBalloon();
    }

    /**
     * Event implementation for addPropertyChangeListener. Listens for selected file changemenets
     * and validates those. if so, action may be enabled execution
     * 
     * @param theEvent the property change event
     */
    @Override
    public void propertyChange(PropertyChangeEvent theEvent) {
        // Events that arrive while the chooser is not on screen are ignored, so no parsing or
        // button state change happens then.
        if (!isShowing()) {
            return;
        }
        String thePropertyName = theEvent.getPropertyName();
        // This is the value of JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.
        if ("SelectedFileChangedProperty".equals(thePropertyName)) {
            // A new selection makes any earlier error balloon out of date; setting the field to
            // null stops the next show from closing it a second time.
            if (myBalloon != null) {
                                myBalloon.close();
                                myBalloon = null;
            }
            File theFile = (File)theEvent.getNewValue();
            // With no selected file there is nothing to parse, so the button is enabled and the
            // decision is left to approveSelection.
            if (theFile == null) {
                                
                                        setApproveButtonEnabled(true);
                                
                                return;
                        }
            try {
                PLicence theLicence = PLicenceParser.parse(theFile);
                // A parsed licence without a serial number counts as invalid, the same as a parse
                // failure.
                if (theLicence.getSerialNumber() != null) {
                                        setCurrentLicence(theLicence);
                                        setApproveButtonEnabled(true);

                } else {
                                        showInvalidFileMessage();
                                        setApproveButtonEnabled(false);
                                }
                        } catch (Exception e) {
                                showInvalidFileMessage();
                                setApproveButtonEnabled(false);
                        }

        } else if ("ApproveButtonTextChangedProperty".equals(thePropertyName)) {
            // The approve button is looked up again when its text changes, because the filter
            // matches on that text; the result can be null if the new text is not the Open text.
            this.myApproveButton = (JComponent)this.searchComponents(APPROVEBUTTON_FILTER);
        }
    }
}
