package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.PMessage;

import org.apache.log4j.Logger;

/**
 * Common tools class. Static methods.
 * 
 */
public final class CommonTools
{
    /**
     * Class logger.
     */
    private static Logger myLogger = Logger.getLogger(CommonTools.class);

    /**
     * Communication to TRS. 
     * 
     * @param msgType the message type
     * @param messageCarrier the message parameter
     * @return the answer from TRS, or null if the communication failed
     */
    public static Object chatWithTRS(int msgType, Object messageCarrier)
    {
        // The proxy is fetched on every call, so a service registered after startup is still
        // found.
        AppCommProxy proxy = (AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class);

        Object answer = null;

        PMessage timeMessage = new PMessage("BTS", msgType, messageCarrier);
        try
        {
            answer = proxy.sendTo(timeMessage, "TRS");
            myLogger.debug("Sent message: " + msgType);
            myLogger.debug("Got answer: " + answer);
        }
        catch (Exception e)
        {
            // Any failure, including a thrown proxy error, is only logged at debug level, and the
            // caller sees null just as if TRS had answered null.
            myLogger.debug("Failed to communicate with message: " + msgType, e);
        }

        return answer;
    }
}
