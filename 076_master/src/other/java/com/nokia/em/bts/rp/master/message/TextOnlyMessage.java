/*
 * Message with a fixed decoded label and a single constructor that passes its number to the base
 * class.
 */
package com.nokia.em.bts.rp.master.message;

public class TextOnlyMessage extends AbstractMessage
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
            // Keys cycle by position modulo 5: 114, 24, 66, 123, 1, so position 7 uses 66.
            switch(i % 5)
            {
            case 0:
                key = 114;
                break;

            case 1:
                key = 24;
                break;

            case 2:
                key = 66;
                break;

            case 3:
                key = 123;
                break;

            default:
                key = 1;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        } while(i < chars.length);
        // Interning returns the pooled instance for the decoded text.
        return (new String(chars)).intern();
    }

    public TextOnlyMessage(int i)
    {
        super(i);
    }

    @Override
    public String getLabel()
    {
        // Overrides the base label with the constant built once in the static block.
        return label;
    }
}
