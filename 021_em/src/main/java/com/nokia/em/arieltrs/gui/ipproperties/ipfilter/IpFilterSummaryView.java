package com.nokia.em.arieltrs.gui.ipproperties.ipfilter;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * View for displaying summary of fire wall rules.
 */
public class IpFilterSummaryView
  extends ViewBase
  implements MouseListener, ListSelectionListener {

  /** Table model to display in MPTI table. */
  protected SummaryTableModel myTableModel;
  /** MPTI table for rule list. */
  protected PTable mySummaryTable;
  /** Default text if port range is any. */
  protected String myAnyValueText;
  /** Default text if setting has in invalid state. */
  protected String myUnknownText;
  /** Static prefix text for the ruleset name. */
  protected String myRulesetPrefixText;
  /** Icon to flag modified rules. */
  protected ImageIcon myPenIcon;
  /** Placeholder icon to align rule names correctly. */
  protected ImageIcon myPlaceHolderIcon;

  /** Control for this view. */
  private IpFilterSummaryControl myControl;
  /** Name of selected rule. */
  private String myRuleName;
  /** Original name of selected rule. */
  private String myOriginalRuleName;

  /**
   * Creation of IP rule view.
   *
   * @param control Reference to the control of this view.
   */
  public IpFilterSummaryView(final IpFilterSummaryControl control) {
    super(true, control);
    myControl = control;
    initResources();
    buildUI();
    initListeners();
  }

  /** {@inheritDoc} */
  public void clear() {
    myTableModel.clear();
  }

  /** {@inheritDoc} */
  public void dispose() {
    super.dispose();
    if (myTableModel != null) {
      clear();
      myTableModel = null;
    }
    if (mySummaryTable != null) {
      mySummaryTable.removeMouseListener(this);
      mySummaryTable.getSelectionModel().removeListSelectionListener(this);
      mySummaryTable = null;
    }
    myControl = null;
    myOriginalRuleName = null;
    myRuleName = null;
  }

  /** {@inheritDoc} */
  public List<Component> getFocusableComponents() {
    final List<Component> components = new ArrayList<Component>(1);
    components.add(mySummaryTable);
    return components;
  }

  /** {@inheritDoc} */
  public void mouseClicked(final MouseEvent event) {
    // Only an enabled table reacts, and only to left double-clicks; a click outside any row gives
    // row -1 and a null object.
    if (mySummaryTable.isEnabled() && SwingUtilities.isLeftMouseButton(event) &&
      (event.getClickCount() > 1)) {
      final int row = mySummaryTable.rowAtPoint(event.getPoint());
      final Object uiObject = myTableModel.getObjectAtRow(row);
      if (uiObject != null) {
        myControl.selectFromTree(uiObject);
      }
    }
  }

  /** {@inheritDoc} */
  public void mouseEntered(final MouseEvent event) {
    // nothing to do here
  }

  /** {@inheritDoc} */
  public void mouseExited(final MouseEvent event) {
    // nothing to do here
  }

  /** {@inheritDoc} */
  public void mousePressed(final MouseEvent event) {
    // nothing to do here
  }

  /** {@inheritDoc} */
  public void mouseReleased(final MouseEvent event) {
    // nothing to do here
  }

  /** {@inheritDoc} */
  public void setEditingEnabled(final boolean enabled) {
    mySummaryTable.setEnabled(enabled);
  }

  /** {@inheritDoc} */
  public void updateGuiState() {
    setEditingEnabled(myControl.isModifyingAllowed());
  }

  /** {@inheritDoc} */
  public void valueChanged(final ListSelectionEvent event) {
    // Adjusting events and events during model replacement are ignored, so only a settled user
    // selection updates the remembered names.
    if (!event.getValueIsAdjusting() && isProcessActionsEnabled()) {
      final int modelIndex = mySummaryTable.getSelectedRow();
      final Object uiObject = myTableModel.getObjectAtRow(modelIndex);
      if (uiObject instanceof IpFilterControl.Ruleset) {
        myRuleName = null;
        myOriginalRuleName = null;
      } else if (uiObject instanceof IpFilterControl.Rule) {
        final IpFilterControl.Rule rule = (IpFilterControl.Rule) uiObject;
        // Both the current and original name are stored so the selection can be restored after the
        // rule is renamed and the model rebuilt.
        myRuleName = rule.getName();
        myOriginalRuleName = rule.getOriginalName();
      } else {
        // nothing to store
        myRuleName = null;
        myOriginalRuleName = null;
      }
    }
  }

  /** {@inheritDoc} */
  protected JPanel buildContentArea() {
    final JPanel table = buildTablePanel();
    final JPanel layoutPanel = new PPanel(new GridBagLayout());
    layoutPanel.add(table, new GridBagConstraints(0, 0, 1, 1, 0, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
    // Add filler component, for keeping preferred size of content area sane.
    layoutPanel.add(new JPanel(), new GridBagConstraints(10, 10, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    return layoutPanel;
  }

  /**
   * Set the selected object for this summary table.
   *
   * @param uiObject Reference to selected object. May be {@code null}.
   */
  final void setSelectedItem(final Object uiObject) {
    // A null or unknown object yields -1 and clears the selection instead of keeping a stale row.
    final int selIndex = myTableModel.indexOf(uiObject);
    if (selIndex == -1) {
      mySummaryTable.clearSelection();
    } else {
      mySummaryTable.getSelectionModel().setSelectionInterval(selIndex, selIndex);
    }
  }

  /**
   * Set the content of the summary table.
   *
   * @param uiModel Ruleset list to fill and show in view.
   */
  final void setUsedModel(final List<IpFilterControl.Ruleset> uiModel) {
    // Listener actions are turned off while the rows are replaced, so the transient empty
    // selection does not wipe the remembered rule name.
    setProcessActions(false);
    myTableModel.setModel(uiModel);
    setProcessActions(true);
    IpFilterControl.Rule selectedRule = null;
    // Only rules of the first ruleset are searched to restore the previous selection.
    if (!uiModel.isEmpty() && (myRuleName != null)) {
      for (IpFilterControl.Rule rule : uiModel.get(0).getRules()) {
        // An exact name match wins at once; a match on the original name is kept only as a
        // fallback, and a later original-name match overrides an earlier one.
        if (myRuleName.equals(rule.getName())) {
          selectedRule = rule;
          break;
        } else if ((myOriginalRuleName != null) && myOriginalRuleName.equals(rule.getName())) {
          selectedRule = rule;
        }
      }
    }
    setSelectedItem(selectedRule);
    // Focusability must follow the new row count, so this runs after the model is replaced.
    updateTabelFocusable();
  }

  /**
   * Builds the contents of the table panel.
   *
   * @return Panel to place on master view.
   */
  private JPanel buildTablePanel() {
    myTableModel = new SummaryTableModel();
    mySummaryTable = new PTable(myTableModel);
    mySummaryTable.setEmptyText(myResourceBundle.getString("IpFilterSummaryView.EmptyRulesTable_Text"));
    final SummaryTableCellRenderer renderer = new SummaryTableCellRenderer("West", 2);
    mySummaryTable.setDefaultRenderer(PTextIconValue.class, renderer);
    // Replace the automatically created columns with the model's own columns.
    int i = mySummaryTable.getColumnCount();
    // Counting down keeps the remaining indices valid while columns are removed.
    while (--i >= 0) {
      mySummaryTable.removeColumn(mySummaryTable.getColumnModel().getColumn(i));
    }
    // The model's columns carry model indices 100 and 300, which getValueAt switches on instead of
    // 0 and 1.
    final TableColumn[] columns = myTableModel.getTableColumns();
    for (TableColumn column : columns) {
      mySummaryTable.addColumn(column);
    }
    mySummaryTable.setColumnSelectionAllowed(false);
    mySummaryTable.setCellSelectionEnabled(false);
    mySummaryTable.setRowSelectionAllowed(true);
    // Single selection matches setSelectedItem and valueChanged, which handle only one selected
    // row.
    mySummaryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mySummaryTable.setName("SummaryTable");
    mySummaryTable.getTableHeader().setReorderingAllowed(false);
    final PPanel panel = new PPanel(new BorderLayout());
    // The header is added by hand because the table is not inside a scroll pane, which would
    // otherwise show it.
    panel.add(mySummaryTable.getTableHeader(), BorderLayout.NORTH);
    panel.add(mySummaryTable, BorderLayout.CENTER);
    return panel;
  }

  /** Update the focusable state of summary table.. */
  private void updateTabelFocusable() {
    // An empty table is made non-focusable so keyboard focus cannot land in it.
    if (mySummaryTable.getRowCount() == 0) {
      // no content - remove focusable information. Otherwise focus can end
      // up in table.
      mySummaryTable.setFocusable(false);
    } else {
      mySummaryTable.setFocusable(true);
    }
  }

  /** Initialization of the listeners for this view. */
  private void initListeners() {
    mySummaryTable.addMouseListener(this);
    mySummaryTable.getSelectionModel().addListSelectionListener(this);
  }

  /** Initialization of resources used for this view. */
  private void initResources() {
    myAnyValueText = myResourceBundle.getString("IpRulePropertyView.RulePortAnyValue_Text");
    // A trailing space separates the prefix from the ruleset name.
    myRulesetPrefixText = myResourceBundle.getString("IpFilterSummaryView.RulesetTablePrefix_Text") + ' ';
    myUnknownText = myResourceBundle.getString("IpFilterSummaryView.Unknown_Text");
    myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
    myPlaceHolderIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
  }

  /** Table model for showing rule data. */
  private final class SummaryTableModel
    extends AbstractTableModel
    implements PEditTableModel {

    /** The unique index number for column one. */
    private static final int COLUMN_INDEX_NAME = 100;
    /** the unique index number for column two. */
    private static final int COLUMN_INDEX_NEAR_PORT = COLUMN_INDEX_NAME + 100;
    /** The unique index number for column three. */
    private static final int COLUMN_INDEX_FAR_ADDRESS = COLUMN_INDEX_NEAR_PORT + 100;
    /** The unique index number for the Far port. */
    private static final int COLUMN_INDEX_FAR_PORT = COLUMN_INDEX_FAR_ADDRESS + 100;

    /** Buffer for string operations. */
    private final StringBuffer myStrBuf = new StringBuffer(100);
    /** The Model is derived from rule and ruleset information. */
    private List<Object> mySummary = new ArrayList<Object>(8);
    /** Shared object for table rendering operations. */
    private PTextIconValue myValue = new PTextIconValue(null, null);
    /** The columns of the table. */
    private final TableColumn[] myColumns;

    /** Construction of data model. */
    SummaryTableModel() {
      // Only the name and far-address columns are shown; near and far port cases in getValueAt are
      // reachable only if their columns are added.
      final TableColumn nameColumn = new TableColumn(COLUMN_INDEX_NAME);
      nameColumn.setHeaderValue(myResourceBundle.getString("IpFilterSummaryView.RuleNameColumn_Text"));
      // Widths are stored as character counts in resources and turned into pixels here; a
      // non-numeric value throws NumberFormatException.
      nameColumn.setPreferredWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(
        myResourceBundle.getString("IpFilterSummaryView.RuleNameColumn_Width"))));
      nameColumn.setMinWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(
        myResourceBundle.getString("IpFilterSummaryView.RuleNameColumn_minWidth"))));
      final TableColumn farAddressColumn = new TableColumn(COLUMN_INDEX_FAR_ADDRESS);
      farAddressColumn.setHeaderValue(myResourceBundle.getString(
        "IpFilterSummaryView.RuleFarAddressColumn_Text"));
      farAddressColumn.setPreferredWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(
        myResourceBundle.getString("IpFilterSummaryView.RuleFarAddressColumn_Width"))));
      myColumns = new TableColumn[]{
          nameColumn,
          farAddressColumn
      };
    }

    /** {@inheritDoc} */
    public Class<?> getCellClass(final int row, final int column) {
      return null;
    }

    /** {@inheritDoc} */
    public String getCellToolTipText(final int row, final int column) {
      return null;
    }

    /** {@inheritDoc} */
    public Class<?> getColumnClass(final int columnIndex) {
      return PTextIconValue.class;
    }

    /** {@inheritDoc} */
    public int getColumnCount() {
      return myColumns.length;
    }

    /** {@inheritDoc} */
    public String getColumnName(final int columnIndex) {
      return null;
    }

    /** {@inheritDoc} */
    public int getRowCount() {
      return mySummary.size();
    }

    /** {@inheritDoc} */
    public Object getValueAt(final int rowIndex, final int columnIndex) {
      // One PTextIconValue is reused for every cell, so the icon must be reset on each call and
      // the result is valid only until the next call.
      myValue.setIcon(null);
      final Object uiObject = getObjectAtRow(rowIndex);
      if (uiObject instanceof IpFilterControl.Rule) {
        final IpFilterControl.Rule rule = (IpFilterControl.Rule) uiObject;
        switch (columnIndex) {
          case COLUMN_INDEX_NAME:
            // Unmodified rules get a placeholder icon so names stay aligned with modified ones.
            myValue.setIcon(rule.isModified() ? myPenIcon : myPlaceHolderIcon);
            myValue.setText(rule.getName());
            break;
          case COLUMN_INDEX_NEAR_PORT:
            myValue.setText(formatPort(rule.getNearPort()));
            break;
          case COLUMN_INDEX_FAR_ADDRESS:
            myValue.setText(formatAddress(rule.getFarAddress()));
            break;
          case COLUMN_INDEX_FAR_PORT:
            IpFilterControl.Address addr = rule.getFarAddress();
            // The far port is shown only when the far address uses ports; otherwise the cell is
            // blank.
            myValue.setText(addr.isUsingPort() ? formatPort(rule.getFarPort()) : null);
            break;
          default:
            throw new Error("What column is this?!");
        }
      } else if (uiObject instanceof IpFilterControl.Ruleset) {
        // Ruleset rows show the prefixed name only at index 0, which no current column uses, since
        // setModel adds only rules.
        myValue.setText((columnIndex == 0) ? myRulesetPrefixText +
          ((IpFilterControl.Ruleset) uiObject).getName() : null);
      }
      return myValue;
    }

    /** {@inheritDoc} */
    public boolean isCellDeleted(final int rowIndex, final int columnIndex) {
      // Unlike getValueAt, an invalid row here throws IndexOutOfBoundsException.
      final Object uiObject = mySummary.get(rowIndex);
      return (uiObject instanceof IpFilterControl.Rule) && ((IpFilterControl.Rule) uiObject).isDeleted();
    }

    /** {@inheritDoc} */
    public boolean isCellDisabled(final int rowIndex, final int columnIndex) {
      return !mySummaryTable.isEnabled();
    }

    /** {@inheritDoc} */
    public boolean isCellModified(final int rowIndex, final int columnIndex) {
      return false;
    }

    /**
     * Return reference to the table columns.
     *
     * @return Reference to the columns of the table.
     */
    TableColumn[] getTableColumns() {
      return myColumns;
    }

    /** Clears all entries from table. */
    void clear() {
      // Action processing stays off after clearing; setUsedModel turns it back on, while dispose
      // leaves it off.
      setProcessActions(false);
      mySummary.clear();
      fireTableDataChanged();
    }

    /**
     * Retrieve reference to the selected object.
     *
     * @param row Row number in model to return entry for.
     * @return Reference to Rule or Ruleset object or {@code null} if row  index is
     *         invalid.
     */
    Object getObjectAtRow(final int row) {
      return (row < 0 || row >= mySummary.size()) ? null : mySummary.get(row);
    }

    /**
     * Return the table model index of provided object. This is an expensive operation
     * that scans the model for the provided element!
     *
     * @param uiObject Reference to object to search.
     * @return Index of provided object or -1 if not found.
     */
    int indexOf(final Object uiObject) {
      return mySummary.indexOf(uiObject);
    }

    /**
     * Set a new model to show in this table.
     *
     * @param ipModel Reference to new model.
     */
    void setModel(final List<IpFilterControl.Ruleset> ipModel) {
      clear();
      for (IpFilterControl.Ruleset ruleset : ipModel) {
        // Only rules are added, flattened across all rulesets in list order, so ruleset rows never
        // appear.
        mySummary.addAll(ruleset.getRules());
      }
      fireTableDataChanged();
    }

    /**
     * Format an address object into a string representation.
     *
     * @param addr Address object to format.
     * @return String representation of address or {@link #myUnknownText}
     *         if invalid.
     */
    @SuppressWarnings({"PMD.NPathComplexity"})
    private String formatAddress(final IpFilterControl.Address addr) {
      // Types not listed fall through to the unknown text.
      switch (addr.getType()) {
        case IP_ADDR_ALIAS:
          return addr.getAlias();
        case IP_ADDR_RANGED:
          return GuiHelper.getSubnetRange(addr.getRangeAddress(), addr.getRangeMask());
        case IP_ADDR_SINGLE:
          return addr.getSingleAddress().getAddress();
        case IP_ADDR_WILDCARD:
          return myAnyValueText;
      }
      return myUnknownText;
    }

    /**
     * Format a port setting into a string representation.
     * <p/>
     * Sequenced ports are joined with commas.
     *
     * @param port Port setting to format.
     * @return String representation of port setting or {@link #myUnknownText} if
     *         invalid.
     */
    @SuppressWarnings({"PMD.NPathComplexity"})
    private String formatPort(final IpFilterControl.Port port) {
      switch (port.getType()) {
        case IP_PORT_ANY:
          return myAnyValueText;
        case IP_PORT_RANGED:
          // For example, low 1024 and high 2048 gives "1024 - 2048".
          return port.getRangeLow() + " - " + port.getRangeHigh();
        case IP_PORT_SEQUENCED:
          final int[] portSequence = port.getPort().getPortSequence();
          // An empty sequence is treated as invalid rather than shown as blank.
          if (portSequence.length == 0) {
            return myUnknownText;
          }
          // The shared buffer is reset before reuse; the result is copied out by toString. For
          // example, sequence {80, 443, 8080} gives "80,443,8080".
          myStrBuf.setLength(0);
          myStrBuf.append(portSequence[0]);
          for (int i = 1; i < portSequence.length; i++) {
            myStrBuf.append(',').append(portSequence[i]);
          }
          return myStrBuf.toString();
      }
      return myUnknownText;
    }
  }

  /**
   * Cell renderer for rule summary table. This renderer is used for all columns in
   * table.
   * <p/>
   * Icon is placed in front of text for names.
   */
  private final class SummaryTableCellRenderer
    extends PTextIconTableCellRenderer {

    /** Number of pixel from left/right edge to start ruleset text. */
    private static final int RULESET_LEFT_MARGIN = 3;
    /** Renderer for rule set. */
    private final PLabel myTitleRenderer;

    /**
     * Creation of the renderer.
     *
     * @param placement Placement of the icon (East, West, North, South).
     * @param gap       Gap between icon and text in pixel.
     */
    SummaryTableCellRenderer(final String placement, final int gap) {
      super(null, placement, gap);
      myTitleRenderer = new PLabel();
      myTitleRenderer.setOpaque(true);
      myTitleRenderer.setLabelType(ClientProperties.LABEL_TITLE);
      myTitleRenderer.setBorder(BorderFactory.createEmptyBorder(0, RULESET_LEFT_MARGIN, 0, 0));
    }

    /** {@inheritDoc} */
    public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                   final boolean isSelected, final boolean hasFocus,
                                                   final int iRow, final int iCol) {
      // Automatic tooltips are enabled only for the cell under the mouse.
      putClientProperty("OrangeTouch.automaticTooltipEnabled",
                        ComponentUtils.isRolloveredCell(table, iRow, iCol));
      return super.getTableCellRendererComponent(table, value, isSelected,
                                                 hasFocus, iRow, iCol);
    }
  }
}
