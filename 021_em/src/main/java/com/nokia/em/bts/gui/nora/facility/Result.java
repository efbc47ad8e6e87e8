package com.nokia.em.bts.gui.nora.facility;

/**
 *	  
 * <em><b>Scope</b></em>
 * <br>Holds the result of an operation
 *<br>
 */
public class Result {
	
	/**
	 * integer of the result status
	 */
	private int intStatus = 1;
	
	/**
	 * formatter class for Result
	 */
	private Formatter formatter;
    /**
     * Title of the message 
     */
     private String strTitle = "";
     /**
     * If error occured, store here its name
     */
     private String strHeader = "";
     /**
     * Text of the message
     */
     private String strText = "";
      /**
     * Constant to express success
     */
	
	final public static int I_RESULT_OK = 1;
    /**
     * Constant to express notification
     */
	
	final public static int I_RESULT_NOTIFY = 2;
    /**
     * Constant to express error
     */
    
    final public static int I_RESULT_ERROR = 3;

    public Result(int _intStatus) {
    	intStatus = _intStatus;	
    	formatter = new Formatter();
    }

    /**
     * These values are stored unformatted; only the setters run the text through the line-wrapping
     * formatter.
     */
    public Result (String _strTitle, String _strHeader, String _strText, int _intStatus) {
    	strTitle = _strTitle;
    	strHeader = _strHeader;
    	strText = _strText;	
    	intStatus = _intStatus;
    	formatter = new Formatter();
    }
    
    public String getTitle() {
        return strTitle;
    }

    public String getHeader() {
    	return strHeader;
    }

    public String getText() {
    	return strText;
    }

    public int getStatus() {
        return intStatus;
    }

    /**
     * Set value to strTitle member
     * @param _strTitle
     */
    public void setTitle (String _strTitle) {
    	// The formatter uses the line length in effect at the time of the call, so
    	// setFormatterLineLength only affects text set afterwards.
    	strTitle = formatter.format(_strTitle);
    }

    /**
     * Set value to strHeader member
     * @param _strHeader
     */
    public void setHeader (String _strHeader) {
    	strHeader = formatter.format(_strHeader);
    }
    
    /**
     * Set value to strText member
     * @param _strText
     */
    public void setText (String _strText) {
    	strText = formatter.format(_strText);
    }
     
    /**
     * 
     * @param _intStatus
     * @throws IllegalArgumentException when status is out of scope
     */
    public void setStatus (int _intStatus) throws IllegalArgumentException{
    	// Only 1 to 3, from I_RESULT_OK to I_RESULT_ERROR, are accepted. The constructors do not
    	// make this check.
    	if (_intStatus < I_RESULT_OK || _intStatus > I_RESULT_ERROR) 
    		throw new IllegalArgumentException("Status out of scope: " + _intStatus);
    	intStatus = _intStatus;
    }
    
    /**
     * Sets the line length for the text fields of this class.
     * 
     * @param lineLength The line length to use.
     */
    public void setFormatterLineLength( int lineLength ) {
    	formatter.changeLineLength(lineLength);
    }
    
    /**
     * Check if result brings OK staut
     * @return boolean result
     */
    public boolean isOk() {
    	return intStatus == I_RESULT_OK ? true : false;
    }
    
    /** 
     * Sets members into a default values.
     */
    public void clear () {
    	// The formatter line length is not reset here.
    	strHeader = "";
        strText = "";
        strTitle = "";
        intStatus = I_RESULT_OK;
    }
    
    /**
     * Return output in a order 
     */
    public String toString () {
    	// The field order is status, header, title, text, which differs from the constructor
    	// order.
    	return "" + intStatus + "  " + strHeader + "  " +  strTitle + "  " + strText;
    }
    
    
    
    /**
     * Formatter for line length.
     */
    private class Formatter
    {
    	/** Line length */
    	private int lineLength = 80;
    	
    	/**
         * @param str String which must be formatted
         * @return newBuf.toString() the string in a new format 
         */
        private String format (String str) {
        	String newString = str;
        	int k = 0;
        	StringBuffer newBuf = new StringBuffer(newString.length() + 10);
        		
            for (int i = 0; i < newString.length(); i++) {
            	newBuf.append(newString.charAt(i));
            	k++;
            	if (newString.charAt(i) == '\n'){
            		k = 0;
            	}
            	// After lineLength characters without a newline, a break is inserted after the
            	// last space in the whole buffer. Example: with a length of 5, "ab cdefg" becomes
            	// "ab \ncdefg". With no space at all, lastIndexOf gives -1 and the break goes at
            	// the very start.
            	if (k == lineLength) {
            		k = 0;
            		// Skips the break when the line ends exactly at the end of the string, so no
            		// newline is added at the end.
            		if ((i+1) < newString.length())  // checks read after end of string
            			newBuf.insert(newBuf.lastIndexOf(" ") + 1, "\n");
            	}
            } 
            return newBuf.toString();
        }
        
        
        /**
         * Sets the line length for the text fields of this class.
         * 
         * @param lineLength The line length to use.
         */
        private void changeLineLength( int lineLength ) {
        	this.lineLength = lineLength;
        }
    }
}
