/*
 * Backs a Swing table that shows one row per default IPsec policy, sorted by traffic type, and
 * lets the user edit the remote tunnel endpoint and remote network cells. setUsedModel wraps each
 * policy from a keyed map in a ModifiableIpsecConfig, which keeps the given policy and edits a
 * copy of it. getValueAt and setValueAt route every cell through that wrapper, and edits notify
 * the dialog view whether anything is now changed. The validation hooks and
 * getDefaultIpSecPolicyList read the edited copies, and clear destroys the wrapped policies, so
 * the table owns what setUsedModel hands it.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.arieltrs.gui.widgets.IpAddressCellEditor;
import com.nokia.em.bts.trs.gui.widgets.EditableTableModel;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.IpSecPolicy.IpSecStatus;
import com.nokia.em.bts.trs.model.security.IpSecPolicy.TrafficType;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.table.TableColumn;

/**
 * IPSEC default table model
 * For each traffic type has underlying Ipsec config object.
 * IpSec config object holds the original and modified business object
 * 
 */
public class IpSecDefaultTableModel extends EditableTableModel implements PValidatableTableModel {

   private static final long serialVersionUID = 1L;

   /**
    * Column model indices; they match the TableColumn indices built in initTableColumns and the
    * cases in getValueAt, so the literals 4 and 5 used elsewhere mean REMOTE_TUNNEL_ENDPOINT and
    * REMOTE_NETWORK.
    */
   public static final int TRAFFIC_TYPE = 0;
   public static final int POLICY_ORDER = 1;
   public static final int IPSEC_ACTION = 2;
   public static final int LOCAL_TUNNEL_ENDPOINT = 3;
   public static final int REMOTE_TUNNEL_ENDPOINT = 4;
   public static final int REMOTE_NETWORK = 5;

   /**
    * Placeholder shown when a row, address or status is absent; note that the config getters also
    * return it for a null address, so such cells show "-" rather than an empty string.
    */
   private static final String IP_NOT_DEFINED_TEXT = "-";
   private static final String IPSEC_ACTION_NOT_DEFINED_TEXT = "";

   /**
    * Accepted by isValueValid as an alternative to a real address in the two editable columns.
    */
   private static final String IPSEC_ANY_ADDR = "any";
   /**
    * Shown in the remote network column for M-plane and C-plane rows regardless of the stored
    * address.
    */
   private static final String ANY_IP_WILDCARD = "any";

   /**
    * Static, so it is shared by all instances and reloaded by each new instance's init.
    */
   protected static Icon theWarningIcon;
   protected Icon theModifiedIcon;
   protected Icon theUnModifiedIcon;

   protected IpSecDefaultDialogView myDefaultConfigView;

   private TableColumn[] myColumns;

   /**
    * Fixes the row order used by sortTrafficTypes: rows appear in this sequence, compared
    * case-insensitively against each config's traffic type string.
    */
   private String[] trafficTypeOrder = new String[] {
      TrafficType.M_PLANE.toString(),
      TrafficType.C_PLANE.toString(),
      TrafficType.U_PLANE.toString(),
      TrafficType.TOP.toString(),
      TrafficType.CMP.toString(),
      TrafficType.CA.toString() };

   /**
    * Row list: index i of this list is table row i, and sortTrafficTypes replaces the list object
    * rather than sorting in place.
    */
   private ArrayList<IpSecConfig> myIpsecConfigs;
   private Map<String, IpSecPolicy> myIpsecPolicyMap;

   /**
    * @param configView view notified about edits in the table
    */
   public IpSecDefaultTableModel( IpSecDefaultDialogView configView ) {
      myIpsecConfigs = new ArrayList<IpSecConfig>();
      myIpsecPolicyMap = new HashMap<String, IpSecPolicy>();

      myDefaultConfigView = configView;

      // init loads theUnModifiedIcon, which every IpSecConfig constructor reads, so it has to run
      // before setUsedModel can create any rows.
      initTableColumns();
      init();
   }

