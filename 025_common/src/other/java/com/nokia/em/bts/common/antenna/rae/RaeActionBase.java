/*
 * Base for RAE editor actions. execute opens the editor with no preselected unit by calling
 * applyUnitId(null), and subclasses supply the model, the view setup and the connection handling.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.action.Executable;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.poseidon.frameworks.mvc.ViewController;

import org.apache.log4j.Logger;

/**
 * This class wraps RAE editor related actions.
 */
public abstract class RaeActionBase extends ViewController implements Executable, ConnectionListener {

    protected Logger logger;

    protected RaeView raeView;

    protected abstract RequestContext getModel();

    public abstract void applyUnitId(Integer unitId);

    @Override
    public void execute() {
        // Null means no unit is preselected; RaeInitAction passes it on to the view as the default
        // unit id.
        applyUnitId(null);
    }

}
