/*
 * Keeps the selected numeric value of a cell as a string, together with one level entry for each
 * enabled unit of the cell that offers that value. updateSelection brings the two into line: it
 * chooses an initial or fallback value from the candidates, releases and drops entries that no
 * longer fit, and creates and attaches entries for enabled units that lack one. Candidates are the
 * intersection of the enabled units' level lists, or their union for a special context, filtered
 * by the context's accepts check. The getters report on the first entry.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.ui.LabeledOption;
import com.nokia.em.poseidon.util.NumberUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ValueSelector {

	private Cell context;
	private String value;

	/**
	 * After updateSelection returns, value is null exactly when this list is empty.
	 */
	private List<saveLevel> entries = new ArrayList<saveLevel>();

	public ValueSelector(Cell rf) {
		this.context = rf;
	}

	/**
	 * With no value yet, the first candidate is taken when the context has choices. An existing
	 * value is replaced by the first candidate, or 0.0 when there is none, if it is not a
	 * candidate, or if the cell has more than one unit and no candidate matches.
	 */
	public void updateSelection() {
		if (value == null) {
			value = initialValue();
		} else if ((isUnmatched(Double.valueOf(value))
				|| ((context.getAllUnits().size() > 1)
						&& !hasMatchingValue())) && !context.getChoices().isEmpty())	{
			saveLevel firstEntry = getFirstEntry();
			value = String.valueOf(firstEntry != null? firstEntry.getValue():0.0);
		}

		for (Iterator<saveLevel> iterator = entries.iterator(); iterator.hasNext();) {
			saveLevel dl = iterator.next();
			AntennaEntry unit = dl.getOwner().getAntennaEntry();
			boolean remove = false;
			boolean on = false;

			if (!NumberUtil.isEqual(Double.valueOf(value), dl.getValue()))
				remove = true;
			boolean used = false;
			if (unit != null) {
				on = unit.getStateFor(context).isEnabledState();
				used = context.getUnits().contains(unit);
			}
			
			remove = unit == null || !used || !on || remove;

			// Each entry is released from the context before the iterator removes it; removing
			// through the iterator avoids a concurrent modification error.
			if (remove) {
				dl.release(context);
				iterator.remove();
			}
		}

		for (AntennaEntry unit : context.getUnits()) {
			
			if (unit.getStateFor(context).isEnabledState()) {
				boolean exists = false;
				for (saveLevel dl0 : entries) {
					if (unit.equals(dl0.getOwner().getAntennaEntry())
							&& value != null)
						if (NumberUtil.isEqual(Double.valueOf(value), dl0.getValue())) {
							exists = true;
							break;
						}
				}

				// A unit gets a new entry only when none of its entries equals the value; a null
				// result from toLevel adds nothing.
				if (!exists) {
					saveLevel nlevel = unit.toLevel(value);
					if (nlevel != null) {						
						entries.add(nlevel);
						nlevel.attach(context);
					}
				}
			}
		}
		if (entries.isEmpty())
			value = null;
	}


	private boolean hasMatchingValue() {
		List<saveLevel> potentialChoices = getCandidates();
		for (saveLevel dl : potentialChoices) {
			if (NumberUtil.isEqual(Double.valueOf(value),dl.getValue()))
				return true;
		}
		return false;

	}

	private saveLevel getFirstEntry() {
		List<saveLevel> candidates = getCandidates();
		return candidates.isEmpty() ? null : candidates.get(0);
	}

	private String initialValue() {
		String result = null;
		if (!context.getChoices().isEmpty()) {
			saveLevel firstEntry = getFirstEntry();
			String fval = null;
			if (firstEntry != null)
				fval = String.valueOf(firstEntry.getValue());
			if (fval != null)
				result = fval;
		} 
		return result;
	}


	/**
	 * Compares with the first entry's value, which is 0 when there are no entries, so
	 * setValue(0.0) on an empty selector returns at once and does not run updateSelection.
	 */
	public void setValue(double val) {
		if (!NumberUtil.isEqual(getValue(), val)) {
			value = String.valueOf(val);			
			updateSelection();
		}
	}

	public double getValue() {
		return entries.isEmpty() ? 0 : entries.get(0).getValue();
	}

	public double getAuxValue() {
		return entries.isEmpty() ? 0 : entries.get(0).getAux();
	}

	public boolean isFirstEnabled() {
		return entries.isEmpty() ? false : entries.get(0).isFirst();
	}

	public double getFirstSecondary() {
		return entries.isEmpty() ? 0: entries.get(0).getSecondary();
	}

	public String getFirstLabel() {
		return entries.isEmpty() ? "" : entries.get(0).toString();
	}

	/**
	 * Null when nothing is selected; otherwise pairs the first entry's value with that entry's
	 * string form.
	 */
	public LabeledOption<Double> getChoice() {
		LabeledOption<Double> result = null;
		if (value != null) {
			result = new LabeledOption<Double>(getValue(), getFirstLabel());
		}
		return result;
	}

	public LabeledOption<Double> getNumericChoice() {
			LabeledOption<Double> result = null;
			if (value != null) {
				result = new LabeledOption<Double>(getValue(), String
						.valueOf(getValue()));
			}
			return result;
		}

	public String getFirstText() {
		return entries.isEmpty() ? "" : entries.get(0).getLabel();
	}

	public boolean hasValue() {
		return value != null;
	}

	/**
	 * Intersection or union may return null when no unit is enabled; this is treated as no
	 * candidates.
	 */
	public List<saveLevel> getCandidates() {
		List<saveLevel> result = new ArrayList<saveLevel>();

		List<saveLevel> candidates = new ArrayList<saveLevel>();

		if (context.isSpecial())
			candidates = unionCandidates();
		else
			candidates = intersectCandidates();

		if (candidates != null && !candidates.isEmpty()) {
			for (saveLevel candidate : candidates)
				if (context.accepts(candidate)) {
					result.add(candidate);
				}
		}

		return result;

	}

	private boolean isUnmatched(double val) {
		List<saveLevel> candidates = getCandidates();
		if (candidates != null && !candidates.isEmpty()) {
			for (saveLevel level : candidates)
				if (NumberUtil.isEqual(level.getValue(), val)) {
					return false;
				}
		}

		return true;

	}

	/**
	 * Keeps, in the first list's order, only levels found in every enabled unit's list; lists [a,
	 * b, c] and [b, c, d] give [b, c]. Changing the first list is harmless because
	 * collectCandidateLists builds new lists.
	 */
	public List<saveLevel> intersectCandidates() {
		List<saveLevel> result = null;
		List<List<saveLevel>> lists = collectCandidateLists();
		if (lists != null && !lists.isEmpty()) {
			List<saveLevel> head = lists.get(0);
			for (int i = 1; i < lists.size(); i++) {
				head.retainAll(lists.get(i));

			}
			result = head;
		}
		return result;
	}

	/**
	 * Adds to the first list, in order, the levels of each later list that it does not yet hold;
	 * [a, b, c] and [b, c, d] give [a, b, c, d].
	 */
	public List<saveLevel> unionCandidates() {
		List<saveLevel> result = null;
		List<List<saveLevel>> lists = collectCandidateLists();
		if (lists != null && !lists.isEmpty()) {
			List<saveLevel> head = lists.get(0);
			for (int i = 1; i < lists.size(); i++) {
				List<saveLevel> mlist = lists.get(i);
				mlist.removeAll(head);
				head.addAll(lists.get(i));

			}
			result = head;
		}
		return result;
	}

	/**
	 * One new list per enabled unit, in the context's unit order, filled by copying that unit's
	 * levels.
	 */
	private List<List<saveLevel>> collectCandidateLists() {
		List<List<saveLevel>> result = new ArrayList<List<saveLevel>>();

		for (AntennaEntry unit : context.getUnits()) {
			
			if (unit.getStateFor(context).isEnabledState()) {
				List<saveLevel> candidates = new ArrayList<saveLevel>();
				for (saveLevel level : unit.getLevels()) {
					candidates.add(level);
				}
				result.add(candidates);
			}

		}

		return result;
	}

	/**
	 * True when there are no entries.
	 */
	public boolean allValid() {
		for (saveLevel dl : entries) {
			if (!context.accepts(dl))
				return false;

		}

		return true;
	}

	
}
