package com.nokia.em.elm.gui.widgets.cfg;

/**
 * Renders the label of the selected choice of an enumeration cell.
 */
public class ComboBoxWidgetCellRenderer extends CfgDefaultLabelCellRenderer {

    public ComboBoxWidgetCellRenderer(AbstractComboBoxWidget widget) {
        super(widget);
    }

    @Override
    protected String getLabelText() {
        // The cell shows the selected choice's label, not the stored value.
        return ((AbstractComboBoxWidget) widget).getSelectedLabel();
    }
}
