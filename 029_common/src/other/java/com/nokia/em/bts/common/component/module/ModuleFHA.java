/*
 * Presents one hardware unit as a toggle-button module that draws itself through a module-specific
 * UI delegate and an inset-aware custom border. Identity, ordering and hashing all rest on the id
 * of the wrapped HwUnit, so two instances for the same unit compare and hash alike. The shared
 * system object supplies the unit buttons, the offline state and the selected-unit lookup that
 * alarm selection and module matching rely on. Labels come from a static table that is filled
 * before any instance fields are initialized.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

import com.nokia.em.bts.common.component.ModuleActions;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnitInfo;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyTable;
import com.nokia.laf.util.PaintUtils;

public class ModuleFHA extends Module implements ModuleComponent {
   private static final long serialVersionUID = 1L;
   /**
    * Instance initializers read the static table, which the static block has already filled when
    * the class loaded.
    */
   private String tooltip = getResourceString(strings[0]);
   private String label = getResourceString(strings[1]);
   private final int[] typeIds = {1};
   private static final String[] strings;

   static {
      String[] decoded = new String[2];
      decoded[0] = decode("");
      decoded[1] = decode("");
      strings = decoded;
   }

   // XOR-decodes an obfuscated string constant with a five-byte repeating key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         // The key byte cycles with the character position, so the sixth character reuses the
         // first key value.
         switch(i % 5) {
            case 0:
               key = 113;
               break;
            case 1:
               key = 54;
               break;
            case 2:
               key = 101;
               break;
            case 3:
               key = 28;
               break;
            default:
               key = 126;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      // The result is interned, so equal decoded strings share one instance.
      return new String(chars).intern();
   }

   @Override
   public void updateUI() {
      this.setUI(FhaModuleUI.createUI(this));
   }

   @Override
   public HwUnit getHwUnit() {
      return (HwUnit)this.hwUnit;
   }

   @Override
   protected String getLabel() {
      return this.label;
   }

   @Override
   protected void addDetails(PropertyGroup properties) {
   }

   @Override
   protected void addProperties(PropertyTable properties) {
      // The full view shows the inherited property rows, while the compact view shows only the
      // tooltip text as a single entry.
      if(this.isFullView()) {
         super.addProperties(properties);
      } else {
         properties.setSingleText(this.tooltip);
      }

   }

   @Override
   public int[] getTypeIds() {
      return this.typeIds;
   }

   @Override
   public Object accept(ModuleVisitor visitor, int param, Object data) {
      return visitor.visit(this, param, data);
   }

   @Override
   protected void setBorder() {
      this.setBorder(new AbstractModuleBorder() {
         @Override
         public Insets getBorderInsets(Component component) {
            return ComponentSizes.getModuleInsets(ModuleFHA.this);
         }

         @Override
         protected Shape getBorderShape(int x, int y, int width, int height) {
            Insets moduleInsets = this.getBorderInsets(ModuleFHA.this);
            // The shape is inset on every side and then widened by one pixel each way. For
            // example, a width of 100 with left and right insets of 3 gives 95.
            return LabelPainter.createShape(ModuleFHA.this, x + moduleInsets.left, y + moduleInsets.top, width - moduleInsets.left - moduleInsets.right + 1, height - moduleInsets.top - moduleInsets.bottom + 1, true, -1, -1);
         }

         @Override
         protected void paintMask(Graphics2D graphics, Color mask) {
            PaintUtils.paintBackground(graphics, ModuleFHA.this, 0, 0, ModuleFHA.this.getWidth(), ModuleFHA.this.getHeight());
         }
      });
   }

   @Override
   protected Icon getIcon() {
      return this.getModuleIcon();
   }

   @Override
   public void setAlarmSelected(int selected) {
      super.setAlarmSelected(selected);
      // The unit button at index 1 loses its hardware model whenever it is not selected, so an
      // unselected button keeps no stale unit after an alarm selection change.
      ModuleUnitButton unitButton = this.system.getUnitButton(1);
      if(!unitButton.isSelected()) {
         unitButton.setHwModel((HwModel)null);
      }

      this.notifyChange(12);
   }

   @Override
   public void addActions(List<Action> list, int returnCode) {
      // Read-only modules get no actions, and only the request code 2 adds the OPEN action.
      if(!this.isReadOnly()) {
         if(returnCode == 2) {
            list.add(createAction(ModuleActions.OPEN, this));
         }

      }
   }

   @Override
   public int compareTo(Module o) {
      // Any module of another class sorts before this one.
      if(!(o instanceof ModuleFHA)) {
         return -1;
      } else {
         HwUnit oHwUnit = ((ModuleFHA)o).getHwUnit();
         // The result is the id difference only when this module is sortable and the ids differ;
         // otherwise it is 0. For example, ids 5 and 3 give 2.
         return this.isSortable() && oHwUnit != null && this.getHwUnit().getId() != oHwUnit.getId()?this.getHwUnit().getId() - oHwUnit.getId():0;
      }
   }

   @Override
   public boolean equals(Object obj) {
      if(!(obj instanceof ModuleFHA)) {
         return false;
      } else {
         HwUnit oHwUnit = ((ModuleFHA)obj).getHwUnit();
         // Equality needs both units to be present and to have equal ids. A missing unit on either
         // side makes the result false.
         return oHwUnit != null && this.getHwUnit() != null?this.getHwUnit().getId() == oHwUnit.getId():false;
      }
   }

   @Override
   public int hashCode() {
      int prime = 31;
      int result = 1;
      // Without a unit, the superclass hash is used; otherwise the result is 31 plus the id, so id
      // 4 gives 35, matching the id-based equals.
      if(this.getHwUnit() == null) {
         return super.hashCode();
      } else {
         return 31 * result + this.getHwUnit().getId();
      }
   }

   @Override
   public ModuleComponent findMatchingModule() {
      // A null result means there is no match, either because the system is offline or because no
      // unit is selected.
      if(this.system.isOffline()) {
         return null;
      } else if(this.system.getConfiguration().getSelectedUnit() == null) {
         return null;
      } else {
         HwUnitInfo unitInfo = this.system.getConfiguration().getSelectedUnit();
         // The lookup uses the selected unit's id, type and position together.
         return this.system.findModule(unitInfo.getUnitId(), unitInfo.getType(), unitInfo.getPosition());
      }
   }

   @Override
   public List<? extends ModuleComponent> getChildren() {
      return Collections.EMPTY_LIST;
   }

   @Override
   public int getRowHeight() {
      return 20;
   }

   @Override
   public int getInnerHeight() {
      Insets moduleInsets = this.getInsets();
      // The fixed height of 6 is reduced by the vertical insets, so insets of 2 and 2 leave 2.
      return 6 - moduleInsets.top - moduleInsets.bottom;
   }

   @Override
   public JToggleButton asToggleButton() {
      return this;
   }

   @Override
   public Component asComponent() {
      return this;
   }

   @Override
   public HwModel getHwModel() {
      return this.getHwUnit();
   }
}
