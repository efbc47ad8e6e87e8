/*
 * Shows the action when the site's cabinet has a baseband model that supports remote testing,
 * either through its core model or through any of its signal processors. Once the action is shown,
 * it is also enabled. The check runs only on hardware model creation, and only when the
 * configuration manager has a site.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;

import java.util.List;

/**
 * Check whether remote self test is supported by any baseband core model or signal processor, and if so
 * shows and enables the action.
 */
public class RemoteSelfTestRule extends AbstractHWModelRule<AbstractSiteModel> {

    @Override
    protected void doHwModelCreated() {
        // Without a site configuration, neither visibility nor enablement is touched.
        if (ManagerBundle.getConfigurationManager().getSite() != null) {
            setVisible(isRemoteSelfTestSupported());

            // The inherited visibility flag decides whether to enable. When the flag is false, the
            // enabled state is left as it was and is not set to false.
            if (myVisible) {
                setEnabled(true);
            }
        }
    }

    protected boolean isRemoteSelfTestSupported() {
        final AbstractSiteModel siteModel = getHWModelService().getSiteModel(AbstractSiteModel.class);
        // A missing site model or cabinet gives false, which hides the action.
        if (siteModel != null && siteModel.getCabinet() != null) {
            final List<BBModel> bbModelList = siteModel.getCabinet().getAllBBModels();

            final int bbModelListSize = bbModelList.size();
            for (int index = 0; index < bbModelListSize; index++) {
                final BBModel bbModel = bbModelList.get(index);

                // The core model is checked before the signal processors. The first baseband model
                // that passes either check ends the loop. For example, a model whose core lacks
                // support but which has one supporting processor out of three still returns true.
                if (isSupportedInBBCoreModel(bbModel) || isSupportedInSignalProcessors(bbModel)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    private boolean isSupportedInBBCoreModel(final BBModel bbModel) {
        if (bbModel.getCoreBBModel().isRemoteTestSupported()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isSupportedInSignalProcessors(final BBModel bbModel) {
        final List<SignalProcessorModel> signalProcessorModelList = bbModel.getSignalProcessors();

        final int signalProcessorModelListSize = signalProcessorModelList.size();
        // An empty processor list gives false.
        for (int index = 0; index < signalProcessorModelListSize; index++) {
            if (signalProcessorModelList.get(index).isRemoteTestSupported()) {
                return true;
            }
        }

        return false;
    }
}
