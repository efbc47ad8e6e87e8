/*
 * Abstract module-tree unit that shows one antenna device held in an HwObject model. Setting a
 * model moves listeners between the model, its antenna parameters and the cabinet's event source.
 * Those listeners feed propertyChange, which moves shared devices in the module tree and refreshes
 * or reselects the parent module. The property helpers build a details section and a commissioning
 * table from the model's entries, and show restricted entries only in detailed mode. Every
 * listener name, group key and translation key is read from the static labels table, which is
 * filled once when the class loads.
 */
package com.nokia.em.bts.common.component.module;

import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.common.hwmodel.HwObject;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyItem;
import com.nokia.em.poseidon.gui.common.edittable.renderers.AlignedRenderer;
import com.nokia.widgets.table.BaseTable;

public abstract class ModuleAntennaDevice extends ModuleUnit
{
   /**
    * Table of 32 strings indexed throughout the class as listener property names, property group
    * keys and translation keys; the static initializer writes it once and later code only reads
    * it.
    */
   private static final String[] labels;
   static
   {
      String[] labels_;

      {
         // Slots are written strictly in the order 0, 1, 2 up to 31, one slot per pass of the loop
         // below, using ind as the slot to write next.
         String[] tab = new String[32];
         int ind = 0;
         String str = "";
         // Because stage starts at -1, the first pass takes the default branch and writes slot 0;
         // stage n then writes slot n+1. Stage 30 writes slot 31 and leaves the loop, giving 32
         // passes in all.
         int stage = -1;

         // decode the label table entry by entry
         L1: for (;;)
         {
            char data[] = str.toCharArray();
            // Each character is XORed with the key chosen by pos % 5 from a fixed five-value
            // cycle, and the result is interned so it is shared with equal literal strings.
            for (int pos = 0; pos < data.length; pos++)
            {
               data[pos] = (char) (data[pos] ^
                  ( pos %5==0?0xa:
                    pos %5==1?0xa:
                    pos %5==2?0x2:
                    pos %5==3?0x58:
                              0x3e));
            }
            String rez = new String(data).intern();
            switch (stage)
            {
               case 0:
                  tab[ind] = rez;
                  ind = 2;
                  str = "";
                  stage = 1;
                  continue;
               case 1:
                  tab[ind] = rez;
                  ind = 3;
                  str = "";
                  stage = 2;
                  continue;
               case 2:
                  tab[ind] = rez;
                  ind = 4;
                  str = "";
                  stage = 3;
                  continue;
               case 3:
                  tab[ind] = rez;
                  ind = 5;
                  str = "";
                  stage = 4;
                  continue;
               case 4:
                  tab[ind] = rez;
                  ind = 6;
                  str = "";
                  stage = 5;
                  continue;
               case 5:
                  tab[ind] = rez;
                  ind = 7;
                  str = "";
                  stage = 6;
                  continue;
               case 6:
                  tab[ind] = rez;
                  ind = 8;
                  str = "";
                  stage = 7;
                  continue;
               case 7:
                  tab[ind] = rez;
                  ind = 9;
                  str = "";
                  stage = 8;
                  continue;
               case 8:
                  tab[ind] = rez;
                  ind = 10;
                  str = "";
                  stage = 9;
                  continue;
               case 9:
                  tab[ind] = rez;
                  ind = 11;
                  str = "";
                  stage = 10;
                  continue;
               case 10:
                  tab[ind] = rez;
                  ind = 12;
                  str = "";
                  stage = 11;
                  continue;
               case 11:
                  tab[ind] = rez;
                  ind = 13;
                  str = "";
                  stage = 12;
                  continue;
               case 12:
                  tab[ind] = rez;
                  ind = 14;
                  str = "";
                  stage = 13;
                  continue;
               case 13:
                  tab[ind] = rez;
                  ind = 15;
                  str = "";
                  stage = 14;
                  continue;
               case 14:
                  tab[ind] = rez;
                  ind = 16;
                  str = "";
                  stage = 15;
                  continue;
               case 15:
                  tab[ind] = rez;
                  ind = 17;
                  str = "";
                  stage = 16;
                  continue;
               case 16:
                  tab[ind] = rez;
                  ind = 18;
                  str = "";
                  stage = 17;
                  continue;
               case 17:
                  tab[ind] = rez;
                  ind = 19;
                  str = "";
                  stage = 18;
                  continue;
               case 18:
                  tab[ind] = rez;
                  ind = 20;
                  str = "";
                  stage = 19;
                  continue;
               case 19:
                  tab[ind] = rez;
                  ind = 21;
                  str = "";
                  stage = 20;
                  continue;
               case 20:
                  tab[ind] = rez;
                  ind = 22;
                  str = "";
                  stage = 21;
                  continue;
               case 21:
                  tab[ind] = rez;
                  ind = 23;
                  str = "";
                  stage = 22;
                  continue;
               case 22:
                  tab[ind] = rez;
                  ind = 24;
                  str = "";
                  stage = 23;
                  continue;
               case 23:
                  tab[ind] = rez;
                  ind = 25;
                  str = "";
                  stage = 24;
                  continue;
               case 24:
                  tab[ind] = rez;
                  ind = 26;
                  str = "";
                  stage = 25;
                  continue;
               case 25:
                  tab[ind] = rez;
                  ind = 27;
                  str = "";
                  stage = 26;
                  continue;
               case 26:
                  tab[ind] = rez;
                  ind = 28;
                  str = "";
                  stage = 27;
                  continue;
               case 27:
                  tab[ind] = rez;
                  ind = 29;
                  str = "";
                  stage = 28;
                  continue;
               case 28:
                  tab[ind] = rez;
                  ind = 30;
                  str = "";
                  stage = 29;
                  continue;
               case 29:
                  tab[ind] = rez;
                  ind = 31;
                  str = "";
                  stage = 30;
                  continue;
               case 30:
                  tab[ind] = rez;
                  // This is the only assignment to labels_ and the only exit from the loop, which
                  // lets the compiler accept the read of labels_ after the block.
                  labels_ = tab;
                  break L1;
               default:
                  tab[ind] = rez;
                  ind = 1;
                  str = "";
                  stage = 0;
                  continue;
            }
         }
      }
      labels = labels_;
   }

