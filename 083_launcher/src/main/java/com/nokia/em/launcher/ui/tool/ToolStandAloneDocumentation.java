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
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.icons.CommonIcons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Standalone application that shows the documentation file of a tool, given
 * by command line parameters, in a window.
 *
 */
public class ToolStandAloneDocumentation {

    public static final String TOOL_PATH_CMD_PARAM = "toolPath";
    public static final String TOOL_ICON_CMD_PARAM = "toolIcon";
    public static final String TOOL_NAME_CMD_PARAM = "toolName";
    private ResourceBundle myResourceBundle;
    private PCmdLineParams myCmdParams;
    
    

    /**
     * Main method - entry point for standalone documentation browsing.
     * 
     */
    public static void main(final String[] args) {
        PCmdLineParams cmdParams = new PCmdLineParams(args);
        final ToolStandAloneDocumentation standAloneDoc = new ToolStandAloneDocumentation(cmdParams);
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                
                // The frame is built on the event dispatch thread because all Swing components
                // must be created and shown there.
                standAloneDoc.buildFrame();
            }
        });
    }
    
    /**
     * Constructor.
     */
    public ToolStandAloneDocumentation(PCmdLineParams cmdParams) {
        super();
        myCmdParams = cmdParams;
        
    }

    /**
     * Creates the main frame (the UI) of the tool documentation standalone 
     * application. The components of the main frame are skinned and localized.
     */
    protected void buildFrame() {
        // This must run before any component is created, so the look and feel applies to them and
        // myResourceBundle is set before createCloseButton reads it.
        initializeAppUIFrames();
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        frame.setIconImage(getToolIcon().getImage());
        frame.setTitle(getCmdParam(TOOL_NAME_CMD_PARAM));
        Container docPanel = frame.getContentPane();
        docPanel.setLayout(new BorderLayout());
        Component docArea = createDocumentArea();
        docPanel.add(docArea, BorderLayout.CENTER);

        AbstractButton[] buttons = new AbstractButton[]{createCloseButton()};
        PTaskViewButtonBar buttonBar = new PTaskViewButtonBar(buttons);
        docPanel.add(buttonBar, BorderLayout.SOUTH);
        // Localization runs after every component exists so the hierarchy walk reaches the named
        // close button.
        Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(myResourceBundle);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(frame));
        frame.pack();
        frame.setLocationRelativeTo(null); //center on screen
        // The packed size becomes the minimum, so the window cannot shrink below the 600x600
        // editor preferred size plus the button bar.
        frame.setMinimumSize(frame.getSize());
        frame.setVisible(true);
    }

    /**
     * Initializes the look and feel for the application and adds string/icon resource bundles that will be used
     * in the application.
     */
    private void initializeAppUIFrames() {
        NetLookAndFeel.install();
        I18n.getI18n().addResourceBundle(
                new PropertiesBundle("PoseidonStringBundle",
                "/com/nokia/em/poseidon/config/PoseidonStringBundle", Locale.getDefault()),
                null);
        I18n.getI18n().addResourceBundle(
                new PropertiesBundle("PoseidonIconBundle",
                "/com/nokia/em/poseidon/config/PoseidonIconBundle", Locale.getDefault()),
                null);
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    /**
     * Creates and returns the document area that is used to display the file contents.
     * 
     * @return document area component
     */
    private Component createDocumentArea() {
        // An empty toolPath parameter makes readFile fail, and the editor then shows the error
        // text as HTML instead of documentation.
        JEditorPane editorPane = new JEditorPane("text/html", getDocumentFile());
        editorPane.setMargin(new Insets(12, 12, 12, 12));

        editorPane.setPreferredSize(new Dimension(600, 600));
        editorPane.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(editorPane);
        return scrollPane;
    }

    /**
     * Reads documentation file and return the contents as a string. If an
     * exception occurs its stack trace is returned instead. 
     *
     * @return string containing the documentation file contents or the stack trace of an exception.
     */
    private String getDocumentFile() {
        try {
            String fileContent = readFile(getCmdParam(TOOL_PATH_CMD_PARAM));
            return fileContent;
        } catch (IOException e) {
            // Lines are separated by <br> because the result is rendered in a text/html pane,
            // where plain newlines collapse.
            StringBuilder sb = new StringBuilder();
            StackTraceElement[] stack = e.getStackTrace();
            sb.append(e.getMessage());
            sb.append("<br>");
            // A null cause is appended as the text "null".
            sb.append(e.getCause());
            sb.append("<br>");
            for (int i = 0; i < stack.length; i++) {
                sb.append(stack[i]);
                sb.append("<br>");
            }
            return sb.toString();
        }
    }

    /**
     * Reads the contents of the given file and returns them as a string, formatted using
     * the system specific line separators.
     * 
     * @param path
     * @return file contents as a string
     * @throws java.io.IOException 
     */
    private String readFile(String path) throws IOException {

        BufferedReader reader = new BufferedReader(new FileReader(path));
        String line = null;
        StringBuilder stringBuilder = new StringBuilder();
        // Every line, including the last, is followed by the platform separator, so a file of two
        // lines yields two separators.
        String ls = System.getProperty("line.separator");

        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line);
            stringBuilder.append(ls);
        }
        // The reader is closed only when reading completes; an exception thrown by readLine skips
        // the close.
        reader.close();
        return stringBuilder.toString();
    }

    /**
     * Creates and returns a close button with listener.
     *
     * @return close button
     */
    private JButton createCloseButton() {
        JButton button = new JButton();
        button.setName("Close.button");
        button.setText(myResourceBundle.getString("CloseAction_Text"));
        button.addActionListener(new ClosingListener());
        return button;
    }
    /**
     * Gets tool icon - having URL as toolIcon parameter or using 
     * toolIcon parameter content as file name, uses help icon for both failure cases.
     * @return tool icon
     */
    private ImageIcon getToolIcon() {
        ImageIcon imageIcon = null;
        try {
            // The parameter is first tried as a URL, and only a MalformedURLException falls back
            // to treating it as a file name; an empty parameter takes that fallback.
            URL url = new URL(getCmdParam(TOOL_ICON_CMD_PARAM));
            imageIcon = new ImageIcon(url);        
        } catch(MalformedURLException muE) {
            imageIcon = new ImageIcon(getCmdParam(TOOL_ICON_CMD_PARAM));                  
        }
        // A height below 1 means the image did not load, whether the URL or file was wrong, so the
        // help icon replaces it.
        if ((imageIcon == null) || (imageIcon.getIconHeight() < 1)) {
            imageIcon = CommonIcons.getHelpIcon();
        }
        return imageIcon;
    }
    
    /**
     * Gets command line parameter by given key, or an empty string if there is none.
     *
     * @param key cmd param key
     * @return 
     */
    private String getCmdParam(String key) {
        for(PCmdLineParam cmdParam : myCmdParams.getParamList()){
            // The first matching key wins when a parameter is given more than once.
            if(cmdParam.getKey().equals(key)) {
                return cmdParam.getValue();
            }
        }
        // Missing parameters yield an empty string rather than null, so callers never need a null
        // check.
        return "";
    }

    /**
     * Listener class for the close button, directs the application to exit. 
     */
    private class ClosingListener implements ActionListener {

        /**
         * Exits the application.
         *
         * @param e ActionEvent
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Exits with status 3 instead of the 0 used by the frame's EXIT_ON_CLOSE, so a caller
            // can tell the two ways of closing apart.
            System.exit(3);
        }
    }
}
