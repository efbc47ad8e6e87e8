package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import com.nokia.em.sitemgr.services.certificate.CertificateViewService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action class
 * Responsible for opening CVS view
 */

public class AC8021XConfigurationParamsCertificateButtonAction extends AbstractAction {

    /**
     * Held for the life of the action; the constructor does not check it for null, so a null
     * service fails on the first click.
     */
    private CertificateViewService myCertificateManagementAction;


    /**
     * @param certificateAction the action responsible for opening the dialog when button is clicked
     */
    public AC8021XConfigurationParamsCertificateButtonAction(CertificateViewService certificateAction) {
        myCertificateManagementAction = certificateAction;
    }

    /**
     * Every action event, whatever its source or command, opens the certificate view dialog.
     */
    public void actionPerformed(ActionEvent e) {
        //open up CVS
        myCertificateManagementAction.showDialog();
    }
}
