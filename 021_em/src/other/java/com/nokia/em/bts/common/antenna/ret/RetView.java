/*
 * Runs a modal dialog for viewing and editing remote antenna tilt settings, one table row per
 * tilt, and for sending the changed rows and showing the results. The table reads and writes the
 * shared RetModel. Custom renderers and editors show angle columns 3 to 5 either as stored or with
 * the column 2 alignment added when the absolute checkbox is ticked, and they convert entered
 * values back before storing them. The send button and the controller's wait path fill targetTilts
 * and disable the table. The controller then reports progress through showRunning,
 * showTiltCompleted and showAllCompleted, which restore the components and open result dialogs or
 * balloons. A global key dispatcher is registered in showDialog and removed in doClosing, so those
 * two calls must stay paired.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.open.NLFOpenDialog;
import com.nokia.em.bts.common.util.Const;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PToggleCellRenderer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.balloon.BalloonListener;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.ProgressBarUI;
import com.jalsalor.widgets.table.PComboBoxRenderer;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class RetView extends ManagerDialogView {
	
	/**
	 * Logger for value parsing errors, config file selection problems and snapshot mode refusals.
	 */
	private static final Logger theLogger = Logger.getLogger(RetView.class);
	// NLS translations for this class
	private static final ResourceBundle theRB = I18n.getI18n().getBundle(RetView.class);
	/**
	 * Gap in pixels placed above the duration and progress panels and the licence label in the
	 * MigLayout constraints.
	 */
	private static final int GAP_NORMAL = 12;
	private static final int GAP_SMALL = 6;
	private final RetControllerImpl myController;
	private RetModel myTiltData;
	private MyTable table;
	/**
	 * Single shared combo editor for every PComboValue cell; ConfigFileActionListener reads its
	 * selection against the row currently being edited.
	 */
	private final PComboValueEditor configCombo = new PComboValueEditor();
	/**
	 * Row under the last mouse press; mouseReleased opens the error balloon only when this is at
	 * least 0.
	 */
	private int clickedRow = -1;
	private final JButton sendButton = new JButton();
	private ProgressBarUI myProgressPanelView;
	private ProgressController myProgressCtrlr;
	private ProgressBarModel myModel;
	private static final Color COLOR_DISABLED_TEXT = new Color(0x99, 0x99, 0x99);
	/**
	 * One preferred width per table column, ten entries; createRetTable applies them only up to
	 * the table's column count.
	 */
	private static final int[] I_COLUMN_WIDTHS_SMALL = { 43, 117, 110, 67, 73, 49, 63, 72, 106, 182 };
	/**
	 * Reason codes compared against the first value of failedIds in showAllCompleted to pick the
	 * suffix of the failure message.
	 */
	protected static final int NACK_REASON_BUSY = 1;
	protected static final int NACK_REASON_NO_RESP = 2;
	protected static final int NACK_REASON_OTHER = 3;
	private final PLabel durationValueLabel = new PLabel();
	private final PLabel minutesTextLabel = new PLabel();
	/**
	 * Set when a run terminates and cleared by editingStopped as soon as a cell is modified again.
	 */
	private boolean blnProgressStillEnabled = false;
	/**
	 * Count of tilts reported complete in the current run; it is the numerator of the
	 * "handled/total" progress text.
	 */
	private int numHandledTilts = 0;
	private final JCheckBox showAbsoluteCheckBox = new JCheckBox();
	private final MyKeyEventDispatcher myKeyEventDispatcher = new MyKeyEventDispatcher();
	/**
	 * True while the config file open dialog is showing, so that the global key dispatcher leaves
	 * ESC and TAB to that dialog.
	 */
	private boolean myIsConfigBeingSelected = false;
	/**
	 * True only from the moment an info balloon replaces an editor until the next queued event
	 * runs, so that the changeSelection in the same event cannot reopen the editor.
	 */
	private boolean blnPreventCellEditing = false;
	/**
	 * The one balloon open at a time (range info, angle error or error code); every path that
	 * opens a new balloon closes this one first.
	 */
	private Balloon myBalloon = null;
	/**
	 * Operation failure dialog from showAllCompleted; doClosing disposes it if it is still open.
	 */
	private JDialog myShownDialog = null;
	/**
	 * Rows of the tilts in the running operation. The progress denominator is its size, and
	 * showAllCompleted clears it once the results are shown.
	 */
	private List<Integer> targetTilts = null;
	// dialog size and column sizes, small by default
	private int myDefaultWidth = 910;
	/**
	 * Dialog size chosen by handleFontDependencies together with the column widths; the small
	 * values are the defaults.
	 */
	private int myDefaultHeight = 420;
	/**
	 * Replaced by handleFontDependencies before createRetTable reads it, so the font scale must be
	 * handled first in buildUI.
	 */
	private int[] myColumnWidths = I_COLUMN_WIDTHS_SMALL;
	private static final int I_PROGRESS_WIDTH = 300;
	private static final int I_DIALOG_WIDTH_NORMAL = 965;
	private static final int I_DIALOG_HEIGHT_NORMAL = 405;
	private static final int I_DIALOG_WIDTH_LARGE = 1020;
	private static final int I_DIALOG_HEIGHT_LARGE = 425;
	private static final int I_DIALOG_WIDTH_SMALL = 910;
	private static final int I_DIALOG_HEIGHT_SMALL = 420;
	private static final int[] I_COLUMN_WIDTHS_NORMAL = { 44, 118, 118, 71, 74, 46, 69, 84, 125, 189 };
	private static final int[] I_COLUMN_WIDTHS_LARGE = { 46, 140, 136, 82, 85, 51, 75, 70, 100, 210 };
	/**
	 * Marker meaning that no row's hardware info is shown; curRowForHwInfo holds it while the
	 * instruction label is visible.
	 */
	private static final int I_NONE = -1;
	// hw info
	private final PLabel instructionLabel = new PLabel();
	private final PPanel hwInfoPanel = new PPanel();
	private final PLabel manufactLabel = new PLabel();
	private final PLabel prodcodeLabel = new PLabel();
	private final PLabel serialnoLabel = new PLabel();
	private final PLabel antModelLabel = PLabel.createSystemText();
	private final PLabel antSerialLabel = PLabel.createSystemText();
	private final PLabel antBearingLabel = PLabel.createSystemText();
	private final PLabel btsIDLabel = PLabel.createSystemText();
	private final PLabel sectorIDLabel = PLabel.createSystemText();
	/**
	 * Row whose hardware info is shown, or I_NONE; changeHwInfo uses it to skip refilling the
	 * labels for the same row.
	 */
	private int curRowForHwInfo = I_NONE;
	/**
	 * Last table selection, restored when the table regains focus while no hardware info is shown.
	 */
	private int selectedRow = 0;
	private int selectedCol = 0;
	private final MyButtonFocusListener myButtonFocusListener = new MyButtonFocusListener();
	private final PLabel licenceLabel = new PLabel();

	// Class definitions
	private class MyButtonFocusListener extends FocusAdapter {

		/**
		 * Permanent focus moves to a button or the checkbox swap the hardware info back to the
		 * instruction label; temporary focus changes such as window switches are ignored.
		 */
		public void focusGained(FocusEvent e) {
			if (!e.isTemporary()) {
				changeHwInfo(false, I_NONE);
			}
		}
	}

	/**
	 * Renders the Boolean column as a toggle, but only for rows whose tilt exists.
	 */
	protected class MyTableCalibrateRenderer extends PToggleCellRenderer {

		MyTableCalibrateRenderer() {
			super(1);
		}

		/**
		 * For a null value or a row without a tilt, the String renderer is used with an empty text
		 * and column 0, so MyTableErrCodeRenderer never adds its error icon, which it only shows
		 * in column 8.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component ret;
			// show calibrate toggle only for existing tilts
			if (value == null || !myTiltData.getTiltByRow(row).getExist()) {
				ret = RetView.this.table.getDefaultRenderer(String.class).
						getTableCellRendererComponent(table, "", isSelected, hasFocus, row, 0);
			} else {
				ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// The toggle is greyed out while the model marks the cell disabled or while a
				// scenario runs.
				ret.setEnabled(!myTiltData.isCellDisabled(row, column) && !myController.isScenarioRunning());
			}

			return ret;
		}
	}

	// cancel cell editor when ESC is pressed, stop it and move on when TAB is pressed
	private class MyKeyEventDispatcher implements KeyEventDispatcher {

		/**
		 * This is a global dispatcher that is registered in showDialog and removed in doClosing.
		 * It returns true for ESC and TAB, so those keys are swallowed; TAB is replayed to the
		 * table only.
		 */
		public synchronized final boolean dispatchKeyEvent(final KeyEvent event) {
			// only if editor is open
			if (table.isEditing()) {
				// KEY_RELEASED and KEY_TYPED events pass through untouched, so only the press of
				// ESC or TAB is acted on.
				if ((event.getID() == KeyEvent.KEY_PRESSED) && (!myIsConfigBeingSelected)) {
					//ESC
					if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
						TableCellEditor editor = table.getCellEditor();
						editor.cancelCellEditing();
						return true;
					}
					// TAB first commits the editor. Then the same event is replayed to the table
					// later on the event thread, where MyTable.processKeyEvent moves the
					// selection. Returning true keeps the focus manager from also doing focus
					// traversal.
					if (event.getKeyCode() == KeyEvent.VK_TAB) {
						TableCellEditor editor = table.getCellEditor();
						editor.stopCellEditing();
						// Posted later so the replay happens after stopCellEditing has finished
						// and the editor component has been removed.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								table.processKeyEvent(event);
							}
						});
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Decimal text editor for the angle columns. It converts between shown absolute values and
	 * stored values and narrows the allowed range per column.
	 */
	private class MyTableAngleEditor extends DefaultCellEditor {

		private PTextField myEditor = null;

		MyTableAngleEditor() {
			// Creates a decimal field with the default range -255.0 to 254.9;
			// getTableCellEditorComponent adjusts these bounds for each cell before it opens.
			super(TextFieldFactory.createDecimalTextField(
					1, -255.0, 254.9));
			myEditor = (PTextField) getComponent();
			myEditor.setMandatoryEntry(true);
			myEditor.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
			myEditor.setHorizontalAlignment(SwingConstants.RIGHT);
			// add listener to enable/disable buttons
			myEditor.addKeyListener(new KeyAdapter() {

				// Updates the send button on every key release without committing the edit. The
				// typed value is checked by putting it into the model, asking isDataReadyToSend,
				// and then putting the previous value back.
				public void keyReleased(java.awt.event.KeyEvent e) {
					int curRow = table.getEditingRow();
					int curCol = table.getEditingColumn();
					String text = myEditor.getText();
					// An empty text in a mandatory cell can never be sent. An empty text in an
					// optional cell leaves the button unchanged.
					if (text.equals("") && myTiltData.isMandatory(curRow, curCol)) {
						// user wants to clear mandatory field -> disable send button
						sendButton.setEnabled(false);
					} else if (!text.equals("")) {
						// check changed value against hw value
						BigDecimal curAng = null;
						// Text the BigDecimal constructor cannot parse disables the button, and
						// the model is not touched.
						try {
							curAng = new BigDecimal(text);
						} catch (Exception ex) {
							theLogger.error("Inappropriate value in cell, cannot determine value.");
							sendButton.setEnabled(false);
							return;
						}
						// Saved before the temporary write so the undo below restores exactly the
						// stored object, even when it is null.
						Object prevVal = myTiltData.getValueAt(curRow, curCol);
						// subtract offset for absolute
						if (showAbsoluteCheckBox.isSelected() && (curCol == 3 || curCol == 4 || curCol == 5) && !myTiltData.isCellEmpty(curRow, 2)) {
							BigDecimal alignment = myTiltData.getAngleAt(curRow, 2);
							curAng = curAng.subtract(alignment);
						}
						// temporarily change table model value
						myTiltData.setValueAt(curAng, curRow, curCol);
						// Example: with alignment 2.0 and absolute view on, typing 7.5 in column 5
						// tests the stored value 5.5. The model then gets its old value back.
						sendButton.setEnabled(myTiltData.isDataReadyToSend());
						// set value in model to previous value (undo)
						myTiltData.setValueAt(prevVal, curRow, curCol);
					}
				}
			});
		}

		/**
		 * Prepares the editor for one cell. The shown value and the min and max bounds are moved
		 * by the row's alignment when absolute view is on, so the user edits in the same units the
		 * renderer displays.
		 */
		public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean isSelected, int row, int column) {
			// Correction stays 0 for column 2, with absolute view off, or when the row has no
			// alignment, which leaves the bounds at their absolute range.
			BigDecimal correction = new BigDecimal(0);
			BigDecimal diff = (BigDecimal) value;
			// in case of absolute values, add alignment to the value shown in the editor
			if (column != 2 && showAbsoluteCheckBox.isSelected() && !myTiltData.isCellEmpty(row, 2)) {
				correction = myTiltData.getAngleAt(row, 2);
				if (value != null && !value.equals("")) {
					diff = diff.add(correction);
				}
			}
			// configure editor field min-max values before editor opens
			DecimalDocument doc = ((DecimalDocument) ((PTextField) getComponent()).getDocument());
			// Column 3 is the lower and column 4 the upper range limit, so each limit's editor is
			// capped by the other limit when it is set. Example: with correction 2.0 and column 4
			// at 10.0, column 3 may go from -253.0 to 12.0.
			if (column == 3) {
				// min: set to absolute min
				doc.setMinValue(-255.0 + correction.doubleValue());
				// max: value of column 4 if set, otherwise absolute max
				if (!myTiltData.isCellEmpty(row, 4)) {
					doc.setMaxValue(myTiltData.getAngleAt(row, 4).add(correction).doubleValue());
				} else {
					doc.setMaxValue(254.9 + correction.doubleValue());
				}
			} else if (column == 4) {
				// min: value of column 3 if set, otherwise absolute min
				if (!myTiltData.isCellEmpty(row, 3)) {
					doc.setMinValue(myTiltData.getAngleAt(row, 3).add(correction).doubleValue());
				} else {
					doc.setMinValue(-255.0 + correction.doubleValue());
				}
				// max: set to absolute max
				doc.setMaxValue(254.9 + correction.doubleValue());
			} else if (column == 5) {
				// if calibration error occurred and columns 3 and 4 are empty then use absolute range,
				// otherwise use the range given by columns 3 and 4
				if (myTiltData.getTiltByRow(row).hasNotCalibratedError()
						&& myTiltData.isCellEmpty(row, 3)
						&& myTiltData.isCellEmpty(row, 4)) {
					doc.setMinValue(-255.0);
					doc.setMaxValue(254.9);
				} else {
					// Column 5 must lie between the range limits, shifted by the same correction
					// as the shown value.
					doc.setMinValue(myTiltData.getAngleAt(row, 3).add(correction).doubleValue());
					doc.setMaxValue(myTiltData.getAngleAt(row, 4).add(correction).doubleValue());
				}
			} else if (column == 2) {
				doc.setMinValue(-255.0);
				doc.setMaxValue(254.9);
			}
			// entry is mandatory if the other limit is set or there is no calibration error
			((PTextField) getComponent()).setMandatoryEntry(
				  column == 3 && !myTiltData.isCellEmpty(row, 4)
				|| column == 4 && !myTiltData.isCellEmpty(row, 3)
				|| (!myTiltData.getTiltByRow(row).hasNotCalibratedError()));
			// Hands the corrected value to the default editor, so the text field opens with the
			// absolute value when absolute view applies.
			return super.getTableCellEditorComponent(table, diff, isSelected, row, column);
		}
	}

	/**
	 * Default String renderer. It adds the error icon only to non-empty cells of column 8, the
	 * error code column.
	 */
	private class MyTableErrCodeRenderer extends PDefaultTableCellRenderer {

		private final Icon myErrorIcon = theRB.getImageIcon("Ret.ErrorCode_Icon");

		public MyTableErrCodeRenderer() {
			super(SwingConstants.LEFT);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Clearing the icon in the other case matters because the renderer component is reused
			// for every String cell.
			if (column == 8 && value != null
					&& !value.equals("")) {
				label.setIcon(myErrorIcon);
			} else {
				label.setIcon(null);
			}
			return label;
		}
	}

	/**
	 * Wraps the table's existing header renderer and only changes the alignment of its component,
	 * so header labels line up with their column's content.
	 */
	private final class MyTableHeaderRenderer extends DefaultTableCellRenderer {

		private final TableCellRenderer myDelegate;

		MyTableHeaderRenderer(TableCellRenderer delegate) {
			myDelegate = delegate;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// set alignment for the delegate's component
			Component res = myDelegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Columns 0 and 2 to 5 are right aligned like their numbers, column 6 is centred like
			// its toggle, and the rest are left aligned.
			int centering = SwingConstants.LEFT;
			if (column == 0 || column == 2 || column == 3 || column == 4 || column == 5) {
				centering = SwingConstants.RIGHT;
			} else if (column == 6) {
				centering = SwingConstants.CENTER;
			}

			if (res instanceof JLabel) {
				((JLabel) res).setHorizontalAlignment(centering);
			} else if (res instanceof AbstractButton) {
				((AbstractButton) res).setHorizontalAlignment(centering);
			}
			return res;
		}
	}
	///////////////////////////////////////////////////////////////////////////

	private class MyTableTiltRenderer extends PDefaultTableCellRenderer {

		public MyTableTiltRenderer() {
			super(SwingConstants.RIGHT);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The edited icon marks rows with unsent changes, but it is hidden while a scenario
			// runs.
			if (myTiltData.isDataModified(row) && !myController.isScenarioRunning()) {
				label.setIcon(theRB.getImageIcon("Edited16"));
			} else {
				label.setIcon(null);
			}
			return label;
		}
	}

	/**
	 * Renders BigDecimal angle cells. It adds the alignment in absolute view and colours values
	 * the model rejects with the look and feel's invalid text field colours.
	 */
	private final class MyTableAngleRenderer extends DefaultTableCellRenderer {

		private final Color errorBackColor;
		private final Color errorForeColor;
		private final Color normalBackColor;
		private final Color normalForeColor;
		/**
		 * Used for stored and relative values, so they always show one decimal place; absolute
		 * sums use BigDecimal.toString instead.
		 */
		private final DecimalFormat myFormatter = new DecimalFormat("0.0");

		MyTableAngleRenderer() {
			setOpaque(true);
			setBorder(new EmptyBorder(0, 0, 0, 2));
			this.setHorizontalAlignment(SwingConstants.RIGHT);
			PTextField textfield = TextFieldFactory.createDecimalTextField(
					1, 0.0, 0.0);
			normalBackColor = textfield.getBackground();
			normalForeColor = textfield.getForeground();
			// Copies the RGB values of the invalid colours into new Color objects before storing
			// them.
			Color invBackColor = UIManager.getColor("TextField.invalidBackground");
			errorBackColor = new Color(invBackColor.getRed(), invBackColor.getGreen(), invBackColor.getBlue());
			Color invForeColor = UIManager.getColor("TextField.invalidForeground");
			errorForeColor = new Color(invForeColor.getRed(), invForeColor.getGreen(), invForeColor.getBlue());
		}

		/**
		 * A cell is shown blank when it has no value, when the model makes it read only (except
		 * column 5), or when the row's column 2 holds a config selection.
		 */
		private boolean isValueToBeCleared(Object value, int row, int column) {
			return ((value == null) || value.equals("") || (!myTiltData.isCellEditable(row, column) && column != 5) || myTiltData.isConfigSelection(row, 2));
		}

		public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (isValueToBeCleared(value, row, column)) {
				setText("");
			} else // if absolute values selected - show sum of hw + alignment value!!
			if (showAbsoluteCheckBox.isSelected() && !myTiltData.isCellEmpty(row, 2) && (column == 3 || column == 4 || column == 5)) {
				// Example: stored 3.0 in column 4 with alignment -1.5 shows "1.5".
				BigDecimal align = myTiltData.getAngleAt(row, 2);
				setText(((BigDecimal) value).add(align).toString());
			} else {
				setText(myFormatter.format(value));
			}
			// The text computed above is passed as the value, so the superclass renders it instead
			// of the raw BigDecimal.
			JLabel comp = (JLabel) super.getTableCellRendererComponent(table, getText(), isSelected, hasFocus, row, column);
			comp.setBackground(normalBackColor);
			comp.setForeground(myTiltData.isCellEditable(row, column) ? normalForeColor : COLOR_DISABLED_TEXT);
			// Only cells the table would let the user edit, and that hold a value the model
			// rejects, get the error colours; read only cells just get grey text.
			if (table.isCellEditable(row, column) && !myTiltData.isCellEmpty(row, column) && !myTiltData.isCellValueOk(row, column)) {
				comp.setBackground(errorBackColor);
				comp.setForeground(errorForeColor);
			}
			return comp;
		}
	}

	/**
	 * Handles choices in the config combo for the row being edited. The browse entry opens a file
	 * dialog, and any other entry becomes the row's selected config.
	 */
	protected class ConfigFileActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Nothing is done when no cell is being edited, because the row could not be known.
			int editingRow = table.getEditingRow();
			if (editingRow > -1) {
				try {
					// browse item chosen from the open popup -> open file dialog
					if (configCombo.isPopupVisible()
							&& myTiltData.isBrowseItem(configCombo.getSelectedItem())) {
						// The browse entry only acts while the popup is open, so setting the
						// combo's selection from code does not open the file dialog.
						handleBrowseSelection(editingRow);
					} else {
						// mark modified if selected file different from already configured
						Object prevItem = configCombo.getSelectedItem();
						// set selected, change configured and configselected models
						myTiltData.setSelectedConfigItem(editingRow, configCombo.getSelectedItem());
						// Picking a file that differs from the row's current config source ticks
						// column 6 so that it is calibrated with the new file.
						if (prevItem instanceof File && !myTiltData.isConfigSource(editingRow, prevItem)) {
							myTiltData.setValueAt(true, editingRow, 6);
						}
					}
				} catch (Exception ex) {
					theLogger.error("Problem with config file selection : ", ex);
				}
			}
		}

		/**
		 * Opens the file dialog and adds the chosen file to the row's config items. Cancelling
		 * leaves the row unchanged.
		 */
		private void handleBrowseSelection(int row) {
			// open NLF dialog
			myIsConfigBeingSelected = true;
			// The open dialog is parented to the application frame from the UserInterface service.
			UserInterface userif = (UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class);
			NLFOpenDialog dialog = new NLFOpenDialog(userif.getFrame(),
					theRB.getString("Ret.OpenDialogTitle_Text"), "btsgui.RetOpenKey",
					theRB.getString("RETFilesExtension"),
					theRB.getString("RETFilesDescription"), null);
			// Blocks until the user picks a file or cancels. A null result means cancel.
			String filename = dialog.showOpenDialog(true);
			// Reset right after the dialog closes, so the key dispatcher handles ESC and TAB
			// again.
			myIsConfigBeingSelected = false;
			if (filename != null) {
				// add the chosen file as config item and select it
				File configFile = new File(filename);
				// A file already in the row's list is only selected, so the list gets no
				// duplicates.
				if (!myTiltData.isConfigItem(row, configFile)) {
					myTiltData.addConfigItem(row, configFile);
				}
				// Both model and combo are set, so the editor and the stored selection agree.
				myTiltData.setSelectedConfigItem(row, configFile);
				configCombo.setSelectedItem(configFile);
				// mark for calibration and update send button
				myTiltData.setValueAt(true, row, 6);

				sendButton.setEnabled(myTiltData.isDataReadyToSend());
				table.repaint();
			}
		}
	}

	protected class MyComboListRenderer extends DefaultListCellRenderer {

		/**
		 * Files are listed by the model's file name rather than the full path, and icons by their
		 * description. Anything else uses the default rendering.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// show file or icon
			JLabel lbl = null;
			if (value instanceof File && value != null) {
				File choiceFile = (File) value;
				lbl = (JLabel) super.getListCellRendererComponent(list, myTiltData.getFileName(choiceFile), index, isSelected, cellHasFocus);
			} else if (value instanceof ImageIcon && value != null) {
				ImageIcon choiceIcon = (ImageIcon) value;
				lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				lbl.setIcon(choiceIcon);
				lbl.setText(choiceIcon.getDescription());
			} else {
				lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
			return lbl;
		}
	}

	/**
	 * Table for the tilt rows. It controls when editing may start, owns the balloon logic, keeps
	 * TAB navigation inside the cells, and recomputes the duration and send state after each edit.
	 */
	private class MyTable extends PEditTable {

		/**
		 * Sentinel cell position meaning that no info balloon is tied to a cell.
		 */
		private final Point POINT_BALLOON_NONE = new Point(-1, -1);
		private Point pointBalloon = POINT_BALLOON_NONE;
		private int angleErrorRow = -1;

		MyTable(TableModel model) {
			super(model);
			// Plain selection is switched off; changeSelection starts editing directly instead.
			setRowSelectionAllowed(false);
			setColumnSelectionAllowed(false);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// prevent editing on click
			putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);
			getTableHeader().setReorderingAllowed(false);
			getTableHeader().setResizingAllowed(true);
		}

		/**
		 * While a scenario runs no cell is editable, whatever the model says.
		 */
		public final boolean isCellEditable(int row, int column) {
			return (!myController.isScenarioRunning() && (myTiltData.isCellEditable(row, column)));
		}

		/**
		 * Also resets the tracking of the info balloon cell and the error row, so the next
		 * prepareEditor starts from a clean state.
		 */
		private void closeBalloon() {
			if (myBalloon != null) {
				myBalloon.close();
			}
			pointBalloon = POINT_BALLOON_NONE;
			myBalloon = null;
			angleErrorRow = -1;
		}

		/**
		 * Either starts the editor normally or, for a range limit still equal to its hardware
		 * value, first shows an info balloon and starts the edit only after the user closes it.
		 */
		public final Component prepareEditor(final TableCellEditor editor, final int row, final int col) {
			// Clears any old completion text from the progress bar as soon as a new edit begins.
			myModel.setProgressText(" ");
			Point point = new Point(row, col);
			// The same cell as the info balloon means the user comes back to edit it, so the
			// balloon goes and the editor opens.
			if (pointBalloon.equals(point)) {
				//don't recreate if we already opened it
				closeBalloon();
				//return the regular prepare Editor
				return super.prepareEditor(editor, row, col);
			} else {
				// keep an open angle error balloon
				if (angleErrorRow == -1) {
					// An angle error balloon stays open while other cells are edited; any other
					// balloon is closed.
					closeBalloon();
				}
			}
			// Example: column 4 equal to the tilt's hardware value 4 triggers the balloon, while
			// any other value opens the editor at once.
			RetDataItem tilt = myTiltData.getTiltByRow(row);
			// range cell still holding the hw value: show info balloon first, edit after it is closed
			if ((col == 4 && !myTiltData.isCellEmpty(row, col)
					&& getValueAt(row, col).equals(tilt.getHwValue(4)))
					|| (col == 3 && !myTiltData.isCellEmpty(row, col)
					&& getValueAt(row, col).equals(tilt.getHwValue(3)))) {
				// Clears whatever balloon is open, including an error balloon, before the info
				// balloon takes its place.
				closeBalloon();
				// The info balloon is anchored to the cell being edited.
				myBalloon = new Balloon(table, row, col, RetView.this,
						theRB.getString("Ret.ChangeAngleRangeMessage_Text"),
						theRB.getString("Ret.ChangeAngleRangeHeader_Text"),
						1, 0);
				// When the info balloon is closed, editing restarts on the same cell. pointBalloon
				// still matches, so that call goes through the first branch and opens the editor.
				myBalloon.addBalloonWidgetListener(new BalloonListener() {

					public void userClosedBalloon() {
						myBalloon = null;
						table.editCellAt(row, col);
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								MyTable.this.getEditorComponent().requestFocus();
							}
						});
					}
				});
				// The cell is remembered as the info balloon's position only after the balloon is
				// shown.
				myBalloon.showBalloon();
				pointBalloon = point;
				// Blocks changeSelection from reopening the editor during this event. The flag is
				// cleared in a later event.
				blnPreventCellEditing = true;
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						blnPreventCellEditing = false;
					}
				});
				// JTable.editCellAt treats a null editor component as a refusal, so no editor
				// opens now.
				return null;
			}
			return super.prepareEditor(editor, row, col);
		}

		/**
		 * Commits an edit, converts absolute entries back to stored values, updates the angle
		 * error balloon, and refreshes the duration and the send button.
		 */
		public void editingStopped(ChangeEvent e) {
			// save values row, col
			int stoppedRow = editingRow;
			int stoppedCol = editingColumn;
			// For column 1 the editor is only removed, so the table does not write the editor's
			// value back through setValueAt.
			if (editingColumn == 1) {
				removeEditor();
			} else {
				super.editingStopped(e);
			}
			// Repaints so the edited icon and the error colours follow the new value.
			repaint();
			// subtract alignment value from entered, showed real value
			if (isAbsoluteValueUsed(stoppedRow, stoppedCol)) {
				// Example: with alignment 2.0, an entered 12.0 is stored as 10.0.
				myTiltData.setValueAt(
						myTiltData.getAngleAt(stoppedRow, stoppedCol).subtract(
						myTiltData.getAngleAt(stoppedRow, 2)),
						stoppedRow, stoppedCol);
			}

			// Any real change after a finished run ends the "still enabled" progress state.
			if (blnProgressStillEnabled && myTiltData.isCellModified(stoppedRow, stoppedCol)) {
				blnProgressStillEnabled = false;
			}
			// show/update balloon for bad angle value if any
			boolean isAbsRelevant = stoppedCol == 3 || stoppedCol == 4 || stoppedCol == 5;
			// A bad angle in column 5 shows the error balloon. If the row's error was fixed, its
			// balloon is closed.
			if (isErroneousAngle(stoppedRow, stoppedCol)) {
				showAngleErrorBalloon(stoppedRow, true);
			} else {
				// also close if edit row is erroneous
				if (stoppedRow == angleErrorRow && isAbsRelevant) {
					closeBalloon();
				}
			}
			// Blank labels when nothing is to be done, otherwise the longest interface time in
			// minutes.
			int maxDuration = countDuration();
			durationValueLabel.setText(maxDuration == 0 ? "" : maxDuration + "");
			minutesTextLabel.setText(maxDuration == 0 ? "" : theRB.getString("Ret.Minutes_Text"));
			// The send state is recomputed from the model after every edit.
			sendButton.setEnabled(myTiltData.isDataReadyToSend());
		}

		/**
		 * Shows the invalid angle balloon at column 5 of the row. closingEditOperation decides
		 * where focus goes after the balloon is closed.
		 */
		public void showAngleErrorBalloon(int row, boolean closingEditOperation) {
			// A balloon already open for this row is kept, so repeated edits do not make it
			// flicker.
			if (angleErrorRow != row) {
				closeBalloon();
				myBalloon = new Balloon(this, row, 5,
						RetView.this,
						theRB.getString("Ret.InvalidTiltAngleMessage_Text"),
						theRB.getString("Ret.InvalidTiltAngleHeader_Text"),
						0, 0);
				myBalloon.addBalloonWidgetListener(
						new BalloonListener() {

							public void userClosedBalloon() {
								myBalloon = null;
								angleErrorRow = -1;
								// Focus is moved later, after the balloon has finished closing.
								// After an edit it goes past the absolute checkbox, otherwise past
								// the table.
								SwingUtilities.invokeLater(new Runnable() {

									public void run() {
										if (closingEditOperation) {
											KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(showAbsoluteCheckBox);
										} else {
											KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(table);
										}
									}
								});
							}
						});
				myBalloon.showBalloon();
				angleErrorRow = row;
			}
		}

		/**
		 * Cancelling restores the model value, so the send state is computed again from the model.
		 */
		public void editingCanceled(ChangeEvent e) {
			super.editingCanceled(e);
			sendButton.setEnabled(myTiltData.isDataReadyToSend());
		}

		/**
		 * Every selection change shows the row's hardware info and opens the editor directly for
		 * editable angle cells, so one click or TAB is enough to type.
		 */
		public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
			super.changeSelection(rowIndex, columnIndex, toggle, extend);

			changeHwInfo(true, rowIndex);
			// set editing of the selected cell
			if (((columnIndex == 2)
					|| (columnIndex == 3)
					|| (columnIndex == 4)
					|| (columnIndex == 5))
					&& myTiltData.isCellEditable(rowIndex, columnIndex)
					&& !blnPreventCellEditing) {
				// The editor may refuse, for example while an info balloon is shown. Focus then
				// stays where it is.
				if (editCellAt(rowIndex, columnIndex)) {
					getEditorComponent().requestFocus();
				}
			}
			// Stored for the table's focus listener, which selects this cell again when focus
			// returns.
			selectedRow = rowIndex;
			selectedCol = columnIndex;
		}

		/**
		 * TAB moves cell by cell, wrapping to the next or previous row. Shift+TAB from the first
		 * cell and TAB from the last cell leave the table.
		 */
		protected void processKeyEvent(KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.VK_TAB && event.getID() == KeyEvent.KEY_PRESSED) {
				KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
				int rowIndex = getSelectedRow();
				int columnIndex = getSelectedColumn();
				int rowCount = getRowCount() - 1;
				int colCount = getColumnCount() - 1;
				// Example: 3 rows and 10 columns make the last cell (2, 9); TAB there moves focus
				// to the next component.
				boolean lastCell = (rowIndex == rowCount && columnIndex == colCount);
				boolean firstCell = (rowIndex == 0 && columnIndex == 0);
				// Both traversal branches consume the event, so the table's own TAB handling does
				// not move the selection a second time.
				if (event.isShiftDown() && firstCell) {
					manager.focusPreviousComponent();
					event.consume();
					return;
				} else if (lastCell && !event.isShiftDown()) {
					manager.focusNextComponent();
					event.consume();
					return;
				} else if (!event.isShiftDown()) {
					// From the last column TAB goes to column 0 of the next row.
					if (columnIndex < colCount) {
						changeSelection(rowIndex, columnIndex + 1, false, false);
					} else {
						changeSelection(rowIndex + 1, 0, false, false);
					}
					event.consume();
					return;
				} else if (event.isShiftDown()) {
					// From column 0 Shift+TAB goes to the last column of the previous row.
					if (columnIndex > 0) {
						changeSelection(rowIndex, columnIndex - 1, false, false);
					} else {
						changeSelection(rowIndex - 1, colCount, false, false);
					}
					event.consume();
					return;
				}
			}
			super.processKeyEvent(event);
		}

		/**
		 * Estimates the operation time. Each row adds 2 per kind of pending change, rows on the
		 * same scanned interface add up, and the largest total is returned.
		 */
		private final int countDuration() {
			// scan control values, count tilts and add duration to interfaces
			Map<String, Integer> durations = new Hashtable<String, Integer>();
			// Stays 0 when nothing is modified, which makes editingStopped blank the duration
			// labels.
			int maxDuration = 0;
			for (int row = 0; row < myTiltData.getRowCount(); row++) {
				int tiltDuration = 0;
				// Abs box selection has no effect on duration
				if (myTiltData.isCellModified(row, 1) || myTiltData.isCellModified(row, 2)) {
					// A change in column 1 or 2 counts once for the row, not twice.
					tiltDuration += 2;
				}
				if (isConfigCounted(row)) {
					tiltDuration += 2;
				}
				// tilt count 2x if enabled
				if (isTiltingCounted(row)) {
					tiltDuration += 2;
				}
				// calibrate count 2x if enabled
				if (isCalibrationCounted(row)) {
					tiltDuration += 2;
				}
				// add in hashmap
				String curIF = myTiltData.getTiltByRow(row).getScannedAntIf();
				// Example: two rows on interface A needing 4 and 6, and one row on B needing 2,
				// give A = 10 and B = 2, so 10 is returned.
				int prevDuration = 0;
				if (durations.containsKey(curIF)) {
					prevDuration = durations.get(curIF).intValue();
				}
				// A null interface name cannot be used as a key here, since Hashtable rejects null
				// keys.
				durations.put(curIF, tiltDuration + prevDuration);
				if ((tiltDuration + prevDuration) > maxDuration) {
					maxDuration = tiltDuration + prevDuration;
				}
			}
			return maxDuration;
		}

		/**
		 * A range change counts only when at least one limit is editable, non-empty and modified.
		 */
		private boolean isConfigCounted(int row) {
			return (myTiltData.isCellEditable(row, 3) && !myTiltData.isCellEmpty(row, 3) && myTiltData.isCellModified(row, 3))
					|| (myTiltData.isCellEditable(row, 4) && !myTiltData.isCellEmpty(row, 4) && myTiltData.isCellModified(row, 4));
		}

		/**
		 * A tilt change counts only when its new angle is also valid.
		 */
		private boolean isTiltingCounted(int row) {
			return myTiltData.isCellEditable(row, 5) && myTiltData.isCellValueOk(row, 5) && myTiltData.isCellModified(row, 5);
		}

		/**
		 * The calibrate toggle in column 6 counts whenever it is on.
		 */
		private boolean isCalibrationCounted(int row) {
			return myTiltData.getValueAt(row, 6).equals(Boolean.TRUE);
		}

		/**
		 * Checks if absolute value is used or not
		 * @param row
		 * @param col
		 * @return
		 */
		private boolean isAbsoluteValueUsed(int row, int col) {
			// True only in absolute view, for angle columns 3 to 5, when the row has an alignment
			// and the cell has a value to convert.
			return showAbsoluteCheckBox.isSelected()
					&& (col == 3 || col == 4 || col == 5)
					&& !myTiltData.isCellEmpty(row, 2)
					&& !myTiltData.isCellEmpty(row, col);
		}

		/**
		 * An error means an editable, non-empty column 5 value the model rejects. It is checked
		 * only when the changed column is 3, 4 or 5, because a new range limit can make the tilt
		 * invalid.
		 */
		public boolean isErroneousAngle(int row, int column) {
			boolean hasError = false;
			boolean isAbsRelevant = column == 3 || column == 4 || column == 5;
			if (isAbsRelevant
					// config is ok
					&& myTiltData.isCellEditable(row, 5)
					// not empty
					&& !myTiltData.isCellEmpty(row, 5)
					// but bad value
					&& !myTiltData.isCellValueOk(row, 5)) {
				hasError = true;
			}
			return hasError;
		}
	}

	// Constructor and main methods
	RetView(final RetControllerImpl controller) throws Exception {	super(controller,"BTS_RET");
		// The model comes from this controller in buildUI, so the controller must be set before
		// the UI is built.
		myController = controller;
		// Closing the window does nothing by itself; the dialog is hidden only through doClosing
		// after its checks.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		try {
			buildUI();
		} catch (Exception ex) {
			throw ex;
		}
	}

