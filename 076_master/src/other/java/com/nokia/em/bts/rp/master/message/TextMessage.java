/*
 * Message whose label is one decoded constant shared by all instances. Both constructors defer to
 * the base class, and one also passes an entity type.
 */
package com.nokia.em.bts.rp.master.message;

public class TextMessage extends AbstractMessage
{
    private static final String label;
    
    static 
    {
        label = decode("");
    }

    // XOR-decodes a string constant with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            // Keys cycle by position modulo 5: 62, 82, 11, 34, 111, then back to 62 at position 5.
            switch(i % 5)
            {
            case 0:
                key = 62;
                break;

            case 1:
                key = 82;
                break;

            case 2:
                key = 11;
                break;

            case 3:
                key = 34;
                break;

            default:
                key = 111;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        } while(i < chars.length);
        return (new String(chars)).intern();
    }

    public TextMessage(int i)
    {
        super(i);
    }

    public TextMessage(int i, EntityType en)
    {
        super(i, en);
    }

    @Override
    public String getLabel()
    {
        // Returns the same interned string for every instance.
        return label;
    }
}
