/*
 * Shows a list of RAML validation results in a sortable table, with an optional header that holds
 * an error count and a save action, and passes row clicks and the Enter key to the controller.
 * Column widths are managed by the panel itself. When the user drags a column edge, that column's
 * width is stored as a fraction of the table width, and later layout passes rebuild widths from
 * those fractions or from the measured cell and header text. The progress bar and label are laid
 * directly over the table while validation runs. Long detailed descriptions in column 4 appear in
 * a hover tip built by forcedTextWrap, and a custom renderer paints an error or warning colour
 * stripe in the type column.
 */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult.State;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.laf.NetLookAndFeel;
import com.jalsalor.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.icons.PEmptyIcon;
import com.nokia.widgets.infotip.InfoTip;
import com.jalsalor.widgets.labels.CountLabel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableCellRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * Implementation for {@link ValidationDetailsView}.
 */
public class ValidationDetailsPanel extends JPanelViewBase implements ValidationDetailsView,
    TableModelListener, TableColumnModelListener {
  /**
   * Define the minimum column width.
   */
  private static final int MINIMUM_COLUMN_WIDTH = 16;

  private static final int MARGIN = 12;
  /**
   * Pixel width of the colour stripe drawn at the left of type cells; it is also added to the
   * measured width of column 0.
   */
  private static final int ICON_WIDTH = 10;

  /** Width of the types column */
  protected static final int TYPE_COLUMN_WIDTH = 80;
  /** Width of the managed objects column */
  protected static final int MANAGED_OBJECT_COLUMN_WIDTH = 260;
  /** Width of a description column */
  protected static final int DESC_COLUMN_WIDTH = 200;
  /** Width of a parameter column */
  protected static final int PARAMETER_COLUMN_WIDTH = 140;
  /** Width of a detailed description column */
  protected static final int DETAILED_DESC_COLUMN_WIDTH =  250;
  /** Represent the double click event */
  private static final int DOUBLE_CLICK = 2;
  /** Colors for a type column stripe painting */
  private static final Color[] ERROR_COLOR = {
      NetUtils.decodeColor("#FF1A1A"), NetUtils.decodeColor("#E81515") };
  /** Colors for a type column stripe painting */
  private static final Color[] WARNING_COLOR = {
      NetUtils.decodeColor("#FED11A"), NetUtils.decodeColor("#E6B802") };
  /** Icon for the severity column */
  private static final PEmptyIcon EMPTY_ICON = new PEmptyIcon(25, 6);
  /**
   * Looked up once per concrete class in the constructor, before any UI is built.
   */
  protected ResourceBundle myResourceBundle;
  /** RAMLValidation table model */
  protected ValidationDetailsTableModel myValidationDetailsTableModel;
  /** Label showing the number of errors */
  protected CountLabel myHeaderLabel = new CountLabel();
  /** Boolean indicating whether to include (true) or not (false) a header in the panel */
  protected boolean myIncludeHeader = false;
  /** RAMLValidation details table */
  protected PTable myValidationDetailsTable;
  /** Progress bar when initialising table */
  protected JProgressBar myValidationProgress = new JProgressBar();
  /** Label to show when initialising table */
  protected JLabel myValidationLabel = PLabel.createValueText();
  /** The command bar buttons */
  protected CommandBar myCommandBar;

  /** Action saving the validation details */
  protected AbstractAction mySaveValidationAction;
  /**
   * Maps a column-model index to the ratio column width / table width, recorded when the user
   * drags that column. Example: a 300 px column in a 1200 px table is stored as 0.25, and in an
   * 800 px table it becomes 200 px again.
   */
  private Map<Integer, Double> myColumnWidthMap = new HashMap<Integer, Double>();
  /**
   * Matched against the header's resizing column in columnMarginChanged, where it triggers a full
   * width update like column 4 does.
   */
  private final TableColumn myDummyColumn = new TableColumn();
  /**
   * When true, the table gets a sixth "RID" column, and column 4 is sized from its content instead
   * of filling the remaining space.
   */
  private boolean myIsDevMode = false;


  /**
   * Constructor
   * @param controller Controller bound to this view
   * @param includeHeader Boolean indicating whether include a header in the panel or not
   */
  public ValidationDetailsPanel(ValidationDetailsController controller, boolean includeHeader) {
    super(controller);
    // Only the exact value "on" of the devmode runtime parameter enables dev mode; calling equals
    // on the literal keeps an absent value false.
    myIsDevMode = ("on".equals(PoseidonRuntime.getRuntime().getParameters().getFirstValue("devmode")));
    myIncludeHeader = includeHeader;
    myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    // The dev mode and header flags must be set before this call, because buildUI and the table
    // set-up read them. setView follows so the controller only receives a fully built view.
    buildUI();
    controller.setView(this);
  }

  /**
   * Constructor. Creates a ValidationDetailsPanel without header.
   * @param controller Controller bound to this view
   */
  public ValidationDetailsPanel(ValidationDetailsController controller) {
    this(controller, false);
  }

  /**
   * Build the UI building blocks.
   */
  protected void buildUI() {
    setLayout(new BorderLayout());

    // Without a header, createCommandBar is never called, so mySaveValidationAction stays null;
    // setValidationResults checks for that.
    if (myIncludeHeader) {
      // Add the header to the panel
      JPanel header = new JPanel(new MigLayout("insets 2 6 2 2, gap 6"));
      header.add(PLabel.createTitle(myResourceBundle.getString(
          "RAMLValidation.DetailsPanel.Errors")));
      // Stays hidden until setValidationResults supplies a count and no progress bar is showing.
      myHeaderLabel.setVisible(false);
      header.add(myHeaderLabel, "growy");
      header.add(createCommandBar(), "push, alignx right, aligny top");
      add(header, BorderLayout.NORTH);
    }

    add(createValidationDetailsTable());

    // Configured here but not yet shown; setShowValidationProgress adds it to the table.
    myValidationProgress.setIndeterminate(true);
    myValidationProgress.setStringPainted(false);
    myValidationLabel.setText(myResourceBundle.getString("ValidationDetailsView.Validating"));
  }

  /**
   * Create the command buttons for saving the validation details.
   * @return CommandBar object
   */
  protected CommandBar createCommandBar() {
    myCommandBar = new CommandBar() {
      @Override
      protected JButton createActionComponent(Action action) {
        JButton result = super.createActionComponent(action);
        // Narrow margins keep the icon-only button compact inside the header row.
        result.setMargin(new Insets(3, 3, 3, 3));
        return result;
      }
    };

    // Save RAMLValidation button
    mySaveValidationAction = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        ((ValidationDetailsController) getController()).
          saveValidationDetails("ValidationDetailsView.SaveDialogTitle_Text");
      }
    };
    mySaveValidationAction.putValue(Action.SMALL_ICON, CommonIcons.getSaveAsIcon());

    // The save action is the only command added, placed with the BorderLayout EAST constraint.
    myCommandBar.add(mySaveValidationAction, BorderLayout.EAST);
    return myCommandBar;
  }

  /**
   * Creates the table showing the validation result details.
   * @return Scroll pane containing the table
   */
  protected JScrollPane createValidationDetailsTable() {

    // Five columns normally, six in dev mode; the extra one holds the RID.
    String[] columnTitles = new String[myIsDevMode ? 6 : 5];

    columnTitles[0] = myResourceBundle.getString("ValidationDetailsView.Type_Text");
    columnTitles[1] = myResourceBundle.getString("ValidationDetailsView.ManagedObject_Text");
    // Indices are filled out of order. The resulting column order is type, managed object, error
    // description, parameter, detailed description and, in dev mode, RID. Index 4 is used
    // throughout as the detailed description column.
    columnTitles[3] = myResourceBundle.getString("ValidationDetailsView.Parameter_Text");
    columnTitles[2] = myResourceBundle.getString("ValidationDetailsView.ErrorDesc_Text");
    columnTitles[4] = myResourceBundle.getString("ValidationDetailsView.DetailErrorDesc_Text");

    if (myIsDevMode)
      columnTitles[5] = "RID";

    myValidationDetailsTableModel = new ValidationDetailsTableModel(columnTitles);
    myValidationDetailsTableModel.addTableModelListener(this);

    final PTableModelSorter sorter = new PTableModelSorter(myValidationDetailsTableModel);
    // The view sits on a sorter, so view row numbers differ from model rows and are mapped back
    // with getOriginalIndex before a result is looked up.
    sorter.sort(true, 0);
    myValidationDetailsTable = new ValidationDetailsTable(sorter);

    //Do some operations if we are in a panel
    if (myIncludeHeader) {
      myValidationDetailsTable.setStandalone(false);
      myValidationDetailsTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
      JTableHeader header = myValidationDetailsTable.getTableHeader();
      header.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
    }

    // The provider registers itself as mouse and motion listener in its constructor, so no
    // reference to it is kept here.
    new InfoTipProvider(myValidationDetailsTable);
    myValidationDetailsTable.setName("ValidationDetailsTable");

    // listener notifying the controller about the clicked result
    myValidationDetailsTable.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {

        if (SwingUtilities.isLeftMouseButton(e)) {
          final int row = myValidationDetailsTable.rowAtPoint(e.getPoint());
          final int clickCount = e.getClickCount();
          // Runs in a later event-queue task, so the table's own press handling, including the
          // selection change, finishes before the controller is told. The row and click count are
          // captured as finals for that task.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              if (row > -1 && myController != null) {
                int originalRow = sorter.getOriginalIndex(row);
                // Exactly two clicks report the result with the flag true. Single and triple
                // clicks report it with false.
                if (clickCount == DOUBLE_CLICK && originalRow >= 0) {
                  ((ValidationDetailsController) myController).
                  validationResultSelected(myValidationDetailsTableModel.getResult(originalRow), true);
                } else if (originalRow >= 0) {
                  ((ValidationDetailsController) myController).
                  validationResultSelected(myValidationDetailsTableModel.getResult(originalRow), false);
                }
              }
            }
          });
        }
      }
    });

    //listener to change the mouse cursor when hovering the message cell
    myValidationDetailsTable.addMouseMotionListener(new MouseMotionListener() {

      private final Cursor textCursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
      // The hand cursor is used everywhere except over column 4 of a selected row.
      private final Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

      @Override
      public void mouseDragged(MouseEvent e) {
      }

      @Override
      public void mouseMoved(MouseEvent e) {
        int rowAtPoint = myValidationDetailsTable.rowAtPoint(e.getPoint());
        int colAtPoint = myValidationDetailsTable.columnAtPoint(e.getPoint());
        if (rowAtPoint != -1 && colAtPoint != -1) {
          // detect if we are the messages column
          if (colAtPoint == 4 && myValidationDetailsTable.isRowSelected(rowAtPoint)) {
            myValidationDetailsTable.setCursor(textCursor);
          } else {
            myValidationDetailsTable.setCursor(defaultCursor);
          }
        }
      }
    });

    // an action that selects the currently selected result
    Action enterAction = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        int row = myValidationDetailsTable.getSelectedRow();

        if (row > -1 && myController != null) {

          // Keyboard selection is mapped through the sorter like mouse selection, and always
          // reports false, the single-click form.
          int originalRow = sorter.getOriginalIndex(row);

          ((ValidationDetailsController) myController).
          validationResultSelected(myValidationDetailsTableModel.getResult(originalRow), false);
        }
      }
    };

    // bind it to ENTER key
    myValidationDetailsTable.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "selectResult");
    myValidationDetailsTable.getActionMap().put("selectResult", enterAction);


    // Single selection makes getSelectedRow identify the one result the Enter action reports.
    myValidationDetailsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    myValidationDetailsTable.setEmptyText(myResourceBundle.getString("ValidationDetailsView.No.Errors"));

    myValidationDetailsTable.setBackground(this.getBackground());
    myValidationDetailsTable.putClientProperty("OrangeTouch.paintEditRectOnTableCell", Boolean.FALSE);

    TableColumnModel columnModel = myValidationDetailsTable.getColumnModel();
    // Lets the panel observe column resizes. updateColumnWidths detaches this listener while it
    // sets widths itself.
    columnModel.addColumnModelListener(this);

    // Update color stripe cell renderer
    columnModel.getColumn(0).setCellRenderer(new TypeColumnRender());

    // At this point the table usually has zero width and no rows, so widths come from header text,
    // and column 4 gets the table width minus the stored values.
    updateColumnWidths();

    //cell renderer and editor for the detailed description column
    ValidationDetailsMessageCellEditor cellEditor = new ValidationDetailsMessageCellEditor();
    ValidationDetailsMessageCellRenderer cellRenderer = new ValidationDetailsMessageCellRenderer();

    //add the cell renderer
    columnModel.getColumn(4).setCellRenderer(cellRenderer);
    // Column 4 gets a dedicated renderer and editor for the long detailed description text.
    columnModel.getColumn(4).setCellEditor(cellEditor);
    // Deactivate reordering Header columns.
    JTableHeader tableHeader = myValidationDetailsTable.getTableHeader();
    // Reordering is disabled because the width code and listeners address columns by fixed
    // positions (0 to 5) in the column model.
    tableHeader.setReorderingAllowed(false);

    tableHeader.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent mouseEvent) {
        if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
          // A left click on the header, for example to sort, forces a table relayout so the set
          // column widths are applied.
          resizeTable();
        }
      }
    });

    JScrollPane tableScrollPanel = new JScrollPane(myValidationDetailsTable);

    tableScrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

    return tableScrollPanel;
  }

  // Utils
  /**
   * Returns the number of validation results with the specified state.
   * @param results List of validation results
   * @param state State to filter
   * @return Number of validation result with the specified state
   */
  private int getResultCount(List<RAMLValidationResult> results, State state) {
    // Counts by identity on the State constant; an empty list gives 0.
    int result = 0;
    for (RAMLValidationResult validationResult : results) {
      if (validationResult.getState() == state) {
        result++;
      }
    }
    return result;
  }

  // ValidationDetailsView
  @Override
  public void setValidationResults(List<RAMLValidationResult> validationResults) {
    // Only ERROR results are counted for the header and the save action; warnings are shown in the
    // table but not counted.
    myValidationDetailsTableModel.setContents(validationResults);
    int resultCount = getResultCount(validationResults, RAMLValidationResult.State.ERROR);
    myHeaderLabel.setItemCount(resultCount);
    // The count is shown only while the progress bar is not attached to the table, that is after
    // setShowValidationProgress(false).
    myHeaderLabel.setVisible(myValidationProgress.getParent() == null);
    myHeaderLabel.updateUI();

    if (mySaveValidationAction != null) {
      // Saving is only possible when there are errors
      mySaveValidationAction.setEnabled(resultCount > 0);
    }
  }

  @Override
  public void showErrorDialog(String title, String headline, String message) {
    PStaticDialogs.showErrorDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).
        getFrame(), title, headline, message, null);
  }

  /**
   * Show/hide the validation progress
   * @param showProgress Boolean
   */
  public void setShowValidationProgress(boolean showProgress) {
    // Removing first makes repeated calls idempotent, so the overlay is never added twice, and it
    // leaves the table clean when hiding.
    myValidationDetailsTable.remove(myValidationProgress);
    myValidationDetailsTable.remove(myValidationLabel);

    myValidationDetailsTable.setEmptyText(myResourceBundle.getString("ValidationDetailsView.No.Errors"));

    if (showProgress) {
      // Clears the empty-table message so it does not overlap the progress overlay.
      myValidationDetailsTable.setEmptyText("");
      myValidationDetailsTable.add(myValidationLabel);
      myValidationDetailsTable.add(myValidationProgress);

      // Dynamically place the progress bar on the table
      myValidationLabel.setLocation(ScaleUtils.scalePoint(new Point(5, 2)));
      // The label and bar are placed absolutely at scaled positions, because they are added as
      // plain children of the table.
      myValidationLabel.setSize(myValidationLabel.getPreferredSize());

      myValidationProgress.setLocation(ScaleUtils.scalePoint(new Point(80, 2)));
      myValidationProgress.setSize(ScaleUtils.scaleDimension(new Dimension(100, 15)));
      // Blanks the error count text while validation runs.
      myHeaderLabel.setText("");
    }
    // Needed after adding or removing children directly on the table so the change becomes
    // visible.
    myValidationDetailsTable.revalidate();
    myValidationDetailsTable.repaint();
  }

  /**
   * Method that split a text in multiple lines with specified maximum line number and
   * maximum line length.
   * @param text Text that must be split
   * @param separateLine separator that will be added at the end of each line
   * @param rowLength maximum length of each line
   * @param maxRowCount maximum lines number
   * @return Text that have maximum rowCount lines of maximum (rowLength + separateLine.length) char
   */
  public String forcedTextWrap(String text, String separateLine, int rowLength, int maxRowCount) {

    // line collects the current output line and sb the finished text. Returns "" for null or empty
    // text or a rowLength of 0 or less, and returns the text unchanged, untrimmed, when it is
    // shorter than rowLength.
    StringBuilder line = new StringBuilder();
    StringBuilder sb = new StringBuilder();

    int lineNum = 0;
    int idx;
    boolean bBreak = false;

    if (rowLength > 0 && text != null && text.length() > 0) {
      if (text.length() < rowLength)
        return text;
      List<String> parts = new ArrayList<String>();
      String rest;
      text = text.trim();

      // Splits on single spaces into parts: words, one " " part for each space, and the separator
      // itself where it occurs inside a word. The text after the last space is added as one part
      // without separator splitting. Consecutive spaces yield empty word parts.
      while ((idx = text.indexOf(" ")) != -1) {
        String word = text.substring(0, idx);
        int separatorIdx;
        while ((separatorIdx = word.indexOf(separateLine)) != -1) {
          parts.add(word.substring(0, separatorIdx));
          parts.add(word.substring(separatorIdx, separatorIdx + separateLine.length()));
          word = word.substring(separatorIdx + separateLine.length());
        }
        parts.add(word);
        parts.add(text.substring(idx, idx + 1));
        rest = text.substring(idx + 1);
        text = rest;
      }
      parts.add(text);

      // Example with rowLength 7 and parts "aaa", " ", "bbb", " ", "ccc": "aaa bbb" reaches
      // exactly 7 and is kept. The next space would overflow, so the line is flushed and the space
      // dropped. The result is "aaa bbb\nccc".
      for (String part : parts) {
        // Checked before each part. Once maxRowCount lines are written, the rest is dropped and
        // "..." is appended at the end.
        if (lineNum >= maxRowCount) {
          bBreak = true;
          break;
        } else if (part.equals(separateLine)) {
          sb.append(line);
          sb.append(separateLine);
          lineNum++;
          line.delete(0, line.length());
        } else {
          // The part fits on a line by itself but not on the current one. A trailing space is
          // trimmed, the line is flushed, and the part starts the next line, except a lone space,
          // which is dropped.
          if ((line.length() + part.length() > rowLength) && (part.length() <= rowLength)) {
            if (line.toString().endsWith(" ") && !" ".equals(part)) {
              line.deleteCharAt(line.lastIndexOf(" "));
            }
            if (line.length() > 0) {
              sb.append(line);
              sb.append(separateLine);
              line.delete(0, line.length());
              lineNum++;
            }
            if (!" ".equals(part)) {
              line.append(part);
            }
          } else if ((line.length() + part.length() > rowLength) && (part.length() > rowLength)) {
            if (line.toString().endsWith(" ") && !" ".equals(part)) {
              line.deleteCharAt(line.lastIndexOf(" "));
            }
            if (line.length() > 0) {
              sb.append(line);
              sb.append(separateLine);
              line.delete(0, line.length());
              lineNum++;
              // Flushing the pending line may itself reach the limit, so the long part is not
              // started.
              if (lineNum >= maxRowCount) {
                bBreak = true;
                break;
              }
            }
            for (int i = 0; i < part.length(); i++) {
              if (i % rowLength == 0 && i > 0) {
                sb.append(line);
                sb.append(separateLine);
                line.delete(0, line.length());
                lineNum++;
                // This inner break only leaves the character loop; the limit check at the top of
                // the outer loop then stops processing.
                if (lineNum >= maxRowCount) {
                  bBreak = true;
                  break;
                }
              }
              line.append(part.charAt(i));
            }
          } else {
            line.append(part);
          }
        }
      }
      // The unfinished last line is added, followed by "..." when truncation occurred.
      sb.append(line);
      if (bBreak) {
        return sb.append("...").toString();
      }
      return sb.toString();
    }
    return "";
  }

  @Override
  public void columnMarginChanged(ChangeEvent e) {
    JTableHeader header = myValidationDetailsTable.getTableHeader();
    TableColumnModel model = myValidationDetailsTable.getColumnModel();

    TableColumn detailedDescColumn = model.getColumn(4);
    TableColumn ridColumn = null;
    // The header reports a resizing column only while the user drags a column edge; programmatic
    // width changes see null here.
    TableColumn column = header.getResizingColumn();

    if (myIsDevMode) {
      ridColumn = model.getColumn(5);
    }

    // Programmatic changes and changes to the filler columns (detailed description, RID, dummy)
    // trigger a full recomputation instead of storing a ratio.
    if (column == null || column.equals(myDummyColumn) ||
        column == detailedDescColumn || column == ridColumn) {
      updateColumnWidths();
    } else {

      // Because reordering is disabled, this index equals the position later used by
      // updateColumnWidth, so the stored ratio is found again.
      int index = model.getColumnIndex(column.getIdentifier());

      int tableWidth = myValidationDetailsTable.getWidth();
      double ratio = (column.getWidth()) * 1.0f / tableWidth;

      // Replaces any earlier ratio for the column. Once stored, it takes priority over
      // content-based sizing for good.
      myColumnWidthMap.put(index, Double.valueOf(ratio));
    }
  }

  @Override
  public void columnMoved(TableColumnModelEvent e) {
    // Do nothing
  }

  @Override
  public void columnRemoved(TableColumnModelEvent e) {
    // Do nothing
  }

  @Override
  public void columnSelectionChanged(ListSelectionEvent e) {
    // Do nothing
  }

  @Override
  public void columnAdded(TableColumnModelEvent e) {
    // Do nothing
  }

  @Override
  public void tableChanged(TableModelEvent event) {
    // Any model change, such as new results, re-measures the content-based widths.
    updateColumnWidths();
  }

  private void updateColumnWidths() {
    TableColumnModel columnModel = myValidationDetailsTable.getColumnModel();

    // Detaching prevents the setWidth calls below from re-entering columnMarginChanged and
    // recursing back into this method.
    columnModel.removeColumnModelListener(this);

    JTableHeader header = myValidationDetailsTable.getTableHeader();
    TableColumn column = columnModel.getColumn(4);
    // Marks column 4 as the header's resizing column, so the table's layout pass treats it as the
    // column being resized when widths do not add up to the table width.
    header.setResizingColumn(column);

    // computeColumnWidthFromSavedRatio reads the current widths of lower-indexed columns, so this
    // order affects the results.
    updateColumnWidth(0);
    updateColumnWidth(2);
    updateColumnWidth(1);
    updateColumnWidth(3);


    /*
     * Without rows, the widths of the RID column and of column 4 are set explicitly here,
     * otherwise they would stay at 0 until the first RAMLValidationResult is added to the table.
     */
    int rowCount = myValidationDetailsTableModel.getRowCount();
    // In dev mode the RID column is sized from its content when rows exist. Without rows it is set
    // to the full table width, and the table layout then shrinks it.
    if (myIsDevMode) {
      if (rowCount > 0) {
        updateColumnWidth(5);
      } else {
        int width = myValidationDetailsTable.getWidth();
        setColumnWidth(5, columnModel, width);
      }
    }

    // With rows present, column 4 keeps whatever width the layout gives it; it is only set
    // explicitly while the table is empty.
    if (rowCount == 0) {
      updateColumnWidth(4);
    }

    // This avoids that the column 4 would be left out of the table
    doLayout();
    // Re-attached only after all widths are set, so user drags are recorded again.
    columnModel.addColumnModelListener(this);
  }

  private void updateColumnWidth(int columnIndex) {
    TableColumnModel columnModel = myValidationDetailsTable.getColumnModel();
    // Width comes from a stored ratio if the user resized this column, otherwise from the content
    // or the remaining space.
    int width = getColumnWidth(columnIndex);
    setColumnWidth(columnIndex, columnModel, width);
  }

  private int getColumnWidth(int columnIndex) {
    int width = 0;
    if (myColumnWidthMap.containsKey(columnIndex)) {
      width = computeColumnWidthFromSavedRatio(columnIndex, myColumnWidthMap.get(columnIndex));
    } else {
      width = computeColumnWidth(columnIndex);
    }
    return width;
  }

  private int computeColumnWidthFromSavedRatio(int columnIndex, double ratio) {
    int computedWidth = 0;
    int tableWidth = myValidationDetailsTable.getWidth();
    // Example: table 1000 px, ratio 0.3 gives 300 px. For column 1 of five, occupied is column 0's
    // width (say 100) plus 3 × 16 for the later columns, 148 in all. 852 remain, so 300 is kept. A
    // result of 16 or less becomes 16.
    computedWidth = (int) (tableWidth * ratio);

    if (computedWidth > MINIMUM_COLUMN_WIDTH) {

      // leave at least MINIMUM_COLUMN_WIDTH for each of the following columns
      int occupiedWidth = 0;
      for (int i = 0; i < columnIndex; i++) {
        occupiedWidth += myValidationDetailsTable.getColumnModel().getColumn(i).getWidth();
      }
      for (int i = columnIndex + 1; i < myValidationDetailsTable.getColumnModel().getColumnCount();
          i++) {
        occupiedWidth += MINIMUM_COLUMN_WIDTH;
      }
      int remainingWidth = tableWidth - occupiedWidth;
      // Capping at the remaining width leaves each following column at least MINIMUM_COLUMN_WIDTH.
      computedWidth = (computedWidth > remainingWidth) ? remainingWidth : computedWidth;

    } else {
      computedWidth = MINIMUM_COLUMN_WIDTH;
    }
    return computedWidth;
  }

  private int computeColumnWidth(int columnIndex) {
    int columnWidth;
    // Outside dev mode, column 4 fills the leftover width. Otherwise the width is the larger of
    // the widest cell and the header text, plus 22 px of padding.
    if (columnIndex == 4 && !myIsDevMode) {
      columnWidth = computeDetailedDescriptionColumnWidth();
    } else {
      int rowCount = myValidationDetailsTableModel.getRowCount();
      int columnDataWidth = (rowCount > 0) ? computeColumnWidthFromTableData(columnIndex, rowCount)
          : 0;
      int columnHeaderWidth = computeColumnWidthFromTableHeader(columnIndex);
      columnWidth = (columnDataWidth > columnHeaderWidth) ? columnDataWidth : columnHeaderWidth;
      columnWidth += 22;
    }
    return columnWidth;
  }

  private int computeDetailedDescriptionColumnWidth() {
    int occupiedWidth = 0;
    int computedWidth;

    int tableWidth = myValidationDetailsTable.getWidth();

    // Sums the stored values of every other resized column and subtracts the total from the
    // current table width.
    for (int i : myColumnWidthMap.keySet()) {
      if (i != 4) {
        occupiedWidth += myColumnWidthMap.get(i);
      }
    }

    computedWidth = tableWidth - occupiedWidth;

    return computedWidth;
  }

  private int computeColumnWidthFromTableData(int columnIndex, int rowCount) {
    int maxStringLength = 0;
    for (int i = 0; i < rowCount; i++) {
      int stringLength = 0;
      // Reads the unsorted model by model row. Cell values are measured through toString with the
      // metrics of the panel's font; null cells count as 0.
      Object cellValue = myValidationDetailsTableModel.getValueAt(i, columnIndex);
      if (cellValue != null) {
        String value = cellValue.toString();
        stringLength = myValidationDetailsTable.getFontMetrics(getFont()).stringWidth(value);
      }
      maxStringLength = (stringLength > maxStringLength) ? stringLength : maxStringLength;
    }
    // Column 0 gets extra room for the stripe painted left of the state text.
    if (columnIndex == 0) {
      maxStringLength += ICON_WIDTH;
    }


    return maxStringLength;
  }

  private int computeColumnWidthFromTableHeader(int columnIndex) {
    String columnName = myValidationDetailsTableModel.getColumnName(columnIndex);
    int stringLength = myValidationDetailsTable.getFontMetrics(myValidationDetailsTable.getFont())
        .stringWidth(columnName);
    return stringLength;
  }

  private void setColumnWidth(int columnIndex, TableColumnModel columnModel, int width) {
    // Both values are set so the width applies before the next layout pass as well as during it.
    columnModel.getColumn(columnIndex).setPreferredWidth(width);
    columnModel.getColumn(columnIndex).setWidth(width);
  }

  /**
   * Force a layout refresh on the table to make it possible for the different columns to take a
   * defined width specified with setColumnWidth() before their value are rendered
   */
  public void resizeTable() {
    // Revalidate, lay out and repaint, in that order, so new column widths are applied before the
    // cells are drawn.
    myValidationDetailsTable.revalidate();
    myValidationDetailsTable.doLayout();
    myValidationDetailsTable.repaint();
  }

  /**
   * Private class to provide info tips for the table cells where information may be
   * hidden due to size constraints.
   *
   */
  private class InfoTipProvider implements MouseListener, MouseMotionListener {
    /**
     * The last cell evaluated, so a tip is not rebuilt while the mouse stays within one cell; -1
     * means none.
     */
    private int myCurrentRow = -1;
    private int myCurrentColumn = -1;
    private JTable myValidationTable;
    private InfoTip myInfoTip;
    private JLabel myContent;

    /**
     * Create a new info tip provider for the table.
     * @param table Table for which info tips should be displayed
     */
    public InfoTipProvider(JTable table) {
      myValidationTable = table;

      // A single label holds the tip text and is refilled for each cell.
      myContent = PLabel.createValueText("");

      myInfoTip = new InfoTip(myValidationTable, true);
      myInfoTip.setTipContent(myContent);
      myInfoTip.setDisplayStrategy(3);

      myContent.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));

      table.addMouseListener(this);
      table.addMouseMotionListener(this);
    }

    private void setInfo(String info) {
      myContent.setText(info);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
      resetCellPosition();

      // The tip stays open when the mouse leaves the table onto the tip itself; its bounds are
      // converted into the table parent's coordinates for that test.
      if (myValidationDetailsTable != null && myValidationDetailsTable.getParent() != null) {
        Rectangle infoTipBounds =
            SwingUtilities.convertRectangle(myInfoTip, SwingUtilities.getLocalBounds(myInfoTip),
                myValidationDetailsTable.getParent());
        if (infoTipBounds == null || !infoTipBounds.contains(e.getPoint())) {
          myInfoTip.setVisible(false);
        }
      } else {
        myInfoTip.setVisible(false);
      }
    }

    @Override
    public void mousePressed(MouseEvent e) {
      // Pressing or dragging hides the tip and forgets the cell, so the next move re-evaluates it.
      resetCellPosition();
      myInfoTip.setVisible(false);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
      resetCellPosition();
      myInfoTip.setVisible(false);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
      int row = myValidationTable.rowAtPoint(e.getPoint());
      int column = myValidationTable.columnAtPoint(e.getPoint());
      // Tips are offered only for the detailed description column over an existing row.
      if (column == 4 && row > -1) {
        // don't show duplicate InfoTips
        if (row == myCurrentRow && column == myCurrentColumn) {
          return;
        }

        myInfoTip.setVisible(false);
        RAMLValidationResult result = myValidationDetailsTableModel.getResult(row);
        Object tipText = myValidationTable.getValueAt(row, column);
        FontMetrics fontMetrics = myValidationTable.getFontMetrics(myValidationTable.getFont());

        int width =
            SwingUtilities.computeStringWidth(fontMetrics, tipText.toString());

        TableColumnModel columnModel = myValidationTable.getColumnModel();

        // Usable text width is the column width minus both intercell gaps and the width of "...".
        // Example: a 250 px column, 1 px spacing and a 9 px ellipsis give 239 px, so text wider
        // than 241 px gets a tip.
        int contentWidth =
            columnModel.getColumn(column).getWidth() - 2
            * myValidationTable.getIntercellSpacing().width
            - SwingUtilities.computeStringWidth(fontMetrics, "...");

        // tool tip will be displayed only when the length of text is greater than cell width.
        if (result != null && (width > contentWidth + 2)) {
          final int rowLength = 80;
          final int maxRowCount = 10;
          String newTipText = tipText.toString();
          //cut into lines
          if (newTipText.length() >= rowLength) {
            final String separateLine = "\n";
            String toolTipText =
                forcedTextWrap(newTipText.trim(), separateLine, rowLength, maxRowCount);
            setInfo(toolTipText);
            newTipText = newTipText.substring(0, rowLength) + "...";
            myValidationTable.setValueAt(newTipText, row, column);
          } else {
            newTipText =  newTipText.trim();
            // Shorter texts are trimmed and wrapped by TextUtils instead.
            setInfo(TextUtils.textWrap(newTipText));
          }

          // Selected rows get no tip. For other rows the tip appears 20 px below the pointer.
          if (myValidationDetailsTable.isRowSelected(myValidationDetailsTable.rowAtPoint(e.getPoint()))) {
          } else {
            myInfoTip.show(myValidationTable, e.getX(), e.getY() + 20);
          }
        } else {
          myInfoTip.setVisible(false);
        }
      } else {
        myInfoTip.setVisible(false);
      }

      // Recorded even when no tip was shown, so further moves in the same column 4 cell return
      // early.
      myCurrentRow = row;
      myCurrentColumn = column;
    }

    private void resetCellPosition() {
      myCurrentColumn = -1;
      myCurrentRow = -1;
    }
  }

  private class TypeColumnRender extends PTableCellRenderer {
    /**
     * The renderer instance is shared by all rows, so this holds the state of the cell most
     * recently prepared. Painting follows right after getTableCellRendererComponent for that cell.
     */
    private State myState = null;

    public TypeColumnRender() {
      super(LEFT);
    }

    /*
     * Remembers the state of the rendered row so that the stripe color can be chosen
     * when painting.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {

      // Column 0 values are expected to be State constants; another type would fail this cast.
      myState = (State) value;

      // The empty icon reserves space left of the text, where paintComponent draws the stripe.
      setIcon(EMPTY_ICON);

      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      Color[] stripe = getStripeColors();
      if (stripe != null) {
        // The stripe is a vertical gradient over the leftmost ICON_WIDTH pixels, from the top edge
        // to one pixel above the bottom.
        GradientUtils.drawVerticalGradient(this, g, stripe, 0, 0, ICON_WIDTH,
            this.getHeight() - 1);
      }
    }

    @Override
    protected void paintBorder(Graphics g) {
      // Replaces the default border. Only a focus-coloured outline is drawn, and only when the
      // cell or the table-focus client property says it has focus.
      boolean focused =
          (Boolean.TRUE.equals(getClientProperty("Table.hasFocus")) || this.hasFocus());
      if (focused) {
        Color outline = NetLookAndFeel.getFocusColor();
        g.setColor(outline);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
      }
    }

    /**
     * ERROR and WARNING pick their colour pairs; any other state, including null, paints no
     * stripe.
     */
    private Color[] getStripeColors() {
      if (State.ERROR.equals(myState)) {
        return ERROR_COLOR;
      } else if (State.WARNING.equals(myState)) {
        return WARNING_COLOR;
      }
      return null;
    }
  }

}
