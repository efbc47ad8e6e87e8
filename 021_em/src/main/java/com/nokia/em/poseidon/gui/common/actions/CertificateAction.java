/*
 * Action that, when executed, gets a controller with its dialog from the certificate UI factory
 * singleton and makes it visible, passing its simple class name to the base action.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.gui.certificate.CertificateUIFactory;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class CertificateAction extends PoseidonAction {

    public CertificateAction() {
        super(CertificateAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent ae) {
        CertificateUIFactory.getInstance().createControllerWithDialog().setVisible(true);
    }

}
