/*
 * Collects, as public string constants grouped by configuration section, the element and parameter
 * names used in XML parsing. The private constructor keeps the class from being instantiated, so
 * its members are only reached statically. Several values recur under different constants, such as
 * "Name", "Concept", "Serial.Number", "Product.Code", "VCC.A2EA", "VCC.PATH.ID", "RTT" and
 * "External.Gain", so a string alone does not tell which section it belongs to. XML names are
 * case-sensitive, so each value must match the file text exactly, dots and hyphens included.
 */
package com.nokia.em.bts.gui.common.component.xml;

/**
 * Static class that stores all tag and parameter string values used at xml parsing
 */
public class Tags {
    //
    // C.R.U.D tags
    //-------------------------------------------------------------------------

    /** C.R.U.D: Port*/
    public static final String S_GEN_PORT = "Port";

    /** C.R.U.D: In.Use*/
    public static final String S_GEN_IN_USE = "In.Use";

    /** C.R.U.D: Site*/
    public static final String S_GEN_SITE = "Site";

    /** C.R.U.D: IP.Address*/
    public static final String S_GEN_IP_ADDR = "IP.Address";

    /** C.R.U.D: Id*/
    public static final String S_GEN_ID = "Id";

    /** C.R.U.D: Cabinet*/
    public static final String S_GEN_CABINET = "Cabinet";

    /** C.R.U.D: Type*/
    public static final String S_GEN_TYPE = "Type";

    /** C.R.U.D: WAMId*/
    public static final String S_GEN_WAM_ID = "WAM.Id";

    /** C.R.U.D: WTRId*/
    public static final String S_GEN_WTR_ID = "WTR.Id";

    /** C.R.U.D: WICId */
    public static final String S_GEN_WIC_ID = "WIC.Id";

    /** C.R.U.D: WAFId */
    public static final String S_GEN_WAF_ID = "WAF.Id";

    /** C.R.U.D: WSM Id */
    public static final String S_GEN_WSM_ID = "WSM.Id";

    /** C.R.U.D: WPA Id */
    public static final String S_GEN_WPA_ID = "WPA.Id";
    
    /** C.R.U.D: TRX Id */
    public static final String S_GEN_TRX_ID = "TRX.Id";
    
    /** C.R.U.D: WSP Id */
    public static final String S_GEN_WSP_ID = "WSP.Id";

    //
    // BS Specific parameters
    //-------------------------------------------------------------------------
    public static final String S_BS_SPEC_PARAMS = "BTS.Manager.Specific.Parameters";

    /**
     * Shares the A2EA letters with S_ATM_A2EA and S_A2EA_VCC, but its text "A2EA.Formula" differs
     * from their "VCC.A2EA", so it cannot stand in for them.
     */
    public static final String S_BS_SPEC_A2EA = "A2EA.Formula";

    //
    // General settings
    //-------------------------------------------------------------------------

    public static final String S_GP_GEN_SETTINGS = "General.Settings";

    /**
     * Differs from S_GP_GEN_SETTINGS only in its last word, Parameters against Settings, and the
     * two are separate names.
     */
    public static final String S_GP_GEN_PARAMS = "General.Parameters";

    /**
     * The bounds for this value's length have their own tags, S_GP_FILE_AUTHOR_MAX and
     * S_GP_FILE_AUTHOR_MIN; no number is stored here.
     */
    public static final String S_GP_FILE_AUTHOR = "File.Author";

    public static final String S_GP_TIME_ZONE = "Time.Zone";

    public static final String S_GP_COMM_MODE = "Commissioning.Mode";

    /**
     * Only the tag name is held here; no date format or parsing rule is defined in this class.
     */
    public static final String S_GP_FILECR_DATE = "File.Creation.Date";

    public static final String S_GP_FILE_VER_ID = "File.Version.Identification";

    public static final String S_GP_AUTH_SRV_ID = "Authentication.Server.Identification";

