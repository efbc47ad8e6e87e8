/*
 * Minimal BtsMessage subclass built from a message id alone, with a fixed type name and a mutable
 * static parseFlag shared by every instance.
 */
package com.nokia.em.bts.rp.master.message;

public class DefaultMessage extends BtsMessage
{
    
    protected String getTypeName() { return ""; }
    public DefaultMessage( int messageId ) { super(messageId); }
    public static int parseFlag=0;
}
