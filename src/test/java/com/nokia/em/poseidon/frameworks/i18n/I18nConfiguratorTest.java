package com.nokia.em.poseidon.frameworks.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loading an i18n configuration, as the -i18n parameter does, and looking values up the way the
 * program's classes do with I18n.getI18n().getBundle(getClass()).
 */
public class I18nConfiguratorTest {

    /** Asks for its bundle like the anonymous and inner classes of the program. */
    static class Inner {
    }

    @BeforeClass
    public static void load() throws Exception {
        I18nConfigurator.getI18nConfigurator().loadConfiguration("/com/nokia/em/poseidon/frameworks/i18n/test_i18n.xml");
    }

    @Test
    public void classGetsItsGroupWithHigherPriorityFirstAndFallbacks() {
        ResourceBundle bundle = I18n.getI18n().getBundle(Inner.class);
        assertEquals(I18n.getI18n().getBundle("I18nTestGroup"), bundle);
        // both bundles hold the key: the high priority one wins
        assertEquals("High", bundle.getString("title"));
        // locale "fi" has no file of its own: the file without locale is read
        assertEquals("Hello", bundle.getString("greeting"));
        // a missing key comes back as itself
        assertEquals("no.such.key", bundle.getString("no.such.key"));
        // other types are built from the text by the registered builder
        assertEquals(new Color(255, 0, 0), bundle.getColor("warning"));
        // a class with no association gets the base bundle
        assertEquals(I18n.getI18n().getBaseBundle(), I18n.getI18n().getBundle(String.class));
    }

    @Test
    public void propertiesFileIsReadAgainAfterReset() {
        PropertiesResource resource = new PropertiesResource("I18nTestHigh",
                "/com/nokia/em/poseidon/frameworks/i18n/I18nTestHigh.properties", new Locale(""));
        assertEquals("High", resource.lookup("title", String.class));
        resource.reset();
        assertEquals("High", resource.lookup("title", String.class));
    }

    @Test
    public void missingConfigurationFileIsReported() {
        try {
            I18nConfigurator.getI18nConfigurator().loadConfiguration("/no/such/i18n.xml");
            fail("a missing file must be reported");
        } catch (ConfigurationFileParsingException expected) {
            assertEquals("Can not find configuration file: /no/such/i18n.xml", expected.getMessage());
        }
    }
}
