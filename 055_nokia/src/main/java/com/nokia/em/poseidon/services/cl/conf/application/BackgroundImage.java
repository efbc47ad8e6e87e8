package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * The background image of a manager, located like any ImageDesc.
 */
public class BackgroundImage extends ImageDesc {

    /**
     * Leaves the name to the ImageDesc default.
     */
    public BackgroundImage() {
    }

    public BackgroundImage(String name) {
        super(name);
    }
}
