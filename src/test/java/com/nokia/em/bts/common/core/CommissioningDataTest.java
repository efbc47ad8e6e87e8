package com.nokia.em.bts.common.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD.SCFDConvertService;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.creator.LNACreator;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer.MHATypeSynchronizer;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer.RETDialogSynchronizer;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.util.RuntimeMappingFile;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.util.RuntimeMappingParser;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.SpareServiceImpl;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.SpareMappingFileParser;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.SpareMappingFile;
import com.nokia.em.bts.gui.common.commissioning.model.XMLSCFValidator;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.plugin.application.AppDescriptionKeys;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.EntryState;
import com.nokia.em.sitemgr.services.commission.SpareService;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The data that the managers' commissioning reads, as the program ships it: the base-station manager deployed with
 * its conf.xml (see ManagerRuntime; PAlarmViewService left out) in the prevalidation state, its bundles (the
 * Commissioning bundle's keys) and the files they name, found by the program's own readers.
 */
public class CommissioningDataTest {

    /**
     * Both objects take the same version through %1$s, so scf("LN6.0") writes LN6.0 on the MRBTS
     * and on the LNBTS; the conversion test reads it back from the root object.
     */
    private static final String PLAN = "<?xml version=\"1.0\"?><raml version=\"2.1\"><cmData type=\"plan\">"
            + "<managedObject class=\"MRBTS\" distName=\"MRBTS-1\" version=\"%1$s\"><p name=\"btsName\">hill</p></managedObject>"
            + "<managedObject class=\"LNBTS\" distName=\"MRBTS-1/LNBTS-1\" version=\"%1$s\"/></cmData></raml>";

    /**
     * The %s fills only the WCEL's LCR.Id attribute, the one value the schema test varies; the
     * file version stays at the one the test treats as supported.
     */
    private static final String ULTRA = "<WBTS.Commissioning.Configuration.Parameters>"
            + "<General.Parameters><File.Version.Identification>452</File.Version.Identification></General.Parameters>"
            + "<WBTS.Identification><Name>hill</Name></WBTS.Identification><Cabinet><Type>UltraSite</Type></Cabinet>"
            + "<LCR.Sub-System><WCEL LCR.Id=\"%s\"/></LCR.Sub-System></WBTS.Commissioning.Configuration.Parameters>";

    /**
     * A new folder for each test; newFile fails on a name already made, so a test may call scf()
     * only once for a given version.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Once per class: the runtime is static, so the tests share one manager, and SCF_VERSION set
     * by one test stays set for those after it.
     */
    @BeforeClass
    public static void deployTheManagerInPrevalidation() throws Exception {
        ManagerRuntime.deployInPrevalidation();
    }

    @AfterClass
    public static void closeTheManager() {
        ManagerRuntime.close();
    }

    /**
     * Writes the plan to SCF_<version>.xml and opens its MRBTS entry, the root object the version
     * check and the conversion read.
     */
    private RAMLEntry scf(String version) throws Exception {
        File file = tmp.newFile("SCF_" + version + ".xml");
        Files.write(file.toPath(), String.format(PLAN, version).getBytes(StandardCharsets.UTF_8));
        return RAMLUtils.getRAMLEntryForTarget(file, "MRBTS");
    }

    /**
     * The manager at LN7.0 (the SCF version set under the name the program reads, as in
     * ManagerCommissioningTest); an SCF of LN3.0, below the first acceptable version (5.0), is refused by the model's
     * version check (CommissioningModel.checkScfProductVersion) before its bean is built.
     */
    @Test
    public void anScfBelowTheFirstAcceptableVersionIsRefused() throws Exception {
        // Set before validating: without the manager's SCF version the product check fails first,
        // and the result would not be the too-old one.
        PoseidonRuntime.getRuntime().setRuntimeProperty(AppDescriptionKeys.SCF_VERSION, "LN7.0");
        // The handler collects each validation context; the test reads the first result of the
        // first context only.
        List<RAMLValidationContext> handled = new ArrayList<RAMLValidationContext>();
        PoseidonRuntime.getRuntime().getObject(PrevalidationMediator.class)
                .validate(scf("LN3.0"), handled::add);
        RAMLValidationResult result = handled.get(0).getResults().get(0);
        assertEquals(RAMLValidationResult.State.ERROR, result.getState());
        assertEquals("Unsupported root version, too old.", result.getDetails());
    }

    /** An Ultra SCF of the supported file version is valid against the shipped schema; a cell id that is no number breaks it. */
    @Test
    public void anUltraScfIsValidatedAgainstItsSchema() throws Exception {
        // "1" is a number and keeps the file valid; "one" in the same attribute is expected to
        // break the schema.
        assertEquals(EntryState.VALID, validate(String.format(ULTRA, "1")));
        assertEquals(EntryState.CONTENT_INCORRECT, validate(String.format(ULTRA, "one")));
    }

    /**
     * A plain DocumentBuilderFactory, with its defaults; the result is collected into a
     * CheckResult named after the site, and only its state is returned.
     */
    private static EntryState validate(String scf) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(scf.getBytes(StandardCharsets.UTF_8)));
        CheckResult entry = new CheckResult("hill");
        new XMLSCFValidator(doc).validate(entry);
        return entry.getState();
    }

    /**
     * The re-commissioning's runtime mapping, at the path that CommissioningModel hands RuntimeSynchronizer,
     * gives the LNA creator, the loglink mapping and the two site configuration synchronizers; the spare service
     * that the configuration starts finds the spare mapping that its bundle key names, but makes no mapping of it:
     * SpareMappingFileUtils needs the SCF version's RAML metadata for the regular object's prefix.
     */
    @Test
    public void theRuntimeMappingAndTheSpareMappingAreRead() {
        // A class path resource name, the same one CommissioningModel hands RuntimeSynchronizer;
        // the order of creators and synchronizers is asserted as parsed.
        RuntimeMappingFile mapping = RuntimeMappingParser.parseParameterMapFromMappingFile(
                "com/nokia/em/bts/common/commissioning/scf/recommissioning_runtime_mapping.xml");
        assertTrue(mapping.getCreators().get(0) instanceof LNACreator);
        assertEquals(1, mapping.getRAMLMappings().size());
        assertTrue(mapping.getSpecificsync().get(0) instanceof MHATypeSynchronizer);
        assertTrue(mapping.getSpecificsync().get(1) instanceof RETDialogSynchronizer);

        // The cast expects the registered SpareService to be SpareServiceImpl; any other
        // implementation fails here with a ClassCastException.
        SpareServiceImpl spares = (SpareServiceImpl) PoseidonRuntime.getRuntime().getService(SpareService.class);
        // The path comes from the base bundle's key, so a renamed key fails with a
        // missing-resource error before any parsing.
        SpareMappingFile file = SpareMappingFileParser.parseFile(I18n.getI18n().getBaseBundle().getString("SpareMappingFilePath"));
        assertEquals("RMOD_SPARE", file.getSpareMOCs().get(0).getClassName());
        assertFalse(spares.hasMappingFile());
    }

    /** The conversion service that the configuration starts raises an LN6.0 SCF to LN7.0 and takes it back. */
    @Test
    public void anScfIsConvertedAndConvertedBack() throws Exception {
        SCFDConvertService service = PoseidonRuntime.getRuntime().getService(SCFDConvertService.class);
        RAMLEntry entry = scf("LN6.0");
        // The entry is changed in place, so its root version is read from the same object
        // afterwards.
        service.startConvert(entry);
        assertEquals("LN7.0", entry.getRootObject().getVersion());
        // backConvert both restores the entry's version and writes a file that holds it.
        File back = service.backConvert(entry);
        assertEquals("LN6.0", entry.getRootObject().getVersion());
        assertTrue(new String(Files.readAllBytes(back.toPath()), StandardCharsets.UTF_8).contains("LN6.0"));
    }
}
