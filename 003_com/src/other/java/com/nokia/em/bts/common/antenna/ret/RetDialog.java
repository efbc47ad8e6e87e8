/*
 * Shows a modal Swing dialog for choosing RET units and editing their settings in a table, then
 * submitting the changes through RetControllerImpl. The constructor listens to the site model and
 * builds the layout: a checkbox, a table over the controller's RetParameterTableModel, a progress
 * view, a header or detail panel, a hint panel and an OK button. Selecting a row fills the detail
 * panel from that row's hardware unit. Cell edits update the model, enable or disable OK, and
 * raise validation balloons. OK passes the configured ids to the controller, which then calls
 * addSelection, advanceProgress and handleResult to drive the progress text and the result
 * messages. Closing runs through confirmClose, which asks before pending or unsent changes are
 * dropped.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.module.ModuleUtil;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.open.FileChooser;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.util.TextConstants;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.poseidon.gui.common.edittable.EditTypeKey;
import com.nokia.em.poseidon.gui.common.edittable.editors.ComboCellEditor;
import com.nokia.em.poseidon.gui.common.edittable.renderers.CheckBoxCellRenderer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.TextUtil;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.laf.CompileFlags;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.table.EditTableRenderer;
import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Main dialog for indicating which RET devices should be configured.
 */