   /**
    * Model listeners keyed by labels 27, 20 and 23 are removed only when the argument is null and
    * a model is present. Listeners keyed by labels 19, 25 and 21 are added only when both the
    * argument and the resulting model are non-null. Shared devices get the extra model listener,
    * and only unshared devices listen on their antenna parameters. The whole swap is synchronized
    * on this unit.
    */
   @Override
   public void setHwModel(HwModel deviceModel)
   {
      synchronized (this)
      {
         if (deviceModel == null && getDeviceModel()!=null)
         {
            if(getDeviceModel().isShared())
               getDeviceModel().removeListener(labels[27], this);
            getDeviceModel().removeListener(labels[20], this);
            AntennaParams params = getDeviceModel().getAntennaParams();
            if(params != null && !getDeviceModel().isShared())
               params.removeListener(labels[23], this);
         }
         // For a writable cabinet, the two event-source listeners are taken off before
         // super.setHwModel and put back after it. A read-only cabinet is never subscribed here.
         if(!getCabinet().isReadOnly())
         {
            getCabinet().getEventSource().removeListener(labels[26], this);
            getCabinet().getEventSource().removeListener(labels[24], this);
         }
         super.setHwModel(deviceModel);
         // The argument and getDeviceModel() are both checked because getDeviceModel reads the
         // inherited hwNode field, not the argument.
         if(deviceModel != null && getDeviceModel() != null)
         {
            if(getDeviceModel().isShared())
               getDeviceModel().addListener(labels[19], this);
            getDeviceModel().addListener(labels[25], this);
            AntennaParams params = getDeviceModel().getAntennaParams();
            if(params != null && !getDeviceModel().isShared())
               params.addListener(labels[21], this);
         }
         if(!getCabinet().isReadOnly())
         {
            getCabinet().getEventSource().addListener(labels[18], this);
            getCabinet().getEventSource().addListener(labels[22], this);
         }
      }
   }

