/*
 * Presents a site cell group to the GUI: its name, its id and three baseband capacity values, plus
 * the cell and WSP unit models that belong to it. Membership is not stored here. On each call,
 * getCells and getWspUnits fetch the site model from the runtime and filter the cabinet's models
 * by the id lists the core group holds. Block and unblock calls are accepted and ignored.
 */
package com.nokia.em.bts.gui.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.CellGroup;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.bts.gui.nora.hwmodel.UltraSiteModel;
import com.nokia.em.bts.gui.nora.hwmodel.WspUnitModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

public class CellGroupModel extends ObjectModel {
    /**
     * Set only in init; every accessor below reads through it.
     */
    private CellGroup myCellGroup;
	/**
	 * Resolved from the inherited resource bundle when the instance is created and appended to
	 * each capacity value.
	 */
	private final String percent = myRB.getString("LCG.Percent_Text");
	
    public CellGroupModel(CellGroup cellGroup) {
        // The group id as a string becomes the name passed to the superclass.
        super("" + cellGroup.getId(), cellGroup);
    }

    /**
     * Does currently nothing
     */
    @Override
    protected void destroy() {
    }

    /**
     * @return the name of CellGroup
     */
    @Override
    public String getName() {
        return myCellGroup.getName();
    }

    /**
     * Initialize CellGroupModel by passing the reference of CellGroup
     * @param coreModel
     *            actual CellGroup
     */
    @Override
    protected void init(BTSConfigObject coreModel) {
        myCellGroup = (CellGroup) coreModel;
    }

    /**
     * Block operation is not supported
     */
    @Override
    public void block(ChangeStateListener listener) {

    }

    /**
     * Block with priority is not supported
     */
    @Override
    public void block(ChangeStateListener listener, int priority) {

    }

    /**
     * Unblock operation is not supported
     */
    @Override
    public void unblock(ChangeStateListener listener) {

    }

    /**
     * Unblock with priority is not supported
     */
    @Override
    public void unblock(ChangeStateListener listener, int priority) {

    }

    public int getCellGroupId() {
        return myCellGroup.getCellGroupId();
    }

    public String toString() {
        StringBuilder retVal = new StringBuilder();
        retVal.append("Cell group ").append(myCellGroup.getName() );
        return retVal.toString();
    }
    public List<CellModel> getCells(){
        List<CellModel> models = new ArrayList<CellModel>();
        // The result keeps the cabinet's cell order and holds only cells whose id is in the
        // group's cell id list; it is empty if none match.
        List<CellModel> allCells = getSiteModel().getCabinet().getCells();
        for( CellModel cellModel : allCells ){
            if( myCellGroup.getCellIds().contains( cellModel.getCellId() ) ){
                models.add( cellModel );
            }
        }
        return models;
    }
	public List<WspUnitModel> getWspUnits(){
    	List<WspUnitModel> wspUnits = new ArrayList<WspUnitModel>(); 	
        // Uses the same filtering as getCells, but over the cabinet's WSP units and the group's
        // unit id list.
        List<WspUnitModel> allUnits = getSiteModel().getCabinet().getWspUnits();
        for( WspUnitModel unitModel : allUnits ){
            if( myCellGroup.getUnitIds().contains( unitModel.getId() ) ){
            	wspUnits.add( unitModel );
            }
        }
		return wspUnits;
	}
	public String getBBCapacityRequestedAccess(){
		// Returns null for a missing or "Unknown" attribute, otherwise the value plus a space and
		// the percent text, so "40" becomes "40 " followed by that text; the two methods below
		// work the same way.
		String value = myCellGroup.getCustomAttributeValue("BBCapacityRequestedAccess");
    	if(isEmpty(value))
    		return null;
    	
		return value + " " + percent;
	}
	public String getBBCapacityActualAccess(){
		String value = myCellGroup.getCustomAttributeValue("BBCapacityActualAccess");
    	if(isEmpty(value))
    		return null;
    	
		return value + " " + percent;
	}
	public String getBBCapacityDedicatedAccess(){
		String value = myCellGroup.getCustomAttributeValue("BBCapacityDedicatedAccess");
    	if(isEmpty(value))
    		return null;
    	
		return value + " " + percent;
	}
    public boolean isEmpty( String text ){
    	// Only null and the exact string "Unknown" count as empty, and the comparison is
    	// case-sensitive.
    	return ( text == null ? true : text.equals( "Unknown" ) ? true : false );
    }
    protected UltraSiteModel getSiteModel(){
        // Looked up on every call, so whatever site model the service currently holds is used.
        UltraBTSHwModelService siteModelService = PoseidonRuntime.getRuntime().getService(UltraBTSHwModelService.class);   
        return siteModelService.getSiteModel();
    }
}
