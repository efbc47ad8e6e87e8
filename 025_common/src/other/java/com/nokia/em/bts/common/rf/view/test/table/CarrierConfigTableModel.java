/*
 * Backs a one-row table editor where the user picks a test result, its RF test mode and, in
 * carrier RX mode, a cell measurement. The row shows the field selected, while mode and
 * measurement live in two maps keyed by selected.toString(), so each result keeps its own choices
 * as the selection moves. Edits arrive through setValueAt, which calls the RefreshListener list
 * when a stored value changes. setItems, setSelected and refreshValues detach those listeners
 * while firing a table event and restore them afterwards. retainKeys and refreshValues bring the
 * maps back in line with the current items.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RfCellMeasurement;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestMode;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestResult;
import com.nokia.em.bts.common.rf.view.test.listener.RefreshListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.RowFilterTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Table model for carrier configurations
 */
public class CarrierConfigTableModel extends DefaultTableModel implements RowFilterTable {
  public static final int COL_CARRIER = 0;
  public static final int COL_CONFIG = 1;
  public static final int COL_LIMIT = 2;
  private static final int COL_EXTRA = 3;
  private static final int COL_CONFIG_ALIAS = 1;
  /**
   * One translator is shared by all instances and is created when the class loads.
   */
  private static final Translator translator =
      TranslatorFactory.getInstance().getTranslator(CarrierConfigTableModel.class);
  private final List<RfTestResult> items = new ArrayList<>();
  private final List<String> columnNames = new ArrayList<>();
  private RfTestResult selected;
  private final Map<String, RfCellMeasurement> carrierValues = new HashMap<>();
  private final Map<String, RfTestMode> stateByKey = new HashMap<>();
  private final List<RefreshListener> listeners = new ArrayList<>();
  /**
   * Each entry passes through decode when the class loads; the constructor uses all three entries
   * as column headers.
   */
  private static final String[] TEXTS = {
      decode(""), decode(""), decode("")
  };

  /**
   * Default constructor
   */
  public CarrierConfigTableModel() {
    // The header order must match COL_CARRIER, COL_CONFIG and COL_LIMIT, because getValueAt and
    // getColumnClass dispatch on those indexes.
    columnNames.add(translator.translate(TEXTS[0]));
    columnNames.add(translator.translate(TEXTS[1]));
    columnNames.add(translator.translate(TEXTS[2]));
  }

