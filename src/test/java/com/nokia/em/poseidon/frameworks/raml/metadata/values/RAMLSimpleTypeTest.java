package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

/**
 * Empty-optional detection of simple type values.
 */
public class RAMLSimpleTypeTest {

    private static final String META = "<p name=\"cells\" fullName=\"Cells\" maxOccurs=\"5\" status=\"RAN\">"
            + "<creation priority=\"optional\"/><simpleType base=\"boolean\"/></p>";

    @Test
    public void optionalListWithElementsIsNotEmptyOptional() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(META.getBytes("UTF-8")));
        RAMLMetaParameter meta = new RAMLMetaParameter(doc.getDocumentElement(), null);
        RAMLBoolean type = new RAMLBoolean(doc.getElementsByTagName("simpleType").item(0), "boolean", meta);
        RAMLParameterList list = new RAMLParameterList();
        list.add(new RAMLParameter("true"));

        assertFalse(type.isEmptyOptional(meta, list));
    }
}
