package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * The SetEstLevelRequest class is used by the Facade to request test abort and release. The request is routed to the
 * BasicManagement node class. The class extends BTSMessage class.
 * 
 * @see BTSMessage
 */

public class SetEstLevelRequest extends BTSMessage {

    /**
     * Level parameter for set establishment level.
     */
    private String myTestLevel;

    /**
     * Constructor of the class
     * 
     * @param intSeqNbr
     *            Sequence number of the message.
     * @param testLevel
     *            Level parameter for set establishment level.
     */
    public SetEstLevelRequest(int intSeqNbr, String testLevel) {
        super(intSeqNbr);
        // The level is not checked; a null writes the text "null" into the element.
        myTestLevel = testLevel;
    }

    /**
     * Overrides implementation of the abstract method defined in BTSMessage class. Returns the content of the message
     * in String format.
     * 
     * @return string containing the content of the message.
     */
    public String getContent() {
        StringBuilder s = new StringBuilder();
        s.append("<SetEstLevelRequest>");

        s.append("<_testLevel>");
        // Inserted without XML escaping, so the caller must supply element-safe text.
        s.append(myTestLevel);
        s.append("</_testLevel>");

        s.append("</SetEstLevelRequest>");

        return s.toString();
    }
}
