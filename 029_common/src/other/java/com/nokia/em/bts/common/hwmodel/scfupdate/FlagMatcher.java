/*
 * Picks a HardwareModel2 element by pairing the model's flagged state with the lookup keys the
 * resource name contains. The first element whose flag agrees with a contained key is returned;
 * otherwise the result is null.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.hwmodel.HardwareModel2;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.util.List;

public class FlagMatcher implements ElementMatcher {
    /**
     * Built once at class load: a name containing index 0 selects flagged models, and a name
     * containing index 1 selects unflagged ones.
     */
    private static final String[] lookupKeys;
    
    static {
        lookupKeys = new String[] {decode(""), decode("")};
    }
    
    /**
     * XORs each character with a mask that cycles through five values by position (positions 0, 5,
     * 10 and so on use the first mask), then interns the result so identical keys share one
     * instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        // the first character is decoded even when the string is shorter than two characters
        do {
            int mask;
            switch(i % 5) {
            case 0:
                mask = 63;
                break;
            case 1:
                mask = 118;
                break;
            case 2:
                mask = 69;
                break;
            case 3:
                mask = 67;
                break;
            default:
                mask = 94;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while(i < chars.length);
        return new String(chars).intern();
    }
    
    @Override
    public ScfUpdateState match(RamlDocument resource, List<? extends ScfUpdateState> elements) {
    	// If the name contains both keys, both conditions can hold, and the first HardwareModel2
    	// in the list is returned whatever its flag.
    	boolean matchesUnflagged = resource.getName().contains(lookupKeys[1]);
    	boolean matchesFlagged = resource.getName().contains(lookupKeys[0]);
            for(ScfUpdateState element : elements) {            	
                if (((element instanceof HardwareModel2) && matchesFlagged && ((HardwareModel2) element).isFlagged()) || 
                		((element instanceof HardwareModel2) && matchesUnflagged && !((HardwareModel2) element).isFlagged())) {
                    return element;
                }
            }      
        return null;
    }
}