    /**
     * Same text as S_SS_NAME, S_BSC_NAME and S_OFFLINE_NAME; each is a separate constant, so
     * editing this value leaves the other three unchanged.
     */
    public static final String S_GP_NAME = "Name";

    public static final String S_GP_NTP_IP_ADDR = "NTP.IP.Address";

    /**
     * Names the tag for a bound, not the bound itself: the number has to come from the parsed
     * data, as nothing numeric is defined in this class.
     */
    public static final String S_GP_FILE_AUTHOR_MAX = "Author.Name.Max.Length";

    public static final String S_GP_FILE_AUTHOR_MIN = "Author.Name.Min.Length";

    //
    // Site settings
    //-------------------------------------------------------------------------

    public static final String S_SS_SITE_SETTINGS = "Site.Settings";

    /**
     * Its numeric range uses S_SS_WBTS_ID_MAX and S_SS_WBTS_ID_MIN, while the name bounds use the
     * WBTS.Name tags.
     */
    public static final String S_SS_WBTS_ID = "WBTS.Identification";

    public static final String S_SS_RNC_ID = "RNC.Identification";

    public static final String S_SS_CODE_TRACK = "Code.Tracking";

    /**
     * One of four constants holding "Name", with S_GP_NAME, S_BSC_NAME and S_OFFLINE_NAME.
     */
    public static final String S_SS_NAME = "Name";

    public static final String S_SS_ASCU_UNITS = "Ascu.Units";

    /**
     * Bound tags in this section follow one pattern for both WBTS and RNC: names end in
     * "Max.Length" or "Min.Length", identifiers in "Max.Value" or "Min.Value".
     */
    public static final String S_SS_WBTS_NAME_MAX = "WBTS.Name.Max.Length";

    public static final String S_SS_WBTS_NAME_MIN = "WBTS.Name.Min.Length";

    public static final String S_SS_WBTS_ID_MAX = "WBTS.Id.Max.Value";

    public static final String S_SS_WBTS_ID_MIN = "WBTS.Id.Min.Value";

    /**
     * The RNC bounds mirror the WBTS bounds, with the prefix changed from WBTS to RNC.
     */
    public static final String S_SS_RNC_NAME_MAX = "RNC.Name.Max.Length";

    public static final String S_SS_RNC_NAME_MIN = "RNC.Name.Min.Length";

    public static final String S_SS_RNC_ID_MAX = "RNC.Id.Max.Value";

    public static final String S_SS_RNC_ID_MIN = "RNC.Id.Min.Value";

    //
    // Base station configuration
    //-------------------------------------------------------------------------
    public static final String S_BSC_CONF_ID = "BS.Configuration.Identifier";

    /**
     * Another "Name" constant; nothing in the string sets it apart from S_GP_NAME, S_SS_NAME or
     * S_OFFLINE_NAME.
     */
    public static final String S_BSC_NAME = "Name";

    public static final String S_BSC_NOISE_KIT_USE = "Noise.Kit.In.Use";

    public static final String S_BSC_CONF = "Configuration";

    /**
     * Same "Concept" text as S_LCR_CONCEPT.
     */
    public static final String S_BSC_CONCEPT = "Concept";

    /**
     * The unit list tags are plural forms; the constant S_BSC_UNIT_WTRA holds "WTRs", with no A,
     * beside "WTRBs" and "WTRDs".
     */
    public static final String S_BSC_UNIT_WTRA = "WTRs";

    public static final String S_BSC_UNIT_WTRB = "WTRBs";

    public static final String S_BSC_UNIT_WTRD = "WTRDs";

    /**
     * The WAF variants follow the same plural scheme: "WAFs", "WAFGs" and "WAFHs".
     */
    public static final String S_BSC_UNIT_WAF = "WAFs";

    public static final String S_BSC_UNIT_WAFG = "WAFGs";

    public static final String S_BSC_UNIT_WAFH = "WAFHs";

    public static final String S_BSC_UNIT_WIC = "WICs";
    
    public static final String S_BSC_UNIT_WPA = "WPAs";
    
    public static final String S_BSC_UNIT_WSM = "WSMs";

