package com.nokia.em.bts.coreasset.application.tools;

/** Interface for SetTilt tool. */
public interface SetTilt {

	/** Start the tilt setting. */
	void setTilt(String ipAddress, String user, String pass, int[] tiltIds, float[] tiltAngles, int delay);
}
