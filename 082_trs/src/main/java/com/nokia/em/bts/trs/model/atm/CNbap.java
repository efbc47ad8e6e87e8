package com.nokia.em.bts.trs.model.atm;

/**
 * The interface for the C-NBAP termination.
 */
public interface CNbap extends IubTermination
{
}
