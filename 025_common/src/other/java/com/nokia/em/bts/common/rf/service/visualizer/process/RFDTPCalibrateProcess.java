package com.nokia.em.bts.common.rf.service.visualizer.process;

import com.nokia.em.bts.common.rf.service.util.SerializationUtil;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.PimRatioAnalyzer;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.AnalysisResult;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ValuePair;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.log4j.Logger;

/**
 * Command line entry point that analyzes the raw data at the input path with two numeric parameters and
 * serializes the result to the output file.
 */
public final class RFDTPCalibrateProcess {

  private static final Logger logger = Logger.getLogger(RFDTPCalibrateProcess.class);
  private static final int expectedArgCount = 5;

  private RFDTPCalibrateProcess() {
  }

  /**
   * Runs the analysis.
   * 
   * @param args input path, output file, error file and two numeric parameters
   * @throws AnalysisException if the analysis fails
   */
  public static void main(final String[] args) throws AnalysisException {
    try {

      if (args.length != expectedArgCount) {
        logger.error(CONSTANT_ARRAY[3]);
        throw new IllegalArgumentException(CONSTANT_ARRAY[1]);
      }

      final Path inputDirectory = Paths.get(args[0]);
      final Path outputFile = Paths.get(args[1]);
      final Path errorFile = Paths.get(args[2]);
      final ValuePair ramValues = parseParams(args);

      try {
        final AnalysisResult ramResults =
                new PimRatioAnalyzer(inputDirectory, ramValues).getOutput();
        SerializationUtil.writeObject(outputFile.toFile(), ramResults);
      } catch (final OutOfMemoryError e) {
        e.printStackTrace();
        logger.error(CONSTANT_ARRAY[2] + e);
        try {
          // Serialize the error to the error file.
          SerializationUtil.writeObject(errorFile.toFile(), new ErrorResult(e));
        } catch (final IOException ioe) {
          logger.error(CONSTANT_ARRAY[0], ioe);
        }
      } catch (final Exception e) {
        logger.error(CONSTANT_ARRAY[4], e);
        throw new AnalysisException(inputDirectory.toFile(), e);
      }
    } catch (final OutOfMemoryError e) {
      // OutOfMemoryError is rethrown unchanged.
      throw e;
    }
  }

  private static ValuePair parseParams(final String[] args) {
    final Double firstInput = Double.parseDouble(args[3]);
    final Double secondInput = Double.parseDouble(args[4]);
    ValuePair valuePair = new ValuePair(firstInput, secondInput);
    return valuePair;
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
        number = 108;
        break;

      case 1:
        number = 87;
        break;

      case 2:
        number = 13;
        break;

      case 3:
        number = 35;
        break;

      default:
        number = 48;
        break;

      }
      charArray[index] = (char) (charArray[index] ^ number);
      index++;
    } while (index < charArray.length);
    return new String(charArray).intern();
  }
}
