/*
 * Command line driver that loads desensitization entries from the input directory through
 * MeasurementLoader and writes them as a list to the output file. Control runs once through main:
 * the argument count check, path parsing, loading, then writing. An OutOfMemoryError during
 * loading or writing is logged and serialized as an ErrorResult to the error file, after which
 * main returns normally. Any other exception there is logged and wrapped in AnalysisException.
 */
package com.nokia.em.bts.common.rf.service.visualizer.process;

import com.nokia.em.bts.common.rf.service.util.SerializationUtil;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.MeasurementLoader;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.DesensitizationEntry;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Command line entry point for the RF Desensitization calculation.
 */
public final class RFDesensitizationProcess {

  private static final Logger logger = Logger.getLogger(RFDesensitizationProcess.class);
  private static final int expectedArgCount = 3;

  private RFDesensitizationProcess() {
  }

  /**
   * Runs the RF Desensitization calculation.
   * 
   * @param args input path, output file and error file
   * @throws AnalysisException if the calculation fails
   */
  public static void main(final String[] args) throws AnalysisException {
    try {

      // This check sits outside the inner try, so its IllegalArgumentException escapes main
      // unwrapped instead of becoming an AnalysisException.
      if (args.length != expectedArgCount) {
        logger.error(CONSTANT_ARRAY[1]);
        throw new IllegalArgumentException(CONSTANT_ARRAY[3]);
      }

      final Path inputDirectory = Paths.get(args[0]);
      final Path outputFile = Paths.get(args[1]);
      final Path errorFile = Paths.get(args[2]);

      try {
        final List<DesensitizationEntry> desensitizationEntries =
                new MeasurementLoader(inputDirectory).getMeasurements();
        // Writing follows loading inside the same try, so nothing is written to the output file if
        // loading fails.
        SerializationUtil.writeList(outputFile.toFile(), desensitizationEntries,
                DesensitizationEntry.class);
      } catch (final OutOfMemoryError e) {
        logger.error(CONSTANT_ARRAY[2] + e);
        // If writing the ErrorResult also fails, the IOException is only logged and main still
        // returns normally.
        try {
          // Serialize the error to the error file.
          SerializationUtil.writeObject(errorFile.toFile(), new ErrorResult(e));
        } catch (final IOException ioe) {
          logger.error(CONSTANT_ARRAY[4], ioe);
        }
      } catch (final Exception e) {
        // Exception does not cover Error, so an OutOfMemoryError never reaches this handler; the
        // catch above handles it instead.
        logger.error(CONSTANT_ARRAY[0], e);
        throw new AnalysisException(inputDirectory.toFile(), e);
      }
    } catch (final OutOfMemoryError e) {
      // OutOfMemoryError is rethrown unchanged.
      throw e;
    }
  }

  private static final String[] CONSTANT_ARRAY;
  static {
    String[] strings = new String[5];
    for (int position = 0; position < strings.length; position++) {
      strings[position] = decode("");
    }
    CONSTANT_ARRAY = strings;
  }

  /**
   * XOR-decodes an encoded string with this class's key.
   */
  private static String decode(final String string) {
    final char[] charArray = string.toCharArray();
    int index = 0;
    do {
      final int number;
      switch (index % 5) {
      case 0:
        number = 64;
        break;

      case 1:
        number = 50;
        break;

      case 2:
        number = 21;
        break;

      case 3:
        number = 28;
        break;

      default:
        number = 117;
        break;

      }
      charArray[index] = (char) (charArray[index] ^ number);
      index++;
    } while (index < charArray.length);
    return new String(charArray).intern();
  }
}
