package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.module.AlarmUtils;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.rp.master.alarm.AlarmCellularInformation;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.text.TimeZoneFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * This class represents the entry in the BTS (LTE eNodeB) alarm list.
 * 
 */
public class AlarmEntry extends PAlarmEntry
{
    private static Logger myLogger = Logger.getLogger(AlarmEntry.class);
    public static final String KEY_HW_PATH = "_path";                       //guid path
    public static final String KEY_CAPARTNER_ID = "_caPartnerId";           //cellAccess partner Id
    public static final String KEY_FAULTY_CELLS = "faulty_cells";           //faulty cells
    public static final String KEY_DEGRADED_CELLS = "degraded_cells";       //degraded cells
    public static final String KEY_AFFECTED_CELLS = "affected_cells";       //affected cells
    public static final String KEY_VSWR_MINOR_LIMIT = "VSWRMinorLimit";     //VSWR minor limit
    public static final String KEY_VSWR_MAJOR_LIMIT = "VSWRMajorLimit";     //VSWR major limit
    public static final String KEY_MEASURED_VSWR = "MeasuredVSWR";          //measured VSWR
    public static final String KEY_TXAVG_POWER_LEVEL_VSWR = "TXAVGPowerLevelVSWR";//Tx average Power Level VSWR
    public static final String KEY_REAL_SOURCE = "Real source";
    public static final String KEY_REAL_ALARM_NUMBER = "Real alarm number";
    public static final int ALL_CELL_IDS = 65535;
    
    /**
     * Looked up once when the class loads. The static cell-ID helpers read the site model through
     * this service on every call.
     */
    protected static BTSHwModelService myHwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    
    /** 
     * Sub application the alarm belongs to.
     * 
     */
    private String mySubApplication = "";
    
    /** 
     * Information about base station's cellular elements the alarm is related to.
     * 
     */
    private List<AlarmCellularInformation> myCellularInformation = new ArrayList<AlarmCellularInformation>();
    
    /** 
     * Id of HW unit the alarm originates from.
     * 
     */
    private int myUnitId = -1;
    
    /** 
     * Value which indicates what component origin this alarm may be
     * different to the source
     * 
     */
    private String myOriginSource = "";
    
    /**
     * Platform-specific resource bundle.
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(BTSAlarmDetailsView.class);
    
    /**
     * Anchored prefix used to split off the list part. Spaces between "LTE" and the colon are
     * allowed.
     */
    private static final String REGEX_LTE_PREFIX = "^LTE\\s*:";
    /**
     * Matches any text ending in "all" plus optional trailing spaces, such as "LTE: all".
     */
    private static final String REGEX_ALL_CELL_IDS = ".*all\\s*$";
    /**
     * Accepts only a whole string of comma-separated decimal numbers with optional spaces around
     * commas, for example "10, 11,12". Anything else yields no IDs.
     */
    private static final String REGEX_CELL_IDS = "^(\\d+(\\s*,\\s*\\d+)*)$";
    
    /**
     * Symbolic constant identifying the "transient" property key.
     * 
     */
    public static final String PROPERTY_KEY_TRANSIENT = "Transient";
    
    /**
     * Default constructor.
     * 
     */
    public AlarmEntry()
    {
    	
    }
    
    /**
     * Constructor.
     * 
     * @param aSubApplication Sub application generating the alarm.
     * @param aSeverity Severity of the alarm. One of the <tt>PAlarmEntry.SEVERITY_XXX</tt> constants. 
     * @param aCode Code of the alarm.
     * @param anActiveTime Date time the alarm was activated.
     * @param aClearTime Date time the alarm was cleared.
     * @param aDescription Description of the alarm.
     * @param aSource Source of the alarm.
     * @param aHelpRequestId Request ID used to get the help for the alarm.
     * @param anApplication Application which the alarm belongs to.
     * @param aState Alarm state.
     * @param aUnitId Id of HW unit the alarm belongs.
     */
    public AlarmEntry(String aSubApplication, int aSeverity, long aCode, Calendar anActiveTime, Calendar aClearTime, String aDescription, 
                      String aSource, String aHelpRequestId, Application anApplication, boolean aState, int aUnitId)
    {
        super(aSeverity, aCode, anActiveTime, aClearTime, aDescription, aSource, aHelpRequestId, anApplication, aState, 0, 0);
        
        mySubApplication = aSubApplication;
        myUnitId = aUnitId;
    }

    /**
     * Constructor.
     * 
     * @param aSubApplication Sub application generating the alarm.
     * @param aSeverity Severity of the alarm. One of the <tt>PAlarmEntry.SEVERITY_XXX</tt> constants. 
     * @param aCode Code of the alarm.
     * @param anActiveTime Date time the alarm was activated.
     * @param aClearTime Date time the alarm was cleared.
     * @param aDescription Description of the alarm.
     * @param aSource Source of the alarm.
     * @param aHelpRequestId Request ID used to get the help for the alarm.
     * @param anApplication Application which the alarm belongs to.
     * @param aState Alarm state.
     * @param aCellularInformation List of items describing related cellular elements.
     * @param aUnitId Id of HW unit the alarm belongs.
     * @param anOriginSource origin of the alarm
     */
    public AlarmEntry(String aSubApplication, int aSeverity, long aCode, Calendar anActiveTime, Calendar aClearTime, String aDescription, 
                      String aSource, String aHelpRequestId, Application anApplication, boolean aState, 
                      List<AlarmCellularInformation> aCellularInformation, int aUnitId, String anOriginSource)
    {
        super(aSeverity, aCode, anActiveTime, aClearTime, aDescription, aSource, aHelpRequestId, anApplication, aState, 0, 0);
        
        mySubApplication = aSubApplication;
        // The list is kept by reference. Later changes made by the caller alter getUniqueId and
        // the type lookups. A null list makes every method that iterates it throw.
        myCellularInformation = aCellularInformation;
        myUnitId = aUnitId;
        myOriginSource = anOriginSource;
    }
    
