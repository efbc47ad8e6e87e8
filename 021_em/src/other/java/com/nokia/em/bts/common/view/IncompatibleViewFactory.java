/*
 * Builds a reduced view that shows explanatory text in place of equipment. A centered resource
 * text fills the equipment pane, a headline and a formatted message from runtime properties fill
 * the right-hand pane, and the alarm view sits below in the vertical split. The constructor
 * registers the factory as a property listener on the runtime's UserInterface service. Whenever
 * that service reports the UI becoming visible, propertyChange asks the BTSFactory to show its
 * software update dialog. destroy removes the listener again. Divider positions use the same two
 * settings keys as ViewFactory.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class IncompatibleViewFactory extends AbstractViewFactory implements
        PropertyChangeListener
{

    /**
     * Kept as a field because createPropertiesView sets its text; it is created in the
     * constructor, so it exists before buildUI runs.
     */
    private final PLabel myLabel;

    public IncompatibleViewFactory(final BTSFactory pFactory)
    {
        super(null, pFactory);
        myLabel = new PLabel();
        final UserInterface ui = (UserInterface) PoseidonRuntime.getRuntime()
                .getService(UserInterface.class);
        // The service now holds a reference to this factory until destroy removes it.
        ui.addPropertyChangeListener(this);
    }

    @Override
    public void buildUI()
    {
        // Order matters: setEquipmentView puts the placeholder into the horizontal split before
        // that split becomes the top of the vertical split, and the properties and alarm panes are
        // attached afterwards.
        buildViewBar();
        myTaskViewHeadingBar = createTaskViewHeadingBar();
        setEquipmentView();
        getCenterPanel().add(myTaskViewHeadingBar, BorderLayout.NORTH);

        myVerticalSplitPane.setTopComponent(myHorizontalSplitPane);
        getCenterPanel().add(myVerticalSplitPane, BorderLayout.CENTER);
        myHorizontalSplitPane.setRightComponent(createPropertiesView());
        myVerticalSplitPane.setBottomComponent(getAlarmMediator()
                .getAlarmView());
    }

    private Component createPropertiesView()
    {
        final JPanel myPanel = new JPanel();
        myPanel
                .setLayout(new PVerticalLayout(4, 12, 12, 12));

        final String myHeadline = myRB.getString("IncompatibleMessage_Headline");
        final PoseidonRuntime myRuntime = PoseidonRuntime.getRuntime();
        // The resource pattern gets four arguments in this order: element name, short public name,
        // build and release; a null property is printed by MessageFormat as the text null.
        final String myMessage = MessageFormat.format(myRB
                .getString("IncompatibleMessage_Text"),
                myRuntime.getRuntimeProperty("elementName"), myRuntime
                        .getRuntimeProperty("shortPublicName"), myRuntime
                        .getRuntimeProperty("build"), parseRelease());

        final PLabel myHeaderLabel = new PLabel(myHeadline);
        myHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myPanel.add(myHeaderLabel);

        myLabel.setText(myMessage);
        myPanel.add(myLabel);

        return myPanel;
    }

    /**
     * Returns "-" when the application has no release version, so the release slot of the message
     * is never null.
     */
    private String parseRelease()
    {
        final String myShortRuntimeVersion = StaticInfo.getBTSApplication()
                .getReleaseVersion();
        if (myShortRuntimeVersion != null)
        {
            return myShortRuntimeVersion;
        }
        return "-";
    }

    /**
     * Puts a centered text label into the equipment scroll pane instead of an equipment view and
     * makes that pane the left side of the horizontal split.
     */
    public void setEquipmentView()
    {
        final JPanel myPanel = new JPanel(new BorderLayout());
        // This local label is separate from the myLabel field that carries the message text.
        final JLabel myLabel = new JLabel(myRB.getString("UnknownSW_Text"));
        myLabel.setHorizontalAlignment(JLabel.CENTER);
        myPanel.add(myLabel);
        myEquipmentPane.setViewportView(myPanel);
        myHorizontalSplitPane.setLeftComponent(myEquipmentPane);
    }

    @Override
    public void getSettings(final PSettings pSettings)
    {
        // Stores both dividers' current pixel positions under the keys that setDividerLocations
        // reads back.
        pSettings.set("btsgui.verticaldividerabs", myHorizontalSplitPane
                .getDividerLocation());
        pSettings.set("btsgui.alarmdividerabs", myVerticalSplitPane
                .getDividerLocation());
    }

    @Override
    public void setDividerLocations()
    {
        // Falls back to 480 for the alarm divider and 470 for the horizontal one when the settings
        // lack the keys. If the first call throws IllegalArgumentException, it is logged and the
        // horizontal divider is left unchanged.
        final PSettings pSettings = StaticInfo.getSettings();
        try
        {
            myVerticalSplitPane.setDividerLocation(pSettings.get(
                    "btsgui.alarmdividerabs", 480));
            myHorizontalSplitPane.setDividerLocation(pSettings.get(
                    "btsgui.verticaldividerabs", 470));
        }
        catch (final IllegalArgumentException e)
        {
            myLogger.error(e);
        }
    }

    @Override
    public Component getView(final ViewType pViewType)
    {
        // Every view type returns the same center panel, since this factory builds only one
        // layout.
        return getCenterPanel();
    }

    public void propertyChange(final PropertyChangeEvent pEvent)
    {
        // Only ui_visibility_changed with a new value of Boolean.TRUE triggers the dialog; a null
        // name, or a false or null value, is ignored.
        if (pEvent.getPropertyName() != null
                && pEvent.getPropertyName()
                        .equals("ui_visibility_changed")
                && Boolean.TRUE.equals(pEvent.getNewValue()))
        {
            myFactory.showSWUpdateDialog();
        }
    }

    @Override
    public void destroy()
    {
        // Base cleanup runs first, then the listener added in the constructor is removed from the
        // same service.
        super.destroy();
        final PoseidonRuntime myPoseidon = PoseidonRuntime.getRuntime();
        final UserInterface ui = (UserInterface) myPoseidon
                .getService(UserInterface.class);
        ui.removePropertyChangeListener(this);
    }
}
