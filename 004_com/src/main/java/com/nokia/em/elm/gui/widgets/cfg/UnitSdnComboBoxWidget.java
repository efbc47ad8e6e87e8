/*
 * Combo box widget for a CfgUnitSdn item. Its three getters supply the base class with the item's
 * choice values, enabled flags and labels, each by casting configItem back to CfgUnitSdn and
 * returning that item's array.
 */
package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CfgUnitSdn;

public class UnitSdnComboBoxWidget extends AbstractComboBoxWidget {

    private static final long serialVersionUID = 1L;

    public UnitSdnComboBoxWidget(CfgUnitSdn item, WidgetPreferenceMap preferences, BalloonManager balloonManager) {
        super(item, preferences, balloonManager);
    }
    
    
    @Override
    protected String[] getValues() {
        return ((CfgUnitSdn)(configItem)).getChoiceValues();
    }
    

    @Override
    protected boolean[] getEnables() {
        return ((CfgUnitSdn)(configItem)).getChoiceEnables();
    }
    
    @Override
    protected String[] getLabels() {
        return ((CfgUnitSdn)(configItem)).getChoiceLabels();
    }

}
