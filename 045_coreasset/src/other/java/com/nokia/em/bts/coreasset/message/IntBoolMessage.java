/*
 * Holds a message id with an int count and a boolean flag, and renders them as text by placing
 * both values between three fixed strings. Those strings are decoded once into a shared static
 * array when the class loads. No instance modifies that array, so every describe() call reads the
 * same strings.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class IntBoolMessage extends BtsMessage
{

    private int count;
    private boolean enabled;
    private static final String[] texts=decodeTexts();

    public IntBoolMessage(int msgId, int count, boolean enabled)
    {
        super(msgId);
        
        this.count=count;
        this.enabled=enabled;
    }

    public IntBoolMessage(int msgId, int count, boolean enabled, MessageOrigin origin)
    {
        // Reuses the three-argument constructor to set the id, count and flag, then stores the
        // origin on the inherited field.
        this(msgId, count, enabled);
        this.origin=origin;
    }

    public String describe()
    {
        StringBuilder builder=new StringBuilder();
        // Output order is texts[2], count, texts[1], flag, texts[0].
        builder.append(texts[2]).append(count).append(texts[1]).append(enabled).append(texts[0]);
        return builder.toString();
    }

    private static String[] decodeTexts()
    {
        String[] decoded=new String[3];
        decoded[0]=decode("");
        decoded[1]=decode("");
        decoded[2]=decode("");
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
            // The key cycles with period five; for index 7, 7 % 5 = 2 selects key 46.
            switch(index % 5)
            {
            case 0:
                key = 25;
                break;

            case 1:
                key = 2;
                break;

            case 2:
                key = 46;
                break;

            case 3:
                key = 3;
                break;

            default:
                key = 123;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while(index < chars.length);
        return new String(chars).intern();
    }
}