   private void initTableColumns() {
      I18n myi18n = I18n.getI18n();
      ResourceBundle myResources = myi18n.getBundle( getClass() );

      // this is first column
      //
      TableColumn myColumn = new TableColumn( TRAFFIC_TYPE );
      myColumn.setHeaderValue( myResources.getString( "IpSecDefaultConfigTable.TrafficType_Text" ) );
      // Widths come from the resource bundle as text; a value that is not an integer makes
      // Integer.parseInt throw NumberFormatException and the constructor fail.
      myColumn.setMinWidth( Integer.parseInt( myResources.getString( "IpSecDefaultConfigTable.TrafficTypeColumnWidth_Text" ) ) );
      myColumn.setPreferredWidth( Integer.parseInt( myResources.getString( "IpSecDefaultConfigTable.TrafficTypeColumnWidth_Text" ) ) );

      // this is second column
      //
      TableColumn myColumn2 = new TableColumn( POLICY_ORDER );
      myColumn2.setHeaderValue( myResources.getString( "IpSecDefaultConfigTable.PolicyOrder_Text" ) );
      myColumn2.setMinWidth( Integer.parseInt( myResources.getString( "IpSecDefaultConfigTable.PolicyOrderColumnWidth_Text" ) ) );
      myColumn2.setPreferredWidth( Integer.parseInt( myResources.getString( "IpSecDefaultConfigTable.PolicyOrderColumnWidth_Text" ) ) );

      // this is third column
      //
      TableColumn myColumn3 = new TableColumn( IPSEC_ACTION );
      myColumn3.setHeaderValue( myResources.getString( "IpSecDefaultConfigTable.IpSecAction_Text" ) );
      myColumn3.setMinWidth( Integer.parseInt( myResources.getString( "IpSecDefaultConfigTable.IpSecActionColumnWidth_Text" ) ) );
      myColumn3.setPreferredWidth( Integer.parseInt( myResources.getString( "IpSecDefaultConfigTable.IpSecActionColumnWidth_Text" ) ) );

      // this is forth column
      //
      TableColumn myColumn4 = new TableColumn( LOCAL_TUNNEL_ENDPOINT );
      myColumn4.setHeaderValue( myResources.getString( "IpSecDefaultConfigTable.LocalTunnelEndpoint_Text" ) );
      myColumn4.setMinWidth( Integer.parseInt( myResources.getString( "IpSecDefaultConfigTable.LocalTunnelEndpointColumnWidth_Text" ) ) );
      myColumn4.setPreferredWidth( Integer.parseInt( myResources.getString( "IpSecDefaultConfigTable.LocalTunnelEndpointColumnWidth_Text" ) ) );

      // this is fifth column
      //
      TableColumn myColumn5 = new TableColumn( REMOTE_TUNNEL_ENDPOINT );
      myColumn5.setHeaderValue( myResources.getString( "IpSecDefaultConfigTable.RemoteTunnelEndpoint_Text" ) );
      myColumn5.setMinWidth( Integer.parseInt( myResources.getString( "IpSecDefaultConfigTable.RemoteTunnelColumnWidth_Text" ) ) );
      myColumn5.setPreferredWidth( Integer.parseInt( myResources.getString( "IpSecDefaultConfigTable.RemoteTunnelColumnWidth_Text" ) ) );
      // Only the two editable columns get the IP address editor; the other columns are never
      // editable per isCellEditable.
      myColumn5.setCellEditor( new IpAddressCellEditor() );

      // this is sixth column
      //
      TableColumn myColumn6 = new TableColumn( REMOTE_NETWORK );
      myColumn6.setHeaderValue( myResources.getString( "IpSecDefaultConfigTable.RemoteNetwork_Text" ) );
      myColumn6.setMinWidth( Integer.parseInt( myResources.getString( "IpSecDefaultConfigTable.RemoteNetworkColumnWidth_Text" ) ) );
      myColumn6.setPreferredWidth( Integer.parseInt( myResources.getString( "IpSecDefaultConfigTable.RemoteNetworkColumnWidth_Text" ) ) );
      myColumn6.setCellEditor( new IpAddressCellEditor() );

      // getColumnCount and getColumnName are driven by this array, so its order must follow the
      // index constants.
      myColumns = new TableColumn[] { myColumn, myColumn2, myColumn3, myColumn4, myColumn5, myColumn6 };

   }

   private void init() {
      I18n myi18n = I18n.getI18n();
      ResourceBundle myResources = myi18n.getBundle( getClass() );

      // get necessary icons
      //
      theUnModifiedIcon = myResources.getImageIcon( "EditedPlaceholder_Icon" );
      theModifiedIcon = myResources.getImageIcon( "ModifiedPen_Icon" );
      theWarningIcon = myResources.getImageIcon( "Warning_Icon" );
   }

   /**
    * Releases all IPSec config objects held by the table.
    */
   public void destroy() {
      clear();
   }

