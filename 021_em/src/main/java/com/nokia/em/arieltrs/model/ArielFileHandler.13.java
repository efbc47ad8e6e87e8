package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroupImpl;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.fractional.FractionalLinkImpl;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;
import com.nokia.em.bts.trs.model.hw.PdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.SdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnitImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.model.ima.ImaLinkImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.bts.trs.model.sw.SwModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 *
 * Class to read/write RAML format.
 *
 */
public class ArielFileHandler implements FileHandler
{  
    
    private ArielModelRootImpl myRoot;
    private HwModelGroupImpl myHwModelGroup;
    private SyncModelGroupImpl mySyncModelGroup;
    private AtmModelGroupImpl myAtmModelGroup;
    private ImaModelGroupImpl myImaModelGroup;
    private DcnModelGroupImpl myDcnModelGroup;
    private IpRoutingModelGroupImpl myIpRoutingModelGroup;
    private BtsIpRoutingModelGroupImpl myBtsIpRoutingModelGroup;
    private DhcpModelGroupImpl myDhcpModelGroup;
    private SystemTimeModelGroupImpl mySystemTimeModelGroup;
    private PseudowireModelGroupImpl myPseudowireModelGroup;
    private SecurityModelGroupImpl mySecurityModelGroup;
    private FractionalModelGroupImpl myFractionalModelGroup;
    private CesModelGroupImpl myCesModelGroup;
    
    private static HashMap<String, Integer> myPdhLineTypeScfToModelMap = new HashMap<String, Integer>(7);
    private static HashMap<String, Integer> myPdhLboScfToModelMap = new HashMap<String, Integer>(5);
    private static HashMap<String, Integer> myBerModeScfToModelMap = new HashMap<String, Integer>(5);
    private static HashMap<String, Integer> myPdhTypeScfToModelMap = new HashMap<String, Integer>(6);
    
    private boolean myContentIncorrectFlag = false;
    
    private Logger myLogger;
    
    boolean myIPFilterSupportEnabled = true;

    private String myBTSId = "0";
    private ValidationContext myContext;
    
    /**
    * parses Traffic path shaping value from File
    * @param aValue value of Traffic Path shaping from File
    * @return matching Traffic Path shaping value, or null if the value is unknown
    */
    private EthernetDcnIface.TrafficPathShaping parseTrafficPathShaping(String aValue)
    {     
        if ("TPS_WFQ".equals(aValue))
        {
            return EthernetDcnIface.TrafficPathShaping.WFQ;
        }
        else if ("TPS_PATH".equals(aValue))
        {
            return EthernetDcnIface.TrafficPathShaping.PATH;
        }
        else if ("TPS_OFF".equals(aValue))
        {
            return EthernetDcnIface.TrafficPathShaping.OFF;
        }
        else
        {
            // An unknown value, including null, gives null, and the caller decides how to handle
            // it.
            return null;
        }
    }

    private boolean isAllowedTrafficPathShaping(EthernetDcnIface.TrafficPathShaping path)
    {
        // Every constant returned by parseTrafficPathShaping is accepted; a null argument throws
        // NullPointerException on the switch.
        switch(path)
        {
            case WFQ:
            case PATH:
            case OFF:
                return true;
            default:
                return false;            
        }
    }

    private void readVCTT(RAMLManagedObject anObject)
    {      
        if(anObject.getMOClass().equals("VCTT")
            && isOperationAttributeCorrect(anObject))
        {                               
            String localMOID = convertRelativeDNtoLMOID(anObject.getDistName());
          
            VirtualChannelImpl virtualChannel = findVirtualChannel(anObject);

            if(virtualChannel != null) 
            {
                ((ObjectIdCollection) virtualChannel.getObjectId()).add(localMOID);
                
                //Attach AAL profile.
                RAMLParameter aalProfileParameter = anObject.getParameter("aalProfilePtr");
                if(aalProfileParameter != null) 
                {
                    // Only the two profiles named here are linked. Any other value is logged and
                    // flagged as incorrect content, and the channel is then left without an AAL
                    // profile.
                    if (aalProfileParameter.getValue().equals("AAL2-1") || aalProfileParameter.getValue().equals("AAL5-1")) 
                    {
                        virtualChannel.setAalProfileImpl(myRoot.getObject("DN:" + aalProfileParameter.getValue()));
                    } 
                    else 
                    {
                        myLogger.error("VCTT aalProfilePtr parameter has unsupported value: " + aalProfileParameter.getValue()+ " Supported values AAL2-1 and AAL5-1");
                        myContentIncorrectFlag = true;
                    }
                }
            } 
            else 
            {                
                // A VCTT with no matching virtual channel is reported to the validation context as
                // an incorrect parameter and is not read into the model.
                myContext.addRaw("Missing Virtual Channel (VCCT) for VCTT object.",anObject.getDistName(),ValidationContext.ErrorType.INCORRECT_PARAMETER);
                
                myContentIncorrectFlag = true;
                myLogger.error("VCCT not found for VCTT."+localMOID);
            }           
        }
    }
    
