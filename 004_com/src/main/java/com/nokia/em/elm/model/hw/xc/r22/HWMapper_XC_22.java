package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.RamlUtils;
import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.comm.xc.RefreshHwOperationXC;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.model.hw.AbstractHwDataMapper;
import com.nokia.em.elm.model.hw.AbstractRadio;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.hw.GenericUnit;
import com.nokia.em.elm.model.hw.Radio;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.elm.model.hw.UserLevelImpl;
import com.nokia.em.elm.model.hw.xc.FHXCModelImpl;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Maps XC command responses to model objects; the operation type decides which handler reads the
 * embedded RAML file.
 */
public class HWMapper_XC_22 extends AbstractHwDataMapper
{

  private static final String MO_OPERATION_MODE_PROTECTION_METHOD_PARAMETER        = "protectionMethod";
  private static final String MO_OPERATION_MODE_OPERATION_MODE_PROTECTED_TERMINAL_VALUE = "protectedTerminal";
  private static final String MO_OPERATION_MODE_OPERATION_MODE_PARAMETER           = "operationMode";
  
  private static final String SDN_OPERATION_MODE_MO                    = "FHXC-1/XCOM-1";
  
  private static final String MO_EQUIPMENT_STRUCTURE_PHYSICAL_UNIT_PARAMETER       = "physicalUnit";
  private static final String MO_EQUIPMENT_STRUCTURE_HARDWARE_UNIT_LIST = "hardwareUnit";
  private static final String SDN_EQUIPMENT_STRUCTURE_MO               = "FHXC-1/XEQS-1";

  private static final String SDN_XHST_OU1                             = "OUA";
  private static final String SDN_XHST_OU2                             = "OUB";
  private static final String SDN_XHST_FAROU1                          = "FAROUA";
  private static final String SDN_XHST_FAROU2                          = "FAROUB";
  
  private static final String SDN_USER                                 = "FHXC-1/XCUM-1";
  private static final String MO_USER_ACCOUNT_LIST                     = "account";
  private static final String MO_USER_ACCOUNT_USERNAME_PARAMETER       = "userName";
  private static final String MO_USER_ACCOUNT_GROUPNAME_PARAMETER      = "group";
  private static final String MO_USER_ACCOUNT_GROUPNAME_ITEM_ADMIN     = "Admin";
  private static final String MO_USER_ACCOUNT_GROUPNAME_ITEM_POWER     = "PowerUser";
  private static final String MO_USER_ACCOUNT_GROUPNAME_ITEM_USER      = "User";
  private static final String MO_LOGON_BANNER_PARAMETER                = "logonBanner";
  
  
  @Override
  public Collection<ModelObject> map(Object response) throws PException
  {

    List<ModelObject> mappedDatas = new ArrayList<ModelObject>();

    // 1. check the operation type
    // 2. check if the responded result is valid or not
    // 3. fill the fields in the correct objects

    if (response == null)
    {
      return mappedDatas;
    }

    if (!(response instanceof ModelOperationImpl))
    {
      return mappedDatas;
    }

    ModelOperationImpl operationType = (ModelOperationImpl)response;

    // Refresh results are added to the shared result list, while the poll handlers return their
    // own list in its place.
    if (operationType instanceof RefreshHwOperationXC || operationType instanceof NE3SReReadHwOperation)
    {
      Object internalResponse = operationType.getResponse();
      if(internalResponse instanceof XCCommandResponse){
        
        handleRefreshHwModelResponse(mappedDatas, RamlUtils.getRamlFile(((XCCommandResponse)internalResponse).getResponse()), myModelGroup);
      }

    }
    else if (operationType instanceof NE3SEquipmentStructurePollOperation
        || operationType instanceof NE3SInstallOperation)
    {

      // The response is cast without a type check, so a response of any other type throws
      // ClassCastException.
      mappedDatas = handleEquipmentPollResponse((XCCommandResponse)operationType.getResponse());

    }
    else if (operationType instanceof NE3STopologyPollOperation)
    {

      mappedDatas = handleTopologyPollResponse((XCCommandResponse)operationType.getResponse());
    }
    else if (operationType instanceof NE3SRefreshLinkStatusOperation)
    {

      RAMLFile ramlFile = RamlUtils.getRamlFile(((XCCommandResponse)operationType.getResponse()).getResponse());
      if (ramlFile == null)
      {
        return mappedDatas;
      }

      // A null distName filter takes the first managed object, which this handler treats as the
      // link object.
      RAMLManagedObject mo = RamlUtils.getFirstManagedObjectByDistName(ramlFile, null);
      if (mo == null)
      {
        return mappedDatas;
      }
      
      // update the radio link
      ModelObject ro = updateRadioLink(mo);
      if (ro != null)
      {
        mappedDatas.add(ro);
      }

      // update the outdoor units
      RAMLItemList radioStatusList = (RAMLItemList)mo.getList("radioStatus");
      if (radioStatusList != null)
      {
        Vector<RAMLItem> rsi = radioStatusList.getItems();
        for (RAMLItem s : rsi)
        {
          // update each ou
          ElmUnitImpl ou = updateOutdoorUnit(mo, s);
          if (ou != null)
          {
            mappedDatas.add(ou);
          }
        }
      }

    }

    return mappedDatas;
  }

