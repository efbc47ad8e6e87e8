/*
 * Opens a debug profiles window, keeping one DebugProfiles instance in the handler and reusing it
 * until it is disposed. getDebugProfiles reaches that same instance through the handler, so
 * callers and execute share it. The static AutoconnectionParametersAction.controlFlag decides
 * whether an already open window is simply reopened or also passes through the disposal check.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.debugprofiles.DebugProfiles;

import java.awt.Window;

/**
 * Displays debug profiles window.
 */
public class BTSDebugProfilesAction extends BTSAction<BTSDebugProfilesAction.DebugProfilesTask>
{
    public BTSDebugProfilesAction()
    {
        super(BTSDebugProfilesAction.class);
    }

    /**
     * 
     * @return {@link DebugProfiles}
     */
    public DebugProfiles getDebugProfiles()
    {
        return getHandler().getProfiles();
    }

    protected DebugProfilesTask createHandler()
    {
        return new DebugProfilesTask();
    }

    protected static class DebugProfilesTask implements ActionHandler
    {
        private DebugProfiles profiles;

        /**
         * 
         * @return {@link DebugProfiles}
         */
        public DebugProfiles getProfiles()
        {
            // Lazy creation means getProfiles never returns null, even before the first execute.
            if (profiles == null) {
                profiles = new DebugProfiles();
            }

            return profiles;
        }

        @Override
        public void execute()
        {

            // An open window is brought to the front. With controlFlag false the same instance is
            // reopened and the method stops; with it true, control falls through to the disposal
            // check below.
            if (getProfiles().isOpen()) {
                ((Window) profiles.getView()).toFront();

                if (!AutoconnectionParametersAction.controlFlag) {
                    profiles.open();
                    return;
                }
            }

            // A disposed window is replaced by a fresh instance before it is opened.
            if (profiles == null || profiles.isDisposed()) {
                profiles = new DebugProfiles();
            }

            profiles.open();
        }
    }
}
