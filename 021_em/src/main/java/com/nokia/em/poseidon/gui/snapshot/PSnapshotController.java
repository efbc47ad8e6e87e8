package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.snapshot.PSnapshotService;

import java.awt.Window;

import org.apache.log4j.Logger;

/**
 * PSnapshotController is the parent class of controllers related to snapshot GUI.
 */
public class PSnapshotController extends ControllerBase {

    /**
     * Different (error) types for showing error message
     */
    public static enum ErrorType {
        /*
         * Errors and warnings for saving.
         */
        CANNOT_CREATE_TEMP_DIR,
        MEDIATORS_FAILED_SAVING,
        MEDIATOR_FAILED_DISK_FULL,
        SAVING_FAILED,
        COPYING_FAILED,

        /* 
         * Errors for details.
         */
        NO_INFORMATION,
        
        /**
         * NO_COMMISSIONABLE_ELEMENTS has no handler in these views.
         */
        NO_COMMISSIONABLE_ELEMENTS;
    }

    /** Reference to the snapshot service */
    protected PSnapshotService myService;

    /** Logger for debugging purposes. */
    protected Logger myLogger;

    /** Reference to the help service */
    protected PHelp myHelpService;

    /**
     * Gets the needed services from other classes.
     */
    public PSnapshotController() {
        myLogger = Logger.getLogger(getClass());
        // The snapshot service is fetched once at construction. Subclasses use myService in their
        // constructors right after calling super, so this must run first.
        myService = PoseidonRuntime.getRuntime().getService(PSnapshotService.class);
        myLogger.debug("Snapshot controller initialized.");
    }

    /**
     * Calls the helpServices showHelp().
     * 
     * @param parent
     *            Reference to parent window
     * @param helpId
     *            Help ID to jump to
     */
    protected void showHelp(Window parent, String helpId) {
        // The help service is looked up lazily on first use. If it is not registered, the request
        // is silently ignored and the lookup is tried again on the next call.
        if (myHelpService == null) {
            myHelpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        }
        if (myHelpService != null) {
            myHelpService.showHelp(parent, helpId);
        }
    }

}