  /**
   * Handle the HW poll response data
   * 
   * @param response
   */
  private List<ModelObject> handleTopologyPollResponse(XCCommandResponse response)
  {

    List<ModelObject> ops = new ArrayList<ModelObject>();
     boolean needsRefresh = false;
    
    // get the raml file from the response
    RAMLFile ramlFile = RamlUtils.getRamlFile(response.getResponse());
    if(ramlFile != null)
    {
    	// Units are removed from this list as they are matched, so it must be a list that removal
    	// is allowed to modify.
    	List<ElmUnit> units = myModelGroup.getUnits();
    	      
    	// Handle the MO
    	Iterator cms = ramlFile.getCMData().iterator();
    	while(cms.hasNext())
    	{
    		RAMLCMData cm = (RAMLCMData) cms.next();
    		List<RAMLManagedObject> mos = cm.getMOs();
    		    	    	  
    		for(RAMLManagedObject mo : mos)
    		{
    			String sdn = mo.getAttribute("distName");
    			// The equipment structure object describes other units rather than being one, so
    			// it is skipped.
    			if (sdn.equals(SDN_EQUIPMENT_STRUCTURE_MO))
    			{
    				continue;
    			}
    			
    			ElmUnit unit = myModelGroup.getUnitBySDN(sdn);
    			if(unit == null)
    			{
    				// the topology poll has discovered a new unit
    				if(SDNParser.validate(sdn))
    				{
    					// this means that the unit that was discovered was a unit 
    					// not a controller etc
    					needsRefresh = true;

    				}
    			}				
    			else
    			{
    				// the unit exists in the model, check the state
    				// check if the current state is equivalent model
    				if(unit.getHwVersion() == null)
    				{
    					units.remove(unit);  // just remove, we assume that this unit is ok and has been determined
    				}
    				else if(unit.getHwVersion().equalsIgnoreCase("EQV"))
    				{
    					units.remove(unit); //  found this in the model, remove the unit from the CT list
    				}
    			}
    			
    		}
    	}
    	// we "own" the units that are EQV
    	List<ElmUnit> temp = new ArrayList<ElmUnit>(); 
    	// Units derived from the equipment structure carry the "EQV" hardware version and are not
    	// reported as topology objects, so they are dropped before the leftover count is taken.
    	for(ElmUnit unit : units)
    	{
    		if(unit.getHwVersion() != null && unit.getHwVersion().equalsIgnoreCase("EQV"))
    			temp.add(unit); 
    	}
    	
    	units.removeAll(temp); // the CT units that are equivalent remain in the model, they all need to be removed

    	
    	// Anything still left is a model unit that the topology no longer reports.
    	if(units.size() > 0)	 
    		needsRefresh = true;
    }
	

    // if the units found does not exist in our units, we request a full refresh
	if(needsRefresh)
	{ 
		myModelGroup.getModelRoot().requestRefresh(true);
	        // Any changes collected so far are dropped, because the refresh will re-read
	        // everything.
	        ops.clear(); // clear all operations we have sofar a refresh will update them all anyway...
	}

    return ops;
  }
  
