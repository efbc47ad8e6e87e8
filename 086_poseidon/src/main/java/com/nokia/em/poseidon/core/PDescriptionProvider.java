package com.nokia.em.poseidon.core;

/**
 * this interface is implemented by all objects (especial services) that
 * have a local application description
 */
public interface PDescriptionProvider {

    /**
     * @return the descriptions instance
     */
    public PAppDescription getDescription();

}
