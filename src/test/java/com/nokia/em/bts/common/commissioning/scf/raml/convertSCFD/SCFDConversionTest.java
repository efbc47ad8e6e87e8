package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The SCF conversion's rule files (SCFD) made for the test, read by SCFDReader from a classpath
 * folder, applied to an SCF's managed objects by the file-level checks and the class converter,
 * each rule dispatched by the converters' own reflection (Converter.convert). SCFDConvertService,
 * which runs them in turn, is not built: its OperationRulesHandler makes the ParameterConverter,
 * whose closure is the managers' unbuilt hardware model.
 */
public class SCFDConversionTest {

    private File myFolder;

    @Before
    public void writeTheRuleFiles() throws Exception {
        myFolder = new File(new File(SCFDConversionTest.class.getResource("/").toURI()), "scfd-made-for-test");
        myFolder.mkdirs();
        Files.write(new File(myFolder, "SCFD01.txt").toPath(), Arrays.asList(
                "# LN7.0 to LN8.0", "check_version minor LN6.0", "set_version minor LN8.0",
                "add_log \"version raised to LN8.0\""), StandardCharsets.UTF_8);
        // a rule without its argument and a rule no converter has
        Files.write(new File(myFolder, "SCFD02.txt").toPath(), Arrays.asList(
                "set_version minor", "set_versions minor LN9.0"), StandardCharsets.UTF_8);
    }

    @After
    public void removeThem() {
        for (File f : myFolder.listFiles()) {
            f.delete();
        }
        myFolder.delete();
    }

    @Test
    public void rulesReadFromTheScfdFilesConvertTheScfAndBadRulesLeaveItAsItIs() {
        RAMLCMData cmData = new RAMLCMData();
        RAMLManagedObject root = new RAMLManagedObject("MRBTS-1", "MRBTS", cmData);
        RAMLManagedObject cell = new RAMLManagedObject("MRBTS-1/LNBTS-1/LNCEL-1", "LNCEL", cmData);
        root.setVersion("LN7.0");
        cell.setVersion("LN7.0");

        SCFDReader reader = new SCFDReader("/scfd-made-for-test/");
        List<List<SCFDCommand>> rules = reader.getConvertRules();
        assertEquals(2, rules.size());
        assertEquals(Arrays.asList("version raised to LN8.0"), reader.getLogs());

        FileLevelCheckingRulesHandler checks = new FileLevelCheckingRulesHandler(root);
        MOCConverter converter = new MOCConverter(root);
        for (SCFDCommand command : rules.get(0)) {
            if (checks.isFileLevelCheckingRule(command)) {
                assertTrue(command.toString(), checks.isSCFDNeeded(command));
            } else {
                converter.convert(command);
            }
        }
        assertEquals("LN8.0", root.getVersion());
        assertEquals("LN8.0", cell.getVersion());

        for (SCFDCommand command : rules.get(1)) {
            converter.convert(command);
        }
        assertEquals("LN8.0", root.getVersion());
        assertEquals("LN8.0", cell.getVersion());
    }
}
