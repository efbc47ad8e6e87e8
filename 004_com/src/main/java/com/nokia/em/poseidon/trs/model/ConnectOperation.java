package com.nokia.em.poseidon.trs.model;

/**
 * This is an operation, which is used to connect to the target.
 */
public interface ConnectOperation extends ModelOperation
{

}
