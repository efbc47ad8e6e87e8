/*
 * Builds and shows the confirmation dialog for clearing autoconnection parameters and restarting,
 * and hands the user's choice back to the ClearAndRestartAction it was built with. showDialog
 * builds the label, check boxes and panel only once and reuses them later. On each call it
 * refreshes whether the site ID box is enabled and unticks every box. After setVisible returns,
 * the pressed button is read from the dialog's option pane and turned into a clear-and-restart
 * request carrying the three box states, or into a cancel. Closing the window also cancels.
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
import com.nokia.widgets.balloon.Balloon;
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
    /**
     * Stays null until showDialog first runs, so isVisible is false and dispose cannot be used
     * before then.
     */
    private JDialog myMainDialog = null;
    private PCheckBox myAutoSiteIDCheckBox = null;
    private PCheckBox mySecurityCredentialsCheckBox = null;
    private PCheckBox myACNonOpBackhaulParamsCheckBox = null;
    /**
     * Read once in the constructor. It decides both the message text and whether the backhaul box
     * is laid out, so a later change of site configuration is not picked up by this dialog.
     */
    private boolean myIsProductSingleBoxUnit;
    public static final String CLEAR_AND_RESTART_HELPID = "BTS_ClearAndRestart";
    private ClearAndRestartAction myActionView;

    public ClearAndRestartDialog(ClearAndRestartAction actionView) {
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        myActionView = actionView;
        myIsProductSingleBoxUnit = isProductSingleBoxUnit();
    }

    public boolean isVisible() {
        return myMainDialog != null && myMainDialog.isVisible();
    }

    /**
     * Call only after showDialog has created the dialog, because the field is null before that.
     */
    public void dispose() {
        myMainDialog.dispose();
    }

    private void clickCancelButton() {
        myActionView.clickCancelButton();
    }

    private void clickClearAndRestartButton() {
        // The boxes exist only after initClearAndRestartDialogContent has run, so nothing is
        // forwarded before the first showDialog. On units that are not a single box, the backhaul
        // box is created but never laid out, so after initDialogStatus it forwards false.
        if (myAutoSiteIDCheckBox != null && mySecurityCredentialsCheckBox != null && myACNonOpBackhaulParamsCheckBox != null) {
            myActionView.clickClearAndRestartButton(myAutoSiteIDCheckBox.isSelected(),
                                                    mySecurityCredentialsCheckBox.isSelected(),
                                                    myACNonOpBackhaulParamsCheckBox.isSelected());
        }
    }

    /**
     *  Clear and restart confirmation dialog.
     *  Creates two buttons named "Clear And Restart" and "Cancel"; the first one is the default button.
     *  The panel holds the check boxes for the site ID, the security credentials and,
     *  on single box units, the non-operational backhaul parameters.
     */
    public void showDialog() {

        initClearAndRestartDialogContent();
        // The reset runs after the content is built, so each showing starts with every box
        // unticked and no balloon open, whatever the previous showing left behind.
        initDialogStatus();
        String title = myResourceBundle.getString("AutoconnectionTrsParameters_Title");
        String headline = myResourceBundle.getString("AutoconnectionTrsParameters_ConfirmClearMessage_Headline");
        String dialogMessage = "";
        if (myIsProductSingleBoxUnit) {
            dialogMessage = myResourceBundle.getString("AutoconnectionTrsParameters_ConfirmClearMessage_Micro_Text");
        } else {
            dialogMessage = myResourceBundle.getString("AutoconnectionTrsParameters_ConfirmClearMessage_Text");
        }
        // These keys serve both as the button labels passed to StaticDialogs and as the names
        // compared in performActionForMainDialogOptionPane, so they must stay identical in both
        // places.
        String clearAndRestartButton = "AutoConnPara_ConfirmClearAndRestartButton";
        String cancelButton = "CancelButton";
        String[] arrButtonNames = new String[] {clearAndRestartButton, cancelButton };

        Object[] detailMessage = new Object[] {dialogMessage, myPanel };

        myMainDialog = StaticDialogs.getWarningDialogWindow(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
                                                            title, headline, detailMessage, arrButtonNames, 0,
                                                            new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                showHelpDirectly(myMainDialog);
            }

        });

        // Closing the window with the frame control counts as cancel.
        myMainDialog.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                clickCancelButton();
            }

        });

        myMainDialog.setVisible(true);
        // Once the dialog has closed, handle the button that was pressed in its option pane.
        Optional.ofNullable(myMainDialog.getContentPane()).filter(pane -> pane.getComponentCount() > 0).map(fPane -> fPane.getComponent(0))
        .ifPresent(component -> performActionForMainDialogOptionPane(component, clearAndRestartButton, cancelButton));
    }

    /**
     * Expects the first content component to be a JOptionPane, since the cast fails otherwise. A
     * value that is not a JButton, for example when no button was pressed, triggers neither
     * action.
     */
    private void performActionForMainDialogOptionPane(Component component, String clearAndRestartButton, String cancelButton) {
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
        PHelp helpService = ((PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class));
        helpService.showHelp(window, CLEAR_AND_RESTART_HELPID);
    }

    /**
     * A new balloon is built on every tick, and an untick closes only the last balloon kept in
     * myBalloon.
     */
    private void updateBalloonTip() {
        if (mySecurityCredentialsCheckBox.isSelected()) {
            myBalloon = new Balloon(mySecurityCredentialsCheckBox,
                                    SwingUtilities.getWindowAncestor(mySecurityCredentialsCheckBox),
                                    myResourceBundle.getString("SecurityCredentials_BalloonTips"));
            myBalloon.showBalloon();
        } else if (!mySecurityCredentialsCheckBox.isSelected() && (myBalloon != null)) {
            myBalloon.close();
        }
    }

    /**
     * Widgets are created only while their field is null, so a repeated showDialog reuses them and
     * does not stack a second action listener on the security box. The mnemonic keys must hold at
     * least one character, because index 0 of each one is read.
     */
    protected void initClearAndRestartDialogContent() {
        if (myLabel == null) {
            myLabel = new PLabel(myResourceBundle.getString("RemoveAlso_Text"));
        }
        if (myAutoSiteIDCheckBox == null) {
            myAutoSiteIDCheckBox = new PCheckBox();
            myAutoSiteIDCheckBox.setText(myResourceBundle.getString("AutoConnectionSiteID_Text"));
            myAutoSiteIDCheckBox.setMnemonic(myResourceBundle.getString("AutoConnectionSiteID_DisplayedMnemonic").toCharArray()[0]);

        }

        /*
         *  If the autoconnection site ID is present, the site ID check box is enabled.
         */
        AbstractSiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class))
            .getSiteModel(AbstractSiteModel.class);

        // An id equal to "Coreasset_Unknown" is treated as absent. In that case the box is
        // disabled and unticked, and this check runs again on every showing.
        if ((siteModel.getAutoconnectionSiteId() != null) && (!"Coreasset_Unknown".equals(siteModel.getAutoconnectionSiteId()))) {
            myAutoSiteIDCheckBox.setEnabled(true);
        } else {
            myAutoSiteIDCheckBox.setEnabled(false);
            myAutoSiteIDCheckBox.setSelected(false);
        }

        if (mySecurityCredentialsCheckBox == null) {
            mySecurityCredentialsCheckBox = new PCheckBox("Security credentials");
            // The text from the resource bundle replaces the literal label given to the
            // constructor.
            mySecurityCredentialsCheckBox.setText(myResourceBundle.getString("SecurityCredentials_Text"));
            mySecurityCredentialsCheckBox.setMnemonic(myResourceBundle.getString("SecurityCredentials_DisplayedMnemonic").toCharArray()[0]);

            mySecurityCredentialsCheckBox.addActionListener(new ActionListener() {
                @Override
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
        initClearAndRestartDialogLayout();
    }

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
    }

    private void initClearAndRestartDialogLayout() {
        if (myPanel == null) {
            // The panel is filled only once, so the single-box check here uses the value cached in
            // the constructor for the whole life of this dialog.
            myPanel = new PPanel(new MigLayout("Insets 10 6 10 20"));
            myPanel.add(myLabel, "wrap");
            myPanel.add(myAutoSiteIDCheckBox, "wrap");
            myPanel.add(mySecurityCredentialsCheckBox, "wrap");
            if (myIsProductSingleBoxUnit) {
                myPanel.add(myACNonOpBackhaulParamsCheckBox);
            }
        }
    }

    /**
     * Asks the hardware model service again on every call, whereas the constructor keeps its first
     * answer in myIsProductSingleBoxUnit.
     */
    public boolean isProductSingleBoxUnit() {
        return ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class))
            .getSiteModel(AbstractSiteModel.class).getCabinet().isConfigurationSingleBox();
    }

}
