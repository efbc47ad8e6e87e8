/*
 * Shows an antenna tilt unit in the cabinet view, using the AntennaData it gets by casting the
 * inherited hardware model. When values are set with a non-null model, the widget registers itself
 * with the RetController service under that model's unit id. The property builders read either a
 * label/value table from ModuleUtil, keyed by unit id, or the AntennaData directly, and add rows
 * to a PropertyGroup in a fixed order. For action 1, the visit methods answer whether another
 * module relates to this tilt, passing the work to the matches methods. Actions, status icon,
 * font, children and hash all come from the same tilt model.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.component.ComponentActions;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XmlElement;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyTable;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.ObjectUtil;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.UiMetrics;

import java.awt.Font;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Extends the antenna device widget and plays two roles: it is a module that visitors accept, and
 * it also visits other modules to test whether they relate to it.
 */
public class ModuleTiltImpl
  extends ModuleAntennaDevice
  implements ModeFlags
{
  private static final long serialVersionUID = 1L;

  /**
   * Casting a null hwModel gives null, so addModuleProperties, setAlarmSelected, getFont and
   * hashCode can compare the result with null to detect a missing model.
   */
  public AntennaData getTiltModel() {
    return (AntennaData)this.hwModel;
  }

  @Override
  public void setValues(ModuleCabinet cabinet, XmlElement element, HwModel model) {
    // Registration with the controller happens only when a model is supplied, and only after the
    // superclass call has run.
    super.setValues(cabinet, element, model);
    if (model != null) {
      ((RetController)PoseidonRuntime.getInstance()
        .getService(RetController.class))
        .addTilt(this, model.getUnitId());
    }
  }

  @Override
  public AntennaEntry getAntennaModel() {
    // Returns null instead of calling into a missing model.
    return hasHwModel() ? getTiltModel().getAntennaEntry() : null;
  }

  @Override
  protected boolean isTiltSupported() {
    // Tilt counts as supported only when label painting is enabled and the tilt belongs to a
    // group.
    return (LabelPainter.isEnabled() && getTiltModel().isGrouped());
  }

  protected String getTiltText() {
    return translate(strings[0]);
  }

  @Override
  protected void addStatusProperty(PropertyTable statusProps) {
    super.addStatusProperty(statusProps);

    if (isMissing()) {
      return;
    }
    // The status line is added only when the tilt is not calibrated, a model exists and its state
    // code is not 39; in every other case the method returns early.
    if (!(!getTiltModel().isCalibrated() && hasHwModel() && getTiltModel().getState() != 39))
      return;
    statusProps.addStatus(getTiltText());
  }

  @Override
  protected void addProperties(PropertyGroup group) {
    // Nothing is shown for a widget without a model, because every later step reads the model and
    // its row table.
    if (isHwModelMissing()) {
      return;
    }

    AntennaData tilt = getTiltModel();
    // Each row of props is a label/value pair, with the label at index 0 and the value at index 1.
    // The fixed row numbers used below, 0 to 16, must match the table ModuleUtil builds for this
    // unit id.
    String[][] props = ModuleUtil.getPropertyTable(tilt.getUnitId());

    // The base, detail and extra parts are added to the group in this order.
    addBaseProperties(group, tilt, props);

    addDetailProperties(group, tilt, props);

    addExtraProperties(group, tilt);
  }

  protected void addDetailProperties(PropertyGroup group, AntennaData tilt, String[][] props) {
    group.addSection(strings[37], translate(strings[39]));

    addAntennaProperty(group);

    if (tilt.hasExtendedInfo()) {
      // Row 12 appears only for tilts that have extended info.
      group.addSectionProperty(strings[36], props[12][0], props[12][1]);
    }

    addIconProperty(group, props);

    group.addSectionProperty(strings[41], props[14][0], props[14][1]);

    // The state row takes its icon from getStateIcon for the current state code and its text from
    // the model.
    group.addSectionIconProperty(strings[38], translate(strings[40]),
        getStateIcon(getTiltModel().getState()), getTiltModel()
        .getStateText());

    // Row 16 gets an icon only when its value equals one particular translated text; otherwise the
    // icon is null and only the text is shown.
    group.addSectionIconProperty(strings[43], props[16][0], props[16][1]
        .equals(translate(strings[35])) ? loadIcon(strings[42]) : null,
        props[16][1]);
  }

  protected void addIconProperty(PropertyGroup group, String[][] props) {
    // An empty value in row 13 gives no icon, and any non-empty value is shown with the warning
    // icon.
    group.addSectionIconProperty(strings[46], props[13][0], props[13][1]
        .equals("") ? null : IconFactory.getWarningIcon(),
        props[13][1]);
  }

  protected void addAntennaProperty(PropertyGroup group) {
    // The antenna row is added only when an icon exists at index 1; it shows the module icon with
    // an empty value.
    if (getIcon(1) != null)
    {
      group.addSectionIconProperty(strings[15], translate(strings[14]), super.getModuleIcon(),
        "");
    }
  }

  protected void addBaseProperties(PropertyGroup group, AntennaData tilt, String[][] props) {

    // A header section holding the tilt's string form is added only for a grouped tilt with
    // exactly one group tilt. A null group list counts as not single.
    if (hasSingleGroupTilt(tilt)) {
      group.addSection("", tilt.toString());
    }
    addLocationProperty(group);

    // Tilts without extended info get one fixed translated row in place of the extended rows added
    // further down.
    if (!tilt.hasExtendedInfo()) {
      group.addProperty(translate(strings[23]), translate(strings[24]));
    }

    group.addProperty(props[0][0], props[0][1]);
    group.addProperty(props[1][0], props[1][1]);

    String hwid = props[2][1];

    // The hardware id row needs both a non-empty value and the model's visibility flag.
    if (!("".equals(hwid) || hwid.isEmpty()) && getTiltModel().isHwIdVisible()) {
      group.addProperty(props[2][0], hwid);
    }

    addEqmIdProperty(group, tilt);

    group.addProperty(props[3][0], props[3][1]);

    String componentId = props[4][1];
    // Row 4 is added only when its value is non-empty.
    if (!("".equals(componentId) || componentId
      .isEmpty()))
    {
      group.addProperty(props[4][0], componentId);
    }

    // This is computed before the extended-info check but used only inside it; it is true when row
    // 7's value equals a translated text, which adds the warning icon.
    boolean maintenanceEnabled = props[7][1].equals(translate(strings[22]));

    if (tilt.hasExtendedInfo()) {

      group.addProperty(props[5][0], props[5][1]);

      group.addProperty(props[6][0], props[6][1]);

      group.addIconProperty(props[7][0], maintenanceEnabled ? IconFactory.getWarningIcon() : null, props[7][1]);
    }

    // Row 8 appears only in detail mode.
    if (ModuleUtil.isDetailMode()) {
      group.addProperty(props[8][0], props[8][1]);
    }

    if (tilt.hasExtendedInfo()) {

      // Row 9 gets the warning icon when its value equals a particular translated text.
      boolean poweroffstatus = props[9][1].equals(translate(strings[25]));
      group.addIconProperty(props[9][0], poweroffstatus ? IconFactory.getWarningIcon() : null, props[9][1]);
    }

    // Rows 10 and 11 are added whatever the model's flags are.
    group.addProperty(props[10][0], props[10][1]);
    group.addProperty(props[11][0], props[11][1]);
  }

  private void addEqmIdProperty(PropertyGroup group, AntennaData tilt) {
    // The equipment id row appears only when connection info is enabled, the id is non-empty and
    // the id differs from one reserved value held in strings.
    if (ConnInfo.isEnabled()) {
      String eqmId = tilt.getEqmId();
      if (!ObjectUtil.isEmpty(eqmId) && !strings[31].equals(eqmId))
        group.addProperty(translate(strings[32]), eqmId);
    }
  }

  private boolean hasSingleGroupTilt(AntennaData tilt) {
    return (tilt.isGrouped() && tilt.getGroupTilts() != null && tilt
      .getGroupTilts().size() == 1);
  }

  protected void addLocationProperty(PropertyGroup group) {
    String loc = getTiltModel().getLocation();

    // LabelPainter decides whether the location is shown at all.
    if (LabelPainter.isDisplayable(loc)) {
      group.addProperty(translate(strings[27]), loc);
    }
  }

  protected String getTiltValue() {
    // Returns an empty string both when the model is missing and when it holds no decimal for the
    // key. Otherwise it uses BigDecimal.toString, which can print exponent form; for example,
    // unscaled value 1 with scale -1 prints as 1E+1.
    if (isHwModelMissing()) {
      return "";
    }
    BigDecimal value = getTiltModel().getDecimal(strings[28]);
    if (value != null) {
      return value.toString();
    }
    return "";
  }

  protected String getTiltUnit() {
    return translate(strings[17]);
  }

  @Override
  protected void addModuleProperties(PropertyGroup group) {
    AntennaData tilt = getTiltModel();
    // This builder checks the cast model for null, where the others call isHwModelMissing.
    if (tilt == null) {
      return;
    }

    String unitId = String.valueOf(tilt.getUnitId());

    String obj = getObjectNameOrNull();
    // Built from prefix, serial number and product code, this name is the parent under which a
    // grouped tilt's child section is placed.
    String portObjectName = (tilt.getPrefix() + tilt.getSerialNumber()) + tilt.getProductCode();

    // Without an object name, no module rows are added at all.
    if (obj == null || obj.isEmpty())
    {
      return;
    }

    // A grouped tilt becomes a child section under the built port name. An ungrouped tilt gets a
    // top-level section labelled by LabelPainter.
    if (tilt.isGrouped()) {
      group.addChildSection(portObjectName, unitId, tilt
          .toString());
      if (ModuleWidget.loopBreakFlag) {
        group.addSection(unitId, LabelPainter.getLabel(this, 5));
      }
    } else {
      group.addSection(unitId, LabelPainter.getLabel(this, 5));
    }

    // A missing, uncalibrated tilt shows two status rows, the second carrying the model's missing
    // text. The detailed rows are then skipped unless ModuleWidget.loopBreakFlag is set.
    if (isMissing() && !tilt.isCalibrated()) {

      group.addStatusRow(unitId, translate(strings[29]), translate(strings[30]));

      group.addStatusRow(unitId, "", tilt.getMissingText());
      if (!ModuleWidget.loopBreakFlag) {
        return;
      }
    }

    addDetailedProperties(group, tilt, unitId);
  }

  private void addDetailedProperties(PropertyGroup group, AntennaData tilt, String unitId) {
    // Without extended info, a fixed translated row stands in for the tilt value.
    if (!tilt.hasExtendedInfo()) {
      group.addSectionProperty(unitId,
          translate(strings[4]), translate(strings[1]));
    }

    // The tilt value with its unit label is shown only with extended info and only when the type
    // is not SPECIAL.
    if (tilt.hasExtendedInfo() && !(isSpecialType(tilt))) {
      group.addSectionProperty(unitId, getTiltUnit(), getTiltValue());
    }

    group.addSectionProperty(unitId, translate(strings[11]), getObjectNameOrNull());

    String alarmText = tilt.getPrefix();
    // The prefix row is skipped when the prefix is null or empty.
    if (alarmText != null && !(alarmText.isEmpty())) {
      group.addSectionProperty(unitId, translate(strings[10]), alarmText);
    }

    group.addSectionProperty(unitId, translate(strings[5]), tilt.getProductCode());
    group.addSectionProperty(unitId, translate(strings[6]), tilt.getSerialNumber());

    // Unlike addEqmIdProperty, this adds the equipment id whenever connection info is on and the
    // type is not SPECIAL, without testing the id for emptiness.
    if (ConnInfo.isEnabled() && !isSpecialType(tilt)) {
      group.addSectionProperty(unitId, translate(strings[2]), tilt.getEqmId());
    }

    if (tilt.hasExtendedInfo()) {

      // The formatted value from ModuleUtil is shown only for tilts with extended info.
      group.addSectionProperty(unitId,
          translate(strings[9]), ModuleUtil.formatValue(tilt));
    }

    addTiltStatusProperty(group, tilt, unitId);

    group.addSectionIconProperty(unitId, translate(strings[7]), super.getModuleIcon(), tilt
        .getIconText());

    group.addSectionIconProperty(unitId, translate(strings[13]),
        getStateIcon(getTiltModel().getState()), tilt.getStateText());

    // A calibrated tilt gets one status row and returns there unless loopBreakFlag is set.
    // Otherwise, a model whose state code is not 39 adds the tilt status text.
    if (tilt.isCalibrated()) {
      group.addStatusRow(unitId,
          translate(strings[12]), translate(strings[8]));
      if (!ModuleWidget.loopBreakFlag) {
        return;
      }
    }
    if (hasHwModel() && getTiltModel().getState() != 39)
      group.addStatusRow(unitId,
          translate(strings[3]), getTiltText());
  }

  protected void addTiltStatusProperty(PropertyGroup group, AntennaData tilt, String unitId) {
    // When the alarm text is empty, a row with that empty text is added and the warning row is
    // skipped unless loopBreakFlag is set. A non-empty alarm text goes into the warning-icon row.
    if ("".equals(ModuleUtil.getAlarmText(tilt.getAlarmState()))) {
      group.addSectionProperty(unitId, translate(strings[20]), ModuleUtil.getAlarmText(tilt.getAlarmState()));

      if (!ModuleWidget.loopBreakFlag) {
        return;
      }
    }

    group.addSectionIconProperty(unitId, translate(strings[21]), IconFactory.getWarningIcon(),
        ModuleUtil.getAlarmText(tilt.getAlarmState()));
  }

  private boolean isSpecialType(AntennaData tilt) {
    // Calling equals on SPECIAL, not on the tilt's type, means a null type gives false.
    return (HWModelTypes.SPECIAL.equals(tilt.getType()));
  }

  @Override
  protected String getDisplayName() {
    return formatDisplayName(this);
  }

  /**
   * Returns null for a null module or a missing model. A grouped tilt uses a translated group name
   * and returns at once unless loopBreakFlag is set. Otherwise the name is the type name, a space
   * and the tilt number, so number 3 gives the type name followed by " 3"; MessageFormat then puts
   * the name into the translated pattern.
   */
  public static String formatDisplayName(ModuleTiltImpl module) {
    if (module == null || module.isHwModelMissing()) {
      return null;
    }
    AntennaData tilt = module.getTiltModel();

    String name = "";
    if (tilt.isGrouped()) {
      name = module.translate(strings[45]);
      if (!ModuleWidget.loopBreakFlag) {
        return MessageFormat.format(module
            .translate(strings[44]), name);
      }
    }
    name = module.getTypeName() + " " + tilt.getNumber();

    return MessageFormat.format(module
        .translate(strings[44]), name);
  }

  @Override
  public String getTypeName() {
    return translate(strings[26]);
  }

  @Override
  public void addActions(List<Action> result, int type) {
    // The link action is offered only when a model with a link exists. The tilt action is added on
    // every call, and the details action only when type is 2.
    if (hasHwModel() && getTiltModel().hasLink()) {
      result.add(getAction(ComponentActions.LINK));
    }

    result.add(getModuleAction(ComponentActions.TILT, this));

    if (type == 2) {
      result.add(getModuleAction(ComponentActions.DETAILS, this));
    }
  }

  @Override
  protected void setEnabledActions() {

    // Widgets that are not selected in the view update nothing, not even the superclass actions.
    if (!isSelectedInView()) {
      return;
    }
    super.setEnabledActions();

    // During site reset, without a model, or when detached, this method leaves the tilt action
    // untouched after the superclass pass.
    if (isSiteResetActive() || !hasHwModel() || isDetached()) {
      return;
    }

    // The tilt action is enabled only when the cabinet has a model that reports ready. The tooltip
    // is then chosen from two translated texts according to that result.
    boolean isEnabled = (getCabinet().hasHwModel() && getCabinet().getCabinetModel().isReady());

    getAction(ComponentActions.TILT)
      .setEnabled(isEnabled);

    if (isEnabled) {
      getAction(ComponentActions.TILT).setToolTip(
          translate(strings[18]));
      if (!ModuleWidget.loopBreakFlag) {
        return;
      }
    }
    getAction(ComponentActions.TILT).setToolTip(
        translate(strings[19]));
  }

  @Override
  public void guiActionPerformed(GuiActionEvent event) {
    if (isHwModelMissing()) {
      return;
    }
    // Action id 80 runs the action fetched from ActionRegistry and returns unless loopBreakFlag is
    // set. Every other id, and id 80 when the flag is set, goes on to the superclass.
    switch (event.getActionId())
    {
      case 80:
        ((RetController)ActionRegistry.get(AntennaRetDialogAction.class)).execute();
        if (ModuleWidget.loopBreakFlag) {
          break;
        }
        return;
      default:
        break;
    }
    super.guiActionPerformed(event);
  }

  @Override
  protected Icon getStatusIcon() {
    // The superclass icon takes priority. An alarm icon is loaded only when that icon is null and
    // the model reports alarms, either through its alarm state or through its own flag.
    Icon icon = super.getStatusIcon();
    if (icon == null && hasHwModel() && (
      ModuleUtil.getAlarms(getTiltModel().getAlarmState()).size() != 0 ||
      getTiltModel().hasAlarms())) {
      icon = loadIcon(strings[16]);
    }
    return icon;
  }

  @Override
  public String getDescriptionText() {
    if (isHwModelMissing()) {
      return "";
    }
    String desc = "";
    // The description is the antenna's name, a space and the entry label, or empty when the model
    // has no antenna entry.
    AntennaEntry atm = getTiltModel().getAntennaEntry();
    if (atm != null) {
      desc = atm.getAntenna().getName() + " " + atm.getLabel();
    }
    return desc;
  }

  @Override
  public Object accept(ModuleVisitor visitor, int action, Object data) {
    // Double dispatch: the visitor receives this widget through its tilt-specific method.
    return visitor.visitTilt(this, action, data);
  }

  @Override
  public Object visitRadio(ModuleRadio module, int action, Object data) {
    // Only action 1 gets an answer, taken from matchesRadio; every other action returns null.
    if (action == 1) {
      return Boolean.valueOf(matchesRadio(module, action));
    }
    return null;
  }

  @Override
  public Object visitSystem(ModuleSystem module, int action, Object data) {
    if (action == 1) {
      // Returns true for the first radio unit in the visited system's rack, provided that system
      // has a model, is not disabled and the unit is not external. A null list, or reaching the
      // end of the list, returns null rather than false.
      List<HardwareUnit> tier2 = getTiltModel().getRadioUnits();
      if (tier2 != null) {
        Iterator<HardwareUnit> iterator = tier2.iterator();
        do {
          if (!iterator.hasNext()) {
            return null;
          }
          HardwareUnit unit = iterator.next();

          if (module.hasHwModel() && unit
            .getRack() == module.getSystemModel()
            .getNumber() && !module
            .getSystemModel()
            .isDisabled() &&
            !unit.isExternal())
          {
            return Boolean.valueOf(true);
          }
        } while (!ModuleWidget.loopBreakFlag);
      }
    }
    return null;
  }

  @Override
  public Object visitFsp(ModuleFSP module, int action, Object data) {
    if (action == 1) {
      // A unit matches when it is non-null and connected to the visited FSP's model. When no unit
      // matches, the result is null rather than false.
      Iterator<HardwareUnit> iterator = getTiltModel().getRadioUnits()
        .iterator();
      do {
        if (!iterator.hasNext()) {
          return null;
        }
        HardwareUnit tier2 = iterator.next();
        if (tier2 != null && module
          .hasHwModel() && tier2
          .isConnectedTo(module.getFspModel()))
        {
          return Boolean.valueOf(true);
        }
      } while (!ModuleWidget.loopBreakFlag);
    }
    return null;
  }

  @Override
  public Object visitCell(ModuleCell module, int action, Object data) {
    if (action == 1) {
      return Boolean.valueOf(matchesCell(module, action));
    }
    return null;
  }

  @Override
  public Object visitButton(ModuleButton module, int action, Object data) {
    if (action == 1) {
      return Boolean.valueOf(matchesButton(module, action));
    }
    return null;
  }

  @Override
  public Object visitView(ModuleView module, int action, Object data) {
    // View modules are not matched for any action.
    return null;
  }

  @Override
  public Object visitCellGroup(ModuleCellGroup module, int action, Object data) {
    if (action == 1) {
      return Boolean.valueOf(matchesCellGroup(module, action));
    }
    return null;
  }

  /**
   * Actions 0 to 2 test whether the linked models contain the button's antenna model. Any other
   * action, a missing model or a null link list gives false.
   */
  public boolean matchesButton(ModuleButton host, int action) {
    switch (action) {
      case 0:
      case 1:
      case 2:
        if (hasHwModel() && getTiltModel()
          .getLinkedModels() != null) {
          return getTiltModel()
            .getLinkedModels().contains(host
              .getAntennaModel());
        }
        break;
    }
    return false;
  }

  public boolean matchesCell(ModuleCell host, int action) {
    // Excluded cells do not match; any other cell is tested by matchesLocation.
    if (isExcluded(host))
    {
      return false;
    }
    return matchesLocation(host.getCell(), action);
  }

  protected boolean matchesLocation(Cell cell, int action) {
    // A null cell or a missing model gives false. Otherwise only actions 0 and 1 ask whether the
    // model serves the cell.
    if (cell == null || isHwModelMissing()) {
      return false;
    }

    switch (action) {
      case 0:
      case 1:
        return getTiltModel().servesCell(cell);
    }
    return false;
  }

  public boolean matchesRadio(ModuleRadio module, int action) {
    if (isExcluded(module))
    {
      return false;
    }
    // Actions 0 to 2 test whether the radio's model is among this tilt's radio units, and action 3
    // compares it with the primary radio. Excluded modules and other actions give false.
    switch (action) {
      case 0:
      case 1:
      case 2:
        return getTiltModel().getRadioUnits()
          .contains(module
            .getRadioModel());
      case 3:
        return module.getRadioModel().equals(getTiltModel().getPrimaryRadio());
    }

    return false;
  }

  public boolean matchesCellGroup(ModuleCellGroup host, int action) {
    if (isExcluded(host))
    {
      return false;
    }
    // Returns true as soon as any cell in the group matches. When loopBreakFlag is set, the scan
    // stops after the first cell.
    for (Cell cell : host.getCellGroup().getCells()) {
      if (matchesLocation(cell, action)) {
        return true;
      }
      if (ModuleWidget.loopBreakFlag)
        break;
    }
    return false;
  }

  @Override
  public List<ModuleRadio> getRadios() {
    if (isHwModelMissing()) {
      return null;
    }

    // Single-radio tilts, and tilts without radio units, resolve only the primary radio through
    // findRadio. They return a one-element list, or null when the radio or its module is not
    // found.
    if (getTiltModel().isSingleRadio() || !getTiltModel().hasRadioUnits()) {
      HardwareUnit radio = getTiltModel().getPrimaryRadio();
      if (radio == null) {
        return null;
      }
      ModuleRadio radioModule = (ModuleRadio)getCabinet().getModuleRegistry().findRadio(radio);

      if (radioModule == null) {
        return null;
      }
      List<ModuleRadio> result = new ArrayList<ModuleRadio>();
      result.add(radioModule);
      return result;
    }

    List<HardwareUnit> radios = getTiltModel().getRadioUnits();

    if (radios == null || radios
      .isEmpty()) {
      return null;
    }

    // The list returned by getRadioUnits is sorted in place, so the resulting modules follow
    // HardwareUnit's natural order.
    Collections.sort(radios);

    List<ModuleRadio> result = new ArrayList<ModuleRadio>();

    for (HardwareUnit rep : radios) {

      // Units without a registered module are skipped, so the result can be shorter than the unit
      // list, or empty.
      ModuleRadio radioModel = (ModuleRadio)getCabinet().getModuleRegistry().findModule(rep);
      if (radioModel != null) {
        result.add(radioModel);
      }
      if (ModuleWidget.loopBreakFlag) {
        break;
      }
    }
    return result;
  }

  @Override
  public void setAlarmSelected(int alarmSeverity) {
    // After the superclass selection, this selects the unit button at the alarm radio's rack,
    // shelf and slot, and that radio's cell module, if they are not already selected. The view
    // then scrolls to the top.
    super.setAlarmSelected(alarmSeverity);

    if (getTiltModel() != null && getTiltModel().getAlarmRadio() != null) {
      HardwareUnit unit = getTiltModel().getAlarmRadio();
      ModuleUnitButton unitButton = this.cabinet.findUnitButton(unit
          .getRack(), unit
          .getShelf(), unit
          .getSlot());
      if (unitButton != null && !unitButton.isSelected()) {
        unitButton.selectFor((HwModel)null);
      }
      ModuleCell2 cellno = this.cabinet.findCellModule(unit);
      if (cellno != null && !cellno.isSelected()) {
        cellno.selectUnit((HwModel)null);
      }
    }

    scrollToY(0);
  }

  /**
   * Declared final and empty, so any listener passed in is ignored and subclasses cannot change
   * that.
   */
  @Override
  public final void setModuleTiltListener(ModuleTiltListener listener) {}

  @Override
  public List<ModuleWidget> getChildren() {
    // Returns an empty list rather than null when the model is missing. Each entry is the module
    // the registry finds for a group tilt.
    List<ModuleWidget> result = new ArrayList<ModuleWidget>();
    if (isHwModelMissing()) {
      return result;
    }
    for (AntennaData tilt : getTiltModel().getGroupTilts()) {
      result.add(getCabinet().getModuleRegistry().findModule(tilt));
      if (ModuleWidget.loopBreakFlag)
        break;
    }
    return result;
  }

  @Override
  public Font getFont() {
    // Starts from the widget's own name, family and style. Family and size change only for
    // highlighted tilts in a group of more than one.
    String fontName = getFontName();
    String fontFamily = getFontFamily();
    String fontSize = String.valueOf(getFontStyle());
    if (getTiltModel() != null && getTiltModel()
      .isHighlightEnabled() && getTiltModel().getGroupTilts() != null && getTiltModel().getGroupTilts().size() > 1) {
      try {
        boolean isTiltSelected = isGroupSelected();

        for (AntennaData tilt : getTiltModel().getGroupTilts()) {

          ModuleTiltImpl tiltModule = (ModuleTiltImpl)getCabinet().getModuleRegistry().findModule(tilt);

          // If this widget, any group member or the group is selected, the font switches family
          // and uses a size of 11 scaled by UiMetrics.
          if (isSelected() || tiltModule
            .isSelected() || isTiltSelected) {
            fontFamily = strings[33];
            fontSize = String.valueOf(UiMetrics.scale(11));
            if (!ModuleWidget.loopBreakFlag) {
              break;
            }
          }
          if (ModuleWidget.loopBreakFlag) {
            break;
          }
        }
      } catch (Exception e) {
        log(strings[34] + e, 5);
      }
    }
    // The parts are joined without separators, so Font.decode reads them as one combined string.
    String fontNameSizeStyle = fontName + "" + fontFamily + "" + fontSize;
    return Font.decode(fontNameSizeStyle);
  }

  @Override
  public int hashCode() {
    // With a model, the hash combines unit id, key hash and index using multiplier 31. For
    // example, unit id 2, key hash 5 and index 1 give ((31+2)*31+5)*31+1 = 31869.
    int prime = 31;
    int result = 1;
    if (getTiltModel() == null) {
      return super.hashCode();
    }
    result = 31 * result + getTiltModel().getUnitId();
    result = 31 * result + getTiltModel().getKey().hashCode();
    result = 31 * result + getTiltModel().getIndex();
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    // Equality is left to the superclass, while hashCode is built from the tilt model.
    return super.equals(obj);
  }

  @Override
  public HardwareModel getTiltSource() {
    // These three accessors expose the same AntennaData under different declared types.
    return getTiltModel();
  }

  @Override
  public HwUnit getConfigModel() {
    return getTiltModel();
  }

  @Override
  public HwModel getHwModel() {
    return getTiltModel();
  }

  /**
   * Holds translation keys and fixed texts by position. The static initializer fills it once, and
   * the property code depends on these fixed indices.
   */
  private static final String[] strings;

  // XOR-decodes an obfuscated literal with a repeating five-value key.
  private static String decryptString(String text) {
    // Each character is XORed with the key picked by its index modulo 5; for example, index 7 uses
    // the key for remainder 2. The resulting string is interned.
    char[] result = text.toCharArray();
    int length = result.length;
    int loopIndex = 0;
    do {
      int xorKey;
      switch (loopIndex % 5) {
        case 0:
          xorKey = 1;
          break;
        case 1:
          xorKey = 81;
          break;
        case 2:
          xorKey = 72;
          break;
        case 3:
          xorKey = 53;
          break;
        default:
          xorKey = 32;
          break;
      }
      result[loopIndex] = (char)(result[loopIndex] ^ xorKey);
      loopIndex++;
    } while (loopIndex < length);
    return (new String(result)).intern();
  }

  static {
    // All 47 entries go into a local array first, which is then published to the static field in a
    // single assignment.
    String[] strings1 = new String[47];
    strings1[0] = decryptString("");
    strings1[1] = decryptString("");
    strings1[2] = decryptString("");
    strings1[3] = decryptString("");
    strings1[4] = decryptString("");
    strings1[5] = decryptString("");
    strings1[6] = decryptString("");
    strings1[7] = decryptString("");
    strings1[8] = decryptString("");
    strings1[9] = decryptString("");
    strings1[10] = decryptString("");
    strings1[11] = decryptString("");
    strings1[12] = decryptString("");
    strings1[13] = decryptString("");
    strings1[14] = decryptString("");
    strings1[15] = decryptString("");
    strings1[16] = decryptString("");
    strings1[17] = decryptString("");
    strings1[18] = decryptString("");
    strings1[19] = decryptString("");
    strings1[20] = decryptString("");
    strings1[21] = decryptString("");
    strings1[22] = decryptString("");
    strings1[23] = decryptString("");
    strings1[24] = decryptString("");
    strings1[25] = decryptString("");
    strings1[26] = decryptString("");
    strings1[27] = decryptString("");
    strings1[28] = decryptString("");
    strings1[29] = decryptString("");
    strings1[30] = decryptString("");
    strings1[31] = decryptString("");
    strings1[32] = decryptString("");
    strings1[33] = decryptString("");
    strings1[34] = decryptString("");
    strings1[35] = decryptString("");
    strings1[36] = decryptString("");
    strings1[37] = decryptString("");
    strings1[38] = decryptString("");
    strings1[39] = decryptString("");
    strings1[40] = decryptString("");
    strings1[41] = decryptString("");
    strings1[42] = decryptString("");
    strings1[43] = decryptString("");
    strings1[44] = decryptString("");
    strings1[45] = decryptString("");
    strings1[46] = decryptString("");
    strings = strings1;
  }
}