    /** 
     * Gets value which indicates what component origin this alarm may be
     * different to the source
     * 
     * @return non-null string value of Origin Source.
     */
    public String getOriginSource()
    {
        // Null and empty are treated alike. The source then stands in, so the unique ID always has
        // an origin part.
        return myOriginSource == null || myOriginSource.isEmpty() 
                ? super.getSource() : myOriginSource;
    }
    
    /** 
     * Sets origin source for alarm.
     * 
     * @param anOriginSource value of Origin Source.
     */
    public void setOriginSource(String anOriginSource)
    {
        myOriginSource = anOriginSource;
    }
    
    /**
     * Gets list of items describing base station's cellular elements the alarm is related to.
     * 
     * @return List of items describing base station's cellular elements the alarm is related to.
     */
    public List<AlarmCellularInformation> getCellularInformation()
    {
        return myCellularInformation;
    }
    
    /**
     * Sets list of items describing base station's cellular elements the alarm is related to.
     * 
     * @param aCellularInformation List of items describing base station's cellular elements the alarm is related to.
     */
    public void setCellularInformation(List<AlarmCellularInformation> aCellularInformation)
    {
        myCellularInformation = aCellularInformation;
    }
    
    /**
     * Gets sub application the alarm belongs to.
     * 
     * @return Sub application the alarm belongs to.
     */
    public String getSubApplication()
    {
        return mySubApplication;
    }
    
    /**
     * Example: unit 5, origin "RMOD_1", code 1234, time value 1000, one cellular item of type 8
     * with LCR 3 and index 0, active. The ID is "5_RMOD_1_1234_1000_8:lcr3index0,_true", followed
     * by "_value" for each identifying additional info present. Without cellular items the middle
     * part becomes "__".
     */
    @Override
    public String getUniqueId()
    {
    	StringBuilder builder = new StringBuilder().append(myUnitId);
        builder.append("_").append(getRealUniqueId()).append("_");
         
        for (AlarmCellularInformation information : myCellularInformation)
        {
            //Differentiate by type and LCR/index
            builder.append(information.getType());
            builder.append(':');
            builder.append("lcr" + information.getLcrId());
            builder.append("index" + information.getIndex());
            builder.append(',');
        }
        
        //Differentiate by alarm state
        builder.append("_");
        // The active state is part of the ID, so the active and cleared instances of the same
        // alarm get distinct IDs.
        builder.append(isActive());
        
        builder.append(getIdentifyAdditionalInfo());
        
        return builder.toString();
    }
    
    /** 
     * Method for checking whether an alarm entry is antenna modulator related
     * 
     * @return true if antenna modulator, otherwise false.
     */
    public boolean isAntmodRelated()
    {
        for (AlarmCellularInformation information : myCellularInformation)
        {
            if(135 == information.getType())
            {
                return true;
            }
        }
        return false;
    }
    /** 
     * Method for checking whether an alarm entry is SFP-ANT alarm
     * 
     * @return true if the alarm is SFP-ANT alarm, otherwise false.
     */
    public boolean isApantmodRelated()
    {
        boolean iSFPANTType = false;
        for (AlarmCellularInformation information : myCellularInformation)
        {
            if(136 == information.getType())
            {
                iSFPANTType = true;
            }
        }
        return iSFPANTType;
    }
    
    /** 
     * Method for checking whether an alarm entry is cell related
     * 
     * @return true if it is cell related, otherwise false.
     */
    public boolean isCellRelated()
    {
        for (AlarmCellularInformation information : myCellularInformation)
        {
            if(8 == information.getType())
            {
                return true;
            }
        }
        return false;
    }
    
    /** 
     * Method for getting faulty or degraded cell ids.
     * @param aCellInfo which is faulty or degraded cell info.
     * @return the list of faulty or degraded cell ids.
     */
    public static List<Integer> getFaultyOrDegradedCellIds(String aCellInfo)
    {
        // aCellInfo must not be null. Tokens that are not plain digits are dropped silently: "1,
        // x,3" gives [1, 3]. A digit run too large for an int makes Integer.valueOf throw
        // NumberFormatException.
        List<Integer> cellIds = new ArrayList<Integer>();
        
        String[] strs = aCellInfo.split(",");
        for (String aStr : strs)
        {
            if (aStr.trim().matches("\\d+"))
            {
                cellIds.add(Integer.valueOf(aStr.trim()));
            }
        }
        return cellIds;
    }
    
