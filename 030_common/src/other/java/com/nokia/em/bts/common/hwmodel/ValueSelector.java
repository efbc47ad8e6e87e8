package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.ui.ComboItem;
import com.nokia.em.poseidon.util.NumberUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ValueSelector {

	private CellHwModel site;
	private String value; //computed only if the cached value is null
	private List<Option> selections = new ArrayList<Option>();
	
	public ValueSelector(CellHwModel site) {
		super();
		this.site = site;
	}

	/**
	 * Recomputes the selections of the site's items for the current value.
	 */
	public void refresh(){
		if( value == null ){
			value = computeValueString();
		} else if( ( hasNoMatch(Double.valueOf(value)) || 
			(site.getActiveModels().size()>1 && !hasMatchingSelection())) 
				&& !site.getItemsOf().isEmpty()){
			// the value is not among the candidates: fall back to the first candidate
			Option o = getFirstCandidate();
			value = String.valueOf( o != null ? o.getValue() : 0);
		}

		//check if any of the selected is not available any more
		for (Iterator<Option> iter = selections.iterator(); iter.hasNext();) {
			Option sel = iter.next();
			HwItem key = sel.getSource().getItem();
			boolean notAvail = key == null;
			boolean changed = ! NumberUtil.isEqual(Double.valueOf(value), sel.getValue());
			
			if( key != null ){
				HwCellStateVariable state = key.getState(site);
				notAvail = ! state.isAvailable();
				
				if(!site.getItemsCopy().contains(key)){
					notAvail = true;
				}
			}
			if( notAvail || changed ){
				sel.deselect(site);
				iter.remove();
			}
		}
		
		//iterate alloweds, set allowed values
		Collection<HwItem> all = site.getItemsCopy();
		for (HwItem exp : all) {
			// only available items
			if ( exp.getState(site).isAvailable()) {
				boolean found= false;
				
				//search if a selection was already made
				for (Option sel : selections) {
					if (exp.equals(sel.getSource().getItem()) ){
						if (value != null && NumberUtil.isEqual(Double.valueOf(value), sel.getValue())){
							found = true;
							break;
						}
					} 
				}
				//otherwise select the item's option for the current value
				if(!found ){
					Option def = exp.findOption(value);
					if (def != null) {
						selections.add(def);
						def.select(site);
					}
				}

			}
		}
		
		if(selections.isEmpty()){
			value = null;
		}
	}
	
	/**
	 * Returns true if any of the candidates has same value
	 * @see #collectCandidates()
	 */
	private boolean hasMatchingSelection() {
		for (final Option o : collectCandidates()) {
			if(NumberUtil.isEqual(Double.valueOf(value), o.getValue()))
				return true;
		}
		return false;
	}

	/**
	 * Returns first filtered candidate power 
	 * @see #collectCandidates()
	 */
	private Option getFirstCandidate() {
		final List<Option> candidates = collectCandidates();
		if(!candidates.isEmpty()){
			return candidates.get(0);
		}
		return null;
	}
	
	/**
	 * Returns the default value for the model, from the first candidate
	 */
	private String computeValueString() {
		if( !site.getItemsOf().isEmpty()){
			Option o = getFirstCandidate();
			if ( o != null)
				return String.valueOf(o.getValue());
		}
		return null;
	}

	
	public void setValue(double value) {
		if( NumberUtil.isEqual(getValue(), value)){
			return;
		}
		this.value = String.valueOf( value );
		refresh();
	}
	
	public double getValue(){
		return selections.isEmpty() ? 0 : selections.get(0).getValue();
	}
	
	public double getSecondaryValue(){
		return selections.isEmpty() ? 0 : selections.get(0).getSecondaryValue();
	}
	
	public boolean isSelected() {
		return selections.isEmpty() ? false : selections.get(0).isSelected();
	}

	public double getWeight(){
		return selections.isEmpty() ? 0 : selections.get(0).getWeight();
	}
	
	public String getSelectionLabel(){
		return selections.isEmpty() ? "" : selections.get(0).toString();
	}

	public ComboItem<Double> getValueItem(){
		if( value != null){
			return new ComboItem<Double>(getValue(), getSelectionLabel());
		}else{
			return null;
		}
	}

	public ComboItem<Double> getPlainValueItem(){
		if( value != null){
			return new ComboItem<Double>(getValue(), String.valueOf(getValue()));
		}else{
			return null;
		}
	}


	public String getSelectionName(){
		return selections.isEmpty() ? "" : selections.get(0).getName();
	}

	public boolean hasValue() {
		return value != null;
	}

	/**
	 * Collects the candidate options common to the site's available items
	 * that the site's equipment accepts.
	 */
	List<Option> collectCandidates() {
		List<Option> ret = new ArrayList<Option>();
		final List<Option> allowed = intersectCandidates();
		if( allowed != null && ! allowed.isEmpty() ){
			// filter the allowed to possible powers available for equipment on site
			for( Option opt :allowed){
				if(site.acceptsPower(opt)){
					ret.add(opt);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns true if no common candidate has the given power
	 * @see #intersectCandidates()
	 */
	private boolean hasNoMatch(double power){
		final List<Option> allowed = intersectCandidates();
		if( allowed != null && ! allowed.isEmpty() ){
			for (Option option : allowed) {
				if(NumberUtil.isEqual(option.getValue(), power)){
					return false;
				}
			}
		}
		return true;
	}

	
	/**
	 * Intersects the options of the site's available items.
	 * @return the common options, or null if no item is available
	 */
	private List<Option> intersectCandidates() {
		//collect candidate values form each item
		final List<List<Option>> powers = new ArrayList<List<Option>>();
		for (HwItem item : site.getItemsCopy()) {
			HwCellStateVariable state = item.getState(site);
			if( ! state.isAvailable()){
				continue;
			}
			final List<Option> options = new ArrayList<Option>();
			for( Option opt : item.getOptions()){
				options.add(opt);
			}
			powers.add( options );
		}
		if( ! powers.isEmpty() ){
			//populate the allowed with first candidate set
			final List<Option> allowed = powers.get(0);
			//remove all that aren't common with each
			for (int i = 1; i < powers.size(); i++) {
				allowed.retainAll(powers.get(i));
			}
			return allowed;
		}
		return null;
	}
	
	/**
	 * Returns true if the current selections are valid for the site, ie. equipment is capable of supporting the powers.
	 */
	public boolean allValid() {
		for (final Option opt :selections ) {
			if( ! site.acceptsPower(opt)){
				return false;
			}
		}
		return true;
	}
	
}
