/*
 * Shared constants for the commissioning wizard: SDN paths and regular expressions that pick out
 * radios and plug-in units, setting item paths, status and mode labels, group IDs and the Mode
 * enum. Several multi-SDN values join paths with ';'. The start page view splits these with
 * getSelectedUnits and compares one of them against a table row's SDN in tableChanged.
 */
package com.nokia.em.elm.gui.commissioning;

/**
 * ELM Commissioning constants.
 */
public final class CommConstants {

	/** Regexp that matches to protectable XC radio SDN */
    public static final String PROTECTABLE_XC_RADIO_REGEXP = "^FHXC-1/XCIU-[13]/XCOU-1$";
    /**
     * Same as PROTECTABLE_XC_RADIO_REGEXP but also accepts XCIU-2. For example,
     * "FHXC-1/XCIU-2/XCOU-1" matches here but not the protectable pattern, which allows only
     * XCIU-1 and XCIU-3.
     */
    public static final String XC_RADIO_REGEXP = "^FHXC-1/XCIU-[123]/XCOU-1$";
    /**
     * Accepts XFBU slots 2, 4, 5 and 6 and radio types XFHP, XFHO or XFH4 at index 1 or 2. For
     * example, "FHXC-1/XFBU-4/XFHO-2" matches. Unlike FBPIU_REGEXP, slot 3 is not accepted.
     */
    public static final String FH_RADIO_REGEXP = "^FHXC-1/XFBU-[2456]/XFH[PO4]-[12]$";
    public static final String MAIN_REGEXP = "^FHXC-1/XCIU-[123]$";
    public static final String PROTECTABLE_MAIN_REGEXP = "^FHXC-1/XCIU-[13]$";
    public static final String FBPIU_REGEXP = "^FHXC-1/XFBU-[23456]$";
    public static final String XHOP_PREFIX = "FHXC-1/XHOP-";
    public static final String XC_RADIO_POSTFIX = "/XCOU-1";
    /**
     * This is a regex fragment rather than a literal suffix, because the "[PO4]" character class
     * must be evaluated by a pattern matcher to stand for XFHP, XFHO or XFH4.
     */
    public static final String FH_RADIO_POSTFIX = "/XFH[PO4]-";
    public static final String FH_CABLE_1_POSTFIX = "FB1";
    public static final String FH_CABLE_2_POSTFIX = "FB2";
    public static final String NO_XC_UNIT = "no_xc_unit";
    public static final String NO_FH_UNIT = "no_fh_unit";


    /** SDN combination for all protected radio hop radios */
    public static final String PROTECTED_XC_RADIOS = "FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-3/XCOU-1";

    /** Site configuration listing default SDN paths */
    public static final String FHXC = "FHXC-1";
    public static final String XCIU_3 = "FHXC-1/XCIU-3";
    public static final String XCIU_1 = "FHXC-1/XCIU-1";
    public static final String XCIU_2 = "FHXC-1/XCIU-2";
    public static final String XCOU_1 = "FHXC-1/XCIU-1/XCOU-1";
    public static final String XCOU_2 = "FHXC-1/XCIU-2/XCOU-1";
    public static final String XCOU_3 = "FHXC-1/XCIU-3/XCOU-1";

    public static final String XCOU_1_ID = "FHXC-1/XCIU-1/XCOU-1/XCID-1";
    public static final String XCOU_2_ID = "FHXC-1/XCIU-2/XCOU-1/XCID-1";
    public static final String XCOU_3_ID = "FHXC-1/XCIU-3/XCOU-1/XCID-1";

    /** The SDN of the fh protected commissioning SW */
    public static final String COMM_SDN_PROT = "FHXC-1/XHOP-011031";
    /**
     * Each single-hop SDN is XHOP_PREFIX plus a three-digit code. The protected SDN's code
     * "011031" is the codes of hops 1 and 3 joined together, matching the XCIU-1/XCIU-3 protection
     * pair.
     */
    public static final String COMM_SDN_SINGLE_1 = "FHXC-1/XHOP-011";
    public static final String COMM_SDN_SINGLE_2 = "FHXC-1/XHOP-021";
    public static final String COMM_SDN_SINGLE_3 = "FHXC-1/XHOP-031";
    /** The SDN of ID containing the FH programmer */
    public static final String COMM_SDN_MAIN1_ID = "FHXC-1/XCIU-1/XCID-1";
    public static final String COMM_SDN_MAIN3_ID = "FHXC-1/XCIU-3/XCID-1";

    public static final String COMM_SDN_LIC4 = "FHXC-1/X4LI-4";
    public static final String COMM_SDN_LIC6 = "FHXC-1/X4LI-6";

    public static final String COMM_SDN_E40 = "FHXC-1/X4IF-5";

