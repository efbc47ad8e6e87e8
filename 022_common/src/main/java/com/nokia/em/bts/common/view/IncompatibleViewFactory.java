/*
 * Builds a reduced two-pane view: the left pane shows a short version message, the right pane a
 * headline and a longer formatted message, and an alarm view sits below both. The message text
 * combines runtime properties with the release and build reported by the BTS application. buildUI
 * must run on the Swing event thread, so when called from elsewhere it hands itself to that thread
 * and waits. The constructor registers this object with the UserInterface service so that the
 * factory's software update dialog opens once the UI becomes visible, and destroy removes that
 * registration. Divider positions are saved to and restored from settings under the same two keys.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PVerticalLayout;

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
 * This class is view factory for incompatible view (2-box).
 * It overrides some methods to implement proper (2-box) presentation.
 */
public class IncompatibleViewFactory extends AbstractViewFactory implements
        PropertyChangeListener {

    /**
     * Single label kept as a field; each createPropertiesView call replaces its text and adds it
     * to the new panel.
     */
    private final PLabel myLabel = new PLabel();

    /**
     * Creates a new incompatible (2-box) view
     * 
     */
    public IncompatibleViewFactory(BTSFactory factory) {
        super(null, factory);

        UserInterface uiService = PoseidonRuntime.getRuntime().getService(
                UserInterface.class);
        // Registration lasts until destroy removes this listener from the same service.
        uiService.addPropertyChangeListener(this);
    }

    /**
     * As this is very restricted version, it will lack much of standard features.
     */
    @Override
    public void buildUI() {
        // Direct path on the event thread; otherwise the else branch blocks the caller until the
        // event thread has run this same method.
        if (SwingUtilities.isEventDispatchThread()) {
            buildViewBar();

            myTaskViewHeadingBar = createTaskViewHeadingBar();

            // The equipment and properties panes fill the horizontal split pane first, which then
            // becomes the top half of the vertical split.
            setEquipmentView();
            setPropertiesView();

            getCenterPanel().add(myTaskViewHeadingBar, BorderLayout.NORTH);

            myVerticalSplitPane.setTopComponent(myHorizontalSplitPane);
            getCenterPanel().add(myVerticalSplitPane, BorderLayout.CENTER);

            myVerticalSplitPane.setBottomComponent(getAlarmMediator().getAlarmView());
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        buildUI();
                    }
                });
            } catch (Exception e) {
                // Failure is only logged, so the caller gets no exception and the view may be left
                // unbuilt.
                myLogger.error("invokeAndWait buildUI() failed. " + e.getMessage());
            }
        }
    }

    /**
     * Gets current BTS properties and creates view out of it for 2-box
     * 
     * @return properties view
     */
    protected Component createPropertiesView() {
        JPanel propertiesPanel = new JPanel();
        propertiesPanel.setLayout(new PVerticalLayout(4, 12, 12, 12));

        String headline = myRB.getString("IncompatibleMessage_Headline");
        PoseidonRuntime runTime = PoseidonRuntime.getRuntime();
        // Fills the message placeholders {0} to {5} in order: element name, short public name,
        // runtime version, runtime build, BTS release, BTS build.
        String text = MessageFormat.format(myRB.getString("IncompatibleMessage_Text"), runTime
                .getRuntimeProperty("elementName"), runTime
                .getRuntimeProperty("shortPublicName"), runTime.getRuntimeProperty("version"),
                runTime.getRuntimeProperty("build"), parseRelease(), parseBuild());
        PLabel header = new PLabel(headline);

        header.setLabelType(ClientProperties.LABEL_TITLE);
        propertiesPanel.add(header);
        myLabel.setText(text);

        propertiesPanel.add(myLabel);
        return propertiesPanel;
    }

    /**
     * Returns "-" when the application reports no release, so the message shows a dash instead of
     * the word null.
     */
    private String parseRelease() {
        String retVal = StaticInfo.getBTSApplication().getReleaseVersion();
        if (retVal != null) {
            return retVal;
        }
        return "-";
    }

    /**
     * Same null-to-dash rule as parseRelease, applied to the build version.
     */
    private String parseBuild() {
        String retVal = StaticInfo.getBTSApplication().getBuildVersion();
        if (retVal != null) {
            return retVal;
        }
        return "-";
    }

    @Override
    public void setEquipmentView() {
        myEquipmentPane.setViewportView(createEquipmentView());
        myHorizontalSplitPane.setLeftComponent(myEquipmentPane);
    }

    public void setPropertiesView() {
        myPropertiesPane.setViewportView(createPropertiesView());
        myHorizontalSplitPane.setRightComponent(myPropertiesPane);
    }

    protected JPanel createEquipmentView() {
        JPanel equipmentsPanel = new JPanel(new BorderLayout());
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        // Only the runtime version ({0}) and build ({1}) go into this shorter message.
        String text = MessageFormat.format(myRB.getString("IncompatibleMessage_Text_OnEQView"),
                runtime.getRuntimeProperty("version").toString(), runtime.getRuntimeProperty(
                        "build").toString());
        PLabel scroll = new PLabel(text);
        scroll.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
        scroll.setVerticalAlignment(SwingConstants.TOP);
        equipmentsPanel.add(scroll);
        return equipmentsPanel;
    }

    @Override
    public void getSettings(PSettings settings) {
        // Stores absolute pixel positions; setDividerLocations reads them back under the same
        // keys.
        settings.set("btsgui.verticaldividerabs", myHorizontalSplitPane.getDividerLocation());
        settings.set("btsgui.alarmdividerabs", myVerticalSplitPane.getDividerLocation());
    }

    /**
     * Set the alarm divider location from Settings.
     * If Settings have not value, it will be set to default value.
     */
    @Override
    public void setDividerLocations() {
        PSettings settings = StaticInfo.getSettings();

        try {
            // Falls back to 480 and 470 when no value is stored. If the first call throws, the
            // horizontal divider is not set, and the error is only logged.
            myVerticalSplitPane.setDividerLocation(settings.get("btsgui.alarmdividerabs", 480));

            myHorizontalSplitPane.setDividerLocation(settings.get("btsgui.verticaldividerabs", 470));
        } catch (IllegalArgumentException e) {
            myLogger.error(e);
        }
    }

    @Override
    protected boolean showProgress() {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.common.view.AbstractViewFactory#getView(com.nokia.em.bts.common.view.
     * AbstractViewFactory$ViewType)
     */
    @Override
    public Component getView(AbstractViewFactory.ViewType type) {
        // The type is ignored, so every view type returns the same center panel.
        return getCenterPanel();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Reacts only when the UI visibility changes to true and a factory is present; the null
        // check keeps unnamed events from reaching equals.
        if ((evt.getPropertyName() != null)
                && evt.getPropertyName().equals("ui_visibility_changed")
                && (Boolean.TRUE.equals(evt.getNewValue())) && (myFactory != null)) {
            myFactory.showSWUpdateDialog();
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then this listener is removed from the UserInterface service.
        super.destroy();
        UserInterface uiService = PoseidonRuntime.getRuntime().getService(
                UserInterface.class);
        uiService.removePropertyChangeListener(this);
    }

}
