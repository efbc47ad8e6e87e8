/*
 * Shows a read-only table of AA terminations, one row per termination, with its name, ATM
 * interface, VP and VC identifiers and their traffic descriptors. The controller passes a list to
 * setUsedModel, which fills the inner table model. It then shows either the table or a warning
 * about missing ATM interfaces or traffic descriptors. Double-clicking a row asks the controller
 * to open that termination's properties, but only while actions are enabled and modification is
 * allowed. Cell values are computed on demand from each termination's channel, path and interface.
 */
package com.nokia.em.arieltrs.gui.atmproperties.aa_ihspa;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class AaTermSummaryView extends ViewBase
{

  /**
   * @link aggregation
   * @supplierCardinality 1
   * @clientCardinality 1
   * @label parent
   */

  protected AaTermSummaryControl myControl;

  /**
   * Table to show AA IHSPA termination info
   *
   */
  protected PEditTable myAaTermTerminationsTable;
  
  
  /**
   * Model of table containing AA terminations
   */
  protected AaTerminationsTableModel myAaTerminationsTableModel;  
  
  
  /**
   * Holds the table header and body; made visible in place of the warning panel when both checks
   * pass.
   */
  private JPanel myAaTermSummaryPanel;
  
  /**
   * Label to show warning text
   */
  private PLabel myInformationLabel;

  /**
   * Label to show icon for warning text
   */
  private PLabel myInformationIcon;
  
  /**
   * Panel containing warning text
   */
  private JPanel myWarningTextPanel; 
  
  
  /**
   * Model indices used when creating the TableColumns and in getValueAt and getColumnClass, so
   * changing one place requires changing the others.
   */
  private static final int NAME_COLUMN_INDEX       = 0;
  private static final int ATM_INTERFACE_COLUMN_INDEX = 1;
  private static final int VP_IDENTIFIER_COLUMN_INDEX = 2;
  private static final int VP_TRDE_COLUMN_INDEX       = 3;
  private static final int VC_IDENTIFIER_COLUMN_INDEX = 4;
  private static final int VC_TRDE_COLUMN_INDEX       = 5;
  
  
  /**
   * Equals the number of index constants above and is what getColumnCount reports to the table.
   */
  private static final int SUMMARY_COLUMN_COUNT = 6;
  
  
  /**
   * Constructor.
   * 
   * @param aController controller object 
   */  
  public AaTermSummaryView(final AaTermSummaryControl aController)
  {
    super(aController);
    myControl = aController;
    buildUI();
    // initListeners attaches to myAaTermTerminationsTable, so it must run after buildUI has set
    // that field.
    initListeners();
  }
  
  
  /**
   * Adds listeners to the view components. 
   */
  private void initListeners()
  {
   
    // Handle double clicks on rows
    myAaTermTerminationsTable.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // Clicks are ignored while setUsedModel is reloading rows (actions disabled) or when the
        // controller forbids modification.
        if (isProcessActionsEnabled() && myControl.isModifyingAllowed())
        {
          // A click count above one means a double click; single clicks do nothing.
          if(e.getClickCount() > 1)
          {
            int mouseRow = myAaTermTerminationsTable.rowAtPoint(e.getPoint());
            // rowAtPoint gives -1 when the click falls outside every row, for example below the
            // last one.
            if(mouseRow != -1)
            {   
              AaTermination aaTermination = myAaTerminationsTableModel.getAaTerminationAtRow(mouseRow);
              
              if(aaTermination != null)
              {
                // The controller passes the termination on to the parent as a tree selection
                // change request when the parent is a tree properties control.
                myControl.showTerminationPropertiesRequest(aaTermination);
              }
            }
          }          
        }        
      }      
    });  
    
  }
  

  /* (non-Javadoc)
   * @see com.nokia.em.bts.trs.gui.properties.ViewBase#dispose()
   */
  public void dispose()
  {
    // Fields are nulled so the disposed view no longer references the controller, table or rows.
    myControl = null;
    myAaTermTerminationsTable = null;
    // The null check keeps a second dispose from failing after the model has been destroyed.
    if (myAaTerminationsTableModel != null)
    {
      myAaTerminationsTableModel.destroy();
      myAaTerminationsTableModel = null;
    }
    super.dispose();
  }


  /**
   * Clears the table model
   */
  public void clear()
  {
    // Empties the model's list; no table change event is fired here.
    myAaTerminationsTableModel.clear();
  }  


  /**
   * Sets used AA terminations.
   * 
   * @param aPvcTerminationList queried AA terminations 
   */
  public void setUsedModel(final List<AaTermination> aPvcTerminationList)
  {
    // Actions are disabled during the reload so the mouse listener ignores clicks until the rows
    // and the warning state are updated.
    setProcessActions(false);  
    // Rows are appended to those the model already holds, so replacing the content needs clear()
    // first.
    myAaTerminationsTableModel.setUsedModel(aPvcTerminationList);
    showAaTermSummaryTable();  
    setProcessActions(true);
  }
  
  
  /**
   * Builds the main content of the view
   * 
   * @return Created content
   * @see com.nokia.em.bts.trs.gui.properties.ViewBase#buildContentArea()
   */
  protected JPanel buildContentArea()
  { 
    // Each column's width and minimum width are resource strings parsed with Integer.valueOf; a
    // non-numeric value throws NumberFormatException while the view is being built.
    JPanel summaryPanel = new JPanel(new GridBagLayout());
        
    //  create table columns
    TableColumn nameColumn = new TableColumn(NAME_COLUMN_INDEX,
        Integer.valueOf(myResourceBundle.getString("IubSummaryView.NameColumnWidth_Text")).intValue());
    nameColumn.setHeaderValue(myResourceBundle.getString(
        "IubSummaryView.NameColumn_Text"));
    nameColumn.setMinWidth(Integer.valueOf(myResourceBundle.getString(
        "IubSummaryView.NameColumnWidth_Text")).intValue());
    
    TableColumn atmInterfaceColumn = new TableColumn(ATM_INTERFACE_COLUMN_INDEX,
        Integer.valueOf(myResourceBundle.getString("IubSummaryView.AtmInterfaceColumnWidth_Text")).intValue());
    atmInterfaceColumn.setHeaderValue(myResourceBundle.getString(
        "IubSummaryView.AtmInterfaceColumn_Text"));
    atmInterfaceColumn.setMinWidth(Integer.valueOf(myResourceBundle.getString(
        "IubSummaryView.AtmInterfaceColumnWidth_Text")).intValue());
    
    TableColumn vpIdentifierColumn = new TableColumn(VP_IDENTIFIER_COLUMN_INDEX,
        Integer.valueOf(myResourceBundle.getString("IubSummaryView.VirtualPathIdentifierColumnWidth_Text")).intValue());
    vpIdentifierColumn.setHeaderValue(myResourceBundle.getString(
        "IubSummaryView.VirtualPathIdentifierColumn_Text"));
    // The VP and VC identifier columns take their minimum width from separate MinWidth keys, while
    // the other columns reuse the preferred width as the minimum.
    vpIdentifierColumn.setMinWidth(Integer.valueOf(myResourceBundle.getString(
        "IubSummaryView.VirtualPathIdentifierColumnMinWidth_Text")).intValue());    
    
    TableColumn vpTrdeColumn = new TableColumn(VP_TRDE_COLUMN_INDEX,
        Integer.valueOf(myResourceBundle.getString("IubSummaryView.VPTrafficDescriptorColumnWidth_Text")).intValue());
    vpTrdeColumn.setHeaderValue(myResourceBundle.getString(
        "IubSummaryView.VPTrafficDescriptorColumn_Text"));
    vpTrdeColumn.setMinWidth(Integer.valueOf(myResourceBundle.getString(
        "IubSummaryView.VPTrafficDescriptorColumnWidth_Text")).intValue());    
    
    TableColumn vcIdentifierColumn = new TableColumn(VC_IDENTIFIER_COLUMN_INDEX,
        Integer.valueOf(myResourceBundle.getString("IubSummaryView.VirtualChannelIdentifierColumnWidth_Text")).intValue());
    vcIdentifierColumn.setHeaderValue(myResourceBundle.getString(
        "IubSummaryView.VirtualChannelIdentifierColumn_Text"));
    vcIdentifierColumn.setMinWidth(Integer.valueOf(myResourceBundle.getString(
        "IubSummaryView.VirtualChannelIdentifierColumnMinWidth_Text")).intValue());    
    
    TableColumn vcTrdeColumn = new TableColumn(VC_TRDE_COLUMN_INDEX,
        Integer.valueOf(myResourceBundle.getString("IubSummaryView.VCTrafficDescriptorColumnWidth_Text")).intValue());
    vcTrdeColumn.setHeaderValue(myResourceBundle.getString(
        "IubSummaryView.VCTrafficDescriptorColumn_Text"));
    vcTrdeColumn.setMinWidth(Integer.valueOf(myResourceBundle.getString(
        "IubSummaryView.VCTrafficDescriptorColumnWidth_Text")).intValue());  
    
    // Columns are added in index order, which stays the display order because reordering is
    // disabled below.
    DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
    columnModel.addColumn(nameColumn);    
    columnModel.addColumn(atmInterfaceColumn);    
    columnModel.addColumn(vpIdentifierColumn);  
    columnModel.addColumn(vpTrdeColumn);  
    columnModel.addColumn(vcIdentifierColumn); 
    columnModel.addColumn(vcTrdeColumn); 
                
    // Create table
    myAaTerminationsTableModel = new AaTerminationsTableModel();
    // The model is kept in a field so the mouse listener and setUsedModel can reach it.
    myAaTermTerminationsTable = new PEditTable(myAaTerminationsTableModel, columnModel);
    // Header dragging, cell selection and focus are switched off, leaving a display table whose
    // rows react to double clicks.
    myAaTermTerminationsTable.getTableHeader().setReorderingAllowed(false);
    myAaTermTerminationsTable.setCellSelectionEnabled(false);
    myAaTermTerminationsTable.setFocusable(false);
    
    myAaTermSummaryPanel = new JPanel(new BorderLayout());
    // The header is added by hand because the table sits in a plain panel, not in a JScrollPane
    // that would place it automatically.
    myAaTermSummaryPanel.add(myAaTermTerminationsTable.getTableHeader(), BorderLayout.NORTH);
    myAaTermSummaryPanel.add(myAaTermTerminationsTable, BorderLayout.CENTER);
    
    myInformationLabel = new PLabel();
    myInformationIcon = new PLabel();
    myInformationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    
    myWarningTextPanel = new JPanel(new GridBagLayout());
    myWarningTextPanel.add(myInformationIcon, new GridBagConstraints(0, 0, 1, 0, 0.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
    myWarningTextPanel.add(myInformationLabel, new GridBagConstraints(1, 0, 1, 0, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0), 0, 0));
    // A fixed 200 by 200 pixel preferred size reserves room for the warning text.
    myWarningTextPanel.setPreferredSize(new Dimension(200, 200));
    
    JPanel botPanel = new JPanel();
    
    // Add table area 
    summaryPanel.add(myAaTermSummaryPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 12, 0, 12), 0, 0));
    
    // The warning panel shares grid cell (0,0) with the table panel; showAaTermSummaryTable keeps
    // exactly one of the two visible.
    summaryPanel.add(myWarningTextPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    
    // This empty panel has weighty 1.0 and takes the remaining height, keeping the table or
    // warning at the top.
    summaryPanel.add(botPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    
    return summaryPanel;
  }
   

  /**
   * @see com.nokia.em.bts.trs.gui.properties.ViewBase#setEditingEnabled(boolean)
   */
  public void setEditingEnabled(boolean enabled)
  {
    myAaTermTerminationsTable.setEnabled(enabled);
  }


  /**
   * Updates GUI state.
   * 
   *
   */
  public void updateGuiState()
  {
    // Editing follows the same controller permission that the mouse listener checks before opening
    // properties.
    setEditingEnabled(myControl.isModifyingAllowed()); 
  }
  
  
  /**
   * Shows warning if there are no valid ATM interfaces or no traffic descriptors 
   */
  private void showAaTermSummaryTable()
  {
    // Traffic descriptors are counted in the ATM model group; interface validity is delegated to
    // the parent terminations controller.
    boolean trfDesc = myControl.hasTrafficDescriptors();
    boolean atmInterface = myControl.hasValidAtmInterface();
    
    // The interface message wins when both are missing: with no interfaces and no descriptors only
    // the interface text is shown.
    if(!atmInterface)
    {
      myInformationIcon.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));
      myInformationLabel.setText(myResourceBundle.getString("AaTerminationsView.NoValidAtmInterfacesAvailable_Text"));
    }
    else if(!trfDesc)
    {
      myInformationIcon.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));
      myInformationLabel.setText(myResourceBundle.getString("AaTerminationsView.NoTrdesAvailable_Text"));
    }
    
    // The two visibility flags are complementary: the warning when either check fails, the table
    // when both pass; any earlier label text stays set but is hidden with its panel.
    myWarningTextPanel.setVisible(!trfDesc || !atmInterface);
    myAaTermSummaryPanel.setVisible(trfDesc && atmInterface);
  }
  

  
  /**
   * Table model for AA terminations table.
   */
  private class AaTerminationsTableModel extends AbstractTableModel
  {
    
    /**
     * List containing items in GUI list
     */
    private List<AaTermination> myTerminations = new ArrayList<AaTermination>();
    
    /**
     * Constructor 
     */
    public AaTerminationsTableModel()
    { 
      // Empty implementation
    }
    
    
    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {          
      // A row outside the list yields null and is shown as a dash.
      AaTermination aaTermination = getAaTerminationAtRow(rowIndex);
      if(aaTermination == null)
      {
       return "-";
      }
      
      // Walks from the termination to its channel, path and interface; the column cases below read
      // from these three objects.
      VirtualChannel virtualChannel = aaTermination.getVirtualChannel();
      VirtualPath virtualPath = virtualChannel.getVirtualPath();
      AtmInterface atmInterface = virtualPath.getAtminterface();

      switch (columnIndex)
      {  
        case NAME_COLUMN_INDEX:
          return getNameColumnValue(aaTermination);      
        
        case ATM_INTERFACE_COLUMN_INDEX:          
          // Unit info in the interface text depends on showUnitInfo, which is false on a
          // single-slot system.
          return GuiModelHelper.atmInterfaceToGuiText(
              myResourceBundle, myControl.showUnitInfo(), false, atmInterface);
          
        case VP_IDENTIFIER_COLUMN_INDEX:
          // Identifier columns return Integer objects, matching the Integer class that
          // getColumnClass declares for them.
          return new Integer(virtualPath.getVpi());
          
        case VP_TRDE_COLUMN_INDEX:
          return getTrafficDescriptorText(virtualPath.getTrafficDescriptor());
          
        case VC_IDENTIFIER_COLUMN_INDEX:
          return new Integer(virtualChannel.getVci());
          
        case VC_TRDE_COLUMN_INDEX:
          // VP and VC descriptors share one text format, built by getTrafficDescriptorText.
          return getTrafficDescriptorText(virtualChannel.getTrafficDescriptor());
            
        default:
          return "";        
      }
    }

    
    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
      return myTerminations.size();
    }

    
    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
      return SUMMARY_COLUMN_COUNT;
    }

    
    /**
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    public Class<?> getColumnClass(int columnIndex)
    { 
      // Declaring Integer for the identifier columns lets the default JTable renderer treat them
      // as numbers; the other four columns are text.
      switch (columnIndex)
      {  
        case NAME_COLUMN_INDEX:          
        case ATM_INTERFACE_COLUMN_INDEX:
        case VP_TRDE_COLUMN_INDEX:
        case VC_TRDE_COLUMN_INDEX:          
          return String.class;
          
        case VP_IDENTIFIER_COLUMN_INDEX:
        case VC_IDENTIFIER_COLUMN_INDEX:
          return Integer.class;
            
        default:
          return Object.class;        
      }      
    }
   
    
    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex)
    { 
      // Header text comes from the header values set on each TableColumn in buildContentArea, so
      // the model returns an empty name.
      return "";
    }    
    
    /**
     * Clears this model.
     */
    public void clear()
    {
    	myTerminations.clear();
    }
        
    /**
     * Method to add a list of aa termination object into table
     *
     */
    public void setUsedModel(List<AaTermination> aPvcTerminationList)
    {
      // fireTableDataChanged makes the table re-query the row count and every cell after the
      // append.
      myTerminations.addAll(aPvcTerminationList);      
      fireTableDataChanged();
    }
    
    /**
     * Gets the AA termination at a specific row. 
     *
     * @param row Row number in JTable
     * 
     * @return AA termination at the row or null
     */
    public AaTermination getAaTerminationAtRow(int row)
    {
      // Valid rows are 0 to size-1, so with 3 terminations both row -1 and row 3 return null.
      if(row < 0 || row > myTerminations.size()-1)
      {
        return null;
      }
      
      return myTerminations.get(row);
    }
    
    public void destroy()
    {
      // After destroy the list is null, so the model cannot be used again.
      if (myTerminations != null)
      {
        myTerminations.clear();
        myTerminations = null;
      }
    }
    
    /**
     * Gets the string to be shown in Name column of termination summary table.
     * 
     * @param aAaTermination AA termination object
     * 
     * @return String to be shown
     */
    private String getNameColumnValue(AaTermination aAaTermination)
    {   
      int type;
      
      // AaTermination is shown only
      if(aAaTermination instanceof AaTermination)
      {
        // Ids 0 to 7 map to the same localized name keys as the property page titles; any other id
        // gets the unknown-type text.
        type = aAaTermination.getAaTerminationId();
        
        switch(type)
        { 
          case 0:
            return myResourceBundle.getString("AaTerminationsView.AaTerm0_Text");          
         
          case 1:
            return myResourceBundle.getString("AaTerminationsView.AaTerm1_Text");
           
          case 2:
            return myResourceBundle.getString("AaTerminationsView.AaTerm2_Text");            
                
          case 3:
            return myResourceBundle.getString("AaTerminationsView.AaTerm3_Text");                
            
          case 4:
            return myResourceBundle.getString("AaTerminationsView.AaTerm4_Text");  

          case 5:
            return myResourceBundle.getString("AaTerminationsView.AaTerm5_Text");            
            
          case 6:
            return myResourceBundle.getString("AaTerminationsView.AaTerm6_Text");  
                        
          case 7:
            return myResourceBundle.getString("AaTerminationsView.AaTerm7_Text");                                        
                        
          default:
            return myResourceBundle.getString("AaTermSummaryView.UnknowIubTerminationType_Text");
        }        
      }
      else
      {
        // The instanceof test is false only for a null termination, so this branch covers null.
        return myResourceBundle.getString("AaTermSummaryView.UnknowIubTerminationType_Text");
      }
    }  
    
    
    /**
     * Gets the text to show in the TRDE column.
     * 
     * @param aTrafficDescriptor 
     * 		Traffic descriptor used in VP or VC level
     * 
     * @return  TRDE column text
     */
    private String getTrafficDescriptorText(TrafficDescriptor aTrafficDescriptor)
    { 
      // Builds "label - category/peak rate"; a descriptor labelled A with category text B and peak
      // cell rate 1000 gives "A - B/1000".
      StringBuffer text = new StringBuffer();
      text.append(aTrafficDescriptor.getUserLabel());
      text.append(" - ");
      // GuiModelHelper turns the service category and conformance definition into a single
      // localized text.
      text.append(GuiModelHelper.TrdeServiceCategoryToGuiText(aTrafficDescriptor.getServiceCategory(),
          aTrafficDescriptor.getConformanceDefinition(), myResourceBundle));
      text.append("/");
      text.append(aTrafficDescriptor.getPeekCellRate());          
      
      return text.toString();  
    }  
  }
}
