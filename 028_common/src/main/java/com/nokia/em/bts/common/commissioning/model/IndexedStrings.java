package com.nokia.em.bts.common.commissioning.model;

/**
 * String container for 5 Strings; one can be indexed.
 */
public class IndexedStrings {
    private final static String EMPTY = "";
    public final static int FIRST_INDEX = 0;
    public final static int SECOND_INDEX = 1;
    public final static int THIRD_INDEX = 2;
    public final static int FOURTH_INDEX = 3;
    public final static int FIFTH_INDEX = 4;
    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;

    /** 
     * Creates default IndexedStrings object.
     * Default String for every field will be empty String.
     */
    public IndexedStrings() {
        this(EMPTY, EMPTY, EMPTY, EMPTY, EMPTY);
    }

    /** 
     * Creates IndexedStrings object with the given strings.
     * @param first
     * @param second
     * @param third
     * @param fourth
     * @param fifth
     */
    public IndexedStrings(final String first, final String second, final String third, final String fourth, final String fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
    
    /**
     * @return The first string.
     */
    public String getFirst() {
        return this.first == null? EMPTY: this.first;
    }

    /**
     * @return The second string.
     */
    public String getSecond() {
        return this.second == null? EMPTY: this.second;
    }

    /**
     * @return The third string.
     */
    public String getThird() {
        return this.third == null? EMPTY: this.third;
    }

    /**
     * @return The fourth string.
     */
    public String getFourth() {
        return this.fourth == null? EMPTY: this.fourth;
    }

    /**
     * @return The fifth string.
     */
    public String getFifth() {
        return this.fifth == null? EMPTY: this.fifth;
    }

    /**
     * Indexed method to check if the string value is blank.
     * @param index
     * @return Boolean indicating whether the string value at index is blank.
     */
    public boolean isBlankAt(int index) {
        switch (index) {
        case FIRST_INDEX:
            return getFirst().trim().length() == 0;

        case SECOND_INDEX:
            return getSecond().trim().length() == 0;

        case THIRD_INDEX:
            return getThird().trim().length() == 0;

        case FOURTH_INDEX:
            return getFourth().trim().length() == 0;

        case FIFTH_INDEX:
            return getFifth().trim().length() == 0;

        default:
            return false;
        }
    }
    
    /**
     * Checks if any of the fields contain any meaningful data.
     * @return Boolean indicating whether any field contains a non-blank string value.
     */
    public boolean hasContent() {
        if ((this.first != null && this.first.trim().length() > 0) ||
            (this.second != null && this.second.trim().length() > 0) ||
            (this.third != null && this.third.trim().length() > 0) ||
            (this.fourth != null && this.fourth.trim().length() > 0) ||
            (this.fifth != null && this.fifth.trim().length() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Indexed method to retrieve values in this IndexedStrings object.
     * 
     * @param index Index of the field to retrieve.
     * @return Object in index.
     */
    public Object getValue(int index) {
        Object value = null;
        switch (index) {
            case FIRST_INDEX:
                value = this.first;
                break;
               
            case SECOND_INDEX: 
                value = this.second;
                break;
                
            case THIRD_INDEX:
                value = this.third;
                break;
                
            case FOURTH_INDEX:
                value = this.fourth;
                break;
                
            case FIFTH_INDEX:
                value = this.fifth; 
                    
            default:
                break;
        }
        return value;
    }
    
    /**
     * Indexed method to set values in this IndexedStrings object.
     * @param index Index of the field to set.
     * @param value value to be set.
     */
    public void setValue(final int index, final Object value) {
        switch (index) {
            case FIRST_INDEX:
                this.first = (String)value;
                break;
                
            case SECOND_INDEX: 
                this.second = (String)value;
                break;
                
            case THIRD_INDEX:
                this.third = (String)value;
                break;
                
            case FOURTH_INDEX:
                this.fourth = (String)value;
                break;
                
            case FIFTH_INDEX:
                this.fifth = (String)value;
                    
            default:
                break;
        }
    }

    /**
     * Clones the object into completely new instance.
     */
    @Override
    protected Object clone() {
        return new IndexedStrings(this.first, this.second, this.third, this.fourth, this.fifth);
    }
}
