package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticController;

/**
 * This class controls if the RF Diagnostic window should be shown or not.
 *
 *
 */
public class RFDiagnosticAction extends BTSAction<RFDiagnosticController>
{
    /**
     * Constructor.
     */
    public RFDiagnosticAction()
    {
        super(RFDiagnosticAction.class);
    }

    /**
     * Creates a RFDiagnosticController.
     *
     * @return RFDiagnosticController - the created RFDiagnosticController.
     */
    @Override
    protected RFDiagnosticController createExecutable()
    {
        // Each launch creates a separate controller instance.
        return new RFDiagnosticController();
    }
}
