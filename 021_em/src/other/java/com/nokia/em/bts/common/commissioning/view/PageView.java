/*
 * Base Swing panel for the pages of a step-by-step flow, combining the lifecycle methods each page
 * implements with shared input-feedback helpers. As a DocumentListener, it turns every text edit
 * into a Next-button update on the page controller. It keeps balloon messages keyed by header in
 * insertion order and provides error and confirmation dialogs. The model given at construction is
 * stored once and returned by getModel.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public abstract class PageView extends JPanelViewBase implements DocumentListener {

	private String infoText;
	private Map<String, Balloon> balloonMessages;

	// Resource Bundle
	protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	private PageModel myModel;

	public PageView(Controller controller, PageModel model) {
		super(controller);
		myModel = model;
		infoText = "";
		setLayout(new BorderLayout());
		// The map holds the balloons currently shown, keyed by the validation header, which gives
		// at most one balloon per header.
		balloonMessages = new LinkedHashMap<String, Balloon>();
	}

	protected void setInfoText(String infoText) {
		this.infoText = infoText;
	}

	public String getInfoText() {
		return infoText;
	}

	public abstract void buildUI();

	public abstract void initData();

	public abstract void activated();

	public abstract ValidationResult validateUserInput();

	private void documentChanged(DocumentEvent e) {
		((PageController) getController()).setNextEnabled(validateFieldBeingEdited(e.getDocument()) && validateAll());
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		documentChanged(e);
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		documentChanged(e);
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		documentChanged(e);
	}

	public boolean validateFieldBeingEdited(Document document) {
		boolean result = false;
		try {
			String valueBeingEdited = document.getText(document.getStartPosition().getOffset(), document.getEndPosition().getOffset());

			// Whitespace-only text counts as empty. If reading the text throws, result stays false
			// and the field is treated as invalid.
			result = valueBeingEdited != null && valueBeingEdited.trim().length() > 0;
		} catch (BadLocationException e) {
			// do nothing
		}

		return result;
	}

	protected boolean validateAll() {
		// Accepts everything by default. Pages override this to apply their model's checks.
		return true;
	}

	public boolean showBalloonMessage(JComponent component, ValidationResult result) {

		// Hidden balloons are dropped and any open ones are closed first, so after this call at
		// most one balloon is tracked.
		removeHideddBalloonMessages();

		if (hasOpenBalloonMessages()) {
			closeOpenBalloonMessages();
		}

		Balloon balloon = null;

		//If component is JTable
		if (component instanceof JTable) {

			JTable table = (JTable) component;

			int selectedRow = table.getSelectedRow();
			int selectedColumn = table.getSelectedColumn();

			// For a table, a balloon is anchored at the selected cell only when no point is given
			// and a cell is selected. A given point is used as row and column instead. With
			// neither, no balloon is shown.
			if (result.getBalloonPoint() == null && selectedRow > -1 && selectedColumn > -1) {
				balloon = new Balloon(table, selectedRow, selectedColumn, ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), result.getText(), result.getHeader(), result.isFaulty() ? 1 : 0,
						result.getSourceLocation());
			} else if (result.getBalloonPoint() != null) {
				balloon = new Balloon(table, result.getBalloonPoint()[0], result.getBalloonPoint()[1], ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), result.getText(), result.getHeader(),
						result.isFaulty() ? 1 : 0, result.getSourceLocation());
			}
		} else {
			balloon = new Balloon(component, ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), result.getText(), result.getHeader(), result.isFaulty() ? 1 : 0,
					result.getSourceLocation());

			//Relocating only in case the point is given
			if (result.getBalloonPoint() != null) {
				balloon.setLocationOffset(result.getBalloonPoint()[0], result.getBalloonPoint()[1]);
				balloon.relocateBalloon(component);
			}
		}

		if (balloon != null) {
			balloon.showBalloon();

			// A later balloon with the same header replaces the earlier map entry. The method
			// returns true whether or not a balloon was shown.
			balloonMessages.put(result.getHeader(), balloon);
		}

		return true;
	}

	public void closeOpenBalloonMessages() {
		for (Iterator<Balloon> iterator = balloonMessages.values().iterator(); iterator.hasNext();) {
			iterator.next().close();
		}

		balloonMessages.clear();
	}

	public void closeOpenBalloonMessage(String key) {

		Balloon tmp = balloonMessages.get(key);

		if (tmp != null) {
			tmp.close();
			// A matching key closes only that balloon, but the whole map is cleared.
			balloonMessages.clear();
		}
	}

	public boolean hasOpenBalloonMessages() {
		return balloonMessages.size() > 0;
	}

	public boolean isVisibleBalloonMassage() {
		// The keys are copied so the loop works on a snapshot of the map.
		Set<String> keys = new HashSet<String>(balloonMessages.keySet());

		for (String key : keys) {
			if (balloonMessages.get(key).isVisible()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes hidden balloon messages.
	 */
	public void removeHideddBalloonMessages() {
		// The keys are copied before the loop because entries are removed while iterating, which
		// would otherwise break the live key-set iteration.
		Set<String> keys = new HashSet<String>(balloonMessages.keySet());

		for (String key : keys) {
			if (!balloonMessages.get(key).isVisible()) {
				balloonMessages.remove(key);
			}
		}
	}

	public void showErrorMessage(ValidationResult result) {
		StaticDialogs.getErrorDialog(result.getTitle(), result.getHeader(), result.getText(), null);
	}

	public boolean showConfirmationMessage(ValidationResult result) {

		final String customInformation = result != null ? result.getCustomInformation().toString() : "";
		// The confirm button is labelled with the result's custom information, and the call
		// returns true only when the dialog returns exactly that label.
		final String options[] = { customInformation, "CancelButton" };

		String buttonText = StaticDialogs.getConfirmationDialog(result.getTitle(), result.getHeader(), result.getText(), options, 0, null);
		if (buttonText.equals(customInformation)) {
			return true;
		} else {
			return false;
		}

	}

	public PageModel getModel() {
		return myModel;
	}

	public void add(View v, Object constraints) {
		// Intentionally does nothing
	}
}
