package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rule to disable several actions if both SCF and CL adaptations are not matched. 
 * The condition will be checked on scf delivery 
 */
public class DisableOnScfCLAdaptionMismatchRule extends ActionRule implements SCFDeliveryListener {

    /**
     * initializes the rule. 
     */
    public DisableOnScfCLAdaptionMismatchRule() {
        // Starts enabled so actions remain usable until the first matching SCF delivery
        // re-evaluates the rule.
        setEnabled(true);
        ((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void scfDeliveryStarted() {
    }

    /**
     * checks for the adaption mismatch.
     */
    @Override
    public void scfDelivered(RAMLFile ramlFile, String fileName) {
        setEnabled(isAdaptionMatched());
    }

    /**
     * {@inheritDoc}
     * Not required to take any action here.
     */
    @Override
    public void nonRAMLFileDelivered(File file, String fileName) {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void scfDeliveryFailed(String fileId) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean acceptsSCF(String fileName) {
        // Assumes fileName is non-null; indexOf would throw on null.
        return "Coreasset_Unknown".equals(fileName) || fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1;
    }

    /**
     * check the Adaption mismatch scenario
     * 
     * @return true if Adaption matches otherwise false.
     */
    protected boolean isAdaptionMatched() {
        // If the adaptation version check is unsupported, or developer mode is on, the check is
        // skipped and the rule stays enabled.
        if (!ProductInfo.isAdaptationVersionCheckSupported() || StaticInfo.isDeveloperModeOn()) {
            return true;
        }
        /* compare against the current adaptation list,
           else against the frozen one */
        if (isObjectModelVersionMatch(ProductInfo.getAdaptationList(), StaticInfo.getBTSApplication().getAdaptationList())) {
            return true;
        } else if (isNotCommissioned()) {
            return isObjectModelVersionMatch(ProductInfo.getAdaptationList(), StaticInfo.getBTSApplication().getFrozenAdaptationList());
        } else {
        	// commissioned site: frozen adaptation is accepted only if the SCF MO version matches the current release
            final RAMLEntry btsEntry = ((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class)).getSCFEntry();
            // A missing SCF entry counts as a mismatch on a commissioned site.
            if (btsEntry != null && RAMLSpareUtils.isMOVersionMatchWithCurrentRelease(btsEntry)) {
                return isObjectModelVersionMatch(ProductInfo.getAdaptationList(), StaticInfo.getBTSApplication().getFrozenAdaptationList());
            }
            return false;
        }
    }

    /**
     * object model version check with CL and siteem.
     * 
     * @param clAdptList adaption list version from CL
     * @param siteemAdptList adaption list version from the recommended values.
     * @return true if both lists have the same size and the CL list contains all siteem adaptations.
     */
    private boolean isObjectModelVersionMatch(List<Adaptation> clAdptList, List<Adaptation> siteemAdptList) {
        // A null recommended list never matches, and differing sizes fail early. This assumes
        // clAdptList is non-null.
        if (siteemAdptList == null || clAdptList.size() != siteemAdptList.size()) {
            return false;
        }
        // The copies leave the callers' lists untouched.
        List<Adaptation> clAdptCopy = new ArrayList<Adaptation>(clAdptList);
        List<Adaptation> siteAdptCopy = new ArrayList<Adaptation>(siteemAdptList);
        /** comparison independent of element order. */
        return clAdptCopy.containsAll(siteAdptCopy);
    }

    /**
     * check the operational state of the site.
     * @return true if site is not commissioned otherwise false.
     */
    protected boolean isNotCommissioned() {
        // In file mode and prevalidation there is no live site, so the site is treated as not
        // commissioned.
        if (isOnlineState()) {
            BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            SiteModel siteModel = hwService.getSiteModel(SiteModel.class);
            // Only operational state 37 means not commissioned; any other value is treated as
            // commissioned.
            return (siteModel.getOperationalState() == 37) ? true : false;
        }
        return true;
    }

    /**
     * check whether the application is in online state or not.
     * @return true if current state is neither file mode nor prevalidation state otherwise false.
     */
    protected boolean isOnlineState() {
        PStateManager stateMananager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // The current state is read twice; both reads are expected to return the same state.
        return !((stateMananager.getCurrentState() instanceof FileModeState) || (stateMananager.getCurrentState() instanceof PrevalidationState));
    }
}
