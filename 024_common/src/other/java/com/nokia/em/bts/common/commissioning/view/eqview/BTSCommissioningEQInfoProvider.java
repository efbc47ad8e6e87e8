/*
 * Decides which equipment view the commissioning UI shows for a requested name, and keeps it as
 * the current view that every EQViewUpdater fetches through the runtime service registry.
 * getEqInfo reuses the current view when the name is unchanged, builds the singleton cabinet view
 * through createEQView for the name in names[0], and otherwise falls back to a do-nothing view or,
 * in factory mode, to null. createEQView prepares the editable site model and, in a commissioning
 * session, copies unit data into it from the read-only model. start() and stop() register and
 * unregister the provider, and hideEQ sets the flag that drives the cabinet view's active state.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.ApplicationState;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.services.commission.CommissionItem;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.EQInfo;
import com.nokia.em.sitemgr.services.commission.EQInfoProvider;
import com.nokia.em.sitemgr.services.state.FactoryState;

import java.awt.Component;
import java.util.List;

/**
 * This class provides the correct EQView according to the commissioning page.
 */
public class BTSCommissioningEQInfoProvider implements EQInfoProvider, Service {

    /**
     * Filled once by the static initializer below; names[0] selects the cabinet view in getEqInfo,
     * and the other entries are passed as site-model names in createEQView.
     */
    private static final String[] names;

    /**
     * Current view handed to updaters; it is null before the first getEqInfo call and after a
     * factory-mode or aborted lookup.
     */
    private EQView eqView = null;

    /**
     * Name of the last request that set eqView; getEqInfo compares against it to skip rebuilding.
     */
    private String eqNameInView;

    /**
     * Shared placeholder returned outside factory mode when the requested name does not ask for
     * the cabinet view.
     */
    private static final EQView nullEQView = new NullEQView();

    /**
     * View used when there is nothing to display; in factory mode it shows the factory's view.
     */
    private static class NullEQView implements EQView {

        private static final String name;

        static {
            String s;
            s = ""; //$NON-NLS-1$
            char chars[] = s.toCharArray();
            for (int i = 0; i < chars.length; i++)
                chars[i] = (char) (chars[i] ^ "?\007\007(X".charAt(i % "?\007\007(X".length())); //$NON-NLS-1$
            s = new String(chars).intern();
            name = s;
        }

        public String getName() {
            return name;
        }

        @Override
        public void selectModules(int[] moduleIndexes) {
        }

        @Override
        public void deselectModules(int[] moduleIndexes) {
        }

        @Override
        public void selectSubModules(int[] submoduleIndexes) {
        }

        @Override
        public void deselectSubModules(int[] submoduleIndexes) {
        }

        @Override
        public void selectPorts(int[] portIndexes) {
        }

        @Override
        public void deselectPorts(int... portIndexes) {
        }

        @Override
        public void selectItems(int itemType, int[] itemIndex) {
        }

        @Override
        public void deselectItems(int itemType, int[] itemIndex) {
        }

        @Override
        public void selectChildren(int itemType, int[] itemIndex) {
        }

        @Override
        public void deselectChildren(int itemType, int[] itemIndex) {
        }

        @Override
        public void setActive(boolean isActive) {
        }

        public boolean isActive() {
            // Returns true regardless of setActive, which ignores its argument.
            return true;
        }

        @Override
        public void refreshView() {
        }

        @Override
        public void setSite(ModuleSite site) {
        }

        @Override
        public Component getComponent() {
            // In factory mode, show the factory's view
            if (FactoryMode.getInstance().getCurrentFactory() != null) {
                // The factory's view provider supplies the component; outside factory mode there
                // is nothing to show, so null is returned.
                return (Component) FactoryMode.getInstance().getCurrentFactory().getController().getViewProvider().getView();
            } else {
                return null;
            }
        }

        @Override
        public void setSelectedObject(int actObject) {

        }

        @Override
        public void resetSelection() {
        }

        @Override
        public void setFocus(boolean hasFocus) {
        }
    }

    /**
     * Set by hideEQ and applied as setActive(!hidden) when a cabinet view is created or reused;
     * reset to false on the factory-mode and abort paths of getEqInfo.
     */
    private boolean hidden = false;

