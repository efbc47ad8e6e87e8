/*
 * Turns the results of finished hardware operations into model updates for the FHXC model group.
 * map picks a handler by the operation's type and parses its text response into a RAML file. A
 * full refresh rebuilds units from the managed objects. Equipment and topology polls compare the
 * reported SDNs with the group's units, and either return changed copies or ask the model root for
 * a full refresh. Link status polls return a copied radio link and copied radio units. Units
 * created from the equipment structure get hardware version "EQV", and the poll handlers use that
 * marker to tell those units apart from the others.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.RamlUtils;
import com.nokia.em.elm.comm.q1xc.hw.Q1XCEquipmentStructurePollOperation;
import com.nokia.em.elm.comm.q1xc.hw.Q1XCRefreshLinkStatusOperation;
import com.nokia.em.elm.comm.q1xc.hw.Q1XCTopologyPollOperation;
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

public class HWMapper_XC_21 extends AbstractHwDataMapper
{
    private static final String MO_OPERATION_MODE_PROTECTION_METHOD_PARAMETER = "protectionMethod"; 
    private static final String MO_OPERATION_MODE_OPERATION_MODE_PROTECTED_TERMINAL_VALUE = "protectedTerminal";
    private static final String MO_OPERATION_MODE_OPERATION_MODE_PARAMETER = "operationMode";  
    private static final String SDN_OPERATION_MODE_MO = "FHXC-1/XCOM-1";
    private static final String MO_EQUIPMENT_STRUCTURE_PHYSICAL_UNIT_PARAMETER = "physicalUnit";
    private static final String MO_EQUIPMENT_STRUCTURE_HARDWARE_UNIT_LIST="hardwareUnit";
    private static final String SDN_EQUIPMENT_STRUCTURE_MO = "FHXC-1/XEQS-1";    
    private static final String SDN_HOP_1 = "FHXC-1/XHST-1";
    private static final String SDN_HOP_2 = "FHXC-1/XHST-3";
    private static final String SDN_IU1 = "FHXC-1/XCIU-1";
    private static final String SDN_IU2 = "FHXC-1/XCIU-3";
    private static final String SDN_USER = "FHXC-1/XCUM-1";
    private static final String MO_USER_ACCOUNT_LIST = "account";
    private static final String MO_USER_ACCOUNT_USERNAME_PARAMETER = "userName";
    private static final String MO_USER_ACCOUNT_GROUPNAME_PARAMETER = "group";
    private static final String MO_USER_ACCOUNT_GROUPNAME_ITEM_ADMIN = "Admin";
    private static final String MO_USER_ACCOUNT_GROUPNAME_ITEM_POWER = "PowerUser";
    private static final String MO_USER_ACCOUNT_GROUPNAME_ITEM_USER = "User";
    private static final String MO_LOGON_BANNER_PARAMETER = "logonBanner";        

    @Override
    @SuppressWarnings("unchecked")
    public Collection<ModelObject> map(Object hardwareDataResponse) throws PException
    {
        List<ModelObject> updateList = new ArrayList<ModelObject>();

        if (hardwareDataResponse != null && 
            hardwareDataResponse instanceof ModelOperationImpl )
        {
            ModelOperationImpl op = (ModelOperationImpl)hardwareDataResponse;

            if ( op instanceof RefreshHwOperationXC ||
                 op instanceof MWRReReadHwOperation)
            {
                Object rsp = op.getResponse();
                // Only this branch checks the response type before casting; the branches below
                // cast straight to XCCommandResponse.
                if (rsp instanceof XCCommandResponse) {
                    String response = ((XCCommandResponse)rsp).getResponse();
                    RAMLFile ramlFile = RamlUtils.getRamlFile(response);
                    handleRefreshHwModelResponse(updateList, ramlFile, myModelGroup);
                }
            }
            
            else if ( op instanceof MWREquipmentStructurePollOperation ||
                    op instanceof Q1XCEquipmentStructurePollOperation || 
                    op instanceof MWRInstallOperation) {
            	updateList = handleEquipmentPollResponse((XCCommandResponse)op.getResponse());
            }
            
            else if (op instanceof MWRTopologyPollOperation  ||
                     op instanceof Q1XCTopologyPollOperation) {
                        updateList = handleTopologyPollResponse((XCCommandResponse) op.getResponse()); 
            }
                     
            else if (op instanceof MWRRefreshLinkStatusOperation || 
                     op instanceof Q1XCRefreshLinkStatusOperation) {
            	
                String response = ((XCCommandResponse)op.getResponse()).getResponse();
                RAMLFile ramlFile = RamlUtils.getRamlFile(response);
                if(ramlFile != null) {
                    // The hop managed object is read twice: once for the link as a whole, then for
                    // each radio listed in its radioStatus items.
                    RAMLManagedObject mo = RamlUtils.getFirstManagedObjectByDistName(ramlFile, null);
                    
                    if(mo != null) {
                        ModelObject radiolink = updateRadioLink(mo);
                        if(radiolink != null) 
                            updateList.add(radiolink);
                    
                        // updateRadioLink reads this same radioStatus list for far-end levels,
                        // while updateOutdoorUnit below updates the radio unit each item names.
                        RAMLItemList outdoorUnits = (RAMLItemList)mo.getList("radioStatus");
                    
                        if(outdoorUnits != null) {
                            for(RAMLItem ou : outdoorUnits.getItems()) {
                                // Items whose ouSDN does not resolve to a Radio in the group give
                                // null and are left out.
                                ElmUnitImpl unit = updateOutdoorUnit(ou);
                                if(unit != null) 
                                    updateList.add(unit);                    
                            }
                        }
                    }
                }
            }
        }

        return updateList;
    }    

    /**
     * Responsible for handling topology poll triggered model update for FHXC. 
     * Compares the SDNs of the reported units with SDNs of units currently known for the model group.
     * Does not update the model group, just composes a List<ModelObject> with copies if a need to 
     * update the model was identified. If the reported structure does not match the current structure a 
     * full refresh is started. 
     * 
     * @param response Original command response. 
     * @return A list with updates to be applied to the model. 
     */
    private List<ModelObject> handleTopologyPollResponse(XCCommandResponse response) {
        List<ModelObject> units = new ArrayList<ModelObject>();
        boolean requestRefresh = false;
        String responseData = response.getResponse();
        RAMLFile topologyXML = RamlUtils.getRamlFile(responseData);
                
        if (topologyXML != null) {
            // Units are removed from groupUnits as they are matched, so what is left at the end
            // counts as missing from the report.
            List<ElmUnit> groupUnits = myModelGroup.getUnits();
            Iterator <RAMLCMData> xmlIter = topologyXML.getCMData().iterator();
            while (xmlIter.hasNext()) {
                List <RAMLManagedObject> mosInTopologyXML = xmlIter.next().getMOs(); 
                Iterator <RAMLManagedObject> iterator = mosInTopologyXML.iterator();
                while (iterator.hasNext()) {
                    RAMLManagedObject mo = iterator.next();
                    String unitSdn = mo.getAttribute("distName");
                    // The equipment structure object is not a unit and is skipped so that it does
                    // not trigger a refresh.
                    if (unitSdn.equals(SDN_EQUIPMENT_STRUCTURE_MO)) {
                        continue;
                    }
                    ElmUnit existingUnit = myModelGroup.getUnitBySDN(unitSdn);
                    // An existing unit whose hardware version is neither null nor "EQV" is not
                    // removed here, so it is still in groupUnits after the loop and triggers a
                    // refresh by itself.
                    if (existingUnit == null) {
                        //Discovered a unit we didn't know yet
                        requestRefresh = true;                     
                    }
                    //Unit without hardware version is not checked further
                    else if (existingUnit.getHwVersion() == null) {
                        groupUnits.remove(existingUnit);
                    }
                    else if (existingUnit.getHwVersion().equalsIgnoreCase("EQV")) {
                        //No need to refresh, we have equipment information already
                        groupUnits.remove(existingUnit);
                    }
                }
            }

            
            //Synthetic units are OK, but other units will trigger refresh
            List<ElmUnit> syntheticUnits = new ArrayList<ElmUnit>();
            // Units with hardware version "EQV" that the topology did not report are dropped from
            // groupUnits, so their absence never triggers a refresh.
            for (ElmUnit groupUnit: groupUnits) {
                if(groupUnit.getHwVersion() != null && groupUnit.getHwVersion().equalsIgnoreCase("EQV")) {
                    syntheticUnits.add(groupUnit);                
                }
            }
            groupUnits.removeAll(syntheticUnits);
            
            if (groupUnits.size() > 0) {                
                //Units discovered before that are no longer around
                requestRefresh = true;
            }
        }
        // Clearing the list makes sure no partial updates are applied while the full refresh
        // rebuilds the model.
        if (true == requestRefresh) {
            myModelGroup.getModelRoot().requestRefresh(true);
            units.clear();
        }
                    
        return units;
    }

    /**
     * Helper method that goes through equipment structure object and grab status information for each unit
     * Adds updates to be applied to model to the list if updates are detected
     * 
     * @param response Original command response
     * @return List of copied units that have been changed. 
     */
    private List<ModelObject> handleEquipmentPollResponse(XCCommandResponse response) {
        List<ModelObject> units = new ArrayList<ModelObject>();
        boolean requestRefresh = false;

        String responseData = response.getResponse();
        RAMLFile ramlFile = RamlUtils.getRamlFile(responseData);
        // No update is made when the response has no managed object of class "XEQS"; the method
        // then returns an empty list and does not request a refresh.
        RAMLManagedObject mo = RamlUtils.getFirstManagedObjectByClass(ramlFile, "XEQS");    
        
        if (mo != null) {
            RAMLItemList list = (RAMLItemList)mo.getList(MO_EQUIPMENT_STRUCTURE_HARDWARE_UNIT_LIST);
            Iterator<RAMLItem> it = list.getItems().iterator();
            
            //used to track units that have been removed
            List<ElmUnit> groupUnits = myModelGroup.getUnits();
            //Only synthetically added (EQV) units are tracked
            List<ElmUnit> toRemove = new ArrayList<ElmUnit>();
            // Only "EQV" units are kept in groupUnits. These are the units built from this same
            // hardware unit list during refresh, so only they are expected to show up in the poll.
            for (ElmUnit groupUnit: groupUnits) {
                if (groupUnit.getHwVersion() == null) {
                    toRemove.add(groupUnit);
                }
                else if (!groupUnit.getHwVersion().equalsIgnoreCase("EQV")) {
                    toRemove.add(groupUnit);
                }
            }
            groupUnits.removeAll(toRemove);

            // The loop stops at the first unknown SDN, because the refresh then makes any further
            // comparison pointless.
            while (it.hasNext() && !requestRefresh) {
                RAMLItem item = it.next();
                // Each item has to carry physicalUnit, unitPresence and unitInstall, because their
                // values are read without null checks.
                String sdn = item.getParameter(MO_EQUIPMENT_STRUCTURE_PHYSICAL_UNIT_PARAMETER).getValue();                
                boolean present = isPresentSet(item);
                boolean installed = isInstalledSet(item);

                ElmUnit oldUnit = myModelGroup.getUnitBySDN(sdn);
                if (null == oldUnit) {
                    //Discovered a unit we didn't know yet, need to refresh
                    requestRefresh = true;                                
                }
                else {
                    //Remove units that have been detected
                    groupUnits.remove(oldUnit);
                    
                    //Check if we need to update the model
                    if (oldUnit.isPresent() != present ||
                            oldUnit.isInstalled() != installed) {
                        ElmUnitImpl newUnit = (ElmUnitImpl) oldUnit.getCopy();
                        newUnit.setInstalled(installed);
                        newUnit.setMissing(!present);
                        units.add(newUnit);
                    }                    
                }
            }
            
            // Any "EQV" unit left here was in the model but not in this poll, so the structure
            // changed and a full refresh is asked for.
            if (groupUnits.size() > 0) {                
                //Units discovered before that are no longer around
                requestRefresh = true;
            }
        }
        if (true == requestRefresh) {
            myModelGroup.getModelRoot().requestRefresh(true);
            units.clear();
        }
        
        return units;
    }
    
    /**
     * Responsible for branching off and updating a single item representing outdoor unit
     * @param outdoorRamlUnit with the raw data of an outdoor unit
     * @return updated copy of the radio unit, or null if the SDN does not belong to a radio
     */
    private ElmUnitImpl updateOutdoorUnit(RAMLItem outdoorRamlUnit) {
        // An empty SDN and Integer.MIN_VALUE levels stand for parameters absent from the item; an
        // empty SDN is still looked up in the model group.
        String sdn = "";
        int rxLev = Integer.MIN_VALUE;
        int txLev = Integer.MIN_VALUE;
        String direction = "";
        AbstractRadio outdoorUpdate = null;
        
        RAMLParameter ouSdnParam = outdoorRamlUnit.getParameter("ouSDN");
        RAMLParameter rxParam = outdoorRamlUnit.getParameter("rxLevel");
        RAMLParameter txParam = outdoorRamlUnit.getParameter("txLevel");
        RAMLParameter direParam = outdoorRamlUnit.getParameter("direction");
        if(ouSdnParam != null) {
            sdn = ouSdnParam.getValue();
        }
        if(rxParam != null) {
            // A level that is not an integer throws NumberFormatException out of this method,
            // unlike the guarded parsing in updateRadioLink.
            rxLev = Integer.parseInt( rxParam.getValue());
        }
        if(txParam != null) {
            txLev = Integer.parseInt( txParam.getValue());
        }
        if(direParam != null) {
            direction = direParam.getValue();
        }

        ElmUnit unit = myModelGroup.getUnitBySDN(sdn);
        if(unit instanceof Radio) {
            AbstractRadio updatedUnit = (AbstractRadio) unit.getCopy();
              
            updatedUnit.setRxLevel(rxLev);
            updatedUnit.setTxPower(false);
            // Tx power defaults to off with level MIN_VALUE and is switched on only for a level
            // above -120. A txLevel of "-50" gives power on and level -50; "-130", or a missing
            // txLevel (MIN_VALUE), leaves power off.
            updatedUnit.setTxLevel(Integer.MIN_VALUE);

            if( txLev > -120) {
                updatedUnit.setTxPower(true);
                updatedUnit.setTxLevel(txLev);
            }
            // The flags are substring checks, so a direction of "RXTX" sets both and an empty or
            // missing direction sets neither.
            updatedUnit.setTransmitting(direction.contains("TX"));
            updatedUnit.setReceiving(direction.contains("RX"));
          
            outdoorUpdate = updatedUnit;
        }

        return outdoorUpdate;
    }

    /**
     * Builds an updated copy of the radio link that belongs to a hop object. The link is found
     * through the hop's indoor unit, the far-end radio levels are copied from radioStatus, and
     * hopQuality sets the link state.
     */
    private ModelObject updateRadioLink(RAMLManagedObject mo) { 
        
        // hopQuality has to be present; it is read without a null check.
        String hopQuality = mo.getParameter("hopQuality").getValue();

        String prefer = "";
        // Each hop is tied to one indoor unit (XHST-1 to XCIU-1, XHST-3 to XCIU-3). Any other hop
        // leaves prefer empty, and that lookup is expected to find no link, which makes this
        // method return null.
        if(mo.getDistName().equals(SDN_HOP_1)) {
            prefer = SDN_IU1;  
        } else if(mo.getDistName().equals(SDN_HOP_2)) {
            prefer = SDN_IU2;  
        }
        
        RadioLinkImpl_XC_21 link = (RadioLinkImpl_XC_21)myModelGroup.getNetworkElement().getLinkFromUnit(prefer);
        if(link == null) {
            return null;
        }
        
        RadioLinkImpl_XC_21 updatedLink = (RadioLinkImpl_XC_21) link.getCopy();
        // Far-end radio values are reset before they are filled, so radios missing from this
        // report do not keep older values.
        updatedLink.resetFarEndRadios();
         
        // Copy information from RAML response 
        
        RAMLItemList p = (RAMLItemList)mo.getList("radioStatus");
        
        if(p != null) {
            Vector items = p.getItems();
            if(items != null) {
                Iterator it = items.iterator();
                while(it.hasNext()) {
                    RAMLItem item = (RAMLItem)it.next();
                    RAMLParameter ouSdn = item.getParameter("ouSDN");

                    if(ouSdn != null && ouSdn.getValue() != null) {
                        String sdn = ouSdn.getValue().toUpperCase();
                        // In Single mode, a far-end radio reported under XCIU-3 is renamed to the
                        // XCIU-1 radio SDN, so it is stored as "FAROUA" rather than "FAROUB".
                        if(link.getOperationMode() == RadioLink.LinkMode.Single &&  
                                CommonSdns.isFarEndSdn(sdn) && 
                                sdn.contains("FHXC-1/XCIU-3/XCOU-1")) {
                            sdn = "FAR-1/FHXC-1/XCIU-1/XCOU-1";
                        }
                        
                        // Rx and tx come as separate calls that each pass MIN_VALUE for the other
                        // level. setFarEndRadios must therefore merge per radio for both values to
                        // survive.
                        // The far-end name is kept apart from sdn, so the tx check below
                        // still sees the reported SDN.
                        String farName = sdn.equalsIgnoreCase("FAR-1/FHXC-1/XCIU-1/XCOU-1") ? "FAROUA" : "FAROUB";
                        if(CommonSdns.isFarEndSdn(sdn) && item.getParameter("rxLevel") != null) {
                            String fevalrunStr = item.getParameter("rxLevel").getValue();
                            int frunRx = Integer.MIN_VALUE;
                            try {
                                // A value that does not parse stays at MIN_VALUE, which per the
                                // comment above is the value setFarEndRadios treats as "not this
                                // level".
                                frunRx = Integer.parseInt(fevalrunStr);
                            } catch (NumberFormatException e) {
                                // ignore
                            }
                            updatedLink.setFarEndRadios(frunRx, Integer.MIN_VALUE, farName);    
                        }
                        if(CommonSdns.isFarEndSdn(sdn) && item.getParameter("txLevel") != null) {
                            String fevalrunStr = item.getParameter("txLevel").getValue();
                            int frunTx = Integer.MIN_VALUE;
                            try {
                                frunTx = Integer.parseInt(fevalrunStr);
                            } catch (NumberFormatException e) {
                                // ignore
                            }                            
                           updatedLink.setFarEndRadios(Integer.MIN_VALUE, frunTx, farName);
                        }
                    }
                }// end while 
            }
        }
        
        RadioLink.LinkState state = convertHopQualityToStatus(hopQuality);
        updatedLink.setLinkStatus(state);
        
        return updatedLink;
    }

    /**
     * Matching ignores case, so "OK" and "ok" both give LINK_UP. Any other string, null included,
     * gives LINK_STATE_UNKNOWN.
     */
    private RadioLink.LinkState convertHopQualityToStatus(String s) {
        RadioLink.LinkState hopQuality = RadioLink.LinkState.LINK_STATE_UNKNOWN;
           if("ok".equalsIgnoreCase(s)) 
            {
                hopQuality = RadioLink.LinkState.LINK_UP;
            } 
            else if("Nok".equalsIgnoreCase(s))
            {
                hopQuality = RadioLink.LinkState.LINK_DOWN;
            }
            else if("Errored".equalsIgnoreCase(s))
            {
                hopQuality = RadioLink.LinkState.LINK_ERRORS;
            }
            else if("ProtLost".equalsIgnoreCase(s))
            {
                hopQuality = RadioLink.LinkState.LINK_PROTECTION_LOST;
            }
            
            return hopQuality;
    }
    
    /**
     * Builds the complete unit set from a refresh response and adds each created unit to
     * updateList, along with a user level object when the user MO lists the connected user. A null
     * RAML file adds nothing.
     */
    private void handleRefreshHwModelResponse(List<ModelObject> updateList, RAMLFile ramlFile, ElmHwModelGroupImpl modelgroupimpl) throws PException {
        
        if(ramlFile == null) {
            return;
        }
        
        List<GenericUnit> elmUnits = new ArrayList<GenericUnit>();
        
        Iterator <RAMLCMData> xmlIter = ramlFile.getCMData().iterator();
        // Only the first cmData block is read, and it has to exist, because next() is called
        // without a hasNext check.
        RAMLCMData cmData =  xmlIter.next(); 
        List<RAMLManagedObject> managedObjectList = cmData.getMOs();        

        // Sorting by distName, ignoring case, puts units into elmUnits in SDN order. Objects that
        // are not managed objects compare as equal.
        Collections.sort(managedObjectList, new Comparator() {
            public int compare(Object left, Object right) {
            if((left instanceof RAMLManagedObject) && (right instanceof RAMLManagedObject)) 
                {
                    return ((RAMLManagedObject)left).getDistName().compareToIgnoreCase(((RAMLManagedObject)right).getDistName());
                } else {
                return 0;
                }
            }
        });            
       
        // Default settings for options
        RadioLink.LinkMode opMode = RadioLink.LinkMode.Single;
        String protMode = "none"; 
        
        int moCount = managedObjectList.size();
        if(moCount == 0)
        {
            // A response with no managed objects fails the whole refresh instead of producing an
            // empty model.
            throw new PException("MapperFailed.ResponseEmpty_Text", 2);
        }
        //Adding units from response 
        for(RAMLManagedObject mo : managedObjectList) {
            if(mo.getDistName().equalsIgnoreCase(SDN_EQUIPMENT_STRUCTURE_MO)) 
            {
                //Equipment set
                RAMLItemList items = (RAMLItemList) mo.getList(MO_EQUIPMENT_STRUCTURE_HARDWARE_UNIT_LIST);
                 for(RAMLItem item : items.getItems())
                 {
                     GenericUnit genericUnit = new GenericUnit();
                     /*Setting physical unit properties*/
                     RAMLParameter phyParam = item.getParameter(MO_EQUIPMENT_STRUCTURE_PHYSICAL_UNIT_PARAMETER);
                     String physicalUnitValue = phyParam.getValue();
                     genericUnit.setSdn(physicalUnitValue);
                     //Retrieve unitType from sdn (strip last 2 chars and get last four)
                     String unitTypeSubstr = physicalUnitValue.substring(physicalUnitValue.length()-6, physicalUnitValue.length()-2);
                     genericUnit.setUnitType(unitTypeSubstr);
                     boolean present = isPresentSet(item);
                     genericUnit.setPresent(present);
                     boolean installed = isInstalledSet(item);
                     genericUnit.setInstalled(installed);
                     // "EQV" marks units built from the equipment structure list, and the
                     // equipment and topology poll handlers compare against this marker.
                     String hardwareVersion = "EQV";
                     genericUnit.setHwVersion(hardwareVersion);
                     String swVersion = "";
                     genericUnit.setSwVersion(swVersion);

                     //Adding only if this unit (sdn,id) does not exist
                     elmUnits = mergeAddToList(elmUnits, genericUnit);
                 }
                 // The equipment structure object itself does not become a generic unit.
                 continue;
             }
            else if(mo.getDistName().equalsIgnoreCase(SDN_USER)) 
            {
                //logged-in user access level
                String username = myModelGroup.getModelRoot().getConnectionInfo().getUser();
                String bannerText="";
                RAMLParameter bannerParam = mo.getParameter("logonBanner");
                if(bannerParam != null){
                    bannerText=(bannerParam.getValue()!= null) ? bannerParam.getValue():"";
                }
                RAMLItemList items = (RAMLItemList)mo.getList(MO_USER_ACCOUNT_LIST);
                 for (RAMLItem item : items.getItems())
                 {
                    String userNameValue = item.getParameter(MO_USER_ACCOUNT_USERNAME_PARAMETER).getValue();
                    String userLevelValue = item.getParameter(MO_USER_ACCOUNT_GROUPNAME_PARAMETER).getValue();                
                    // The user name has to match exactly, case included. A group other than Admin
                    // or PowerUser maps to the User level.
                    if( userNameValue.equals(username)) 
                    {
                       UserLevelImpl uLevel;
                      
                      if(userLevelValue.equalsIgnoreCase(MO_USER_ACCOUNT_GROUPNAME_ITEM_ADMIN))
                       {
                           // Set user level to ADMIN
                           uLevel = new UserLevelImpl(UserLevelImpl.Admin);
                       }
                      else if(userLevelValue.equalsIgnoreCase(MO_USER_ACCOUNT_GROUPNAME_ITEM_POWER))
                       {
                           //Set user level to POWER
                           uLevel = new UserLevelImpl(UserLevelImpl.Power);
                       }
                       else {
                           uLevel = new UserLevelImpl(UserLevelImpl.User);
                       }
                       // In case we found sdn of user service and we have read user level, add object with user level attribute
                       updateList.add(uLevel);
                        
                    }
                 }
             }
    
            //Operation Mode  
            if(mo.getDistName().equalsIgnoreCase(SDN_OPERATION_MODE_MO))
            {
               opMode = getOperationMode(mo);
               protMode = getProtectionMode(mo);
            }
                     
        String sdn = mo.getAttribute("distName");  
        String unitType = mo.getAttribute("class");
        String hardwareVersion = mo.getAttribute("version");
       
        GenericUnit genericUnit = new GenericUnit();
        genericUnit.setUnitType(unitType);
        genericUnit.setSdn(sdn);
        // The MO's version attribute is stored as the software version. No hardware version is
        // set, and the topology poll skips null hardware versions.
        genericUnit.setSwVersion(hardwareVersion); // Using software version in place of hardware version in hardware model
        genericUnit.setPresent(true);
        genericUnit.setInstalled(true);

         elmUnits = mergeAddToList(elmUnits, genericUnit);
        }    
      
        // The operation and protection modes are applied only to units that FHXCUnitCreator_21
        // returns as FHXCModelImpl. Units for which it returns null are dropped.
        for(GenericUnit genericUnit : elmUnits) {
            String iduSdn   = genericUnit.getSdn();
            ElmUnit elmUnit = new FHXCUnitCreator_21().createUnit(genericUnit, iduSdn, modelgroupimpl);
            if (elmUnit != null)
            {
                if (elmUnit instanceof FHXCModelImpl)
                {
                    ((FHXCModelImpl)elmUnit).setOperationMode(opMode);
                    ((FHXCModelImpl)elmUnit).setProtectionMode(protMode);
                }
                updateList.add(elmUnit);
            }
        }
       
    }
      
    /**
     * Returns HSB only when operationMode is "protectedTerminal" and protectionMethod is "HSB"
     * (ignoring case); every other combination, or a missing parameter, gives Single.
     */
    private static RadioLink.LinkMode getOperationMode(RAMLManagedObject mo) { 
        RadioLink.LinkMode opMode = RadioLink.LinkMode.Single;
        RAMLParameter opModeParam = mo.getParameter(MO_OPERATION_MODE_OPERATION_MODE_PARAMETER);
        if(null != opModeParam) {
            String opModeParamValue = opModeParam.getValue();
            if(opModeParamValue.equalsIgnoreCase(MO_OPERATION_MODE_OPERATION_MODE_PROTECTED_TERMINAL_VALUE)) {
                RAMLParameter protectionModeParam = mo.getParameter(MO_OPERATION_MODE_PROTECTION_METHOD_PARAMETER);
                if(null != protectionModeParam) {
                    String protectionModeParamValue = protectionModeParam.getValue();
                    if(protectionModeParamValue.equalsIgnoreCase("HSB")) {
                        opMode = RadioLink.LinkMode.HSB;
                    }
                }               
            }
        }
        return opMode;
    }
    
    /**
     * Returns the protectionMethod text as it is, whatever the operation mode, or "none" when the
     * parameter is missing.
     */
    private static String getProtectionMode(RAMLManagedObject mo) {
        String protMode = "none";
        RAMLParameter protectionModeParam = mo.getParameter(MO_OPERATION_MODE_PROTECTION_METHOD_PARAMETER);
        if(null != protectionModeParam) {
            String protectionModeParamValue = protectionModeParam.getValue();
            protMode=protectionModeParamValue;
        }
        return protMode;
    }
    
    /**
     * The unitInstall parameter has to exist. Only "installed", ignoring case, counts as
     * installed.
     */
    private static boolean isInstalledSet(RAMLItem item) {
        boolean installed = false;
     String strInstall = (item.getParameter("unitInstall")).getValue();  
        if(strInstall.equalsIgnoreCase("installed"))
        installed = true;
     return installed;
    }
    
    /**
     * The unitPresence parameter has to exist. Only "present", ignoring case, counts as present.
     */
    private static boolean isPresentSet(RAMLItem item) {

        boolean present = false;
     String strPresence = (item.getParameter("unitPresence")).getValue();  
        if(strPresence.equalsIgnoreCase("present"))
        present = true;
     
     return present;
    }
    
    @Override
    public void createOfflineModel() {
    }
}
