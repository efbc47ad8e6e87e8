/*
 * Builds a two-part Swing panel for antenna details: a white header row with an icon and a
 * read-only wrapping description sits above a padded content panel that callers fill. The
 * constructor stores the controller cast to ModelPage, loads a message bundle for the runtime
 * class, then builds the layout. Resource keys, layout constraints and the log message come from
 * the messages array, which a static initializer fills when the class loads, before any
 * constructor runs.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.util.ui.PanelBorder;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.ViewContext;
import com.jalsalor.widgets.LabelTypes;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.labels.MultiLineLabel;
import com.jalsalor.widgets.layout.PanelLayout;

/**
 * This class represents basic implementation of an antenna panel. It contains generic layout +
 * provides access to data objects.
 */
public class AntennaDetailPanel extends AntennaBasePanel {
    protected final WidgetPanel contentPanel = new WidgetPanel();

    protected WidgetPanel headerPanel = new WidgetPanel();

    protected MessageBundle resources;

    protected ModelPage controller;

    protected MultiLineLabel description;

    protected static final int PAD_NONE = 0; // Padding: none
    protected static final int PAD_SMALL = 6; // Padding: small
    protected static final int PAD_LARGE = 12; // Padding: large
    protected static final int GAP_NONE = 0; // Gap: none
    protected static final int GAP_SMALL = 6; // Gap: small
    protected static final int GAP_LARGE = 12; // Gap: large
    protected static final int MARGIN_NONE = 0; // Vertical margin: none
    protected static final int MARGIN_SMALL = 6; // Vertical margin: small
    protected static final int MARGIN_LARGE = 12; // Vertical margin: large
    protected static final int ORIENT_NONE = 0; // Orientation: none
    protected static final int ORIENT_TWO = 2; // Orientation: two
    protected static final int ORIENT_ONE = 1; // Orientation: one
    
    protected static final int MODE_ZERO = 0;
    protected static final int MODE_ONE = 1;
    protected static final int MODE_THREE = 3;
    
    protected static final int MODE_FOUR = 4;
    protected static final int MODE_FIVE = 5;
    
    protected static final int STATE_ZERO = 0;
    protected static final int STATE_TWO = 2;
    protected static final int STATE_ONE = 1;
    protected static final int STATE_THREE = 3;

    protected static final int KIND_ZERO = 0;

    protected static final int KIND_TWO = 2;

    protected static final int KIND_ONE = 1;

    protected static final int KIND_THREE = 3;
    
    /**
     * Construct panel and build its layout.
     *
     * @param controller public controller of MVC
     * @param antennaData additional data for antenna detail view
     */
    public AntennaDetailPanel(final ViewContext controller, final AntennaPanelData antennaData) {
        super(controller, antennaData);
        // The cast runs after the superclass constructor, so a ViewContext that is not a ModelPage
        // fails with ClassCastException only at this point.
        this.controller = (ModelPage) controller;
        // The bundle is looked up by the runtime class, so each subclass gets the bundle for its
        // own type.
        this.resources = I18nProvider.getInstance().getBundle(this.getClass());
        try {
            buildLayout();
        } catch (Exception ex) {
            // Layout errors are only logged at debug level, so construction completes even if
            // buildLayout stopped part way.
            Logger.getLogger(AntennaDetailPanel.class).debug(messages[0], ex);
        }
    }

    /**
     * Build default layout based on specific antenna data.
     *
     * @throws java.lang.Exception layout error
     */
    private void buildLayout() throws Exception {
        // The description never takes focus, so tabbing skips the header text.
        this.description = new DescriptionArea(this);
        this.description.setEditable(false);
        this.description.setLineWrap(true);
        this.description.setWrapStyleWord(true);

        this.headerPanel.setPanelType(LabelTypes.HEADER_PANEL);
        this.headerPanel.setBackground(Color.WHITE);
        BoxLayout layout = new BoxLayout(this.headerPanel, BoxLayout.X_AXIS);
        this.headerPanel.setLayout(layout);
        // The inner empty border adds 4 px at the top and bottom and 6 px at the left and right,
        // inside the PanelBorder.
        final CompoundBorder border = new CompoundBorder(new PanelBorder(), BorderFactory.createEmptyBorder(4, 6, 4, 6));

        this.headerPanel.setBorder(border);

        ImageIcon icon = this.resources.getIcon(messages[2]);
        this.headerPanel.add(new JLabel(icon));
        // Puts a fixed 32 px gap between the icon and the description.
        this.headerPanel.add(Box.createHorizontalStrut(32));
        this.headerPanel.add(this.description);

        // Leaves 12 px gaps between the header and content regions.
        BorderLayout outerLayout = new BorderLayout(12, 12);

        // outer layout of this panel
        this.setLayout(outerLayout);

        final PanelLayout contentlayout = new PanelLayout(0, 0, 0, 0);
        this.contentPanel.setLayout(contentlayout);
        this.contentPanel.putClientProperty(messages[3], LabelTypes.CONTENT_PANEL);
        this.contentPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        // Matching the content panel's background keeps the 12 px layout gaps the same colour as
        // the content.
        this.setBackground(this.contentPanel.getBackground());

        // add panels to this panel
        this.add(this.headerPanel, messages[1]);
        // messages[1] and messages[4] are the BorderLayout constraints that place the header and
        // the content.
        this.add(this.contentPanel, messages[4]);
    }
    
    /**
     * Does nothing here; all layout work is already done in the constructor.
     */
    @Override
    public void initialize() {
        
    }
    
    /**
     * The static initializer below fills this array when the class loads, so it is ready before
     * buildLayout reads it.
     */
    private static final String[] messages;

    static {
        String parts[] = new String[5];
        // XOR-encoded strings, decoded in order
        String encoded[] = { "", "", "", "", "" };

        // Each encoded entry becomes the entry of parts at the same index.
        for (int row = 0; row < encoded.length; row++) {
            char work[] = encoded[row].toCharArray();
            for (int offset = 0; offset < work.length; offset++) {
                char ch = work[offset];
                int value;
                // The XOR key cycles with period 5 over character offsets; offset 7 gives 7 % 5 =
                // 2, so the key is 0x2d.
                switch (offset % 5) {
                    case 0:
                        value = 0x1d;
                        break;
                    case 1:
                        value = 0x2f;
                        break;
                    case 2:
                        value = 0x2d;
                        break;
                    case 3:
                        value = 0x59;
                        break;
                    default:
                        value = 0x11;
                }
                work[offset] = (char) (ch ^ value);
            }
            // Interning makes equal resulting strings share one instance.
            parts[row] = new String(work).intern();
        }
        // copy to exported array
        messages = parts;
    }



}
