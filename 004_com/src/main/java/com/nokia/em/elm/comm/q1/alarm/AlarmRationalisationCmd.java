/*
 * Configures alarm rationalisation on a network element by calling a native routine from two
 * libraries loaded once, when the class initialises. sendCommand takes the connection target and,
 * when an SDN was given, the functional entity id from the inherited myComm object. It passes them
 * with the rationalisation type to configAlarms and maps the returned integer status to either a
 * null result or a PException. If the libraries did not both load, every send throws a PException
 * and the native call is never reached.
 */
package com.nokia.em.elm.comm.q1.alarm;

import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import org.apache.log4j.Logger;

/**
 * Command for configuring the alarm rationalisation of a network element through the native interface library.
 */
public class AlarmRationalisationCmd extends Q1CommandEx
{
    /**
     * Rationalisation type values, passed unchanged to configAlarms as iAlarmRatType.
     */
    public static final int ALARM_RAT_TYPE_SUPPRESS = 1;
    public static final int ALARM_RAT_TYPE_FULL = 0;

    /**
     * Status codes returned by configAlarms; the switch in sendCommand matches the literal
     * numbers, not these names, so changing a value here does not change that mapping.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int WARNING_CANCELLED = 1;
    public static final int FAILED_CANNOT_OPEN_CONNECTION = -1;
    public static final int FAILED_CANNOT_CLOSE_CONNECTION = -2;
    public static final int FAILED_COM_INIT_FAILURE = -3;
    public static final int FAILED_SEND_MISSING_RIGHTS = -10;
    public static final int FAILED_SEND_FAILED = -20;

    /** Parameters. */
    private int myAlarmRatType = ALARM_RAT_TYPE_FULL;
    /**
     * An empty SDN skips the functional entity lookup, so -1 is sent as fe; the value must not be
     * null, since sendCommand calls equals on it.
     */
    private String mySDN = "";
    /**
     * Set only by the static initialiser, and true only after both loads return without error.
     */
    private static boolean theIsLibLoaded = false;

    /**
     * If AlrmConf fails to load, AlarmRatIf is not attempted; errors are logged at debug level and
     * swallowed, so loading the class never fails and callers learn of it through isLibLoaded or
     * the PException in sendCommand.
     */
    static
    {
        try
        {
            System.loadLibrary("AlrmConf");
            System.loadLibrary("AlarmRatIf");
            Logger.getLogger(AlarmRationalisationCmd.class).debug(
                "Successfully loaded the alarm rationalisation interface library.");
            theIsLibLoaded = true;
        }
        catch(UnsatisfiedLinkError e)
        {
            Logger.getLogger(AlarmRationalisationCmd.class).debug(
                "Error loading the alarm rationalisation interface library. Reason: " + e.toString());
            theIsLibLoaded = false;
        }
        catch(SecurityException e)
        {
            Logger.getLogger(AlarmRationalisationCmd.class).debug(
                "Error loading the alarm rationalisation interface library. Reason: " + e.toString());
            theIsLibLoaded = false;
        }
    }

    /**
     * Bound to the loaded libraries; sendCommand checks isLibLoaded first because calling it
     * unbound raises UnsatisfiedLinkError.
     */
    private native int configAlarms(String iConnectionTarget, int iAlarmRatType, int iFe, boolean iIsLocked);

    /**
     * Check whether the native libraries have been loaded.
     * 
     * @return true, if both libraries were loaded successfully.
     */
    public static boolean isLibLoaded()
    {
        return theIsLibLoaded;
    }

    /**
     * Standard Constructor with Parameters.
     */
    public AlarmRationalisationCmd(int alarmRatType, String sDN)
    {
        myAlarmRatType = alarmRatType;
        mySDN = sDN;

        myRequestTimeout = 0;

    }

    // Non-javadoc, @see Q1CommandEx#sendCancelCommand().
    @Override
    protected Object sendCancelCommand()
    {
        // Nothing is sent to cancel this command; the result is always null.
        return null;
    }

    // Non-javadoc, @see Q1CommandEx#sendCommand(Q1Wrapper).

    @Override
    protected Object sendCommand(Q1Wrapper iWrapper) throws PException
    {
        String connectionTarget = myComm.getConnectionTarget();
        boolean isLocked = false;

        int fe = -1;
        if(mySDN.equals(""))
        {}
        else
        {
            fe = myComm.getFeBySDN(mySDN);
        }
        int status = 0;

        // Poseidon alarm rationalisation tool
        if(true == isLibLoaded())
        {
            // The lock flag is always false here.
            status = configAlarms(connectionTarget, myAlarmRatType, fe, isLocked);
        }
        else
        // failure in loading lib
        {
            // Error code 3 marks a load failure, while native call failures below use 2.
            throw new PException("Alarm rationalisation DLL not loaded", 3);
        }

        // For example, status -10 throws the missing access rights message; statuses not listed,
        // such as 1 or -2, leave the switch and return null just like success.
        switch(status)
        {
            case 0: // success
                return null;

            case -20: // sending failed
                throw new PException("Could not modify alarm configuration of the network element",
                    2, "Modifing the alarm configuration has failed.");

            case -10: // missing access rights
                throw new PException("Could not modify alarm configuration of the network element",
                    2,
                    "User does not have sufficient access rights to the network element");

            // A COM initialisation failure is reported as a failure to open the connection, with
            // the cause as detail text.
            case -3:
                throw new PException("Could not open connection to network element", 2,
                    "COM initialisation of Nokia GCS failed.");

            // A connection failure carries no detail text.
            case -1:
                throw new PException("Could not open connection to network element", 2);
        }
        return null;
    }

}