    public static final String COMM_SDN_LIC4_ID = "FHXC-1/X4LI-4/XCID-1";
    public static final String COMM_SDN_LIC6_ID = "FHXC-1/X4LI-6/XCID-1";
    public static final String COMM_SDN_E40_ID = "FHXC-1/X4IF-5/XCID-1";
    public static final String COMM_SDN_XCOM = "CM/FHXC-1/XCOM-1";

    /** SDNs of configurations */
    public static final String LINK_XHOP_1 = "HOPS-X/FHXC-1/XHOP-011";
    /**
     * Each link SDN is the matching COMM_SDN_* value with "HOPS-X/" in front.
     */
    public static final String LINK_XHOP_2 = "HOPS-X/FHXC-1/XHOP-021";
    public static final String LINK_XHOP_3 = "HOPS-X/FHXC-1/XHOP-031";

    public static final String LINK_XHOP_PROT = "HOPS-X/FHXC-1/XHOP-011031";

    /** Site configuration listing default SDN paths */
    public static final String BTSFIU_OU1 = "NE/IU-1/OU-1";
    public static final String BTSFIU_OU2 = "NE/IU-1/OU-2";

    /** Site configuration containing MO types */
    public static final String COMM_MO_NE = "FHXC";
    public static final String COMM_MO_MAIN = "XCIU";
    public static final String COMM_MO_FBPIU = "XFBU";
    public static final String COMM_MO_XC_RADIO = "XCOU";
    public static final String COMM_MO_FB_RADIO_4 = "XFH4";
    public static final String COMM_MO_FB_RADIO_O = "XFHO";
    public static final String COMM_MO_FB_RADIO_P = "XFHP";
    public static final String COMM_MO_FB_RADIO_REGEXP = "XFH[PO4]";
    public static final String COMM_MO_FB_RADIO_PREFIX = "XFH";
    public static final String COMM_MO_ID = "XCID";

    public static final String COMM_CABLE_POWER_ID = "cableInterfacePower";
    public static final String COMM_CABLE_IN_USE_ID = "cableInterfaceInUse";

    /** XC-Radio item prefix */
    public static final String ITEM_CAPACITY = "capacity";
    public static final String ITEM_FREQUENCY = "txFrequency";
    public static final String ITEM_MAXTXPOWER = "txPower";
    public static final String ITEM_FUTUREMODULATION = "modulation";
    public static final String ITEM_POWER = "txPowerControl";
    public static final String ITEM_TXFREQLIMITS = "txFrequencyLimit";
    public static final String ITEM_TXPOWERLIMITS = "txPowerLimit";
    public static final String ITEM_RADIOMODE = "radioMode";
    public static final String ITEM_XHOP_RECOVERYMODE = "recoveryMode";

    /** XC-Radio sharedSettings list prefix */
    public static final String ITEM_XHOP_RADIOMODE = "sharedSettingsList/0/" + ITEM_RADIOMODE;
    /**
     * All shared settings sit under index 0 of sharedSettingsList, so both radios of a hop read
     * the same entry.
     */
    public static final String ITEM_XHOP_FREQUENCY = "sharedSettingsList/0/" + ITEM_FREQUENCY;
    public static final String ITEM_XHOP_RXFREQUENCY = "sharedSettingsList/0/rxFrequency";
    public static final String ITEM_XHOP_INTERLEAVER = "sharedSettingsList/0/interleaver";
    public static final String ITEM_XHOP_SCRAMBLER = "sharedSettingsList/0/" + "scrambler";
    public static final String ITEM_XHOP_TXFREQLIMITS = "sharedSettingsList/0/txFrequencyRanges";
    public static final String ITEM_XHOP_INTERLEAVERCAPABILITY = "sharedSettingsList/0/interleaverCapability";
    public static final String ITEM_XHOP_RADIOMODE_CAPABILITY = "sharedSettingsList/0/radioModeCapability";
    public static final String ITEM_XHOP_SCRAMBLER_CAPABILITY = "sharedSettingsList/0/scramblerCapability";

    /** XC-Radio individualSettings list prefix */
    public static final String ITEM_XHOP_POWER = "individualSettingsList/0/" + ITEM_POWER;
    /**
     * Index 0 of individualSettingsList holds the first radio's own settings. The _P constants
     * below address index 1 for the second radio of a protected hop.
     */
    public static final String ITEM_XHOP_MAXTXPOWER = "individualSettingsList/0/" + ITEM_MAXTXPOWER;
    public static final String ITEM_XHOP_AUTOPOWERCONTROL = "individualSettingsList/0/autoPowerControl";
    public static final String ITEM_XHOP_TARGETRXLEVEL = "individualSettingsList/0/targetRxLevel_SetPoint";
    public static final String ITEM_XHOP_TXPOWERLIMITS = "individualSettingsList/0/txPowerRanges";
    public static final String ITEM_XHOP_AUTOPOWERCONTROLCAPABILITY = "individualSettingsList/0/autoPowerControlCapability";

