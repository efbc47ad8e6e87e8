/*
 * Holds the string names that commissioning code uses for tags, parameters and parameter
 * collections, as public static final constants so callers share one spelling instead of repeating
 * literals. The class has no methods and no mutable state, and its only members are these
 * constants, each grouped under the section named in the line comments. Every field is a
 * compile-time constant, so Java fixes its value into each class that reads it when that class is
 * built, and a changed value needs those classes rebuilt. Several constants in different groups
 * hold equal strings, so a comparison by value alone cannot tell them apart. Near the end, a few
 * entries hold values such as "BTS" and "1000" rather than dotted names.
 */
package com.nokia.em.bts.gui.nora.commissioning;

/**
 * Tag names used by the commissioning file handling.
 */
public class Tags {

    // unitGroup
    public static final String S_GEN_PORT = "Port";
    /**
     * Values keep dots, hyphens and letter case exactly as written, and String.equals is
     * case-sensitive, so "In.Use" does not equal "in.use".
     */
    public static final String S_GEN_IN_USE = "In.Use";
    public static final String S_GEN_SITE = "Site";
    public static final String S_GEN_IP_ADDR = "IP.Address";
    public static final String S_GEN_ID = "Id";
    public static final String S_GEN_CABINET = "Cabinet";
    /**
     * The value is the capitalised word "Type". The field is used under the name as written, mixed
     * case included.
     */
    public static final String S_GEN_Type = "Type";
    // unit attributes WAM, WTR, WIC, WAF, WSM, WPA, TRX, WSP
    public static final String S_GEN_WAM_ID = "WAM.Id";
    /**
     * Each unit Id tag is the unit abbreviation followed by ".Id", so "WTR" gives "WTR.Id" and
     * "TRX" gives "TRX.Id".
     */
    public static final String S_GEN_WTR_ID = "WTR.Id";
    public static final String S_GEN_WIC_ID = "WIC.Id";
    public static final String S_GEN_WAF_ID = "WAF.Id";
    public static final String S_GEN_WSM_ID = "WSM.Id";
    public static final String S_GEN_WPA_ID = "WPA.Id";
    public static final String S_GEN_TRX_ID = "TRX.Id";
    public static final String S_GEN_WSP_ID = "WSP.Id";
    // BTS Manager specific parameters
    public static final String S_BS_SPEC_PARAMS = "BTS.Manager.Specific.Parameters";
    /**
     * Shares the "A2EA" part with S_ATM_A2EA and S_A2EA_VCC, but the full string "A2EA.Formula" is
     * distinct from both, so an equals match never confuses them.
     */
    public static final String S_BS_SPEC_A2EA ="A2EA.Formula";
    public static final String S_BS_SPEC_COMMISSIONING_HISTORY ="Commissioning.History";
    public static final String S_BS_SPEC_TIME_STAMP = "Time.Stamp";
    public static final String S_BS_SPEC_BTSMANAGER_VERSION = "BTSManager.Version";
    public static final String S_BS_SPEC_COMMISSIONING_TYPE ="Commissioning.Type";
    public static final String S_BS_SPEC_PSM_ALARMS ="PSM.Alarms";
    public static final String S_BS_SPEC_CONCEPT_NAME = "Concept.Name";

    // File and Commissioning history tags
    public static final String S_BS_SPEC_AUTHOR = "Author";
    public static final String S_BS_PREVIOIUS_FILE_VERSION = "Previous.File.Version";
    /**
     * Unlike its neighbours, this value is a single lower-case word without dots. The field name
     * marks it as an attribute of the time stamp tag rather than a tag of its own.
     */
    public static final String S_BS_SPEC_TIME_STAMP_DATE_ATTR = "date";
    public static final String S_BS_SPEC_AAL2_MULTIPLEXING = "AAL2.Multiplexing.In.Use";

