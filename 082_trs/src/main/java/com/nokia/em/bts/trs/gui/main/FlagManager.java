package com.nokia.em.bts.trs.gui.main;

import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Static helper class to get a reference to the EMMainControl and check if specific features are supported.
 * To declare new features add a public static boolean method below. This method should contain a call to the
 * private static method getFlag(flagName), where flagName is the settings name.
 */
public final class FlagManager {

    /**
     * Checks if new (S-)QoS mapping is supported 
     * @return true if new QoS mapping is supported
    */
    public static boolean isNewQosMappingSupported() {
        // Every feature check goes through getFlag. The string passed is the exact settings key,
        // and it does not always match the method name: isCertificateRenewalSupported reads
        // "CerthRenewalUpdateConfigSupported", and isIpSecSupported reads
        // "IpSecConfigurationSupported". Change a key only together with the settings that define
        // it.
        return getFlag("NewQosMappingSupported");
    }

    /**
     * Checks if 'Top address' configuration is supported 
    * @return true if 'Top address' configuration is supported
    */
    public static boolean isTopSupported() {
        return getFlag("TopSupported");
    }

    /**
     * Checks if CESoPSN and DHCP application addresses are supported 
    * @return true if application addresses are supported
    */
    public static boolean isApplicationAddressesSupported() {
        return getFlag("ApplicationAddressesSupported");
    }
    
    /**
     * Checks if CESoPSN Application binding Map is supported 
    * @return true if application binding map is supported
    */
    public static boolean isApplicationBindingMapSupported() {
        return getFlag("ApplicationBindingMapSupported");
    }

    /**
     * Checks if certificate renewal is supported 
    * @return true if certificate renewal is supported
    */
    public static boolean isCertificateRenewalSupported() {
        return getFlag("CerthRenewalUpdateConfigSupported");
    }

    /**
     * Checks if CesOverPsn is supported
     */
    public static boolean isCesOverPsnSupported() {
        return getFlag("CesOverPsnSupported");
    }

    /**
     * Checks if DHCP functionality is supported
     */
    public static boolean isDhcpSupported() {
        return getFlag("DhcpSupported");
    }

    /**
     * Checks if ICMP settings are supported
     */
    public static boolean isIcmpSettingsSupported() {
    	return getFlag("IcmpSettingsSupported");
    }
    
    /**
     * Checks if IP interfaces view is supported
     */
    public static boolean isIpInterfacesViewSupported() {
        // Reports the view as supported when either its own flag or the VLAN flag is set, so
        // turning on VLAN configuration also turns on the IP interfaces view.
        return getFlag("IpInterfacesViewSupported") || isVlanSupported();  
    }

    /**
     * Checks if IpSec is supported.
     */
    public static boolean isIpSecSupported() {
        return getFlag("IpSecConfigurationSupported");
    }

    /**
     * Checks if multiple Plain IeIf is supported
     */
    public static boolean isMultipleIeifSupported() {
        return getFlag("MultiplePlainInterfacesSupported");
    }

    /**
     * Checks if PM (KPI) configuration is supported
     */
    public static boolean isPmConfigurationSupported() {
        return getFlag("PmConfigurationSupported");
    }

    /**
     * Checks if Proxy ARP is supported
     */
    public static boolean isProxyArpSupported() {
        return getFlag("ProxyArpSupported");
    }

    /**
     * Checks if VLAN configuration is supported.
     */
    public static boolean isVlanSupported() {
        return getFlag("VlanConfigurationSupported");
    }
    
    /**
     * Checks if ip source address for ping is supported
     */
    public static boolean isIpSourceAddressForPingSupported() {
        return getFlag("IpSourceAddressForPingSupported");
    }
    
    /**
     * Checks if SA database is supported
     */
    public static boolean isSaDbSupported() {
        return getFlag("SaDbSupported");
    }

    /**
     * Checks if Licences are supported
     */
    public static boolean isLicencesSupported() {
        return getFlag("LicencesSupported");
    }
    
    /**
     * Checks if Certificate revocation list is supported
     */
    public static boolean isCrlSupported()
    {
        return getFlag("CrlSupported");
    }
  
    /**
     * Checks if Certificate subject name (clr) update is supported
     */
    public static boolean isCertSubjectNameClrUpdateSupported()
    {
        return getFlag("CertSubjectNameClrUpdate");
    }

    /**
     * Checks if BFD session configuration is supported
    * @return true if BFD session configuration is supported
    */
    public static boolean isBfdSessionConfigSupported() {
        return getFlag("BfdSessionConfigSupported");
    }

    /**
     * Checks if single Synchronization E-Source is supported
    * @return true if single Synchronization E-Source is supported
    */
    public static boolean isSingleSyncESourceSupported() {
        return getFlag("SingleSyncESourceSupported");
    }

    /**
     * Checks if IHspa 2.1-3.0 migration support is available
    * @return true if IHspa 2.1-3.0 migration support is available
    */
    public static boolean isIHspaRel3Supported() {
        return getFlag("IHspaRel3Supported");
    }

    /** 
     * Returns true if the current value of the given flag is true 
     * @param flagName the settings name of the flag
     * @return true if the flag is enabled
     */
    private static boolean getFlag(String flagName) {
        // Looks up the main control through the runtime on every call, so a flag reflects the
        // current settings rather than a cached value. Before the application is registered the
        // lookup can return null.
        EmMainControl mainControl = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        // The short-circuit makes every feature read as unsupported while there is no main
        // control. A key that is missing from the settings also reads as false, because false is
        // passed as the default.
        return mainControl != null && mainControl.getSettings().get(flagName, false);
    }

    /**
     * Private constructor, this class cannot be instantiated. 
     */
    private FlagManager() {
    }

}
