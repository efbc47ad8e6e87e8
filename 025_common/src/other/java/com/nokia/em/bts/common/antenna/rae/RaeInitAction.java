/*
 * Opens the RAE editor and keeps it in step with the connection. The constructor registers with
 * ConnectionMonitor. The view is created lazily on first use and cleared when the connection is
 * interrupted. When the connection resumes, the model refreshes its modules and default data, and
 * then the view's group panel is refreshed.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionMonitor;

import org.apache.log4j.Logger;

/**
 * This class wraps RAE editor related actions.
 */
public class RaeInitAction extends RaeActionBase {

    // data fetcher
    private final RequestContext model;

    public RaeInitAction() {

        this.logger = Logger.getLogger(this.getClass());
        // data fetcher
        this.model = new RequestContext();

        // Registering in the constructor means callbacks can arrive before any view exists, which
        // is why each handler checks raeView for null.
        ConnectionMonitor.addPendingListener(this);
    }

    @Override
    protected RequestContext getModel() {
        return model;
    }

    @Override
    public void applyUnitId(final Integer unitId) {
        // The view is built once and reused, so later calls change only its default unit id and
        // visibility.
        if (raeView == null) {
            raeView = new RaeView(this);
            this.setView(raeView);
        }
        // set unit id
        raeView.setDefaultRaeUnitId(unitId);
        super.setViewVisible(true);
    
    }

    @Override
    public boolean connectionInterrupted(final ConnectionEvent ce) throws Exception {
        if (raeView != null) {
            raeView.showMessage("");
            raeView.clearView();
        }
        // Returns true to the monitor in every case, whether or not a view exists.
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        // refresh modules in Panel view
        model.refreshModules();

        // init default data
        model.initDefaultData();

        // refresh group
        if (raeView != null) {
            // Runs after both model steps, so the panel is refreshed from the updated model.
            raeView.getGroupPanel().refresh();
        }
    }

    @Override
    public void connectionAborted() throws Exception {
    }

}
