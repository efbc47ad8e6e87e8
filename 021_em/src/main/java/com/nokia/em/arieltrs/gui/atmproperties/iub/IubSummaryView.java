/*
 * Shows a read-only table summarising Iub terminations (AAL2 signalling, AAL2 user paths and NBAP
 * links), one row per termination, with its ATM interface, VPI/VCI and traffic descriptors, plus
 * an optional UBR share column. The control supplies the rows through setUsedModel, which first
 * uses showIubSummaryTable to pick between the table and an information message and to add or drop
 * the share column. It then hands the list to the inner table model, which computes each cell on
 * demand from the termination's virtual channel, virtual path and ATM interface. A double click on
 * a row asks the control to open that termination's properties, but only while actions are being
 * processed and modifying is allowed.
 */
package com.nokia.em.arieltrs.gui.atmproperties.iub;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.DNbap;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.util.NokiaPalette;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * <code>IubSummaryView</code> - GUI implementation of the AAL2 summary view of the IUB side
 * <p/>
 *
 */
public class IubSummaryView extends ViewBase
{
   /**
    * Model column indices passed to each TableColumn, so JTable hands these same values to
    * getValueAt and getColumnClass; the switch statements there depend on this order.
    */
   private static final int NAME_COLUMN_INDEX             = 0;
   private static final int ATMINTERFACE_COLUMN_INDEX     = 1;
   private static final int VP_IDENTIFIER_COLUMN_INDEX    = 2;
   private static final int VP_TRDE_COLUMN_INDEX          = 3;
   private static final int VC_IDENTIFIER_COLUMN_INDEX    = 4;
   private static final int VC_TRDE_COLUMN_INDEX          = 5;
   private static final int UBR_SHARE_COLUMN_INDEX        = 6;

   /**
    * Set in the constructor and nulled in dispose, so no method that reads it may run after
    * dispose.
    */
   protected IubSummaryControl         myControl;
   
   protected PEditTable                myIubTerminationsTable;
   protected IubTerminationsTableModel myIubTerminationsTableModel;
   
   /**
    * Holds six fixed columns; myShareColumn is kept separately so showIubSummaryTable can add it
    * as a seventh column or remove it again.
    */
   private DefaultTableColumnModel myIubTermTableColumnModel;
   private TableColumn             myShareColumn;
   
   /**
    * Shares grid cell (0,0) of the content panel with myWarningTextPanel; showIubSummaryTable sets
    * their visibility as exact opposites, so after that call only one of them shows.
    */
   private JPanel myIubSummaryPanel;

   private PLabel myInformationLabel;
   private PLabel myInformationIcon;
   private JPanel myWarningTextPanel;
   
   /**
    * Constructor
    * @param control IubSummaryControl
    */
   public IubSummaryView( IubSummaryControl control )
   {
      // buildUI runs before initListeners because the listener is attached to
      // myIubTerminationsTable, which exists only once buildContentArea has run.
      super( control );
      
      myControl = control;
      
      buildUI();
      initListeners();
   }
   
