/*
 * Holds a synchronization source's type and priority and orders sources by ascending priority
 * number.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

public class LTESyncInputSettingsData implements Comparable<LTESyncInputSettingsData>{
    // Synchronization source priority
    private int myPriority;
    private String myType;

    public int getPriority() {
        return myPriority;
    }

    public void setPriority(int priority) {
        myPriority = priority;
    }

    public String getType() {
        return myType;
    }

    public void setType(String type) {
        myType = type;
    }

    @Override
    public int compareTo(LTESyncInputSettingsData compareData) {
        // Negative when this priority is smaller; for example, 1 against 3 gives -2.
        return getPriority() - compareData.getPriority();
    }
}
