/*
 * Wraps one commissioning hardware model so it can be edited: it holds the hardware units assigned
 * to it, three Swing documents (name, value and a bounded integer capacity), a mode string and an
 * index, and copies edits back into the model. The hardware constructor or setHardware attaches a
 * model, copies its name, value and type rank into the documents, applies a default capacity, sets
 * the parent, builds label and title, registers with the model and builds a table model.
 * Afterwards, document edits reach the model and the registered DialogListeners through
 * DocumentSyncListener. Adding or removing units updates the model's item set and its assigned
 * flag. validate tallies errors and warnings for dirty items, and saveSnapshot/restoreSnapshot
 * round-trip model settings through a CommissioningRecord.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.module.CommissioningTableModel;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.TextDocument;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CommissioningItem2 extends CommissioningFormBase implements Comparable
{
   /**
    * Lookup table filled by the static initializer; indices 0 to 24 are referenced directly
    * throughout the class.
    */
   private static final String[] STRINGS;
   /**
    * Set only from outside; validate turns a true value into one warning when no earlier cell
    * check has fired.
    */
   private boolean modified;
   private boolean enabled = false;
   private final Set<DialogListener> listeners;
   /**
    * One shared listener instance is attached to all three documents, so it tells them apart by
    * comparing the event's document.
    */
   private final DocumentListener documentListener;
   /**
    * Label built from the first item and the parent hardware
    */
   private String label;
   /**
    * Title built from the type prefix and the index
    */
   private String title;
   /**
    * Copy-on-write, so loops such as clearItems and getLowestItem iterate a snapshot and are
    * unaffected by changes made during iteration.
    */
   private final List<HardwareUnit> items;
   private String mode;
   private IntegerDocument intDocument;
   /**
    * Rendered in the title only when it is neither 0 nor -1.
    */
   private int index = 0;

   /**
    * Creates an item without an attached hardware model.
    *
    * @param dirty the initial dirty state of the item
    */
   public CommissioningItem2(boolean dirty)
   {
      // No model is attached, so every hardware-guarded call below does nothing and updateTitle
      // leaves the title unset.
      this.source = null;
      this.dirty = dirty;
      this.items = new CopyOnWriteArrayList<HardwareUnit>();
      this.listeners = new CopyOnWriteArraySet<DialogListener>();

      this.documentListener = new DocumentSyncListener();

      //name and value fields
      this.titleField = new TextDocument(defaultTitleText, true);
      // Listeners are attached before the initial texts are set here, unlike the hardware
      // constructor, so the setText calls below already pass through DocumentSyncListener.
      this.titleField.addDocumentListener(this.documentListener);
      this.valueField = new TextDocument(defaultValueText, true);
      this.valueField.addDocumentListener(this.documentListener);

      this.intDocument = new IntegerDocument(CommissioningItem2.minimumValue, CommissioningItem2.maximumValue);
      this.intDocument.addDocumentListener(this.documentListener);

      this.mode = CommissioningItem2.STRINGS[24];

      this.setTitleText("");
      this.setValueText("");
      this.setTypeRank(0);

      //set items label
      this.updateLabel();

      this.updateTitle();

      //initialize the table model
      this.table = new CommissioningTableModel(this.source , true);
      this.table.addTableModelListener(this);
   }

   /**
    * Creates an item backed by the given hardware model.
    *
    * @param hardware the hardware model used as data model
    */
   public CommissioningItem2(HardwareModel hardware)
   {
      // The source must be assigned first, because getHardware simply casts this field.
      this.source = hardware;
      this.index = hardware.getIndex();
      this.getHardware().setActive(true);
      this.dirty = true;
      this.items = new CopyOnWriteArrayList<HardwareUnit>();
      this.listeners = new CopyOnWriteArraySet<DialogListener>();

      this.documentListener = new DocumentSyncListener();

      this.titleField = new TextDocument(this.isHardwareTypeY() ? hardwareTitleText : defaultTitleText, true);

      this.valueField = new TextDocument(defaultValueText, true);

      this.intDocument = new IntegerDocument(CommissioningItem2.minimumValue, CommissioningItem2.maximumValue);

      //set default values
      this.mode = CommissioningItem2.STRINGS[11];
      // Mode and model mode are assigned directly rather than through setMode, so the assigned
      // flag is not recomputed here.
      this.source.setMode(CommissioningItem2.STRINGS[12]);

      this.setTitleText(this.source.getName());
      this.setValueText(this.source.getValue());
      this.setTypeRank(this.typeRank((HardwareModel)this.source));

      // Runs before the document listeners are attached, so setting the capacity does not trigger
      // a sync back to the model.
      this.applyDefaults();

      this.titleField.addDocumentListener(this.documentListener);
      this.valueField.addDocumentListener(this.documentListener);
      this.intDocument.addDocumentListener(this.documentListener);

      // A null parent switches the mode through setMode before the parent is stored on the model.
      this.setParentHardware(this.source.getParent());

      //labels
      this.updateLabel();
      this.updateTitle();

      //register this item as a listener of the model
      this.source.addListener(this);

      //initialize the table model
      this.table = new CommissioningTableModel(this.source , true);
      this.table.addTableModelListener(this);
   }

   /**
    * Applies the default capacity unless the extended hardware already has its capacity configured
    */
   private void applyDefaults()
   {
	   // Returns early only for extended hardware that already reports a configured capacity;
	   // every other model gets its default capacity through setCapacity, which also notifies
	   // listeners.
	   if(HardwareConstants.EXTENDED_TYPE.equals(this.source.getType()) &&
			   ((HardwareUnit2)this.source).isCapacityConfigured())
	   {
		    return;
	   }
	   this.setCapacity(((HardwareModel)this.source).getDefaultCapacity());
   }

   /**
    * Returns the attached hardware model
    */
   public HardwareModel getHardware()
   {
      return (HardwareModel)this.source;
   }

   /**
    * A dirty item shows its built title, and any other item shows a translation looked up with
    * STRINGS[9] for this class.
    */
   @Override
   public String toString()
   {
      if(this.dirty)
         return this.title;
      else
         return TranslatorFactory.getInstance().getTranslator(this.getClass()).translate(CommissioningItem2.STRINGS[9]);
   }

   /**
    * Updates the index of this item and of its model
    *
    * @param index
    */
   public void setIndex(int index)
   {
      // The title is rebuilt from the field before the model's index changes; the label is then
      // rebuilt and listeners are notified last.
      this.index = index;
      this.updateTitle();

      //update model's index
      this.source.setIndex(index);
      this.updateLabel();
      this.refresh();
   }

   /**
    * Set the hardware and update the index accordingly.
    * Also, update the fields accordingly
    *
    * @param hardware
    */
   public void setHardware(HardwareModel hardware)
   {
      // Document listeners are already attached at this point, so the setText calls below fire
      // syncs and refreshes against the newly attached model.
      this.source = hardware;
      this.index = hardware.getIndex();
      this.getHardware().setActive(true);
      this.titleField.setFormat(this.isHardwareTypeY() ? hardwareTitleText : defaultTitleText);
      this.setTitleText(this.source.getName());
      this.setValueText(this.source.getValue());
      this.setParentHardware(this.source.getParent());
      this.setTypeRank(this.typeRank(hardware));

      this.applyDefaults();

      //labels
      this.updateLabel();
      this.updateTitle();

      //register this item as a listener
      this.source.addListener(this);

      //initialize the table model
      this.table = new CommissioningTableModel(this.source , true);
      this.table.addTableModelListener(this);
   }

   /**
    * Describes the first assigned unit, using prefix STRINGS[2] for alternate-type hardware and
    * STRINGS[3] otherwise (including when no model is attached).
    */
   private void updateLabel()
   {
      if(this.getHardware() != null && this.getHardware().getType().equals(HardwareConstants.ALTERNATE_TYPE))
      {
         this.label = this.describeItem(this.getItem(0), CommissioningItem2.STRINGS[2]);
         return;
      }
      this.label = this.describeItem(this.getItem(0), CommissioningItem2.STRINGS[3]);
   }

   /**
    * For example, with index 3 a plain model gets prefix + "3", while a capacity-based model with
    * capacity 12 gets prefix + "3" + STRINGS[13] + STRINGS[14] + " 12". An index of 0 or -1
    * contributes nothing.
    */
   private void updateTitle()
   {
      if(this.source != null)
      {
         String type = this.getTypePrefix();
         String index = this.index == -1? "": (this.index == 0)? "": this.index + "";
         if(((HardwareModel)this.source).isCapacityBased())
         {
            String capacity = this.getIntDocument().isEmpty()?"":this.getIntDocument().getValue()+"";
            this.title = type + index + CommissioningItem2.STRINGS[13]+CommissioningItem2.STRINGS[14] + " " + capacity + "";
         }
         else
         {
            this.title = type + index;
         }
      }
   }

   /**
    * Extended-type hardware gets prefix STRINGS[1]; every other type gets STRINGS[0].
    */
   private String getTypePrefix()
   {
      String result = null;

      if(this.source.getType().equals(HardwareConstants.EXTENDED_TYPE))
         result = CommissioningItem2.STRINGS[1];
      else
         result = CommissioningItem2.STRINGS[0];

      return result;
   }

   public boolean isHardwareTypeY()
   {
      return HardwareConstants.EXTENDED_TYPE.equals(this.source.getType());
   }

   public String getLabel()
   {
      return this.label;
   }

   /**
    * For a unit, concatenates its container's parent, the prefix and the unit's index. With no
    * unit, it falls back to a mode-dependent text that either stands alone or has the item index
    * appended.
    */
   public String describeItem(HardwareUnit item, String prefix)
   {
      String result = null;
      if (item != null)
      {
         result = item.getContainer().getParent() + prefix + item.getIndex();
      }
      else
      {
         if(this.mode.equals(CommissioningItem2.STRINGS[18]))
         {
            result = CommissioningItem2.STRINGS[17];
         }
         else
         {
            result = CommissioningItem2.STRINGS[16] + this.index;
         }
      }
      return result;
   }

   public void setLabel(String label)
   {
      this.label = label;
   }

   public int getIndex()
   {
      return this.index;
   }

   public void setModified(boolean modified)
   {
      this.modified = modified;
   }

   public boolean isModified()
   {
      return this.modified;
   }

   /**
    * The mode is used in the calculation of the tally.
    *
    * @return the mode
    */
   public String getMode()
   {
      return this.mode;
   }

   /**
    * The mode is used in the calculation of the tally.
    *
    * @param mode
    */
   public void setMode(String mode)
   {
      // STRINGS[4] recomputes the assigned flag via updateState; STRINGS[5] and all other values,
      // null included since equals is called on the constant, mark the model assigned only when
      // units are present. Each branch then sets its own model mode.
      this.mode = mode;
      if(CommissioningItem2.STRINGS[4].equals(this.mode))
      {
         this.updateState();
         this.source.setMode(CommissioningItem2.STRINGS[6]);
      }
      else if(CommissioningItem2.STRINGS[5].equals(this.mode))
      {
         this.source.setAssigned((this.items.size() > 0));
         this.source.setMode(CommissioningItem2.STRINGS[7]);
      }
      else
      {
         this.source.setAssigned((this.items.size() > 0));
         this.source.setMode(CommissioningItem2.STRINGS[8]);
      }
      this.updateLabel();
   }

   /**
    * A null parent forces mode STRINGS[20] before the null is stored on the model.
    */
   public void setParentHardware(HardwareUnit parenthardware)
   {
      if(parenthardware == null)
         this.setMode(CommissioningItem2.STRINGS[20]);
      this.source.setParent(parenthardware);
      this.updateLabel();
   }

   /**
    * Linear scan using the units' own ordering. Ties keep the earlier unit because the comparison
    * is strict, and an empty list yields null.
    */
   public HardwareUnit getLowestItem()
   {
      HardwareUnit lowest = null;
      for(HardwareUnit current: this.items)
      {
         if(lowest == null)
         {
            lowest = current;
         }
         else if(current.compareTo(lowest) < 0)
         {
            lowest = current;
         }
      }
      return lowest;
   }

   /**
    * No unit gives index -1, which updateTitle renders without a number; mode must be non-null
    * here since equals is called on it.
    */
   public void selectLowestIndex()
   {
      if(this.getMode().equals(CommissioningItem2.STRINGS[23]))
         return;

      HardwareUnit loweritem = this.getLowestItem();
      this.setIndex((loweritem == null)? -1 : loweritem.getIndex());
   }

   public HardwareUnit getParentHardware()
   {
      return this.source != null?this.source.getParent():null;
   }

   public void addItem(HardwareUnit item)
   {
      this.addItemAt(item, -1);
   }

   /**
    * Replaces the local list and adds each unit to the model; the assigned flag and label are left
    * as they were.
    */
   public void setItems(List<HardwareUnit> items)
   {
      this.items.clear();
      for(HardwareUnit item: items)
      {
         this.items.add(item);
         if(this.source != null)
            this.source.addItem(item);
      }
   }

   /**
    * Null units are ignored and units already present are not added again, but state and label are
    * refreshed in every non-null case. Index -1 or an index at or past the end appends the unit.
    * Otherwise the unit takes that slot and the displaced unit moves to the end, so [A,B,C] with D
    * at 1 becomes [A,D,C,B]; the index must not be below -1.
    */
   public void addItemAt(HardwareUnit item, int index)
   {
      if(item == null)
         return;

      if(!this.items.contains(item))
      {
         if(index == -1 || this.items.size() <= index)
            this.items.add(item);
         else
         {
            HardwareUnit swappeditem = this.items.set(index, item);
            if(swappeditem != null)
               this.items.add(swappeditem);
         }
         if(this.source != null)
            this.source.addItem(item);
      }

      this.updateState();
      this.updateLabel();
   }

   public void removeItem(HardwareUnit item)
   {
      this.items.remove(item);
      if(this.source != null)
         this.source.removeItem(item);
      this.updateState();
   }

   /**
    * An index at or past the end yields null; for example, an empty list returns null for 0
    * because 0 <= -1 fails.
    */
   public HardwareUnit getItem(int index)
   {
      if(index <= this.items.size() - 1)
         return this.items.get(index);
      return null;
   }

   /**
    * Returns the live list rather than a copy; changes made through it are not mirrored to the
    * model.
    */
   public List<HardwareUnit> getItems()
   {
      return this.items;
   }

   public TextDocument getNameField()
   {
      return this.titleField;
   }

   public TextDocument getValueField()
   {
      return this.valueField;
   }

   public void setHardwareFlag(boolean value)
   {
      if(this.getHardware() != null)
         this.getHardware().setHardwareFlag(value);
   }

   /**
    * The STRINGS[15] marker becomes an empty name in both the document and the model.
    */
   public void setTitleText(String name)
   {
      name = CommissioningItem2.STRINGS[15].equals(name) ? "" : name;
      this.titleField.setText(name);
      if(this.getHardware() != null)
         this.getHardware().setName(name);
   }

   /**
    * The STRINGS[22] marker is blanked only in the document; the model receives the value as
    * passed.
    */
   public void setValueText(String value)
   {
      String text = CommissioningItem2.STRINGS[22].equals(value) ? "" : value;
      this.valueField.setText(text);
      if(this.getHardware() != null)
         this.getHardware().setValue(value);
   }

   public void setTypeRank(int typeRank)
   {
      if(this.getHardware() != null)
         this.getHardware().setTypeRank(typeRank);
   }

   public void setCapacity(int capacity)
   {
      this.intDocument.setValue(capacity);
      if(this.getHardware() != null)
         this.getHardware().setCapacity(capacity);
      this.refresh();
   }

   /**
    * Returns the model's type rank, which typeRank sets to 1 for capacity-based hardware, so
    * validate's check against 1 selects those items.
    */
   public int getCapacity()
   {
      return this.getHardware().getTypeRank();
   }

   public IntegerDocument getIntDocument()
   {
      return this.intDocument;
   }

   public boolean isIncomplete()
   {
      boolean result = this.isUnassigned() || "".equals(this.titleField.getText()) || "".equals(this.valueField.getText());

      return result;
   }

   /**
    * Unassigned means no parent, or no units while the mode is anything other than STRINGS[21].
    */
   public boolean isUnassigned()
   {
      return this.getParentHardware() == null ||
                 (this.items.size() == 0 && !this.mode.equals(CommissioningItem2.STRINGS[21]));
   }

   public List<HardwareUnit> getItemsList()
   {
      return items;
   }

   /**
    * With no units, the model counts as assigned only in mode STRINGS[19]; the label is rebuilt
    * even when no model is attached.
    */
   private void updateState()
   {
      if(this.source != null)
      {
         if(this.items.size() == 0)
            this.source.setAssigned(CommissioningItem2.STRINGS[19].equals(this.mode));
         else
            this.source.setAssigned(true);
      }
      this.updateLabel();
   }

   /**
    * Units are detached from the model before the local list is cleared, so the loop still sees
    * them.
    */
   public void clearItems()
   {
      if(this.source != null)
      {
         for(HardwareUnit item: this.items)
         {
            this.source.removeItem(item);
         }
      }
      this.items.clear();
      this.updateState();
   }

   /**
    * The copy-on-write set lets a listener register or unregister during notification without a
    * concurrent-modification failure.
    */
   @Override
   protected void refresh()
   {
      for(DialogListener listener: this.listeners)
      {
         listener.itemChanged(this);
      }
   }

   public void addListener(DialogListener listener)
   {
      this.listeners.add(listener);
   }

   public void removeListener(DialogListener listener)
   {
      this.listeners.remove(listener);
   }

   /**
    * Example: a dirty item with no units, mode not STRINGS[10], no parent, a model needing no
    * input, no edited cells, values in range, no invalid cells, not modified and not extended type
    * gives Tally(2, 0). The checks dereference the model, so a dirty item needs one attached.
    */
   public Tally validate()
   {
      int errors = 0, warnings = 0;
      //validation is only done for dirty items
      if(this.isDirty())
      {
         if(!this.mode.equals(CommissioningItem2.STRINGS[10]) && this.items.size() < 1)
            errors++;

         if(this.getHardware().requiresInput())
         {
            if(isPrimaryEnabled())
            {
               if(titleField.isEmpty())
                  errors++;
            }
            if(isSecondaryEnabled())
            {
				   if(valueField.isEmpty())
					  errors++;
            }
         }

         if(this.getParentHardware() == null)
            errors++;

         if(this.getHardware().requiresInput() && this.getCapacity() == 1)
         {
            if(this.getIntDocument().isEmpty())
               errors++;
            else if(this.getIntDocument().getValue() < CommissioningItem2.minimumValue ||
                        this.getIntDocument().getValue() > CommissioningItem2.maximumValue)
               warnings++;
         }

         // Only the first matching condition counts, so an edited cell adds one error and
         // suppresses the three warnings that follow.
         if(this.hasEditedCell())
            errors++;
         else if(!this.isValueInRange())
            warnings++;
         else if(this.hasInvalidCell())
            warnings++;
         else if(this.isModified())
            warnings++;

         if(this.isHardwareTypeY())
         {
            warnings += this.countOutOfRange();
         }
      }

      return new Tally(errors, warnings);
   }

   /**
    * Checks six model parameters against lower and upper bounds taken from index 0 and 1 of the
    * base class arrays, returning how many fail (0 to 6).
    */
   private int countOutOfRange()
   {
      boolean validvalue = false;
      int errs = 0;
      HardwareUnit2 hardware = (HardwareUnit2)this.getHardware();
      validvalue = this.inRange(hardware.getThresholdType(), hardware.getThreshold(), CommissioningFormBase.getThresholds()[0], CommissioningFormBase.getThresholds()[1]);
      errs += (!validvalue)?1:0;
      validvalue = this.inRange(hardware.getStepType(), hardware.getStep(), CommissioningFormBase.getSteps()[0], CommissioningFormBase.getSteps()[1]);
      errs += (!validvalue)?1:0;
      validvalue = this.inRange(hardware.getOffsetType(), hardware.getOffset(), CommissioningFormBase.getOffsets()[0], CommissioningFormBase.getOffsets()[1]);
      errs += (!validvalue)?1:0;
      validvalue = this.inRange(hardware.getGainType(), hardware.getGain(), CommissioningFormBase.getGains()[0], CommissioningFormBase.getGains()[1]);
      errs += (!validvalue)?1:0;
      validvalue = this.inRange(hardware.getWeightType(), hardware.getWeight(), CommissioningFormBase.getWeights()[0], CommissioningFormBase.getWeights()[1]);
      errs += (!validvalue)?1:0;
      validvalue = this.inRange(hardware.getRatioType(), hardware.getRatio(), CommissioningFormBase.getRatios()[0], CommissioningFormBase.getRatios()[1]);
      errs += (!validvalue)?1:0;

      return errs;
   }

   /**
    * An empty or null type passes regardless of the value; otherwise the value must be non-null
    * and within the inclusive bounds, so 5 against 0..5 passes while a null value fails.
    */
   private boolean inRange(String type, BigDecimal value, double lower, double upper)
   {
      boolean result =
         type == null || type.isEmpty() ||
         ((value != null) && (value.doubleValue() >= lower) && (value.doubleValue() <= upper));

      return result;
   }

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   /**
    * Created lazily by the first saveSnapshot and reused by later saves.
    */
   private CommissioningRecord snapshot;

   public void saveSnapshot()
   {
      if(snapshot == null)
         snapshot = new CommissioningRecord();
      snapshot.setSettings(this.source);
   }

   public void commit()
   {
      this.getHardware().commit();
   }

   /**
    * Returns 1 for capacity based hardware, 0 otherwise
    *
    * @param hardware
    */
   public int typeRank(HardwareModel hardware)
   {
      int result = 0;
      if(hardware.isCapacityBased())
         result = 1;

      return result;
   }

   /**
    * Writes the saved fields back to the model only; the item's documents are not updated and
    * listeners are not notified. Without a saved snapshot it does nothing.
    */
   public void restoreSnapshot()
   {
      if(this.snapshot != null)
      {
         HardwareModel source = this.getHardware();
         source.setSettings(this.snapshot.getSettings());
         source.setMinValue(this.snapshot.getMinValue());
         source.setMaxValue(this.snapshot.getMaxValue());
         source.setNominalValue(this.snapshot.getNominalValue());
         source.setTolerance(this.snapshot.getTolerance());
         source.setEnabled(this.snapshot.isEnabled());
      }
   }

   public CommissioningRecord getSnapshot()
   {
      return snapshot;
   }

   /**
    * Every change to any of the three documents syncs all of them to the model; listeners are
    * refreshed for name and value edits but not for capacity edits.
    */
   private class DocumentSyncListener implements DocumentListener
   {
      @Override
      public void insertUpdate(DocumentEvent e)
      {
         if(e.getDocument() != intDocument)
            refresh();
         syncToHardware();
      }

      @Override
      public void removeUpdate(DocumentEvent e)
      {
         if(e.getDocument() != intDocument)
            refresh();
         syncToHardware();
      }

      @Override
      public void changedUpdate(DocumentEvent e)
      {
         if(e.getDocument() != intDocument)
            refresh();
         syncToHardware();
      }

      /**
       * Capacity is copied only while the integer document holds a value, so clearing it leaves
       * the model's last capacity in place.
       */
      private void syncToHardware()
      {
         if(getHardware() != null)
         {
            getHardware().setValue(valueField.getText());
            getHardware().setName(titleField.getText());
            if(!intDocument.isEmpty())
               getHardware().setCapacity(intDocument.getValue());
         }
      }
   }

   /**
    * Null sorts before this item; any other argument must be a CommissioningItem2 for the cast,
    * and ordering follows the attached hardware models.
    */
   @Override
   public int compareTo(Object object)
   {
      int result = -1;
      if(object == null)
         return 1;
      result = this.getHardware().compareTo(((CommissioningItem2)object).getHardware());
      return result;
   }

   public static final String KEY_TITLE;

   public static final String KEY_PREFIX;

   public static final String KEY_HARDWARE;

   private static final String KEY_LABEL;

   private static final String KEY_EMPTY;

   public static final String KEY_SUFFIX;

   public static final String KEY_DEFAULT;

   public static final String KEY_UNASSIGNED;

   public static final int VIEW_FIRST = 0;

   public static final int VIEW_SECOND = 1;

   public static final int MODE_FIRST = 0;

   public static final int MODE_SECOND = 1;

   public static int defaultValue = 0;

   /**
    * Used both as the integer document bounds and by validate's range warning; a later change
    * affects validate but not documents that were already built.
    */
   public static int minimumValue = 1;

   public static int maximumValue = 255;

   /**
    * Every key and table entry is produced by decode at class load.
    */
   static
   {
      KEY_DEFAULT = decode("");
      KEY_LABEL = decode("");
      KEY_PREFIX = decode("");
      KEY_UNASSIGNED = decode("");
      KEY_EMPTY = decode("");
      KEY_HARDWARE = decode("");
      KEY_TITLE = decode("");
      KEY_SUFFIX = decode("");

      // Filled completely in a local array before being published to the final field.
      String[] strings = new String[25];
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      strings[3] = decode("");
      strings[4] = decode("");
      strings[5] = decode("");
      strings[6] = decode("");
      strings[7] = decode("");
      strings[8] = decode("");
      strings[9] = decode("");
      strings[10] = decode("");
      strings[11] = decode("");
      strings[12] = decode("");
      strings[13] = decode("");
      strings[14] = decode("");
      strings[15] = decode("");
      strings[16] = decode("");
      strings[17] = decode("");
      strings[18] = decode("");
      strings[19] = decode("");
      strings[20] = decode("");
      strings[21] = decode("");
      strings[22] = decode("");
      strings[23] = decode("");
      strings[24] = decode("");
      STRINGS = strings;
   }

   /**
    * XORs every character with a five-character key; a string of at most one
    * character is decoded once before its length is checked.
    */
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      do
      {
         int key;
         // The key cycles with a period of five, so position 7 uses the same key as position 2.
         switch(position % 5)
         {
         case 0: key = 34; break;
         case 1: key = 33; break;
         case 2: key = 20; break;
         case 3: key = 33; break;
         default: key = 57; break;
         }
         chars[position] = (char)(chars[position] ^ key);
         position++;
      }
      while(position < length);
      // Interning lets identical decoded texts share one instance; comparisons elsewhere still use
      // equals.
      return new String(chars).intern();
   }

}