   /**
    * Each config's destroy also destroys both the original policy and its copy, so policies passed
    * to setUsedModel must not be reused by the caller after clear or destroy.
    */
   public void clear() {
      for ( IpSecConfig config : myIpsecConfigs ) {
         config.destroy();
      }
      myIpsecConfigs.clear();
      myIpsecPolicyMap.clear();
   }

   /**
    * Keys have the form trafficType or trafficType:policyName; the policy name becomes the local
    * tunnel caption, and parts after a second colon are ignored. For example "X:pol1" yields
    * traffic type "X" with caption "pol1", while "X" yields caption "-". Rows are appended to
    * existing ones, so clear must come first to replace the content.
    */
   public void setUsedModel( Map<String, IpSecPolicy> myModel ) {
      for ( String key : myModel.keySet() ) {
         String[] keyParts = key.split( ":" );
         String trafficType = keyParts[0];
         String policyName;
         if ( keyParts.length == 1 ) {
            policyName = "";
         }
         else {
            policyName = keyParts[1];
         }

         // The lookup uses the original model key, so a key with no colon still finds its policy.
         ModifiableIpsecConfig ipsecPol =
            new ModifiableIpsecConfig( myModel.get( key ), trafficType );
         ipsecPol.setLocalTunnelCaption( policyName.equals( "" ) ? IP_NOT_DEFINED_TEXT
            : policyName );
         myIpsecConfigs.add( ipsecPol );
         // Re-sorting after each addition keeps myIpsecConfigs ordered; a config whose traffic
         // type is not in trafficTypeOrder is dropped by the sort and never shown.
         sortTrafficTypes( myIpsecConfigs );
      }

      fireTableDataChanged();
   }

   /**
    * Builds a new list by scanning trafficTypeOrder and, for each type, appending every matching
    * config in its current order; two configs with the same type both stay, in their previous
    * relative order.
    */
   private void sortTrafficTypes( ArrayList<IpSecConfig> bc ) {
      ArrayList<IpSecConfig> temp = new ArrayList<IpSecConfig>();

      for ( int i = 0; i < trafficTypeOrder.length; i++ ) {
         String ind = trafficTypeOrder[i];

         for ( IpSecConfig ipSecConfig : bc ) {
            if ( ind.equalsIgnoreCase( ipSecConfig.getTrafficTypeValue() ) ) {
               temp.add( ipSecConfig );
            }
         }
      }

      myIpsecConfigs = temp;
   }

   /**
    * Returns the edited copies themselves, not new objects, and relies on every row being a
    * ModifiableIpsecConfig, which is the only type setUsedModel adds.
    */
   public List<IpSecPolicy> getDefaultIpSecPolicyList() {

      List<IpSecPolicy> myDefaultIpSecPolicyValues = new ArrayList<IpSecPolicy>();

      for ( IpSecConfig config : myIpsecConfigs ) {
         IpSecPolicy pol = ( (ModifiableIpsecConfig) config ).getModifiedIpsecPolicy();

         // When a remote address is set, the copy's netmask is forced to a 32-bit mask, so this
         // call changes the stored copies as a side effect.
         if ( pol.getRemoteIpAddress() != IpAddress.EMPTY_ADDRESS ) {
            pol.setRemoteNetmask( SubnetMask.getByBits( 32 ) );
         }
         myDefaultIpSecPolicyValues.add( pol );

      }
      return myDefaultIpSecPolicyValues;
   }

   /**
    * Row lookup failure returns true, treating an unknown row as changed; for other columns than
    * the three address columns nothing counts as modified.
    */
   @Override
   public boolean isValueModifield( Object value, int row, int column ) {

      IpSecConfig conf = getIpsecConfigByIndex( row );
      if ( conf == null ) {
         return true;
      }
      String valStr = value.toString();

      switch ( column )
      {
         case IpSecDefaultTableModel.LOCAL_TUNNEL_ENDPOINT:
            return conf.isLocalTunnelEndpointModified( valStr );
         case IpSecDefaultTableModel.REMOTE_TUNNEL_ENDPOINT:
            return conf.isRemoteTunnelEndpointModified( valStr );
         case IpSecDefaultTableModel.REMOTE_NETWORK:
            return conf.isRemoteNetworkModified( valStr );
      }

      return false;

   }

