/*
 * A single-column Swing table model for fault-log trigger values. setModel loads an index-to-value
 * map from the BTS into FDLTrigger rows, each keeping the BTS value and a separate UI edit. Table
 * edits change only the UI value, commit copies edits into the BTS value, and getModel exports the
 * effective values with switched-off rows rewritten for the BTS. Until setModel runs, the table
 * shows five empty, non-editable placeholder rows. A state field and a property map, both backed
 * by the observer list, notify observers on every state change and every property write.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public final class TriggerTableModel extends AbstractTableModel   implements PValidatableTableModel,BTSLogSettingsModel 
{
  /**
   * -1 marks a switched-off trigger in both the BTS value and the UI value; the code tests the
   * literal -1L rather than this constant.
   */
  protected static final long TRIG_STATE_OFF = -1L;
  
  /**
   * getModel writes this value for every row whose effective value is -1.
   */
  protected static final long TRIG_STATE_NEW_OFF = 4294967295L;
  
  /**
   * A UI value of -2 means the row has no pending edit, so FDLTrigger.getValue falls back to the
   * BTS value.
   */
  protected static final long TRIG_STATE_NOT_MODIFIED = -2L;
  
  /**
   * Together with TRIG_VALUE_MAX this gives the inclusive range 0..9999 that isValidTriggerValue
   * accepts.
   */
  protected static final long TRIG_VALUE_MIN = 0L;
  
  protected static final long TRIG_VALUE_MAX = 9999L;
  private static final long serialVersionUID = 1L;
  /**
   * Matches the five placeholder rows that getRowCount reports before setModel has run.
   */
  private static final int MAX_TRIG_COUNT = 5;
  private static final int MAX_COL_COUNT = 1;
  protected String myColumnTitle = null;
  /**
   * Only setModel sets this to true, and almost every row accessor returns a neutral result while
   * it is false.
   */
  private boolean myModelReady = false;
  /**
   * Null until setModel; row order follows the iteration order of the map passed to setModel.
   */
  private java.util.List<FDLTrigger> myTriggers = null;
  /**
   * Notified in insertion order by setState and by each setProperty overload.
   */
  private java.util.List<ModelObserver> myObservers = new ArrayList();
  
  private BTSLogSettingsModel.State myState;
  
  private BTSLogSettingsModel.State myPreviousState;
  
  private boolean myLogAvailable;
  
  /**
   * -1 means no trigger, which is what isTriggerAvailable tests.
   */
  private long myLogTrigger;
  
  /**
   * Static, so one value is shared by all instances of this model.
   */
  protected static long myTempLogTrigger;
  
  /**
   * Field initializers run before this body, so setState notifies an empty observer list and
   * leaves myPreviousState null.
   */
  public TriggerTableModel(String title)
  {
    setState(BTSLogSettingsModel.State.READY);
    this.myColumnTitle = title;
    this.myLogTrigger = -1L;
  }
  
  public boolean isTriggerAvailable()
  {
    return this.myLogTrigger != -1L;
  }
  
  public boolean isLogAvailable()
  {
    return this.myLogAvailable;
  }
  
  public void setLogAvailable(boolean logAvailable)
  {
    this.myLogAvailable = logAvailable;
  }
  
  public long getLogTrigger()
  {
    return this.myLogTrigger;
  }
  
  public void setLogTrigger(long trigger)
  {
    this.myLogTrigger = trigger;
  }
  
  public int getColumnCount()
  {
    return 1;
  }
  
  /**
   * Before setModel this returns 5, but isValidCell still rejects those rows, so they read as ""
   * and are not editable.
   */
  public int getRowCount()
  {
    if (!this.myModelReady) {
      return 5;
    }
    return this.myTriggers.size();
  }
  
  /**
   * Returns a Long for an on row within range and "" otherwise. For example, an unedited BTS value
   * of 12000 is reset to -1 and shown as "". An edited UI value of 12000 is kept, so isValid can
   * flag it.
   */
  public Object getValueAt(int row, int col)
  {
    if (!isValidCell(row, col)) {
      return "";
    }
    FDLTrigger fdlTrigger = this.myTriggers.get(row);
    Long trigger = fdlTrigger.getValue();
    if (trigger.longValue() == -1L) {
      return "";
    }
    // Reading a BTS value out of 0..9999 with no pending edit overwrites it with -1, so a plain
    // read can change the stored state.
    if (!isValidTriggerValue(trigger))
    {
      // Out-of-range values coming from the BTS are treated as switched off
      if (!fdlTrigger.isModified()) {
        fdlTrigger.setValueBTS(Long.valueOf(-1L));
      }
      return "";
    }
    return trigger;
  }
  
  /**
   * An empty string switches the row off (-1), while unparsable text such as " 42" is ignored. A
   * value that is neither String nor Long is stored as 0.
   */
  public void setValueAt(Object value, int row, int col)
  {
    if (!isValidCell(row, col)) {
      return;
    }
    long temp = 0L;
    if ((value instanceof String)) {
      try
      {
        temp = Long.parseLong((String)value);
      }
      catch (NumberFormatException e)
      {
        if (0 == ((String)value).length())
        {
          temp = -1L;
        }
        else
        {
          return;
        }
      }
    } else if ((value instanceof Long)) {
      temp = ((Long)value).longValue();
    }
    // The comparison uses the raw UI value, not the displayed one. For a row with BTS value 42 and
    // UI -2, typing 42 stores UI 42, and the row still counts as unmodified because the values
    // match.
    if (temp != getTriggerUI(row).longValue())
    {
      setTriggerUI(row, temp);
      fireTableCellUpdated(row, col);
    }
  }
  
  public boolean isCellEditable(int row, int col)
  {
    return isValidCell(row, col);
  }
  
  public Class<?> getColumnClass(int col)
  {
    switch (col)
    {
    case 0: 
      return Integer.class;
    default: 
      return Object.class;
    }
  }
  
  public String getColumnName(int col)
  {
    if (isValidCol(col)) {
      return this.myColumnTitle;
    }
    return "";
  }
  
  /**
   * Combines the range check on the row's effective value with uniqueness among the on rows.
   */
  public boolean isValid(int row, int col)
  {
    if ((isReady()) && (isValidCell(row, col))) {
      return (this.myTriggers.get(row).isValid()) && (isUnique(row, col));
    }
    return false;
  }
  
  /**
   * Off rows never clash. Two on rows both holding 5 each report false. The method returns true
   * before setModel, whereas isValid returns false.
   */
  public boolean isUnique(int row, int col)
  {
    if ((isReady()) && (isValidCell(row, col)))
    {
      if (isOff(row)) {
        return true;
      }
      // The cast is safe here only because on rows within range return a Long; an out-of-range
      // BTS value has already been turned into -1 by getValueAt.
      Long trigger = (Long)getValueAt(row, col);
      for (int i = 0; i < getRowCount(); i++) {
        if ((i != row) && (isOn(i)))
        {
          Object compare = getValueAt(i, col);
          if (trigger.equals(compare)) {
            return false;
          }
        }
      }
      return true;
    }
    return true;
  }
  
  /**
   * trigVal is boxed to a Long before equals, because an Integer never equals a Long. The loop
   * expects setModel to have run.
   */
  public boolean contains(int excludeRow, int trigVal)
  {
    for (int i = 0; i < getRowCount(); i++) {
      if ((isOn(i)) && (i != excludeRow))
      {
        Object rowVal = getValueAt(i, 0);
        if (rowVal.equals(Long.valueOf(trigVal))) {
          return true;
        }
      }
    }
    return false;
  }
  
  public boolean isMandatory(int row, int col)
  {
    return false;
  }
  
  public boolean isMissing(int row, int col)
  {
    return false;
  }
  
  /**
   * Pending UI edits are included without a commit, and the TreeMap orders entries by trigger
   * index. For example, a cleared row with index 3 yields 3 -> 4294967295. Returns null before
   * setModel.
   */
  protected java.util.Map<Long, Long> getModel()
  {
    if (!isReady()) {
      return null;
    }
    java.util.Map<Long, Long> triggers = new java.util.TreeMap();
    
    FDLTrigger trig = null;
    for (int i = 0; i < this.myTriggers.size(); i++)
    {
      trig = this.myTriggers.get(i);
      // Switched-off triggers are reported to the BTS with the "new off" value
      if (trig.getValue().longValue() == -1L) {
        triggers.put(trig.getIndex(), Long.valueOf(4294967295L));
      } else {
        triggers.put(trig.getIndex(), trig.getValue());
      }
    }
    return triggers;
  }
  
  /**
   * Replaces every row and drops all pending edits. An incoming 4294967295 is out of range, so the
   * first getValueAt on that row turns it into -1.
   */
  protected void setModel(java.util.Map<Long, Long> triggersBTS)
  {
    this.myTriggers = null;
    this.myTriggers = new java.util.ArrayList(triggersBTS.size());
    for (java.util.Iterator<java.util.Map.Entry<Long, Long>> itr = triggersBTS.entrySet().iterator(); itr.hasNext();)
    {

      java.util.Map.Entry<Long, Long> entry = (java.util.Map.Entry)itr.next();
      FDLTrigger trigger = new FDLTrigger(entry.getKey(), entry.getValue(), Long.valueOf(-2L));
      this.myTriggers.add(trigger);
    }
    this.myModelReady = true;
    fireTableDataChanged();
  }
  
  /**
   * Moves each pending edit into the BTS value and then refreshes the whole table.
   */
  protected void commit()
  {
    if (!isReady()) {
      return;
    }
    for (int i = 0; i < this.myTriggers.size(); i++) {
      this.myTriggers.get(i).commit();
    }
    fireTableChanged();
  }
  
  /**
   * Sets every UI value to -1. Rows whose BTS value is already -1 stay unmodified, and the rest
   * become pending switch-offs.
   */
  public void clear()
  {
    if (!isReady()) {
      return;
    }
    for (int i = 0; i < this.myTriggers.size(); i++) {
      this.myTriggers.get(i).clear();
    }
    fireTableChanged();
  }
  
  protected boolean isReady()
  {
    return this.myModelReady;
  }
  
  /**
   * Before setModel each per-row check returns false, so this returns false too.
   */
  protected boolean isModified()
  {
    for (int row = 0; row < getRowCount(); row++) {
      if (isModified(row, 0)) {
        return true;
      }
    }
    return false;
  }
  
  protected boolean isModified(int row, int col)
  {
    if (!isReady()) {
      return false;
    }
    if (!isValidCell(row, col)) {
      return false;
    }
    return this.myTriggers.get(row).isModified();
  }
  
  /**
   * Returns true before setModel, so an empty table never blocks sending.
   */
  protected boolean isValid()
  {
    if (!isReady()) {
      return true;
    }
    int row = 0;
    while (row < getRowCount())
    {
      if (!isValid(row, 0)) {
        return false;
      }
      row++;
    }
    return true;
  }
  
  /**
   * True only when every row's effective value is -1, for example after clear.
   */
  protected boolean isClean()
  {
    if (!isReady()) {
      return true;
    }
    for (int row = 0; row < this.myTriggers.size(); row++) {
      if (!isOff(row)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * A TableModelEvent built from the source alone tells listeners that all row data may have
   * changed.
   */
  private void fireTableChanged()
  {
    fireTableChanged(new TableModelEvent(this));
  }
  
  private boolean isOff(int row)
  {
    return this.myTriggers.get(row).isOff();
  }
  
  private boolean isOn(int row)
  {
    return this.myTriggers.get(row).isOn();
  }
  
  private boolean isValidCell(int row, int col)
  {
    if (!isReady()) {
      return false;
    }
    return (isValidRow(row)) && (isValidCol(col));
  }
  
  private static boolean isValidTriggerValue(Long triggerValue)
  {
    if ((triggerValue.longValue() >= 0L) && (triggerValue.longValue() <= 9999L)) {
      return true;
    }
    return false;
  }
  
  /**
   * Writes the field directly with no range check, so out-of-range input is stored and caught
   * later by isValid.
   */
  private void setTriggerUI(int row, long value)
  {
    this.myTriggers.get(row).myValueUI = Long.valueOf(value);
  }
  
  private Long getTriggerUI(int row)
  {
    return this.myTriggers.get(row).myValueUI;
  }
  
  private boolean isValidCol(int col)
  {
    return (col >= 0) && (col < getColumnCount());
  }
  
  private boolean isValidRow(int row)
  {
    return (row >= 0) && (row < getRowCount());
  }
  
  /**
   * One trigger row holding its BTS index, the value last known in the BTS, and the pending UI
   * value.
   */
  private static final class FDLTrigger
  {
    private Long myIndex = null;
    
    private Long myValueBTS = null;
    
    // -2 marks a value not edited in the UI
    private Long myValueUI = null;
    
    private FDLTrigger(Long idx, Long val, Long ui)
    {
      this.myIndex = idx;
      this.myValueBTS = val;
      this.myValueUI = ui;
    }
    
    public void setValueBTS(Long valueInBTS)
    {
      this.myValueBTS = valueInBTS;
    }
    
    /**
     * With BTS 7, a UI value of -2 or 7 is unmodified and a UI value of 9 is modified.
     */
    private boolean isModified()
    {
      if ((this.myValueBTS.longValue() != this.myValueUI.longValue()) && (this.myValueUI.longValue() != -2L)) {
        return true;
      }
      return false;
    }
    
    private boolean isOff()
    {
      return getValue().longValue() == -1L;
    }
    
    private boolean isOn()
    {
      return !isOff();
    }
    
    /**
     * Checks whichever value getValue would return. Both 0..9999 and -1 pass.
     */
    private boolean isValid()
    {
      if (isModified())
      {
        return TriggerTableModel.isValidTriggerValue(this.myValueUI) || (this.myValueUI.longValue() == -1L);
      }
      return (TriggerTableModel.isValidTriggerValue(this.myValueBTS)) || (this.myValueBTS.longValue() == -1L);
    }
    
    private Long getIndex()
    {
      return this.myIndex;
    }
    
    private Long getValue()
    {
      if (isModified()) {
        return this.myValueUI;
      }
      return this.myValueBTS;
    }
    
    private void abort()
    {
      this.myValueUI = Long.valueOf(-2L);
    }
    
    /**
     * The copy must happen before abort, because abort overwrites the UI value with -2.
     */
    private void commit()
    {
      if (isModified())
      {
        this.myValueBTS = myValueUI;
        abort();
      }
    }
    
    private void clear()
    {
      this.myValueUI = Long.valueOf(-1L);
    }
  }
  
  /**
   * Empty; the model needs no initialization beyond setModel.
   */
  public void init() {}
  
  public void addObserver(ModelObserver observer)
  {
    this.myObservers.add(observer);
  }
  
  public void removeObserver(ModelObserver observer)
  {
    this.myObservers.remove(observer);
  }
  
  /**
   * Returns the live list, so callers' changes affect later notifications.
   */
  public java.util.List<ModelObserver> getObservers()
  {
    return this.myObservers;
  }
  
  /**
   * An observer that adds or removes observers inside modelUpdated makes the ArrayList iterator
   * throw ConcurrentModificationException.
   */
  private void notifyObservers(Model model)
  {
    Iterator<ModelObserver> itrObservers = this.myObservers.iterator();
    while (itrObservers.hasNext())
    {
      ModelObserver observerTemp = itrObservers.next();
      observerTemp.modelUpdated(model);
    }
  }
  
  public BTSLogSettingsModel.State getState()
  {
    return this.myState;
  }
  
  public BTSLogSettingsModel.State getPreviousState()
  {
    return this.myPreviousState;
  }
  
  /**
   * Notifies observers even when the state does not change. Only one step of history is kept,
   * because myPreviousState is overwritten on every call.
   */
  public void setState(BTSLogSettingsModel.State newState)
  {
    this.myPreviousState = this.myState;
    this.myState = newState;
    notifyObservers(this);
  }
  
  public boolean containsObserver(ModelObserver observer)
  {
    if (this.myObservers.contains(observer)) {
      return true;
    }
    return false;
  }
  
  /** The model's properties (the Model interface); this table keeps its triggers itself. */
  private final ModelBase myProperties = new ModelBase();

  /**
   * Each setProperty overload stores the value in myProperties first and then notifies observers.
   */
  public void setProperty(String key, int value)
  {
    myProperties.setProperty(key, value);
    notifyObservers(this);
  }

  public void setProperty(String key, float value)
  {
    myProperties.setProperty(key, value);
    notifyObservers(this);
  }

  public void setProperty(String key, boolean value)
  {
    myProperties.setProperty(key, value);
    notifyObservers(this);
  }

  public void setProperty(String key, Object value)
  {
    myProperties.setProperty(key, value);
    notifyObservers(this);
  }

  public boolean hasProperty(String key)
  {
    return myProperties.hasProperty(key);
  }

  public Object getProperty(String key)
  {
    return myProperties.getProperty(key);
  }

  public boolean getBooleanProperty(String key)
  {
    return myProperties.getBooleanProperty(key);
  }

  public int getIntProperty(String key)
  {
    return myProperties.getIntProperty(key);
  }

  public float getFloatProperty(String key)
  {
    return myProperties.getFloatProperty(key);
  }

  public double getDoubleProperty(String key)
  {
    return myProperties.getDoubleProperty(key);
  }

  public String getStringProperty(String key)
  {
    return myProperties.getStringProperty(key);
  }

  public <T> T getProperty(String key, Class<T> type)
  {
    return myProperties.getProperty(key, type);
  }

  public java.util.Map<String, Object> getProperties()
  {
    return myProperties.getProperties();
  }

  public String getLastUpdatedKey()
  {
    return myProperties.getLastUpdatedKey();
  }

  /**
   * This model holds no child models, so addModel and removeModel do nothing and containsModel
   * always returns false.
   */
  public void addModel(Model model) {}
  
  public boolean containsModel(Model model)
  {
    return false;
  }
  
  public void removeModel(Model model) {}
  
  public void makeActive(boolean active) {}
  
  /**
   * Restoring defaults counts as sending, because both states transfer settings to the BTS.
   */
  public boolean isSending()
  {
    if ((BTSLogSettingsModel.State.SENDING == this.myState) || (BTSLogSettingsModel.State.RESTORING_DEFAULTS == this.myState)) {
      return true;
    }
    return false;
  }
}
