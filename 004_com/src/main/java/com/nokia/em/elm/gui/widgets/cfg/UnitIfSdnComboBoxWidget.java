/*
 * Combo box widget for a CfgUnitIfSdn item. AbstractComboBoxWidget asks for the choice values, the
 * per-choice enabled flags and the display labels. Each getter casts the inherited configItem back
 * to CfgUnitIfSdn and returns the item's array as it is.
 */
package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CfgUnitIfSdn;

public class UnitIfSdnComboBoxWidget extends AbstractComboBoxWidget {

    private static final long serialVersionUID = 3764378229803336833L;
    
    public UnitIfSdnComboBoxWidget(CfgUnitIfSdn item, WidgetPreferenceMap preferences, BalloonManager balloonManager) {
        super(item, preferences, balloonManager);
    }


    @Override
    protected String[] getValues() {
        return ((CfgUnitIfSdn)(configItem)).getChoiceValues();
    }
    

    @Override
    protected boolean[] getEnables() {
        return ((CfgUnitIfSdn)(configItem)).getChoiceEnables();
    }
    
    @Override
    protected String[] getLabels() {
        return ((CfgUnitIfSdn)(configItem)).getChoiceLabels();
    }
    
    
    
}
