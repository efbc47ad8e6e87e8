/*
 * Asks the user to confirm clearing the autoconnection transport parameters and restarting, with
 * check boxes for extra items to clear, and passes the choice to the ClearAndRestartAction.
 * showDialog first builds or reuses the labels, check boxes and panel, then clears their
 * selections, wraps them in a warning dialog from StaticDialogs and shows it. After setVisible
 * returns, it reads the pressed button from the dialog's option pane and routes it to the
 * clear-and-restart or cancel callback. Closing the window also routes to cancel. The single-box
 * flag, read once in the constructor, picks the message text and whether the backhaul and 802.1X
 * boxes are added to the panel.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PCheckBox;
import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class ClearAndRestartDialog {

    private final ResourceBundle myResourceBundle;
    private Balloon myBalloon = null;
    private PPanel myPanel = null;
    private PLabel myLabel;
    private JDialog myMainDialog = null;
    private PCheckBox myAutoSiteIDCheckBox = null;
    private PCheckBox mySecurityCredentialsCheckBox = null;
    private PCheckBox myACNonOpBackhaulParamsCheckBox = null;
    private PCheckBox my8021XConfParamsCheckBox = null;

    private boolean myIsProductSingleBoxUnit;
    public static final String CLEAR_AND_RESTART_HELPID = "BTS_ClearAndRestart";

    private ClearAndRestartAction myActionView;

    public ClearAndRestartDialog(ClearAndRestartAction actionView) {
        this.myResourceBundle = I18n.getI18n().getBundle(getClass());
        this.myActionView = actionView;
        // Evaluated once per instance, so the message text and panel contents follow the cabinet
        // configuration seen at construction, not at each showDialog.
        myIsProductSingleBoxUnit = isProductSingleBoxUnit();
    }

    public boolean isVisible() {

        // myMainDialog stays null until the first showDialog, so this reports false before then.
        if ((this.myMainDialog != null) && this.myMainDialog.isVisible()) {
            return true;
        }
        return false;
    }

    /**
     * Needs showDialog to have run first, because myMainDialog is null until then.
     */
    public void dispose() {
        this.myMainDialog.dispose();
    }

    private void clickCancelButton() {
        myActionView.clickCancelButton();
    }

    private void clickClearAndRestartButton() {
        // All four boxes are created together in initClearAndRestartDialogContent, so after
        // showDialog the guard passes. States are passed in the order site ID, credentials,
        // backhaul, 802.1X. On a non-single-box unit the last two boxes are never added to the
        // panel and initDialogStatus unchecks them, so both arrive as false.
        if ((this.myAutoSiteIDCheckBox != null) && (this.mySecurityCredentialsCheckBox != null) && (this.myACNonOpBackhaulParamsCheckBox != null)) {

            myActionView.clickClearAndRestartButton(this.myAutoSiteIDCheckBox.isSelected(), this.mySecurityCredentialsCheckBox.isSelected(),
                    this.myACNonOpBackhaulParamsCheckBox.isSelected(), this.my8021XConfParamsCheckBox.isSelected());
        }
    }

    /**
     * Content must be built before initDialogStatus, which only resets boxes that already exist,
     * and before myPanel is placed in detailMessage.
     */
    public void showDialog() {
        initClearAndRestartDialogContent();

        // initialize status
        initDialogStatus();

        String title = myResourceBundle.getString("AutoconnectionTrsParameters_Title");
        String headline = myResourceBundle.getString("AutoconnectionTrsParameters_ConfirmClearMessage_Headline");
        String dialogMessage = "";
        if (myIsProductSingleBoxUnit) {
            dialogMessage = myResourceBundle.getString("AutoconnectionTrsParameters_ConfirmClearMessage_Micro_Text");
        } else {
            dialogMessage = myResourceBundle.getString("AutoconnectionTrsParameters_ConfirmClearMessage_Text");
        }

        // These strings are compared with the pressed JButton's name in
        // performActionForMainDialogOptionPane to decide which callback runs.
        String clearAndRestartButton = "AutoConnPara_ConfirmClearAndRestartButton";
        String cancelButton = "CancelButton";
        String[] arrButtonNames = { clearAndRestartButton, cancelButton };
        Object[] detailMessage = { dialogMessage, myPanel };

        // The ActionListener opens the help topic CLEAR_AND_RESTART_HELPID, anchored to this
        // dialog.
        myMainDialog =
                StaticDialogs.getWarningDialogWindow(
                        PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                        title,
                        headline,
                        detailMessage,
                        arrButtonNames,
                        0,
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                showHelpDirectly(myMainDialog);
                            }
                        });

        // Closing the window from its frame counts as a cancel.
        this.myMainDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                clickCancelButton();
            }
        });

        this.myMainDialog.setVisible(true);
        // The first component of the content pane is treated as the option pane that holds the
        // pressed button. If the content pane is null or empty, neither callback runs from here.
        Optional.ofNullable(myMainDialog.getContentPane()).filter(pane -> pane.getComponentCount() > 0)
                .map(fPane -> fPane.getComponent(0))
                .ifPresent(component -> performActionForMainDialogOptionPane(component, clearAndRestartButton, cancelButton));
    }

    private void performActionForMainDialogOptionPane(Component component, final String clearAndRestartButton, final String cancelButton) {
        // The cast fails with ClassCastException if that first component is not a JOptionPane. If
        // the pane's value is not a JButton, for example when no button was pressed, nothing is
        // dispatched.
        JOptionPane optionPane = (JOptionPane) component;
        if (optionPane.getValue() instanceof JButton) {
            JButton selectedButton = (JButton) optionPane.getValue();
            if (selectedButton != null && selectedButton.getName().equals(clearAndRestartButton)) {
                clickClearAndRestartButton();
            } else if (selectedButton != null && selectedButton.getName().equals(cancelButton)) {
                clickCancelButton();
            }
        }
    }

    private void showHelpDirectly(Window window) {
        PHelp helpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        helpService.showHelp(window, CLEAR_AND_RESTART_HELPID);
    }

    /**
     * Each time the credentials box is checked, a new Balloon is created and shown. Only the
     * latest one is kept, and it is closed when the box is unchecked.
     */
    private void updateBalloonTip() {
        if (this.mySecurityCredentialsCheckBox.isSelected()) {
            myBalloon =
                new Balloon(mySecurityCredentialsCheckBox, SwingUtilities.getWindowAncestor(mySecurityCredentialsCheckBox),
                    myResourceBundle.getString("SecurityCredentials_BalloonTips"));
            myBalloon.showBalloon();
        } else if (!mySecurityCredentialsCheckBox.isSelected() && (myBalloon != null)) {
            myBalloon.close();
        }
    }

    /**
     * Widgets are created only on the first call and reused afterwards. Each mnemonic is the first
     * character of its resource string. The site-ID enablement below runs on every call, so it
     * follows the current site model.
     */
    protected void initClearAndRestartDialogContent() {
        if (myLabel == null) {
            myLabel = new PLabel(myResourceBundle.getString("ClearAlso_Text"));
        }

        if (myAutoSiteIDCheckBox == null) {
            myAutoSiteIDCheckBox = new PCheckBox();
            myAutoSiteIDCheckBox.setText(myResourceBundle.getString("AutoConnectionSiteID_Text"));
            myAutoSiteIDCheckBox.setMnemonic(myResourceBundle.getString("AutoConnectionSiteID_DisplayedMnemonic").toCharArray()[0]);
        }

        AbstractSiteModel siteModel = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).getSiteModel(
                AbstractSiteModel.class);
        // For example, a site ID of null or "Coreasset_Unknown" disables the box and unchecks it,
        // so that item can never be requested.
        if ((siteModel.getAutoconnectionSiteId() != null) && (!"Coreasset_Unknown".equals(siteModel.getAutoconnectionSiteId()))) {
            myAutoSiteIDCheckBox.setEnabled(true);
        } else {
            myAutoSiteIDCheckBox.setEnabled(false);
            myAutoSiteIDCheckBox.setSelected(false);
        }

        if (mySecurityCredentialsCheckBox == null) {
            // The constructor's label is replaced at once by the localized text from setText.
            mySecurityCredentialsCheckBox = new PCheckBox("Security credentials");
            mySecurityCredentialsCheckBox.setText(myResourceBundle.getString("SecurityCredentials_Text"));
            mySecurityCredentialsCheckBox.setMnemonic(myResourceBundle.getString("SecurityCredentials_DisplayedMnemonic").toCharArray()[0]);
            // Inside the null check, so the balloon listener is attached only once even though
            // showDialog can run many times.
            mySecurityCredentialsCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateBalloonTip();
                }
            });

        }

        if (myACNonOpBackhaulParamsCheckBox == null) {
            myACNonOpBackhaulParamsCheckBox = new PCheckBox();
            myACNonOpBackhaulParamsCheckBox.setText(myResourceBundle.getString("ACNonOpBackhaulParams_Text"));
            myACNonOpBackhaulParamsCheckBox.setMnemonic(myResourceBundle.getString("ACNonOpBackhaulParams_DisplayedMnemonic").toCharArray()[0]);
        }

        if (my8021XConfParamsCheckBox == null) {
            my8021XConfParamsCheckBox = new PCheckBox();
            my8021XConfParamsCheckBox.setText(myResourceBundle.getString("AC8021XConfParams_Text"));
            my8021XConfParamsCheckBox.setMnemonic(myResourceBundle.getString("AC8021XConfParams_DisplayedMnemonic").toCharArray()[0]);
        }

        initClearAndRestartDialogLayout();
    }

    /**
     * Resets every selection on each show so earlier choices don't carry into a new confirmation,
     * and closes any balloon left open.
     */
    private void initDialogStatus() {
        if (myBalloon != null) {
            myBalloon.close();
        }

        if (myAutoSiteIDCheckBox != null) {
            myAutoSiteIDCheckBox.setSelected(false);
        }

        if (mySecurityCredentialsCheckBox != null) {
            mySecurityCredentialsCheckBox.setSelected(false);
        }

        if (myACNonOpBackhaulParamsCheckBox != null) {
            myACNonOpBackhaulParamsCheckBox.setSelected(false);
        }

        if (my8021XConfParamsCheckBox != null) {
            my8021XConfParamsCheckBox.setSelected(false);
        }

    }

    /**
     * The panel is built only once, so which rows it holds is fixed on first use. Single-box units
     * get two extra rows, and the last row has no "wrap" because nothing follows it.
     */
    private void initClearAndRestartDialogLayout() {
        if (myPanel == null) {
            myPanel = new PPanel(new MigLayout("Insets 10 6 10 20"));

            myPanel.add(this.myLabel, "wrap");
            myPanel.add(this.myAutoSiteIDCheckBox, "wrap");
            myPanel.add(this.mySecurityCredentialsCheckBox, "wrap");
            if (myIsProductSingleBoxUnit) {
                myPanel.add(this.myACNonOpBackhaulParamsCheckBox, "wrap");
            }

            if (myIsProductSingleBoxUnit) {
                myPanel.add(this.my8021XConfParamsCheckBox);
            }
        }
    }

    /**
     * Reads the cabinet from the site model on every call, while the constructor stores the result
     * in myIsProductSingleBoxUnit.
     */
    public boolean isProductSingleBoxUnit() {
        boolean isMicroCell =
                PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)
                        .getSiteModel(AbstractSiteModel.class).getCabinet().isConfigurationSingleBox();
        return isMicroCell;
    }
}