  /**
   * Handle the HW poll response data
   * 
   * @param response
   * @throws PException
   */
  private List<ModelObject> handleEquipmentPollResponse(XCCommandResponse response) throws PException
  {

    List<ModelObject> ops = new ArrayList<ModelObject>();

    // get the raml file from the response
    RAMLFile ramlFile = RamlUtils.getRamlFile(response.getResponse());
    	
    boolean needsRefresh = false;
	List<ElmUnit> units = null;
	
	// Handle the MO
	RAMLManagedObject mo = RamlUtils.getFirstManagedObjectByClass(ramlFile, "XEQS");
	if(mo != null)
	{
		RAMLItemList list = (RAMLItemList) mo.getList(MO_EQUIPMENT_STRUCTURE_HARDWARE_UNIT_LIST);
		
		if (list == null)
		{
	      Logger.getRootLogger().error("Failed to map hw results");
	      throw new PException("MapperFailed.ResponseEmpty_Text", 2);
	    }
		
		Vector<RAMLItem> items = list.getItems();

		Iterator<RAMLItem> it = items.iterator();
		
		RAMLItem item = null;

		// Update the hardware state
		
		units = myModelGroup.getUnits(); // only the auto-created (EQV) units are kept in this list
		// Every unit that is not EQV is removed first, so the leftover check only covers units
		// built from the equipment structure.
		List<ElmUnit> dontremove = new ArrayList<ElmUnit>();
		
		for(ElmUnit unit : units)
		{
			if(unit.getHwVersion() == null)
			{
				dontremove.add(unit);  // units without a hw version are not auto created
			}
			else if(!unit.getHwVersion().equalsIgnoreCase("EQV"))
			{
				dontremove.add(unit);  // keep only auto create hw items
			}
		}
		
		units.removeAll(dontremove);
		
		
		
		// Scanning stops at the first new valid unit, since a refresh will follow anyway.
		while (it.hasNext() && needsRefresh == false)
		{
			item = it.next();

			String sdn = item.getParameter(MO_EQUIPMENT_STRUCTURE_PHYSICAL_UNIT_PARAMETER).getValue();
			boolean present = isPresentSet(item);
			boolean installed = isInstalledSet(item);

			ElmUnit model =myModelGroup.getUnitBySDN(sdn);

			if (model == null)
			{
				if(SDNParser.validate(sdn))
				{
					// this means that the unit that was discovered was a unit 
					// not a controller etc
					needsRefresh = true;

				}

			}
			else
			{
				// if the current model is a Eqv hardware model, then we remove it from the list
				units.remove(model);
				//  the model exists.. check in/out
				if (model.isPresent() != present
						|| model.isInstalled() != installed)
				{
					// the model has changed -> notify
					ElmUnitImpl copy = (ElmUnitImpl) model.getCopy();
					// Only the copy changes; the model itself stays untouched until the copy is
					// applied.
					copy.setInstalled(installed);
					copy.setMissing(!present);
					ops.add(copy);
				}

			}
		}

		// the unit list now contains only the units that do not exist in the equipment structure
		if(units.size() > 0)	
			needsRefresh = true;
	}


	// if the units found does not exist in our units, we request a full refresh
	if(needsRefresh)
	{ 
		myModelGroup.getModelRoot().requestRefresh(true);
	        ops.clear(); // clear all operations we have sofar a refresh will update them all anyway...
	}


	return ops;
  }

