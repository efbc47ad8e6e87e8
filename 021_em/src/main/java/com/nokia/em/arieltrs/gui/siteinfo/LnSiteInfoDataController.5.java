package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class LnSiteInfoDataController extends ControlBase implements SiteInfoDataController,
       PProgressListener, PropertyChangeListener, SiteInfoDataCollector, CommissioningStateListener
{
    // leaf nodes
    private PTableLeafNode[]      myLeafs     = new PTableLeafNode[ 130 ];
    private ResourceBundle        myResourceBundle;
    private DcnModelGroup myDcnGroup;

    /**
     * Gets FTFB port/instance name.
     * @param ethNumber eth number which is concatenated.
     * @param instParam instParam
     * @return FTFB port/instance name
     */
    public String getFtfbEthNumber(String ethNumber, int instParam)
    {
        // Only instParam values 19 and 20 add a suffix: for example, "EIF1" with 19 becomes "EIF1
        // (FB1)", and any other value returns ethNumber unchanged.
        switch ( instParam )
        {
            case 19 : return ethNumber + " (FB1)";
            case 20 : return ethNumber + " (FB2)";
            default : return ethNumber;
        }
    }

    /**
     * Gets localised speed and duplex setting for this setting.
     *
     * @param speedAndDuplex Speed and duplex setting.
     * @return Localised speed and duplex setting.
     */
    private String getSpeedAndDublexText(EthernetInterface.SpeedAndDuplex speedAndDuplex)
    {
        // Half-duplex and other speed settings have no case here, so they return the "_"
        // placeholder.
        String retVal = "_";

        switch (speedAndDuplex)
        {

            case AUTODETECT:
                retVal = myResourceBundle.getString("SiteInfo.Autodetect_Text");
                break;

            case FULL_1000:
                retVal = myResourceBundle.getString( "SiteInfo.Speed1000MbpsFullDublex_Text" );
                break;

            case FULL_100:
                retVal = myResourceBundle.getString( "SiteInfo.Speed100MbpsFullDublex_Text" );
                break;

            case FULL_10:
                retVal = myResourceBundle.getString( "SiteInfo.Speed10MbpsFullDublex_Text" );
                break;

        }

        return retVal;
    }

    /**
     * Gets duplex mode.
     * @param ei Ethernet Interface.
     * @return duplex mode.
     */
    private String getDuplexModeText( EthernetInterface ei )
    {
        // The detected setting is shown, not the configured one; AUTODETECT or any unlisted value
        // falls through to "-".
        switch( ei.getDetectedSpeedAndDuplex() )
        {
            case FULL_1000 :
                // The text is built as speed, unit and localised duplex word, for example "100
                // Mbit/s" followed by the full duplex text.
                StringBuilder fd = new StringBuilder( 20 );
                fd.append("1000" );
                fd.append( " " ).append( "Mbit/s" );
                fd.append( " " ).append( myResourceBundle.getString( "SiteInfo.FullDuplex_Text" ) );
                return fd.toString();

            case FULL_100 :
                fd = new StringBuilder( 20 );
                fd.append( "100" );
                fd.append( " " ).append( "Mbit/s" );
                fd.append( " " ).append( myResourceBundle.getString( "SiteInfo.FullDuplex_Text" ) );
                return fd.toString();

            case FULL_10 :
                fd = new StringBuilder( 20 );
                fd.append( "10" );
                fd.append( " " ).append( "Mbit/s" );
                fd.append( " " ).append( myResourceBundle.getString( "SiteInfo.FullDuplex_Text" ) );
                return fd.toString();

            case HALF_1000 :
                StringBuilder hd = new StringBuilder( 20 );
                hd.append( "1000" );
                hd.append( " " ).append( "Mbit/s" );
                hd.append( " " ).append( myResourceBundle.getString( "SiteInfo.HalfDuplex_Text" ) );
                return hd.toString();

            case HALF_100 :
                hd = new StringBuilder( 20 );
                hd.append( "100" );
                hd.append( " " ).append( "Mbit/s" );
                hd.append( " " ).append( myResourceBundle.getString( "SiteInfo.HalfDuplex_Text" ) );
                return hd.toString();

            case HALF_10 :
                hd = new StringBuilder( 20 );
                hd.append( "10" );
                hd.append( " " ).append( "Mbit/s" );
                hd.append( " " ).append( myResourceBundle.getString( "SiteInfo.HalfDuplex_Text" ) );
                return hd.toString();
            default:
                return "-";
        }
    }

    /**
     * Method which updates application addresses leaf.
     */
    private void updateApplicationAddrLeaf()
    {
        // if we already have a leaf 
        if ( myLeafs[ 35 ] != null )
        {
            // don't need to update
            return;
        }

        // create leaf if it is null
        myLeafs[ 35 ] = new PTableLeafNode( true );
        String[] headers = {"", "", "", ""};
        myLeafs[ 35 ].setHeaders( headers );
        myLeafs[ 35 ].setShowHeaders( false );

        String[] ipInfoNames = {"UserPlane1IpInfo", "ControlPlaneIpInfo", "BtsMplaneIpInfo", "SynchronizationPlaneIpInfo"};
        Vector newRow = null;

        for (int i = 0; i < ipInfoNames.length; i++)
        {
            IpInfo ipInfo = myDcnGroup.findIpInfo(ipInfoNames[i]);
            newRow = null;

            // An IP info is listed only when it exists and has a non-empty public address, so the
            // table can have zero to four rows.
            if (null != ipInfo && !ipInfo.getPublicIpAddress().isEmpty())
            {
                newRow = new Vector(3);
                // Each row holds two cells, the localised plane name and the address, even though
                // the table declares four headers.
                newRow.add(getIpInfoLocalizedName( ipInfo.getId()));
                newRow.add ( ipInfo.getPublicIpAddress().getAddress());
                myLeafs[ 35 ].addRow(newRow);
            }
        }
    }

    /**
     * Get localized name of IP information units
     * @param id IP information id.
     * @return Localized name, or an empty string for an unknown id.
     */
    private String getIpInfoLocalizedName( String id)
    {
        if ( "UserPlane1IpInfo".equals(id))
        {
            return myResourceBundle.getString( "SiteInfo.Uplane_Text" );
        }
        else if ( "ControlPlaneIpInfo".equals(id))
        {
            return myResourceBundle.getString( "SiteInfo.Cplane_Text" );
        }
        else if ( "BtsMplaneIpInfo".equals(id))
        {
            return myResourceBundle.getString( "SiteInfo.Mplane_Text" );
        }
        else if ( "SynchronizationPlaneIpInfo".equals(id))
        {
            return myResourceBundle.getString( "SiteInfo.Splane_Text" );
        }
        else
        {
            // An unknown id gives an empty name, but the row is still added with its address.
            return "";
        }
    }

    /**
     * Method which updates QoS leaf.
     */
    private void updateQosLeaf()
    {
        // if we already have a leaf 
        if ( myLeafs[ 50 ] != null )
        {
            // don't need to update
            return;
        }

        // create leafs if it is null
        for ( int i = 50; i <= 51; i++ )
        {
            myLeafs[ i ] = new PTableLeafNode( true );
            String[] headers = {"", "", "", "", "","" };
            myLeafs[ i ].setHeaders( headers );
            myLeafs[ i ].setShowHeaders( false );
        }

        // The queue weights go into leaf 50 and the traffic type settings into leaf 51, which is
        // the identity that updateTrafficTypeSettings checks before adding DSCP values.
        updateQueueWeights(myLeafs[ 50 ]);

        Vector newRow = null;

        newRow = new Vector(4);
        String titleTrafficTypeSettings = myResourceBundle.getString( "SiteInfo.TrafficTypeSettingsTitle_Text" );
        newRow.add( titleTrafficTypeSettings);
        myLeafs[ 51 ].addRow(newRow);

        updateTrafficTypeSettings(myLeafs[ 51 ]);
    }

    /**
     * This method updates queue weights table.
     *
     * @param table Table.
     */
    private void updateQueueWeights(PTableLeafNode table)
    {
        Vector newRow = null;

        // new tittle
        newRow = new Vector(2);
        String titleQueueWeights = myResourceBundle.getString( "SiteInfo.QueueWeightsTitle_Text" );
        newRow.add( titleQueueWeights);
        // The rows go to myLeafs[50] and not to the table parameter, so calling this with another
        // table would still fill leaf 50.
        myLeafs[ 50 ].addRow( newRow);

        // new headers
        newRow = new Vector(2);
        newRow.add( "   " + myResourceBundle.getString( "SiteInfo.PerHopBehaviour_Text" ));
        newRow.add( "   " + myResourceBundle.getString( "SiteInfo.LteQueueWeight_Text" ));
        myLeafs[ 50 ].addRow( newRow);

        QualityOfService qos = myDcnGroup.getIpNe().getQualityOfService();

        // The title and header rows are already added, so a missing QoS object leaves a table with
        // headers and no data.
        if ( null == qos)
        {
            return;
        }

        // insert data
        for (PhbEntry.PerHopBehaviour phbKey : getPhbKeysForQueueWeight())
        {
            Map phbMap = qos.getPhbEntries();
            if (phbMap != null && phbMap.size() > 0)
            {
                for (Map.Entry pairs : (Set<Map.Entry>) phbMap.entrySet())
                {
                    // The map is searched by the PHB stored in each entry, not by its key, and
                    // only the first matching entry is listed for each PHB.
                    if (phbKey == ((PhbEntry)pairs.getValue()).getPhb())
                    {
                        newRow = new Vector(2);
                        newRow.add( "   " + getPerHopBehAsLocalisedString(((PhbEntry)pairs.getValue()).getPhb()));
                        // if phb is EF queue weight should be strict
                        if (phbKey.equals(PhbEntry.PerHopBehaviour.EF))
                        {
                            newRow.add( "   " + myResourceBundle.getString("RouterAddrQosView.QueueWeightStrict_Text"));
                        }
                        else
                        {
                            newRow.add( "   " + Integer.toString(((PhbEntry)pairs.getValue()).getQueueWeight()));
                        }
                        
                        myLeafs[ 50 ].addRow(newRow);
                        // item found, no need to go through the rest of the map
                        break;
                    }
                }
            }
        }
    }

    /**
     * Get list of Phb keys.
     *
     * @return PHB keys.
     */
    private List<PhbEntry.PerHopBehaviour> getPhbKeysForQueueWeight()
    {
        // EF comes first and BE last, and that is the order the queue weight rows appear in.
        List<PhbEntry.PerHopBehaviour> ret = new ArrayList<PhbEntry.PerHopBehaviour>(6);
        ret.add(PhbEntry.PerHopBehaviour.EF);
        ret.add(PhbEntry.PerHopBehaviour.AF4);
        ret.add(PhbEntry.PerHopBehaviour.AF3);
        ret.add(PhbEntry.PerHopBehaviour.AF2);
        ret.add(PhbEntry.PerHopBehaviour.AF1);
        ret.add(PhbEntry.PerHopBehaviour.BE);
        return ret;
    }

    /**
     * Update traffic type settings.
     *
     * @param table Traffic type settings table.
     */
    private void updateTrafficTypeSettings(PTableLeafNode table)
    {
        Vector newRow = new Vector(4);
        // set headers
        newRow.add( "   " +myResourceBundle.getString( "SiteInfo.TrafficType_Text" ));
        newRow.add( myResourceBundle.getString( "SiteInfo.PerHopBehaviour_Text" ));
        // The VLAN priority column is added only when VLAN is supported; the same flag is checked
        // again for each data row, so header and rows keep the same column count.
        if (FlagManager.isVlanSupported())
        {
            newRow.add( "   " + myResourceBundle.getString( "SiteInfo.VirtualLanPriority_Text" ));
        }
        newRow.add( "   " + myResourceBundle.getString( "SiteInfo.Dscp_Text" ));
        table.addRow(newRow);


        QualityOfService qos = myDcnGroup.getIpNe().getQualityOfService();
        Map trafficMap;
        if ( null == qos)
        {
            return;
        }
        trafficMap = qos.getTrafficTypeEntries();
        if (trafficMap == null || trafficMap.size() == 0)
        {
            return;
        }

        Set entrySet = trafficMap.entrySet();

        // insert data in key list order
        for (TrafficTypeEntry.TrafficType trafficKey : getTrafficTypeKeys())
        {
            for (Map.Entry pairs : (Set<Map.Entry>) entrySet)
            {
                if (trafficKey == pairs.getKey())
                {
                    newRow = new Vector(5);
                    newRow.add( "   " + getTrafficTypeLocalized((TrafficTypeEntry.TrafficType)pairs.getKey()));
                    newRow.add( getPerHopBehAsLocalisedString(((TrafficTypeEntry) pairs.getValue()).getPhb()));
                    if (FlagManager.isVlanSupported())
                    {
                        newRow.add( "   " + Integer.toString(((TrafficTypeEntry) pairs.getValue()).getVlanPrio()));
                    }
                    // dscp list is written only for the traffic type settings table
                    if (table == myLeafs[51])
                    {
                        StringBuilder dscpList = new StringBuilder();
                        List values = ((TrafficTypeEntry) pairs.getValue()).getDscpList();
                        // Values are joined with ", " and no trailing separator: a list of 10, 18,
                        // 26 gives "10, 18, 26", and an empty list gives an indent with no values.
                        for (int j = 0; j < values.size(); j++)
                        {
                            dscpList.append(values.get(j));
                            if (j < values.size() - 1)
                            {
                                dscpList.append(", ");
                            }
                        }
                        newRow.add( "   " + dscpList.toString());
                    }
                    table.addRow(newRow);
                }
            }
        }
    }

    /**
     * Get list of traffic type keys in display order.
     *
     * @return Traffic type keys.
     */
    private List<TrafficTypeEntry.TrafficType> getTrafficTypeKeys()
    {
        // This list sets the display order of traffic types, and a type is shown only if it
        // appears here; the initial capacity of 6 only sizes the list and does not limit it.
        List<TrafficTypeEntry.TrafficType> keys = new ArrayList<TrafficTypeEntry.TrafficType>(6);

        keys.add(TrafficTypeEntry.TrafficType.CPLANE);
        keys.add(TrafficTypeEntry.TrafficType.MPLANE);
        keys.add(TrafficTypeEntry.TrafficType.SPLANE);
        keys.add(TrafficTypeEntry.TrafficType.GTPU_MPLANE);
        keys.add(TrafficTypeEntry.TrafficType.QCI_1);
        keys.add(TrafficTypeEntry.TrafficType.QCI_2);
        keys.add(TrafficTypeEntry.TrafficType.QCI_3);
        keys.add(TrafficTypeEntry.TrafficType.QCI_4);
        keys.add(TrafficTypeEntry.TrafficType.QCI_5);
        keys.add(TrafficTypeEntry.TrafficType.QCI_6);
        keys.add(TrafficTypeEntry.TrafficType.QCI_7);
        keys.add(TrafficTypeEntry.TrafficType.QCI_8);
        keys.add(TrafficTypeEntry.TrafficType.QCI_9);
        keys.add(TrafficTypeEntry.TrafficType.SG1);
        keys.add(TrafficTypeEntry.TrafficType.SG2);
        keys.add(TrafficTypeEntry.TrafficType.SG3);
        keys.add(TrafficTypeEntry.TrafficType.SG4);
        keys.add(TrafficTypeEntry.TrafficType.SG5);
        keys.add(TrafficTypeEntry.TrafficType.SG6);
        keys.add(TrafficTypeEntry.TrafficType.DCN);
        keys.add(TrafficTypeEntry.TrafficType.NBAP);
        keys.add(TrafficTypeEntry.TrafficType.BFD);
        keys.add(TrafficTypeEntry.TrafficType.ICMP);
        keys.add(TrafficTypeEntry.TrafficType.IKE);
        keys.add(TrafficTypeEntry.TrafficType.MGMT_CMDS);
        keys.add(TrafficTypeEntry.TrafficType.MGMT_FILE);
        keys.add(TrafficTypeEntry.TrafficType.CTRL);
        keys.add(TrafficTypeEntry.TrafficType.RTU);
        keys.add(TrafficTypeEntry.TrafficType.NRTU);
        keys.add(TrafficTypeEntry.TrafficType.TOP);
        return keys;
    }

    /**
     * Get localized string.
     *
     * @param trafficKey Traffic key.
     * @return Localized string.
     */
    private String getTrafficTypeLocalized(TrafficTypeEntry.TrafficType trafficKey)
    {
        // Any traffic type without a case here is shown as "-".
        String ret = "-";
        switch (trafficKey)
        {
            case CPLANE: return myResourceBundle.getString("SiteInfo.TrafficTypeCplane_Text");
            case MPLANE: return myResourceBundle.getString("SiteInfo.TrafficTypeMplane_Text");
            case SPLANE: return myResourceBundle.getString("SiteInfo.TrafficTypeSplane_Text");
            case GTPU_MPLANE: return myResourceBundle.getString("SiteInfo.TrafficTypeGtpuMplane_Text");
            case QCI_1: return myResourceBundle.getString("SiteInfo.TrafficTypeQci1_Text");
            case QCI_2: return myResourceBundle.getString("SiteInfo.TrafficTypeQci2_Text");
            case QCI_3: return myResourceBundle.getString("SiteInfo.TrafficTypeQci3_Text");
            case QCI_4: return myResourceBundle.getString("SiteInfo.TrafficTypeQci4_Text");
            case QCI_5: return myResourceBundle.getString("SiteInfo.TrafficTypeQci5_Text");
            case QCI_6: return myResourceBundle.getString("SiteInfo.TrafficTypeQci6_Text");
            case QCI_7: return myResourceBundle.getString("SiteInfo.TrafficTypeQci7_Text");
            case QCI_8: return myResourceBundle.getString("SiteInfo.TrafficTypeQci8_Text");
            case QCI_9: return myResourceBundle.getString("SiteInfo.TrafficTypeQci9_Text");
            case DCN: return myResourceBundle.getString("SiteInfo.TrafficTypeDcn_Text");
            case NBAP: return myResourceBundle.getString("SiteInfo.TrafficTypeNbap_Text");
            case BFD: return myResourceBundle.getString("SiteInfo.TrafficTypeBfd_Text");
            case TOP: return myResourceBundle.getString("SiteInfo.TrafficTypeTop_Text");
            case SG1: return myResourceBundle.getString("SiteInfo.TrafficTypeSg1_Text");
            case SG2: return myResourceBundle.getString("SiteInfo.TrafficTypeSg2_Text");
            case SG3: return myResourceBundle.getString("SiteInfo.TrafficTypeSg3_Text");
            case SG4: return myResourceBundle.getString("SiteInfo.TrafficTypeSg4_Text");
            case SG5: return myResourceBundle.getString("SiteInfo.TrafficTypeSg5_Text");
            case SG6: return myResourceBundle.getString("SiteInfo.TrafficTypeSg6_Text");
            case MGMT_CMDS: return myResourceBundle.getString("SiteInfo.TrafficTypeMgmtCmds_Text");
            case MGMT_FILE: return myResourceBundle.getString("SiteInfo.TrafficTypeMgmtFile_Text");
            case CTRL: return myResourceBundle.getString("SiteInfo.TrafficTypeCtrl_Text");
            case RTU: return myResourceBundle.getString("SiteInfo.TrafficTypeRtu_Text");
            case NRTU: return myResourceBundle.getString("SiteInfo.TrafficTypeNrtu_Text");
            case ICMP: return myResourceBundle.getString("SiteInfo.TrafficTypeIcmp_Text");
            case IKE: return myResourceBundle.getString("SiteInfo.TrafficTypeIke_Text");
        }

        return ret;
    }

    /**
     * Get localizad string of per hop behaviour.
     *
     * @param phb Per hop behaviour.
     * @return Localised per hop behaviour.
     */
    private String getPerHopBehAsLocalisedString(PhbEntry.PerHopBehaviour phb)
    {
        switch (phb)
        {
            case BE: return myResourceBundle.getString("SiteInfo.QosPhbBe_Text");
            case AF4: return myResourceBundle.getString("SiteInfo.QosPhbAf4_Text");
            case AF41: return myResourceBundle.getString("SiteInfo.QosPhbAf41_Text");
            case AF42: return myResourceBundle.getString("SiteInfo.QosPhbAf42_Text");
            case AF43: return myResourceBundle.getString("SiteInfo.QosPhbAf43_Text");
            case AF3: return myResourceBundle.getString("SiteInfo.QosPhbAf3_Text");
            case AF31: return myResourceBundle.getString("SiteInfo.QosPhbAf31_Text");
            case AF32: return myResourceBundle.getString("SiteInfo.QosPhbAf32_Text");
            case AF33: return myResourceBundle.getString("SiteInfo.QosPhbAf33_Text");
            case AF2: return myResourceBundle.getString("SiteInfo.QosPhbAf2_Text");
            case AF21: return myResourceBundle.getString("SiteInfo.QosPhbAf21_Text");
            case AF22: return myResourceBundle.getString("SiteInfo.QosPhbAf22_Text");
            case AF23: return myResourceBundle.getString("SiteInfo.QosPhbAf23_Text");
            case AF1: return myResourceBundle.getString("SiteInfo.QosPhbAf1_Text");
            case AF11: return myResourceBundle.getString("SiteInfo.QosPhbAf11_Text");
            case AF12: return myResourceBundle.getString("SiteInfo.QosPhbAf12_Text");
            case AF13: return myResourceBundle.getString("SiteInfo.QosPhbAf13_Text");
            case EF: return myResourceBundle.getString("SiteInfo.QosPhbEf_Text");
        }

        // A PHB not covered by the switch is shown with the EF text, so an unknown value looks the
        // same as EF.
        return myResourceBundle.getString("SiteInfo.QosPhbEf_Text");
    }
    /**
     * Method which updates ip interfaces leaf.
     */
    private void updateIpIfacesLeaf()
    {
        // if we already have a leaf
        if ( myLeafs[ 60 ] != null )
        {
            // don't need to update
            return;
        }

        // create leafs if it is null
        for ( int i = 60; i <= 62; i++ )
        {
            myLeafs[ i ] = new PTableLeafNode( true );
            String[] headers = {"", "", ""};
            myLeafs[ i ].setHeaders( headers );
            myLeafs[ i ].setShowHeaders( false );
        }

        List<EthernetDcnIface> netIf = (List<EthernetDcnIface>) (List) myDcnGroup.getPlainEthernetInterfaces();
        Vector newRow = null;
        for (EthernetDcnIface ethNetIface: netIf)
        {
            // With VLAN support, each Ethernet interface is followed by a blank row, a VLAN title
            // and only the VLAN interfaces whose parent is that interface.
            updateTrsEthIfacesConfiguration(ethNetIface);
            if (FlagManager.isVlanSupported())
            {
                // append row for whitespace
                newRow = new Vector(3);
                newRow.add( "");
                newRow.add( "");
                myLeafs[61].addRow(newRow);

                // append row for VLAN
                newRow = new Vector(3);
                String titleVlanConfig = myResourceBundle.getString( "SiteInfo.VlanConfigurations_Text" );
                newRow.add( "   " + titleVlanConfig);
                myLeafs[61].addRow( newRow);

                // The full VLAN list is scanned once for every Ethernet interface, so the cost
                // grows with interfaces times VLANs.
                for (VlanInterface vlanIf: (List<VlanInterface>) (List) myDcnGroup.getVlanInterfaces())
                {
                    if (Helper.compareObjects(vlanIf.getParentEthDcnIf(), ethNetIface))
                    {
                        updateVlanConfiguration(vlanIf);
                    }
                }
            }
        }
    }
}
