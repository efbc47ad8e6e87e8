/*
 * Builds the metadata of one decimal parameter from an inline XML definition whose editing divisor
 * is 3, then checks the cell text that a list table entry shows for an item holding the raw value
 * 10.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

/**
 * Table cell text of list item parameters.
 */
public class RNWEditListTableEntryTest {

    @Test
    public void decimalWithDivisorThreeShowsTheRoundedValue() throws Exception {
        // The editing divisor of 3 is the case under test; the range and step only complete the
        // definition.
        String xml = "<p name=\"d\" fullName=\"D\" maxOccurs=\"1\" status=\"RAN\"><simpleType base=\"decimal\">"
                + "<editing divisor=\"3\"><range minIncl=\"0\" maxIncl=\"100\" step=\"1\"/></editing></simpleType></p>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        RAMLMetaParameter meta = new RAMLMetaParameter(doc.getDocumentElement(), null);
        RAMLItem item = new RAMLItem();
        // The raw value 10 is stored under the name d that the metadata defines; divided by 3 it
        // gives about 3.33, which the entry is expected to show as 3.
        item.addParameter(new RAMLParameter("d", "10"));

        RNWEditListTableEntry entry = new RNWEditListTableEntry(meta, new ListItemBean("item-1", item, meta, null));

        // 10 / 3 is shown in whole display units
        assertEquals("3", entry.getValue());
    }
}
