package com.nokia.em.poseidon.gui.savechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Arrays;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The save chooser's rule: a picked file is checked by the model's validator (the default one
 * unless the caller sets another) before the chooser accepts it.
 */
public class SaveChooserViewTest {

    /**
     * checkSelection runs on the event thread, and the array carries its answer back.
     */
    private static boolean check(final SaveChooserView view, final File file) throws Exception {
        final boolean[] result = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                result[0] = view.checkSelection(file);
            }
        });
        return result[0];
    }

    @Test
    public void pickedNamesAreCheckedByTheModelsValidator() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        SaveChooserModel model = new SaveChooserModel();
        SaveChooserController controller = new SaveChooserController(model);
        final SaveChooserView[] view = new SaveChooserView[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                view[0] = new SaveChooserView(controller);
            }
        });

        // A colon in the directory is accepted because only the file name is checked; a colon in
        // the name is refused.
        assertTrue(check(view[0], new File("dir:with colon", "report 1.txt")));
        assertFalse(check(view[0], new File("a:b.txt")));
        // A refusal leaves a header message and a body message under these keys.
        Map<String, String> messages = model.getFileValidator().getValidationFailMessage();
        assertNotNull(messages.get("Save.InvalidFileHeader"));
        assertNotNull(messages.get("Save.InvalidFileBody"));

        // 255 characters are refused and 254 accepted, so 254 is the longest name allowed.
        char[] name = new char[255];
        Arrays.fill(name, 'a');
        assertFalse(check(view[0], new File(new String(name))));
        assertTrue(check(view[0], new File(new String(name, 0, 254))));

        // A caller's own rule replaces the default one.
        model.setFileValidator(new SaveChooserFileValidator() {
            public boolean validateSelection(File selectedFile) {
                return selectedFile.getName().endsWith(".csv");
            }

            public Map<String, String> getValidationFailMessage() {
                return java.util.Collections.emptyMap();
            }
        });
        assertFalse(check(view[0], new File("report.txt")));
        // The default colon rule no longer applies once the model's validator is replaced.
        assertTrue(check(view[0], new File("a:b.csv")));
        // The controller reports the model's current validator, so the replacement reaches it too.
        assertEquals(model.getFileValidator(), controller.getFileValidator());
    }
}
