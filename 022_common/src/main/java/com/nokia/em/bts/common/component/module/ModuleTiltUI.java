package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.TiltModel;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI delegate of the {@link ModuleTiltImpl} class.
 *
 * @see ModuleTiltImpl
 */
public class ModuleTiltUI extends ModuleUnitUI {
    /**
     * One shared delegate serves every tilt component; it keeps no per-component state, so
     * createUI ignores its argument.
     */
    private static final ModuleTiltUI THE_FAKE_UI = new ModuleTiltUI();

    /**
     * Creates the UI for the specified component.
     *
     * @param component Component for which to create the UI delegate.
     * @return Unit UI.
     */
    public static ComponentUI createUI(JComponent component) {
        return THE_FAKE_UI;
    }

    @Override
    protected void drawText() {
        ModuleTiltImpl tiltImpl = (ModuleTiltImpl) getObject();
        TiltModel model = tiltImpl.getHwModel();
        if (model == null) {
            return;
        }

        // A read-only group button that is showing the centred faulty-neighbour state gets no
        // number text, so it does not overlap the centred icon.
        if(!model.isEditable() && tiltImpl.isGroupButton() && needShowGroupButtonUI()){
            return;
        }

        super.drawText(tiltImpl, model);
    }

    @Override
    protected int getStateIconXPosition(Icon icon) {
        // In the group-button state the state icon is centred instead of being right-aligned.
        if(needShowGroupButtonUI()){
            return getCenterIconXPosition(icon);
        }
        return super.getStateIconXPosition(icon);
    }

    /**
     * True only when the unit is read-only, not selected, not alarmed itself, and some tilt on the
     * same antenna is faulty. This assumes getHwModel() is non-null; getStateIconXPosition calls
     * it without the null check that drawText makes.
     */
    private boolean needShowGroupButtonUI() {
        ModuleTiltImpl tiltImpl = (ModuleTiltImpl) getObject();
        TiltModel model = tiltImpl.getHwModel();

        return !model.isEditable() && !tiltImpl.isSelected()
                && tiltImpl.isAnyTiltOnSameAntFaulty() && !tiltImpl.isAlarmed();
    }
}
