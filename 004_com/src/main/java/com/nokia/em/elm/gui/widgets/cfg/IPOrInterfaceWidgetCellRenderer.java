package com.nokia.em.elm.gui.widgets.cfg;

/**
 * Renders the next hop cell: the interface name when the value stands for an interface, else
 * the address.
 */
public class IPOrInterfaceWidgetCellRenderer extends CfgDefaultLabelCellRenderer {

    public IPOrInterfaceWidgetCellRenderer(IPOrInterfaceWidget widget) {
        super(widget);
    }

    @Override
    protected String getLabelText() {
        // Shows the text form, not the stored string, so an interface appears by its name.
        return widget.getCfgItem().getValueAsText();
    }
}
