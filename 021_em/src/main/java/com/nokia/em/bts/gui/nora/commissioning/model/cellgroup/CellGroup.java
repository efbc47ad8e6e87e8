package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.bts.gui.nora.hwmodel.WspUnitModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Main responsibility of this class is to model a cell group
 */
public final class CellGroup extends ObjectModel {

  /**
   * These limits are static and shared by every CellGroup. They start at 0 or null until the
   * setters are called.
   */
  private static String accessBbCapacityUnits;
  private static int defAccessBbCapacity;
  private static int groupNameLength;
  private static int hsupaMinUserMax;
  private static int hsupaMinUserMin;
  private static int maxAccessBbCapacity;
  private static int minAccessBbCapacity;

  /** NULL Object used for identify that no Group etc. have been selected */
  public static final CellGroup NULL_GROUP = new CellGroup( "dummy",false );

  /** Name of the property when Frequency layer is added or removed */
  public static final String FREQUENCY_LAYER = "frequencyLayer";

  /** Name of the property when bb allocation is changed  */
  public static final String PROPERTY_BB_ALLOCATION = "bbAllocation";

  /** Name of the property when ULTRA Wsp is added or removed */
  public static final String PROPERTY_ULTRA_WSP = "ultraWsp";

  private boolean blnDefined;

  /** Status of the default values in use checkbox */
  private boolean defaultsInUseChechBoxSelected;
  private final List<FrequencyLayer> myFrequencyLayers;
  private final MyIdComparator myIdComparator;
  private final ArrayList<String> myLcrIds;
  private int myAllocatedEubbBbCapacity;
  private ResourceBundle myRB;
  private String myRamlMOID;
  private final ArrayList<String> myWsps;
  private String minBBDecodingCapacity;
  private String minHSPAUsers;
  private String strGroupId;

  /**
  * Constructor
  */
  public CellGroup( String strGroupId, boolean blnDefined ) {
    // The string concatenation gives the base class the name "null" when the id is null.
    super( "" + strGroupId, null );
    myRB = I18n.getI18n().getBundle( getClass() );
    myFrequencyLayers = new ArrayList<FrequencyLayer>( 4 );
    myLcrIds = new ArrayList<String>( 6 );
    myWsps = new ArrayList<String>();
    myIdComparator = new MyIdComparator();
    // The empty string here is overwritten two lines below by the constructor argument.
    this.strGroupId = "";
    minHSPAUsers = "";
    minBBDecodingCapacity = "";
    this.strGroupId = strGroupId;
    this.blnDefined = blnDefined;
  }

  /** {@inheritDoc} */
  @Override
  protected void destroy() {
  }

  /** {@inheritDoc} */
  @Override
  public String getName() {
    // This always returns null, so the display name must come from getGroupId.
    return null;
  }


  /** {@inheritDoc} */
  @Override
  protected void init( BTSConfigObject arg0 ) {
  }


  /** {@inheritDoc} */
  @Override
  public void block( ChangeStateListener arg0 ) {
  }


  /** {@inheritDoc} */
  @Override
  public void block( ChangeStateListener arg0, int arg1 ) {
  }


  /** {@inheritDoc} */
  @Override
  public void unblock( ChangeStateListener arg0 ) {
  }


  /** {@inheritDoc} */
  @Override
  public void unblock( ChangeStateListener arg0, int arg1 ) {
  }


  /**
   * Sets the CellGroup ID.
   * @param strGroupId
   */
  public void setId( String strGroupId ) {
    this.strGroupId = strGroupId;
  }

  /**
   * Returns the CellGroup ID.
   */
  public String getGroupId() {
    return this.strGroupId;
  }

  /** Check if this group is already defined in the site */
  public boolean isDefined() {
    return blnDefined;
  }

  /** set the status of this CellGroup */
  public void setDefined( boolean blnDefined ) {
    this.blnDefined = blnDefined;
  }

  /**
  * This method is used to get the list of Ids of all the LCR which are part of this cell group
  **/
  public final List<String> getLcrIds() {
    // This returns the live internal list, so changes made by callers bypass the sort and
    // duplicate checks.
    return myLcrIds;
  }

