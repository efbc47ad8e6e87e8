package com.nokia.em.arieltrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.main.StateControlImpl;
import com.nokia.em.arieltrs.model.ModelFactory;
import com.nokia.em.arieltrs.model.SnapshotOperation;
import com.nokia.em.poseidon.LaunchParameters;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The TRS manager's snapshot (SnapshotOperation, made by ArielModelRootOperFactory on the manager's model root).
 * It stops before it is made: the model root (ModelFactory.createRoot, as startupImpl and SnapshotTest make it)
 * stops at ConfFileModelXohOperationFactoryImpl's hidden strings. The RAML 2.0 DTD text that the snapshot copies
 * next to the files it writes (SnapshotOperation.writeDtdFile reads raml20.properties beside the snapshot views)
 * is on the class path where the operation reads it, and accepts a RAML file as the snapshot's file handler
 * writes one (ArielSnapshotFileHandler.writeTo: RAMLFile.writeTo of a cmData of type plan, scope all, with
 * managed objects holding parameters and item lists).
 */
public class TrsSnapshotTest {

    @Test
    public void theSnapshotStopsAtTheModelRootAndItsDtdAcceptsWhatTheRamlFileWrites() throws Exception {
        // Making the application may create clt.log in the working folder. It is deleted
        // afterwards only if this test created it.
        File cltLog = new File("clt.log");
        boolean cltLogExisted = cltLog.exists();
        // Set before the application is made, so that it is made stand-alone.
        LaunchParameters.set("-standalonetrs");
        try {
            // Which of the two errors comes depends on whether the factory's class initialisation
            // was already tried in this JVM.
            ModelFactory.createRoot(new EmMainControlImpl().getSettings(), null);
            fail("the model root was made");
        } catch (ExceptionInInitializerError | NoClassDefFoundError stop) {
            // ConfFileModelXohOperationFactoryImpl's hidden strings
        } finally {
            // Reset in finally, so the stand-alone flag set while making the application cannot
            // leak into other tests.
            StateControlImpl.standAloneTrsApplication = false;
            if (!cltLogExisted) {
                cltLog.delete();
            }
        }

        // Read through the class path, the same way the snapshot operation reads it. null means
        // the resource is not there.
        InputStream dtd = SnapshotOperation.class.getResourceAsStream("/com/nokia/em/arieltrs/gui/snapshot/raml20.properties");
        assertNotNull(dtd);
        // Read into memory once, so the resolver can hand out a fresh stream for each lookup.
        byte[] dtdText = dtd.readAllBytes();

        RAMLFile file = new RAMLFile();
        RAMLCMData cmData = file.createCMData();
        cmData.setAttribute("type", "plan");
        cmData.setAttribute("scope", "all");
        cmData.setAttribute("domain", "TML-FTM-V1.0");
        RAMLManagedObject mo = new RAMLManagedObject("root", "ModelRoot", "create", cmData);
        mo.setParameter(new RAMLParameter("modelState", "1"));
        RAMLItemList list = new RAMLItemList();
        list.setName("AtmModelGroup");
        RAMLItem item = new RAMLItem();
        item.addParameter(new RAMLParameter("isComplete", "true"));
        list.add(item);
        mo.addList(list);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        file.writeTo(written);

        // the written file, with the DTD declared, parsed by a validating parser
        String xml = written.toString(StandardCharsets.UTF_8.name()).replaceFirst("\\?>", "?><!DOCTYPE raml SYSTEM \"raml20.dtd\">");
        assertTrue(xml, xml.contains("<managedObject class=\"ModelRoot\""));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(true);
        DocumentBuilder parser = factory.newDocumentBuilder();
        // Every external entity, whatever its system id, resolves to the DTD text, so no file
        // named raml20.dtd is needed.
        parser.setEntityResolver((publicId, systemId) -> new InputSource(new ByteArrayInputStream(dtdText)));
        // Without this handler a validity error would not stop the parse. Throwing turns each one
        // into a test failure.
        parser.setErrorHandler(new DefaultHandler() {
            @Override
            public void error(SAXParseException e) throws SAXParseException {
                throw e;
            }
        });
        // The parse finishes only if the document is valid against the DTD.
        assertEquals("raml", parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement().getTagName());
    }
}
