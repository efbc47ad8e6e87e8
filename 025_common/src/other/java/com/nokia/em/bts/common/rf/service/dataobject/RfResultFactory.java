/*
 * Turns a HardwareUnit into an RfTestResult in four shapes. The full shape takes the two lowest-id
 * primary cells plus two properties, and the basic shape takes the same cells with no properties.
 * The dual shape takes all primary and all secondary cells. The counter shape takes cells of type
 * 27 as name-only measurements, with site and antenna details and the enabled test modes. Cell
 * lists go through RfMeasurementFactory, and a missing title falls back to a pattern built from
 * the site name. createWithCounters also inverts the shared RfTestResult.stateFlag whenever
 * ScfUpdateState.counter is nonzero, which changes how RfMeasurementFactory parses cells
 * afterwards.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class RfResultFactory {

    private static final String fallbackTitle = decode("");

    /**
     * Used by index: 0 and 1 are property keys in createFullResult, 2 is the String.format pattern
     * taking site name and unit number.
     */
    private static final String[] labels = {decode(""), decode(""), decode("")};

    private RfResultFactory() {
        // hidden constructor
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static RfTestResult createFullResult(HardwareUnit unit) {

        // Because of selectTwoLowest, a unit with fewer than two primary cells yields an empty
        // cell list.
        RfTestResult result =
                new RfTestResult.Builder(mapSortedMeasurements(unit, unit.getPrimaryCells())).withName(unit.toString())
                        .withType(resolveTitle(unit))
                        .withDescription(unit.getAntennaParams().getDescription())
                        .withProperty(labels[1], unit.getInfoText())
                        .withProperty(labels[0], unit.getDetailText())
                        .build();

        return result;
    }

    public static RfTestResult createBasicResult(HardwareUnit unit) {

        RfTestResult result =
                new RfTestResult.Builder(mapSortedMeasurements(unit, unit.getPrimaryCells())).withName(unit.toString())
                        .withType(resolveTitle(unit))
                        .withDescription(unit.getAntennaParams().getDescription())
                        .build();

        return result;
    }

    public static RfTestResult createDualResult(HardwareUnit unit) {

        // The two-list builder leaves selectedCells null, and cell order follows the sets'
        // iteration order with no sorting or limit.
        RfTestResult result =
                new RfTestResult.Builder(mapMeasurements(unit, unit.getPrimaryCells()),
                        mapMeasurements(unit, unit.getSecondaryCells())).withName(
                        unit.toString())
                        .withType(resolveTitle(unit))
                        .withDescription(unit.getAntennaParams().getDescription())
                        .build();

        return result;
    }

    public static RfTestResult createWithCounters(HardwareUnit unit) {

        // Read before the measurements are collected, so the inversion below is relative to the
        // value on entry.
        final boolean flag = RfTestResult.stateFlag;
        List<RfCellMeasurement> measurements = collectMeasurements(unit);
        AntennaParams antennaParams = unit.getAntennaParams();

        RfTestResult result =
                new RfTestResult.Builder(measurements).withName(unit.toString())
                        .withType(resolveTitle(unit))
                        .withDescription(antennaParams.getDescription())
                        .withVersion(unit.getVersion())
                        .withSite(unit.getSite())
                        .withRegion(antennaParams.getRegion())
                        .withOwner(antennaParams.getOwner())
                        .withStatus(antennaParams.getStatus())
                        .withItems(collectSupportedItems(antennaParams))
                        .build();

        // Each call made while the counter is nonzero inverts the flag, so two such calls restore
        // its earlier value.
        if (ScfUpdateState.counter != 0) {
            RfTestResult.stateFlag = !flag;
        }

        return result;
    }

    private static List<RfTestMode> collectSupportedItems(AntennaParams antennaParams) {
        // Keeps the test modes enabled in the antenna params, in enum declaration order.
        return Arrays.stream(RfTestMode.values())
                .filter(rfTestMode -> antennaParams.isEnabled(rfTestMode.getSiteConfProperty()) && isSupportedItem(rfTestMode))
                .collect(Collectors.toList());
    }

    private static boolean isSupportedItem(final RfTestMode rfTestMode) {
        // FEEDBACK_TX passes only in advanced mode; all other modes always pass.
        return ConnectionInfo.isAdvancedMode() || !RfTestMode.FEEDBACK_TX.equals(rfTestMode);
    }

    private static String resolveTitle(HardwareUnit unit) {
        // Optional.orElse evaluates its argument eagerly, so buildTitle, with its service lookup,
        // runs even when the unit has its own title.
        return Optional.ofNullable(unit.getTitle())
                .orElse(Optional.ofNullable(unit.getDefaultTitle()).orElse(buildTitle(unit.getNumber())));
    }

    private static String buildTitle(int unitNumber) {
        SiteModel sitemodel =
                ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                        .getSiteModel(SiteModel.class);

        final String siteName = sitemodel.getName();

        // For example, a site named North and unit number 3 fill the pattern's two placeholders in
        // that order.
        return String.format(labels[2], siteName, unitNumber);
    }

    private static List<RfCellMeasurement> collectMeasurements(HardwareUnit unit) {
        // Only cells of type 27 are kept, each paired with its own parameter value for the unit.
        return unit.getCells()
                .stream()
                .filter(cell -> cell.getType() == 27)
                .map(abstractCell -> RfMeasurementFactory.fromEquipment(abstractCell, abstractCell.getParameterValue(unit)))
                .collect(Collectors.toList());
    }

    private static List<RfCellMeasurement> mapMeasurements(HardwareUnit unit, Set<AbstractCell> measurements) {

        final int sectorsCount = Integer.parseInt(unit.getAntennaParams().getSectorLayout().split("")[0]);

        // The frequency and power settings lists are fetched again for each cell inside the
        // lambda.
        return measurements.stream()
                .map(measurement -> RfMeasurementFactory.createMeasurement(measurement,
                        sectorsCount,
                        unit.getFrequencySettings().getValues(),
                        unit.getPowerSettings().getValues()))
                .collect(Collectors.toList());
    }

    private static List<RfCellMeasurement> mapSortedMeasurements(HardwareUnit unit, Set<AbstractCell> measurements) {

        final int sectorsCount = Integer.parseInt(unit.getAntennaParams().getSectorLayout().split("")[0]);

        return selectTwoLowest(measurements).stream()
                .map(measurement -> RfMeasurementFactory.createMeasurement(measurement,
                        sectorsCount,
                        unit.getFrequencySettings().getValues(),
                        unit.getPowerSettings().getValues()))
                .collect(Collectors.toList());
    }

    private static List<AbstractCell> selectTwoLowest(Set<AbstractCell> measurements) {

        // Ids are compared as strings, so the order is lexicographic: "10" sorts before "9". Zero
        // or one cell gives an empty list; with more, only the first two are kept.
        List<AbstractCell> sortedList = new ArrayList<>();

        if (measurements.size() > 1) {
            List<AbstractCell> list = new ArrayList<>();
            list.addAll(measurements);
            Collections.sort(list, Comparator.comparing(AbstractCell::getId));
            sortedList.add(list.get(0));
            sortedList.add(list.get(1));
        }

        return sortedList;
    }

}