// PUBLIC METHODS =============================================================
	public void showDialog(boolean forceUpdate) {
		// Registered on every show and removed in doClosing, so each show must end through
		// doClosing.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(myKeyEventDispatcher);
		if (forceUpdate) {
			// A forced update clears the edits and reloads the running state before the dialog
			// appears.
			myTiltData.resetValues();
			// clear duration
			durationValueLabel.setText("");
			minutesTextLabel.setText("");
			// check if any tilt is in progress
			targetTilts = myTiltData.getRunningTilts();
			// Tilts that are still running from earlier make the dialog open in progress mode,
			// with the table disabled until the controller reports their end.
			if (targetTilts.size() > 0) {
				numHandledTilts = 0;
				createActiveProgressBar(numHandledTilts + "/" + targetTilts.size() + " " + theRB.getString("Ret.ProgressSomeComplete_Text"));

				enableComponents(false);
				// start update values with wait action
				myController.waitTiltOperations(targetTilts);
			} else {
				// just in case reset progressbar for start
				createInactiveProgressBar(false);
			}
			// Repaint after the reset so the cleared values show before the dialog becomes
			// visible.
			this.repaint();
		}
		// always disabled at start
		sendButton.setEnabled(false);
		// The dialog is modal, so this call blocks until the dialog is hidden.
		this.setVisible(true);
	}

	/**
	 * Show in progress components
	 */
	protected final void showRunning(int id) {
		// set progressbar to update status
		if (targetTilts == null) {
			// Created on first use, because a run reported by the controller can start before any
			// send.
			targetTilts = new ArrayList<Integer>();
		}
		// The first tilt of a new run resets the count and locks the UI; later tilts only raise
		// the total.
		if (targetTilts.size() == 0) {
			numHandledTilts = 0;
			enableComponents(false);
		}
		// Example: three calls in a row give "0/1", "0/2" and then "0/3".
		targetTilts.add(id);
		createActiveProgressBar(numHandledTilts + "/" + targetTilts.size() + " " + theRB.getString("Ret.ProgressSomeComplete_Text"));

		this.repaint();
	}

	/**
	 * Handle close request
	 */
	protected final void closeButton_actionPerformed() {
		// With an external scenario running, the dialog closes without any confirmation.
		doClosing(myController.isExternalScenarioRunning());
	}

	/**
	 * Handle closing
	 * @param isScenarioRunning
	 */
	protected final void doClosing(boolean isScenarioRunning) {
		// close if scenario runs or closing is confirmed
		if (isScenarioRunning || isCloseAllowed()) {
			// A failure dialog still open from the last run is disposed together with the view.
			if (myShownDialog != null) {
				myShownDialog.dispose();
				myShownDialog = null;
			}
			// The open balloon is closed before hiding the dialog.
			table.closeBalloon();
			// Removed here because the dispatcher is global and would otherwise keep acting on key
			// events of other windows.
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(myKeyEventDispatcher);
			setVisible(false);
		}
	}

	/**
	 * Show tilt completed
	 */
	protected final void showTiltCompleted() {
		// Needs targetTilts to be set, which the send button, showDialog or showRunning do before
		// any completion.
		numHandledTilts++;
		// Example: the second completion of three tilts shows "2/3".
		createActiveProgressBar(numHandledTilts + "/" + targetTilts.size() + " " + theRB.getString("Ret.ProgressSomeComplete_Text"));
	}

	/**
	 * Show started tilt is finished
	 */
	protected final void showTermination() {
		// update progress bar
		createInactiveProgressBar(true);
		// Marks the run as ended until the next cell modification clears the flag.
		blnProgressStillEnabled = true;
		enableComponents(true);
		durationValueLabel.setText("");
		minutesTextLabel.setText("");
		// Hides any hardware info so the instruction label shows again after a run.
		changeHwInfo(false, I_NONE);
	}

	/**
	 * Show all tilt is finished
	 * @param allNackedIds
	 * @param licenseProblems
	 * @param failedIds
	 * @param externalScenarioRunning
	 **/
	protected final synchronized void showAllCompleted(final Set<Integer> allNackedIds, final Set<Integer> licenseProblems, final Map<Integer, Integer> failedIds, final boolean externalScenarioRunning) {
		// First unlocks the UI and shows the completion state, then queues the result dialogs.
		showTermination();
		this.repaint();
		// final messages are opened asynchronously
		// show license error
		if (licenseProblems != null) {
			// Each result dialog is shown from a later event, so this method returns before the
			// user answers any of them.
			SwingUtilities.invokeLater(new Runnable() {

				public final void run() {
					StaticDialogs.getInformationDialog(
							theRB.getString("Ret.Title_Text"),
							theRB.getString("Ret.BoxLicenceHdr_Text"),
							theRB.getString("Ret.BoxLicenceMsg_Text"),
							null).setVisible(true);
				}
			});
		}
		// show generic error - except if not connected
		if (failedIds != null && (StaticInfo.getBTSApplication().getCurrentSession().isCurrentlyConnected())) {
			// Skipped when the session is no longer connected.
			StringBuffer res = new StringBuffer();
			res.append(TextUtils.format(theRB.getString("Ret.BoxOperFailedMsg_Text"), generateIdParamText(getIdsByRows(failedIds.keySet()))));
			// Only the first reason in the map picks the suffix, even when several tilts failed
			// for different reasons.
			int reason = failedIds.values().iterator().next();

			// nacked case is differentiated by codes
			if (reason == NACK_REASON_BUSY) {
				res.append(Const.LF).append(theRB.getString("Ret.BoxOperFailedBusySuffix_Text"));
			} else if (reason == NACK_REASON_NO_RESP) {
				res.append(Const.LF).append(theRB.getString("Ret.BoxOperFailedNoRespSuffix_Text"));
			} else {
				res.append(Const.LF).append(theRB.getString("Ret.BoxOperFailedOtherSuffix_Text"));
			}
			// Kept in myShownDialog so doClosing can dispose of it if the view closes while it is
			// open.
			myShownDialog = StaticDialogs.getErrorDialogBox(
					theRB.getString("Ret.Title_Text"),
					theRB.getString("Ret.BoxOperFailedHdr_Text"),
					res.toString(),
					new String[]{"Ret.CloseButton"},
					0,
					null);
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					myShownDialog.setVisible(true);
				}
			});
		}
		// show error messages and the error code balloon of the first error row
		if (allNackedIds.size() > 0 && externalScenarioRunning) {
			// Loads the error codes for the run's rows before targetTilts is cleared at the end of
			// this method.
			myTiltData.updateErrorCodes(targetTilts);
			final String msg = TextUtils.format(theRB.getString("Ret.BoxOperFailedMsg_Text"), generateIdParamText(getIdsByRows(allNackedIds)))
					+ Const.LF + Const.LF + theRB.getString("Ret.BoxOperFailedCodesSuffix_Text");
			// Error code details are shown for the first row in the nacked set's iteration order.
			final int detailsRow = allNackedIds.iterator().next();
			// The error dialog is shown before the balloon is opened on that row's error code
			// cell.
			SwingUtilities.invokeLater(new Runnable() {

				public final void run() {
					StaticDialogs.getErrorDialog(
							theRB.getString("Ret.Title_Text"),
							theRB.getString("Ret.BoxOperFailedHdr_Text"),
							msg,
							null);
					showErrorCodeBalloon(detailsRow);
				}
			});
		}

		// all ok sequence, show balloon if angle is out of range
		if (licenseProblems == null && failedIds == null && allNackedIds.size() == 0 && externalScenarioRunning) {
			// Copied because targetTilts is cleared below, before this later event runs.
			final ArrayList<Integer> finalTilts = new ArrayList<Integer>(targetTilts);
			SwingUtilities.invokeLater(new Runnable() {

				public final void run() {
					StaticDialogs.getInformationDialog(
							theRB.getString("Ret.Title_Text"),
							theRB.getString("Ret.BoxOperOkHdr_Text"),
							theRB.getString("Ret.BoxOperOkMsg_Text"),
							null).setVisible(true);
					// Only the first row with an invalid angle gets a balloon; the loop then
					// stops.
					for (Integer targetId : finalTilts) {
						int row = targetId;
						if (table.isErroneousAngle(row, 5)) {
							table.showAngleErrorBalloon(row, false);
							break;
						}
					}
				}
			});
		}
		// Clears the run, so the next progress text starts from an empty list.
		targetTilts.clear();
	}

	protected String getInstructionLabelText() {
		return theRB.getString("Ret.InstructionLabel_Text");
	}

	protected void alignRightSideComponentWidths() {
		// Takes the widest preferred width of the hardware info panel, the instruction label and
		// the licence label, with 0 as the floor.
		Dimension hwSize = hwInfoPanel.getPreferredSize();
		Dimension instructionPrefSize = instructionLabel.getPreferredSize();
		Dimension licencePrefSize = licenceLabel.getPreferredSize();
		// align right elements' size
		int rightgap = 0;
		// Example: widths 180, 220 and 200 give 220, which is then written into each of the three
		// Dimension objects.
		int sizeAlign = Math.max(Math.max(Math.max(rightgap, hwSize.width), instructionPrefSize.width), licencePrefSize.width);
		hwSize.width = sizeAlign;
		instructionPrefSize.width = sizeAlign;
		licencePrefSize.width = sizeAlign;
	}

	protected PLabel getAntennaDiagram() {
		// Overridable so that other views can supply their own antenna diagram.
		PLabel diagram = new PLabel();
		diagram.setIcon(theRB.getImageIcon("Ret.AntennaDiagram_Icon"));
		return diagram;
	}

	/**
	 * Build up ui components
	 */
	private void buildUI() {
		// set properties according to scaling used
		handleFontDependencies();
		// Builds everything into the upper panel of the dialog; the close button belongs to the
		// base class's button panel.
		PPanel retTiltPanel = getUpperPanel();
		// add row, col constraints
		retTiltPanel.setLayout(new MigLayout("hidemode 1", "", "[][][150!]"));
		showAbsoluteCheckBox.setName("Ret.AbsoluteBox");
		// Toggling absolute view only repaints the table, because stored values never change;
		// renderers and editors add the alignment when they draw or edit.
		showAbsoluteCheckBox.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				table.repaint();
				myModel.setProgressText(" ");
			}
		});

		// tilt configuration
		myTiltData = myController.getModel();
		// The model must be fetched before the table is made, since the renderers read myTiltData.
		table = createRetTable(myTiltData);
		table.setBackground(retTiltPanel.getBackground());
		JScrollPane pane = new JScrollPane(table);
		// send button
		sendButton.setName("Ret.SendButton");
		sendButton.setEnabled(false);
		// set send button default - close button is in the other panel!!
		getRootPane().setDefaultButton(sendButton);
		// Starts the operation for all modified tilts, unless a snapshot is open, in which case an
		// error dialog is shown instead.
		sendButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// sending is not supported in snapshot mode
				if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
					theLogger.debug("Send operation not supported in snapshot mode.");
					StaticDialogs.showSnapshotModeError(theRB.getString("Ret.HeaderLabel_Text"));
				} else {
					// The run's progress starts at "0/n", where n is the number of modified tilts.
					numHandledTilts = 0;
					targetTilts = myTiltData.getModifiedTilts();
					createActiveProgressBar(numHandledTilts + "/" + targetTilts.size() + " " + theRB.getString("Ret.ProgressSomeComplete_Text"));

					// use target tilts to count completed tilts
					// start table values update tilt operations
					myController.startTiltOperations(targetTilts);
					// The send button and the table stay disabled until showTermination enables
					// the components again.
					sendButton.setEnabled(false);
					enableComponents(false);
					RetView.this.repaint();
				}
			}
		});

		// Two columns of caption and value label with no gaps between them.
		hwInfoPanel.setLayout(new MigLayout("inset 0 0 0 0", "[]0[]", "[]0[]"));
		addCommonHwInfoLabels();
		// instruction label - as text field
		instructionLabel.setText(getInstructionLabelText());
		instructionLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		licenceLabel.setText(theRB.getString("Ret.LicenceLabel_Text"));
		licenceLabel.setIcon(theRB.getImageIcon("Info16"));
		licenceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		// Called after the texts are set, because preferred widths depend on them.
		alignRightSideComponentWidths();

		// duration label
		PLabel durationLabel = new PLabel(theRB.getString("Ret.DurationLabel_Text"));
		durationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		PPanel durationPanel = new PPanel();
		durationPanel.setLayout(new MigLayout("inset 0 0 0 0"));
		durationPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		durationPanel.add(durationLabel);
		durationPanel.add(durationValueLabel);
		durationPanel.add(minutesTextLabel);
		// progress bar
		createProgressBar();
		// The progress bar takes the upper panel's background so it blends in.
		myProgressPanelView.setBackground(getUpperPanel().getBackground());
		// diagram image
		PLabel antennaDiagramLabel = getAntennaDiagram();

		// add UI elements to the TiltPanel - cell constraints!!
		retTiltPanel.add(PLabel.createTitle(getString("Ret.HeaderLabel_Text")));	retTiltPanel.add(showAbsoluteCheckBox, "skip, alignx right, wrap");
		// The table spans all columns and takes up the extra space.
		retTiltPanel.add(pane, "spanx, grow, push, wrap");
		// The send button, duration and progress are stacked in one cell at the top; then the
		// diagram, and the instruction label above the hardware info panel.
		retTiltPanel.add(sendButton, "split 3, flowy, top");
		retTiltPanel.add(durationPanel, "gaptop " + GAP_NORMAL);
		retTiltPanel.add(myProgressPanelView, "gaptop " + GAP_NORMAL);
		retTiltPanel.add(antennaDiagramLabel, "pushx");
		retTiltPanel.add(instructionLabel, "split 3, flowy, top");
		retTiltPanel.add(hwInfoPanel, "");
		// The licence note is added only when licensing is supported.
		if (StaticInfo.isLicenseSupported()) {
			retTiltPanel.add(licenceLabel, "gaptop " + GAP_NORMAL + ", wmin pref+84");
		}
		// label visible by default
		instructionLabel.setVisible(true);
		// The instruction label and the hardware info share a cell, and only one of them is
		// visible at a time.
		hwInfoPanel.setVisible(false);

		// localize object hierarchy
		Localizer localizerObj = com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry.lookup("swing");
		// Localizes all components in the dialog hierarchy with this class's bundle.
		localizerObj.setResourceBundle(theRB);
		localizerObj.localizeObjectHierarchy(new SwingHierarchyIterator(this));
		// The same size is both preferred and minimum, so the dialog cannot be made smaller than
		// the packed size.
		Dimension theDimension = new Dimension(920, 450);
		setPreferredSize(theDimension);
		setMinimumSize(theDimension);
		// add self listener to buttons' focus
		addButtonFocusListeners();
		// Modal, so showDialog blocks until the dialog is hidden.
		this.setModal(true);
		this.setResizable(true);
		this.setTitle(theRB.getString("Ret.Title_Text"));
		// Packed before centring so that the location uses the final size.
		pack();
		this.setLocation(com.nokia.em.bts.common.util.Tools.getCenterLocation(this));
	}

	private void addCommonHwInfoLabels() {
		// Each caption is followed by a value label that changeCommonHwInfoValues fills per row.
		PLabel mLabel = new PLabel(ModuleTiltProperties.S_KEY_MANUF + " ");
		mLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		manufactLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		hwInfoPanel.add(mLabel);
		hwInfoPanel.add(manufactLabel, "wrap");
		PLabel pLabel = new PLabel(ModuleTiltProperties.S_KEY_PROCO + " ");
		pLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		prodcodeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		hwInfoPanel.add(pLabel);
		hwInfoPanel.add(prodcodeLabel, "wrap");
		PLabel sLabel = new PLabel(ModuleTiltProperties.S_KEY_SERNU + " ");
		sLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		serialnoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		hwInfoPanel.add(sLabel);
		hwInfoPanel.add(serialnoLabel, "wrap");
		// The remaining captions come from the bundle, while the first three are
		// ModuleTiltProperties keys.
		hwInfoPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.AntennaModelNumber") + " "));
		hwInfoPanel.add(antModelLabel, "wrap");
		hwInfoPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.AntennaSerialNumber") + " "));
		hwInfoPanel.add(antSerialLabel, "wrap");
		hwInfoPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.AntennaBearing") + " "));
		hwInfoPanel.add(antBearingLabel, "wrap");
		hwInfoPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.BaseStationID") + " "));
		hwInfoPanel.add(btsIDLabel, "wrap");
		hwInfoPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.SectorID") + " "));
		hwInfoPanel.add(sectorIDLabel);
	}

	/**
	 * Create tilt's operation table
	 * @param dataModel
	 * @return
	 */
	private final MyTable createRetTable(RetModel dataModel) {
		// The table shares the model, so edits through it change the RetModel directly.
		MyTable theTable = new MyTable(dataModel);
		// Stops at whichever is shorter, the column count or the width array.
		for (int i = 0; i < theTable.getColumnCount() && i < myColumnWidths.length; i++) {
			theTable.getColumnModel().getColumn(i).setPreferredWidth(myColumnWidths[i]);
		}
		// Leaving the table commits a running edit rather than dropping it.
		theTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// Renderers are chosen by column class: Integer for the tilt id, BigDecimal for angles,
		// Boolean for calibrate, PComboValue for the config, String for the error code and the
		// rest.
		theTable.setDefaultRenderer(Integer.class, new MyTableTiltRenderer());
		theTable.setDefaultRenderer(BigDecimal.class, new MyTableAngleRenderer());
		theTable.setDefaultRenderer(Boolean.class, new MyTableCalibrateRenderer());
		theTable.setDefaultRenderer(PComboValue.class, new PComboBoxRenderer());
		// show error icon only for error column
		theTable.setDefaultRenderer(String.class, new MyTableErrCodeRenderer());
		// set header alignment
		theTable.getTableHeader().setDefaultRenderer(new MyTableHeaderRenderer(theTable.getTableHeader().getDefaultRenderer()));

		// When the table regains focus without hardware info shown, the last cell is selected
		// again, which also reopens its editor if it is an editable angle cell.
		theTable.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e) {
				// restore the last selection if hardware info is not shown
				if (curRowForHwInfo == I_NONE) {
					theTable.changeSelection(selectedRow, selectedCol, false, false);
				}
			}
		});


		// use customized combo editor
		configCombo.setRenderer(new MyComboListRenderer());
		// The listener must be attached to the same combo instance it reads in
		// ConfigFileActionListener.
		configCombo.addActionListener(new ConfigFileActionListener());
		// Every combo cell shares one editor, so only the row being edited is affected by its
		// selection.
		theTable.setDefaultEditor(PComboValue.class, configCombo);
		// replace default angle editor
		theTable.setDefaultEditor(BigDecimal.class, new MyTableAngleEditor());

		// add mouse listener to handle error code click
		theTable.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				// mouse is pressed - get row number
				clickedRow = theTable.rowAtPoint(e.getPoint());
			}

			public void mouseReleased(MouseEvent e) {
				// Local name that hides the selectedRow field; it is only the row under the
				// release point.
				int selectedRow = theTable.rowAtPoint(e.getPoint());
				int pickedCol = theTable.columnAtPoint(e.getPoint());
				// allow opening of balloon if column is correct and row is already clicked
				if (pickedCol == 8 && clickedRow > -1 && !myTiltData.isCellEmpty(selectedRow, pickedCol)) {
					// Opens on a release over a non-empty column 8 cell, after a press inside the
					// table.
					showErrorCodeBalloon(selectedRow);
				}
			}
		});
		return theTable;
	}


	/*
	 * Show error code balloon
	 * @param detailsRow the row number of the error
	 */
	private final void showErrorCodeBalloon(int detailsRow) {
		// Headers and messages are paired by index.
		List<String> tilts = myTiltData.getErrorHeaders(detailsRow);
		List<String> errorMsgs = myTiltData.getErrorMessages(detailsRow);
		StringBuffer res = new StringBuffer();
		// common header if there are several error codes
		String myheader = "";
		// Several codes get one common title and a "header : message" line each; a single code
		// uses its own header as the title.
		if (tilts.size() > 1) {
			myheader = theRB.getString("Ret.ErrorCodesHeader_Text");
			for (int i = 0; i < tilts.size(); i++) {
				res.append(tilts.get(i)).append(" : ").append(errorMsgs.get(i)).append("\n");
			}
		} else {
			myheader = tilts.get(0);
			res.append(errorMsgs.get(0));
		}
		// balloon is open - close, remove
		if (myBalloon != null) {
			// Any open balloon is closed and replaced by the error code balloon.
			myBalloon.close();
		}
		// Anchored to the row's column 8 cell.
		myBalloon = new Balloon(table, detailsRow, 8, RetView.this, res.toString(), myheader, 1, 0);
		myBalloon.showBalloon();
	}

	/**
	 * Create indeterminate progressbar
	 */
	private final void createProgressBar() {
		// The model is created once here; later calls reuse the controller's model and only change
		// text and state.
		myModel = new ProgressBarModel();
		myModel.setActionButtonVisible(false);
		myModel.setIndeterminated(true);
		myModel.setUseIndeterminatedAnimationFile(true);
		myModel.setProgressText(" ");
		// State 2 is also the state createInactiveProgressBar sets after stopping.
		myModel.setProgressState(2);
		myProgressCtrlr = ProgressFactory.createProgressBarControl(myModel);
		myProgressPanelView = (ProgressBarUI) myProgressCtrlr.getView();
	}

	/**
	 * Enable progressbar, set details
	 */
	private final void createActiveProgressBar(String t) {
		// Fetches the controller's model again so that text is set on the one the view displays.
		myModel = (ProgressBarModel) myProgressCtrlr.getModel();
		myModel.setProgressText(t);
		// The text is set at once, but the animation starts in a later event.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				myProgressCtrlr.start();
			}
		});
	}

	/**
	 * Disable progressbar, remove details
	 */
	private final void createInactiveProgressBar(boolean succ) {
		// Set to state 1 right away, and back to 2 after stopping.
		myModel = (ProgressBarModel) myProgressCtrlr.getModel();
		myModel.setProgressState(1);
		// A successful end keeps a completion message; a reset clears the text and the elapsed
		// time.
		if (succ) {
			myModel.setProgressText(theRB.getString("Ret.ProgressAllComplete_Text"));
		} else {
			myModel.setProgressText(" ");
			myModel.setElapsedTime(0);
		}
		// Stop and the final state are applied together in a later event, after any start queued
		// earlier.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				myProgressCtrlr.stop();
				myModel.setProgressState(2);
			}
		});
	}

	/**
	 * Handle font dependencies - set as per small (def)/normal/large selected
	 */
	private final void handleFontDependencies() {
		// Only an increment of 2 (normal) or 4 (large) changes the sizes; any other value keeps
		// the small defaults.
		int fontdiff = NetLookAndFeel.getFontSizeIncrement();
		if (fontdiff == 2) {
			myDefaultWidth = I_DIALOG_WIDTH_NORMAL;
			myDefaultHeight = I_DIALOG_HEIGHT_NORMAL;
			myColumnWidths = I_COLUMN_WIDTHS_NORMAL;
		} else if (fontdiff == 4) {
			myDefaultWidth = I_DIALOG_WIDTH_LARGE;
			myDefaultHeight = I_DIALOG_HEIGHT_LARGE;
			myColumnWidths = I_COLUMN_WIDTHS_LARGE;
		}
	}

	/**
	 * Get ids from row numbers
	 * @param rowsWithErr
	 * @return
	 */
	private List<Integer> getIdsByRows(Collection<Integer> rowsWithErr) {
		// Turns table rows into tilt numbers for messages, keeping the collection's iteration
		// order.
		List<Integer> idsWithErr = new ArrayList<Integer>(rowsWithErr.size());
		for (int row : rowsWithErr) {
			idsWithErr.add(myTiltData.getTiltByRow(row).getNumber());
		}
		return idsWithErr;
	}

	/**
	 * Check if a close operation is allowed (no configuration is running, and no
	 * value is modified prior closing.
	 * @return
	 */
	private final boolean isCloseAllowed() {
		// snapshot: no checks are necessary
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			// In snapshot mode nothing can be sent, so there is nothing to lose by closing.
			return true;
		}
		// if running config - warn, user may cancel
		if (myController.isScenarioRunning()) {
			// While a run is going the user is only warned; close still goes ahead if they
			// confirm.
			return showCloseConfirmationBox(theRB.getString("Ret.BoxCloseOngoingMsg_Text"), true);
		} else {
			// True if any row holds an unsent change.
			boolean hasModification = false;
			int numModels = myTiltData.getRowCount();
			for (int i = 0; i < numModels; i++) {
				if (myTiltData.isDataModified(i)) {
					hasModification = true;
					break;
				}
			}
			// if there is bad data -> error, user must correct angle or cancel
			List<Integer> idsWithoutAngle = new ArrayList<Integer>();
			// Collects the configured tilts whose editable column 5 is empty or invalid, as they
			// still need an angle.
			for (int i = 0; i < numModels; i++) {
				RetDataItem tilt = myTiltData.getTiltByRow(i);
				// if no config - OK
				if (tilt.isConfigured() && myTiltData.isCellEditable(i, 5)
						// in case of cell editable and empty or invalid -> user needs to enter angle
						&& (myTiltData.isCellEmpty(i, 5) || !myTiltData.isCellValueOk(i, 5))) {
					idsWithoutAngle.add(tilt.getNumber());
				}
			}

			// Missing angles need a message with the listed tilt numbers; the text differs
			// depending on whether other changes are also unsent.
			if (idsWithoutAngle.size() > 0) {
				String idsStr = generateIdParamText(idsWithoutAngle);
				String msg = "";

				if (hasModification == true) {
					msg = theRB.getString("Ret.BoxCloseBothMsg_Text");
					msg = TextUtils.format(msg, idsStr);
					return showCloseConfirmationBox(msg, false);
				} else {
					msg = theRB.getString("Ret.BoxCloseAngleMsg_Text");
					msg = TextUtils.format(msg, idsStr);
				}
				return showCloseConfirmationBox(msg, false);
			} else {
				// no error cells - if modified -> closing.

				if (hasModification == true) {
					// Only unsent changes: warn and let the user choose.
					return showCloseConfirmationBox(theRB.getString("Ret.BoxCloseUnsentMsg_Text"), true);
				} else {
					// nothing open and no modification, normal execution, return true
					return true;
				}
			}
		}
	}

	private final boolean showCloseConfirmationBox(String message, boolean warnOnly) {
		// Offers Close and Cancel, with Cancel (index 1) as the initial choice.
		final JOptionPane tmpMessage = StaticDialogs.getConfirmationDialogWindow(
				theRB.getString("Ret.BoxCloseHdr_Text"),
				message,
				new String[]{"Ret.CloseButton", "Ret.CancelButton"},
				1,
				null);
		// Warnings use the information icon; the missing angle cases keep the dialog's own type.
		if (warnOnly) {
			tmpMessage.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		}
		// Focuses the initial button after the dialog below has opened.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				((JButton) tmpMessage.getInitialValue()).requestFocus();
			}
		});
		// The dialog is modal, so getValue is read only after the user closes it.
		tmpMessage.createDialog(RetView.this, theRB.getString("Ret.Title_Text")).setVisible(true);
		Object result = tmpMessage.getValue();
		// Returns true only when the pressed button's text equals the Close label; closing the
		// window any other way counts as cancel.
		if (result != null && result instanceof JButton) {
			String res = ((JButton) result).getText();
			return res.equals(theRB.getString("Ret.CloseButton_Text"));
		} else {
			return false;
		}
	}

	private final String generateIdParamText(List<Integer> all) {
		// Joins ids as "a, b and c", with the bundle's word for "and".
		StringBuffer str = new StringBuffer(10);
		int len = all.size();
		// Example: [3, 5, 7] gives "3, " then "5 and 7"; [4] gives "4"; an empty list gives "".
		for (int i = 0; i < len; i++) {
			str.append(all.get(i));
			// At the second to last id the last one is appended with "and", and the loop ends.
			if (i == len - 2) {
				str.append(" ").append(theRB.getString("Ret.BoxIdParamAnd_Text")).append(" ");
				str.append(all.get(i + 1));
				break;
			}
			// add separator if more
			if (i < len - 2) {
				// Commas go only between ids that come before the final pair.
				str.append(", ");
			}
		}
		return str.toString();
	}

	/**
	 * Switch all other components to disabled except the progress component
	 */
	private void enableComponents(boolean enable) {
		// The send button is not touched here; callers set it separately.
		table.setEnabled(enable);
		showAbsoluteCheckBox.setEnabled(enable);
	}

	/**
	 * Show hardware info of the selected row or the instruction label
	 * @param entered
	 * @param row
	 */
	private final void changeHwInfo(boolean entered, int row) {
		// Entering a row shows its hardware info; leaving switches back to the instruction label.
		if (entered) {
			// The labels are refilled only when the row changes.
			if (row != curRowForHwInfo) {
				changeCommonHwInfoValues(row);
			}
			// The panels are swapped only when coming from the instruction state.
			if (curRowForHwInfo == I_NONE) {
				instructionLabel.setVisible(false);
				hwInfoPanel.setVisible(true);
			}
			curRowForHwInfo = row;
		} else if (curRowForHwInfo != I_NONE) {
			// Does nothing when no hardware info is shown.
			hwInfoPanel.setVisible(false);
			// set back to NONE, revert the label
			instructionLabel.setVisible(true);
			curRowForHwInfo = I_NONE;
		}
		repaint();
	}

	private void changeCommonHwInfoValues(int row) {
		// Reads the hardware model of the row's tilt for all eight labels.
		TiltModel item = myTiltData.getTiltByRow(row).getModel();
		String constStr = null;
		constStr = item.getManufacturer();
		// Null and the exact string "Unknown" are both shown as "-".
		manufactLabel.setText((constStr == null || constStr.equals("Unknown")) ? "-" : constStr);
		constStr = item.getProductCode();
		prodcodeLabel.setText((constStr == null || constStr.equals("Unknown")) ? "-" : constStr);
		constStr = item.getSerialNumber();
		serialnoLabel.setText((constStr == null || constStr.equals("Unknown")) ? "-" : constStr);
		constStr = item.getAntennaModelNumber();
		antModelLabel.setText((constStr == null || constStr.equals("Unknown")) ? "-" : constStr);
		constStr = item.getAntennaSerialNumber();
		antSerialLabel.setText((constStr == null || constStr.equals("Unknown")) ? "-" : constStr);
		// The bearing is converted to text before the same null or "Unknown" check.
		constStr = item.getAntennaBearing() == null ? null : item.getAntennaBearing().toString();
		antBearingLabel.setText((constStr == null || constStr.equals("Unknown")) ? "-" : constStr);
		constStr = item.getBTSID();
		btsIDLabel.setText((constStr == null || constStr.equals("Unknown")) ? "-" : constStr);
		constStr = item.getSectorID();
		sectorIDLabel.setText((constStr == null || constStr.equals("Unknown")) ? "-" : constStr);
	}

	/**
	 * Add button focus listener
	 */
	private final void addButtonFocusListeners() {
		// Only the JButton children of the base class's button panel get the listener.
		Component[] comps = getButtonPanel().getComponents();
		for (int i = 0; i < comps.length; ++i) {
			if (comps[i] instanceof JButton) {
				((JButton) comps[i]).addFocusListener(myButtonFocusListener);
			}
		}
		// The send button and the checkbox are not in that panel, so they are added here.
		sendButton.addFocusListener(myButtonFocusListener);
		showAbsoluteCheckBox.addFocusListener(myButtonFocusListener);
	}
}
