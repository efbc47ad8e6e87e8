/*
 * A progress listener that acts only on cancellation, stopping the application's snapshot with a
 * null service state; other callbacks keep the adapter's behaviour.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.services.state.ServiceState2;
import com.nokia.widgets.progress.ProgressAdapter;

class ProgressCompleteListener
    extends ProgressAdapter
{
    private final BTSApplicationImpl application;

    public void onCancel()
    {
        application.stopSnapshot((ServiceState2)null);
    }

    ProgressCompleteListener(BTSApplicationImpl application)
    {
        super();
        this.application = application;
    }
}
