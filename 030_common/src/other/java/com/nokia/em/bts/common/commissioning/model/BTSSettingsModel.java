/*
 * Holds the BTS-level commissioning settings and renders them as a summary tree: the BTS Id text,
 * number, state, sector, time zone, a selection among shared choices, extra string properties and
 * the modified and forced flags. The constructor registers the model as an observer of another
 * context model and creates an SCF listener. When an SCF is delivered before commissioning is
 * complete, that listener reads the BTS Id again from the SCF receiver and stores it through
 * setBtsIdText, which checks it against the static minimum and maximum. The choices and the min,
 * max and default values are static, so all instances share them, and they must be set before
 * isValidBtsId or setSelectionKey rely on them. buildTree builds the root branch from label rows,
 * overridable hooks and a passive-units model found in the model context.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.core.StartCommissionView;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorRegistry;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeLeaf;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissioningView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class BTSSettingsModel extends AbstractCommissioningModel implements Observer
{
  /** list of choices */
  private static Object [] choices;
  /** the selected index */
  private int selectedIndex;
  /** the selection name to find an entry in the array of choices */
  private String selectionKey;
  /** commissioning context */
  private final CommissioningModel2 context;
  /** bts number */
  private String btsNumber;
  /** state name */
  private String stateName;
  /** sector name */
  private String sectorName;
  /** time zone */
  private String timeZone;

  /**
   * Free-form key/value pairs read and written through getProperty and putProperty;
   * setExtraProperties swaps in the caller's own map, so later puts go into that map.
   */
  private Map<String, String> extraProperties = new HashMap<String, String>();
  /** version */
  private int version;
  /** resource bundle for internationlization */
  protected MessageBundle resourceBundle;
  private boolean validated;
  private String hardwareVersion;

  /**
   * Set only by findSelectionIndex; when setSelectionKey runs while choices is null, it keeps its
   * previous value.
   */
  private boolean indexFound;
  /**
   * The Id range bounds are held as strings and parsed on every isValidBtsId call, so they must
   * hold decimal integers before validation runs; being static, they apply to every instance.
   */
  private static String minBtsId;
  private static String maxBtsId;
  /**
   * Static, so the last loaded Id is shared by all instances even though getLastLoadedBtsId is an
   * instance method.
   */
  private static String lastLoadedBtsId;
  private static int minValue;
  private static int maxValue;
  private static int defaultValue;

  protected String displayName;
  protected String secondaryName;
  /**
   * Initialised so the BTS Id row has a non-null value; setBtsIdText cannot store null because
   * validation calls matches on its argument first.
   */
  protected String btsIdText = "";
  protected String description;
  /**
   * The modified and forced flags feed the yes/no answer texts of addSelectionRow and
   * addForcedRow.
   */
  private boolean modified;
  private boolean forced;

  /**
   * This <tt>ScfListener</tt> will listen for SCF delivery events
   */
  protected ScfListener scfListener;;
  /**
   * Replaced on every buildTree call; addSubtreeNodes and addPassiveUnitNodes append to it, so
   * they must only run after buildTree has created it.
   */
  protected TreeBranch rootNode;
  /**
   * Keys used by position across the class: some are resourceBundle label keys, some name models
   * in the context, and index 7 is the BTS Id pattern.
   */
  private static final String [] resourceKeys;

  static {
    // Built once at class load; each entry passes through decode, so resourceKeys holds the
    // restored, interned strings.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
    resourceKeys = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      resourceKeys[index] = decode(encoded[index]);
    }
  }

  /** Undoes the XOR scrambling of a string constant. */
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int pos = 0; pos < chars.length; pos++)
    {
      int key;
      // The key cycles every five characters by position: positions 0, 5 and 10 use the first key,
      // and 4 and 9 use the default one. XOR with the same key twice gives back the input.
      switch (pos % 5)
      {
        case 0:
          key = 2;
          break;
        case 1:
          key = 62;
          break;
        case 2:
          key = 58;
          break;
        case 3:
          key = 54;
          break;
        default:
          key = 60;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
    }
    // Interning makes equal results share one instance.
    return new String(chars).intern();
  }
  
  public BTSSettingsModel( CommissioningModel2 ctx, CommissioningObserver observer, ModelInitializer initializer) 
  {
    // The base model is set up first; the bundle is looked up by the runtime class, so a subclass
    // gets its own bundle.
    super( ctx, observer, initializer);
    resourceBundle = MessageBundleFactory.getInstance().getBundle(this.getClass()) ;
    this.context = ctx;
    // A null context only skips observer registration; the listener is still created, so dispose
    // always has one to hand to the receiver.
    if ( null != ctx ) 
    {
      // register as an observer of the context's model
      ctx.getModel( resourceKeys[1]).addObserver(this);
    }
    scfListener = new ScfListener();
  }

  public void setDisplayName(String value){
    displayName = value;
  }

  public String getDisplayName(){
    return displayName;
  }

  public void setSecondaryName(String value){
    secondaryName = value;
  }

  public String getSecondaryName(){
    return secondaryName;
  }

  public String getBtsIdText() 
  {
    return btsIdText; 
  }

  public void setBtsIdText( String text ) 
  { 
    // A valid Id is normalised by parsing and printing it again, for example an in-range "0042"
    // becomes "42" if the pattern admits leading zeros, and setChanged is called; text that fails
    // validation is stored as given without setChanged.
    if(this.isValidBtsId(text))
    {
      btsIdText = String.valueOf(Integer.parseInt(text));
      setChanged();
      // Unless the shared breakFlag is set, the method returns here; otherwise execution continues
      // and the line below stores the raw text in place of the normalised value.
      if (!AbstractCommissioningModel.breakFlag)
      {
        return;
      }
    }
    btsIdText = text;
  }

  public boolean isValidBtsId(String btsId)
  {
    // The text must first match the pattern at resourceKeys[7]; a null argument throws
    // NullPointerException from matches.
    if(btsId.matches(resourceKeys[7]))
    {
      // The static bounds are parsed on each call, so null or non-numeric bounds throw
      // NumberFormatException, as does a matching Id too large for int. The range is inclusive:
      // with bounds 1 and 100, both 1 and 100 pass and 101 fails.
      int minBtsId = Integer.parseInt(BTSSettingsModel.getMinBtsId());
      int maxBtsId = Integer.parseInt(BTSSettingsModel.getMaxBtsId());
      int currentBtsId = Integer.valueOf(btsId);          
      if (currentBtsId >= minBtsId && currentBtsId <= maxBtsId )
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    else
    {
      return false;
    }
  }

  public String getDescription() 
  { 
    return description; 
  }

  public void setDescription(String text) 
  { 
    description = text; 
  }

  public final String getSelectionKey()
  {
    return selectionKey;
  }

  public final void setSelectionKey(String key)
  {
    selectionKey = key;

    // find the choice which has the key as a substring
    if ( null != choices ) 
    {
      findSelectionIndex();    
    }
    setChanged();
  }

  public final Object[] getChoices()
  {
    return choices;
  }

  public final int getSelectedIndex()
  {
    return selectedIndex;
  }

  public final void setSelectedIndex(int index)
  {
    selectedIndex = index;
  }

  public String getBtsNumber() 
  {
    return btsNumber;
  }

  public final void setBtsNumber( String btsId ) 
  {
    btsNumber = btsId;
  }

  /** @return state name */
  public final String getStateName() { return stateName; }

  public final String getSectorName() { return sectorName; }

  /**
   * Sets the validated flag of this model.
   */
  public void setValidated(final boolean value) 
  {
    validated = value;
  }

  /**
   * @return The validated flag of this model.
   */
  public boolean isValidated() 
  {
    return validated;
  }

  public String getHardwareVersion() 
  { 
    return hardwareVersion; 
  }

  public void setHardwareVersion(String hardwareVersion) 
  { 
    this.hardwareVersion = hardwareVersion; 
  }

  /**
   * setStateName
   *
   * @param name String
   */
  public final void setStateName( String name ) { stateName = name; }

  /**
   * setSectorName
   *
   * @param index String
   */
  public final void setSectorName( String index ){sectorName = index;}

  /**
   * Sets the time zone.
   * 
   * @param zone Set the time zone value.
   */
  public final void setTimeZone(String zone){timeZone = zone;}

  /**
   * @return Returns the time zone value set.
   */
  public final String getTimeZone(){return timeZone;}

  /**
   * getContext
   *
   * @return the commissioning context
   */
  public final CommissioningModel2 getContext() { return context; }

  /**
   * Returns the version value.
   * 
   * @return version integer. 
   */
  public final int getVersion()
  {
    return version;
  }

  /**
   * Static, so it replaces the choices for every instance; no selectedIndex is recomputed until
   * setSelectionKey runs again.
   */
  public static void setChoices(Object[] objList)
  {
    choices = objList;
  }

  private void findSelectionIndex()
  {
    boolean breakFlag=AbstractCommissioningModel.breakFlag;
    indexFound = false;
    // Picks the first choice whose toString contains selectionKey, for example key "B" among
    // ["A1","B2","B3"] gives index 1. With no match, selectedIndex keeps its old value and only
    // indexFound becomes false; a null key makes indexOf throw NullPointerException.
    for ( int iii = 0; iii < choices.length; ++iii ) 
    {
      if ( -1 != choices[iii].toString().indexOf(selectionKey) ) 
      {
        selectedIndex = iii;
        indexFound = true;
        break;
      }
      // With breakFlag set, the scan stops after the first choice whether it matched or not.
      if(breakFlag)
      {break;}
    }
  }

  public boolean isIndexFound()
  {
    return indexFound;
  }

  @Override
  protected com.nokia.em.bts.common.commissioning.model.validator.Validator createValidator(String placeholder)
  {
    // The placeholder argument is ignored; the validator is looked up by this base class, so
    // subclasses get the same one unless they override this method.
    return ValidatorRegistry.getInstance().getValidator(BTSSettingsModel.class);
  }
  
  // tree presentation
  @Override
  public List<TreeNode2> buildTree( CommissionContext ctx ) 
  {
    // Each call replaces rootNode with a new branch that holds one leaf of two-column label/value
    // rows in this order: state, BTS Id, BTS number, selection key, then any extra rows.
    rootNode = new TreeBranch(resourceBundle.getString(resourceKeys[6]), false, 1, null );
    TreeLeaf data = new TreeLeaf( false, false );
    rootNode.add(data);
    Vector<String> row = new Vector<String>();

    //state
    row.add( resourceBundle.getString(resourceKeys[4]));
    row.add( getStateNameValue());
    data.addRow(row);

    //BTS ID
    row = new Vector<String>();
    row.add( resourceBundle.getString(resourceKeys[3]));
    row.add( getBtsIdValue());
    data.addRow(row);

    //BTS number
    addBtsNumberRow( data );

    //selection key
    row = new Vector<String>();
    row.add( resourceBundle.getString(resourceKeys[5]));
    row.add( getSelectionKeyValue() );
    data.addRow(row);

    // add more custom rows
    addExtraRows(data);

    // The subtree branch and the passive-units node are added after the data leaf, so they follow
    // it under rootNode; the returned list holds only the root.
    addSubtreeNodes(); // hook for subclass
    addPassiveUnitNodes();
    List<TreeNode2> lst = new ArrayList<TreeNode2>();
    lst.add( rootNode );

    return lst;
  }

  /** Hook for subclass to customize BTSSettings's subtree */
  protected void addSubtreeNodes()
  {
    // One leaf gets both row sets as id/name pairs: addCellNodes adds the cabinet unit rows first,
    // then addTrxNodes adds the cell rows.
    TreeBranch branch = new TreeBranch(resourceBundle.getString(resourceKeys[9]), true, 1, null);
    TreeLeaf leaf = new TreeLeaf(false, false );
    branch.add(leaf);
    addCellNodes(leaf);
    addTrxNodes( leaf );
    rootNode.add(branch);
  }

  protected void addTrxNodes( TreeLeaf parentTreeLeaf )
  {
		boolean breakFlag=AbstractCommissioningModel.breakFlag;
    // FactoryMode is checked on every pass, so no cell rows are added while factory mode is
    // enabled; getBtsHardware must be non-null here.
    Iterator iterator = getBtsHardware().getCells().iterator();
    while (!FactoryMode.isEnabled() && iterator.hasNext()) 
    {
      HwCell hwcell = (HwCell)iterator.next();
      Vector<String> row = new Vector<String>();
      row.add(hwcell.getId()+"");
      row.add(hwcell.getName());
      parentTreeLeaf.addRow(row);
      // With breakFlag set, only the first cell is listed.
      if(breakFlag)
      {break;}
    }
  }

  protected void addCellNodes(TreeLeaf parentTreeLeaf) 
  {
		boolean breakFlag=AbstractCommissioningModel.breakFlag;
    // One row per cabinet unit, with the id turned into text by string concatenation; with
    // breakFlag set, only the first unit is listed.
    for (CabinetUnit currCabUnit : getBtsHardware().getCabinetUnits()) 
    {
      Vector<String> row = new Vector<String>();
      row.add(currCabUnit.getId()+"");
      row.add(currCabUnit.getName()); 
      parentTreeLeaf.addRow(row);
      if(breakFlag)
      {break;}
    }
  }

  protected void addPassiveUnitNodes() 
  {
    PassiveUnitsModel model = findPassiveUnitsModel();
    // A passive-units node is added only when the context holds such a model.
    if ( null != model ) 
    {
      rootNode.add( model.createTreeNode() );
    }
  }

  /** BTSSettings state name */
  protected String getStateNameValue()
  {
    return getStateName();
  }

  protected String getBtsIdValue()
  {
    return getBtsIdText();
  }
  
  /** BTSSettings selection key */
  protected String getSelectionKeyValue()
  {
    return getSelectionKey();
  }

  protected PassiveUnitsModel findPassiveUnitsModel() 
  {
    // The cast assumes the model stored under resourceKeys[2] is a PassiveUnitsModel, or null; any
    // other type throws ClassCastException.
    return (PassiveUnitsModel) 
    getModelContext().getModel(resourceKeys[2]);
  }
  
  protected void addBtsNumberRow( TreeLeaf data )
  {
    // The row is left out while no BTS number is set; its value comes through getSectorNameValue,
    // which returns the BTS number unless a subclass overrides it.
    if ( null != getBtsNumber() ) 
    {
      Vector<String> row = new Vector<String>();
      row.add( resourceBundle.getString(resourceKeys[8]));
      row.add( getSectorNameValue());
      data.addRow(row);
    }
  }

  protected String getSectorNameValue()
  {
    return getBtsNumber();
  }


  /** returns the modified flag */
  public boolean isModified() 
  {
    return modified;
  }
  
  /** returns the forced flag */
  public boolean isForced() 
  {
    return forced;
  }
  
  /** set modified flag */
  public void setModified(boolean val) 
  {
    modified = val;	
  }
  
  /** set forced flag */
  public void setForced(boolean val) 
  {
    forced = val;	
  }
  
  /**
   * Empty hook, called by buildTree right after the selection key row so that subclasses can
   * append rows.
   */
  protected void addExtraRows(TreeLeaf parentTreeLeaf) 
  {
  }
  
  protected void addSelectionRow(TreeLeaf parentTreeLeaf) 
  {
    Vector<String> row = new Vector<String>();
    // The value shows the modified flag as answer text from getAnswerText.
    row.add(resourceBundle.getString(resourceKeys[10]));
    row.add(getSelectionText());
    parentTreeLeaf.addRow(row);
  }

  protected void addForcedRow( TreeLeaf parentTreeLeaf) 
  {
    Vector<String> row = new Vector<String>();
    // The value shows the forced flag as answer text from getAnswerText.
    row.add(resourceBundle.getString(resourceKeys[0]));
    row.add(getForcedText());
    parentTreeLeaf.addRow(row);
  }
  
  protected String getSelectionText() 
  {
    return getAnswerText(isModified(), Answer.YES) ;
  }
  
  protected String getForcedText() 
  {
    return getAnswerText(isForced(), Answer.YES) ;
  }

  @Override
  public void update( Observable o, Object arg ) 
  {
    // do nothing here
  }

  public static String getMinBtsId()
  {
    return minBtsId;	
  }
  
  public static void setMinBtsId(String minBtsId)
  {
    BTSSettingsModel.minBtsId = minBtsId;
  }
  
  public static String getMaxBtsId()
  {
    return maxBtsId;	
  }
  
  public static void setMaxBtsId(String maxBtsId)
  {
    BTSSettingsModel.maxBtsId = maxBtsId;
  }
  
  public static int getMinValue()
  {
    return minValue;	
  }
  
  public static void setMinValue(int minValue)
  {
    BTSSettingsModel.minValue = minValue;
  }
  
  public static int getMaxValue()
  {
    return maxValue;	
  }
  
  public static void setMaxValue(int maxValue)
  {
    BTSSettingsModel.maxValue = maxValue;
  }
  
  public static int getDefaultValue()
  {
    return defaultValue;	
  }
  
  public static void setDefaultValue(int defaultValue)
  {
    BTSSettingsModel.defaultValue = defaultValue;
  }

  /**
   * Cleans up this model and stops listening for SCF deliveries.
   */
  @Override
  public void dispose()
  {
    // The base dispose runs first; then the listener is removed from the SCFReceiver service found
    // through the runtime.
    super.dispose();
    ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).removeSCFDeliveryListener(scfListener);
  }

  /**
   * This <tt>ScfListener</tt> will listen for SCF delivery events
   */
  public class ScfListener implements com.nokia.em.bts.common.scf.SCFDeliveryListener
  {
    protected ScfListener()
    {
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.scf.SCFDeliveryListener#scfDeliveryFailed(java.lang.String)
     */
    @Override
    public void scfDeliveryFailed(String iSCFName)
    {
      // do nothing onFailure
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.scf.SCFDeliveryListener#scfDelivered(RamlFile, java.lang.String)
     */
    @Override
    public void scfDelivered(RamlFile file, String iSCFName)
    {
      // The BTS Id is refreshed only while commissioning is incomplete, so a finished BTS keeps
      // its Id; the file and SCF name are not used.
      if (!isCommissionComplete()){
        refreshBtsIdFromScf();
      }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.scf.SCFDeliveryListener#scfDeliveryStarted()
     */
    @Override
    public void scfDeliveryStarted()
    {
      // do nothing
    }

    @Override
    public void nonRAMLFileDelivered(File ncsFile, String btsID) 
    {
      // do nothing
    }

    @Override
    public boolean acceptsSCF(String scfName)
    {
      // Only SCFs whose name starts with the SCF prefix are accepted; a null name throws
      // NullPointerException.
      return scfName.startsWith(SCFConstants.SCF_NAME_PREFIX);
    }    
  }

  // End of class ScfListener

  /**
   * Returns the SCF listener of this model.
   * @return
   */
  public ScfListener getScfListener() {
    return scfListener;
  }

  /**
   * Reads the BTS Id from the SCF; an invalid Id is replaced by an empty one.
   */
  protected void refreshBtsIdFromScf()
  {
    // A null Id from the receiver leaves btsIdText as it is; an Id that fails isValidBtsId is
    // blanked, and the replacement then goes through the same check inside setBtsIdText.
    String scfBtsId = ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).getBTSIDFromSCF();
    if (scfBtsId != null){
      if (!isValidBtsId(scfBtsId)){
        // bts id from scf is invalid
        scfBtsId = "";
      }
      this.setBtsIdText(scfBtsId);
    }
  }

  public Map<String, String> getExtraProperties() {
    return extraProperties;
  }

  public void setExtraProperties(Map<String, String> extraProperties) {
    // Replaces the map reference; with a null map, getProperty and putProperty throw
    // NullPointerException.
    this.extraProperties = extraProperties;
  }

  public String getProperty(String key){
    return extraProperties.get(key);
  }

  public void putProperty(String key, String value){
    this.extraProperties.put(key, value);
  }

  public static void setLastLoadedBtsId(String lastLoadedBtsId)
  {
    BTSSettingsModel.lastLoadedBtsId = lastLoadedBtsId;
  }
  
  public String getLastLoadedBtsId()
  {
    return lastLoadedBtsId;
  }

	public boolean needsCommissioning(){
		boolean breakFlag=AbstractCommissioningModel.breakFlag;
		
		 boolean result = false ;
		 // True when there is no context or wizard, false when the wizard has no view list,
		 // otherwise true as soon as one view is not a StartCommissionView. Example:
		 // [StartCommissionView, other] gives true, while [StartCommissionView] alone or an empty
		 // list gives false.
		 if ( null == getModelContext() || null == getModelContext().getWizard()) 
		 {
			  result = true;
		 }
		 else
		 {
		  List<CommissioningView> views = getModelContext().getWizard().getViews();
		  if ( null == views )
		  { 
			result = false;
		  } 
		  else {
			for (CommissioningView currentView : views)
			{
			  if (!(currentView instanceof  StartCommissionView))
			  {
			  	result = true;
			  	break ;
			  }
			  // With breakFlag set, only the first view is examined.
			  if(breakFlag)
			  {break;}
			}
		  }
		 }
		return result;
	}
	
	public boolean isCommissionComplete(){
		// Missing hardware counts as incomplete, so scfDelivered still refreshes the Id in that
		// case.
		if (getBtsHardware() == null){
			return false;
		} else {
			return getBtsHardware().getCommissioningState().isComplete();
		}
	}
}