    /**
     * Parses the unformatted cell IDs string and returns a list of cell IDs.
     * @param aCells Raw string in which cell IDs are to be parsed.
     * @return List of parsed cell IDs.
     */
    public static List<Integer> parseCellIds(String aCells)
    {
        // The IDs are global cell IDs, each mapped to a local cell ID. Unknown IDs stay in the
        // list as -1, and order and duplicates are kept. Example: "10,11" where only global ID 10
        // exists, with local ID 0, gives [0, -1].
        List<Integer> cellIds = new ArrayList<Integer>();
        Pattern p = Pattern.compile(REGEX_CELL_IDS); // Applying regular expression
        Matcher m = p.matcher(aCells);
        
        if (m.find())
        {
            List<String> str = Arrays.asList(m.group(1).split(","));

            str.stream().forEach(id -> cellIds.add(getLcrIdByLncelId(id.trim())));
        }
        
        return cellIds;
    }
    
    /**
     * The Algorithm to get lcrid by global cell id
     * 
     * @param aLncelId global cell id as string
     * @return if found the cell lcrid returns the equivalent lcrid, otherwise returns -1
     */
    private static int getLcrIdByLncelId(String aLncelId)
    {
        int aLcrid = -1;
        try
        {
            // Any failure is logged and mapped to -1, such as a missing site model or non-numeric
            // text. An empty cabinet gives -1 without a log entry, because the ID is parsed only
            // inside the loop. The first matching cell wins.
            SiteModel site = myHwService.getSiteModel(SiteModel.class);
            CellModel aCell;
            for (Iterator<? extends CellModel> i = site.getCabinet().getCells().iterator(); i.hasNext(); )
            {
                aCell = i.next();
                if((aCell.getGlobalCellId()) == Integer.valueOf(aLncelId))
                {
                    aLcrid = aCell.getCellId();
                    break;
                }
            }
        }
        catch(Exception aExp)
        {
            myLogger.error("Error parsing faulty or degraded cell Id: " + aLncelId);
            aLcrid = -1;
        }
        return aLcrid;
    }

    /** 
     * To get WN AP number.
     * 
     * @return AP number, otherwise -1.
     */
    public int getAPNumber()
    {
        // Type 134 is preferred, then type 155. The index of the first item of that type is used,
        // and -1 means neither type is present.
        int aRet = getCellularIndex(134);
        if(aRet < 0)
        {
            aRet = getCellularIndex(155);
        }
        return aRet;
    }
    
    /** 
     * To get WN SFP/ANT number.
     * 
     * @return SFP/ANT number, otherwise -1.
     */
    public int getSFNANTNumber()
    {
        // Lookup order is 135, then 136, then 154. The first type found wins.
        int aRet = getCellularIndex(135);
        if(aRet < 0)
        {
            aRet = getCellularIndex(136);
        }
        if(aRet < 0)
        {
            aRet = getCellularIndex(154);
        }
        return aRet;
    }
    
    /** 
     * To get cell id.
     * 
     * @return cell id otherwise -1, if none available.
     */
    public int getCellId()
    {
        int aRet = -1;
        for (AlarmCellularInformation information : myCellularInformation)
        {
            //Differentiate by type and LCR/index
            if(8 == information.getType())
            {
                // The first type-8 item decides. Its LCR ID is used unless it is -1, in which case
                // the index is used instead.
                aRet = information.getLcrId() != -1 ? information.getLcrId() : information.getIndex();
                break;
            }
        }
        return aRet;
    }

    /**
     * Method that gets the cellular index
     * 
     * @param aType Cellular type ex. AP, SFP-ANT,SFP etc.
     * @return cellular information index for a given type.
     */
    public int getCellularIndex(int aType)
    {
        for (AlarmCellularInformation information : myCellularInformation)
        {
            // Differentiate by type and LCR/index
            if (aType == information.getType())
            {
                return information.getIndex();
            }
        }
        
        return -1;
    }
    
    /**
     * Gets Id of HW unit the alarm originates from.
     * 
     * @return Id of HW unit the alarm originates from.
     */
    public int getUnitId()
    {
        return myUnitId;
    }
    
    /**
     * Sets Id of HW unit the alarm originates from.
     * 
     * @param aUnitId Id of HW unit.
     */
    public void setUnitId(int aUnitId)
    {
        myUnitId = aUnitId;
    }
    
    /**
     * Getting the HW Path
     *
     * @return String returns the Hw path
     */
    public String getHWPath()
    {
        // An absent property gives "". A non-String value stored under this key makes the cast
        // throw ClassCastException.
        return (get(KEY_HW_PATH) == null) ? "" : (String)get(KEY_HW_PATH);
    }
    
    /**
     * Getting the Ca Partner Id
     * 
     * @return String returns the CaPartnerId
     */
    public String getCaPartnerId()
    {
    	return (get(KEY_CAPARTNER_ID) == null) ? "" : (String)get(KEY_CAPARTNER_ID);
    }
    
    /**
     * Getting the Real Source information
     * 
     * @return String returns the real soure information
     */
    public String getRealSource()
    {
        return (get(KEY_REAL_SOURCE) == null) ? "" : (String)get(KEY_REAL_SOURCE);
    }
    
    /**
     * Getting the Real Alarm Number information
     * 
     * @return String returns the real alarm number information
     */
    public String getRealAlarmNumber()
    {
        return (get(KEY_REAL_ALARM_NUMBER) == null) ? "" : (String)get(KEY_REAL_ALARM_NUMBER);
    }

