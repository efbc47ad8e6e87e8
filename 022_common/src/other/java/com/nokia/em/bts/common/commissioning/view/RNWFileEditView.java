package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.controller.RAMLEditModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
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
 * Provides a generic user interface for editing objects.
 * 
 */
public class RNWFileEditView extends PageView implements ActionListener, PageModelListener {
	/**
	 * The edit panel of this view.
	 */
	protected RAMLEditPanel myTreePanel;

	/**
	 * @return the edit panel of this view
	 */
	public RAMLEditPanel getTreePanel() {
		return myTreePanel;
	}

	/**
	 * Constructor for the RNWFileEditView
	 * 
	 * @param controller
	 *            the controller which "owns" this view
	 * @param model
	 *            the model storing current data of this view
	 */
	public RNWFileEditView(Controller controller, PageModel model) {
		super(controller, model);
		setInfoText(myRB.getString("RAMLEdit.Info.Text"));
		// 200 by 60 is only the preferred size; the layout of the containing page decides the
		// final size.
		setPreferredSize(new Dimension(200, 60));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void activated() {
		// Reselects the model's bean each time the page is activated and revalidates so the Next
		// button reflects the current state.
		myTreePanel.setSelectedNode(getModel().getBean());
		myTreePanel.validateAndNotify();
	}

	/**
	 * {@inheritDoc}
	 */
	public void showValidation() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void buildUI() {
		myTreePanel = new RNWEditPanel(getModel().getTreeModel(), true,
				(RAMLEditValidator) getModel());
		myTreePanel.setShowVendorSpecificParams(getModel().isVendorSpecific());
		add(myTreePanel);

		// validate to enable disable the 'Next' button
		PageController controller = (PageController) getController();
		// Next starts enabled only if the RAML is valid at build time; later changes arrive
		// through actionPerformed.
		controller.setNextEnabled(myTreePanel.isValidRAML());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initData() {
		// Registration happens here rather than in buildUI, so events before initData do not reach
		// this view.
		myTreePanel.addActionListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ValidationResult validateUserInput() {
		return ValidationResult.createOkResult();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RAMLEditModel getModel() {
		return (RAMLEditModel) super.getModel();
	}

	public void showBalloon(RAMLNode node, RAMLValidationResult result) {
		myTreePanel.showBalloon(node, result);
	}

	public void closeOpenBalloon() {
		myTreePanel.closeOpenBalloon();
	}

	public void closeVisiblePopupMenus() {
		myTreePanel.closeVisiblePopupMenus();
	}

	/**
	 * Called when the edit panel reports a validation state; enables or
	 * disables the 'Next' button accordingly.
	 * 
	 * @param e
	 *            Data from the event
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		PageController controller = (PageController) getController();
		// Events arriving when no controller is attached are ignored.
		if (controller == null) {
			return;
		}

		// ID 2 with errors or ongoing validation disables Next; ID 2 with "validationVisible", or
		// any ID 3 event, enables it; all other events leave it unchanged.
		if (e.getID() == 2
				&& (e.getActionCommand()
						.equals("validationVisibleWithErrors") || e
						.getActionCommand().equals("validationOngoing"))) {
			controller.setNextEnabled(false);
		} else if ((e.getID() == 2 && e
				.getActionCommand().equals("validationVisible"))
				|| e.getID() == 3) {
			controller.setNextEnabled(true);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void modelChanged() {
		// The panel is null until buildUI runs, so early model changes are skipped.
		if (myTreePanel != null) {
			myTreePanel.reloadParameterPanelValue();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void modelChanged(Object source) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void modelDataValidated(ValidationResult validationResult) {

	}

	/**
	 * Hides pddbBrowser if open.
	 */
	public void hidePddbBrowser() {
		if (myTreePanel != null) {
			myTreePanel.hidePddbBrowser();
		}
	}

	/**
	 * Disposes the search option.
	 */
	public void disposeSearchOptions() {
		// Only an RNWEditPanel has search options to dispose; other panels and null are skipped.
		if (myTreePanel instanceof RNWEditPanel) {
			((RNWEditPanel) myTreePanel).disposeSearchOptions();
		}
	}

}
