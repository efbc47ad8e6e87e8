/*
 * Message type whose kind string is fixed for the whole class. A static initializer builds it once
 * by XOR-ing each character with a key that repeats every five positions, and getKind returns that
 * shared value. The constructor hands its integer to BaseMessage unchanged.
 */
package com.nokia.em.bts.rp.master.message;

public class AlarmMessage2 extends BaseMessage {

    private static final String kindName;

    // Decodes the obfuscated kind name with a five-value XOR key
    static 
    {
        char ac[] = "".toCharArray();
        int i = 0;
        do
        {
            int k;
            // The key index is i % 5, so characters 0 and 5 both take 118, character 1 takes 109,
            // and character 4 falls to the default of 104.
            switch(i % 5)
            {
            case 0: // '\0'
                k = 118;
                break;

            case 1: // '\001'
                k = 109;
                break;

            case 2: // '\002'
                k = 67;
                break;

            case 3: // '\003'
                k = 119;
                break;

            default:
                k = 104;
                break;
            }
            ac[i] = (char)(ac[i] ^ k);
            i++;
        } while(i < ac.length);
        // Interning makes this the canonical instance, so it is identical by reference to any
        // other interned string with the same text.
        kindName = (new String(ac)).intern();
    }

    public AlarmMessage2(int i)
    {
        super(i);
    }

    @Override
    public String getKind()
    {
        return kindName;
    }

}
