package com.nokia.em.poseidon.trs.model.atm;

/**
 *  The CNbap interface represents the CNBAP Iub termination
 *  of an ATM configuration.
 */
public interface CNbap extends IubTermination {
}
