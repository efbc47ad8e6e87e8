/*
 * Builds and maintains the GUI-side model of a cabinet. On construction it wraps each core unit,
 * each site cell and cell group, and creates one line model per site EAC entry. Afterwards it
 * keeps the unit and cell lists in step through the childAdded and childRemoved callbacks. Each
 * addition or removal is announced as a property change on this model, and unit changes are also
 * passed to the hardware model service fetched from the runtime. Lookups by id, rack-shelf-slot or
 * cell id scan these lists linearly. Blocking is not offered at cabinet level, and all four block
 * and unblock variants throw.
 */
package com.nokia.em.bts.gui.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.CellGroup;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.RackShelfSlot;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CabinetModel extends ObjectModel {
    /**
     * Core cabinet this model wraps, taken from getCoreModel after the superclass constructor has
     * received it.
     */
    private Cabinet myCabinet;
    /**
     * Unit models in creation order; protected so subclasses can read them, and handed out as the
     * live list by getUnitModels.
     */
    protected List<UnitModel> myUnits = new ArrayList<UnitModel>();
    /**
     * Holds one entry per EAC of the site, created by createEACs; the entries carry no data of
     * their own.
     */
    private List<EACLineModel> myEACModels;
    private List<CellModel> myCells = new ArrayList<CellModel>();
    private List<CellGroupModel> myCellGroups = new ArrayList<CellGroupModel>();
    public static final String PROPERTY_UNIT_CREATED = "unitCreated";
    public static final String PROPERTY_CELL_CREATED = "cellCreated";
    public static final String PROPERTY_CELLGROUP_CREATED = "cellGroupCreated";
    public static final String PROPERTY_UNIT_REMOVED = "unitRemoved";
    public static final String PROPERTY_CELL_REMOVED = "cellRemoved";
    public static final String PROPERTY_EUBBWSP_CHANGED = "EUBBWspChanged";
    /**
     * Display name, set once to the cabinet type in the constructor and returned by getName.
     */
    protected String myName;
    /**
     * Appearance value that is only set and read through its accessors and is not derived from the
     * core cabinet.
     */
    protected String myAppearance;

    private BTSHwModelService myHwService;

    public CabinetModel(Cabinet coreModel) {
        super(coreModel.getCabinetType(),coreModel);
        myCabinet = (Cabinet)getCoreModel();
        myName = coreModel.getCabinetType();
        myCabinet.addObjectChangeListener(CoreUtils.spinOff(this));
        // The service and the EAC list must exist before createContent runs, because addUnit
        // notifies myHwService for every unit and createEACs appends to myEACModels; moving either
        // assignment below createContent would end in a NullPointerException.
        myHwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        myEACModels = new ArrayList<EACLineModel>();
        createContent();
    }

    /**
     * Does currently nothing
     */
    @Override
    protected void destroy() {
    }
    /**
     * @return the name of Cabinet
     */
    @Override
    public String getName() {
        return myName;
    }

    /**
     * Does currently nothing
     * @param coreModel actual Cabinet
     */
    @Override
    protected void init(BTSConfigObject coreModel) {
    }

    /**
     * Block operation is not supported
     * @throws IllegalArgumentException
     */
    @Override
    public void block(ChangeStateListener listener) {
        // Always throws, so callers must not offer blocking on a cabinet; the three variants below
        // behave the same way.
        throw new IllegalArgumentException(
                "Block is not supported in CabinetModel");
    }

    /**
     * Unblock operation is not supported
     * @throws IllegalArgumentException
     */
    @Override
    public void unblock(ChangeStateListener listener) {
        throw new IllegalArgumentException(
                "Unblock is not supported in CabinetModel");
    }

    /**
     * Block with priority is not supported
     * @throws IllegalArgumentException
     */
    @Override
    public void block(ChangeStateListener listener, int priority) {
        throw new IllegalArgumentException(
                "Block priority is not supported in CabinetModel");
    }

    /**
     * Unblock with priority is not supported
     * @throws IllegalArgumentException
     */
    @Override
    public void unblock(ChangeStateListener listener, int priority) {
        throw new IllegalArgumentException(
                "Unblock priority is not supported in CabinetModel");
    }

    protected void createContent() {
        // Listeners see every unit-created event before any cell, cell-group or EAC work starts.
        createUnits();
        createCells();
        createCellGroups();
        createEACs();
    }

    private void createEACs() {     
        // EACs are read from the site the cabinet belongs to, not from the cabinet itself.
        List xeacs = myCabinet.getSite().getEACs();
        Iterator it = xeacs.iterator();
        while (it.hasNext()) {
            // The element is skipped over without being read, so only the number of entries
            // matters and each one yields an empty EACLineModel.
            it.next();
            EACLineModel eacLine = new EACLineModel();
            myEACModels.add(eacLine);
        }
        // Exactly one event is recorded per call: the fetch-failed event for an empty site list,
        // the fetch-successful event otherwise.
        if(xeacs.isEmpty()){
        	StaticInfo.addEvent("EACData_FecthFailed_Event", null, false);
        	myLogger.debug("No EACs available in siteconf.");
        }else{
        	myLogger.debug("EAC Lines created.");
        	StaticInfo.addEvent("EACData_FetchSuccessful_Event", null, false);
        }
	}

	/**
	 * Wraps each core unit in iteration order; createUnitModel is the hook subclasses override to
	 * supply their own UnitModel type.
	 */
	protected void createUnits() { 
        Iterator it = myCabinet.getUnits().iterator();
        while (it.hasNext()) {
            Unit unit = (Unit)it.next();
            UnitModel unitModel = createUnitModel(unit);
            addUnit(unitModel);
        }
    }
    private void addUnit(UnitModel unitModel){
        // The duplicate check relies on UnitModel equality, and a duplicate throws before anything
        // is added or announced.
        if(myUnits.contains(unitModel)){
            throw new IllegalArgumentException("Unit "+unitModel+" is already created in the cabinet ");
        }
        myUnits.add(unitModel);
        // Property listeners are told first, then the hardware service; NULL_OBJECT as the old
        // value marks a creation.
        firePropertyChange(PROPERTY_UNIT_CREATED,NULL_OBJECT,unitModel);
        myHwService.fireUnitAdded( unitModel );
    }

    protected UnitModel createUnitModel(Unit unit) {
        return new UnitModel(unit);
    }

    private void createCells() { 
        // Cells are taken from the whole site, not filtered by cabinet.
        Iterator it = myCabinet.getSite().getCells().iterator();
        while (it.hasNext()) {
            Cell cell = (Cell)it.next();
            addCell(cell);
        }
    }
    private void addCell(Cell cell){
        // The model is built before the duplicate check, so CellModel's constructor also runs for
        // a cell that is then rejected.
        CellModel cellModel= createCellModel(cell);
        if(myCells.contains(cellModel)){
            throw new IllegalArgumentException(" Cell is already created in the cabinet ");
        }
        myCells.add(cellModel);
        firePropertyChange(PROPERTY_CELL_CREATED,NULL_OBJECT,cellModel);
    }

    protected CellModel createCellModel(Cell cell) {
        return new CellModel(cell);
    }
    protected void createCellGroups(){
        Iterator it = myCabinet.getSite().getCellGroups().iterator();
        while(it.hasNext()){
            CellGroup cellGroup = (CellGroup)it.next();
            addCellGroup(cellGroup);
        }
    }

    private void addCellGroup(CellGroup cellGroup) {
        // Unlike units and cells, cell groups have no factory hook, so subclasses cannot
        // substitute the model type.
        CellGroupModel cellGroupModel=new CellGroupModel(cellGroup);
        if(myCellGroups.contains(cellGroupModel)){
            throw new IllegalArgumentException("CellGroup already exist in the cabinet ");
        }
        myCellGroups.add(cellGroupModel);
        firePropertyChange(PROPERTY_CELLGROUP_CREATED,NULL_OBJECT, cellGroupModel);

    }

    /**
     * For a cabinet of type T with two units and one cell the text is "Cabinet T", a blank line,
     * "2 units:" with each unit indented two spaces, "1 cells:" with its entry, and "0 cell
     * groups:".
     */
    public String toString(){
        StringBuilder out = new StringBuilder();
        out.append("Cabinet " ).append( myCabinet.getCabinetType() ).append( "\n\n" );
        out.append(myUnits.size()).append(" units: \n");
        Iterator it = myUnits.iterator();
        while(it.hasNext()){
            UnitModel unitModel=(UnitModel)it.next();
            out.append( "  " ).append( unitModel ).append( "\n" );
        }
        out.append(myCells.size()).append(" cells:\n");
        it = myCells.iterator();
        while(it.hasNext()){
            CellModel model=(CellModel)it.next();
            out.append( "  " ).append( model );
            out.append("\n");
        }
        out.append(myCellGroups.size()).append(" cell groups: \n");
        it = myCellGroups.iterator();
        while(it.hasNext()){
            CellGroupModel model =(CellGroupModel)it.next();
            out.append( "  " ).append( model );
            out.append("\n");
        }
        return out.toString();
    }
    public UnitModel getUnitModel(RackShelfSlot rackShelfSlot){
        // This is a two-step lookup: the core cabinet finds the unit at the slot, then its id is
        // matched against the models; the result is null if no core unit sits there or no model
        // has that id.
        Unit core = myCabinet.getUnit(rackShelfSlot);
        if( core == null ) return null;
        return getUnitModel( core.getId() );
    }

    /**
     * Returns non-virtual unit model from model hierarchy.
     * @param rackShelfSlot
     * @return Non virtual UnitModel or null if does not found.
     */
    public UnitModel getNonVirtualUnitModel(RackShelfSlot rackShelfSlot){
        // Entries may be null because getUnitModels keeps unmatched units as nulls, hence the null
        // check; the first non-virtual model in core order wins.
        List<UnitModel> units = getUnitModels(rackShelfSlot);
        for( UnitModel unitModel : units ){
            if( unitModel != null && ! unitModel.isVirutalUnit() ){
                return unitModel;
            }
        }
        return null;
    }

    public List<UnitModel> getUnitModels(RackShelfSlot rackShelfSlot){
        List<UnitModel> ret=new ArrayList<UnitModel>();
        // A core unit with no matching model adds a null entry, so the result has the same size
        // and order as the core list.
        List<Unit> units = myCabinet.getUnits(rackShelfSlot);
        for( Unit core : units ){
            UnitModel model = getUnitModel( core.getId() );
            ret.add(model);
        }
        return ret;
    }
    public UnitModel getUnitModel(int id){
        // Linear scan over the live unit list; the first model whose id matches is returned.
        for(Iterator iter=getUnitModels().iterator();iter.hasNext();){
            UnitModel unit = (UnitModel)iter.next();
            if(unit.getId()==id){
                return unit;
            }
        }
		return null;
    	}
    public List<UnitModel> getUnitModels(){
        // Returns the internal list itself, not a copy, so changes made through it bypass the
        // created and removed events.
        return myUnits;
    }
    public List<CellModel> getCells(){
        return myCells;
    }

    public List<CellGroupModel> getCellGroups(){
        return myCellGroups;
    }
    public CellModel getCellModel(int cellId){
        // Linear scan by cell id; the result is null when no cell model matches.
        Iterator iter= getCells().iterator();
        CellModel model=null;
        while(iter.hasNext()){
            model=(CellModel)iter.next();
            if(model.getCellId()==cellId){
                return model;
            }
        }
        return null;
    }
    public void childAdded( int childId, int childType ){
        // The base class handles the child first. Here childType 5 is handled as a cell of the
        // site and 10 as a unit of the cabinet; any other type gets only the base handling.
        super.childAdded( childId, childType );
        switch( childType ){
        case 5:
            Cell cell = myCabinet.getSite().getCell( childId );
            addCell(cell);
            break;
        case 10:
            Unit core = myCabinet.getUnit(childId);
            UnitModel model = createUnitModel( core );
            // The unit-added event is recorded before addUnit, so it is logged even when addUnit
            // then throws for a duplicate.
            StaticInfo.addEvent("UnitAdded_Event", model.getName());
            addUnit( model );                
            break;
        } 
    }
    @Override
    public void childRemoved( int childId, int childType ){
        super.childRemoved( childId, childType );
        switch( childType ){
        case 5:
            // An unknown id yields null, the removal then finds nothing, and no removal event
            // fires.
            CellModel cell = getCellModel(childId);
            deleteCellModel(cell);              
            break;
        case 10:
            UnitModel unit = getUnitModel(childId);            
            deleteUnitModel(unit);            
            break;
        } 
    }

    private boolean deleteCellModel(CellModel model){
        // Events fire only when the model was actually in the list, so a repeated removal stays
        // silent.
        boolean ret = myCells.remove(model);
        if( ret ){
            firePropertyChange( PROPERTY_CELL_REMOVED, model, NULL_OBJECT );
        }
        return ret;
    }

    private boolean deleteUnitModel(UnitModel model){
        boolean ret = myUnits.remove( model );
        if( ret ){
            firePropertyChange( PROPERTY_UNIT_REMOVED, model, NULL_OBJECT );
            // Mirrors addUnit: property listeners first, then the hardware service.
            myHwService.fireUnitRemoved( model );            
        }
        return ret;
    }    
    public String getProductCode(){
    	return myCabinet.getProductCode();
    }
    
    @Override
    public String getType(){
        return myCabinet.getCabinetType();
    }
    public String getAppearance() {
        return myAppearance;
    }
    public void setAppearance(String appearance) {
        myAppearance = appearance;
    }
    public List<EACLineModel> getEACLineModels(){
        // Live list filled once in the constructor; its size equals the site's EAC count at that
        // moment.
        return myEACModels;
    }

	public String getSerialNo() {
		return myCabinet.getSerialNro ();
	}
}
