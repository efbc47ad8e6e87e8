package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * This is the data class containing the low and high bound of a RAE frequency band.
 */
public class RAEFrequencyData implements Comparable<RAEFrequencyData>
{

    /**
     * Both bounds default to 0 when the no-argument constructor is used, and the code never checks
     * that low is at most high.
     */
    private int myLow;
    private int myHigh;

    public RAEFrequencyData(){
    };

    public RAEFrequencyData(int low, int high) {
        this.myLow = low;
        this.myHigh = high;
    }

    public int getLow() {
        return myLow;
    }

    public void setLow(int low) {
        this.myLow = low;
    }

    public int getHigh() {
        return myHigh;
    }

    public void setHigh(int high) {
        this.myHigh = high;
    }

    @Override
    public String toString() {
        // Gives the raw bounds joined by a dash, for example 18050-18800.
        return String.valueOf(myLow) +"-"+ String.valueOf(myHigh);
    }
    /**
     * Provides a String value for displaying grouped frequency band info.
     * Divides myLow and myHigh by 10.
     */
    public String getDisplayValue() {
        // Integer division drops the last digit, so 18055 and 18800 are shown as 1805-1880, and
        // two different bands can display the same text.
        return String.valueOf(myLow / 10) +"-"+ String.valueOf(myHigh / 10);
    }

    /**
     * Uses the same fields as equals, so equal bands always produce equal hash codes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + myHigh;
        result = prime * result + myLow;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RAEFrequencyData other = (RAEFrequencyData) obj;
        if (myHigh != other.myHigh)
            return false;
        if (myLow != other.myLow)
            return false;
        return true;
    }
    
    /**
     * Compares this FrequencyData to other FrequencyData.
     * Returns 0 the this FrequencyData equals other.
     * Returns value less than 0 if this FrequencyData is less than other.
     * Returns value greater than 0 if this FrequencyData is greater than other.
     */
    @Override
    public int compareTo(RAEFrequencyData o) {
        // Orders by the low bound first, then by the high bound. Subtraction is correct only while
        // the difference fits in an int, which holds for ordinary non-negative band values.
        if(this.getLow() == o.getLow()){
            return this.getHigh() - o.getHigh();
        }
        else{
            return this.getLow() - o.getLow();
        }
    }
}
