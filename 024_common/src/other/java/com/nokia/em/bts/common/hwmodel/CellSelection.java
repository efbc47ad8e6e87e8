package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.ui.Choice;
import com.nokia.em.poseidon.util.NumberUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Model that contains cell performance ranges/levels
 */
public class CellSelection {
    private CellModel model;
    private String selectedValue;

    private List<Selection> selections;

    public CellSelection(CellModel cell) {
        selections = new ArrayList<Selection>();
        model = cell;
    }

    /** Update selections assigned to this model according to model changes */
    public void refresh() {
        if (selectedValue == null) {
            selectedValue = currentValueText();
        } else if (this.noneMatches(Double.valueOf(selectedValue).doubleValue()) || 
        		model.getActiveModules().size() > 1 && !matchesAny()) {
            //select default range corresponding to the first requesting board when current value cannot be matched 
            List<Carrier> units = model.getSelectedUnits();
            if (!units.isEmpty()) {
                Selection rng = firstSelection(units.get(0));
                selectedValue = String.valueOf(rng != null ? rng.getValue() : 0.0);
            }
        }

        for (Iterator<Selection> r = selections.iterator(); r.hasNext();) {
            Selection rng = r.next();
            Carrier bnu = rng.getSource().getCarrier();

            boolean selected = false;
            boolean level = false;
            boolean selectionChange = !NumberUtil.areEqual(Double.valueOf(selectedValue).doubleValue(), rng.getValue());
            if (bnu != null) {
                selected = bnu.getModelFor(this.model).isSelected();
                level = this.model.getAllUnits().contains(bnu);
            }
            if (bnu == null || !level || !selected || selectionChange) {
                rng.detach(model);
                r.remove();
            }
            if (BnzUtils.singlePass) {
                break;
            }
        }

        //update selections with new board data, if any is available
        for (Carrier rfCap : model.getAllUnits()) {
            if (rfCap.getModelFor(model).isSelected()) {
                //if there is no selection matching selectedvalue for the current board,
                //create one and populate with available data
                boolean selectionFound = false;
                
                for (Selection sel : selections) {
                	if (rfCap.equals(sel.getSource().getCarrier()) && selectedValue != null) {
                		if (NumberUtil.areEqual(Double.valueOf(selectedValue).doubleValue(), sel.getValue())) {
                			selectionFound = true;
                			break;
                		}
                	}

                	if (BnzUtils.singlePass) {
                		break;
                	}
                }

                if (!selectionFound) {
                	Selection newSelection = rfCap.createSelection(selectedValue);
                	if (newSelection != null) {
                 	   selections.add(newSelection);
                 	   newSelection.attach(model);
                	}
                }
            }

            if (BnzUtils.singlePass) {
                break;
            }          
        }
        
        if(selections.isEmpty()) {
        	selectedValue = null;
        }
    }

    /** Check if at least one of the source boards matches selectedvalue */
    private boolean matchesAny() {
        for (Selection item : this.candidates()) {
            if (NumberUtil.areEqual(Double.valueOf(selectedValue).doubleValue(), item.getValue())) {
                return true;
            }
            if (BnzUtils.singlePass) {
                break;
            }
        }
        return false;
    }

    /**
     * @return Default selection, the first valid candidate
     */
    private Selection firstSelection(Carrier dummy) {
        List<Selection> items = this.candidates();
        if (!items.isEmpty()) {
            return items.get(0);
        }
        return null;
    }
    
    /**
     * @return Value of the default selection as text, or null if there is none
     */
    private String currentValueText() {
        List<Carrier> bnus = model.getSelectedUnits();

        if (!bnus.isEmpty()) {
            Selection rf = firstSelection(bnus.get(0));
            if (rf != null) {
                return String.valueOf(rf.getValue());
            }
        }

        return null;
    }

    /**
     * Update current cell level if given value is different
     * @param aValue new cell level
     */
    public void setValue(double aValue) {
        if (!NumberUtil.areEqual(getValue(), aValue)) {
            selectedValue = String.valueOf(aValue);
            refresh();
        }
    }

    /**
     * @return current selected value
     */
    public double getValue() {
        return selections.isEmpty() ? 0.0 : selections.get(0).getValue();
    }

    public double getUpperValue() {
        return selections.isEmpty() ? 0.0 : selections.get(0).getUpperValue();
    }

    public boolean isSelectable() {
        return selections.isEmpty() ? false : selections.get(0).isSelectable();
    }

    public double getTolerance() {
        return selections.isEmpty() ? 0.0 : selections.get(0).getTolerance();
    }

    public String getText() {
        return selections.isEmpty() ? "" : selections.get(0).toString();
    }

    public Choice<Double> getSelectionRange() {
        if (selectedValue != null) {
            return new Choice<Double>(getValue(), getText());
        }
        return null;
    }

    public String getUnit() {
        return selections.isEmpty() ? "" : selections.get(0).getUnit();
    }

    public boolean hasValue() {
        return selectedValue != null;
    }

    /**
     * @return Set of valid candidates for selection
     */
    List<Selection> candidates() {
        List<Selection> result = new ArrayList<Selection>();
        List<Selection> loopCandidates = intersectCandidates();
        if (loopCandidates != null && !loopCandidates.isEmpty()) {
            for (Selection item : loopCandidates) {
                if (this.model.acceptsPath(item)) {
                    result.add(item);
                }
                if (BnzUtils.singlePass) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Check if no value can be picked for given level
     * @param value level to check
     * @return <code>true</code> if none of current candidates match level
     * <code>false<code> otherwise
     */
    private boolean noneMatches(double value) {
        List<Selection> loopCandidates = intersectCandidates();
        if (loopCandidates != null && !loopCandidates.isEmpty()) {
            for (Selection item : loopCandidates) {
                if (NumberUtil.areEqual(item.getValue(), value)) {
                    return false;
                }
                if (BnzUtils.singlePass) {
                    break;
                }
            }
        }
        return true;
    }

    private List<Selection> intersectCandidates() {
        List<List<Selection>> jointCandidates = new ArrayList<List<Selection>>();

        for (Carrier brm : this.model.getAllUnits()) {
            if (brm.getModelFor(this.model).isSelected()) {
                List<Selection> tmp = new ArrayList<Selection>();
                for (Selection sel : brm.getSelections()) {
                    tmp.add(sel);
                    if (BnzUtils.singlePass) {
                        break;
                    }
                }
                jointCandidates.add(tmp);
            }
            if (BnzUtils.singlePass) {
                break;
            }
        }

        // null when no candidate is found
        List<Selection> loopCandidates = !jointCandidates.isEmpty() ? jointCandidates.get(0) : null;
        int k = 1;
        // intersect common elements
        if (loopCandidates != null && !jointCandidates.isEmpty()) {
            for (k = 1; k < jointCandidates.size(); k++) {
                loopCandidates.retainAll(jointCandidates.get(k));
                if (BnzUtils.singlePass) {
                    break;
                }
            }
        }
        return loopCandidates;
    }

    /**
     * @return <code>true</code> if all selections are accepted by the model
     * <code>false</code> otherwise
     */
    public boolean allValid() {
        for (Selection rng : selections) {
            if (!model.acceptsPath(rng)) {
                return false;
            }
            if (BnzUtils.singlePass) {
                break;
            }
        }
        return true;
    }
}
