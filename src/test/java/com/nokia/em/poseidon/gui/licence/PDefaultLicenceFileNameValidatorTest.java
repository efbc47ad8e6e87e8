package com.nokia.em.poseidon.gui.licence;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The naming rule of licence files that the licence chooser checks first: eight characters and
 * ".xml", a letter, then a letter and digits or a project number 1..53 and digits.
 */
public class PDefaultLicenceFileNameValidatorTest {

    private final PDefaultLicenceFileNameValidator validator = new PDefaultLicenceFileNameValidator();

    private boolean accepts(String name) {
        // The files do not exist; the verdict rests on the name alone.
        return validator.accept(new File(name));
    }

    @Test
    public void letterFormsAreAcceptedInAnyCase() {
        assertTrue(accepts("AB123456.XML"));
        assertTrue(accepts("ab123456.xml"));
        // The name has eight characters, but the last one is not a digit.
        assertFalse(accepts("AB12345X.xml"));
    }

    @Test
    public void projectNumberMustLieBetweenOneAndFiftyThree() {
        // 01 and 53 are the bounds; 00 and 54, just outside them, are refused.
        assertTrue(accepts("A0112345.xml"));
        assertTrue(accepts("A5312345.xml"));
        assertFalse(accepts("A0012345.xml"));
        assertFalse(accepts("A5412345.xml"));
    }

    @Test
    public void otherLengthsSuffixesAndFirstCharactersAreRefused() {
        // Seven and nine characters before the suffix.
        assertFalse(accepts("AB12345.xml"));
        assertFalse(accepts("AB1234567.xml"));
        assertFalse(accepts("AB123456.txt"));
        assertFalse(accepts("1B123456.xml"));
    }
}