  /**
   * Add LCR id to group
   * @param lcrId LCR id to be added to group
   */
  public void addLcrId( String lcrId ) {
    // Duplicates are ignored. The list is re-sorted on each add, so it stays in numeric order.
    // setLcrIds and updateLcrIds do not sort.
    if ( !myLcrIds.contains( lcrId ) ) {
      myLcrIds.add( lcrId );
      Collections.sort( myLcrIds,myIdComparator );
    }
  }

  /**
   * Set list of Lcr ids assigned to group
   * @param strLcrIds
   */
  public void setLcrIds( List<String> strLcrIds ) {
    // The given list is copied in as is, with no duplicate check and no sorting.
    myLcrIds.clear();
    myLcrIds.addAll( strLcrIds );
  }

  /**
   * This functions update the LcrIList
   */
  public void updateLcrIds() {
    // This rebuilds the list from the frequency layers in layer order and drops repeated ids. The
    // result is not sorted.
    myLcrIds.clear();
    for ( CellDef cellDef : getCellDefs() ) {
      if ( !myLcrIds.contains( cellDef.getId() ) ) {
        myLcrIds.add( cellDef.getId() );
      }
    }
  }

  /**
  * This method returns 'Lcr count' of LCR contained in this CellGroup
  */
  public int getLcrCount() {
    // This counts every cell definition, including repeats. It can exceed getLcrIds().size() after
    // updateLcrIds has dropped duplicates.
    return getCellDefs().size();
  }

  /**
  * This method is used to add an Wsp to this cell group
  */
  public void addWsp( String strWsptoAdd ) {
    // The event fires only when the id is new. Its new value is the live sorted list, not a copy.
    if ( !myWsps.contains( strWsptoAdd ) ) {
      myWsps.add( strWsptoAdd );
      Collections.sort( myWsps,myIdComparator );
      firePropertyChange( PROPERTY_ULTRA_WSP,NULL_OBJECT,myWsps );
    }
  }

  /**
  * This method is used to remove an WSp assigned to the group
  */
  public void removeWsp( String strWsptoRemove ) {
    // The event fires even when the id was not in the list.
    myWsps.remove( strWsptoRemove );
    firePropertyChange( PROPERTY_ULTRA_WSP,myWsps,NULL_OBJECT );
  }

  public void removeAllWsps( boolean blnFirePropertyChange ) {
    myWsps.clear();
    if ( blnFirePropertyChange ) {
      // Listeners are told only when the caller asks. Passing false clears the list silently.
      firePropertyChange( PROPERTY_ULTRA_WSP,myWsps,NULL_OBJECT );
    }
  }

  /**
   * returns the ArrayList of WspIds assigned to CellGroup
   * @return the myWsps
   */
  public final ArrayList<String> getWsps() {
    // This returns the live list, so changing it directly fires no property change.
    return myWsps;
  }

  public int getWspCount() {
    return myWsps.size();
  }

  /**
   * @return the myFrequencyLayers
   */
  public List<FrequencyLayer> getFrequencyLayerList() {
    return myFrequencyLayers;
  }

  /**
   * Add Frequency layer to the group
   * @param frequencyLayer
   */
  public void addFrequencyLayer( FrequencyLayer frequencyLayer ) {
    // Re-adding a layer already in the group changes nothing, but the event below still fires.
    if ( !myFrequencyLayers.contains( frequencyLayer ) ) {
      myFrequencyLayers.add( frequencyLayer );
      frequencyLayer.setCellGroup( this );
    }
    firePropertyChange( FREQUENCY_LAYER,NULL_OBJECT,frequencyLayer );
  }

  public void removeFrequencyLayer( FrequencyLayer fl ) {
    if ( myFrequencyLayers.contains( fl ) ) {
      myFrequencyLayers.remove( fl );
      // A removed layer points back to NULL_GROUP rather than null.
      fl.setCellGroup( CellGroup.NULL_GROUP );
      // This fires only when the layer was really in the group.
      firePropertyChange( FREQUENCY_LAYER,fl,NULL_OBJECT );
    }
  }

