/*
 * Builds a Swing view that shows system and release information: a left panel of text formatted
 * from runtime properties, and a right panel with a header and a version line. buildUi builds the
 * two split panes and must run on the event dispatch thread; called from another thread, it
 * re-runs itself there through UiBuildTask and waits. The constructor registers the view for
 * property changes on the UserInterface service, and detach removes it. A matching property set to
 * TRUE starts the updater's software update. saveState and restoreState store and apply the
 * divider positions of the two splits through preferences.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.factory.AbstractBTSFactory;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.NotificationManager;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.PaddingLayout2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SystemInfoView extends BaseView implements PropertyChangeListener {
    private final TextLabel versionLabel = new TextLabel();
    /**
     * Table of 17 entries filled by the static initializer; its entries are looked up by index as
     * message keys, runtime property names, preference keys and layout constraints.
     */
    private static final String[] strings;

    public SystemInfoView(AbstractBTSFactory factory) {
        super(null, factory);

        // Registration here keeps the view on the service's listener list until detach removes it.
        UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
        ui.addPropertyChangeListener(this);
    }

    @Override
    public void buildUi() {
        // Swing components must be created on the event dispatch thread; from any other thread,
        // control falls through to invokeAndWait, which runs this same method there and blocks
        // until it finishes.
        if (SwingUtilities.isEventDispatchThread()) {
            initialize();
            mainPanel = createMainPanel();
            // Both layout calls fill horizontalSplit before it becomes the top part of
            // verticalSplit.
            layoutLeft();
            layoutRight();
            getView().add(mainPanel, strings[14]);
            verticalSplit.setTopComponent(horizontalSplit);
            getView().add(verticalSplit, strings[15]);
            verticalSplit.setBottomComponent(getServices().getBottomComponent());
            if (!BaseView.debugFlag) {
                return;
            }
        }
        try {
            SwingUtilities.invokeAndWait(new UiBuildTask(this));
        } catch (Exception e) {
            logger.error(strings[16] + e.getMessage());
        }
    }

    protected Component createInfoPanel() {
        boolean debugFlag = BaseView.debugFlag;

        JPanel panel = new JPanel();
        panel.setLayout(new PaddingLayout2(4, 12, 12, 12));

        String strings1 = messages.getString(strings[2]);

        PoseidonRuntime poseidon = PoseidonRuntime.getInstance();

        String pattern = messages.getString(strings[6]);
        // The six arguments fill {0} to {5} of the pattern in order; the last two come from
        // helpers that never return null, so a missing release version shows as empty text instead
        // of the word null.
        Object[] args = new Object[] {poseidon.getProperty(strings[3]), poseidon.getProperty(strings[5]),
                poseidon.getProperty(strings[4]), poseidon.getProperty(strings[1]), getReleaseVersion2(),
                getBuildVersion2()};

        String strings2 = MessageFormat.format(pattern, args);

        TextLabel topicLabel = new TextLabel(strings1);

        topicLabel.setLabelType(WidgetConstants.HEADER_LABEL_TYPE);
        panel.add(topicLabel);

        // versionLabel is a single field, so each call gives the same label new text and moves it
        // into the new panel.
        versionLabel.setText(strings2);
        panel.add(versionLabel);

        if (!ScfUpdateFlags.enabled) {
            return panel;
        }
        BaseView.debugFlag = !debugFlag;
        return panel;
    }

    /**
     * Returns FactoryMode's release version, or an empty string when it is null.
     */
    private String getReleaseVersion2() {
        String strings = FactoryMode.getReleaseInfo().getReleaseVersion();
        if (strings != null) {
            return strings;
        }
        return "";
    }

    /**
     * Returns FactoryMode's build version, or an empty string when it is null.
     */
    private String getBuildVersion2() {
        String strings = FactoryMode.getReleaseInfo().getBuildVersion();
        if (strings != null) {
            return strings;
        }
        return "";
    }

    @Override
    public void layoutLeft() {
        // The new panel goes into the scroll pane before the pane becomes the split's left side;
        // layoutRight does the same for the right side.
        leftScroll.setViewportView(createLeftPanel());
        horizontalSplit.setLeftComponent(leftScroll);
    }

    public void layoutRight() {
        rightScroll.setViewportView(createInfoPanel());
        horizontalSplit.setRightComponent(rightScroll);
    }

    protected JPanel createLeftPanel() {

        JPanel panel = new JPanel(new BorderLayout());

        PoseidonRuntime poseidon = PoseidonRuntime.getInstance();
        String pattern = messages.getString(strings[12]);
        // Two runtime properties fill {0} and {1} of the pattern read from messages.
        Object[] args = {poseidon.getProperty(strings[11]), poseidon.getProperty(strings[13])};
        String leftText = MessageFormat.format(pattern, args);
        TextLabel textLabel = new TextLabel(leftText);

        // The empty border gives 12 pixels at the top and left and none at the bottom and right;
        // with top alignment in the BorderLayout centre, the text stays at the upper-left corner.
        textLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
        textLabel.setVerticalAlignment(SwingConstants.TOP);
        panel.add(textLabel);

        return panel;
    }

    @Override
    public void saveState(NotificationManager prefs) {

        // Writes the current pixel positions of both dividers as integers to the given
        // preferences.
        prefs.setInt(strings[9], horizontalSplit.getDividerLocation());
        prefs.setInt(strings[10], verticalSplit.getDividerLocation());
    }

    @Override
    public void restoreState() {

        NotificationManager prefs = FactoryMode.getPreferences();

        try {
            // When no value is stored, the vertical divider goes to 480 and the horizontal one to
            // 470; an IllegalArgumentException raised while reading or applying them is logged,
            // and the view keeps its current layout.
            verticalSplit.setDividerLocation(prefs.getInt(strings[8], 480));
            horizontalSplit.setDividerLocation(prefs.getInt(strings[7], 470));
        } catch (IllegalArgumentException e) {
            logger.error(e);
        }
    }

    @Override
    public Component getContentView(BaseView.ViewState state) {

        // The requested state is ignored; every state returns the same view.
        return getView();
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {

        // A null name returns early, because equals is called on the name next.
        if (e.getPropertyName() == null) {
            return;
        }
        if (e.getPropertyName().equals(strings[0])) {
            // Boolean.TRUE.equals treats a null or non-Boolean new value as false, and the update
            // also needs a non-null updater.
            if (Boolean.TRUE.equals(e.getNewValue())) {
                if (updater != null) {
                    updater.runSWUpdate();
                }
            }
        }
    }

    @Override
    public void detach() {
        super.detach();

        // Undoes the constructor's registration, so the service stops notifying this view after it
        // is detached.
        UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
        ui.removePropertyChangeListener(this);
    }

    @Override
    protected boolean isCollapsible() {
        return false;
    }

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] strings1 = new String[17];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 25;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            strings1[index] = new String(chars).intern();
        }
        strings = strings1;
    }
}
