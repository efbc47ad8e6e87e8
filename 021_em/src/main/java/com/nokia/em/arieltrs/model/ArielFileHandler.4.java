package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.atm.Aal2Profile;
import com.nokia.em.bts.trs.model.atm.Aal5Profile;
import com.nokia.em.bts.trs.model.atm.AtmModelDataMapper;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.AtmNeImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.UnitImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireNeImpl;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.VersionNumber;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ArielFileHandler implements FileHandler
{
  private ArielModelRootImpl myRoot;
  private HwModelGroupImpl myHwModelGroup;
  private AtmModelGroupImpl myAtmModelGroup;
  private DcnModelGroupImpl myDcnModelGroup;
  private PseudowireModelGroupImpl myPseudowireModelGroup;
  private CesModelGroupImpl myCesModelGroup;

  private static HashMap<String, Integer> myMoClassMaxInstances = new HashMap<String, Integer>(40);
  private static HashMap<String, String> myMoClassNotAllowedForIubIP = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForDualIub = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForAoE = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForIhspa = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForIhspa_IubIP = new HashMap<String, String>(20);

  // MO classes not supported in Iub IP in WN60 and older
  private static HashMap<String, String> myMoClassNotAllowedForIubIP_WN60 = new HashMap<String, String>(20);

  // MO classes not supported in Dual Iub in WN60 and older
  private static HashMap<String, String> myMoClassNotAllowedForDualIub_WN60 = new HashMap<String, String>(20);

  // MO classes not supported in I-HSPA in WN60 and older
  private static HashMap<String, String> myMoClassNotAllowedForIhspa_WN60 = new HashMap<String, String>(20);
  

  private VersionNumber myFtmVersion = new VersionNumber("6.0");
  private boolean myContentIncorrectFlag = false;

  private Logger myLogger;
  boolean myOldWN40PriorityMapsMapped = false;
  boolean myIPFilterSupportEnabled = true ; 
  /*
   * When this flag is true, the operation attribute is mandatory for every
   * managedObject except for the class "UNIT", and the file is rejected if it
   * is missing. Managed objects are then also selected by their operation.
   */
  boolean myOperationAttributeValidationEnabled = false;
  private ValidationContext myContext;

  @SuppressWarnings({"unchecked","rawtypes"})
  private void parseManagedObjectsToModel(RAMLCMData someMOs) throws PException
  {
    
      // Handle the FTM managed object firstly since other objects can depend on FTM version
      Collection ftmBases = getMosByClassAndOperation(someMOs, "FTM","update");
      // FTM is read first because later steps branch on myFtmVersion, for example the choice
      // between the 7.0 and WN60 validation tables in readRAMLManagedObject.
      readManagedObjects(ftmBases);
      Collection allHwBases = getMosByClassAndOperation(someMOs, "UNIT",null);
      // UNIT objects are read before the offline DCN model and the interfaces, since later checks
      // such as hasUnitEthernetInterfaces and the unit-type validations depend on the configured
      // hardware.
      readManagedObjects(allHwBases);
      //create a default offline model tree for DCN interfaces
      myDcnModelGroup.getDataMapper().createOfflineModel();

      // IPNO is read early because the transport mode it sets on the IP NE decides which later
      // classes are rejected in validateMoClassAgainstTransportMode.
      Collection ipnoBases = getMosByClassAndOperation(someMOs, "IPNO", "update");
      readManagedObjects(ipnoBases);

      createAccountManager();
      Collection ppttBases =  getMosByClassAndOperation(someMOs, "PPTT", "update");
      readManagedObjects(ppttBases);
      Collection sdhifBases =  getMosByClassAndOperation(someMOs, "SDHIF", "update");
      readManagedObjects(sdhifBases);
      Collection ethlkBases =  getMosByClassAndOperation(someMOs, "ETHLK", "update");
      readManagedObjects(ethlkBases);

      // Runs after PPTT, SDHIF and ETHLK so that only interfaces absent from the file are created,
      // before IMAG and FRLI refer to them.
      createMissingPhysicalInterfacesModelObjects();
      
      Collection imagBases =  getMosByClassAndOperation(someMOs, "IMAG", "create");
      readManagedObjects(imagBases);
      Collection frliBases =  getMosByClassAndOperation(someMOs, "FRLI", "create");
      readManagedObjects(frliBases);
      // The AAL profiles and ATM NE must exist before TRDE and the other ATM classes that follow
      // are mapped.
      createCommonAtmModelObject();
      Collection trdeBases =  getMosByClassAndOperation(someMOs, "TRDE", "create");
      readManagedObjects(trdeBases);
      Collection ccfaBases =  getMosByClassAndOperation(someMOs, "CCFA", "update");
      readManagedObjects(ccfaBases);
      Collection tcttBases =  getMosByClassAndOperation(someMOs, "TCTT", "create");
      readManagedObjects(tcttBases);
      Collection accpBases =  getMosByClassAndOperation(someMOs, "ACCP", "create");
      readManagedObjects(accpBases);
      Collection vpctBases =  getMosByClassAndOperation(someMOs, "VPCT", "create");
      readManagedObjects(vpctBases);
      Collection vpttBases =  getMosByClassAndOperation(someMOs, "VPTT", "create");
      readManagedObjects(vpttBases);

      Collection vcctBases =  getMosByClassAndOperation(someMOs, "VCCT", "create");
      readManagedObjects(vcctBases);
      Collection vcttBases =  getMosByClassAndOperation(someMOs, "VCTT", "create");
      readManagedObjects(vcttBases);
      Collection a2stBases =  getMosByClassAndOperation(someMOs, "A2ST", "create");
      readManagedObjects(a2stBases);
      Collection a2utBases =  getMosByClassAndOperation(someMOs, "A2UT", "create");
      readManagedObjects(a2utBases);
      Collection anbaBases =  getMosByClassAndOperation(someMOs, "ANBA", "create");
      readManagedObjects(anbaBases);

      // IPRM is selected and mapped only when IP filter support is enabled; readRAMLManagedObject
      // applies the same flag again.
      if( myIPFilterSupportEnabled )
      {
    	  Collection iprmBases =  getMosByClassAndOperation(someMOs, "IPRM", "update");
    	  readManagedObjects(iprmBases);
      }
      
      Collection amgrBases =  getMosByClassAndOperation(someMOs, "AMGR", "update");
      readManagedObjects(amgrBases);

      Collection iprtBases  =  getMosByClassAndOperation(someMOs, "IPRT", "update");
      readManagedObjects(iprtBases);
      Collection ihcpBases =  getMosByClassAndOperation(someMOs, "IHCP", "update");
      readManagedObjects(ihcpBases);
      Collection intpBases =  getMosByClassAndOperation(someMOs, "INTP", "update");
      readManagedObjects(intpBases);
      Collection pwneBases =  getMosByClassAndOperation(someMOs, "PWNE", "update");
      readManagedObjects(pwneBases);
      // The pseudowire NE is created only after PWNE is read, so an NE from the file is kept and
      // PWMP and PWTIP have a parent.
      createPseudoWireNe();
      Collection pwmpBases =  getMosByClassAndOperation(someMOs, "PWMP", "create");
      readManagedObjects(pwmpBases);
      Collection pwtipBases =  getMosByClassAndOperation(someMOs, "PWTIP", "create");
      readManagedObjects(pwtipBases);
      // CCFA is read a second time here, after the pseudowire and IP objects exist. Each call
      // selects the full CCFA list again.
      Collection ccfaBases2 =  getMosByClassAndOperation(someMOs, "CCFA", "update");
      readManagedObjects(ccfaBases2);
      Collection iaifBases  =  getMosByClassAndOperation(someMOs, "IAIF", "create");
      readManagedObjects(iaifBases);
      Collection bfdBases =  getMosByClassAndOperation(someMOs, "BFD", "update");
      readManagedObjects(bfdBases);
      Collection ieifBases =  getMosByClassAndOperation(someMOs, "IEIF", "update");
      readManagedObjects(ieifBases);
      Collection iVifBases  =  getMosByClassAndOperation(someMOs, "IVIF", "create");
      readManagedObjects(iVifBases);
      Collection topIkBases =  getMosByClassAndOperation(someMOs, "TOPIK", "update");
      readManagedObjects(topIkBases);
      Collection ivmpBases  =  getMosByClassAndOperation(someMOs, "IVMP", "update");
      readManagedObjects(ivmpBases);
      createSynchronization();
      Collection stpgBases =  getMosByClassAndOperation(someMOs, "STPG", "update");
      readManagedObjects(stpgBases);
      Collection certhBases =  getMosByClassAndOperation(someMOs, "CERTH", "update");
      readManagedObjects(certhBases);

      // Populate default QoS values unless old WN4.0 priority maps were mapped
      QualityOfServiceImpl qos= (QualityOfServiceImpl) myDcnModelGroup.getIpNe().getQualityOfService();
      // Defaults are set before the QOS objects are read so that values in the file overwrite
      // them. They are skipped when old WN4.0 priority maps were mapped, so those values are not
      // replaced.
      if (qos != null && !myOldWN40PriorityMapsMapped)
        myDcnModelGroup.getDataMapper().setDefaultValues(qos);

      Collection qosBases  =  getMosByClassAndOperation(someMOs, "QOS", "update");
      readManagedObjects(qosBases);
      Collection tmparBases  =  getMosByClassAndOperation(someMOs, "TMPAR", "update");
      readManagedObjects(tmparBases);
      
      Collection cesifBases  =  getMosByClassAndOperation(someMOs, "CESIF", "update");
      readManagedObjects(cesifBases);
      Collection cespwtBases  =  getMosByClassAndOperation(someMOs, "CESPWT", "create");
      readManagedObjects(cespwtBases);      
      Collection cespwBases  =  getMosByClassAndOperation(someMOs, "CESPW", "create");
      readManagedObjects(cespwBases);  
      
      // Runs last so that a CES interface read from CESIF is detected and not created again.
      createCesOffline();
  }
  
  private void createCesOffline() 
  {	  
	// Nothing is created unless the CesOverPsnSupported setting is on; it defaults to false when
	// the setting is absent.
	if (!myRoot.getSettings().get("CesOverPsnSupported",false))
		return;
	  
	// Only the first unit in the hardware list is checked. The offline CES model is created in Iub
	// IP mode for the listed configured types, and only when no CES interface exists yet.
	if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP &&
			(((Unit) ( myHwModelGroup.getUnits()).get(0)).getConfiguredType() == 16 ||
			 ((Unit) ( myHwModelGroup.getUnits()).get(0)).getConfiguredType() == 20 ||
			 ((Unit) ( myHwModelGroup.getUnits()).get(0)).getConfiguredType() == 18 ||
			 ((Unit) ( myHwModelGroup.getUnits()).get(0)).getConfiguredType() == 21 ||
			 ((Unit) ( myHwModelGroup.getUnits()).get(0)).getConfiguredType() == 19 ||
			 ((Unit) ( myHwModelGroup.getUnits()).get(0)).getConfiguredType() == 22) && myCesModelGroup.getCesInterface() == null )
			{
		  myCesModelGroup.getDataMapper().createOfflineModel();
			}
  }

