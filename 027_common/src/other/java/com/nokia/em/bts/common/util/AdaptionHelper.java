/*
 * Decides whether the adaptation list reported by the CL matches the BTS application's adaptation
 * list in SiteEM. The current list is tried first. The frozen list is accepted instead when the
 * site is not commissioned, or when the SCF entry's MO version matches the current release.
 * Commissioning is judged from the runtime state manager and the hardware site model.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AdaptionHelper {
    private static final Logger myLogger = Logger.getLogger(AdaptionHelper.class);

    /**
     * Returns true without comparing anything when adaptation version checks are unsupported or
     * developer mode is on; otherwise false comes only after the fallbacks fail.
     */
    public static boolean adaptionMatchedBetweenBTSAndSEM() {
        if (ProductInfo.isAdaptationVersionCheckSupported() && !StaticInfo.isDeveloperModeOn()) {
            if (isObjectModelVersionMatch(ProductInfo.getAdaptationListFromCL(),
                    StaticInfo.getBTSApplication().getAdaptationList())) {
                return true;
            } if (isNotCommissioned()) {
                return isObjectModelVersionMatch(ProductInfo.getAdaptationListFromCL(),
                        StaticInfo.getBTSApplication().getFrozenAdaptationList());
            }

            SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
            RAMLEntry btsEntry = scfReceiver.getSCFEntry();
            // A null SCF entry skips the frozen-list fallback and falls through to the info log.
            if (btsEntry != null && RAMLSpareUtils.isMOVersionMatchWithCurrentRelease(btsEntry)) {
                return isObjectModelVersionMatch(ProductInfo.getAdaptationListFromCL(),
                        StaticInfo.getBTSApplication().getFrozenAdaptationList());
            }

            myLogger.info("Adaption between BTS and SEM is not matched: CL adaption is:"
                    + ProductInfo.getAdaptationListFromCL() + ", SiteEM adaption is: "
                    + StaticInfo.getBTSApplication().getAdaptationList() + ", SiteEM frozen adaption is: "
                    + StaticInfo.getBTSApplication().getFrozenAdaptationList());
            return false;
        }
        return true;
    }

    /**
     * Lists match when their sizes are equal and every SiteEM entry is contained in the CL list by
     * Adaptation.equals; order is ignored.
     */
    private static boolean isObjectModelVersionMatch(List<Adaptation> clAdptList, List<Adaptation> siteemAdptList) {
        // NOTE that the siteemAdptList can be null.
        if (siteemAdptList == null || clAdptList.size() != siteemAdptList.size()) {
            return false;
        }
        List<Adaptation> clAdptCopy = new ArrayList<Adaptation>(clAdptList);
        List<Adaptation> siteAdptCopy = new ArrayList<Adaptation>(siteemAdptList);
        return clAdptCopy.containsAll(siteAdptCopy);
    }


    /**
     * Outside online state the site counts as not commissioned; when online, it counts as not
     * commissioned only when the site model's operational state equals 37.
     */
    protected static boolean isNotCommissioned() {
        if (isOnlineState()) {
            BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            SiteModel siteModel = hwService.getSiteModel(SiteModel.class);
            return siteModel.getOperationalState() == 37;
        }
        return true;
    }

    /**
     * Online means the current state is neither file mode nor prevalidation; the state is fetched
     * once for each check.
     */
    protected static boolean isOnlineState() {
        PStateManager stateMananager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        return !(stateMananager.getCurrentState() instanceof FileModeState
                || stateMananager.getCurrentState() instanceof PrevalidationState);

    }
}
