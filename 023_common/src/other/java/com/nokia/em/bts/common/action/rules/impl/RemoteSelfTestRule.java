/*
 * Decides whether the remote self test action is shown and enabled. When the hardware model is
 * created and a site is configured, the rule is made visible if any baseband module supports
 * remote testing. That support can come from its core baseband part or from any of its signal
 * processors.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.CoreBBModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;

import java.util.List;

/**
 * Rule controlling visibility and availability of the remote self test action.
 *
 */ 
public class RemoteSelfTestRule extends AbstractHWModelRule<AbstractSiteModel> {

    @Override
    protected void doHwModelCreated() {
        // With no configured site, visibility and enabled state are left as they were.
        if (ManagerBundle.getConfigurationManager().getSite() != null) {
            setVisible(isRemoteSelfTestSupported());
            // Enables only a visible rule; a hidden rule keeps its current enabled state.
            if (myVisible) {
                setEnabled(true);
            }
        }
    }

    /**
     * Protected so subclasses can replace the support check.
     */
    protected boolean isRemoteSelfTestSupported() {
        AbstractSiteModel siteModel = this.getHWModelService().getSiteModel(AbstractSiteModel.class);
        // A missing site model or cabinet means no support.
        if (siteModel != null && siteModel.getCabinet() != null) {
            List<BBModel> bbModelList = siteModel.getCabinet().getAllBBModels();
            int bbModelListSize = bbModelList.size();
            for (int index = 0; index < bbModelListSize; index++) {
                BBModel bbModel = bbModelList.get(index);
                // Null entries in the baseband list are skipped rather than ending the search.
                if (bbModel != null) {
                    // The core model is checked first; the signal processors are scanned only when
                    // the core reports no support.
                    if (isSupportedInBBCoreModel(bbModel) || isSupportedInSignalProcessors(bbModel)) {
                        return true;
                    }
                }  
            }
        } else {
            return false;
        }
        return false;
    }

    private boolean isSupportedInBBCoreModel(BBModel bbModel) {
        CoreBBModel coreBBModel = bbModel.getCoreBBModel();
        // A baseband module without a core model counts as unsupported here.
        if (coreBBModel != null && coreBBModel.isRemoteTestSupported()) {
            return true;
        }
        return false;
    }

    private boolean isSupportedInSignalProcessors(BBModel bbModel) {
        List<SignalProcessorModel> signalProcessorModelList = bbModel.getSignalProcessors();
        int signalProcessorModelListSize = signalProcessorModelList.size();
        for (int index = 0; index < signalProcessorModelListSize; index++) {
            // A single processor that reports support is enough; an empty list gives false.
            if (signalProcessorModelList.get(index).isRemoteTestSupported()) {
                return true;
            }
        }
        return false;
    }
    
}
