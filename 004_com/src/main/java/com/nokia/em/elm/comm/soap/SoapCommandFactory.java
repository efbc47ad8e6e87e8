package com.nokia.em.elm.comm.soap;

import com.nokia.em.elm.comm.soap.mwr.MWRStopSessionRequest;
import com.nokia.em.elm.comm.soap.ne3s.NE3SKeepAliveRequest;
import com.nokia.em.elm.comm.soap.ne3s.NE3SStopSessionRequest;

/**
 * The main SOAP command factory used to issue different API calls to different version of NEs.
 */
public class SoapCommandFactory
{
    /**
     * Returns a command to start the session for any version of EMs.
     * 
     * @param info
     *        SOAP Connection Information
     * @return StartSessionRequest Command
     * 
     * @see SoapStartCommand
     */
    public static SoapCommand getStartSessionCommand(SoapConnectionInfo info)
    {
        return new SoapStartCommand(info);
    }
    
    /**
     * Returns a command to stop the session for the current version of the NE.
     * 
     * @param info
     *        SOAP Connection Information
     * @return StopSessionRequest Command
     * 
     * @see NE3SStopSessionRequest
     * @see MWRStopSessionRequest
     */
    public static SoapCommand getStopSessionCommand(SoapConnectionInfo info)
    {
        SoapCommand command = null;
        
        // A null version gives no command for a stop session request.
        if(info.getVersion() == null)
        {
            return null;
        }
        
        // Only the exact version "2.1", in any letter case, selects the MWR request; any other
        // version string gets the NE3S request.
        if (info.getVersion().equalsIgnoreCase("2.1")) // MWR
        {
            command = new MWRStopSessionRequest(info);
        }
        else
        {
            command = new NE3SStopSessionRequest(info);
        }
        
        return command;
    }
    
    /**
     * Returns a Keep Alive command for NE version. Returns null for MWR.
     * 
     * @param info
     *        SOAP Connection Information
     * @return KeepAliveRequest Command, or null
     * 
     * @see NE3SKeepAliveRequest
     */
    public static SoapCommand getKeepAliveCommand(SoapConnectionInfo info)
    {
        SoapCommand command = null;
        
        if(info.getVersion() == null)
        {
            return null;
        }
        
        // Callers must handle null here both for a missing version and for "2.1", since that
        // version has no keep-alive.
        if (info.getVersion().equalsIgnoreCase("2.1")) // MWR
        {
            command = null; // No keep alive for MWR
        }
        else
        {
            command = new NE3SKeepAliveRequest(info);
        }
        
        return command;
    }
}
