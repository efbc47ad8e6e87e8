/*
 * Declares no members of its own; it only gives IuPsIurTermination a distinct control-plane type.
 */
package com.nokia.em.bts.trs.model.atm;

public interface IuPsControlPlane extends IuPsIurTermination {
}
