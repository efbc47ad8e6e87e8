/*
 * Panel that stacks a property view above an alarms view in a vertical split pane under a
 * task-view heading bar, and keeps the divider position in the main control's settings. Both
 * halves begin as empty placeholder panels. setPropertyView and setAlarmsView swap a half in,
 * saving the divider position before the swap and restoring it after, so the split survives
 * content changes. The settings key and the heading's resource keys all derive from the settings
 * prefix given to the constructor.
 */
package com.nokia.em.elm.gui;

import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.gui.main.ApprovalBar;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.widgets.PTaskViewHeadingBar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class BasicSubviewView extends ViewBase {
    protected static final String SETTINGSKEY_LEFT_RIGHT_SPLIT_POSITION = ".leftright.splitpos";
    /**
     * Appended to the settings prefix, so with prefix P the divider position is stored under
     * "P.topbottom.splitpos".
     */
    protected static final String SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION = ".topbottom.splitpos";

    /**
     * Divider position in pixels from the top, used when the settings hold no stored value.
     */
    protected static final int DEFAULT_TOP_BOTTOM_SPLIT_POS = 350;
    private JSplitPane topBottomSplitPane;

    private JPanel propertyViewPlaceHolder;
    private JPanel propertyView;

    private JPanel alarmsViewPlaceHolder;
    private JPanel alarmsView;

    private final SubviewControlBase subviewControl;
    private final String settingsPrefix;

    public BasicSubviewView(SubviewControlBase subcontrol,String settingsPrefix){
        super(subcontrol);
        this.subviewControl = subcontrol;
        this.settingsPrefix = settingsPrefix;
        // buildUI runs last so that settingsPrefix is already set when the heading bar reads its
        // resources.
        buildUI();
    }

    public void updateGuiState(){
    }

    public void setEditingEnabled(boolean arg0) {
    }

    public void clear() {
    }

    protected JPanel buildContentArea() {
        return null;
    }

    protected void buildUI() {

        // The placeholders are kept in their own fields so that a null argument to a setter can
        // put them back, and so the setters can tell whether a real view is shown.
        alarmsViewPlaceHolder = new JPanel();
        alarmsView = alarmsViewPlaceHolder;

        propertyViewPlaceHolder = new JPanel();
        propertyView = propertyViewPlaceHolder;

        // The property view is the top component and the alarms view the bottom one.
        topBottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, propertyView, alarmsView);
        topBottomSplitPane.setOneTouchExpandable(true);
        topBottomSplitPane.setContinuousLayout(true);

        setLayout(new BorderLayout());

        JPanel headingBar = buildTaskViewHeadingBar();

        if (headingBar != null) {
            add(headingBar, BorderLayout.NORTH);
        }
        add(topBottomSplitPane, BorderLayout.CENTER);
    }

    PHelpRequestListener getHelpRequestListener() {
        // Resolved on each call, so the help action uses whatever listener the main control holds
        // at the moment of the click.
        return subviewControl.getMainControl().getHelpRequestListener();
    }

    /**
     * Builds the taskview heading bar.
     * @return the taskview heading bar
     */
    private JPanel buildTaskViewHeadingBar() {
        final ImageIcon headingIcon = I18n.getI18n().getBaseBundle().getImageIcon(settingsPrefix + "Taskbar_Icon");
        final String headingText = I18n.getI18n().getBaseBundle().getString(settingsPrefix + ".TitleBarText");
        ActionListener helpListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                PHelpRequestListener helpRequestListener = getHelpRequestListener();
                // With no listener the help click does nothing; otherwise the requested help topic
                // is "Help." followed by the settings prefix.
                if (null != helpRequestListener) {
                    helpRequestListener.helpRequested(new PHelpRequest("Help." + settingsPrefix));
                }
            }
        };
        return new PTaskViewHeadingBar(headingIcon, headingText, helpListener);
    }

    public void setAlarmsView(JPanel alarmsViewArg){

        // Nothing changes when the panel is already shown, or when null is given while the
        // placeholder is already shown; in every other case null stands for the placeholder.
        if((alarmsViewArg == alarmsView) || ((alarmsViewArg == null) && (alarmsView == alarmsViewPlaceHolder))){

            return;
        }
        // The divider position is saved before the old panel is removed and restored after the new
        // one is set, so swapping content keeps the user's split.
        storeSettings();

        topBottomSplitPane.remove(alarmsView);

        if (alarmsViewArg == null){
            alarmsView = alarmsViewPlaceHolder;
        }else{
            alarmsView = alarmsViewArg;
        }

        topBottomSplitPane.setBottomComponent(alarmsView);
        restoreSettings();

    }

    public void setPropertyView(JPanel propertyViewArg){
        if((propertyViewArg == propertyView) || ((propertyViewArg == null) && (propertyView == propertyViewPlaceHolder))){

            return;
        }
        storeSettings();

        topBottomSplitPane.remove(propertyView);

        if (propertyViewArg == null){
            propertyView = propertyViewPlaceHolder;
        }else{
            propertyView = propertyViewArg;
        }

        topBottomSplitPane.setTopComponent(propertyView);
        restoreSettings();
    }

    protected void restoreSettings() {
        if (subviewControl.getMainControl() != null) {
            int splitPos = subviewControl.getMainControl()
                    .getSettings()
                    .get(settingsPrefix + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION, DEFAULT_TOP_BOTTOM_SPLIT_POS);
            // Without a stored value the divider goes to DEFAULT_TOP_BOTTOM_SPLIT_POS, 350 pixels
            // from the top.
            topBottomSplitPane.setDividerLocation(splitPos);
        }

    }

    protected void storeSettings() {
        // Without a main control there are no settings, so both restoreSettings and storeSettings
        // do nothing.
        if (subviewControl.getMainControl() != null) {
            PSettings settings = subviewControl.getMainControl().getSettings();
            int topBottomSplitPos = topBottomSplitPane.getDividerLocation();
            // getDividerLocation gives -1 while no location has been set; that value is not
            // stored, so the saved position stays as it was.
            if (topBottomSplitPos != -1) {
                settings.set(settingsPrefix + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION, topBottomSplitPos);
            }
        }
    }

    protected ApprovalBar buildApprovalBar() {
        // This view has no approval bar.
        return null;
    }

    protected SubviewControlBase getSubControl() {
        return subviewControl;
    }

}
