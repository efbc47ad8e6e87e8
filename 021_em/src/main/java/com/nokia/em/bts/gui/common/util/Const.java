package com.nokia.em.bts.gui.common.util;

/**
 Contains common constants used in GUI.
*/
public class Const
{

    /**
     BTS GUI - Wintel SCF file name
     */
     public static final String BTS_SCF_FILENAME = "CUPL_BTSC";

    /**
     BTS Type Key used in Commissioning
     */
    public static final String HW_MODEL_KEY_COMMISSIONING =
    "HW_MODEL_KEY_COMMISSIONING";

    /**
     Supreme Cabinet Product Code
     */
    public static final String S_CAB_PROD_CODE_SUPREME = "468189A,469378A,469379A";

    /**
     Supreme Integrated Outdoor Cabinet Product Code
     */
    public static final String S_CAB_PROD_CODE_SUPREME_OUT = "469379A";

    /**
     Metro Cabinet Product Code
     */
    public static final String S_CAB_PROD_CODE_METRO = "468714A";

    /**
     Trina Cabinet Product Code
     */
    public static final String S_CAB_PROD_CODE_TRINA = "468888A";

    /**
     Optima Cabinet Product Code
     */
    public static final String S_CAB_PROD_CODE_OPTIMA = "468758A";

    /**
     Optima Remote Cabinet Product Code
     */
    public static final String S_CAB_PROD_CODE_OPT_RF = "469221A";

    /**
     Optima IBBU Cabinet Product Code
     */
    public static final String S_CAB_PROD_CODE_OPT_IBBU = "469220A";

    /**
     Optima CR Indoor Cabinet Product Code
     */
    public static final String S_CAB_PROD_CODE_OPT_CR_IND =  "469883A";

    /**
     Optima CR Outdoor Cabinet Product Code
     */
    public static final String S_CAB_PROD_CODE_OPT_CR_OUT =  "469772A";

    /**
     CS3000 Cabinet Product Code
     */
    public static final String S_CAB_PROD_CODE_CS3000 = "469931A";

    /**
     MetroSite50 Cabinet Product Code
     */
    public static final String S_CAB_PROD_CODE_METROSITE50 =  "470325A";

    /**
     * Returned as the failure type when no match is found, and it is the last entry of every
     * failure type row in ListenerFailureInterpreter. Keep it distinct from every NACK code and
     * cabinet type so it cannot be mistaken for a real value.
     */
    public static final int I_UNKNOWN = -1;
    /**
     * Cabinet type identifiers. They must stay unique because each is a separate identity, and
     * none may equal I_UNKNOWN.
     */
    public static final int I_CAB_TYPE_SUPREME = 1;
    public static final int I_CAB_TYPE_METRO = 2;
    public static final int I_CAB_TYPE_TRINA = 3;
    public static final int I_CAB_TYPE_OPTIMA = 4;
    public static final int I_CAB_TYPE_OPT_RF = 5;
    public static final int I_CAB_TYPE_OPT_IBBU = 6;
    /**
     * The numbering puts CR outdoor before CR indoor, which is the reverse of the product code
     * constants above. Pair the two by name, not by order.
     */
    public static final int I_CAB_TYPE_OPT_CR_OUT = 7;
    public static final int I_CAB_TYPE_OPT_CR_IND = 8;
    public static final int I_CAB_TYPE_CS3000 = 9;
    public static final int I_CAB_TYPE_METROSITE50 = 10;

    /*
        MetroSite50 cabinet type supporting AU 101.
    */
    public static final int I_CAB_TYPE_METROSITE50_101 = 11;
    

    /**
     * Constant time to wait after writing reset command to BTS.
     */
     public static final int I_RESET_WAIT_TIME = 45;  // seconds

    /**
     * Constant number of available EAC inputs
     */
    public static final int I_NUM_EAC_INPUTS = 24;

    /**
     * Constant number of available EAC outputs
     */
    public static final int I_NUM_EAC_OUTPUTS = 6;

