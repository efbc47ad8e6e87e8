/*
 * Renders list rows with a state icon taken from the list model's per-row validation: an
 * unselected row with missing values or errors gets the warning icon, and every other row gets an
 * empty 16x16 icon. It also sets a bold font on rows that isSameTypeUnitDefined accepts, which in
 * this class is none.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ModelValidationResult;
import com.nokia.em.bts.common.commissioning.model.ValidatableListModel;
import com.nokia.em.bts.common.util.ui.StateIconListCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.icons.CommonIcons;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class CommissioningStateIconListCellRenderer extends StateIconListCellRenderer {


    protected ValidatableListModel myModel;
    /**
     * Bundle shared by every instance; it supplies the empty icon.
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(CommissioningStateIconListCellRenderer.class);

    private static final ImageIcon WARNING_ICON = CommonIcons.getWarningIcon();
    private static final ImageIcon EMPTY_ICON =
        theRB.getImageIcon("Empty16x16_Icon");

    /**
     * Creates a new instance of CommissioningStateIconListCellRenderer.
     *
     * @param model
     */
    public CommissioningStateIconListCellRenderer(final ValidatableListModel model) {
        super();
        // The model must be the same ValidatableListModel the list shows, because rows are
        // validated by index.
        myModel = model;
    }

    /**
     * @see com.nokia.em.bts.common.util.ui.StateIconListCellRenderer#generateIcon(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    @Override
    public Icon generateIcon(final JList list, final Object value, final int index, final boolean isSelected,
                             final boolean hasFocus) {
        // Validation runs on every render of a row.
        ModelValidationResult result = myModel.validate(index);
        Icon icon = null;
        // Selected rows always get the empty icon. For example, an unselected row with 0 missing
        // values and 2 errors shows the warning icon, but the same row shows the empty icon while
        // selected.
        if ((!isSelected) && (result.getMissingValueCount() > 0)) {
            icon = WARNING_ICON;
        } else if ((!isSelected) && (result.getErrorCount() > 0)) {
            icon = WARNING_ICON;
        } else {
            icon = EMPTY_ICON;
        }

        return icon;
    }

    /**
     * @see com.nokia.em.bts.common.util.ui.StateIconListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    @SuppressWarnings("unchecked")
    @Override
    public java.awt.Component getListCellRendererComponent(final JList list,
                                                           final Object value,
                                                           final int index,
                                                           final boolean isSelected,
                                                           final boolean hasFocus) {
        // Renderers are reused across rows, so the font is set to bold or plain every time rather
        // than only made bold.
        final Component comp =
            super.getListCellRendererComponent(list, value, index, isSelected,
                hasFocus);
        // set font bold if a unit of the same type is defined
        if (isSameTypeUnitDefined(index)) {
            comp.setFont(comp.getFont().deriveFont(Font.BOLD));
        } else {
            comp.setFont(comp.getFont().deriveFont(Font.PLAIN));
        }
        return comp;
    }

    /**
     * Whether the entry at the given index is shown in bold; subclasses override this.
     */
    protected boolean isSameTypeUnitDefined(final int index) {
        // The default of false renders every row in a plain font.
        return false;
    }

}
