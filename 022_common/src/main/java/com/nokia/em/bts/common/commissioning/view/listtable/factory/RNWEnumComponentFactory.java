package com.nokia.em.bts.common.commissioning.view.listtable.factory;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.PComboBox;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * RNWEnumComponentFactory.java This class is responsible to create the PCombobox for enumeration type. It will add
 * value present in RamlMetaParameter into combobox's item list. Items are right-aligned when all values are numeric.
 */
public class RNWEnumComponentFactory implements RNWListTableComponentFactory
{

    /**
     * Overrided methode to create PComboBox for RAMLEnum value type parameter.
     * 
     * @param metaP
     */
    @Override
    public JComponent createComponent(final RAMLMetaParameter metaP)
    {
        PComboBox combo = new PComboBox();
        combo.setName(metaP.getName() + "ComboBox");
        combo.setMandatoryEntry(metaP.isMandatory());
        combo.setEmptyItem("");
        combo.addItem("");
        combo.setEditable(false);
        combo.setPackPopupWidth(true);
        boolean allNumeric = true;
        // Every enum text is added in order after the empty item. One non-numeric text is enough
        // to keep the default alignment for the whole list.
        for (String text : ((RAMLEnum)metaP.getValueType()).getTexts())
        {
            if (!TextUtils.isNumeric(text))
            {
                allNumeric = false;
            }
            combo.addItem(text);
        }
        // Right alignment lines up all-numeric entries such as 5, 10 and 100 by their last digit.
        if (allNumeric)
        {
            ((JLabel)combo.getRenderer()).setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return combo;
    }

}