    // generalParameterGroup
    // Wide approach
    public static final String S_GP_GEN_SETTINGS = "General.Settings";
    /**
     * "General.Settings" and "General.Parameters" differ only in the last word. Both fields are
     * plain Strings, so using one in place of the other still compiles.
     */
    public static final String S_GP_GEN_PARAMS = "General.Parameters";
    public static final String S_GP_FILE_AUTHOR = "File.Author";
    public static final String S_GP_TIME_ZONE = "Time.Zone";
    public static final String S_GP_FILECR_DATE = "File.Creation.Date";
    public static final String S_GP_FILE_VER_ID = "File.Version.Identification";
    /**
     * S_GP_NAME, S_SS_NAME and S_BSC_NAME all hold "Name", so equals treats them as one tag.
     * Editing one of these constants leaves the other two unchanged.
     */
    public static final String S_GP_NAME = "Name";
    public static final String S_GP_NTP_IP_ADDR = "NTP.IP.Address";
    // Personal additions
    public static final String S_GP_FILE_AUTHOR_MAX = "Author.Name.Max.Length";
    public static final String S_GP_FILE_AUTHOR_MIN = "Author.Name.Min.Length";

    // SiteSettingsGroup
    // Wide approach
    public static final String S_SS_SITE_SETTINGS = "Site.Settings";
    public static final String S_SS_WBTS_ID = "WBTS.Identification";
    public static final String S_SS_CODE_TRACK = "Code.Tracking";
    public static final String S_SS_NAME = "Name";
    // Personal additions
    public static final String S_SS_WBTS_NAME_MAX = "WBTS.Name.Max.Length";
    public static final String S_SS_WBTS_NAME_MIN = "WBTS.Name.Min.Length";
    public static final String S_SS_WBTS_ID_MAX = "WBTS.Id.Max.Value";
    public static final String S_SS_WBTS_ID_MIN = "WBTS.Id.Min.Value";
    public static final String S_SS_RNC_NAME_MAX = "RNC.Name.Max.Length";
    public static final String S_SS_RNC_NAME_MIN = "RNC.Name.Min.Length";
    public static final String S_SS_RNC_ID_MAX = "RNC.Id.Max.Value";
    public static final String S_SS_RNC_ID_MIN = "RNC.Id.Min.Value";
    public static final String S_SS_WBTS = "WBTS";

    // BtsSiteCfgGroup
    // Wide approach
    public static final String S_BSC_CONF_ID = "BS.Configuration.Identifier";
    public static final String S_BSC_NAME = "Name";
    public static final String S_BSC_NOISE_KIT_USE = "Noise.Kit.In.Use";
    public static final String S_BSC_CONF = "Configuration";
    public static final String S_BSC_CONCEPT = "Concept";
    // Personal additions
    public static final String S_BSC_UNIT_WTRA = "WTRs";
    public static final String S_BSC_UNIT_WTRB = "WTRBs";
    public static final String S_BSC_UNIT_WTRD = "WTRDs";
    public static final String S_BSC_UNIT_WAF = "WAFs";
    public static final String S_BSC_UNIT_WAFG = "WAFGs";
    public static final String S_BSC_UNIT_WAFH = "WAFHs";
    public static final String S_BSC_UNIT_WIC = "WICs";
    public static final String S_BSC_UNIT_WPA = "WPAs";
    public static final String S_BSC_UNIT_WSM = "WSMs";

    // rfCablingDefinitionsGroup
    // Wide approach
    public static final String S_RF_CABLING_DEFINITIONS = "RF.Cabling.Definitions";
    public static final String S_BSA_RF_CHAIN_USE = "RF.Cabinet.Chaining.In.Use";
    public static final String S_BSA_BB_CHAIN_USE = "Baseband.Cabinet.Chaining.In.Use";

       // LcrSubSysGroup
    // Wide approach
    public static final String S_LCR_WCEL = "WCEL";
    /**
     * Contains a hyphen as well as dots, as do the other "Sub-System" tags. The hyphen is part of
     * the exact string that equals compares.
     */
    public static final String S_LCR_SUB_SYS = "LCR.Sub-System";
    public static final String S_LCR_ID = "LCR.Id";
    /**
     * Holds the same "Concept" string as S_BSC_CONCEPT. Only the field name, not the value, shows
     * which group is meant.
     */
    public static final String S_LCR_CONCEPT = "Concept";
    public static final String S_LCR_WOC_USE = "WOC.In.Use";
    public static final String S_LCR_DEFAULT_CARRIER = "Default.Carrier";
    public static final String S_LCR_ALLOWED_CARRIERS = "Allowed.Carriers";
    /**
     * Equal to S_WCDMA_CARRIER; both are "Carrier".
     */
    public static final String S_LCR_CARRIER = "Carrier";
    // Personal additions
    public static final String S_LCR_ID_MIN = "Cell.Id.Min.Value";
    public static final String S_LCR_ID_MAX = "Cell.Id.Max.Value";
    public static final String S_CELL_GROUP = "Cell.Group"; // <ParamCollection name="Cell.Group">

