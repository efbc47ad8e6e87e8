package com.nokia.em.poseidon.gui.raml.edit;

class NodeCellRenderer extends NodeUtils.AbstractLogicalNode {
    final NodeUtils nodeUtils;
    
    NodeCellRenderer(final NodeUtils treeOwner, final NodeUtils nodeUtils, final RamlEditor editor) {
        treeOwner.super(editor);
        this.nodeUtils = nodeUtils;
    }
    
    @Override
    public String convertValueToText(final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        if (value != null) {
            return ((EditNode)value).getLabel();
        }
        return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
    }
}
