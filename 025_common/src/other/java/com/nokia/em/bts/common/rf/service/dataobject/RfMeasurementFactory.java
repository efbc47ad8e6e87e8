/*
 * Builds RfCellMeasurement objects from hardware-model cells. A minimal form carries only id and
 * name; a full form parses each value from the cell's strings. When a string is missing, it falls
 * back to cell defaults, to the first entry of a settings list, or to a SimulationEstimator
 * service looked up at runtime. Several resolvers read the shared RfTestResult.stateFlag: when
 * false, a value parsed from the cell is returned at once; when true, they go on into the fallback
 * path, which may replace or reparse it. createMeasurement also increments ScfUpdateState.counter
 * when the flag is set, and RfResultFactory.createWithCounters checks that counter.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.bts.common.commissioning.model.ParameterValue;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rfview.simulation.SimulationEstimator;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.List;
import java.util.Optional;

public final class RfMeasurementFactory {

    private static final String leadingText = decode("");
    private static final String trailingText = decode("");
    private static final String middleText = decode("");

    /**
     * Used by index: 0 ends the frequency prefix in the offset text, 1 ends a leading number, 2
     * and 3 govern carrier-index parsing, 4 is the attribute key read in simulation mode.
     */
    private static final String[] labels = {decode(""), decode(""), decode(""), decode(""), decode("")};

    private RfMeasurementFactory() {
        // hidden constructor
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String text) {
        // Same position-cycled XOR scheme as RfCellMeasurement, but with this class's own five
        // keys.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static RfCellMeasurement fromEquipment(AbstractCell cell, ParameterValue parameterValue) {

        // The cell id must be a decimal integer string, otherwise NumberFormatException
        // propagates.
        final int cellId = Integer.parseInt(cell.getId());
        // A null parameter value gives an empty name, never null.
        final String cellName = Optional.ofNullable(parameterValue).isPresent() ? parameterValue.toString() : "";

        RfCellMeasurement cellMeasurement =
                new RfCellMeasurement.Builder(cellId).withCellName(cellName).build();
        return cellMeasurement;
    }

    public static RfCellMeasurement createMeasurement(AbstractCell measurement,
                                                      int sectorCount,
                                                      List<String> frequencyName,
                                                      List<String> attenuationName) {

        // The flag is read once on entry, so the counter decision at the end uses that value even
        // if the flag changes meanwhile.
        final boolean flag = RfTestResult.stateFlag;
        // Looked up on every call; resolveGain and resolveRatio call it whenever the cell lacks
        // raw values, whatever the mode, so a service must be registered for such cells.
        SimulationEstimator estimator =
                (SimulationEstimator) PoseidonRuntime.getInstance().findService(SimulationEstimator.class);

        final int cellId = Integer.parseInt(measurement.getId());
        final int carrierIndex = parseCellIndex(measurement.getCarrierName());
        final double frequency = parseFrequencyPrefix(measurement.getOffsetValue());
        final double frequencyResult = resolveFrequency(measurement, frequencyName);
        final int subIndex = resolveSubIndex(measurement);
        final double powerResult = resolveGain(measurement, estimator, sectorCount, subIndex);
        final double powerLevelResult = resolvePowerLevel(measurement, attenuationName);
        final int countResult = resolveCarrierIndex(measurement, estimator, sectorCount, subIndex);
        final double ratioResult = resolveRatio(measurement, estimator, sectorCount, countResult);

        // sectorCount is the builder's second argument, so getSubIndex on the result returns the
        // sector count. The resolveGain value goes to withPowerLevel, the resolvePowerLevel value
        // to withGain, and the resolved sub index to withBandwidth.
        RfCellMeasurement cellMeasurement = new RfCellMeasurement.Builder(cellId, sectorCount).withCarrierIndex(carrierIndex)
                .withOffset(frequency)
                .withFrequency(frequencyResult)
                .withPowerLevel(powerResult)
                .withBandwidth(subIndex)
                .withGain(powerLevelResult)
                .withRatio(ratioResult)
                .withCount(countResult)
                .build();
        // Increments only when the flag was true on entry.
        if (flag) {
            ScfUpdateState.counter++;
        }
        return cellMeasurement;
    }

    private static int parseCellIndex(final String value) {
        // Returns -1 when the name lacks labels[3]; otherwise the text before the first labels[2],
        // trimmed further by the position check, must parse as an int, or NumberFormatException
        // propagates.
        if (value.contains(labels[3])) {
            String strVal = value.substring(0, value.indexOf(labels[2]));
            final int pos = value.indexOf("");
            if (pos >= 0) {
                strVal = strVal.substring(pos + 1, strVal.length());
            }
            return Integer.parseInt(strVal);
        }

        return -1;
    }

    private static double resolveFrequency(final AbstractCell cell, final List<String> cellNames) {
        // Fallback order: the cell's own frequency, then its default, then the first supplied
        // entry; with all absent, parseValue gives -1.0.
        String str = cell.getFrequency();
        if (str == null) {
            str = cell.getDefaultFrequency();
        }
        if (str == null && cellNames.size() > 0) {
            str = cellNames.get(0);
        }
        return parseValue(str);
    }

    private static double resolvePowerLevel(final AbstractCell cell, final List<String> cellNames) {
        // Same fallback order as resolveFrequency, applied to the power level and the attenuation
        // list.
        String str = cell.getPowerLevel();
        if (str == null) {
            str = cell.getDefaultPowerLevel();
        }
        if (str == null && cellNames.size() > 0) {
            str = cellNames.get(0);
        }
        return parseValue(str);
    }

    private static double parseValue(String str) {
        // A null string maps to -1.0 instead of failing.
        return Optional.ofNullable(str).map(RfMeasurementFactory::parseLeadingDouble).orElse(-1.0);
    }

    private static double parseLeadingDouble(String value) {
        // When labels[1] occurs, only the text before it is parsed, and with stateFlag false that
        // is the result. With the flag true, or without the marker, the whole string is parsed, so
        // any non-numeric text throws NumberFormatException.
        final int pos = value.indexOf(labels[1]);
        double parsed;
        if (pos != -1) {
            parsed = Double.parseDouble(value.substring(0, pos));
            if (!RfTestResult.stateFlag) {
                return parsed;
            }
        }
        parsed = Double.parseDouble(value);
        return parsed;
    }

    private static int resolveSubIndex(final AbstractCell cell) {
        // Returns -1 when the cell has no sub index and the connection is not in simulation mode;
        // in simulation mode with stateFlag true, the attribute value replaces a parsed one.
        int subIndex = -1;
        String str = cell.getSubIndex();
        if (Optional.ofNullable(str).isPresent()) {
            subIndex = Integer.parseInt(str);
            if (!RfTestResult.stateFlag) {
                return subIndex;
            }
        }

        if (ConnectionInfo.isSimulationMode()) {
            subIndex = Integer.parseInt(cell.getAttributes().getValue(labels[4]));
        }
        return subIndex;
    }

    private static int resolveCarrierIndex(final AbstractCell cell, final SimulationEstimator estimator, final int sectorCount, final int subIndex) {
        // Its result feeds withCount and resolveRatio. Without count text, and outside simulation
        // mode, it stays -1; the estimate is truncated by the int cast, for example 3.9 becomes 3.
        int carrierIndex = -1;
        String countText = cell.getCount();
        if (Optional.ofNullable(countText).isPresent()) {
            carrierIndex = Integer.parseInt(countText);
            if (!RfTestResult.stateFlag) {
                return carrierIndex;
            }
        }

        if (ConnectionInfo.isSimulationMode()) {
            carrierIndex = (int) estimator.estimateCount(sectorCount, subIndex);
        }
        return carrierIndex;
    }

    private static double resolveGain(final AbstractCell cell, final SimulationEstimator estimator, final int sectorCount, final int subIndex) {
        // Raw text wins and is scaled by parseScaled; only when it is null does the estimator
        // supply the value.
        String rawGain = cell.getRawGain();
        double defaultValue = -1.0;
        return Optional.ofNullable(rawGain).isPresent() ? parseScaled(rawGain) : estimator.estimateGain(sectorCount, subIndex);
    }

    private static double resolveRatio(final AbstractCell cell, final SimulationEstimator estimator, final int sectorCount, final int subIndex) {
        // Receives the resolved count as its last argument and passes it to estimateRatio when no
        // raw ratio exists.
        String rawRatio = cell.getRawRatio();
        double defaultValue = -1.0;
        return Optional.ofNullable(rawRatio).isPresent() ? parseScaled(rawRatio) : estimator.estimateRatio(sectorCount, subIndex);
    }

    private static double parseScaled(String value) {
        // Raw values are stored in tenths, for example "125" gives 12.5.
        if (value != null) {
            return Double.parseDouble(value) / 10.0;
        }
        return -1.0;
    }

    private static double parseFrequencyPrefix(String value) {
        // The offset text must contain labels[0], otherwise indexOf returns -1 and substring
        // throws StringIndexOutOfBoundsException.
        return Double.valueOf(value.substring(0, value.indexOf(labels[0])));
    }

}