    //
    // Base station chaining
    //-------------------------------------------------------------------------

    public static final String S_BSA_CHAIN = "Chaining";

    /**
     * RF and Baseband chaining each have their own In.Use flag tag, and S_BSA_CHAIN_MODE is a
     * separate tag from both.
     */
    public static final String S_BSA_RF_CHAIN_USE = "RF.Cabinet.Chaining.In.Use";

    public static final String S_BSA_BB_CHAIN_USE = "Baseband.Cabinet.Chaining.In.Use";

    public static final String S_BSA_CHAIN_MODE = "Chaining.Mode";

    //
    // Layer 1 settings
    //-------------------------------------------------------------------------
    public static final String S_LCR_WCEL = "WCEL";

    /**
     * The ".Sub-System" ending recurs in S_A2EA_SUB_SYS, S_EAC_SUB_SYS and S_ANT_SUB_SYS; hyphens
     * are allowed inside XML names.
     */
    public static final String S_LCR_SUB_SYS = "LCR.Sub-System";

    public static final String S_LCR_ID = "LCR.Id";

    public static final String S_LCR_CONCEPT = "Concept";

    public static final String S_LCR_WOC_USE = "WOC.In.Use";

    /**
     * The bounds for LCR.Id carry a "Cell.Id" prefix rather than "LCR.Id".
     */
    public static final String S_LCR_ID_MIN = "Cell.Id.Min.Value";

    public static final String S_LCR_ID_MAX = "Cell.Id.Max.Value";

    public static final String S_CELL_GROUP = "Cell.Group";

    /**
     * The bare "LCR" differs from "LCR.Id" and "LCR.Sub-System"; only the exact full text
     * identifies a tag.
     */
    public static final String S_CG_LCR = "LCR";


    /**
     * The three HSUPA.BB tags share their prefix and differ only in their final words.
     */
    public static final String S_LCR_HSUPA_BB_SHARING_IN_USE = "HSUPA.BB.Sharing.In.Use";


    public static final String S_LCR_HSUPA_BB_MINIMUM_USERS = "HSUPA.BB.Minimum.Users";


    public static final String S_LCR_HSUPA_BB_DECODING_CAPACITY = "HSUPA.BB.Decoding.Capacity";

    //
    // RNC settings
    //-------------------------------------------------------------------------

    public static final String S_RNC_PARAMS = "Local.Cell.Parameters";

    /**
     * The numeric settings in this section have generic bound tags below, S_RNC_MIN, S_RNC_MAX and
     * S_RNC_CELL_STEP, rather than prefixed ones.
     */
    public static final String S_RNC_CELL_RANGE = "Cell.Range";

    public static final String S_RNC_RACH_CAP = "RACH.Capacity";

    /**
     * Ramp-down and ramp-up each pair a ".Power.Steps" tag with a ".Window" tag; shutdown pairs
     * "Shutdown.Step.Amount" with "Shutdown.Window".
     */
    public static final String S_RNC_RD_POW_STEP = "Ramp-down.Power.Steps";

    public static final String S_RNC_RD_WIN = "Ramp-down.Window";

    public static final String S_RNC_RU_POW_STEP = "Ramp-up.Power.Steps";

    public static final String S_RNC_RU_WIN = "Ramp-up.Window";

    public static final String S_RNC_SD_STEP_AMOUNT = "Shutdown.Step.Amount";

    public static final String S_RNC_SD_WIN = "Shutdown.Window";

    public static final String S_RNC_EXP_TIME = "Expiration.Time";

    /**
     * Unlike the prefixed bounds elsewhere, such as "Carrier.Min.Value" or "PCR.Min.Value", these
     * three carry no prefix, so no other constant holds their exact text even though many end with
     * it.
     */
    public static final String S_RNC_MIN = "Min.Value";

    public static final String S_RNC_MAX = "Max.Value";

    public static final String S_RNC_CELL_STEP = "Step.Value";

    //
    // WTR Information
    //-------------------------------------------------------------------------