    private void readIMAG(RAMLManagedObject anObject)
    {
        
        if(anObject.getMOClass().equals("IMAG")
            && isOperationAttributeCorrect(anObject))
        {
            String distName = anObject.getDistName();
            
            if(null != distName
                && distName.length() > 0)
            {
                ImaGroupImpl imaGroup = 
                    new ImaGroupImpl(convertRelativeDNtoLMOID(distName),myImaModelGroup);
                // Defaults are applied first, so the optional parameters read next only overwrite
                // the values that are present in the file.
                imaGroup.clearCopyFlag();
                myImaModelGroup.getDataMapper().setDefaultValues(imaGroup);
                readImagMinNumLinks(anObject, imaGroup);
                readImagAdministrativeState(anObject, imaGroup);
                readImagVersion(anObject, imaGroup);
                imaGroup.setIdImpl(getLastIdFromLocalMOID(distName));
                
                // set the AtmInterface ObjectId
                imaGroup.setAtmInterfaceImpl(createAtmInterfaceObjectId(imaGroup));
                
                // attach the imaLinks
                readImaLinks(anObject, imaGroup);
                myImaModelGroup.addImaModelObject(imaGroup);
                myRoot.addObject(imaGroup);
            }
        }   
    }

    private void readImagVersion(RAMLManagedObject anObject,ImaGroupImpl imaGroup)
    {
        RAMLParameter minNumLinkParametersParameter = anObject.getParameter("imaVersionId");
        if(null != minNumLinkParametersParameter)
        {
            imaGroup.setConfiguredVersionImpl(getImaVersionModel(minNumLinkParametersParameter.getValue()));
        }
    }
    
    private void readFRLI(RAMLManagedObject anObject)
    {
        if(anObject.getMOClass().equals("FRLI")
                && isOperationAttributeCorrect(anObject))
        {
            String distName = anObject.getDistName();           
    
            if(null != distName
                && distName.length() > 0)
            {
                FractionalLinkImpl fractionalLink = 
                        new FractionalLinkImpl(convertRelativeDNtoLMOID(distName),myFractionalModelGroup);
                fractionalLink.clearCopyFlag();
                myFractionalModelGroup.getDataMapper().setDefaultValues(fractionalLink);
               
                // The PDH interface is found by the last id of the FRLI name, always on unit 1 of
                // type PPTT; for an FRLI ending in 3 the looked-up name is "DN:PPTT-1-3". If no
                // such interface is in the root, the fractional link is dropped silently, with no
                // error flag and no log.
                String pdhInterfaceLocalMOID = "DN:"+"PPTT" + "-1-" + Integer.toString(getLastIdFromLocalMOID(distName));
                Interface pdhInterface = (Interface)myRoot.getObject(pdhInterfaceLocalMOID);     
                
                if ( pdhInterface != null )
                {
                    fractionalLink.setInterface( pdhInterface );
                    
                    RAMLList fractionalTimeSlots = anObject.getList("afrTimeSlotSequence");
                    if(null != fractionalTimeSlots && fractionalTimeSlots instanceof RAMLParameterList)
                    {
                        Vector<RAMLParameter> parameters = ((RAMLParameterList)fractionalTimeSlots).getParameters(); 
                        
                        // initiate the array for which the series of actual time slot data will be pushed later
                        int[] arrayOfSequenceOfTimeSlots = new int[parameters.size()];
                        int currentIndex = 0; 
                        for ( RAMLParameter currentParameter : parameters )
                        {
                            String currentValue = currentParameter.getValue();
                            // trim 'TS'	
                            StringBuffer buffer = new StringBuffer(currentValue);	
                            // Removes the first two characters, so each entry must start with a
                            // two-character prefix such as "TS" followed by digits; a shorter
                            // value or a non-numeric rest makes Integer.parseInt throw
                            // NumberFormatException, which is not caught here. Example: "TS12"
                            // becomes 12.
                            buffer.replace( 0, 2, "" );
                            // convert to integer
                            int currentTimeSlotNumber = Integer.parseInt(buffer.toString());
                            // assign value of the actual time slot number
                            arrayOfSequenceOfTimeSlots[currentIndex] = currentTimeSlotNumber;
                            // increase the index for next iteration
                            currentIndex++;
                        }
                        // update the time slot number array of the fractionalLink
                        fractionalLink.setTimeSlotSequence(arrayOfSequenceOfTimeSlots);                        
                    }
                    
                    // update the myFractionalModelGroup and myRoot
                    myFractionalModelGroup.addFractionalModelObject( fractionalLink );                    
                    myRoot.addObject( fractionalLink );
                }                
            }
        }        
    }
    