    /**
     * Getting the cell string in format 0,1,2...
     * 
     * @param aCells the string stored in the property
     * @return String returns the cell id string
     */
    public static String getCellString(String aCells)
    {
        // The input is either null, giving "", or text ending in "all", which expands to every
        // cell of the cabinet. Otherwise it is an "LTE:"-prefixed list of global cell IDs mapped
        // to local IDs, or unprefixed text returned trimmed as is. The "all" test runs first, so
        // "LTE: all" expands rather than being parsed as IDs.
        String cellString = "";
        if (aCells == null)
        {
            return cellString;
        }
        if (aCells.matches(REGEX_ALL_CELL_IDS))
        {
            SiteModel site = myHwService.getSiteModel(SiteModel.class);
            cellString = site.getCabinet().getCells().toString();
            if (!cellString.isEmpty())
            {
                cellString = cellString.substring(1, cellString.length() - 1);
            }
        }
        else
        {
            // Example: "LTE: 10,11" splits to "" and " 10,11", and the second part is parsed. A
            // bare "LTE:" leaves only empty strings, which split drops, so the array is empty and
            // "" is returned.
            String[] strs = aCells.split(REGEX_LTE_PREFIX);
            if (strs.length > 1)
            {
                List<Integer> cellIds = new ArrayList<Integer>();
                // A tail that is not purely a comma-separated digit list, such as "1, 2 x", parses
                // to no IDs, so the result is "".
                cellIds.addAll(parseCellIds(strs[1].trim()));
                // ArrayList text looks like "[0, 2]", so stripping the first and last characters
                // gives "0, 2". An empty list gives "".
                cellString = cellIds.toString();
                if (!cellString.isEmpty())
                {
                    cellString = cellString.substring(1, cellString.length() - 1);
                }
            }
            else if (strs.length == 1)
            {
                cellString = strs[0].trim();
            }
        }

        return cellString;
    }

    
    /**
     * Getting cell string in format 0,1,2...
     * 
     * @return String returns the cell id string
     */
    public String getFaultyCells()
    {
        // An absent property returns "" without touching the hardware model. Otherwise "all" and
        // prefixed lists are expanded as in getCellString.
        return (get(KEY_FAULTY_CELLS) == null) ? "" : getCellString((String)get(KEY_FAULTY_CELLS));
    }
    
    /**
     * Getting cell string in format 0,1,2...
     * 
     * @return String returns the cell id string
     */
    public String getDegradedCells()
    {
        return (get(KEY_DEGRADED_CELLS) == null) ? "" : getCellString((String)get(KEY_DEGRADED_CELLS));
    }
    
    /**
     * Getting cell string in format 0,1,2...
     * 
     * @return String returns the cell id string
     */
    public String getAffectedCells()
    {
        return (get(KEY_AFFECTED_CELLS) == null) ? "" : getCellString((String)get(KEY_AFFECTED_CELLS));
    }

    /**
     * Getting VSWR minor limit
     * 
     * @return String returns the VSWR minor limit
     */
    public String getVSWRMinorLimit()
    {
        return (get(KEY_VSWR_MINOR_LIMIT) == null) ? "" : (String)get(KEY_VSWR_MINOR_LIMIT);
    }
    
    /**
     * Getting VSWR major limit
     * 
     * @return String returns the VSWR major limit
     */
    public String getVSWRMajorLimit()
    {
        return (get(KEY_VSWR_MAJOR_LIMIT) == null) ? "" : (String)get(KEY_VSWR_MAJOR_LIMIT);
    }
    
    /**
     * Getting measured VSWR
     * 
     * @return String returns the measured VSWR
     */
    public String getMeasuredVSWR()
    {
        return (get(KEY_MEASURED_VSWR) == null) ? "" : (String)get(KEY_MEASURED_VSWR);
    }
    
    /**
     * Getting Tx average power level VSWR
     * 
     * @return String returns the Tx average power level VSWR
     */
    public String getTXAVGPowerLevelVSWR()
    {
        return (get(KEY_TXAVG_POWER_LEVEL_VSWR) == null) ? "" : (String)get(KEY_TXAVG_POWER_LEVEL_VSWR);
    }    
    
    /**
     * Origin source, alarm code and the alarm time as a number, joined by "_". getOriginSource
     * falls back to the source, so this part never starts with "null".
     */
    private String getRealUniqueId()
    {
        StringBuffer buf = new StringBuffer();
        
        buf.append(getOriginSource());
        buf.append("_");
        buf.append(getAlarmCode());
        buf.append("_");
        buf.append(getTime().getTime().getTime());
        
        return buf.toString();    
    }

    /**
     * Returns the nodes(DB alarm additional out info data) identified as alarm entry.
     * @return List<String> nodeNames based on which the AlarmEntry object will be identified.
     */
    public List<String> getIdentifyAdditionalInfoKeys(){
        // These five keys are also the ones hashed in generateBTSHashCode and compared in
        // isAdditionalInfoSameIdentify. Keep the three places in step.
        List<String> nodeNames = new ArrayList<String>();
        
        nodeNames.add("Alarm.additionalInfo.SourceIpAddr_Text");
        nodeNames.add("Alarm.additionalInfo.DestinationIpAddr_Text");
        nodeNames.add("Alarm.additionalInfo.DestinationPortNum_Text");
        nodeNames.add("Alarm.additionalInfo.FeatureCode_Text");
        nodeNames.add("Alarm.additionalInfo.AdditionalFaultReason_Text");
        
        return nodeNames;
    }
    
