package com.nokia.em.poseidon.trs.gui.views;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;

/**
 * This is the base class for all control classes used in generating Poseidon style
 * Dialogs. All control classes for the Poseidon Dialog windows that this framework
 * will handle must subclass this class.
 */
public abstract class DialogControlBase extends ControllerBase {

    /**
     * Constructor.
     *
     * @param parent Reference to parent of this control.
     */
    public DialogControlBase(Controller parent) {
        // The parent controller is passed straight to ControllerBase; this class adds no state of
        // its own.
        super(parent);
    }
 }
