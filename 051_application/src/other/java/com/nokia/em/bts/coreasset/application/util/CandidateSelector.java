/*
 * Chooses an AntennaUnit for the BTS held in the inherited btsInformation. Candidates come from
 * btsInformation lookups, and isFlagSet decides which keys of lookupKeys are read. Candidates are
 * sorted by their natural order and then re-sorted with NodeComparator. selectPrimary walks the
 * BTS children and keeps only antenna nodes whose index and group match a candidate, and it falls
 * back to the root or to a child found by name. Every lookup failure is logged and turned into an
 * empty list or a default Candidate, so callers get no exceptions from that step.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.AntennaUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class CandidateSelector extends BaseSelector {

	
	/**
	 * Within the same group a kind-6 candidate sorts after one of any other kind; in every other
	 * case rank decides. Example: same group, kinds 6 and 3, gives 1, so the kind-6 candidate goes
	 * later; different groups with ranks 2 and 5 give -3, so the first comes earlier.
	 */
	class NodeComparator implements Comparator<Candidate> {

		@Override
		public int compare(Candidate first, Candidate second) {
			if (first.getGroup() == second.getGroup()) {
				if (first.getKind() == 6 && second.getKind() != 6) {
					return 1;
				}
				if (second.getKind() == 6 && first.getKind() != 6) {
					return -1;
				}
			}
			return first.getRank() - second.getRank();
		}

	}
	
	/**
	 * Holds fourteen entries, and each index below serves as one lookup key, attribute name, log
	 * message or child name.
	 */
	private static final String[] lookupKeys;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			// each character is XORed with a five-value rolling key; the first one always is
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 113;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		lookupKeys = decoded;
	}
	
	/**
	 * A single instance is shared by every sort on this selector; it holds no state.
	 */
	private NodeComparator comparator = new NodeComparator();

	public CandidateSelector(AntennaUnit defaultNode) {
		super(defaultNode);
	}

	@Override
	public AntennaUnit selectPrimary() {
		if (hasNodes()) {
			for (AntennaUnit i : CellUtils.findChildren(btsInformation.getBts())) {
				if (CellUtils.isAntennaNode(i) && matchesNode(i)) {
					// When a matching antenna node carries this attribute value, the search stops
					// and returns null, without trying later nodes or the fallback below.
					if (lookupKeys[0].equals(i.getAttribute(lookupKeys[2]))) {
						return null;
					}
					if(accepts(i)){
						return i;
					}
				}
			}
		} else if(accepts(CellUtils.getRoot(btsInformation.getBts()))){
			return CellUtils.getRoot(btsInformation.getBts());
		}
		// The fallback runs when no matching node was accepted. It returns the first child whose
		// name equals lookupKeys[3], ignoring case.
		if (CellUtils.getRoot(btsInformation.getBts()).getAttribute(lookupKeys[1]) != null) {
			for (AntennaUnit i : CellUtils.getChildren(btsInformation.getBts())) {
				if (CellUtils.hasName(i) && lookupKeys[3].equalsIgnoreCase(CellUtils.getName(i))) {
					return i;
				}
			}
		}
		return null;
	}
	
	@Override
	public int getPriority(){
		if (CellUtils.isLeaf(CellUtils.getRoot(btsInformation.getBts()))) {
			return btsInformation.getDefaultPriority();
		}
		// getFirstNode never returns null, so this line gives the default Candidate's kind when
		// nothing is configured.
		return getFirstNode().getKind();
	}

	public boolean matchesNode(AntennaUnit node) {
		for (Candidate i : getCandidates()) {
			if (i.getId() == CellUtils.getIndex(node) && i.getGroup() == CellUtils.getGroup(node)) {
				return true;
			}
		}
		return false;
	}

	public List<Candidate> getCandidates() {
		try {
			if (!isFlagSet()) {
				if (btsInformation.lookup(lookupKeys[12]) != null) {
					return getSortedCandidates();
				}
			} else {
				if (btsInformation.lookup(lookupKeys[13]) != null) {
					List<Candidate> all = CellUtils.toCandidateList(btsInformation.lookup(lookupKeys[11]));
					// The natural sort comes first. Because Collections.sort is stable, candidates
					// the comparator treats as equal keep their natural order.
					Collections.sort(all);				
					if (getDefault() != null && CellUtils.isSpecialNode(getDefault())) {
						Collections.sort(all, comparator);
					}
					return all;
				}
			}
		} catch (Exception e) {
			// Any failure, for example one raised while converting the lookup result, is logged
			// here and yields the empty list below.
			Logger.getLogger(getClass()).error(lookupKeys[10], e);
		}
		return new ArrayList<Candidate>();
	}

	public Candidate getFirstNode() {
		try {
			if (!isFlagSet()) {
				if (btsInformation.lookup(lookupKeys[8]) != null) {
					// An empty candidate list makes get(0) throw; the catch below turns that into
					// a default Candidate.
					return CellUtils.toCandidateList(btsInformation.lookup(lookupKeys[6])).get(0);
				}
			} else {
				if (btsInformation.lookup(lookupKeys[5]) != null) {
					return CellUtils.toCandidateList(btsInformation.lookup(lookupKeys[4])).get(0);
				}
			}
		} catch (Exception e) {
			Logger.getLogger(getClass()).error(lookupKeys[7], e);
		}
		return new Candidate();
	}

	public boolean hasNodes() {
		// True only when the first candidate's id is positive.
		return getFirstNode().getId() > 0;
	}

	private List<Candidate> getSortedCandidates() {
		List<Candidate> all = CellUtils.toCandidateList(btsInformation.lookup(lookupKeys[9]));
		Collections.sort(all);		
		if (getDefault() != null && CellUtils.isSpecialNode(getDefault())) {
			Collections.sort(all, comparator);
		}
		return all;
	}

	@Override
	public AntennaUnit getDefault() {
		return CellUtils.getNodeAt(btsInformation.getBts(), getIndex());
	}

	public int getIndex() {
		// Uses the first candidate's group when the BTS has a single node; otherwise it uses index
		// 1.
		return CellUtils.isSingleNode(btsInformation.getBts()) ? getFirstNode().getGroup() : 1;
	}

	public boolean isFlagSet() {
		// A null flag counts as false.
		return btsInformation.getFlagValue() == null ? false : btsInformation.getFlagValue().booleanValue();
	}
	
	@Override
	public String getDescription() {
		try {
			// If building the text throws, the base class description is used instead.
			return getLabel() + " " + describeFirstCandidate();
		} catch (Exception e) {}
		return super.getDescription();
	}

	public String describeFirstCandidate() {
		try {
			// With no candidates, get(0) throws and the method returns the default priority as
			// text.
			return getCandidates().get(0).toString();
		} catch (Exception e) {}
		return String.valueOf(btsInformation.getDefaultPriority());
	}
}
