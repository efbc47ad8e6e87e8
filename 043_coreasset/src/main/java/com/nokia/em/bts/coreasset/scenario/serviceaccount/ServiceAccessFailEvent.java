/*
 * Failure details given to onFail: state code and error text.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

public interface ServiceAccessFailEvent {

    public abstract int getState();

    public abstract String getErrorText();

}
