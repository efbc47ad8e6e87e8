package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * <code>TableModel</code> for validation results.
 *
 */
public class ValidationDetailsTableModel extends AbstractTableModel
{
	/** Index of the Type column */
	protected static final int TYPE_COLUMN_INDEX  = 0;

	/** Index of the Managed Object column */
	protected static final int MANAGED_OBJECT_COLUMN_INDEX = 1;

	/** Index of the Desc column */
	protected static final int DESC_COLUMN_INDEX  = 2;

	/**HTML New Line String*/
	private static final String HTML_LINE_BREAK = "<br>";

	/** Index of the Parameter column */
	protected static final int  PARAMETER_COLUMN_INDEX   = 3;

	/** Index of the Detailed Desc column */
	protected static final int DETAILED_DESC_COLUMN_INDEX = 4;

	/** The validation results. */
	private List<RAMLValidationResult> myValidationResults = new ArrayList<RAMLValidationResult>();

	/**  The names for the columns. */
	private String[]                   myColumnTitles;

	/**
	 * Constructor
	 */
	public ValidationDetailsTableModel(String[] columnTitles)
	{
	    // The number of titles decides the column count and must match the index constants below.
	    myColumnTitles = columnTitles;
	}

	/**
	 * Sets the contents for the model.
	 * @param validationResults validation results to set into the model.
	 */
	public void setContents(List<RAMLValidationResult> validationResults)
	{
	    // The old results are always cleared, but for null input no change event is fired, so the
	    // table may keep showing stale rows until something else repaints it.
	    myValidationResults.clear();
	    if (null == validationResults)
	    {
	        return;
	    }

	    myValidationResults.addAll(validationResults);
	    // A TableModelEvent built with only the source means the whole table changed, including
	    // its structure.
	    fireTableChanged(new TableModelEvent(this));

	}

	/**
	* Replaces HTML line breaks in the given text with spaces.
	* @param text Result details to check
	* @return Normalized details text
	*/
	private String removeHtmlLineBreaks(String text)
	{
	    // Creates a {@link StringBuffer} to be used within the method.
	    StringBuffer stringBuffer = new StringBuffer(text);

	    // Tries to find <code>&lt;br&gt;</code> string in the details text.
	    int index = 0;
	    // The search is case-insensitive, so "<BR>" is found too. The loop rescans from the start
	    // after every replacement, and ends because each pass removes one match.
	    while ((index = stringBuffer.toString().toLowerCase().indexOf(HTML_LINE_BREAK)) >= 0)
	    {
	        // Checks the previous character before HTML string location that, if the character is a space character or not.
	        String replacementString = index == 0 || stringBuffer.charAt(index - 1) == ' ' ? "" : " ";

	        stringBuffer.replace(index, index + HTML_LINE_BREAK.length(), replacementString);
	    }

	    return stringBuffer.toString();
	}

    /*
     * (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int index)
    {
        // Titles outside the range come back as an empty name and do not raise an exception.
        return (index < 0 || index >= myColumnTitles.length) ? "" : myColumnTitles[index];
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
	public Class<?> getColumnClass( int c )
	{
		return String.class;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.AbtractTableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
	    return myColumnTitles.length;
	}

    /**
     * Gets the result at index <code>index</code>.
     * @param index result index
     * @return validation result at index <code>index</code>.
     */
    public RAMLValidationResult getResult(int index)
    {
    	// This takes a model index, not a view row; callers using a sorted view must map the row
    	// first.
    	return myValidationResults.get(index);
    }

    /*
	 * (non-Javadoc)
	 * @see javax.swing.table.AbtractTableModel#getRowCount()
	 */
	public int getRowCount()
	{
		return myValidationResults.size();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.AbtractTableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column)
	{
		// Out-of-range cells return an empty string and never throw.
		if (row < 0 || row >= myValidationResults.size() ||
		    column < 0 || column >= myColumnTitles.length)
		{
			return "";
		}

		RAMLValidationResult result = myValidationResults.get(row);

		switch( column )
		{
		    case TYPE_COLUMN_INDEX:
		        // The state object itself is returned even though the column class is String.
		        return result.getState();
		    case MANAGED_OBJECT_COLUMN_INDEX:
		        return result.getDistName();
		    case DESC_COLUMN_INDEX:
		  		// Descriptions and details are shown on one line with HTML breaks replaced by
		  		// spaces; the text must not be null here.
		  		return removeHtmlLineBreaks(result.getText());
		    case PARAMETER_COLUMN_INDEX:
		        return result.getParameterName();
		    case DETAILED_DESC_COLUMN_INDEX:
		  		return removeHtmlLineBreaks(result.getDetails());
		}
		return "-";
	}
}
