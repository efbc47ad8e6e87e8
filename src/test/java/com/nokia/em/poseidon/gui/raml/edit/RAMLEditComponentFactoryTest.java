/*
 * Tests that createSimpleTypeComponent adds a text field to the target panel for a decimal
 * parameter with an editing divisor. The shown text is the stored value divided by the divisor.
 * Here a stored 10 with divisor 3 is expected to read "3".
 */
package com.nokia.em.poseidon.gui.raml.edit;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.text.PTextField;

/**
 * Editor components built for RAML parameters.
 */
public class RAMLEditComponentFactoryTest {

    @Test
    public void decimalWithDivisorThreeShowsTheRoundedValue() throws Exception {
        // The range 0..100 with step 1 applies to the divided display value.
        String xml = "<p name=\"d\" fullName=\"D\" maxOccurs=\"1\" status=\"RAN\"><simpleType base=\"decimal\">"
                + "<editing divisor=\"3\"><range minIncl=\"0\" maxIncl=\"100\" step=\"1\"/></editing></simpleType></p>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        RAMLMetaParameter meta = new RAMLMetaParameter(doc.getDocumentElement(), null);
        PPanel target = new PPanel();

        // The node accepts every value, so no validation result can change the text.
        RAMLEditComponentFactory.createSimpleTypeComponent("10", meta, new AcceptingNode(), target, null, null, false);

        // 10 / 3 is shown in whole display units
        assertEquals("3", textFieldOf(target).getText());
    }

    /**
     * Returns the first direct PTextField child of the panel, or null if there is none.
     */
    private static PTextField textFieldOf(PPanel target) {
        for (Component c : target.getComponents()) {
            if (c instanceof PTextField) {
                return (PTextField) c;
            }
        }
        return null;
    }

    /** A node that accepts every value. */
    private static class AcceptingNode extends RAMLNodeAdapter {
        /**
         * Returns an OK result for any parameter and value.
         */
        @Override
        public RAMLValidationResult isValueAllowed(RAMLMetaParameter metaParameter, String newValue) {
            return RAMLValidationResult.createOkResult();
        }
    }
}