    // HSUPA baseband sharing
    public static final String S_LCR_HSUPA_BB_SHARING_IN_USE = "HSUPA.BB.Sharing.In.Use";
    public static final String S_LCR_HSUPA_BB_MINIMUM_USERS = "HSUPA.BB.Minimum.Users";
    public static final String S_LCR_HSUPA_BB_DECODING_CAPACITY = "HSUPA.BB.Decoding.Capacity";
    public static final String S_CG_LCR = "LCR";

       // rncParamGroup
    // Wide approach
    public static final String S_RNC_PARAMS = "Local.Cell.Parameters";
    public static final String S_RNC_CELL_RANGE = "Cell.Range";
    public static final String S_RNC_RACH_CAP = "RACH.Capacity";
    public static final String S_RNC_RD_POW_STEP = "Ramp-down.Power.Steps";
    public static final String S_RNC_RD_WIN = "Ramp-down.Window";
    public static final String S_RNC_RU_POW_STEP = "Ramp-up.Power.Steps";
    public static final String S_RNC_RU_WIN = "Ramp-up.Window";
    public static final String S_RNC_SD_STEP_AMOUNT ="Shutdown.Step.Amount";
    public static final String S_RNC_SD_WIN = "Shutdown.Window";
    public static final String S_RNC_EXP_TIME = "Expiration.Time";
    public static final String S_RNC_TYPE = "RNC.Type";
    // Personal additions
    public static final String S_RNC_MIN = "Min.Value";
    public static final String S_RNC_MAX = "Max.Value";
    public static final String S_RNC_CELL_STEP = "Step.Value";

       // WtrInformationGroup
    // Wide approach
    public static final String S_WTR_INFORMATION = "WTR.Information";
    /**
     * "WTR" is a prefix of S_GEN_WTR_ID's "WTR.Id". A startsWith("WTR") test matches both, while
     * equals matches only this one.
     */
    public static final String S_WTR_ATTRIB = "WTR";
    public static final String S_WTR_ITXSUM_USE = "Internal.TX.Summing.In.Use";
    public static final String S_WTR_TRX_ATTRIB = "TRX";
    public static final String S_WTR_TRX_USE = "TX.RX.Usage";

    // WcdmaCarrierGroup
    // Wide approach
    public static final String S_WCDMA_CARRIERS = "WCDMA.Carriers";
    public static final String S_WCDMA_CARRIER = "Carrier";
    // implementation side
    public static final String S_WCDMA_CARRIER_INFO = "WCDMA.Carrier.Information";
    // Personal additions
    public static final String S_WCDMA_CARRIER_MIN = "Carrier.Min.Value";
    public static final String S_WCDMA_CARRIER_MAX = "Carrier.Max.Value";


       // AtmVccGroup
    // Wide approach
    public static final String S_ATM_VPI = "VCC.VPI";
    /**
     * The VCC tags all start with "VCC." and an upper-case field. Only the PCR tag adds a further
     * ".Egress" part.
     */
    public static final String S_ATM_VCI = "VCC.VCI";
    public static final String S_ATM_CLASS = "VCC.CLASS";
    public static final String S_ATM_PCR = "VCC.PCR.Egress";
    public static final String S_ATM_CDVT = "VCC.CDVT";
    /**
     * S_ATM_A2EA equals S_A2EA_VCC, and S_ATM_PATH_ID equals S_A2EA_PATH_ID. The two groups
     * therefore name the same two strings through different fields.
     */
    public static final String S_ATM_A2EA = "VCC.A2EA";
    public static final String S_ATM_PATH_ID = "VCC.PATH.ID";
    public static final String S_ATM_AAL_TERM_POINT = "AAL2.Termination.Point";
    public static final String S_ATM_TERM = "WAM.ATM.Terminations";
    public static final String S_ATM_VCC_PATH = "AAL2.ATM.VCC.Path";
    /**
     * Differs from S_ATM_AAL_TERM_POINT only by the trailing "s". A startsWith test on the
     * singular string also matches this plural one.
     */
    public static final String S_ATM_AAL_TERM_POINTS = "AAL2.Termination.Points";
    public static final String S_ATM_AAL2_TP_ID = "AAL2.TP.Id";
    // implementation side
    public static final String S_ATM_AAL5_VCC_PATH = "AAL5.ATM.VCC.Path";
    public static final String S_ATM_TRAFF_TP_IDENT = "Traffic.TP.Identification";
    public static final String S_ATM_BTS_CNBAP_ATM_TERMINATION = "BTS.C-NBAP.ATM.Termination";
    public static final String S_ATM_AAL2_SIGNALLING_VCC = "AAL2.Signalling.VCC";
    public static final String S_ATM_D_NBAP_VCC = "D-NBAP.VCC";
    public static final String S_ATM_SETTINGS = "ATM.Settings"; // <ParamCollection name="ATM.Settings">
    // Personal additions
    public static final String S_ATM_PCR_MIN = "PCR.Min.Value";
    public static final String S_ATM_PCR_MAX = "PCR.Max.Value";

