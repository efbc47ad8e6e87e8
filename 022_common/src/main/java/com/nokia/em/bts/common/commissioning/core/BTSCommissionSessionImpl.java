/*
 * Tracks uploads of site configuration files (SCF) for a commissioning session. When the site type
 * equals COMMISSIONING, each constructor registers the session with the SCF receiver, the
 * configuration change receiver and, if present, the application communication proxy. The SCF
 * delivery callbacks set or clear the commissioning-parameters-missing flag and then fire an
 * "SCFUpload" property change. validateHWConfiguration collects hardware validator messages into a
 * list.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.model.validator.HWConfigurationValidator;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.AppCommProxyListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.sitemgr.gui.commission.pages.MessageDialogDesc;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionManager;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.groups.GroupFactory;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * BTS specific implementation of CommissionSession.
 */
public class BTSCommissionSessionImpl extends CommissionManager implements SCFDeliveryListener, ConfigurationChangeBufferListener, AppCommProxyListener {
    public BTSCommissionSessionImpl(CommissionMode commissionMode) {
        super(commissionMode);
        // Listeners are added only for the COMMISSIONING site type; in other modes the session is
        // not registered with these services.
        if (CommissionMode.COMMISSIONING.equals(getSiteType())) {
            PoseidonRuntime.getRuntime().getService(SCFReceiver.class).addSCFDeliveryListener(this);
            PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class).addConfigurationChangeBufferListener(this);
            setShowExtSendPageFlag(true);

            BPFHelper.getBTSProperties();
            AppCommProxy commProxy = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
            // The proxy service may be absent from the runtime, so the listener is added only when
            // the lookup returns one.
            if (commProxy != null) {
                commProxy.addAppCommListener(this);
            }
        }
    }

    /**
     * Same registration as the single-argument constructor; the sender, commissionables and group
     * factories go only to the superclass.
     */
    public BTSCommissionSessionImpl(CommissionMode commissionMode, ScfSender scfSender,
                                    List<Commissionable> commissionables,
                                    List<GroupFactory> inits) {
        super(commissionMode, scfSender, commissionables, inits);
        if (CommissionMode.COMMISSIONING.equals(getSiteType())) {
            PoseidonRuntime.getRuntime().getService(SCFReceiver.class).addSCFDeliveryListener(this);
            PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class).addConfigurationChangeBufferListener(this);
            setShowExtSendPageFlag(true);

            BPFHelper.getBTSProperties();
            AppCommProxy commProxy = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
            if (commProxy != null) {
                commProxy.addAppCommListener(this);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean acceptsSCF(String SCFPath) {
        // indexOf matches the upload prefix anywhere in the path, not just at its start; a null
        // path throws NullPointerException.
        return (SCFPath.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1);
    }

    /**
     * {@inheritDoc}
     */
    public void nonRAMLFileDelivered(File scfFile, String SCFPath) {
        // A delivered file that is not RAML is treated like a failed delivery and marks the
        // parameters missing.
        setCommissioningParamsMissing(true);
        // The event carries null old and new values, so it only signals that the flag may have
        // changed.
        firePropertyChange(new PropertyChangeEvent(this, "SCFUpload", null, null));
    }

    /**
     * {@inheritDoc}
     */
    public void scfDelivered(RAMLFile scf, String subid) {
        // Only a RAML delivery clears the missing flag.
        setCommissioningParamsMissing(false);
        firePropertyChange(new PropertyChangeEvent(this, "SCFUpload", null, null));
    }

    /**
     * {@inheritDoc}
     */
    public void scfDeliveryFailed(String msg) {
        setCommissioningParamsMissing(true);
        firePropertyChange(new PropertyChangeEvent(this, "SCFUpload", null, null));
    }

    /**
     * {@inheritDoc}
     */
    public void scfDeliveryStarted() { }

    /**
     * Returns an empty list, never null, when the validator finds nothing; the list holds at most
     * one message.
     */
    public List<MessageDialogDesc> validateHWConfiguration() {
        List<MessageDialogDesc> mdds = new ArrayList<MessageDialogDesc>();
        MessageDialogDesc mdd = HWConfigurationValidator.checkNotAllBBExtsConfigurationInMasterForWCDMA();
        if(mdd != null) {
            mdds.add(mdd);
        }
        return mdds;
    }
}
