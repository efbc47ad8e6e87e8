package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.bts.common.commissioning.controller.AbstractCommissionController;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.bts.common.util.ui.RamlComponentBinder;
import com.nokia.em.sitemgr.gui.commission.pages.InfoTipPanel;
import com.nokia.laf.HeaderRenderer;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.balloon.BalloonTip;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.infotip.InfoTipWidget;
import com.nokia.widgets.table.StyledTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * Base panel for commissioning pages that manages balloon tips and dialogs.
 */
public abstract class CommissioningBalloonPanel extends SwingView implements
		DocumentListener {

	/** Texts used by this panel, stored in encoded form. */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	/** Logger instance to trace error messages. */
	private static Logger logger = Logger.getLogger(CommissioningBalloonPanel.class);

	/** Flag checked by the loops of this class; never set here. */
	public static boolean breakEarly;

	/** Translator for localized strings. */
	protected Translator resourceBundle = TranslatorFactory.getInstance()
			.getTranslator(getClass());

	private String title;

	private final Map<String, BalloonTip> balloons;

	private final SettingsModel model;

	public CommissioningBalloonPanel(MvcContext context, SettingsModel model) {
		super(context);
		this.model = model;
		this.title = ""; //$NON-NLS-1$
		setLayout(new BorderLayout());
		balloons = new LinkedHashMap<String, BalloonTip>();
	}

	/**
	 * Reverses the XOR encoding of a stored text.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 58;
					break;
				case 1:
					mask = 116;
					break;
				case 2:
					mask = 97;
					break;
				case 3:
					mask = 82;
					break;
				default:
					mask = 96;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Sets the page title.
	 */
	protected void setTitle(final String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	// ---- Commissioning panel methods

	/**
	 * Refreshes the panel.
	 */
	public abstract void refresh();

	/**
	 * Registers the connection between Raml components and ui components.
	 */
	public final void register() {
		RamlComponentBinder.getInstance().bind(this);
	}

	/**
	 * Loads the model data to the GUI component.
	 */
	public abstract void load();

	/**
	 * Saves the GUI data to the model.
	 */
	public abstract void save();

	/**
	 * @return the balloon message of this panel
	 */
	public abstract BalloonMessage getSettings();

	/**
	 * Updates the validity state of the controller.
	 */
	protected void updateValidity(DocumentEvent event) {
		boolean valid = hasText(event.getDocument()) && isInputValid();
		((AbstractCommissionController) getController()).setValid(valid);
	}

	/**
	 * Detect if there is text in the specified document.
	 *
	 * @param doc the document
	 * @return true if there is text, false otherwise
	 */
	public boolean hasText(Document doc) {
		try {
			String value;
			value = doc.getText(doc.getStartPosition().getOffset(), doc
					.getEndPosition().getOffset());
			return (value != null) && (value.trim().length() > 0);
		} catch (BadLocationException e) {
			return false;
		}
	}

	/**
	 * Method that must be overriden in case of subclass needing to check more
	 * component status before valid transaction. By default returns true, i.e.
	 * text is valid.
	 */
	protected boolean isInputValid() {
		return true;
	}

	/**
	 * Shows a balloon message on the given component.
	 *
	 * @return always true
	 */
	public boolean showBalloon(final JComponent toWhom,
			final BalloonMessage message) {
		// remove any hidden balloons to avoid memory leaks
		removeHiddenBalloons();
		if (hasBalloons()) {
			hideAllBalloons();
		}
		BalloonTip b = null;
		if (toWhom instanceof JTable) {
			JTable table = (JTable) toWhom;
			// get current element (call to this method should be preceded first
			// by selectCell)
			int selectedRow = table.getSelectedRow();
			int selectedColumn = table.getSelectedColumn();

			if ((message.getCoordinates() == null) && (selectedRow > -1)
					&& (selectedColumn > -1)) {// column and row are -1 if the
				// selected row/column is
				// the element
				toWhom.scrollRectToVisible(table.getCellRect(selectedRow,
						selectedColumn, true));
				b = new BalloonTip(table, selectedRow, selectedColumn,
						((UserInterface) PoseidonRuntime.getInstance().getService(
								UserInterface.class)).getFrame(), message.getText(),
								message.getTitle(), message.isWarning() ? 1
										: 0, message.getDisplayOption());
			} else if(message.getCoordinates() != null) {
				int row = message.getCoordinates()[0];
				int col = message.getCoordinates()[1];
				toWhom.scrollRectToVisible(table.getCellRect(row, col, true));
				b = new BalloonTip(table, row, col,
						((UserInterface) PoseidonRuntime.getInstance().getService(
								UserInterface.class)).getFrame(), message.getText(),
								message.getTitle(), message.isWarning() ? 1
										: 0, message.getDisplayOption());
			}
		} else if (toWhom instanceof JList) {

			JList list = (JList) toWhom;
			int selectedIndex = list.getSelectedIndex();
			if(message.getCoordinates() != null) {
				int col = message.getCoordinates()[0];
				int row = message.getCoordinates()[1];
				selectedIndex = list.locationToIndex(new Point(col, row));
			}
			b = new BalloonTip(list, selectedIndex,
					((UserInterface) PoseidonRuntime.getInstance().getService(
					UserInterface.class)).getFrame(), message.getText(),
					message.getTitle(), message.isWarning() ? 1
							: 0, message.getDisplayOption());
		} else {
			b = new BalloonTip(toWhom,
					((UserInterface) PoseidonRuntime.getInstance().getService(
							UserInterface.class)).getFrame(), message.getText(),
							message.getTitle(), message.isWarning() ? 1
									: 0, message.getDisplayOption());
			if(message.getCoordinates() != null) {
				b.setLocationOffset(message.getCoordinates()[0], message.getCoordinates()[1]);
				b.updateLocation(toWhom);
			}
		}
		if (b != null) {
			b.setDisplayed(true);
			balloons.put(message.getTitle(), b);
			if (!breakEarly) {
				return true;
			}
		}
		logger.warn(STRINGS[7]);

		return true;
	}

	/**
	 * Shows a balloon message on the given cell of the given table.
	 *
	 * @return always true
	 */
	public boolean showTableBalloon(final JTable toWhom, final int selectedRow,
			final int selectedColumn, final BalloonMessage message) {
		// remove any hidden balloons to avoid memory leaks
		removeHiddenBalloons();
		if (hasBalloons()) {
			hideAllBalloons();
		}
		BalloonTip b = null;
		if ((message.getCoordinates() == null) && (selectedRow > -1)
				&& (selectedColumn > -1)) {// column and row are -1 if the
			// selected row/column is
			// the element
			toWhom.scrollRectToVisible(toWhom.getCellRect(selectedRow,
					selectedColumn, true));
			b = new BalloonTip(toWhom, selectedRow, selectedColumn,
					((UserInterface) PoseidonRuntime.getInstance().getService(
							UserInterface.class)).getFrame(), message.getText(),
							message.getTitle(), message.isWarning() ? 1
									: 0, message.getDisplayOption());
		}
		if (b != null) {
			b.setDisplayed(true);
			balloons.put(message.getTitle(), b);
			if (!breakEarly) {
				return true;
			}
		}
		logger.warn(STRINGS[12]);

		return true;
	}

	/**
	 * Returns true if there is a balloon for given receiving component.
	 */
	public boolean hasBalloon(final String componentId) {
		BalloonTip b = balloons.get(componentId);
		return b != null;
	}

	/**
	 * @return True if given balloon text is shown
	 */
	public boolean isBalloonTextMatching(final String componentId,
			final String expectedText, final boolean ignoreSpaces) {
		BalloonTip b = balloons.get(componentId);
		if (b == null) {
			return false;
		}

		if (ignoreSpaces) {
			if (b.getText() != null) {
				return b.getText().replaceAll(STRINGS[11], "").equalsIgnoreCase(expectedText.replaceAll(STRINGS[10], "")); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				return false;
			}
		}
		return b.getText().equalsIgnoreCase(expectedText);
	}

	/**
	 * Hides all balloons.
	 */
	public void hideAllBalloons() {
		for (BalloonTip balloon : balloons.values()) {
			balloon.close();
			if (breakEarly) {
				break;
			}
		}
		balloons.clear();
	}

	/**
	 * Hides balloon for given receiving component.
	 */
	public void hideBalloon(final String componentId) {
		BalloonTip b = balloons.get(componentId);
		if (b != null) {
			b.close();
			balloons.clear();
		}
	}

	/**
	 * Hides balloon with given id if it matches given text.
	 */
	public void hideBalloonIfMatches(final String componentId, final String text) {
		BalloonTip b = balloons.get(componentId);
		if (b != null) {
			if (b.getText().equalsIgnoreCase(text)) {
				b.close();
				balloons.clear();
			}
		}
	}

	/**
	 * @return True if there are balloons still in collection.
	 */
	public boolean hasBalloons() {
		return balloons.size() > 0;
	}

	/**
	 * @return True if any of balloons in collection is visible.
	 */
	public boolean isAnyBalloonVisible() {
		Set<String> keys = new HashSet<String>(balloons.keySet());
		for (String key : keys) {
			if (balloons.get(key).isVisible()) {
				return true;
			}
			if (breakEarly) {
				break;
			}
		}
		return false;
	}

	/**
	 * Hides all balloons for any widget if it matches given component.
	 */
	protected void hideBalloonsFor(final JComponent receiver) {
		for (BalloonTip balloon : balloons.values()) {
			if (balloon.getReceiver() == receiver) {
				balloon.close();
				balloons.clear();
			}
			if (breakEarly) {
				break;
			}
		}
	}

	/**
	 * Remove ids from all hidden balloons in list.
	 */
	public void removeHiddenBalloons() {
		Set<String> keys = new HashSet<String>(balloons.keySet());
		for (String key : keys) {
			if (!balloons.get(key).isVisible()) {
				balloons.remove(key);
			}
			if (breakEarly) {
				break;
			}
		}
	}

	/**
	 * Shows a message dialog.
	 *
	 * @param message
	 *                 the message to show
	 */
	public void showMessage(final BalloonMessage message) {
		DialogUtil.showMessageDialog(message.getDialogId(), message.getTitle(), message
				.getText(), null);
	}

	/**
	 * Shows a dialog for the given message.
	 *
	 * @param message
	 *                 the message to show
	 */
	public void showDialog(final BalloonMessage message) {
		DialogUtil.createDialog(message.getDialogId(), message
				.getTitle(), message.getText(), null).setVisible(true);
	}

	public boolean askOption(final BalloonMessage message) {
		String okString = message.getOptionLabel().toString();
		String alternativeString = STRINGS[8];
		Object result = DialogUtil.showOptionDialog(message.getDialogId(), message.getTitle(), (Object) message.getText(), new String[] {
				okString, alternativeString }, message.getDefaultOption(), (ActionListener) null);
		return result.equals(okString);
	}

	/**
	 * Shows a confirmation dialog.
	 *
	 * @param dialogParent
	 *                 the dialog identifier, also used as its title
	 * @param panel
	 *                 the panel shown in the dialog
	 * @return true if the dialog is confirmed, false otherwise
	 */
	public boolean askConfirmation(final String dialogParent, final FormPanel panel) {
		String acceptString = STRINGS[6];
		String declineString = STRINGS[5];
		Object result = DialogUtil.showOptionDialog(dialogParent, dialogParent, panel, new String[] {
				acceptString, declineString }, 0, null);
		return acceptString.equals(result);
	}

	public boolean askChoice(final BalloonMessage message) {
		String okString = message.getOptionLabel().toString();
		String alternativeString = STRINGS[9];
		Object result = DialogUtil.showOptionDialog(message.getDialogId(), message.getTitle(), message.getText(), new String[] {
				okString, alternativeString }, message.getDefaultOption(), (DialogListener) null);
		return result.equals(okString);
	}

	public boolean askWithDefault(final BalloonMessage message, final int defaultOption) {
		String okString = message.getOptionLabel().toString();
		String alternativeString = STRINGS[1];
		Object result = DialogUtil.showOptionDialog(message.getDialogId(), message.getTitle(), (Object) message.getText(), new String[] {
				okString, alternativeString }, defaultOption, (ActionListener) null);
		return result.equals(okString);
	}

	public SettingsModel getModel() {
		return model;
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		updateValidity(e);

	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		updateValidity(e);
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		updateValidity(e);
	}

    /**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onActivated() {

	}

	public InfoTipWidget createInfoTip(InfoTipPanel panel) {
		InfoTipWidget infoTip = new InfoTipWidget();
		infoTip.setIcon(IconFactory.getInfoIcon());
		infoTip.setFocusable(true);

		infoTip.getTip().setTipContent(panel);
		return infoTip;
	}

	protected void localize() {
		Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[0]);
		localizer.setResourceBundle(resourceBundle);
		localizer.localize(new SwingLocalizerBinding(this));
	}

	protected FormPanel createTablePanel(String labelText, String warningLabelText,
			List<List<String>> content) {
		return createTablePanelWithWidths(labelText, warningLabelText, content, new int[0]);
	}

	protected FormPanel createTablePanelWithWidths(String labelText, String warningLabelText,
			List<List<String>> content, int[] widths) {
		// Look and feel
		Color color = Color.BLACK;
		FormPanel panel = new FormPanel();
		panel.setLayout(new BorderLayout(0, 12));
		// Main info
		JLabel mainInfo = new JLabel(labelText);
		mainInfo.setForeground(color);
		panel.add(mainInfo, STRINGS[4]);
		// Sub info
		if (!ComponentUtil.isEmptyOrNull(warningLabelText)) {
			JLabel subInfo = new JLabel(warningLabelText);
			subInfo.setForeground(color);
			panel.add(subInfo, STRINGS[2]);
		}

		// not changing or re-sorting table content
		ListTableModel tableModel = new ListTableModel(content);
		StyledTable table = new StyledTable(tableModel);
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		((HeaderRenderer) table
				.getTableHeader().getDefaultRenderer())
				.setHorizontalAlignment(JLabel.LEFT);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.initStyle();
		for (int counter = 0; counter < widths.length; counter++) {
			table.getColumnModel().getColumn(counter).setPreferredWidth(widths[counter]);
			if (breakEarly) {
				break;
			}
		}
		JScrollPane scrollPane = new JScrollPane(table);
		// No horizontal scroll bar; vertical scroll bar when required
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		table.setPreferredScrollableViewportSize(new Dimension(0, 77));
		scrollPane.getViewport().add(table);

		panel.add(scrollPane, STRINGS[3]);

		return panel;
	}

	/**
	 * Table model backed by a list of rows whose first row holds the column
	 * headers.
	 */
	@SuppressWarnings("serial")
	protected class ListTableModel extends AbstractTableModel {

		private final List<List<String>> rows;

		private final List<String> headers;

		/**
		 * Constructor.
		 *
		 * @param content
		 *                 the header row followed by the data rows
		 */
		public ListTableModel(List<List<String>> content) {
			headers = content.get(0);
			rows = content.subList(1, content.size());
		}

		@Override
		public int getColumnCount() {
			return headers.size();
		}

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			return rows.get(rowIndex).get(columnIndex);
		}

		@Override
		public String getColumnName(int col) {
			return headers.get(col);
		}

		@Override
		public Class<?> getColumnClass(int col) {
			return String.class;
		}
	}
}
