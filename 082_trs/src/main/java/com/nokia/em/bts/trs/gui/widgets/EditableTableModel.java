package com.nokia.em.bts.trs.gui.widgets;

import com.nokia.em.poseidon.gui.common.edittable.PEditorListenerTableModel;

import javax.swing.table.AbstractTableModel;

public abstract class EditableTableModel extends AbstractTableModel implements PEditorListenerTableModel {

    /**
     * NOT_EDITING is the idle state; the three EDITING states are set by editorUpdated and cleared
     * by editorStopped.
     */
    public static enum EditingState {
        EDITING_NOT_MODIFIED,
        EDITING_MODIFICATION_VALID,
        EDITING_MODIFICATION_INVALID,
        NOT_EDITING;
    }
    
    private EditingState myEditingState = EditingState.NOT_EDITING;

    public abstract boolean isValueModifield(Object value, int row, int column);
    
    /**
     * Method implements the extra logic whether the specified cell contains a
     * value set by user which can be regarded as unmodified. The method can
     * be used by editors to make the editing control appearance different than
     * default. For example validation could consider empty value set by user as
     * valid if an empty string is regarded as an unmodified value.
     * 
     * @param value current value at specified location
     * @param row the row whose value is to be looked up
     * @param column the column whose value is to be looked up
     * @return true if specified value is valid, false otherwise.
     */
    public abstract boolean isValueValid(Object value, int row, int column);

    /**
     * Method called when data in editor changes. The method is called from
     * editorUpdated().
     * 
     * @param value current value at specified location
     * @param row the row whose value is to be looked up
     * @param column the column whose value is to be looked up
     * @param isModified true if specified data represents a modified value
     */
    public abstract void fireEditorDataChanged(Object value, int row, int column, boolean isModified);

    /**
     * Method can be used by another components to check if the specified
     * location is editor and the editor has valid modified data in it.
     */
    public boolean hasValidDataInEditor() {
        boolean retval;
        // Only a modified invalid value counts as bad, so an idle or unmodified editor reports
        // valid data.
        if (myEditingState.equals(EditingState.EDITING_MODIFICATION_INVALID)) {
            retval = false;
        } else {
            retval = true;
        }
        return retval;
    }
    
    /**
     * Method can be used by another components to check if the specified
     * location is editor and the editor has any changes which have not been
     * committed to the underlying data store.
     */
    public boolean hasChangesInEditor() {
        boolean retval;
        // Changes exist only in the two EDITING_MODIFICATION states.
        if (myEditingState.equals(EditingState.EDITING_NOT_MODIFIED) || myEditingState.equals(EditingState.NOT_EDITING)) {
            retval = false;
        } else {
            retval = true;
        }
        return retval;
    }
    
    /**
     * Method called from editor when new value(s) has been made there. The
     * method encapsulates the true logic related to data modifications
     * made in the editor. The method calls isValueModifield() to check
     * whether actual modification has been made or not, and isValueValid()
     * to check if modified data is valid or not. To utilize these methods
     * the implementation must call this method from the editor when user
     * has made new modifications or has canceled the modifications and modified
     * value is the original value which was shown to the user when he started
     * editing. The method will call fireEditorDataChanged() for the listeners
     * to be able to check the state of the data in editor.
     * 
     * @param value current value at specified location
     * @param row the row whose value is to be looked up
     * @param column the column whose value is to be looked up
     */
    @Override
    public void editorUpdated(Object value, int row, int column) {
        // Validity is checked only for modified values, so an unmodified value is never marked
        // invalid even if isValueValid would reject it.
        if (isValueModifield(value, row, column)) {
            if (isValueValid(value, row, column)) {
                myEditingState = EditingState.EDITING_MODIFICATION_VALID;    
            } else {
                myEditingState = EditingState.EDITING_MODIFICATION_INVALID;
            }
        } else {
            myEditingState = EditingState.EDITING_NOT_MODIFIED;
        }
        // The modified flag is true for both valid and invalid modifications.
        fireEditorDataChanged(value, row, column, (!myEditingState.equals(EditingState.EDITING_NOT_MODIFIED)));
    }
    
    /**
     * Method called from editor when editor stops editing. This function must
     * set the editor state to NOT_EDITING  and call the fireEditorDataChanged()
     * to let the listeners know about the state change. This method should
     * be called from editorStopped() of the editor when user ends the
     * editing in progress. After editing has stopped the
     * hasChangesInEditor() call will return false.
     * 
     * @param value current value at specified location
     * @param row the row whose value is to be looked up
     * @param column the column whose value is to be looked up
     */
    @Override
    public void editorStopped(Object value, int row, int column) {
        // Resetting before firing lets listeners see hasChangesInEditor() return false during the
        // notification.
        myEditingState = EditingState.NOT_EDITING;
        fireEditorDataChanged(value, row, column, false);
    }
}
