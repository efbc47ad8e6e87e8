/*
 * Message type with a fixed kind string. The string is built once at class load by XOR-ing each
 * character with a five-entry repeating key, and getKind returns it. Both constructors pass the
 * integer, and optionally a listener, straight to BaseMessage.
 */
package com.nokia.em.bts.rp.master.message;

public class StatusMessage extends BaseMessage {

    private static final String kindName;

    // Decodes the obfuscated kind name with a five-value XOR key
    static 
    {
        char ac[] = "".toCharArray();
        int i = 0;
        do
        {
            int k;
            // The key index is i % 5, so characters 3 and 8 are both XOR-ed with 52.
            switch(i % 5)
            {
            case 0: // '\0'
                k = 103;
                break;

            case 1: // '\001'
                k = 118;
                break;

            case 2: // '\002'
                k = 113;
                break;

            case 3: // '\003'
                k = 52;
                break;

            default:
                k = 87;
                break;
            }
            ac[i] = (char)(ac[i] ^ k);
            i++;
        } while(i < ac.length);
        kindName = (new String(ac)).intern();
    }

    public StatusMessage(int i)
    {
        super(i);
    }

    /**
     * This form attaches a BaseMessage.Listener at construction, while the one-argument form calls
     * super without one.
     */
    public StatusMessage(int i, BaseMessage.Listener listener)
    {
        super(i, listener);
    }

    /**
     * Every instance returns the same interned string.
     */
    @Override
    public String getKind()
    {
        return kindName;
    }

}
