/*
 * Callback interface for model changes, with an overload that also passes the new value.
 */
package com.nokia.em.bts.common.dialog;

public interface ModelListener {

	public void modelChanged();

	public void modelChanged(Object newValue);
}