    /**
     * Keys follow the order of getIdentifyAdditionalInfoKeys. An absent value adds nothing, not
     * even a separator.
     */
    private String getIdentifyAdditionalInfo()
    {
        StringBuilder identifyInfos = new StringBuilder();
        List<String> keys = getIdentifyAdditionalInfoKeys();
        for(String key : keys)
        {
            String info = getAdditionalInfo(key);
            if(info != null)
            {
                identifyInfos.append("_").append(info);
            }
        }
        return identifyInfos.toString();
    }

    /**
     * To get additional info of the alarm entry to string
     * 
     * @return String, the display value
     */
    @Override
    protected String additionalInfoToString()
    {
        // A non-empty literal from the base class replaces the key-based list entirely. Each
        // listed entry starts with "\n" because toString appends this after earlier sections.
        String literalValue = super.additionalInfoToString();
        if (!literalValue.isEmpty())
        {
            return literalValue;
        }
        
        StringBuilder infos = new StringBuilder();
        List<String> uiKeysNames = getDisplayableAdditionalInfoKeys();
        for (String uiKey : uiKeysNames)
        {
            String value = getAdditionalInfo(uiKey);
            if (AlarmUtils.isShareTagOfAlarmInfoNonDisplay(uiKey, value) || value == null)
            {
                continue;
            }
        
            infos.append("\n").append(theRB.getString(uiKey)).append(": ").append(value);
        }
        return infos.toString();
    }

    /**
     * To get the sub unit number of the alarm entry to string
     * 
     * @return String, the display value
     */
    protected String subunitNumToString()
    {
        StringBuilder subunitNum = new StringBuilder();
        //Sub unit number is displayed only in RD mode
        if (StaticInfo.isRdMode() && null != get("BTSAlarmDetailsView.SubUnitNumber_Text"))
        {
            subunitNum.append("\n").append(theRB.getString("BTSAlarmDetailsView.SubUnitNumber_Text"))
                .append(": ").append(get("BTSAlarmDetailsView.SubUnitNumber_Text"));
        }
        return subunitNum.toString();
    }
    /**
     * Check if has additional info
     * 
     * @return boolean True if additional info available
     */
    public boolean hasAdditionalInfo()
    {
        // Any non-null literal counts, even an empty one. Otherwise it uses the same skip rule as
        // the two printing methods, so they agree on whether there is something to show.
        if (getAdditionalInformation() != null)
        {
            return true;
        }
        for (String key : getDisplayableAdditionalInfoKeys())
        {
            String value = getAdditionalInfo(key);
            if (AlarmUtils.isShareTagOfAlarmInfoNonDisplay(key, value) || value == null)
            {
                continue;
            }
            
            return true;
        }

        return false;
    }
    
    /**
     * get the list of additional info keys which needed to be displayed in additional info field or paalarm field
     * 
     * @return a list of additional info keys
     */
    public List<String> getDisplayableAdditionalInfoKeys()
    {
        // Order here is display order. A new list is built on each call, so callers may modify it.
        List<String> keysUINames = new ArrayList<String>();
        
        keysUINames.add("Alarm.additionalInfo.SupplyInfo_Text");
        keysUINames.add("Alarm.additionalInfo.SourceIpAddr_Text");
        keysUINames.add("Alarm.additionalInfo.DestinationIpAddr_Text");
        keysUINames.add("Alarm.additionalInfo.AdditionalDestinationIpAddr_Text");
        keysUINames.add("Alarm.additionalInfo.DestinationPortNum_Text");
        keysUINames.add("Alarm.additionalInfo.Shared_Text");
        keysUINames.add("Alarm.additionalInfo.SharedMode_Text");
        keysUINames.add("Alarm.additionalInfo.AdditionalFaultReason_Text");
        keysUINames.add("Alarm.additionalInfo.FeatureCode_Text");

        return keysUINames;
    }
    
    /**
     * get Additional Info String
     * @return additionalInfoValue the string of additionalInfo
     */
    public String getAdditionalInformationPrintValue()
    {
        if (!hasAdditionalInfo())
        {
            return "";
        }
        String literalValue = getAdditionalInformation();
        if (literalValue != null)
        {
            // The literal, when present, replaces the key-based lines and is wrapped at 50
            // characters.
            return TextUtils.textWrap(literalValue, 50);
        }
        StringBuilder printValues = new StringBuilder();
        List<String> uiKeys = getDisplayableAdditionalInfoKeys();
        for (String uiKey : uiKeys)
        {
            String infoValue = getAdditionalInfo(uiKey);
            if (AlarmUtils.isShareTagOfAlarmInfoNonDisplay(uiKey, infoValue) || infoValue == null)
            {
                continue;
            }
            
            // Each entry ends with the platform line separator, unlike the "\n"-prefixed form in
            // additionalInfoToString.
            printValues.append(theRB.getString(uiKey)).append(": ").append(TextUtils.textWrap(infoValue, 50))
                .append(System.getProperty("line.separator"));
        }
        
        return printValues.toString();
    }    
    
    /**
     * This method compares two <tt>Object</tt> instances for equality. Comparison is performed on 
     * fields uniquely identifying both <tt>AlarmEntry</tt> objects.
     * 
     * @param anObject Object to be compared with the current one
     * @return true if both objects are equal else false.
     */
    @Override
    public boolean equals(Object anObject)
    {
    	if (anObject instanceof AlarmEntry)
    	{
    		return compareAlarmBasedOnHWType((AlarmEntry) anObject);
    	}
    	else
    	{
    		return false;
    	}
    }
    