  /**
   * Update the outdoor unit data from a radio status item.
   * 
   * @param mo
   * @param item
   */
  private ElmUnitImpl updateOutdoorUnit(RAMLManagedObject mo, RAMLItem item)
  {

    String linkDN = mo.getDistName();
    
    // The link key is "HOPS-X/" plus the parent of the managed object's distName.
    String sdn = "HOPS-X/" + SDNParser.getParent(linkDN);

    RadioLinkImpl_XC_22 link = (RadioLinkImpl_XC_22)myModelGroup.getNetworkElement().getLink(sdn);
    if (link == null)
    {
      return null;
    }

    AbstractRadio radio = null;

    // update the unit specific data
    String ou = "";  // OUA or OUB or FAROUA or FAROUB
    // MIN_VALUE means a level was not reported; a value that is not a number throws
    // NumberFormatException here, unlike in updateRadioLink.
    int rxLevel = Integer.MIN_VALUE;
    int txLevel = Integer.MIN_VALUE;
    String dir = "";  // RX / TX / RX TX

    
    RAMLParameter p = item.getParameter("ouSDN");
    RAMLParameter p2 = item.getParameter("rxLevel");
    RAMLParameter p3 = item.getParameter("txLevel");
    RAMLParameter p4 = item.getParameter("direction");
    
    if(p != null)
    {
    	ou = p.getValue();
    }
    
    if(p2 != null)
    {
    	rxLevel = Integer.parseInt(p2.getValue());
    }
    
    if(p3 != null)
    {
    	txLevel = Integer.parseInt(p3.getValue());
    }
    
    if(p4 != null)
    {
    	dir = p4.getValue();
    }
    
    
    ElmUnit unit = null;
    // Only near-end units OUA and OUB map to radios; far-end entries give null.
    if (ou.equalsIgnoreCase(SDN_XHST_OU1))
    {
      unit = link.getNearEndRadioA();
    }
    else if (ou.equalsIgnoreCase(SDN_XHST_OU2))
    {
      unit = link.getNearEndRadioB();
    } 

    if (unit instanceof Radio)
    {
      AbstractRadio r = (AbstractRadio) unit.getCopy();
      r.setRxLevel(rxLevel);
      r.setTxPower(false);
      r.setTxLevel(Integer.MIN_VALUE); // reset 
      // A transmit level of -120 or lower is taken as not transmitting, so the level stays unset
      // and the TX power flag stays false.
      if(txLevel > -120)
      {
        r.setTxPower(true);
        r.setTxLevel(txLevel);
      }
      
      // Direction holds "RX", "TX" or both, so both flags are set from substring matches.
      r.setTransmitting(dir.contains("TX"));
      r.setReceiving(dir.contains("RX"));
      radio = r;
    }
    
    return radio;
  }