    /**
     * Constant number of ATM Transmission paths
     */
    public static final int I_ATM_TP_COUNT = 2;

    /**
     * Constant maximum value of WTR units in LCR
     */
    public static final int I_MAX_WTR_UNITS_IN_LCR = 6;
    
    // General Object operations
    public static final int I_OBJECT_RESET = 1;
    /**
     * Object operation codes. They start at 1, like the NACK codes, so these values overlap with
     * NACK values and only mean something in their own context.
     */
    public static final int I_OBJECT_BLOCK = 2;
    public static final int I_OBJECT_UNBLOCK = 3;

   /**
    * The replace string.
    */
   public static final String S_REPLACE_STRING = "****";

    /**
     * In use
     */
    public static final String IN_USE = "1";

    /**
     * Not Used
     */
    public static final String NOT_IN_USE = "0";

    /**
     * Not Available
     */
    public static final String S_NA = "-1";

    // NACK Codes
    /**
     * NACK for Acces Denied.
     */
    public static final int I_ACCE_DEN = 1;
    /**
     * NACK for bad value.
     */
    public static final int I_BAD_VAL = 2;
    /**
     * NACK for Busy.
     */
    public static final int I_BUSY = 3;
    /**
     * NACK for Communication failure.
     */
    public static final int I_COMM_FAIL = 4;
    /**
     * NACK for Environment failure.
     */
    public static final int I_ENVI_FAIL = 5;
    /**
     * NACK for Equipment Failure.
     */
    public static final int I_EQUI_FAIL = 6;
    /**
     * NACK for Execution Error.
     */
    public static final int I_EXEC_ERR = 7;
    /**
     * NACK for File Writen Error.
     */
    public static final int I_WRIT_ERR = 8;
    /**
     * NACK for Invalid Message.
     */
    public static final int I_INVA_MSG = 9;
    /**
     * NACK for Invalid Parameter.
     */
    public static final int I_INVA_PAR = 10;
    /**
     * NACK for No Change.
     */
    public static final int I_NO_CHANGE = 11;
    /**
     * NACK for No Test.
     */
    public static final int I_NO_TEST = 12;
    /**
     * NACK for Processing Failure.
     */
    public static final int I_PROC_FAIL = 13;
    /**
     * NACK for Quality Of Service .
     */
    public static final int I_SERV_QUAL = 14;
    /**
     * NACK for Unknown Object.
     */
    public static final int I_UNKN_OBJ = 15;
    /**
     * NACK for File Transfer Error.
     */
    public static final int I_FTRAN_ERR = 16;
    /**
     * NACK for Report Invalid Parameter.
     */
    public static final int I_REPO_IPAR = 17;
    /**
     * NACK for Existing Test.
     */
    public static final int I_EXIS_TEST = 18;
    /**
     * NACK for File is Not Found.
     */
    public static final int I_FLNOT_FND = 19;
    /**
     * NACK for User interruptoin.
     */
    public static final int I_USER_INTR = 20;
    /**
     * NACK for Invalid Data
     */
    public static final int I_INVA_DATA = 21;
    /**
     * NACK for Invalid State
     */
    public static final int I_INVA_STAT = 22;
    /**
     * NACK for Parameter Update Failed
     */
    public static final int I_PAR_UP_FA = 23;
    /**
     * NACK for Telecom Not Respond
     */
    public static final int I_TELEC_NOT = 24;
    /**
     * NACK for Telecom Rejected
     */
    public static final int I_TELEC_REJ = 25;
    /**
     * NACK for Timeout
     */
    public static final int I_TIMEOUT = 26;
    /**
     * NACK for Unexected Code
     */
    public static final int I_UNEX_CODE = 27;
    /**
     * NACK for BTS is rejecting messages.
     */
    public static final int I_BTS_REJ = 28;
    /**
     * NACK for Failed in BTS.
     */
    public static final int I_FAI_IN_BS = 29;
    /**
     * NACK for Port is already in use.
     */
    public static final int I_PORT_USED = 30;
    /**
     * NACK for Host is unknown.
     */
    public static final int I_UNKN_HOST = 31;
    /**
     * NACK when no files to zip.
     */
    public static final int I_NONE_TO_ZIP = 32;
    /**
     * NACK when snapshot is not supported.
     */
    public static final int I_SNAPSHOT = 33;

