package com.nokia.em.poseidon.services.help;

import javax.help.JHelpContentViewer;
import javax.help.plaf.basic.BasicContentViewerUI;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The content viewer UI that the help service registers for the help windows.
 */
public class NetHelpContentViewerUI extends BasicContentViewerUI {

    public NetHelpContentViewerUI(JHelpContentViewer viewer) {
        super(viewer);
    }

    /**
     * Swing finds createUI by this static name and signature. The component must be a
     * JHelpContentViewer, or the cast fails.
     */
    public static ComponentUI createUI(JComponent component) {
        return new NetHelpContentViewerUI((JHelpContentViewer) component);
    }
}
