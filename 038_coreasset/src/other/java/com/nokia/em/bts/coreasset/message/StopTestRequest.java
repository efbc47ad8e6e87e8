/*
 * Holds a trimmed test type for a BTS message and renders it as a StopTestRequest element with one
 * _testInfo child. Subclasses read myTestType to build longer bodies.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class StopTestRequest extends BTSMessage {

    protected String myTestType;

    public StopTestRequest(int intSeqNbr, String strTestType) {
        super(intSeqNbr);
        // Surrounding whitespace is trimmed before storage, and a null test type throws
        // NullPointerException here.
        myTestType = strTestType.trim();
    }

    public StopTestRequest(int intSeqNbr, String strTestType, Type type) {
        this(intSeqNbr, strTestType);
        // Runs the two-argument constructor first, then sets the inherited myType.
        myType = type;
    }

    public String getContent() {
        StringBuilder s = new StringBuilder();
        s.append("<StopTestRequest><_testInfo>");
        s.append(myTestType);
        s.append("</_testInfo></StopTestRequest>");
        return s.toString();
    }

}