  /**
   * Update the data of a radio link.
   * 
   * @param mo
   *          managed object of the link
   */
  private ModelObject updateRadioLink(RAMLManagedObject mo)
  {

    // get the parameters for the hop
    //assume the ramlfile have only the mo for the link updated at this stage
    RAMLParameter p = mo.getParameter("hopQuality");
    
    // Throws if the object has no hopQuality parameter.
    String hopQuality = p.getValue();

    String linkDN = mo.getDistName();
    
    String sdn = "HOPS-X/" + SDNParser.getParent(linkDN);

    RadioLinkImpl_XC_22 link = (RadioLinkImpl_XC_22)myModelGroup.getNetworkElement().getLink(sdn);
    if (link == null)
    {
      return null;
    }

    RadioLinkImpl_XC_22 copy = (RadioLinkImpl_XC_22)link.getCopy(); 

    // Far-end radios are cleared first, so only the ones in this response remain on the copy.
    copy.resetFarEndRadios();
    

	RAMLItemList list = (RAMLItemList) mo.getList("radioStatus");

	if(list != null)
	{
		Vector<RAMLItem> items = list.getItems();
		if(items != null)
		{
			for(RAMLItem item : items)
			{
				// process each item within the list.
				RAMLParameter ouSdnParam = item.getParameter("ouSDN");
				RAMLParameter dirParam = item.getParameter("direction");

				String sdnOU = "";
				boolean transmitting = false;
				boolean receiving = false;

				if(dirParam != null)
				{
					String dir = dirParam.getValue();
					transmitting = dir.contains("TX");
					receiving = dir.contains("RX");
				}

				if(ouSdnParam != null)
				{
					sdnOU = ouSdnParam.getValue();

					if(sdnOU != null)
					{
						sdnOU = sdnOU.toUpperCase();

						// update rx level
						if(sdnOU.startsWith("FAR"))
						{
							RAMLParameter p2 = item.getParameter("rxLevel");
							if(p2 != null)
							{
								// this is remote radio
								String l = p2.getValue();
								int rx = Integer.MIN_VALUE;
								// A value that cannot be parsed leaves MIN_VALUE, the marker for
								// an unknown level.
								try
								{
									rx = Integer.parseInt(l);
								}
								catch(NumberFormatException e)
								{

								}

								// RX and TX are passed in separate calls, each with MIN_VALUE for
								// the other level, which presumably marks that level as absent.
								copy.setFarEndRadios(rx,
										Integer.MIN_VALUE, 
										transmitting,
										receiving,
										sdnOU);
							}
						}
						
						
						// update tx level
						if(sdnOU.startsWith("FAR"))
						{
							RAMLParameter p2 = item.getParameter("txLevel");
							if(p2 != null)
							{
								// this is remote radio
								String t = p2.getValue();
								
								int tx = Integer.MIN_VALUE;
								try
								{
									tx = Integer.parseInt(t);
								}
								catch(NumberFormatException e)
								{

								}

								copy.setFarEndRadios(Integer.MIN_VALUE, 
										tx, 
										transmitting,
										receiving,
										sdnOU);
							}
						}
					}
				}


			}
		}
	}
    copy.setLinkStatus(convertHopQualityToStatus(hopQuality));

    return copy;
  }

  /**
   * convert hopQuality (OK,Nok etc) into meaningful status
   * 
   * @param hopQuality
   * @return appropriate link status
   */
  private RadioLink.LinkState convertHopQualityToStatus(String hopQuality)
  {
    // Matching ignores case; any other value, null included, maps to unknown.
    RadioLink.LinkState state = RadioLink.LinkState.LINK_STATE_UNKNOWN;

    if ("ok".equalsIgnoreCase(hopQuality))
    {
      state = RadioLink.LinkState.LINK_UP;
    }
    else if ("Nok".equalsIgnoreCase(hopQuality))
    {
      state = RadioLink.LinkState.LINK_DOWN;
    }
    else if ("Errored".equalsIgnoreCase(hopQuality))
    {
      state = RadioLink.LinkState.LINK_ERRORS;
    }
    else if ("ProtLost".equalsIgnoreCase(hopQuality))
    {
      state = RadioLink.LinkState.LINK_PROTECTION_LOST;
    }

    return state;
  }

  @Override
  public void createOfflineModel()
  {
    // Offline mode not needed at the moment...
    // could be implemented for faster start, untill the connection is established.
  }