  public void removeAllFrequencyLayers() {
    if ( myFrequencyLayers != null ) {
      for ( int i = 0; i < myFrequencyLayers.size(); i++ ) {
        // Each layer is detached to NULL_GROUP before the list is cleared. No property change
        // fires here.
        myFrequencyLayers.get( i ).setCellGroup( CellGroup.NULL_GROUP );
      }
      myFrequencyLayers.clear();
    }
  }

  /**
   * Returns all TRXs in group
   * @return List<WTRModel>
   */
  public List<WTRModel> getAllTRXs() {
    List<WTRModel> Trxs = new ArrayList<WTRModel>();
    for ( FrequencyLayer mFreqLayer : myFrequencyLayers ) {
      Trxs.addAll( mFreqLayer.getTrxs() );
    }
    return Trxs;
  }

  /**
   * @return the minHSPAUsers
   */
  public String getMinHSPAUsers() {
    return minHSPAUsers;
  }

  /**
   * @param minHSPAUsers the minHSPAUsers to set
   */
  public void setMinHSPAUsers( String minHSPAUsers ) {
    // The value is stored as a canonical integer string. For example, "007" becomes "7", while
    // "abc", " 5" and null all become "0".
    this.minHSPAUsers = normalizeHSPAUserNumber( minHSPAUsers );
  }

  /**
   * @return the minBBDecodingCapacity
   */
  public String getMinBBDecodingCapacity() {
    return minBBDecodingCapacity;
  }

  /**
   * @param minBBDecodingCapacity the minBBDecodingCapacity to set
   */
  public void setMinBBDecodingCapacity( String minBBDecodingCapacity ) {
    // add the units while setting the value
    if ( minBBDecodingCapacity.endsWith( "Mbit/s" ) ) {
      // The unit is appended only once. "2" becomes "2 Mbit/s", and "2 Mbit/s" is kept as is. A
      // null argument throws NullPointerException.
      this.minBBDecodingCapacity = minBBDecodingCapacity;
    } else {
      this.minBBDecodingCapacity = minBBDecodingCapacity + " Mbit/s";
    }
  }

  /**
   * Check whether the minBBDecodingCapacity and minHSPAUsers fields are having their default values
   * @return isDefaultValuesInUse
   */
  public boolean isDefaultValuesInUse() {
    // check only the hs_throughput and number of hsdpa users,for default values.
    if ( getMinHSPAUsers().equals( "0" ) || getMinHSPAUsers().equals( "" ) ) {
      // Both fields must be at their default, either "0" or empty, for this to return true.
      if ( getMinBBDecodingCapacity().equals( "0 Mbit/s" ) || getMinBBDecodingCapacity().equals( "" ) ) {
        return true;
      }
    }
    return false;
  }

  public boolean isDefaultsInUseCheckBoxSelected() {
    return defaultsInUseChechBoxSelected;
  }

  public void setDefaultsInUseCheckBoxSelected( boolean setDefaultCheckBoxVisible ) {
    defaultsInUseChechBoxSelected = setDefaultCheckBoxVisible;
  }

  public void setValue( final int theColumnIndex, final Object theValue ) {
    switch ( theColumnIndex ) {
      case 0:
        // Column 0 stores the value without a cast check, so a non-String value throws
        // ClassCastException.
        this.strGroupId = ( String )theValue;
        break;
      case 1:
        if ( theValue != null ) {
          this.setMinHSPAUsers( ( String )theValue );
        }
        break;
      case 2:
        if ( theValue != null ) {
          this.setMinBBDecodingCapacity( ( String )theValue );
        }
        break;
    }
  }

