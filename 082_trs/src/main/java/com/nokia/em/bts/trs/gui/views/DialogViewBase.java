package com.nokia.em.bts.trs.gui.views;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.layout.RowAlignLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The base class for all dialogs.
 * <p>
 * The layout of a dialog:
 * <ul>
 * <li>Upper area: a {@link com.jalsalor.widgets.PPanel} with _PANEL_USER_BACKGROUND_ PanelType and a
 * {@link com.jalsalor.widgets.layout.PHorizontalLayout}.</li>
 * <li>Button area: a {@link com.jalsalor.widgets.PPanel} with _PANEL_BUTTONAREA_BACKGROUND_ PanelType and a
 * {@link com.jalsalor.widgets.layout.RowAlignLayout}.</li>
 * </ul>
 * </p>
 */
public abstract class DialogViewBase extends JDialogViewBase implements ComponentListener {

    /**
     * Sizes below these minimums count as unset and are replaced with the current dialog size.
     */
    private static final int DLG_MIN_HEIGHT = 20;

    private static final int DLG_MIN_WIDTH = 20;

    /**
     * Indexes into the bounds array handed to validateDialogBounds: x, y, width, height.
     */
    private final static int DLG_HEIGHT = 3;

    private final static int DLG_WIDTH = 2;

    private final static int DLG_Y = 1;

    private final static int DLG_X = 0;

    /**
     * Appended to the simple class name, so a dialog class gets a key like "MyDialog.location".
     */
    private static final String SETTINGS_KEY_EXTENSION = ".location";

    /**
     * Panel where to place the buttons.
     */
    protected PPanel myButtonPanel;

    /**
     * The dialog's "Help" button.
     */
    protected PHelpButton myHelpButton;

    protected ReSizer myReSizer;

    private String mySettingsKey;

    /**
     * Panel where to place the main content of the dialog - the "upper area".
     */
    protected PPanel myUpperPanel;

    public DialogViewBase(Controller controller, JDialog parent) {
        super(controller, parent);
        initUI();
    }

    public DialogViewBase(Controller controller, JFrame frame) {
        super(controller, frame);
        initUI();
    }

