package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.BaseState;

public class CopyState extends BaseState {

    @Override
    public Object copy() {
        return new CopyState();
    }

}