    private boolean compareAlarmBasedOnHWType(AlarmEntry anAlarmEntry)
    {
        boolean isCurrentAlarmBTS = AlarmUtils.isBTSAlarm(anAlarmEntry);
        boolean isTargetAlarmBTS = AlarmUtils.isBTSAlarm(this);
        
        if(isCurrentAlarmBTS && isTargetAlarmBTS)
        {
            return isSameBTSAlarm(anAlarmEntry);
        }    
        else if (!isCurrentAlarmBTS && !isTargetAlarmBTS)
        {
            // Unlike the BTS branch, TRS equality also requires the same active state, so an
            // active and a cleared TRS alarm are never equal.
            return isSameTRSAlarm(anAlarmEntry) && anAlarmEntry.isActive() == this.isActive();
        }
        
        return false;
    }
    
    
    private boolean isSameTRSAlarm(AlarmEntry anAlarm)
    {
        // String concatenation turns a missing property into "null". Two alarms both lacking
        // FaultCode and NotificationId therefore compare as "null:null" and match.
        Object entryId = anAlarm.get("FaultCode") + ":" + anAlarm.get("NotificationId");
        Object targetEntryId = this.get("FaultCode") + ":" + this.get("NotificationId");
        return isSameAP(anAlarm) && isSameSFNANT(anAlarm) && entryId.equals(targetEntryId);
    }
    
    private boolean isSameAP(AlarmEntry anAlarm)
    {
        int apId = anAlarm.getAPNumber();
        int targetAPId = this.getAPNumber();
        return apId == targetAPId;
    }
    
    private boolean isSameSFNANT(AlarmEntry anAlarm)
    {
        int antId = anAlarm.getSFNANTNumber();
        int targetAntId = this.getSFNANTNumber();
        return antId == targetAntId;
    }
   
    private boolean isSameBTSAlarm(AlarmEntry anAlarmEntry)
    {
        return  super.equals(anAlarmEntry)
                && this.getSeverity() == anAlarmEntry.getSeverity()
                && this.isAdditionalInfoSameIdentify(anAlarmEntry)
                && this.isAlarmAttributesFieldSameIdentify(anAlarmEntry)
                && this.isAlarmAdditionalAttributesSameIdentify(anAlarmEntry);
    }
    
    /**
     * This method generates unique hash code for the <tt>AlarmEntry</tt> object. Code is generated
     * always the same way so that it satisfies the requirement that two objects 
     * that are equal to each other must return the same hash code.
     * 
     * @return Hash code.
     */
    @Override
    public int hashCode()
    {

    	// The branch follows this alarm's own kind. equals returns true only when both alarms are
    	// of the same kind, so two equal alarms always take the same hash branch.
    	if (AlarmUtils.isBTSAlarm(this))
    	{
    		return generateBTSHashCode();
    	}
    	else
    	{
    		return generateTRSHashCode();
    	}
    	
    }
    
    /**
     * The TRS hash uses only the AP number and NotificationId. Both also take part in
     * isSameTRSAlarm, so TRS alarms that compare equal get equal hashes. Keep any field added here
     * inside the TRS equality check too.
     */
    private int generateTRSHashCode()
    {
        final int prime = 31;
        int result = 1;
        int apNumber = getAPNumber();
        result = prime * result + String.valueOf(apNumber).hashCode();
        Object notificationId = this.get("NotificationId");
        if (notificationId != null)
        {
            result = prime * result + notificationId.hashCode();
        }
        return result;
    }