    /** XC-Radio individualSettings list prefix */
    public static final String ITEM_XHOP_POWER_P = "individualSettingsList/1/" + ITEM_POWER;
    public static final String ITEM_XHOP_MAXTXPOWER_P = "individualSettingsList/1/" + ITEM_MAXTXPOWER;
    public static final String ITEM_XHOP_AUTOPOWERCONTROL_P = "individualSettingsList/1/autoPowerControl";
    public static final String ITEM_XHOP_TARGETRXLEVEL_P = "individualSettingsList/1/targetRxLevel_SetPoint";
    public static final String ITEM_XHOP_TXPOWERLIMITS_P = "individualSettingsList/1/txPowerRanges";
    public static final String ITEM_XHOP_AUTOPOWERCONTROLCAPABILITY_P = "individualSettingsList/1/autoPowerControlCapability";

    /** FBRadio item prefix */
    public static final String ITEM_INTERLEAVER = "interleaver";
    public static final String ITEM_AUTOPOWERCONTROL = "autoPowerControl";
    public static final String ITEM_TARGETRXLEVEL = "targetRxLevel";
    public static final String ITEM_RADIOMODECAPABILITY = "radioModeCapability";
    public static final String ITEM_INTERLEAVERCAPABILITY = "interleaverCapability";
    public static final String ITEM_AUTOPOWERCONTROLCAPABILITY = "autoPowerControlCapability";
    public static final String ITEM_RXFREQUENCY = "rxFrequency";

    /** Commissioning process messages */
    public static final String COMM_INSTALL_WAIT_MESSAGE = "Waiting For Install";
    public static final String COMM_OPMODE_WAIT_MESSAGE = "Waiting For Operation Mode Change";
    public static final String COMM_REFRESH_WAIT_MESSAGE = "Waiting For Hardware Refresh";

    public static final String HSB = "HSB";
    /**
     * Equals the "-" placeholder that updateOutdoorUnitStatus puts in the mode combo. tableChanged
     * treats that value as "no mode selected", which blocks the protected BTS FIU row from being
     * added.
     */
    public static final String NOMODE = "-";
    public static final String HSB_LIC = "HSB with LIC";

    /**
     * getStatusString in the start page view returns this value, so every installed, non-missing
     * outdoor unit row shows it in the status column.
     */
    public static final String COMM_STATUS_NOK = "N/A";

    public static final String FREQ_DIVERSITY = "Frequency Diversity";

    public static final String POLAR_DIVERSITY = "Polarisation Diversity";

    public static final String HSB_SPACE_DIVERSITY = "HSB+Space Diversity";


    protected static final String GROUPID_XC_CCSYNC = "Synchronization";
    /** SDN combinations of the radio hops */
    public static final String XCOU_HOP1 = "FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-1";
    /**
     * Each hop value lists the radio SDN and its XCIU SDN separated by ';'. getSelectedUnits
     * splits row SDNs on ';' and skips duplicates, so if rows carrying HOP1 and PROTECTED were
     * both selected, FHXC-1/XCIU-1/XCOU-1 and FHXC-1/XCIU-1 would each be listed once.
     */
    public static final String XCOU_HOP2 = "FHXC-1/XCIU-2/XCOU-1;FHXC-1/XCIU-2";
    public static final String XCOU_HOP3 = "FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-3";
    public static final String XCOU_PROTECTED = "FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-1;FHXC-1/XCIU-3";
    /**
     * tableChanged compares a row's SDN with this value, ignoring case. That row is added to a
     * group only when outdoor units 0 and 1 both exist and are present and installed,
     * isProtectedCompatible accepts them, and a mode other than "-" is chosen.
     */
    public static final String BTSFIU_PROTECTED = "NE/IU-1/OU-1;NE/IU-1/OU-2";

    /** Group ID's */
    public static final String GROUP_STARTUP = "startup";
    public static final String GROUPID_NE = "ne";
    public static final String GROUPID_RADIO1 = "radio1";
    public static final String GROUPID_RADIO2 = "radio2";
    public static final String GROUPID_FHXC = "fhxc";
    public static final String GROUPID_XCRADIO1 = "xcradio1";
    public static final String GROUPID_XCRADIO2 = "xcradio2";
    public static final String GROUPID_XCRADIO3 = "xcradio3";
    public static final String GROUPID_PROTRADIO = "protected radio 1&2";
    public static final String GROUPID_HOPPERPLUS = "hopperplus";
    public static final String GROUPID_XC_PROTRADIO = "protected xc radio 1&2";
    public static final String GROUPID_XC_FINAL = "finalizing";

    /**
     * updateOutdoorUnitStatus starts each outdoor unit row as FHP_SINGLE. getSelectedOperationMode
     * returns the mode of the last selected, wizard-ready row in table order, or null if there is
     * none.
     */
    public static enum Mode {
        UNKNOWN,
        FHP_SINGLE,
        FHP_PROTECTED,
        XC_SINGLE,
        XC_PROTECTED,
        XC_PROTECTED_NOLIC,
        NE,
        }
}
