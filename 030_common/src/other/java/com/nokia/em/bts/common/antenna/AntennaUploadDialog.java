/*
 * A Swing dialog lets the user pick a file, checks it, starts an upload through the PropertyView
 * controller and shows per-file status in a table. The constructor builds the whole UI, so every
 * other method depends on the fields buildUi assigns. The browse button opens a FileChooser that
 * is given this dialog as its FileValidator, and validate enables the upload button when a path
 * passes. The protected methods rewrite the status column of the rows the model holds, and most of
 * the methods that end an upload re-enable both buttons and clear the shared uploading flag.
 * showDialog and cleanup read that flag to decide whether the table keeps its rows.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.open.FileChooser;
import com.nokia.em.bts.common.open.FileValidator;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.common.util.ui.HelpDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.IController;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.FormLabel;

import java.awt.BorderLayout;
import java.awt.Component;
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

public class AntennaUploadDialog extends HelpDialog implements FileValidator {
  /**
   * Bundle for this class; every user-visible text is looked up in it with getText, using the
   * decoded constants as keys.
   */
  private final MessageBundle messages = MessageBundleFactory.getInstance()
      .getBundle(getClass());

  /**
   * The constructor casts the given IController, so any controller that is not a PropertyView
   * fails with a ClassCastException before the UI is built.
   */
  private final PropertyView controller;

  private FormLabel titleLabel;

  /**
   * The superclass gets the controller and a decoded constant. A failure inside buildUi is logged
   * and swallowed, so construction still returns, and any field buildUi had not yet assigned
   * (model, table, statusLabel) stays null.
   */
  public AntennaUploadDialog(IController controller) {
    super(controller, strings[19]);

    this.controller = (PropertyView) controller;

    try {
      buildUi();
    } catch (Exception e) {
      logger.error(strings[18], e);
    }
  }

  /**
   * While an upload runs, the rows and buttons are left as they are, so reopening the dialog shows
   * the progress so far. Otherwise the table is emptied, and upload stays disabled until validate
   * accepts a path.
   */
  public void showDialog() {
    if (!uploading) {
      setRows(new ArrayList());
      browseButton.setEnabled(true);
      uploadButton.setEnabled(false);
      browseButton.requestFocus();
      table.setFocusable(false);
    }

    super.setVisible(true);
  }

  /**
   * The model keeps the list it is given, not a copy, so later changes the caller makes to that
   * list show in the table after the next fire.
   */
  protected final void setRows(List list) {
    model.setRows(list);
    model.fireTableDataChanged();
  }

  /**
   * Revalidating the panel makes its X-axis BoxLayout lay the label out again for the new text's
   * width.
   */
  protected final void setStatus(String text) {
    statusLabel.setText(text);
    statusPanel.revalidate();
  }

  /**
   * The first loop only checks that some row's toString matches the name, ignoring case. If none
   * does, the method returns and nothing changes.
   */
  protected final void updateProgress(String name, long len) {
    List rows = model.getRows();

    boolean found = false;

    for (int i = 0; i < rows.size(); i++) {
      if (rows.get(i).toString().equalsIgnoreCase(name)) {
        found = true;
      }

      if (AntennaConnectController.earlyExit) {
        break;
      }
    }

    if (!found) {
      return;
    }

    // Second pass: rows before the matching one are relabelled, and the loop stops at the first
    // match after updating it.
    for (int i = 0; i < rows.size(); i++) {
      if (name.equalsIgnoreCase(rows.get(i).toString())) {
        boolean created = false;

        if (!(model.getValueAt(i, 1) instanceof JProgressBar)) {
          JProgressBar bar = new JProgressBar();
          // The bar's maximum is (int) len / 1600, using integer division first, times the length
          // parsed from column 2. For example, len 4000 and length 10 give 4000/1600 = 2, then 2 *
          // 10 = 20. Any len below 1600 gives a maximum of 0.
          int estTime = ((int) len) / 1600
              * WindowPositioner.parseSize(model.getValueAt(i, 2)
                  .toString());
          bar.setMaximum(estTime);
          model.setValueAt(bar, i, 1);

          progressPending = true;
          created = true;
        }

        // a freshly created bar is rescaled on the following call
        if ((!created || AntennaConnectController.earlyExit) && progressPending) {
          // The flag is cleared before the rescale, so each new bar is rescaled at most once.
          progressPending = false;

          JProgressBar bar = (JProgressBar) model.getValueAt(i, 1);

          int value = bar.getValue();
          int max = bar.getMaximum();
          // Column 2 of the model returns the entry length as a string; the rescale uses that
          // value minus one.
          int totalBytes = WindowPositioner.parseSize(model.getValueAt(i,
              2).toString()) - 1;
          int newMax = max;
          int newValue = value;

          try {
            // All int arithmetic. With max 20, value 5 and totalBytes 9: newMax = 9*5*20/15 = 60
            // and newValue = 60*5/20 = 15, keeping the bar at the same fraction (a quarter). If
            // value equals max, the division throws ArithmeticException, which is logged, and the
            // bar is left as it was.
            newMax = totalBytes * value * max / (max - value);
            newValue = newMax * value / max;
          } catch (Exception e) {
            logger.error(strings[47] + name + "" + len + "" + value + "" //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
                + max + "" + totalBytes + strings[46], e); //$NON-NLS-1$
          }

          // A value of 0 makes newMax 0, so a bar that has not advanced keeps its old scale.
          if (newMax > 0) {
            bar.setMaximum(newMax);
            bar.setValue(newValue);
          }
        }

        // The table is told the data changed and scrolled so the row being updated is visible.
        model.fireTableDataChanged();
        table
            .scrollRectToVisible(table.getCellRect(i, 0 /* column */, true));

        return;
      }

      // A row before the match that still shows a bar has its bar replaced by fixed text. With
      // earlyExit false the loop moves on, so that row is not also checked for an empty status
      // below.
      if (model.getValueAt(i, 1) instanceof JProgressBar) {
        model.setValueAt(messages.getText(strings[48]), i, 1);

        model.fireTableDataChanged();

        if (!AntennaConnectController.earlyExit) {
          continue;
        }
      }

      // A status whose text is empty gets a different fixed text. getValueAt also returns "" for a
      // row or column it does not cover.
      if ("" /*$NON-NLS-1$*/
          .equalsIgnoreCase(model.getValueAt(i, 1).toString())) {
        model.setValueAt(messages.getText(strings[49]), i, 1);
        model.fireTableDataChanged();
      }

      if (AntennaConnectController.earlyExit) {
        break;
      }
    }
  }

  /**
   * Adds one step to the bar of every row whose name matches, ignoring case. Rows whose status is
   * plain text are skipped. JProgressBar's default range model clamps the value to the maximum set
   * in updateProgress.
   */
  protected final void advanceProgress(String name) {
    List rows = model.getRows();

    for (int i = 0; i < rows.size(); i++) {
      if (name.equalsIgnoreCase(rows.get(i).toString())
          && model.getValueAt(i, 1) instanceof JProgressBar) {
        JProgressBar bar = (JProgressBar) model.getValueAt(i, 1);
        bar.setValue(bar.getValue() + 1);

        model.fireTableDataChanged();
      }

      if (AntennaConnectController.earlyExit) {
        break;
      }
    }
  }

  /**
   * For each row and each extension of at least two characters, the row's name is upper-cased and
   * tested for ending with the upper-cased first two characters of the extension. With extension
   * "dat" the test is endsWith("DA"). Matching rows, except one whose name equals a fixed text,
   * get a fixed status. Shorter extensions are skipped, since substring(0, 2) would throw on them.
   */
  protected final void reportValidation(List extensions) {
    String name;

    for (int i = 0; i < model.getRowCount(); i++) {
      name = model.getValueAt(i, 0).toString().toUpperCase();

      for (Iterator it = extensions.iterator(); it.hasNext();) {
        String ex = (String) it.next();

        if (AntennaConnectController.earlyExit || ex.length() >= 2) {

          if (name.endsWith(ex.substring(0, 2).toUpperCase())
              && !model.getValueAt(i, 0).toString().equalsIgnoreCase(
                  messages.getText(strings[6]))) {
            model
                .setValueAt(messages.getText(strings[7]),
                    i, 1);
          }

          if (AntennaConnectController.earlyExit) {
            break;
          }
        }
      }

      if (AntennaConnectController.earlyExit) {
        break;
      }
    }

    // The summary message is shown before the table is refreshed and the buttons come back.
    Dialogs.showMessage(this, messages.getText(strings[10]),
        messages.getText(strings[8]), messages
            .getText(strings[9]), null);

    model.fireTableDataChanged();

    // re-enable buttons:
    browseButton.setEnabled(true);
    uploadButton.setEnabled(true);
    uploading = false;
  }

  /**
   * Rows that hold a bar and rows with an empty status each get their own fixed text. The continue
   * keeps a row from being relabelled twice in one pass.
   */
  protected final void resetStatus() {
    List rows = model.getRows();

    for (int i = 0; i < rows.size(); i++) {
      // check for progress bar
      if (model.getValueAt(i, 1) instanceof JProgressBar) {
        model.setValueAt(messages.getText(strings[11]), i,
            1);

        if (!AntennaConnectController.earlyExit) {
          continue;
        }
      }

      if ("" /*$NON-NLS-1$*/
          .equalsIgnoreCase(model.getValueAt(i, 1).toString())) {
        model.setValueAt(messages.getText(strings[13]), i,
            1);
      }

      if (AntennaConnectController.earlyExit) {
        break;
      }
    }

    model.fireTableDataChanged();

    // looked up, but the texts are not used
    messages.getText(strings[12]);
    messages.getText(strings[14]);

    // re-enable buttons:
    browseButton.setEnabled(true);
    uploadButton.setEnabled(true);
    uploading = false;
  }

  /**
   * Same relabelling as resetStatus, with different texts. Afterwards the table scrolls to its
   * last row.
   */
  protected final void markCompleted() {
    List rows = model.getRows();

    for (int i = 0; i < rows.size(); i++) {
      // check for progress bar
      if (model.getValueAt(i, 1) instanceof JProgressBar) {
        model.setValueAt(messages.getText(strings[34]), i,
            1);

        if (!AntennaConnectController.earlyExit) {
          continue;
        }
      }

      if ("" /*$NON-NLS-1$*/
          .equalsIgnoreCase(model.getValueAt(i, 1).toString())) {
        model.setValueAt(messages.getText(strings[35]), i,
            1);
      }

      if (AntennaConnectController.earlyExit) {
        break;
      }
    }

    model.fireTableDataChanged();
    table.scrollRectToVisible(table.getCellRect(table.getRowCount() - 1,
        0 /* column */, true));

    // re-enable buttons:
    browseButton.setEnabled(true);
    uploadButton.setEnabled(true);
    uploading = false;
  }

  /**
   * Builds one line per error, each prefixed with the same fixed text. An empty list gives an
   * empty message body.
   */
  protected final void showErrors(List errors) {
    String labels = ""; //$NON-NLS-1$

    for (Iterator it = errors.iterator(); it.hasNext();) {
      String error = (String) it.next();

      labels += messages.getText(strings[17]) + " " + error + "\n"; //$NON-NLS-1$ //$NON-NLS-2$

      if (AntennaConnectController.earlyExit) {
        break;
      }
    }

    Dialogs.showMessage(this, messages.getText(strings[15]), messages
        .getText(strings[16]), labels, null);

    // re-enable buttons:
    browseButton.setEnabled(true);
    uploadButton.setEnabled(true);
    uploading = false;
  }

  /**
   * Shows a dialog built from three bundle texts, then restores the buttons and clears the
   * uploading flag.
   */
  protected final void showConfirmation() {
    Dialogs.createDialog(this, messages.getText(strings[51]), messages
        .getText(strings[50]), messages.getText(strings[52]), null)
        .setVisible(true);

    // re-enable buttons:
    browseButton.setEnabled(true);
    uploadButton.setEnabled(true);
    uploading = false;
  }

  protected final void disableButtons() {
    browseButton.setEnabled(false);
    uploadButton.setEnabled(false);
  }

  /**
   * Only disables the buttons. Unlike the methods that end an upload, it leaves the uploading flag
   * alone.
   */
  protected final void lockControls() {
    disableButtons();
  }

  protected final void enableButtons() {
    browseButton.setEnabled(true);
    uploadButton.setEnabled(true);
  }

  /**
   * Both buttons are created as field initialisers, so they already exist when the constructor
   * calls buildUi.
   */
  private final JButton browseButton = new JButton();

  private final JButton uploadButton = new JButton();

  private ProgressTableModel model;

  /**
   * The path last returned by the file chooser. startUpload passes it to the controller unchanged.
   */
  private String selectedPath;

  /**
   * Set by startUpload and cleared by reportValidation, resetStatus, markCompleted, showErrors and
   * showConfirmation. showDialog and cleanup read it.
   */
  private boolean uploading = false;

  /**
   * Width and alignment are accepted but not stored; only the title is kept.
   */
  private final static class ColumnInfo {
    ColumnInfo(String title, int width, int alignment) {
      this.title = title;
    }

    public String getTitle() {
      return title;
    }

    private final String title;
  }

  /**
   * Each row is cast to EntryKey. Column 0 is the name, column 1 the status, which is either text
   * or a JProgressBar, and column 2 is the length as text.
   */
  private final static class ProgressTableModel extends AbstractTableModel {
    ProgressTableModel(MessageBundle bundle) {
      this.bundle = bundle;
      rows = new Vector();

      columns[0] = new ColumnInfo(bundle.getText(keys[0]), 100, 0);
      columns[1] = new ColumnInfo(bundle.getText(keys[1]), 100, 0);
    }

    public List getRows() {
      return rows;
    }

    /**
     * Treats a null row list as empty.
     */
    public int getRowCount() {
      return rows == null ? 0 : rows.size();
    }

    public int getColumnCount() {
      return columns.length;
    }

    public String getColumnName(int col) {
      return columns[col].getTitle();
    }

    public boolean isCellEditable(int row, int col) {
      return false;
    }

    /**
     * Column 2 is answered here even though getColumnCount reports two columns, so the table never
     * displays it; updateProgress reads it directly.
     */
    public Object getValueAt(int row, int col) {
      if (row >= 0 && row < getRowCount()) {
        EntryKey key = (EntryKey) rows.get(row);

        switch (col) {
          case 0:
            return key.getName();

          case 1:
            return key.getValue();

          case 2:
            return String.valueOf(key.getLength());
        }
      }

      return ""; //$NON-NLS-1$
    }

    /**
     * With earlyExit false, each case sets one field and breaks. With it true, the cases fall
     * through, so a write to column 0 also sets the value and the parsed length from the same
     * object.
     */
    public void setValueAt(Object value, int row, int col) {
      if (row >= 0 && row < getRowCount()) {
        EntryKey key = (EntryKey) rows.get(row);

        switch (col) {
          case 0:
            key.setName(value.toString());
            if (!AntennaConnectController.earlyExit) {
              break;
            }
            // fall through
          case 1:
            key.setValue(value);

            if (!AntennaConnectController.earlyExit) {
              break;
            }
            // fall through
          case 2:
            key.setLength(WindowPositioner.parseSize(value.toString()));
        }
      }
    }

    protected void setRows(List rows) {
      this.rows = rows;
    }

    /**
     * Two entries, so the table shows only the name and status columns.
     */
    private final ColumnInfo[] columns = new ColumnInfo[2];

    private List rows = new ArrayList();

    private final MessageBundle bundle;

    /**
     * Bundle keys for the two column titles, filled in by the static block below.
     */
    private static final String[] keys;

    static {
      // the keys are stored XOR-encoded and decoded once here
      String[] encoded = { "", "" };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
        char[] chars = encoded[index].toCharArray();
        for (int i = 0; i < chars.length; i++) {
          int mask;
          // Each character is XORed with one of five masks, chosen by its index modulo 5, and the
          // result is interned.
          switch (i % 5) {
            case 0:
              mask = 110;
              break;
            case 1:
              mask = 10;
              break;
            case 2:
              mask = 103;
              break;
            case 3:
              mask = 98;
              break;
            default:
              mask = 72;
              break;
          }
          chars[i] = (char) (chars[i] ^ mask);
        }
        decoded[index] = new String(chars).intern();
      }
      keys = decoded;
    }
  }

  /**
   * Used for the outer empty border on all four sides and for the strut between the title and
   * status labels.
   */
  private static final int PADDING = 12;

  /**
   * Vertical gap of the BorderLayout between the status panel and the table.
   */
  private static final int VGAP = 6;

  /**
   * Assigned at the end of the outer static block, after the strings are decoded.
   */
  private static Logger logger;

  private static final String[] strings;

  /**
   * The table in this dialog used to display the progress for file uploads
   * as they are each processed.
   */
  private ProgressTable table;

  /**
   * Set when updateProgress creates a bar and cleared when that bar is rescaled on a later call.
   */
  private boolean progressPending;

  private WidgetPanel statusPanel;

  private FormLabel statusLabel;

  /**
   * At most one balloon is kept; showBalloon dismisses the previous one before showing a new one.
   */
  private Balloon balloon;

  /**
   * Replaced on every chooseFile. validate reads its anchor and dialog to place balloons.
   */
  private FileChooser openDialog;

  /**
   * Lays out the title and status labels in a row, with the scrolled table below. It names the
   * buttons and wires them to the listeners, localizes the components, refreshes the controller's
   * view, then sizes and centres the dialog.
   */
  private void buildUi() throws Exception {
    WidgetPanel panel = getTopPanel();

    panel.setLayout(new BorderLayout(0, VGAP));
    panel.putClientProperty(strings[29], LabelType.PANEL);
    panel.setBorder(BorderFactory.createCompoundBorder(panel.getBorder(),
        BorderFactory.createEmptyBorder(PADDING, PADDING, PADDING, PADDING)));

    browseButton.setName(strings[26]);
    browseButton.addActionListener(new BrowseListener(this));

    uploadButton.setName(strings[32]);
    uploadButton.addActionListener(new ApplyListener(this));
    // Upload starts disabled; only a path that passes validate enables it.
    uploadButton.setEnabled(false);

    // Add the buttons to the dialog:
    setButtons(new JButton[] { uploadButton });
    addButtons(new JButton[] { browseButton });

    // create title label
    titleLabel = new FormLabel(
        messages.getText(strings[33]));
    titleLabel.setLabelType(LabelType.TITLE);

    // progress panel
    statusPanel = new WidgetPanel();
    BoxLayout layout = new BoxLayout(statusPanel, BoxLayout.X_AXIS);
    statusPanel.setLayout(layout);

    // put status text in its own label
    statusLabel = new FormLabel(""); //$NON-NLS-1$
    statusLabel.setLabelType(LabelType.STATUS);

    // add components to the status panel
    statusPanel.add(titleLabel);
    statusPanel.add(Box.createHorizontalStrut(PADDING));
    statusPanel.add(statusLabel);
    statusPanel.add(Box.createHorizontalGlue());

    // progress table
    model = new ProgressTableModel(messages);
    table = new ProgressTable(model);
    // Fixed headers keep the name and status columns in place and at fixed widths.
    table.getTableHeader().setReorderingAllowed(false);
    table.getTableHeader().setResizingAllowed(false);
    table.getTableHeader().setUpdateTableInRealTime(true);

    JScrollPane tableScroll = new JScrollPane(table);

    // The viewport takes the panel's background, so the empty area under the rows matches the
    // dialog.
    tableScroll.getViewport()
        .setBackground(getTopPanel().getBackground());

    // An empty table is kept out of the focus cycle, so keyboard focus goes to the buttons.
    if (table.getRowCount() == 0) {
      table.setFocusable(false);
    }

    // add primary components to the panel:
    panel.add(statusPanel, strings[31]);
    panel.add(tableScroll, strings[28]);

    // apply localizing data:
    Localizer localizer = LocalizerFactory.getLocalizer(strings[30]);
    localizer.setResourceBundle(messages);
    localizer.localize(new SwingLocalizer(this));

    // Refresh the state of the view
    controller.refreshView();

    // Set dialog properties:
    this.setTitle(messages.getText(strings[27]));
    // pack must run before the centred location is computed, because centring uses the packed
    // size.
    this.pack();
    this.setLocation(WindowPositioner.getCenteredLocation(this));
  }

  /**
   * A new chooser is created on each call, with this dialog as its validator. Once it returns,
   * focus goes to the table if it has rows, otherwise to the browse button. With earlyExit true,
   * focus also ends on the browse button.
   */
  final void chooseFile() {
    openDialog = new FileChooser(((UserInterface) PoseidonRuntime.getInstance()
        .getService(UserInterface.class)).getFrame(), messages.getText(strings[2]),
        strings[4], messages.getText(strings[3]),
        messages.getText(strings[5]), this);
    selectedPath = openDialog.getSelectedPath();
    if (table.getRowCount() > 0) {
      table.setFocusable(true);
      table.requestFocus();
      if (!AntennaConnectController.earlyExit) {
        return;
      }

    }
    browseButton.requestFocus();

  }

  private void showBalloon(JComponent anchor, JDialog dialog, String message,
      String title) {
    if (balloon != null) {
      balloon.dismiss();
    }
    balloon = new Balloon(anchor, dialog, title, message, 2,
        0);
    balloon.display();
  }

  private void hideBalloon() {
    if (balloon != null) {
      balloon.dispose();
      balloon = null;
    }
  }

  /**
   * Refuses to start while a snapshot is opening or the application is busy, showing an info or a
   * warning instead. Otherwise it hands the selected path to the controller, disables both buttons
   * and sets the uploading flag.
   */
  final void startUpload() {
    if (AppContext.getInstance().isSnapshotOpening()) {
      Dialogs.showInfo(messages.getText(strings[1]));
    } else {
      if (AppContext.isBusy()) {
        Dialogs.showWarning(messages.getText(strings[0]));
      } else {
        controller.upload(selectedPath);
        uploading = true;

        // Disable controls:
        browseButton.setEnabled(false);
        uploadButton.setEnabled(false);

        uploading = true;
      }
    }
  }

  @Override
  protected final void cleanup() {
    if (uploading) {
      String title = messages.getText(strings[25]);
      String caution = messages.getText(strings[23]) + strings[21];
      String[] options = { strings[22], strings[24] };
      String answer = Dialogs.askOption(this, title, messages
          .getText(strings[20]), caution, options, 0, null);
      if (answer.equals(options[1])) {
        return;

      }
      if (!AntennaConnectController.earlyExit) {
        super.cleanup();
        return;
      }
    }
    setRows(new Vector());
    setStatus(""); //$NON-NLS-1$
    // Reset controls:
    browseButton.setEnabled(true);
    uploadButton.setEnabled(false);

    // Call super:
    super.cleanup();
  }

  @Override
  public boolean validate(String path) {
    JComponent anchor = openDialog.getAnchor();
    JDialog dialog = openDialog.getDialog();

    hideBalloon();
    if (path == null) {
      return false;

    }

    for (int i = 0; i < path.length(); i++) {
      char c = path.charAt(i);

      // reject control, non-ASCII and markup characters:
      if (c < ' ' || c > '~' || c == '&' || c == '<' || c == '>') {
        showBalloon(anchor, dialog, messages.getText(strings[43]),
            messages.getText(strings[44]));

        return false;
      }

      if (AntennaConnectController.earlyExit) {
        break;
      }
    }

    // The path is upper-cased but the suffix is compared as stored, so the match is
    // case-insensitive only if the stored suffix is upper-case.
    if (!path.toUpperCase().endsWith(strings[39])) {
      showBalloon(anchor, dialog, messages.getText(strings[38]), messages
          .getText(strings[42]));
      return false;
    }

    // check the file with the controller
    try {
      if (!controller.checkFile(path)) {
        showBalloon(anchor, dialog, messages.getText(strings[45]),
            messages.getText(strings[37]));
        return false;

      }

      // Enable the upload button:
      uploadButton.setEnabled(true);
      return true;

    } catch (Exception e) {
      logger.error(strings[40], e);

      showBalloon(anchor, dialog, messages.getText(strings[41]),
          messages.getText(strings[36]));

      return false;

    }
  }

  static {
    // the string constants are stored XOR-encoded and decoded once here
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "" };
    // Each constant is XORed character by character with one of five masks, chosen by index modulo
    // 5, and interned. The logger is created only after the strings are ready.
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 5) {
        case 0:
          mask = 50;
          break;
        case 1:
          mask = 121;
          break;
        case 2:
          mask = 125;
          break;
        case 3:
          mask = 112;
          break;
        default:
          mask = 91;
          break;
        }
        chars[i] = (char) (chars[i] ^ mask);
      }
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
    logger = Logger.getLogger(AntennaUploadDialog.class);
  }

  /**
   * Table listing the files; a cell of the status column that holds a
   * progress bar is rendered as that progress bar.
   */
  private final static class ProgressTable extends JTable {
    /**
     * Keeps its own reference to the model, which getCellRenderer uses to inspect cells.
     */
    private ProgressTable(AbstractTableModel table) {
      super(table);
      model = table;
    }

    /**
     * Returns a renderer that shows the progress bar held in a status cell;
     * all other cells use the default renderer.
     */
    @Override
    public TableCellRenderer getCellRenderer(final int intRow, final int intCol) {
      // Only status cells can hold a bar. Every other cell, and a status cell holding text, gets
      // the default renderer.
      if (intCol == 1) {
        // retrieve the contents of the cell:
        Object contents = model.getValueAt(intRow, intCol);

        // if it is a progress bar, request that it be rendered as is.
        if (contents instanceof JProgressBar) {
          return new TableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

              // The renderer ignores its value argument and reads the cell again at the row and
              // column captured when it was created.
              JProgressBar bar = (JProgressBar) model
                  .getValueAt(intRow, intCol);
              return (Component) bar;
            }
          };
        }
      }
      return super.getCellRenderer(intRow, intCol);
    }

    private final TableModel model;
  }

}
