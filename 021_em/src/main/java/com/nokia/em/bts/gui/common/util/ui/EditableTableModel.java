/*
 * Tracks whether a table cell editor holds unchanged, valid-changed or invalid-changed data, and
 * reports each change through fireEditorDataChanged. Subclasses decide what counts as modified and
 * what counts as valid. editorUpdated turns their answers into the state, editorStopped resets it,
 * and the two query methods read it.
 */
package com.nokia.em.bts.gui.common.util.ui;

import com.nokia.em.poseidon.gui.common.edittable.PEditorListenerTableModel;

import javax.swing.table.AbstractTableModel;

public abstract class EditableTableModel extends AbstractTableModel implements PEditorListenerTableModel
{
    public static enum EditingState
    {
        EDITING_NOT_MODIFIED,
        EDITING_MODIFICATION_VALID,
        EDITING_MODIFICATION_INVALID,
        NOT_EDITING
    }
    
    private EditingState myEditingState = EditingState.NOT_EDITING;

    public abstract boolean isValueModifield(Object theValue, int row, int col);

    public abstract boolean isValueValid(Object theValue, int row, int col);

    public abstract void fireEditorDataChanged(boolean theValidData);
    
    /**
     * True in every state except an invalid modification, so it is also true when no editing is
     * happening.
     */
    public boolean hasvalidDataInEditor()
    {
        return !myEditingState.equals(EditingState.EDITING_MODIFICATION_INVALID);
    }

    /**
     * Only the two modification states count as changes; both unmodified editing and not editing
     * report false.
     */
    public boolean hasChangesInEditor()
    {
        return !myEditingState.equals(EditingState.EDITING_NOT_MODIFIED) && !myEditingState.equals(EditingState.NOT_EDITING);
    }

    public void editorUpdated(Object theValue, int row, int col)
    {

        if (isValueModifield(theValue, row, col))
        {
            if (isValueValid(theValue, row, col))
            {
                myEditingState = EditingState.EDITING_MODIFICATION_VALID;
            }
            else
            {
                myEditingState = EditingState.EDITING_MODIFICATION_INVALID;
            }
        }
        else
        {
            myEditingState = EditingState.EDITING_NOT_MODIFIED;
        }

        // Passes true for both valid and invalid modifications, so a listener must read validity
        // back through hasvalidDataInEditor.
        fireEditorDataChanged(!myEditingState.equals(EditingState.EDITING_NOT_MODIFIED));

    }

    public void editorStopped(Object value, int row, int col)
    {
        myEditingState = EditingState.NOT_EDITING;
        fireEditorDataChanged(false);
    }

}
