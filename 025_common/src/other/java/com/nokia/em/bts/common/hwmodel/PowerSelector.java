/*
 * Chooses one power value for a cell from the power candidates its enabled hardware units offer,
 * and keeps an active candidate for each enabled unit at that value. The value is held as a
 * string, and null means nothing is selected. refresh picks or replaces the value, drops
 * candidates that no longer fit, creates missing ones through HardwareUnit.createCandidate and
 * activates or deactivates them on the site. Selectable values come from intersectCandidates,
 * which keeps only the candidates every enabled unit offers, filtered by the site's
 * isSupportedPower in getValidCandidates. The getters report the first held candidate, and
 * setValue triggers refresh only when the value changes.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.util.DoubleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PowerSelector {

    /**
     * Candidates currently activated on the site for the selected value; the first one supplies
     * getValue, getLabel and the other getters.
     */
    private List<PowerCandidate> powers = new ArrayList<PowerCandidate>();
    /**
     * Selected value as a string; it is null until refresh finds an initial candidate and is reset
     * to null when no candidate remains.
     */
    private String value;
    private AbstractCell site;

    public PowerSelector(AbstractCell site) {
        this.site = site;
    }

    public void refresh() {
        // A first call takes the first valid candidate when units are active. Later calls replace
        // the value only when some unit is active and either no enabled unit has the value in
        // common or, with more than one active module, no supported candidate has it. With no
        // valid candidate the fallback String.valueOf(0) gives 0, which Double.valueOf later reads
        // as 0.0.
        if (value == null) {
            // select initial value
            value = initialValue();
        } else if ((isValueNew(Double.valueOf(value)) || site.getActiveModules().size() > 1 && !matchesValue())
                && !site.getActiveUnits().isEmpty()) {
            // the current value matches no candidate, or several modules are active
            // and it matches no valid candidate, so select a new one
            PowerCandidate powerCandidate = firstCandidate();
            // no selected unit provides power so fallback to 0
            value = String.valueOf(powerCandidate != null ? powerCandidate.getValue() : 0);
        }

        // remove candidates whose unit is missing, no longer registered or not active,
        // or whose value differs from the selected one
        for (Iterator<PowerCandidate> i = powers.iterator(); i.hasNext();) {
            PowerCandidate entry = i.next();
            HardwareUnit unit = entry.getSource().getOwner();

            boolean isStateEnabled = false;
            boolean containsUnit = false;
            // True when the candidate's value differs from the selection; for example, a 40.0
            // candidate is dropped after the value moves to 43.0.
            boolean extraPower = !DoubleUtils.areEqual(Double.valueOf(value), entry.getValue());

            // A candidate without an owner skips these checks and is removed.
            if (unit != null) {
                isStateEnabled = unit.getStateFor(site).evaluate();
                containsUnit = site.getUnits().contains(unit);
            }
            // Removal goes through the iterator so the list can shrink during the loop, and each
            // removed candidate is deactivated first.
            if (unit == null || !containsUnit || !isStateEnabled || extraPower) {
                entry.deactivate(site);
                i.remove();
            }
        }
        // add candidates for active units that have none matching the selected value
        for (HardwareUnit entry : site.getUnits()) {
            // Only units whose state evaluates true for this site get a candidate.
            if (entry.getStateFor(site).evaluate()) {
                boolean present = false;
                for (PowerCandidate candidate : powers) {
                    // A unit counts as covered only when a held candidate has that unit as owner
                    // and carries the selected value.
                    if (entry.equals(candidate.getSource().getOwner()) && value != null
                            && DoubleUtils.areEqual(Double.valueOf(value), candidate.getValue())) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    PowerCandidate candidate = entry.createCandidate(value);
                    // A null result from createCandidate adds nothing for that unit.
                    if (candidate != null) {
                        powers.add(candidate);
                        candidate.activate(site);
                    }
                }
            }
        }
        // With no candidate left the selection is cleared, so hasValue turns false and the next
        // refresh starts again from initialValue.
        if (powers.isEmpty()) {
            value = null;
        }
    }

    private boolean matchesValue() {
        // Unlike isValueNew, this counts only candidates the site supports.
        for (PowerCandidate candidate : getValidCandidates()) {
            if (DoubleUtils.areEqual(Double.valueOf(value), candidate.getValue())) {
                return true;
            }
        }
        return false;
    }

    private PowerCandidate firstCandidate() {
        // The order is that of the first enabled unit's candidate list, so this is the first
        // supported candidate in that list.
        List<PowerCandidate> candidates = getValidCandidates();
        if (!candidates.isEmpty()) {
            return candidates.get(0);
        }
        return null;
    }

    private String initialValue() {
        if (!site.getActiveUnits().isEmpty()) {
            PowerCandidate powerCandidate = firstCandidate();
            if (powerCandidate != null) {
                return String.valueOf(powerCandidate.getValue());
            }
        }
        return null;
    }

    public void setValue(double value) {
        // getValue reads the first held candidate, or 0.0 when none is held, so setValue(0) on an
        // empty selector does nothing.
        if (!DoubleUtils.areEqual(getValue(), value)) {
            this.value = String.valueOf(value);
            refresh();
        }
    }

    public double getValue() {
        return powers.isEmpty() ? 0.0d : powers.get(0).getValue();
    }

    public double getExtra() {
        return powers.isEmpty() ? 0.0d : powers.get(0).getExtra();
    }

    public boolean isActive() {
        return powers.isEmpty() ? false : powers.get(0).isActive();
    }

    public double getWeight() {
        return powers.isEmpty() ? 0.0d : powers.get(0).getWeight();
    }

    public String getLabel() {
        // The label is the first candidate's toString, and an empty string when none is held.
        return powers.isEmpty() ? "" : powers.get(0).toString();
    }

    public ListItem<Double> getLabeledValue() {
        // Both list entries are null while nothing is selected.
        if (value != null) {
            return new ListItem<Double>(getValue(), getLabel());
        } else {
            return null;
        }
    }

    public ListItem<Double> getNumericEntry() {
        if (value != null) {
            return new ListItem<Double>(getValue(), String.valueOf(getValue()));
        } else {
            return null;
        }
    }

    public String getTitle() {
        return powers.isEmpty() ? "" : powers.get(0).getTitle();
    }

    public boolean hasValue() {
        return value != null;
    }

    public List<PowerCandidate> getValidCandidates() {
        final List<PowerCandidate> filteredCandidates = new ArrayList<PowerCandidate>();
        final List<PowerCandidate> intersectedCandidates = intersectCandidates();
        // null means no unit is enabled and an empty list means the units share no candidate; both
        // give an empty result.
        if (intersectedCandidates == null || intersectedCandidates.isEmpty()) {
            return filteredCandidates;
        }
        for (final PowerCandidate candidate : intersectedCandidates) {
            if (site.isSupportedPower(candidate)) {
                filteredCandidates.add(candidate);
            }
        }
        return filteredCandidates;
    }

    /**
     * Checks the value against all common candidates, ignoring isSupportedPower.
     */
    private boolean isValueNew(double value) {
        List<PowerCandidate> intersectedCandidates = intersectCandidates();
        if (intersectedCandidates == null || intersectedCandidates.isEmpty()) {
            return true;
        }
        for (PowerCandidate candidate : intersectedCandidates) {
            double candidateValue = candidate.getValue();
            if (DoubleUtils.areEqual(candidateValue, value)) {
                return false;
            }
        }
        return true;
    }

    private List<PowerCandidate> intersectCandidates() {
        List<List<PowerCandidate>> candidatesPerUnit = new ArrayList<List<PowerCandidate>>();
        for (final HardwareUnit unit : site.getUnits()) {
            if (unit.getStateFor(site).evaluate()) {
                // The copy is needed because retainAll changes the first list in place, and that
                // must not be the list getCandidates returned.
                final List<PowerCandidate> copiedList = new ArrayList<PowerCandidate>();
                // in order to return only those, which are in both lists
                for (PowerCandidate candidate : unit.getCandidates()) {
                    copiedList.add(candidate);
                }
                candidatesPerUnit.add(copiedList);
            }
        }
        if (!candidatesPerUnit.isEmpty()) {
            List<PowerCandidate> result = candidatesPerUnit.get(0);
            for (int i = 1; i < candidatesPerUnit.size(); i++) {
                // Each pass keeps only the candidates also in the next unit's list, compared with
                // PowerCandidate.equals, and the order stays that of the first unit's list.
                result.retainAll(candidatesPerUnit.get(i));
            }
            return result;
        } else {
            return null;
        }
    }

    public boolean allValid() {
        // An empty list passes, so the result is true.
        for (PowerCandidate entry : powers) {
            if (!site.isSupportedPower(entry)) {
                return false;
            }
        }
        return true;
    }
}
