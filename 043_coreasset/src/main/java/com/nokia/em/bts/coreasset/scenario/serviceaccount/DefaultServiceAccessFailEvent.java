/*
 * Carries a failure state code and error text to ServiceAccessCallBack.onFail; the one-argument
 * constructor leaves the text empty.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

public class DefaultServiceAccessFailEvent implements ServiceAccessFailEvent {

    private int myState;

    private String myErrorText = "";

    public DefaultServiceAccessFailEvent(int state) {
        this(state,"");
    }
    
    public DefaultServiceAccessFailEvent(int state, String errorText) {
        myState = state;
        myErrorText = errorText;
    }
    
    @Override
    public int getState() {
        return myState;
    }

    @Override
    public String getErrorText() {
        return myErrorText;
    }

}