    public static final String S_WTR_INFORMATION = "WTR.Information";

    /**
     * S_WTR_ATTRIB and S_WTR_TRX_ATTRIB hold the short forms "WTR" and "TRX", while S_GEN_WTR_ID
     * and S_GEN_TRX_ID add ".Id".
     */
    public static final String S_WTR_ATTRIB = "WTR";

    public static final String S_WTR_ITXSUM_USE = "Internal.TX.Summing.In.Use";

    public static final String S_WTR_TRX_ATTRIB = "TRX";

    /**
     * Differs from S_RX_USE ("RX.Signal.Usage"); the two are distinct names.
     */
    public static final String S_WTR_TRX_USE = "TX.RX.Usage";

    //
    // WCDMA Carriers
    //-------------------------------------------------------------------------

    public static final String S_WCDMA_CARRIERS = "WCDMA.Carriers";

    /**
     * Singular "Carrier" against the plural "WCDMA.Carriers", which in turn differs from
     * "WCDMA.Carrier.Information".
     */
    public static final String S_WCDMA_CARRIER = "Carrier";

    public static final String S_WCDMA_CARRIER_INFO = "WCDMA.Carrier.Information";

    public static final String S_WCDMA_CARRIER_MIN = "Carrier.Min.Value";

    public static final String S_WCDMA_CARRIER_MAX = "Carrier.Max.Value";

    //
    // WAM ATM
    //-------------------------------------------------------------------------
    public static final String S_ATM_VPI = "VCC.VPI";

    public static final String S_ATM_VCI = "VCC.VCI";

    public static final String S_ATM_CLASS = "VCC.CLASS";

    /**
     * Ends in ".Egress", so "VCC.PCR" alone would not match it.
     */
    public static final String S_ATM_PCR = "VCC.PCR.Egress";

    public static final String S_ATM_CDVT = "VCC.CDVT";

    /**
     * Same text as S_A2EA_VCC, and S_ATM_PATH_ID below equals S_A2EA_PATH_ID, so each pair is one
     * name under two constants.
     */
    public static final String S_ATM_A2EA = "VCC.A2EA";

    public static final String S_ATM_PATH_ID = "VCC.PATH.ID";

    /**
     * Singular form; S_ATM_AAL_TERM_POINTS holds the plural "AAL2.Termination.Points".
     */
    public static final String S_ATM_AAL_TERM_POINT = "AAL2.Termination.Point";

    public static final String S_ATM_TERM = "WAM.ATM.Terminations";

    public static final String S_ATM_VCC_PATH = "AAL2.ATM.VCC.Path";

    public static final String S_ATM_AAL_TERM_POINTS = "AAL2.Termination.Points";

    public static final String S_ATM_AAL2_TP_ID = "AAL2.TP.Id";

    /**
     * The AAL5 path tag mirrors the AAL2 one, S_ATM_VCC_PATH, with only the number changed.
     */
    public static final String S_ATM_AAL5_VCC_PATH = "AAL5.ATM.VCC.Path";

    public static final String S_ATM_TRAFF_TP_IDENT = "Traffic.TP.Identification";

    public static final String S_ATM_SETTINGS = "ATM.Settings";

    /**
     * PCR bounds use the same ".Min.Value" and ".Max.Value" endings as the cell, carrier and ISD
     * bounds.
     */
    public static final String S_ATM_PCR_MIN = "PCR.Min.Value";

    public static final String S_ATM_PCR_MAX = "PCR.Max.Value";

    //
    // A2EA
    //-------------------------------------------------------------------------
    public static final String S_A2EA_VCC = "VCC.A2EA";

    public static final String S_A2EA_PATH_ID = "VCC.PATH.ID";

    public static final String S_A2EA_SUB_SYS = "ATM.Transport.Sub-System";

    //
    // ISD and EAC
    //-------------------------------------------------------------------------
    public static final String S_ISD_USE = "Intelligent.Shutdown.In.Use";

