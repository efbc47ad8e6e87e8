/*
 * Pairs a target SDN with its commissioning mode. toString returns the SDN, which is the key used
 * when storing commissioning status.
 */
package com.nokia.em.elm.gui.commissioning;

public class CommissioningTarget{
    protected String sdn = "";
    protected CommConstants.Mode mode = CommConstants.Mode.UNKNOWN;

    public CommissioningTarget(String name, CommConstants.Mode mode){
        this.sdn = name;
        this.mode = mode;
    }
    @Override
    public String toString(){
        return sdn;
    }
    public CommConstants.Mode getMode() {
        return mode;
    }
}
