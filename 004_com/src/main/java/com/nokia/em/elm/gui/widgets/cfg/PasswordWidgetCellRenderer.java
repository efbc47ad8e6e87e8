package com.nokia.em.elm.gui.widgets.cfg;

/**
 * Renders password cells with a fixed mask so the value never appears in the table.
 */
public class PasswordWidgetCellRenderer extends CfgDefaultLabelCellRenderer {

    /**
     * Masked text shown in table cells instead of the password value.
     */
    private static final String DISPLAY_VALUE = "*******";

    public PasswordWidgetCellRenderer(AbstractWidget w) {
        super(w);
    }

    @Override
    protected String getLabelText() {
        // The mask length is fixed and does not follow the real password length.
        return DISPLAY_VALUE;
    }

}
