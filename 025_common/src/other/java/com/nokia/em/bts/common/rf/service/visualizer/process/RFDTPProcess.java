package com.nokia.em.bts.common.rf.service.visualizer.process;

import com.nokia.em.bts.common.rf.service.util.SerializationUtil;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.StructDistanceAnalyzer;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDTPInputData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.SeriesResult;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.log4j.Logger;

/**
 * Command line entry point that analyzes the raw data at the input path with the RF DTP input data and
 * serializes the result to the output file.
 */
public final class RFDTPProcess {

  private static final Logger logger = Logger.getLogger(RFDTPProcess.class);
  private static final int expectedArgCount = 7;

  private RFDTPProcess() {
  }

  /**
   * Runs the analysis.
   * 
   * @param args input path, output file, error file and four numeric parameters
   * @throws AnalysisException if the analysis fails
   */
  public static void main(final String[] args) throws AnalysisException {
    try {

      if (args.length != expectedArgCount) {
        logger.error(CONSTANT_ARRAY[1]);
        throw new IllegalArgumentException(CONSTANT_ARRAY[0]);
      }

      final Path inputDirectory = Paths.get(args[0]);
      final Path outputFile = Paths.get(args[1]);
      final Path errorFile = Paths.get(args[2]);
      final RFDTPInputData ramValues = parseInputData(args);

      try {
        final SeriesResult ramResults =
                new StructDistanceAnalyzer(inputDirectory, ramValues).getResult();
        SerializationUtil.writeObject(outputFile.toFile(), ramResults);
      } catch (final OutOfMemoryError e) {
        e.printStackTrace();
        logger.error(CONSTANT_ARRAY[2] + e);
        try {
          // Serialize the error to the error file.
          SerializationUtil.writeObject(errorFile.toFile(), new ErrorResult(e));
        } catch (final IOException ioe) {
          logger.error(CONSTANT_ARRAY[3], ioe);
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

  private static RFDTPInputData parseInputData(final String[] args) {
    final Double cal_delay_n = Double.parseDouble(args[3]);
    final Double cal_delay_fine = Double.parseDouble(args[4]);
    final Double vf = Double.parseDouble(args[5]);
    final Double cable_lgth = Double.parseDouble(args[6]);

    RFDTPInputData dtpData =
            new RFDTPInputData(cal_delay_n, cal_delay_fine, vf, cable_lgth);

    return dtpData;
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
        number = 5;
        break;

      case 1:
        number = 12;
        break;

      case 2:
        number = 103;
        break;

      case 3:
        number = 84;
        break;

      default:
        number = 127;
        break;

      }
      charArray[index] = (char) (charArray[index] ^ number);
      index++;
    } while (index < charArray.length);
    return new String(charArray).intern();
  }
}