    // Wide approach
    public static final String S_A2EA_VCC = "VCC.A2EA";
    public static final String S_A2EA_PATH_ID = "VCC.PATH.ID";
    public static final String S_A2EA_SUB_SYS = "ATM.Transport.Sub-System";

    // IntelligentShutDownGroup
    // Wide approach
    public static final String S_ISD_USE = "Intelligent.Shutdown.In.Use";
    /**
     * The timeout bound tags extend this string with ".Min.Value" or ".Max.Value", so
     * "Intelligent.Shutdown.Timeout" is a prefix of both bounds as well as a tag by itself.
     */
    public static final String S_ISD_TIME = "Intelligent.Shutdown.Timeout";
    // Personal additions
    public static final String S_ISD_TIME_MIN = "Intelligent.Shutdown.Timeout.Min.Value";
    public static final String S_ISD_TIME_MAX = "Intelligent.Shutdown.Timeout.Max.Value";

    // ExternalAlarmGroup
    // Wide approach
    public static final String S_EAC_DOORSW_USE = "Door.Switch.In.Use";
    public static final String S_EAC_SUB_SYS = "External.Alarm.Sub-System";
    public static final String S_EAC_LINES = "External.Alarm.Lines";
    public static final String S_EAC_MPOW_ALM_ID = "Mains.Power.Alarm.Id";
    /**
     * Written as one camel-case word without dots, unlike the dotted tags around it. Equals checks
     * this exact form.
     */
    public static final String S_EAC_NUM_OF_LNS = "NumberOfLines";
    public static final String S_EAC_INPUT_SIG = "External.Alarm.Input.Signals";
    public static final String S_EAC_LINE = "Line";
    public static final String S_EAC_DESC = "Description";
    public static final String S_EAC_POLARITY = "Polarity";
    public static final String S_EAC_SEVERIRY = "Severity";
    public static final String S_EAC_STARTDELAY = "Start.Delay";
    public static final String S_EAC_CANCELDELAY = "Cancel.Delay";
    public static final String S_EAC_OUTPUT_SIG = "External.Control.Output.Signals";
    public static final String S_EAC_INITIAL_STATE = "Initial.State";
    public static final String S_EAC_SMOKE_ALARM = "Smoke.Alarm";
    // Personal additions
    public static final String S_EAC_NAME_MIN = "Line.Name.Min.Length";
    public static final String S_EAC_NAME_MAX = "Line.Name.Max.Length";