    private void readImagMinNumLinks(RAMLManagedObject anIma, ImaGroupImpl anImaGroup)
    {
       RAMLParameter minNumLinkParametersParameter = anIma.getParameter("minNumLinks");
       if(null != minNumLinkParametersParameter)
       {
           // A non-numeric minNumLinks throws NumberFormatException, which is not caught here.
           anImaGroup.setMinNumLinksImpl(Integer.parseInt(minNumLinkParametersParameter.getValue()));
       }
    }
    
    private void readImagAdministrativeState(RAMLManagedObject anIma, ImaGroupImpl anImaGroup)
    {
        RAMLParameter adminStateParameter = anIma.getParameter("administrativeState");
        if(null != adminStateParameter)
        {
            // The variable is named "unlocked" but holds "locked": only the exact value "locked"
            // makes the group not in use, and any other value, including an unknown one, leaves it
            // in use.
            String unlocked = "locked";
            String administrativeState = adminStateParameter.getValue();       
            // default inUse is true -> set to locked only if parameter is found.               
            anImaGroup.setInUseImpl(true);            
            if(unlocked.equals(administrativeState))
            {                    
                anImaGroup.setInUseImpl(false);
            }
        }
    }
    
    private void readImaLinks(RAMLManagedObject anIma, ImaGroupImpl anImaGroup)
    {
        RAMLList imaLinks = anIma.getList("interfaces");
        if(null != imaLinks && imaLinks instanceof RAMLParameterList)
        {
            Vector<RAMLParameter> parameters = ((RAMLParameterList)imaLinks).getParameters(); 
            for(RAMLParameter parameter : parameters)
            {
                // Each link is found on subrack 1, on the unit taken from the group's primary
                // object id, at the interface number given by the list entry. A value that is not
                // numeric throws from Integer.parseInt.
                Interface physicalInterface = 
                    myHwModelGroup.findInterface(1, 
                            Integer.parseInt(RamlUtilities.getUnitNumberFromIflocalMoid(anImaGroup.getPrimaryObjectId())), 
                            Integer.parseInt(parameter.getValue()));
                if(null != physicalInterface)
                {
                    // The link is created without an id; the data mapper makes the id only after
                    // the hardware interface is set, so setHwInterfaceImpl must come before
                    // createObjectId.
                    ImaLinkImpl imaLink = new ImaLinkImpl(null, myImaModelGroup);
                    imaLink.clearCopyFlag();
                    imaLink.setHwInterfaceImpl(physicalInterface);  
                    myImaModelGroup.getDataMapper().createObjectId(imaLink);
                    imaLink.setImaGroupImpl(anImaGroup);
                    anImaGroup.addImaLinkImpl(imaLink);
		    myRoot.addObject(imaLink);
                }
                else
                {
                    // A missing physical interface skips only this link; the group keeps the links
                    // that were found.
                    myLogger.error("Physical interface object missing for IMA link: "+parameter.getValue()+ " IMAL is not read into model");
                    myContentIncorrectFlag = true;
                }          
            }
        }        
    }
    
    private void readInterfaceBerMode(RAMLManagedObject parsedObject, InterfaceImpl anInterface)
    {
        // Ber mode (optional parameter for model)
        RAMLParameter berModeParameter = parsedObject.getParameter("berMode");
        if(null != berModeParameter)
        {
            String berMode = berModeParameter.getValue();
            // An unknown file value is not mapped to a default; the model keeps its value and the
            // content is flagged as incorrect.
            Integer berModeModelValue = myBerModeScfToModelMap.get(berMode);
            
            if(null != berModeModelValue)
            {                               
                anInterface.setBitErrorRatioModeImpl(berModeModelValue);
            }
            else
            {
                myLogger.error("berMode parameter has invalid value: "+berModeParameter.getValue());
                myContentIncorrectFlag = true;                   
            }
        }
    }
    
