package com.nokia.em.arieltrs.gui.commissioning.hwproperties;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * View implementation for application Ima Group Dialog View
 * represents basis for IMA Groups settings main page include buttons
 * apply Save and Cancel.
 *
 * @see com.nokia.em.arieltrs.gui.commissioning.hwproperties.ImaGroupsDialogControl
 **/
public class ImaGroupsDialogView extends DialogViewBase implements ActionListener {

    /** The Cancel Button. */
    private JButton myCancelButton;

    /** The Ok Button. */
    private JButton myOkButton;

    /** The Page controller. */
    private ImaGroupsDialogControl myController;

    /** The Resource Bundle. */
    private ResourceBundle myResourceBundle;


    /**
     * Main constructor.
     * @param theController  Controller for this view
     * @param theParentFrame the parent window for modality purposes
     * @param theSettings    Application settings repository
     */
    public ImaGroupsDialogView(ImaGroupsDialogControl theController,
                           JFrame theParentFrame, PSettings theSettings) {
        super(theController, theParentFrame);
        setScaledByFontSize(true);

        myController = theController;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        setModal(true);
        setTitle(myResourceBundle.getString("CommImaGroupsView.Title_Text"));
        buildUi();
        initListeners();
        // Both sizes come from numbers in the resource bundle, scaled through
        // getRequiredTextWidth. A non-numeric entry throws NumberFormatException.
        int width = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("CommImaGroupsView.miniMumWidth_Text")));
        int height = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("CommImaGroupsView.miniMumHeight_Text")));
        setSize(width, height);
        ensureMinimumSize(width, height);

        setLocationRelativeTo(theParentFrame);

        // Runs last, so whatever it restores is not overwritten by the default size and location
        // set above.
        restoreSettings();
    }


    /**
     * Handles the button clicks.
     *
     * @param e ActionEvent received.
     */
    public void actionPerformed(ActionEvent e) {
        // Sources are compared by identity against the two buttons; other sources are ignored.
        if (e.getSource() == myCancelButton) {
            // Cancel takes the same path as closing the window, so both end in the controller's
            // cancelRequest.
            handleWindowClosing();
        }
        if (e.getSource() == myOkButton) {
            applyChanges();
        }
    }


    /**
     * Does not accept window closing, but raises cancelRequest by calling myController.
     *
     * @see ImaGroupsDialogControl#cancelRequest()
     */
    protected void handleWindowClosing() {
        myController.cancelRequest();
    }


    /**
    * Notifies the controller that the apply changes request has been received.
    */
    protected void applyChanges() {
        myController.applyChanges();
    }


    /**
     * Overrides the super and also disposes the buttons attached listeners.
     *
     */
    public void dispose() {

        // The null checks make dispose repeatable. Removing the listeners stops the buttons from
        // calling back into this view.
        if (myCancelButton != null) {
            myCancelButton.removeActionListener(this);
            myCancelButton = null;
        }

        if (myOkButton != null) {
            myOkButton.removeActionListener(this);
            myOkButton = null;
        }

        myController = null;
        myResourceBundle = null;

        super.dispose();
    }


    /**
     * Utility method for getting help for corresponding group.
     */
    protected void helpRequest() {
        myController.helpRequest();
    }


    /**
     * Update whether the Save Button should be shown as active.
     * @param theVisible boolean
     */
    protected void updateSaveBtnState(boolean theVisible) {
        // Despite the parameter name, this sets whether Save is enabled, not whether it is
        // visible.
        myOkButton.setEnabled(theVisible);
    }


    /**
     * Makes the Save Button the default button unless the given flag is set.
     * @param theVisible boolean
     */
    protected void updateDefaultButton(boolean theVisible) {
        // A true flag leaves the default button unchanged; Save was already made the default in
        // buildUi.
        if (!theVisible) {
            myButtonPanel.getRootPane().setDefaultButton(myOkButton);
        }
    }


    /**
     * Set Property view which main control will be handling.
     * @param theView ViewBase
     */
    protected void setPropertyView(ViewBase theView) {
        myUpperPanel.add(theView, BorderLayout.CENTER);
    }


    /**
     * Builds the UI.
     *
     */
    private void buildUi() {
        // BorderLayout is needed because setPropertyView adds the property view at CENTER.
        myUpperPanel.setLayout(new BorderLayout());

        myCancelButton = new JButton();
        myCancelButton.setName("CancelAction");
        myOkButton = new JButton();
        myOkButton.setName("OkAction");

        // Set OK button default one for this dialog
        myButtonPanel.getRootPane().setDefaultButton(myOkButton);

        // The list order sets the order of the buttons: Save first, then Cancel.
        java.util.List<JButton> list = new ArrayList<JButton>(2);
        list.add(myOkButton);
        list.add(myCancelButton);

        //  Add the buttons to button panel
        //
        addButtons(list, 0, true);

        // Localization walks the component hierarchy, so it runs after the buttons have been
        // added.
        LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle).localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Init event listeners.
     *
     */
    private void initListeners() {
        // The buttons exist only after buildUi, so listeners are attached afterwards; dispose
        // removes them again.
        myCancelButton.addActionListener(this);
        myOkButton.addActionListener(this);
    }

}