  public Object getValue( final int theColumnIndex ) {
    Object oValue = null;
    switch ( theColumnIndex ) {
      case 0:
        oValue = this.strGroupId;
        break;
      case 1:
        oValue = this.getValidMinUserValue();
        break;
      case 2:
        // This turns the stored text back into table form. The localized less-than text becomes
        // "<" and the unit is removed. For example, "2 Mbit/s" gives "2", which must then match an
        // allowed value or it is shown as "0".
        String sValue = this.minBBDecodingCapacity;
        if ( sValue.indexOf( myRB.getString( "HSPA.LessThan_Text" ) ) != -1 ) {
          sValue = sValue.replaceFirst( myRB.getString( "HSPA.LessThan_Text" ),"<" );
        }
        if ( sValue.indexOf( "Mbit/s" ) != -1 ) {
          sValue = sValue.replaceFirst( "Mbit/s","" ).trim();
        }
        oValue = this.getValidBBDecodingValue( sValue );
    }
    return oValue;
  }

  public boolean isValueMissing( final int theColumnIndex ) {
    boolean bValue = false;
    switch ( theColumnIndex ) {
      case 1:
        bValue = ( this.minHSPAUsers == null || this.minHSPAUsers.equals( "" ) );
        break;
      case 2:
        bValue = ( this.minBBDecodingCapacity == null || this.minBBDecodingCapacity.equals( "" ) );
        break;
    }
    return bValue;
  }

  public boolean isMandatory( final int theColumnIndex ) {
    boolean bValue = false;
    switch ( theColumnIndex ) {
      case 1:
        bValue = true;
        break;
      case 2:
        bValue = true;
        break;
    }
    return bValue;

  }

  /*
  **
  * This Function returns the RAML MOID.
  */
  public String getRamlMOID() {
    return myRamlMOID;
  }

  /* * This function sets the RamlMOID */
  public void setRamlMOID( String strRamlMOID ) {
    this.myRamlMOID = strRamlMOID;
  }

  public static int getHsupaMinUserMin() {
    return hsupaMinUserMin;
  }

  public static void setHsupaMinUserMin( int hsupaMinUser ) {
    CellGroup.hsupaMinUserMin = hsupaMinUser;
  }

  public static int getHsupaMinUserMax() {
    return hsupaMinUserMax;
  }

  public static void setHsupaMinUserMax( int hsupaMinUser ) {
    CellGroup.hsupaMinUserMax = hsupaMinUser;
  }


  public static int getGroupNameLength() {
    return groupNameLength;
  }

  public static void setGroupNameLength( int groupNameLength ) {
    CellGroup.groupNameLength = groupNameLength;
  }

  public static int getMinAccessBbCapacity() {
    return CellGroup.minAccessBbCapacity;
  }

  public static void setMinAccessBbCapacity( int minBBDecoding ) {
    CellGroup.minAccessBbCapacity = minBBDecoding;
  }

  public static int getMaxAccessBbCapacity() {
    return CellGroup.maxAccessBbCapacity;
  }

  public static void setMaxAccessBbCapacity( int maxbbCapacity ) {
    CellGroup.maxAccessBbCapacity = maxbbCapacity;
  }

  public static int getDefAccessBbCapacity() {
    return CellGroup.defAccessBbCapacity;
  }

  public static void setDefAccessBbCapacity( int defBBDecoding ) {
    CellGroup.defAccessBbCapacity = defBBDecoding;
  }

  public static String getAccessBbCapacityUnits() {
    return CellGroup.accessBbCapacityUnits;
  }

  public static void setAccessBbCapacityUnits( String bbCapacityUnits ) {
    CellGroup.accessBbCapacityUnits = bbCapacityUnits;
  }

  /**
   * @return the myAllocatedEubbBbCapacity
   */
  public int getAllocatedEubbBbCapacity() {
    return myAllocatedEubbBbCapacity;
  }

  /**
   * @param allocatedEubbBbCapacity the myAllocatedEubbBbCapacity to set
   */
  public void setAllocatedEubbBbCapacity( int allocatedEubbBbCapacity ) {
    final int oldValue = myAllocatedEubbBbCapacity;
    this.myAllocatedEubbBbCapacity = allocatedEubbBbCapacity;
    // The values are boxed so listeners receive the old and new Integer. The event is skipped by
    // the usual PropertyChange rules when the two are equal.
    firePropertyChange( PROPERTY_BB_ALLOCATION,Integer.valueOf( oldValue ),Integer.valueOf( myAllocatedEubbBbCapacity ) );
  }

