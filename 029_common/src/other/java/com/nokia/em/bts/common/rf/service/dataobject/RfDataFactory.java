/*
 * Builds RfDataItem objects from a Cell, either from just its cell id and a hardware option text,
 * or from a full set of RF fields. In the full build each field is read from the cell's own text,
 * and when that text is null it comes from a fallback text, the first entry of a caller list, or
 * the RfDataCalculator module fetched from PoseidonRuntime. Values with no text and no computed
 * fallback default to -1. Two of the computed fallbacks run only while ConnInfo reports a
 * connection. The count from readIntValue feeds the later calculator calls, so it is resolved
 * first.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.bts.common.commissioning.model.HardwareOptionModel;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.rf.data.RfDataCalculator;
import com.nokia.em.bts.common.rf.utils.ParseUtils;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;
import java.util.Optional;

/**
 * Static-only factory; the private constructor blocks instantiation.
 */
public final class RfDataFactory {
  /**
   * Property key decoded once at class load; readIntValue uses it to look up the count in the
   * cell's properties when connected.
   */
  private static final String lookupKey = unmask("");

  private RfDataFactory() {
  }

  /**
   * Removes the XOR mask applied to stored string constants.
   * @param masked - masked text
   * @return plain text
   */
  private static String unmask(final String masked) {
    final char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      // Each char is XORed with one of five key values chosen by its index modulo 5, so running
      // the routine twice on a string gives back the input.
      switch (i % 5) {
        case 0:
          key = 46;
          break;
        case 1:
          key = 32;
          break;
        case 2:
          key = 110;
          break;
        case 3:
          key = 37;
          break;
        default:
          key = 101;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // intern() returns the pooled canonical instance of the decoded text.
    return new String(chars).intern();
  }

  /**
   * Build a RfDataItem from a Cell and a HardwareOptionModel.
   * @param cell - Cell
   * @param option - HardwareOptionModel
   * @return RfDataItem
   */
  public static RfDataItem create(final Cell cell, final HardwareOptionModel option) {
    // Integer.parseInt throws NumberFormatException when the id text is null or not a plain
    // integer.
    final int cellId = Integer.parseInt(cell.getCellIdString());
    // A null option gives an empty option text instead of the text "null".
    final String options = Optional.ofNullable(option).isPresent() ? option.toString() : "";

    return new RfDataItem.Builder(cellId).withOption(options).build();
  }

  /**
   * Creates a RfDataItem from inputs.
   * @param cell - Cell
   * @param index - int
   * @param primary - List of String
   * @param secondary - List of String
   * @return RfDataItem
   */
  public static RfDataItem build(final Cell cell, final int index, final List<String> primary, final List<String> secondary) {
    // The calculator is looked up and cast on every call; it is only consulted when a cell text is
    // missing.
    final RfDataCalculator strategy = (RfDataCalculator) PoseidonRuntime.getInstance().getModule(RfDataCalculator.class);
    final int cellId = Integer.parseInt(cell.getCellIdString());
    final int bandType = ParseUtils.parseInt(cell.getBandTypeString());

    final String frequencyStr = cell.getFrequencyText() != null ? cell.getFrequencyText()
        : cell.getFrequencyFallback();
    final double frequency = ParseUtils.parseFrequency(frequencyStr);

    final double primaryValue = resolveValue(cell, primary);
    // count must be resolved before the next calls, which pass it to the calculator; priority is
    // likewise passed on to compute priorityDouble.
    final int count = readIntValue(cell);
    final double count2 = readDoubleOrCompute(cell, strategy, index, count);
    final double secondaryValue = resolveOtherValue(cell, secondary);
    final int priority = readIntOrCompute(cell, strategy, index, count);
    final double priorityDouble = readOtherDoubleOrCompute(cell, strategy, index, priority);

    final RfDataItem item = new RfDataItem.Builder(cellId , index).withType(bandType)
        .withValue(Double.valueOf(frequency)).withPrimary(primaryValue).withSecondary(count2)
        .withPriority(count).withTertiary(secondaryValue).withQuaternary(priorityDouble)
        .withCount(priority).build();
    return item;
  }

  private static double resolveValue(final Cell cell, final List<String> primary) {
    String frequencyStr = cell.getPrimaryValue();
    if (frequencyStr == null) {
      frequencyStr = cell.getPrimaryFallback();
    }
    // The caller list is used only when both cell texts are null and the list is non-empty;
    // otherwise a null text reaches parseDouble and becomes -1.
    if (frequencyStr == null && primary.size() > 0) {
      frequencyStr = primary.get(0);
    }
    return parseDouble(frequencyStr);
  }

  private static double resolveOtherValue(final Cell cell, final List<String> secondary) {
    String frequencyStr = cell.getSecondaryValue();
    if (frequencyStr == null) {
      frequencyStr = cell.getSecondaryFallback();
    }
    if (frequencyStr == null && secondary.size() > 0) {
      frequencyStr = secondary.get(0);
    }
    return parseDouble(frequencyStr);
  }

  private static double parseDouble(final String frequencyStr) {
    return Optional.ofNullable(frequencyStr).map(ParseUtils::toDouble).orElse(-1d);
  }

  private static int readIntValue(final Cell cell) {
    int cellCount = -1;
    String countStr = cell.getPriorityString();
    // A non-null priority text wins and returns at once; parseInt throws on non-numeric text.
    if (Optional.ofNullable(countStr).isPresent()) {
      cellCount = Integer.parseInt(countStr);
      return cellCount;
    }
    // Without a connection the result stays -1; with one, it is parsed from the cell property
    // stored under lookupKey.
    if (ConnInfo.isConnected()) {
      cellCount = Integer.parseInt(cell.getProperties().get(RfDataFactory.lookupKey));
    }

    return cellCount;
  }

  private static int readIntOrCompute(final Cell cell, final RfDataCalculator strategy, final int index, final int count) {
    int res = -1;
    String res1Str = cell.getCountString();
    if (Optional.ofNullable(res1Str).isPresent()) {
      res = Integer.parseInt(res1Str);
      return res;
    }
    // The calculator is used only when connected; the cast truncates its result, so 3.7 becomes 3,
    // and without a connection -1 is returned.
    if (ConnInfo.isConnected()) {
      res = (int) strategy.calculateCount(index, count);
    }

    return res;
  }

  private static double readDoubleOrCompute(final Cell cell, final RfDataCalculator strategy, final int index, final int count) {
    final double cellCount = -1d;
    double result = cellCount;
    final String countStr = cell.getSecondaryTextValue();
    // Unlike the int readers, this calls the calculator whether or not a connection exists, so the
    // -1 start value is always replaced.
    if (Optional.ofNullable(countStr).isPresent()) {
      result = ParseUtils.parseDoubleValue(countStr);
    } else {
      result = strategy.calculateValue(index, count);
    }

    return result;
  }

  private static double readOtherDoubleOrCompute(final Cell cell, final RfDataCalculator strategy, final int index, final int count) {
    final double someCount = -1d;
    double result = someCount;
    final String someStr = cell.getTitle();
    // The cell title text takes precedence; only a null title falls back to calculateAlternate.
    if (Optional.ofNullable(someStr).isPresent()) {
      result = ParseUtils.parseDoubleValue(someStr);
    } else {
      result = strategy.calculateAlternate(index, count);
    }

    return result;
  }
}