   /**
    * Generic units use the inherited property panel. For other units the panel is cleared and
    * replaced by one translated text only when the device is detected; otherwise pi is left
    * unchanged.
    */
   @Override
   protected void populateProperties(PropertyItem pi)
   {
      if(isGeneric())
      {
         super.populateProperties(pi);
      }
      else
      {
         if(getDeviceModel().isDetected())
         {
            pi.clear();
            pi.setText(translate(labels[28]));
         }
      }
   }
   
   /**
    * An assigned unit whose model reports detection counts as existing whatever the inherited
    * check says; every other case defers to super.exists().
    */
   @Override
   public boolean exists()
   {
      if(isAssigned())
      {
         if(getDeviceModel().isDetected())
         {
            return true;
         }
      }
      return super.exists();
   }
   
   /**
    * Casts the inherited hwNode to HwObject; getHwNode and getHwModel both return this same
    * object.
    */
   public HwObject getDeviceModel()
   {
      return (HwObject) hwNode;
   }

   /**
    * The table is built only when getTableEntries(false) has at least one entry. Its header and
    * body are added as two separate components under labels 6 and 7, and then StringUtil adjusts
    * the columns.
    */
   protected void addDeviceTable(PropertyGroup group, HwObject deviceModel)
   {
      if (deviceModel.getTableEntries(false).size() > 0)
      {
         JTable table = new DeviceTable(new CommissioningTableModel(deviceModel, false));
         group.addComponent(labels[6], table.getTableHeader());
         group.addComponent(labels[7], table);
         StringUtil.adjustColumns(table);
      }
   }
   
   /**
    * Nothing is added when the model has no hardware entries or shouldShowDetails rejects them.
    * Otherwise each entry is routed by name: the labels[11] entry stands for the device table, and
    * entries matching translated labels 9, 8 or 17 appear only in detailed mode. All remaining
    * entries are added under group key labels[16].
    */
   protected void addDeviceDetails(PropertyGroup group, HwObject deviceModel)
   {
      if(deviceModel.getHwModelEntries().size() > 0)
      {
         List<HwObject.ModuleHwModelEntry> hwModelInfo = deviceModel.getHwModelEntries();
         if(!shouldShowDetails(deviceModel, hwModelInfo))
            return;

         group.addSection(labels[15],translate(labels[14]));
         Iterator<HwObject.ModuleHwModelEntry> it = hwModelInfo.iterator();
         while (it.hasNext())
         {
            HwObject.ModuleHwModelEntry entry = it.next();
            // Unlike the checks below, this one compares against the untranslated label.
            if (entry.getName().equals(labels[11]))
            {
               if(deviceModel.isDetailed())
               {
                  addDeviceTable(group, deviceModel);
               }
               continue;
            }
            if (entry.getName().equals(translate(labels[9])))
            {
               if(deviceModel.isDetailed())
               {
                  // The value gets a space and a translated suffix, so a value of 12 is shown as
                  // "12 " followed by that suffix.
                  addProperty(group, labels[13], entry.getName(), entry.getValue() + " " + translate(labels[12]));
               }
               continue;
            }
            if (entry.getName().equals(translate(labels[8])) || entry.getName().equals(translate(labels[17])))
            {
               if(deviceModel.isDetailed())
               {
                  addProperty(group, labels[10], entry.getName(), entry.getValue());
               }
               continue;
            }
            // Any entry not matched above is shown even outside detailed mode.
            addProperty(group, labels[16], entry.getName(), entry.getValue());
         }
      }
   }
   
