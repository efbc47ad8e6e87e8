/*
 * Empty AntennaListener callbacks, so subclasses override only the ones they need.
 */
package com.nokia.em.bts.coreasset.ascu;

public abstract class AntennaAdapter implements AntennaListener{

	public void antennaTiltAngleSet() {}

	public void antennaTiltAngleSetFailed(int errCode, String errString) {	}

}
