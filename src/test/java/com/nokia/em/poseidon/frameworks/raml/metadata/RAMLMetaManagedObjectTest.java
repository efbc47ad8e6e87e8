/*
 * Tests that RAMLMetaManagedObject.validate attaches each validation result to the right source: a
 * list element by its index, the managed object, or the list itself. Each test parses meta XML
 * with the DOM parser and reads it into a meta object. It then builds a managed object holding the
 * list "lst", validates it into a fresh context, and checks the context's results in the order
 * they were added.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLIntegerValidator;

/**
 * Validation of a managed object against its meta object.
 */
public class RAMLMetaManagedObjectTest {

    /**
     * Declares "lst" as a mandatory integer list of at most 5 values, so two elements stay under
     * the limit; "unknown" is not declared at all.
     */
    private static final String META = "<managedObject class=\"CELL\"><p name=\"lst\" fullName=\"List\" maxOccurs=\"5\""
            + " status=\"RAN\"><creation priority=\"mandatory\"/><simpleType base=\"integer\"/></p></managedObject>";

    @Test
    public void unknownParameterAfterParameterListPointsAtTheManagedObject() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(META.getBytes("UTF-8")));
        RAMLMetaManagedObject metaMO = new RAMLMetaManagedObject("CELL", null);
        metaMO.readManagedObject(doc.getDocumentElement());
        RAMLManagedObject mo = new RAMLManagedObject("CELL-1", "CELL", null);
        RAMLParameterList list = new RAMLParameterList();
        list.setName("lst");
        // Each blank element has the managed object set as its owner before it joins the list.
        list.add(blankElementOf(mo));
        list.add(blankElementOf(mo));
        mo.addList(list);
        // Added after the list, so its result follows the two element results.
        mo.setParameter(new RAMLParameter("unknown", "1"));
        RAMLValidationContext context = new RAMLValidationContext("test");
        context.setValidatedObject(mo);

        metaMO.validate(context, mo);

        // one missing value for each blank list element, then the unknown parameter
        List<RAMLValidationResult> results = context.getResults();
        assertEquals(3, results.size());
        // The second result belongs to the element at position 1, so the index counts list
        // positions from 0.
        assertEquals(1, results.get(1).getSourceIndex());
        RAMLValidationResult warning = results.get(2);
        assertEquals("unknown", warning.getParameterName());
        assertSame(mo, warning.getSource());
        // The unknown parameter is reported against the managed object itself with index -1, not
        // against the list element checked just before it.
        assertEquals(-1, warning.getSourceIndex());
    }

    @Test
    public void tooManyValuesAfterRelatedRangeCheckPointsAtTheList() throws Exception {
        assertTooManyValuesPointAtTheList("<range minIncl=\"0\" maxIncl=\"10\"/>");
    }

    @Test
    public void tooManyValuesAfterRelatedPatternCheckPointsAtTheList() throws Exception {
        assertTooManyValuesPointAtTheList("<pattern value=\"[0-9]\"/>");
    }

    /**
     * Builds meta where "lst" is optional with at most 2 values, and wraps the given check in
     * relatedConditions/condition/pRef. Three values then exceed maxOccurs by one, while optional
     * creation adds no missing-value results.
     */
    private static void assertTooManyValuesPointAtTheList(String check) throws Exception {
        String meta = "<managedObject class=\"CELL\"><p name=\"lst\" fullName=\"List\" maxOccurs=\"2\" status=\"RAN\">"
                + "<creation priority=\"optional\"/><simpleType base=\"integer\"/><relatedConditions><condition><pRef>"
                + check + "</pRef></condition></relatedConditions></p></managedObject>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(meta.getBytes("UTF-8")));
        // Returns an integer validator for any key, so the meta object can resolve a validator for
        // the related check.
        final RAMLMetaManagedObject metaMO = new RAMLMetaManagedObject("CELL", null) {
            @Override
            public RAMLValidator getValidator(String validatorKey) {
                return new RAMLIntegerValidator();
            }
        };
        metaMO.readManagedObject(doc.getDocumentElement());
        // Points the managed object at this meta object instead of leaving it to look one up.
        RAMLManagedObject mo = new RAMLManagedObject("CELL-1", "CELL", null) {
            @Override
            public RAMLMetaManagedObject getMetaData() {
                return metaMO;
            }
        };
        RAMLParameterList list = new RAMLParameterList();
        list.setName("lst");
        // The values 1, 2 and 3 lie inside 0..10 and each matches [0-9], so the value checks add
        // nothing.
        for (String value : new String[] { "1", "2", "3" }) {
            RAMLParameter element = new RAMLParameter(value);
            element.setRAMLManagedObject(mo);
            list.add(element);
        }
        mo.addList(list);
        RAMLValidationContext context = new RAMLValidationContext("test");
        context.setValidatedObject(mo);

        metaMO.validate(context, mo);

        // every value passes the check; only the list has too many values
        List<RAMLValidationResult> results = context.getResults();
        assertEquals(1, results.size());
        // The single result names the list as its source with index -1, not the last element that
        // was checked.
        assertSame(list, results.get(0).getSource());
        assertEquals(-1, results.get(0).getSourceIndex());
    }

    /**
     * Builds a list element with an empty value, owned by the given managed object.
     */
    private static RAMLParameter blankElementOf(RAMLManagedObject mo) {
        RAMLParameter element = new RAMLParameter("");
        element.setRAMLManagedObject(mo);
        return element;
    }
}