  /**
   * At start-up map the data station hw entities to model
   * 
   * @param mappedDatas
   * @param ramlFile
   * @param modelGroup
   * @throws PException
   */
  private void handleRefreshHwModelResponse(List<ModelObject> mappedDatas, RAMLFile ramlFile,
      ElmHwModelGroupImpl modelGroup) throws PException
  {

	if(ramlFile==null)
		return;

    // Only the first CM data block is read.
    List<RAMLManagedObject> list = ramlFile.getCMData().iterator().next().getMOs();

    // In the returned XML file the items are not ordered
    Collections.sort(list, new Comparator()
    {
      @Override
      public int compare(Object obj1, Object obj2) {
        if ((obj1 instanceof RAMLManagedObject) && (obj2 instanceof RAMLManagedObject))
          return ((RAMLManagedObject)obj1).getDistName().compareToIgnoreCase(((RAMLManagedObject)obj2).getDistName());
        return 0;
      }
    });
	
	
    List<GenericUnit> genericUnits = new ArrayList<GenericUnit>();
    RAMLManagedObject mo = null;
    
    RadioLink.LinkMode operationMode = RadioLink.LinkMode.Single;
    String protectionMode = "none"; //none, hsblic, hsbnolic

    // throw exception if no results at all
    if (list.size() == 0)
    {
      Logger.getRootLogger().error("Failed to map hw results");
      throw new PException("MapperFailed.ResponseEmpty_Text", 2);
    }

    Iterator<RAMLManagedObject> it = list.iterator();

    while (it.hasNext())
    {

      mo = it.next();

      if (!SDNParser.validate(mo.getDistName()))
      {
        continue;
      }

      if (mo.getDistName().equalsIgnoreCase(SDN_EQUIPMENT_STRUCTURE_MO)) // equipment structure
      {
        Vector<RAMLItem> items = ((RAMLItemList)mo
            .getList(MO_EQUIPMENT_STRUCTURE_HARDWARE_UNIT_LIST)).getItems();
        for (RAMLItem item : items)
        {
          GenericUnit unit = new GenericUnit();

          String sdn = item.getParameter(MO_EQUIPMENT_STRUCTURE_PHYSICAL_UNIT_PARAMETER).getValue();
          if (!SDNParser.validate(sdn))
          {
            continue;
          }
          unit.setSdn(sdn);

          // The type is the four characters before the trailing "-#", e.g. "FHXC-1/XFHP-1" gives
          // "XFHP"; this assumes a one-digit index.
          String str = sdn.substring(sdn.length()-6, sdn.length()-2);
          unit.setUnitType(str); // the unit type is the 4 characters before the trailing "-#" index

          unit.setPresent(isPresentSet(item));
          unit.setInstalled(isInstalledSet(item));

          // "EQV" marks units built from the equipment structure; the poll handlers depend on this
          // marker.
          unit.setHwVersion("EQV");
          unit.setSwVersion("");
          
          genericUnits = mergeAddToList(genericUnits, unit);
        }
        // The equipment structure object is never added as a unit itself, but the user object
        // falls through and is added.
        continue;
      } else if (mo.getDistName().equalsIgnoreCase(SDN_USER)) // user info
      {
        String currentUserWithGroup = this.myModelGroup.getModelRoot().getConnectionInfo().getUser(); 
        
        
        String logonBanner = "";
        if(mo.getParameter(MO_LOGON_BANNER_PARAMETER) != null)
        {
          logonBanner = mo.getParameter(MO_LOGON_BANNER_PARAMETER).getValue();
          if(logonBanner == null)
            logonBanner = "";
        }
        
        Vector<RAMLItem> items = ((RAMLItemList)mo
            .getList(MO_USER_ACCOUNT_LIST)).getItems();
        for (RAMLItem item : items)
        {
          String userName = item.getParameter(MO_USER_ACCOUNT_USERNAME_PARAMETER).getValue();
          String groupName = item.getParameter(MO_USER_ACCOUNT_GROUPNAME_PARAMETER).getValue();

          // The name must match the connection user exactly, case included; an unknown group maps
          // to the plain User level.
          if(userName.equals(currentUserWithGroup))
          {
            UserLevelImpl group = null;
            if(groupName.equalsIgnoreCase(MO_USER_ACCOUNT_GROUPNAME_ITEM_ADMIN))
            {
              group = new UserLevelImpl(UserLevelImpl.Admin);
            }
            else if(groupName.equalsIgnoreCase(MO_USER_ACCOUNT_GROUPNAME_ITEM_POWER))
            {
              group = new UserLevelImpl(UserLevelImpl.Power);
            }
            else
            {
              group = new UserLevelImpl(UserLevelImpl.User);
            }
            group.setLogonBanner(logonBanner);
            mappedDatas.add(group);
            
          }
          
        }
      }

      // Operation and protection modes take whatever values were last read, so they apply to all
      // models created after the loop.
      if (mo.getDistName().equalsIgnoreCase(SDN_OPERATION_MODE_MO)) // operation and protection mode
      {
          operationMode = getOperationMode(mo);
          protectionMode = getProtectionMode(mo);
      }
      
      String sdn = mo.getAttribute("distName");
      String type = mo.getAttribute("class");
      String version = mo.getAttribute("version");

      GenericUnit unit = new GenericUnit();
      unit.setUnitType(type);
      unit.setSdn(sdn);
      unit.setSwVersion(version);

      unit.setPresent(true);    // assume present
      unit.setInstalled(true);  // assume installed

      genericUnits = mergeAddToList(genericUnits, unit);

    }

    FHXCUnitCreator_22 unitCreator = new FHXCUnitCreator_22();

    // we parsed the controller, now create the model...
    for (GenericUnit unit : genericUnits)
    {
      // The SDN string is passed as the network element argument.
      ElmUnit unitModel = unitCreator.createUnit(unit, unit.getSdn(), modelGroup);
      if (unitModel != null)
      {
        if(unitModel instanceof FHXCModelImpl)
        {
          ((FHXCModelImpl) unitModel).setOperationMode(operationMode);
          ((FHXCModelImpl) unitModel).setProtectionMode(protectionMode);
        }
        
        mappedDatas.add(unitModel);
      }
    }

  }