   /**
    * Checks whether the detail entries should be displayed. Outside of the
    * detailed mode they are hidden only when every entry is one of the
    * restricted ones.
    */
   private boolean shouldShowDetails(HwObject deviceModel, List<HwObject.ModuleHwModelEntry> hwModelInfo)
   {
      // A detailed model keeps true. Otherwise the loop returns true at the first entry that is
      // not labels[31] or translated labels 29 or 30; if every entry matches one of these, false
      // is returned. For example, [restricted, other] returns true at the second entry, and
      // [restricted, restricted] returns false.
      boolean show = true;
      if(!deviceModel.isDetailed())
      {
         Iterator<HwObject.ModuleHwModelEntry> it = hwModelInfo.iterator();
         while (it.hasNext())
         {
            HwObject.ModuleHwModelEntry entry = it.next();
            {
               if (entry.getName().equals(labels[31])
                  || entry.getName().equals(translate(labels[29]))
                  ||entry.getName().equals(translate(labels[30])))
               {
                  show = false;
               }
               else
               {
                  return true;
               }
            }
            
         }
      }
      return show;

   }
   
   /**
    * A null obj adds nothing. With a null label, a plain row is added; otherwise the row is
    * grouped under label. Callers pass the entry name as value and the entry value as obj.
    */
   protected void addProperty(PropertyGroup group, String label, String value, Object obj)
   {
      if(obj == null)
         return;

      if(label == null)
      {
         group.addValue(value, obj.toString());
      }
      else
      {
         group.addGroupedValue(label, value, obj.toString());
      }
   }
   
   /**
    * The inherited handling always runs first, and events named labels[4] stop there. For a shared
    * device, a labels[0] event takes the module out of the tree while the model points at its old
    * parent. The model's current parent is then restored, the labels[5] listener is added, and
    * updateModule places the module again. After that, the parent module is looked up and either
    * refreshed or reselected.
    */
   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      super.propertyChange(evt);
      if(labels[4].equals(evt.getPropertyName()))
      {
         return;
      }
      
