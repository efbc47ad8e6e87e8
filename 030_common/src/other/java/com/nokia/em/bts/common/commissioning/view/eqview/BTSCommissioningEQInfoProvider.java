/*
 * Supplies EQ info for commissioning components and caches the last info handed out. getEqInfo
 * returns the cached info when asked again for the same component id. One particular component id
 * gets a cabinet view built from the editable site model. Any other id gets null in the
 * configuring state or a shared do-nothing info elsewhere. Building a view first brings the
 * editable site model in line with the current block state, copies site data from the live site
 * model in a commissioning session, and points the EqCabinetView singleton at the new site.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.ComponentListener;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwSite;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.poseidon.services.state.State;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissioningView;
import com.nokia.em.sitemgr.services.commission.EqInfo;
import com.nokia.em.sitemgr.services.commission.EqInfoProvider;
import com.nokia.em.sitemgr.services.state.ConfiguringState;

import java.awt.Component;
import java.util.List;

/**
 * BTS implementation of EQ info provider.
 * 
 */
public class BTSCommissioningEQInfoProvider implements EqInfoProvider, Service {

    /**
     * Component id of the most recent getEqInfo call; checked together with currentEqInfo to
     * decide whether the cache can be reused.
     */
    private String lastEqName;

    /**
     * Last info returned by getEqInfo, read by updaters through getCurrentEqInfo; it is null after
     * the configuring-state fallback.
     */
    private EqViewInfo currentEqInfo;

    /**
     * Applied as setActive(!eqHidden) when a view is built and when a cached cabinet view is
     * returned.
     */
    private boolean eqHidden = false;

    // shared EQ info used outside the configuring state
    private static final EqViewInfo NULL_EQ_INFO;

    private static final String[] STRINGS;

