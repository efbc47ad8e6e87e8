/*
 * A state whose getCopy returns a fresh no-argument instance instead of a clone.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;

public class CopyState extends AbstractState {

    @Override
    public Object getCopy() {
        return new CopyState();
    }

}
