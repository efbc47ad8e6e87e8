package com.nokia.em.elm.gui.licence.fxfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.poseidon.services.licence.PLicenceParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licence check of the element manager's licence view: the file chooser of its Browse
 * (PLicenceModifiedOpen) gets a LicenceFileFilter for the selected unit's serial number and feature
 * code, which shows a file only when it reads as a licence for that element and feature. Every
 * licence file is refused here: PLicenceParser reads it with LicenceFileReader, whose tag names are
 * hidden strings (LicenceFileReader.<clinit>), so no file reads as a licence ("Licence files cannot
 * be read"); the check itself stays as it is.
 */
public class LicenceFileFilterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFileThatDoesNotReadAsThisUnitsLicenceIsRefusedWhileFoldersStayOpen() throws Exception {
        // The name, item and feature match the filter's serial number and feature code, so a
        // refusal comes from reading the file, not from a mismatch.
        File licence = folder.newFile("L1234567.xml");
        Files.write(licence.toPath(), ("<?xml version=\"1.0\"?><licence id=\"L1234567\" type=\"capacity\">"
                + "<feature name=\"1024\"/><product name=\"FlexiHopper\"><item name=\"A1234567\"/></product>"
                + "</licence>").getBytes(StandardCharsets.UTF_8));
        LicenceFileFilter filter = new LicenceFileFilter("A1234567", "1024");
        assertEquals("Matching licence files", filter.getDescription());
        // A folder is accepted whatever it holds, so the chooser can still move through folders.
        assertTrue(filter.accept(folder.getRoot()));
        assertFalse(filter.accept(licence));
        // Parsing directly shows why the filter refused: the reader fails with this IOException
        // message.
        try {
            PLicenceParser.parse(licence);
            fail("the licence file was read");
        } catch (IOException e) {
            assertEquals("Licence files cannot be read", e.getMessage());
        }
    }
}
