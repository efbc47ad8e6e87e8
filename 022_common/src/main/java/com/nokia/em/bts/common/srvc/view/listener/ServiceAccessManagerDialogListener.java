package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * Controller of the Service Access manager dialog view. The dialog itself decides on closing
 * (pending changes, ongoing sending), so the view, model and listener handling of the base
 * controller is all this dialog needs.
 */
public class ServiceAccessManagerDialogListener extends ControllerBase {

    public ServiceAccessManagerDialogListener() {
        // Adds nothing to the base controller; all behaviour is inherited from ControllerBase.
        super();
    }
}