    /**
     * NACK when test reset failed from GUI side (no NACK coming from BTS)
     */
    public static final int I_UI_DEFINED_TIMEOUT = 34;
    
    /**
     * Rf Capacity constants
     */
    public static final int I_MAX_NUM_WAM_UNITS_IN_BS = 6;
    /**
     * The count of Iub link types, used as a capacity limit together with
     * I_MAX_NUM_WAM_UNITS_IN_BS.
     */
    public static final int I_MAX_NUM_IUB_LINK_TYPES = 4;

   /**
    * The 'Line Feed'.
    */
   public static final String LF = System.getProperty("line.separator");

  /**
   * The max number of LCRs.
   */
   public final static int I_MAX_LCRS = 12;

  /**
   * The max number of WAF units.
   */
  public final static int I_MAX_WAF_UNITS = 6;
  
  /**
   * The max number of WPA units.
   */
  public final static int I_MAX_WPA_UNITS = 6;
  
  /**
   * The max number of WTR units.
   */
  public final static int I_MAX_WTR_UNITS = 6;
  
  /**
   * The max number of WSM units.
   */
  public final static int I_MAX_WSM_UNITS = 6;
  
  /**
   * The max number of WIC units.
   */
  public final static int I_MAX_WIC_UNITS = 3;
  
  /**
   * The max number of WSP units.
   */
  public final static int I_MAX_WSP_UNITS = 18;
  
  /**
   * The maximum cell groups.
   */
  public final static int I_MAX_CELL_GROUPS = 2;
  
   /**
    * The RXM 1
    */
   public final static String S_RXM1 = "RXM1";

   /**
    * The RXD 1
    */
   public final static String S_RXD1 = "RXD1";

   /**
    * The RXM 2
    */
   public final static String S_RXM2 = "RXM2";

   /**
    * The RXD 2
    */
   public final static String S_RXD2 = "RXD2";

  /**
   * Following datatypes are needed when fault information 
   * will be show correctly to end user.
   */
  public final static String S_RX1 = "RX1";
  /**
   * The fault display uses these labels alongside the RXM/RXD names above, so changing the text
   * changes what the user sees.
   */
  public final static String S_RX2 = "RX2";
  
  /**
   * Master string for Supreme24xx chaining mode.
   */
  public final static String S_CHAINING_MODE_MASTER = "Master";

    /**
     * Frequency dividers for BTS couplers.
     */
    public static final int I_LOWER_FREQUENCY_DIVIDER = 1375; 
    /**
     * The two dividers go together. Changing only one of them alters the coupler frequency
     * calculation for a single side.
     */
    public static final int I_UPPER_FREQUENCY_DIVIDER = 2000; 
     /**
     * 2100MHz frequency band upper UARFCN limit
     */
    public static final int I_MAX_UARFCN_2100 = 10850;
    
    /**
     * 2100MHz frequency band lower UARFCN limit
     */
    public static final int I_MIN_UARFCN_2100 = 10550;
    
    /**
     * 1900MHz frequency band upper UARFCN limit
     */
    public static final int I_MAX_UARFCN_1900 = 9950;
    
    /**
     * 1900MHz frequency band lower UARFCN limit
     */
    public static final int I_MIN_UARFCN_1900 = 9262;
   
    /**
     * 850MHz frequency band upper UARFCN limit
     */
    public static final int I_MAX_UARFCN_850 = 4470; 
    
    /**
     * 850MHz frequency band lower UARFCN limit
     */
    public static final int I_MIN_UARFCN_850 = 4132; 
    
