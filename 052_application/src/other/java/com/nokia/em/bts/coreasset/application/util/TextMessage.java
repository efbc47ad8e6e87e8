/*
 * Extends BtsMessage with a text string kept beside the id and severity passed to the superclass.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class TextMessage extends BtsMessage {

    private String text;

    public TextMessage(int appMsgId, String text, BtsMessage.Severity severity) {
        super(appMsgId, severity);
        this.text = text;
    }

    protected String getText() { return text; }

}