    private int generateBTSHashCode()
    {
    	// Combines the identifying additional info with severity and the base hash code
    	StringBuffer buffer=new StringBuffer();
    	String sourceIpAddr = getAdditionalInfo("Alarm.additionalInfo.SourceIpAddr_Text");
    	if (sourceIpAddr != null)
    	{
    		buffer.append(sourceIpAddr);
    	}
    	String destinationIpAddr = getAdditionalInfo("Alarm.additionalInfo.DestinationIpAddr_Text");
    	if (destinationIpAddr != null)
    	{
    		buffer.append(destinationIpAddr);
    	}
    	String destinationPortNum = getAdditionalInfo("Alarm.additionalInfo.DestinationPortNum_Text");
    	if (destinationPortNum != null)
    	{
    		buffer.append(destinationPortNum);
    	}
    	String featureCode = getAdditionalInfo("Alarm.additionalInfo.FeatureCode_Text");
    	if (featureCode != null)
    	{
    		buffer.append(featureCode);
    	}
    	String additionalFaultReason = getAdditionalInfo("Alarm.additionalInfo.AdditionalFaultReason_Text");
    	if (additionalFaultReason != null)
    	{
    		buffer.append(additionalFaultReason);
    	}
    	// The hash adds the severity and the base hash to the hash of the five identifying
    	// additional-info values. This stays consistent with equals because isSameBTSAlarm also
    	// requires super.equals, equal severity and equal values for these keys. A key added here
    	// must also be compared in isAdditionalInfoSameIdentify, or equal alarms could hash
    	// differently.
    	return buffer.toString().hashCode() + this.getSeverity() + super.hashCode();
    }    
    
    
    /**
     * Returns a string representation of the alarm.
     * 
     * @return String representation of the alarm.
     */
    @Override
    public String toString()
    {
    	StringBuilder builder = new StringBuilder();
    	    	
    	builder.append(theRB.getString("PAlarmView.Column.Severity_Text") + ": ");
    	
    	builder.append(serverityToString() + "\n");

    	builder.append(theRB.getString("PAlarmView.Column.Time_Text") + ": ");

    	if (get("ActiveTime") != null)
    	{
	    	Calendar cal = (Calendar)get("ActiveTime");
	    	builder.append(PAlarmUtils.localiseTime(cal) + " " + TimeZoneFormatter.formatGMTText(cal));
    	}
    	if (get("ActiveTimeSource") != null)
    	{
    	    // A non-zero time source marks the timestamp as PC time, and zero adds nothing.
    	    builder.append(((Integer)get("ActiveTimeSource")).intValue()== 0 ? "" : " " + theRB.getString("PAlarmView.TimeStamp_PcTime_Text"));
    	}

    	builder.append("\n");
    	builder.append(theRB.getString("PAlarmView.Column.Description_Text") + ": ");
    	builder.append(get("Description") != null ? get("Description") : "");

    	builder.append("\n");
    	builder.append(theRB.getString("PAlarmView.Column.Source_Text") + ": ");
    	builder.append(get("Source") != null ? get("Source") : "");

    	builder.append("\n");
    	builder.append(theRB.getString("PAlarmView.Column.Code_Text") + ": ");
    	builder.append(get("Code") != null ? get("Code") : "");

    	builder.append("\n");
    	builder.append(theRB.getString("PDefaultAlarmFileWriter.Scope_Text") + ": ");
        builder.append(get("Scope") != null ? get("Scope") : "");

    	builder.append("\n");
    	builder.append(theRB.getString("PDefaultAlarmFileWriter.Status_Text") + ": ");
    	
    	// A transient alarm shows only the transient text, never active or cleared. The toggling
    	// text then follows with no separator.
    	if (get(PROPERTY_KEY_TRANSIENT) != null && (Boolean)get(PROPERTY_KEY_TRANSIENT))
    	{
    		builder.append(theRB.getString("PAlarmView.Transient_Text"));
    	}
    	else if ((Boolean)get("AlarmState") != null)
    	{
    		builder.append(((Boolean)get("AlarmState")).booleanValue() ? theRB.getString("Common.Active_Text") : theRB.getString("PDefaultAlarmFileWriter.Cleared_Text"));
    	}

    	if (get("Toggling") != null && (Boolean)get("Toggling"))
    	{
    	    builder.append(theRB.getString("PAlarmView.Toggling_Text"));
    	}
    	
    	builder.append("\n");
    	builder.append(theRB.getString("PAlarmView.Column.ClearTime_Text") + ": ");
    	builder.append(get("ClearedTime") != null ? PAlarmUtils.localiseTime((Calendar)get("ClearedTime")) : "");
        if (get("ClearTimeSource") != null)
        {
            builder.append(((Integer)get("ClearTimeSource")).intValue()== 0 ? "" : " " + theRB.getString("PAlarmView.TimeStamp_PcTime_Text"));    	    
        }
        String hwPath = (String)get(KEY_HW_PATH);
        // The HW path line is left out for the two product kinds checked here, even when a path is
        // present.
        if(!ProductInfo.isWNBTS() && !ProductInfo.isFlexiLite() && Tools.isValid(hwPath))
        {
            builder.append("\n").append(theRB.getString("BTSAlarmExtraInfo.HWPath_Text"))
                .append(": ").append(hwPath);
        }
        appendParaToStr(builder, KEY_CAPARTNER_ID,"BTSAlarmExtraInfo.CaParterId_Text");
        appendCellIdsToStr(builder, KEY_FAULTY_CELLS, "BTSAlarmExtraInfo.FaultyCells_Text");
        appendCellIdsToStr(builder, KEY_DEGRADED_CELLS, "BTSAlarmExtraInfo.DegradedCells_Text");
        appendCellIdsToStr(builder, KEY_AFFECTED_CELLS, "BTSAlarmExtraInfo.AffectedCells_Text");
        appendParaToStr(builder, KEY_VSWR_MINOR_LIMIT,"BTSAlarmExtraInfo.VSWRMinorLimit_Text");
        appendParaToStr(builder, KEY_VSWR_MAJOR_LIMIT,"BTSAlarmExtraInfo.VSWRMajorLimit_Text");
        appendParaToStr(builder, KEY_MEASURED_VSWR,"BTSAlarmExtraInfo.MeasuredVSWR_Text");
        appendParaToStr(builder, KEY_TXAVG_POWER_LEVEL_VSWR,"BTSAlarmExtraInfo.TXAVGPowerLevelVSWR_Text");
        // The real source and real alarm number are printed only for alarm code 7662.
        if(getAlarmCode() == 7662L)
        {
            appendParaToStr(builder, KEY_REAL_SOURCE,"BTSAlarmExtraInfo.RealSource_Text");
            appendParaToStr(builder, KEY_REAL_ALARM_NUMBER,"BTSAlarmExtraInfo.RealAlarmNumber_Text");
        }
        
        // The order of these sections is the printed order. Each appended part supplies its own
        // leading newline.
        builder.append(additionalAttributeToString());
        builder.append(subunitNumToString());
        builder.append(additionalInfoToString());

    	return builder.toString();
    }
    