   /**
    * Only columns 4 and 5 can be valid; a value passes when Helper accepts it as an IP address or
    * it equals "any".
    */
   public boolean isValueValid( Object value, int row, int col ) {
      if ( ( col < 4 ) || ( col > 5 ) ) {
         return false;
      }

      if ( Helper.isIpAddressValid( value.toString() ) || IPSEC_ANY_ADDR.equals( value ) ) {
         return true;
      }
      return false;
   }

   @Override
   public void fireEditorDataChanged( Object aValue, int rowIndex, int columnIndex, boolean editingStopped ) {
      myDefaultConfigView.viewEditedNotify( editingStopped || hasModifiedObjects() );
   }

   @Override
   public int getRowCount() {
      if ( myIpsecConfigs == null ) {
         return 0;
      }
      else {
         return myIpsecConfigs.size();
      }
   }

   @Override
   public int getColumnCount() {
      return myColumns.length;
   }

   @Override
   public Class< ? > getColumnClass( int iColumn ) {
      switch ( iColumn )
      {
         case IpSecDefaultTableModel.TRAFFIC_TYPE:
         case IpSecDefaultTableModel.IPSEC_ACTION:
         case IpSecDefaultTableModel.LOCAL_TUNNEL_ENDPOINT:
         case IpSecDefaultTableModel.REMOTE_TUNNEL_ENDPOINT:
         case IpSecDefaultTableModel.REMOTE_NETWORK:
            return String.class;

         case IpSecDefaultTableModel.POLICY_ORDER:
            return Integer.class;

         default:
            return Object.class;
      }
   }

   @Override
   public Object getValueAt( int rowIndex, int columnIndex ) {

      IpSecConfig myConf = getIpsecConfigByIndex( rowIndex );

      switch ( columnIndex )
      {
         case IpSecDefaultTableModel.TRAFFIC_TYPE:
            return getTrafficTypeColumnValue( myConf );

         case IpSecDefaultTableModel.POLICY_ORDER:
            return getPolicyNumberValue( myConf );

         case IpSecDefaultTableModel.IPSEC_ACTION:
            return getIpsecActionColumnValue( myConf );

         case IpSecDefaultTableModel.LOCAL_TUNNEL_ENDPOINT:
            return getLocalTunnelEndpointColumnValue( myConf );

         case IpSecDefaultTableModel.REMOTE_TUNNEL_ENDPOINT:
            return getRemoteTunnelEndpointColumnValue( myConf );

         case IpSecDefaultTableModel.REMOTE_NETWORK:
            return getRemoteNetworkColumnValue( myConf );

         default:
            return "";
      }

   }

