/*
 * Sibling of IuPsIurTermination under VcTermination, with no members of its own.
 */
package com.nokia.em.bts.trs.model.atm;

public interface IubTermination extends VcTermination {

}
