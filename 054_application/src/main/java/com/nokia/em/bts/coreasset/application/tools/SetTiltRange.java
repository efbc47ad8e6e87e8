package com.nokia.em.bts.coreasset.application.tools;

/**
 * Entry point for creating a new Set Tilt Range tool
 *
 */
public interface SetTiltRange {

    /**
     * Configures RET tilt range. 
     * <p>
     * Connects to the BTS with the given ip address and username and password.
     * After the connection is established this method will try to set the tilt range of the corresponding RET.
     * If execution timeout value is non-zero, set tilt range will occur only after the given delay for the execution timeout has passed.
     * <p>
     * An application log file will be created into error log directory or if optional paramater log directory
     * is present, a copy of application log file will be created also into the log directory. Log file name is given
     * when creating the tool.
     * <p>
     * After configuration of RET tilt range, the result of the configuration will be logged into the application log file.
     * If a execution of tool fails, an error is logged to the log file.
     * 
     * @param ipAddress ip address
     * @param userName user name
     * @param password password
     * @param tiltId id of RET unit to configure
     * @param tiltMin minimum angle of the tilt (absolute value in degrees)
     * @param tiltMax maximum angle of the tilt (absolute value in degrees)
     * @param delay delay in seconds for execution timeout (0 means immediate)
     */
    public void setTiltRange(String ipAddress, String userName, String password, int tiltId, float tiltMin, float tiltMax, int delay);
}
