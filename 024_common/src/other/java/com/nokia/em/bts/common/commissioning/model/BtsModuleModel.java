/*
 * Edit model for one hardware module held in hwModel. It exposes a name, a code and a number as
 * Swing documents, plus a list of Carrier items and a selection-mode string. Setters write into
 * the documents and mirror the values onto the hardware item, and document edits flow back to it
 * through DocumentChangeHandler. revalidate passes this model to every registered
 * DialogController. validate tallies errors and warnings into a Counter. Several loops and
 * branches consult ModelFlags.state: when it is nonzero, loops stop after one element and some
 * early returns fall through to a later branch.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.module.ModuleTableModel;
import com.nokia.em.bts.common.dialog.DialogController;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.TextFieldDocument;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class BtsModuleModel extends CommissioningModelBase2 implements Comparable
{
  public static final String TEXT_ONE;
  public static final String TEXT_TWO;
  public static final String TEXT_THREE;
  public static final String TEXT_FOUR;
  public static final String TEXT_FIVE;
  public static final String TEXT_SIX;
  private static final String[] strings;
  /**
   * Slot number used in the title and the summary. The values 0 and -1 are treated as "no slot".
   */
  private int slotIndex = 0;
  private String title;
  private boolean detached;
  private boolean primary;
  private boolean secondary;
  private boolean locked;
  private final List<Carrier> items;
  private final TextFieldDocument nameDocument;
  private final TextFieldDocument codeDocument;
  private IntegerDocument numberDocument;
  private String summary;
  private String selectionMode;
  /**
   * Read by both constructors, so the width must be set before any instance is built. It does not
   * resize existing documents.
   */
  private static int nameDocumentWidth;
  private static int codeDocumentWidth;
  /**
   * A copy-on-write set, so a controller may add or remove listeners while revalidate is
   * iterating.
   */
  private final Set<DialogController> listeners;
  private final DocumentListener documentListener;
  private boolean modified = false;

  public static final int MODE_DEFAULT = 0;
  public static final int MODE_ALTERNATE = 1;

  public static final int SLOT_NONE = 0;
  public static final int SLOT_ONE = 1;
  public static int flag = MODE_DEFAULT;

  /**
   * These bounds are copied into each IntegerDocument at construction, and validate reads them
   * again. Changing them later affects validation but not the bounds of existing documents.
   */
  public static int minValue = SLOT_ONE;
  public static int maxValue = 255;

  static
  {
    TEXT_FOUR = decode("");
    TEXT_ONE = decode("");
    TEXT_THREE = decode("");
    TEXT_SIX = decode("");
    TEXT_FIVE = decode("");
    TEXT_TWO = decode("");
    strings = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
    };
  }

  // Constant texts are held XOR-encoded and decoded once when the class is loaded.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      switch (pos % 5) {
        case 0:
          mask = 109;
          break;
        case 1:
          mask = 75;
          break;
        case 2:
          mask = 80;
          break;
        case 3:
          mask = 75;
          break;
        default:
          mask = 119;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ mask);
    }
    return new String(chars).intern();
  }

  public BtsModuleModel(HardwareItem model)
  {
    // ModelFlags.state is captured before any work. If it is nonzero, ScfUpdateFlags.flag is
    // toggled once at the end of construction.
    int guard = ModelFlags.state;
    hwModel = model;
    slotIndex = ((HardwareItem) hwModel).getSlotIndex();

    getModel().setMarked(true);

    detached = true;
    items = new CopyOnWriteArrayList<Carrier>();
    listeners = new CopyOnWriteArraySet<DialogController>();
    documentListener = new DocumentChangeHandler();
    // The documents must exist before setName, setCode and setNumberValue run, because those
    // setters write into them.
    nameDocument = new TextFieldDocument(nameDocumentWidth, true);
    codeDocument = new TextFieldDocument(codeDocumentWidth, true);

    numberDocument = new IntegerDocument(minValue, maxValue);

    // selectionMode must be non-null before setItem and refreshSummary run, because describeItem
    // calls equals on it when the item list is empty.
    selectionMode = strings[14];
    ((HardwareItem) hwModel).setMode(strings[13]);

    setName(((HardwareItem) hwModel).getName());
    setCode(((HardwareItem) hwModel).getCode());
    setIndex(typeIndexOf((HardwareItem) hwModel));
    setNumberValue(((HardwareItem) hwModel).getNumber());

    // Listeners are attached only after the initial values are loaded, so loading does not trigger
    // revalidate or syncToModel.
    nameDocument.addDocumentListener(documentListener);
    codeDocument.addDocumentListener(documentListener);
    numberDocument.addDocumentListener(documentListener);

    setItem(((HardwareItem) hwModel).getItem());
    refreshSummary();
    refreshTitle();

    ((HardwareItem) hwModel).attach(this);

    // The table is rebuilt over the same hardware item, and this model listens for its changes.
    table = new ModuleTableModel((HardwareItem) hwModel, true);
    table.addTableModelListener(this);

    if (guard != 0) {
      ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
    }
  }

  public BtsModuleModel(boolean detached)
  {
    this.hwModel = null;
    this.detached = detached;
    this.items = new CopyOnWriteArrayList<Carrier>();
    this.listeners = new CopyOnWriteArraySet<DialogController>();
    this.documentListener = new DocumentChangeHandler();
    this.nameDocument = new TextFieldDocument(nameDocumentWidth, true);
    // Unlike the hardware constructor, this one attaches listeners before the initial values are
    // set. With hwModel null, syncToModel does nothing.
    this.nameDocument.addDocumentListener(this.documentListener);
    this.codeDocument = new TextFieldDocument(codeDocumentWidth, true);
    this.codeDocument.addDocumentListener(this.documentListener);

    this.numberDocument = new IntegerDocument(minValue, maxValue);
    this.numberDocument.addDocumentListener(this.documentListener);
    this.selectionMode = strings[24];

    setName("");
    setCode("");
    setIndex(0);
    setNumberValue(1);

    refreshSummary();
    refreshTitle();
    // The table is built with a null hardware item here.
    this.table = new ModuleTableModel(this.hwModel, true);
    this.table.addTableModelListener(this);
  }

  public HardwareItem getModel()
  {
    return (HardwareItem) this.hwModel;
  }

  @Override
  public String toString()
  { if (!this.detached)
    {
      return MessageBundleFactory.getInstance().getBundle(getClass()).getString(strings[0]);
    }
    return this.title;
  }

  /**
   * Title and summary both read slotIndex, so they are refreshed after it changes. The new slot is
   * also pushed to the hardware item before listeners are notified.
   */
  public void setSlotIndex(int slotIndex) {
    this.slotIndex = slotIndex;

    refreshTitle();
    ((HardwareItem) this.hwModel).setSlotIndex(this.slotIndex);
    refreshSummary();
    revalidate();
  }

  public void markDetached()
  {
    this.detached = true;
  }

  /**
   * This repeats the hardware constructor's loading steps on an existing model. It does not reset
   * detached, selectionMode or the document listeners.
   */
  public void setModel(HardwareItem item)
  {
    hwModel = item;
    slotIndex = ((HardwareItem) hwModel).getSlotIndex();
    getModel().setMarked(true);

    setName(((HardwareItem) hwModel).getName());
    setCode(((HardwareItem) hwModel).getCode());
    setItem(((HardwareItem) hwModel).getItem());
    setIndex(typeIndexOf(item));
    setNumberValue(item.getNumber());
    refreshSummary();
    refreshTitle();
    ((HardwareItem) hwModel).attach(this);

    table = new ModuleTableModel((HardwareItem) hwModel, true);
    table.addTableModelListener(this);
  }

  private void refreshSummary()
  {
    // Type Q uses the strings[21] separator. When ModelFlags.state is nonzero, execution falls
    // through and the summary is overwritten in the strings[20] form.
    if ((getModel() != null) && (getModel().getType().equals(DeviceProperty.PROPERTY_TYPE_Q))) {
      this.summary = describeItem(getItemAt(0), strings[21]);
      if (ModelFlags.state == 0) {
        return;
      }
    }
    this.summary = describeItem(getItemAt(0), strings[20]);
  }

  private void refreshTitle() {
    if (this.hwModel != null) {
      String typeStr = typeLabel();

      String primaryStr = "";
      // For example, slot 3 gives typeStr + "3", while slot 0 or -1 gives typeStr alone.
      if ((this.slotIndex != -1) && (this.slotIndex != 0)) {
        primaryStr = "" + this.slotIndex;
      }
      String quantityStr = "";
      if (((HardwareItem) this.hwModel).isNumbered()) {
        // An empty number document adds no digits rather than a stale value.
        quantityStr = (getNumberDocument().isEmpty()) ? "" : String.valueOf(getNumberDocument().getValue());
        this.title = (typeStr + primaryStr + strings[22] + strings[23] + " " + quantityStr + "");
        if (ModelFlags.state == 0) {
          return;
        }
      }
      this.title = typeStr + primaryStr;
    }
  }

  private String typeLabel() {
    StringBuilder sb = new StringBuilder();

    if (this.hwModel.getType().equals(DeviceProperty.PROPERTY_TYPE_R)) {
      sb.append(strings[10]);
    } else {
      sb.append(strings[9]);
    }
    return sb.toString();
  }

  public String getSummary()
  {
    return this.summary;
  }

  /**
   * With an item, the result is the owner's item, then the prefix, then the carrier index. With no
   * item, it is either strings[17] or strings[19] followed by the slot, depending on whether the
   * mode is strings[18].
   */
  public String describeItem(Carrier item, String prefix)
  {
    String result;
    if (item != null) {
      result = item.getOwner().getItem() + prefix + item.getIndex();
    }
    else {
      result = ((selectionMode.equals(strings[18])) ? 
        strings[17] : strings[19] + this.slotIndex);
    }return result;
  }

  public void setSummary(String summary)
  {
    this.summary = summary;
  }

  public int getSlotIndex()
  {
    return this.slotIndex;
  }

  public boolean isDetached()
  {
    return this.detached;
  }

  public void setPrimary(boolean primary)
  {
    this.primary = primary;
    revalidate();
  }

  public boolean isPrimary()
  {
    return this.primary;
  }

  public void setSecondary(boolean secondary)
  {
    this.secondary = secondary;
    revalidate();
  }

  public boolean isSecondary()
  {
    return this.secondary;
  }

  public void setLocked(boolean lock) {
    this.locked = lock;
  }

  public boolean isLocked() {
    return this.locked;
  }

  public String getSelectionMode()
  {
    return this.selectionMode;
  }

  public void setSelectionMode(String selectionMode)
  {
    this.selectionMode = selectionMode;

    // Mode strings[2] recomputes the assigned flag from the item list. When ModelFlags.state is
    // nonzero, it also runs the following branch.
    if (strings[2].equals(this.selectionMode)) {
      refreshState();
      ((HardwareItem) this.hwModel).setMode(strings[3]);
      if (ModelFlags.state == 0) {
        refreshSummary();
        return;
      }
    }

    if (strings[4].equals(this.selectionMode)) {
      ((HardwareItem) this.hwModel).setAssigned(this.items.size() > 0);
      ((HardwareItem) this.hwModel).setMode(strings[1]);
      if (ModelFlags.state != 0)
      {
        ((HardwareItem) this.hwModel).setAssigned(this.items.size() > 0);
        ((HardwareItem) this.hwModel).setMode(strings[5]);
      }
    }
    else {
      ((HardwareItem) this.hwModel).setAssigned(this.items.size() > 0);
      ((HardwareItem) this.hwModel).setMode(strings[5]);
    }
    refreshSummary();
  }

  public void setItem(Carrier item)
  {
    // Clearing the item first switches the mode to strings[11], which updates the hardware item's
    // assigned flag and mode before the item is stored.
    if (item == null) {
      setSelectionMode(strings[11]);
    }

    ((HardwareItem) this.hwModel).setItem(item);
    refreshSummary();
  }

  /**
   * Returns the smallest carrier by Carrier.compareTo, or null for an empty list. When
   * ModelFlags.state is nonzero, the loop stops after the first element, so the list head is
   * returned.
   */
  public Carrier getFirstItem() {
    Carrier result = null;
    for (Carrier item : this.items) {
      if ((result == null) || (item.compareTo(result) < 0)) {
        result = item;
      }
      if (ModelFlags.state != 0) {
        break;
      }
    }
    return result;
  }

  /**
   * In mode strings[6] the slot is left untouched. Otherwise the slot follows the smallest
   * carrier's index, or -1 when there are none, which drops the number from the title.
   */
  public void syncSlotIndex()
  {
    if (getSelectionMode().equals(strings[6])) {
      return;
    }

    Carrier first = getFirstItem();
    setSlotIndex((first == null) ? -1 : first.getIndex());
  }

  public Carrier getModelItem()
  {
    return (this.hwModel != null) ? ((HardwareItem) this.hwModel).getItem() : null;
  }

  public void addItem(Carrier item)
  {
    insertItem(item, -1);
  }

  /**
   * Replaces the local list but only adds to the hardware item. Carriers already there are not
   * removed.
   */
  public void setItems(List<Carrier> items)
  {
    this.items.clear();
    for (Carrier item : items) {
      this.items.add(item);
      if (this.hwModel != null) {
        ((HardwareItem) this.hwModel).addItem(item);
      }
      if (ModelFlags.state != 0) {
        break;
      }
    }
  }

  /**
   * Position -1, or any position at or past the end, appends. Otherwise the item replaces the
   * entry at that position and the displaced entry moves to the end: inserting D at 1 into [A,B,C]
   * gives [A,D,C,B]. A carrier already in the list is not added again, but the state and summary
   * are still refreshed.
   */
  public void insertItem(Carrier item, int position)
  {
    if (item == null)
    {
      return;
    }if (!this.items.contains(item)) {
      placement:
      {
        if ((position == -1) || (this.items.size() <= position)) {
          this.items.add(item);
          if (ModelFlags.state == 0) {
            break placement;
          }
        }
        Carrier moved = this.items.set(position, item);
        if (moved != null) {
          this.items.add(moved);
        }
      }
      if (this.hwModel != null) {
        ((HardwareItem) this.hwModel).addItem(item);
      }
    }
    refreshState();
    refreshSummary();
  }

  public void removeItem(Carrier item)
  {
    this.items.remove(item);
    if (this.hwModel != null) {
      ((HardwareItem) this.hwModel).removeItem(item);
    }
    refreshState();
  }

  public Carrier getItemAt(int pos)
  {
    // For an empty list, size() - 1 is -1, so position 0 returns null instead of throwing.
    if (pos <= this.items.size() - 1) {
      return (Carrier)this.items.get(pos);
    }

    return null;
  }

  /**
   * Returns the live list itself. Changes made through it bypass the hardware-item updates that
   * insertItem and removeItem perform.
   */
  public List<Carrier> getItems()
  {
    return this.items;
  }

  public TextFieldDocument getNameDocument()
  {
    return this.nameDocument;
  }

  public TextFieldDocument getCodeDocument()
  {
    return this.codeDocument;
  }

  public void setName(String name)
  {
    // The strings[16] value is shown and stored as empty.
    String value = !(strings[16].equals(name)) ? name : "";
    this.nameDocument.setText(value);

    if (getModel() != null)
      getModel().setName(value);
  }

  public void setCode(String code)
  {
    // Here only the document is blanked for strings[8]. The hardware item receives the code
    // unchanged.
    this.codeDocument.setText(!(strings[8].equals(code)) ? code : "");

    if (getModel() != null)
      getModel().setCode(code);
  }

  public void setIndex(int index)
  {
    if (getModel() != null)
    {
      getModel().setTypeIndex(index);
    }
  }

  public void setNumberValue(int count)
  {
    this.numberDocument.setValue(count);

    if (getModel() != null) {
      getModel().setNumber(count);
    }

    revalidate();
  }

  /**
   * Requires a hardware item; getModel() is null otherwise.
   */
  public int getCapacity()
  {
    return getModel().getCapacity();
  }

  public IntegerDocument getNumberDocument() {
    return this.numberDocument;
  }

  public static int getNameDocumentWidth()
  {
    return nameDocumentWidth;
  }

  public static void setNameDocumentWidth(int nameDocumentWidth1) {
    nameDocumentWidth = nameDocumentWidth1;
  }

  public static int getCodeDocumentWidth() {
    return codeDocumentWidth;
  }

  public static void setCodeDocumentWidth(int codeDocumentWidth1) {
    codeDocumentWidth = codeDocumentWidth1;
  }

  public boolean isInvalid() {
    return (isEmpty()) || ("".equals(this.nameDocument.getText())) || ("".equals(this.codeDocument.getText()));
  }

  public boolean isEmpty() {
    // Empty means no hardware item has an item set, or there are no carriers, unless the mode is
    // strings[12].
    return (getModelItem() == null) || ((this.items.size() == 0) && (!(this.selectionMode.equals(strings[12]))));
  }

  public List<Carrier> getItemList()
  {
    return this.items;
  }

  /**
   * With no carriers, the item counts as assigned only in mode strings[15], or whenever
   * ModelFlags.state is nonzero. With any carrier, it is always assigned.
   */
  private void refreshState()
  {
    if (this.hwModel != null) {
      if (this.items.size() == 0) {
        ((HardwareItem) this.hwModel).setAssigned(strings[15].equals(this.selectionMode));
        if (ModelFlags.state != 0) {
          ((HardwareItem) this.hwModel).setAssigned(true);
        }
      }
      else {
        ((HardwareItem) this.hwModel).setAssigned(true);
      }
    }

    refreshSummary();
  }

  /**
   * Each carrier is detached from the hardware item before the local list is cleared, so both
   * sides end empty.
   */
  public void clearItems() {
    if (this.hwModel != null) {
      for (Carrier item : this.items) {
        ((HardwareItem) this.hwModel).removeItem(item);
        if (ModelFlags.state != 0)
          break;
      }
    }
    this.items.clear();
    refreshState();
  }

  @Override
  protected void revalidate()
  {
    for (DialogController listener : this.listeners)
    {
      listener.dismissWith(this);
      if (ModelFlags.state != 0) break;
    }
  }

  public void addListener(DialogController listener)
  {
    this.listeners.add(listener);
  }

  public void removeListener(DialogController listener)
  {
    this.listeners.remove(listener);
  }

  /**
   * Only detached models are checked; attached models always report zero errors and zero warnings.
   */
  public Counter validate()
  {
    int warningCount = 0;
    int errorCount = 0;

    checks:
    if (isDetached()) {
      if ((!(this.selectionMode.equals(strings[7]))) && (this.items.size() < 1))
      {
        ++errorCount;
      }if ((getModel().isEditable()) && (isPrimary()) && (this.nameDocument.isEmpty()))
      {
        ++errorCount;
      }if ((getModel().isEditable()) && (isSecondary()) && (this.codeDocument.isEmpty()))
      {
        ++errorCount;
      }if (getModelItem() == null) {
        ++errorCount;
      }
      // Applies only to editable items with capacity 1. An empty number is an error, and the range
      // check is then skipped. A value such as 0 or 256 falls outside the default 1–255 range and
      // is a warning.
      numberCheck:
      if ((getModel().isEditable()) && (getCapacity() == SLOT_ONE)) {
        if (getNumberDocument().isEmpty()) {
          ++errorCount;
          if (ModelFlags.state == 0) break numberCheck;
        }
        if ((getNumberDocument().getValue() < minValue) || 
          (getNumberDocument().getValue() > maxValue)) {
          ++warningCount;
        }

      }

      // When ModelFlags.state is zero, the first of these table checks that fires ends validation,
      // so the later checks are not counted.
      if (hasWarningCell())
      {
        ++errorCount;
        if (ModelFlags.state == 0) break checks;
      }
      if (!(isValueInRange())) {
        ++warningCount;
        if (ModelFlags.state == 0) break checks;
      }
      if (hasInvalidCell()) {
        ++warningCount;
        if (ModelFlags.state == 0) break checks;
      }
      if (isLocked())
      {
        ++warningCount;
      }

    }

    return new Counter(errorCount, warningCount);
  }

  public void setModified(boolean b)
  {
    this.modified = b;
  }

  public boolean isModified()
  {
    return this.modified;
  }

  /**
   * A numbered item maps to SLOT_ONE (1), any other item to SLOT_NONE (0).
   */
  public int typeIndexOf(HardwareItem item)
  {
    return ((item.isNumbered()) ? SLOT_ONE : SLOT_NONE);
  }

  @Override
  public int compareTo(Object other)
  {
    // A null argument sorts first. Otherwise the order is that of the wrapped hardware items.
    if (other == null) {
      return 1;
    }
    return getModel().compareTo(((BtsModuleModel) other)
      .getModel());
  }

  private class DocumentChangeHandler
    implements DocumentListener
  {
    private DocumentChangeHandler()
    {
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
      // Name and code edits notify listeners, but number edits only sync to the hardware item.
      if (e.getDocument() != BtsModuleModel.this.numberDocument) {
        BtsModuleModel.this.revalidate();
      }

      syncToModel();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
      if (e.getDocument() != BtsModuleModel.this.numberDocument) {
        BtsModuleModel.this.revalidate();
      }

      syncToModel();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
      if (e.getDocument() != BtsModuleModel.this.numberDocument) {
        BtsModuleModel.this.revalidate();
      }

      syncToModel();
    }

    private void syncToModel() {
      if (BtsModuleModel.this.getModel() != null) {
        BtsModuleModel.this.getModel().setCode(BtsModuleModel.this.codeDocument.getText());
        BtsModuleModel.this.getModel().setName(BtsModuleModel.this.nameDocument.getText());

        // An empty number document is not written, so clearing the field leaves the hardware
        // item's last number in place.
        if (!BtsModuleModel.this.numberDocument.isEmpty())
          BtsModuleModel.this.getModel().setNumber(BtsModuleModel.this.numberDocument.getValue());
      }
    }
  }
}
