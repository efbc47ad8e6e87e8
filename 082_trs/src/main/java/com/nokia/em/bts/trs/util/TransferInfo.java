/*
 * Holds the settings for one file transfer in public mutable fields. The shorter constructors
 * chain to the full one, filling the port from the protocol's default, so they need a non-null
 * protocol. getCopy duplicates the password array so clearing one copy's characters leaves the
 * other intact. toString reports only whether a password is set, never its characters.
 */
package com.nokia.em.bts.trs.util;

import java.util.Arrays;

/**
 * Simple container for transfer settings
 */
public class TransferInfo
{
    public String host;
    public char[] password;
    public int port;
    public TransferProtocol protocol;
    public String username;

    public TransferInfo(TransferProtocol aProtocol)
    {
        // Resolves to the four-argument constructor, so the port becomes the protocol default,
        // e.g. 21 for FTP.
        this(aProtocol, null, null, null);
    }

    public TransferInfo(TransferProtocol aProtocol, String aHost, int aPort, String aUsername, char[] aPassword)
    {
        protocol = aProtocol;
        host = aHost;
        port = aPort;
        username = aUsername;
        password = aPassword;
    }

    public TransferInfo(TransferProtocol aProtocol, String aHost, String aUsername, char[] aPassword)
    {
        this(aProtocol, aHost, aProtocol.getDefaultPort(), aUsername, aPassword);
    }

    public TransferInfo getCopy()
    {
        return new TransferInfo(
                protocol,
                host,
                port,
                username,
                (password == null) ? null : Arrays.copyOf(password, password.length));
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(50);

        sb
            .append(this.protocol)
            .append(' ')
            .append(this.username)
            .append(" (password ");

        if ( this.password == null )
            sb.append("not ");

        sb
            .append("set) @ ")
            .append(this.host)
            .append(':')
            .append(this.port);

        return sb.toString();
    }
}
