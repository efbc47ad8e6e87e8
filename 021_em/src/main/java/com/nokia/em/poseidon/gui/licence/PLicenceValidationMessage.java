/*
 * Pairs a headline with a message text; the open dialog shows them as a balloon's headline and
 * body when licence validation fails.
 */
package com.nokia.em.poseidon.gui.licence;

public class PLicenceValidationMessage {

    protected String myHeadLine;
    protected String myMessage;

    public PLicenceValidationMessage(String theHeadLine, String theMessage){
        myHeadLine = theHeadLine;
        myMessage = theMessage;
    }

    public String getHeadLine(){
        return myHeadLine;
    }
    public String getMessage(){
        return myMessage;
    }

}