    /**
     * Default file transfer wait. The value is 60000, which reads as milliseconds (60 s), unlike
     * I_RESET_WAIT_TIME, which is in seconds.
     */
    public static final int I_FILE_TRANSFER_WAIT_DEFAULT = 60000;
    /**
     * Columns in HSUPA settings.
     */
    public static final int HSUPA_COLUMN_INDEX_LCG = 0;
    /**
     * Column indexes must match the column order of the HSUPA settings table model. They are zero
     * based and contiguous.
     */
    public static final int HSUPA_COLUMN_INDEX_MIN_HSPA_USERS = 1;
    public static final int HSUPA_COLUMN_INDEX_MIN_BB_DECODING = 2;

    /**
     * Columns in MHA settings.
     */
    public static final int MHASETTINGS_COLUMN_INDEX_MHA = 0;
    /**
     * The MHA settings table has six columns, 0 to 5. Inserting a column means renumbering every
     * index after it.
     */
    public static final int MHASETTINGS_COLUMN_INDEX_LNA = 1;
    public static final int MHASETTINGS_COLUMN_INDEX_DETECTED_FROM = 2;
    public static final int MHASETTINGS_COLUMN_INDEX_MHA_GAIN = 3;
    public static final int MHASETTINGS_COLUMN_INDEX_SERIAL_NUMBER = 4;
    public static final int MHASETTINGS_COLUMN_INDEX_PRODUCT_CODE = 5;

    /**
     * Columns in SPI SESTTINGS settings.
     */
    public static final int SPI_SESTTINGS_COLUMN_INDEX_ID = 0;
    /**
     * Zero-based column indexes in the SPI settings table, kept contiguous with the ID column at
     * 0.
     */
    public static final int SPI_SESTTINGS_COLUMN_INDEX_WEIGTH = 1;
    public static final int SPI_SESTTINGS_COLUMN_INDEX_POLICY = 2;

    /**
     * Unit Types used to refer child class names in 
     * NETWORK package.
     */
    public static final String UNIT_TYPE_CHIP = "Chip";
    /**
     * These strings are used to refer to child class names in the network package, so they must
     * match those names exactly, including case.
     */
    public static final String UNIT_TYPE_WOC = "WOC";
    public static final String UNIT_TYPE_WOU = "WOU";
    public static final String UNIT_TYPE_WAM = "WAM";
    public static final String UNIT_TYPE_WIC = "WIC";
    public static final String UNIT_TYPE_WAF = "WAF";
    public static final String UNIT_TYPE_WTR = "WTR";
    public static final String UNIT_TYPE_WPA = "WPA";
    public static final String UNIT_TYPE_WMP = "WMP";
    public static final String UNIT_TYPE_WEA = "WEA";
    public static final String UNIT_TYPE_WSM = "WSM";
    /**
     * The EUBB variants are separate unit types whose names concatenate the base unit name with
     * "EUBB".
     */
    public static final String UNIT_TYPE_WSM_EUBB = "WSMEUBB";
    public static final String UNIT_TYPE_WSP = "WSP";
    public static final String UNIT_TYPE_WPS = "WPS";
    public static final String UNIT_TYPE_WSP_EUBB = "WSPEUBB";
    public static final String UNIT_TYPE_EUBB = "EUBB";

	  /**
 	   * Distnames used to refer specific Managed Objects.
	   */
	public static final String DISTNAME_WBTS = "WBTS";
	
  /**
   * A distname used to refer to the BTSSCU managed object. It must match the object name exactly.
   */
  public static final String DISTNAME_BTSSCU = "BTSSCU";

  /**
   * Constant value to where obtain the WSM units type
  */
  public static final String WSM_TYPE_IS_A = "A";

  /**
   * Defines the maximum account of TRXs in one group (LCR or CRC).
   */
  public static final int MAX_TRXS_IN_GROUP = 6;

}
