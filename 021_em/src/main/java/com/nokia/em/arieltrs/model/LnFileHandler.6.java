package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpAddressInfo;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.dcn.xoh.DcnModelXohDataMapper;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;
import com.nokia.em.bts.trs.model.hw.PdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnitImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.bts.trs.model.sw.SwModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Reads managed objects into the model groups. A bad parameter never stops the read: it is logged,
 * myContentIncorrectFlag is set, and the model keeps its earlier value for that field.
 */
public class LnFileHandler implements FileHandler {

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

    private PmconfModelGroupImpl myPmconfModelGroup;

    private FractionalModelGroupImpl myFractionalModelGroup;

    /**
     * The SCF value string is the key. A missing key means the file holds an unknown value, and
     * the reader reports it as invalid.
     */
    private static final HashMap<String, Integer> myPdhLineTypeScfToModelMap = new HashMap<String, Integer>( 7 );

    private static final HashMap<String, Integer> myPdhLboScfToModelMap = new HashMap<String, Integer>( 5 );

    private static final HashMap<String, Integer> myBerModeScfToModelMap = new HashMap<String, Integer>( 5 );

    /**
     * This map is looked up with the same pdhLineType string as myPdhLineTypeScfToModelMap, so a
     * value must be a key in both maps to be accepted.
     */
    private static final HashMap<String, Integer> myPdhTypeScfToModelMap = new HashMap<String, Integer>( 6 );

    /**
     * Set to true by any parameter that fails to parse or validate. This class only ever sets it
     * to true, never back to false.
     */
    private boolean myContentIncorrectFlag = false;

    private Logger myLogger;

    private ValidationContext myContext;

    private void validateIpAddress( String pIpAddress, String pParameter, String pObjectDN ) throws Exception {
        try {
            String[] partsOfIpAddress;
            // String.split drops trailing empty strings, so "1.2.3." yields three parts and is
            // rejected here, while "1..2.3" yields an empty part and is caught by the loop.
            if( ( pIpAddress != null ) && ( ( partsOfIpAddress = pIpAddress.split( "\\." ) ).length == 4 ) ) {
                for( String part : partsOfIpAddress ) {
                    if( part.trim().length() == 0 ) {
                        throw new Exception( "IP address format is not valid !" );
                    }
                    // A non-numeric part throws NumberFormatException. The outer catch reports it
                    // the same way as a range failure.
                    int partOfIpAddress = Integer.parseInt( part );
                    if( partOfIpAddress < 0 || partOfIpAddress > 255 ) {
                        throw new Exception( "IP address format is not valid !" );
                    }
                }
            } else {
                throw new Exception( "IP address format is not valid !" );
            }
        } catch( Exception e ) {
            // Every failure records exactly one INCORRECT_PARAMETER entry for this DN, then
            // rethrows so the caller skips setting the value.
            myContext.addRaw( pParameter, "IP address must be in the dotted-decimal format (A.B.C.D).", pObjectDN, ValidationContext.ErrorType.INCORRECT_PARAMETER );
            throw e;
        }
    }

    private void validateNetmaskAddress( String pIpNetmaskAddress, String pParameter, String pObjectDN ) throws Exception {
        boolean valid = true;
        // Null, empty and all-zero masks throw without adding a validation entry, so the caller's
        // catch only logs them.
        if( ( pIpNetmaskAddress == null ) || ( pIpNetmaskAddress.length() == 0 ) || ( pIpNetmaskAddress.equals( "0.0.0.0" ) ) ) {
            throw new Exception();
        }
        // Packs the octets into one int, with the first token in bits 24 to 31. A non-numeric
        // token throws NumberFormatException from here, and no validation entry is recorded for
        // it.
        StringTokenizer st = new StringTokenizer( pIpNetmaskAddress, "." );
        int binForm = 0;
        int shift = 24;
        while( st.hasMoreTokens() ) {
            int currentInt = Integer.parseInt( st.nextToken() );
            binForm |= ( currentInt << shift );
            shift -= 8;
        }
        int i = 0;
        while( i < 32 ) {
            if( ( binForm & ( 1 << i ) ) != 0 ) {
                break;
            }
            i++;
        }
        while( i < 32 ) {
            if( ( binForm & ( 1 << i ) ) == 0 ) {
                valid = false;
                break;
            }
            i++;
        }
        if( valid == false ) {
            myContext.addRaw( pParameter, "IP address must be in the dotted-decimal format (A.B.C.D). Netmask binary format must be a bit sequence of 1s followed by 0s.", pObjectDN,
                    ValidationContext.ErrorType.INCORRECT_PARAMETER );
            throw new Exception();
        }
    }

