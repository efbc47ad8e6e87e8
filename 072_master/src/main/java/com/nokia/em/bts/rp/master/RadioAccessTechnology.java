package com.nokia.em.bts.rp.master;

/**
 * Something that belongs to one radio access technology of the managed network element, such as
 * a configuration manager or a configuration object.
 */
public interface RadioAccessTechnology {

    RadioAccessTechnologyType getRatType();

    /**
     * The type can be changed after construction, so it is not fixed for the object's lifetime.
     */
    void setRatType(RadioAccessTechnologyType ratType);
}
