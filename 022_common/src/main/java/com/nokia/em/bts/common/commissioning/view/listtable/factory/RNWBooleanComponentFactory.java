/*
 * Creates a non-editable combo box for a boolean parameter, holding a blank entry followed by
 * Boolean.TRUE and Boolean.FALSE, named after the parameter and marked mandatory when it is.
 */
package com.nokia.em.bts.common.commissioning.view.listtable.factory;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.widgets.PComboBox;

import javax.swing.JComponent;

public class RNWBooleanComponentFactory implements RNWListTableComponentFactory
{
    @Override
    public JComponent createComponent(RAMLMetaParameter metaP)
    {
        PComboBox combo = new PComboBox();
        combo.setName(metaP.getName() + "ComboBox");
        combo.setMandatoryEntry(metaP.isMandatory());
        // The empty string is registered as the empty item and also added first, so a blank choice
        // appears at the top.
        combo.setEmptyItem("");
        combo.addItem("");
        combo.setPackPopupWidth(true);
        combo.addItem(Boolean.TRUE);
        combo.addItem(Boolean.FALSE);
        combo.setEditable(false);
        return combo;
    }
}
