/*
 * Checks that a precondition read from an EMPTY element with an empty operation is not true when
 * its list is a new, empty RAMLItemList.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;

/**
 * Evaluation of preconditions.
 */
public class RAMLPreConditionTest {

    @Test
    public void emptyCheckOnAListIsNotTrue() throws Exception {
        String xml = "<preCondition value=\"EMPTY\"><operation/></preCondition>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        RAMLPreCondition preCondition = new RAMLPreCondition(doc.getDocumentElement());
        // The list is set after construction and before evaluation.
        preCondition.setRAMLList(new RAMLItemList());

        assertFalse(preCondition.isPreConditionTrue());
    }
}
