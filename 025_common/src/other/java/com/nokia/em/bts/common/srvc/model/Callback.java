/*
 * Generic single-method consumer that receives one value of type I.
 */
package com.nokia.em.bts.common.srvc.model;

public interface Callback <I> {

	void accept (I data);
}
