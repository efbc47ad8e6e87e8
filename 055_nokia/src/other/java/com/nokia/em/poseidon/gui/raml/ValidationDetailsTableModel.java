package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Table model with one row per validation result; the columns shown are set by the titles given,
 * and the value columns are fixed by the index constants.
 */
public class ValidationDetailsTableModel extends AbstractTableModel
{
    /** Index of the type of validation result table cell. */
    protected static final int TYPE_COLUMN_INDEX = 0;
    /** Index of the managed object of validation result table cell. */
    protected static final int MANAGED_OBJECT_COLUMN_INDEX = 1;
    /** Index of the description column in table. */
    protected static final int DESC_COLUMN_INDEX = 2;
    /** HTML tag for line break. */
    private static final String HTML_LINE_BREAK = "<br>";
    /** Index of the parameter column in table. */
    protected static final int PARAMETER_COLUMN_INDEX = 3;
    /** Index of the detailed description column in table. */
    protected static final int DETAILED_DESC_COLUMN_INDEX = 4;
    /** Index of the relationship id column in table. */
    protected static final int RID_INDEX = 5;

    /** Collection of validation results to show in table. */
    private List<RAMLValidationResult> myValidationResults = new ArrayList<RAMLValidationResult>();
    /** Titles of table columns. */
    private String[] myColumnTitles;

    /**
     * Constructor. Initializes table model columns.
     * Table will have columns with given titles.
     *
     * @param aColumnTitles Titles of table columns in order of appearance
     *                      (this parameters size defines the column count
     *                      of the table).
     */
    public ValidationDetailsTableModel(final String[] aColumnTitles)
    {
        myColumnTitles = aColumnTitles;
    }

    /**
     * Sets the contents of table model as validation results.
     * Old model content will be replaced with the new set of results.
     *
     * @param aValidationResults Validation results to show in
     *                           this table model. Null only clears the old content.
     */
    public void setContents(final List<RAMLValidationResult> aValidationResults)
    {
        // The old rows are cleared before the null check, so passing null empties the list without
        // firing a change event.
        myValidationResults.clear();
        if (aValidationResults == null)
        {
            return;
        }
        myValidationResults.addAll(aValidationResults);
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Removes <br> tags from the given text.
     *
     *  @param aText Text to remove <br> tags.
     *
     *  @return Text aText without html <br> tags.
     */
    private String removeHtmlLineBreaks(String aText)
    {
        // The search is repeated on a lowercased copy after every replacement, so "<BR>" and
        // "<br>" are both found and the indices stay in step with the shrinking buffer.
        StringBuffer parsedText = new StringBuffer(aText);
        int searchFrom = 0;

        while ((searchFrom = parsedText.toString().toLowerCase().indexOf(HTML_LINE_BREAK)) >= 0)
        {
            // No extra space at the start of the text or after an existing space
            String replacement = (searchFrom == 0 || parsedText.charAt(searchFrom - 1) == ' '
                    ? ""
                    : " ");
            parsedText.replace(searchFrom, searchFrom + HTML_LINE_BREAK.length(), replacement);
        }

        return parsedText.toString();
    }

    @Override
    public String getColumnName(int aColumnIndex)
    {
        if (aColumnIndex >= 0 && aColumnIndex < myColumnTitles.length)
        {
            return myColumnTitles[aColumnIndex];
        }
        return "";
    }

    @Override
    public Class<?> getColumnClass(final int aColumnIndex)
    {
        return String.class;
    }

    @Override
    public boolean isCellEditable(final int aRowIndex, final int aColumnIndex)
    {
        // Only the detailed description is editable, so its text can be selected and copied; the
        // model has no setValueAt, so edits are not stored.
        if (DETAILED_DESC_COLUMN_INDEX == aColumnIndex)
        {
            return true;
        }
        return false;
    }

    @Override
    public int getColumnCount()
    {
        return myColumnTitles.length;
    }

    /**
     * Returns validation result located in the given row table.
     *
     * @param aRow Index of the validation result row.
     *
     * @return Validation result on the given row.
     */
    public RAMLValidationResult getResult(int aRow)
    {
        return myValidationResults.get(aRow);
    }

    @Override
    public int getRowCount()
    {
        return myValidationResults.size();
    }

    @Override
    public Object getValueAt(final int aRowIndex, final int aColumnIndex)
    {
        // Indices outside the rows or the given titles give an empty string instead of an
        // exception, which keeps rendering safe while the contents are being replaced.
        if (aRowIndex < 0 || aRowIndex >= myValidationResults.size() || aColumnIndex < 0 || aColumnIndex >= myColumnTitles.length)
        {
            return "";
        }

        RAMLValidationResult validationResult = myValidationResults.get(aRowIndex);
        switch (aColumnIndex)
        {
            case TYPE_COLUMN_INDEX:
                return validationResult.getState();
            case MANAGED_OBJECT_COLUMN_INDEX:
                return validationResult.getDistName();
            case DESC_COLUMN_INDEX:
                return removeHtmlLineBreaks(validationResult.getText());
            case PARAMETER_COLUMN_INDEX:
                return validationResult.getParameterName();
            case DETAILED_DESC_COLUMN_INDEX:
                return removeHtmlLineBreaks(validationResult.getDetails());
            case RID_INDEX:
                return validationResult.getRelationshipId();
            default:
                // Reached only if more titles are given than there are value columns.
                return "-";
        }

    }
}