  private final List<CellDef> getCellDefs() {
    List<CellDef> cellDefs = new ArrayList<CellDef>();
    for ( FrequencyLayer mFreqLayer : myFrequencyLayers ) {
      cellDefs.addAll( mFreqLayer.getLcrs() );
    }
    return cellDefs;
  }

  /**
   * Integer.parseInt also throws NumberFormatException for null, so a null input gives "0" too.
   */
  private String normalizeHSPAUserNumber( String theHSPAUserNRString ) {
    String sNormalizedNR = "0";
    try {
      sNormalizedNR = String.valueOf( Integer.parseInt( theHSPAUserNRString ) );
    } catch ( NumberFormatException ex ) {
      // not a number, just use the default
    }
    return sNormalizedNR;
  }

  /**
   * This read has a side effect. A value outside [getHsupaMinUserMin(), getHsupaMinUserMax()] is
   * overwritten with "0". Both bounds start at 0 until set, so before that any nonzero value is
   * reset.
   */
  private Object getValidMinUserValue() {
    if ( minHSPAUsers != null && !minHSPAUsers.equals( "" ) ) {
      // This cannot throw, because setMinHSPAUsers only ever stores a canonical integer string.
      int minUser = Integer.parseInt( minHSPAUsers );
      if ( minUser < getHsupaMinUserMin() || minUser > getHsupaMinUserMax() ) {
        //set it to default value
        minHSPAUsers = "0";
      }
    }
    return minHSPAUsers;
  }

  private String getValidBBDecodingValue( String minBBDecoding ) {
    boolean blnFound = false;
    String strBBCapacityToCheck = minBBDecoding;
    // An empty or null value is returned unchanged and is not replaced by "0".
    if ( strBBCapacityToCheck != null && !strBBCapacityToCheck.equals( "" ) ) {
      // get the allowed values
      String[] bbCapacity = CellGroupModel.getminBBDecodingCapacitys();
      // compare the value with the user entered bbCapacity
      for ( int j = 0; j < bbCapacity.length; j++ ) {
        if ( strBBCapacityToCheck.equals( bbCapacity[ j ] ) ) {
          blnFound = true;
          break;
        }
      }
      if ( !blnFound ) {
        //change the user entered values to default values
        strBBCapacityToCheck = "0";
      }
    }
    return strBBCapacityToCheck;
  }

/*
**
* This function checks whether any WSP of the group is an Ultra WSP
* @return true if an Ultra WSP is assigned
*/
  public boolean hasUltraWsp() {
    //iterate through each wspid
    for ( String wspId : myWsps ) {
      //loop through the actual ultra units and find out
      final UltraBTSHwModelService ultraBTSHwModelService = PoseidonRuntime.getRuntime().getService( UltraBTSHwModelService.class );
      // WSP ids are matched against unit numbers by their decimal string form. The hardware
      // service is looked up for each id, so a group with no WSPs never touches it.
      for ( WspUnitModel ultraUnit : ultraBTSHwModelService.getSiteModel().getCabinet().getUltraWspUnits() ) {
        if ( wspId.equals( String.valueOf( ultraUnit.getNumber() ) ) ) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean hasEubbWsp() {
    // The EUBB state is derived only from the allocated capacity. Any positive value counts.
    return myAllocatedEubbBbCapacity > 0;
  }

  public boolean hasMIMOCell() {
    for ( FrequencyLayer mFreqLayer : myFrequencyLayers ) {
      if ( mFreqLayer.hasMIMOCell() ) {
        return true;
      }
    }
    return false;
  }

  /**
   * Ids are compared as decimal integers, so "10" sorts after "9". Every id added to a sorted list
   * must parse as an int, or the sort throws NumberFormatException.
   */
  private final class MyIdComparator implements Comparator {

    @Override
    public final int compare( final Object o1, final Object o2 ) {
      return Integer.parseInt( ( String )o1 ) - Integer.parseInt( ( String )o2 );
    }
  }
}
