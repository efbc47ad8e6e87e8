package com.nokia.em.poseidon.trs.model.atm;

/**
 *  The IubTermination represents an ATM configuration.
 */
public interface IubTermination extends VcTermination {
}
