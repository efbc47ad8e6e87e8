package com.nokia.em.bts.coreasset.application.tools;

/** Interface for SetMechanicalTilt tool. */
public interface SetMechanicalTilt {

	/** Start the tilt setting. */
	void setMechanicalTilt(
			String ipAddress, String userLevel, String password,
			int[] tiltIds, float[] tiltAngles, int delay);
}
