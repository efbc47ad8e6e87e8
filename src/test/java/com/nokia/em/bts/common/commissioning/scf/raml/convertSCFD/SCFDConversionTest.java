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
 * The SCF conversion's rule files (SCFD), read by SCFDReader from a classpath folder: the shipped
 * conversion folder (the base bundle's SCFDFolder) and, for rules that break, a folder made for the
 * test; applied to an SCF's managed objects by the file-level checks and the class converter, each
 * rule dispatched by the converters' own reflection (Converter.convert). SCFDConvertService, which
 * runs them in turn, is tested in CommissioningDataTest.
 */
public class SCFDConversionTest {

    private File myFolder;

    @Before
    public void writeTheRuleFiles() throws Exception {
        // The folder sits at the root of the test classpath, so SCFDReader finds it as
        // "/scfd-made-for-test/".
        myFolder = new File(new File(SCFDConversionTest.class.getResource("/").toURI()), "scfd-made-for-test");
        myFolder.mkdirs();
        // a rule without its argument and a rule no converter has
        Files.write(new File(myFolder, "SCFD02.txt").toPath(), Arrays.asList(
                "set_version minor", "set_versions minor LN9.0"), StandardCharsets.UTF_8);
    }

    @After
    public void removeThem() {
        // The folder holds only plain files, so deleting each empties it before the folder itself
        // is deleted.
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
        root.setVersion("LN6.0");
        cell.setVersion("LN6.0");

        // The shipped folder must yield exactly one rule set, and its log line names the target
        // version.
        SCFDReader reader = new SCFDReader("/com/nokia/em/bts/common/commissioning/scf/raml/convertSCFD/scfd/");
        List<List<SCFDCommand>> rules = reader.getConvertRules();
        assertEquals(1, rules.size());
        assertEquals(Arrays.asList("SCF converted to LN7.0"), reader.getLogs());

        FileLevelCheckingRulesHandler checks = new FileLevelCheckingRulesHandler(root);
        MOCConverter converter = new MOCConverter(root);
        for (SCFDCommand command : rules.get(0)) {
            // File-level checks are not passed to the converter. Each must report that the LN6.0
            // data needs the SCFD.
            if (checks.isFileLevelCheckingRule(command)) {
                assertTrue(command.toString(), checks.isSCFDNeeded(command));
            } else {
                converter.convert(command);
            }
        }
        assertEquals("LN7.0", root.getVersion());
        assertEquals("LN7.0", cell.getVersion());

        // The missing-argument rule and the unknown rule must both leave the versions unchanged,
        // with no exception.
        for (SCFDCommand command : new SCFDReader("/scfd-made-for-test/").getConvertRules().get(0)) {
            converter.convert(command);
        }
        assertEquals("LN7.0", root.getVersion());
        assertEquals("LN7.0", cell.getVersion());
    }

    /** rename_cls by a bare class name renames only that class, not a class whose name holds it. */
    @Test
    public void renameByClassNameLeavesOtherClassesOfThePathAsTheyAre() {
        RAMLCMData cmData = new RAMLCMData();
        RAMLManagedObject root = new RAMLManagedObject("MRBTS-1", "MRBTS", cmData);
        RAMLManagedObject bts = new RAMLManagedObject("MRBTS-1/BTS-1", "BTS", cmData);
        RAMLManagedObject cell = new RAMLManagedObject("MRBTS-1/BTS-1/CELL-1", "CELL", cmData);

        // "BTS" must not match inside "MRBTS": the root keeps its class and its name segment.
        new MOCConverter(root).convert(new SCFDCommand(Arrays.asList("rename_cls", "minor", "BTS", "XBTS")));

        assertEquals("XBTS", bts.getMOClass());
        assertEquals("MRBTS-1/XBTS-1", bts.getDistName());
        assertEquals("MRBTS-1/XBTS-1/CELL-1", cell.getDistName());
    }

    /** move_cls puts the moved object under its old name, where it is found by its new class. */
    @Test
    public void movedObjectIsFoundByItsNewClass() {
        RAMLCMData cmData = new RAMLCMData();
        RAMLManagedObject root = new RAMLManagedObject("MRBTS-1", "MRBTS", cmData);
        RAMLManagedObject bts = new RAMLManagedObject("MRBTS-1/BTS-1", "BTS", cmData);

        new MOCConverter(root).convert(new SCFDCommand(Arrays.asList("move_cls", "minor", "BTS", "XBTS")));

        // The object keeps its old BTS-1 segment and gets XBTS-1 appended under it.
        assertEquals("MRBTS-1/BTS-1/XBTS-1", bts.getDistName());
        assertEquals(Arrays.asList(bts), root.getMOByClass("XBTS"));
    }

    /** Rule files are read from a folder whose name its resource URL escapes, here the '#'. */
    @Test
    public void rulesAreReadFromAFolderWhoseNameIsEscapedInItsUrl() throws Exception {
        // A '#' in a folder name is percent-escaped in its resource URL, so the reader must decode
        // the URL to find the files.
        File folder = new File(myFolder.getParentFile(), "scfd#made-for-test");
        folder.mkdirs();
        File rules = new File(folder, "SCFD01.txt");
        try {
            Files.write(rules.toPath(), Arrays.asList("set_version minor LN9.0"), StandardCharsets.UTF_8);
            assertEquals(1, new SCFDReader("/scfd#made-for-test/").getConvertRules().size());
        } finally {
            rules.delete();
            folder.delete();
        }
    }
}
