/*
 * Static helpers for hardware selection. They find and classify FSM units in the configuration
 * cabinet, delete plug-in FSP and TRS units from an FSM, query SCF radio and system beans, and
 * build a system module component from an XML cabinet description by reflection. Small parsing and
 * formatting utilities cover integers, lists, product codes and dotted connection links. The only
 * shared state is the cached single-box flag, computed lazily by isSingleBoxUnit and cleared by
 * initSingleBoxUnit.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.scf.raml.ConnectionListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * HWSelectionTools provides a bunch of static methods used by HW Selection to initialize its functions.
 */
public final class HWSelectionTools {
    /**
     * Null means not yet computed; once set, it stays until initSingleBoxUnit clears it.
     */
    private static Boolean isSingleBoxUnit = null;
    private HWSelectionTools() {}

    /**
     * Gets the first FSM of the give unit number.
     *
     * @param cabinet the root of core asset mode tree.
     * @param unitNumber specified unit number.
     * @return the unit of the given unit number.
     */
    public static Unit getFSM(final Cabinet cabinet, final int unitNumber) {
        // Returns the first FSM with that number in the cabinet's unit order, or null when none
        // matches.
        for (final Iterator<Unit> iterator = cabinet.getUnits().iterator(); iterator.hasNext();) {
            Unit fsmUnit = iterator.next();
            if ("FSM".equals(fsmUnit.getUnitType()) && fsmUnit.getNumber() == unitNumber) {
                return fsmUnit;
            }
        }

        return null;
    }

    /**
     * Checks whether the unit is master FSM or not.
     *
     * @param fsm the unit of HW model tree.
     * @return statement of unit.
     */
    public static boolean isMasterFSM(final Unit fsm) {
        // A master FSM must be non-null, of type FSM, numbered 1 and not belong to another
        // technology.
        boolean isMaster = ((fsm != null) && fsm.getUnitType().equals("FSM")
                && (fsm.getNumber() == 1) && !UnitHelper
                .isAnotherTechnologyUnit(fsm));

        return isMaster;
    }

    public static boolean isRel3SystemModule(Unit unit)
    {
        // Wraps the unit in a temporary BBModel only to ask about its release; the next method
        // works the same way.
        return new BBModel(unit, -2L).isRel3SystemModule();
    }

    public static boolean isRel4SystemModule(Unit unit)
    {
        return new BBModel(unit, -2L).isRel4SystemModule();
    }

    /**
     * Checks whether the unit is indoor Rel4 FSM or not.
     *
     * @param eutra the unit of HW model tree.
     * @return statement of unit.
     */
    public static boolean isRel4Indoor(Unit eutra)
    {
        // The release must equal "4" exactly, while the indoor and single-box flags compare with
        // "TRUE" ignoring case, so a single-box unit is never Rel4 indoor here.
        boolean isRel4 = "4".equals(eutra.getCustomAttributeValue("HW.Release"));
        boolean isIndoor = "TRUE".equalsIgnoreCase(eutra.getCustomAttributeValue("FSM.Indoor"));
        boolean isSingleBox = "TRUE".equalsIgnoreCase(eutra.getCustomAttributeValue("Single.Box.Unit"));

        return (isRel4 && isIndoor && !isSingleBox);
    }

    /**
     * Checks whether the unit is FSM or not.
     *
     * @param unit the unit of HW model tree.
     * @return statement of unit.
     */
    public static boolean isFSM(final Unit unit) {
        return "FSM".equals(unit.getUnitType());
    }

    /**
     * Removes all FSPs that contained in one FSM unit
     * @param fsm
     */
    public static void removeContainedFSPs(Unit fsm) {
        // Non-FSM units are left unchanged.
        if ("FSM".equals(fsm.getUnitType())) {
            // Iterates over a copy so that removing children does not change the list being
            // walked. Each matching FSP is detached from the FSM and then deleted from the
            // cabinet.
            List conUnits = new ArrayList(fsm.getContainedUnits());
            for (Iterator it = conUnits.iterator(); it.hasNext();) {
                Unit cu = (Unit) it.next();
                if (cu.getUnitType().equals(HWConstants.SIGNAL_PROCESSOR)
                        && "TRUE".equals(cu.getCustomAttributeValue("Plug.In.Unit"))) {
                    fsm.removeContainedUnit(cu);
                    fsm.getCabinet().deleteUnit(cu);
                }
            }
        }
    }
    
