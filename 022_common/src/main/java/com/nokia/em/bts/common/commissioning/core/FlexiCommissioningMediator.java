package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.commissioning.controller.BTSSettingsController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.FlexiCommissioningModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.view.BTSSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.CabinetHighlightedEqView;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionStep;
import com.nokia.em.sitemgr.services.commission.NavigableItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * The commissioning mediator of the managers' BTS, which FlexiBTSCommissionable builds for each
 * commissioning session: its model is FlexiCommissioningModel, its wizard step the BTS settings
 * page, and its additional setting the RET settings with the tilt report.
 */
public class FlexiCommissioningMediator extends BTSCommissioningMediator {

    /**
     * Root class of the SCF of the managers' Flexi BTS before the version's metadata names another
     * one (SiteInfoData.getBTSSCName).
     */
    private static final String ORIGINAL_ROOT_CLASS = "BTSSCW";

    @Override
    public CommissioningModel buildCommissioningModel(BTSCommissionableElement target, CommissionSession session) {
        // Every call gives a new model bound to the given element and session.
        return new FlexiCommissioningModel(target, session);
    }

    @Override
    public String getOriginalRootClass() {
        return ORIGINAL_ROOT_CLASS;
    }

    /**
     * One detailed step with the BTS settings page, over the model's BTS settings and passive units.
     */
    @Override
    public void createBTSCommissioningPages() {
        myLogger.debug("Create commissioning pages called");
        CommissionStep group = new CommissionStep(myRB.getString("BTSCommWizardGroupName_Text"),
                CommissionStep.StepType.DETAILED);
        // The model must hold "BTS_SETTINGS" and "PASSIVE_UNITS". The latter must be a
        // PassiveUnitsModel, or the cast below throws ClassCastException.
        PageModel model = getCommissioningModel().get("BTS_SETTINGS");
        // The same page model feeds the controller, its highlighted cabinet view and the page
        // view.
        BTSSettingsController btsPage = new BTSSettingsController(myRB.getString("BTSSettingsTitle_Text"), model,
                (PassiveUnitsModel) getCommissioningModel().get("PASSIVE_UNITS"), new CabinetHighlightedEqView(model),
                this);
        // The view is set only after the controller is built, because the view takes the
        // controller.
        btsPage.setView(new BTSSettingsView(btsPage, model));
        group.addPage(btsPage);
        addGroup(group);
    }

    /**
     * The RET report (AdditionalSettings.getRETNode), when one could be made.
     */
    @Override
    protected List<PAbstractNode> getTiltReports() {
        List<PAbstractNode> reports = new ArrayList<PAbstractNode>();
        // With no RET report the list stays empty.
        PTitleNode retNode = getRETNode();
        if (retNode != null) {
            reports.add(retNode);
        }
        return reports;
    }

    /**
     * The RET settings while a RET is usable: named after the RET report, opened with the RET
     * dialog action, showing the tilt reports; none otherwise.
     */
    @Override
    protected NavigableItem getRetSetting() {
        // No usable RET means no RET setting at all, not an empty item.
        if (!isRetUsable()) {
            return null;
        }
        // The reports are fetched once, so the item's name and children do not follow later RET
        // changes.
        final List<PAbstractNode> reports = getTiltReports();
        return new NavigableItem() {
            public String getName() {
                // With no RET report there is no name.
                return reports.isEmpty() ? null : reports.get(0).getTitle();
            }

            public Action getAction() {
                // The action is looked up from the registry on each call.
                return ActionRegistryAccess.getBTSAction(AntennaRetDialogAction.class);
            }

            public List<PAbstractNode> getChildren() {
                return reports;
            }
        };
    }
}
