/*
 * Action that builds the cabinet tests model, view and controller once and runs the controller.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsController;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsModel;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

/**
 * This action opens the cabinet tests view.
 *
 */
public class CabinetTestsAction extends BTSAction<CabinetTestsController>
{
    public CabinetTestsAction()
    {
        super(CabinetTestsAction.class);
    }
    
    @Override
    protected CabinetTestsController createExecutable()
    {
        // The view takes the controller in its constructor and is then handed back through
        // setView. The controller must therefore exist before the view, and both are wired before
        // the controller is returned.
        CabinetTestsModel model = new CabinetTestsModel();
        CabinetTestsController controller = new CabinetTestsController(model);
        CabinetTestsView view = new CabinetTestsView(controller);
        controller.setView(view);
        return controller;
    }
}