    /**
     * The timeout's bounds repeat its full name, "Intelligent.Shutdown.Timeout", before the Min or
     * Max ending.
     */
    public static final String S_ISD_TIME = "Intelligent.Shutdown.Timeout";

    public static final String S_ISD_TIME_MIN = "Intelligent.Shutdown.Timeout.Min.Value";

    public static final String S_ISD_TIME_MAX = "Intelligent.Shutdown.Timeout.Max.Value";

    public static final String S_EAC_DOORSW_USE = "Door.Switch.In.Use";

    public static final String S_EAC_SUB_SYS = "External.Alarm.Sub-System";

    public static final String S_EAC_LINES = "External.Alarm.Lines";

    public static final String S_EAC_MPOW_ALM_ID = "Mains.Power.Alarm.Id";

    /**
     * Camel case with no dots, unlike the dotted tags around it, so it must be spelled exactly
     * this way.
     */
    public static final String S_EAC_NUM_OF_LNS = "NumberOfLines";

    public static final String S_EAC_INPUT_SIG = "External.Alarm.Input.Signals";

    public static final String S_EAC_LINE = "Line";

    public static final String S_EAC_DESC = "Description";

    public static final String S_EAC_POLARITY = "Polarity";

    public static final String S_EAC_SEVERIRY = "Severity";

    /**
     * Input and output signals are separate lists: "External.Alarm.Input.Signals" and
     * "External.Control.Output.Signals".
     */
    public static final String S_EAC_OUTPUT_SIG = "External.Control.Output.Signals";

    public static final String S_EAC_INITIAL_STATE = "Initial.State";

    public static final String S_EAC_SMOKE_ALARM = "Smoke.Alarm";

    /**
     * The line name bounds use the ".Length" ending, as the author, WBTS and RNC name bounds do.
     */
    public static final String S_EAC_NAME_MIN = "Line.Name.Min.Length";

    public static final String S_EAC_NAME_MAX = "Line.Name.Max.Length";

    //
    // MHA
    //-------------------------------------------------------------------------
    public static final String S_MHA = "MHA";

    public static final String S_MHA_GAIN = "MHA.Gain";

    public static final String S_MHA_TYPE = "MHA.Type";

    /**
     * Same text as S_BTU_SERIAL_NUM and S_WIA_SERIAL_NUM; likewise S_MHA_PROD_CODE equals
     * S_BTU_PROD_CODE and S_WIA_PROD_CODE.
     */
    public static final String S_MHA_SERIAL_NUM = "Serial.Number";

    public static final String S_MHA_PROD_CODE = "Product.Code";

    public static final String S_MHA_MANUFACT = "Manufacturer";

    public static final String S_MHA_ALARM_DETECTION = "MHA.Alarm.Detection";

    public static final String S_MHA_UPLINK_DELAY = "Uplink.Delay";

    public static final String S_MHA_ALARM_THRESHOLD_LEVEL = "Alarm.Threshold.Level";

    public static final String S_MHA_ACTIVE = "Active";

    public static final String S_MHA_LNA_NUMBER = "LNA.Number";


    /**
     * S_MHA_SCANNED_ANTENNA_INTERFACE holds the dotted "Scanned.Antenna.Interface", while
     * TiltTags.S_SCAN_IF holds the camel-case "ScannedAntennaInterface"; they are different names.
     */
    public static final String S_MHA_CONNECTION = "Connection";

    public static final String S_MHA_SCANNED_ANTENNA_INTERFACE = "Scanned.Antenna.Interface";

    //
    // Tilt
    //-------------------------------------------------------------------------
    public static final String S_TILT = "TILT";

    /**
     * Upper-case "TILT"; since XML names are case-sensitive, "Tilt" would be a different name.
     */
    public static final String S_TILT_CONFIGURATION_FILE = "Configuration.File";

    //
    // RTT
    //-------------------------------------------------------------------------
    public static final String S_RTT = "RTT";

    //
    // Diplexer
    //-------------------------------------------------------------------------
    public static final String S_DIPLEXER = "Diplexer";

