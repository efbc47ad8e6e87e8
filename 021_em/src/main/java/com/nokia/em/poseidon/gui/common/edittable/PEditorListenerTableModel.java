package com.nokia.em.poseidon.gui.common.edittable;

/**
 * Model that PEditTable tells about the text of a cell while it is being edited
 * (through EditorListenerFactory), not only when editing stops.
 */
public interface PEditorListenerTableModel extends PEditTableModel
{
    /**
     * Called while the cell is edited; editorStopped is called when editing stops.
     */
    public void editorUpdated(Object value, int row, int col);

    public void editorStopped(Object value, int row, int col);
}
