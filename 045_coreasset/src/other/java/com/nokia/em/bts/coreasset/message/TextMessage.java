/*
 * A message whose description is one fixed string, decoded once into a static field when the class
 * loads. Every describe() call returns that string unchanged, whatever the id or origin.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class TextMessage extends BtsMessage
{

    private static final String text=decode("");

    public TextMessage(int msgId)
    {
        super(msgId);
    }

    public TextMessage(int msgId, MessageOrigin origin)
    {
        // Unlike the other message classes here, the origin is passed to the superclass
        // constructor rather than assigned afterwards.
        super(msgId, origin);
    }

    public String describe()
    {
        return text;
    }

    // Strings are kept XOR-encoded and decoded once when the class is loaded.
    private static String decode(String encoded)
    {
        char[] chars=encoded.toCharArray();
        int index=0;
        do
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 55;
                break;

            case 1:
                key = 4;
                break;

            case 2:
                key = 74;
                break;

            case 3:
                key = 25;
                break;

            default:
                key = 74;
                break;
            }
            // Each char is XORed with a key picked by index % 5; for example, index 5 wraps back
            // to key 55.
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while(index < chars.length);
        return new String(chars).intern();
    }
}
