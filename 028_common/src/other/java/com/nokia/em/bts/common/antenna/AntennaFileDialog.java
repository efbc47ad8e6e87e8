/*
 * A Swing dialog lets the user pick one file path, checks it, and hands it to the
 * AntennaController for upload while a table shows each row's name and status. Browse runs
 * openFileChooser, whose FileChooser calls back checkPath for candidate paths; a path that passes
 * enables Upload, and startUpload passes the remembered selectedPath to the controller and sets
 * busy. The remaining protected methods replace rows, grow or advance progress bars, and finish an
 * operation, and every finishing method re-enables both buttons and clears busy. Column 1 holds
 * either a status value or a JProgressBar, which ProgressTable paints in place of text.
 */
package com.nokia.em.bts.common.antenna;

import static com.nokia.em.bts.common.antenna.AntennaConnectController.controlFlag;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.open.FileChooser;
import com.nokia.em.bts.common.open.PathValidator;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcView2;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.StatusLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Dialog listing the chosen files and their upload progress.
 */
public class AntennaFileDialog extends BaseDialog implements PathValidator {
	/**
	 * Used for the content border on all four sides and for the gap between the header and status
	 * labels.
	 */
	private static final int PADDING = 12;
	/**
	 * Vertical gap of the content panel's BorderLayout, between the status bar and the table.
	 */
	private static final int SPACING = 6;
	private static Logger LOG = Logger.getLogger(AntennaFileDialog.class);
	/**
	 * Looked up by index throughout for translator keys, component names, layout constraints and
	 * log text; it has 53 entries.
	 */
	private static final String[] STRINGS;