    private RmRuleSetImpl getRuleSet( String dn ) {
        String name = dn;
        // The three short DNs map to fixed rule set names. Any other DN is used as the name
        // itself. Returns null when no rule set has that name.
        if( dn.equals( "TRS" ) ) {
            name = "TrsRuleSet";
        }
        if( dn.equals( "BTS" ) ) {
            name = "BtsRuleSet";
        }
        if( dn.equals( "LMP" ) ) {
            name = "LmpRuleSet";
        }
        // The raw list is cast so the loop can use RmRuleSetImpl directly. Every element is
        // assumed to be of that type.
        for( RmRuleSetImpl ruleset : (List<RmRuleSetImpl>) (List) myDcnModelGroup.getAllRmRuleSets() ) {
            if( ruleset.getName().equals( name ) ) {
                return ruleset;
            }
        }
        return null;
    }

    private void readIEIF( RAMLManagedObject pManagedObject ) {
        // Only IEIF objects whose operation attribute is accepted are read. All others are
        // ignored.
        if( pManagedObject.getMOClass().equals( "IEIF" ) && isOperationAttributeCorrect( pManagedObject ) ) {
            final EthernetDcnIfaceImpl ethernetDcnIfaceImpl = (EthernetDcnIfaceImpl) myRoot.getObject( convertRelativeDNtoLMOID( pManagedObject.getDistName() ) );
            // An IEIF whose DN has no matching object in the model is skipped without marking the
            // content incorrect.
            if( ethernetDcnIfaceImpl == null ) {
                return;
            }
            // Route synchronization runs only after all IEIF parameters are read, so it sees the
            // final values from this object.
            readProxyArpAddresses( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFIpAddr( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFMtuSizeValue( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFupperLayerShaping( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFSbsTotal( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFSirTotal( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFSbs( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFSir( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFwfqSchedulerQueueWeight( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFtrafficPathShaping( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFQosEnabled( pManagedObject, ethernetDcnIfaceImpl );
            //wire direct routes(if any) to this interface
            if( !ethernetDcnIfaceImpl.getPublicIpAddrImpl().isEmpty() && !ethernetDcnIfaceImpl.getNetmask().isEmpty() ) {
                ((DcnModelXohDataMapper) myDcnModelGroup.getDataMapper()).synchronizeWnDirectIpRoutes( ethernetDcnIfaceImpl );
            }
        }
    }

    private void readIEIFQosEnabled( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        try {
            final RAMLParameter ieif_qosEnabled = pManagedObject.getParameter( "qosEnabled" );
            if( null != ieif_qosEnabled ) {
                final String qosEnabledSCFParameter = ieif_qosEnabled.getValue();
                ethernetDcnIfaceImpl.setQosEnabledImpl( readBooleanParameter( qosEnabledSCFParameter ) );
            }
        } catch( Exception e ) {
            // An unparsable boolean leaves the previous qosEnabled value and marks the content
            // incorrect.
            myContentIncorrectFlag = true;
            myLogger.error( "Unsupported boolean parameter value for IEIF qosEnabled", e );
        }
    }

    private void readIEIFupperLayerShaping( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        try {
            final RAMLParameter ieif_upperLayerShaping = pManagedObject.getParameter( "upperLayerShaping" );
            if( null != ieif_upperLayerShaping ) {
                final String upperLayerShapingSCFParameter = ieif_upperLayerShaping.getValue();
                ethernetDcnIfaceImpl.setUpperLayerShapingImpl( readBooleanParameter( upperLayerShapingSCFParameter ) );
            }
        } catch( Exception e ) {
            // Same handling as qosEnabled: the old value stays and the content is marked
            // incorrect.
            myContentIncorrectFlag = true;
            myLogger.error( "Unsupported boolean parameter value for upperLayerShaping.", e );
        }
    }

    private void readIEIFIpAddr( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        IpAddressInfo ipAddressInfo;
        final List ipAddrs = ethernetDcnIfaceImpl.getIpAddresses();
        // only the first IP address entry is read
        if( ipAddrs.isEmpty() ) {
            // The entry is added before any parameter is checked, so the list always holds at
            // least one entry afterwards, even when both addresses are absent or invalid.
            ipAddressInfo = new IpAddressInfo();
            ipAddrs.add( ipAddressInfo );
        } else {
            ipAddressInfo = (IpAddressInfo) ipAddrs.get( 0 );
        }

        try {
            if( pManagedObject.getParameter( "localIpAddr" ) != null && pManagedObject.getParameter( "netmask" ) != null ) {
                final String localIpAddress = pManagedObject.getParameter( "localIpAddr" ).getValue();
                final String netmaskAddress = pManagedObject.getParameter( "netmask" ).getValue();
                if( ( localIpAddress != null ) && ( netmaskAddress != null ) && ( !localIpAddress.equals( "0.0.0.0" ) ) && ( !netmaskAddress.equals( "0.0.0.0" ) ) ) {
                    validateIpAddress( localIpAddress, "localIpAddr", pManagedObject.getDistName() );
                    // The address is stored before the netmask is validated. If the netmask then
                    // fails, the new address stays and the netmask keeps its previous value.
                    ipAddressInfo.setIpAddress( new IpAddress( localIpAddress ) );
                    validateNetmaskAddress( netmaskAddress, "netmask", pManagedObject.getDistName() );
                    ipAddressInfo.setNetmask( SubnetMask.getByString( netmaskAddress ) );
                }
            }
        } catch( Exception e ) {
            myContentIncorrectFlag = true;
            myLogger.error( "Address parsing failed for IEIF IP Address.", e );
        }
    }

    private void readIEIFSir( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "sir" );
        if( parameter != null ) {
            int sir;
            String parameterValue = parameter.getValue();
            try {
                // The file value is in kbps and the model stores bps. For example, "200" becomes
                // 200000, which passes both checks, and "150" becomes 150000, which fails the step
                // check.
                sir = Integer.parseInt( parameterValue ) * 1000;
                if( sir % 100000 != 0 ) {
                    throw new Exception( "Sir has to be in 100 kbits steps" );
                }
                // Bounds are in bps, so the accepted file range is 100 to 1000000 kbps.
                if( ( sir < 100000 ) || ( sir > 1000000000 ) ) {
                    throw new Exception( "Sir range 100...1000000 kbps" );
                }
                ethernetDcnIfaceImpl.setShaperInformationRateImpl( sir );
            } catch( Exception e ) {
                // Overflow of the value range and non-numeric input both end here and leave the
                // previous rate unchanged.
                myLogger.error( MessageFormat.format( "IEIF sir parameter has invalid value ({0}): {1}", parameterValue, e.getMessage() ) );
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readIEIFSbs( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "sbs" );
        if( parameter != null ) {
            int sbs;
            String parameterValue = parameter.getValue();
            try {
                // Burst size is stored without scaling, unlike sir and sirTotal.
                sbs = Integer.parseInt( parameterValue );

                if( ( sbs < 1522 ) || ( sbs > 2000000 ) ) {
                    throw new Exception( "sbs range 1522...2000000 kbps" );
                }
                ethernetDcnIfaceImpl.setShaperBurstSizeImpl( sbs );
            } catch( Exception e ) {
                myLogger.error( MessageFormat.format( "IEIF shaper burst size parameter has invalid value ({0}): {1}", parameterValue, e.getMessage() ) );
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readIEIFSirTotal( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "sirTotal" );
        if( parameter != null ) {
            int sirTotal;
            String parameterValue = parameter.getValue();
            try {
                // Same scaling as sir, but the minimum is higher. For example, "500" gives 500000,
                // which is accepted, and "400" gives 400000, which is below the range.
                sirTotal = Integer.parseInt( parameterValue ) * 1000;
                if( sirTotal % 100000 != 0 ) {
                    throw new Exception( "sirTotal has to be in 100 kbits steps" );
                }
                if( ( sirTotal < 500000 ) || ( sirTotal > 1000000000 ) ) {
                    throw new Exception( "sirTotal range 500...1000000 kbps" );
                }
                ethernetDcnIfaceImpl.setTotalShaperInformationRateImpl( sirTotal );
            } catch( Exception e ) {
                myLogger.error( MessageFormat.format( "IEIF sirTotal parameter has invalid value ({0}): {1}", parameterValue, e.getMessage() ) );
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readIEIFSbsTotal( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "sbsTotal" );
        if( parameter != null ) {
            int sbsTotal;
            String parameterValue = parameter.getValue();
            try {
                sbsTotal = Integer.parseInt( parameterValue );
                // Same bounds as sbs. The value is stored as read, without scaling.
                if( ( sbsTotal < 1522 ) || ( sbsTotal > 2000000 ) ) {
                    throw new Exception( "sbsTotal range 1522...2000000 kbps" );
                }
                ethernetDcnIfaceImpl.setTotalShaperBurstSizeImpl( sbsTotal );
            } catch( Exception e ) {
                myLogger.error( MessageFormat.format( "IEIF sbsTotal parameter has invalid value ({0}): {1}", parameterValue, e.getMessage() ) );
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readIEIFwfqSchedulerQueueWeight( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "wfqSchedQueueWeight" );
        if( parameter != null ) {
            int wfq;
            String parameterValue = parameter.getValue();
            try {
                wfq = Integer.parseInt( parameterValue );
                // Weights outside 1 to 10000 leave the previous weight unchanged.
                if( ( wfq < 1 ) || ( wfq > 10000 ) ) {
                    throw new Exception( "wfq scheduler queue weight range 1...10000" );
                }
                ethernetDcnIfaceImpl.setWfqSchedulerQueueWeightImpl( wfq );
            } catch( Exception e ) {
                myLogger.error( MessageFormat.format( "IEIF wfq scheduler queue weight parameter has invalid value ({0}): {1}", parameterValue, e.getMessage() ) );
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readIEIFtrafficPathShaping( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "trafficPathShapingEnable" );
        if( parameter != null ) {
            // Strings other than TPS_WFQ, TPS_PATH and TPS_OFF parse to null and are dropped
            // without setting myContentIncorrectFlag.
            EthernetDcnIface.TrafficPathShaping trafficPathShaping = parseTrafficPathShaping( parameter.getValue() );
            if( trafficPathShaping != null ) {
                if( isAllowedTrafficPathShaping( trafficPathShaping ) ) {
                    ethernetDcnIfaceImpl.setTrafficPathShapingImpl( trafficPathShaping );
                } else {
                    myLogger.error( MessageFormat.format( "IEIF trafficPathShaping parameter has invalid value \"{0}\" for object {1}.", parameter.getValue(), pManagedObject.getDistName() ) );
                    myContentIncorrectFlag = true;
                }
            }
        }
    }

    /**
     * The strings here must stay identical to those accepted by parseTrafficPathShaping so that
     * values round-trip.
     */
    private String convertTrafficPathShapingString( EthernetDcnIface.TrafficPathShaping trafficPathShaping ) {
        switch( trafficPathShaping ) {
        case WFQ:
            return "TPS_WFQ";
        case PATH:
            return "TPS_PATH";
        case OFF:
            return "TPS_OFF";
        default:
            return "";
        }
    }

    private EthernetDcnIface.TrafficPathShaping parseTrafficPathShaping( String trafficPathShaping ) {
        if( "TPS_WFQ".equals( trafficPathShaping ) ) {
            return EthernetDcnIface.TrafficPathShaping.WFQ;
        } else if( "TPS_PATH".equals( trafficPathShaping ) ) {
            return EthernetDcnIface.TrafficPathShaping.PATH;
        } else if( "TPS_OFF".equals( trafficPathShaping ) ) {
            return EthernetDcnIface.TrafficPathShaping.OFF;
        }
        return null;
    }

    private boolean isAllowedTrafficPathShaping( EthernetDcnIface.TrafficPathShaping trafficPathShaping ) {

        switch( trafficPathShaping ) {
        case WFQ:
        case PATH:
        case OFF:
            return true;
        default:
            return false;
        }
    }

    private void readIEIFMtuSizeValue( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "mtu" );
        if( parameter != null ) {
            int mtu;
            String parameterValue = parameter.getValue();
            try {
                mtu = Integer.parseInt( parameterValue );
                // The accepted range is 576 to 4103 whatever the mode. Values below 576 are
                // rejected too.
                if( ( mtu < 576 ) || ( mtu > 4103 ) ) {
                    throw new Exception( "Max mtuSize value for IubIP mode is 4103" );
                }
                ethernetDcnIfaceImpl.setMtuSizeImpl( mtu );
            } catch( Exception e ) {
                myLogger.error( "IEIF mtuSize parameter has invalid value. Max value is 1500 in HSPA Over Ethernet mode and 4103 in IubIP mode." + "Value: " + parameterValue );
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readInterfaceBerMode( RAMLManagedObject pManagedObject, InterfaceImpl ifImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "berMode" );
        if( parameter != null ) {
            String ber = parameter.getValue();
            // An unknown berMode leaves the previous model value in place.
            Integer potentialBer = myBerModeScfToModelMap.get( ber );
            if( null != potentialBer ) {
                ifImpl.setBitErrorRatioModeImpl( potentialBer );
            } else {
                myLogger.error( "berMode parameter has invalid value: " + parameter.getValue() );
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readInterfaceAdministrativeState( RAMLManagedObject pManagedObject, InterfaceImpl ifImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "administrativeState" );
        if( parameter != null ) {
            final String unlockedAdminState = "unlocked";
            String value = parameter.getValue();
            // Only the exact, case-sensitive string "unlocked" puts the interface in use. Every
            // other value, including an empty one, takes it out of use.
            ifImpl.setInUseImpl( false );
            if( unlockedAdminState.equals( value ) ) {
                ifImpl.setInUseImpl( true );
            }
        }
    }

    private void readPdhInterfaceLbo( RAMLManagedObject pManagedObject, PdhInterfaceImpl ifImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "pdhLbo" );
        if( parameter != null ) {
            String lbo = parameter.getValue();
            // An unknown pdhLbo leaves the previous line build-out in place.
            Integer potentialLbo = myPdhLboScfToModelMap.get( lbo );
            if( null != potentialLbo ) {
                ifImpl.setLineBuildOutImpl( potentialLbo );
            } else {
                myLogger.error( "pdhLbo parameter has invalid value: " + parameter.getValue() );
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readPdhInterfacePdhLineType( RAMLManagedObject pManagedObject, PdhInterfaceImpl ifImpl, SingleIfTypeUnitImpl unit ) {
        RAMLParameter parameter = pManagedObject.getParameter( "pdhLineType" );
        if( parameter != null ) {
            String lineType = parameter.getValue();
            Integer potentialLineType = myPdhLineTypeScfToModelMap.get( lineType );
            Integer potentialIfType = myPdhTypeScfToModelMap.get( lineType );
            // Both lookups must succeed. Otherwise neither the type nor the frame type is changed.
            if( null != potentialLineType && null != potentialIfType ) {
                // Model line type 4 is replaced by 5 and reported as unsupported. The interface
                // type and frame type are still applied with the replaced value.
                if( potentialLineType.intValue() == 4 ) {
                    potentialLineType = 5;
                    myLogger.error( "pdhLineType parameter has unsupported value: " + parameter.getValue() );
                    myContentIncorrectFlag = true;
                }

                ifImpl.setTypeImpl( potentialIfType );
                // The unit is optional. When it is given, its interface type is kept equal to the
                // interface's own type.
                if( unit != null ) {
                    unit.setIfTypeImpl( potentialIfType );
                }
                ifImpl.setFrameTypeImpl( potentialLineType );
            } else {
                myLogger.error( "pdhLineType parameter has invalid value: " + parameter.getValue() );
                myContentIncorrectFlag = true;
            }
        }
    }

    private void setModelsAvailableAndComplete() {
        myRoot.setAvailable( true );
        myRoot.setComplete( true );
        myHwModelGroup.setAvailable( true );
        myHwModelGroup.setComplete( true );
        mySyncModelGroup.setAvailable( true );
        mySyncModelGroup.setComplete( true );
        // Called right after the sync group is flagged available and complete. Keep this order
        // when adding groups.
        createSynchronization();
        myAtmModelGroup.setAvailable( true );
        myAtmModelGroup.setComplete( true );
        myImaModelGroup.setAvailable( true );
        myImaModelGroup.setComplete( true );
        myDcnModelGroup.setAvailable( true );
        myDcnModelGroup.setComplete( true );
        myIpRoutingModelGroup.setAvailable( true );
        myIpRoutingModelGroup.setComplete( true );
        myBtsIpRoutingModelGroup.setAvailable( true );
        myBtsIpRoutingModelGroup.setComplete( true );
        myDhcpModelGroup.setAvailable( true );
        myDhcpModelGroup.setComplete( true );
        mySystemTimeModelGroup.setAvailable( true );
        mySystemTimeModelGroup.setComplete( true );
        // Called right after the system time group is flagged, mirroring createSynchronization
        // above.
        createSystemTime();
        ((PmModelGroupImpl) myRoot.getModelGroup( PmModelGroup.class )).setAvailable( true );
        ((PmModelGroupImpl) myRoot.getModelGroup( PmModelGroup.class )).setComplete( true );
        ((SwModelGroupImpl) myRoot.getModelGroup( SwModelGroup.class )).setAvailable( true );
        ((SwModelGroupImpl) myRoot.getModelGroup( SwModelGroup.class )).setComplete( true );
        ((ConfFileModelGroupImpl) myRoot.getModelGroup( ConfFileModelGroup.class )).setAvailable( true );
        ((ConfFileModelGroupImpl) myRoot.getModelGroup( ConfFileModelGroup.class )).setComplete( true );
        ((AlarmModelGroupImpl) myRoot.getModelGroup( AlarmModelGroup.class )).setAvailable( true );
        ((AlarmModelGroupImpl) myRoot.getModelGroup( AlarmModelGroup.class )).setComplete( true );
        myPseudowireModelGroup.setAvailable( true );
        myPseudowireModelGroup.setComplete( true );
        mySecurityModelGroup.setAvailable( true );
        mySecurityModelGroup.setComplete( true );
        myFractionalModelGroup.setAvailable( true );
        myFractionalModelGroup.setComplete( true );
        // When PM configuration is not supported, the PM configuration group's flags are left
        // untouched.
        if( FlagManager.isPmConfigurationSupported() ) {
            myPmconfModelGroup.setAvailable( true );
            myPmconfModelGroup.setComplete( true );
        }
    }
}