  private static RadioLink.LinkMode getOperationMode(RAMLManagedObject mo)
  {
    RadioLink.LinkMode operationMode = RadioLink.LinkMode.Single;
     
    RAMLParameter p = mo.getParameter(MO_OPERATION_MODE_OPERATION_MODE_PARAMETER);
    if(p != null)
    {
      // HSB mode applies only to a protected terminal whose protection method is "HSB" or
      // "hsbnolic", compared ignoring case.
      if(p.getValue().equalsIgnoreCase(MO_OPERATION_MODE_OPERATION_MODE_PROTECTED_TERMINAL_VALUE))
      {
        p = mo.getParameter(MO_OPERATION_MODE_PROTECTION_METHOD_PARAMETER);
        if(p != null)
        {
          if(p.getValue().equalsIgnoreCase("HSB") || p.getValue().equalsIgnoreCase("hsbnolic"))
          {
            operationMode = RadioLink.LinkMode.HSB;
          }
        }
      }
    }
    
    return operationMode;
  }
  
  private static String getProtectionMode(RAMLManagedObject mo)
  {
    String protectionMode = "none";
    
    RAMLParameter p = mo.getParameter(MO_OPERATION_MODE_PROTECTION_METHOD_PARAMETER);
    if(p != null)
    {
      protectionMode = p.getValue();
    }
    
    return protectionMode;
  }
  
  /**
   * Check if the mo is in INSTALLED state
   * 
   * @param item
   * @return true if the unit is installed
   */
  private static boolean isInstalledSet(RAMLItem item)
  {

    RAMLParameter p = item.getParameter("unitInstall");

    boolean pState = false;

    // Throws if the item has no unitInstall parameter.
    if (p.getValue().equalsIgnoreCase("installed"))
    {
      pState = true;
    }

    return pState;
  }

  /**
   * Check if the mo is in present state
   * 
   * @param item
   * @return true if the unit is present
   */
  private static boolean isPresentSet(RAMLItem item)
  {

    RAMLParameter p = item.getParameter("unitPresence");

    boolean pState = false;

    // Throws if the item has no unitPresence parameter.
    if (p.getValue().equalsIgnoreCase("present"))
    {
      pState = true;
    }

    return pState;
  }

}
