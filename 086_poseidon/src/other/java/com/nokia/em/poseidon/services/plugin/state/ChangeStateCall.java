/*
 * Applies a state change to each holder selected by the shared loop in AbstractStateCall. It
 * writes a trace line naming the holder and the event before calling changeState. The two trace
 * labels are unmasked by this class's own unmask and maskKey when the class loads, with keys that
 * differ from those in AbstractState.
 */
package com.nokia.em.poseidon.services.plugin.state;

import com.nokia.em.poseidon.services.plugin.PStateEvent;
import com.nokia.em.poseidon.services.plugin.PStateException;
import com.nokia.em.poseidon.services.plugin.PStateHolder;
import com.nokia.em.poseidon.services.plugin.PStateManager;

/**
 * The changeState of PStateHolder wrapper.
 * 
 */
public class ChangeStateCall extends AbstractStateCall {

    public ChangeStateCall(PStateManager stateManager) {
        super(stateManager);
    }

    /**
     * The first label goes before the holder and the second before the event in the trace message.
     */
    private static final String[] traceLabels= new String[] {
        unmask("")
        ,
        unmask("")
    };

    /**
     * Strings are kept XOR-masked with a five-character key and unmasked when the class loads.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        do {
            // Each character is XORed with its position's key, and the keys repeat every five
            // characters.
            chars[index] = (char) (chars[index] ^ maskKey(index));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int maskKey(int index) {
        // Key by position modulo five; for example index 6 gives 6 % 5 = 1 and key 94.
        switch (index % 5) {
            case 0:
                return 61;
            case 1:
                return 94;
            case 2:
                return 125;
            case 3:
                return 52;
            default:
                return 41;
        }
    }
    
    public boolean doCall(PStateHolder holder, PStateEvent event) 
    throws PStateException {
	    	myLogger.trace(traceLabels[0]+holder+traceLabels[1]+event);
		    // In handleCall's level branches the holder receives its own clone of the event, but
		    // with skipCalls set it receives the original.
		    holder.changeState(event);
            // Always true, so applying the change never ends the loop early.
            return true;
	}

}
