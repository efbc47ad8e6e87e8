/*
 * Event describing a failed operation through an int type, a title, a message and a headline; the
 * accessors return exactly what was passed in.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

public class OperationFailedEvent extends EventObject
{

    private int myType;
    private String myTitle;
    private String myMessage;
    private String myHeadLine;

    public OperationFailedEvent(Object source, int type, String title, String message)
    {
        // Delegates with a null headline, so getHeadLine returns null unless the five-argument
        // form was used. In that form the headline comes before the message.
        this(source, type, title,null, message);
    }
    
    public OperationFailedEvent(Object source, int type, String title, String headLine, String message)
    {
        super(source);
        myType = type;
        myTitle = title;
        myMessage = message;
        myHeadLine = headLine;
    }

    public int getType()
    {
        return myType;
    }

    public String getTitle()
    {
        return myTitle;
    }

    public String getMessage()
    {
        return myMessage;
    }

    public String getHeadLine()
    {
        return myHeadLine;
    }
}
