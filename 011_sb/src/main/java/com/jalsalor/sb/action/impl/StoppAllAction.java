package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;

/**
 * Stops the operations running on the selected sites.
 */
public class StoppAllAction extends SBAction<SBExecutable> {

    public StoppAllAction() {
        super(StoppAllAction.class);
    }

    @Override
    protected SBExecutable createExecutable() {
        // A new controller is made each time the action is performed.
        return new StopAllController();
    }

    protected class StopAllController implements SBExecutable {

        public void execute() {
            // The service is looked up on every run rather than cached.
            NetworkModel network = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
            for (SiteNode site : network.getSelectedSites()) {
                // Only running sites are aborted. Idle selected sites are left untouched.
                if (site.isRunning()) {
                    site.abort();
                }
            }
        }
    }
}