    private void readSdhInterfaceRdiEBER(RAMLManagedObject parsedObject, SdhInterfaceImpl aSdhInterface)
    {
     // RDI on EBER (optional parameter for model)
        RAMLParameter rdiBerParameter = parsedObject.getParameter("rdiOnExcessiveBer");
        if(null != rdiBerParameter)
        {
            String rdiBer = rdiBerParameter.getValue();
            if(null != rdiBer)
            {
                try
                {
                    // Any exception thrown by the boolean parse is treated as an invalid value:
                    // the content is flagged and the current value is kept.
                    aSdhInterface.setRdiOnEberImpl(readBooleanParameter(rdiBer));                     
                }
                catch (Exception e) 
                {
                    myContentIncorrectFlag = true;
                    myLogger.error("rdiOnExcessiveBer has invalid value: "+rdiBerParameter.getValue()+"Valid values: true, false, 1, 0");
                }                   
            }
        }
    }
    
    private void readInterfaceAdministrativeState(RAMLManagedObject parsedObject, InterfaceImpl anInterface ) {
        // Administrative state (optional parameter for model)
        RAMLParameter administrativeStateParameter = parsedObject.getParameter("administrativeState");
        if(null != administrativeStateParameter)
        {
            String unlocked = "unlocked";
            String administrativeState = administrativeStateParameter.getValue();       
            // default inUse is false -> set to true only if parameter is found with value unlocked               
            anInterface.setInUseImpl(false);            
            if(unlocked.equals(administrativeState))
            {                    
                anInterface.setInUseImpl(true);
            }
        }
    }
    
    private void readPdhInterfaceLbo(RAMLManagedObject parsedObject, PdhInterfaceImpl anInterfacei)
    {
        // LBO (optional parameter for model)
        RAMLParameter lineBuildOutParameter = parsedObject.getParameter("pdhLbo");
        if(null != lineBuildOutParameter)
        {
            String pdhLbo = lineBuildOutParameter.getValue();
            // As with berMode, an unmapped LBO leaves the model value as it was and flags the
            // content.
            Integer pdhLboModelValue = myPdhLboScfToModelMap.get(pdhLbo);
            
            if(null != pdhLboModelValue)
            {                               
                anInterfacei.setLineBuildOutImpl(pdhLboModelValue);
            }
            else
            {
                myLogger.error("pdhLbo parameter has invalid value: "+lineBuildOutParameter.getValue());
                myContentIncorrectFlag = true;                   
            }
        }
    }
    
    private void readPdhInterfacePdhLineType(RAMLManagedObject parsedObject, PdhInterfaceImpl aPdhInterface, SingleIfTypeUnitImpl aHwModelUnit)
    {
        // PDH line type and PDH frame type
        RAMLParameter pdhLineTypeParameter = parsedObject.getParameter("pdhLineType");
        if(null != pdhLineTypeParameter)
        {
            String pdhLineType = pdhLineTypeParameter.getValue();
            Integer pdhLineTypeModelValue = myPdhLineTypeScfToModelMap.get(pdhLineType);
            Integer pdhTypeModelValue = myPdhTypeScfToModelMap.get(pdhLineType);
            
            // The same file value is looked up in both the line type map and the PDH type map;
            // both must know it, otherwise neither type is set and the content is flagged.
            if(pdhLineTypeModelValue != null && pdhTypeModelValue != null)
            {   
                // Model frame type 4 is read but not accepted: it is replaced by 5, logged and
                // flagged as incorrect content, while the interface type from the second map is
                // still applied.
                if(pdhLineTypeModelValue.intValue() == 4)
                {
                    // unsupported frame type: mark it with the fault value
                    pdhLineTypeModelValue = 5;
                    myLogger.error("pdhLineType parameter has unsupported value: "+pdhLineTypeParameter.getValue());
                    myContentIncorrectFlag = true;    
                }
                
                aPdhInterface.setTypeImpl(pdhTypeModelValue);
                
                if (aHwModelUnit != null)
                {
                    aHwModelUnit.setIfTypeImpl(pdhTypeModelValue);
                }
                
                aPdhInterface.setFrameTypeImpl(pdhLineTypeModelValue);
            }
            else
            {            	
                myLogger.error("pdhLineType parameter has invalid value: "+pdhLineTypeParameter.getValue());
                myContentIncorrectFlag = true;                   
            }
        }
    }
    
