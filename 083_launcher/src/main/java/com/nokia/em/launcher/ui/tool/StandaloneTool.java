/*
 * Base class for single-window tools. The constructor parses the command-line parameters and
 * defers all UI work to the Swing event thread. There, buildFrame installs the look and feel and
 * registers the string and icon bundles. It then asks the subclass for its frame, main panel and
 * buttons, adds the buttons as a bar along the bottom, localizes the whole component tree, and
 * shows the frame centred at its packed size. myResourceBundle is set only in that first step, so
 * subclass hooks may use it but code in a subclass constructor body may not.
 */
package com.nokia.em.launcher.ui.tool;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.PropertiesBundle;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.util.PCmdLineParam;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.icons.CommonIcons;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public abstract class StandaloneTool {

    public static final String TOOL_ICON_CMD_PARAM = "toolIcon";
    public static final String TOOL_NAME_CMD_PARAM = "toolName";

    /**
     * Bundle looked up for the runtime subclass; null until initializeAppUIFrames runs on the
     * event thread.
     */
    protected ResourceBundle myResourceBundle;
    private PCmdLineParams myCmdParams;

    public StandaloneTool(final String[] cmdParams) {
        myCmdParams = new PCmdLineParams(cmdParams);
        // Deferred so every Swing component is created on the event dispatch thread; the
        // constructor returns before any exists.
        SwingUtilities.invokeLater(this::buildFrame);
    }

    private void buildFrame() {
        initializeAppUIFrames();
        final JFrame frame = createFrame();

        // Closing from the title bar ends the whole process.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(createRootPanel());
        frame.getContentPane().add(new PTaskViewButtonBar(createButtons()), BorderLayout.SOUTH);

        // Runs after every component is added, so the walk from the frame covers both the root
        // panel and the button bar.
        final Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(myResourceBundle);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(frame));
        
        // Packing first gives the preferred size, which then becomes the minimum; a null reference
        // centres the frame on the screen.
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setMinimumSize(frame.getSize());
        frame.setVisible(true);
    }

    /**
     * Tries the path as a URL, then as a plain file path if it is not a well-formed URL. An image
     * that failed to load reports a height below 1, so a missing file, for example, falls back to
     * the help icon.
     */
    protected Image getToolIcon(final String iconPath) {
        ImageIcon imageIcon = null;
        try {
            final URL url = new URL(iconPath);
            imageIcon = new ImageIcon(url);
        } catch (final MalformedURLException muE) {
            imageIcon = new ImageIcon(iconPath);
        }
        if (imageIcon == null || imageIcon.getIconHeight() < 1) {
            imageIcon = CommonIcons.getHelpIcon();
        }
        return imageIcon.getImage();
    }

    private void initializeAppUIFrames() {
        NetLookAndFeel.install();
        // The bundles are registered before getBundle, so the lookup below can use them.
        I18n.getI18n().addResourceBundle(new PropertiesBundle("PoseidonStringBundle", "/com/nokia/em/poseidon/config/PoseidonStringBundle",
                                                              Locale.getDefault()), null);
        I18n.getI18n().addResourceBundle(new PropertiesBundle("PoseidonIconBundle", "/com/nokia/em/poseidon/config/PoseidonIconBundle",
                                                              Locale.getDefault()), null);
        I18n.getI18n().addResourceBundle(new PropertiesBundle("CLStringBundle", "CLStringBundle",
                                                              Locale.getDefault()), null);
        I18n.getI18n().addResourceBundle(new PropertiesBundle("CLIconBundle", "CLIconBundle",
                                                              Locale.getDefault()), null);
        // getClass gives the concrete subclass, so each tool resolves its own bundle.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    protected abstract JFrame createFrame();

    protected abstract JComponent createRootPanel();

    /**
     * The default button row holds only the close button; subclasses can override this and reuse
     * createCloseButton.
     */
    protected AbstractButton[] createButtons() {
        return new AbstractButton[]{createCloseButton()};
    }

    protected JButton createCloseButton() {
        final JButton button = new JButton();
        button.setName("Close.button");
        // Needs myResourceBundle, so this may be called only from hooks that buildFrame runs.
        button.setText(myResourceBundle.getString("CloseAction_Text"));
        button.addActionListener(new ClosingListener());
        return button;
    }

    /**
     * Scans the list in order and returns the first exact, case-sensitive key match. When the key
     * is absent it returns an empty string, so a missing parameter looks the same as an empty one.
     */
    protected final String getCmdParam(final String key) {
        for (final PCmdLineParam cmdParam : myCmdParams.getParamList()) {
            if (cmdParam.getKey().equals(key)) {
                return cmdParam.getValue();
            }
        }
        return "";
    }

    private class ClosingListener implements ActionListener {

        @Override
        public void actionPerformed(final ActionEvent e) {
            // Exit status 3 marks a close without launch, apart from the 0 used after an admin
            // launch.
            System.exit(3);
        }

    }
}