    public static void removeContainedFSPs(Unit parentFSM, Unit fsp) {
        // Same rule as above, applied to one given FSP instead of all contained units.
        if ("FSM".equals(parentFSM.getUnitType())) {
            if (fsp.getUnitType().equals(HWConstants.SIGNAL_PROCESSOR)
                    && "TRUE".equals(fsp.getCustomAttributeValue("Plug.In.Unit"))) {
                parentFSM.removeContainedUnit(fsp);
                parentFSM.getCabinet().deleteUnit(fsp);
            }
        }
    }

	public static void removeTRSs(Unit fsm) {
		if ("FSM".equals(fsm.getUnitType())) {
            // Same copy-then-remove pattern as removeContainedFSPs, but for every TRS unit.
            List conUnits = new ArrayList(fsm.getContainedUnits());
            for (Iterator it = conUnits.iterator(); it.hasNext();) {
                Unit cu = (Unit) it.next();
                if (cu.getUnitType().equals(HWConstants.TRS)) {
                    fsm.removeContainedUnit(cu);
                    fsm.getCabinet().deleteUnit(cu);
                }
            }
        }
	}

    public static int intValue(final String behavior) {
        try {
            // Any failure, including null or "abc", gives -1, which cannot be told apart from a
            // real input of "-1".
            return Integer.valueOf(behavior);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String toString(final List<Integer> intf) {
        StringBuilder sb = new StringBuilder();
        // Joins the values with ", ", so [1, 2, 3] gives "1, 2, 3" and an empty list gives "".
        for (Iterator it = intf.iterator(); it.hasNext();) {
            sb.append(String.valueOf(it.next()));
            if (it.hasNext()) {
                sb.append(", ");
            }
        }

        return sb.toString();
    }

    public static boolean isSingleBoxUnit() {
        if ( isSingleBoxUnit == null ) {
            // Computed once from the product checks and substrings of the release version, then
            // cached.
            String btsVersion = StaticInfo.getBTSApplication().getReleaseVersion();
            if ( ProductInfo.isLTEFZM()
                    || ProductInfo.isFlexiLite()
                    || btsVersion.contains("WL")
                    || btsVersion.contains("LL")
                    || btsVersion.contains("SC")
                    || btsVersion.contains("LNFZ")
                    || btsVersion.contains("LNZ")
                    || btsVersion.contains("LNF")) {
                isSingleBoxUnit = Boolean.TRUE;
            } else {
                isSingleBoxUnit = Boolean.FALSE;
            }
        }
        return isSingleBoxUnit;
    }
    
    public static void initSingleBoxUnit() {
    	isSingleBoxUnit = null;
    }
    
    /**
     * Whether the radio is configured in the given chain: behind the given FSM, FSP and FHS (0 for
     * none), on the chain's link master interface.
     */
    public static boolean isRadioConfiguredIn(com.nokia.em.bts.common.hwmodel.RFModel rf, int fsmNumber, int fspNumber,
            int fhsNumber, int chainNumber)
    {
        return rf != null && rf.getLinkMasterNumber() == fsmNumber && rf.getFspNumber() == fspNumber
                && rf.getFHSNumber() == fhsNumber && rf.getLinkMasterRP3Interface() == chainNumber;
    }

    public static int getFSPNumber(Unit fspUnit)
    {
    	// An FSM is numbered 0. Otherwise the sModPort attribute is parsed, 0 is returned if it is
    	// missing, and a non-numeric value throws NumberFormatException.
    	if (fspUnit.getUnitType().equals("FSM"))
    		return 0;
    	else{
    		String fspNum = fspUnit.getCustomAttributeValue("sModPort");
    		if (fspNum != null){
    			return Integer.parseInt(fspNum);
    		} else
    			return 0;
    	}
    }

    /**
     * Returns the number of the FSM a unit belongs to: an FSM's own number, else the number of
     * the nearest FSM among its parent units, or 0 when it has none.
     */
    public static int getFSMNumber(Unit unit)
    {
    	// Walks up parent units until an FSM is found.
    	for (Unit current = unit; current != null; current = current.getParentUnit()) {
    		if (isFSM(current)) {
    			return current.getNumber();
    		}
    	}
    	return 0;
    }

    public static String getGenericProductCode(String productCode){
    	if(productCode!=null) {
    		// Cuts at the first dot, so "ABC.101" gives "ABC"; a code without a dot, or null, is
    		// returned as is.
    		if(productCode.indexOf(".")!=-1)
    			return productCode.substring(0, productCode.indexOf("."));
    		else
    			return productCode;
    	} else
    		return productCode;
    }

    public static boolean hasChainedRadioModeInSCF(MRBTSBean mrBeanFromSCF)
    {
    	boolean hasChainedRadioMode = false;
    	
    	List<RMODBean> rmodBeanList = mrBeanFromSCF.getRadioObjects();
    	for(RMODBean rmod : rmodBeanList)
    	{
    		List<ConnectionListBean> connectinList = rmod.getConnectionList();
    		// Chained mode is found as soon as any radio's first connection has a position in
    		// chain above 1; radios with no connections are skipped.
    		if(connectinList.size()>=1 && connectinList.get(0).getPositionInChain()>1)
    		{
    			hasChainedRadioMode = true;
    			break;
    		}
    	}
    	
    	return hasChainedRadioMode;
    }
    
    public static SMODBean getSMODByID(MRBTSBean mrBeanFromSCF, int smodID)
    {
    	List<SMODBean> systemObjects = mrBeanFromSCF.getSystemObjects();
    	for(SMODBean smod:systemObjects){
    		// Each ID is parsed with parseInt, so a non-numeric ID throws; the first matching SMOD
    		// is returned.
    		if(smodID == Integer.parseInt(smod.getId()))
    			return smod;
    	}
    	
    	return null;
    }
    
    public static SMODBean getMasterSMOD(MRBTSBean mrBeanFromSCF)
    {
    	List<SMODBean> systemObjects = mrBeanFromSCF.getSystemObjects();
    	for(SMODBean smod:systemObjects){
    		// The master is taken to be the first SMOD whose technology is "EUTRA"; null if none.
    		if("EUTRA".equals(smod.getTechnology()))
    			return smod;
    	}
    	
    	return null;
    }
    
    public static boolean isUnitRIU(HWSelectionItem item) {
    	// True only if the product code's hardware resource exists and its Riu.Unit property
    	// equals "TRUE" ignoring case.
    	HWResource hwRes = BPFHelper.getBTSProperties().getHWResourceByProductCode(item.getProductCode());
    	String val = null;
    	if (hwRes != null) {
    		val = hwRes.getPublicProperty("Riu.Unit");
    	}
    	if (val == null) {
    		return false;
    	} else
    		return val.equalsIgnoreCase("TRUE");
    }
    
    public static void setHWItemByXMLCabinet(HWSelectionItem aItem, XMLCabinet aXmlCabinet) {
        String hwRelease = aItem.getHwRelease();
        String indoor = aItem.getIndoor();
        Module module = null;

        for (XMLModule xmlModule : aXmlCabinet.getModules())
        {
            // A Rel4 indoor item takes the first module of type FSM_Rel4Indoor. Any other item
            // takes the first module whose type contains "FSM" and whose name contains "System".
            // At most one module is set, as both branches break on a match.
            if (("4".equalsIgnoreCase(hwRelease)) && ("TRUE".equalsIgnoreCase(indoor)))
            {
                if ("FSM_Rel4Indoor".equalsIgnoreCase(xmlModule.getType()))
                {
                    module = createModule(xmlModule);
                    module.setXML(xmlModule);
                    aItem.setModule(module);
                    aItem.setController(module);
                    break;
                }
            }
            else
            {
                if (xmlModule.getType().contains("FSM") && (xmlModule.getName().contains("System")))
                {
                    module = createModule(xmlModule);
                    module.setXML(xmlModule);
                    aItem.setModule(module);
                    aItem.setController(module);
                    break;
                }
            }
        }
    }
    
    /**
     * Create an object by exact module Class
     * 
     * @param aXmlModule XML description holding the module class name
     */
    protected static Module createModule(XMLModule aXmlModule)
    {
        Module module = null;
        String className = aXmlModule.getOfflineClassName();
        try
        {
            // Instantiates through the no-argument constructor; any failure is swallowed and
            // yields null, as does a class that is not a Module.
            Class classDefinition = Class.forName(className);
            Object object = classDefinition.newInstance();
            if (object instanceof Module)
            {
                module = (Module) object;
            }
        }
        catch (Exception ex)
        {
        }

        if (module == null)
        {
            return null;
        }

        // Every created module is flagged with the hwselection.trsenabled client property.
        module.putClientProperty("hwselection.trsenabled", Boolean.TRUE);

        module.setPreferredSize(aXmlModule.getSize());

        return module;
    }
    
    protected static int[] parserConnectionLink(String connectionList) {
		String[] link = null;
		// Fills up to four slots from the dot-separated numbers, so "1.2.3" gives [1, 2, 3, 0] and
		// null gives all zeros. More than four parts throws ArrayIndexOutOfBoundsException, and a
		// non-numeric part throws NumberFormatException.
		int[] linkNum = new int[4];
		
		if (connectionList != null) {
			link = connectionList.split("\\.");
			for (int i = 0; i < link.length; i++) {
				linkNum[i] = Integer.parseInt(link[i]);
			}
		}
		return linkNum;
	}    
}
