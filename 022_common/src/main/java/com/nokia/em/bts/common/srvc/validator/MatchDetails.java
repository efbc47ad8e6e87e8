/*
 * Holds an expected and an actual string to compare. Construction rejects a null in either, so
 * neither getter ever returns null.
 */
package com.nokia.em.bts.common.srvc.validator;

public class MatchDetails {

    private String myActualValue;
    private String myExpectedValue;

    public MatchDetails(String expected, String actual) {
        if ((expected == null) || (actual == null)) {
            throw new IllegalArgumentException();
        }

        this.myActualValue = actual;
        this.myExpectedValue = expected;
    }

    public String getExpectedValue() {
        return myExpectedValue;
    }

    public String getActualValue() {
        return myActualValue;
    }
}
