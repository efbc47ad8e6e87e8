/*
 * Declares no members; it only gives IuPsIurTermination a distinct Iur user-plane type.
 */
package com.nokia.em.bts.trs.model.atm;

public interface IurUserPlane extends IuPsIurTermination {

}
