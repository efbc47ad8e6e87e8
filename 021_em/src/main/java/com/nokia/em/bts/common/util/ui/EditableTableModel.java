package com.nokia.em.bts.common.util.ui;

import com.nokia.em.poseidon.gui.common.edittable.PEditorListenerTableModel;

import javax.swing.table.AbstractTableModel;

/**
 * Abstract class defining table model that may become tied with table cell editors.
 */
public abstract class EditableTableModel extends AbstractTableModel implements
        PEditorListenerTableModel
{
    /**
     * Editing state description.
     */
    public enum EditingState
    {
        /**
         * Editor is active and not modified.
         */
        EDITING_NOT_MODIFIED,
        /**
         * Editor is active with valid modification.
         */
        EDITING_MODIFICATION_VALID,
        /**
         * Editor is active with invalid modification.
         */
        EDITING_MODIFICATION_INVALID,
        /**
         * Editing not active
         */
        NOT_EDITING;
    }

    /**
     * Editing state.
     */
    private EditingState myEditingState = EditingState.NOT_EDITING;

    /**
     * Determine whether new value was entered.
     * 
     * @param newValue
     *            value in the editor
     * @param row
     *            edited row
     * @param column
     *            edited column
     * @return true if new value was entered
     */
    public abstract boolean isValueModifield(Object newValue, int row, int column);

    /**
     * Determine whether new value in editor is valid.
     * 
     * @param newValue
     *            value in the editor
     * @param row
     *            edited row
     * @param column
     *            edited column
     * @return true if new value in editor is valid
     */
    public abstract boolean isValueValid(Object newValue, int row, int column);

    /**
     * Notify model about changes in editor.
     * 
     * @param hasChanges
     *            true if there is some new data in the editor
     */
    public abstract void fireEditorDataChanged(boolean hasChanges);

    /**
     * {@inheritDoc}
     */
    public boolean hasvalidDataInEditor()
    {
        // Every state except an invalid modification counts as valid, including not editing at
        // all.
        return !myEditingState.equals(EditingState.EDITING_MODIFICATION_INVALID);
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasChangesInEditor()
    {
        // Changes exist only while an editor is active and holds a modification, valid or not.
        return !myEditingState.equals(EditingState.EDITING_NOT_MODIFIED)
                && !myEditingState.equals(EditingState.NOT_EDITING);
    }

    /**
     * {@inheritDoc}
     */
    public void editorUpdated(Object newValue, int row, int column)
    {
        // The modified check comes first, so an unchanged value is never reported as invalid.
        if (isValueModifield(newValue, row, column))
        {
            if (isValueValid(newValue, row, column))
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

        // An invalid modification still counts as changed data for the listeners.
        fireEditorDataChanged(!myEditingState.equals(EditingState.EDITING_NOT_MODIFIED));
    }

    /**
     * {@inheritDoc}
     */
    public void editorStopped(Object newValue, int row, int column)
    {
        // Stopping always resets the state and reports no pending changes, whatever the last value
        // was.
        myEditingState = EditingState.NOT_EDITING;
        fireEditorDataChanged(false);
    }
}
