package com.nokia.em.arieltrs.gui.commissioning.trsproperties.lte;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;

public class LnDhcpAddressesDlgView extends DialogViewBase implements ActionListener {
    private static final long serialVersionUID = 1L;

    /** Close button */
    private JButton myCloseButton;

    /** Apply button */
    private JButton myApplyButton;

    /** Reference to the controller */
    private LnDhcpAddressesDlgControl myController;

    /** Resource bundle for localisations. */
    private ResourceBundle myResourceBundle;

    /**
     * Constructor
     *
     * @param controller Control for this view
     * @param parent The parent frame of this dialog.
     */
    public LnDhcpAddressesDlgView(LnDhcpAddressesDlgControl controller, JFrame parent) {
        // The dialog is kept alive on close because the owning page reuses one instance for every
        // showing.
        super(controller, parent);

        setDestroyOnClose(false);
        setScaledByFontSize(true);

        myController = controller;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());

        // Modal, so setVisible(true) in the controller blocks the wizard until the dialog is
        // hidden.
        setModal(true);
        setTitle(myResourceBundle.getString("IpProperties.LnDhcpAddressesTab_Text"));

        buildUi();
        initListeners();

        // Set dialog's dimentions.
        setSize(550, 300);
        // The same 550 by 300 size is also the minimum, so the user can make the dialog larger but
        // never smaller.
        ensureMinimumSize(550, 300);
        setResizable(true);

        setLocationRelativeTo(parent);

        // Restoring the saved settings runs last, so a remembered size or position overrides the
        // defaults set above.
        restoreSettings();
    }

    /**
     * Handles click events.
     *
     * @param e Event
     */
    public void actionPerformed(ActionEvent e) {

        // The two checks are independent; a given source matches at most one button.
        if (e.getSource() == myCloseButton) {
            myController.closeDialogRequest();
        }

        if (e.getSource() == myApplyButton) {
            myController.applyRequest();
        }
    }

    /**
     * Disposes all resources used by the DHCP Addresses dialog.
     */
    @Override
    public void dispose() {

        // Null checks allow dispose to run more than once without failing.
        if (myCloseButton != null) {
            myCloseButton.removeActionListener(this);
            myCloseButton = null;
        }

        if (myApplyButton != null) {
            myApplyButton.removeActionListener(this);
            myApplyButton = null;
        }
        myController = null;
        myResourceBundle = null;

        super.dispose();
    }

    /**
     * Updates the apply button's enabled state.
     *
     * @param enabled Is the button enabled
     */
    public void updateGuiState(boolean enabled) {
        // updateGuiState must not be called after dispose, because myApplyButton is null by then.
        myApplyButton.setEnabled(enabled);
    }

    /**
     * Opens help for this dialog.
     */
    protected void helpRequest() {
        myController.helpRequest();
    }

    /**
     * Sets the property view to the dialog
     *
     * @param propertyView propertyview to be set
     */
    void setPropertyView(ViewBase propertyView) {

        // Add inner panel
        myUpperPanel.add(propertyView, BorderLayout.CENTER);
    }

    /**
     * Builds the UI.
     */
    private void buildUi() {
        myUpperPanel.setLayout(new BorderLayout());

        myCloseButton = new JButton();
        myCloseButton.setName("CancelAction");

        // The close button is added twice: once alone and once together with apply, each call with
        // a different boolean flag.
        addButtons(Arrays.asList(myCloseButton), 0, true);

        myApplyButton = new JButton();
        myApplyButton.setName("OkAction");

        // Apply starts disabled until the inner control reports a change that can be applied.
        myApplyButton.setEnabled(false);
        List<JButton> buttons = new ArrayList<JButton>(2);
        buttons.add(myApplyButton);
        buttons.add(myCloseButton);

        addButtons(buttons, 0, false);

        // Localize
        LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle)
                .localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Initialize listeners.
     */
    private void initListeners() {
        myCloseButton.addActionListener(this);
        myApplyButton.addActionListener(this);
    }
}
