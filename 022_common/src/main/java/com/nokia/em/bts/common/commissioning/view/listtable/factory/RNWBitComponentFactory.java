/*
 * Creates a non-editable combo box offering the strings "true" and "false" for a bit parameter,
 * named after the parameter plus "ComboBox" and marked mandatory when the parameter is.
 */
package com.nokia.em.bts.common.commissioning.view.listtable.factory;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.widgets.PComboBox;

import javax.swing.JComponent;

public class RNWBitComponentFactory implements RNWListTableComponentFactory
{
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    @Override
    public JComponent createComponent(RAMLMetaParameter metaP)
    {
        PComboBox combo = new PComboBox();
        combo.setName(metaP.getName() + "ComboBox");
        combo.setMandatoryEntry(metaP.isMandatory());
        combo.setPackPopupWidth(true);
        // The items are String constants rather than Boolean objects, so a selection reads back as
        // text.
        combo.addItem(TRUE);
        combo.addItem(FALSE);
        combo.setEditable(false);
        return combo;
    }
}
