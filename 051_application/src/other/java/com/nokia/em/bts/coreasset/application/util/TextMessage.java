/*
 * A BtsMessage that holds a text given at construction, together with the message id and type, and
 * returns that text from getText.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class TextMessage extends BtsMessage
{
    private String text;
    
    public TextMessage( int messageId, String text, BtsMessage.Type msgType )
    {
        super( messageId, msgType );
        this.text = text;
    }

    @Override
    protected String getText()
    {
        return text;
    }
}
