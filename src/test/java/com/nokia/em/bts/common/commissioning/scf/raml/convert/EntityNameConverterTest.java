package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The name converter renames an MO class; where an MO of the new class with the same id exists,
 * the renamed MO is merged into it.
 */
public class EntityNameConverterTest {

    @After
    public void clearTheChangeTable() {
        // changedEntities is static; clearing it keeps this test's entity out of the next test.
        ConverterFactory.changedEntities.clear();
    }

    /** Merged into an existing MO, the children and grandchildren move under it. */
    @Test
    public void theChildrenOfAMergedMOMoveUnderTheExistingOne() throws Exception {
        RAMLCMData cmData = new RAMLCMData();
        RAMLManagedObject root = new RAMLManagedObject("MRBTS-1", "MRBTS", cmData);
        new RAMLManagedObject("MRBTS-1/OLDX-2", "OLDX", cmData);
        // An MO of class NEWX with the same id 2 exists, so the renamed OLDX-2 is merged into it
        // rather than renamed beside it.
        RAMLManagedObject existing = new RAMLManagedObject("MRBTS-1/NEWX-2", "NEWX", cmData);
        new RAMLManagedObject("MRBTS-1/OLDX-2/C-3", "C", cmData);
        new RAMLManagedObject("MRBTS-1/OLDX-2/C-3/D-4", "D", cmData);

        ChangedEntity entity = new ChangedEntity();
        entity.setID(1);
        entity.setMOName("OLDX");
        entity.setStructureName("");
        // Empty structure and parameter names make the MO class itself the renamed entity.
        entity.setParameterName("");
        ConverterFactory.changedEntities.put(1, entity);
        String xml = "<c><nameChangedParameters><nameChangedParameter><entityID>1</entityID>"
                + "<newName>NEWX</newName></nameChangedParameter></nameChangedParameters></c>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        EntityNameConverter converter = new EntityNameConverter(
                doc.getElementsByTagName(ConverterFactory.NAME_CHANGED_PARAMETERS_TAG));
        converter.update(ConverterFactory.changedEntities);

        converter.convert(root);

        // Looked up by class and id, since the child's dist name changes with the merge.
        RAMLManagedObject child = cmData.getMOByClassAndId("C", "3");
        assertNotNull(child);
        assertEquals("MRBTS-1/NEWX-2/C-3", child.getDistName());
        assertEquals(existing, child.getParentMO());
        assertEquals("MRBTS-1/NEWX-2/C-3/D-4", cmData.getMOByClassAndId("D", "4").getDistName());
        // Four MOs remain: MRBTS-1, NEWX-2, C-3 and D-4. OLDX-2 is gone after the merge.
        assertEquals(4, cmData.getMOs().size());
    }
}
