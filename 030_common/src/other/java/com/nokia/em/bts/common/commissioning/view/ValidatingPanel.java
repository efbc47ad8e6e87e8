/*
 * Abstract base for commissioning wizard pages: it listens to text documents, manages validation
 * balloons and shows dialogs driven by a ValidationPolicy. Every document insert, remove or change
 * event goes to updateValidState. That method tells the CommissioningWizardController the page is
 * valid only when the document holds non-blank text and isContentValid agrees. Balloons are kept
 * in an insertion-ordered map keyed by policy title. showBalloon prunes hidden balloons and closes
 * the rest before adding its own, so afterwards the map holds at most one. Subclasses supply view
 * refresh, apply and reset, and the policy.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningWizardController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.util.ValidationPolicy;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.PropertyPanel;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.InfoTipContent;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.infotip.InfoTip;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

public abstract class ValidatingPanel extends PropertyPanel implements DocumentListener {

	/** Message bundle for translations in the panel. */
	protected MessageBundle translator;

	private static Logger logger = Logger.getLogger(ValidatingPanel.class);

	/** Holds the current text of the panel. */
	private String currentText;

	/**
	 * Maps policy title to balloon. A second balloon with the same title replaces the map entry.
	 */
	private final Map<String, Balloon> balloons;

	private final CommissioningModel3 model;

	public ValidatingPanel(Controller controller, CommissioningModel3 model) {
		super(controller);
		// The bundle is looked up by runtime class, so each subclass gets its own translations.
		translator = MessageBundleFactory.getInstance().getBundle(getClass());
		this.model = model;
		currentText = "";
		setLayout(new BorderLayout());
		balloons = new LinkedHashMap<String, Balloon>();
	}

	protected void setCurrentText(String currentText) {
		this.currentText = currentText;
	}

	public String getCurrentText() {
		return currentText;
	}

	/**
	 * Refreshes the view.
	 */
	public abstract void refreshView();

	/**
	 * Update the model with the changes done in the view.
	 */
	public abstract void applyChanges();

	/**
	 * Resets the view state to the model.
	 */
	public abstract void resetView();

	public abstract ValidationPolicy createPolicy();

	/**
	 * Updates valid states based on the event and the panel contents.
	 */
	protected void updateValidState(DocumentEvent event) {
		((CommissioningWizardController) getController()).setPageValid(hasText(event.getDocument()) && isContentValid());
	}

	/**
	 * Checks if the document has any text.
	 */
	public boolean hasText(Document document) {
		try {
			// Reads from the document's start position to its end position. Whitespace-only
			// content counts as empty, and a BadLocationException also yields false.
			final String currentText = document.getText(document.getStartPosition().getOffset(), document
					.getEndPosition().getOffset());
			return (currentText != null && currentText.trim().length() > 0);
		} catch (BadLocationException e) {

		}
		return false;
	}

	/**
	 * Check if the contents of the view are in valid state.
	 */
	protected boolean isContentValid() {
		// By default only blank text makes a page invalid; subclasses override this to add their
		// own checks.
		return true;
	}

	public boolean showBalloon(JComponent component, ValidationPolicy policy) {
		removeInvisibleBalloons();
		if (hasBalloons())
			hideAllBalloons();

		Balloon balloon = null;
		if (component instanceof JTable) {
			JTable table = (JTable) component;
			int row = table.getSelectedRow();
			int column = table.getSelectedColumn();
			// Policy coordinates win over the table selection. When there are no coordinates and
			// no selected cell (row or column -1), the balloon stays null and only a warning is
			// logged.
			if (policy.getCellCoordinates() != null || row <= -1 || column <= -1) {
				int[] cellCoordinates = policy.getCellCoordinates();
				if (cellCoordinates != null) {
					row = cellCoordinates[0];
					column = cellCoordinates[1];
					Rectangle r = table.getCellRect(row, column, true);
					component.scrollRectToVisible(r);
					balloon = new Balloon(table, row, column, ((UserInterface) PoseidonRuntime.getInstance()
							.getService(UserInterface.class)).getFrame(), policy.getMessage(), policy.getTitle(),
							policy.isError() ? 1 : 0, policy.getStyle());
				}
			} else {
				component.scrollRectToVisible(table.getCellRect(row, column, true));
				balloon = new Balloon(table, row, column, ((UserInterface) PoseidonRuntime.getInstance()
						.getService(UserInterface.class)).getFrame(), policy.getMessage(), policy.getTitle(),
						policy.isError() ? 1 : 0, policy.getStyle());
			}
		} else if (component instanceof JList) {
			JList list = (JList) component;
			int selectedValue = list.getSelectedIndex();
			if (policy.getCellCoordinates() != null) {
				int[] cellCoordinates = policy.getCellCoordinates();
				// For lists, the policy coordinates are an x,y point that locationToIndex turns
				// into a row index.
				selectedValue = list.locationToIndex(new Point(cellCoordinates[0], cellCoordinates[1]));
			}
			balloon = new Balloon(list, selectedValue, ((UserInterface) PoseidonRuntime.getInstance()
					.getService(UserInterface.class)).getFrame(), policy.getMessage(), policy.getTitle(),
					policy.isError() ? 1 : 0, policy.getStyle());
		} else {

			balloon = new Balloon(component, ((UserInterface) PoseidonRuntime.getInstance()
					.getService(UserInterface.class)).getFrame(), policy.getMessage(), policy.getTitle(),
					policy.isError() ? 1 : 0, policy.getStyle());
			// For other components, the coordinates become the callout's offset from the
			// component, and the balloon is attached again.
			if (policy.getCellCoordinates() != null) {
				int[] callOutOffset = policy.getCellCoordinates();
				balloon.setLocationOffset(callOutOffset[0], callOutOffset[1]);
				balloon.attachTo(component);
			}
		}

		if (balloon != null) {
			balloon.setActive(true);
			balloons.put(policy.getTitle(), balloon);
		} else {
			logger.warn(strings[0]);
		}
		// Returns true whether or not a balloon was created.
		return true;
	}

	public boolean hasBalloon(String title) {
		final Balloon balloon = balloons.get(title);
		if (balloon != null) {
			return true;
		}
		return false;
	}

	/**
	 * This method hides the balloons associated with this panel.
	 * 
	 */
	public void hideAllBalloons() {
		for (Balloon balloon : balloons.values()) {
			balloon.close();
		}
		balloons.clear();
	}

	/**
	 * This method hides the Balloon with given title and then clears all
	 * stored balloons.
	 * 
	 * @param title
	 *            A string indicating the title of the balloon
	 */
	public void hideBalloon(String title) {
		final Balloon balloon = balloons.get(title);

		if (balloon != null) {
			balloon.close();
			// The whole map is cleared, so balloons under other titles are dropped from tracking
			// without being closed.
			balloons.clear();
		}
	}

	/**
	 * This method hides the Balloon with given title if its component name
	 * matches, and then clears all stored balloons.
	 * 
	 * @param title
	 *            A string which contains title of the balloon
	 * @param componentName
	 *            A string which contains name of the component
	 */
	public void hideBalloonIfMatches(String title, String componentName) {
		final Balloon balloon = balloons.get(title);
		if (balloon == null)
			return;

		final String name = balloon.getComponentName();
		// Matching ignores case; a non-matching name leaves the balloon and the map untouched.
		if (name.equalsIgnoreCase(componentName)) {
			balloon.close();
			balloons.clear();
		}
	}

	public boolean hasBalloons() {
		return balloons.size() > 0 ? true : false;
	}

	/**
	 * This method check whether any balloon is visible
	 * 
	 * @return boolean flag of the visibility of balloon
	 */
	public boolean isAnyBalloonVisible() {
		Set<String> keySet = new HashSet<String>(balloons.keySet());

		for (String title : keySet) {
			final Balloon b = balloons.get(title);
			if (b.isVisible()) {
				return true;
			}
		}
		return false;
	}

	protected void hideBalloonsFor(JComponent c) {
		for (Balloon b : balloons.values()) {
			if (b.getOwnerComponent() == c) {
				b.close();
				balloons.clear();
				// The map was cleared, so iterating further is not possible
				break;
			}
		}
	}

	/**
	 * This method removes the invisible balloons from this panel.
	 * 
	 */
	public void removeInvisibleBalloons() {
		// Iterates over a copy of the keys because entries are removed inside the loop. Removing
		// while iterating the live key set would throw ConcurrentModificationException.
		Set<String> keySet = new HashSet<String>(balloons.keySet());

		for (String title : keySet) {
			final Balloon b = balloons.get(title);
			if (!b.isVisible()) {
				balloons.remove(title);
			}
		}
	}

	public void showMessageDialog(ValidationPolicy policy) {
		Dialogs.showMessage(policy.getOwner(), policy.getTitle(), policy.getMessage(),
				null);
	}

	public void showInfoDialog(ValidationPolicy policy) {
		Dialogs.createInfoDialog(policy.getOwner(),
				policy.getTitle(), policy.getMessage(), null).setVisible(true);
	}

	public boolean confirmDialog(ValidationPolicy policy) {
		// The confirm option's string labels the first button, and the second label comes from the
		// string table. True is returned only when the chosen label equals that first label.
		final String option = policy.getConfirmOption().toString();
		final String result = Dialogs.showOptions(policy.getOwner(),
				policy.getTitle(), policy.getMessage(), new String[] { option, strings[1] },
				policy.getDefaultOption(), null);
		if (result.equals(option)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean confirmDialogWithOption(ValidationPolicy policy, int selectedOption) {
		final String option = policy.getConfirmOption().toString();
		// Same as confirmDialog, except the caller picks the preselected button index instead of
		// the policy default.
		final String result = Dialogs.showOptions(policy.getOwner(),
				policy.getTitle(), policy.getMessage(), new String[] { option, strings[3] },
				selectedOption, null);
		if (result.equals(option)) {
			return true;
		} else {
			return false;
		}
	}

	public CommissioningModel3 getModel() {
		return model;
	}

	/**
	 * The three listener methods are final, so every document event reaches updateValidState.
	 * Subclasses change validation through updateValidState or isContentValid.
	 */
	@Override
	public final void insertUpdate(DocumentEvent event) {
		updateValidState(event);
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
		updateValidState(event);
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
		updateValidState(event);
	}

	// Hook for subclasses; does nothing here.
	public void onHidden() {

	}

	public InfoTip createInfoTip(final InfoTipContent tipContent) {
		final InfoTip infoTip = new InfoTip();
		// A focusable info icon whose behaviour shows the given content.
		infoTip.setIcon(Icons.getInfoIcon());
		infoTip.setFocusable(true);
		infoTip.getBehaviour().setTipContent(tipContent);
		return infoTip;
	}

	protected void initLocalizer() {
		// The localizer is created by a name from the string table, bound to this panel's bundle,
		// then applied to this panel's Swing components.
		final Localizer localizer = LocalizerFactory.create(strings[2]);
		localizer.setResourceBundle(translator);
		localizer.localize(new SwingLocalizer(this));
	}

	public static boolean flag = false;

	private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };

	/**
	 * Decodes a string stored in encoded form.
	 */
	private static String decode(String encoded) {
		// Same XOR scheme as the other view classes, but with a different five-key cycle.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 70;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 35;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
