/*
 * Turns a HardwareUnit into a CellRfConfig in four variants, which differ in which cells become
 * RfUnits and which fields are filled. Each variant first builds its unit list through
 * RfUnitFactory. It then resolves the label, description and code and passes them through the
 * CellRfConfig builder. Descriptions come from resolveLabel, which may query the site model
 * service through the runtime. buildFull also reads and may raise the shared CellRfConfig.counter,
 * which RfUnitFactory consults while parsing cell values.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.HwUnitDetails;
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

public final class RfDataObjectFactory {

    /* STATIC FIELDS */

    private static final String[] strings;
    private static final String lookupKey;

    static {
        lookupKey = decode("");
        // Fills the table once at class load. strings[0] and strings[1] serve as property keys in
        // buildWithProperties, and strings[2] is the format pattern used by siteLabel.
        strings = new String[] {decode(""), decode(""), decode("")};
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key cycles with the character position modulo five, so positions 0, 5 and 10
            // share one key.
            switch (index % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning makes each decoded text the canonical instance, shared with any equal string
        // literal.
        return new String(chars).intern();
    }

    /* CONSTRUCTOR */

    private RfDataObjectFactory() {
    }

    /* PUBLIC METHODS */

    public static CellRfConfig buildWithProperties(HardwareUnit hardwareUnit) {

        // Takes at most the first two primary cells by cell-id text; with fewer than two primary
        // cells the unit list is empty.
        List<RfUnit> listOfUnits = unitsFromSetLimited(hardwareUnit, hardwareUnit.getPrimaryCells());
        String label = hardwareUnit.toString();
        String description = resolveLabel(hardwareUnit);
        String code = hardwareUnit.getHwUnit().getCode();

        // The one-list builder makes units and extraUnits the same list and leaves otherUnits
        // null. The two extra properties are stored under the keys strings[0] and strings[1].
        return new CellRfConfig.CellRfConfigBuilder(listOfUnits).setLabel(label)
                                                                .setDescription(description)
                                                                .setCode(code)
                                                                .putProperty(strings[0], hardwareUnit.getFirstExtraProperty())
                                                                .putProperty(strings[1], hardwareUnit.getSecondExtraProperty())
                                                                .build();
    }

    /**
     * Gives the same units, label, description and code as buildWithProperties, but without the
     * two properties.
     */
    public static CellRfConfig buildBasic(HardwareUnit hardwareUnit) {

        List<RfUnit> listOfUnits = unitsFromSetLimited(hardwareUnit, hardwareUnit.getPrimaryCells());
        String label = hardwareUnit.toString();
        String description = resolveLabel(hardwareUnit);
        String code = hardwareUnit.getHwUnit().getCode();

        return new CellRfConfig.CellRfConfigBuilder(listOfUnits).setLabel(label)
                                                                .setDescription(description)
                                                                .setCode(code)
                                                                .build();
    }

    public static CellRfConfig buildWithSecondary(HardwareUnit hardwareUnit) {

        // Uses every primary cell, not just two, plus every secondary cell for otherUnits; the
        // two-list builder leaves extraUnits null.
        List<RfUnit> listOfUnits = unitsFromSet(hardwareUnit, hardwareUnit.getPrimaryCells());
        List<RfUnit> listOfOtherUnits = unitsFromSet(hardwareUnit, hardwareUnit.getSecondaryCells());
        String label = hardwareUnit.toString();
        String description = resolveLabel(hardwareUnit);
        String code = hardwareUnit.getHwUnit().getCode();

        return new CellRfConfig.CellRfConfigBuilder(listOfUnits, listOfOtherUnits).setLabel(label)
                                                                                  .setDescription(description)


                                                                                  .setCode(code)
                                                                                  .build();
    }

    public static CellRfConfig buildFull(HardwareUnit hardwareUnit) {

        // Snapshot of the shared counter. It is raised by one below when ScfUpdateState.counter is
        // nonzero, so a counter of 3 becomes 4.
        int count = CellRfConfig.counter;

        // Unlike the other variants, units come from all cells whose type code is 27, and each
        // carries only an id and a unit type.
        List<RfUnit> units = unitsOfType(hardwareUnit);

        HwUnitDetails hwUnit = hardwareUnit.getHwUnit();
        String label = hardwareUnit.toString();
        String description = resolveLabel(hardwareUnit);
        String code = hwUnit.getCode();
        String region = hardwareUnit.getRegion();
        String type = hardwareUnit.getType();
        String status = hwUnit.getStatus();
        String owner = hwUnit.getOwner();
        String source = hwUnit.getSource();
        // Features are checked against the hardware unit details and kept in enum declaration
        // order.
        List<Feature> features = enabledFeatures(hwUnit);

        CellRfConfig cellRfConfig = new CellRfConfig
                .CellRfConfigBuilder(units)
                .setLabel(label)
                .setDescription(description)
                .setCode(code)
                .setRegion(region)
                .setType(type)
                .setStatus(status)
                .setOwner(owner)


                .setSource(source)
                .setFeatures(features)
                .build();


        // RfUnitFactory.buildUnit raises ScfUpdateState.counter while CellRfConfig.counter is
        // nonzero, and this line raises CellRfConfig.counter while ScfUpdateState.counter is
        // nonzero. Once both are nonzero, each further call raises them again.
        if (ScfUpdateState.counter != 0) {
            CellRfConfig.counter = ++count;
        }

        return cellRfConfig;
    }

    /* PRIVATE METHODS */

    private static List<Feature> enabledFeatures(HwUnitDetails hwUnit) {
        // Keeps a feature only if its site configuration property is enabled on the unit and
        // isFeatureAllowed passes.
        return Arrays.stream(Feature.values())
                     .filter(feature -> hwUnit.isPropertyEnabled(feature.getSiteConfProperty()) && isFeatureAllowed(feature))
                     .collect(Collectors.toList());
    }

    private static boolean isFeatureAllowed(Feature feature) {
        // Only FEEDBACK_TX depends on the connection; every other feature passes regardless.
        return ConnectionInfo.isFeedbackTxSupported() || !Feature.FEEDBACK_TX.equals(feature);
    }

    private static String resolveLabel(HardwareUnit hardwareUnit) {
        // Order is user label, then default label, then site label. The orElse arguments are
        // evaluated eagerly, so siteLabel and its service lookup run on every call, even when a
        // user label exists.
        return Optional.ofNullable(hardwareUnit.getUserLabel())
                       .orElse(Optional.ofNullable(hardwareUnit.getDefaultLabel())
                                       .orElse(siteLabel(hardwareUnit.getSiteNumber())));
    }

    private static String siteLabel(int siteNr) {
        // Fetches the site name from the hardware model service through the runtime, so that
        // service and its site model must be available.
        String siteLabel = PoseidonRuntime.getInstance().getService(BTSHwModelService.class).getSiteModel(SiteModel.class).getSiteName();

        // Fills the strings[2] pattern with the site name and the site number.
        return String.format(strings[2], siteLabel, siteNr);
    }

    private static List<RfUnit> unitsOfType(HardwareUnit hardwareUnit) {


        // Each cell's unit state for this hardware unit becomes the RfUnit's unit type, or an
        // empty string when the state is null.
        return hardwareUnit.getAllCells()
                           .stream()
                           .filter(cell -> cell.getTypeCode() == 27)
                           .map(cell -> RfUnitFactory.unitFromEquipment(cell, cell.getUnitState(hardwareUnit)))
                           .collect(Collectors.toList());
    }

    private static List<RfUnit> unitsFromSet(HardwareUnit hardwareUnit, Set<AbstractCell> cells) {

        // The model number is parsed once, from the first element of the split model name, and
        // shared by every unit. Non-numeric text makes parseInt throw NumberFormatException.
        int model = Integer.parseInt(hardwareUnit.getHwUnit().getModelName().split("")[0]);

        // The receive and transmit mask values serve as fallbacks for power and loss when a cell
        // has none.
        return cells.stream()
                    .map(cell -> RfUnitFactory.buildUnit(
                            cell,
                            model,
                            hardwareUnit.getRxMask().getValues(),
                            hardwareUnit.getTxMask().getValues()))
                    .collect(Collectors.toList());
    }

    private static List<RfUnit> unitsFromSetLimited(HardwareUnit hardwareUnit, Set<AbstractCell> cells) {

        // Parses the model number the same way as unitsFromSet.
        int model = Integer.parseInt(hardwareUnit.getHwUnit().getModelName().split("")[0]);

        // Only the cells returned by topTwo are built, so the result has either zero or two units.
        return topTwo(cells).stream()
                            .map(cell -> RfUnitFactory.buildUnit(
                                    cell,
                                    model,
                                    hardwareUnit.getRxMask().getValues(),
                                    hardwareUnit.getTxMask().getValues()))
                            .collect(Collectors.toList());
    }

    /**
     * Returns the first two cells after sorting by cell-id text. This is a string comparison: ids
     * "9", "10" and "2" sort as "10", "2", "9", so "10" and "2" are chosen. A set with zero or one
     * cell yields an empty list, not the single cell.
     */
    private static List<AbstractCell> topTwo(Set<AbstractCell> cells) {

        List<AbstractCell> filtered = new ArrayList<>();

        if (cells.size() > 1) {
            List<AbstractCell> ordered = new ArrayList<>();
            ordered.addAll(cells);
            Collections.sort(ordered, Comparator.comparing(AbstractCell::getCellIdText));

            filtered.add(ordered.get(0));
            filtered.add(ordered.get(1));

        }
        return filtered;
    }
}