    private Object createAtmInterfaceObjectId(ImaGroupImpl imaGroup)
    {
        // Builds "DN:TCTT-<type>-<id>" from the type and the id of the IMA group's local MOID.
        StringBuffer stringBuffer = new StringBuffer("DN:");
        stringBuffer.append("TCTT");           
        stringBuffer.append("-");
        stringBuffer.append(RamlUtilities.getTypeFromLocalMoid((String)imaGroup.getObjectId()));
        stringBuffer.append("-");
        stringBuffer.append(RamlUtilities.getIdFromLocalMOID((String)imaGroup.getObjectId()));
        return stringBuffer.toString();
    }

    private void setModelsAvailableAndComplete()
    {        
        myRoot.setAvailable(true);
        myRoot.setComplete(true);
        myHwModelGroup.setAvailable(true);
        myHwModelGroup.setComplete(true);
        mySyncModelGroup.setAvailable(true);
        mySyncModelGroup.setComplete(true);
        // Synchronization is created after the sync group is marked available and complete, and
        // system time is created the same way below; keep this order if these calls are moved.
        createSynchronization();
        myAtmModelGroup.setAvailable(true);
        myAtmModelGroup.setComplete(true);
        myImaModelGroup.setAvailable(true);
        myImaModelGroup.setComplete(true);
        myDcnModelGroup.setAvailable(true);
        myDcnModelGroup.setComplete(true);
        myIpRoutingModelGroup.setAvailable(true);
        myIpRoutingModelGroup.setComplete(true);
        myBtsIpRoutingModelGroup.setAvailable(true);
        myBtsIpRoutingModelGroup.setComplete(true);
        myDhcpModelGroup.setAvailable(true);
        myDhcpModelGroup.setComplete(true);
        mySystemTimeModelGroup.setAvailable(true);
        mySystemTimeModelGroup.setComplete(true);
        createSystemTime();
        ((PmModelGroupImpl)myRoot.getModelGroup(PmModelGroup.class)).setAvailable(true);
        ((PmModelGroupImpl)myRoot.getModelGroup(PmModelGroup.class)).setComplete(true);
        ((SwModelGroupImpl)myRoot.getModelGroup(SwModelGroup.class)).setAvailable(true);
        ((SwModelGroupImpl)myRoot.getModelGroup(SwModelGroup.class)).setComplete(true);
        ((ConfFileModelGroupImpl)myRoot.getModelGroup(ConfFileModelGroup.class)).setAvailable(true);
        ((ConfFileModelGroupImpl)myRoot.getModelGroup(ConfFileModelGroup.class)).setComplete(true);
        ((AlarmModelGroupImpl)myRoot.getModelGroup(AlarmModelGroup.class)).setAvailable(true);
        ((AlarmModelGroupImpl)myRoot.getModelGroup(AlarmModelGroup.class)).setComplete(true);
        myPseudowireModelGroup.setAvailable(true);
        myPseudowireModelGroup.setComplete(true);
        mySecurityModelGroup.setAvailable(true);
        mySecurityModelGroup.setComplete(true);
        myFractionalModelGroup.setAvailable(true);
        myFractionalModelGroup.setComplete(true);
        // The CES group is optional and may be null, unlike the groups above, which are used
        // without a null check.
        if ( myCesModelGroup != null )
        {
            myCesModelGroup.setAvailable(true);
            myCesModelGroup.setComplete(true);
        }
    }
        
    private void writeModel(RAMLCMData someCMData)
    {        
        // The BTS id is refreshed first so that everything written after it uses the value from
        // the model.
        setMyBTSId();
        
        writeHeader(someCMData);
        writeNE(someCMData);
        writeUnits(someCMData);
        writeInterfaces(someCMData);

        writeSynchroSourceList(someCMData);
        writeFRLI (someCMData);
        
        // ATM-side objects are written unless the transport mode is pure IUB IP, or when iHSPA
        // Rel3 is on, which forces them to be written even in IP mode.
        if (ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup)
                || IpNe.TransportMode.IUB_IP != myDcnModelGroup.getIpNe().getTransportMode())
        {
            writeIMA(someCMData);
            writeTCTTs(someCMData);
            writeCCFA(someCMData);
            writeTrafficDescriptors(someCMData);

            // Virtual path + channel
            writeVPCTs(someCMData);
            writeVPTTs(someCMData);
            writeVCCTs(someCMData);
            writeVCTTs(someCMData);

            if (!ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup))
            {
                // A2 ST
                // A2 UT
                writeA2ST(someCMData);
                writeA2UT(someCMData);

                writeANBA(someCMData);
                // A2ne IUPS or IUR
                writeANBAforIupsIur(someCMData);
            }
            // A2ne AA
            writeANBAforAa(someCMData);

