package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;

/**
 * Combo box whose choices are read from a CfgEnum item.
 */
public class EnumComboBoxWidget extends AbstractComboBoxWidget {

    private static final long serialVersionUID = 1L;

    public EnumComboBoxWidget(CfgEnum item, WidgetPreferenceMap preferences, BalloonManager balloonManager) {
        super(item, preferences, balloonManager);
    }

    @Override
    protected String[] getValues() {
        // Values, enables and labels are read from the item on every call, so later changes to its
        // choices are seen.
        return ((CfgEnum)(configItem)).getChoiceValues();
    }

    @Override
    protected boolean[] getEnables() {
        return ((CfgEnum)(configItem)).getChoiceEnables();
    }

    @Override
    protected String[] getLabels() {
        return ((CfgEnum)(configItem)).getChoiceLabels();
    }
}
