package com.nokia.em.poseidon.trs.gui.views;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.views.PDialog;
import com.nokia.em.poseidon.util.PSettings;

import javax.swing.JFrame;

/**
 * This is the base class for all the view classes used in generating Poseidon style
 * Dialogs. Views for the Poseidon Dialog windows that this framework
 * will handle must subclass this class.
 */
public abstract class DialogViewBase extends PDialog {
    protected ResourceBundle myResourceBundle;

    /**
     * Constructor.
     *
     * @param control   The control that creates this DialogView and is notified when 
     *                  a user takes some action in the view.
     * @param parent    Reference to frame that is the parent of this dialog.
     * @param settings  Settings instance that DialogView can use to store persistent data.
     */
    public DialogViewBase(DialogControlBase control, JFrame parent, PSettings settings) {
        // The control must be set in PDialog before the bundle lookup below runs.
        super(control, parent, settings);
        // The bundle is looked up by the runtime class, so each subclass gets the bundle for its
        // own type rather than for DialogViewBase.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    /**
     * Constructor. In this the settings for the dialog will not be stored.
     *
     * @param control   The control that creates this DialogView and is notified when 
     *                  a user takes some action in the view.
     * @param parent    Reference to frame that is the parent of this dialog.
     */
    public DialogViewBase(DialogControlBase control, JFrame parent) {
        // Passing null settings means the dialog has nowhere to store persistent data.
        this(control, parent, null);
    }

    /**
     * Help has been requested. Typically this means that the help button on a dialog
     * has been pressed. This implementation does nothing; subclasses may override it
     * to open the help contents related to this dialog box.
     */
    protected void helpRequest() {
    }

    /**
     * The user has attempted the close the dialog, e.g. by pressing the ESC key or
     * the close button in the border of a non-modal dialog. 
     * Implementing classes could just ignore this call, which would cause the dialog
     * to stay open.
     */
    protected void closeRequest() {
    }
}
