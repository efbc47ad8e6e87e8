/*
 * A state that holds an event code. When applied, it sends the code to the D, U or other event
 * handler of the context's values, then installs a WaitingState. Every apply creates a new
 * WaitingState instead of reusing one.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

public class EventState implements MachineState {
    
    private static final String label;

    // the label is stored XOR-encoded
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 60; break;
                case 1: key = 95; break;
                case 2: key = 1; break;
                case 3: key = 106; break;
                default: key = 87; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        label = new String(chars).intern();
    }
    
    int code;

    public EventState(int uid) {
        this.code = uid;
    }

    @Override
    public void apply(StateContext context) {
        boolean trace = StateContext.trace;
        // Trace off: 0x44 runs only handleEventD, 0x75 runs only handleEventU, and other codes run
        // handleOtherEvent. Trace on: 0x44 also flips ScfUpdateFlags.enabled and then, because the
        // 0x75 test fails, runs handleOtherEvent; 0x75 runs handleEventU and then
        // handleOtherEvent.
        handle: {
            if (0x44 == code) {
                context.getValues().handleEventD();
                if ( !trace ) break handle;
                ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
            }
            if (0x75 == code) {
                context.getValues().handleEventU();
                if ( trace ) context.getValues().handleOtherEvent();
            } else {
                context.getValues().handleOtherEvent();
            }
        }
        context.setState( new WaitingState() );
    }

    @Override
    public String getLabel() {
        return label;
    }
}
