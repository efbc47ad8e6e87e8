package com.nokia.em.bts.common.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.antenna.swupdate.model.BuildElement;
import com.nokia.em.bts.common.antenna.swupdate.model.HwResource;
import com.nokia.em.bts.common.antenna.swupdate.model.SoftwareFile;
import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateOption;
import com.nokia.em.bts.common.antenna.swupdate.model.TargetBdExdWriterImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A software update's build descriptions as the update view reads them (TargetBdCollectorFactory by file name):
 * each collector validates its file against the schema shipped for it (TargetBD.xsd, TargetBD_EXD.xsd) before
 * reading its build elements; an external devices' description that the antenna SW editor's writer wrote is
 * accepted, and a radio module's description whose block count is no number is refused.
 */
public class BuildDescriptionSchemaTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void buildDescriptionsAreValidatedAgainstTheirSchemas() throws Exception {
        // The factory picks the collector by file name, so "TargetBD_RFM_1.0.xml" gives type
        // "RFM". The version comes from softwareReleaseVersion.
        File rfm = write("TargetBD_RFM_1.0.xml", "<targetBD softwareReleaseVersion=\"RFM_1.0\">"
                + "<buildElement path=\"sw/\" name=\"rfm.bin\" version=\"1.0\" nrOfBlocks=\"3\" fileLength=\"1500000\"/>"
                + "<hwResource resourceBuildKey=\"FRGP\" resourceSWVersion=\"1.0\"><swFileKey>rfm.bin</swFileKey></hwResource>"
                + "</targetBD>");
        TargetBdCollector collector = TargetBdCollectorFactory.getInstance().createTargetBdCollector(rfm.getPath());
        assertEquals("RFM", collector.getCollectorType());
        assertEquals("RFM_1.0", collector.getSwVersion());
        List<SWUpdateData> files = collector.getSwUpdateDatas();
        assertEquals(1, files.size());
        // The file name is the element's path plus its name: "sw/" + "rfm.bin".
        assertEquals("sw/rfm.bin", files.get(0).getFileName());
        assertEquals(3, files.get(0).getNrOfTotalBlocks());

        // as the antenna line device SW editor writes it
        File swFile = tmp.newFile("ald.bin");
        HwResource resource = new HwResource();
        resource.setVendorId("NK");
        resource.setProductNumber("472225A");
        resource.setHwVersion("101");
        resource.setSwUpdateOption(SwUpdateOption.createSwUpdateOption(true, false));
        resource.setRequestedSWVersion("2.0");
        // The key points to a real file created in the same folder as the description. The
        // missing-file count of 0 below relies on it existing.
        resource.setSwFileKey(SoftwareFile.createSoftwareFile(swFile));
        BuildElement build = new BuildElement();
        build.setSwFileKeyName("ald.bin");
        build.setFileName("ald.bin");
        build.setNrOfBlocks(1);
        build.setFileLength(2048);
        // An empty path leaves the file name as plain "ald.bin", as checked below.
        build.setFilePath("");
        resource.setBuildElement(build);
        // This exact name makes the factory choose the EXD collector and its schema.
        File exd = new File(tmp.getRoot(), "TargetBD_EXD.xml");
        new TargetBdExdWriterImpl().write(exd, Arrays.asList(resource));
        collector = TargetBdCollectorFactory.getInstance().createTargetBdCollector(exd.getPath());
        assertEquals("EXD", collector.getCollectorType());
        assertEquals(0, collector.getMissingSwFileCount());
        assertEquals(1, collector.getSwUpdateDatas().size());
        assertEquals("ald.bin", collector.getSwUpdateDatas().get(0).getFileName());

        // nrOfBlocks="three" is no number, so this description breaks its schema.
        File broken = write("TargetBD_RFM_1.1.xml", "<targetBD softwareReleaseVersion=\"RFM_1.1\">"
                + "<buildElement path=\"sw/\" name=\"rfm.bin\" version=\"1.1\" nrOfBlocks=\"three\"/></targetBD>");
        try {
            TargetBdCollectorFactory.getInstance().createTargetBdCollector(broken.getPath());
            // Reached only if the schema let the broken file through.
            fail("a build description that breaks its schema was read");
        } catch (NullPointerException refused) {
            // the collector's document is null once the schema refused the file
            assertTrue(Arrays.toString(refused.getStackTrace()).contains("AbstractTargetBdCollector.<init>"));
        }
    }

    private File write(String name, String xml) throws Exception {
        File file = new File(tmp.getRoot(), name);
        // Every written description gets the same XML prolog ahead of its root element.
        Files.write(file.toPath(), ("<?xml version=\"1.0\"?>" + xml).getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
