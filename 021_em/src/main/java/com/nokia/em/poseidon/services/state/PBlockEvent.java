/*
 * Event that carries a source and a flag saying whether that source blocks or releases the system.
 */
package com.nokia.em.poseidon.services.state;

import java.util.EventObject;

public class PBlockEvent extends EventObject {

    private boolean myShouldBlock;

    public PBlockEvent(Object source, boolean shouldBlock) {
        super(source);
        myShouldBlock = shouldBlock;
    }

    public boolean shouldBlock() {
        return myShouldBlock;
    }

}
