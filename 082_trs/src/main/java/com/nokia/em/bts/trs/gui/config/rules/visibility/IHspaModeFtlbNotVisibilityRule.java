/*
 * Hides the action when iHSPA is in use and the first hardware unit has actual type 18 or 21; in
 * every other case the action is shown. The rule listens to both the DCN and hardware groups, and
 * each change reruns doCheck. afterStateCheck combines the two private checks and passes the
 * result to notifyChange, which inverts it.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractGuiStateListener;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;

public class IHspaModeFtlbNotVisibilityRule extends AbstractGuiStateListener
        implements ModelChangeListener {

    public IHspaModeFtlbNotVisibilityRule() {
        EmMainControl emMain =
                PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        if (emMain != null) {
            emMain.getModelRoot().getModelGroup(DcnModelGroup.class).addChangeListener(this);
            emMain.getModelRoot().getModelGroup(HwModelGroup.class).addChangeListener(this);
        }
    }

    @Override
    public void modelChanged(ModelChangeEvent event) {
        doCheck();
    }

    @Override
    protected void afterStateCheck(EmMainControl emMain, ModelRoot modelRoot) {
        // The && short-circuits, so the unit list is read only when iHSPA is in use.
        notifyChange(isIHspaUsed(modelRoot) && isFtlbUnit(modelRoot));
    }

    protected void notifyChange(boolean modeIHspa) {
        // The parameter is true only for the combination iHSPA plus unit type 18 or 21, so
        // negating it hides the action for just that case.
        setVisible(!modeIHspa);
    }

    private boolean isIHspaUsed(ModelRoot modelRoot) {
        return modelRoot.getModelGroup(DcnModelGroup.class).isIHspaUsed();
    }

    private boolean isFtlbUnit(ModelRoot modelRoot) {
        boolean result = false;
        HwModelGroup hwModelGroup = modelRoot.getModelGroup(HwModelGroup.class);
        if (hwModelGroup != null) {
            List<Unit> units = hwModelGroup.getUnits();
            // Only the first unit is examined. An empty list or an absent hardware group yields
            // false, which leaves the action visible.
            Unit unit = units.isEmpty() ? null : units.get(0);
            result = unit != null &&
                    (unit.getActualType() == 18 ||
                     unit.getActualType() == 21);
        }
        return result;
    }
}
