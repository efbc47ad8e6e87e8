/*
 * Shows an about screen built from split panes: a title panel on the left, a version panel on the
 * right and the view model's details panel below. Texts come from Messages and PoseidonRuntime
 * properties, with keys looked up by index in the NAMES table that the static block fills at class
 * load. The constructor registers the view as a listener on the UserInterface service and detach
 * removes it again. Divider positions are written to an ArchiveWriter on save and read back from
 * the FactoryFlags archive on restore.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.ArchiveWriter;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.layout.PanelLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AboutView extends BaseView implements PropertyChangeListener {

    private final StatusLabel versionLabel;

    /**
     * Every key in this class is read from here by index; the array length must match the number
     * of encoded literals, or the static loop overruns it or leaves null entries.
     */
    private static final String[] NAMES = new String[17];

    static {
        // the literals are stored XOR-encoded and decoded once at class load
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", //$NON-NLS-1$
                "", "", "", "", "", "", "", "" //$NON-NLS-1$
        };
        for (int index = 0; index < encoded.length; index++) {
            NAMES[index] = decode(encoded[index]);
        }
    }

    /**
     * Reverses the encoding by XORing each character with one of five fixed keys, chosen by the
     * character's index modulo 5; for example index 7 gives 7 % 5 = 2 and so key 1, and index 10
     * restarts the cycle with key 61. The result is interned so equal decoded strings share one
     * instance.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public AboutView(BTSFactory factory) {
        super(null,factory);
        this.versionLabel = new StatusLabel();
        final PoseidonRuntime poseidon = PoseidonRuntime.getInstance();
        final UserInterface ui = (UserInterface) poseidon.getService(UserInterface.class);
        ui.addPropertyChangeListener(this);
    }

    @Override
    public void buildLayout() {
        // Swing components must be built on the event dispatch thread; from any other thread the
        // method calls itself there through invokeAndWait, which blocks the caller until that run
        // finishes.
        if(SwingUtilities.isEventDispatchThread()) {
        // The split panes must exist before the pane setup methods and the split wiring below use
        // them.
        createSplitPanes();
        mainPanel = createMainPanel();
        setupLeftPane();
        setupRightPane();
        getContentPane().add(mainPanel, NAMES[15]); //$NON-NLS-1$
        // The horizontal split, filled by setupLeftPane and setupRightPane, becomes the top of the
        // vertical split, with the details panel placed beneath it.
        verticalSplit.setTopComponent(horizontalSplit);
        getContentPane().add(verticalSplit, NAMES[13]); //$NON-NLS-1$
        verticalSplit.setBottomComponent(getViewModel().getDetailsPanel());
        } else {
        try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        buildLayout();
                    }
                });
            } catch (Exception e) {
                // Only the exception message is logged, so the caller is not told that building
                // the layout failed.
                logger.error(NAMES[14] + e.getMessage()); //$NON-NLS-1$
            }
        }
    }

    protected Component createVersionPanel() {
        final JPanel versionPanel = new JPanel();
        versionPanel.setLayout(new PanelLayout(4, 12, 12, 12));
        final String heading = Messages.get(NAMES[2]); //$NON-NLS-1$
        final PoseidonRuntime poseidon = PoseidonRuntime.getInstance();
        // Six arguments fill the pattern: four runtime properties, then the release and build
        // versions.
        final String message = MessageFormat.format( //$NON-NLS-1$
                Messages.get(NAMES[4]), //$NON-NLS-1$
                poseidon.getProperty(NAMES[7]), //$NON-NLS-1$
                poseidon.getProperty(NAMES[3]), //$NON-NLS-1$
                poseidon.getProperty(NAMES[5]), //$NON-NLS-1$
                poseidon.getProperty(NAMES[6]), //$NON-NLS-1$
                getReleaseVersion(), getBuildVersion());
        StatusLabel label = new StatusLabel(heading);
        label.setLabelType(PanelStyles.HEADING);
        versionPanel.add(label);
        versionLabel.setText(message);
        versionPanel.add(versionLabel);
        return versionPanel;
    }

    /**
     * Returns an empty string instead of null so MessageFormat does not print the word null in the
     * version text; getBuildVersion does the same.
     */
    private String getReleaseVersion() {
        final FactoryFlags flags = FactoryFlags.getInstance();
        final String release = flags.getReleaseVersion();
        return release != null
                ? release
                : ""; //$NON-NLS-1$
    }

    private String getBuildVersion() {
        final FactoryFlags flags = FactoryFlags.getInstance();
        final String value = flags.getBuildVersion();
        return value != null
                ? value
                : ""; //$NON-NLS-1$
    }

    @Override
    public void setupLeftPane() {
        leftScroll.setViewportView(createTitlePanel());
        horizontalSplit.setLeftComponent(leftScroll);
    }

    public void setupRightPane() {
        rightScroll.setViewportView(createVersionPanel());
        horizontalSplit.setRightComponent(rightScroll);
    }

    protected JPanel createTitlePanel() {
        JPanel titlePanel3 = new JPanel(new BorderLayout());
        final PoseidonRuntime poseidon = PoseidonRuntime.getInstance();
        // Two runtime properties fill the title pattern; calling toString on them requires both
        // properties to be present.
        String message = MessageFormat.format(Messages.get(NAMES[8]), //$NON-NLS-1$
                poseidon.getProperty(NAMES[9]).toString(), //$NON-NLS-1$
                poseidon.getProperty(NAMES[10]).toString()); //$NON-NLS-1$
        StatusLabel label2 = new StatusLabel(message);
        label2.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
        label2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        titlePanel3.add(label2);
        return titlePanel3;
    }

    @Override
    public void saveDividerLocations(final ArchiveWriter writer) {
        writer.writeInt(NAMES[1], horizontalSplit.getDividerLocation());
        writer.writeInt(NAMES[0], verticalSplit.getDividerLocation());
    }

    @Override
    public void restoreDividerLocations() {
        final ArchiveWriter writer = FactoryFlags.getArchive();
        // The values 480 and 470 are passed as the second argument of each read. If the vertical
        // read or set throws IllegalArgumentException, the horizontal location is left unchanged
        // and the error is only logged.
        try {
            verticalSplit.setDividerLocation(writer.readInt(NAMES[11], 480)); //$NON-NLS-1$
            horizontalSplit
                .setDividerLocation(writer.readInt(NAMES[12], 470)); //$NON-NLS-1$
        } catch (IllegalArgumentException e) {
            logger.error(e);
        }
    }

    @Override
    protected boolean isReusable() {
        return false;
    }

    @Override
    public Component createComponent(ViewContext context) {
        return getContentPane();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Events without a property name are dropped here, before the equals call below would
        // throw on them.
        if (evt.getPropertyName() == null) {
            return;
        }
        if (evt.getPropertyName().equals(NAMES[16])) { //$NON-NLS-1$
            // Only a new value of Boolean.TRUE refreshes the observed node, and only when one is
            // set; any other value or property name does nothing.
            if (evt.getNewValue() != null
                && Boolean.TRUE.equals(evt.getNewValue())) {
                if (observableNode != null) {
                    observableNode.refresh();
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void detach() {
        // Removes the listener added in the constructor so the UserInterface service stops calling
        // this view once it is detached.
        super.detach();
        final PoseidonRuntime poseidon = PoseidonRuntime.getInstance();
        final UserInterface ui = (UserInterface) poseidon.getService(UserInterface.class);
        ui.removePropertyChangeListener(this);
    }
}
