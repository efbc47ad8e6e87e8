package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.factory.AbstractBTSFactory;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.SettingsRegistry;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.layout.ColumnLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This view shows some system information. The upper part of the view is
 * split in two by a JSplitPane.
 * <p>
 * Left side of the split pane shows a descriptive text. Right half shows a
 * title and some technical parameters like the release and build versions.
 * 
 */
public class SystemInfoView extends AbstractView implements PropertyChangeListener {

    private final LabelWidget infoLabel = new LabelWidget();
    
    /**
     * Constructor with the mandatory factory parameter.
     * 
     * @param factory is the hardware specific parts of the UI.
     */
    public SystemInfoView(AbstractBTSFactory factory) {
        super(null, factory);

        UserInterface poseidonUserInterface = (UserInterface) PoseidonRuntime.getInstance()
                .getService(UserInterface.class);
        poseidonUserInterface.addPropertyChangeListener(this);

    }

    /** {@inheritDoc} */
    @Override
    public void buildViews() {

        if (SwingUtilities.isEventDispatchThread()) {
            createSplitPanes();
            headerPanel = createHeaderPanel();
            buildLeftPane();
            buildRightPane();
            getContentPane().add(headerPanel, strings[10]);
            mainSplit.setTopComponent(topSplit);
            getContentPane().add(mainSplit, strings[9]);
            mainSplit.setBottomComponent(getBottomView().getComponent());
            if (AbstractView.updateCount == 0) {
                return;
            }
        }
        try {
            // Build the views on the event dispatch thread.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    buildViews();
                }
            });
        } catch (Exception e) {
            logger.error(strings[8] + e.getMessage());
        }
    }

    /**
     * This panel is placed on the right side of this Views top split pane. 
     * <p>
     * It shows a title and some system information items like the release
     * and build versions.
     * 
     * @return Component
     */
    @SuppressWarnings("boxing")
    protected Component createInfoPanel() {
        int count = AbstractView.updateCount;
        JPanel systemInfoPanel = new JPanel();

        systemInfoPanel.setLayout(new ColumnLayout(4, 12, 12, 12));

        String title = Messages.getString(strings[11]);
        PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        String infoText = MessageFormat.format(Messages.getString(strings[14]),
                runtime.getProperty(strings[12]), runtime.getProperty(strings[13]), 
                runtime.getProperty(strings[15]), runtime.getProperty(strings[16]),
                getReleaseVersionText(), getBuildVersionText());

        LabelWidget titleLabel = new LabelWidget(title);
        titleLabel.setLabelType(LabelType.TITLE);
        systemInfoPanel.add(titleLabel);
        
        infoLabel.setText(infoText);
        systemInfoPanel.add(infoLabel);

        if (ScfUpdateState.stateCount != 0) {
            count++;
            AbstractView.updateCount = count;
        }

        return systemInfoPanel;
    }
    
    /**
     * Returns the release version text
     * 
     * @return release version text. If it's not available
     *          then returns empty string
     */
    private String getReleaseVersionText() {
        String releaseVersionText = FeatureFlags.getVersionInfo().getReleaseVersion();
        return (releaseVersionText != null) ? releaseVersionText : "";
    }

    /**
     * Returns the build version text
     * 
     * @return build version text. If it's not available
     *          then returns empty string
     */
    private String getBuildVersionText() {
        String buildVersionText = FeatureFlags.getVersionInfo().getBuildVersion();
        return (buildVersionText != null) ? buildVersionText : "";
    }
    
    /**
     * Build the left side of the top pane.
     */
    @Override
    public void buildLeftPane() {
        leftScrollPane.setViewportView(createLeftPanel());
        topSplit.setLeftComponent(leftScrollPane);
    }

    /**
     * Build the right side of the top pane.
     */
    public void buildRightPane() {
        rightScrollPane.setViewportView(createInfoPanel());
        topSplit.setRightComponent(rightScrollPane);
    }

    /**
     * Creates the left panel. This panel is placed on the left side of the top
     * split pane.
     * 
     * @return JPanel
     */
    protected JPanel createLeftPanel() {
        PoseidonRuntime runtime;
        JPanel comp = new JPanel(new BorderLayout());

        runtime = PoseidonRuntime.getInstance();
        String infoText = MessageFormat.format(Messages.getString(strings[3]),
                runtime.getProperty(strings[4]).toString(),
                runtime.getProperty(strings[2]).toString());

        LabelWidget infoLabel = new LabelWidget(infoText);
        infoLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
        infoLabel.setVerticalAlignment(SwingConstants.TOP);
        comp.add(infoLabel);

        return comp;
    }

    /** Writes current divider locations to the given settings map. */
    @Override
    public void saveDividerLocations(SettingsRegistry settings) {
        settings.setInt(strings[1], topSplit.getDividerLocation());
        settings.setInt(strings[0], mainSplit.getDividerLocation());
    }

    /** Restores the divider locations from the stored settings. */
    @Override
    public void restoreDividerLocations() {
        SettingsRegistry settings = FeatureFlags.getSettings();
        try {
            mainSplit.setDividerLocation(settings.getInt(strings[6], 480));
            topSplit.setDividerLocation(settings.getInt(strings[7], 470));
        } catch (IllegalArgumentException ex) {
            logger.error(ex);
        }
    }

    /** {@inheritDoc} */
    @SuppressWarnings("boxing")
    @Override
    public Component getContent(AbstractView.ContentType contentType) {
        return getContentPane();
    }
    
    /** {@inheritDoc} */
    @SuppressWarnings("boxing")
    @Override
    public void propertyChange(PropertyChangeEvent aEvent) {
        if (aEvent.getPropertyName() == null) {
            // Prevent NullPointerException.
        } else if (aEvent.getPropertyName().equals(strings[5])) {
            if (Boolean.TRUE.equals(aEvent.getNewValue()) && controller != null) {
                controller.refresh();
            }
        }
    }

    /** Unregisters this view from the user interface. */
    @Override
    public void dispose() {
        super.dispose();
        UserInterface poseidonUserInterface = (UserInterface) PoseidonRuntime.getInstance()
                .getService(UserInterface.class);
        poseidonUserInterface.removePropertyChangeListener(this);
    }
    
    /** Prevent close */
    @Override
    protected boolean isClosable() {
        return false;
    }
    
    /** Encoded strings */
    private static final String[] strings;
    
    /** Decodes the strings */
    static {
        String[] ss = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        for (int i = 0; i < ss.length; i++) {
            char[] cs = ss[i].toCharArray();
            for (int j = 0; j < cs.length; j++) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 34;
                }
                cs[j] = (char) (cs[j] ^ key);
            }
            ss[i] = new String(cs).intern();
        }
        strings = ss;
    }
}
