package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import static org.junit.Assert.assertNotNull;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The location converter moves a parameter, a structure or an MO under the MO of the target class
 * with the same id.
 */
public class EntityLocationConverterTest {

    @After
    public void clearTheChangeTable() {
        // changedEntities is a static table shared by all converters. Clearing it stops one test's
        // entities from reaching the next.
        ConverterFactory.changedEntities.clear();
    }

    /** With no MO of the target class under that id, the parameter stays where it is. */
    @Test
    public void aParameterWithoutATargetOfItsIdStaysOnItsMO() throws Exception {
        RAMLCMData cmData = new RAMLCMData();
        RAMLManagedObject root = new RAMLManagedObject("MRBTS-1", "MRBTS", cmData);
        // The only LNBTS has id 1, while the parameter's MO has id 2, so there is no target of the
        // same id.
        new RAMLManagedObject("MRBTS-1/LNBTS-1", "LNBTS", cmData);
        RAMLManagedObject sub = new RAMLManagedObject("MRBTS-1/SUB-2", "SUB", cmData);
        sub.setParameter(new RAMLParameter("tilt", "3"));

        ChangedEntity entity = new ChangedEntity();
        entity.setID(1);
        entity.setMOName("SUB");
        // An empty structure name marks a parameter that sits directly on the MO.
        entity.setStructureName("");
        entity.setParameterName("tilt");
        ConverterFactory.changedEntities.put(1, entity);
        // entityID 1 refers to key 1 of changedEntities.
        String xml = "<c><locationChangedParameters><locationChangedParameter><entityID>1</entityID>"
                + "<newLocation mo=\"LNBTS\"/></locationChangedParameter></locationChangedParameters></c>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        EntityLocationConverter converter = new EntityLocationConverter(
                doc.getElementsByTagName(ConverterFactory.LOCATION_CHANGED_PARAMETERS_TAG));
        // update must come before convert, so the XML's entity ids resolve to the table's
        // entities.
        converter.update(ConverterFactory.changedEntities);

        converter.convert(root);

        assertNotNull(sub.getParameter("tilt"));
    }
}
