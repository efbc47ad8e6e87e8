/*
 * Lists supported transfer protocols, each mapped by getDefaultPort to its well-known port.
 */
package com.nokia.em.bts.trs.util;

public enum TransferProtocol
{
    FTP,
    HTTP,
    HTTPS;

    public int getDefaultPort()
    {
        switch (this)
        {
        case FTP:
            return 21;
        case HTTPS:
            return 443;
        case HTTP:
            return 80;
        default:
            // Reached only by a constant lacking a case.
            throw new IllegalArgumentException("Missing default port for protocol \"" + this +"\"");
        }
    }
}