            // ATM MPLS
            if(IpNe.TransportMode.ATM_OVER_ETHERNET == myDcnModelGroup.getIpNe().getTransportMode() &&
                    ((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() != 19 &&
                    ((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() != 22) 
            {
                writePWNE(someCMData);
            }
            
            writeIAIFs(someCMData);
        }

        writeIPNO(someCMData);     
        if(myIPFilterSupportEnabled)
        {
          
            writeIPRM(someCMData);
            
        }

        writeIEIF(someCMData);        
        writeQoS(someCMData);        
                
        // IVIF and IVMP are left out only in ATM over Ethernet mode.
        if(myDcnModelGroup.getIpNe().getTransportMode() != IpNe.TransportMode.ATM_OVER_ETHERNET) {
	        writeIvif(someCMData);
            writeIvmp(someCMData);          
		}

        if (isCesOPsnAvailable())
        {
            writeCesif(someCMData);
        }

        // TMPAR - iHSPA feature does not support
        if (!myDcnModelGroup.isIHspaUsed())
        {
            writeTMPAR(someCMData);
        }
        // TOP
        if(((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() == 16 || 
           ((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() == 20   ||
           ((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() == 18 || 
           ((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() == 21   ||
           ((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() == 19   ||
           ((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() == 22) 
        {
            writeTOP(someCMData);
        }

        // IPRT
        writeIPRTs(someCMData);
        // INTP
        writeINTP(someCMData);
        // IHCP
        writeIHCPs(someCMData);
        
        writeAMGR(someCMData);
        
        writeCERTH(someCMData);
        
        writeSyncAndA2neRootObjects(someCMData);
    }    
    
    private boolean isCesOPsnAvailable()
    {
        // All four conditions must hold: the flag is on, the mode is IUB IP, the first unit's type
        // is in the listed set, and iHSPA Rel3 is off.
        return FlagManager.isCesOverPsnSupported()
                && myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP
                && ( ((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() == 16 ||
                     ((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() == 20 ||
                     ((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() == 18 ||
                     ((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() == 21 ||
                     ((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() == 19 ||
                     ((Unit)myHwModelGroup.getUnits().get(0)).getConfiguredType() == 22 )
                && !ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup);
              
    }

    /**
     * Get BTSId from model, if not available the current value is kept
     */
    private void setMyBTSId()
    {
        IpInfo iPInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
        // A missing IP info or a null device id leaves the previous id in place, which starts as
        // "0".
        if(iPInfo != null && iPInfo.getDeviceId() != null)
        {
            myBTSId = iPInfo.getDeviceId();
        }
       
    }
      


    private void writeHeader( RAMLCMData aCMData )
    {
        String date;
        String time;
        StringBuffer datetime = new StringBuffer();
        
        SimpleDateFormat dateformat = new SimpleDateFormat( "yyyy-MM-dd" );
        SimpleDateFormat timeformat = new SimpleDateFormat( "HH:mm:ss" );
        
        // Date and time are formatted from two separate clock reads, so across a second or a
        // midnight boundary they can disagree by one step. Example output: "2000-01-01T12:00:00"
        // without a zone.
        date = dateformat.format( new Date( System.currentTimeMillis() ) );
        time = timeformat.format( new Date( System.currentTimeMillis() ) );
        
        datetime.append( date );
        datetime.append( "T" );
        datetime.append( time );
        
        RAMLFile oldRamlFile = myRoot.getRAMLFile();
        RAMLLogEntry logEntry = new RAMLLogEntry();
        
        logEntry.setAppInfo( I18n.getI18n().getBundle( getClass() ).getString( "ManagerShortName_Text" ) );
        logEntry.setAppVersion( myRoot.getTrsApplication().getAppVersion());
        logEntry.setDateTime( datetime.toString() );
        logEntry.setUser( System.getProperty( "user.name" ) );
        logEntry.setContent( "" );
            
        // The action is "created" only when the root holds no RAML file yet, meaning the model was
        // never loaded from one; otherwise it is "modified".
        if (oldRamlFile == null)
        {
            logEntry.setAction( "created" );
        }
        else
        {
            logEntry.setAction( "modified" );
        }
        
        aCMData.getHeader().addLog( logEntry );
    }   
   

}
