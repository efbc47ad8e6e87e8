/*
 * Turns a hardware-model cell into an RfUnit in two ways. unitFromEquipment takes only the id and
 * the sector mode. buildUnit reads the cell's stored values and falls back to defaults, mask lists
 * or the RF simulation service when they are missing. The parsing helpers split text at marker
 * strings from the table and turn missing values into -1. Several helpers pick their branch by the
 * shared CellRfConfig.counter: while it is zero, a value stored on the cell is returned as parsed;
 * otherwise a simulated connection may replace it.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.bts.common.commissioning.model.SectorModeOption;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rfview.simulation.RfSimulation;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.List;
import java.util.Optional;

public final class RfUnitFactory {

    /* STATIC FIELDS */

    private static final String[] strings;
    private static final String tokenA;
    private static final String tokenB;
    private static final String tokenC;

    static {
        tokenA = decode("");
        tokenC = decode("");
        tokenB = decode("");
        // Markers and keys used by the helpers: strings[0] and strings[1] by parseIndex,
        // strings[2] by parseDecimal, strings[3] by parseLeadingDouble and strings[4] by
        // readIndex.
        strings = new String[] {decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /* CONSTRUCTOR */

    private RfUnitFactory() {
    }

    public static RfUnit unitFromEquipment(AbstractCell abstractCell,SectorModeOption sectorModeOption) {

        // The cell-id text must be an integer, otherwise parseInt throws.
        int unitId = Integer.parseInt(abstractCell.getCellIdText());
        // A null sector mode gives an empty type; every other unit field stays at its builder
        // default.
        String unitType = Optional.ofNullable(sectorModeOption).isPresent() ? sectorModeOption.toString() : "";
        return new RfUnit.RfUnitBuilder(unitId).setUnitType(unitType).build();
    }

    public static RfUnit buildUnit(AbstractCell cell, int model, List<String> altRssiInRxMask, List<String> altRssiInTxMask) {

        // Snapshot taken before any parsing; only whether it is zero matters for the increment at
        // the end.
        int count = CellRfConfig.counter;

        // The simulation service is needed only when the cell lacks gain, offset or sample count,
        // or when a simulated branch runs.
        RfSimulation rfSimulation = PoseidonRuntime.getInstance().findService(RfSimulation.class);

        int unitId = Integer.parseInt(cell.getCellIdText());
        int subIndex = parseIndex(cell.getCellIndex());
        double threshold = parseLeadingDouble(cell.getThresholdText());
        double power = resolveNominalValue(cell, altRssiInRxMask);
        // Rank is resolved before gain and sample count, and sample count before offset, because
        // the simulation calls take these as inputs.
        int rank = readIndex(cell);
        double gain = readValueFromSimulation(cell, rfSimulation, model, rank);
        double loss = resolveAltValue(cell, altRssiInTxMask);
        int sampleCount = readIndexFromSimulation(cell, rfSimulation, model, rank);
        double offset = readOtherFromSimulation(cell, rfSimulation, model, sampleCount);

        // The model goes in as the builder's second argument, so it is stored as the unit's
        // channel number.
        RfUnit rfUnit = new RfUnit
                .RfUnitBuilder(unitId, model)
                .setSubIndex(subIndex)
                .setThreshold(threshold)
                .setPower(power)
                .setGain(gain)
                .setRank(rank)

                .setLoss(loss)
                .setOffset(offset)
                .setSampleCount(sampleCount)
                .build();

        // Raises ScfUpdateState.counter once per built unit while CellRfConfig.counter is nonzero.
        if (count != 0) {
            ScfUpdateState.counter++;
        }

        return rfUnit;
    }

    /* INDEX */

    private static int parseIndex(String cellIndex) {

        // A cell index without the strings[0] marker gives -1, which getSubIndexText renders as
        // empty. Otherwise the number is taken from the text before the strings[1] marker.
        if (cellIndex.contains(strings[0])) {
            String cellIndexNum = cellIndex.substring(0, cellIndex.indexOf(strings[1]));
            int endIndex = cellIndex.indexOf("");
            return Integer.parseInt(endIndex < 0 ? cellIndexNum : cellIndexNum.substring(endIndex + 1,
                                                                                           cellIndexNum.length()));
        }
        return -1;
    }

    /* POWER */

    private static double resolveNominalValue(AbstractCell cell, List<String> altRssiInRxMask) {

        // Fallback chain: the cell's power, then its default power, then the first receive-mask
        // value, and -1.0 if all are missing.
        String power = cell.getPower();
        if (power == null) {
            power = cell.getDefaultPower();
        }
        if (power == null && altRssiInRxMask.size() > 0) {
            power = altRssiInRxMask.get(0);
        }
        return parseDoubleValue(power);
    }

    /* LOSS */

    private static double resolveAltValue(AbstractCell cell, List<String> altRssiInOutMask) {

        // Uses the same chain as power, with the transmit mask as the last source.
        String loss = cell.getLoss();
        if (loss == null) {
            loss = cell.getDefaultLoss();
        }
        if (loss == null && altRssiInOutMask.size() > 0) {
            loss = altRssiInOutMask.get(0);
        }
        return parseDoubleValue(loss);
    }

    private static double parseDoubleValue(String loss) {
        // Null gives -1.0; non-null text goes through parseDecimal.
        return Optional.ofNullable(loss)
                       .map(RfUnitFactory::parseDecimal)
                       .orElse(-1.0);
    }

    private static double parseDecimal(String value) {
        // When CellRfConfig.counter is zero and the strings[2] marker is present, only the text
        // before the marker is parsed. Otherwise the whole text must parse as a double, or
        // NumberFormatException is thrown.
        int index = value.indexOf(strings[2]);
        if (index != -1) {
            double parsed = Double.parseDouble(value.substring(0, index));
            if (CellRfConfig.counter == 0) {
                return parsed;
            }
        }
        return Double.parseDouble(value);
    }

    /* RANK */

    private static int readIndex(AbstractCell cell) {

        int index = -1;
        String rank = cell.getRank();
        // A stored rank is returned as parsed while the counter is zero. Otherwise, on a simulated
        // connection, it is replaced by the attribute under strings[4]; without simulation the
        // stored value, or -1, is kept.
        if (Optional.ofNullable(rank).isPresent()) {
            index = Integer.parseInt(rank);
            if (CellRfConfig.counter == 0) {
                return index;
            }
        }

        if (ConnectionInfo.isSimulated()) {
            index = Integer.parseInt(cell.getAttributes().getValue(strings[4]));
        }
        return index;
    }

    private static int readIndexFromSimulation(AbstractCell cell, RfSimulation rfSimulation, int model, int rank) {

        int index = -1;
        String rankSimulated = cell.getSampleCount();
        // Uses the same branching as readIndex, except the simulated value comes from
        // simulateSampleCount for the model and rank and is cast to int.
        if (Optional.ofNullable(rankSimulated).isPresent()) {
            index = Integer.parseInt(rankSimulated);
            if (CellRfConfig.counter == 0) {
                return index;
            }
        }

        if (ConnectionInfo.isSimulated()) {
            index = (int) rfSimulation.simulateSampleCount(model, rank);
        }
        return index;
    }

    /* GAIN */

    private static double readValueFromSimulation(AbstractCell cell, RfSimulation rfSimulation, int model, int rank) {

        String valueStringFromDb = cell.getGain();
        double valueBoundFromDb = -1.0;
        // A stored gain is divided by ten through parseScaled; only a missing one is asked of the
        // simulation, with the model and rank.
        return Optional.ofNullable(valueStringFromDb).isPresent()
                ? parseScaled(valueStringFromDb)
                : rfSimulation.simulateGain(model, rank);
    }

    /* OFFSET */

    private static double readOtherFromSimulation(AbstractCell cell, RfSimulation rfSimulation, int model, int sampleIndex) {

        String offsetFromDbString = cell.getOffset();
        double offsetFromDb = -1.0;
        // Works like gain, but the simulation input is the sample count instead of the rank.
        return Optional.ofNullable(offsetFromDbString).isPresent()
                ? parseScaled(offsetFromDbString)
                : rfSimulation.simulateOffset(model, sampleIndex);
    }

    // Values are stored scaled by ten
    private static double parseScaled(String scaledString) {
        // For example "125" gives 12.5; the null branch returns -1, but the callers shown only
        // pass non-null text.
        return scaledString != null ? Double.parseDouble(scaledString) / 10 : -1;
    }

    /* DOUBLE */

    private static double parseLeadingDouble(String value) {
        // Parses the text before the first strings[3] marker. A missing marker makes indexOf
        // return -1, and substring then throws.
        return Double.valueOf(value.substring(0, value.indexOf(strings[3])));
    }
}