    // mhaTabComponent
    // Wide approach
    public static final String S_MHA = "MHA"; // <ParamCollection name="MHA">
    public static final String S_MHA_GAIN = "MHA.Gain";
    /**
     * "Serial.Number" and "Product.Code" here are the same strings as the matching BTU and WIA
     * fields, so "Serial.Number" occurs three times in this class.
     */
    public static final String S_MHA_SERIAL_NUM = "Serial.Number";
    public static final String S_MHA_PROD_CODE = "Product.Code";
    public static final String S_MHA_MANUFACT = "Manufacturer";
    public static final String S_MHA_TYPE = "MHA.Type";
    public static final String S_MHA_CONNECTOR = "WMH.Connector";
    public static final String S_MHA_UPLINK_DELAY = "Uplink.Delay";
    public static final String S_MHA_DOWNLINK_DELAY = "Downlink.Delay";
    public static final String S_MHA_ALARM_DETECTION = "MHA.Alarm.Detection";
    public static final String S_MHA_FEEDER_VOLTAGE = "Feeder.Voltage";
    // Personal additions
    public static final String S_MHA_SETTINGS = "MHA.Settings";// <ParamCollection name="MHA.Settings">
    /**
     * These bounds are the antenna group's "Feeder.Loss" string (S_ANT_FEED_LOSS) plus
     * ".Min.Value" or ".Max.Value". The bounds sit in this group while the base tag sits in the
     * antenna group.
     */
    public static final String S_MHA_FEEDER_LOSS_MIN = "Feeder.Loss.Min.Value";
    public static final String S_MHA_FEEDER_LOSS_MAX = "Feeder.Loss.Max.Value";
    public static final String S_MHA_GAIN_MIN = "MHA.Gain.Min.Value";
    public static final String S_MHA_GAIN_MAX = "MHA.Gain.Max.Value";
    /**
     * The MHA and BTU bound tags are equal strings: each of the four MHA serial and product bounds
     * matches the BTU constant of the same kind.
     */
    public static final String S_MHA_SNUM_MIN = "Serial.Number.Min.Length";
    public static final String S_MHA_SNUM_MAX = "Serial.Number.Max.Length";
    public static final String S_MHA_PROD_CODE_MIN = "Product.Code.Min.Length";
    public static final String S_MHA_PROD_CODE_MAX = "Product.Code.Max.Length";
    /**
     * Equal to S_ANT_CABLE_MAX, and the next constant equals S_ANT_CABLE_MIN. Here Max is listed
     * before Min, while the antenna group lists Min first.
     */
    public static final String S_MHA_CABLE_LEN_MAX ="Cable.Length.Max.Value";
    public static final String S_MHA_CABLE_LEN_MIN ="Cable.Length.Min.Value";

    // btuTabComponent
    // Wide approach
    public static final String S_BTU = "BTU"; // <ParamCollection name="BTU">
    // Wide approach
    public static final String S_BTU_VSWR_ALARM = "VSWR.Alarm.Detection";
    public static final String S_BTU_SERIAL_NUM = "Serial.Number";
    public static final String S_BTU_PROD_CODE = "Product.Code";
    // Personal additions
    public static final String S_BTU_SNUM_MIN = "Serial.Number.Min.Length";
    public static final String S_BTU_SNUM_MAX = "Serial.Number.Max.Length";
    public static final String S_BTU_PROD_CODE_MIN = "Product.Code.Min.Length";
    public static final String S_BTU_PROD_CODE_MAX = "Product.Code.Max.Length";
    public static final String S_BTU_SETTINGS = "BTU.Settings";// <ParamCollection name="BTU.Settings">

    // wiaTabComponent
    // Wide approach
    public static final String S_WIA_UNIT = "WIA.Unit"; // <ParamCollection name="WIA.Unit">
    public static final String S_WIA_SERIAL_NUM = "Serial.Number";
    public static final String S_WIA_PROD_CODE = "Product.Code";
    // Personal additions
    // No personal additions

    // antennaTabComponent
    // Wide approach
    public static final String S_ANT = "Antenna";
    public static final String S_ANT_MAIN = "Main";
    public static final String S_ANT_DIV  = "Diversity";
    public static final String S_ANT_SUB_SYS = "Antenna.Sub-System";
    // WBTS specific
    public static final String S_ANT_CABLE_LEN = "Cable.Length";
    public static final String S_ANT_FEED_LOSS  = "Feeder.Loss";
    public static final String S_ANT_ROUND_TRIP_DEL = "Antenna.Round.Trip.Delay";
    public static final String S_ANT_DUPLEX_USE = "Duplexer.In.Use";
    public static final String S_ANT_TRIPLEX_USE = "Triplexer.In.Use";
    public static final String S_ANT_RTT = "RTT";
    public static final String S_ANT_VELOCITY_FACTOR = "Velocity.Factor";
    // Personal additions
    public static final String S_ANT_SETTINGS = "Antenna.Settings"; // <ParamCollection name="Antenna.Settings">
    public static final String S_ANT_CABLE_MIN = "Cable.Length.Min.Value";
    public static final String S_ANT_CABLE_MAX = "Cable.Length.Max.Value";

