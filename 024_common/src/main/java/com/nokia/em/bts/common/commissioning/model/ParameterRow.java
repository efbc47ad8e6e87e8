/*
 * Holds a row of five string cells that can be read through named getters or by a column index
 * from 0 to 4 given by the FIRST to FIFTH constants. The getters and isBlank treat a null cell as
 * an empty string, while getValue returns the stored reference as is, so it can return null.
 * hasContent reports whether any cell holds a non-whitespace character, and clone copies the five
 * references into a new row.
 */
package com.nokia.em.bts.common.commissioning.model;

public class ParameterRow {
	private String first;
	private String second;
	private String third;
	private String fourth;
	private String fifth;
	
	public static final int FIRST = 0;
	public static final int SECOND = 1;
	public static final int THIRD = 2;
	public static final int FOURTH=3;
	public static final int FIFTH=4;
	
	/**
	 * Starts with all five cells set to empty strings rather than null.
	 */
	public ParameterRow () {
		this ("","","","","");
	}
	
	public ParameterRow (String first, String second, String third, String fourth ,String fifth) {
		this.first=first;
		this.second=second;
		this.third=third;
		this.fourth=fourth;
		this.fifth=fifth;
	}
	
	public String getFirst() {
		return first==null?"":first;
	}
	
	public String getSecond() {
		return second==null?"":second;
	}
	
	public String getThird() {
		return third==null?"":third;
	}
	
	public String getFourth() {
		return fourth==null?"":fourth;
	}
	
	public String getFifth() {
		return fifth==null?"":fifth;
	}
	
	/**
	 * The cell is trimmed first, so a cell of only spaces counts as blank; an index outside 0 to 4
	 * matches no case and returns false.
	 */
	public boolean isBlank (int index) {
		boolean blank = false;
		switch (index) {
    		case FIRST: 	blank = getFirst().trim().length()==0; break;
    		case SECOND: 	blank = getSecond().trim().length()==0; break;
    		case THIRD: 	blank = getThird().trim().length()==0; break;
    		case FOURTH: 	blank = getFourth().trim().length()==0; break;
    		case FIFTH: 	blank = getFifth().trim().length()==0; break;
		}
		return blank;
	}
	
	/**
	 * Reads the fields directly with null guards instead of using the getters, so null and
	 * whitespace-only cells both count as empty; for cells null, "  ", "", "x", null the result is
	 * true because of the fourth.
	 */
	public boolean hasContent () {
		 if ( 
				 ((first != null) && (first.trim().length() > 0)) || 
				 ((second != null) && (second.trim().length() > 0)) ||
				 ((third != null) && (third.trim().length() > 0)) ||
				 ((fourth != null) && (fourth.trim().length() > 0)) ||
				 ((fifth != null) && (fifth.trim().length() > 0))
		 ) {
			 return true;
		 } 
		 return false;
	}
	
	/**
	 * An index outside 0 to 4 leaves value null.
	 */
	public Object getValue (int index) {
		String value = null;
		switch (index) {
    		case FIRST: 	value =  first; break;
    		case SECOND: 	value =  second; break;
    		case THIRD: 	value =  third; break;
    		case FOURTH: 	value =  fourth; break;
    		case FIFTH: 	value =  fifth; break;
		}
		return value;
	}
	
	/**
	 * The String cast throws ClassCastException for a non-null value of any other type; an index
	 * outside 0 to 4 changes nothing.
	 */
	public void setValue (int index, Object value) {
		switch (index) {
    		case FIRST: 	this.first = (String)value;  break;
    		case SECOND: 	this.second = (String)value;  break;
    		case THIRD: 	this.third = (String)value;  break;
    		case FOURTH:	this.fourth = (String)value;  break;
    		case FIFTH:		this.fifth = (String)value;
		}
	}
	
	@Override
	protected Object clone() {
		return new ParameterRow(this.first, this.second, this.third, this.fourth, this.fifth);
	}
}