    static {
        // Looked up by index: the entries are the keys passed to the hardware model service in
        // createEqInfo and the component id that triggers a build in getEqInfo.
        STRINGS = new String[] { decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("") };
        // One placeholder instance is shared by every caller outside the configuring state.
        NULL_EQ_INFO = new NullEqInfo();
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String text) {
        // Each character is XORed with one of five keys chosen by its index modulo 5. The result
        // is interned, so equal results share one String instance.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 66;
                break;
            case 1:
                key = 83;
                break;
            case 2:
                key = 48;
                break;
            case 3:
                key = 79;
                break;
            default:
                key = 29;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private EqViewInfo createEqInfo() {

        // Get hw model service
        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime
                .getInstance().getService(BTSHwModelService.class);

        // The block state decides whether the editable model must already exist or may be created
        // here.
        State currentState = ((BlockService) PoseidonRuntime.getInstance().getService(
                BlockService.class)).getCurrentState();

        // In a commissioning session outside the configuring state, destroy
        // the editable model if present.
        if (isCommissioningSession()
                && !(currentState instanceof ConfiguringState)
                && hwModelService.getEditableSiteModel(SiteModel.class,
                        STRINGS[4]) != null) {
            // Outside the configuring state the check below then finds the model missing and
            // creates it again.
            hwModelService.destroyEditableSiteModel(STRINGS[5]);
        }

        // In the configuring state no EQ info is created without the editable
        // model.
        if (currentState instanceof ConfiguringState
                && hwModelService.getEditableSiteModel(SiteModel.class,
                        STRINGS[1]) == null) {
            // getEqInfo caches this null as currentEqInfo.
            return null;
        }

        // In other states the editable model is created when missing.
        if (!(currentState instanceof ConfiguringState)
                && hwModelService.getEditableSiteModel(SiteModel.class,
                        STRINGS[3]) == null) {
            hwModelService.createEditableSiteModel(STRINGS[2]);
        }

        AbstractSiteModel unitModel = hwModelService.getEditableSiteModel(
                AbstractSiteModel.class, STRINGS[0]);

        if (isCommissioningSession()) {

            // Overwrites matching sites in the editable model with data from the live site model.
            syncSiteModels(unitModel,
                    hwModelService
                            .getSiteModel(AbstractSiteModel.class));

        }

        ModuleSite site = new ModuleSite(unitModel);
        // getInstance ignores its argument after the first call, so the setSite call below is what
        // moves the singleton onto the new site; EqCabinetView.setSite destroys the previous site
        // when it differs.
        EqViewInfo eqInfo = EqCabinetView.getInstance(site);

        eqInfo.setSite(site);
        // Drops states left from the previous site before the view is handed out.
        eqInfo.clearView();
        eqInfo.setActive(!eqHidden);

        return eqInfo;
    }

    /**
     * Copies the data of each site of the source model into the site with the
     * same id in the target model.
     * 
     * @param unitModel
     *            The target model
     * @param otherModel
     *            The source model
     */
    private void syncSiteModels(AbstractSiteModel unitModel,
            AbstractSiteModel otherModel) {
        // Transfer info from otherModel to unitModel
        for (HwSite hwSite : unitModel.getHardware().getHwSites()) {
            // The nested scan costs target sites times source sites. A target site with no
            // matching id keeps its own data, and with duplicate source ids the last match wins.
            for (HwSite site : otherModel.getHardware().getHwSites()) {
                if (hwSite.getId() == site.getId()) {
                    hwSite.setData(site.getData());
                    hwSite.copyFrom(site);
                }
            }
        }
    }

    /**
     * Takes effect only on the next getEqInfo call; the view handed out already is not touched
     * here.
     */
    public void hideEQ(boolean hide) {
        this.eqHidden = hide;
    }

    @Override
    public EqInfo getEqInfo(String componentId) {

        // last eq allready exists so setting the last one
        if (componentId.equals(lastEqName) && currentEqInfo != null) {
            // The placeholder ignores setActive, so only a cabinet view receives the hidden flag.
            if (currentEqInfo instanceof EqCabinetView) {
                ((EqCabinetView) currentEqInfo).setActive(!eqHidden);
            }
            return currentEqInfo;

            // component id is of demanded type
        } else if (componentId
                .equals(STRINGS[6])) {
            // Rebuilt on every switch to this id, and null when the configuring state has no
            // editable model.
            currentEqInfo = createEqInfo();
            this.lastEqName = componentId;

            return currentEqInfo;

            // otherwise
        } else {
            State currentState = ((BlockService) PoseidonRuntime.getInstance().getService(
                    BlockService.class)).getCurrentState();

            // the configuring state gets no EQ info
            if (currentState instanceof ConfiguringState) {

                currentEqInfo = null;
                // Clearing the flag means a view built later starts active again.
                eqHidden = false;
                // other states get the shared placeholder info
            } else {
                currentEqInfo = NULL_EQ_INFO;
            }

            this.lastEqName = componentId;

            return currentEqInfo;
        }
    }

    /**
     * Requires a prior getEqInfo that cached non-null info; otherwise clearView throws
     * NullPointerException.
     */
    public void setCurrentEqInfoEnabled(boolean enabled) {
        currentEqInfo.clearView();
        currentEqInfo.setDimmed(enabled);
    }

    /**
     * Commissioning EQ info does not control EQ view.
     * 
     * @see EqViewInfo
     */
    private static class NullEqInfo implements EqViewInfo {

        private static final String name = decode("");

        // Reverses the XOR encoding of the string constant.
        private static String decode(String text) {
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 23;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public Component getComponent() {
            // With no current factory there is no read-only view to return.
            if (FactoryMode.getInstance().getCurrentFactory() != null) {
                return (Component) FactoryMode.getInstance().getCurrentFactory()
                        .getServiceUtilities().getReadOnlyView().getView();
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public boolean isVisible() {
            return true;
        }

        /**
         * All the update methods below are empty, so updaters working against this info draw
         * nothing.
         */
        @Override
        public void clearView() {
        }

        @Override
        public void highlightObjects(int[] objectIds) {
        }

        @Override
        public void selectObjects(int[] objectIds) {
        }

        @Override
        public void markObjects(int[] objectIds) {
        }

        @Override
        public void unmarkObjects(int[] objectIds) {
        }

        @Override
        public void clearObjects(int[] objectIds) {
        }

        @Override
        public void markPositions(int... objectIds) {
        }

        @Override
        public void highlightObjectsOf(int siteId, int[] objectIds) {
        }

        @Override
        public void selectObjectsOf(int siteId, int[] objectIds) {
        }

        @Override
        public void markObjectsOf(int siteId, int[] objectIds) {
        }

        @Override
        public void unmarkObjectsOf(int siteId, int[] objectIds) {
        }

        @Override
        public void setActive(boolean active) {
        }

        @Override
        public void setSite(ComponentListener site) {
        }

        @Override
        public void setDimmed(boolean dimmed) {
        }

        @Override
        public void selectEqObject(int id) {
        }

        @Override
        public void resetView() {
        }
    }

    @Override
    public void start() {
        // Pairs with unregister in stop, so each start should be matched by a stop.
        PoseidonRuntime.getInstance().register(this);
    }

    public void stop() {
        PoseidonRuntime.getInstance().unregister(this);
    }

    @Override
    public EqViewInfo getCurrentEqInfo() {
        return currentEqInfo;
    }

    private boolean isCommissioningSession() {

        boolean isCommissioning = false;
        CommissionSessionFactory factory = (CommissionSessionFactory) PoseidonRuntime
                .getInstance().getService(CommissionSessionFactory.class);
        
        if (factory != null && factory.getCurrentSession() != null) {
            List<CommissioningView> commissionViewList = factory
                    .getCurrentSession().getViews();
            
            // A session counts as commissioning only when it has exactly one view of type
            // COMMISSIONING. A missing factory, session or view list gives false.
            if (commissionViewList != null
                    && commissionViewList.size() == 1
                    && CommissioningView.COMMISSIONING.equals(commissionViewList
                            .get(0).getType())) {
                isCommissioning = true;
            }
        }
        return isCommissioning;
    }
}