    // txRxCablingTabComponent
    // Wide approach
    // WBTS specific
    public static final String S_RX_CABLING = "RX.Cabling";
    public static final String S_RX_CABLE = "RX.Cable";
    public static final String S_RX_EXT_GAIN = "External.Gain";
    public static final String S_TX_CABLING = "TX.Cabling";
    public static final String S_TX_CABLE = "TX.Cable";
    public static final String S_TX_OUTPUT = "Output";
    /**
     * Output names are bare words without dots. "TX1" and "TRX1" differ by one letter, and neither
     * is a prefix of the other.
     */
    public static final String S_TX_SUMTX = "SUMTX";
    public static final String S_TX_TX1 = "TX1";
    public static final String S_TX_TX2 = "TX2";
    public static final String S_TX_TRX1 = "TRX1";
    public static final String S_TX_TRX2 = "TRX2";
    public static final String S_RX_USE = "RX.Signal.Usage";
    public static final String S_RX_INPUT = "Input";
    public static final String S_ALPHA = "Alpha";
    public static final String S_AVERAGE_MEASURE = "Average.Measure.Window";
    /**
     * Holds "External.Gain", the same string as S_RX_EXT_GAIN above.
     */
    public static final String S_EXTERNAL_GAIN = "External.Gain";
    public static final String S_ANT_MAST_HEAD = "Mast.Head.Amplifiers";
    public static final String S_ANT_BIAS = "Bias-T.Units";
    // Personal additions
    // No personal additions in this component

    // otherConfFormGroup
    // Wide approach
    // WBTS specific
    public static final String S_WEA_IN_USE = "WEA.In.Use";         // <Parameter name="WEA.In.Use"/>
    public static final String S_NON_LCR = "Non.LCR.Sub-Systems";   // <ParamCollection name="Non.LCR.Sub-Systems" >
    public static final String S_MIBBU_TYPE = "MIBBU.Type";
    // Personal additions
    // No personal additions in this component

    // HSPA settings tab.
    public static final String S_HSDPA_RESOURCE_ALLOCATION = "HSDPA.BB.Resource.Allocation";
    /**
     * Unlike the tag names around it, this holds the value "BTS" rather than a dotted tag name. By
     * its field name it goes with the resource allocation tag above it.
     */
    public static final String S_HSDPA_RESOURCE_DEF_VAL = "BTS";
    public static final String S_HSDPA_IUB_DELAY_MAX = "Iub.Delay.Maximum.Threshold";
    public static final String S_HSDPA_IUB_DELAY_MIDDLE = "Iub.Delay.Middle.Threshold";
    public static final String S_HSDPA_IUB_DELAY_MIN = "Iub.Delay.Minimum.Threshold";
    /**
     * The three Iub delay defaults are Strings ordered max 1000, middle 250, min 50. Parse them
     * before comparing: as Strings, "1000".compareTo("250") is negative, which would sort the
     * maximum below the middle value.
     */
    public static final String S_HSDPA_IUB_DELAY_MAX_DEF_VAL = "1000";
    public static final String S_HSDPA_IUB_DELAY_MIDDLE_DEF_VAL = "250";
    public static final String S_HSDPA_IUB_DELAY_MIN_DEF_VAL = "50";
    public static final String S_HSDPA_QOS_SCHEDULING = "QOS.Scheduling";
    public static final String S_HSDPA_SPI_CLASS = "SPI.Class";
    public static final String S_HSDPA_WEIGHT = "Weight";
    public static final String S_HSDPA_CC_POLICY = "CC.Policy";

    public static final String S_HSPA_HAPPY_BIT_FILTER = "Happy.Bit.Ping.Filter.In.Use";
    public static final String S_HSPA_HAPPY_BIT_UPH_THRESHOLD = "Happy.Bit.UPH.Threshold";
    /**
     * The value "1" and the next line's "10" pair by field name with the two tags above. They are
     * Strings, so numeric use needs parsing, for example Integer.parseInt gives 1 and 10.
     */
    public static final String S_HSPA_HAPPY_BIT_FILTER_VALUE = "1";
    public static final String S_HSPA_HAPPY_BIT_UPH_THRESHOLD_VALUE = "10";

}
