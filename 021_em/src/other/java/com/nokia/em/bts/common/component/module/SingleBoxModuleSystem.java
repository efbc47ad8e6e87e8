/*
 * Models a single-box system module that may own a radio sub-module and a TRS sub-module, both
 * built through the cabinet's factory from the system's hardware model. initRFSubModule and
 * initTRSSubModule add, remove or rebuild each one to match the model, then call layoutChildren,
 * which puts the radio at the top right and the TRS below it. The size and HW-selector methods
 * stack the TRS rectangle and the radio height so the selector fills the rest of the normal
 * height. Alarm handling also filters by the first cabinet radio's unit id.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.alarm.AlarmEntry;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Class SingleBoxModuleSystem.
 */
public class SingleBoxModuleSystem extends ModuleSystem {
    /** Radio sub module.*/
    private ModuleRadio myRadioSubModule = null;

    public SingleBoxModuleSystem() {
    }

    /**
     * Each call installs a fresh UI object, because this UI's createUI builds a new instance every
     * time.
     */
    public void updateUI() {
        setUI(SingleBoxModuleSystemUI.createUI(this));
    }

    /**
     * The base size comes from the class. It widens by 17 scaled pixels when the cabinet's
     * hwselection property is TRUE and grows by the radio's preferred height; a 100x60 base with a
     * 30 px radio gives 100x90.
     */
    public final Dimension getNormalSize() {
        final Dimension result = new Dimension(SizeUtils.getNormalSize(this.getClass()));

        if (getCabinet() != null
                && Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection"))) {
            result.width += ScaleUtils.scale(17);
        }
        if (getRadioSubModule() != null) {
            result.height += getRadioSubModule().getPreferredSize().height;
        }
        return result;
    }

    /**
     * The border is built with whatever radio sub-module exists at call time.
     */
    public void setBorder() {
        setBorder(new EqSingleBoxSystemBorder(getRadioSubModule()));
    }

    /**
     * Brings the TRS sub-module in line with the model in four cases: model without sub-module
     * adds one, sub-module without model destroys it, neither does nothing, and both destroys and
     * rebuilds it on every call.
     */
    public void initTRSSubModule() {
        // Modeless components never get sub-modules.
        if (isModeless()) {
            return;
        }
        final TRSModel trsModel = getHwModel().getTRSModel();
        if (myTRSSubModule == null && trsModel != null) {
            // addTRS
            final ModuleFactory f = getCabinet().getFactory();
            getCabinet();
            myTRSSubModule = (ModuleSystemSubTRS)f.getInstance(trsModel);
            add(myTRSSubModule);
            // Layout runs before revalidate so the new child already has its position when the
            // container is validated.
            layoutChildren();
            revalidate();
        } else if (myTRSSubModule != null && trsModel == null) {
            // removeTrs
            myTRSSubModule.destroy();
            myTRSSubModule = null;
            // The field is cleared after destroy, so a later call with a model takes the
            // add branch.
            revalidate();
        } else if (myTRSSubModule == null && trsModel == null) {
            // addTRS --> but withiout model
            return;
        } else {
            // replaceTRS
            if (myTRSSubModule != null) {
                // The old instance is destroyed before its replacement is created from the current
                // TRS model.
                myTRSSubModule.destroy();
            }
            final ModuleFactory f = getCabinet().getFactory();
            myTRSSubModule = (ModuleSystemSubTRS)f.getInstance(trsModel);
            add(myTRSSubModule);
            layoutChildren();
            revalidate();
        }
    }

    /**
     * Follows the same four cases as the TRS method, but each new radio also receives the cabinet,
     * its own XML and the radio model through setValues.
     */
    public void initRFSubModule() {
        if (isModeless()) {
            return;
        }
        RFModel hwModel = getHwModel().getRadioModel();
        if (myRadioSubModule == null && hwModel != null) {
            // addRadio
            final ModuleFactory f = getCabinet().getFactory();
            getCabinet();
            RFModel rfModel = getHwModel().getRadioModel();
            myRadioSubModule = (ModuleRadio)f.getInstance(hwModel);
            // The cabinet and model are passed to the new radio, as in the replace branch below.
            myRadioSubModule.setValues(getCabinet(), myRadioSubModule.getXML(), rfModel);
            add(myRadioSubModule);
            layoutChildren();
            revalidate();
        } else if (myRadioSubModule != null && hwModel == null) {
            // removeRadio
            myRadioSubModule.destroy();
            myRadioSubModule = null;
            // The field is cleared after destroy, so a later call with a model takes the add
            // branch.
            revalidate();
        } else if (myRadioSubModule == null && hwModel == null) {
            // addRadio --> but withiout model
            return;
        } else {
            // replaceRadio
            if (myRadioSubModule != null) {
                myRadioSubModule.destroy();
            }
            final ModuleFactory f = getCabinet().getFactory();
            myRadioSubModule = (ModuleRadio)f.getInstance(hwModel);
            myRadioSubModule.setValues(getCabinet(), myRadioSubModule.getXML(), hwModel);
            add(myRadioSubModule);
            layoutChildren();
            revalidate();
        }
    }

