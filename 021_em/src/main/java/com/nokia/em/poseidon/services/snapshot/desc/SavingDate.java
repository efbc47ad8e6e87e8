package com.nokia.em.poseidon.services.snapshot.desc;

/**
 * This class represents a Saving Date leaf from the Description xml
 * 
 */
public class SavingDate {

    /**
     * String containing Saving Date
     */
    private String mySavingDate;

    /**
     * No-argument constructor leaves the date null; setSavingDate can fill it later.
     */
    public SavingDate() {

    }

    public SavingDate(String aSavingDateArg) {
        // The date is kept as an unparsed string.
        mySavingDate = aSavingDateArg;
    }

    /**
     * Returns Saving date
     *
     * @return Saving date
     */
    public String getSavingDate() {
        return mySavingDate;
    }

    public void setSavingDate(String date) {
        this.mySavingDate = date;
    }
}
