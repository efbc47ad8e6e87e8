/*
 * Defines a message type whose getTypeName always returns one fixed string, decoded once in the
 * static initializer. Both constructors only pass their arguments on to Message, so the type adds
 * no per-instance state.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

public class TypedMessage extends Message
{
    public TypedMessage(int messageId){
       super(messageId);
    }
    
    public TypedMessage(int messageId, Message.Handler handler) {
        super(messageId, handler);
    }

    /**
     * Returns the same interned string on every call and for every instance.
     */
    @Override
    public String getTypeName() {
        return strings;
    }
    private static final String strings;
    // Decodes the type name constant.
    static {
        // Decodes a single value by XORing each character with a key picked by its index modulo 5.
        // Unlike the other message classes there is no state machine, because the one result goes
        // straight into the strings field and the loop ends.
        char[] keys = "".toCharArray();
        int loopCount = keys.length;
        int i = 0;
        boolean needIter = (loopCount > 1) ? false : true;
        while (true) {
            if (needIter) {
                do {
                    int key;
                    switch(i % 5) {
                    default:
                        key = 35;
                        break;
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 53;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 30;
                        break;
                    }
                    keys[i] = (char) (keys[i] ^ key);
                    i++;
                } while(loopCount == 0);
                needIter = false;
            } else if (loopCount > i) {
                needIter = true;
            } else {
                String newKey = new String(keys).intern();
                strings = newKey;
                break;
            }
        }
    }
}
