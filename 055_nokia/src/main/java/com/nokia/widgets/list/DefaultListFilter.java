package com.nokia.widgets.list;

import java.util.regex.Pattern;

/**
 * Default implementation of {@link ListFilter}. Includes the rows whose string value, with line separators
 * replaced by spaces, contains the filter text ignoring case. The behaviour of the filter can be made exact
 * by calling {@link #setIsExactMatch(boolean)}. 
 */
public class DefaultListFilter implements ListFilter
{
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Builds a character class holding the newline and the characters of the
     * platform line separator, so each of those single characters becomes a space.
     */
    private static Pattern NEWLINE_PATTERN = Pattern.compile("[\n"+LINE_SEPARATOR+"]");
    private String myText;
    private boolean myIsExactMatch = false;
    private String myLowerCaseText;
    
    /**
     * The text must not be null, because its lower-case form is computed here and every match
     * compares against it.
     */
    public DefaultListFilter(String text)
    {
        myText = text;
        myLowerCaseText = myText.toLowerCase();
    }

    public boolean isIsExactMatch()
    {
        return myIsExactMatch;
    }

    public void setIsExactMatch(boolean isExactMatch)
    {
        myIsExactMatch = isExactMatch;
    }
    
    public String getText()
    {
        return myText;
    }
    
    public void setText(String text)
    {
        myText = text;
        myLowerCaseText = myText.toLowerCase(); 
    }
    
    /**
     * Gets whether row at given index is included or not by using the filter
     * @param rowIndex Index of the row to be considered 
     */
    public boolean isIncluded(int rowIndex, FilteredListModel listModel)
    {
        String stringVal = listModel.getStringValueAt(rowIndex);
        if(stringVal != null)
        {
            stringVal = removeLineSeparators(stringVal);      
            // Both sides are compared in lower case, so matching ignores case. The contains branch
            // matches every row when the text is empty.
            return myIsExactMatch ? (stringVal.toLowerCase().equals(myLowerCaseText)) : (stringVal.toLowerCase().contains(myLowerCaseText)); 
        }
       
        // A row whose string value is null is always kept.
        return true;
    }
    
    private String removeLineSeparators(String text)
    {
        return (text == null) ? text : NEWLINE_PATTERN.matcher(text).replaceAll(" ");
    }

    /**
     * The filter is active whenever text is set, even when that text is empty.
     */
    public boolean isActive()
    {
        if(myText != null)
        {
            return true;
        }
        return false;
    }

}
