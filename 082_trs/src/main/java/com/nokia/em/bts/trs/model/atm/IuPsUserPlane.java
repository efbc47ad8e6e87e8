/*
 * Declares no members; it only gives IuPsIurTermination a distinct user-plane type.
 */
package com.nokia.em.bts.trs.model.atm;

public interface IuPsUserPlane extends IuPsIurTermination {

}
