/*
 * Picks a RadioUnit from the selection held in params, guided by a sorted list of
 * CoreAssetCandidate entries read from parameter values. selectAsset relies on hasPrimaryCandidate
 * and isMatchingNode, which in turn use getBestCandidate and getCandidates. Those two choose their
 * parameter source from isEnabledFlag and whether certain keys are set. On any exception they log
 * it and fall back to a new candidate or an empty list.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.RadioUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class CoreAssetSelector extends AbstractAssetSelector {

	private PriorityComparator comparator = new PriorityComparator();

	public CoreAssetSelector(RadioUnit value) {
		super(value);
	}

	@Override
	public RadioUnit selectAsset() {
		RadioUnit ru = null;
		if (hasPrimaryCandidate()) {
			for (RadioUnit unit : AssetUtils.getRadioUnits(params.getSelection())) {
				if (AssetUtils.isValidUnit(unit) && isMatchingNode(unit)) {
					if (lookupStrings[4].equals(unit.getAttribute(lookupStrings[7]))) {
						return null;
					}
					if (isUsable(unit)) {
						return unit;
					}
				}
			}
		} else if (isUsable(AssetUtils.getPrimaryUnit(params.getSelection()))) {
			return AssetUtils.getPrimaryUnit(params.getSelection());
		}
		// Reached when neither branch above returned. Without this attribute on the primary unit,
		// no fallback search is done.
		if (AssetUtils.getPrimaryUnit(params.getSelection()).getAttribute(lookupStrings[5]) == null) {
			return null;
		}
		for (RadioUnit unit : AssetUtils.getCandidateUnits(params.getSelection())) {
			if (AssetUtils.isActive(unit) && lookupStrings[6].equalsIgnoreCase(AssetUtils.getName(unit))) {
				ru = unit;
				break;
			}
		}
		return ru;
	}

	@Override
	public int getPriority() {
		// A primary unit gives the configured default priority. Otherwise the kind of the best
		// candidate is used.
		return (AssetUtils.isPrimary(AssetUtils.getPrimaryUnit(params.getSelection())))
				? params.getDefaultPriority()
				: getBestCandidate().getKind();
	}

	/**
	 * An empty candidate list yields false. A match needs both band and index equal to the unit's
	 * band and type.
	 */
	public boolean isMatchingNode(RadioUnit unit) {
		for (CoreAssetCandidate candidate : getCandidates()) {
			if (candidate.getBand() == AssetUtils.getBand(unit) && candidate.getIndex() == AssetUtils.getType(unit)) {
				return true;
			}
		}
		return false;
	}

	public List<CoreAssetCandidate> getCandidates() {
		try {
			// Disabled with the first key set loads candidates with loadCandidates. Enabled with
			// the second key set parses and sorts a third value. Every other combination returns
			// an empty list.
			if (isEnabledFlag() || params.getValue(lookupStrings[12]) == null) {
				if (isEnabledFlag() && params.getValue(lookupStrings[9]) != null) {
					List<CoreAssetCandidate> list = AssetUtils.toCandidateList(params.getValue(lookupStrings[10]));
					Collections.sort(list);
					return list;
				}
			} else {
				return loadCandidates();
			}
		} catch (Exception ex) {
			Logger.getLogger(getClass()).error(lookupStrings[11], ex);
		}
		return new ArrayList<CoreAssetCandidate>();
	}

	public CoreAssetCandidate getBestCandidate() {
		try {
			if (isEnabledFlag() || params.getValue(lookupStrings[0]) == null) {
				if (isEnabledFlag() && params.getValue(lookupStrings[2]) != null) {
					List<CoreAssetCandidate> list = AssetUtils.toCandidateList(params.getValue(lookupStrings[1]));
					Collections.sort(list);
					// An empty list makes get(0) throw; the catch below logs it and a new default
					// candidate is returned.
					return list.get(0);
				}
			} else {
				return loadCandidates().get(0);
			}
		} catch (Exception ex) {
			Logger.getLogger(getClass()).error(lookupStrings[3], ex);
		}
		return new CoreAssetCandidate();
	}

	public boolean hasPrimaryCandidate() {
		// A band above zero counts as a primary candidate.
		return (getBestCandidate().getBand() > 0) ? true : false;
	}

	private List<CoreAssetCandidate> loadCandidates() {
		List<CoreAssetCandidate> list = AssetUtils.toCandidateList(params.getValue(lookupStrings[8]));
		Collections.sort(list);
		// The list is sorted naturally first. Collections.sort is stable, so after resorting with
		// the comparator, candidates tied on it keep their natural order.
		if (getDefaultAsset() != null && AssetUtils.isRestricted(getDefaultAsset())) {
			Collections.sort(list, comparator);
		}
		return list;
	}

	public int getDefaultIndex() {
		// A selection that is not multiple always uses index 1.
		return (AssetUtils.isMultiple(params.getSelection())) ? getBestCandidate().getIndex() : 1;
	}

	@Override
	public RadioUnit getDefaultAsset() {
		return AssetUtils.getUnitAt(params.getSelection(), getDefaultIndex());
	}

	public boolean isEnabledFlag() {
		// A null enabled value is treated as false.
		return (params.getEnabled() == null) ? false : params.getEnabled().booleanValue();
	}

	/**
	 * Within the same index, kind 6 sorts after any other kind. Otherwise candidates sort by
	 * ascending order. For example, with index 2 and kinds 6 and 3, the kind 3 candidate comes
	 * first whatever their order values.
	 */
	class PriorityComparator implements Comparator<CoreAssetCandidate> {
		@Override
		public int compare(CoreAssetCandidate point1, CoreAssetCandidate point2) {
			if (point1.getIndex() == point2.getIndex()) {
				if (point1.getKind() == 6 && point2.getKind() != 6) {
					return 1;
				}
				if (point2.getKind() == 6 && point1.getKind() != 6) {
					return -1;
				}
			}
			return point1.getOrder() - point2.getOrder();
		}
	}

	/**
	 * Read by position, 0 to 12, by the methods above.
	 */
	private static final String[] lookupStrings;
	// Decodes the XOR-obfuscated lookup strings.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] strings = new String[13];
		for (int index = 0; index < strings.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int x = 0; x < chars.length; x++) {
				switch (x % 5) {
					case 0:
						chars[x] = (char) (chars[x] ^ '_');
						break;
					case 1:
						chars[x] = (char) (chars[x] ^ '9');
						break;
					case 2:
						chars[x] = (char) (chars[x] ^ 26);
						break;
					case 3:
						chars[x] = (char) (chars[x] ^ 18);
						break;
					default:
						chars[x] = (char) (chars[x] ^ 'Z');
				}
			}
			strings[index] = new String(chars).intern();
		}
		lookupStrings = strings;
	}
}
