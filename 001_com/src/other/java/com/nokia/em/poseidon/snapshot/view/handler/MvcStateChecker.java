/*
 * Answers the CopyHandler question of whether a snapshot is allowed by returning the wrapped
 * BaseController's isDestroyed result.
 */
package com.nokia.em.poseidon.snapshot.view.handler;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

public class MvcStateChecker implements CopyHandler
{

    private BaseController controller;

    public MvcStateChecker(BaseController controller)
    {
        this.controller = controller;
    }

    @Override
    public boolean isSnapshotAllowed()
    {
        return controller.isDestroyed();
    }

}