   private void initListeners()
   {
      myIubTerminationsTable.addMouseListener( new MouseAdapter()
      {
         public void mouseClicked( MouseEvent event )
         {
            // Clicks are ignored while setUsedModel is rebuilding the rows (it switches processing
            // off around the refresh) and whenever the control forbids modification.
            if ( isProcessActionsEnabled() == false || myControl.isModifyingAllowed() == false )
            {
               return;
            }
            
            // A click count above one is treated as a double click; single clicks only select the
            // row.
            if ( event.getClickCount() > 1 )
            {
               // rowAtPoint gives -1 when the click lands below the last row or on an empty table,
               // so no termination is looked up.
               int rowIndex = myIubTerminationsTable.rowAtPoint( event.getPoint() );
               
               if ( rowIndex != -1 )
               {
                  IubTermination iubTermination = myIubTerminationsTableModel.getIubTerminationAtRow( rowIndex );
                  if ( iubTermination != null )
                  {
                     myControl.showTerminationPropertiesRequest( iubTermination );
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
      // After these fields are nulled, clear, setUsedModel and the listener would throw
      // NullPointerException, so dispose must be the last call on the view.
      myControl = null;
      myIubTerminationsTable = null;
      
      if (myIubTerminationsTableModel != null)
      {
         // destroy empties and drops the model's list before the reference is released.
         myIubTerminationsTableModel.destroy();
         myIubTerminationsTableModel = null;
      }
      
      super.dispose();
   }
   
   public void clear()
   {
      // Must be called before a new setUsedModel, because the model appends the given terminations
      // to the rows it already holds.
      myIubTerminationsTableModel.clear();
   }
   
   public void setUsedModel( List<IubTermination> usedIubTerminations )
   {
      setProcessActions( false );

      // Runs before the data is set so the warning panel or the table, and the presence of the
      // share column, match the control's current state before rows are shown.
      showIubSummaryTable();
      myIubTerminationsTableModel.setUsedModel( usedIubTerminations );
      
      setProcessActions( true );
   }
   
   protected JPanel buildContentArea()
   {
      // Column widths come from numbers stored as text in the resource bundle; a value that does
      // not parse makes Integer.valueOf throw NumberFormatException and the view is not built.
      JPanel contentPanel = new JPanel( new GridBagLayout() ); 
    
      /*
       * Name column for termination
       */
      TableColumn nameColumn = new TableColumn( NAME_COLUMN_INDEX,
                                                Integer.valueOf( myResourceBundle.getString( "IubSummaryView.NameColumnWidth_Text" ) ).intValue() );
      nameColumn.setHeaderValue( myResourceBundle.getString( "IubSummaryView.NameColumn_Text" ) );
      // Name and ATM interface columns use their width key as the minimum too, so they can't be
      // narrowed below their start width.
      nameColumn.setMinWidth( Integer.valueOf( myResourceBundle.getString( "IubSummaryView.NameColumnWidth_Text" ) ).intValue() );
      
      /*
       * AtmInterface column
       */
      TableColumn atmInterfaceColumn = new TableColumn( ATMINTERFACE_COLUMN_INDEX,
                                                    Integer.valueOf( myResourceBundle.getString( "IubSummaryView.AtmInterfaceColumnWidth_Text" ) ).intValue() );
      atmInterfaceColumn.setHeaderValue( myResourceBundle.getString( "IubSummaryView.AtmInterfaceColumn_Text" ) );
      atmInterfaceColumn.setMinWidth( Integer.valueOf( myResourceBundle.getString( "IubSummaryView.AtmInterfaceColumnWidth_Text" ) ).intValue() );
      
      /*
       * VirtualPath column for termination
       */
      TableColumn vpIdentifierColumn = new TableColumn( VP_IDENTIFIER_COLUMN_INDEX,
                                                        Integer.valueOf( myResourceBundle.getString( "IubSummaryView.VirtualPathIdentifierColumnWidth_Text" ) ).intValue() );
      vpIdentifierColumn.setHeaderValue( myResourceBundle.getString( "IubSummaryView.VirtualPathIdentifierColumn_Text" ) );
      // The VP and VC identifier columns read a separate MinWidth key, so their minimum can differ
      // from their start width.
      vpIdentifierColumn.setMinWidth( Integer.valueOf( myResourceBundle.getString( "IubSummaryView.VirtualPathIdentifierColumnMinWidth_Text" ) ).intValue() );
      
      /*
       * Traffic descriptor column for virtualPath
       */
      int trdeWidth = GuiHelper.getRequiredTextWidth( Integer.valueOf( myResourceBundle.getString( "IubSummaryView.VPTrafficDescriptorColumnWidth_Text" ) ) );
      // Width comes from GuiHelper.getRequiredTextWidth applied to a number in the bundle, and is
      // used both as start and minimum width.
      TableColumn vpTrafficDescriptorColumn = new TableColumn( VP_TRDE_COLUMN_INDEX, trdeWidth );
      vpTrafficDescriptorColumn.setHeaderValue( myResourceBundle.getString( "IubSummaryView.VPTrafficDescriptorColumn_Text" ) );
      vpTrafficDescriptorColumn.setMinWidth( trdeWidth );
      
      /*
       * VirtualChannel column for termination
       */
      TableColumn vcIdentifierColumn = new TableColumn( VC_IDENTIFIER_COLUMN_INDEX,
                                                        Integer.valueOf( myResourceBundle.getString( "IubSummaryView.VirtualChannelIdentifierColumnWidth_Text" ) ).intValue() );
      vcIdentifierColumn.setHeaderValue( myResourceBundle.getString( "IubSummaryView.VirtualChannelIdentifierColumn_Text" ) );
      vcIdentifierColumn.setMinWidth( Integer.valueOf( myResourceBundle.getString( "IubSummaryView.VirtualChannelIdentifierColumnMinWidth_Text" ) ).intValue() );
      
      /*
       * Traffic descriptor column for virtualChannel
       */
      trdeWidth = GuiHelper.getRequiredTextWidth( Integer.valueOf( myResourceBundle.getString( "IubSummaryView.VCTrafficDescriptorColumnWidth_Text" ) ) );
      TableColumn vcTrafficDescriptorColumn = new TableColumn( VC_TRDE_COLUMN_INDEX, trdeWidth );
      vcTrafficDescriptorColumn.setHeaderValue( myResourceBundle.getString( "IubSummaryView.VCTrafficDescriptorColumn_Text" ) );
      vcTrafficDescriptorColumn.setMinWidth( trdeWidth );
      
      /*
       * UBR Share column for virtualChannel
       */
      int ubrPlusWidth = GuiHelper.getRequiredTextWidth( Integer.valueOf( myResourceBundle.getString( "IubSummaryView.UbrShareIdentifierColumnWidth_Text" ) ) );
      // Built here but not added to the column model; showIubSummaryTable adds it only when UBR+
      // is enabled.
      myShareColumn = new TableColumn( UBR_SHARE_COLUMN_INDEX, ubrPlusWidth );
      myShareColumn.setHeaderValue( myResourceBundle.getString( "IubAal2UserPathView.ubrPlusShare_Text" ) );
      myShareColumn.setMinWidth( ubrPlusWidth );
      
      /*
       * Create the Termination table
       */
      myIubTermTableColumnModel = new DefaultTableColumnModel();
      // Columns are added in index order, so with UBR+ enabled the share column ends up last, at
      // view position 6.
      myIubTermTableColumnModel.addColumn( nameColumn );
      myIubTermTableColumnModel.addColumn( atmInterfaceColumn );
      myIubTermTableColumnModel.addColumn( vpIdentifierColumn );
      myIubTermTableColumnModel.addColumn( vpTrafficDescriptorColumn );
      myIubTermTableColumnModel.addColumn( vcIdentifierColumn );
      myIubTermTableColumnModel.addColumn( vcTrafficDescriptorColumn );
      
      myIubTerminationsTableModel = new IubTerminationsTableModel();
      // The explicit column model means headers show the header values set above rather than the
      // model's getColumnName.
      myIubTerminationsTable      = new PEditTable( myIubTerminationsTableModel, myIubTermTableColumnModel );
      
      myIubTerminationsTable.setEmptyText(myResourceBundle.getString("IubSummaryView.EmptyTerminationsTable_Text"));
      // Reordering is turned off so each view position keeps matching its model column.
      myIubTerminationsTable.getTableHeader().setReorderingAllowed( false );
      myIubTerminationsTable.getTableHeader().setBackground( NokiaPalette.LNF_USER_FOREGROUND );
      myIubTerminationsTable.setBackground( NokiaPalette.LNF_USER_FOREGROUND );
      myIubTerminationsTable.setCellSelectionEnabled( false );
      myIubTerminationsTable.setRowSelectionAllowed( true );
      
      // The header is added to the NORTH of a plain BorderLayout panel because the table is not
      // wrapped in a scroll pane, which would otherwise show it.
      myIubSummaryPanel = new JPanel( new BorderLayout() );
      myIubSummaryPanel.add( myIubTerminationsTable.getTableHeader(), BorderLayout.NORTH );
      myIubSummaryPanel.add( myIubTerminationsTable, BorderLayout.CENTER );
      
      myInformationLabel = new PLabel();
      myInformationIcon  = new PLabel();
      
      myInformationLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
      
      myWarningTextPanel = new JPanel( new GridBagLayout() );
      // A gridheight of 0 is GridBagConstraints.REMAINDER; the icon keeps its size while the label
      // to its right, 12 pixels away, stretches horizontally.
      myWarningTextPanel.add( myInformationIcon,  new GridBagConstraints( 0, 0, 1, 0, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0,  0, 0, 0 ), 0, 0 ) );
      myWarningTextPanel.add( myInformationLabel, new GridBagConstraints( 1, 0, 1, 0, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 12, 0, 0 ), 0, 0 ) );
         
      // Fixed preferred size so the message area takes room in the layout when it replaces the
      // table.
      myWarningTextPanel.setPreferredSize( new Dimension( 200, 200 ) );

      /*
       * Dummy padded panel
       */
      JPanel paddingPanel = new JPanel();
      
      /*
       * Add the components into the ContentPanel
       */
      contentPanel.add( myIubSummaryPanel,  new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 12, 0, 12 ), 0, 0 ) );
      // Same cell as myIubSummaryPanel; only one of the two is visible at a time after
      // showIubSummaryTable.
      contentPanel.add( myWarningTextPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 12, 0,  0 ), 0, 0 ) );
      // The empty panel in row 1 is the only component with vertical weight, so it absorbs extra
      // height and keeps the table or message at the top.
      contentPanel.add( paddingPanel,       new GridBagConstraints( 0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 12, 0,  0 ), 0, 0 ) );
      
