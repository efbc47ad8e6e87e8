package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.controller.RAMLEditModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditPanel;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditValidator;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * MEFI RAML file edit page.
 */
public class RNWFileEditView extends PageView implements ActionListener, PageModelListener {

    /**
     * RAML Edit tree panel.
     */
    protected RAMLEditPanel myTreePanel;

    /**
     * @return tree panel component.
     */
    public RAMLEditPanel getTreePanel() {
        return myTreePanel;
    }

    /**
     * Constructor.
     *
     * @param aController controller.
     * @param aModel      model.
     */
    public RNWFileEditView(Controller aController, PageModel aModel) {
        super(aController, aModel);

        setInfoText(myRB.getString("RAMLEdit.Info.Text"));
        setPreferredSize(new Dimension(200, 60));
    }

    /**
     * Called when page activated.
     */
    @Override
    public void activated() {
        // The model is refilled before the tree selects its bean, so the selection and the
        // validation below see the current data.
        RNWFileEditModel m = (RNWFileEditModel) getModel();
        m.selfFill();
        myTreePanel.setSelectedNode(getModel().getBean());
        // Revalidating on every activation re-sends the validation events that drive the next
        // button in actionPerformed.
        myTreePanel.validateAndNotify();
    }

    /**
     * Shows data validation.
     */
    public void showValidation() {
        // NOP
    }

    /**
     * Builds view.
     */
    @Override
    public void buildUI() {
        // Creates tree panel.
        myTreePanel = new RNWEditPanel(getModel().getTreeModel(),
                true,
                (RAMLEditValidator) getModel());
        myTreePanel.setShowVendorSpecificParams(getModel().isVendorSpecific());
        add(myTreePanel);

        // Initial state of next button.
        PageController c = (PageController) getController();
        // The next button starts from the tree's own RAML validity, before any validation event
        // has been received.
        c.setNextEnabled(myTreePanel.isValidRAML());
    }

    /**
     * Initializes data for view.
     */
    @Override
    public void initData() {
        // The listener is added here rather than in buildUI, so this must run after buildUI has
        // created the panel.
        myTreePanel.addActionListener(this);
    }

    /**
     * Validates user input..
     *
     * @return validation result.
     */
    @Override
    public ValidationResult validateUserInput() {
        // Input is always reported valid here; the next button state comes from the tree panel's
        // validation events instead.
        return ValidationResult.createOkResult();
    }

    /**
     * @return model.
     */
    @Override
    public RAMLEditModel getModel() {
        return (RAMLEditModel) super.getModel();
    }

    /**
     * Shows balloon message for desired node.
     *
     * @param aNode   node.
     * @param aResult validation result.
     */
    public void showBalloon(final RAMLNode aNode, final RAMLValidationResult aResult) {
        myTreePanel.showBalloon(aNode, aResult);
    }

    /**
     * Closes open balloon if any.
     */
    public void closeOpenBalloon() {
        myTreePanel.closeOpenBalloon();
    }

    /**
     * Closes visible popup menus.
     */
    public void closeVisiblePopupMenus() {
        myTreePanel.closeVisiblePopupMenus();
    }

    /**
     * Called when action performed.
     *
     * @param aE event.
     */
    @Override
    public void actionPerformed(ActionEvent aE) {
        PageController controller = (PageController) getController();
        // Events can arrive with no controller attached; they are then ignored rather than failing
        // on the cast result.
        if (controller == null) {
            return;
        }
        // Event id 2 with an error or in-progress validation command keeps the user from moving
        // on; id 2 with "validationVisible", or any id 3, allows it. Other ids and commands leave
        // the next button as it is.
        if (aE.getID() == 2
                && (aE.getActionCommand().equals("validationVisibleWithErrors")
                || aE.getActionCommand().equals("validationOngoing"))) {
            controller.setNextEnabled(false);
        } else if ((aE.getID() == 2 && aE.getActionCommand().equals("validationVisible"))
                || aE.getID() == 3) {
            controller.setNextEnabled(true);
        }
    }

    /**
     * @see PageModelListener#modelChanged()
     */
    @Override
    public void modelChanged() {
        // A model change may arrive before buildUI has created the panel, so a missing panel is
        // skipped.
        if (myTreePanel != null) {
            myTreePanel.reloadParameterPanelValue();
        }
    }

    /**
     * @see PageModelListener#modelChanged(Object)
     */
    @Override
    public void modelChanged(Object aSource) {
        // no-op
    }

    /**
     * Called when model's data validation is performed.
     *
     * @param aValidationResult result of validation.
     */
    @Override
    public void modelDataValidated(final ValidationResult aValidationResult) {
        /* not used here */
    }

    public void hidePddbBrowser() {
        if (myTreePanel != null) {
            myTreePanel.hidePddbBrowser();
        }
    }

    public void disposeSearchOptions() {
        // Only the RNWEditPanel subclass offers search options; any other panel is left untouched.
        if (myTreePanel instanceof RNWEditPanel) {
            ((RNWEditPanel) myTreePanel).disposeSearchOptions();
        }
    }
}
