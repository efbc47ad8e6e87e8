package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class is a high level controller for RAE unit configuration UI.
 * </p>
 */
public abstract class RaeController extends ControllerBase implements BTSExecutable, ConnectionStatusListener {
    /**
     * The reference to a logger.
     */
    protected Logger myLogger;

    /**
     * The view of this controller is acknowledged to be {@link RaeView}.
     */
    protected RaeView myRaeView;

    /**
     * The logger and view are left unset here; subclasses assign them, and the view is created
     * lazily.
     */
    public RaeController() {

    }

    /**
     * Return data model of RAE unit
     * 
     * @return data model of RAE unit
     */
    protected abstract RaeUnitModel getRaeUnitModel();

    /**
     * Display RAE unit configuration UI dialog
     * 
     * @param defaultRaeUnitId
     *            identifier of default RAE unit, this RAE unit will be automatically selected when dialog is displayed.
     *            It can be null.
     */
    public abstract void showDialog(Integer defaultRaeUnitId);

    /**
     * Execute command. Display RAE unit configuration UI dialog.
     */
    @Override
    public void execute() {
        // No unit is preselected when the dialog is opened through the generic command.
        showDialog(null);
    }
}