public class RetDialog extends BaseDialog implements TableModelListener,
		PropertyChangeListener {

	/**
	 * Column width presets. selectColumnWidths picks one of them by layout size, and createTable
	 * applies only the indexes that exist in both the table and the array, so an empty array
	 * leaves every column at its default width.
	 */
	private static final int[] emptyColumnWidths = {};
	private static final int[] narrowColumnWidths = {};
	private static final int[] wideColumnWidths = {};

	protected final static int STATE_READY = 1;
	protected final static int STATE_BUSY = 2;
	protected final static int STATE_DONE = 3;
	protected final static int STATE_ERROR = 4;

	/**
	 * Sentinel for "no row". selectedRow holds it while the header label is shown instead of the
	 * detail panel, and a table editing row must be greater than it before FileChooseAction treats
	 * it as a real row.
	 */
	private static final int NO_ROW = -1;
	private static final Logger LOG = Logger
			.getLogger(RetDialog.class);
	/**
	 * Localized texts and icons for the dialog. They are looked up with keys taken from the
	 * strings table or the inner classes' texts tables.
	 */
	static final com.nokia.em.poseidon.frameworks.i18n.MessageBundle messages = TranslatorFactory
			.getInstance().getBundle(RetDialog.class);

	/**
	 * Supplies the table model, receives the selected ids on submit, and reports whether RET
	 * requests are pending or were already requested. Those answers lock cells and decide whether
	 * closing needs confirmation.
	 */
	private final RetControllerImpl controller;

	/**
	 * Both are assigned in buildLayout. The model comes from the controller, and the table is
	 * built over it by createTable.
	 */
	RetParameterTableModel model;
	RetTable table;

	/**
	 * Editor for EditTypeKey cells. FileChooseAction listens to it and reads its selected item and
	 * popup state to tell a browse request from a direct pick.
	 */
	private final ComboCellEditor unitEditor = new ComboCellEditor();

	int editingRow = NO_ROW;

	final JButton okButton = new JButton();

	/**
	 * Progress widgets from initProgress. showProgressMessage and startProgress re-read the model
	 * from the controller before changing it, so this field always refers to the controller's
	 * current model.
	 */
	private com.nokia.widgets.progress.views.ProgressView progressView;
	com.nokia.widgets.progress.ProgressController progressController;
	com.nokia.widgets.progress.models.ProgressModel progressModel;
	/**
	 * Set by startSubmit. Cleared in RetTable.editingStopped once the user changes the cell that
	 * was being edited.
	 */
	private boolean submitPending = false;
	/**
	 * Count of progress steps shown for the current batch. It is reset to 0 by OK and by the first
	 * addSelection of a batch, and raised by one in each advanceProgress call.
	 */
	private int sentCount = 0;
	/**
	 * Number of configured ids captured when OK is pressed. While it is 0, advanceProgress uses
	 * the size of selectedIds as the total instead.
	 */
	private int selectedCount = 0;

	/**
	 * When checked, values typed into columns 3 to 5 are stored relative to the same row's column
	 * 2 value (see CellTextKeyAdapter), and the checkbox is disabled together with the table while
	 * a batch runs.
	 */
	final JCheckBox checkBox = new JCheckBox();

	/**
	 * Created for the table in buildLayout. openDialog adds it to the global focus manager and
	 * closeDialog removes it, so every open must be matched by a close.
	 */
	private RetKeyDispatcher keyDispatcher;
	/**
	 * The single balloon currently shown, or null. showFirstBalloon, prepareEditor and
	 * clearBalloon each close the previous balloon before replacing or dropping it.
	 */
	private com.nokia.widgets.balloon.Balloon balloon = null;

	/**
	 * Secondary dialog owned by this one. closeDialog disposes it and sets it back to null.
	 */
	JDialog dialog = null;

	/**
	 * Ids of the current batch. The list is null until openDialog(true), addSelection or OK fills
	 * it, and handleResult clears it, so handleResult and advanceProgress need it set beforehand.
	 */
	private List<Integer> selectedIds = null;
	private int[] columnWidths = emptyColumnWidths;

	/**
	 * Detail panel labels. Captions get their text once here from the bundle, while the blank
	 * value labels are refilled by showRowDetails whenever another row becomes active.
	 */
	private final com.nokia.widgets.labels.FormLabel headerLabel = new com.nokia.widgets.labels.FormLabel();
	private final Panel detailPanel = new Panel();
	private com.nokia.widgets.labels.FormLabel nameLabel = com.nokia.widgets.labels.FormLabel
			.createEmpty();
	private final com.nokia.widgets.labels.FormLabel primaryCaption = com.nokia.widgets.labels.FormLabel
			.withText(messages.getString(strings[79]) + " ");
	private final com.nokia.widgets.labels.FormLabel primaryValue = com.nokia.widgets.labels.FormLabel
			.withLabel(messages.getString(strings[83]));
	private final com.nokia.widgets.labels.FormLabel primaryPrefix = new com.nokia.widgets.labels.FormLabel(
			ModuleUtil.PRIMARY_LABEL + " ");
	private final com.nokia.widgets.labels.FormLabel primaryField = com.nokia.widgets.labels.FormLabel
			.createBlank();
	private final com.nokia.widgets.labels.FormLabel firstValueLabel = com.nokia.widgets.labels.FormLabel
			.createBlank();
	private final com.nokia.widgets.labels.FormLabel secondValueLabel = com.nokia.widgets.labels.FormLabel
			.createBlank();
	private final com.nokia.widgets.labels.FormLabel descriptionLabel = com.nokia.widgets.labels.FormLabel
			.createBlank();
	private final com.nokia.widgets.labels.FormLabel thirdValueLabel = com.nokia.widgets.labels.FormLabel
			.createBlank();
	private final com.nokia.widgets.labels.FormLabel fourthValueLabel = com.nokia.widgets.labels.FormLabel
			.createBlank();
	private final com.nokia.widgets.labels.FormLabel altTitleLabel = com.nokia.widgets.labels.FormLabel
			.withText(messages.getString(strings[80]) + " ");
	private final com.nokia.widgets.labels.FormLabel altDescriptionLabel = com.nokia.widgets.labels.FormLabel
			.createBlank();
	private final com.nokia.widgets.labels.FormLabel altCaptionLabel = com.nokia.widgets.labels.FormLabel
			.withText(messages.getString(strings[85]) + " ");
	private final com.nokia.widgets.labels.FormLabel fifthValueLabel = com.nokia.widgets.labels.FormLabel
			.createBlank();
	private final com.nokia.widgets.labels.FormLabel altCaption2Label = com.nokia.widgets.labels.FormLabel
			.withText(messages.getString(strings[82]) + " ");
	private final com.nokia.widgets.labels.FormLabel sixthValueLabel = com.nokia.widgets.labels.FormLabel
			.createBlank();
	/**
	 * Row whose details are on show, or NO_ROW while the header label is visible. setActiveRow
	 * keeps this value and the panel visibility in step.
	 */
	int selectedRow = NO_ROW;
	/**
	 * Last row and column passed to RetTable.changeSelection.
	 */
	int lastRow = 0;
	int lastColumn = 0;
	/**
	 * Shared by the dialog's buttons and the checkbox. A permanent focus gain on any of them
	 * deactivates the current row.
	 */
	private final FocusRefreshAdapter focusListener = new FocusRefreshAdapter();
	private final com.nokia.widgets.labels.FormLabel statusLabel = new com.nokia.widgets.labels.FormLabel();
	/**
	 * Shows connection hints. It starts hidden, and showRowDetails makes it visible unless the
	 * selected unit asks to hide hints.
	 */
	private final Panel hintPanel = new Panel(new MigLayout(
			strings[81]));
	/**
	 * Created by createTable and shared by every BigDecimal column. cancelEditing uses the editor
	 * to drop an edit in progress.
	 */
	RetTableCellRenderer decimalRenderer;
	DecimalCellEditor decimalEditor;
	/**
	 * Site model this dialog listens to. It stays null when the hardware model service or its
	 * model is missing, and detachSiteModel unregisters it.
	 */
	private AbstractSiteModel siteModel;
	/**
	 * Public static counter read throughout the dialog. The constructor raises
	 * ScfUpdateState.updateTicks when it is non-zero, and alignPreferredWidths raises it when
	 * updateTicks is non-zero.
	 */
	public static int updateCounter;
	/**
	 * Table of 99 texts built by the static block below. Entries serve as bundle keys, layout
	 * constraints, client property names and separators.
	 */
	private static final String[] strings;
	static {
			// Builds the table one slot per pass of the outer loop. Phase starts at -1, so the
			// default case fills slot 0 and moves to phase 0, phase k then fills slot k+1, and
			// phase 97 fills slot 98 and publishes the array.
			String[] decoded = new String[99];
			String[] slots = decoded;
			int slot = 0;
			String buffer = "";
			int phase = -1;
			outer : while (true) {
				int currentPhase = phase;
				char[] chars = buffer.toCharArray();
				int length = chars.length;
				int index = 0;
				int limit = length;
				char[] chars1 = chars;
				int loopFlag;
				// Chooses whether the character pass runs before the result is taken. loopFlag 0
				// starts the XOR pass over the buffer, and 1 goes straight to the length check.
				if (length <= 1) {
					loopFlag = 0;
				} else {
					loopFlag = 1;
				}
				while (true) {
					if (loopFlag == 0) {
						char[] chars2 = chars1;
						int pos = index;
						while (true) {
							char ch = chars2[pos];
							int key;
							// Each character is XORed with one of five keys picked by its position
							// modulo 5, so the key sequence repeats every five characters.
							switch (index % 5) {
								case 0 : 
									key = 58;
									break;
								case 1 : 
									key = 12;
									break;
								case 2 : 
									key = 54;
									break;
								case 3 : 
									key = 53;
									break;
								default : 
									key = 87;
									break;
							}
							chars2[pos] = (char) (ch ^ key);
							index++;
							if ((limit = limit) != 0) {
								break;
							}
							chars2 = chars1;
							pos = limit;
						}
						loopFlag = 1;
						continue;
					}
					// Once every character is processed, the interned text is stored in the
					// current slot and the phase switch picks the next slot and buffer.
					if ((limit = limit) <= index) {
						String text = new String(chars1).intern();
						int pos = limit;
						switch(currentPhase) {
							case 0 : {
								slots[slot] = text;
								slots = decoded;
								slot = 2;
								buffer = "";
								phase = 1;
								continue outer;
							}
							case 1 : {
								slots[slot] = text;
								slots = decoded;
								slot = 3;
								buffer = "";
								phase = 2;
								continue outer;
							}
							case 2 : {
								slots[slot] = text;
								slots = decoded;
								slot = 4;
								buffer = "";
								phase = 3;
								continue outer;
							}
							case 3 : {
								slots[slot] = text;
								slots = decoded;
								slot = 5;
								buffer = "";
								phase = 4;
								continue outer;
							}
							case 4 : {
								slots[slot] = text;
								slots = decoded;
								slot = 6;
								buffer = "";
								phase = 5;
								continue outer;
							}
							case 5 : {
								slots[slot] = text;
								slots = decoded;
								slot = 7;
								buffer = "";
								phase = 6;
								continue outer;
							}
							case 6 : {
								slots[slot] = text;
								slots = decoded;
								slot = 8;
								buffer = "";
								phase = 7;
								continue outer;
							}
							case 7 : {
								slots[slot] = text;
								slots = decoded;
								slot = 9;
								buffer = "";
								phase = 8;
								continue outer;
							}
							case 8 : {
								slots[slot] = text;
								slots = decoded;
								slot = 10;
								buffer = "";
								phase = 9;
								continue outer;
							}
							case 9 : {
								slots[slot] = text;
								slots = decoded;
								slot = 11;
								buffer = "";
								phase = 10;
								continue outer;
							}
							case 10 : {
								slots[slot] = text;
								slots = decoded;
								slot = 12;
								buffer = "";
								phase = 11;
								continue outer;
							}
							case 11 : {
								slots[slot] = text;
								slots = decoded;
								slot = 13;
								buffer = "";
								phase = 12;
								continue outer;
							}
							case 12 : {
								slots[slot] = text;
								slots = decoded;
								slot = 14;
								buffer = "";
								phase = 13;
								continue outer;
							}
							case 13 : {
								slots[slot] = text;
								slots = decoded;
								slot = 15;
								buffer = "";
								phase = 14;
								continue outer;
							}
							case 14 : {
								slots[slot] = text;
								slots = decoded;
								slot = 16;
								buffer = "";
								phase = 15;
								continue outer;
							}
							case 15 : {
								slots[slot] = text;
								slots = decoded;
								slot = 17;
								buffer = "";
								phase = 16;
								continue outer;
							}
							case 16 : {
								slots[slot] = text;
								slots = decoded;
								slot = 18;
								buffer = "";
								phase = 17;
								continue outer;
							}
							case 17 : {
								slots[slot] = text;
								slots = decoded;
								slot = 19;
								buffer = "";
								phase = 18;
								continue outer;
							}
							case 18 : {
								slots[slot] = text;
								slots = decoded;
								slot = 20;
								buffer = "";
								phase = 19;
								continue outer;
							}
							case 19 : {
								slots[slot] = text;
								slots = decoded;
								slot = 21;
								buffer = "";
								phase = 20;
								continue outer;
							}
							case 20 : {
								slots[slot] = text;
								slots = decoded;
								slot = 22;
								buffer = "";
								phase = 21;
								continue outer;
							}
							case 21 : {
								slots[slot] = text;
								slots = decoded;
								slot = 23;
								buffer = "";
								phase = 22;
								continue outer;
							}
							case 22 : {
								slots[slot] = text;
								slots = decoded;
								slot = 24;
								buffer = "";
								phase = 23;
								continue outer;
							}
							case 23 : {
								slots[slot] = text;
								slots = decoded;
								slot = 25;
								buffer = "";
								phase = 24;
								continue outer;
							}
							case 24 : {
								slots[slot] = text;
								slots = decoded;
								slot = 26;
								buffer = "";
								phase = 25;
								continue outer;
							}
							case 25 : {
								slots[slot] = text;
								slots = decoded;
								slot = 27;
								buffer = "";
								phase = 26;
								continue outer;
							}
							case 26 : {
								slots[slot] = text;
								slots = decoded;
								slot = 28;
								buffer = "";
								phase = 27;
								continue outer;
							}
							case 27 : {
								slots[slot] = text;
								slots = decoded;
								slot = 29;
								buffer = "";
								phase = 28;
								continue outer;
							}
							case 28 : {
								slots[slot] = text;
								slots = decoded;
								slot = 30;
								buffer = "";
								phase = 29;
								continue outer;
							}
							case 29 : {
								slots[slot] = text;
								slots = decoded;
								slot = 31;
								buffer = "";
								phase = 30;
								continue outer;
							}
							case 30 : {
								slots[slot] = text;
								slots = decoded;
								slot = 32;
								buffer = "";
								phase = 31;
								continue outer;
							}
							case 31 : {
								slots[slot] = text;
								slots = decoded;
								slot = 33;
								buffer = "";
								phase = 32;
								continue outer;
							}
							case 32 : {
								slots[slot] = text;
								slots = decoded;
								slot = 34;
								buffer = "";
								phase = 33;
								continue outer;
							}
							case 33 : {
								slots[slot] = text;
								slots = decoded;
								slot = 35;
								buffer = "";
								phase = 34;
								continue outer;
							}
							case 34 : {
								slots[slot] = text;
								slots = decoded;
								slot = 36;
								buffer = "";
								phase = 35;
								continue outer;
							}
							case 35 : {
								slots[slot] = text;
								slots = decoded;
								slot = 37;
								buffer = "";
								phase = 36;
								continue outer;
							}
							case 36 : {
								slots[slot] = text;
								slots = decoded;
								slot = 38;
								buffer = "";
								phase = 37;
								continue outer;
							}
							case 37 : {
								slots[slot] = text;
								slots = decoded;
								slot = 39;
								buffer = "";
								phase = 38;
								continue outer;
							}
							case 38 : {
								slots[slot] = text;
								slots = decoded;
								slot = 40;
								buffer = "";
								phase = 39;
								continue outer;
							}
							case 39 : {
								slots[slot] = text;
								slots = decoded;
								slot = 41;
								buffer = "";
								phase = 40;
								continue outer;
							}
							case 40 : {
								slots[slot] = text;
								slots = decoded;
								slot = 42;
								buffer = "";
								phase = 41;
								continue outer;
							}
							case 41 : {
								slots[slot] = text;
								slots = decoded;
								slot = 43;
								buffer = "";
								phase = 42;
								continue outer;
							}
							case 42 : {
								slots[slot] = text;
								slots = decoded;
								slot = 44;
								buffer = "";
								phase = 43;
								continue outer;
							}
							case 43 : {
								slots[slot] = text;
								slots = decoded;
								slot = 45;
								buffer = "";
								phase = 44;
								continue outer;
							}
							case 44 : {
								slots[slot] = text;
								slots = decoded;
								slot = 46;
								buffer = "";
								phase = 45;
								continue outer;
							}
							case 45 : {
								slots[slot] = text;
								slots = decoded;
								slot = 47;
								buffer = "";
								phase = 46;
								continue outer;
							}
							case 46 : {
								slots[slot] = text;
								slots = decoded;
								slot = 48;
								buffer = "";
								phase = 47;
								continue outer;
							}
							case 47 : {
								slots[slot] = text;
								slots = decoded;
								slot = 49;
								buffer = "";
								phase = 48;
								continue outer;
							}
							case 48 : {
								slots[slot] = text;
								slots = decoded;
								slot = 50;
								buffer = "";
								phase = 49;
								continue outer;
							}
							case 49 : {
								slots[slot] = text;
								slots = decoded;
								slot = 51;
								buffer = "";
								phase = 50;
								continue outer;
							}
							case 50 : {
								slots[slot] = text;
								slots = decoded;
								slot = 52;
								buffer = "";
								phase = 51;
								continue outer;
							}
							case 51 : {
								slots[slot] = text;
								slots = decoded;
								slot = 53;
								buffer = "";
								phase = 52;
								continue outer;
							}
							case 52 : {
								slots[slot] = text;
								slots = decoded;
								slot = 54;
								buffer = "";
								phase = 53;
								continue outer;
							}
							case 53 : {
								slots[slot] = text;
								slots = decoded;
								slot = 55;
								buffer = "";
								phase = 54;
								continue outer;
							}
							case 54 : {
								slots[slot] = text;
								slots = decoded;
								slot = 56;
								buffer = "";
								phase = 55;
								continue outer;
							}
							case 55 : {
								slots[slot] = text;
								slots = decoded;
								slot = 57;
								buffer = "";
								phase = 56;
								continue outer;
							}
							case 56 : {
								slots[slot] = text;
								slots = decoded;
								slot = 58;
								buffer = "";
								phase = 57;
								continue outer;
							}
							case 57 : {
								slots[slot] = text;
								slots = decoded;
								slot = 59;
								buffer = "";
								phase = 58;
								continue outer;
							}
							case 58 : {
								slots[slot] = text;
								slots = decoded;
								slot = 60;
								buffer = "";
								phase = 59;
								continue outer;
							}
							case 59 : {
								slots[slot] = text;
								slots = decoded;
								slot = 61;
								buffer = "";
								phase = 60;
								continue outer;
							}
							case 60 : {
								slots[slot] = text;
								slots = decoded;
								slot = 62;
								buffer = "";
								phase = 61;
								continue outer;
							}
							case 61 : {
								slots[slot] = text;
								slots = decoded;
								slot = 63;
								buffer = "";
								phase = 62;
								continue outer;
							}
							case 62 : {
								slots[slot] = text;
								slots = decoded;
								slot = 64;
								buffer = "";
								phase = 63;
								continue outer;
							}
							case 63 : {
								slots[slot] = text;
								slots = decoded;
								slot = 65;
								buffer = "";
								phase = 64;
								continue outer;
							}
							case 64 : {
								slots[slot] = text;
								slots = decoded;
								slot = 66;
								buffer = "";
								phase = 65;
								continue outer;
							}
							case 65 : {
								slots[slot] = text;
								slots = decoded;
								slot = 67;
								buffer = "";
								phase = 66;
								continue outer;
							}
							case 66 : {
								slots[slot] = text;
								slots = decoded;
								slot = 68;
								buffer = "";
								phase = 67;
								continue outer;
							}
							case 67 : {
								slots[slot] = text;
								slots = decoded;
								slot = 69;
								buffer = "";
								phase = 68;
								continue outer;
							}
							case 68 : {
								slots[slot] = text;
								slots = decoded;
								slot = 70;
								buffer = "";
								phase = 69;
								continue outer;
							}
							case 69 : {
								slots[slot] = text;
								slots = decoded;
								slot = 71;
								buffer = "";
								phase = 70;
								continue outer;
							}
							case 70 : {
								slots[slot] = text;
								slots = decoded;
								slot = 72;
								buffer = "";
								phase = 71;
								continue outer;
							}
							case 71 : {
								slots[slot] = text;
								slots = decoded;
								slot = 73;
								buffer = "";
								phase = 72;
								continue outer;
							}
							case 72 : {
								slots[slot] = text;
								slots = decoded;
								slot = 74;
								buffer = "";
								phase = 73;
								continue outer;
							}
							case 73 : {
								slots[slot] = text;
								slots = decoded;
								slot = 75;
								buffer = "";
								phase = 74;
								continue outer;
							}
							case 74 : {
								slots[slot] = text;
								slots = decoded;
								slot = 76;
								buffer = "";
								phase = 75;
								continue outer;
							}
							case 75 : {
								slots[slot] = text;
								slots = decoded;
								slot = 77;
								buffer = "";
								phase = 76;
								continue outer;
							}
							case 76 : {
								slots[slot] = text;
								slots = decoded;
								slot = 78;
								buffer = "";
								phase = 77;
								continue outer;
							}
							case 77 : {
								slots[slot] = text;
								slots = decoded;
								slot = 79;
								buffer = "";
								phase = 78;
								continue outer;
							}
							case 78 : {
								slots[slot] = text;
								slots = decoded;
								slot = 80;
								buffer = "";
								phase = 79;
								continue outer;
							}
							case 79 : {
								slots[slot] = text;
								slots = decoded;
								slot = 81;
								buffer = "";
								phase = 80;
								continue outer;
							}
							case 80 : {
								slots[slot] = text;
								slots = decoded;
								slot = 82;
								buffer = "";
								phase = 81;
								continue outer;
							}
							case 81 : {
								slots[slot] = text;
								slots = decoded;
								slot = 83;
								buffer = "";
								phase = 82;
								continue outer;
							}
							case 82 : {
								slots[slot] = text;
								slots = decoded;
								slot = 84;
								buffer = "";
								phase = 83;
								continue outer;
							}
							case 83 : {
								slots[slot] = text;
								slots = decoded;
								slot = 85;
								buffer = "";
								phase = 84;
								continue outer;
							}
							case 84 : {
								slots[slot] = text;
								slots = decoded;
								slot = 86;
								buffer = "";
								phase = 85;
								continue outer;
							}
							case 85 : {
								slots[slot] = text;
								slots = decoded;
								slot = 87;
								buffer = "";
								phase = 86;
								continue outer;
							}
							case 86 : {
								slots[slot] = text;
								slots = decoded;
								slot = 88;
								buffer = "";
								phase = 87;
								continue outer;
							}
							case 87 : {
								slots[slot] = text;
								slots = decoded;
								slot = 89;
								buffer = "";
								phase = 88;
								continue outer;
							}
							case 88 : {
								slots[slot] = text;
								slots = decoded;
								slot = 90;
								buffer = "";
								phase = 89;
								continue outer;
							}
							case 89 : {
								slots[slot] = text;
								slots = decoded;
								slot = 91;
								buffer = "";
								phase = 90;
								continue outer;
							}
							case 90 : {
								slots[slot] = text;
								slots = decoded;
								slot = 92;
								buffer = "";
								phase = 91;
								continue outer;
							}
							case 91 : {
								slots[slot] = text;
								slots = decoded;
								slot = 93;
								buffer = "";
								phase = 92;
								continue outer;
							}
							case 92 : {
								slots[slot] = text;
								slots = decoded;
								slot = 94;
								buffer = "";
								phase = 93;
								continue outer;
							}
							case 93 : {
								slots[slot] = text;
								slots = decoded;
								slot = 95;
								buffer = "";
								phase = 94;
								continue outer;
							}
							case 94 : {
								slots[slot] = text;
								slots = decoded;
								slot = 96;
								buffer = "";
								phase = 95;
								continue outer;
							}
							case 95 : {
								slots[slot] = text;
								slots = decoded;
								slot = 97;
								buffer = "";
								phase = 96;
								continue outer;
							}
							case 96 : {
								slots[slot] = text;
								slots = decoded;
								slot = 98;
								buffer = "";
								phase = 97;
								continue outer;
							}
							// Last phase: stores slot 98, assigns the finished array to strings
							// and leaves the loop.
							case 97 : {
								slots[slot] = text;
								strings = decoded;
								break outer;
							}
							// First pass (phase -1): stores slot 0 and continues with slot 1 in
							// phase 0.
							default : {
								slots[slot] = text;
								slots = decoded;
								slot = 1;
								buffer = "";
								phase = 0;
								continue outer;
							}
						}
					}
					loopFlag = 0;
				}
		}
	}

	/**
	 * Package-private constructor taking the controller that owns the model. It can throw whatever
	 * the base dialog or the layout building throws.
	 */
	RetDialog(final RetControllerImpl controller) throws Exception {
		// The title key is taken from the strings table. buildLayout later replaces the title with
		// a localized one.
		super(controller, strings[84]);

		// Set before buildLayout, because buildLayout reads the model from the controller and the
		// renderers query it.
		this.controller = controller;

		// The frame's close button does not hide the dialog by itself; hiding is done only by
		// closeDialog, after any confirmation.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// register for changes in the active site
		final BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime
				.getInstance().getService(BTSHwModelService.class);

		// A missing service or site model is tolerated: no listener is registered and
		// detachSiteModel then has nothing to remove.
		if (modelService != null) {
			siteModel = modelService
					.getSiteModel(AbstractSiteModel.class);

			if (siteModel != null) {
				siteModel.addPropertyListener(this);
			}
		}

		// Builds every widget and creates the table, so the dialog is usable only after this
		// returns.
		buildLayout();

		if (updateCounter != 0) {
			ScfUpdateState.updateTicks++;
		}
	}

	/**
	 * Shows the modal dialog. Because it is modal, setVisible(true) blocks until closeDialog hides
	 * it.
	 */
	public void openDialog(boolean reset) {
		// Registered on every open; closeDialog removes it again so that table keys are not
		// intercepted after the dialog is gone.
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.addKeyEventDispatcher(keyDispatcher);

		// Reset drops the model's pending edits, clears the status text and reloads selectedIds
		// from the model. Without reset, earlier edits and selections stay as they were.
		if (reset) {
			model.resetChanges();

			progressModel.setStatusText("");
			selectedIds = model.getSelectedIds();
			repaint();
		}
		// Disable OK button
		okButton.setEnabled(false);
		// OK stays disabled until an edit makes hasValidChanges true.
		this.setVisible(true);
	}

	/**
	 * Called for each id the controller queues. The first id of a batch, seen as an empty list,
	 * resets sentCount and locks the table and checkbox until startSubmit unlocks them.
	 */
	protected final void addSelection(int id) {
		if (this.selectedIds == null) {
			this.selectedIds = new ArrayList<Integer>();
		}
		if (selectedIds.size() == 0) {
			sentCount = 0;
			setControlsEnabled(false);
		}
		selectedIds.add(id);
		// Progress label built from two bundle texts around the sent count and the batch size. The
		// view refresh is deferred to the event thread by showProgressMessage.
		showProgressMessage(messages.getString(strings[93])
				+ " " + sentCount + "" + selectedIds.size() + " "
				+ messages.getString(strings[92]));
		repaint();
	}

	/**
	 * Passes whether RETs were already requested as the skip-confirmation flag, so a dialog that
	 * has sent requests closes without asking.
	 */
	@Override
	protected final void onCancel() {

		closeDialog(controller.hasRequestedRets());
	}

	/**
	 * True skips confirmation. False asks through confirmClose and keeps the dialog open if the
	 * user declines.
	 */
	protected final void closeDialog(boolean value) {
		if (!value) {
			if (!this.confirmClose()) {
				return;
			}
		}
		// Disposes the secondary dialog, clears any balloon and removes the key dispatcher before
		// hiding, so nothing from this dialog stays active afterwards.
		if (dialog != null) {
			dialog.dispose();
			dialog = null;
		}
		table.clearBalloon();
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.removeKeyEventDispatcher(keyDispatcher);

		setVisible(false);
	}

	/**
	 * Close all visible windows owned by a visible dialog.
	 */
	private void disposeChildWindows() {
		boolean flag = 0 == 0 && updateCounter != 0;
		final Window[] ws = Window.getWindows();
		for (Window window : ws) {
			if (window.getOwner() instanceof BaseDialog
					&& window.getOwner().isVisible()) {
				window.setVisible(false);
				window.dispose();
			}
			if (!flag) {
			} else {
				break;
			}
		}
	}

	/**
	 * One step of a running batch. The total is selectedCount when OK set it, otherwise the batch
	 * size; for example, OK with 4 configured ids and a second call gives sentCount 2 of total 4.
	 */
	protected final void advanceProgress() {

		sentCount++;
		int maxwork = (selectedCount == 0) ? selectedIds.size() : selectedCount;

		showProgressMessage(messages.getString(strings[48])
				+ " " + sentCount + "" + maxwork + " "
				+ messages.getString(strings[47]));

		// Closes any child windows left from earlier steps, so dialogs from the previous step do
		// not stay on screen.
		disposeChildWindows();
	}

	/**
	 * Ends a batch on the progress side: it switches the progress model to mode 1 with the cancel
	 * or done label, marks a submit as pending, unlocks the table and checkbox, clears the status
	 * text and deactivates the current row.
	 */
	protected final void startSubmit(boolean cancel) {

		startProgress(cancel);
		submitPending = true;

		setControlsEnabled(true);

		progressModel.setStatusText("");
		setActiveRow(false, NO_ROW);
	}

	/**
	 * Synchronized so that result reports cannot interleave. starteds must not be null, and
	 * selectedIds must be set, because both are dereferenced. A null completeds or faileds means
	 * that kind of outcome was not reported.
	 */
	protected final synchronized void handleResult(Set<Integer> starteds,
			Set<Integer> completeds, Map<Integer, Integer> faileds,
			boolean errored) {

		// An empty report (nothing completed, nothing failed, nothing started) ends the batch with
		// the cancel label. Any other report uses the normal label.
		if (completeds == null && faileds == null && starteds.size() == 0) {
			startSubmit(true);
			if ((0 == 0 && updateCounter != 0)) {
				startSubmit(false);
			}
		} else {
			startSubmit(false);
		}
		this.repaint();

		// Both helpers only schedule work on the event thread, so the table refresh and the
		// failure message appear after this method returns.
		showSuccess(completeds);
		showFailureMessage(faileds);
		cancelButton.setEnabled(true);

		// Some units started but the run errored: the batch's ids are restored into the model, and
		// an error dialog naming the started units is scheduled, pointing at the first index in
		// the set's iteration order.
		if (starteds.size() > 0 && errored) {
			model.setSelectedIds(selectedIds);

			String resultText = ComponentText.formatSingle(
					messages.getString(strings[94]), formatIds(toIdentifiers(starteds)))
					+ TextConstants.NEW_LINE
					+ TextConstants.NEW_LINE
					+ messages.getString(strings[95]);
			final int index = starteds.iterator().next();
			SwingUtilities.invokeLater(new ErrorDialogTask(this,
					resultText, index));
		}

		// Schedules the success task when the report was empty and errored is true.
		if (completeds == null && faileds == null && starteds.size() == 0 && errored) {
			// all done
			List<Integer> successIds = new ArrayList<Integer>(selectedIds);
			SwingUtilities.invokeLater(new SuccessTask(this));
		}

		// The batch is over, so the id list is emptied; the next addSelection then starts a new
		// batch and resets sentCount.
		selectedIds.clear();

		disposeChildWindows();
	}

	/**
	 * Schedules a failure notification for the failed units, if any were
	 * reported and the current session allows it.
	 */
	private void showFailureMessage(final Map<Integer, Integer> faileds) {
		String resultText;

		// Show failures
		if (faileds != null) {

			if (!ComponentFactory.getInstance().getCurrentSession().isInteractive()) {
				return;
			}
			StringBuffer buf = new StringBuffer().append(ComponentText
					.formatSingle(messages.getString(strings[28]),
							formatIds(toIdentifiers(faileds.keySet()))));

			int value = faileds.values().iterator().next();
			if (4 == value) {
				buf = new StringBuffer().append(ComponentText.formatSingle(
						messages.getString(strings[26]),
						formatIds(toIdentifiers(faileds.keySet()))));

				if ((0 == 0 && updateCounter != 0)) {
					buf.append(TextConstants.NEW_LINE).append(TextConstants.NEW_LINE).append(
							messages.getString(strings[27]));
				}
			} else {
				buf.append(TextConstants.NEW_LINE).append(TextConstants.NEW_LINE).append(
						messages.getString(strings[27]));
			}

			resultText = buf.toString();

			SwingUtilities.invokeLater(new ShowMessageTask(this, resultText));
		}
	}

	/**
	 * Schedules the follow-up for completed requests.
	 */
	private void showSuccess(Set<Integer> completeds) {
		if (completeds != null) {
			SwingUtilities.invokeLater(new RefreshTableTask(this));

		}
	}

	/**
	 * Header shown while no row is active. Subclasses can override it to change the text.
	 */
	protected String getHeaderText() {

		return messages.getString(strings[89]);
	}

	/**
	 * Gives the header, status, hint and detail components the widest of their preferred widths so
	 * that they line up in the layout; for example, widths 300, 250, 400 and 350 all become 400.
	 * Heights are kept.
	 */
	protected void alignPreferredWidths() {
		boolean flag = 0 == 0 && updateCounter != 0;
		final Dimension size1 = headerLabel.getPreferredSize();
		final Dimension size2 = statusLabel.getPreferredSize();
		final Dimension size3 = hintPanel.getPreferredSize();
		final Dimension size4 = detailPanel.getPreferredSize();

		final int preferredWidth = Math.max(
				Math.max(Math.max(Math.max(0, size1.width), size2.width),
						size3.width), size4.width);
		size1.width = preferredWidth;
		size2.width = preferredWidth;
		size3.width = preferredWidth;
		size4.width = preferredWidth;
		headerLabel.setPreferredSize(size1);
		statusLabel.setPreferredSize(size2);
		hintPanel.setPreferredSize(size3);
		detailPanel.setPreferredSize(size4);
		if (!((0 == 0 && ScfUpdateState.updateTicks != 0))) {
		} else {
			updateCounter += 1;
		}
	}

	/**
	 * Info icon placed beside the header and detail area, loaded from the bundle.
	 */
	protected com.nokia.widgets.labels.FormLabel createIconLabel() {
		com.nokia.widgets.labels.FormLabel icon = new com.nokia.widgets.labels.FormLabel();
		icon.setIcon(messages.getIcon(strings[1]));
		return icon;
	}

	/**
	 * Builds the whole dialog. The order matters: column widths before the table, the model before
	 * the table and the key dispatcher, the detail labels before the width alignment, and
	 * initProgress before the progress view is used.
	 */
	private void buildLayout() {
		selectColumnWidths();

		Panel panel = buildInfoPanel();
		// Extended and normal layouts use different MigLayout constraint sets from the strings
		// table. Only the extended layout also shows the status label.
		if (!(!ComponentFactory.isExtendedLayout())) {

			panel.setLayout(new MigLayout(strings[74],
					"",
					strings[72]));
		} else {

			panel.setLayout(new MigLayout(strings[65],
					"",
					strings[68]));

		}

		setupCheckBox();

		model = controller.getModel();
		table = createTable(model);
		keyDispatcher = new RetKeyDispatcher(table);

		table.setBackground(panel.getBackground());

		JScrollPane scrollPane = new JScrollPane(table);
		// Keeps at least 120 pixels of table height visible when the dialog shrinks.
		scrollPane.setMinimumSize(new Dimension(table.getWidth(), 120));

		setupOkButton();

		detailPanel.setLayout(new MigLayout(
				strings[71],
				strings[61],
				strings[58]));


		addOptionalInfo();

		updateHeaderLabel();
		updateStatusLabel();
		addConnectionInfo();
		alignPreferredWidths();
		initProgress();
		progressView.setBackground(buildInfoPanel().getBackground());

		com.nokia.widgets.labels.FormLabel infoIcon = createIconLabel();

		panel.add(
				com.nokia.widgets.labels.FormLabel
						.wrap(localize(strings[62])),
				strings[66]);

		panel.add(checkBox, strings[63]);
		panel.add(scrollPane, strings[59]);
		if (ComponentFactory.isExtendedLayout()) {
			panel.add(statusLabel,
					strings[76]);
		}
		panel.add(progressView,
				strings[67]);


		panel.add(infoIcon,
				strings[60]);
		panel.add(headerLabel,
				strings[70]);
		panel.add(detailPanel,
				strings[73]);

		panel.add(hintPanel,
				strings[69]);

		// Initial state with no active row: header visible, detail and hint panels hidden until
		// setActiveRow shows a row.
		hintPanel.setVisible(false);
		headerLabel.setVisible(true);
		detailPanel.setVisible(false);

		addButton(okButton);

		// Applies bundle texts to every component in the dialog before sizing.
		Localizer localizer = LocalizerFactory
				.get(strings[64]);
		localizer.setResourceBundle(messages);
		localizer.apply(new ContainerLocalizer(this));

		// 1000 by 650 is both the preferred and the minimum size, so the dialog can grow but never
		// gets smaller than this.
		Dimension defaultSize = new Dimension(1000, 650);
		setPreferredSize(defaultSize);
		setMinimumSize(defaultSize);
		registerFocusListeners();

		this.setModal(true);
		this.setResizable(true);
		this.setTitle(messages.getString(strings[75]));
		revalidate();
		pack();

		// Centers the packed dialog using NumberUtil.centerOn.
		setLocation(NumberUtil.centerOn(this));
	}

	/**
	 * Shows the enabled text and icon when the model has an active SCF, and otherwise the disabled
	 * ones, both emphasized.
	 */
	private void updateStatusLabel() {
		// Check for active SCF file
		if (model.hasActiveScf()) {
			// UI shows enabled label
			statusLabel.setText(messages.getString(strings[90]));
			statusLabel.setIcon(IconFactory.enabledIcon());
			statusLabel.setLabelType(LabelType.EMPHASIZED);
			if (!(0 == 0 && updateCounter != 0)) {
				return;
			}
		}
		// UI shows disabled label
		statusLabel.setText(messages.getString(strings[91]));
		statusLabel.setIcon(IconFactory.disabledIcon());
		statusLabel.setLabelType(LabelType.EMPHASIZED);
	}

	/**
	 * Fills the hint panel with a connection label. A second label and icon are added only while
	 * ConnectionInfo reports a connection.
	 */
	private void addConnectionInfo() {
		com.nokia.widgets.labels.FormLabel connection = new com.nokia.widgets.labels.FormLabel(
				messages.getString(strings[22]));
		connection.setLabelType(LabelType.EMPHASIZED);

		connection.setIcon(messages.getIcon(
				strings[19]));
		connection.setVerticalTextPosition(1);
		hintPanel.add(connection,
				strings[20]);

		if (ConnectionInfo.isConnected()) {
			com.nokia.widgets.labels.FormLabel value1 = com.nokia.widgets.labels.FormLabel
					.withText(messages.getString(strings[21]));
			value1.setIcon(messages
					.getIcon(strings[18]));
			value1.setVerticalTextPosition(1);
			hintPanel.add(value1,
					strings[17]);
		}
	}

	private void updateHeaderLabel() {
		headerLabel.setText(getHeaderText());
		headerLabel.setLabelType(LabelType.EMPHASIZED);
	}

	/**
	 * OK is the root pane's default button, so Enter triggers ApplyAction once it is enabled.
	 */
	private void setupOkButton() {

		okButton.setName(messages.getString(strings[11]));
		okButton.setEnabled(false);
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new ApplyAction());
	}

	/**
	 * The checkbox action runs CheckBoxAction for this dialog, and its state is read by
	 * CellTextKeyAdapter.
	 */
	private void setupCheckBox() {
		checkBox.setName(strings[29]);
		checkBox.addActionListener(new CheckBoxAction(this));
	}

	/**
	 * The order of the adds sets the MigLayout order of captions and values in the detail panel.
	 * The connection-dependent description row is added between the second value and the third
	 * caption.
	 */
	private void addOptionalInfo() {

		detailPanel.add(nameLabel,
				strings[38]);

		detailPanel.add(primaryCaption,
				strings[31]);
		detailPanel.add(primaryValue, strings[41]);
		primaryPrefix.setLabelType(LabelType.EMPHASIZED);
		detailPanel.add(primaryPrefix,
				strings[39]);

		detailPanel.add(primaryField, strings[40]);
		com.nokia.widgets.labels.FormLabel priHidden = new com.nokia.widgets.labels.FormLabel(ModuleUtil.FIRST_LABEL
                + " ");
		priHidden.setLabelType(LabelType.EMPHASIZED);
		detailPanel.add(priHidden);
		detailPanel.add(firstValueLabel,
				strings[33]);
		com.nokia.widgets.labels.FormLabel secHidden = new com.nokia.widgets.labels.FormLabel(ModuleUtil.SECOND_LABEL
                + " ");
		secHidden.setLabelType(LabelType.EMPHASIZED);
		detailPanel.add(secHidden);
		detailPanel.add(secondValueLabel,
				strings[30]);
		addPrefixRow();
		detailPanel.add(com.nokia.widgets.labels.FormLabel.withText(messages.getString(strings[32]) + " "));

		detailPanel.add(thirdValueLabel, strings[34]);

		detailPanel.add(com.nokia.widgets.labels.FormLabel.withText(messages.getString(strings[43]) + " "));

		detailPanel.add(fourthValueLabel, strings[35]);
		detailPanel.add(altTitleLabel, strings[45]);
		detailPanel.add(altDescriptionLabel,
				strings[37]);
		detailPanel.add(altCaptionLabel, strings[42]);
		detailPanel.add(fifthValueLabel, strings[36]);
		detailPanel.add(altCaption2Label, strings[46]);
		detailPanel.add(sixthValueLabel, strings[44]);
	}

	/**
	 * The description caption and label join the panel only while connected. showRowDetails still
	 * sets descriptionLabel's text when they are absent.
	 */
	private void addPrefixRow() {
		if (ConnectionInfo.isConnected()) {
			detailPanel.add(
					com.nokia.widgets.labels.FormLabel.withText(messages.getString(strings[3])
							+ " "),
					strings[2]);
			
			detailPanel.add(descriptionLabel,
					strings[4]);

		}
	}

	/**
	 * Create a table for RET control.
	 * 
	 * @param model
	 *            the table model
	 * @return the new RetTable
	 */
	private RetTable createTable(RetParameterTableModel model) {
		boolean flag = 0 == 0 && updateCounter != 0;
		// Builds the table over the model and installs renderers by column class, editors for file
		// and decimal cells, and focus, key and mouse listeners.
		final RetTable table = new RetTable(model);

		decimalRenderer = new RetTableCellRenderer();
		decimalEditor = new DecimalCellEditor();

		// Set preferred column widths.
		for (int ix = 0; ix < table.getColumnCount() && ix < columnWidths.length; ix++) {
			table.getColumnModel()
					.getColumn(ix).setPreferredWidth(
							columnWidths[ix]);
			if (flag) {
				break;
			}
		}

		table.putClientProperty(strings[7], Boolean.TRUE);

		table.setDefaultRenderer(Integer.class,
				new RetControllerIconRenderer(controller));
		table.setDefaultRenderer(BigDecimal.class, decimalRenderer);
		table.setDefaultRenderer(Boolean.class, new BooleanCellRenderer());
		table.setDefaultRenderer(EditTypeKey.class,
				new EditTableRenderer());
		table.setDefaultRenderer(String.class, new ColumnIconRenderer());
		table.getTableHeader()
				.setDefaultRenderer(
						new AlignmentCellRenderer(table.getTableHeader().getDefaultRenderer()));
		
		// Assumes the model has at least seven columns; column 6 holds the per-row checkbox and
		// gets its own header renderer.
		table.getColumnModel().getColumn(6)
				.setHeaderRenderer(new HeaderRenderer(table));

		table.initEditors();
		table.addFocusListener(new TableFocusListener(this, table));

		// Register the file select column editor and renderer
		unitEditor.setRenderer(new ComboItemRenderer(model));
		unitEditor.addActionListener(new FileChooseAction());
		table.setDefaultEditor(EditTypeKey.class, unitEditor);

		table.setDefaultEditor(BigDecimal.class, decimalEditor);

		PTextField textField = decimalEditor.getTextField();
		// Each key release in the decimal editor is written straight into the model by
		// CellTextKeyAdapter, not only when editing stops.
		textField.addKeyListener(new CellTextKeyAdapter(textField));

		table.addMouseListener(new TableMouseListener(this, table));
		return table;
	}

	/**
	 * Starts in mode 2: indeterminate, text visible, busy and count hidden, with a blank label.
	 * startProgress switches to mode 1, and resetProgress switches back.
	 */
	private void initProgress() {

		progressModel = new com.nokia.widgets.progress.models.ProgressModel();
		progressModel.setBusyVisible(false);
		progressModel.setCountVisible(false);
		progressModel.setTextVisible(true);
		progressModel.setIndeterminate(true);
		progressModel.setLabel(" ");
		progressModel.setMode(2);

		progressController = ProgressFactory.create(progressModel);
		progressView = (ProgressView) progressController.getView();
	}

	/**
	 * The label is set at once, while the view refresh is queued on the event thread through
	 * ProgressRefreshTask.
	 */
	private void showProgressMessage(String pmessage) {
		progressModel = (com.nokia.widgets.progress.models.ProgressModel) progressController
				.getModel();
		progressModel.setLabel(pmessage);

		SwingUtilities.invokeLater(new ProgressRefreshTask(this));
	}

	/**
	 * Switches to mode 1 with a cancel or done label, and queues StartProgressTask with the same
	 * flag.
	 */
	private void startProgress(boolean isCancel) {
		progressModel = (com.nokia.widgets.progress.models.ProgressModel) progressController
				.getModel();

		progressModel.setMode(1);
		if (isCancel) {
			progressModel.setLabel(messages.getString(strings[78]));
			if ((0 == 0 && updateCounter != 0)) {
				progressModel.setLabel(messages.getString(strings[77]));
			}
		} else {
			progressModel.setLabel(messages.getString(strings[77]));
		}

		SwingUtilities.invokeLater(new StartProgressTask(this, isCancel));
	}

	/**
	 * Select column widths for the table.
	 */
	private void selectColumnWidths() {

		boolean flag = 0 == 0 && updateCounter != 0;
		int size = CompileFlags.getLayoutSize();
		if (size == 2) {
			columnWidths = narrowColumnWidths;
			if (!flag) {
				return;
			}
		}
		if (size == 4) {
			columnWidths = wideColumnWidths;
		}

	}

	/**
	 * The indices are table row indices. Each one is mapped to its unit's id, so every index must
	 * name an existing row.
	 */
	private List<Integer> toIdentifiers(Collection<Integer> indices) {
		boolean flag = 0 == 0 && updateCounter != 0;
		List<Integer> identifiers = new ArrayList<Integer>(indices.size());
		for (Integer index : indices) {
			identifiers.add(model.getUnit(index).getId());
			if (flag) {
				break;
			}
		}
		return identifiers;
	}

	/**
	 * Closes the balloon only if it belongs to the given row and is visible; a balloon on another
	 * row stays open.
	 */
	public void hideBalloonFor(int row) {
		if (balloon != null) {
			if (balloon.getRow() == row) {
				if (balloon.isVisible()) {
					balloon.close();
				}
			}
		}
	}

	private void showBalloon(int row) {
		boolean flag = 0 == 0 && updateCounter != 0;
		List<String> ids = model.getIdentifiers(row);
		List<String> frequencies = model.getFrequencies(row);
		if (ids != null && frequencies != null && !ids.isEmpty()
				&& !frequencies.isEmpty()) {
			StringBuffer buf = new StringBuffer();
			String body = "";
			String title;
			if (ids.size() > 1) {
				title = messages.getString(strings[9]);

				for (int i = 0; i < ids.size(); i++) {

					buf.append(ids.get(i)).append(strings[8])
							.append(frequencies.get(i))
							.append(strings[10]);
					if (!flag) {
					} else {

						break;
					}
				}
				if (!(0 == 0 && flag)) {
				} else {
					title = ids.get(0);
					buf.append(frequencies.get(0));
				}
			} else {
				title = ids.get(0);
				buf.append(frequencies.get(0));
			}
			if (balloon != null) {
				balloon.close();
			}
			balloon = new Balloon(table, row, 8, this, buf.toString(),
					title, 1, 0);
			balloon.show();
		}
	}

	/**
	 * Asks for confirmation before closing when RET requests are pending or
	 * unsent changes exist.
	 * 
	 * @return True if the dialog may be closed.
	 */
	private boolean confirmClose() {

		if (AppSession.getInstance()
				.isSnapshotOpening() || AppSession.isReadOnly()) {
			return true;
		}
		if (controller.hasPendingRets()) {
			return showConfirm(messages.getString(strings[13]), false, false, true);
		}
		// flag for changed RET states other than start and stop
		boolean hasotherchanges = false;
		int count = model.getRowCount();
		for (int i = 0; i < count; i++) {
			if (model.hasUnsentChanges(i)) {
				hasotherchanges = true;
				if (updateCounter == 0) {
					break;
				}
			}
			if (updateCounter != 0) {
				break;
			}
		}
		// collect the changes which should be sent
		final List<Integer> ids = new ArrayList<Integer>();
		// Collects ids of units with RET enabled whose column 5 is editable but empty or invalid,
		// since these would need sending before closing.
		for (int i = 0; i < count; i++) {
			final com.nokia.em.bts.common.antenna.ret.AntennaUnit unit = model.getUnit(i);
			if (!unit.isRetEnabled()) {
				if (!(0 == 0 && updateCounter != 0)) {
				} else {
					break;
				}
			} else {
				if (!model.isCellEditable(i, 5)) {
					if (!(0 == 0 && updateCounter != 0)) {
					} else {
						break;
					}
				} else {
					if (!model.isValueEmpty(i, 5) && model.isValueValid(i, 5)) {
					} else {
						ids.add(unit.getId());
					}
				}
			}
			if (!(0 == 0 && updateCounter != 0)) {
			} else {
				break;
			}
		}
		// Invalid units plus other changes use one wording, invalid units alone use the
		// stop-request wording, and other changes alone use a third message. With none of these,
		// closing goes ahead without asking.
		if (ids.size() > 0) {
			final String resultText = formatIds(ids);
			if (hasotherchanges) {
				final String confirm = ComponentText.formatSingle(
						messages.getString(strings[16]), resultText);
				return showConfirm(confirm, false, false, false);
			} else {
				final String confirm = ComponentText.formatSingle(
						messages.getString(strings[12]), resultText);
				return showConfirm(confirm, false, true, false);
			}
		} else if(hasotherchanges) {
			// other changes done, which did not require sending anything
			final String resultText = ComponentText.formatSingle(
					messages.getString(strings[14]),
					messages.getString(strings[15]));
			return showConfirm(resultText, false, false, false);
		}
		
		return true;
	}

	/**
	 * Shows a modal option pane and returns true only when the chosen value is a JButton whose
	 * text matches one of the three confirm labels. Closing the pane or choosing any other option
	 * returns false.
	 */
	private boolean showConfirm(String resultText, boolean modifyMessage,
			boolean onlyStopRequest, boolean rebootAllowed) {
		final JOptionPane optionPane = Dialogs.createOptionPane(
				getConfirmMessage(onlyStopRequest, rebootAllowed), resultText,
				getConfirmOptions(onlyStopRequest, rebootAllowed),
				1, null);
		if (modifyMessage) {
			optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
		}

		// Queued before the blocking setVisible call, so ShowOptionPaneTask runs while the modal
		// pane is on screen.
		SwingUtilities.invokeLater(new ShowOptionPaneTask(this, optionPane));

		final JDialog dialog = optionPane.createDialog(this, ComponentText.formatSingle(
				messages.getString(strings[97]), messages.getString(strings[96])));
		dialog.setVisible(true);
		Object selection = optionPane.getValue();
		return selection != null && (selection instanceof JButton)
				&& isConfirmButton(selection);
	}

	private boolean isConfirmButton(Object selection) {
		return ((JButton) selection).getText().equals(
				messages.getString(strings[25]))
				|| ((JButton) selection).getText().equals(
						messages.getString(strings[24]))
				|| ((JButton) selection).getText().equals(
						messages.getString(strings[23]));
	}

	/**
	 * While updateCounter is zero, onlyStopRequest takes precedence; otherwise rebootAllowed
	 * selects the reboot wording, and without either flag the default message is used.
	 */
	private String getConfirmMessage(boolean onlyStopRequest,
			boolean rebootAllowed) {
		String message = messages.getString(strings[88]);
		if (onlyStopRequest) {
			message = messages.getString(strings[87]);
			if (updateCounter == 0) {
				return message;
			}
		}
		if (rebootAllowed) {
			message = messages.getString(strings[86]);
		}
		return message;
	}

	/**
	 * Same precedence as getConfirmMessage: the stop-request pair first, then the reboot pair,
	 * else the default pair of option keys.
	 */
	private String[] getConfirmOptions(boolean isCloseRequested,
			boolean rebootAllowed) {
		String[] options = { strings[55], strings[52] };
		if (isCloseRequested) {
			options = new String[] { strings[57],
					strings[56] };
			if (updateCounter == 0) {
				return options;
			}
		}
		if (rebootAllowed) {
			options = new String[] { strings[54], strings[53] };
		}

		return options;
	}

	/**
	 * Convert a list of RET identifiers to a (natural language) string suitable
	 * for user interface output.
	 * 
	 * @param ids
	 *            List of RET identifiers
	 * @return A descriptive string
	 */
	private String formatIds(List<Integer> ids) {
		boolean flag = 0 == 0 && updateCounter != 0;
		StringBuffer buf = new StringBuffer(10);
		final int size = ids.size();
		for (int i = 0; i < size; i++) {

			buf.append(ids.get(i));
			if (!(i == size - 2)) {
			} else {
				buf.append(" ").append(messages.getString(strings[6]))
						.append(" ");
				buf.append(ids.get(i + 1));
				if (!flag) {
					break;
				}
			}
			if (!(i < size - 2)) {
			} else {
				buf.append(strings[5]);
			}
			if (!(0 == 0 && flag)) {
			} else {

				break;
			}
		}
		return buf.toString();
	}

	/**
	 * Enable or disable controls and reflect the change into the table.
	 * 
	 * @param enabled
	 *            True if the table should be enabled.
	 */
	private void setControlsEnabled(boolean enabled) {
		table.setEnabled(enabled);
		model.setEditable(enabled);
		checkBox.setEnabled(enabled);
	}

	public void setOkEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
	}

	/**
	 * Activating a row refreshes the details only when the row changes, and swaps the header for
	 * the detail panel on the first activation. Deactivating hides the detail and hint panels and
	 * brings the header back.
	 */
	private void setActiveRow(boolean enable, int row) {
		if (enable) {

			if (row != selectedRow) {
				showRowDetails(row);
			}
			if (selectedRow == NO_ROW) {
				// replace header label with detail panel
				headerLabel.setVisible(false);
				detailPanel.setVisible(true);
			}
			selectedRow = row;
			if (updateCounter == 0) {
				this.repaint();
				return;
			}

		}
		if (selectedRow != NO_ROW) {
			detailPanel.setVisible(false);
			hintPanel.setVisible(false);
			headerLabel.setVisible(true);
			selectedRow = NO_ROW;
		}

		this.repaint();

	}

	/**
	 * Refreshes the active row's details from its unit and, if that row is being edited, cancels
	 * the decimal editor so the typed text is dropped.
	 */
	public void cancelEditing() {
		if (selectedRow != NO_ROW) {
			showRowDetails(selectedRow);
			if (selectedRow == table.getEditingRow()) {
				decimalEditor.cancelCellEditing();
			}
			this.repaint();
		}
	}

	/**
	 * Fills the detail labels from the row's hardware unit and returns without change when the
	 * model has no unit for the row. Values that are null or equal to a marker text from the
	 * strings table are shown as empty.
	 */
	private void showRowDetails(int pselectedRow) {

		boolean flag = 0 == 0 && updateCounter != 0;
		final com.nokia.em.bts.common.antenna.ret.AntennaUnit retunit = model.getUnit(pselectedRow);
		if (retunit == null) {
			return;
		}
		final HwUnit hwunit = retunit.getHwUnit();
		nameLabel.setText(ComponentText.formatSingle(
				messages.getString(strings[51]),
				hwunit.getTypeLabel() + " " + hwunit.getDisplayName()));
		setOptionalText(hwunit.getPrimaryValue(), primaryField);
		setTypeVisibility(hwunit);
		if (hwunit.hasPrimaryPrefix()) {
			setPrefixVisible(true);
			if (!(0 == 0 && flag)) {
			} else {
				setPrefixVisible(false);
			}
		} else {
			setPrefixVisible(false);
		}
		String descriptionValue = hwunit.getDescription();
		if (descriptionValue != null
				&& !descriptionValue.equals(strings[49])) {
		} else {

			descriptionValue = "";
		}
		// Clips the description to a width of 300 using the label's font metrics, so long
		// descriptions do not widen the detail panel.
		descriptionValue = TextUtil.clipText(descriptionLabel.getFontMetrics(descriptionLabel.getFont()), descriptionValue, 300);

		descriptionLabel.setText(descriptionValue);

		String altDescionValue = null;
		if (hwunit.getAltDescriptionValue() != null) {
			altDescionValue = hwunit.getAltDescriptionValue().toString();
			if (!(0 == 0 && flag)) {
			} else {
				altDescionValue = null;
			}
		}
		if (altDescionValue != null
				&& !altDescionValue.equals(strings[50])) {
		} else {

			altDescionValue = "";
		}
		altDescriptionLabel.setText(altDescionValue);
		setOptionalText(hwunit.getFirstValue(), firstValueLabel);
		setOptionalText(hwunit.getSecondValue(), secondValueLabel);
		setOptionalText(hwunit.getThirdValue(), thirdValueLabel);
		setOptionalText(hwunit.getFourthValue(), fourthValueLabel);
		setOptionalText(hwunit.getFifthValue(), fifthValueLabel);
		setOptionalText(hwunit.getSixthValue(), sixthValueLabel);
		// Units that hide hints keep the hint panel hidden; all others show it.
		if (hwunit.isHintHidden()) {
			hintPanel.setVisible(false);
			if (!flag) {
				return;
			}
		}
		hintPanel.setVisible(true);
	}

	/**
	 * Null, or the marker text from strings[0], is shown as an empty label.
	 */
	private void setOptionalText(String value,
			com.nokia.widgets.labels.FormLabel label) {
		if (value != null && !value.equals(strings[0])) {
		} else {

			value = "";
		}
		label.setText(value);
	}

	private void setPrefixVisible(boolean visible) {
		primaryPrefix.setVisible(visible);
		primaryField.setVisible(visible);
	}

	/**
	 * Alternative-layout units show the alternative captions and the fifth and sixth values, and
	 * hide the primary caption and value; other units get the reverse.
	 */
	private void setTypeVisibility(HwUnit hwUnit) {
		boolean altLayout = hwUnit.isAltLayout();
		primaryCaption.setVisible(!altLayout);
		primaryValue.setVisible(!altLayout);
		altTitleLabel.setVisible(altLayout);
		altDescriptionLabel.setVisible(altLayout);
		altCaptionLabel.setVisible(altLayout);
		fifthValueLabel.setVisible(altLayout);
		altCaption2Label.setVisible(altLayout);
		sixthValueLabel.setVisible(altLayout);
	}

	/**
	 * Adds the shared focus listener to JButtons that sit directly in the content panel, plus OK
	 * and the checkbox, so focusing them deactivates the current row.
	 */
	private void registerFocusListeners() {
		boolean flag = 0 == 0 && updateCounter != 0;
		final java.awt.Component[] comps = getContentPanel()
				.getComponents();
		for (java.awt.Component component : comps) {
			if (!(component instanceof JButton)) {
			} else {
				component.addFocusListener(focusListener);
			}
			if (!(0 == 0 && flag)) {
			} else {
				break;
			}
		}
		okButton.addFocusListener(focusListener);
		checkBox.addFocusListener(focusListener);
	}

	/**
	 * Returns the progress to the idle indeterminate state only when a batch has left it in mode
	 * 1.
	 */
	protected void resetProgress() {

		if (progressModel.getMode() == 1) {
			progressModel.setMode(2);
			progressModel.setValue(0);
			progressModel.setLabel(" ");
		}
	}

	/**
	 * Column 6 changes, which are checkbox toggles, enable OK only if there are valid changes and
	 * at least one row is checked. The status text shows the largest per-site row weight, or
	 * nothing when that weight is 0.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		// Update Submit Button state
		if (e.getColumn() == 6) {
			okButton.setEnabled(model.hasValidChanges() && model.isAnyChecked());
		}
		if (0 != progressModel.getMode()) {
			int maxRowCount = table.computeMaxRowWeight();
			String value = maxRowCount == 0 ? "" : (maxRowCount + " " + messages.getString(strings[98]));

			progressModel.setStatusText(value);

		}
		table.repaint();
	}

	/**
	 * Any event from a SiteModel repaints the dialog so that the table shows the current site.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof SiteModel) {
			repaint();
		}

	}

	/**
	 * Call when the dialog is discarded, so that the site model no longer holds this dialog as a
	 * listener.
	 */
	public void detachSiteModel() {
		if (siteModel != null) {
			siteModel.removePropertyListener(this);
		}
	}

	/**
	 * Writes the decimal editor's text into the model after every key release, so the model and
	 * the OK state follow the user's typing.
	 */
	private class CellTextKeyAdapter extends KeyAdapter {
		private PTextField textField;
		/**
		 * Log message for unparsable input, built by the static block below using the same
		 * character pass with its own five keys.
		 */
		private final static String parseErrorText;
		static {
			char[] chars = "".toCharArray();
			int length = chars.length;
			int index = 0;
			int limit = length;
			char[] chars1 = chars;
			int loopFlag;
			if (length <= 1) {
				loopFlag = 0;
			} else {
				loopFlag = 1;
			}
			while (true) {
				if (loopFlag == 0) {
					char[] chars2 = chars1;
					int pos = index;
					while (true) {
						char ch = chars2[pos];
						int key;
						switch (index % 5) {
							case 0 : 
								key = 10;
								break;
							case 1 : 
								key = 53;
								break;
							case 2 : 
								key = 124;
								break;
							case 3 : 
								key = 15;
								break;
							default : 
								key = 71;
								break;
						}
						chars2[pos] = (char) (ch ^ key);
						index++;
						if ((limit = limit) != 0) {
							break;
						}
						chars2 = chars1;
						pos = limit;
					}
					loopFlag = 1;
					continue;
				}
				if ((limit = limit) <= index) {
					String text = new String(chars1).intern();
					int pos = limit;
					parseErrorText = text;
					break;
				}
				loopFlag = 0;
			}
		}

		CellTextKeyAdapter(PTextField textfLD) {
			textField = textfLD;
		}

		/**
		 * Reads the row and column being edited and parses the whole current text. The cell is
		 * updated as the user types, not only when editing stops.
		 */
		@Override
		public void keyReleased(KeyEvent event) {
			final int row = table.getEditingRow();
			final int col = table.getEditingColumn();

			final String rawText = textField.getText();
			// Empty input clears the value
			if (rawText != null && rawText.length() == 0) {
				model.setValueAt(null, row, col);
				if (!model.isRequired(row, col)) {
					return;
				}
				okButton.setEnabled(false);
				if (updateCounter == 0) {
					return;
				}
			}
			if (rawText == null) {
				return;
			}
			BigDecimal value;
			// Input that BigDecimal cannot parse, such as "12a", is logged and disables OK, and
			// the model keeps its previous value.
			try {
				value = new BigDecimal(rawText);
			} catch (Exception e) {
				LOG.error(parseErrorText);
				okButton.setEnabled(false);
				return;
			}
			// With the checkbox selected, columns 3 to 5 are stored as an offset from column 2;
			// for example, column 2 holding 10 and typed 15 stores 5.
			if (checkBox.isSelected()) {
				if ((col == 3) || (col == 4) || (col == 5)) {
					value = value.subtract(model.getDecimalValue(row, 2));

				}
			}
			model.setValueAt(value, row, col);
			okButton.setEnabled(model.hasValidChanges());
		}

	}

	/**
	 * Runs the submit when OK is pressed. Its texts table is built by a static block of the same
	 * kind as the dialog's, with five slots.
	 */
	private class ApplyAction implements ActionListener {

		private static final String[] texts;
		static {
				String[] decoded = new String[5];
				String[] slots = decoded;
				int slot = 0;
				String buffer = "";
				int phase = -1;
				outer : while (true) {
					int currentPhase = phase;
					char[] chars = buffer.toCharArray();
					int length = chars.length;
					int index = 0;
					int limit = length;
					char[] chars1 = chars;
					int loopFlag;
					if (length <= 1) {
						loopFlag = 0;
					} else {
						loopFlag = 1;
					}
					while (true) {
						if (loopFlag == 0) {
							char[] chars2 = chars1;
							int pos = index;
							while (true) {
								char ch = chars2[pos];
								int key;
								switch (index % 5) {
									case 0 : 
										key = 30;
										break;
									case 1 : 
										key = 115;
										break;
									case 2 : 
										key = 122;
										break;
									case 3 : 
										key = 3;
										break;
									default : 
										key = 61;
										break;
								}
								chars2[pos] = (char) (ch ^ key);
								index++;
								if ((limit = limit) != 0) {
									break;
								}
								chars2 = chars1;
								pos = limit;
							}
							loopFlag = 1;
							continue;
						}
						if ((limit = limit) <= index) {
							String text = new String(chars1).intern();
							int pos = limit;
							switch(currentPhase) {
								case 0 : {
									slots[slot] = text;
									slots = decoded;
									slot = 2;
									buffer = "";
									phase = 1;
									continue outer;
								}
								case 1 : {
									slots[slot] = text;
									slots = decoded;
									slot = 3;
									buffer = "";
									phase = 2;
									continue outer;
								}
								case 2 : {
									slots[slot] = text;
									slots = decoded;
									slot = 4;
									buffer = "";
									phase = 3;
									continue outer;
								}
								case 3 : {
									slots[slot] = text;
									texts = decoded;
									break outer;
								}
								default : {
									slots[slot] = text;
									slots = decoded;
									slot = 1;
									buffer = "";
									phase = 0;
									continue outer;
								}
							}
						}
						loopFlag = 0;
					}
				}
		}

		/**
		 * Clears balloons, asks for confirmation, and in read-only sessions only shows an info
		 * message. Otherwise it commits an open edit, captures the configured ids as the new batch
		 * and hands them to the controller.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {

			// clear warning balloons
			table.clearBalloon();

			if (AppSession.confirmAction((Component) presenter.getView(),
					messages.getString(texts[0]))) {
				if (AppSession.isReadOnly()) {
					Dialogs.showInfo((Component) presenter.getView(), messages.getString(texts[2]));
					if (!(0 == 0 && updateCounter != 0)) {
						return;
					}
				}
				// Stops an open cell edit first so that the value being typed is part of the
				// submitted changes.
				if (table.isEditing()) {
					table.getCellEditor().stopCellEditing();
				}
				sentCount = 0;
				selectedCount = model.getConfiguredIds().size(); // set count with # configured
													// units
				selectedIds = model.getConfiguredIds();

				okButton.setEnabled(false);
				// Only when the controller forms at least one group does the dialog show progress
				// and lock cancel, the table and the checkbox; otherwise OK just stays disabled.
				if (controller.collectGroups(selectedIds) > 0) {
					showProgressMessage(messages.getString(texts[4])
							+ " " + sentCount + "" + selectedIds.size() + " "
							+ messages.getString(texts[1]));
					okButton
							.setToolTipText(messages.getString(texts[3]));
					cancelButton.setEnabled(false);
					setControlsEnabled(false);
					repaint();
				}
			}
		}

	}

	/**
	 * Ignores temporary focus changes such as popups, so only a real move of focus to a button or
	 * the checkbox deactivates the row.
	 */
	private class FocusRefreshAdapter extends FocusAdapter {
		@Override
		public void focusGained(FocusEvent e) {
			if (!e.isTemporary()) {
				setActiveRow(false, NO_ROW);
			}
		}
	}

	/**
	 * Handle state changes from the file field editor.
	 */
	protected class FileChooseAction implements ActionListener {

		/**
		 * Texts for log messages and the file chooser, built by a static block with seven slots
		 * and its own five keys.
		 */
		private static final String[] texts;
		static {
				String[] decoded = new String[7];
				String[] slots = decoded;
				int slot = 0;
				String buffer = "";
				int phase = -1;
				outer : while (true) {
					int currentPhase = phase;
					char[] chars = buffer.toCharArray();
					int length = chars.length;
					int index = 0;
					int limit = length;
					char[] chars1 = chars;
					int loopFlag;
					if (length <= 1) {
						loopFlag = 0;
					} else {
						loopFlag = 1;
					}
					while (true) {
						if (loopFlag == 0) {
							char[] chars2 = chars1;
							int pos = index;
							while (true) {
								char ch = chars2[pos];
								int key;
								switch (index % 5) {
									case 0 : 
										key = 17;
										break;
									case 1 : 
										key = 123;
										break;
									case 2 : 
										key = 4;
										break;
									case 3 : 
										key = 23;
										break;
									default : 
										key = 36;
										break;
								}
								chars2[pos] = (char) (ch ^ key);
								index++;
								if ((limit = limit) != 0) {
									break;
								}
								chars2 = chars1;
								pos = limit;
							}
							loopFlag = 1;
							continue;
						}
						if ((limit = limit) <= index) {
							String text = new String(chars1).intern();
							int pos = limit;
							switch(currentPhase) {
								case 0 : {
									slots[slot] = text;
									slots = decoded;
									slot = 2;
									buffer = "";
									phase = 1;
									continue outer;
								}
								case 1 : {
									slots[slot] = text;
									slots = decoded;
									slot = 3;
									buffer = "";
									phase = 2;
									continue outer;
								}
								case 2 : {
									slots[slot] = text;
									slots = decoded;
									slot = 4;
									buffer = "";
									phase = 3;
									continue outer;
								}
								case 3 : {
									slots[slot] = text;
									slots = decoded;
									slot = 5;
									buffer = "";
									phase = 4;
									continue outer;
								}
								case 4 : {
									slots[slot] = text;
									slots = decoded;
									slot = 6;
									buffer = "";
									phase = 5;
									continue outer;
								}
								case 5 : {
									slots[slot] = text;
									texts = decoded;
									break outer;
								}
								default : {
									slots[slot] = text;
									slots = decoded;
									slot = 1;
									buffer = "";
									phase = 0;
									continue outer;
								}
							}
						}
						loopFlag = 0;
					}
				}
		}

		/**
		 * Runs only while a cell is being edited. A browse pick with the popup open opens the file
		 * chooser; any other pick is applied to the row, and only a File that differs from the
		 * row's current file marks the row's checkbox in column 6. Exceptions are logged, not
		 * thrown.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			final int row = table.getEditingRow();
			try {
				if (row > NO_ROW) {

					// The combo box is open and the browse item was selected
					if (unitEditor.isPopupVisible()
							&& model.isBrowseItem(unitEditor.getSelectedItem())) {

						chooseFile(row);
						if (updateCounter == 0) {
							return;
						}
					}

					// so the user either selected a file or a None item, by
					// mouse or keyboard
					final Object item = unitEditor.getSelectedItem();
					
					model.selectItem(row, unitEditor.getSelectedItem());
					
					// ignore selection of noFile
					if (!(item instanceof File)
							|| model.isCurrentFile(row, item)) {
						return;
					}
					model.setValueAt(Boolean.TRUE, row, 6);

				}
			} catch (Exception e) {
				LOG.error(texts[0], e);
			}
		}

		/**
		 * A null path means the chooser was cancelled. A valid file is added to the row's list
		 * once, selected in both the model and the combo, and the row is checked, which
		 * re-evaluates OK and clears balloons.
		 */
		private void chooseFile(final int row) {
			final FileChooser fileChooser = new FileChooser(((UserInterface) PoseidonRuntime.getInstance()
					.getService(UserInterface.class)).getFrame(),
					messages.getString(texts[6]),
					texts[4], messages.getString(texts[3]),
					messages.getString(texts[2]), null);
			final String path = fileChooser.choose(true);
			if (path != null) {
				final File file = new File(path);
				if (ContentSource.validateFileIn(file,
						texts[5], RetDialog.this)) {

					if (model.containsFile(row, file)) {
					} else {

						model.addFile(row, file);
					}

					model.selectItem(row, file);

					unitEditor.setSelectedItem(file);
					model.setValueAt(Boolean.TRUE, row, 6);
					okButton.setEnabled(model.hasValidChanges());
					LOG.debug(texts[1]
							+ model.hasValidChanges());
					// Clear any warning if exists
					table.clearBalloon();
					table.repaint();
				}
			}
		}
	}

	/**
	 * Cell renderer for table columns with boolean values.
	 */
	protected class BooleanCellRenderer extends CheckBoxCellRenderer {

		/**
		 * Constructor.
		 */
		BooleanCellRenderer() {
			super(1);

		}

		/**
		 * Rows with a null value or an inactive unit render as an empty text cell, so no checkbox
		 * appears there. Otherwise the checkbox is disabled while the cell is locked or RETs are
		 * pending.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Disable checkboxes in rows without active hardware units
			if (value != null && model.getUnit(row).isUnitActive()) {
				final Component cmpnt = super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column);
				cmpnt.setEnabled(!model.isCellLocked(row, column) && !controller.hasPendingRets());
				return cmpnt;
			}

			return RetDialog.this.table.getDefaultRenderer(String.class)
					.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, 0);
		}
		

	}

	/**
	 * Custom table including RET balloon support.
	 */
	class RetTable extends EditTable {
		/**
		 * Cell, as row and column, where prepareEditor last showed a balloon. Editing the same
		 * cell again clears that balloon instead of showing it again.
		 */
		private final Point noPoint = new Point(-1, -1);
		private Point lastCellPoint = noPoint;
		/**
		 * Row and column of the balloon raised by showFirstBalloon. editingStopped closes it only
		 * when editing stops in that same cell.
		 */
		private int lastRowIndex = -1;
		private int lastColumnIndex = -1;
		/**
		 * Balloon texts and log messages, built by a static block with sixteen slots and its own
		 * five keys.
		 */
		private static final String[] texts;
		static {
				String[] decoded = new String[16];
				String[] slots = decoded;
				int slot = 0;
				String buffer = "";
				int phase = -1;
				outer : while (true) {
					int currentPhase = phase;
					char[] chars = buffer.toCharArray();
					int length = chars.length;
					int index = 0;
					int limit = length;
					char[] chars1 = chars;
					int loopFlag;
					if (length <= 1) {
						loopFlag = 0;
					} else {
						loopFlag = 1;
					}
					while (true) {
						if (loopFlag == 0) {
							char[] chars2 = chars1;
							int pos = index;
							while (true) {
								char ch = chars2[pos];
								int key;
								switch (index % 5) {
									case 0 : 
										key = 37;
										break;
									case 1 : 
										key = 16;
										break;
									case 2 : 
										key = 101;
										break;
									case 3 : 
										key = 112;
										break;
									default : 
										key = 26;
										break;
								}
								chars2[pos] = (char) (ch ^ key);
								index++;
								if ((limit = limit) != 0) {
									break;
								}
								chars2 = chars1;
								pos = limit;
							}
							loopFlag = 1;
							continue;
						}
						if ((limit = limit) <= index) {
							String text = new String(chars1).intern();
							int pos = limit;
							switch(currentPhase) {
								case 0 : {
									slots[slot] = text;
									slots = decoded;
									slot = 2;
									buffer = "";
									phase = 1;
									continue outer;
								}
								case 1 : {
									slots[slot] = text;
									slots = decoded;
									slot = 3;
									buffer = "";
									phase = 2;
									continue outer;
								}
								case 2 : {
									slots[slot] = text;
									slots = decoded;
									slot = 4;
									buffer = "";
									phase = 3;
									continue outer;
								}
								case 3 : {
									slots[slot] = text;
									slots = decoded;
									slot = 5;
									buffer = "";
									phase = 4;
									continue outer;
								}
								case 4 : {
									slots[slot] = text;
									slots = decoded;
									slot = 6;
									buffer = "";
									phase = 5;
									continue outer;
								}
								case 5 : {
									slots[slot] = text;
									slots = decoded;
									slot = 7;
									buffer = "";
									phase = 6;
									continue outer;
								}
								case 6 : {
									slots[slot] = text;
									slots = decoded;
									slot = 8;
									buffer = "";
									phase = 7;
									continue outer;
								}
								case 7 : {
									slots[slot] = text;
									slots = decoded;
									slot = 9;
									buffer = "";
									phase = 8;
									continue outer;
								}
								case 8 : {
									slots[slot] = text;
									slots = decoded;
									slot = 10;
									buffer = "";
									phase = 9;
									continue outer;
								}
								case 9 : {
									slots[slot] = text;
									slots = decoded;
									slot = 11;
									buffer = "";
									phase = 10;
									continue outer;
								}
								case 10 : {
									slots[slot] = text;
									slots = decoded;
									slot = 12;
									buffer = "";
									phase = 11;
									continue outer;
								}
								case 11 : {
									slots[slot] = text;
									slots = decoded;
									slot = 13;
									buffer = "";
									phase = 12;
									continue outer;
								}
								case 12 : {
									slots[slot] = text;
									slots = decoded;
									slot = 14;
									buffer = "";
									phase = 13;
									continue outer;
								}
								case 13 : {
									slots[slot] = text;
									slots = decoded;
									slot = 15;
									buffer = "";
									phase = 14;
									continue outer;
								}
								case 14 : {
									slots[slot] = text;
									texts = decoded;
									break outer;
								}
								default : {
									slots[slot] = text;
									slots = decoded;
									slot = 1;
									buffer = "";
									phase = 0;
									continue outer;
								}
							}
						}
						loopFlag = 0;
					}
				}
		}

		/**
		 * Single-cell, row-only selection with fixed column order and resizable columns.
		 */
		RetTable(TableModel pmodel) {
			super(pmodel);
			this.setColumnSelectionAllowed(false);
			this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			this.putClientProperty(texts[4], Boolean.FALSE);


			this.getTableHeader().setReorderingAllowed(false);
			this.getTableHeader().setResizingAllowed(true);
		}

		/**
		 * While RET requests are pending, no cell can be edited, whatever the model allows.
		 */
		@Override
		public final boolean isCellEditable(int row, int column) {
			// During ret handling make cells non editable
			return !controller.hasPendingRets() && model.isCellEditable(row, column);
		}

		/**
		 * Closes and forgets the balloon, resets both last-cell markers, and sets the shared
		 * dialog field to null.
		 */
		private void clearBalloon() {
			if (balloon != null) {
				balloon.close();
			}
			lastCellPoint = noPoint;
			balloon = null;
			lastRowIndex = -1;
			lastColumnIndex = -1;
		}

		/**
		 * When editing starts in column 3 or 4 on a non-empty value that still equals the unit's
		 * own value for that column, a balloon is shown first. Closing it starts editing the cell
		 * again and focuses the editor once the event queue has processed the close.
		 */
		@Override
		public final Component prepareEditor(final TableCellEditor editor,
				final int row, final int col) {

			final Point point = new Point(row, col);
			if (lastCellPoint.equals(point)) {
				clearBalloon();

			} else {
				final com.nokia.em.bts.common.antenna.ret.AntennaUnit unit = model.getUnit(row);

				if (col == 3 && !model.isValueEmpty(row, col)
						&& this.getValueAt(row, col).equals(unit.getColumnValue(3))
						|| col == 4 && !model.isValueEmpty(row, col)
								&& this.getValueAt(row, col).equals(unit.getColumnValue(4))) {
					clearBalloon();
					balloon = new Balloon(table, row, col, RetDialog.this, messages
							.getString(texts[2]), messages
							.getString(texts[3]),
							1, 0);
					balloon.addInternalFrameListener(new InternalFrameAdapter() {
						@Override
						public void internalFrameClosed(InternalFrameEvent event) {
							RetDialog.this.balloon = null;
							table.editCellAt(row, col);
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									if (RetTable.this
											.getEditorComponent() != null) {
										RetTable.this
												.getEditorComponent()
												.requestFocus();
									}

								}
							});

						}
					});
					balloon.show();
					lastCellPoint = point;
				}

			}

			return super.prepareEditor(editor, row, col);

		}

		/**
		 * The row and column are read before removeEditor resets them. Only column 6 goes through
		 * the inherited commit; decimal columns are already written by CellTextKeyAdapter on each
		 * key release.
		 */
		@Override
		public void editingStopped(ChangeEvent ce) {
			// Record the cell of editing stop event.
			final int row = editingRow;
			final int col = editingColumn;

			if (editingColumn == 6) {
				super.editingStopped(ce);
			}
			removeEditor();

			// A real change to the edited cell ends the pending-submit state set by startSubmit.
			if (submitPending && model.isChanged(row, col)) {
				submitPending = false;
			}

			// Clear balloons only for edited cells

			if (!needsBalloon(row, col)) {
				// A balloon is cleared only if no balloon is still needed, it belongs to this
				// exact cell, and the column is 1, 3, 4 or 5.
				if (row == lastRowIndex && col == lastColumnIndex && (col == 1 || col == 3 || col == 4 || col==5)) {
					clearBalloon();

				}
			}

			okButton.setEnabled(model.hasValidChanges());
			resetProgress();
			LOG.debug(texts[0]
					+ model.hasValidChanges());
		}

		@Override
		public void editingCanceled(ChangeEvent ce) {
			super.editingCanceled(ce);
			okButton.setEnabled(model.hasValidChanges());
			LOG.debug(texts[1]
					+ model.hasValidChanges());
		}

		/**
		 * After the selection moves, it shows the first validation balloon, activates the row, and
		 * starts editing at once when the new cell is an editable column from 2 to 5.
		 */
		@Override
		public void changeSelection(int index0, int index1, boolean toggle,
				boolean extend) {
			super.changeSelection(index0, index1, toggle, extend);
			showFirstBalloon();
			RetDialog.this.setActiveRow(true, index0);
			if (index1 == 2 || index1 == 3 || index1 == 4 || index1 == 5) {

				if (model.isCellEditable(index0, index1)) {
					if (this.editCellAt(index0, index1)) {
						this.getEditorComponent().requestFocus();
					}
				}

			}

			lastRow = index0;
			lastColumn = index1;
		}

		/**
		 * Scans rows in order and, in each, columns 2 to 5, and shows a balloon for the first
		 * invalid cell only. With no invalid cell the balloon is cleared.
		 */
		public void showFirstBalloon() {
			boolean flag = 0 == 0 && updateCounter != 0;
			for (int i = 0; i < getRowCount(); i++) {
				for (int j = 2; j < 6; j++) {

					if (!model.isValueValid(i, j)) {
						clearBalloon();
						if (j == 2) {

							balloon = new Balloon(this, i, j, RetDialog.this,
									ComponentText.formatSingle(messages
											.getString(texts[11]),
											texts[7]),
									ComponentText.formatSingle(messages
											.getString(texts[10]),
											this.getColumnName(2)),
									0);

							if (flag) {
							} else {

								lastRowIndex = balloon.getRow();
								lastColumnIndex = j;
								balloon.show();
								return;
							}
						}
						if (j == 3) {
							// Column 3's upper limit is column 4's value capped at 90, or 90 when
							// column 4 is empty; for example, column 4 holding 40 gives 40.0.
							double maxValue = ((RetParameterTableModel) this
									.getModel()).isValueEmpty(i, 4) ? 90.0 : Math.min(Double
									.valueOf(String.valueOf(this.getValueAt(i, 4))).doubleValue(),
									90.0);

							balloon = new Balloon(this, i, j, RetDialog.this,
									ComponentText.formatSingle(messages
											.getString(texts[6]),
											texts[15]
													+ maxValue),
									ComponentText.formatSingle(messages
											.getString(texts[5]),
											this.getColumnName(3)),
									0);

							if (flag) {
							} else {

								lastRowIndex = balloon.getRow();
								lastColumnIndex = j;
								balloon.show();
								return;
							}

						}
						if (j == 4) {
							// Column 4's lower limit is column 3's value floored at -90, or -90
							// when column 3 is empty; for example, column 3 holding -100 gives
							// -90.0. The upper limit is always 90.0.
							double minValue = ((RetParameterTableModel) this
									.getModel()).isValueEmpty(i, 3) ? -90.0 : Math.max(Double
									.valueOf(String.valueOf(this.getValueAt(i, 3))).doubleValue(),
									-90.0);

							balloon = new Balloon(this, i, j, RetDialog.this,
									ComponentText.formatSingle(messages
											.getString(texts[9]),
											minValue
													+ texts[8]
													+ 90.0),
									ComponentText.formatSingle(messages
											.getString(texts[13]),
											this.getColumnName(4)),
									0);
							if (flag) {
							} else {

								lastRowIndex = balloon.getRow();
								lastColumnIndex = j;
								balloon.show();
								return;
							}

						}
						if (j == 5) {

							balloon = new Balloon(this, i, 5, RetDialog.this, messages
									.getString(texts[12]), messages
									.getString(texts[14]), 0, 0);
						}
						lastRowIndex = balloon.getRow();
						lastColumnIndex = j;
						balloon.show();

						return;
					}
					if (!(0 == 0 && flag)) {
					} else {
						break;
					}
				}
				if (!(0 == 0 && flag)) {
				} else {
					break;
				}
			}
			clearBalloon();

		}

		/**
		 * Space in column 6 toggles the checkbox: FALSE becomes TRUE, and anything else becomes
		 * FALSE. The event is consumed so that the table does not handle it again.
		 */
		@Override
		protected void processKeyEvent(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_SPACE && e.getID() == KeyEvent.KEY_PRESSED) {
				final int row = getSelectedRow();
				final int col = getSelectedColumn();
				if (col == 6) {
					if (Boolean.FALSE == this.getValueAt(row, col)) {
						setValueAt(Boolean.TRUE, row, 6);
						if ((0 == 0 && updateCounter != 0)) {
							setValueAt(Boolean.FALSE, row, 6);
						}
					} else {
						setValueAt(Boolean.FALSE, row, 6);
					}

					e.consume();
					return;
				}
			}
			super.processKeyEvent(e);
		}
		
		/**
		 * Gives each row 2 points for each of four conditions: column 1 or 2 changed, a range
		 * warning, a gain warning, and being checked, up to 8. Points add up per site name in row
		 * order. Site A rows of 4 and 2 reach 6, site B's 8 wins, and 8 is returned.
		 */
		protected int computeMaxRowWeight() {
			boolean flag = 0 == 0 && updateCounter != 0;
			Map<String, Integer> map = new Hashtable<String, Integer>();
			int maxValue = 0;
			for (int count = 0; count < model.getRowCount(); count++) {
				int cellWeight = 0;
				if (model.isChanged(count, 1) || model.isChanged(count, 2)) {
					cellWeight = cellWeight + 2;
				}
				if (hasRangeWarning(count)) {
					cellWeight = cellWeight + 2;
				}
				if (hasGainWarning(count)) {
					cellWeight = cellWeight + 2;
				}
				if (isRowChecked(count)) {
					cellWeight = cellWeight + 2;

				}
				String siteName = model.getUnit(count).getSiteName();
				if (map.containsKey(siteName)) {
					cellWeight += ((Integer) map.get(siteName)).intValue();
				}

				map.put(siteName, cellWeight);
				if (cellWeight > maxValue) {
					maxValue = cellWeight;
				}
				if (flag) {
					break;
				}
			}
			return maxValue;
		}
		
		/**
		 * True when column 3 or column 4 is editable, non-empty and changed.
		 */
		private boolean hasRangeWarning(int row) {
			return model.isCellEditable(row, 3) && !model.isValueEmpty(row, 3)
					&& model.isChanged(row, 3)
					|| model.isCellEditable(row, 4) && !model.isValueEmpty(row, 4)
							&& model.isChanged(row, 4);
		}

		/**
		 * Counts a gain change only when column 5 is editable, valid and changed.
		 */
		private boolean hasGainWarning(int row) {
			return model.isCellEditable(row, 5) && model.isValueValid(row, 5) && model.isChanged(row, 5);

		}
		/**
		 * A null checkbox value counts as unchecked.
		 */
		private boolean isRowChecked(int row) {
			if (model.getValueAt(row, 6) == null) {
				return false;
			}else if((Boolean) model.getValueAt(row, 6)) {
				return true;
			}
			return false;
		}
		
		
		/**
		 * Only columns 3 to 5 qualify, and for any of them the answer depends on column 5 alone
		 * being editable, non-empty and invalid.
		 */
		public boolean needsBalloon(int row, int col) {
			return ((col == 3 || col == 4 || col == 5) && model.isCellEditable(row, 5)
					&& !model.isValueEmpty(row, 5) && !model.isValueValid(row, 5));
		}
	}

}
