package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * The application icon of a manager, located like any ImageDesc.
 */
public class AppIcon extends ImageDesc {

    /**
     * Leaves the name to the ImageDesc default.
     */
    public AppIcon() {
    }

    public AppIcon(String name) {
        super(name);
    }
}