    public static final String S_DIPLEXER_TYPE = "Diplexer.Type";

    //
    // PHS Filter
    //-------------------------------------------------------------------------

    public static final String S_PHS_FILTER = "PHS.Filter";

    /**
     * Holds the bare "Total.Delay", with no PHS prefix.
     */
    public static final String S_PHS_FILTER_TOTAL_DELAY = "Total.Delay";

    /**
     * By value these settings and bounds belong to MHA, though they are declared after the PHS
     * filter tags.
     */
    public static final String S_MHA_SETTINGS = "MHA.Settings";

    public static final String S_MHA_FEEDER_LOSS_MIN = "Feeder.Loss.Min.Value";

    public static final String S_MHA_FEEDER_LOSS_MAX = "Feeder.Loss.Max.Value";

    public static final String S_MHA_GAIN_MIN = "MHA.Gain.Min.Value";

    public static final String S_MHA_GAIN_MAX = "MHA.Gain.Max.Value";

    /**
     * Same text as S_BTU_SNUM_MIN; the product-code length bounds likewise equal the BTU ones.
     */
    public static final String S_MHA_SNUM_MIN = "Serial.Number.Min.Length";

    public static final String S_MHA_SNUM_MAX = "Serial.Number.Max.Length";

    public static final String S_MHA_PROD_CODE_MIN = "Product.Code.Min.Length";

    public static final String S_MHA_PROD_CODE_MAX = "Product.Code.Max.Length";

    /**
     * Same texts as S_ANT_CABLE_MAX and S_ANT_CABLE_MIN; here Max is declared before Min.
     */
    public static final String S_MHA_CABLE_LEN_MAX = "Cable.Length.Max.Value";

    public static final String S_MHA_CABLE_LEN_MIN = "Cable.Length.Min.Value";

    //
    // BTU
    //-------------------------------------------------------------------------
    public static final String S_BTU = "BTU";

    public static final String S_BTU_VSWR_ALARM = "VSWR.Alarm.Detection";

    public static final String S_BTU_SERIAL_NUM = "Serial.Number";

    public static final String S_BTU_PROD_CODE = "Product.Code";

    public static final String S_BTU_SNUM_MIN = "Serial.Number.Min.Length";

    public static final String S_BTU_SNUM_MAX = "Serial.Number.Max.Length";

    public static final String S_BTU_PROD_CODE_MIN = "Product.Code.Min.Length";

    public static final String S_BTU_PROD_CODE_MAX = "Product.Code.Max.Length";

    /**
     * A section tag like "MHA.Settings" and "Antenna.Settings", with the unit name as prefix.
     */
    public static final String S_BTU_SETTINGS = "BTU.Settings";

    //
    // WIA
    //-------------------------------------------------------------------------

    public static final String S_WIA_UNIT = "WIA.Unit";

    /**
     * The third constant holding "Serial.Number"; S_WIA_PROD_CODE is likewise the third
     * "Product.Code".
     */
    public static final String S_WIA_SERIAL_NUM = "Serial.Number";

    public static final String S_WIA_PROD_CODE = "Product.Code";

    //
    // Antenna
    //-------------------------------------------------------------------------
    public static final String S_ANT = "Antenna";

    public static final String S_ANT_SUB_SYS = "Antenna.Sub-System";

    public static final String S_ANT_CABLE_LEN = "Cable.Length";

    public static final String S_ANT_FEED_LOSS = "Feeder.Loss";

    public static final String S_ANT_FEEDER_VOLTAGE = "Feeder.Voltage";

    public static final String S_ANT_ROUND_TRIP_DEL = "Antenna.Round.Trip.Delay";

    public static final String S_ANT_DUPLEX_USE = "Duplexer.In.Use";

    public static final String S_ANT_TRIPLEX_USE = "Triplexer.In.Use";

    /**
     * Same "RTT" text as S_RTT.
     */
    public static final String S_ANT_RTT = "RTT";

    public static final String S_ANT_SETTINGS = "Antenna.Settings";

