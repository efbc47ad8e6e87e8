/*
 * Declares no members; it only gives IuPsIurTermination a distinct Iur control-plane type.
 */
package com.nokia.em.bts.trs.model.atm;

public interface IurControlPlane extends IuPsIurTermination {

}
