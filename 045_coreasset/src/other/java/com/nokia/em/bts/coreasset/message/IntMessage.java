/*
 * Holds a message id with one int count and renders it as text between two fixed strings. Those
 * strings are decoded once into a static array when the class loads, using the same five-key XOR
 * cycle as the other message classes here but with its own keys.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class IntMessage extends BtsMessage
{

    private int count;
    private static final String[] texts=decodeTexts();

    public IntMessage(int msgId, int count)
    {
        super(msgId);
        
        this.count=count;
    }

    public IntMessage(int msgId, int count, MessageOrigin origin)
    {
        // Delegates the id and count to the two-argument constructor before setting the inherited
        // origin.
        this(msgId, count);
        this.origin=origin;
    }

    public String describe()
    {
        StringBuilder builder=new StringBuilder();
        builder.append(texts[0]).append(count).append(texts[1]);
        return builder.toString();
    }

    private static String[] decodeTexts()
    {
        String[] decoded=new String[2];
        decoded[0]=decode("");
        decoded[1]=decode("");
        return decoded;
    }

    // Strings are kept XOR-encoded and decoded once when the class is loaded.
    private static String decode(String encoded)
    {
        char[] chars=encoded.toCharArray();
        int index=0;
        do
        {
            int key;
            // Index 9 gives 9 % 5 = 4, which falls to the default key 25.
            switch(index % 5)
            {
            case 0:
                key = 109;
                break;

            case 1:
                key = 92;
                break;

            case 2:
                key = 3;
                break;

            case 3:
                key = 54;
                break;

            default:
                key = 25;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while(index < chars.length);
        return new String(chars).intern();
    }
}