    public ModuleRadio getRadioSubModule() {
        return myRadioSubModule;
    }

    /**
     * The radio is pinned to the right edge at y = 0, but only when it has a model; scale() runs
     * first so getWidth reflects the scaled size.
     */
    public void layoutChildren() {
        if (myRadioSubModule != null) {
            myRadioSubModule.scale();
            if (myRadioSubModule.getHwModel() != null) {
                myRadioSubModule.setLocation(getWidth() - myRadioSubModule.getWidth(), 0);
            }
        }
        // With a radio present, the TRS is placed one pixel into the radio's bottom edge when an
        // external TRS unit is connected. With width 200, a TRS 80 px wide and a radio 40 px tall,
        // it goes to (120, 39).
        if (myTRSSubModule != null && myRadioSubModule != null) {
            myTRSSubModule.scale();
            if (getHwModel() != null) {
                if (myTRSSubModule.getHwModel() != null && myTRSSubModule.getHwModel().isExternalTRSUnitConnected()) {
                    myTRSSubModule.setLocation(getWidth() - myTRSSubModule.getWidth(), myRadioSubModule.getHeight()-1);
                } else {
                    // Otherwise it is moved to (-1000, -1000), outside the visible area.
                    myTRSSubModule.setLocation(-1000, -1000);
                }
            } else {
                // Without a system model the TRS sits at a fixed y of 50.
                myTRSSubModule.setLocation(getWidth() - myTRSSubModule.getWidth(), 50);
            }
        } else if (myTRSSubModule != null) {
            // Without a radio the TRS takes the top-right corner.
            myTRSSubModule.setLocation(getWidth() - myTRSSubModule.getWidth(), 0);
        }
    }

    /**
     * The TRS slot uses the single-box radio's normal size, scaled and located at the origin.
     */
    public Rectangle getTRSRect() {
        Rectangle result = new Rectangle(SizeUtils.getNormalSize(SingleBoxModuleRadio.class));
        result.height = ScaleUtils.scale(result.height);
        result.width = ScaleUtils.scale(result.width);
        return result;
    }

    protected boolean doIsAlarmRelated(final GUIMessage msg) {
        try {
            final AlarmEntry alarm = AlarmUtils.get(msg);
            // Because && binds tighter than ||, the message counts as unrelated when the first
            // radio has no model, or when it is not a TRS alarm and its unit id equals that
            // radio's id.
            if (((ModuleRadio)getCabinet().getRadios().get(0)).getHwModel() == null
                    || !AlarmUtils.isTRSAlarm(msg)
                    && ((ModuleRadio)getCabinet().getRadios().get(0)).getHwModel().getId() == alarm.getUnitId()) {
                return false;
            }
            return super.doIsAlarmRelated(msg);
        } catch (Exception e) {
            // Any exception while reading the alarm, radios or models makes the message count as
            // unrelated.
            return false;
        }
    }

    /**
     * For single-box units the selector starts below the stacked TRS slot and radio, overlapping
     * them by one pixel; a 30 px slot and a 40 px radio give 69.
     */
    public int getHWSelectorYLocation() {
        int height = 0;
        if (getHwModel() != null && getHwModel().isSingleBoxUnit()) {
            height = ScaleUtils.scale(getNormalSize().height);
            if (getRadioSubModule() != null) {
                height = (getTRSRect().height + getRadioSubModule().getHeight()) - 1;
            } else {
                height = getTRSRect().height -1;
            }
            return height;
        }
        return super.getHWSelectorYLocation();
    }

    public int getHWSelectorHeight() {
        int height = 0;
        if (getHwModel() != null && getHwModel().isSingleBoxUnit()) {
            height = ScaleUtils.scale(getNormalSize().height);
            if (getRadioSubModule() != null) {
                // This is the scaled normal height minus the same stack plus one, so location plus
                // height equals the scaled normal height; for 120 that is 51, and 69 + 51 = 120.
                height = height - (getTRSRect().height + getRadioSubModule().getHeight()) + 1;
            } else {
                height = height - getTRSRect().height + 1;
            }
            return height;
        }
        return super.getHWSelectorHeight();
    }

    /**
     * The TRS selector starts right under the radio, or at the top when there is no radio.
     */
    public int getTRSSelectorYLocation() {
        if (getRadioSubModule() != null) {
            return getRadioSubModule().getHeight();
        }
        return 0;
    }

    /** {@inheritDoc} */
    @Override public boolean equals(final Object obj) {
        return super.equals(obj);
    }

    /** {@inheritDoc} */
    @Override public int hashCode() {
        return super.hashCode();
    }

}
