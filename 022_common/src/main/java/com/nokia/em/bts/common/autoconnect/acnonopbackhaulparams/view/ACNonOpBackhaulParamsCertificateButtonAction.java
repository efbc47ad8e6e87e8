/*
 * Swing action that, on each event, opens the dialog of the CertificateViewService given to its
 * constructor; the event itself is ignored.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.sitemgr.services.certificate.CertificateViewService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that shows the certificate view.
 */
public class ACNonOpBackhaulParamsCertificateButtonAction extends AbstractAction
{
    private CertificateViewService myCertificateManagementAction;

    public ACNonOpBackhaulParamsCertificateButtonAction(CertificateViewService certificateAction)
    {
        myCertificateManagementAction = certificateAction;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // A null service passed to the constructor fails here, with a NullPointerException on the
        // first event.
        myCertificateManagementAction.showDialog();
    }
}
