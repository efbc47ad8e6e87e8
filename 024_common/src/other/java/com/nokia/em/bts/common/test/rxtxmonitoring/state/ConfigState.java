/*
 * Applying this state asks the context's current values to configure themselves and does not
 * change the context's state, so each later apply configures again. The label is computed once,
 * when the class loads.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

public class ConfigState implements MachineState {
    
    private static final String label;

    // the label is stored XOR-encoded
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys repeat every five characters: index 7 gives 7 % 5 = 2 and so uses key 88.
            switch (i % 5) {
                case 0: key = 53; break;
                case 1: key = 117; break;
                case 2: key = 88; break;
                case 3: key = 108; break;
                default: key = 71; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        label = new String(chars).intern();
    }
    
    @Override
    public void apply(StateContext context) {
        context.getValues().configure();
    }
    
    @Override
    public String getLabel() {
        return label;
    }
}
