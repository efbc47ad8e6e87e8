package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.CellGroupModel;
import com.nokia.em.bts.common.synchronisation.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;
import com.nokia.widgets.ClientProperties;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

// Builds the site information tree: licence and feature state text, local cell group
// properties, and per-cell properties such as identity, carrier frequencies, bandwidths and antennas.
public class SiteInfoData extends FileTransferAdapter implements SiteInfoDataCollector,
FrequencyDifferenceHistoryDataListener,
BTSHwModelListener,
Service
{
    /**
     * Handles data creating to the tree views
     */
    protected SiteInfoDataHandler myDataHandler = null;
    /**
     * Resource Bundle
     */
    protected ResourceBundle theRB;
    
    /**
     * Identifies subtree
     */
    protected String CELL_PROPERTIES_ID = null;
    /**
    * Identifies subtree
    */
   protected String LOCAL_CELL_GROUP_PROP = null;

    /**
     * Unit text appended to capacity values
     */
    private String PERCENT = "";
   
    /**
     * Utility method for Licence State
     */
     
    private String convertLicenceState( PLicence licence )
    {
        // A licence with no status shows an empty text instead of a state label.
        if (licence.getStatus() == null)
        {
            return "";
        }

        if ( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.ACTIVE ) )
        {
            return theRB.getString( "Common.Active_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.INACTIVE ) )
        {
            return theRB.getString( "PLicenceView.Inactive_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.EXPIRED ) )
        {
            return theRB.getString( "PLicenceView.Expired_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_VALID ) )
        {
            return theRB.getString( "PLicenceView.Valid_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_DOWNLOADED ) )
        {
            // Downloaded, deleted and new-unknown states all share the Unknown label. Expired and
            // new-expired share the Expired label.
            return theRB.getString( "PLicenceView.Unknown_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_DELETED ) )
        {
            return theRB.getString( "PLicenceView.Unknown_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_KEEP ) )
        {
            return theRB.getString( "PLicenceView.Keep_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_EXPIRED ) )
        {
            return theRB.getString( "PLicenceView.Expired_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_NOTSTARTED ) )
        {
            return theRB.getString( "PLicenceView.NotStarted_Text" );
        }
        else if( licence.getStatus().
                equals( PLicence.LICENCE_STATUS.NEWSTATE_UNKNOWN ) )
        {
            return theRB.getString( "PLicenceView.Unknown_Text" );
        }
        else
        {
            // Any status not listed above is shown by its own toString value, untranslated.
            return licence.getStatus().toString();
        }
    }

    
    /**
     * Utility method for Feature State
     */
    private String convertFeatureState( PLicence licence )
    {
        Set<String> codes= licence.getFeatureStatusCodes();
        Iterator<String> iter = codes.iterator();
        String featureCode = null;
        int i=0;
        StringBuilder features= new StringBuilder();
        while(iter.hasNext()){
            i++;
            featureCode = iter.next();
            features.append(licence.getFeatureStatus(featureCode) + ", ");
        }
        String featureStatus= features.toString();
        // This join is used only for two or more codes; then the trailing ", " is cut off, for
        // example "A, B, " becomes "A, B".
        if (i> 1)
        {
            return featureStatus.substring(0,featureStatus.length() - 2);
        }
        else
        {
            // With exactly one code, its status is read again so a null status shows as Unknown
            // instead of "null". With no codes, featureCode is still null and getFeatureStatus is
            // called with null.
            return licence.getFeatureStatus(featureCode)== null? theRB.getString( "PLicenceView.Unknown_Text" ) :licence.getFeatureStatus(featureCode);
        }
    }

    /**
     * Generates the "Local Cell Group" tree Parent node
     */
   
    protected void generateLocalCellGroupPropertiesData( List<CellGroupModel> cellGroups )
    {
        for (CellGroupModel cellGroupModel : cellGroups) {
           PTitleNode titleNode = new PTitleNode(
                   EqObject.format("SI_LocalCellGroupHeader_Text",String.valueOf(cellGroupModel.getCellGroupId())),true, 1, null);
           PTableLeafNode node = (PTableLeafNode)this.createLeafNode(false, new String[]{"",""});
           node.setShowHeaders(false);
           titleNode.addChild(node);
           PTableCellWrapper tableCell =  null;
           // CellGroup name
           String name = cellGroupModel.getInstanceName();
           if (!"".equals(name))
           {
               insertRowData(node,""+theRB.getString("PropertiesView.CellGroupName_Text"),ClientProperties.LABEL_SYSTEM_TEXT,"  "+name,false);
           }
        
           Vector row = new Vector();
           // Local Cells text
           tableCell = new PTableCellWrapper(""+theRB.getString("PropertiesView.LocalCells_Text"),
                   ClientProperties.LABEL_SYSTEM_TEXT);
           row.add(tableCell);
           // The Local Cells label cell is handed over in row, and addLocalCellLabels completes it
           // with the first three cell ids.
           addLocalCellLabels(cellGroupModel.getCells(),node,row);
           
           // BB Capacity Access
           insertRowData(node,""+theRB.getString("PropertiesView.BBCapacityAccess"),ClientProperties.LABEL_TITLE,"",true);
           // Requested
           Integer requested = cellGroupModel.getBBCapacityRequestedAccess();
           // If there is fixed set by queueType it should not be displayed on properties view and title node
           if(!(requested != null && (requested == -1))){   //check for queue based capacity
               String result = null;       
               if (requested != null) {
                   String requestedText = requested + " " + PERCENT;
                   if (requested == 0) {
                       requestedText = theRB.getString("PropertiesView.Fixed");
                   }
                   result = "  " + requestedText;
               } else {
                   result = "  ";
               }
               insertRowData(node, "    " + theRB.getString("PropertiesView.Requested"), ClientProperties.LABEL_SYSTEM_TEXT,
                   result, false);
           }
           String capDedicStr =  null;
           if (cellGroupModel.getBBCapacityDedicatedAccess() != null)
           {
               // The value cell gets the same two-space indent as other values. Null leaves that
               // indent only, so the row still appears with an empty value.
               capDedicStr= "  " + cellGroupModel.getBBCapacityDedicatedAccess() + " " + PERCENT;
           }
           else
           {
               capDedicStr = "  ";
           }
           insertRowData(node,"    "+theRB.getString("PropertiesView.Dedicated"),ClientProperties.LABEL_SYSTEM_TEXT,capDedicStr,false);
           // Actual
           String capAccStr = null;
           if (cellGroupModel.getBBCapacityActualAccess() != null)
           {
               capAccStr =  "  " + cellGroupModel.getBBCapacityActualAccess() + " " + PERCENT;
           }
           else
           {
               capAccStr = "  ";
           }
           insertRowData(node,"    "+theRB.getString("PropertiesView.Actual"),ClientProperties.LABEL_SYSTEM_TEXT,capAccStr,false);
           // Share of HSDPA (UserEquipments)
           if (cellGroupModel.getShareOfHSDPAUser() != null)
           {
               insertRowData(node,"    "+theRB.getString("PropertiesView.DedicatedHsdpaAllocation"),ClientProperties.LABEL_SYSTEM_TEXT,
                       "  " + cellGroupModel.getShareOfHSDPAUser() + " " + PERCENT,false);
               
           }
           // Actual access to HSDPA licence
           if(cellGroupModel.getActualAccessToHSDPALicence() != null )
           {
               insertRowData(node,"    "+theRB.getString("PropertiesView.ActualHsdpaAccess"),ClientProperties.LABEL_SYSTEM_TEXT,
                       "  " + cellGroupModel.getActualAccessToHSDPALicence() + " " + PERCENT,false);
           }
           // Share of HSUPA licences
           if(cellGroupModel.getShareOfHSUPALicences() != null)
           {
               insertRowData(node,"    "+theRB.getString("PropertiesView.DedicatedHsupaAllocation"),ClientProperties.LABEL_SYSTEM_TEXT,
                       "  " + cellGroupModel.getShareOfHSUPALicences() + " " + PERCENT,false);
               
           }
           // Actual access to HSUPA licence
           if(cellGroupModel.getActualAccessToHSUPALicence() != null )
           {
               insertRowData(node,"    "+theRB.getString("PropertiesView.ActualHsupaAccess"),ClientProperties.LABEL_SYSTEM_TEXT,
                       "  " + cellGroupModel.getActualAccessToHSUPALicence() + " " + PERCENT,false);
           }
           // Module
           insertRowData(node,"    "+theRB.getString("PropertiesView.Module"),ClientProperties.LABEL_SYSTEM_TEXT,"  "+getCapacityAccess(cellGroupModel),false);
           // The group node is attached only after all its rows are built.
           myDataHandler.addChild(LOCAL_CELL_GROUP_PROP, titleNode);
        }
    }
    
    /**
     * Returns capacity access type
     * @param cellGroupModel - instance of CellGroupModel
     * @return String
     */
    private String getCapacityAccess(CellGroupModel cellGroupModel) 
    {
        String moduleText = "";
        boolean system = cellGroupModel.isAccessFromMSM();
        boolean extension = cellGroupModel.isAccessFromESM();
        
        // The possible results are System, Extension, both as "System, Extension", or an empty
        // text.
        if(system)
        {
            moduleText = moduleText + theRB.getString("PropertiesView.System");
        }
        
        if(extension)
        {
            if(system){
                moduleText = moduleText + ", ";
            }
            moduleText = moduleText + theRB.getString("PropertiesView.Extension");
        }
        
        return moduleText;
    }
    
    /**
     * Adds Local Cell names to the tree view, three per row
     */
    protected void addLocalCellLabels(List<? extends AbstractCellModel> cells,PTableLeafNode node,Vector<String> dataRow)
    {
        Vector row = dataRow;
        String retVal = "";
        int i = 0;
        // addLocalCellLabels rows hold three ids each. i counts cells from zero and u is the index
        // of the last cell in the current row, so a row closes at indexes 2, 5, 8 and so on.
        int u = 2;
        
        for (AbstractCellModel cell : cells) 
        {
            String id = String.valueOf( cell.getCellId() );
            // Every id except the one at index u gets a trailing ", ". For cells 4, 7, 9, 12 the
            // first row gets "4, 7, 9" and the leftover text is "12, ".
            retVal = retVal + id + ((i < u) ? ", " : "");
            
            // When a row fills, the caller's row, which already holds the label cell, is emitted
            // first. Each continuation row then starts with an empty label cell so the ids stay in
            // the value column.
            if (i == u){
                row.add("  " + retVal);
                node.addRow(row);
             
                row = new Vector();
                row.add("");
    
                retVal = "";
                u += 3;
            }
            i++;
        }
        
        // An empty text here means there are no cells or the count is an exact multiple of three,
        // and no extra row is added. With no cells at all, the caller's label row is never added
        // either.
        if(!retVal.isEmpty())
        {
            // While u is still 2, no row has been emitted yet, so the leftovers go into the
            // caller's labelled row. Otherwise they need a fresh continuation row.
            if(u > 2){
                row = new Vector();
                row.add("");
            }
            
            // Leftover ids always end in ", " because the closing index u was never reached, so
            // the last two characters are removed.
            String sub = retVal.substring(0, retVal.length()-2);
            row.add("  " +sub);
            node.addRow(row);
        }
    }

    /**
     * Generates Cell Properties tree Parent node
     */
    protected void generateCellPropertiesData( List<? extends AbstractCellModel> cells )
    {
        boolean hasCellData = false;
        for( AbstractCellModel cellModel : cells )
        {
            Vector row = new Vector();
            PTitleNode titleNode = new PTitleNode(theRB.getString("CellProperties_CellName_Text")+
                          " "+cellModel.getCellId(),true,
                          1,
                          null);
            PTableLeafNode node =  (PTableLeafNode)this.createLeafNode(false, new String[]{"",""});
            node.setShowHeaders(false);
            titleNode.addChild(node);
            PTableCellWrapper tableCell = null;
            // Global Cell ID
            tableCell = new PTableCellWrapper(""+theRB.getString("CellProperties_GlobalCellID_Text"),
                    ClientProperties.LABEL_SYSTEM_TEXT);
             row.add(tableCell);
             // -1 marks an unknown global cell id and is shown as the Unknown text instead of the
             // number.
             row.add("  "+( cellModel.getGlobalCellId() == -1 ? theRB.getString("UnknownGlobalCellID_Text") :
                  cellModel.getGlobalCellId()));
            node.addRow(row);
            
            // Distinguished name, shown only when valid
            String distName = cellModel.getManagedObjectNameFromDB();
            if (Tools.isValid(distName))
            {                
                insertRowData(node, "" + theRB.getString("PropertiesView.DistName"), ClientProperties.LABEL_SYSTEM_TEXT,
                                      "  " + distName, false);
            }
            
            /*
             * Add here cell identity data
             */
            addCellIdentityData(cellModel, node);
          //Convert the value to minutes
            int timeInMinutes = Integer.parseInt(cellModel.getIntelligenShutdownParameters().getShutdownTimeout()) / 60;
            String value = "  " + MessageFormat.format(theRB.getString("CellProperties_Shutdown_Minutes_Text") , String.valueOf(timeInMinutes));
            insertRowData(node,""+theRB.getString("CellProperties_Shutdown_Text"),ClientProperties.LABEL_SYSTEM_TEXT,value,false);
            addCellInfoData(cellModel, node);
            
            addMIMOData(cellModel, node);
            
            addVAMData(cellModel, node);
            
            addPICData(cellModel, node);
            
            insertRowData(node,""+theRB.getString("SI_States"),ClientProperties.LABEL_TITLE,"",true);
            // These rows sit under the States title row, and their order sets the display order:
            // local cell state, then operational, connectivity and the other states.
            addLocalCellState(cellModel, node);
            
            insertRowData(node, "    "+theRB.getString("CellProperties_OperationalState_Text"),ClientProperties.LABEL_SYSTEM_TEXT,"  "+cellModel.getOperationalStateText(),false);
            
            /*
             * Add connectivity state
             */
            addConnectivityState(cellModel, node);
            addCellStatesData(cellModel, node);

            addCellWorkingState(cellModel, node);
            addCellBlockingState(cellModel, node);

            addCellAntennaData(cellModel, node);
            addAASSettingsData(cellModel, node);
            
            PTableLeafNode cellAdditionalInfoNode = getCellAdditionalInfoNode(cellModel);
            
            // A cell is published only when its table has at least one row. Rx power data is added
            // only for published cells, after the title node is in the tree.
            if( !node.getRows().isEmpty())
            {
                hasCellData = true;
                myDataHandler.addChild(CELL_PROPERTIES_ID, titleNode);
                addRxPowerLevelData(cellModel, titleNode, node);
            }
            
            // The additional info node is attached even when the table is empty, but it reaches
            // the tree only if the title node was published above.
            if (cellAdditionalInfoNode != null && !cellAdditionalInfoNode.getRows().isEmpty())
            {
                titleNode.addChild(cellAdditionalInfoNode);
            }
        }

        // If no cell produced any rows, including when the list is empty, the subtree is marked
        // invalid instead of left empty.
        if (! hasCellData)
        {
            myDataHandler.setDataInvalid(CELL_PROPERTIES_ID);
        }
    }
    
    /**
     * Cell/Module Blocking State added in Cell Properties
     * @param cellModel
     * @param node
     */
    protected void addCellBlockingState(AbstractCellModel cellModel, PTableLeafNode node){
        insertRowData(node, "    "+theRB.getString("CellProperties_BlockingState_Text"),ClientProperties.LABEL_SYSTEM_TEXT,"  "+cellModel.getBlockingStateText(),false);
    }
    
   /**
    * Cell / Module Working State added in Cell Properties
    * 
    * @param cellModel
    * @param node
    */
    
    protected void addCellWorkingState(AbstractCellModel cellModel, PTableLeafNode node){
        insertRowData(node, "    "+theRB.getString("CellProperties_WorkingState_Text"),ClientProperties.LABEL_SYSTEM_TEXT,"  "+cellModel.getWorkingStateText(),false);
    }

    /**
     * Gets the additional information node for a specific cell.
     * This implementation returns null.
     * Can be overriden to return real information, if necessary.
     *
     * @param cellModel The cell for which the node should be retrieved.
     * @return The additional properties node.
     */
    protected PTableLeafNode getCellAdditionalInfoNode(AbstractCellModel cellModel)
    {
        return null;
    }

    /**
     * Should be overriden
     * @param cellModel Cell model information
     * @param titleNode Title node
     * @param node Table node (shall be selected)
     */
    protected void addRxPowerLevelData(AbstractCellModel cellModel, PTitleNode titleNode, PTableLeafNode node)
    {
    }


    /**
     * Should be overriden
     * @param cellModel Cell model information
     * @param node 
     */
    protected void addCellIdentityData(AbstractCellModel cellModel, PTableLeafNode node)
    {
    }
    
    /**
     * Adds MIMO type to the tree view.
     * @param cellModel Cell model information
     * @param node
     * */
    
    protected void addMIMOData(AbstractCellModel cellModel, PTableLeafNode node)
    {    	
    	String mimo = cellModel.getMimoTypeText();    	
    	// "Coreasset_Unknown" is treated like null, and the row is left out.
    	if(mimo != null && !mimo.equals("Coreasset_Unknown" ) ){
    		insertRowData(node, "" + theRB.getString("SiteInfo.MIMO_Text"),
    				      ClientProperties.LABEL_SYSTEM_TEXT, "  " + mimo, false);
    	}
    }

    /**
     * Adds VAM property to the tree view.
     * @param cellModel Cell model information
     * @param node
     */
    protected void addVAMData(AbstractCellModel cellModel, PTableLeafNode node)
    {
        String vam = cellModel.getVamEnabledText();
        
        if( vam != null)
        {
            insertRowData(node, "" + theRB.getString("Properties_VAM_Text"),
                                  ClientProperties.LABEL_SYSTEM_TEXT, "  " + vam, false);
        }
    }
    /* Adds PIC pool to the tree view */
    protected void addPICData(AbstractCellModel cellModel, PTableLeafNode node)
    {
        String picPool = cellModel.getPICPool();
        if(picPool != null && !picPool.equals("Coreasset_Unknown" ) ){
        	insertRowData(node, "" + theRB.getString("Properties_PICPool_Text"),
        			      ClientProperties.LABEL_SYSTEM_TEXT, "  " + picPool, false);
        }
    }

    /**
     * Adds antenna information to the tree.
     * @param cellModel Cell model information
     * @param node
     */
    protected void addCellAntennaData(AbstractCellModel cellModel, PTableLeafNode node)
    {
        List<? extends AntennaModel> antennas = cellModel.getAntennas();
        if ((antennas == null) || antennas.isEmpty())
        {
            return;
        }

        // This sorts the list returned by getAntennas in place, using the natural order of
        // AntennaModel. An unmodifiable list would throw here.
        Collections.sort(antennas);
        insertRowData(node, "" + theRB.getString("Antenna_Title_Text"),
                      ClientProperties.LABEL_TITLE, "", true);

        // One row is added per antenna under the title row, labelled by owner and antenna instance
        // names.
        for (AntennaModel antenna : antennas)
        {
            insertRowData(node, "    " + getNodeLabelForAntenna(antenna), ClientProperties.LABEL_SYSTEM_TEXT,
                          "  " + getNodeValueForAntenna(antenna, cellModel), false);
        }
    }

    /**
     * Adds AAS Settings information to the tree. Can be overridden.
     * @param cellModel Cell model information
     * @param node
     */
    protected void addAASSettingsData(AbstractCellModel cellModel, PTableLeafNode node)
    {
    }
    
    /**
     * Should return the label for a specified antenna
     *
     * @param antenna The antenna for which the label is wanted.
     * @return The antenna label.
     */
    protected String getNodeLabelForAntenna(AntennaModel antenna)
    {
        return antenna.getOwner().getInstanceName() + " " + antenna.getInstanceName() + ":";
    }

    /**
     * Should return the value for the specified antenna.
     *
     * @param antenna The antenna for which the value is wanted.
     * @param cellModel
     * @return The value of the antenna.
     */
    protected String getNodeValueForAntenna(AntennaModel antenna, AbstractCellModel cellModel)
    {
        return cellModel.getPropertyValueForAntenna(antenna);
    }

    /**
     * Should be overriden
     * Must insert the LABEL of the item for the cell
     * @param cellModel Cell model
     * @param node
     */
    protected void addLocalCellState(AbstractCellModel cellModel, PTableLeafNode node)
    {
    }

    /**
    * Adds carrier frequency, bandwidth and carrier power rows
    */
    protected void addCellInfoData(AbstractCellModel cellModel, PTableLeafNode node)
    {
        String ulCarrierFrequency = cellModel.getULCarrierFrequence();
        // Unknown or null frequencies give no row. A frequency that parses to null or empty is
        // also skipped, so a row is never shown with only the unit text.
        if (ulCarrierFrequency != null && !ulCarrierFrequency.equals("Coreasset_Unknown" ) )
        {

            ulCarrierFrequency = parseFrequency(ulCarrierFrequency);
            if ((ulCarrierFrequency != null) && !ulCarrierFrequency.isEmpty())
            {
                insertRowData(node, "" + theRB.getString("UlCarrierFrequency_Text"),
                              ClientProperties.LABEL_SYSTEM_TEXT, 
                              "  " + ulCarrierFrequency + " " + theRB.getString("CarrierFrequency_Text"), false);
            }
        }

        String dlCarrierFrequency = cellModel.getDLCarrierFrequence();
        if (dlCarrierFrequency != null && !dlCarrierFrequency.equals("Coreasset_Unknown" ) )
        {
            dlCarrierFrequency = parseFrequency(dlCarrierFrequency);
            if ((dlCarrierFrequency != null) && !dlCarrierFrequency.isEmpty())
            {
                insertRowData(node,"" + theRB.getString("DlCarrierFrequency_Text"),
                              ClientProperties.LABEL_SYSTEM_TEXT,
                              "  " + dlCarrierFrequency + " " + theRB.getString("CarrierFrequency_Text"), false);
            }
        }

        String ulChannelBandwidth = cellModel.getULBandWidth();
        if (ulChannelBandwidth != null && !ulChannelBandwidth.equals("Coreasset_Unknown" ))
        {
            insertRowData(node,"" + theRB.getString("UplinkBandWidth_Text"),
                          ClientProperties.LABEL_SYSTEM_TEXT, "  " + ulChannelBandwidth, false);
        }

        String dlChannelBandwidth = cellModel.getDLBandWidth();
        if (dlChannelBandwidth != null && !dlChannelBandwidth.equals("Coreasset_Unknown" ))
        {
            insertRowData(node, "" + theRB.getString("DownlinkBandWidth_Text"),
                          ClientProperties.LABEL_SYSTEM_TEXT, "  " + dlChannelBandwidth, false);
        }

        // TDD bandwidth rows come after the FDD ones and before carrier power, so subclass rows
        // appear in that position.
        addChannelBandwidthTDDData(cellModel, node);
        
        String powerStr = cellModel.getCarrierPower();

        // Carrier power has no Unknown check, only a null check.
        if (powerStr != null)
        {
            insertRowData(node, "" + theRB.getString("SI_MaxCarrierPower_Text"),
                          ClientProperties.LABEL_SYSTEM_TEXT, "  " + powerStr, false);
        }
    }
    
    

    /**
     * Should be overridden
     * @param cellModel Cell model information
     * @param node
     */
    protected void addChannelBandwidthTDDData(AbstractCellModel cellModel, PTableLeafNode node)
    {
    }
    
    /**
     * Should be overriden
     * Must insert the LABEL of the item for the cell
     * @param cellModel Cell model
     * @param node
     */
    protected void addCellStatesData(AbstractCellModel cellModel, PTableLeafNode node)
    {
    }
   
    /**
     * Gets the state of the local cell.
     * @param cellModel Cell model
     * @return The cell state
     */
    protected String getLocalCellState(AbstractCellModel cellModel)
    {
        return cellModel.getCellStateText();
    }
}
