package com.nokia.em.elm.comm.q1stackex;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Q1 specific command response.
 */
public class Q1CommandResponseEx {

    /**
     * The raw response from the stack
     */
    protected Object myResponse = null;

    /**
    * Setter method for response
    */
    public void setResponse(Object myResponse) {
        // Stores whatever the stack returned; no type is enforced.
        this.myResponse = myResponse;
    }

    /**
    * Getter method for response
    *
    * @return reponse
    */
    public Object getResponse() {
        return myResponse;
    }

    /**
    * toString method
    */
    public String toString() {
        // Uses the default ToStringBuilder style.
        return new ToStringBuilder(this).append("response", myResponse).toString();
    }
}
