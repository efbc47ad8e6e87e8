package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningWizardPage;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.ui.RamlTooltipBinder;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.InfoTipContent;
import com.nokia.laf.TableHeaderRenderer;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.table.BaseTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * This class solves most of the basic functionality for Commissioning Panels
 * <p>
 * Methods to show balloons. Implements mechanisms to receive required messages.
 */
public abstract class CommissioningPanel extends SwingView implements DocumentListener {

	private final static Logger logger = Logger.getLogger(CommissioningPanel.class);
	/**
	 * I18N Resource bundle
	 */
	protected Translator resourceBundle = TranslatorFactory.getInstance().getTranslator(getClass());

	/**
	 * For any custom caption
	 */
	private String caption;

	/**
	 * BalloonCache
	 */
	private final Map<String, Balloon> balloons;

	/**
	 * Model of CommissioningWizard
	 */
	private final CommissioningModel3 model;

	/**
	 * Main Constructor
	 *
	 * @param mainController Panel controller.
	 * @param model          Commissioning wizard model.
	 */
	public CommissioningPanel(Controller mainController, CommissioningModel3 model) {
		super(mainController);
		this.model = model;
		caption = "";
		setLayout(new BorderLayout());
		balloons = new LinkedHashMap<String, Balloon>();
	}

	/**
	 * Set the custom caption for the panel
	 */
	protected void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Get the caption currently set for the panel
	 *
	 * @return Caption.
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * Populate panel from model content
	 */
	abstract public void refreshContent();

	/**
	 * Binds the tooltips of this panel.
	 */
	final public void register() {
		RamlTooltipBinder.getInstance().bindTooltips(this);
	}

	/**
	 * Defined in the subclass.
	 */
	public abstract void build();

	/**
	 * Populate the panel from model content
	 */
	public abstract void populate();

	/**
	 * @return used settings or null if nothing to use
	 */
	abstract public ConfirmationRequest getSettings();

	/**
	 * Notify the wizard.
	 *
	 * @param event Document event.
	 */
	protected void updateValidity(DocumentEvent event) {
		// the page is valid only when the document is not blank and
		// the panel itself is valid.
		((CommissioningWizardPage) getController()).setPageValid(
			isNotBlank(event.getDocument()) && isPanelValid()
		);
	}

	/**
	 * Checks if the document is blank.
	 *
	 * @param document text document.
	 * @return true if the document is not blank.
	 */
	public boolean isNotBlank(Document document) {
		boolean isNotBlank = false;
		try {
			final String text = document.getText(
				document.getStartPosition().getOffset(),
				document.getEndPosition().getOffset()
			);
			if (text != null && text.trim().length() > 0) {
				isNotBlank = true;
			}
		} catch (BadLocationException e) {
			// treated as blank
		}
		return isNotBlank;
	}

	/**
	 * Check is current panel in valid state.
	 * This method is always called on UI refresh, User changes (pressed keys) and other events.
	 *
	 * @return true if current panel is in valid state
	 */
	protected boolean isPanelValid() {
		return true;
	}

