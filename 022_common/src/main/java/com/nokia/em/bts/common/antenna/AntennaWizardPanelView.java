/*
 * Builds the shared frame for the antenna wizard panels: a header row across the top holding an
 * icon and a wrapping, non-focusable info label, and a panelArea on the west side that subclasses
 * fill with their own content. The constructor resolves the controller and resource bundle before
 * calling init, because init loads the header icon from that bundle. Subclasses are expected to
 * set the info text and override panelActivated, which does nothing here. The int constants are
 * insets and alignment codes handed to the P layout managers.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.ui.WizardHeaderBorder;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.nokia.widgets.layout.PVerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import org.apache.log4j.Logger;

/**
 * Shared class for panels in AntennaWizardView.
 */
public class AntennaWizardPanelView extends WizardPanel {

    /**
     * Constructor.
     * @param controller Controller for this panel
     * @param parentView A instance of parent view.
     */
    public AntennaWizardPanelView(final Controller controller,
                                  final AntennaWizardView parentView) {
        super(controller, parentView);
        // This cast is outside the try block, so a controller that is not an
        // AntennaWizardPanelController makes the constructor throw ClassCastException.
        myAntennaWizardController = (AntennaWizardPanelController) controller;
        // The bundle is looked up by the runtime class, so each subclass reads its strings and
        // icons from its own bundle.
        myRB = I18n.getI18n().getBundle(getClass());

        // infoLabel is created inside init, so a subclass constructor can set its text as soon as
        // super returns.
        try {
            init();
        } catch (Exception ex) {
            // Any failure is logged only at debug level and swallowed, which can leave the panel
            // partly built without a visible error.
            Logger.getLogger(AntennaWizardPanelView.class).debug("Initialization failed. ", ex);
        }
    }

    /**
     * Panel activated, for subclasses.
     */
    public void panelActivated() {
        // intentionally left blank.
    }

    /** Available work space for panels. */
    protected final PPanel panelArea = new PPanel();

    /** The wizard header. */
    protected PPanel headerPanel = new PPanel();

    /** Resource bundle for strings. */
    protected ResourceBundle myRB;

    /** The parent antenna wizard controller. */
    protected AntennaWizardPanelController myAntennaWizardController;

    /** Zero constant. */
    protected static final int I_MTRX_NO = 0;

    /** Small inset. */
    protected static final int I_MTRX_SMALL = 6;

    /** Normal inset. */
    protected static final int I_MTRX_NORMAL = 12;

    /** Zero constant. */
    protected static final int I_HORZ_NO = 0;

    /** Small inset. */
    protected static final int I_HORZ_SMALL = 6;

    /** Normal inset. */
    protected static final int I_HORZ_NORMAL = 12;

    /** Zero constant. */
    protected static final int I_VERT_NO = 0;

    /** Small inset. */
    protected static final int I_VERT_SMALL = 6;

    /** Normal inset. */
    protected static final int I_VERT_NORMAL = 12;

    /** Top. */
    protected static final int I_MTRX_TOP = 0;

    /** Center. */
    protected static final int I_MTRX_CENTER = 2;

    /** Bottom. */
    protected static final int I_MTRX_BOTTOM = 1;

    /** Left. */
    protected static final int I_MTRX_LEFT = 0;

    /** Right. */
    protected static final int I_MTRX_RIGHT = 1;

    /** Stretched. */
    protected static final int I_MTRX_STRETCH = 3;

    /** Leading. */
    protected static final int I_MTRX_LEAD = 4;

    /** Trailing. */
    protected static final int I_MTRX_TRAIL = 5;

    /** Top. */
    protected static final int I_HORZ_TOP = 0;

    /** Center. */
    protected static final int I_HORZ_CENTER = 2;

    /** Bottom. */
    protected static final int I_HORZ_BOTTOM = 1;

    /** Stretched. */
    protected static final int I_HORZ_STRETCH = 3;

    /** Left. */
    protected static final int I_VERT_LEFT = 0;

    /** Center. */
    protected static final int I_VERT_CENTER = 2;

    /** Right. */
    protected static final int I_VERT_RIGHT = 1;

    /** Stretched. */
    protected static final int I_VERT_STRETCH = 3;

    /** The info label. */
    protected PMultiLineLabel infoLabel;

    /**
     * Initializes UI
     * @throws Exception Throws exception
     */
    private void init() throws Exception {
        // Returning false from isFocusable keeps keyboard focus traversal from stopping on the
        // read-only header text.
        infoLabel = new PMultiLineLabel() {
            public final boolean isFocusable() {
                return false;
            }
        };

        infoLabel.setEditable(false);
        // Line and word wrapping let long localised info texts flow over several lines instead of
        // widening the header.
        infoLabel.setLineWrap(true);
        infoLabel.setWrapStyleWord(true);

        headerPanel.setPanelType(ClientProperties.PANEL_USER_FOREGROUND);
        headerPanel.setBackground(Color.WHITE);

        // X_AXIS lays out the icon, a 32-pixel strut and the info label in a single row.
        final BoxLayout layout = new BoxLayout(headerPanel, BoxLayout.X_AXIS);
        headerPanel.setLayout(layout);

        // WizardHeaderBorder is the outer border; the empty border inside it adds 4 pixels of
        // padding above and below and 6 pixels on each side.
        final Border headerBorder = new CompoundBorder(new WizardHeaderBorder(),
                BorderFactory.createEmptyBorder(4,
                        I_HORZ_SMALL,
                        4,
                        I_HORZ_SMALL));
        headerPanel.setBorder(headerBorder);

        final Icon icon = myRB.getImageIcon("CommissioningWizardHeaderAntenna_Icon");
        headerPanel.add(new JLabel(icon));
        headerPanel.add(Box.createHorizontalStrut(32));
        headerPanel.add(infoLabel);

        // The BorderLayout leaves 12-pixel gaps between the header and the content area.
        setLayout(new BorderLayout(I_MTRX_NORMAL, I_MTRX_NORMAL));

        panelArea.setLayout(new PVerticalLayout(I_VERT_NO,
                I_HORZ_NO,
                I_MTRX_NO,
                I_MTRX_LEFT));
        panelArea.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        panelArea.setBorder(BorderFactory.createEmptyBorder(I_VERT_NORMAL,
                I_HORZ_NORMAL,
                I_VERT_NORMAL,
                I_HORZ_NORMAL));
        // Matching the panelArea background keeps the 12-pixel gaps and any space beside panelArea
        // the same colour as the content.
        setBackground(panelArea.getBackground());

        // In the WEST slot panelArea keeps its preferred width instead of stretching across, while
        // the NORTH header spans the full width.
        add(panelArea, BorderLayout.WEST);
        add(headerPanel, BorderLayout.NORTH);
    }
}