      return contentPanel;
   }
   
   public void setEditingEnabled( boolean enable )
   {
      // The table is focusable only when it has rows; with zero rows focus skips it.
      myIubTerminationsTable.setEnabled( enable );
      
      if ( myIubTerminationsTable.getRowCount() > 0 )
      {
         myIubTerminationsTable.setFocusable( true );
      }
      else
      {
         myIubTerminationsTable.setFocusable( false );
      }
   }
   
   public void updateGuiState()
   {    
      // Editing follows the control's permission each time the GUI state is refreshed.
      setEditingEnabled( myControl.isModifyingAllowed() );
   }

   private void showIubSummaryTable()
   {
      boolean visible            = myControl.hasTrafficDescriptors();
      boolean hasValidAtmIFace   = myControl.hasValidAtmInterface();
      //show a warning if no valid ATM interface or no TRDEs are available
      if (!hasValidAtmIFace)
      {
         // A missing valid ATM interface takes precedence: its message is shown even when traffic
         // descriptors are also missing.
         myInformationIcon.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));
         myInformationLabel.setText(myResourceBundle.getString("IubSummaryView.NoValidAtmInterfacesAvailable_Text"));
      }
      else
      if (!visible)
      {
         myInformationIcon.setIcon( myResourceBundle.getImageIcon( "InfoSmall_Icon" ) );
         myInformationLabel.setText( myResourceBundle.getString( "IubSummaryView.NoTrdesAvailable_Text" ) );
      }

      // Example: traffic descriptors present but no valid ATM interface gives warning visible and
      // table hidden.
      myWarningTextPanel.setVisible( !visible || !hasValidAtmIFace);
      myIubSummaryPanel.setVisible( visible && hasValidAtmIFace );
      
      if ( myIubSummaryPanel.isVisible() )
      {
         // Removing the share column first keeps it from being added twice; removal does nothing
         // when it is not in the model.
         myIubTermTableColumnModel.removeColumn( myShareColumn );
         if ( myControl.isUbrPlusEnabled() )
         {
            myIubTermTableColumnModel.addColumn( myShareColumn );
         }
         // getColumnCount follows the column model, so a structure change is fired after the
         // column count may have changed from six to seven or back.
         myIubTerminationsTableModel.fireTableStructureChanged();
      }
   }
   
   /*
    * (non-Javadoc)
    * @see com.nokia.em.bts.trs.gui.properties.ViewBase#getFocusableComponents()
    */
   public List<Component> getFocusableComponents()
   {
      // Only the table is offered for focus traversal.
      List<Component> components = new ArrayList<Component>();
      
      components.add( myIubTerminationsTable );
      
      return components;
   }
   
   
   /**
    * Table model over a list of terminations; each cell is derived on request from the
    * termination's virtual channel, its virtual path and that path's ATM interface, so nothing is
    * cached.
    */
   private class IubTerminationsTableModel extends AbstractTableModel
   {
      private List<IubTermination> myTerminations;
      
      public IubTerminationsTableModel()
      {        
         // Starts empty, so the table shows its empty text until setUsedModel is called.
         myTerminations = new ArrayList<IubTermination>();
      }
      
      /**
       * After destroy the list is null and every other method of the model would throw, so it is
       * only called from dispose.
       */
      public void destroy()
      {
         if (myTerminations != null)
         {
            myTerminations.clear();
            myTerminations = null;
         }
      }
      
      public void clear()
      {
         myTerminations.clear();
      }
      
      public void setUsedModel( List<IubTermination> usedIubTerminations )
      {
         // Appends rather than replaces; a null argument makes addAll throw NullPointerException
         // before any change event is fired.
         myTerminations.addAll( usedIubTerminations );
         this.fireTableDataChanged();
      }
      
      public Object getValueAt( int rowIndex, int columnIndex )
      {
         Object value              = null;
         Object identifierObject   = null; 
         Object trafficDescriptor  = null;
         Object ubrShare           = null;
         
         // An out-of-range row gives null here and the cell shows a dash instead of failing.
         IubTermination iubTermination = getIubTerminationAtRow( rowIndex );
         if ( iubTermination == null )
         {
            return "-"; //$NON-NLS-1$
         }
       
         // Every column value hangs off this chain, so a termination with no virtual channel, or a
         // channel with no path, can't be displayed.
         VirtualChannel virtualChannel = iubTermination.getVirtualChannel();
         VirtualPath    virtualPath    = virtualChannel.getVirtualPath();
         AtmInterface   atmInterface   = virtualPath.getAtminterface();
         
         switch( columnIndex )
         {
            case NAME_COLUMN_INDEX:
               // The first matching instanceof check decides the name; a termination of none of
               // these types gets the unknown-type text.
               if ( iubTermination instanceof Aal2Sig )
               {
                  value = myResourceBundle.getString( "IubSummaryView.Aal2SignallingName_Text" );
               }
               else if ( iubTermination instanceof Aal2UserPath )
               {
                  Aal2UserPath aal2UserPath = ( Aal2UserPath )iubTermination;
                  // The path id is turned into a String first so MessageFormat inserts it as is; a
                  // raw number would get locale grouping, e.g. 1000 shown as 1,000.
                  Object[] parameters = new Object[] { String.valueOf( aal2UserPath.getPathId() ) };
                  value = MessageFormat.format( myResourceBundle.getString ( "IubSummaryView.Aal2UserPathName_Text" ), parameters );
               }
               else if ( iubTermination instanceof DNbap )
               {
                  value = myResourceBundle.getString( "IubSummaryView.DedicatedNbapName_Text" );
               }
               else if ( iubTermination instanceof CNbap )
               {
                  value = myResourceBundle.getString( "IubSummaryView.CommonNbapName_Text" );
               }
               else
               {
                  value = myResourceBundle.getString( "IubSummaryView.UnknowIubTerminationType_Text" );
               }
               break;
            case ATMINTERFACE_COLUMN_INDEX:
               // For a pseudowire-tunnel interface the name shown is that of the pseudowire
               // carrying this virtual channel, found through the tunnel's associated interface.
               if (atmInterface.isPwTunnel())
               {
                  /*
                   * If the selected termination instance belongs to a pseudowire
                   * which is used on an ATM trunk over Ethernet then use given
                   * pseudowire to get the associated atm interface name
                   */
                  PseudowireTunnel pseudowireTunnel = (PseudowireTunnel) atmInterface.getAssociatedInterface();
                
                  value = GuiModelHelper.pseudowireToAtmInterfaceGuiText( myResourceBundle, pseudowireTunnel.findPseudowire(virtualChannel) );
               }
               else
               {
                  /* Get ATM interface name */
                  value = GuiModelHelper.atmInterfaceToGuiText( myResourceBundle, myControl.showUnitInfo(), false,
                                                                atmInterface );
               }
               break;
            case VP_IDENTIFIER_COLUMN_INDEX:
               // Returned as Integer to match getColumnClass for this column.
               value = new Integer( virtualPath.getVpi() );
               break;
            case VP_TRDE_COLUMN_INDEX:
               trafficDescriptor = virtualPath.getTrafficDescriptor();
               identifierObject=( trafficDescriptor == null ) ? null : trafficDescriptor; 
               // The descriptor, which may be null, is formatted by GuiModelHelper together with
               // the control's UBR+ flag.
               value = getTrafficDescriptorText(( TrafficDescriptor )identifierObject);
               break;
            case VC_IDENTIFIER_COLUMN_INDEX:
               value = new Integer( virtualChannel.getVci() );
               break;
            case VC_TRDE_COLUMN_INDEX:
               trafficDescriptor = virtualChannel.getTrafficDescriptor();
               identifierObject = ( trafficDescriptor == null ) ? null : trafficDescriptor;
               value = getTrafficDescriptorText(( TrafficDescriptor )identifierObject);
               break;
            // Only reached when the share column is in the column model, i.e. when UBR+ is
            // enabled.
            case UBR_SHARE_COLUMN_INDEX:
               ubrShare = getUbrShareText( atmInterface, virtualChannel );
               value = ubrShare;
               break;
            default : value = ""; //$NON-NLS-1$
         }
         
         return value;
      }
      
      public int getRowCount()
      {
         // One row per termination held, duplicates included.
         return myTerminations.size();
      }

      public int getColumnCount()
      {
         // Column count follows the view's column model, six or seven, rather than a fixed number.
         return myIubTermTableColumnModel.getColumnCount();
      }

      public Class getColumnClass( int columnIndex )
      {
         Class columnClass;
         
         switch ( columnIndex )
         {
            case NAME_COLUMN_INDEX:
            case ATMINTERFACE_COLUMN_INDEX:
            case VP_TRDE_COLUMN_INDEX:
            case VC_TRDE_COLUMN_INDEX:
               columnClass = String.class;
               break;
            case VP_IDENTIFIER_COLUMN_INDEX:
            case VC_IDENTIFIER_COLUMN_INDEX:
               columnClass = Integer.class;
               break;
            // The UBR share column falls to Object.class, so its String text is rendered with the
            // default renderer.
            default:
               columnClass = Object.class;
               break;
         }
         
         return columnClass; 
      }

      public String getColumnName( int column )
      {
         // Headers come from each TableColumn's header value, so this name is not used for the
         // headers shown.
         return ""; //$NON-NLS-1$
      }
               
      public IubTermination getIubTerminationAtRow( int rowIndex )
      {
         IubTermination iubTermination = null;
         
         // Accepts 0 to size-1; for three rows, indices -1 and 3 both give null.
         if ( rowIndex >= 0 && rowIndex <= ( myTerminations.size() - 1 ) )
         {
            iubTermination = myTerminations.get( rowIndex );
         }
         
         return iubTermination;
      }
      
      private String getTrafficDescriptorText( TrafficDescriptor trafficDescriptor )
      {
         // UBR+ state is read from the control on every call, so a change shows on the next
         // repaint.
         return GuiModelHelper.getTrafficDescriptorText(trafficDescriptor, myResourceBundle, myControl.isUbrPlusEnabled()); 
      }

      /**
       * Get text for unbalanced ubr share
       * @return text
       */
      private String getUbrShareText( AtmInterface atmIface, VirtualChannel virtualChannel )
      {
         // The share is shown only for channels whose descriptor has service category 16; every
         // other channel shows a dash.
         String result = ""; //$NON-NLS-1$
         TrafficDescriptor trafficDescriptor = virtualChannel.getTrafficDescriptor();
         if ( trafficDescriptor.getServiceCategory() == 16 ) 
         {
            float totalShareIf = getTotalShare( atmIface, virtualChannel );
            // Relative share is own share over the sum of all category-16 shares on the interface
            // including this one; e.g. own 2 and others 3 and 5 gives
            // computeRelativeShareUIString(2, 10).
            result = GuiModelHelper.computeRelativeShareUIString( trafficDescriptor.getUbrShare(), totalShareIf + trafficDescriptor.getUbrShare() );
         } else
         {
            result = "-";  //$NON-NLS-1$
         }
         return result; 
      }
      
      /**
       * Get total share for atm interface
       * @return total share
       */
      protected float getTotalShare( AtmInterface atmIface, VirtualChannel exceptedVcSc )
      {
         // Walks every virtual path of the interface and every channel on each path, adding the
         // UBR share of each category-16 channel except the one passed in, which is left out by
         // equals.
         float result = 0;
          
         for ( Iterator i = atmIface.getVirtualPaths().iterator(); i.hasNext(); ) 
         {
            VirtualPath vp = ( VirtualPath )i.next();
            
            for( Iterator vcI = vp.getVirtualChannels().iterator(); vcI.hasNext(); ) 
            {
               VirtualChannel vc = ( VirtualChannel )vcI.next();
               // The excluded channel is added back by the caller, so leaving it out here keeps it
               // from being counted twice.
               if ( !vc.equals( exceptedVcSc ) ) 
               {
                  if ( vc.getTrafficDescriptor().getServiceCategory() == 16 ) 
                  {
                     result += vc.getTrafficDescriptor().getUbrShare();
                  }
               }
            }
         }
          
         // Returns 0 when the given channel is the only category-16 channel on the interface, so
         // the caller's total equals its own share.
         return result;
      }      
   }
}