    private void appendParaToStr(StringBuilder aBuilder, String aKey, String aMsg)
    {
        // A non-String value under the key makes this cast throw ClassCastException.
        String value = (String) get(aKey);
        if(Tools.isValid(value))
        {
            aBuilder.append("\n").append(theRB.getString(aMsg))
                    .append(": ").append(value);
        }
    }

    private void appendCellIdsToStr(StringBuilder aBuilder, String aKey, String aMsg)
    {
        // getCellString handles a null property, so absent cell keys simply add no line.
        String value = getCellString((String) get(aKey));
        if(Tools.isValid(value))
        {
            aBuilder.append("\n").append(theRB.getString(aMsg))
                    .append(": ").append(value);
        }
    }
    
    
    
    /**
     * Method to check whether a AlarmEntry as lower or same severity (compared to current) and it is identify as the same alarm object
     * @param anAlarm the object to check if defined by the same alarm subunit CA partner or has lower severity.  
     * 
     * @return true if a lower or same severity are detected, otherwise false
     */
    public boolean isLowerOrSameSeverityToCounterpart(AlarmEntry anAlarm)
    {
        boolean isLowerOrSameAlarm = false;
        boolean isCurrentAlarmBTS = AlarmUtils.isBTSAlarm(anAlarm);
        boolean isTargetAlarmBTS = AlarmUtils.isBTSAlarm(this);
        
        if(isCurrentAlarmBTS && isTargetAlarmBTS)
        {
            // Same identity checks as isSameBTSAlarm, except that the numeric severity of this
            // alarm may be less than or equal to the other's instead of exactly equal. A BTS alarm
            // paired with a non-BTS alarm always gives false.
            isLowerOrSameAlarm = super.equals(anAlarm)
                    && this.getSeverity() <= anAlarm.getSeverity()
                    && this.isAdditionalInfoSameIdentify(anAlarm)
                    && this.isAlarmAttributesFieldSameIdentify(anAlarm)
                    && this.isAlarmAdditionalAttributesSameIdentify(anAlarm);
        }
        else if (!isCurrentAlarmBTS && !isTargetAlarmBTS)
        {
            // This TRS check ignores the active state, unlike equals. A cleared counterpart can
            // therefore still count as lower or same.
            isLowerOrSameAlarm = isSameTRSAlarm(anAlarm) && this.getSeverity() <= anAlarm.getSeverity();
        }
        
        return isLowerOrSameAlarm;
    }
    
    protected boolean isAdditionalInfoSameIdentify(PAlarmEntry anAlarmEntry)
    {
        // SupplyInfo is compared here but is neither hashed nor part of the unique ID. Extra
        // fields in equality do not break the hash contract.
        if(compareAdditionalInfoKeyValue("Alarm.additionalInfo.SourceIpAddr_Text", anAlarmEntry) &&
           compareAdditionalInfoKeyValue("Alarm.additionalInfo.DestinationIpAddr_Text", anAlarmEntry) &&
           compareAdditionalInfoKeyValue("Alarm.additionalInfo.DestinationPortNum_Text", anAlarmEntry) && 
           compareAdditionalInfoKeyValue("Alarm.additionalInfo.FeatureCode_Text", anAlarmEntry) &&
           compareAdditionalInfoKeyValue("Alarm.additionalInfo.AdditionalFaultReason_Text", anAlarmEntry) &&
           compareAdditionalInfoKeyValue("Alarm.additionalInfo.SupplyInfo_Text", anAlarmEntry))
        {
            return true;
        }
        return false;
    }
    
    protected boolean isAlarmAttributesFieldSameIdentify(PAlarmEntry anAlarmEntry)
    {
        return compareKeyValue(this.getHWPath(), ((AlarmEntry)anAlarmEntry).getHWPath()) &&
                compareKeyValue(this.getCaPartnerId(), ((AlarmEntry)anAlarmEntry).getCaPartnerId()) &&
                compareKeyValue(this.getRealAlarmNumber(), ((AlarmEntry)anAlarmEntry).getRealAlarmNumber());
    }
    
    protected boolean isAlarmAdditionalAttributesSameIdentify(PAlarmEntry anAlarmEntry)
    {
        return equalMaps(this.getAdditionalAttributes(), anAlarmEntry.getAdditionalAttributes());
    }

    private boolean compareAdditionalInfoKeyValue(String aKey, PAlarmEntry anAlarmEntry)
    {
        return compareKeyValue(this.getAdditionalInfo(aKey), anAlarmEntry.getAdditionalInfo(aKey));
    }
    
    /**
     * Two nulls match, and null against a value does not. The getters feeding
     * isAlarmAttributesFieldSameIdentify return "" for absent properties, so for them "absent" and
     * "empty" compare as equal.
     */
    private boolean compareKeyValue(String aValue, String anotherValue)
    {
        if(aValue == null && anotherValue == null)
        {
            return true;
        }
        else if(aValue != null && aValue.equals(anotherValue))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Either map being null gives false, including both null. With equal sizes, every key of the
     * first map is looked up in the second map.
     */
    private boolean equalMaps(Map<String, String> aMap, Map<String, String> anotherMap)
    {
        if(aMap == null || anotherMap == null)
        {
            return false;
        }
        if(aMap.size() != anotherMap.size())
        {
            return false;
        }
        for(String key : aMap.keySet())
        {
            if(!aMap.get(key).equals(anotherMap.get(key)))
            {
                return false;
            }
        }
        return true;
    }
    

}
