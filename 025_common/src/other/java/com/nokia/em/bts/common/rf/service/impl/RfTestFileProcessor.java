/*
 * Supplies the two steps of the abstract RF test runner that depend on the test type.
 * createScenario builds a ten-sample scenario whose shape is chosen from the result's owner mode.
 * generateResultFile writes a report from the first captured file only, choosing a feedback report
 * for FEEDBACK_TX and an RX report for every other mode. Out-of-memory, MWException and I/O
 * failures are logged; the runner is then told the conversion failed and receives null.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.mathworks.toolbox.javabuilder.MWException;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestMode;
import com.nokia.em.bts.common.rf.service.listener.TestStatusListener;
import com.nokia.em.bts.common.rf.service.util.RfReportWriter;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestResult;
import com.nokia.em.bts.common.rf.view.utils.ViewUtils;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestValue;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Processor is used to convert the captured test file into a report.
 *
 */
public class RfTestFileProcessor extends AbstractRfTestRunner {

    /**
     * Number of samples requested in both kinds of scenario.
     */
    private static final int SAMPLE_COUNT = 10;
    private final Logger log = Logger.getLogger(this.getClass());
    /**
     * Messages indexed by the catch blocks below: 0 is shown to the user on out-of-memory, 1 to 3
     * are logged.
     */
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode("") };

    public RfTestFileProcessor(final TestResult result, TestStatusListener[] listeners) {
        super(result, listeners);
    }

    /**
     * Restores an encoded string by XOR-ing each character with a rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is picked by index modulo 5, so indices 0 and 5 share a key.
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected RfTestScenario createScenario(TestResult result) {
        String name = result.getData().getName();
        // CARRIER_RX gets a scenario tied to the primary point's index; any other owner is mapped
        // to Kind by its name, and valueOf throws IllegalArgumentException if no Kind constant has
        // that name.
        if (result.getData().getOwner().equals(RfTestMode.CARRIER_RX)) {
            return new RfTestScenario(name, new RfTestValue(result.getPrimary().getIndex()), SAMPLE_COUNT);
        }
        return new RfTestScenario(name, SAMPLE_COUNT, RfTestScenario.Kind.valueOf(result.getData().getOwner().getName()));
    }

    @Override
    protected File generateResultFile(List<File> files, TestResult result) {
        try {
            // Only the first file is used and any others are ignored; an empty list makes get
            // throw NoSuchElementException, which none of the catch blocks handle.
            File file = files.stream().findFirst().get();
            if (result.getData().getOwner().equals(RfTestMode.FEEDBACK_TX)) {
                return RfReportWriter.writeFeedbackReport(file, result);
            } else {
                // The HDF generation notice is sent only on the RX path, before the report is
                // written.
                notifyHdfGeneration();
                return RfReportWriter.writeRxReport(file, result);
            }
        } catch (OutOfMemoryError ex) {
            ViewUtils.showMessage(TEXTS[0]);
            log.error(TEXTS[2], ex);
        } catch (MWException ex) {
            log.error(TEXTS[1], ex);
        } catch (IOException ex) {
            log.error(TEXTS[3], ex);
        }
        // Reached only through one of the three catch blocks; successful writes return earlier and
        // never signal failure.
        notifyConversionFailure();
        return null;
    }
}
