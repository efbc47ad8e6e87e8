/*
 * Progress source adapter whose cancel request cancels the owning Session's connect.
 */
package com.nokia.em.bts.common.core;

import com.jalsalor.widgets.progress.ProgressSourceAdapter;

class Session$4 extends ProgressSourceAdapter
{

    Session$4(Session outer)
    {
        super();
        session = outer;
    }

    public void cancel()
    {
        session.cancelConnect();
    }

    private final Session session;
}
