package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.groups.GroupInitializer;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.List;

/**
 * {@code CommissionSession} service that is shared between different wizard
 * pages and controllers.
 *
 */
public class BTSCommissionSessionImpl extends CommissionSessionImpl
    implements SCFDeliveryListener, ConfigurationChangeBufferListener
{
    /**
     * Constructor for CommissionSessionImpl. Adds itself as ScfReceiver listener.
     *
     * @param mode Commission mode to indicate if this is Commissioning or ScfCreation session.
     */
    public BTSCommissionSessionImpl(CommissionMode mode)
    {
        super(mode);

        // Only commissioning sessions subscribe to SCF and configuration events; SCF creation
        // sessions do not.
        if (CommissionMode.COMMISSIONING.equals(getCommissionMode()))
        {
            //Subscribe this class as a listener for receiving SCF
            SCFReceiver scfReceiver =
                (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
            // The receiver gets a reference to this session, so every later session adds another
            // listener.
            scfReceiver.addSCFDeliveryListener(this);

            //Subscribe this class as a listener for configuration change buffer events
            ConfigurationChangeReceiver confReceiver =
                (ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(
                    ConfigurationChangeReceiver.class);
            confReceiver.addConfigurationChangeBufferListener(this);

            // The extended send page flag and BTS properties are only set up in commissioning
            // mode.
            setShowExtSendPageFlag(true);
            HWConfigurationModel.buildBTSProperties();
        }
    }

    /**
     * Constructor of this class.
     *
     * @param mode The specification of the mode in which the commission feature
     *            is used by the user.
     * @param scfSender The {@code ScfSender} for the session.
     * @param commissionables {@code List} containing all components that should
     * be saved and/or sent.
     * @param inits {@code List} containing GroupInitializers.
     */
    public BTSCommissionSessionImpl(CommissionMode mode, ScfSender scfSender,
        List<Commissionable> commissionables, List<GroupInitializer> inits)
    {
        // Same commissioning-only setup as the single-argument constructor; keep the two in step.
        super(mode, scfSender, commissionables, inits);

        if (CommissionMode.COMMISSIONING.equals(getCommissionMode()))
        {
            //Subscribe this class as a listener for receiving SCF
            SCFReceiver scfReceiver =
                    (SCFReceiver) PoseidonRuntime.getRuntime().getService(
                            SCFReceiver.class);

            scfReceiver.addSCFDeliveryListener(this);

            //Subscribe this class as a listener for configuration change buffer events
            ConfigurationChangeReceiver confReceiver =
                (ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(
                        ConfigurationChangeReceiver.class);

            confReceiver.addConfigurationChangeBufferListener(this);

            setShowExtSendPageFlag(true);
            HWConfigurationModel.buildBTSProperties();
        }
    }

    /**
     * Used to determine accepted file types.
     * Accepts User-planned SCF documents.
     *
     * @param fileName SCF file name
     * @return true if parameter fileName is accepted
     */
    @Override
    public boolean acceptsSCF(String fileName)
    {
        // Matches when the prefix appears anywhere in the name, not only at its start; a null name
        // throws.
        return (fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1);
    }

    /**
     * From SCFDeliveryListener. Called when a delivered SCF is not a
     * RAML document; marks commissioning parameters as missing.
     *
     * @param file non unitized SCF file
     * @param fileName SCF file name
     */
    @Override
    public void nonRAMLFileDelivered(File file, String fileName)
    {
        // Delivery of a non RAML file counts as missing parameters, the same as a failed delivery.
        setCommissioningParamsMissing(true);
        // The event has null old and new values, so listeners must read the state from the
        // session, not from the event.
        firePropertyChange(new PropertyChangeEvent(this,
            "commissioningReceiveEvent", null,  null));
    }

    /**
     * From SCFDeliveryListener.
     * SCF is received and delivered as RAML document.
     *
     * @param ramlFile RAML SCF object
     * @param fileName SCF file name
     */
    @Override
    public void scfDelivered(RAMLFile ramlFile, String fileName)
    {
        // Any delivered RAML SCF clears the missing flag; its content is not checked here.
        setCommissioningParamsMissing(false);
        firePropertyChange(new PropertyChangeEvent(this,
            "commissioningReceiveEvent", null,  null));
    }

    /**
     * From SCFDeliveryListener.
     * SCF delivery has failed.
     *
     * @param fileId id of the SCF whose delivery failed
     */
    @Override
    public void scfDeliveryFailed(String fileId)
    {
        // A failed delivery marks parameters missing whatever their earlier state.
        setCommissioningParamsMissing(true);
        firePropertyChange(new PropertyChangeEvent(this,
            "commissioningReceiveEvent", null,  null));
    }

    /**
     * From SCFDeliveryListener.
     * Not used in this class.
     */
    @Override
    public void scfDeliveryStarted()
    {
        //intentionally empty
    }
}
