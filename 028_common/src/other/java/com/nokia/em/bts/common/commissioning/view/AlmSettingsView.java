/*
 * Builds and runs the ALM settings commissioning page: a single-selection table of hardware items
 * plus check boxes that exist only when FactoryFlags or ConnInfo enable them. refreshContent
 * creates the controls, sizes the columns and lays them out into contentPanel, and build loads the
 * model and copies its flags into the boxes. The listener classes in this package write box
 * changes back to almModel, and RowSelectionListener mirrors the table selection into the model.
 * populate rebuilds the table when the model's extended-column flag changes. getSettings and
 * checkPendingItems turn the selected or pending units into confirmation requests.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.HwItemTableModel;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.core.CoreSettings;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.StringUtils;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.ViewController;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.sitemgr.gui.commission.pages.TooltipContent;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.table.HeaderRenderer2;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * Commissioning page for the ALM settings.
 */
public class AlmSettingsView extends CommissioningPanel {
  /**
   * A single space, placed around the conjunction in unit lists and between the two parts of the
   * default warning text.
   */
  private static final String SEPARATOR = " ";

  protected EditTable       table;

  protected LayoutPanel     contentPanel;
  private StatusLabel       titleLabel;
  private StatusLabel       sectionLabel;

  /**
   * Each box below stays null unless createControls finds its enabling flag on, so every access is
   * guarded by the same FactoryFlags or ConnInfo check.
   */
  @RAMLInfo(moName = "MRBTS", pName = "actAldSwUpdate")
  JCheckBox              actAldSwUpdateBox;

  @RAMLInfo(moName = "BTSSCW", pName = "aldSwDownloadEnabled")
  JCheckBox              aldSwDownloadBox;

  @RAMLInfo(moName = "BTSSC_Name", pName = "antTiltSupportEnabled")
  JCheckBox              antTiltSupportBox;

  @RAMLInfo(moName = "BTSSC_Name", pName = "antLineSupervisionEnabled")
  JCheckBox              antLineSupervisionBox;

  @RAMLInfo(moName = "BTSSC_Name", pName = "antRxLevelMonitoringEnabled")
  JCheckBox              antRxLevelMonitoringBox;

  @RAMLInfo(moName = "MRBTS", pName = "actMhaAutoConfig")
  JCheckBox              mhaAutoConfigBox;

  /**
   * This is the constructor's model, already cast; getAlmModel casts the superclass model instead.
   */
  ALMModel               almModel;

  /**
   * Each tip is shown only while the matching model flag is true.
   */
  InfoTip                aldSwDownloadTip;
  InfoTip                antTiltSupportTip;
  InfoTip                antLineSupervisionTip;
  InfoTip                antRxLevelMonitoringTip;

  /**
   * The extended-column flag recorded by the last sizeColumns call; populate compares it with the
   * model to decide on a rebuild, and canClose uses it to decide whether to check pending units.
   */
  private boolean        columnsExtended;

