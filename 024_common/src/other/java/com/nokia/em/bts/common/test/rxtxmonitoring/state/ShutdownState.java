/*
 * Applying this state tells the context's current values to shut down. It then replaces the
 * context's state with a new WaitingState.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

public class ShutdownState implements MachineState {
    
    private static final String label;

    // the label is stored XOR-encoded
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 3; break;
                case 1: key = 17; break;
                case 2: key = 29; break;
                case 3: key = 85; break;
                default: key = 61; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        label = new String(chars).intern();
    }
    
    @Override
    public void apply(StateContext context) {
        // If shutdown throws, setState is not reached and the context keeps this state.
        context.getValues().shutdown();
        context.setState( new WaitingState() );
    }
    
    @Override
    public String getLabel() {
        return label;
    }
}
