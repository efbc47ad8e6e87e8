/*
 * Builds RfScanData objects from hardware items at four levels of detail. The create and
 * createBasic forms keep only the first two cells by sorted id, the dual forms convert every
 * primary and tertiary cell, and createFull converts all cells of subtype 27 together with site
 * descriptors and permitted site configuration properties. Carrier conversion goes through
 * RfCarrierFactory, while display names, unit descriptions and property keys come from the strings
 * table filled at class load. createFull also advances the shared RfScanData.count while
 * ScfUpdateFlags.active is set, which changes later carrier and description results.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.utils.RfUtils;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class RfScanDataFactory {

	private RfScanDataFactory() {
	}

	/**
	 * Same as createBasic plus two properties, keyed by strings[1] and strings[0], holding the
	 * item's primary and secondary info.
	 */
	public static RfScanData create(HwItem hwItem) {
		List<RfCarrier> primaryCells = carriersFrom(hwItem, hwItem.getPrimaryCells());
        final String sitename = hwItem.toString();
        final String sitecode = displayName(hwItem);
        final String siteid = hwItem.getUnit().getSiteId();
		return new RfScanData
			.Builder(primaryCells)
			.siteName(sitename)
			.siteCode(sitecode)
			.siteId(siteid)
            .putProperty(strings[1], hwItem.getPrimaryInfo())
            .putProperty(strings[0], hwItem.getSecondaryInfo())
            .build();
	}

	public static RfScanData createBasic(HwItem hwItem) {
		List<RfCarrier> primaryCells = carriersFrom(hwItem, hwItem.getPrimaryCells());
        final String sitename = hwItem.toString();
        final String sitecode = displayName(hwItem);
        final String siteid = hwItem.getUnit().getSiteId();
		return new RfScanData
			.Builder(primaryCells)
			.siteName(sitename)
			.siteCode(sitecode)
			.siteId(siteid)
			.build();
	}

	/**
	 * Unlike create, keeps every cell of each set, in the set's iteration order.
	 */
	public static RfScanData createDual(HwItem hwItem) {
        List<RfCarrier> primaryCells = allCarriersFrom(hwItem, hwItem.getPrimaryCells());
        List<RfCarrier> tertiaryCells = allCarriersFrom(hwItem, hwItem.getTertiaryCells());
        final String sitename = hwItem.toString();
        final String sitecode = displayName(hwItem);
        final String siteid = hwItem.getUnit().getSiteId();
		return new RfScanData
			.Builder(primaryCells, tertiaryCells)
			.siteName(sitename)
			.siteCode(sitecode)
			.siteId(siteid)
			.build();
	}

	/**
	 * Sets no site code or id; adds unit descriptions and numeric power and offset settings
	 * instead.
	 */
	public static RfScanData createDualWithLists(HwItem hwItem) {
        List<RfCarrier> primaryCells = allCarriersFrom(hwItem, hwItem.getPrimaryCells());
        List<RfCarrier> tertiaryCells = allCarriersFrom(hwItem, hwItem.getTertiaryCells());
        List<Double> powers = hwItem.getPowerSettings().getNumericValues();
        List<Double> levels = hwItem.getOffsetSettings().getNumericValues();
        final String sitename = hwItem.toString();
		return new RfScanData
			.Builder(primaryCells, tertiaryCells)
			.siteName(sitename)
			.names(describeUnit(hwItem.getUnit()))
            .powers(powers)
            .levels(levels)
            .build();
	}

	private static List<RfCarrier> carriersFrom(HwItem hwItem, Set<CellModelBase> testCells) {
        // split("") yields single characters, so only the first character of the sub-band is
        // parsed; for example "38" gives 3, and a leading non-digit throws NumberFormatException.
        int subBandInt = Integer.parseInt(hwItem.getUnit().getSubBand().split("")[0]);
		// The power and offset settings are fetched again for each cell inside the lambda.
		final List<RfCarrier> carriers = firstTwo(testCells).stream()
			.map(cell -> RfCarrierFactory.create(cell, subBandInt, hwItem.getPowerSettings().getValues(), hwItem.getOffsetSettings().getValues()))
			.collect(Collectors.toList());
		return carriers;
	}

	/**
	 * Returns an empty list unless there are at least two cells, so a single cell produces no
	 * carriers. Ids are compared as strings, so with "9", "10" and "11" the picks are "10" and
	 * "11".
	 */
	private static List<CellModelBase> firstTwo(Set<CellModelBase> testCells) {
		List<CellModelBase> cellList = new ArrayList<CellModelBase>();
		if (testCells.size() > 1) {
			List<CellModelBase> sortedCells = new ArrayList<CellModelBase>();
			sortedCells.addAll(testCells);
			Collections.sort(sortedCells, Comparator.comparing(CellModelBase::getCellIdText));
			cellList.add(sortedCells.get(0));
			cellList.add(sortedCells.get(1));
		}
		return cellList;
	}

	private static List<RfCarrier> allCarriersFrom(HwItem hwItem, Set<CellModelBase> testCells) {
        int subBandInt = Integer.parseInt(hwItem.getUnit().getSubBand().split("")[0]);
		final List<RfCarrier> carriers = testCells.stream()
			.map(cell -> RfCarrierFactory.create(cell, subBandInt, hwItem.getPowerSettings().getValues(), hwItem.getOffsetSettings().getValues()))
			.collect(Collectors.toList());
		return carriers;
	}

	public static RfScanData createFull(HwItem hwItem) {
        // Uses the short RfCarrierFactory.create form, so these carriers never flip
        // ScfUpdateFlags.active.
        final List<RfCarrier> carriers = filteredCarriers(hwItem);
        final HwUnit unit = hwItem.getUnit();
        final String sitename = hwItem.toString();
        final String sitecode = displayName(hwItem);
        final String siteid = unit.getSiteId();
        final String sitetype = hwItem.getSiteType();
        final String sitestatus = hwItem.getSiteStatus();
        final String siteregion = unit.getRegion();
        final String siteowner = unit.getOwner();
        final String sitenote = unit.getNote();
		final List<RfSiteConfProperty> siteConfProperties = activeSiteProperties(unit);

        // The one-list builder stores the carriers as both primary and secondary cells.
        RfScanData rfScanData = new RfScanData
			.Builder(carriers)
			.siteName(sitename)
			.siteCode(sitecode)
			.siteId(siteid)
			.siteType(sitetype)
			.siteStatus(sitestatus)
			.siteRegion(siteregion)
			.siteOwner(siteowner)
			.siteNote(sitenote)
			.siteConfProperties(siteConfProperties).build();

		
		// The counter moves only while the flag is set; once it is nonzero, RfCarrierFactory's
		// long create path starts toggling that same flag.
		if(ScfUpdateFlags.active){
			RfScanData.count++;
		}

		return rfScanData;
	}

	private static List<RfCarrier> filteredCarriers(HwItem hwItem) {
		// Only cells whose subtype equals 27 are kept, and each is named from its selection for
		// this item.
		final List<RfCarrier> carriers = hwItem.getAllCells().stream()
			.filter(cell -> cell.getSubtype() == 27)
			.map(cell -> RfCarrierFactory.create(cell, cell.getSelection(hwItem)))
			.collect(Collectors.toList());
		return carriers;
	}

	private static String label;
	private static String[] strings;
	static {
		// Class initialization runs the outer loop six times: the first pass (case 4) sets label,
		// and the next five fill strings[0] through strings[4] in order, assigning the array to
		// strings only on the last pass. Each pass XORs characters with a mask picked by position
		// modulo five.
		String[] decodedStrings = new String[5];
		String[] target = decodedStrings;
		int index = 0;
		String encoded = "";
		int nextCase = 4;
		decode: while (true) {
			int currentCase = nextCase;
			char[] buffer = encoded.toCharArray();
			int length = buffer.length;
			int pos = 0;
			int state = length <= 1 ? 0 : 1;
			while (true) {
				if (state == 0) {
					int mask;
					switch (pos % 5) {
					case 0:
						mask = 27;
						break;
					case 1:
						mask = 79;
						break;
					case 2:
						mask = 107;
						break;
					case 3:
						mask = 93;
						break;
					default:
						mask = 59;
						break;
					}
					buffer[pos] = (char) (buffer[pos] ^ mask);
					pos++;
					state = 1;
					continue;
				}
				if (length <= pos) {
					String dec = new String(buffer).intern();
					switch (currentCase) {
					case 0:
						target[index] = dec;
						target = decodedStrings;
						index = 2;
						encoded = "";
						nextCase = 1;
						continue decode;
					case 1:
						target[index] = dec;
						target = decodedStrings;
						index = 3;
						encoded = "";
						nextCase = 2;
						continue decode;
					case 2:
						target[index] = dec;
						target = decodedStrings;
						index = 4;
						encoded = "";
						nextCase = 3;
						continue decode;
					case 3:
						target[index] = dec;
						strings = decodedStrings;
						break decode;
					case 4:
						label = dec;
						encoded = "";
						nextCase = -1;
						continue decode;
					default:
						target[index] = dec;
						target = decodedStrings;
						index = 1;
						encoded = "";
						nextCase = 0;
						continue decode;
					}
				}
				state = 0;
			}
		}
	}

	/**
	 * Preference is display name, then alternate name, then the formatted site name; orElse
	 * evaluates its argument eagerly, so siteNameFor and its service lookup run on every call even
	 * when an earlier name exists.
	 */
	private static String displayName(final HwItem hwItem) {
		return Optional.ofNullable(hwItem.getDisplayName())
			.orElse(Optional.ofNullable(hwItem.getAlternateName()).orElse(siteNameFor(hwItem.getBtsId())));
	}

	/**
	 * Formats strings[4] with the site model name and the BTS id.
	 */
	private static String siteNameFor(final int btsId) {
		final BTSHwModelService btsOptionalService =
			PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		final SiteModel siteModel = 
			btsOptionalService.getSiteModel(SiteModel.class);
		return String.format(strings[4],
			siteModel.getName(), btsId);
	}

	private static List<String> describeUnit(HwUnit unit) {
		// Read once so the whole description uses one counter value.
		final int count = RfScanData.count;
		final List<String> dropDownItems = new ArrayList<String>();

		// A null unit gives an empty list.
		if (!Optional.ofNullable(unit).isPresent()) {
			return dropDownItems;
		}

		final String[] mixedModeSupportList = unit.getMixedModeSupportList();
		final String[] bbModel = unit.getBbModels();
		// Both arrays need at least one element; when their first entries are empty strings, the
		// model name and sub-band form one entry, which is the whole result while the counter is
		// zero.
		if ("".equals(mixedModeSupportList[0]) && "".equals(bbModel[0])) {
			dropDownItems.add(String.format(strings[2], unit.getModelName(), RfUtils.formatSubBand(unit.getSubBand())));
			if (count == 0) {
				return dropDownItems;
			}
		}
		// Pairs each baseband model with the mixed-mode entry at the same index, so
		// mixedModeSupportList must be at least as long as bbModels. With count 0 and bbModel
		// ["A", "B"] whose first entry is non-empty, two lines result; with a nonzero count the
		// loop stops after the first.
		for (int index = 0; index < bbModel.length; index++) {
			dropDownItems.add(
			    String.format(strings[3], bbModel[index],
			    RfUtils.formatSubBand(mixedModeSupportList[index])));
			if (count != 0) {
				break;
			}
		}
		return dropDownItems;
	}

	/**
	 * Keeps, in declaration order, the RfSiteConfProperty constants that the unit has and that
	 * allowsProperty accepts.
	 */
	private static List<RfSiteConfProperty> activeSiteProperties(HwUnit unit) {
		final List<RfSiteConfProperty> siteConfProperties = Arrays.stream(RfSiteConfProperty.values())
			.filter(rfSiteConfProperty -> unit.hasSiteConfProperty(rfSiteConfProperty.getSiteConfProperty()))
			.filter(RfScanDataFactory::allowsProperty)
			.collect(Collectors.toList());
		return siteConfProperties;
	}

	/**
	 * FEEDBACK_TX is kept only when the connection supports feedback TX; every other property
	 * passes.
	 */
	private static boolean allowsProperty(RfSiteConfProperty rfSiteConfProperty) {
		return ConnInfo.isFeedbackTxSupported() || !RfSiteConfProperty.FEEDBACK_TX.equals(rfSiteConfProperty);
	}

}
