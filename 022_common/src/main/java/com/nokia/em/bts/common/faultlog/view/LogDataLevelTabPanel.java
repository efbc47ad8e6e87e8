package com.nokia.em.bts.common.faultlog.view;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PTabbedPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PRadioButton;
import com.nokia.widgets.labels.PLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * The LogDataLevelTabPanel is responsible for Log Data level setting
 * components display and listeners.
 */
public class LogDataLevelTabPanel extends BTSLogSettingsTabPanel implements ActionListener, ChangeListener {

    /** Parent view reference */
    private BTSLogSettingsView myParentView;

    /** Log data level panel Send button. */
    protected PButton mySendLogLevelButton;

    /** Log data level title label. */
    private PLabel myLogDataLevelLabel;

    /** Log data level label. */
    private PLabel myLevelLabel;

    /** Log data validity label. */
    private PLabel myValidityLabel;

    /** Control component responsible for displaying updated value of accessible options in the view. */
    private ButtonGroup myLevelGroup;

    /** Control component responsible for displaying updated value of accessible options in the view. */
    private ButtonGroup myValidityGroup;

    /** Log data level Disabled button. */
    private PRadioButton myLevelDisabled;

    /** Log data level Normal button. */
    private PRadioButton myLevelNormal;

    /** Log data level Extended button. */
    private PRadioButton myLevelExtended;

    /** Log data level Permanent button. */
    private PRadioButton myValidityPermanent;

    /** Log data level UntilSiteReset button. */
    private PRadioButton myValidityUntilSiteReset;

    /** Log data level Balloon. */
    private Balloon myBalloon;

    /** Boolean variable flag for balloon visibility. */
    private boolean myIsShown;

    /** Boolean variable for wait session balloon visibility. */
    private boolean myIsWaitShow;

    /** Log data level information icon. */
    private PLabel myInfoLabel;

    private BTSLogSettingsViewListener myListener;

    private LogDataLevelModel.Loglevel myInitLoglevel;
    private LogDataLevelModel.Validity myInitValidity;
    private LogDataLevelModel.Loglevel myLogLevel;
    private LogDataLevelModel.Validity myValidity;

    /** It will be true when we are getting LogData button values other than Disabled, Normal, or Extended */
    private boolean myIsCustomLogDataLevel;

    /**
     * Constructs Log Data Level Tab in the Log Settings TabbedPane.
     * @param parentView parent view provided.
     */
    public LogDataLevelTabPanel(BTSLogSettingsView parentView) {
        // The constructor builds the components before laying them out, because the layout step
        // adds the fields that the build step creates.
        super(parentView, new MigLayout());
        this.myParentView = parentView;
        buildLogDataLevelTab();
        layoutLogLevelDataTab();
    }

    /**
     * method for enabling send button.
     */
    public void enableSendLogLevelButton() {
        mySendLogLevelButton.setEnabled(true);
    }

    /**
     * Method for disabling send button.
     */
    public void disableSendLogLevelButton() {
        mySendLogLevelButton.setEnabled(false);
    }

