package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import static org.junit.Assert.assertEquals;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.PropertiesBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * The "swing" localizer of the registry sets the texts of a component hierarchy by component name,
 * from the bundles under the base bundle, as the program's views use it.
 */
public class SwingLocalizerTest {

    @Test
    public void localizesComponentsByNameOnlyOnce() {
        JPanel panel = new JPanel();
        JPanel inner = new JPanel();
        // The button sits inside a nested panel, which shows that the iterator walks into child
        // containers.
        JButton ok = new JButton("ok");
        ok.setName("okButton");
        JButton other = new JButton("other");
        other.setName("otherButton");
        inner.add(ok);
        panel.add(inner);
        panel.add(other);

        // The keys for okButton in I18nTestHigh give the text, mnemonic and tool tip checked
        // below.
        I18n.getI18n().addResourceBundle(
                new PropertiesBundle("SwingLocalizerTest", "/com/nokia/em/poseidon/frameworks/i18n/I18nTestHigh"), null);
        Localizer localizer = LocalizerRegistry.lookup(LocalizerRegistry.SWING_LOCALIZER);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(panel));

        assertEquals("OK", ok.getText());
        // getMnemonic returns an int key code, and 'K' widens to 75, which is KeyEvent.VK_K.
        assertEquals('K', ok.getMnemonic());
        assertEquals("Accept", ok.getToolTipText());
        // no keys for this name: left as it was
        assertEquals("other", other.getText());

        // a localized component is marked and skipped on the next pass
        ok.setText("changed");
        // Second pass over the same hierarchy.
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(panel));
        assertEquals("changed", ok.getText());
    }
}