	static {
		String[] strings = new String[53];
		for (int n = 0; n < strings.length; n++) {
			strings[n] = decodeString("");
		}
		STRINGS = strings;
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decodeString(String encoded) {
		// Each character is XORed with one of five key values chosen by its index modulo 5, and
		// the resulting string is interned.
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 71;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}


	/**
	 * Translator for this class, also handed to the Localizer and the table model so all visible
	 * text comes from one bundle.
	 */
	private final Translator messages;
	/**
	 * The cast throws ClassCastException if the view passed to the constructor is not an
	 * AntennaController.
	 */
	private final AntennaController controller;
	private StatusLabel headerLabel;
    private final JButton browseButton = new JButton();
	private final JButton uploadButton = new JButton();

	private AntennaTableModel tableModel;


	/**
	 * Set only by openFileChooser and passed unchanged to controller.upload.
	 */
	private String selectedPath;
    /**
     * True from startUpload until a finishing method or a confirmed reset; while true, showDialog
     * keeps the table and buttons as they are.
     */
    private boolean busy = false;
	private ProgressTable table;
	/**
	 * Set when updateFileProgress creates a bar and cleared by the next call that finds that bar,
	 * so each new bar is rescaled exactly once.
	 */
	private boolean progressStarted;
    private com.nokia.widgets.LayoutPanel statusBar;
    private StatusLabel statusLabel;

	/**
	 * Create a new AntennaFileDialog.
	 *
	 * @param controller the controller associated with this dialog
	 */
	public AntennaFileDialog(final MvcView2 controller) {
		// A failure in buildLayout is logged rather than rethrown, so construction still
		// completes.
		super(controller, STRINGS[18]);

		messages = TranslatorFactory.getInstance().getTranslator(getClass());
		this.controller = (AntennaController)controller;
		try {
			buildLayout();
		} catch (Exception e) {
			LOG.error(STRINGS[19], e);
		}

	}

	/**
	 * Show the dialog, clearing the table unless an upload is running.
	 */
	public void showDialog() {
	    // While an upload runs the rows stay visible on reopening; otherwise the table is emptied
	    // and only Browse is enabled, since no path has been checked yet.
	    if (!busy) {
	        setRows(new ArrayList());

	        browseButton.setEnabled(true);
			uploadButton.setEnabled(false);
	        browseButton.requestFocus();
	        table.setFocusable(false);
	    }

		super.setVisible(true);
	}


	/**
	 * Replace the table rows.
	 *
	 */
	protected final void setRows(List list) {
		// The model stores the list reference as given, and the event is what makes the JTable
		// repaint the new rows.
		tableModel.setRows(list);
		tableModel.fireTableDataChanged();
	}

	/**
	 * Update the status label to reflect the current operational state of the dialog.
	 *
	 * @param text The text with which to update the status label
	 */
	protected final void setStatusText(String text) {
        statusLabel.setText(text);
        // Revalidation lets the BoxLayout re-measure the label, whose preferred width changes with
        // the text.
        statusBar.revalidate();
	}

	/**
	 * Update the progress bar for a given filename.
	 *
	 * @param filename  The filename to be updated
	 * @param aByte     value used to size a newly created progress bar
	 */
	protected final void updateFileProgress(String filename, long aByte) {
		// Rows are matched case-insensitively on their toString. The first loop only checks that
		// some row matches, so an unknown filename changes nothing. In the second loop, rows
		// before the match have a bar replaced by a translated finished text and an empty status
		// by another text, rows after it are left alone, and the matching row gets or rescales its
		// bar.
		JProgressBar pb;
		int maxValue, value;
		List list = tableModel.getRows();
		boolean gotIt = false;

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).toString().equalsIgnoreCase(filename)) {
				gotIt = true;
			}
			if (controlFlag) break;
		}
		if (!gotIt) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			if (filename.equalsIgnoreCase(list.get(i).toString())) {
				final boolean hasBar = tableModel.getValueAt(i, 1) instanceof JProgressBar;
				if (!hasBar) {
					// The cast applies to aByte before dividing, so this is integer arithmetic:
					// aByte 32000 with size column "10" gives 32000 / 1600 = 20, times 10 = 200.
					maxValue = (int) aByte/1600 * FontMetricsUtil.toInt(tableModel.getValueAt(i,2).toString());
					pb = new JProgressBar();
					pb.setMaximum(maxValue);
					tableModel.setValueAt(pb, i, 1);
					progressStarted = true;
				}

				// hasBar is false on the call that created the bar, so rescaling waits for the
				// following call with progressStarted still set.
				if ((hasBar || controlFlag) && progressStarted) {
					progressStarted = false;
					pb = (JProgressBar) tableModel.getValueAt(i, 1);
					value = pb.getValue();
					maxValue = pb.getMaximum();
					final int byteLen = FontMetricsUtil.toInt(tableModel.getValueAt(i,2).toString()) - 1;
					int newMax = maxValue, newVal = value;
					try {
						// Stretches the maximum so the filled fraction maps onto byteLen: maximum
						// 200, value 50, byteLen 9 gives 9 * 50 * 200 / 150 = 600 and value 600 *
						// 50 / 200 = 150. A value equal to the maximum divides by zero; the
						// exception is logged and the old values are kept.
						newMax = byteLen * value * maxValue / (maxValue - value);
						newVal = newMax * value / maxValue;
					}
					catch (Exception e) {
						LOG.error(STRINGS[15] + filename + "" + aByte + "" + value + "" + maxValue + "" + byteLen + STRINGS[16], e);
					}
					// The products are int arithmetic, so a result that wraps negative or is zero
					// leaves the bar unchanged.
					if (newMax > 0) {
						pb.setMaximum(newMax);
						pb.setValue(newVal);
					}
				}
				tableModel.fireTableDataChanged();
				// Keeps the row being updated in view while the upload moves down the list.
				table.scrollRectToVisible(table.getCellRect(i, 0, true));
				return;
			}
			if (tableModel.getValueAt(i, 1) instanceof JProgressBar){
				tableModel.setValueAt(messages.getString(STRINGS[17]), i, 1);
				tableModel.fireTableDataChanged();
				if (!controlFlag) continue;
			}
			if ("".equalsIgnoreCase(tableModel.getValueAt(i, 1).toString())) {
				tableModel.setValueAt(messages.getString(STRINGS[14]), i, 1);
				tableModel.fireTableDataChanged();
			}
			if (controlFlag) break;
		}
	}

	/**
	 * Find the associated progress bar and advance it one notch.
	 *
	 * @param filename The filename to be advanced
	 */
	protected final void advanceProgress(String filename) {
		// Every matching row that already shows a bar moves one step; rows without a bar are
		// skipped. JProgressBar clamps the value at its maximum, so extra calls do not overrun it.
		List list = tableModel.getRows();
		JProgressBar pb;

		for (int i = 0; i < list.size(); i++) {
			if (filename.equalsIgnoreCase(list.get(i).toString())) {
				if (tableModel.getValueAt(i, 1) instanceof JProgressBar) {
					pb = (JProgressBar)tableModel.getValueAt(i, 1);
					pb.setValue(pb.getValue()+1);
					tableModel.fireTableDataChanged();
				}
			}
			if (controlFlag) break;
		}
	}

	/**
	 * Verify directory entries against the given list.
	 *
	 * @param list entries whose first two characters are matched against the row names
	 */
	protected final void verifyEntries(List list) {
		// A row is flagged with a translated status when its upper-cased name ends with the first
		// two characters of any entry, unless the name equals one translated exception text.
		// Entries shorter than two characters are skipped. The message is shown and the dialog
		// returns to idle whether or not any row matched.
		String ext;

		for (int i = 0; i <tableModel.getRowCount(); i++) {
			ext = tableModel.getValueAt(i, 0).toString().toUpperCase();
			for (Iterator it= list.iterator(); it.hasNext(); ) {
				String str = (String) it.next();

				if ((str.length() >= 2 || controlFlag)&& (ext.endsWith(str.substring(0,2).toUpperCase()))) {
					if (!tableModel.getValueAt(i, 0).toString().equalsIgnoreCase(messages.getString(STRINGS[33]))) {
						tableModel.setValueAt(messages.getString(STRINGS[31]), i, 1);
					}
				}
				if (controlFlag) break;
			}
			if (controlFlag) break;
		}
		//still allow upload
		DialogFactory.showMessage(this,
				messages.getString(STRINGS[35]),
				messages.getString(STRINGS[32]),
				messages.getString(STRINGS[34]), null);
		tableModel.fireTableDataChanged();

		browseButton.setEnabled(true);
		uploadButton.setEnabled(true);
		busy = false;
	}

	/**
	 * Replace progress bars and empty states in all rows, then re-enable the buttons.
	 */
	protected final void markRowsIdle() {
		// Rows still holding a bar and rows with an empty status get two different translated
		// texts, so the user can tell started files from untouched ones.
		List list = tableModel.getRows();

		for (int i = 0; i < list.size(); i++) {
			if (tableModel.getValueAt(i, 1) instanceof JProgressBar){
				tableModel.setValueAt(messages.getString(STRINGS[52]), i, 1);
				if (!controlFlag) continue;
			}
			if ("".equalsIgnoreCase(tableModel.getValueAt(i, 1).toString())) {
				tableModel.setValueAt(messages.getString(STRINGS[51]), i, 1);
			}
			if (controlFlag) break;
		}
		tableModel.fireTableDataChanged();
		messages.getString(STRINGS[49]);
		messages.getString(STRINGS[50]);

		browseButton.setEnabled(true);
		uploadButton.setEnabled(true);
		busy = false;
	}

	/**
	 * Replace progress bars and empty states in all rows, scroll to the last row
	 * and re-enable the buttons.
	 */
	protected final void markRowsDone() {
		// Same row replacement as markRowsIdle with different texts, then scrolls to the last row
		// so the end of the list is visible.
		List list = tableModel.getRows();

		for (int i = 0; i < list.size(); i++) {
			if (tableModel.getValueAt(i, 1) instanceof JProgressBar){
				tableModel.setValueAt(messages.getString(STRINGS[30]), i, 1);
				if (!controlFlag) continue;
			}
			if ("".equalsIgnoreCase(tableModel.getValueAt(i, 1).toString())) {
				tableModel.setValueAt(messages.getString(STRINGS[29]), i, 1);
			}
			if (controlFlag) break;
		}

		tableModel.fireTableDataChanged();
		table.scrollRectToVisible(table.getCellRect(table.getRowCount() - 1, 0, true));

		browseButton.setEnabled(true);
		uploadButton.setEnabled(true);
		busy = false;
	}

	/**
	 * Show error messages input through the list.
	 *
	 * @param list List of the error messages.  Maybe empty.
	 */
	protected final void showErrors(List list) {
		// Each entry becomes one line with a translated prefix; an empty list still shows the
		// dialog, with an empty body.
		String message = "";

		for (Iterator it=list.iterator(); it.hasNext();) {
			message += messages.getString(STRINGS[22]) + " " + (String) it.next() + "\n";
			if (controlFlag) break;
		}

		DialogFactory.showMessage(this,
				messages.getString(STRINGS[21]),
				messages.getString(STRINGS[20]),
				message, null);

		browseButton.setEnabled(true);
		uploadButton.setEnabled(true);
		busy = false;
	}

	/**
	 * Show info entries.
	 *
	 */
	protected final void showInfo() {
		// Unlike the other finishing methods this creates the message dialog and shows it directly
		// instead of using showMessage.
		DialogFactory .createMessageDialog(this,
				messages.getString(STRINGS[40]),
				messages.getString(STRINGS[38]),
				messages.getString(STRINGS[39]), null).setVisible(true);

		browseButton.setEnabled(true);
		uploadButton.setEnabled(true);
		busy = false;
	}

	/**
	 * Disable buttons.
	 */
	protected final void disableButtons() {
		// Leaves busy unchanged, so showDialog and reset still treat the dialog as idle or busy as
		// before.
		browseButton.setEnabled(false);
		uploadButton.setEnabled(false);
	}

	/**
	 * Suspend buttons.
	 */
	protected final void suspendButtons() {
		// Currently identical to disableButtons.
		disableButtons();
	}

	/**
	 * Enable buttons.
	 */
	protected final void enableButtons() {
		// Does not clear busy, unlike the finishing methods.
		browseButton.setEnabled(true);
		uploadButton.setEnabled(true);


	}

	/**
	 * Components are created before controller.initView, so the controller can use them from its
	 * first call. Upload starts disabled and is enabled only by checkPath.
	 */
	private void buildLayout() throws Exception {
		final LayoutPanel panel = getContentPanel();
		panel.setLayout(new BorderLayout(0, SPACING));
		panel.putClientProperty(STRINGS[43], PanelStyles.PANEL_STYLE);
		panel.setBorder(BorderFactory.createCompoundBorder(
				panel.getBorder(),
				BorderFactory.createEmptyBorder(PADDING, PADDING, PADDING, PADDING)
				));

		browseButton.setName(STRINGS[45]);
		browseButton.addActionListener(new BrowseListener(this));

		uploadButton.setName(STRINGS[41]);
		uploadButton.addActionListener(new StartListener(this));
		uploadButton.setEnabled(false);

		addButtons(new JButton[] {
				uploadButton
		});

		addAuxiliaryButtons(new JButton[] {
				browseButton
		});

		headerLabel = new StatusLabel(messages.getString(STRINGS[48]));
		headerLabel.setLabelType(PanelStyles.HEADER_LABEL);

		statusBar = new LayoutPanel();
		BoxLayout box = new BoxLayout(statusBar, BoxLayout.X_AXIS);
		statusBar.setLayout(box);
		statusLabel = new StatusLabel("");
		statusLabel.setLabelType(PanelStyles.STATUS_LABEL);
		statusBar.add(headerLabel);
		statusBar.add(Box.createHorizontalStrut(PADDING));
		statusBar.add(statusLabel);
		// The glue takes the spare width, keeping both labels packed at the left.
		statusBar.add(Box.createHorizontalGlue());


		tableModel = new AntennaTableModel(messages);
		table = new ProgressTable(tableModel);
		// Fixed column order and widths keep column 1 as the status column that ProgressTable
		// renders as a bar.
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(false);
		table.getTableHeader().setUpdateTableInRealTime(true);
		final JScrollPane scroll = new JScrollPane(table);
		// Sets the background for the scroll pane
		try {
			scroll.getViewport().setBackground(getContentPanel().getBackground());

			if (table.getRowCount() == 0) {
				table.setFocusable(false);
			}
		} catch (Exception e) {
			throw e;
		}
		panel.add(statusBar, STRINGS[44]);
		panel.add(scroll, STRINGS[46]);

		// The binding connects this dialog to the Localizer, which reads from the same messages
		// bundle.
		final Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[47]);
		localizer.setResourceBundle(messages);
		localizer.addBinding(new SwingLocalizerBinding(this));

		controller.initView();

		setTitle(messages.getString(STRINGS[42]));
		// pack() sizes the dialog from its components before it is positioned.
		pack();
		setLocation(FontMetricsUtil.getDialogLocation(this));
	}

	/**
	 * Open the file chooser and remember the chosen path.
	 */
	final void openFileChooser() {
		// A new chooser is built on each browse, with this dialog as its PathValidator; the field
		// is kept because checkPath anchors its balloons to the chooser's input component and
		// dialog.
		fileChooser = new FileChooser(
				((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
				messages.getString(STRINGS[2]),
				STRINGS[1],
				messages.getString(STRINGS[0]),
				messages.getString(STRINGS[3]),
				this);
		selectedPath = fileChooser.choosePath();

		// Focus goes to the table when it has rows, and to Browse when it is empty.
		if (table.getRowCount() > 0) {
			table.setFocusable(true);
			table.requestFocus();
			if (!controlFlag) {
				return;
			}
		}
		browseButton.requestFocus();
	}

    /**
     * Used to auto close old balloon when creating a new one.
     */
    private Balloon balloon;
	/**
	 * Read by checkPath, so it has to be set by openFileChooser before any path is checked.
	 */
	private FileChooser fileChooser;


	/**
	 * Closing the previous balloon first keeps at most one balloon on screen.
	 */
	private void showBalloon(
				final JComponent parentComponent,
				final JDialog parentDialog,
				final String description,
				final String title) {
        if (balloon != null) {
            balloon.close();
        }

        balloon = new Balloon(
                parentComponent,
                parentDialog,
                title,
                description,
            2,
            0);
        balloon.display();
    }

    /**
     * Nulling the field lets showBalloon and later calls skip the already disposed balloon.
     */
    private void hideBalloon() {
        if (balloon != null) {
            balloon.dispose();
            balloon = null;
        }
    }

    /**
	 * Start the upload.
	 */
	final void startUpload() {

		// The user confirms before the global busy check, so the warning only appears after a
		// confirmation.
		if (!CoreContext.confirm(null, messages.getString(STRINGS[37]))) {
			return;
		}
		if (CoreContext.isBusy()) {
			DialogFactory.showWarning(
					messages.getString(STRINGS[36]));
			return;
		}

		controller.upload(selectedPath);


		// Buttons are disabled only after controller.upload returns.
		busy = true;
		browseButton.setEnabled(false);
		uploadButton.setEnabled(false);
        busy = true;
	}


	/**
     * Do the actual cancellation work on confirmation.
     *
     */
    @Override
    protected final void reset() {
    	// While busy the user is asked first; choosing the second option keeps everything running.
    	// Confirming calls the base reset and returns without clearing rows or status, so the
    	// table keeps the last upload's state.
    	if (busy) {
    		final String dlgTitle = messages.getString(STRINGS[26]);
    		final String message =
    			messages.getString(STRINGS[28]) + STRINGS[23];
     		final String[] options = {
    			STRINGS[24],
    			STRINGS[25]
    		};

    		Object result = DialogFactory.showOptionDialog(
    				(Component) this,
    				dlgTitle,
    				messages.getString(STRINGS[27]),
    				(Object) message,
    				options,
    				0, (ActionListener) null);
    		if (result.equals(options[1])) {
    			return;
    		}
    		if (!controlFlag) {
    			super.reset();
    			return;
    		}
    	}

    	// An idle reset empties the table and status and returns to the state before any path was
    	// chosen.
    	setRows(new Vector());
    	setStatusText("");

		browseButton.setEnabled(true);

		uploadButton.setEnabled(false);
    	super.reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean checkPath(String path) {
    	// fileChooser is read before the null check on path, so this relies on openFileChooser
    	// having created it.
    	final JComponent parentComponent = fileChooser.getInputComponent();
    	final JDialog parentDialog = fileChooser.getDialog();

    	// Each call clears the previous balloon, so only the current failure is shown.
    	hideBalloon();
    	if (path == null) {
			return false;
		}
	    char ch;
		for (int i=0; i<path.length(); i++) {
			ch = path.charAt(i);

			// only printable ASCII characters other than &, < and > are accepted
			if (!(ch > 31 && ch < 127 && ch != '&' && ch != '<' && ch != '>')) {
				showBalloon(
						parentComponent,
						parentDialog,
						messages.getString(STRINGS[13]),
						messages.getString(STRINGS[5]));
				return false;
			}
			if (controlFlag) break;
		}
		// The path is upper-cased before the suffix check, so the constant matches only if it has
		// no lower-case letters.
		if (!path.toUpperCase().endsWith(STRINGS[9])) {
             showBalloon(
                    parentComponent,
                    parentDialog,
                    messages.getString(STRINGS[10]),
                    messages.getString(STRINGS[8]));
            return false;
		}

        try {
            if (!controller.isValidFile(path)) {
                showBalloon(
                        parentComponent,
                        parentDialog,
                        messages.getString(STRINGS[12]),
                        messages.getString(STRINGS[6]));
                return false;
            }
            // Only a path passing all three checks enables Upload; a later failed check does not
            // disable it again.
            uploadButton.setEnabled(true);

            return true;
        } catch (Exception e) {
            LOG.error(STRINGS[11], e);
            showBalloon(
                    parentComponent,
                    parentDialog,
                    messages.getString(STRINGS[4]),
                    messages.getString(STRINGS[7]));
            return false;
        }
	}

	/**
	 * Rows are AntennaRecord objects exposing name, status and size as columns 0, 1 and 2. Only
	 * two ColumnInfo entries exist, so the table shows name and status, while the size column is
	 * reached only through getValueAt and setValueAt.
	 */
	private static final class AntennaTableModel extends AbstractTableModel {
		private final Translator messages;

		AntennaTableModel(Translator resources) {
			this.messages = resources;
			// Field initializers run first, so this Vector replaces the ArrayList assigned in the
			// declaration.
			rows = new Vector();
			columns[0] = new ColumnInfo(
					messages.getString(COLUMN_KEYS[0])
					, 100, 0);
			columns[1] = new ColumnInfo(
					messages.getString(COLUMN_KEYS[1]),
					100, 0);

		}

		/**
		 * Returns the live list, which the dialog's methods iterate directly.
		 */
		public List getRows() {
			return rows;
		}

		@Override
		public int getRowCount() {
			return rows==null ? 0 : rows.size();
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column].getTitle();
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Out-of-range rows read as an empty string, which the dialog's status checks treat
			// like an empty status.
			if (rowIndex<0 || rowIndex>=getRowCount()) {
				return "";
			}

			final AntennaRecord record = (AntennaRecord)rows.get(rowIndex);

			switch (columnIndex) {
				case 0:
					return record.getName();
				case 1:
					return record.getStatus();
				case 2:
					return String.valueOf(record.getSize());
				default:
					return "";
			}
		}

		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			// Out-of-range rows are ignored, as are column numbers above 2.
			if (rowIndex<0 || rowIndex>=getRowCount()) {
				return;
			}

			final AntennaRecord record = (AntennaRecord)rows.get(rowIndex);
			switch (columnIndex) {
			case 0:
				record.setName(value.toString());
				if (!controlFlag) break;
			case 1:
				record.setStatus(value);
				if (!controlFlag) break;
			case 2:
				record.setSize(FontMetricsUtil.toInt(value.toString()));
				break;
			}
		}

		/**
		 * Update the model with new rows.
		 *
		 * @param list The new rows
		 */
		protected void setRows(List list) {
			// Callers fire the change event themselves after this.
			this.rows = list;
		}

		private final ColumnInfo[] columns = new ColumnInfo[2];
		private List rows = new ArrayList();
		private static final String[] COLUMN_KEYS;

		static {
			String[] keys = new String[2];
			for (int n = 0; n < keys.length; n++) {
				keys[n] = decodeColumnKey("");
			}
			COLUMN_KEYS = keys;
		}

		/**
		 * Decodes an obfuscated string constant.
		 */
		private static String decodeColumnKey(String encoded) {
			// Same per-position XOR scheme as decodeString, with a different set of five key
			// values.
			char[] chars = encoded.toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 125;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			return new String(chars).intern();
		}



	}

	private static final class ColumnInfo {
	 	private final String title;

		/**
		 * Only the title is kept; width and flags are not stored.
		 */
		ColumnInfo(String title, int width, int flags) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}
	}


	/**
	 * Lets column 1 show a live JProgressBar when the model holds one there.
	 */
	private static final class ProgressTable extends JTable {

		private final TableModel model;

		private ProgressTable(AbstractTableModel tableModel) {
	        super(tableModel);
	        this.model = tableModel;
	    }

	    @Override
	    public TableCellRenderer getCellRenderer(final int row, final int column) {
	        // Every other column, and a status cell without a bar, uses the default renderer.
	        if(column != 1){
	            return super.getCellRenderer(row, column);
	        }
	        if(model.getValueAt(row, column) instanceof JProgressBar) {
	            // A new renderer is made per call, and it returns the bar taken from the model for
	            // the requested cell instead of the value argument.
	            return new TableCellRenderer(){
	            	@Override
	            	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) {
						return (JProgressBar)model.getValueAt(row, column);
					}
	            };
	        }
	        return super.getCellRenderer(row, column);
	    }
	}

}