    public static final String S_ANT_CABLE_MIN = "Cable.Length.Min.Value";

    public static final String S_ANT_CABLE_MAX = "Cable.Length.Max.Value";

    //
    // RX Cabling
    //-------------------------------------------------------------------------
    public static final String S_RX_CABLING = "RX.Cabling";

    public static final String S_RX_CABLE = "RX.Cable";

    /**
     * Same "External.Gain" text as S_EXTERNAL_GAIN.
     */
    public static final String S_RX_EXT_GAIN = "External.Gain";

    //
    // TX Cabling
    //-------------------------------------------------------------------------
    public static final String S_TX_CABLING = "TX.Cabling";

    public static final String S_TX_CABLE = "TX.Cable";

    public static final String S_TX_OUTPUT = "Output";

    /**
     * The five values from SUMTX to TRX2 have no dots, unlike most tags in this class.
     */
    public static final String S_TX_SUMTX = "SUMTX";

    public static final String S_TX_TX1 = "TX1";

    public static final String S_TX_TX2 = "TX2";

    public static final String S_TX_TRX1 = "TRX1";

    public static final String S_TX_TRX2 = "TRX2";


    /**
     * The bare "TX" and "RX" differ from the dotted "TX.Cabling" and "RX.Cabling".
     */
    public static final String S_TX = "TX";

    public static final String S_RX = "RX";

    public static final String S_RX_USE = "RX.Signal.Usage";

    /** This the string to read Rx input value */
    public static final String S_RX_INPUT = "Input";

    public static final String S_ALPHA = "Alpha";

   public static final String S_AVERAGE_MEASURE = "Average.Measure.Window";

  public static final String S_EXTERNAL_GAIN = "External.Gain";

   /**
    * Mast.Head.Amplifiers and Bias-T.Units are plural names, like "WTRs" or "WICs".
    */
   public static final String S_ANT_MAST_HEAD = "Mast.Head.Amplifiers";

   public static final String S_ANT_BIAS = "Bias-T.Units";


    //
    // others
    //-------------------------------------------------------------------------
    public static final String S_WEA_IN_USE = "WEA.In.Use";

    /**
     * Plural "Sub-Systems", unlike the singular ".Sub-System" endings elsewhere.
     */
    public static final String S_NON_LCR = "Non.LCR.Sub-Systems";

    public static final String S_MIBBU_TYPE = "MIBBU.Type";

    /**
     * The bare "WBTS" differs from "WBTS.Identification" in the site settings.
     */
    public static final String S_SS_WBTS = "WBTS";

    //
    // OFFLINE
    //-------------------------------------------------------------------------

    public static final String S_OFFLINE_PARAMS         = "Offline.Mode.Parameters";
    /**
     * The offline tags are short single words, apart from the section tag
     * "Offline.Mode.Parameters".
     */
    public static final String S_OFFLINE_UNITS          = "Units";
    public static final String S_OFFLINE_UNIT           = "Unit";
    public static final String S_OFFLINE_CELL           = "Cell";
    public static final String S_OFFLINE_NAME           = "Name";
    public static final String S_OFFLINE_VARIANT        = "Variant";
    /**
     * Holds "Unitnumber" with a lower-case n, so "UnitNumber" would not match.
     */
    public static final String S_OFFLINE_NUMBER         = "Unitnumber";
    public static final String S_OFFLINE_RACK           = "Rack";
    public static final String S_OFFLINE_SHELF          = "Shelf";
    public static final String S_OFFLINE_SLOT           = "Slot";

    
    //
    // Rx levels
    //-------------------------------------------------------------------------
    public static final String S_MIN_RX_LEVEL = "Min.Rx.Level";

    public static final String S_MAX_RX_LEVEL_DIFF = "Max.Rx.Level.Difference";
    
    /**
     * The Rx level names mix styles: two dotted names and the camel-case "RxPowerLevel".
     */
    public static final String S_RX_POWER_LEVEL = "RxPowerLevel";
    
    //
    // Not allowed to construct this!
    private Tags() { }
}
