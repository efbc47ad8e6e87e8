/*
 * Supplies the two steps of the abstract RF test runner that depend on the test type.
 * createScenario builds a named scenario with exactly two values, taken from the result's primary
 * and secondary test points. generateResultFile passes the captured files, parameters built from
 * the same result and the result itself to the report writer. A failure while writing the report
 * is logged and becomes a null file rather than an exception.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.service.util.RfReportWriter;
import com.nokia.em.bts.common.rf.service.util.TestParamsBuilder;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestPoint;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestResult;
import com.nokia.em.bts.common.rf.service.listener.TestStatusListener;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestValue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;

/**
 * Generates the result report from the captured test files.
 *
 */
public class RfTestFileGenerator extends AbstractRfTestRunner {

    private final Logger log = Logger.getLogger(this.getClass());
    /**
     * Error message used when report generation fails; it is built once, when the class is loaded.
     */
    private static final String TEXT = decode("");

    public RfTestFileGenerator(final TestResult result, TestStatusListener[] listeners) {
        super(result, listeners);
    }

    /**
     * Restores an encoded string by XOR-ing each character with a rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Keys cycle through five values by index modulo 5, so the sixth character reuses the
        // first key.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected RfTestScenario createScenario(TestResult result) {
        String name = result.getData().getName();
        List<RfTestValue> values = new ArrayList<>();
        TestPoint primary = result.getPrimary();
        TestPoint secondary = result.getSecondary();
        // The primary value always comes first and the secondary second; each value is narrowed to
        // float, so digits beyond float precision are lost.
        values.add(new RfTestValue(primary.getIndex(), primary.getValue().floatValue()));
        values.add(new RfTestValue(secondary.getIndex(), secondary.getValue().floatValue()));
        return new RfTestScenario(name, values);
    }

    @Override
    protected File generateResultFile(List<File> files, TestResult result) {
        try {
            // Test parameters are rebuilt from the result on every call.
            File output = RfReportWriter.generateReport(files, TestParamsBuilder.build(result), result);
            return output;
        } catch (IOException | TransformerException ex) {
            log.error(TEXT, ex);
            // Only IOException and TransformerException are caught; other exceptions reach the
            // caller, while these two give a null file.
            return null;
        }
    }
}
