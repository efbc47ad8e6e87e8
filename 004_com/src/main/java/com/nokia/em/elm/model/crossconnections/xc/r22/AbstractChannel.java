package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * Base class for channels used as termination points in cross-connections.
 */
public abstract class AbstractChannel extends ModelObjectImpl implements Channel {

    public AbstractChannel(String name, CrossConnectionModelGroupImpl modelGroup) {
        super(name, modelGroup);
    }

    /**
     * No-argument form leaves name and model group unset; callers such as the mapper assign the
     * model group and SDN afterwards.
     */
    public AbstractChannel() {
    }
}