private void createPseudoWireNe() {
	// Looks at unit 1 in rack 1 only; if that unit is missing, no pseudowire NE is created.
	UnitImpl unit = (UnitImpl) myHwModelGroup.getNetworkElement().getRack(1).findUnit(1);
	if (unit!=null && (unit.getActualType() == 13 ||
			unit.getActualType() == 14 ||
			unit.getActualType()== 16 ||
			unit.getActualType()== 20 ||
			unit.getActualType()== 18 ||
			unit.getActualType()== 21)) {
		// An NE already read from PWNE is left in place.
		if((PseudowireNeImpl) myPseudowireModelGroup.getPseudowireNe() == null) {
			myPseudowireModelGroup.getDataMapper().createOfflineModel();	
		}
	}
}

	/**
	 * Builds the AAL2 and AAL5 profiles and an ATM NE that does not come from the file, with UBR+
	 * and VCC bundling off. Each gets an object ID and a cleared copy flag before it is added to
	 * the group and the model root.
	 */
	private void createCommonAtmModelObject()
  {

    AtmModelDataMapper dataMapper = (AtmModelDataMapper) myAtmModelGroup.getDataMapper();
    ModelObjectImpl aal2Profile = (ModelObjectImpl) dataMapper.createAalProfile(Aal2Profile.class);
    dataMapper.createObjectId(aal2Profile);
    aal2Profile.clearCopyFlag();
    myAtmModelGroup.addAalProfile(aal2Profile);
    myAtmModelGroup.getModelRootImpl().addObject(aal2Profile);


    ModelObjectImpl aal5Profile = (ModelObjectImpl) dataMapper.createAalProfile(Aal5Profile.class);
    dataMapper.createObjectId(aal5Profile);
    // Only the AAL5 profile receives default values here.
    dataMapper.setDefaultValues(aal5Profile);
    aal5Profile.clearCopyFlag();
    myAtmModelGroup.addAalProfile(aal5Profile);
    myAtmModelGroup.getModelRootImpl().addObject(aal5Profile);
    
    AtmNeImpl atmNeImpl= new AtmNeImpl(null, myAtmModelGroup);
    atmNeImpl.setUbrPlusState(false);
    atmNeImpl.setVccBundleState(false);
    dataMapper.createObjectId(atmNeImpl);
    atmNeImpl.clearCopyFlag();
    myAtmModelGroup.setAtmNeImpl(atmNeImpl);
    myAtmModelGroup.getModelRootImpl().addObject(atmNeImpl);
  }

  

  @SuppressWarnings("unchecked")
  private Collection<RAMLManagedObject> getMosByClassAndOperation(RAMLCMData someMOs, String someClass,
          String aMOOperation)
  {
    ArrayList arrayListMOs = new ArrayList();
    // The operation filter applies only when operation validation is enabled and an operation is
    // given. Otherwise all objects of the class are taken whatever their operation, so UNIT,
    // passed with null, is always selected by class alone.
    if(aMOOperation!=null && myOperationAttributeValidationEnabled){
      arrayListMOs.addAll(someMOs.getMOsByClassAndOperation(someClass,aMOOperation));
    }
    else{
      arrayListMOs.addAll(someMOs.getMOsByClass(someClass));
    }
     
    // Check if max number of instances for this class is exceeded and fix if necessary
    if (arrayListMOs.size()>0) 
    {
      // The limit is looked up by the class of the first object only. All objects here were
      // selected by one class, so they share it.
      String moClass = ((RAMLManagedObject)arrayListMOs.iterator().next()).getMOClass();
      if (myMoClassMaxInstances.get(moClass)!=null)
      {
        int maxInst = myMoClassMaxInstances.get(moClass);
        // A limit of 0 or below means no limit for the class; only a positive maxInst trims the
        // list.
        if (maxInst >0 && arrayListMOs.size() > maxInst)
        {
          myLogger.error("Too many objects defined for class: " + moClass +
                  " Max " + Integer.toString(maxInst) + " instances are supported.");
          
          myContentIncorrectFlag = true;
          // Drops the surplus from the end so the first maxInst objects survive, in file order.
          // With maxInst 3 and 5 objects, indexes 4 and 3 are removed and 0 to 2 are kept. The
          // flag is set, yet parsing continues with the trimmed list.
          for (int ix = arrayListMOs.size()-1; ix > maxInst-1; ix--)
          {
            arrayListMOs.remove(ix);
          }
        }
      }
    }
    
    return arrayListMOs;
  }

  /**
   * Objects are handled in collection order. With operation validation enabled, the first non-UNIT
   * object without an operation aborts the whole read with a PException; objects mapped before it
   * stay in the model.
   */
  private void readManagedObjects(Collection<RAMLManagedObject> managedObjects) throws PException
  {

    Iterator<RAMLManagedObject> it = managedObjects.iterator();
    while (it.hasNext())
    {
      RAMLManagedObject object = it.next();
      
      /* When operation attribute validation is enabled, a missing operation attribute
       * on any managedObject other than UNIT makes the file unsuitable for EM, so a
       * PException is thrown and file reading is stopped.
       */
      
      if(myOperationAttributeValidationEnabled){
    	  if( !object.getMOClass().equals("UNIT") && object.getOperation() ==null ){
		      String warnMsg = "Mandatory operation attribute missing for " + object.getMOClass() + ";"+ " Distname: "
					  + object.getDistName();
			  myLogger.error(warnMsg);
			  String errMsg = "File parsing failed because it's not compatible with the EM."+"\n";
			  errMsg+= "Operation attibute value missing from managedObject "+"CLASS: " + object.getMOClass() + "DN: "+ object.getDistName();
			  throw new PException(errMsg, 0);
    	  }
      }

      // UNIT goes to its own reader; every other class passes through the distname and validation
      // checks in readRAMLManagedObject.
      if (object.getMOClass().equals("UNIT"))
        readUNIT(object);
      else
        readRAMLManagedObject(object);
    }
  }

  /**
   * A skipped object sets myContentIncorrectFlag and returns without throwing, so reading goes on
   * with the next object.
   */
  private void readRAMLManagedObject(RAMLManagedObject object) throws ScfParsingException
  {
    if(myOperationAttributeValidationEnabled){
    	if (object.getDistName() == null || object.getDistName().length() == 0 || object.getOperation()==null)
        {
          myLogger.error("Missing distname or operation attribute for mo: " + object.getMOClass());
          myContentIncorrectFlag = true;
          return; // Skip current MO
        }
    }else{
    	  if (object.getDistName() == null || object.getDistName().length() == 0)
          {
            myLogger.error("Missing distname for mo: " + object.getMOClass());
            myContentIncorrectFlag = true;
            return; // Skip current MO
          }
    }
    // Skip MOs that are not supported by the unit type or the transport mode
    if (!object.getMOClass().equals("IPNO") &&
        !object.getMOClass().equals("FTM") &&
        !object.getMOClass().equals("UNIT"))
    {
		// FTM 7.0 or newer uses the current tables; older versions use the WN60 tables.
		if (myFtmVersion.isEqualOrNewerThan("7.0")) {
	        if (validateAgainstUnitType(object) || validateMoClassAgainstTransportMode(object)) {
	          return; // Skip current MO
	        }
		}
		else {
	        if (validateAgainstUnitTypeWN60orOlder(object) || validateMoClassAgainstTransportModeWN60orOlder(object)) {
	          return; // Skip current MO
	        }
		}    
    }

    // Map object
    readNE(object);
    readPPTT(object);
    readSDHIF(object);
    readETHLK(object);
    readIMAG(object);
    readSTPG(object);
    readFRLI(object);
    readCCFA(object);
    
    readTRDE(object);
    readTCTT(object);
    readACCP(object);
    readVPCT(object);
    
    readVPTT(object);
    
    readVCCT(object);
    
    readVCTT(object);
    readA2ST(object);
    readA2UT(object);
    readANBA(object);
    readIPNO(object);  
    if( myIPFilterSupportEnabled )
    	readIPRM(object);  
    readIAIF(object);
    readIPRT(object);
    readIHCP(object);
    readINTP(object);
    readAMGR(object);
    // These classes are mapped only when the unit has Ethernet interfaces; otherwise they are
    // dropped without a log entry.
    if (hasUnitEthernetInterfaces()) {
      readIEIF(object);
      readTOP(object);
      readPWNE(object);
      readPWMP(object);
      readPWTIP(object);
      readBfd(object);
      readQoS(object);
      readTMPAR(object);
      readIvif(object);
      // map IVMP object after updating the TOP-IK objects.
      readIvmp(object);
      readCesif(object);
      readCespwt(object);
      readCespw(object);
    }
    readCERTH(object);

  }

  /**
   * Returns true when the object must be skipped. The I-HSPA table is checked first in any
   * transport mode. The object is recorded in the validation context and myContentIncorrectFlag is
   * set.
   */
  private boolean validateMoClassAgainstTransportMode(RAMLManagedObject object)
  {
    if (myDcnModelGroup.isIHspaUsed() && 
        myMoClassNotAllowedForIhspa.get(object.getMOClass()) != null)
    {
      myContext.addRaw("ManagedObject " + object.getMOClass() + 
    		" is not supported in I-HSPA transport.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
      myContentIncorrectFlag = true;
      myLogger.error("ManagedObject " + object.getMOClass() + 
          " is not supported in the I-HSPA transport mode.");
      return true;
    }
    
    if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP)
    {
      // Without I-HSPA release 3, the plain Iub IP table applies; with it, the mixed I-HSPA and
      // Iub IP table applies.
      if (! ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup))
      {
        if (myMoClassNotAllowedForIubIP.get(object.getMOClass()) != null)
        {
          myContext.addRaw("ManagedObject " + object.getMOClass() + 
        		  " is not supported in the Iub IP transport mode.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
          myContentIncorrectFlag = true;
          myLogger.error("ManagedObject " + object.getMOClass() + 
              " is not supported in the Iub IP transport mode.");
          return true;
        }
      }
       // mixed mode of I-HSPA and Iub IP
       else if (myMoClassNotAllowedForIhspa_IubIP.get(object.getMOClass()) != null)
      {
        myContext.addRaw("ManagedObject " + object.getMOClass() + 
      		" is not supported in I-HSPA transport.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
        myContentIncorrectFlag = true;
        myLogger.error("ManagedObject " + object.getMOClass() + 
                " is not supported in the I-HSPA transport mode.");
          return true;
      }
      // DCN routes are not supported in the Iub IP transport mode
      if (object.getDistName().contains("IPRT-1"))
      {
        myContext.addRaw("ManagedObject IPRT-1 (DCN routing) is not supported in the Iub IP transport mode.",
        		object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
        myContentIncorrectFlag = true;
        myLogger.error("ManagedObject IPRT-1 (DCN Routing) is not supported in the Iub IP transport mode.");
        return true;
      }
    }
    else if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.DUAL_IUB)
    {
      if (myMoClassNotAllowedForDualIub.get(object.getMOClass()) != null) 
      {
        myContext.addRaw("ManagedObject " + object.getMOClass() + 
      		" is not supported in the Dual Iub transport mode.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
        myContentIncorrectFlag = true;        
          myLogger.error("ManagedObject " + object.getMOClass() + 
              " is not supported in the Dual Iub transport mode.");
      }
      else
        return false;
      return true;
    }
    else if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET)
    {
      if (myMoClassNotAllowedForAoE.get(object.getMOClass()) != null) 
      {
        myContext.addRaw("ManagedObject " + object.getMOClass() + 
      		" is not supported in the ATM Over Ethernet transport mode.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
        myContentIncorrectFlag = true;         
          myLogger.error("ManagedObject " + object.getMOClass() + 
              " is not supported in the ATM Over Ethernet transport mode.");
      }
      else
        return false;
      return true;
    }

  return false;
  }
  /**
   * Same rules as validateMoClassAgainstTransportMode, using the WN60 tables for Iub IP, Dual Iub
   * and I-HSPA. This version has no ATM over Ethernet branch and no IPRT-1 check. The mixed I-HSPA
   * and Iub IP table is shared with the newer path.
   */
  private boolean validateMoClassAgainstTransportModeWN60orOlder(RAMLManagedObject object)
  {
    if (myDcnModelGroup.isIHspaUsed() && 
        myMoClassNotAllowedForIhspa_WN60.get(object.getMOClass()) != null)
    {
      myContext.addRaw("ManagedObject " + object.getMOClass() + 
    		" is not supported in I-HSPA transport.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
      myContentIncorrectFlag = true;
      myLogger.error("ManagedObject " + object.getMOClass() + 
          " is not supported in the I-HSPA transport mode.");
      return true;
    }
    
    if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP)
    {
      if (! ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup))
      {
        if (myMoClassNotAllowedForIubIP_WN60.get(object.getMOClass()) != null)
        {
          myContext.addRaw("ManagedObject " + object.getMOClass() + 
        		  " is not supported in the Iub IP transport mode.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
          myContentIncorrectFlag = true;
                  myLogger.error("ManagedObject " + object.getMOClass() + 
              " is not supported in the Iub IP transport mode.");
          return true;
        }
      }
       // mixed mode of I-HSPA and Iub IP
       else if (myMoClassNotAllowedForIhspa_IubIP.get(object.getMOClass()) != null)
      {
        myContext.addRaw("ManagedObject " + object.getMOClass() + 
      		" is not supported in I-HSPA transport.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
        myContentIncorrectFlag = true;
        myLogger.error("ManagedObject " + object.getMOClass() + 
                " is not supported in the I-HSPA transport mode.");
          return true;
      }
    }
    else if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.DUAL_IUB)
    {
      if (myMoClassNotAllowedForDualIub_WN60.get(object.getMOClass()) != null) 
      {
        myContext.addRaw("ManagedObject " + object.getMOClass() + 
      		" is not supported in the Dual Iub transport mode.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
        myContentIncorrectFlag = true;        
          myLogger.error("ManagedObject " + object.getMOClass() + 
              " is not supported in the Dual Iub transport mode.");
      }
      else
        return false;
      return true;
    }

  return false;
  }
}
