/*
 * Builds the tool's single window around the files tab view. showWindow first builds the tab
 * view's UI, then creates a frame with a localized title and icon, an optional help button and a
 * close button. Both the close button and closing the frame dispose it and exit the JVM, so the
 * window's lifetime is the process lifetime. A null or empty help set name leaves out the help
 * button.
 */
package com.nokia.em.bts.common.rf.tool;

import com.nokia.em.bts.common.rf.view.files.RFFilesTabView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.buttons.PHelpButton;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Optional;

import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class RFFileVisualizationToolView {

    private static final String RF_MONITORING_HELP_TOPIC = "BTS_RFMonitoringFiles";
    private static final String APPLICATION_NAME = "BTS";

    private final String myHelpSet;
    private final RFFilesTabView myVisualizationView;
    /**
     * The base bundle is captured at construction, so the string and icon bundles must be
     * registered before this view is created.
     */
    private final ResourceBundle myRB = I18n.getI18n().getBaseBundle();

    public RFFileVisualizationToolView(final String helpSet, final RFFilesTabView visualizationView) {
        myHelpSet = helpSet;
        myVisualizationView = visualizationView;
    }

    private void createRFVisualizationWindow() {
        JFrame frame = createFrame();
        ButtonPanel buttonPane = new ButtonPanel();

        // The help button is added only for a non-null, non-empty help set name.
        if (Optional.ofNullable(myHelpSet).isPresent() && !myHelpSet.isEmpty()) {
            PHelpButton helpButton = createHelpButton(myHelpSet, frame);
            buttonPane.add(helpButton);
        }

        JButton closeButton = new JButton(myRB.getString("CloseAction_Text"));
        closeButton.addActionListener(event -> closeWindow(frame));
        buttonPane.add(closeButton);
        // Valid only after buildUI, which showWindow calls first.
        JComponent view = myVisualizationView.getHeadTabComponent();
        view.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 0));
        // The whole component tree is localized before it is added to the frame.
        LocalizerRegistry.lookup("swing").localizeObjectHierarchy(new SwingHierarchyIterator(view));
        frame.add(view);
        // The frame's content pane uses a border layout, so the view fills the centre and the
        // buttons sit along the bottom edge.
        frame.add(buttonPane, "South");
        frame.setVisible(true);
    }

    private JFrame createFrame() {
        JFrame frame = new JFrame(myRB.getString("RFViewAction_Text"));
        frame.addWindowListener(new RFFileVisualizationToolWindowAdapter(frame));
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(new Dimension(800, 500));
        // The minimum size equals the initial 800x500, so the window can't be shrunk below its
        // starting size.
        frame.setMinimumSize(frame.getSize());
        frame.setLocationByPlatform(true);
        frame.setIconImage(myRB.getImageIcon("RFView.Icon").getImage());
        return frame;
    }

    private PHelpButton createHelpButton(final String helpSet, JFrame frame) {
        PHelpButton helpButton = new PHelpButton();
        // The help set is located through this class's class loader and registered under
        // APPLICATION_NAME each time a button is created.
        URL helpSetURL = HelpSet.findHelpSet(getClass().getClassLoader(), helpSet);
        PHelp help = PoseidonRuntime.getRuntime().getService(PHelp.class);
        help.addHelpSet(APPLICATION_NAME, helpSetURL);
        helpButton.addActionListener(event -> {
            PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp(frame, RF_MONITORING_HELP_TOPIC );
        });
        return helpButton;
    }

    private void closeWindow(final JFrame frame) {
        frame.dispose();
        // Exiting here ends the whole tool, not only this window.
        System.exit(0);
    }

    public void showWindow() {
        myVisualizationView.buildUI();
        createRFVisualizationWindow();
    }

    private class RFFileVisualizationToolWindowAdapter extends WindowAdapter {
        private JFrame myFrame;

        public RFFileVisualizationToolWindowAdapter(final JFrame frame) {
            myFrame = frame;
        }

        @Override
        public void windowClosed(WindowEvent e) {
            closeWindow(myFrame);
        }
    }

}
