/*
 * Wizard page that hosts the synchronization properties view as its content. It relays model setup
 * and the edited copy to that view, acting only when the view is a SynchronizationView. It also
 * holds a check for an empty timing-source list: it looks for interfaces that could serve as a
 * timing source and shows a validation balloon when none qualify. The balloon's text differs when
 * a timing-over-packet unit is fitted.
 */
package com.nokia.em.arieltrs.gui.commissioning.sync;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.ModelHelper;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class SynchronizationPageView extends CommissioningWizardPageView {

    private ViewBase myView;

    public SynchronizationPageView(SynchronizationPageControl aParentController, ViewBase aView) {
        super(aParentController);
        myView = aView;
        // buildUI runs only after the field is set, because buildContentArea returns the hosted
        // view.
        buildUI();
    }

    @Override
    public void setEditingEnabled(boolean aEnabled) {
    }

    @Override
    public void updateGuiState() {
    }

    /**
     * The hosted view is cleared first, which resets its original reference and changes flag and
     * hides any balloon, before the new models are bound. Views of other types are left untouched.
     */
    public void setUsedModel(Synchronization aOriginalSync, Synchronization aSync, HwModelGroup aHwModelGroup,
                             DcnModelGroup aDcnModelGroup) {
        if (myView instanceof SynchronizationView) {
            myView.clear();
            ((SynchronizationView) myView).setUsedModel(aOriginalSync, aSync, aHwModelGroup,
                    aDcnModelGroup);
        }
    }

    @SuppressWarnings("unused")
    public void checkSyncConfiguration(HwModelGroup aHwModelGroup, Synchronization aSync) {
        List<TimingSource> syncs = aSync.getTimingSources();
        if (syncs.isEmpty()) {
            if (!hasConfigurableIntefaces(aHwModelGroup)) {
                showValidationBalloon(myResourceBundle.getString("SyncGui.NoInterfacesInUseHeading_Text"),
                        myResourceBundle.getString(hasTopUnit(aHwModelGroup)?"SyncGui.NoInterfacesOrTopInUse_Text"
                                                                            :"SyncGui.NoInterfacesInUse_Text"));
            }
        }
    }

    /**
     * With a ToP unit fitted, any in-use interface qualifies. Without one, only in-use PDH or SDH
     * interfaces do. If nothing qualifies but a ToP unit exists, the result is whether the DCN
     * timing-over-packet object is in use, and false when there is none. Example: a single in-use
     * interface that is neither PDH nor SDH gives false without a ToP unit and true with one.
     */
    private boolean hasConfigurableIntefaces(HwModelGroup aHwModelGroup) {
        boolean hasTopUnit = hasTopUnit(aHwModelGroup);
        for (Interface i : (List<Interface>) (List) aHwModelGroup.getInterfaces()) {
            if (i.isInUse()) {
                if (hasTopUnit) {
                    return true;
                }
                else if (i instanceof PdhInterface || i instanceof SdhInterface) {
                    return true;
                }
            }
        }
        if (hasTopUnit) {
            DcnModelGroupImpl dcnMG =
                (DcnModelGroupImpl)aHwModelGroup.getModelRoot().getModelGroup(DcnModelGroup.class);
            TimingOverPacket top = dcnMG.getTimingOverPacket();
            if (top != null) {
                return top.isInUse();
            }
        }
        return false;
    }

    /**
     * Returns true at the first unit whose actual type ModelHelper treats as a ToP type; an empty
     * unit list gives false. This looks at fitted units, while the view's check of the same name
     * asks the model root whether ToP is supported.
     */
    private boolean hasTopUnit(HwModelGroup aHwModelGroup) {
        List<Unit> units = (List<Unit>) (List) aHwModelGroup.getUnits();
        for (Unit unit : units) {
            if (ModelHelper.isTopUnit(unit.getActualType())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected JPanel buildContentArea() {
        return myView;
    }

    /**
     * Null when the hosted view is not a SynchronizationView. SynchronizationPageControl treats
     * null as nothing to add.
     */
    protected Synchronization getModifiedSyncModel() {
        if (myView instanceof SynchronizationView) {
            return ((SynchronizationView) myView).getModifiedSyncModel();
        } else {
            return null;
        }
    }

    @Override
    protected List<Component> getFocusableComponents() {
        return new ArrayList<Component>(0);
    }
}
