/*
 * Adds no members to VcTermination; the Iu-PS and Iur control- and user-plane interfaces extend
 * it.
 */
package com.nokia.em.bts.trs.model.atm;

public interface IuPsIurTermination extends VcTermination {
}