  // Decodes the stored texts
  private static String decode(String text) {
    // Each character is XORed with a key that cycles by position modulo 5, so running decode on
    // its own output gives the input back. The result is interned so equal texts share one
    // instance.
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 37;
          break;
        case 1:
          key = 125;
          break;
        case 2:
          key = 84;
          break;
        case 3:
          key = 13;
          break;
        default:
          key = 53;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Get the underlying items for this model
   *
   * @return the items
   */
  public List<RfTestResult> getItems() {
    // Returns the live internal list, so a caller that changes it bypasses setItems and no table
    // event is fired.
    return items;
  }

  /**
   * Reset model
   */
  public void reset() {
    // setItems runs first so the selection drops to null under detached listeners before both maps
    // are emptied.
    setItems(Collections.emptyList());
    stateByKey.clear();
    carrierValues.clear();
  }

  /**
   * Sets items to the tabel model
   *
   * @param items items
   */
  public void setItems(List<RfTestResult> items) {
    this.items.clear();
    this.items.addAll(items);

    // The listeners are copied and cleared so that any setValueAt reached while the
    // TableModelEvent is handled calls no RefreshListener. They are added back once the event is
    // done.
    List<RefreshListener> listeners = new ArrayList<>(this.listeners);
    this.listeners.clear();

    // The selection resets to the first item, or to null when the list is empty; getRowCount is 0
    // exactly when items is empty.
    selected = getRowCount() == 0 ? null : this.items.stream().findFirst().get();
    fireTableChanged(new TableModelEvent(this));

    this.listeners.addAll(listeners);
  }

  /**
   * Sets selected item in the table model
   *
   * @param item item
   */
  public void setSelected(RfTestResult item) {
    // A null item is ignored: the previous selection stays and no event is fired.
    if (Optional.ofNullable(item).isPresent()) {
      List<RefreshListener> listeners = new ArrayList<>(this.listeners);
      this.listeners.clear();

      selected = item;
      fireTableChanged(new TableModelEvent(this));

      this.listeners.addAll(listeners);
    }
  }

  /**
   * Retains selected keys in this table model
   *
   * @param selected selected keys
   */
  public void retainKeys(List<String> selected) {
    // Keys absent from the list are removed from both maps; an empty list clears both.
    removeStaleKeys(selected, carrierValues);
    removeStaleKeys(selected, stateByKey);
  }

  private void removeStaleKeys(List<String> selected, Map map) {
    // Iterating a copy of the keys matters because removing entries while streaming the live
    // keySet view would throw ConcurrentModificationException.
    Set<String> keys = map.keySet();
    new ArrayList<>(keys)
        .stream().filter(key -> !selected.contains(key)).forEach(key -> map.remove(key));
  }

  /**
   * Refreshes the carrier values from the items
   */
  public void refreshValues() {
    // notifyEnabled is read once, so the whole loop runs under one value of the flag.
    boolean notify = AbstractMeasurementTableModel.notifyEnabled;

    List<RefreshListener> listeners = new ArrayList<>(this.listeners);
    this.listeners.clear();

    // Replace each stored cell by the first selected cell of its item, or drop the entry
    for (Map.Entry<String, RfCellMeasurement> entry : new HashMap<>(carrierValues).entrySet()) {
      String key = entry.getKey();
      RfCellMeasurement cell = entry.getValue();

      // An item matches when its name equals the key and its selected cells do not already contain
      // the stored cell.
      Optional<RfTestResult> item = items.stream()
          .filter(x -> key.equals(x.getName()) && !x.getSelectedCells().contains(cell))
          .findFirst();

      if (item.isPresent()) {
        RfTestResult result = item.get();
        // With notifyEnabled false, a match that has selected cells keeps the entry and swaps in
        // the first selected cell; any other entry is removed.
        if (Optional.ofNullable(result.getSelectedCells()).isPresent()
            && !result.getSelectedCells().isEmpty()) {
          carrierValues.replace(key, result.getSelectedCells().get(0));
          if (!notify) {
            continue;
          }
        }
      }
      carrierValues.remove(key);
      if (notify) {
        break;
      }
    }

    fireTableChanged(new TableModelEvent(this));
    this.listeners.addAll(listeners);
  }

  /**
   * The row argument is ignored because the model has at most one row. Columns 1 and 2 require
   * selected to be non-null.
   */
  @Override
  public Object getValueAt(int row, int col) {
    if (col == COL_CARRIER) {
      return selected;
    }

    if (col == COL_CONFIG) {
      return stateByKey.get(selected.toString());
    }

    if (col == COL_LIMIT) {
      // The measurement is shown only in carrier RX mode, even if a value is stored for another
      // mode.
      return isCarrierRx() ? carrierValues.get(selected.toString()) : null;
    }

    return null;
  }

  @Override
  public void setValueAt(Object value, int row, int col) {
    boolean notify = AbstractMeasurementTableModel.notifyEnabled;
    // Update selection
    if (col == COL_CARRIER) {
      // Listeners fire only when the new result's toString differs from the current one. A null
      // value clears the selection without firing.
      if (Optional.ofNullable(value).isPresent()
          && !((RfTestResult) value).toString().equals(selected.toString())) {
        fireListeners();
      }
      this.selected = (RfTestResult) value;
      if (!notify) {
        this.fireTableCellUpdated(row, col);
        return;
      }
    }

    // Update carrier config; the carrier value is cleared unless in carrier RX mode
    if (col == COL_CONFIG) {
      // isChanged is false on a key's first assignment, so picking a mode for the first time calls
      // no listener.
      if (isChanged(value, stateByKey)) {
        fireListeners();
      }
      stateByKey.put(selected.toString(), (RfTestMode) value);
      if (isCarrierRx()) {
        this.fireTableCellUpdated(row, col);
        return;
      }
      // Outside carrier RX the measurement is reset to null, so getCarrierValue returns null for
      // this result.
      carrierValues.put(selected.toString(), null);
      if (!notify) {
        this.fireTableCellUpdated(row, col);
        return;
      }
    }

    if (col == COL_LIMIT) {
      if (isChanged(value, carrierValues)) {
        fireListeners();
      }
      carrierValues.put(selected.toString(), (RfCellMeasurement) value);
    }

    this.fireTableCellUpdated(row, col);
  }

  /**
   * The result is true only when an old value exists and differs. For example, old null and value
   * A gives false; old A and value B gives true; old A and value A gives false.
   */
  private boolean isChanged(Object value, Map map) {
    Object old = map.get(selected.toString());
    return Optional.ofNullable(old).isPresent() && !old.equals(value);
  }

  @Override
  public Class<?> getColumnClass(int col) {
    if (col == COL_CARRIER) {
      return RfTestResult.class;
    } else if (col == COL_CONFIG) {
      return RfTestMode.class;
    } else if (col == COL_LIMIT) {
      return RfCellMeasurement.class;
    }
    return Object.class;
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    // The limit cell is editable only in carrier RX mode; every other column stays editable.
    if (col == COL_LIMIT) {
      return isCarrierRx();
    }

    return true;
  }

  private boolean isCarrierRx() {
    return RfTestMode.CARRIER_RX.equals(stateByKey.get(selected.toString()));
  }

  @Override
  public int getColumnCount() {
    return columnNames != null ? columnNames.size() : 3;
  }

  @Override
  public String getColumnName(int index) {
    return columnNames.get(index);
  }

  @Override
  public int getRowCount() {
    // Evaluates to 0 when items is empty and to 1 otherwise.
    return Optional.ofNullable(items).isPresent() ? items.isEmpty() ? 0 : 1 : 0;
  }

  /**
   * Get the currently-selected item from this model
   *
   * @return the selected item
   */
  public RfTestResult getSelected() {
    return selected;
  }

  /**
   * Get the current carrier value for the selected item
   *
   * @return the carrier value
   */
  public RfCellMeasurement getCarrierValue() {
    // Unlike getValueAt, these getters guard against a null selection.
    if (selected == null) {
      return null;
    }

    return carrierValues.get(selected.toString());
  }

  /**
   * Get the enum describing the current state of the selected item
   *
   * @return the state
   */
  public RfTestMode getStateValue() {
    if (selected == null) {
      return null;
    }

    return stateByKey.get(selected.toString());
  }

  @Override
  public boolean isMandatory(int row, int col) {
    return true;
  }

  @Override
  public boolean isValid(int row, int col) {
    if (col == COL_CARRIER) {
      return Optional.ofNullable(selected).isPresent();
    }

    if (col == COL_CONFIG) {
      return Optional.ofNullable(stateByKey.get(selected.toString())).isPresent();
    }

    if (col == COL_LIMIT) {
      // The limit cell counts as valid when the mode is not carrier RX, or when a measurement is
      // stored for the selected key.
      return !isCarrierRx() || Optional.ofNullable(carrierValues.get(selected.toString())).isPresent();
    }

    return false;
  }

  @Override
  public boolean isMissing(int row, int col) {
    if (col == COL_CARRIER) {
      return !Optional.ofNullable(selected).isPresent();
    }

    if (col == COL_CONFIG) {
      return !Optional.ofNullable(stateByKey.get(selected.toString())).isPresent();
    }

    if (col == COL_LIMIT) {
      return isCarrierRx() && !Optional.ofNullable(carrierValues.get(selected.toString())).isPresent();
    }

    // Columns outside the three known ones are reported as missing.
    return true;
  }

  /**
   * Adds refresh listener to the table model
   *
   * @param listener listener
   */
  public void addListener(RefreshListener listener) {
    this.listeners.add(listener);
  }

  /**
   * Removes refresh listener to the table model
   *
   * @param listener listener
   */
  public void removeListener(RefreshListener listener) {
    this.listeners.remove(listener);
  }

  /**
   * Only setValueAt calls this, and it invokes onComplete on each registered listener in the order
   * they were added.
   */
  private void fireListeners() {
    listeners.forEach(l -> l.onComplete());
  }
}
