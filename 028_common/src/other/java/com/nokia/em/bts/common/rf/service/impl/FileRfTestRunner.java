/*
 * A concrete runner that builds a two-parameter test model for the scenario. When the run
 * succeeds, it converts the collected raw files into one output file through FileUtils.convert,
 * using XML from XmlBuilder, and reports the result through onFileSaved. A conversion error is
 * logged and becomes a null file, which onFileSaved reports as SAVE_FAILED.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.service.listener.RfTestListener2;
import com.nokia.em.bts.common.rf.service.util.FileUtils;
import com.nokia.em.bts.common.rf.service.util.XmlBuilder;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestParameter;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestModel;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestParameter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;

public class FileRfTestRunner extends AbstractRfTestRunner {

    private final Logger logger = Logger.getLogger(getClass());
    /**
     * Log text for conversion errors, set once by the static block below.
     */
    private static final String errorMessage;

    // Decodes the XOR-masked message text.
    static {
        char[] chars = "".toCharArray();
        int l = chars.length;
        int pos = 0;
        do {
            int key;
            // The key cycles over five values by character position.
            switch (pos % 5) {
            case 0:
                key = 11;
                break;
            case 1:
                key = 122;
                break;
            case 2:
                key = 95;
                break;
            case 3:
                key = 20;
                break;
            default:
                key = 18;
                break;
            }
            char shifted = chars[pos];
            chars[pos++] = (char) (shifted ^ key);
        } while (l > pos);
        errorMessage = new String(chars).intern();
    }

    public FileRfTestRunner(TestRequest testRequest, RfTestListener2[] listeners) {
        super(testRequest, listeners);
    }

    @Override
    protected RfTestModel createTestModel(TestRequest testData) {

        String testName = testData.getScenario().getName();
        List<RfTestParameter> parameters = new ArrayList<>();
        // Both parameters must be non-null. Each value is narrowed with floatValue, so a value of
        // 2.5 gives 2.5f.
        TestParameter firstParameter = testData.getFirstParameter();
        TestParameter secondParameter = testData.getSecondParameter();
        // The first parameter is added before the second, so the model keeps that order.
        parameters.add(new RfTestParameter(firstParameter.getName(),
                firstParameter.getValue().floatValue()));
        parameters.add(new RfTestParameter(secondParameter.getName(),
                secondParameter.getValue().floatValue()));
        return new RfTestModel(testName, parameters);
    }

    @Override
    protected File generateFile(List<File> rawFiles, TestRequest testData) {
        try {
            // Only IOException and TransformerException are caught, after which the method returns
            // null.
            return FileUtils.convert(rawFiles, XmlBuilder.build(testData), testData);
        } catch (IOException | TransformerException e) {
            logger.error(errorMessage, e);
        }
        return null;
    }

    @Override
    protected void process(List<File> files, TestRequest testData) {

        // With no files, nothing is reported and resources are not released, so listeners stay
        // registered.
        if (files.isEmpty()) {
            return;
        }
        File generatedFile = generateFile(files, testData);
        onFileSaved(generatedFile);
    }

}
