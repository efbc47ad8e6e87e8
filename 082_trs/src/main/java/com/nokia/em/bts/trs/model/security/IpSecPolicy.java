/*
 * Declares the model contract for one IPsec policy as paired getters and setters grouped by
 * concern. The groups are policy number, status, local and remote addresses, ports and netmasks,
 * tunnel endpoints, anti-replay, authentication, encryption, IKE version and payload encryption,
 * dead peer detection timing and SA lifetime. Nested enums fix the allowed values for each choice
 * setting. IpSecConfigurationImpl sorts its policy list by getPolicyNumber, so this number decides
 * a policy's position among its siblings.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

/**
 * A IP sec policy 
 */
public interface IpSecPolicy extends ModelObject
{
    
    // ------------------------------
    // Basic IPSEC policy properties
    // ------------------------------
    
    int getPolicyNumber();
    
    /**
     * Changing the number of a policy already in a configuration list does not re-sort that list;
     * the order is restored only by the next add to it.
     */
    void setPolicyNumber(int aPolicyNumber);
    
    // ---------------------
    // IPSEC status setting
    // ---------------------
    
    IpSecStatus getIpSecStatus();
    
    void setIpSecStatus( IpSecStatus aIpSecStatus );
    
    /**
     * The action applied to matching traffic, one of exactly three choices.
     */
    public static enum IpSecStatus
    {
        PROTECT,
        DISCARD,
        BYPASS
    }
    
    
    // ----------------------------------
    // IPSEC Local IP setting
    // ----------------------------------
    
    IpAddress getLocalIpAddress();
    
    void setLocalIpAddress(IpAddress aLocalIpAdress);
    
    int getLocalIpPort();
    
    void setLocalIpPort(int aLocalIpPort);
    
    IpAddress getLocalTunnelEndpoint();
    
    void setLocalTunnelEndpoint( IpAddress aLocalTunnelEndpoint );
    
    SubnetMask getLocalNetmask();
    
    void setLocalNetmask( SubnetMask aLocalNetmask );

    // -----------------------------------
    // IPSEC Traffic setting
    // -----------------------------------
    
    int getProtocol();
    
    void setProtocol( int aProtocol );
    
    int getRemoteIpPort();
    
    void setRemoteIpPort( int aRemoteIpPort );
    
    IpAddress getRemoteIpAddress();
    
    void setRemoteIpAddress( IpAddress aRemoteIpAddress );
    
    SubnetMask getRemoteNetmask();
    
    void setRemoteNetmask( SubnetMask aRemoteNetmask );
    
    IpAddress getRemoteTunnelEndpoint();
    
    void setRemoteTunnelEndpoint( IpAddress aRemoteTunnelEndpoint );
    
    boolean isAntiReplayEnabled();
    
    void setAntiReplayEnabled(boolean aAntiReplayEnabled);
    
    // ---------------------------
    // IPSEC anti replay settings
    // ---------------------------
    
    AntiReplayWindowSize getAntiReplayWindowSize();
    
    void setAntiReplayWindowSize( AntiReplayWindowSize aAntiReplayWindowSize );
    
    /**
     * Window sizes as named constants; the size appears only in the constant name, so any numeric
     * use needs its own mapping.
     */
    public static enum AntiReplayWindowSize
    {
        SIZE_64,
        SIZE_128,
        SIZE_256,
        SIZE_512
    }
    
    // -------------------------------------
    // IPSEC authentication alg. settings
    // -------------------------------------
    
    Authentication getAuthentication();
    
    void setAuthentication( Authentication aAuthentication );

    /**
     * These constants are lower case, unlike the other enums here, so their name() strings differ
     * in case from the rest.
     */
    public static enum Authentication
    {
        psk,
        certificate
    }
    
    // -------------------------------------
    // IPSEC encryption settings
    // -------------------------------------
    
    EncryptionMethod getEncryptionMethod();
    
    void setEncryptionMethod( EncryptionMethod aEncryptionMethod );
    
    /**
     * Two single-cipher choices plus one that allows either; ENC_NULL is a choice of its own,
     * separate from a null reference.
     */
    public static enum EncryptionMethod
    {
        ENC_NULL,
        ENC_AES_128_CBC,
        ENC_3DES_192_CBC,
        ENC_AES_128_CBC_OR_3DES_192_CBC
    }
    
    
    // -----------------------------------------
    // IPSEC IKE protocol settings
    // -----------------------------------------
    
    IkeProtocol getIkeProtocol();
    
    void setIkeProtocol( IkeProtocol aIkeProtocol );
    
    public enum IkeProtocol
    {
        IKE_V1,
        IKE_V2
    }

    
    // -------------------------------------------
    // IPSEC Dead Peer Detection settings
    // -------------------------------------------
    
    int getDpddelay();
    
    void setDpdDelay( int aDpdDelay );
    
    int getDpdTimeout();
    
    void setDpdTimeout( int aDpdTimeout );

    
    // -------------------------------------------
    // IPSEC IKE payload encryption mode
    // -------------------------------------------
    
    IkeEncryptionMethod getIkeEncryptionMethod();
    
    void setIkeEncryptionMethod( IkeEncryptionMethod aIkeEncryptionMethod );
    
    /**
     * Shares its constant names with EncryptionMethod but is a separate type, so a value converts
     * between the two only by name, for example through valueOf(name()).
     */
    public enum IkeEncryptionMethod
    {
        ENC_NULL,
        ENC_AES_128_CBC,
        ENC_3DES_192_CBC,
        ENC_AES_128_CBC_OR_3DES_192_CBC
    }
    
    // -------------------------------------------
    // IPSEC SA Life Time settings
    // -------------------------------------------
    
    int getSaMaxLifeTime();
    
    void setSaMaxLifeTime( int aSaMaxLifeTime );
    
    // -------------------------------------------
    // IPSEC Traffic Type
    // -------------------------------------------
    
    public enum TrafficType
    {
        /**
         * Traffic classes as constants; BYPASS and DISCARD also appear in IpSecStatus, but they
         * are distinct constants of a different type and cannot be compared directly.
         */
        U_PLANE,
        M_PLANE,
        C_PLANE,
        S_PLANE,
        AUTHENTICATION_LDAP,
        NTP,
        CMP,
        CA,
        TOP,
        NORMAL,
        SITE_MANAGER,
        BYPASS,
        DISCARD
    }

}
