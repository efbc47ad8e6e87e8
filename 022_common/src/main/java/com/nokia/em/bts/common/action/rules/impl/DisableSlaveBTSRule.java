/*
 * Enables the action only while the cabinet's master BB is the site's synchronisation master.
 * Creation binds the site's cabinet, listens to each BB model and computes the flag. Every BB
 * property change recomputes it and stores the result in syncMasterStatus, which
 * getSyncMasterStatus exposes.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.synchronisation.FrequencyHistoryReceiver;

import java.beans.PropertyChangeEvent;

/**
 * Disables action if the selected BTS is not a master BTS.
 */
public class DisableSlaveBTSRule extends AbstractHWModelRule<AbstractCabinetModel>
{
    private boolean syncMasterStatus;

    /**
     * Updates the enabled state.
     */
    protected void updateEnabledState()
    {
        AbstractCabinetModel cabinet = this.getObjectModel();
        AbstractSiteModel site = getHWModelService().getSiteModel(AbstractSiteModel.class);
        
        // Reference comparison: the two must be the same object. If both are null, the result is
        // true.
        syncMasterStatus = site.getSynchronizationMaster() == cabinet.getMasterBBModel();
        
        setEnabled(syncMasterStatus);
        // On every recompute that finds a non-master, a new FrequencyHistoryReceiver removes the
        // frequency history snapshot saver.
        if (!syncMasterStatus)
        {
            FrequencyHistoryReceiver receiver = new FrequencyHistoryReceiver();
            receiver.removeFrequencyHistorySnapshotSaver();
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#doHwModelCreated()
     */
    @Override
    protected void doHwModelCreated()
    {
        AbstractSiteModel siteModel = getHWModelService().getSiteModel(AbstractSiteModel.class);
        AbstractCabinetModel cabinet = siteModel.getCabinet();

        setObjectModel(cabinet);
        for (BBModel bbModel : cabinet.getBBModels())
        {
            bbModel.addPropertyChangeListener(this);
        }

        updateEnabledState();
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        updateEnabledState();
    }

    /**
     * @return the syncMasterStatus
     */
    public boolean getSyncMasterStatus()
    {
        // Returns the value from the last updateEnabledState; false before the first run.
        return syncMasterStatus;
    }
    
}
