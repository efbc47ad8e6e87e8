/*
 * Shows one hardware unit of a cabinet view and keeps it in step with a HardwareModel held in the
 * inherited hwNode. When values are set, it registers itself with the RetController service under
 * the model's radio id. The property and info-table methods read flags from the model and row text
 * from AngleUtil.buildRows, then add rows, properties and alerts to a PropertyGroup, skipping some
 * rows depending on model flags, layout and connection state. The visitor callbacks answer, for
 * mode 1, whether another module relates to this unit, using the model's antenna params and cell
 * ids. Every label key comes from the lookupStrings table, which is built once at class load.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.component.ComponentType;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XmlComponentBase;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.common.hwmodel.HwObject;
import com.nokia.em.bts.common.hwmodel.ModelType;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyItem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.widgets.icons.IconUtil;
import com.nokia.widgets.util.UiScale;

import java.awt.Font;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class ModuleTiltImpl extends ModuleAntennaDevice implements ModuleHardwareUnit {
   private static final long serialVersionUID = 1L;
   /**
    * Holds 46 entries used by index across the class. Most entries are passed through lookup(),
    * but some are used directly as property ids or as the model's decimal key.
    */
   private static final String[] lookupStrings;

   /**
    * A plain cast of the inherited hwNode, so it returns null while hwNode is null and throws
    * ClassCastException if hwNode is another HwNode type.
    */
   public HardwareModel getTiltModel() {
      return (HardwareModel)this.hwNode;
   }

   @Override
   public void setValues(ModuleCabinet cabinet, XmlComponentBase component, HwModel model) {
      // The superclass stores the values first, so the unit is fully set up before it is handed to
      // the RetController; with a null model nothing is registered.
      super.setValues(cabinet, component, model);
      if (model != null) {
         ((RetController)PoseidonRuntime.getInstance().getService(RetController.class)).addTilt(this, model.getRadioId());
      }

   }

   @Override
   public HardwareUnit getHardwareModel() {
      // Returns null when there is no model, so callers must check the result.
      return this.hasHwModel() ? this.getTiltModel().getHardwareUnit() : null;
   }

   @Override
   protected boolean hasChildModels() {
      // Child models count only in compact layout, and only when the model carries a primary
      // label.
      return LayoutUtil.isCompactLayout() && this.getTiltModel().hasPrimaryLabel();
   }

   /**
    * Listeners are ignored, and the method is final so subclasses cannot change that.
    */
   @Override
   public final void setModuleTiltListener(TiltListener listener) {
   }

   protected String getTiltLabel() {
      return this.lookup(lookupStrings[0]);
   }

   @Override
   protected void populateProperties(PropertyItem item) {
      super.populateProperties(item);
      // In simplified mode, or for a placeholder, a unit without a model or kind code 39, the item
      // keeps the text the superclass gave it.
      if (!this.isSimplified()) {
         if (this.getTiltModel().isPlaceholder() || !this.hasHwModel() || this.getTiltModel().getKindCode() == 39) {
            return;
         }

         item.setText(this.getTiltLabel());
      }

   }

   @Override
   protected void populateProperties(PropertyGroup group) {
      // A hidden unit adds nothing to the group.
      if (this.isHidden()) {
         return;
      }

      HardwareModel model = this.getTiltModel();
      // The rows are built once per call from the radio id and shared by the helpers, which index
      // fixed rows up to rows[16]. The table must therefore have at least 17 rows of two columns
      // each.
      String[][] rows = AngleUtil.buildRows(model.getRadioId());
      // Rows appear in the group in call order: detail rows first, then tilt rows, then device
      // details.
      this.addDetailProperties(group, model, rows);
      this.addTiltProperties(group, model, rows);
      this.addDeviceDetails(group, model);
   }

   protected void addTiltProperties(PropertyGroup group, HardwareModel model, String[][] rows) {
      // The key is the raw table entry while the shown value goes through lookup().
      group.addProperty(lookupStrings[18], this.lookup(lookupStrings[15]));
      this.addHeaderProperty(group);
      // Row 12 is shown only when isAllUnitsDisabledOk is true.
      if (model.isAllUnitsDisabledOk()) {
         group.addRow(lookupStrings[17], rows[12][0], rows[12][1]);
      }

      this.addIconProperty(group, rows);
      group.addRow(lookupStrings[13], rows[14][0], rows[14][1]);
      // Shows the described kind code next to the raw type code.
      group.addProperty(lookupStrings[11], this.lookup(lookupStrings[14]), this.describeKind(this.getTiltModel().getKindCode()), this.getTiltModel().getTypeCode());
      // The icon is loaded only when row 16's value equals the looked-up text; otherwise the row
      // shows its value with no icon.
      group.addProperty(lookupStrings[16], rows[16][0], rows[16][1].equals(this.lookup(lookupStrings[12])) ? this.loadIcon(lookupStrings[10]) : null, rows[16][1]);
   }

   protected void addIconProperty(PropertyGroup group, String[][] rows) {
      // A check icon marks row 13 whenever its value is non-empty.
      group.addProperty(lookupStrings[27], rows[13][0], rows[13][1].equals("") ? null : IconUtil.getCheckIcon(), rows[13][1]);
   }

   protected void addHeaderProperty(PropertyGroup group) {
      // Added only when an icon exists at index 1, using the normal icon with an empty value.
      if (this.getIcon(1) != null) {
         group.addProperty(lookupStrings[25], this.lookup(lookupStrings[26]), super.getNormalIcon(), "");
      }

   }

   protected void addDetailProperties(PropertyGroup group, HardwareModel model, String[][] rows) {
      // A model with a primary label and exactly one sub model gets an extra unlabeled line with
      // its text.
      if (this.isSpecialCase(model)) {
         group.addProperty("", model.toString());
      }

      this.addNameProperty(group);
      // This fixed pair is shown only when isAllUnitsDisabledOk is false; rows 5 to 7, 9 and 12
      // need it true.
      if (!model.isAllUnitsDisabledOk()) {
         group.addRow(this.lookup(lookupStrings[20]), this.lookup(lookupStrings[19]));
      }

      group.addRow(rows[0][0], rows[0][1]);
      group.addRow(rows[1][0], rows[1][1]);
      String thirdValue = rows[2][1];
      // Row 2 is added only when its value is non-empty and the model allows all units.
      if (!"".equals(thirdValue) && !thirdValue.isEmpty() && this.getTiltModel().isAllUnitsAllowed()) {
         group.addRow(rows[2][0], thirdValue);
      }

      // The connection row depends on the live connection state, so the same model can list
      // different rows at different times.
      if (ConnectionInfo.isConnected()) {
         group.addRow(this.lookup(lookupStrings[22]), model.getConnectionLabel());
      }

      group.addRow(rows[3][0], rows[3][1]);
      // Row 4 is dropped when its value is empty.
      String fifthValue = rows[4][1];
      if (!"".equals(fifthValue) && !fifthValue.isEmpty()) {
         group.addRow(rows[4][0], fifthValue);
      }

      // Computed before the check, but used only inside it.
      boolean eighthMatches = rows[7][1].equals(this.lookup(lookupStrings[23]));
      if (model.isAllUnitsDisabledOk()) {
         group.addRow(rows[5][0], rows[5][1]);
         group.addRow(rows[6][0], rows[6][1]);
         group.addRow(rows[7][0], eighthMatches ? IconUtil.getCheckIcon() : null, rows[7][1]);
      }

      // Row 8 appears only under metric units.
      if (AngleUtil.isMetric()) {
         group.addRow(rows[8][0], rows[8][1]);
      }

      if (model.isAllUnitsDisabledOk()) {
         // A check icon is shown when row 9 matches the looked-up text.
         boolean tenthMatches = rows[9][1].equals(this.lookup(lookupStrings[21]));
         group.addRow(rows[9][0], tenthMatches ? IconUtil.getCheckIcon() : null, rows[9][1]);
      }

      // Rows 10 and 11 are always added, whatever the flags.
      group.addRow(rows[10][0], rows[10][1]);
      group.addRow(rows[11][0], rows[11][1]);
   }

   private boolean isSpecialCase(HardwareModel model) {
      // A null sub model list counts as not special, so a model with one sub model qualifies only
      // when it also has a primary label.
      return model.hasPrimaryLabel() && model.getSubModels() != null && model.getSubModels().size() == 1;
   }

   protected void addNameProperty(PropertyGroup group) {
      String note = this.getTiltModel().getNote();
      // The note row is skipped unless LayoutUtil.hasValue accepts the note.
      if (LayoutUtil.hasValue(note)) {
         group.addRow(this.lookup(lookupStrings[31]), note);
      }

   }

   protected String getTiltValue() {
      if (this.isHidden()) {
         return "";
      } else {
         // The model value is read under the last table key. BigDecimal.toString keeps the scale,
         // so 4.50 becomes "4.50", and a missing value gives "".
         BigDecimal decimal = this.getTiltModel().getDecimalValue(lookupStrings[45]);
         return decimal != null ? decimal.toString() : "";
      }
   }

   protected String getTiltTitle() {
      return this.lookup(lookupStrings[3]);
   }

   @Override
   protected void populateInfoTable(PropertyGroup group) {
      // DEBUG_FLAG is read once. When it is zero, each early return below is taken, so later rows
      // are skipped.
      int debugFlag = BuildFlags.DEBUG_FLAG;
      HardwareModel model = this.getTiltModel();
      if (model != null) {
         // The radio id in text form keys every entry this call adds.
         String radioId = String.valueOf(model.getRadioId());
         String infoLabel = this.getInfoLabel();
         // String concatenation turns any null part into the text "null".
         String combinedValue = model.getHeaderValue() + model.getDescriptionValue() + model.getDetailValue();
         // Nothing is added when the info label is null or empty.
         if (infoLabel != null && !infoLabel.isEmpty()) {
            // With a primary label, the combined text and the model text come first. The formatted
            // label is added too, but only when DEBUG_FLAG is non-zero.
            if (model.hasPrimaryLabel()) {
               group.addProperty(combinedValue, radioId, model.toString());
               if (debugFlag != 0) {
                  group.addProperty(radioId, LayoutUtil.formatLabel(this, 5));
               }
            } else {
               group.addProperty(radioId, LayoutUtil.formatLabel(this, 5));
            }

            // A simplified, non-placeholder unit gets two alerts and, with DEBUG_FLAG zero, no
            // radio rows.
            if (this.isSimplified() && !model.isPlaceholder()) {
               group.addAlert(radioId, this.lookup(lookupStrings[8]), this.lookup(lookupStrings[9]));
               group.addAlert(radioId, "", model.getIconSet());
               if (debugFlag == 0) {
                  return;
               }
            }

            this.addRadioRows(group, model, radioId);
         }
      }

   }

   private void addRadioRows(PropertyGroup group, HardwareModel model, String radioId) {
      // These two checks are exclusive on isAllUnitsDisabledOk, so either the fixed pair or the
      // tilt value row shows, never both. Models of SPECIAL_TYPE also drop the tilt row.
      if (!model.isAllUnitsDisabledOk()) {
         group.addRow(radioId, this.lookup(lookupStrings[43]), this.lookup(lookupStrings[44]));
      }

      if (model.isAllUnitsDisabledOk() && !this.isSpecialType(model)) {
         group.addRow(radioId, this.getTiltTitle(), this.getTiltValue());
      }

      group.addRow(radioId, this.lookup(lookupStrings[36]), this.getInfoLabel());
      String headerValue = model.getHeaderValue();
      // The header row is skipped when the header is null or empty.
      if (headerValue != null && !headerValue.isEmpty()) {
         group.addRow(radioId, this.lookup(lookupStrings[35]), headerValue);
      }

      group.addRow(radioId, this.lookup(lookupStrings[41]), model.getDetailValue());
      group.addRow(radioId, this.lookup(lookupStrings[40]), model.getDescriptionValue());
      // The connection row needs a live connection and a model that is not SPECIAL_TYPE.
      if (ConnectionInfo.isConnected() && !this.isSpecialType(model)) {
         group.addRow(radioId, this.lookup(lookupStrings[33]), model.getConnectionLabel());
      }

      if (model.isAllUnitsDisabledOk()) {
         group.addRow(radioId, this.lookup(lookupStrings[39]), AngleUtil.describe(model));
      }

      // Status rows come before the icon and kind properties.
      this.addPowerRows(group, model, radioId);
      group.addProperty(radioId, this.lookup(lookupStrings[32]), super.getNormalIcon(), model.hasNoUnits());
      group.addProperty(radioId, this.lookup(lookupStrings[37]), this.describeKind(this.getTiltModel().getKindCode()), model.getTypeCode());
      // A placeholder gets its alert and, with DEBUG_FLAG zero, skips the final alert.
      if (model.isPlaceholder()) {
         group.addAlert(radioId, this.lookup(lookupStrings[34]), this.lookup(lookupStrings[42]));
         if (BuildFlags.DEBUG_FLAG == 0) {
            return;
         }
      }

      // The closing alert needs a model and any kind code other than 39.
      if (this.hasHwModel() && this.getTiltModel().getKindCode() != 39) {
         group.addAlert(radioId, this.lookup(lookupStrings[38]), this.getTiltLabel());
      }

   }

   protected void addPowerRows(PropertyGroup group, HardwareModel model, String radioId) {
      // When the formatted status is empty, an empty plain row is added. With DEBUG_FLAG zero, the
      // check-icon property is then left out.
      if ("".equals(AngleUtil.formatStatus(model.getStatusCode()))) {
         group.addRow(radioId, this.lookup(lookupStrings[30]), AngleUtil.formatStatus(model.getStatusCode()));
         if (BuildFlags.DEBUG_FLAG == 0) {
            return;
         }
      }

      group.addProperty(radioId, this.lookup(lookupStrings[29]), IconUtil.getCheckIcon(), AngleUtil.formatStatus(model.getStatusCode()));
   }

   private boolean isSpecialType(HardwareModel model) {
      return ModelType.SPECIAL_TYPE.equals(model.getModelType());
   }

   @Override
   protected String getTitleText() {
      // The title is null for a hidden unit, as formatDescription returns.
      return formatDescription(this);
   }

   public static String formatDescription(ModuleTiltImpl tilt) {
      // A null or hidden unit gives null.
      if (tilt != null && !tilt.isHidden()) {
         HardwareModel model = tilt.getTiltModel();
         String description;
         // With a primary label, the description is a looked-up text. Otherwise it is the unit
         // name, a space and the displayed value, so "U" and "5" give "U 5". Either way it is the
         // single argument to the pattern from lookupStrings[5].
         if (model.hasPrimaryLabel()) {
            description = tilt.lookup(lookupStrings[4]);
            // With DEBUG_FLAG non-zero, the code falls through and the description is rebuilt from
            // the unit name and value.
            if (BuildFlags.DEBUG_FLAG == 0) {
               return MessageFormat.format(tilt.lookup(lookupStrings[5]), description);
            }
         }

         description = tilt.getUnitName() + " " + model.getDisplayedValue();
         return MessageFormat.format(tilt.lookup(lookupStrings[5]), description);
      } else {
         return null;
      }
   }

   @Override
   public String getUnitName() {
      return this.lookup(lookupStrings[28]);
   }

   @Override
   public void addActions(List<Action> actions, int mode) {
      // The set action is offered only for a model that is allocated; the tilt action is always
      // added.
      if (this.hasHwModel() && this.getTiltModel().isAllocated()) {
         actions.add(this.getAction(ComponentType.TILT_SET));
      }

      actions.add(this.createAction(ComponentType.TILT_ACTION, this));
      // Only mode 2 adds the info action.
      if (mode == 2) {
         actions.add(this.createAction(ComponentType.TILT_INFO, this));
      }

   }

   @Override
   protected void setEnabledActions() {
      // Actions of an invisible unit are left as they were.
      if (this.isVisible()) {
         super.setEnabledActions();
         // Locked or floating units, and units without a model, keep whatever state the superclass
         // set.
         if (!this.isLocked() && this.hasHwModel() && !this.isFloating()) {
            // The action is enabled only when the cabinet has a model and its radio catalog is
            // available.
            boolean enabled = this.getCabinet().hasHwModel() && this.getCabinet().getRadioCatalog().isAvailable();
            this.getAction(ComponentType.TILT_ACTION).setEnabled(enabled);
            if (enabled) {
               // The tooltip follows the enabled state: entry 7 when enabled, entry 6 when
               // disabled.
               this.getAction(ComponentType.TILT_ACTION).setTooltip(this.lookup(lookupStrings[7]));
               if (BuildFlags.DEBUG_FLAG == 0) {
                  return;
               }
            }

            this.getAction(ComponentType.TILT_ACTION).setTooltip(this.lookup(lookupStrings[6]));
         }

      }
   }

   @Override
   public void guiActionPerformed(GuiActionEvent event) {
      // Hidden units ignore GUI events and do not pass them to the superclass.
      if (this.isHidden()) {
         return;
      }

      switch(event.getId()) {
      // Event 80 runs the action registered for AntennaRetDialogAction. With DEBUG_FLAG zero, the
      // superclass does not see the event.
      case 80:
         ((RetController)ActionRegistry.get(AntennaRetDialogAction.class)).execute();
         if (BuildFlags.DEBUG_FLAG != 0) {
            break;
         }
         return;
      default:
         break;
      }

      super.guiActionPerformed(event);
   }

   @Override
   protected Icon getFallbackIcon() {
      // The superclass icon wins. The fallback is loaded only when that icon is null, a model
      // exists, and it has any listed status or is dual.
      Icon icon = super.getFallbackIcon();
      if (icon == null && this.hasHwModel() && (AngleUtil.listStatuses(this.getTiltModel().getStatusCode()).size() != 0 || this.getTiltModel().isDual())) {
         icon = this.loadIcon(lookupStrings[24]);
      }

      return icon;
   }

   @Override
   public String getUnitLabel() {
      // A hidden unit, or one whose model has no hardware unit, gives "".
      if (this.isHidden()) {
         return "";
      } else {
         String label = "";
         HardwareUnit unit = this.getTiltModel().getHardwareUnit();
         if (unit != null) {
            // Joins the unit type name and suffix with one space.
            label = unit.getUnitType().getName() + " " + unit.getSuffix();
         }

         return label;
      }
   }

   @Override
   public Object accept(Flags visitor, int mode, Object argument) {
      // Double dispatch: the visitor calls back the visit method that matches this module's type.
      return visitor.visit(this, mode, argument);
   }

   @Override
   public Object visitRadio(ModuleRadio radio, int mode, Object argument) {
      // Only mode 1 asks the question; other modes return null.
      return mode == 1 ? this.isRadioSelected(radio, mode) : null;
   }

   @Override
   public Object visitSystem(ModuleSystem system, int mode, Object argument) {
      int debugFlag = BuildFlags.DEBUG_FLAG;
      if (mode == 1) {
         // Returns true for the first params entry whose system code equals the system's id, while
         // the system has a model and is not updating and the entry is not disabled. Otherwise the
         // result is null, never false. With DEBUG_FLAG non-zero, only the first entry is checked.
         List paramsList = this.getTiltModel().getAntennaParams();
         if (paramsList != null) {
            Iterator iterator = paramsList.iterator();

            do {
               if (!iterator.hasNext()) {
                  return null;
               }

               AntennaParams params = (AntennaParams)iterator.next();
               if (system.hasHwModel() && params.getSystemCode() == system.getSystemInfo().getId() && !system.getSystemInfo().isUpdating() && !params.isDisabled()) {
                  return true;
               }
            } while(debugFlag == 0);
         }
      }

      return null;
   }

   @Override
   public Object visitFsp(ModuleFSP fsp, int mode, Object argument) {
      int debugFlag = BuildFlags.DEBUG_FLAG;
      if (mode == 1) {
         // Scans the params in the same way as visitSystem, returning true on the first entry that
         // matches the FSP model, else null.
         Iterator iterator = this.getTiltModel().getAntennaParams().iterator();

         do {
            if (!iterator.hasNext()) {
               return null;
            }

            AntennaParams params = (AntennaParams)iterator.next();
            // Null entries in the params list are skipped rather than dereferenced.
            if (params != null && fsp.hasHwModel() && params.matches(fsp.getFspModel())) {
               return true;
            }
         } while(debugFlag == 0);
      }

      return null;
   }

   @Override
   public Object visitCell(ModuleCell cell, int mode, Object argument) {
      return mode == 1 ? this.isCellSelected(cell, mode) : null;
   }

   @Override
   public Object visitTiltItem(ModuleButton button, int mode, Object argument) {
      return mode == 1 ? this.isTiltItemSelected(button, mode) : null;
   }

   @Override
   public Object visitOther(AbstractModule module, int mode, Object argument) {
      // Any other module type is unrelated.
      return null;
   }

   @Override
   public Object visitCellGroup(ModuleCellGroup group, int mode, Object argument) {
      return mode == 1 ? this.isCellGroupSelected(group, mode) : null;
   }

   public boolean isTiltItemSelected(ModuleButton button, int mode) {
      // Modes 0 to 2 check whether the model's cell ids contain the button's hardware model. Other
      // modes, no model, or null cell ids give false.
      switch(mode) {
      case 0:
      case 1:
      case 2:
         if (this.hasHwModel() && this.getTiltModel().getCellIds() != null) {
            return this.getTiltModel().getCellIds().contains(button.getHardwareModel());
         }
         return false;
      default:
         return false;
      }
   }

   public boolean isCellSelected(ModuleCell cell, int mode) {
      // A filtered cell never counts as selected.
      if (this.isFiltered(cell)) {
         return false;
      } else {
         return this.isUnitSelected(cell.getCellModel(), mode);
      }
   }

   protected boolean isUnitSelected(AbstractCell cellModel, int mode) {
      // A null cell model or a hidden unit gives false; only modes 0 and 1 test whether the model
      // contains the cell.
      if (cellModel != null && !this.isHidden()) {
         switch(mode) {
         case 0:
         case 1:
            return this.getTiltModel().containsCell(cellModel);
         default:
            return false;
         }
      }

      return false;
   }

   public boolean isRadioSelected(ModuleRadio radio, int mode) {
      if (this.isFiltered(radio)) {
         return false;
      } else {
         // Modes 0 to 2 test membership in the antenna params. Mode 3 compares the radio's model
         // with the single selected params. Any other mode is false.
         switch(mode) {
         case 0:
         case 1:
         case 2:
            return this.getTiltModel().getAntennaParams().contains(radio.getRadioModel());
         case 3:
            return radio.getRadioModel().equals(this.getTiltModel().getSelectedParams());
         default:
            return false;
         }
      }
   }

   public boolean isCellGroupSelected(ModuleCellGroup group, int mode) {
      int debugFlag = BuildFlags.DEBUG_FLAG;
      if (this.isFiltered(group)) {
         return false;
      } else {
         // True as soon as any cell in the set is selected, and false for an empty set.
         for (AbstractCell cellModel : group.getCellSet().getItems()) {
            if (this.isUnitSelected(cellModel, mode)) {
               return true;
            }

            if (debugFlag != 0) {
               break;
            }
         }

         return false;
      }
   }

   @Override
   public List<ModuleRadio> getRadioList() {
      int debugFlag = BuildFlags.DEBUG_FLAG;
      // A hidden unit gives null, not an empty list.
      if (this.isHidden()) {
         return null;
      } else if (!this.getTiltModel().isSimple() && this.getTiltModel().isAttached()) {
         List paramsList = this.getTiltModel().getAntennaParams();
         if (paramsList != null && !paramsList.isEmpty()) {
            // Sorts the returned list in place, so AntennaParams must be Comparable.
            Collections.sort(paramsList);
            List radios = new ArrayList<>();

            for (AntennaParams params : (List<AntennaParams>)paramsList) {
               ModuleRadio radio = (ModuleRadio)this.getCabinet().getModuleMap().findModule(params);
               // Params with no matching module are skipped, so the result can be shorter than the
               // params list.
               if (radio != null) {
                  radios.add(radio);
               }

               if (debugFlag != 0) {
                  break;
               }
            }

            return radios;
         } else {
            return null;
         }
      } else {
         // Null selected params, or no radio found for them, give null; otherwise a one-element
         // list.
         AntennaParams selectedParams = this.getTiltModel().getSelectedParams();
         if (selectedParams == null) {
            return null;
         } else {
            ModuleRadio radio = (ModuleRadio)this.getCabinet().getModuleMap().findRadio(selectedParams);
            if (radio == null) {
               return null;
            } else {
               List radios = new ArrayList<>();
               radios.add(radio);
               return radios;
            }
         }
      }
   }

   @Override
   public void setAlarmSelected(int alarm) {
      // The superclass runs first. Then the control and control group of the primary params are
      // selected if they are not selected yet.
      super.setAlarmSelected(alarm);
      if (this.getTiltModel() != null && this.getTiltModel().getPrimaryParams() != null) {
         AntennaParams params = this.getTiltModel().getPrimaryParams();
         ControlItem control = this.controlMap.findControl(params.getSystemCode(), params.getSetupId(), params.getSlot());
         if (control != null && !control.isSelected()) {
            control.select((HwModel)null);
         }

         ControlGroup controlGroup = this.controlMap.findControlFor(params);
         if (controlGroup != null && !controlGroup.isSelected()) {
            controlGroup.select((HwModel)null);
         }
      }

      // Runs even without a model or primary params.
      this.updateAlarm(0);
   }

   @Override
   public List<BuildFlags> getTiltWrappers() {
      int debugFlag = BuildFlags.DEBUG_FLAG;
      List wrappers = new ArrayList<>();
      // A hidden unit gives an empty list, unlike getRadioList, which returns null.
      if (this.isHidden()) {
         return wrappers;
      } else {
         for (HardwareModel subModel : this.getTiltModel().getSubModels()) {
            // Each sub model's module is added as found, including null results.
            wrappers.add(this.getCabinet().getModuleMap().findModule(subModel));
            if (debugFlag != 0) {
               break;
            }
         }

         return wrappers;
      }
   }

   @Override
   public Font getFont() {
      int debugFlag = BuildFlags.DEBUG_FLAG;
      // The font starts from the unit's configured name, style and size and changes only in the
      // case below.
      String fontName = this.getFontName();
      String fontStyle = this.getFontStyle();
      String fontSize = String.valueOf(this.getFontSize());
      // Only a loaded model shared by more than one sub model can be emphasized.
      if (this.getTiltModel() != null && this.getTiltModel().isLoaded() && this.getTiltModel().getSubModels() != null && this.getTiltModel().getSubModels().size() > 1) {
         try {
            boolean linked = this.hasLinkedTiltOrMha();

            // a tilt sharing its models with others is emphasized while any of them is selected
            for (HardwareModel subModel : this.getTiltModel().getSubModels()) {
               // If findModule returns null, the call on tilt throws. The catch below logs it at
               // level 5 and keeps the default style.
               ModuleTiltImpl tilt = (ModuleTiltImpl)this.getCabinet().getModuleMap().findModule(subModel);
               if (this.isSelected() || tilt.isSelected() || linked) {
                  fontStyle = lookupStrings[2];
                  // The emphasized size is 11 scaled for the display.
                  fontSize = String.valueOf(UiScale.scale(11));
                  if (debugFlag == 0) {
                     break;
                  }
               }

               if (debugFlag != 0) {
                  break;
               }
            }
         } catch (Exception e) {
            this.log(lookupStrings[1] + e, 5);
         }
      }

      return Font.decode(fontName + "" + fontStyle + "" + fontSize);
   }

   @Override
   public int hashCode() {
      // Mixes radio id, name-key hash and slot number. For radio id 2, hash 7 and slot 3: 31+2=33,
      // 33*31+7=1030, 1030*31+3=31933. Without a model it falls back to the superclass hash.
      int prime = 31;
      int result = 1;
      if (this.getTiltModel() == null) {
         return super.hashCode();
      } else {
         result = prime * result + this.getTiltModel().getRadioId();
         result = prime * result + this.getTiltModel().getNameKey().hashCode();
         result = prime * result + this.getTiltModel().getSlotNumber();
         return result;
      }
   }

   @Override
   public HwObject getDeviceModel() {
      // All three model accessors return the same object as getTiltModel.
      return this.getTiltModel();
   }

   @Override
   public HwNode getHwNode() {
      return this.getTiltModel();
   }

   @Override
   public HwModel getHwModel() {
      return this.getTiltModel();
   }

   static {
      // Runs once at class load, so every index used above must be below 46.
      String[] strings = new String[46];

      // each entry is stored XOR-ed with a repeating five-value key
      for (int index = 0; index < strings.length; index++) {
         char[] chars = "".toCharArray();
         int position = 0;

         do {
            int key;
            // The character's position, modulo 5, selects which key value is applied.
            switch(position % 5) {
            case 0:
               key = 52;
               break;
            case 1:
               key = 60;
               break;
            case 2:
               key = 71;
               break;
            case 3:
               key = 9;
               break;
            default:
               key = 50;
               break;
            }

            chars[position] = (char)(chars[position] ^ key);
            position++;
         } while(position < chars.length);

         // Interned so that equal entries share one String instance.
         strings[index] = (new String(chars)).intern();
      }

      // The table is published only after every entry has been built.
      lookupStrings = strings;
   }
}
