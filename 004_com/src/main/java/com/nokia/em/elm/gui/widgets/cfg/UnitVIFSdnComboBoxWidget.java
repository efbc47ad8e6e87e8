/*
 * Combo box widget for a CfgUnitVIFSdn item. The base class reads the choice values, enabled flags
 * and labels through these getters, and each one takes its array straight from configItem cast
 * back to CfgUnitVIFSdn.
 */
package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CfgUnitVIFSdn;

public class UnitVIFSdnComboBoxWidget extends AbstractComboBoxWidget {

    private static final long serialVersionUID = 1L;

    public UnitVIFSdnComboBoxWidget(CfgUnitVIFSdn item, WidgetPreferenceMap preferences, BalloonManager balloonManager) {
        super(item, preferences, balloonManager);
    }

    @Override
    protected String[] getValues() {
        return ((CfgUnitVIFSdn)(this.configItem)).getChoiceValues();
    }

    @Override
    protected boolean[] getEnables() {
        return ((CfgUnitVIFSdn)(configItem)).getChoiceEnables();
    }
    
    @Override
    protected String[] getLabels() {
        return ((CfgUnitVIFSdn)(configItem)).getChoiceLabels();
    }
    
}
