package com.nokia.em.poseidon.trs.model;

/**
 * This is an operation, which is used to disconnect from the target.
 */
public interface DisconnectOperation extends ModelOperation
{

}