    static {
        // Each entry is converted character by character with a repeating key and interned, so
        // names has exactly as many entries as encoded.
        String[] encoded = { "", "", "", "", "", "", "" }; //$NON-NLS-1$
        names = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char chars[] = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
                chars[i] = (char) (chars[i] ^ "\071C\011X2".charAt(i % "\071C\011X2".length())); //$NON-NLS-1$
            names[n] = new String(chars).intern();
        }
    }

    public void hideEQ(boolean toHide) {
        hidden = toHide;
    }

    /**
     * If the EQ view to display is same as the current one, does not refresh it (quicker). Otherwise a new cabinet view is created when one is requested, else the
     * placeholder view (or nothing in factory mode) is used.
     */
    public EQInfo getEqInfo(String name) {
        // Read once. With abort set, any call that misses the reuse check returns null: a newly
        // created cabinet view is not recorded, and the fallback below clears eqView in both
        // modes.
        boolean abort = EQViewUpdater.abortRequested;

        /* Use the current view if the name of EQ view is the same */
        if (name.equals(eqNameInView) && eqView != null) {
            // Only the cabinet view takes the hidden flag; the placeholder's setActive does
            // nothing.
            if (eqView instanceof CabinetEQView) {
                ((CabinetEQView) eqView).setActive(!hidden);
            }

            return eqView;
        }

        // If createEQView returns null (factory mode with no editable site model), null is
        // returned and remembered under this name, and the next call with the same name retries
        // creation.
        if (name.equals(names[0])) {

            /* Creates a new EQ view */
            eqView = createEQView();

            if (!abort) {
                eqNameInView = name;
                return eqView;
            }
        }

        // Fallback for all other names: the current application state decides between the
        // placeholder and no view.
        StateService stateService = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
        ApplicationState activeSession = stateService.getCurrentState();

        boolean isFactoryMode = activeSession instanceof FactoryState;

        if (!isFactoryMode) {
            /* Nothing to display */
            eqView = nullEQView;

            if (abort) {
                hidden = false;
                eqView = null;
            }
        } else {
            // In factory mode the provider keeps no view and clears hidden.
            hidden = false;
            eqView = null;
        }

        // The name is recorded even when eqView is null; the reuse check above still rejects it
        // because it also needs a non-null view.
        eqNameInView = name;
        return eqView;
    }

    /**
     * Requires a current view; eqView is null before any getEqInfo call and after one that
     * returned null.
     */
    public void setCurrentEQViewEnabled(boolean isEnabled) {
        eqView.refreshView();
        eqView.setFocus(isEnabled);
    }

    public EQView getCurrentEQview() {
        return eqView;
    }

    /**
     * Binds the editable site model to the singleton CabinetEQView and returns it; returns null
     * only in factory mode when no editable model exists.
     */
    private EQView createEQView() {

        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

        StateService stateService = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
        ApplicationState activeSession = stateService.getCurrentState();

        // In a single-item commissioning session outside factory mode, an existing editable model
        // is destroyed, so the next step recreates it and the view starts from fresh data.
        if (isCommissionSession(service) && !(activeSession instanceof FactoryState)) {
            if (service.getEditableSiteModel(SiteModel.class, names[4]) != null) {
                service.destroyEditableSiteModel(names[1]);
            }
        }

        // In factory mode the editable model must already exist
        if (activeSession instanceof FactoryState) {
            // Factory mode never creates the editable model here; without one there is nothing to
            // draw.
            if (service.getEditableSiteModel(SiteModel.class, names[2]) == null) {
                return null;
            }
        }

        // If not in factory mode, create the editable model when it is missing
        if (!(activeSession instanceof FactoryState)) {
            if (service.getEditableSiteModel(SiteModel.class, names[5]) == null) {
                service.createEditableSiteModel(names[3]);
            }
        }

        SiteModel siteModel = service.getEditableSiteModel(SiteModel.class, names[6]);
        // Only a commissioning session copies unit data from the read-only model into the editable
        // one.
        if (isCommissionSession(service)) {
            SiteModel readOnlySiteModel = service.getSiteModel(SiteModel.class);
            syncSiteModels(siteModel, readOnlySiteModel);
        }

        ModuleSite site = new ModuleSite(siteModel);
        // getInstance uses site only on first creation; setSite then switches the existing
        // singleton to the new site, disposing the previous cabinet.
        EQView cabInst = CabinetEQView.getInstance(site);
        cabInst.setSite(site);
        cabInst.refreshView();
        // setSite marks the view active, so the hidden flag has to be applied after it.
        cabInst.setActive(!hidden);
        return cabInst;

    }

    /**
     * For every unit of from, scans all units of to and copies attributes and state from any unit
     * with the same id. The caller passes the editable model as from and the read-only one as to,
     * so data flows from the read-only model into the editable one. Every pair is compared: 10 and
     * 10 units give 100 checks.
     */
    private void syncSiteModels(SiteModel from, SiteModel to) {
        boolean abort = EQViewUpdater.abortRequested;

        for (HwUnit2 fromUnit : from.getHardware().getUnits()) {
            for (HwUnit2 toUnit : to.getHardware().getUnits()) {
                if (fromUnit.getUnitId() == toUnit.getUnitId()) {
                    fromUnit.setAttributes(toUnit.getAttributes());
                    fromUnit.copyFrom(toUnit);
                }
                // With abort set, only the first unit of each model is compared before the method
                // returns.
                if (abort) {
                    break;
                }
            }
            if (abort) {
                return;
            }
        }

    }

    /**
     * Registering makes the provider reachable to EQViewUpdater.getEQView through the runtime's
     * getService lookup.
     */
    public void start() {
        PoseidonRuntime.getInstance().registerService(this);
    }

    /**
     * True only when the session's item list holds exactly one item of type COMMISSIONING; a
     * missing factory service, no current session, a null list or several items all give false.
     */
    private boolean isCommissionSession(BTSHwModelService service) {
        CommissionSessionFactory factory = (CommissionSessionFactory) PoseidonRuntime.getInstance().getService(CommissionSessionFactory.class);
        if (factory != null && factory.getCurrentSession() != null) {
            List<CommissionItem> operations = factory.getCurrentSession().getItems();
            if (operations != null && operations.size() == 1 && CommissionItem.COMMISSIONING.equals(operations.get(0).getType())) {
                return true;
            }
        }
        return false;
    }

    public void stop() {
        PoseidonRuntime.getInstance().unregisterService(this);
    }

}
