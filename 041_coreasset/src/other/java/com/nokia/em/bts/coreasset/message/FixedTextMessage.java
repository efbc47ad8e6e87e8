package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 *  The <code> FixedTextMessage </code> class is used to represent 
 *  a message with a fixed text. 
 *  
 */
public class FixedTextMessage
    extends BtsMessage
{
    /**
     *  <b> Definition </b> Minimal constructor.
     *  
     *  @param messageType An integer that defines the type of the message.
     *  
     */
    public FixedTextMessage(int messageType)
    {
        super(messageType);
    }

    /**
     *  <b> Definition </b> Constructor method
     *  
     *  @param messageType An integer that defines the type of the message.
     *  
     *  @param type Node type where the message is used
     * 
     */
    public FixedTextMessage(int messageType, BtsMessage.NodeType type)
    {
        super(messageType,type);
    }

    @Override
    public String describe()
    {
        return text;
    }

    private static final String text ;
    // XOR-decodes the obfuscated text
    static {
        char[] val = "".toCharArray();
        for(int proc = 0;proc<val.length;proc++) {
            switch(proc%5) {
            case 0: val[proc] = (char) (val[proc]^102);
            break;
            case 1: val[proc] = (char) (val[proc]^114);
            break;
            case 2: val[proc] = (char) (val[proc]^39);
            break;
            case 3: val[proc] = (char) (val[proc]^41);
            break;
            default: val[proc] = (char) (val[proc]^65);
            break;
            }
        }
        text = new String(val).intern();
    }}