    /**
     * Add the given list of buttons to the bottom button panel of the dialog.
     * <p>
     * A "Help" button is added to the button bar if requested.
     * </p>
     * @param buttonList A list of <code>JButton</code>s to be added to the bottom button bar.
     * @param indexOfDefaultButton The index of the button which gets the default button design and which is triggered
     * when enter is pressed.
     * @param addHelpButton If a "Help" button is appended after the given buttons.
     */
    public void addButtons(List<JButton> buttonList, int indexOfDefaultButton, boolean addHelpButton) {
        // An empty list adds nothing, not even the Help button, and no default button is set.
        if (buttonList.size() > 0) {
            for (Iterator<JButton> iter = buttonList.iterator(); iter.hasNext();) {
                JButton button = iter.next();
                myButtonPanel.add(button);
            }
            if (addHelpButton) {
                myHelpButton = new PHelpButton();
                myHelpButton.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        helpRequest();
                    }
                });
                myButtonPanel.add(myHelpButton);
            }
            myButtonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);

            // Set default button using the information of indexOfDefaultButton
            myButtonPanel.getRootPane().setDefaultButton(buttonList.get(indexOfDefaultButton));
        }
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentResized(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    /**
     * Settings are stored before the key is cleared and before the superclass releases the window.
     */
    @Override
    public void dispose() {
        storeSettings();
        mySettingsKey = null;
        super.dispose();
    }

    public void ensureMinimumSize(int width, int height) {
        setMinimumSize(new Dimension(width, height));
    }

    /**
     * Displays the help text registered with this dialog view.
     */
    protected abstract void helpRequest();

    /**
     * Panel client properties can only be set after buildDialogLayout has created both panels.
     */
    protected void initUI() {
        buildDialogLayout();

        // set dialog color
        myUpperPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        myButtonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);

        mySettingsKey = getClass().getName();
        // Strips the package so only the simple class name forms the settings key.
        int i = mySettingsKey.lastIndexOf('.');
        if (-1 != i) {
            mySettingsKey = mySettingsKey.substring(i + 1);
        }
        mySettingsKey += SETTINGS_KEY_EXTENSION;
        myReSizer = new ReSizer();

    }

    /**
     * Clamps the saved bounds in place to the screen. Size is fixed first because the position
     * checks use the final width and height.
     */
    protected void validateDialogBounds(int[] bounds) {
        Toolkit toolkit = getToolkit();
        Dimension size = toolkit.getScreenSize();

        // check size of dialog
        if (bounds[DLG_HEIGHT] < DLG_MIN_HEIGHT) {
            bounds[DLG_HEIGHT] = getSize().height;
        } else if (bounds[DLG_HEIGHT] > size.height) {
            bounds[DLG_HEIGHT] = size.height;
        }

        if (bounds[DLG_WIDTH] < DLG_MIN_WIDTH) {
            bounds[DLG_WIDTH] = getSize().width;
        } else if (bounds[DLG_WIDTH] > size.width) {
            bounds[DLG_WIDTH] = size.width;
        }

        // check position of dialog
        if (bounds[DLG_Y] < 0) {
            bounds[DLG_Y] = 0;
        } else if ((bounds[DLG_Y] + bounds[DLG_HEIGHT]) > size.height) {
            bounds[DLG_Y] = size.height - bounds[DLG_HEIGHT];
        }

        if (bounds[DLG_X] < 0) {
            bounds[DLG_X] = 0;
        } else if ((bounds[DLG_X] + bounds[DLG_WIDTH]) > size.width) {
            bounds[DLG_X] = size.width - bounds[DLG_WIDTH];
        }
    }

    /**
     * Creates a mainPanel with a prepared Buttonbar and an upper Screen.
     */
    private void buildDialogLayout() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        // One constraints object serves both panels; only the weights and fill change for the
        // button row.
        GridBagConstraints screenConstr = new GridBagConstraints();
        screenConstr.gridx = 0; // upper screen is on the left side
        screenConstr.gridy = GridBagConstraints.RELATIVE; // components are placed one below the other
        screenConstr.gridwidth = 1; // upper screen is now in one column
        screenConstr.gridheight = 1; // upper screen is now in one row
        screenConstr.weightx = 1.0; // upper screen grows if there is some space
        screenConstr.weighty = 1.0; // upper screen grows if there is some space

        screenConstr.fill = GridBagConstraints.BOTH;

        // preparing the upper screen
        myUpperPanel = new PPanel(new PHorizontalLayout(0, 0, 0, 0));
        myUpperPanel.setVisibleLowerEdge(true);
        contentPane.add(myUpperPanel, screenConstr);

        myButtonPanel = new PPanel(new RowAlignLayout());
        screenConstr.weightx = 1.0;
        // A zero vertical weight keeps the button row at its preferred height while the upper
        // panel takes extra space.
        screenConstr.weighty = 0.0;
        screenConstr.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(myButtonPanel, screenConstr);
    }

    /**
     * Hiding stores the settings and closes any open help window before the dialog is hidden.
     */
    @Override
    public void setVisible(boolean b) {
        if (b == false) {
            storeSettings();
            setHelpVisible(false, null);
        }
        super.setVisible(b);
    }

    public void setHelpVisible(boolean aEnable, String aTopic) {
        PHelp lHelpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        if (aEnable) {
            String lTopic = aTopic;
            // A null topic falls back to the "top" help topic.
            if (lTopic == null) {
                lTopic = "top";
            }
            lHelpService.showHelp(this, lTopic);
        } else {
            lHelpService.closeHelpWindow();
        }
    }

    @Override
    public void showRequest() {
        // move the dialog center to the parents center if possible
        if (getParent() != null) {
            setLocationRelativeTo(getParent());
        }

        setVisible(true);
    }

    @Override
    public void hideRequest() {
        setVisible(false);
    }

    public boolean isShown() {
        return isVisible();
    }

    /**
     * Applies the stored width and height to the dialog when run, so a resize can be posted as a
     * Runnable.
     */
    protected final class ReSizer implements Runnable {
        private int myHeight;

        private int myWidth;

        @Override
        public void run() {
            setSize(myWidth, myHeight);
        }

        public void setHeight(int height) {
            myHeight = height;
        }

        public void setWidth(int width) {
            myWidth = width;
        }
    }
}
