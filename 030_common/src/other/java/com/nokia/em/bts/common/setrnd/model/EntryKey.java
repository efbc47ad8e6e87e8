/*
 * Tracks the four key fields of a table entry next to a saved copy of each, so callers set values,
 * ask isModified whether any field differs from its saved copy, and call commit to make the
 * current values the new baseline. Both constructors also read or change static state shared with
 * SlotAddress.toggled and ScfUpdateState.updateCount.
 */
package com.nokia.em.bts.common.setrnd.model;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

/**
 * Data holder for key fields of set rnd table entry.
 * This class is also responsible to manage the modified state of the entry..
 */

public class EntryKey
{
    /**
     * Current key values; the no-arg constructor starts all four as empty strings.
     */
    private String first;
    private String second;
    private String third;
    private String fourth;

    /**
     * Baseline values that isModified compares against; only commit and the setSaved setters
     * change them.
     */
    private String savedFirst;
    private String savedSecond;
    private String savedThird;
    private String savedFourth;

    public EntryKey() {

        boolean tempToggled = SlotAddress.toggled;

        first = "";
        second = "";
        third = "";
        fourth = "";

        savedFirst = "";
        savedSecond = "";
        savedFourth = "";
        savedThird = "";

        if (ScfUpdateState.updateCount != 0) {
            SlotAddress.toggled = !tempToggled;
        }

    }

    /**
     * fourth and every saved field start empty, so a key built with a non-empty first, second or
     * third reports isModified true until commit runs; a null argument makes isModified throw
     * NullPointerException.
     */
    public EntryKey(String first, String second, String third) {

        boolean tempToggled;

        tempToggled = SlotAddress.toggled;

        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = "";

        this.savedFirst = "";
        this.savedSecond = "";
        this.savedFourth = "";
        this.savedThird = "";

        if(tempToggled)
            ScfUpdateState.updateCount++;

    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public String getFourth() { return fourth; }

    public void setSavedFirst(String first) {
        this.savedFirst = first;
    }

    public void setSavedSecond(String second) {
        this.savedSecond = second;
    }

    public void setSavedThird(String third) {
        this.savedThird = third;
    }

    public void setSavedFourth(String fourth) {
        this.savedFourth = fourth;
    }

    /**
     * Compares each current value with its saved one by equals; e.g. after commit with first "A",
     * setFirst("B") makes this true and setFirst("A") makes it false again.
     */
    public boolean isModified() {
        boolean isModified = false;

        isModified = !first.equals(savedFirst)
                     || !second.equals(savedSecond)
                     || !third.equals(savedThird)
                     || !fourth.equals(savedFourth);

        return isModified;
    }

    public void commit() {
        savedFirst = first;
        savedSecond = second;
        savedThird = third;
        savedFourth = fourth;
    }

    /**
     * Returns true only when StringUtils.isEmpty reports all four current fields empty; the saved
     * fields play no part.
     */
    public boolean isValid() {

        return StringUtils.isEmpty(first) && StringUtils.isEmpty(second) && StringUtils.isEmpty(third) && StringUtils.isEmpty(fourth) ;
    }
}