  /**
   * Filled once by the static block; its entries serve as resource-bundle keys, component names,
   * layout constraints and format patterns.
   */
  private static final String[] STRINGS;

  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      // each character is XOR-ed with a five-value key
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int key;
        // The position modulo 5 picks the key, so the cycle restarts every fifth character; for
        // example, position 7 uses the same key as position 2.
        switch (pos % 5) {
          case 0:
            key = 24;
            break;
          case 1:
            key = 83;
            break;
          case 2:
            key = 63;
            break;
          case 3:
            key = 43;
            break;
          default:
            key = 69;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      // The result is interned, so equal decoded values share one String instance.
      decoded[index] = new String(chars).intern();
    }
    STRINGS = decoded;
  }


  /**
     * Creates the AlmSettingsView instance.
     * 
     * @param controller
     *            the view controller
     * @param model
     *            the ALM model
     */
  public AlmSettingsView(ViewController controller, CommissioningModel3 model) {
    super(controller, model);
    // The cast throws ClassCastException if the model is not an ALMModel.
    almModel = (ALMModel) model;
  }

  @Override
  public void refreshContent() {
    contentPanel = new LayoutPanel(new MigLayout());

    // The controls must exist before sizing, because sizeColumns measures the table and records
    // columnsExtended.
    createControls();
    sizeColumns();

    // externalize strings
    setCaption(resourceBundle.get(STRINGS[5]));

    layoutComponents();
    updateCheckVisibility();

    // create and apply localizer to the view hierarchy
    Localizer localizer = LocalizerFactory
            .create(STRINGS[6]);
    // Binding after layoutComponents means the bound hierarchy already holds every added control.
    localizer.setResourceBundle(resourceBundle);
    localizer.bind(new SwingLocalizerBinding(this));
  }

  /**
   * Creates the title label and table, then the check boxes and tips that the flags allow, and
   * wires each box to its own listener class.
   */
  protected void createControls() {
    titleLabel = StatusLabel.create(resourceBundle.get(STRINGS[7]));

    createTable();

    // ALD SW download
    if (FactoryFlags.isEnabled()) {
      sectionLabel = StatusLabel.createEmpty();
      sectionLabel.setName(STRINGS[8]);

      TooltipContent content = new TooltipContent();
      content.setMessage(almModel.getAldSwDownloadTip(), "");
      aldSwDownloadTip = createInfoTip(content);

      // Antenna tilt supported
      content = new TooltipContent();
      content.setMessage(almModel.getAntTiltSupportTip(), "");
      antTiltSupportTip = createInfoTip(content);

      // Antenna line supervision
      content = new TooltipContent();
      content.setMessage(almModel.getAntLineSupervisionTip(), "");
      antLineSupervisionTip = createInfoTip(content);

      // Antenna Rx level monitoring
      content = new TooltipContent();
      content.setMessage(almModel.getAntRxLevelMonitoringTip(), "");
      antRxLevelMonitoringTip = createInfoTip(content);

      aldSwDownloadBox = new JCheckBox();
      aldSwDownloadBox.setName(STRINGS[15]);
      aldSwDownloadBox.addActionListener(new AldSwDownloadListener(this));

      antTiltSupportBox = new JCheckBox();
      antTiltSupportBox.setName(STRINGS[9]);
      antTiltSupportBox.addActionListener(new AntTiltSupportListener(this));

      antLineSupervisionBox = new JCheckBox();
      antLineSupervisionBox.setName(STRINGS[14]);
      antLineSupervisionBox.addActionListener(new AntLineSupervisionListener(
              this));

      antRxLevelMonitoringBox = new JCheckBox();
      antRxLevelMonitoringBox.setName(STRINGS[12]);
      antRxLevelMonitoringBox
              .addActionListener(new AntRxLevelMonitoringListener(this));
    }

    // ALD SW update and MHA auto configuration
    if (ConnInfo.isSupported()) {
      // This reassigns sectionLabel, so when the factory block also ran, only this label stays
      // referenced.
      sectionLabel = StatusLabel.createEmpty();
      sectionLabel.setName(STRINGS[11]);

      actAldSwUpdateBox = new JCheckBox();
      actAldSwUpdateBox.setName(STRINGS[10]);
      actAldSwUpdateBox.addActionListener(new ActAldSwUpdateListener(this));

      // The MHA box needs extended ConnInfo support on top of basic support.
      if (ConnInfo.isExtended()) {
        mhaAutoConfigBox = new JCheckBox();
        mhaAutoConfigBox.setName(STRINGS[13]);
        mhaAutoConfigBox.addActionListener(new MhaAutoConfigListener(this));
      }
    }
  }

  /**
   * Builds a new EditTable over the model's table model. The listener is added before row 0 is
   * selected, so that first selection already reaches the model. Selecting row 0 needs at least
   * one row, because JTable throws IllegalArgumentException on an out-of-range index.
   */
  private void createTable() {
    // Table
    table = new EditTable(getAlmModel().getTableModel());
    table.getTableHeader().setReorderingAllowed(false);
    // Single selection matches RowSelectionListener, which reads only getSelectedRow.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setFocusTraversalKeysEnabled(true);

    // add the row selection listener that will synchronize the model array
    // list
    table.getSelectionModel().addListSelectionListener(
            new RowSelectionListener());

    // select the first row
    table.setRowSelectionInterval(0, 0);
    table.setName(STRINGS[4]);

    table.getTableHeader().setResizingAllowed(false);
  }

  @Override
  public void populate() {
    // A rebuild happens only when the page is active and the model's flag differs from the
    // recorded one; sizeColumns then records the new value, so a repeat call with no change does
    // nothing.
    if (CoreSettings.isActive()) {
      if (columnsExtended != almModel.isColumnsExtended()) {
        // refresh table model
        getAlmModel().getTableModel().refresh();

        // re-create table
        createTable();

        // size columns
        sizeColumns();

        // re-layout with new table
        contentPanel.removeAll();
        // removeAll also dropped the title and the check boxes, so layoutComponents adds all of
        // them again, not just the table.
        layoutComponents();
      }
    }
  }

  @Override
  public void build() {
    // The model is loaded first so that the boxes reflect the freshly loaded values.
    almModel.load();
    loadCheckBoxes();
  }

  /**
   * This relies on createControls having run under the same flag values, since otherwise the boxes
   * are null.
   */
  private void loadCheckBoxes() {
    if (FactoryFlags.isEnabled()) {
      aldSwDownloadBox.setSelected(almModel.isAldSwDownload());
      antTiltSupportBox.setSelected(almModel.isAntTiltSupport());
      antLineSupervisionBox.setSelected(almModel.isAntLineSupervision());
      antRxLevelMonitoringBox.setSelected(almModel.isAntRxLevelMonitoring());

      // disable check boxes if the model is not editable
      if (!getAlmModel().isEditable()) {
        aldSwDownloadBox.setSelected(false);
        aldSwDownloadBox.setEnabled(false);
        aldSwDownloadBox.setToolTipText(resourceBundle.get(STRINGS[49]));

        antTiltSupportBox.setSelected(false);
        antTiltSupportBox.setEnabled(false);
        antTiltSupportBox.setToolTipText(resourceBundle
                .get(STRINGS[47]));

        antLineSupervisionBox.setSelected(false);
        antLineSupervisionBox.setEnabled(false);
        antLineSupervisionBox.setToolTipText(resourceBundle
                .get(STRINGS[48]));
      }
    }

    // load radio check boxes
    if (ConnInfo.isSupported()) {
      actAldSwUpdateBox.setSelected(almModel.isActAldSwUpdate());

      if (ConnInfo.isExtended()) {
        mhaAutoConfigBox.setSelected(almModel.isMhaAutoConfig());
      }
    }
  }

  @Override
  public ConfirmationRequest getSettings() {
    // loopGuard is read once here; a nonzero value changes the message choice and makes the helper
    // loops stop after their first item.
    int guard = loopGuard;
    {
      List<HwItem> items = getAlmModel().getSelectedItems();

      if (items.size() > 0 && !needsWarning(items)) {
        StringBuilder unitNames = buildSelectionText(items);

        String message = "";
        String hint = "";

        if (getAlmModel().getState().isAlternative()) {
          message = ComponentUtils.formatText(
                  STRINGS[20], unitNames.toString(),
                  getWarningText(items));
          hint = resourceBundle.get(STRINGS[24]);

          if (guard != 0) {
            message = ComponentUtils.formatText(
                    STRINGS[22],
                    unitNames.toString(), getWarningText(items));
            hint = resourceBundle.get(STRINGS[19]);
          }
        } else {
          message = ComponentUtils.formatText(
                  STRINGS[22],
                  unitNames.toString(), getWarningText(items));
          hint = resourceBundle.get(STRINGS[19]);
        }

        ConfirmationRequest request = ConfirmationRequest
                .create(resourceBundle.get(STRINGS[23]), hint, message,
                        STRINGS[21]);

        return request;

      } else {
        return ConfirmationRequest.empty();
      }
    }
  }

  /**
   * Joins the items' toString values. With a zero guard, three items A, B and C give A,
   * STRINGS[26], B, then a spaced conjunction, then C; two items give A, conjunction, B; one item
   * gives A. With a nonzero guard only the first two items appear. items.get(0) needs a non-empty
   * list, which getSettings ensures.
   */
  protected StringBuilder buildSelectionText(List<HwItem> items) {
    int guard = loopGuard;
    {
      StringBuilder unitNames = new StringBuilder();
      unitNames.append(items.get(0));

      int count = items.size();
      for (int i = 1; i < count; i++) {
        if ((count - 1) > i) {
          unitNames.append(STRINGS[26]);
        }

        if ((((count - 1) <= i) || (guard != 0)) && (count != 1)) {
          unitNames.append(SEPARATOR
                  + resourceBundle.get(STRINGS[25]) + SEPARATOR);
        }

        unitNames.append(items.get(i));

        if (guard != 0) {
          break;
        }
      }
      return unitNames;
    }
  }

  /**
   * True only when ConnInfo requires it, no selected item has a count for type 1 or type 2, and
   * exceedsLimit holds.
   */
  private boolean needsWarning(List<HwItem> selectedItems) {
    return ConnInfo.isRequired() && !hasSpecialUnits(selectedItems)
            && exceedsLimit(selectedItems);
  }

  /**
   * The result is empty unless ConnInfo is required and some item is counted. The alternative
   * state then takes priority; otherwise exceedsLimit chooses between one text and two texts
   * joined by SEPARATOR.
   */
  private String getWarningText(List<HwItem> selectedItems) {
    if (ConnInfo.isRequired()) {
      boolean hasCountedItems = hasCountedItems(selectedItems);
      boolean exceedsLimit = exceedsLimit(selectedItems);

      if (hasCountedItems) {
        if (getAlmModel().getState().isAlternative()) {
          return resourceBundle.get(STRINGS[2]);
        } else if (exceedsLimit) {
          return resourceBundle.get(STRINGS[1]);
        } else {
          return resourceBundle.get(STRINGS[0])
                  + SEPARATOR
                  + resourceBundle.get(STRINGS[3]);
        }
      } else {
        return "";
      }
    } else {
      return "";
    }
  }

  /**
   * True as soon as an item has a positive site-model count; an empty list gives false, and a
   * nonzero guard limits the check to the first item.
   */
  private boolean hasCountedItems(List<HwItem> selectedItems) {
    int guard = loopGuard;
    {
      HwItemTableModel tableModel = getAlmModel().getTableModel();
      for (HwItem item : selectedItems) {
        if (tableModel.countInSiteModel(item) > 0) {
          return true;
        }

        if (guard != 0) {
          break;
        }
      }

      return false;
    }
  }

  /**
   * Same scan as hasCountedItems, but it tests the counts for types 1 and 2 instead.
   */
  private boolean hasSpecialUnits(List<HwItem> selectedItems) {
    int guard = loopGuard;
    {
      HwItemTableModel tableModel = getAlmModel().getTableModel();
      for (HwItem item : selectedItems) {
        if (tableModel.countByType(item, 1) > 0
                || tableModel.countByType(item, 2) > 0) {
          return true;
        }

        if (guard != 0) {
          break;
        }
      }

      return false;
    }
  }

  /**
   * Returns false as soon as an item has more in the site model than in the ALM model, and true
   * otherwise, including for an empty list. For example, site counts 2 and 1 against ALM counts 2
   * and 3 give true.
   */
  private boolean exceedsLimit(List<HwItem> selectedItems) {
    int guard = loopGuard;
    {
      HwItemTableModel tableModel = getAlmModel().getTableModel();
      for (HwItem item : selectedItems) {
        if (tableModel.countInSiteModel(item) > tableModel
                .countInAlmModel(item)) {
          return false;
        }

        if (guard != 0) {
          break;
        }
      }

      return true;
    }
  }

  /**
   * Pending units are checked only when the extended columns were in use at the last sizing.
   */
  public boolean canClose() {
    if (columnsExtended) {
      return checkPendingItems();
    } else {
      return true;
    }
  }

  /**
   * Returns true when getUnits(false) is empty. Otherwise it lists the display names in natural
   * order, which needs HwUnit to be Comparable or the stream sort throws ClassCastException, and
   * it cuts the last two characters of the joined text. It then shows a warning anchored at the
   * table and returns false so that closing is refused.
   */
  public boolean checkPendingItems() {
    int guard = loopGuard;
    {
      Map<HwUnit, ?> units = almModel.getUnits(false);

      if (!units.isEmpty()) {
        StringBuilder description = new StringBuilder();

        for (HwUnit unit : units.keySet().stream().sorted()
                .collect(Collectors.toList())) {
          description.append(unit.getDisplayName()
                  + STRINGS[18]);

          if (guard != 0) {
            break;
          }
        }

        // show the warning
        ConfirmationRequest request = ConfirmationRequest.createWarning("",
                resourceBundle.get(STRINGS[17]),
                ComponentUtils.formatText(
                        resourceBundle.get(STRINGS[16]),
                        description.substring(0, description.length() - 2)));
        request.setLevel(-1, 1);

        showConfirmation(table, request);

        return false;

      } else {
        return true;
      }
    }
  }

  /**
     * Get ALM model.
     * 
     * @return the model
     */
  public ALMModel getAlmModel() {
    // The cast runs on every call; getModel delegates here, so both methods return the same
    // object.
    return (ALMModel) super.getModel();
  }

  /**
     * Selects the table row of the model's current selection.
     */
  protected void selectCurrentRow() {
    // Searches column 0 for the name of the selected HwItem. With a zero guard the search stops at
    // the first match; with a nonzero guard only row 0 is examined. Nothing happens if the
    // selection is not an HwItem or no row matches.
    int guard = loopGuard;
    // look up the model's current selection
    ScfUpdateFlags selection = almModel.getSelection();
    if (selection instanceof HwItem) {
      int rowIndex = -1;

      HwItemTableModel tableModel = getAlmModel().getTableModel();
      for (int i = 0; i < tableModel.getRowCount(); i++) {
        Object name = tableModel.getValueAt(i, 0);
        if (name.equals(((HwItem) selection).getName())) {
          rowIndex = i;
          if (guard == 0) {
            break;
          }
        }

        if (guard != 0) {
          break;
        }
      }

      // update table selection
      if (rowIndex > -1) {
        // In SINGLE_SELECTION mode the selection model keeps only the second index, so (0, 3)
        // selects just row 3.
        table.setRowSelectionInterval(0, rowIndex);
      }
    }
  }

  /**
   * Sets minimum widths in column order from measured text in the view font, scaled by 1.2, by 1.5
   * for the optional column, then by 1.2, 1.5 and 2.5. For example, a 41-pixel string at 1.2 gives
   * ceil(49.2) = 50. The optional column shifts the later indices by one.
   */
  private void sizeColumns() {
    int index = 0;

    // get and measure base strings
    String unitName = StringUtils.getCellText(table, 0/* index */);

    // update widths
    table.getColumnModel().getColumn(index++)
            .setMinWidth(
                    (int) Math.ceil(1.2 * StringUtils.measureWidth(getFont(),
                            unitName)));

    // optional column, only when the columns are extended
    columnsExtended = almModel.isColumnsExtended();
    if (columnsExtended) {
      TableColumn column = table.getColumnModel().getColumn(index++);
      column.setMinWidth((int) Math.ceil(1.5 * StringUtils.measureWidth(
              getFont(), resourceBundle.get(STRINGS[43]))));
      column.setHeaderRenderer(new HeaderRenderer2(table));
    }

    TableColumn column = table.getColumnModel().getColumn(index++);
    column.setMinWidth((int) Math.ceil(1.2 * StringUtils.measureWidth(
            getFont(), resourceBundle.get(STRINGS[45]))));
    column.setHeaderRenderer(new HeaderRenderer2(table));

    column = table.getColumnModel().getColumn(index++);
    column.setMinWidth((int) Math.ceil(1.5 * StringUtils.measureWidth(
            getFont(), resourceBundle.get(STRINGS[44]))));
    column.setHeaderRenderer(new HeaderRenderer2(table));

    table.getColumnModel().getColumn(index++)
            .setMinWidth(
                    (int) Math.ceil(2.5 * StringUtils.measureWidth(getFont(),
                            resourceBundle.get(STRINGS[46]))));
  }

  /**
   * Adds components with MigLayout constraint strings, under the same flags that created them, and
   * finally adds the filled panel to this view.
   */
  protected void layoutComponents() {
    // label
    contentPanel.add(titleLabel, STRINGS[38]);

    // table header
    contentPanel.add(table.getTableHeader(), STRINGS[39]);

    // table
    contentPanel.add(table, STRINGS[30]);

    // check boxes
    if (FactoryFlags.isEnabled()) {
      contentPanel.add(sectionLabel, STRINGS[29]);

      contentPanel.add(aldSwDownloadBox, STRINGS[31]);
      contentPanel.add(aldSwDownloadTip, STRINGS[34]);

      contentPanel.add(antTiltSupportBox, STRINGS[35]);
      contentPanel.add(antTiltSupportTip, STRINGS[27]);

      contentPanel.add(antLineSupervisionBox, STRINGS[36]);
      contentPanel.add(antLineSupervisionTip, STRINGS[32]);

      contentPanel.add(antRxLevelMonitoringBox, STRINGS[41]);
      contentPanel.add(antRxLevelMonitoringTip, STRINGS[37]);
    }

    if (ConnInfo.isSupported()) {
      contentPanel.add(sectionLabel, STRINGS[28]);

      contentPanel.add(actAldSwUpdateBox, STRINGS[33]);

      if (ConnInfo.isExtended()) {
        contentPanel.add(mhaAutoConfigBox, STRINGS[40]);
      }
    }

    // add the content panel to this view
    add(contentPanel, STRINGS[42]);
  }

  /**
   * Follows the same rule as the listener classes: a tip shows only while its model flag is true.
   */
  private void updateCheckVisibility() {
    if (FactoryFlags.isEnabled()) {
      aldSwDownloadTip.setVisible(almModel.isAldSwDownload());
      antTiltSupportTip.setVisible(almModel.isAntTiltSupport());
      antLineSupervisionTip.setVisible(almModel.isAntLineSupervision());
      antRxLevelMonitoringTip.setVisible(almModel.isAntRxLevelMonitoring());
    }
  }

  @Override
  public void onActivated() {
    // Commits the model whenever the page becomes active.
    getAlmModel().commit();
  }

  /**
   * Called after each settled selection has been pushed to the model; it is empty here so that
   * subclasses can override it.
   */
  protected void onRowSelected() {
    // no action
  }

  private class RowSelectionListener implements ListSelectionListener {
    @Override
    public void valueChanged(ListSelectionEvent event) {
      // after selection end adjusting
      if (!event.getValueIsAdjusting()) {
        int row = table.getSelectedRow();

        if (row == -1) {
          // deselection is not allowed, so re-select the model's current row
          selectCurrentRow();
          return;
        }

        // update model to synchronize with table selection
        Object item = getAlmModel().getRowItems().get(row);
        getAlmModel().selectItem((ScfUpdateFlags) item);

        // notify subclasses
        onRowSelected();
      }
    }
  }

  @Override
  public CommissioningModel3 getModel() {
    // Returns the cast superclass model, the same object that getAlmModel returns.
    return getAlmModel();
  }
}
