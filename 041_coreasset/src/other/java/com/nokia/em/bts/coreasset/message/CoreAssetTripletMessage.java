/*
 * A BTS message that carries an index and two integer values and renders them as text through
 * toMessageString. The values go through the inherited formatValue and are interleaved with four
 * fixed fragments from CWTRPLMSG_STR. The static initializer fills that array once at class load,
 * so the fragments exist before any instance formats itself.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class CoreAssetTripletMessage extends BtsMessage {

    private int index;
    private int firstValue;
    private int secondValue;
    
    public CoreAssetTripletMessage(int id, int index, int firstValue, int secondValue) {
        super(id);
        this.index = index;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
    
    /**
     * The output order is fragment 3, index, fragment 1, first value, fragment 0, second value,
     * fragment 2. For example, index 5 appears right after fragment 3 as the text 5.
     */
    public String toMessageString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(CWTRPLMSG_STR[3]);
        strBuilder.append(index);
        strBuilder.append(CWTRPLMSG_STR[1]);
        strBuilder.append(formatValue(firstValue));
        strBuilder.append(CWTRPLMSG_STR[0]);
        strBuilder.append(formatValue(secondValue));
        strBuilder.append(CWTRPLMSG_STR[2]);
        return strBuilder.toString();
    }

    private static final String[] CWTRPLMSG_STR;
    
    static {
        // Each pass XORs the current key string with a repeating five-value cycle, interns the
        // result and stores it at nextIndex. Offset -1 fills slot 0, then offsets 0, 1 and 2 fill
        // slots 1 to 3, so exactly four passes run.
        String keys = "";
        String[] encodedStrArray = new String[4];
        int nextIndex = 0;
        int nextOffset = -1;
        String decodedStr;
        decode: do {
            int prevOffset = nextOffset;
            char[] toDecode = keys.toCharArray();
            for (int i = 0; i < toDecode.length; i++) {
                // The key for each position is picked by i % 5. For example, position 7 uses 13
                // because 7 % 5 is 2.
                toDecode[i] ^= (i % 5 == 0) ? 45 : (i % 5 == 1) ? 48 : (i % 5 == 2) ? 13 : (i % 5 == 3) ? 33 : 41;
            }
            decodedStr = new String(toDecode).intern();
            
            switch (prevOffset) {
            case 0:
                encodedStrArray[nextIndex] = decodedStr;
                nextIndex = 2;
                nextOffset = 1;
                keys = "";
                break;
            case 1:
                encodedStrArray[nextIndex] = decodedStr;
                nextIndex = 3;
                nextOffset = 2;
                keys = "";
                break;
            case 2:
                encodedStrArray[nextIndex] = decodedStr;
                // The final array is assigned only here, on the last pass, so the loop must reach
                // case 2 for the class to initialize.
                CWTRPLMSG_STR = encodedStrArray;
                break decode;
            default:
                encodedStrArray[nextIndex] = decodedStr;
                nextIndex = 1;
                nextOffset = 0;
                keys = "";
            }
        } while(true);
    }
}