      if(labels[0].equals(evt.getPropertyName()))
      {
         if(getDeviceModel() != null && getDeviceModel().isShared())
         {
            // The old value is cast to HardwareUnit. If it is null the removal is skipped, but
            // updateModule still runs.
            HardwareUnit oldParent = (HardwareUnit) evt.getOldValue();
            if(oldParent != null)
            {
               HwObject ant = getDeviceModel();
               HardwareUnit parent = ant.getParentUnit();

               ant.removeListener(labels[1], this);
               ant.setParentUnit(oldParent);
               moduleTree.removeModule(this);
               ant.setParentUnit(parent);

               ant.addListener(labels[5], this);
            }
            moduleTree.updateModule(this);
        }
      }
      // getDeviceModel() is typed HwObject, so this test fails only when the model is null.
      if (getDeviceModel() instanceof HwObject)
      {
         HwObject hwObject = getDeviceModel();
         AbstractModule parent = null;
         // An uninstalled device's parent is found by parent unit, and a mounted one's by mounted
         // parent. An installed, unmounted device gets no parent lookup and is refreshed directly
         // with arguments 1 and 3.
         if(!hwObject.isInstalled())
         {
            parent = moduleTree.findModule(hwObject.getParentUnit());
         }
         else if(hwObject.isMounted())
         {
            parent = moduleTree.findMountedModule(hwObject.getParentUnit());
         }
         else
         {
            refreshModule(this,null,1,3);
         }
   
         if(parent != null)
         {
            // Only a selected parent of an unshared device reacts. Events named labels 2 or 3
            // refresh it in place; any other event reselects it.
            if(parent.isSelected() && !hwObject.isShared())
            {
               if(labels[2].equals(evt.getPropertyName()) ||
                  labels[3].equals(evt.getPropertyName()))
               {
                  parent.refresh();
               }
               else
               {
                  getModuleSelection().select(parent);
               }
            }
         }
      }
   }
   
   /**
    * When hasChildModels() is true, the model is registered with the cabinet, each child device is
    * marked not displayed, and the inherited attach is skipped. Here hasChildModels() returns
    * false, so the first branch runs only in subclasses that override it.
    */
   @Override
   protected void attachHwModel(HwNode hwModel)
   {
      if(hasChildModels())
      {
         getCabinet().registerDevice((HwObject)hwModel);

         Iterator<? extends HwObject> it = ((HwObject)hwModel).getChildDevices().iterator();
         while (it.hasNext())
         {
            HwObject device = it.next();
            device.setDisplayed(false);
         }
      }
      else
      {
         super.attachHwModel(hwModel);
      }
   }
   
   protected boolean hasChildModels()
   {
      return false;
   }

   @Override
   public java.awt.Insets getModuleInsets()
   {
      return new java.awt.Insets(0,0,0,0);
   }

   @Override
   protected void setBorder()
   {
      setBorder(new RamlGroupNode(getPreferredSize()));
   }
   
   /**
    * Returns true only for a shared device whose cabinet slot exists and is occupied, and only
    * when some tilt or MHA unit has the same hardware model object (compared with ==) and an
    * installed node listed among this device's linked devices. Every other case, including an
    * empty unit list, returns false.
    */
   public boolean hasLinkedTiltOrMha()
   {
      if(getDeviceModel() != null && getDeviceModel().isShared() && getCabinet().findSlot(getHardwareModel())!=null && getCabinet().findSlot(getHardwareModel()).isOccupied())
      {
         List<ModuleUnit> units = getCabinet().getUnits();
         
         Iterator<ModuleUnit> it = units.iterator();
         while (it.hasNext())
         {
            ModuleUnit module = it.next();
            if(module instanceof ModuleTiltImpl || module instanceof ModuleMHA)
            {
               // check if the unit's model is linked to this device
               if( getHardwareModel()==module.getHardwareModel() && module.getHwNode()!= null
                  && module.getHwNode().isInstalled() && 
                  getDeviceModel().getLinkedDevices().contains(module.getHwNode()))
               
                  return true;
            }
         }
         return false;
      }  
      return false;
   }
   
   @Override
   public HwNode getHwNode()
   {
      return getDeviceModel();
   }
   
   @Override
   public HwModel getHwModel()
   {
      return getDeviceModel();
   }

   /**
    * Double cells are formatted with a pattern fixed when the renderer class loads, and they are
    * right-aligned. Columns cannot be reordered or resized, and selection is limited to one
    * contiguous range of rows.
    */
   public static class DeviceTable extends BaseTable
   {
      public DeviceTable()
      {
         this(null);
      }

      public DeviceTable(TableModel dataModel)
      {
         super(dataModel);
         setDefaultRenderer(Double.class, new AlignedRenderer()
         {
            // Built once by the static block below, which applies a five-value XOR cycle to each
            // character and interns the result.
            private static final String decimalPattern;
            static {
               String str = ""; 
               char data[] = str.toCharArray();
               for(int i = 0; i < data.length; i++) 
               {
                   data[i] = (char)(data[i] ^ 
                               (i % 5 == 1 ? 0x1d:
                               (i % 5 == 2 ? 0x41:
                               (i % 5 == 3 ? 0x28:
                               (i % 5 == 4 ? 0xa:
                                    0x29)))));
               }
               decimalPattern = (new String(data)).intern();
            }
            
            @Override
            protected void setValue(Object value)
            {
               // The renderer is registered for Double columns, so value is expected to be a
               // Number; DecimalFormat.format(Object) rejects other types with
               // IllegalArgumentException. A null value or one with empty text is passed through
               // unformatted.
               if (value == null || value.toString().isEmpty())
               {
                  super.setValue(value);
               }
               else
               {
                  super.setValue(new DecimalFormat(decimalPattern).format(value));
               }
               // Alignment is set after every value, null ones included, so each cell in the
               // column is right-aligned.
               setHorizontalAlignment(SwingConstants.RIGHT);
            }
         });

         getTableHeader().setReorderingAllowed(false);
         getTableHeader().setResizingAllowed(false);
         setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
      }
   }
}