    /**
     * Method to initialize the log data tab components.
     */
    private void buildLogDataLevelTab() {

        // Initializing progress bar
        initiliazeProgressBar();

        myLogDataLevelLabel = new PLabel(getString("BTS_FDL.View.LogLevel_Title"));
        myLogDataLevelLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myLevelLabel = new PLabel(getString("BTS_FDL.View.LogLevel.Level.Text"));
        myLevelLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myValidityLabel = new PLabel(getString("BTS_FDL.View.LogLevel.Validity.Text"));
        myValidityLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myLevelGroup = new ButtonGroup();
        myValidityGroup = new ButtonGroup();

        myLevelDisabled = createLevelButton("BTS_FDL.View.LogLevel.Minimum");
        myLevelNormal = createLevelButton("BTS_FDL.View.LogLevel.Normal");
        myLevelExtended = createLevelButton("BTS_FDL.View.LogLevel.Full");

        myValidityPermanent = createValidityButton("BTS_FDL.View.LogLevel.Permanent");
        myValidityUntilSiteReset = createValidityButton("BTS_FDL.View.LogLevel.UntilSiteReset");

        mySendLogLevelButton = new PButton(getString("BTS_FDL.View.LogLevel.Send_Text"));
        mySendLogLevelButton.setMnemonic(getMnemonic("BTS_FDL.View.LogLevel.Send_Mnemonic"));
        mySendLogLevelButton.addActionListener(this);

        myInfoLabel = new PLabel();
        myInfoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myInfoLabel.setText(getString("BTS_FDL.View.LogLevel.Info.Text"));
        myInfoLabel.setVerticalTextPosition(SwingConstants.TOP);
        myInfoLabel.setIcon(getImageIcon("Info16"));
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one. The Send button path
     * dereferences it, so it must be set before the user can click Send.
     */
    public void addListener(BTSLogSettingsViewListener listener) {
        myListener = listener;
    }

    /**
     * This method arranges the layout for logData panel.
     */
    private void layoutLogLevelDataTab() {
        // Gap below the send button, shrinking with larger fonts
        int myProgressGap = 61 - (4 * NetLookAndFeel.getFontSizeIncrement());
        // Row 1.
        add(myLogDataLevelLabel, "gapbottom 12, wrap 0");

        // Panel holding the level and validity options
        PPanel myLevelAndValidityPanel = new PPanel(new MigLayout("insets 0 0 0 0"));

        myLevelAndValidityPanel.add(myLevelLabel);
        myLevelAndValidityPanel.add(myLevelDisabled, "wrap 0");
        myLevelAndValidityPanel.add(myLevelNormal, "skip,wrap 0");
        myLevelAndValidityPanel.add(myLevelExtended, "skip,wrap");
        myLevelAndValidityPanel.add(myValidityLabel);
        myLevelAndValidityPanel.add(myValidityPermanent, "wrap 0");
        myLevelAndValidityPanel.add(myValidityUntilSiteReset, "skip,wrap,gapBottom 0");

        add(myLevelAndValidityPanel, "span");

        add(mySendLogLevelButton, "span,gapBottom " + myProgressGap);
        // Rows for progress controller
        add(getProgressController().getView(), "align left, wrap, gapBottom 18");
        add(myInfoLabel);
    }

    /**
     * Method to reset all ui log data panel components.
     */
    protected void resetLogDataPanelTab() {
        // Both the current and the initial values are set to Normal and Permanent, so
        // isLogDataPanelModified returns false straight after a reset.
        myValidity = LogDataLevelModel.Validity.PERMANENT;
        myInitValidity = LogDataLevelModel.Validity.PERMANENT;
        myLogLevel = LogDataLevelModel.Loglevel.NORMAL;
        myInitLoglevel = LogDataLevelModel.Loglevel.NORMAL;

        myLevelNormal.setSelected(true);

        myValidityPermanent.setSelected(true);

        // The unmodified markers must match the selected buttons, or the widgets would show the
        // defaults as changed.
        setLogDataLevelUnmodifiedValue(LogDataLevelModel.Loglevel.NORMAL);
        setLogDataValidityUnmodifiedValue(LogDataLevelModel.Validity.PERMANENT);
    }

    protected void setInitLogLevel(LogDataLevelModel.Loglevel logLevel) {
        myInitLoglevel = logLevel;
    }

    protected void setIsCustomLogData(boolean isCustomLog) {
        myIsCustomLogDataLevel = isCustomLog;
    }

    protected void commitUIChanges() {
        // After a successful send, the sent selection becomes the new baseline. Clearing the
        // custom flag lets updateSendButtonStatus disable Send again until the user changes
        // something.
        myInitLoglevel = myLogLevel; // Set initial values to UI selected value
        myInitValidity = myValidity;
        setLogDataValidityUnmodifiedValue(myInitValidity);
        setLogDataLevelUnmodifiedValue(myInitLoglevel);
        myIsCustomLogDataLevel = false;
    }

    private PRadioButton createLevelButton(String key) {
        PRadioButton button = new PRadioButton(getString(key + "_Text"));
        button.setMnemonic(getMnemonic(key + "_Mnemonic"));
        button.addActionListener(this);
        myLevelGroup.add(button);
        return button;
    }

    private PRadioButton createValidityButton(String key) {
        PRadioButton button = new PRadioButton(getString(key + "_Text"));
        button.setMnemonic(getMnemonic(key + "_Mnemonic"));
        button.addActionListener(this);
        myValidityGroup.add(button);
        return button;
    }

    /**
     * These select methods set the button and the matching field together. setSelected does not
     * fire actionPerformed, so the field would otherwise stay stale.
     */
    protected void selectLogDataLevelDisableRadioButton() {
        myLevelDisabled.setSelected(true);
        myLogLevel = LogDataLevelModel.Loglevel.DISABLED;
    }

    protected void selectLogDataLevelNormalRadioButton() {
        myLevelNormal.setSelected(true);
        myLogLevel = LogDataLevelModel.Loglevel.NORMAL;
    }

    protected void selectLogDataLevelExtendedRadioButton() {
        myLevelExtended.setSelected(true);
        myLogLevel = LogDataLevelModel.Loglevel.EXTENDED;
    }

    protected void selectLogDataPermanentValidityRadioButton() {
        myValidityPermanent.setSelected(true);
        myValidity = LogDataLevelModel.Validity.PERMANENT;
    }

    protected void selectLogDataExtendedValidityRadioButton() {
        myValidityUntilSiteReset.setSelected(true);
        myValidity = LogDataLevelModel.Validity.UNTIL_SITE_RESET;
    }

    /**
     * Exactly one button of the group gets the unmodified marker, the one equal to the given
     * level.
     */
    protected void setLogDataLevelUnmodifiedValue(LogDataLevelModel.Loglevel loglevel) {
        myLevelDisabled.setUnmodifiedValue(loglevel.equals(LogDataLevelModel.Loglevel.DISABLED));
        myLevelNormal.setUnmodifiedValue(loglevel.equals(LogDataLevelModel.Loglevel.NORMAL));
        myLevelExtended.setUnmodifiedValue(loglevel.equals(LogDataLevelModel.Loglevel.EXTENDED));

    }

    protected void setLogDataValidityUnmodifiedValue(LogDataLevelModel.Validity validity) {
        myValidityPermanent.setUnmodifiedValue(validity.equals(LogDataLevelModel.Validity.PERMANENT));
        myValidityUntilSiteReset.setUnmodifiedValue(validity.equals(LogDataLevelModel.Validity.UNTIL_SITE_RESET));
    }

    /**
     * Method for enabling Log data panel buttons.
     */
    public void enableLogDataPanelButtons() {
        myLevelLabel.setEnabled(true);
        myLevelDisabled.setEnabled(true);
        myLevelNormal.setEnabled(true);
        myLevelExtended.setEnabled(true);
        myValidityLabel.setEnabled(true);
        myValidityPermanent.setEnabled(true);
        myValidityUntilSiteReset.setEnabled(true);
    }

    /**
     * Method for disabling Log data panel buttons.
     */
    public void disableLogDataPanelButtons() {

        myLevelLabel.setEnabled(false);
        myLevelDisabled.setEnabled(false);
        myLevelNormal.setEnabled(false);
        myLevelExtended.setEnabled(false);
        myValidityLabel.setEnabled(false);
        myValidityPermanent.setEnabled(false);
        myValidityUntilSiteReset.setEnabled(false);
    }

    /**
     * Method to show balloon message.
     */
    private void showBalloon() {
        myIsShown = true;
        setWaitShow(false);
        showBalloonMessage();
    }

    /**
     * set myIsShow for test method.
     * @param value is value for myIsShow.
     */
    protected void setMyIsShow(boolean value) {
        this.myIsShown = value;
    }

    /**
     * get myIsWaitShow value.
     * @return myIsWaitShow value.
     */
    public boolean isWaitShow() {
        return myIsWaitShow;
    }

    /**
     * set myIsWaitShow value.
     * @param isWaitShow isWaitShow value provided.
     */
    public void setWaitShow(boolean isWaitShow) {
        this.myIsWaitShow = isWaitShow;
    }

    /**
     * Method to show balloon on Log data level panel.
     */
    public void showBalloonMessage() {
        if (myBalloon != null && !myBalloon.isVisible()) {
            SwingUtilities.invokeLater(() -> myBalloon.showBalloon());
        }
    }

    /** {@inheritDoc} */
    @Override
    public void actionPerformed(ActionEvent ae) {
        Object obj = ae.getSource();
        // Any click clears the previous progress display. A visible balloon is closed and dropped,
        // so the custom level warning is shown once per creation.
        resetProgress();
        if (null != myBalloon && myBalloon.isVisible()) {
            closeMyBalloon();
        }
        if (obj.equals(mySendLogLevelButton)) {
            // In read-only mode, Send shows an error and nothing is passed to the listener.
            if (ManagerBundle.getReadOnlyAccess()) {
                myParentView.displayReadOnlyModeError();
                return;
            }

            myListener.onLogDataLevelSendButtonClick(myLogLevel, myValidity);

        } else if (obj.equals(myLevelDisabled)) {
            myLogLevel = LogDataLevelModel.Loglevel.DISABLED;
            updateSendButtonStatus();

        } else if (obj.equals(myLevelNormal)) {
            myLogLevel = LogDataLevelModel.Loglevel.NORMAL;
            updateSendButtonStatus();

        } else if (obj.equals(myLevelExtended)) {
            myLogLevel = LogDataLevelModel.Loglevel.EXTENDED;
            updateSendButtonStatus();

        } else if (obj.equals(myValidityPermanent)) {
            myValidity = LogDataLevelModel.Validity.PERMANENT;
            updateSendButtonStatus();

        } else if (obj.equals(myValidityUntilSiteReset)) {
            myValidity = LogDataLevelModel.Validity.UNTIL_SITE_RESET;
            updateSendButtonStatus();
        }
    }

    // Method to update the send button enable or disable status
    public void updateSendButtonStatus() {
        // Send stays enabled while a custom level is reported, even with no user change, so the
        // device value can be overwritten with a standard level.
        if (!myIsCustomLogDataLevel && !isLogDataPanelModified()) {
            mySendLogLevelButton.setEnabled(false);
        } else {
            mySendLogLevelButton.setEnabled(true);
        }
    }

    protected boolean isLogDataPanelModified() {
        // The enums are compared by identity. A null initial value counts as modified against any
        // selection.
        if (myInitLoglevel == myLogLevel && myInitValidity == myValidity) {
            return false;
        }
        return true;
    }

    /**
     * Method to show balloon with some warning message about custom log data level.
     */
    protected void showCustomizedLevelBalloonMsg() {
        // The balloon is created lazily and anchored to the Normal button. myIsShown is reset so
        // the tab change handler may show it again.
        if (myBalloon == null) {
            myIsShown = false;
            myBalloon = new Balloon(myLevelNormal, this, getString("BTS_FDL.Constant.LogLevel.Custom.Text"),
                    getString("BTS_FDL.Constant.LogLevel.Custom.Headline"), 0, 0);
        }
        if (isVisible()) {
            showBalloon();
        }
    }

    /**
     * Shows or closes the balloon when the selected tab changes.
     *
     * @param changeEvent provided event.
     */
    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        // The cast below assumes the source is a PTabbedPane. With another source and myIsShown
        // false, it would throw ClassCastException.
        if (changeEvent.getSource() instanceof PTabbedPane || !myIsShown) {
            PTabbedPane source = (PTabbedPane) changeEvent.getSource();
            // The balloon is shown only when this tab becomes selected and has not been shown yet.
            // Otherwise a visible balloon is closed but kept for later.
            if (this.equals(source.getSelectedComponent()) && null != myBalloon && !myBalloon.isVisible() && !myIsShown) {
                showBalloon();
            } else {
                if (null != myBalloon && myBalloon.isVisible()) {
                    myBalloon.close();
                }
            }
        }
    }

    /**
     * Method to check balloon visibility status.
     *
     * @return true or false.
     */
    protected boolean isBalloonVisible() {
        // This uses isShowing rather than isVisible, so a balloon whose parent is hidden counts as
        // not visible.
        return null != myBalloon && myBalloon.isShowing();
    }

    /**
     * Method to close balloon.
     */
    protected void closeMyBalloon() {
        if (myBalloon != null) {
            myBalloon.close();
            myBalloon = null;
        }
    }

    /**
     * Method to remove Log data settings label for LTE.
     */
    public void removeLogDataLevelLabelForLTE() {
        remove(myLogDataLevelLabel);
    }

}
