package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.dcn.xoh.DcnModelXohDataMapper;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRouteImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireMplsImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireNeImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelIpImpl;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ArielFileHandler implements FileHandler {
    private ArielModelRootImpl  myRoot;
    private DcnModelGroupImpl   myDcnModelGroup;
    private BtsIpRoutingModelGroupImpl myBtsIpRoutingModelGroup;
    private PseudowireModelGroupImpl myPseudowireModelGroup;

    private boolean             myContentIncorrectFlag     = false;

    private Logger              myLogger;

    // this map is used to store PWMP objects while they are read from the input
    // file
    // to enable their minimal operation as a part of PWTIP readout process
    private HashMap<Object, PseudowireMplsImpl> myPseudowireMplsConnections = new HashMap<Object, PseudowireMplsImpl>();

    boolean myOldWN40PriorityMapsMapped = false;

    private ValidationContext myContext;

    private void readPWNE( RAMLManagedObject object ) {
        // only a few PWNE parameters are mapped into the model
        if ( object.getMOClass().equals( "PWNE" ) && isOperationAttributeCorrect( object ) ) {
            // With an FTFB unit installed, the whole PWNE object is ignored. The PWTIP and PWMP
            // readers do the same.
            if ( isFtfbUnitInstalled() ) {
                return;
            }

            // no pseudowire NE yet: put the PW model part "offline".
            // PWTIP and PWMP readers do the same
            if ( myPseudowireModelGroup.getPseudowireNe() == null ) {
                myPseudowireModelGroup.getDataMapper().createOfflineModel();
            }

            PseudowireNeImpl pwNe = (PseudowireNeImpl) myPseudowireModelGroup.getPseudowireNe();

            readPwneCwEnable( object, pwNe );
            readPwneBfdTimerParameters( object, pwNe );
            // Needs myDcnModelGroup to already have an IP NE with a QoS object of type
            // QualityOfServiceImpl.
            mapPwnePrioMappingsToQoS( object,
                            (QualityOfServiceImpl) myDcnModelGroup.getIpNe().getQualityOfService() );
        }
    }

    /**
     * old priority maps are mapped to Quality of Service of the DCN-model part.
     * The Pseudowire model itself ignores these parameters.
     */
    private void mapPwnePrioMappingsToQoS( RAMLManagedObject object, QualityOfServiceImpl qos )
                    throws NumberFormatException {
        RAMLList dscpPrioMapping = object.getList( "psnPrioMapping" );

        if ( dscpPrioMapping != null ) {
            if ( dscpPrioMapping instanceof RAMLItemList ) {
                // Set as soon as a psnPrioMapping item list exists, even if none of its items
                // holds a known class.
                myOldWN40PriorityMapsMapped = true;
                Vector<RAMLItem> dscpPrioVector = ( (RAMLItemList) dscpPrioMapping ).getItems();
                // Mapping from class to traffic type: EF->SG1, AF1->SG5, AF2->SG4, AF3->SG3,
                // AF4->SG2, BE->SG6. Each present class replaces the entry's DSCP list with that
                // single value, so a later item in the list overrides an earlier one. A
                // non-numeric value throws NumberFormatException out of the reader.
                for ( RAMLItem item : dscpPrioVector ) {
                    if ( item.getParameter( "expeditedForwarding" ) != null ) {
                        TrafficTypeEntry entry = qos
                                        .getTrafficTypeEntry( TrafficType.SG1 );
                        List<Integer> dscpValues = new ArrayList<Integer>( 1 );
                        dscpValues.add( Integer.parseInt( item
                                        .getParameter( "expeditedForwarding" ).getValue() ) );
                        entry.setDscp( dscpValues );
                    }
                    if ( item.getParameter( "assuredForwardingClass1" ) != null ) {
                        TrafficTypeEntry entry = qos
                                        .getTrafficTypeEntry( TrafficType.SG5 );
                        List<Integer> dscpValues = new ArrayList<Integer>( 1 );
                        dscpValues.add( Integer.parseInt( item
                                        .getParameter( "assuredForwardingClass1" ).getValue() ) );
                        entry.setDscp( dscpValues );
                    }
                    if ( item.getParameter( "assuredForwardingClass2" ) != null ) {
                        TrafficTypeEntry entry = qos
                                        .getTrafficTypeEntry( TrafficType.SG4 );
                        List<Integer> dscpValues = new ArrayList<Integer>( 1 );
                        dscpValues.add( Integer.parseInt( item
                                        .getParameter( "assuredForwardingClass2" ).getValue() ) );
                        entry.setDscp( dscpValues );
                    }
                    if ( item.getParameter( "assuredForwardingClass3" ) != null ) {
                        TrafficTypeEntry entry = qos
                                        .getTrafficTypeEntry( TrafficType.SG3 );
                        List<Integer> dscpValues = new ArrayList<Integer>( 1 );
                        dscpValues.add( Integer.parseInt( item
                                        .getParameter( "assuredForwardingClass3" ).getValue() ) );
                        entry.setDscp( dscpValues );
                    }
                    if ( item.getParameter( "assuredForwardingClass4" ) != null ) {
                        TrafficTypeEntry entry = qos
                                        .getTrafficTypeEntry( TrafficType.SG2 );
                        List<Integer> dscpValues = new ArrayList<Integer>( 1 );
                        dscpValues.add( Integer.parseInt( item
                                        .getParameter( "assuredForwardingClass4" ).getValue() ) );
                        entry.setDscp( dscpValues );
                    }
                    if ( item.getParameter( "bestEffort" ) != null ) {
                        TrafficTypeEntry entry = qos
                                        .getTrafficTypeEntry( TrafficType.SG6 );
                        List<Integer> dscpValues = new ArrayList<Integer>( 1 );
                        dscpValues.add( Integer.parseInt( item
                                        .getParameter( "bestEffort" ).getValue() ) );
                        entry.setDscp( dscpValues );
                    }
                }
            }
        }

        RAMLList vlanPrioMapping = object.getList( "vlanPrioMapping" );

        if ( vlanPrioMapping != null ) {
            if ( vlanPrioMapping instanceof RAMLItemList ) {
                Vector<RAMLItem> vlanPrioVector = ( (RAMLItemList) vlanPrioMapping ).getItems();
                // Uses the same class to traffic type mapping as the DSCP list, here setting the
                // VLAN priority. The last item wins.
                for ( RAMLItem vlanItem : vlanPrioVector ) {
                    if ( vlanItem.getParameter( "expeditedForwarding" ) != null ) {
                        qos.getTrafficTypeEntry( TrafficType.SG1 )
                                        .setVlanPrio(
                                                        Integer.parseInt( vlanItem
                                                                        .getParameter( "expeditedForwarding" )
                                                                        .getValue() ) );
                    }
                    if ( vlanItem.getParameter( "assuredForwardingClass1" ) != null ) {
                        qos.getTrafficTypeEntry( TrafficType.SG5 )
                                        .setVlanPrio(
                                                        Integer.parseInt( vlanItem
                                                                        .getParameter( "assuredForwardingClass1" )
                                                                        .getValue() ) );
                    }
                    if ( vlanItem.getParameter( "assuredForwardingClass2" ) != null ) {
                        qos.getTrafficTypeEntry( TrafficType.SG4 )
                                        .setVlanPrio(
                                                        Integer.parseInt( vlanItem
                                                                        .getParameter( "assuredForwardingClass2" )
                                                                        .getValue() ) );
                    }
                    if ( vlanItem.getParameter( "assuredForwardingClass3" ) != null ) {
                        qos.getTrafficTypeEntry( TrafficType.SG3 )
                                        .setVlanPrio(
                                                        Integer.parseInt( vlanItem
                                                                        .getParameter( "assuredForwardingClass3" )
                                                                        .getValue() ) );
                    }
                    if ( vlanItem.getParameter( "assuredForwardingClass4" ) != null ) {
                        qos.getTrafficTypeEntry( TrafficType.SG2 )
                                        .setVlanPrio(
                                                        Integer.parseInt( vlanItem
                                                                        .getParameter( "assuredForwardingClass4" )
                                                                        .getValue() ) );
                    }
                    if ( vlanItem.getParameter( "bestEffort" ) != null ) {
                        qos.getTrafficTypeEntry( TrafficType.SG6 )
                                        .setVlanPrio(
                                                        Integer.parseInt( vlanItem
                                                                        .getParameter( "bestEffort" )
                                                                        .getValue() ) );
                    }
                }
            }
        }
    }

    private void readPwneBfdTimerParameters( RAMLManagedObject object, PseudowireNeImpl pwNe )
                    throws NumberFormatException {
        RAMLList bfdTimerParameters = object.getList( "bfdTimer" );

        if ( bfdTimerParameters != null ) {
            if ( bfdTimerParameters instanceof RAMLItemList ) {
                Vector<RAMLItem> bfdTimerVector = ( (RAMLItemList) bfdTimerParameters ).getItems();
                // Only the parameters that are present are overwritten. A non-numeric value
                // propagates NumberFormatException to the caller.
                for ( RAMLItem item : bfdTimerVector ) {
                    if ( item.getParameter( "desiredMinTxIntvl" ) != null ) {
                        pwNe.setDesiredMinTxIntervalImpl( Integer
                                        .parseInt( item.getParameter( "desiredMinTxIntvl" )
                                                        .getValue() ) );
                    }
                    if ( item.getParameter( "requiredMinRxIntvl" ) != null ) {
                        pwNe.setRequiredMinRxIntervalImpl( Integer
                                        .parseInt( item.getParameter( "requiredMinRxIntvl" )
                                                        .getValue() ) );
                    }
                    if ( item.getParameter( "bfdDetectMult" ) != null ) {
                        pwNe.setDetectionMultiplierImpl( Integer
                                        .parseInt( item.getParameter( "bfdDetectMult" ).getValue() ) );
                    }
                }
            }
        }
    }

    private void readPwneCwEnable( RAMLManagedObject object, PseudowireNeImpl pwNe ) {
        RAMLParameter cwEnableParameter = object.getParameter( "cwEnable" );
        if ( cwEnableParameter != null && cwEnableParameter.getValue() != null ) {
            // readBooleanParameter accepts only true, false, 1 or 0 according to the log text. Any
            // other value flags the file as incorrect and leaves the control word setting
            // unchanged.
            try {
                pwNe.setControlWordInUseImpl( readBooleanParameter( cwEnableParameter.getValue() ) );
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "cwEnable has invalid value: " + cwEnableParameter.getValue()
                                + "Valid values: true, false, 1, 0" );
            }
        }
    }

    private void readPWTIP( RAMLManagedObject object ) {
        if ( object.getMOClass().equals( "PWTIP" ) && isOperationAttributeCorrect( object ) ) {
            if ( isFtfbUnitInstalled() ) {
                return;
            }

            // no pseudowire NE yet: put the PW model part "offline"
            if ( myPseudowireModelGroup.getPseudowireNe() == null ) {
                myPseudowireModelGroup.getDataMapper().createOfflineModel();
            }

            PseudowireTunnelIpImpl pwTunnel = (PseudowireTunnelIpImpl) ( (PseudowireNeImpl) myPseudowireModelGroup.getPseudowireNe() )
                            .createPseudowireTunnelIp();
            // Copy flag is cleared because the tunnel is built from file data rather than copied.
            pwTunnel.clearCopyFlag();

            String ipLMOID = convertRelativeDNtoLMOID( object.getDistName() );
            pwTunnel.setObjectId( ipLMOID );
            myRoot.addObject( pwTunnel );

            readPwtipAdministrativeState( object, pwTunnel );

            readPwtipLocalIpv4Addr( object, pwTunnel );
            readPwtipRemoteIpv4Addr( object, pwTunnel );

            // read subnet mask
            readSubnetMask( object, pwTunnel );

            readPwtipNextHopIpAddr( object, pwTunnel );

            pwTunnel.setVlanIdsImpl( readVlanTagList( object, "vlanTagList" ) );

            readPwtipActiveEthernetLink( object, pwTunnel );
            // PWMP objects are only linked here if they are already in
            // myPseudowireMplsConnections. A PWMP read after this PWTIP is never attached to it,
            // and no error is raised for the missing reference.
            readPwtipAttachedPWList( object, pwTunnel );

            // This must run after every address, mask, next hop, VLAN and active link reader
            // above. It copies those values into the first plain Ethernet interface and an
            // indirect route, then empties them on the tunnel, so any reader moved below this call
            // would leave its value on the tunnel only.
            mapMovedPWTIPParameters( pwTunnel );

            // ATM capacity is taken from the matching TCTT object
            StringBuffer vcctLMOID = new StringBuffer( ipLMOID );
            // The PWTIP LMOID prefix is swapped for the TCTT one by position: the first 10
            // characters are replaced, so this relies on the prefix being exactly 10 characters
            // long (for example "DN:PWNE-1/" in "DN:PWNE-1/PWTIP-2" gives "DN:TCTT-PWTIP-2"). A
            // prefix of another length yields an LMOID that is never found, and the capacity is
            // silently left unset.
            vcctLMOID.replace( 0, 10, "DN:TCTT-" );

            String vcctLMOIDString = vcctLMOID.toString();

            if ( myRoot.getObject( vcctLMOIDString ) != null ) {
                pwTunnel.setAtmCapacityImpl( ( (AtmInterfaceImpl) myRoot
                                .getObject( vcctLMOIDString ) ).getCapacity() );
            }
        }
    }

    private void mapMovedPWTIPParameters( PseudowireTunnelIpImpl pwIp ) {
        // Takes the first plain Ethernet interface without checking; an empty collection throws
        // NoSuchElementException. With several PWTIP objects, each one writes to the same
        // interface, so the last one read wins for the address, mask and active link.
        EthernetDcnIfaceImpl ethIface = (EthernetDcnIfaceImpl) myDcnModelGroup.getPlainEthernetInterfaces().iterator()
                        .next();

        if ( !pwIp.getLocalIpAddr().isEmpty() ) {
            ethIface.setPublicIpAddrImpl( pwIp.getLocalIpAddr() );
        }
        if ( !pwIp.getSubnetMask().isEmpty() ) {
            ethIface.setNetmaskImpl( pwIp.getSubnetMask() );
        }

        // A route is only created when the next hop differs from the remote address. If they are
        // equal, the remote end is reached directly and no gateway route is needed.
        if ( !pwIp.getNextHopIpAddr().isEmpty() && !pwIp.getRemoteIpAddr().isEmpty()
                        && !pwIp.getRemoteIpAddr().equals(pwIp.getNextHopIpAddr())) {
            IndirectIpRouteImpl route = (IndirectIpRouteImpl) myBtsIpRoutingModelGroup
                            .createIndirectIpRoute();
            route.clearCopyFlag();
            route.setDestIpAddrImpl( pwIp.getRemoteIpAddr() );
            // host route to the remote address via the next hop
            try {
                // The /32 mask makes this a host route to the single remote address. Any failure
                // is swallowed, and the completeness check below then drops the route.
                route.setNetMaskImpl( SubnetMask.getByString( "255.255.255.255" ) );
            } catch ( Exception e ) {
            }
            route.setGatewayImpl( pwIp.getNextHopIpAddr() );
            // The route is registered only when destination, mask and gateway are all set.
            // Otherwise it is created by the routing group but never given an ID or added to the
            // root.
            if ( !route.getDestIpAddr().isEmpty() && !route.getNetMask().isEmpty()
                            && !route.getGateway().isEmpty() ) {
                myBtsIpRoutingModelGroup.getDataMapper().createObjectId( route );
                myBtsIpRoutingModelGroup.addIpRoute( route );
                myRoot.addObject( route );
            }
        }
        // Direct route synchronisation needs both the public address and the netmask. It is
        // skipped when either the PWTIP or an earlier write left one of them empty.
        if ( !ethIface.getPublicIpAddr().isEmpty() && !ethIface.getNetmask().isEmpty()) {
            // direct ip route synch method expects that interface has public
            // ip-address and it's netmask set
            ( (DcnModelXohDataMapper) myDcnModelGroup.getDataMapper() )
                            .synchronizeWnDirectIpRoutes( ethIface );
        }

        if ( pwIp.getActiveEthIf() != null ) {
            ethIface.setActiveEthernetInterface( pwIp.getActiveEthIf() );
            // Upper layer shaping is always switched off whenever an active link is given,
            // whatever its earlier value was.
            ethIface.setShapedBandwidthImpl( pwIp.getActiveEthIf().getShapedBandwidth() );
            ethIface.setUpperLayerShapingImpl( false );
            // Only the first VLAN ID of the active link is mapped. Any further IDs are ignored.
            if ( pwIp.getActiveEthIf().getVlanIdList().size() > 0 ) {
                ethIface.setVlanMappingInUseImpl( true );
                ethIface.setVlanIdImpl( (Integer) pwIp.getActiveEthIf().getVlanIdList().get( 0 ) );
            }
        }

        // After the move, the tunnel's local address, next hop, mask, active link and VLAN list
        // are always cleared, so these values live only on the Ethernet interface and route.
        // Reading them back from the tunnel after this call gives empty values.
        pwIp.setLocalIpAddrImpl( IpAddress.EMPTY_ADDRESS );
        pwIp.setNextHopIpAddrImpl( IpAddress.EMPTY_ADDRESS );
        pwIp.setSubnetMaskImpl( SubnetMask.EMPTY_NETMASK );
        pwIp.setActiveEthIfImpl( null );
        pwIp.setVlanIdsImpl( new ArrayList<Integer>() );
    }

    private void readPwtipNextHopIpAddr( RAMLManagedObject object, PseudowireTunnelIpImpl pwTunnel ) {
        if ( object.getParameter( "nextHopIpAddr" ) != null ) {
            try {
                String addressString = object.getParameter( "nextHopIpAddr" ).getValue();
                validateIpAddress( addressString, "nextHopIpAddr", object.getDistName() );
                pwTunnel.setNextHopIpAddrImpl( new IpAddress( addressString ) );
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for PWTIP nextHopIpAddr. ", e );
            }
        }
    }

    private void readPwtipAttachedPWList( RAMLManagedObject object, PseudowireTunnelIpImpl pwTunnel ) {
        RAMLList attachedPwList = object.getList( "attachedPWList" );

        if ( attachedPwList != null ) {
            if ( attachedPwList instanceof RAMLParameterList ) {
                Vector<RAMLParameter> pwList = ( (RAMLParameterList) attachedPwList ).getParameters();

                for ( RAMLParameter pwListItem : pwList ) {
                    if ( pwListItem != null ) {
                        // build MOID
                        String pwMoid = "DN:PWNE-1/PWMP-" + pwListItem.getValue();

                        if ( myPseudowireMplsConnections.get( pwMoid ) != null ) {
                            PseudowireMplsImpl pw = myPseudowireMplsConnections.get( pwMoid );
                            pw.setPwTunnelImpl( pwTunnel );
                            pwTunnel.addPseudowire( pw );
                            myRoot.addObject( pw );
                        }
                    }
                }
            }
        }
    }

    private void readPwtipActiveEthernetLink( RAMLManagedObject object,
                    PseudowireTunnelIpImpl pwTunnel ) {
        RAMLParameter aelParameter = object.getParameter( "activeEthernetLink" );

        if ( aelParameter != null ) {
            // build MOID
            String aelMoid = "DN:ETHLK-1-" + aelParameter.getValue();

            pwTunnel.setActiveEthIfImpl( aelMoid );
        }
    }

    private void readPwtipAdministrativeState( RAMLManagedObject object,
                    PseudowireTunnelIpImpl pwTunnel ) {
        RAMLParameter adminStateParameter = object.getParameter( "administrativeState" );

        if ( adminStateParameter != null ) {
            String unlockedState = "unlocked";
            String administrativeStateValue = adminStateParameter.getValue();
            // inUse variable need to be set to "false" before checking the
            // status
            pwTunnel.setInUseImpl( false );
            if ( unlockedState.equals( administrativeStateValue ) ) {
                pwTunnel.setInUseImpl( true );
            }
        }
    }

    private void readSubnetMask( RAMLManagedObject object, PseudowireTunnelIpImpl pwTunnel ) {
        if ( object.getParameter( "subnetMask" ) != null ) {
            try {
                String subnetMask = object.getParameter( "subnetMask" ).getValue();
                validateNetmaskAddress( subnetMask, "subnetMask", object.getDistName() );
                pwTunnel.setSubnetMaskImpl( SubnetMask.getByString( subnetMask ) );
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for PWTIP subnetMask. ", e );
            }
        }
    }

    private void readTMPAR_NatAddress( RAMLManagedObject object, IpNeImpl ipNe ) {
        if ( object.getParameter( "externalNATIpAddress" ) != null ) {
            try {
                String address = object.getParameter( "externalNATIpAddress" ).getValue();
                validateIpAddress( address, "externalNATIpAddress", object.getDistName() );
                if ( !address.equals( "" ) && !address.equals( "0.0.0.0" ) ) {
                    ipNe.setNatAddressImpl( new IpAddress( address ) );
                }
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for TMPAR externalNATIpAddress. ", e );
            }
        }
    }

    private void readTMPAR_farEndSctpAddress( RAMLManagedObject object, IpNeImpl ipNe ) {
        if ( object.getParameter( "farEndSctpSubnetIpAddress" ) != null ) {
            try {
                String address = object.getParameter( "farEndSctpSubnetIpAddress" ).getValue();
                validateIpAddress( address, "farEndSctpSubnetIpAddress", object.getDistName() );
                if ( !address.equals( "" ) && !address.equals( "0.0.0.0" ) ) {
                    ipNe.setFarEndSctpAddressImpl( new IpAddress( address ) );
                }
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for TMPAR farEndSctpSubnetIpAddress. ", e );
            }
        }
    }

    private void readTMPAR_farEndSctpSubnet( RAMLManagedObject object, IpNeImpl ipNe ) {
        if ( object.getParameter( "farEndSctpSubnetMask" ) != null ) {
            try {
                String mask = object.getParameter( "farEndSctpSubnetMask" ).getValue();
                validateNetmaskAddress( mask, "farEndSctpSubnetMask", object.getDistName() );
                if ( !mask.equals( "" ) && !mask.equals( "0.0.0.0" ) ) {
                    ipNe.setFarEndSctpSubnetMaskImpl( SubnetMask.getByString( mask ) );
                }
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for TMPAR farEndSctpSubnetMask. ", e );
            }
        }
    }

    private void readPwtipRemoteIpv4Addr( RAMLManagedObject object, PseudowireTunnelIpImpl pwTunnel ) {
        if ( object.getParameter( "remoteIpv4Addr" ) != null ) {
            try {
                String remoteIpv4Addr = object.getParameter( "remoteIpv4Addr" ).getValue();
                validateIpAddress( remoteIpv4Addr, "remoteIpv4Addr", object.getDistName() );
                pwTunnel.setRemoteIpAddrImpl( new IpAddress( remoteIpv4Addr ) );
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for PWTIP remoteIpv4Addr. ", e );
            }
        }
    }

    private void readPwtipLocalIpv4Addr( RAMLManagedObject object, PseudowireTunnelIpImpl pwTunnel ) {
        if ( object.getParameter( "localIpv4Addr" ) != null ) {
            try {
                String localIpv4Addr = object.getParameter( "localIpv4Addr" ).getValue();
                validateIpAddress( localIpv4Addr, "localIpv4Addr", object.getDistName() );
                pwTunnel.setLocalIpAddrImpl( new IpAddress( localIpv4Addr ) );
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for PWTIP localIpv4Addr. ", e );
            }
        }
    }

    private void readPWMP( RAMLManagedObject object ) {
        if ( object.getMOClass().equals( "PWMP" ) && isOperationAttributeCorrect( object ) ) {
            if ( isFtfbUnitInstalled() ) {
                return;
            }

            // no pseudowire NE yet: put the PW model part "offline"
            if ( myPseudowireModelGroup.getPseudowireNe() == null ) {
                myPseudowireModelGroup.getDataMapper().createOfflineModel();
            }

            PseudowireMplsImpl pw = new PseudowireMplsImpl(
                            convertRelativeDNtoLMOID( object.getDistName() ),
                            myPseudowireModelGroup );
            // set default values before reading the parameters
            myPseudowireModelGroup.getDataMapper().setDefaultValues( pw );

            // ID of the pw is taken from the distinguished name
            pw.setPwId( getLastIdFromLocalMOID( object.getDistName() ) );
            readPwmpBfdEnable( object, pw );
            readPwmpbfdAdminUp( object, pw );
            readPwmpCellsConcatUl( object, pw );
            readPwmpLabelUlDl( object, pw );
            readPwmpPkTimer( object, pw );
            readPwmpPerHopBehaviour( object, pw );

            // Each referenced VCCT must already be in the root. Any that is not found is reported
            // to the validation context, and the file is flagged incorrect without dropping the
            // PW.
            readPwmpCtpList( object, pw );

            pw.clearCopyFlag();

            // Keyed by primary object ID so readPwtipAttachedPWList can look it up by its
            // "DN:PWNE-1/PWMP-<n>" MOID. The PWMP is added to the root only once a PWTIP attaches
            // it. A duplicate ID replaces the earlier entry.
            myPseudowireMplsConnections.put( pw.getPrimaryObjectId(), pw );
        }
    }

    private void readPwmpCtpList( RAMLManagedObject object, PseudowireMplsImpl pw ) {
        RAMLList ctpList = object.getList( "ctpList" );

        if ( ctpList != null ) {
            if ( ctpList instanceof RAMLParameterList ) {
                Vector<RAMLParameter> vcctList = ( (RAMLParameterList) ctpList ).getParameters();

                for ( RAMLParameter singleVcct : vcctList ) {
                    if ( singleVcct != null ) {
                        // build LMOID first
                        String vcctLMOID = "DN:" + singleVcct.getValue();

                        // check if vcct exists
                        if ( myRoot.getObject( vcctLMOID ) != null ) {
                            pw.addVirtualChannelImpl( vcctLMOID );
                        } else {
                            myContext
                                            .addRaw(
                                                            "ctpList",
                                                            "Pseudowire connection ctpList parameter references to a VCCT that is not defined.",
                                                            object.getDistName(),
                                                            ValidationContext.ErrorType.INCORRECT_PARAMETER );
                            myLogger
                                            .error( "PWMP ctpList parameter references to VCCT that is not available in the SCF: "
                                                            + singleVcct.getValue() );
                            myContentIncorrectFlag = true;
                        }
                    }
                }
            }
        }
    }

}