	/**
	 * Show balloon toolkit.
	 *
	 * @param comp the component on which balloon is to be created on.
	 * @param info balloon settings and details.
	 * @return always true
	 */
	public boolean showBalloon(JComponent comp, ConfirmationRequest info) {
		// clean up
		removeHiddenBalloons();
		if (hasBalloons()) {
			hideAllBalloons();
		}
		// create new balloon
		Balloon balloon = null;
		if (comp instanceof JTable) {
			final JTable table = (JTable) comp;
			int row = table.getSelectedRow();
			int col = table.getSelectedColumn();
			// check for pointing position override
			if (info.getPointerLocation() == null && row > -1 && col > -1) {
				comp.scrollRectToVisible(table.getCellRect(row, col, true));
				balloon = new Balloon(table,
					row, col,
					((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
					info.getMessage(), info.getHeading(),
					info.isError() ? 1 : 0,
					info.getDuration()
				);
			} else if (info.getPointerLocation() != null) {
				row = info.getPointerLocation()[0];
				col = info.getPointerLocation()[1];
				comp.scrollRectToVisible(table.getCellRect(row, col, true));
				balloon = new Balloon(table,
					row, col,
					((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
					info.getMessage(), info.getHeading(),
					info.isError() ? 1 : 0,
					info.getDuration()
				);
			}
		} else if (comp instanceof JList) {
			final JList list = (JList) comp;
			int row = list.getSelectedIndex();
			int col = -1;
			if (info.getPointerLocation() != null) {
				row = info.getPointerLocation()[0];
				col = info.getPointerLocation()[1];
				row = list.locationToIndex(new Point(row, col));
			}
			balloon = new Balloon(list, row,
				((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
				info.getMessage(), info.getHeading(),
				info.isError() ? 1 : 0,
				info.getDuration()
			);
		} else {
			balloon = new Balloon(comp,
				((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
				info.getMessage(), info.getHeading(),
				info.isError() ? 1 : 0,
				info.getDuration()
			);
			// check for pointing position override
			if (info.getPointerLocation() != null) {
				balloon.setLocationOffset(info.getPointerLocation()[0], info.getPointerLocation()[1]);
				balloon.attachTo(comp);
			}
		}
		// show it
		if (balloon != null) {
			balloon.display(true);
			// add to cache
			balloons.put(info.getHeading(), balloon);
			if (loopGuard == 0) {
				return true;
			}
		}
		logger.warn(strings[1]);
		return true;
	}

	/**
	 * Show Balloon in specified cell of a JTable.
	 *
	 * @param table      The component on which balloon is to be created on.
	 * @param row        The row index
	 * @param col        The column index
	 * @param confirmationRequest Balloon details
	 * @return always true
	 */
	public boolean showTableBalloon(JTable table, int row, int col, final ConfirmationRequest confirmationRequest) {
		// clean up
		removeHiddenBalloons();
		if (hasBalloons()) {
			hideAllBalloons();
		}
		// create new balloon
		Balloon balloon = null;
		// check for pointing position override
		if (confirmationRequest.getPointerLocation() == null && row > -1 && col > -1) {
			table.scrollRectToVisible(table.getCellRect(row, col, true));
			balloon = new Balloon(table, row, col,
				((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
				confirmationRequest.getMessage(), confirmationRequest.getHeading(),
				confirmationRequest.isError() ? 1 : 0,
				confirmationRequest.getDuration()
			);
		}
		// show it
		if (balloon != null) {
			balloon.display(true);
			// add to cache
			balloons.put(confirmationRequest.getHeading(), balloon);
			if (loopGuard == 0) {
				return true;
			}
		}
		logger.warn(strings[6]);
		return true;
	}

	/**
	 * Check if the cache already holds the balloon for provided id.
	 *
	 * @param id BalloonId
	 * @return true if cache already holds the balloon, false otherwise
	 */
	public boolean hasBalloon(String id) {
		return balloons.get(id) != null;
	}

	/**
	 * Checks if the Balloon is currently showing with custom message.
	 * </p>
	 * You can use {@link #hasBalloon} to check for just balloon visibility.
	 * Avoid using custom message matching when existence of Balloon is enough.
	 * <p>
	 * Message comparison depends on {@link Balloon#getMessage()}
	 *
	 * @param id
	 * @param customMessage custom message if you want to compare with text content of Balloon
	 * @return true if equals, otherwise false
	 */
	public boolean matchesValue(String id, String customMessage, boolean useRegex) {
		final Balloon b = balloons.get(id);
		if (b == null) {
			return false;
		}
		if (useRegex) {
			return b.getMessage() != null && b.getMessage()
				.replaceAll(strings[3], "")
				.equalsIgnoreCase(customMessage.replaceAll(strings[2], ""));
		} else {
			return b.getMessage().equalsIgnoreCase(customMessage);
		}
	}

	/**
	 * Hide All balloons from screen.
	 * </p>
	 * Clean up applied inside.
	 */
	public void hideAllBalloons() {
		for (final Balloon b : balloons.values()) {
			b.close();
			if (loopGuard != 0) {
				break;
			}
		}
		balloons.clear();
	}

	/**
	 * Hide Balloon with Id $id.
	 * <p>
	 * Clean up applied if Balloon with provided Id exists.
	 *
	 * @param id BalloonId
	 */
	public void hideBalloon(String id) {
		final Balloon b = balloons.get(id);
		if (b != null) {
			b.close();
			balloons.clear();
		}
	}

	/**
	 * Hide Balloon with Id $id and Message $message if Balloon exists.
	 * <p>
	 * Clean up applied if Balloon with provided Id exists.
	 *
	 * @param id      Balloon Id
	 * @param message Balloon message
	 */
	public void hideBalloonIfMatches(String id, String message) {
		final Balloon b = balloons.get(id);
		if (b != null) {
			if (b.getMessage().equalsIgnoreCase(message)) {
				b.close();
				balloons.clear();
			}
		}
	}

	/**
	 * If this panel is holding any balloons
	 *
	 * @return true if there are balloons, false otherwise
	 */
	public boolean hasBalloons() {
		return balloons.size() > 0;
	}

	/**
	 * If any of the balloons are showing on the screen
	 *
	 * @return true if any balloon is visible
	 */
	public boolean anyBalloonVisible() {
		for (final String id : new HashSet<String>(balloons.keySet())) {
			if (balloons.get(id).isVisible()) {
				return true;
			}
			if (loopGuard != 0) {
				break;
			}
		}
		return false;
	}

	/**
	 * Hide the balloon if it is showing within the given content
	 *
	 * @param comp
	 */
	protected void hideBalloonFor(JComponent comp) {
		for (final Balloon b : balloons.values()) {
			if (b.getTargetComponent() == comp) {
				b.close();
				balloons.clear();
			}
			if (loopGuard != 0) {
				break;
			}
		}
	}

	/**
	 * Remove hidden balloons from cache
	 */
	public void removeHiddenBalloons() {
		for (final String id : new HashSet<String>(balloons.keySet())) {
			if (!balloons.get(id).isVisible()) {
				// remove it from cache
				balloons.remove(id);
			}
			if (loopGuard != 0) {
				break;
			}
		}
	}

	/**
	 * Shows an information dialog for the given request.
	 *
	 * @param infoDialog the infoDialog to show
	 */
	public void showInfoDialog(ConfirmationRequest infoDialog) {
		DialogFactory.showInfo(
			infoDialog.getTitle(),
			infoDialog.getHeading(),
			infoDialog.getMessage(),
			null
		);
	}

	/**
	 * Dialog management
	 */

	/**
	 * Shows alert
	 *
	 * @param dlg the Dialog to show
	 */
	public void showDialog(final ConfirmationRequest dlg) {
		DialogFactory.createAlert(
			dlg.getTitle(),
			dlg.getHeading(),
			dlg.getMessage(), null
		).setVisible(true);
	}

	/**
	 * The wrapper of {@link DialogFactory#showOptionDialog}
	 *
	 * @param dlg the confirmation request
	 * @return return user's option
	 */
	public boolean confirm(final ConfirmationRequest dlg) {
		final String okbutton = dlg.getConfirmOption().toString();
		final int options = dlg.getOptionType();
		final String result = DialogFactory.showOptionDialog(
			dlg.getTitle(),
			dlg.getHeading(),
			(Object) dlg.getMessage(),
			new String[]{okbutton, strings[7]},
			options, (ActionListener) null);
		if (result.equals(okbutton)) {
			return true;
		}
		return false;
	}

	/**
	 * The wrapper of {@link DialogFactory#showOptionDialog}
	 *
	 * @param title   the dialog title, also used as its message
	 * @param content the dialog content
	 * @return user's option
	 */
	public boolean askConfirmation(String title, final LayoutPanel content) {
		final String yesbutton = strings[11];
		final String result = DialogFactory.showOptionDialog(
			title,
			title, content,
			new String[]{yesbutton, strings[12]},
			0, null);
		if (yesbutton.equals(result)) {
			return true;
		}
		return false;
	}

	/**
	 * The wrapper of {@link DialogFactory#showOptionDialog}
	 *
	 * @param dlg confirmation request.
	 * @return true if yes is chosen.
	 */
	public boolean confirmAction(final ConfirmationRequest dlg) {
		final String okbutton = dlg.getConfirmOption().toString();
		final int options = dlg.getOptionType();
		final String result = DialogFactory.showOptionDialog(
			dlg.getTitle(),
			dlg.getHeading(),
			dlg.getMessage(),
			new String[]{okbutton, strings[0]},
			options, (DialogListener) null
		);
		if (result.equals(okbutton)) {
			return true;
		}
		return false;
	}

	/**
	 * The wrapper of {@link DialogFactory#showOptionDialog}
	 *
	 * @param dlg    the confirmation request
	 * @param option the option
	 * @return return user's option
	 */
	public boolean chooseOption(final ConfirmationRequest dlg, int option) {
		final String okbutton = dlg.getConfirmOption().toString();
		final String result = DialogFactory.showOptionDialog(
			dlg.getTitle(),
			dlg.getHeading(),
			(Object) dlg.getMessage(),
			new String[]{okbutton, strings[4]},
			option,
			(ActionListener) null);
		if (result.equals(okbutton)) {
			return true;
		}
		return false;
	}

	/**
	 * @return model
	 */
	public CommissioningModel3 getModel() {
		return model;
	}

	/**
	 * Insert update
	 *
	 * @param documentEvent the document event
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public final void insertUpdate(DocumentEvent documentEvent) {
		updateValidity(documentEvent);
	}

	/**
	 * Remove update
	 *
	 * @param documentEvent the document event
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public final void removeUpdate(DocumentEvent documentEvent) {
		updateValidity(documentEvent);
	}

	/**
	 * Changed update
	 *
	 * @param documentEvent the document event
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public final void changedUpdate(DocumentEvent documentEvent) {
		updateValidity(documentEvent);
	}

	/**
	 * This function is invoked when the panel is currently shown
	 */
	public void onActivated() {
	}

	/**
	 * This prepares generic info tip. Used on Label.
	 *
	 * @param infoTipContent
	 * @return info tip content.
	 */
	public InfoTip createInfoTip(InfoTipContent infoTipContent) {
		final InfoTip infoTip = new InfoTip();
		infoTip.setIcon(IconFactory.getInfoIcon());
		infoTip.setFocusable(true);
		infoTip.getTipPanel().setTipContent(infoTipContent);
		return infoTip;
	}

	protected void initLocalizer() {
		// Create current Locale localizer
		Localizer localizer = LocalizerFactory.createLocalizer(strings[5]);
		// Use specific resource bundle
		localizer.setResourceBundle(resourceBundle);
		// Init Sync Localizer.
		localizer.bind(new SwingLocalizerBinding(this));
	}

	protected LayoutPanel createTablePanel(String titleStr, String infoStr, List<List<String>> content) {
		return createTablePanelWithWidths(titleStr, infoStr, content, new int[0]);
	}

	/*
	* Builds a table panel; column widths are applied in order when supplied.
	**/
	protected LayoutPanel createTablePanelWithWidths(String titleStr, String infoStr, List<List<String>> content, int[] columnWidths) {
		final LayoutPanel tableCommissioningPanel = new LayoutPanel();

		tableCommissioningPanel.setLayout(new java.awt.BorderLayout(0, 12));

		final JLabel infoLabel = new JLabel(titleStr);
		infoLabel.setForeground(Color.BLACK);
		tableCommissioningPanel.add(infoLabel, strings[9]);

		if (!ComponentUtils.isBlank(infoStr)) {
			final JLabel infoLead = new JLabel(infoStr);
			infoLead.setForeground(Color.BLACK);
			tableCommissioningPanel.add(infoLead, strings[8]);
		}

		final RowTableModel model = new RowTableModel(content);
		final BaseTable table = new BaseTable(model);
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		final TableHeaderRenderer headerRenderer = (TableHeaderRenderer) table.getTableHeader().getDefaultRenderer();
		headerRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		table.applyDefaultStyle();

		for (int column = 0; column < columnWidths.length; column++) {
			table.getColumnModel().getColumn(column).setPreferredWidth(columnWidths[column]);
			if (loopGuard != 0) {
				break;
			}
		}
		final JScrollPane scrollPane = new JScrollPane(table);

		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		table.setPreferredScrollableViewportSize(new Dimension(0, 77));
		scrollPane.getViewport().add(table);
		tableCommissioningPanel.add(scrollPane, strings[10]);

		return tableCommissioningPanel;
	}

	protected class RowTableModel extends AbstractTableModel {

		private final List<List<String>> rows;
		private final List<String> columnsNames;

		public RowTableModel(List<List<String>> content) {
			columnsNames = content.get(0);
			rows = content.subList(1,content.size());
		}

		@Override
		public int getColumnCount() {
			return columnsNames.size();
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
		public String getColumnName(int columnIndex) {
			return columnsNames.get(columnIndex);
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return String.class;
		}
	}
    private static final String[] strings;
	// Decodes the encoded string constants (each character XORed with a rotating key).
	static {
		final String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
		String[] data = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] charArray = encoded[index].toCharArray();
			for (int i = 0; i < charArray.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 105;
					break;
				}
				charArray[i] = (char) (charArray[i] ^ key);
			}
			data[index] = new String(charArray).intern();
		}
		strings = data;
	}
	public static int loopGuard;
}
