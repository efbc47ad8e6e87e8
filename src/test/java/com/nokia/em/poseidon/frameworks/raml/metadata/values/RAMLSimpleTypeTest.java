package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

/**
 * Empty-optional detection of simple type values.
 */
public class RAMLSimpleTypeTest {

    /**
     * Optional creation priority and maxOccurs 5 make this an optional list parameter, the case
     * the empty-optional check decides.
     */
    private static final String META = "<p name=\"cells\" fullName=\"Cells\" maxOccurs=\"5\" status=\"RAN\">"
            + "<creation priority=\"optional\"/><simpleType base=\"boolean\"/></p>";

    @Test
    public void optionalListWithElementsIsNotEmptyOptional() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(META.getBytes("UTF-8")));
        RAMLMetaParameter meta = new RAMLMetaParameter(doc.getDocumentElement(), null);
        RAMLBoolean type = new RAMLBoolean(doc.getElementsByTagName("simpleType").item(0), "boolean", meta);
        RAMLParameterList list = new RAMLParameterList();
        // With one element the list holds a value, so it must not count as an empty optional.
        list.add(new RAMLParameter("true"));

        assertFalse(type.isEmptyOptional(meta, list));
    }

    @Test
    public void integerStepIsCountedFromTheMinimum() throws Exception {
        // With minIncl 1 and step 2, a value is allowed when it is 1 plus a multiple of 2: 3 is 1
        // + 1 * 2. Counted from zero, 3 would miss the step.
        String xml = "<p name=\"n\" fullName=\"N\" maxOccurs=\"1\" status=\"RAN\"><simpleType base=\"integer\">"
                + "<editing><range minIncl=\"1\" maxIncl=\"9\" step=\"2\"/></editing></simpleType></p>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        RAMLMetaParameter meta = new RAMLMetaParameter(doc.getDocumentElement(), null);
        RAMLValidationContext context = new RAMLValidationContext("test");

        // 1, 3, 5, 7, 9 are the allowed values
        new RAMLIntegerValidator().validate(context, meta, new RAMLParameter("n", "3"));
        // No validation result means the value was accepted.
        assertEquals(0, context.getResults().size());
    }
}
