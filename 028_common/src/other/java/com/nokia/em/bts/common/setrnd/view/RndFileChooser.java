/*
 * Approves a selected settings file only when the file exists and its extension matches an
 * expected extension read from the translator. The constructor sets the settings key and loads the
 * translator, which approveSelection and the warning balloon both read. approveSelection checks
 * existence first and shows the inherited not-found message on failure. It checks the extension
 * second and shows a warning balloon on the file name field on failure, and passes the selection
 * to the superclass only when both checks succeed.
 */
package com.nokia.em.bts.common.setrnd.view;

import com.nokia.em.bts.common.setrnd.utils.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.gui.common.file.SettingsFileChooser;
import com.nokia.widgets.balloon.Balloon;

import java.awt.Window;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class RndFileChooser extends SettingsFileChooser {
    
    @SuppressWarnings("unused")
    private final static String unusedKey = "";
    
    private Translator messages;
    private final static String[] lookupKeys = {"", "", "", "" };

	
	public RndFileChooser() {
        this.setSettingsKey(lookupKeys[0]);
        messages = LocalizerFactory.getTranslator(getClass());
	}
	

    @Override
    public final void approveSelection() {
        File selectedFile = this.getSelectedFile();
        
        if (!selectedFile.exists()) {
        	super.showFileNotFound();
            return;
        }
        
        if (!hasExpectedExtension(selectedFile.getName(), messages.getString(lookupKeys[3]))) {
            showWarningBalloon();
            return;
        }

        super.approveSelection();
    }

    private void showWarningBalloon() {
        // Calls hideBalloon before building a new balloon, then reassigns the inherited balloon
        // field so only the newest warning is held.
        hideBalloon();
        
        final JTextField input = fileNameField;
        final Window wnd = SwingUtilities.getWindowAncestor(this);

        final String description = messages.getString(lookupKeys[1]);
        final String title = messages.getString(lookupKeys[2]);

        // No balloon is built when there is no file name field or the chooser has no window
        // ancestor, but the selection is still rejected by the caller.
        if ((input != null)  && (wnd != null)) {
            balloon = new Balloon(input, wnd, title, description, 0, 0);
            if (balloon != null) {
                balloon.display();
            }
        }
    }


    /**
     * Compares the text from the last dot onward, lowercased, so the expected extension must
     * include the dot and be lowercase: for "plan.v2.XML" the suffix is ".xml"; a name with no dot
     * fails.
     */
    private boolean hasExpectedExtension(String aFileName, String expectedExtension) {
        int startOfExtension = aFileName.lastIndexOf('.');
        if (startOfExtension < 0) {
            return false;
        }
        return expectedExtension.equals(aFileName.substring(startOfExtension).toLowerCase());
    }
}
