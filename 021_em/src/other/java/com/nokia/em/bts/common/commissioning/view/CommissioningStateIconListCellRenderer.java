package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ModelValidationResult;
import com.nokia.em.bts.common.commissioning.model.ValidatableListModel;
import com.nokia.em.bts.common.util.ui.StateIconListCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * An icon list cell renderer that adds an error icon in front of an item in the list if there are errors associated to the element. The errors are
 * queried from the model and find out if an error icon needs to be added or not.
 *
 */
public class CommissioningStateIconListCellRenderer extends StateIconListCellRenderer
{
    private ValidatableListModel myModel;

    private static final ResourceBundle theRB = I18n.getI18n().getBundle(CommissioningStateIconListCellRenderer.class);

    private static final ImageIcon WARNING_ICON = theRB.getImageIcon("WarningLabel_Icon");
    private static final ImageIcon MANDATORY_ICON = theRB.getImageIcon("MandatoryInformation_Icon");
    private static final ImageIcon EMPTY_ICON = theRB.getImageIcon("Empty16x16_Icon");


    /**
     * Creates a new CommissioningStateIconListCellRenderer instance.
     *
     * @param aModel model to ask the errors for the elements
     */
    public CommissioningStateIconListCellRenderer(ValidatableListModel aModel)
    {
        super();
        myModel = aModel;
    }

    public Icon generateIcon(JList aList, Object aValue, int aIndex, boolean aIsSelected, boolean aCellHasFocus)
    {
        // The list index is passed directly to the model, so model rows must match list rows.
        ModelValidationResult modelState = myModel.validate(aIndex);
        ImageIcon errorIcon = null;
        // Errors take precedence over missing values; selected rows always get the empty icon, so
        // the row highlight carries no warning.
        if (!aIsSelected && modelState.getErrorCount() > 0)
        {
            errorIcon = WARNING_ICON;
        }
        else if (!aIsSelected && modelState.getMissingValueCount() > 0)
        {
            errorIcon = MANDATORY_ICON;
        }
        else
        {
            // The empty icon keeps the text aligned with rows that show a warning.
            errorIcon = EMPTY_ICON;
        }

        return errorIcon;
    }

}