   @Override
   public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
      // Only the two editable columns are written; other columns return before notifying the view,
      // so the view's edited state is only refreshed for real writes.
      IpSecConfig myConfig = getIpsecConfigByIndex( rowIndex );
      switch ( columnIndex )
      {
         case IpSecDefaultTableModel.REMOTE_TUNNEL_ENDPOINT:
            // The cast assumes the cell editor delivers a String; setRemote...Value then wraps it
            // in a new IpAddress on the copy.
            setRemoteTunnelEndpointColumnValue( myConfig, (String) aValue );
            break;
         case IpSecDefaultTableModel.REMOTE_NETWORK:
            setRemoteNetworkColumnValue( myConfig, (String) aValue );
            break;
         default:
            return;
      }
      myDefaultConfigView.viewEditedNotify( hasModifiedObjects() );
   }

   @Override
   public String getColumnName( int iColumn ) {
      if ( iColumn >= getColumnCount() ) {
         return "";
      }

      return myColumns[iColumn].getHeaderValue().toString();
   }

   /**
    * Columns 4 and 5 start editable, then traffic type narrows them: the remote tunnel endpoint is
    * locked for CMP and CA rows, and the remote network is editable only on the U-plane row. For
    * example a CMP row gives false for column 4, and an M-plane row gives false for column 5.
    */
   @Override
   public boolean isCellEditable( int rowIndex, int columnIndex ) {
      boolean retVal = false;
      if ( ( columnIndex < 4 ) || ( columnIndex > 5 ) ) {
         retVal = false;
      }
      else {
         retVal = true;
      }
      if ( columnIndex == 4 ) {
         IpSecConfig conf = getIpsecConfigByIndex( rowIndex );
         if ( conf.getTrafficTypeValue().equalsIgnoreCase( TrafficType.CMP.toString() ) ||
            conf.getTrafficTypeValue().equalsIgnoreCase( TrafficType.CA.toString() ) ) {
            retVal = false;
         }
      }
      if ( columnIndex == 5 ) {
         IpSecConfig conf = getIpsecConfigByIndex( rowIndex );
         if ( conf.getTrafficTypeValue().equalsIgnoreCase( TrafficType.U_PLANE.toString() ) ) {
            retVal = true;
         }
         else {
            retVal = false;
         }
      }
      return retVal;
   }

   @Override
   public Class< ? > getCellClass( int rowIndex, int columnIndex ) {
      return null;
   }

   @Override
   public String getCellToolTipText( int rowIndex, int columnIndex ) {
      return null;
   }

   @Override
   public boolean isCellDeleted( int rowIndex, int columnIndex ) {
      return false;
   }

   @Override
   public boolean isCellDisabled( int rowIndex, int columnIndex ) {
      return false;
   }

   /**
    * Modification is tracked per row, so every column of a changed row reports modified.
    */
   @Override
   public boolean isCellModified( int rowIndex, int columnIndex ) {
      IpSecConfig myConfig = getIpsecConfigByIndex( rowIndex );
      return ( myConfig != null ) ? myConfig.isModified() : false;
   }

   /**
    * Mirrors the editable rules for columns 4 and 5; every other column, including non-editable
    * ones, reports mandatory.
    */
   @Override
   public boolean isMandatory( int rowIndex, int columnIndex ) {
      if ( columnIndex == 4 ) {
         IpSecConfig conf = getIpsecConfigByIndex( rowIndex );
         if ( conf.getTrafficTypeValue().equalsIgnoreCase( TrafficType.CMP.toString() ) ||
            conf.getTrafficTypeValue().equalsIgnoreCase( TrafficType.CA.toString() ) ) {
            return false;
         }
      }
      if ( columnIndex == 5 ) {
         IpSecConfig conf = getIpsecConfigByIndex( rowIndex );
         if ( conf.getTrafficTypeValue().equalsIgnoreCase( TrafficType.U_PLANE.toString() ) ) {
            return true;
         }
         else {
            return false;
         }
      }
      return true;
   }

   @Override
   public boolean isValid( int rowIndex, int columnIndex ) {
      IpSecConfig myConfig = getIpsecConfigByIndex( rowIndex );

      if ( myConfig != null ) {
         switch ( columnIndex )
         {
            case IpSecDefaultTableModel.REMOTE_TUNNEL_ENDPOINT:
               // Blank values count as valid here so that emptiness is reported only through
               // isMissing.
               if ( myConfig.getRemoteTunnelEndpointValue().trim().isEmpty() ) {
                  return true;
               }
               // The "-" placeholder returned for a null endpoint is not blank, so it goes through
               // Helper.isIpAddressValid like any other text.
               return Helper.isIpAddressValid( myConfig.getRemoteTunnelEndpointValue() );

            case IpSecDefaultTableModel.REMOTE_NETWORK:
               if ( myConfig.getRemoteNetworkValue().trim().isEmpty() ) {
                  return true;
               }
               return Helper.isIpAddressValid( myConfig.getRemoteNetworkValue() );

         }
      }

      return true;
   }

   /**
    * A value is missing only when it is blank after trimming, and only the two editable columns
    * can be missing.
    */
   @Override
   public boolean isMissing( int rowIndex, int columnIndex ) {
      IpSecConfig myConfig = getIpsecConfigByIndex( rowIndex );

      if ( myConfig != null ) {
         switch ( columnIndex )
         {
            case IpSecDefaultTableModel.REMOTE_TUNNEL_ENDPOINT:
               return myConfig.getRemoteTunnelEndpointValue().trim().isEmpty();

            case IpSecDefaultTableModel.REMOTE_NETWORK:
               return myConfig.getRemoteNetworkValue().trim().isEmpty();

         }
      }
      return false;
   }

   protected TableColumn[] getTableColumns() {
      return myColumns;
   }

   /**
    * Returns true if the editor or any IPSec config has changes.
    * 
    * @return boolean edited flag
    */
   protected boolean hasModifiedObjects() {
      // Pending editor changes short-circuit the row scan; otherwise the first modified config
      // ends the loop with true.
      boolean hasModified = hasChangesInEditor();

      if ( !hasModified ) {
         for ( IpSecConfig config : myIpsecConfigs ) {
            if ( config.isModified() ) {
               return true;
            }
         }
      }

      return hasModified;
   }

   /**
    * The loop keeps going after a failing config but the result stays false; apply needs valid
    * editor data and every row valid for apply.
    */
   public boolean isApplyAllowed() {
      boolean canApply = hasValidDataInEditor();

      if ( canApply ) {
         for ( IpSecConfig config : myIpsecConfigs ) {
            if ( !config.isValidForApply() ) {
               canApply = false;
            }
         }
      }

      return canApply;
   }

   /**
    * Returns index of edited IPSEC policy in the table
    * 
    * @param policy the policy to look for
    * @return one-based position of the policy, or -1 if it is not found
    */
   public int getRouteRowIndex( IpSecPolicy policy ) {
      // Counting starts at 1, so a match on the second row returns 2; -1 means no row equals the
      // policy per isEqual.
      int index = 1;
      for ( IpSecConfig config : myIpsecConfigs ) {
         if ( config.isEqual( policy ) ) {
            return index;
         }
         index += 1;
      }
      return -1;
   }

   private void setRemoteTunnelEndpointColumnValue( IpSecConfig config, String val ) {
      config.setRemoteTunnelEndpointValue( val );
   }

   private void setRemoteNetworkColumnValue( IpSecConfig config, String val ) {
      config.setRemoteNetworkValue( val );
   }

   /**
    * Out-of-range rows yield null instead of an exception, and the column getters turn null into
    * placeholder text.
    */
   private IpSecConfig getIpsecConfigByIndex( int row ) {
      IpSecConfig config;
      try {
         config = myIpsecConfigs.get( row );
      }
      catch ( IndexOutOfBoundsException e ) {
         config = null;
      }
      return config;
   }

   private Object getRemoteTunnelEndpointColumnValue( IpSecConfig config ) {

      // An empty endpoint shows "-" on CMP and CA rows, which have no editable remote endpoint,
      // and blank on other rows, where isMissing then flags it.
      if ( config == null || ( config.getRemoteTunnelEndpointValue().equals( "" ) ) ) {
         if ( config == null || config.getTrafficTypeValue().equalsIgnoreCase( TrafficType.CMP.toString() ) ||
            config.getTrafficTypeValue().equalsIgnoreCase( TrafficType.CA.toString() ) ) {
            return IP_NOT_DEFINED_TEXT;
         }
         else {
            return "";
         }
      }
      return config.getRemoteTunnelEndpointValue();
   }

   private String getTrafficTypeColumnValue( IpSecConfig config ) {
      // Maps the raw traffic type to its localized label; an unrecognised type or a null row shows
      // "-".
      ResourceBundle myResources = I18n.getI18n().getBundle( getClass() );

      String retVal = null;

      if ( config == null ) {
         return IP_NOT_DEFINED_TEXT;
      }

      String trafficTypeValue = config.getTrafficTypeValue();

      if ( TrafficType.M_PLANE.toString().equalsIgnoreCase( trafficTypeValue ) ) {
         retVal = myResources.getString( "IpSecDefaultConfigTable.Mplane_Text" );
      }
      else if ( TrafficType.C_PLANE.toString().equalsIgnoreCase( trafficTypeValue ) ) {
         retVal = myResources.getString( "IpSecDefaultConfigTable.Cplane_Text" );
      }
      else if ( TrafficType.U_PLANE.toString().equalsIgnoreCase( trafficTypeValue ) ) {
         retVal = myResources.getString( "IpSecDefaultConfigTable.Uplane_Text" );
      }
      else if ( TrafficType.TOP.toString().equalsIgnoreCase( trafficTypeValue ) ) {
         retVal = myResources.getString( "IpSecDefaultConfigTable.Top_Text" );
      }
      else if ( TrafficType.CMP.toString().equalsIgnoreCase( trafficTypeValue ) ) {
         retVal = myResources.getString( "IpSecDefaultConfigTable.Cmp_Text" );
      }
      else if ( TrafficType.CA.toString().equalsIgnoreCase( trafficTypeValue ) ) {
         retVal = myResources.getString( "IpSecDefaultConfigTable.Ca_Text" );
      }
      return retVal == null ? IP_NOT_DEFINED_TEXT : retVal;
   }

   private String getIpsecActionColumnValue( IpSecConfig config ) {
      if ( config == null ) {
         return IPSEC_ACTION_NOT_DEFINED_TEXT;
      }

      String actVal = config.getActionValue();

      return actVal;
   }

   /**
    * Returns 0 for a missing row; the int is boxed to match the Integer class reported by
    * getColumnClass.
    */
   private int getPolicyNumberValue( IpSecConfig config ) {
      if ( config == null ) {
         return 0;
      }

      return config.getPolicyNumber();
   }

   private Object getRemoteNetworkColumnValue( IpSecConfig config ) {
      if ( config == null ) {
         return IP_NOT_DEFINED_TEXT;
      }

      // M-plane and C-plane rows always display "any" here, whatever remote address their copy
      // holds.
      if ( ( config.getTrafficTypeValue().equalsIgnoreCase( TrafficType.M_PLANE.toString() ) ) ||
         config.getTrafficTypeValue().equalsIgnoreCase( TrafficType.C_PLANE.toString() ) ) {
         return ANY_IP_WILDCARD;
      }

      return config.getRemoteNetworkValue();
   }

   private Object getLocalTunnelEndpointColumnValue( IpSecConfig config ) {
      if ( config == null ) {
         return IP_NOT_DEFINED_TEXT;
      }

      return config.getLocalTunnelEndpointValue();
   }

   /**
    * Common row interface; getValueAt, setValueAt and the validation hooks use only these methods,
    * leaving policy details to the subclass.
    */
   private abstract class IpSecConfig {

      protected PTextIconValue myIconValue;

      public IpSecConfig() {
         // Reads the static icon loaded by init, so rows can only be built after the table model
         // constructor has run.
         myIconValue = new PTextIconValue( theUnModifiedIcon );
      }

      public void destroy() {
         myIconValue = null;
      }

      public abstract boolean isEqual( IpSecPolicy pol );

      public abstract String getTrafficTypeValue();

      public abstract void setTrafficTypeValue( String val );

      public abstract String getLocalTunnelEndpointValue();

      public abstract String getRemoteTunnelEndpointValue();

      public abstract void setRemoteTunnelEndpointValue( String val );

      public abstract String getActionValue();

      public abstract void setActionValue( IpSecStatus val );

      public abstract String getRemoteNetworkValue();

      public abstract void setRemoteNetworkValue( String val );

      public abstract boolean isValidForApply();

      public abstract boolean isModified();

      public abstract boolean isLocalTunnelEndpointModified( String valStr );

      public abstract boolean isRemoteTunnelEndpointModified( String valStr );

      public abstract boolean isRemoteNetworkModified( String valStr );

      public abstract int getPolicyNumber();

   }

   /**
    * Inner class represents Ipsec config object which respond
    * to changes in a GUI.
    * Keeps the original business object and a modifiable copy
    * whose current state is used in Apply.
    * 
    */
   private class ModifiableIpsecConfig extends IpSecConfig {

      /**
       * The untouched policy passed in; compared against the copy by isModified and destroyed
       * together with it.
       */
      private IpSecPolicy myIpSecPolicy;
      private IpSecPolicy myModifiableIpSecPolicy;
      private String myTrafficType;
      private String myLocalTunnelCaption;

      public ModifiableIpsecConfig( IpSecPolicy policy, String trafficType ) {
         this.myIpSecPolicy = policy;
         this.myTrafficType = trafficType;
         // All edits go to this copy, leaving the original as the reference for change detection.
         myModifiableIpSecPolicy = (IpSecPolicy) myIpSecPolicy.getCopy();
         myIconValue = new PTextIconValue( theUnModifiedIcon );
      }

      public void setLocalTunnelCaption( String val ) {
         myLocalTunnelCaption = val;
      }

      @Override
      public void destroy() {
         myIpSecPolicy.destroy();
         myModifiableIpSecPolicy.destroy();
         super.destroy();
      }

      @Override
      public boolean isEqual( IpSecPolicy pol ) {
         return ( pol.getIpSecStatus().equals( myModifiableIpSecPolicy.getIpSecStatus() ) )
            && ( pol.getLocalTunnelEndpoint().equals( myModifiableIpSecPolicy.getLocalTunnelEndpoint() ) )
            && ( pol.getRemoteTunnelEndpoint().equals( myModifiableIpSecPolicy.getRemoteTunnelEndpoint() ) )
            && ( pol.getRemoteIpAddress().equals( myModifiableIpSecPolicy.getRemoteIpAddress() ) );
      }

      @Override
      public String getTrafficTypeValue() {
         return myTrafficType;
      }

      @Override
      public void setTrafficTypeValue( String val ) {
         myTrafficType = val;
      }

      @Override
      public String getLocalTunnelEndpointValue() {
         // Shows the caption taken from the model key, not the endpoint address, and only when the
         // copy has a local endpoint.
         if ( myModifiableIpSecPolicy.getLocalTunnelEndpoint() != null ) {
            return myLocalTunnelCaption;
         }
         return IP_NOT_DEFINED_TEXT;
      }

      @Override
      public boolean isModified() {
         return myModifiableIpSecPolicy.isModified( myIpSecPolicy );
      }

      @Override
      public boolean isValidForApply() {
         // CMP and CA rows skip the remote tunnel endpoint check; the U-plane row must also have a
         // valid remote IP. For example a U-plane row with a valid endpoint but invalid remote IP
         // returns false.
         boolean retVal = true;
         if ( !( myTrafficType.equalsIgnoreCase( TrafficType.CMP.toString() ) || myTrafficType.equalsIgnoreCase( TrafficType.CA.toString() ) ) ) {
            retVal = myModifiableIpSecPolicy.getRemoteTunnelEndpoint().isValid();
         }
         if ( myTrafficType.equalsIgnoreCase( TrafficType.U_PLANE.toString() ) ) {
            retVal = retVal && myModifiableIpSecPolicy.getRemoteIpAddress().isValid();
         }
         return retVal;
      }

      @Override
      public boolean isRemoteTunnelEndpointModified( String valStr ) {
         // A null field always counts as modified; otherwise the cell text is turned into an
         // IpAddress and compared with the copy's value.
         if ( myModifiableIpSecPolicy.getRemoteTunnelEndpoint() != null ) {
            return !myModifiableIpSecPolicy.getRemoteTunnelEndpoint().equals( new IpAddress( valStr ) );
         }
         return true;
      }

      @Override
      public boolean isLocalTunnelEndpointModified( String valStr ) {
         if ( myModifiableIpSecPolicy.getLocalTunnelEndpoint() != null ) {
            return !myModifiableIpSecPolicy.getLocalTunnelEndpoint().equals( new IpAddress( valStr ) );
         }
         return true;
      }

      @Override
      public boolean isRemoteNetworkModified( String valStr ) {
         if ( myModifiableIpSecPolicy.getRemoteIpAddress() != null ) {
            return !myModifiableIpSecPolicy.getRemoteIpAddress().equals( new IpAddress( valStr ) );
         }
         return true;
      }

      public IpSecPolicy getModifiedIpsecPolicy() {
         return myModifiableIpSecPolicy;
      }

      @Override
      public String getActionValue() {
         if ( myModifiableIpSecPolicy.getIpSecStatus() != null ) {
            // Formats the status with only its first letter upper case, so a status whose toString
            // is ABC_DEF is shown as Abc_def.
            String myModifiableIpSecPolicyStatus = myModifiableIpSecPolicy.getIpSecStatus().toString().toLowerCase();
            myModifiableIpSecPolicyStatus =
               myModifiableIpSecPolicyStatus.substring( 0, 1 ).toUpperCase() + myModifiableIpSecPolicyStatus.substring( 1 );
            return myModifiableIpSecPolicyStatus;
         }
         return IP_NOT_DEFINED_TEXT;
      }

      @Override
      public String getRemoteNetworkValue() {

         if ( myModifiableIpSecPolicy.getRemoteIpAddress() != null ) {
            return myModifiableIpSecPolicy.getRemoteIpAddress().toString();
         }
         return IP_NOT_DEFINED_TEXT;
      }

      @Override
      public String getRemoteTunnelEndpointValue() {
         if ( myModifiableIpSecPolicy.getRemoteTunnelEndpoint() != null ) {
            return myModifiableIpSecPolicy.getRemoteTunnelEndpoint().toString();
         }
         return IP_NOT_DEFINED_TEXT;
      }

      @Override
      public void setActionValue( IpSecStatus val ) {
         myModifiableIpSecPolicy.setIpSecStatus( val );
      }

      @Override
      public void setRemoteNetworkValue( String val ) {
         // Every edit replaces the address object with a new IpAddress built from the cell text,
         // so isModified compares the copy against the original through IpSecPolicy.isModified.
         myModifiableIpSecPolicy.setRemoteIpAddress( new IpAddress( val ) );
      }

      @Override
      public void setRemoteTunnelEndpointValue( String val ) {
         myModifiableIpSecPolicy.setRemoteTunnelEndpoint( new IpAddress( val ) );
      }

      @Override
      public int getPolicyNumber() {
         return myModifiableIpSecPolicy.getPolicyNumber();
      }
   }

}
