package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETBean;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * <code>TableModel</code> implementation for displaying the tilt data of a
 * module (e.g. antenna, RF) in a JTable.
 * 
 */
public class RetModel extends DefaultTableModel implements PEditTableModel, PValidatableTableModel {

  public static final int I_COL_TILT = 0;

  public static final int I_COL_CONFIG = 1;

  public static final int I_COL_MOUNT = 2;

  public static final int I_COL_MINANG = 3;

  public static final int I_COL_MAXANG = 4;

  public static final int I_COL_ANGLE = 5;

  public static final int I_COL_CALIB = 6;

  public static final int I_COL_STATE = 7;

  public static final int I_COL_ERROR = 8;

  public static final int I_COL_DEVICE = 9;

  /** selection parameter to skip this object */
  public static final int SEL_SKIP = 0x02;

  /** selection parameter to use current values */
  public static final int SEL_CURR = 0x04;

  /** selection parameter to update the mounting angle */
  public static final int SEL_MOUNT = 0x01;

  /** selection parameter to update the minimum angle */
  public static final int SEL_MINANG = 0x02;

  /** selection parameter to update the maximum angle */
  public static final int SEL_MAXANG = 0x04;

  /** selection parameter to update the tilt angle */
  public static final int SEL_ANGLE = 0x08;

  public static final String S_EMPTY = " ";

  /**
   * Sentinel for an angle the upload left unset, scaled to one decimal place so equals() matches
   * values that setValueAt stored with setScale(1); BigDecimal.equals also compares scale.
   */
  public static final BigDecimal ANGLE_NOT_SET_BY_UPLOAD = new BigDecimal(SiteConf.TILT_ANGLE_UNDEFINED.floatValue()).setScale(1);

  /** minimum value for the absolute limit (non-configurable) and for ret angle */
  public static final double D_ANGLE_ABS_MIN = -90.0;

  public static final double D_ANGLE_ABS_MAX = 90.0;

  public static final BigDecimal ANGLE_ABS_MIN = new BigDecimal(D_ANGLE_ABS_MIN);

  /** maximum value for the absolute limit (non-configurable) and for ret angle */
  public static final BigDecimal ANGLE_ABS_MAX = new BigDecimal(D_ANGLE_ABS_MAX);

  /** constant for no index */
  public static final int I_NONE = -1;

  /** Constant for 'no parent radio' information */
  public static final int I_NO_PARENT_RADIO = Integer.MAX_VALUE;

  /** ResourceBundle */
  private static final ResourceBundle theRB = I18n.getI18n().getBundle(RetModel.class);

  private static final String strConfigUseCurrent = theRB.getString("Ret.ConfigCurrent_Text"); //$NON-NLS-1$

  /** hashmap for tilt data */
  private final Map<Integer, RetDataItem> hashTilts = new TreeMap<Integer, RetDataItem>();

  /**
   * Filled in initModel from the resource bundle; until then it is empty.
   */
  private String strConfigSkip = ""; //$NON-NLS-1$

  // to hold (logical) file names, if no such names exist, the file name is
  // used
  private Map<File, String> hashFileNames = new HashMap<File, String>(0);

  /** remember modified tilt numbers */
  private List<Integer> modifiedTiltRows = new ArrayList<Integer>(4);

  /** list of ComboBox items */
  private List<Object> comboItems = new ArrayList<Object>(6);

  /** ComboBox item, which browses for configuration file */
  private ImageIcon myBrowseComboItem;

  private boolean myTableEnabled = true;

  public RetModel() {
    initModel();
  }

  @SuppressWarnings("unchecked")
  @Override
  public Class<?> getColumnClass(final int columnIndex) {
    return chooseClass(columnIndex);
  }

  @Override
  public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
    final RetDataItem tilt = getTiltByRow(rowIndex);

    // Only existing tilts under active unit management can be edited at all; every other cell is
    // read-only.
    if (tilt != null && tilt.getExist() && tilt.getModel().isUnitManagementActive()) {

      final Object conf = tilt.getCurrentComboValue();

      if (columnIndex == RetModel.I_COL_MOUNT) {
        // The mounting angle can be edited for any chosen configuration except skip, including a
        // file that has not been uploaded yet.
        return !isCellEmpty(rowIndex, RetModel.I_COL_CONFIG) && !conf.equals(strConfigSkip);

      } else if (columnIndex == RetModel.I_COL_MINANG || columnIndex == RetModel.I_COL_MAXANG) {
        // Min and max are editable only with "use current" or the configuration already in
        // hardware, because a new file brings its own limits.
        return !isCellEmpty(rowIndex, RetModel.I_COL_CONFIG)
               && (conf.equals(strConfigUseCurrent) || conf.equals(tilt.getHwValue(RetModel.I_COL_CONFIG)))
               && !conf.equals(strConfigSkip);

      } else if (columnIndex == RetModel.I_COL_ANGLE) {

        if (isChangingAngleDisabled()) {
          return false;
        }

        // A not-calibrated tilt lets the angle be entered even when min and max are empty, unless
        // the tilt is skipped.
        if (tilt.hasNotCalibratedError() && !conf.equals(strConfigSkip)) {
          return true;
        }
        // Otherwise the angle needs editable, filled and valid min and max, since it is checked
        // against them.
        return isCellEditable(rowIndex, RetModel.I_COL_MINANG) && isCellEditable(rowIndex, RetModel.I_COL_MAXANG)
               && !isCellEmpty(rowIndex, RetModel.I_COL_MINANG) && isCellValueOk(rowIndex, RetModel.I_COL_MINANG)
               && isCellValueOk(rowIndex, RetModel.I_COL_MAXANG);
      } else if (columnIndex == RetModel.I_COL_CALIB) {

        if (!myTableEnabled) {
          return false;
        }

        return
          tilt.getCurrentComboValue().equals(tilt.getHwValue(RetModel.I_COL_CONFIG)) || isConfigSelection(rowIndex,
        RetModel.I_COL_CALIB);

      } else if (columnIndex == RetModel.I_COL_CONFIG) {
        return true;
      }
    }
    return false;
  }

  /**
   * On WN or LiteBTS, changing the angle is disabled when tilt support is not enabled.
   */
  public boolean isChangingAngleDisabled() {
    // Only WN and LiteBTS can disable angle changes; on every other platform this is always false.
    return !StaticInfo.isWN() && !StaticInfo.isLiteBTS() ? false : !isTiltSupportEnabled();
  }

  public boolean isTiltSupportEnabled() {
    AbstractSiteModel site = getSiteModel();
    if (null != site && null != site.getTiltSupportEnabled()) {
      // A missing site or flag counts as disabled.
      return "true".equalsIgnoreCase(site.getTiltSupportEnabled()); //$NON-NLS-1$
    } else {
      return false;
    }
  }

  private AbstractSiteModel getSiteModel() {
    return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).getSiteModel(AbstractSiteModel.class);
  }

  /**
   * Just checks for not empty tables; use it for angle values, not for calibration flag.
   */
  public boolean isCellEmpty(final int rowIndex, final int columnIndex) {

    // A config combo showing the blank entry counts as empty even though the cell holds a combo
    // object.
    if (columnIndex == I_COL_CONFIG && getTiltByRow(rowIndex).getCurrentComboValue().equals(S_EMPTY)) {
      return true;
    }

    return getValueAt(rowIndex, columnIndex) == null || getValueAt(rowIndex, columnIndex).toString().length() == 0;
  }

  @Override
  public Object getValueAt(final int rowIndex, final int columnIndex) {

    final RetDataItem tilt = getTiltByRow(rowIndex);

    // When unit management is off, the data columns are masked as blank and calibration as false;
    // the stored values stay untouched.
    if (!tilt.getModel().isUnitManagementActive()) {
      if (columnIndex == I_COL_CONFIG || columnIndex == I_COL_MOUNT || columnIndex == I_COL_MINANG
          || columnIndex == I_COL_MAXANG || columnIndex == I_COL_ANGLE || columnIndex == I_COL_DEVICE
          || columnIndex == I_COL_STATE) {
        return ""; //$NON-NLS-1$

      } else if (columnIndex == I_COL_CALIB) {
        return Boolean.FALSE;
      }
    }
    return super.getValueAt(rowIndex, columnIndex);
  }

  /**
   * Changes values.
   * 
   * @param newValue
   * @param rowIndex
   * @param columnIndex
   */
  @Override
  public void setValueAt(final Object newValue, final int rowIndex, final int columnIndex) {

    // Null bypasses the BigDecimal conversion so a cell can be cleared.
    if (newValue == null) {
      super.setValueAt(null, rowIndex, columnIndex);
      return;
    }

    if (columnIndex == I_COL_MOUNT || columnIndex == I_COL_MINANG || columnIndex == I_COL_MAXANG
        || columnIndex == I_COL_ANGLE) {

      try {
        // Angles are stored with scale 1 so equals() against hardware values and
        // ANGLE_NOT_SET_BY_UPLOAD works. setScale(1) throws when rounding would be needed (e.g.
        // "1.25"), which ends up in the catch and clears the cell.
        super.setValueAt(new BigDecimal(newValue.toString()).setScale(1), rowIndex, columnIndex);
      } catch (final Exception e) {
        // if we cannot convert user data (typed in a table cell)
        // to a BigDecimal value, then set the content to null.
        super.setValueAt(null, rowIndex, columnIndex);
      }

    } else {
      super.setValueAt(newValue, rowIndex, columnIndex);
    }
  }

  /**
   * Checks if <code>itemObject</code> is a valid configuration item for the selected RET unit.
   * 
   * @param rowIndex
   *          the position of the current TILT
   * @param itemObject
   *          the item to check
   * @return <code>true</code> if successful, otherwise <code>false</code>
   */
  public boolean isConfigItem(final int rowIndex, final Object itemObject) {
    return getTiltByRow(rowIndex).getConfigComboValues().isAvailableValue(itemObject);
  }

  /**
   * Add a RET config item to the combo item list.
   * 
   * @param rowIndex
   *          the position of the current TILT
   * @param comboItem
   *          the item to add to the list
   */
  public void addConfigItem(final int rowIndex, final Object comboItem) {

    final RetDataItem tilt = getTiltByRow(rowIndex);

    if (comboItem instanceof File) {
      final String strName = ((File) comboItem).getName();
      // check same file names in the same RET object
      final List<File> sameNameFiles = getSameNameFiles(tilt, strName);

      // Exactly one file with this name already exists, so both get a suffix: the old one becomes
      // "name 1" and the new one "name 2". Once there are more, the new file gets count+1, e.g.
      // two existing files give "name 3".
      if (sameNameFiles.size() == 1) {
        // change the existing same name file first,
        // just adding a 1 at the end
        hashFileNames.put(sameNameFiles.get(0), strName + " 1"); //$NON-NLS-1$

        // add a 2 to the new file
        hashFileNames.put((File) comboItem, strName + " 2"); //$NON-NLS-1$

      } else if (sameNameFiles.size() > 1) {
        hashFileNames.put((File) comboItem, strName + " " + (sameNameFiles.size() + 1)); //$NON-NLS-1$

      } else {
        hashFileNames.put((File) comboItem, strName);
      }
    }
    // insert before the last two items
    comboItems.add(comboItems.size() - 2, comboItem);
  }

  public String getFileName(final File file) {
    return hashFileNames.get(file);
  }

  /**
   * Sets a selected combo item and restores the angle values from the hardware values.
   * 
   * @param rowIndex
   *          the position of the current TILT
   * @param item
   *          the item to select
   */
  public void setSelectedConfigItem(final int rowIndex, final Object item) {
    final RetDataItem tilt = getTiltByRow(rowIndex);

    // Choosing a different configuration resets the angles to hardware values first, so edits from
    // an earlier choice do not carry over.
    setValueAt(tilt.getHwValue(RetModel.I_COL_MOUNT), rowIndex, RetModel.I_COL_MOUNT);
    setValueAt(tilt.getHwValue(RetModel.I_COL_MINANG), rowIndex, RetModel.I_COL_MINANG);
    setValueAt(tilt.getHwValue(RetModel.I_COL_MAXANG), rowIndex, RetModel.I_COL_MAXANG);
    setValueAt(tilt.getHwValue(RetModel.I_COL_ANGLE), rowIndex, RetModel.I_COL_ANGLE);

    // restore the calibration flag
    if (!strConfigSkip.equals(item)
        || tilt.getConfigComboValues().getCurrentValue() instanceof File
        && !tilt.getHwValue(RetModel.I_COL_CONFIG).equals(tilt.getConfigComboValues().getCurrentValue())) {
      setValueAt(tilt.getHwValue(RetModel.I_COL_CALIB), rowIndex, RetModel.I_COL_CALIB);
    }
    // The new item is set last, so the condition above sees the previous selection.
    tilt.getConfigComboValues().setCurrentValue(item);
  }

  /**
   * Checks whether config is skipped?
   */
  public boolean isSkipConfigure(final int rowIndex) {
    return strConfigSkip.equals(getTiltByRow(rowIndex).getConfigComboValues().getCurrentValue());
  }

  /**
   * Gets the combo item selected in <code>column 1.</code>
   * 
   * @param rowIndex
   *          the position of the current TILT
   * @return the new value
   */
  public Object getSelectedConfigItem(final int rowIndex) {
    return getTiltByRow(rowIndex).getConfigComboValues().getCurrentValue();
  }

  /**
   * Checks for not empty table and for min == max rules.
   */
  public boolean isCellValueOk(final int rowIndex, final int columnIndex) {

    // only check for columns with values;
    // checkbox or combo boxes cannot produce value errors

    if (isSkipConfigure(rowIndex)) {
      return true;
    }

    // Disabled angle cells are accepted, except with skip or "use current", where they are still
    // validated.
    if (!isConfigSelection(rowIndex, RetModel.SEL_SKIP | RetModel.SEL_CURR)
        && !isCellEditable(rowIndex, columnIndex)
        && (columnIndex == RetModel.I_COL_MINANG
            || columnIndex == RetModel.I_COL_MAXANG || columnIndex == RetModel.I_COL_ANGLE)) {
      // disabled cell?
      return true;
    }

    final Object value = getValueAt(rowIndex, columnIndex);
    // first check empty
    if (value == null || value.toString().length() == 0) {

      final RetDataItem tilt = getTiltByRow(rowIndex);
      // A not-calibrated tilt accepts an empty angle; empty min or max is accepted only when both
      // are empty, since isMandatory needs them as a pair.
      if (tilt.hasNotCalibratedError()
          && (columnIndex != RetModel.I_COL_MINANG && columnIndex != RetModel.I_COL_MAXANG
              || isCellEmpty(rowIndex, RetModel.I_COL_MAXANG) && isCellEmpty(rowIndex, RetModel.I_COL_MINANG))) {
        return true;
      }

      if (tilt != null && tilt.getExist() && tilt.getModel().isUnitManagementActive()) {
        if (columnIndex == RetModel.I_COL_ANGLE && isChangingAngleDisabled()) {
          return true;
        }
        return false;
      } else {
        return true;
      }
    }

    // mounting angle test
    if (columnIndex == RetModel.I_COL_MOUNT) {
      return isAngleBetweenAbsoluteLimits(getAngleAt(rowIndex, RetModel.I_COL_MOUNT));
    }

    // min angle test
    if (columnIndex == RetModel.I_COL_MINANG) {
      return isAngleBetweenAbsoluteLimits(getAngleAt(rowIndex, RetModel.I_COL_MINANG))
             && (isCellEmpty(rowIndex, RetModel.I_COL_MAXANG)
                 || !isAngleBetweenAbsoluteLimits(getAngleAt(rowIndex, RetModel.I_COL_MAXANG)) || getAngleAt(
                     rowIndex, RetModel.I_COL_MAXANG).compareTo(getAngleAt(rowIndex, RetModel.I_COL_MINANG)) >= 0);
    } else

    // max angle test
    if (columnIndex == RetModel.I_COL_MAXANG) {
      return isAngleBetweenAbsoluteLimits(getAngleAt(rowIndex, RetModel.I_COL_MAXANG))
             && (isCellEmpty(rowIndex, RetModel.I_COL_MINANG)
                 || !isAngleBetweenAbsoluteLimits(getAngleAt(rowIndex, RetModel.I_COL_MINANG)) || getAngleAt(
                     rowIndex, RetModel.I_COL_MAXANG).compareTo(getAngleAt(rowIndex, RetModel.I_COL_MINANG)) >= 0);
    } else

    // angle test
    if (columnIndex == RetModel.I_COL_ANGLE) {
      if (getTiltByRow(rowIndex).hasNotCalibratedError()
          && isCellEmpty(rowIndex, RetModel.I_COL_MINANG)
          && isCellEmpty(rowIndex, RetModel.I_COL_MAXANG)) {
        return true;
      }
      if (isChangingAngleDisabled()) {
        return true;
      }
      // The angle must lie within min and max inclusive, e.g. min -2.0, max 10.0 accepts 0.0 to
      // 10.0.
      return isCellValueOk(rowIndex, RetModel.I_COL_MINANG)
             && getAngleAt(rowIndex, RetModel.I_COL_ANGLE).compareTo(getAngleAt(rowIndex, RetModel.I_COL_MINANG)) >= 0
             && isCellValueOk(rowIndex, RetModel.I_COL_MAXANG)
             && getAngleAt(rowIndex, RetModel.I_COL_ANGLE).compareTo(getAngleAt(rowIndex, RetModel.I_COL_MAXANG)) <= 0
             && isAngleBetweenAbsoluteLimits(getAngleAt(rowIndex, RetModel.I_COL_ANGLE));
    }

    return true;
  }

  /**
   * Gets angle value of the owned table model.
   * 
   * @param rowIndex
   * @param columnIndex
   * @return a BigDecimal element or <code>null</code>
   */
  public BigDecimal getAngleAt(final int rowIndex, final int columnIndex) {
    if (columnIndex == RetModel.I_COL_MOUNT || columnIndex == RetModel.I_COL_MINANG
        || columnIndex == RetModel.I_COL_MAXANG || columnIndex == RetModel.I_COL_ANGLE) {
      return (BigDecimal) getValueAt(rowIndex, columnIndex);
    }
    return null;
  }

  /**
   * Checks specific selection.
   * 
   * @param rowIndex
   * @param selection
   *          any combination of constants <code>RetModel.SEL_*</code>
   * @return <code>true</code> if successful, otherwise <code>false</code>
   */
  protected final boolean isConfigSelection(final int rowIndex, final int selection) {
    final String comboValue = getValueAt(rowIndex, I_COL_CONFIG).toString();
    // Selection is a bitmask, so SEL_SKIP | SEL_CURR matches either entry.
    return (selection & SEL_SKIP) != 0 && comboValue.equals(strConfigSkip)
           || (selection & SEL_CURR) != 0 && comboValue.equals(strConfigUseCurrent);
  }

  /**
   * Updates angle columns of one unit.
   * 
   * @param rowIndex
   * @param angleSelection
   *          a combination of constants <code>RetModel.SEL_*</code>
   *          <b>MOUNT</b>, <b>MINANG</b>, <b>MAXANG</b>, and <b>ANGLE</b> only
   */
  protected final void updateAngleValue(final int rowIndex, final int angleSelection) {

    final RetDataItem tilt = getTiltByRow(rowIndex);

    Object newValue = null;

    // update mounting angle
    if ((angleSelection & SEL_MOUNT) != 0) {
      newValue = tilt.getAngle("MechanicalTiltAngle"); //$NON-NLS-1$

      if (ANGLE_NOT_SET_BY_UPLOAD.equals(newValue)) {
        // An unset mounting angle shows as 0.0, while unset min and max show as empty.
        newValue = new BigDecimal("0.0").setScale(1); //$NON-NLS-1$
      }
      setValueAt(newValue, rowIndex, I_COL_MOUNT);
      // The hardware value is updated together with the cell, so the refreshed value does not
      // count as modified.
      tilt.setHwValue(newValue, I_COL_MOUNT);

    }

    // update minimum angle
    if ((angleSelection & SEL_MINANG) != 0) {
      newValue = tilt.getAngle("MinimumTiltAngle"); //$NON-NLS-1$

      if (ANGLE_NOT_SET_BY_UPLOAD.equals(newValue)) {
        newValue = null;
      }
      setValueAt(newValue, rowIndex, RetModel.I_COL_MINANG);
      tilt.setHwValue(newValue, I_COL_MINANG);
    }

    // update maximum angle
    if ((angleSelection & SEL_MAXANG) != 0) {
      newValue = tilt.getAngle("MaximumTiltAngle"); //$NON-NLS-1$

      if (ANGLE_NOT_SET_BY_UPLOAD.equals(newValue)) {
        newValue = null;
      }
      setValueAt(newValue, rowIndex, I_COL_MAXANG);
      tilt.setHwValue(newValue, I_COL_MAXANG);
    }

    // update tilt angle
    if ((angleSelection & SEL_ANGLE) != 0) {
      newValue = tilt.getAngle("TiltAngle"); //$NON-NLS-1$
      setValueAt(newValue, rowIndex, I_COL_ANGLE);
      tilt.setHwValue(newValue, I_COL_ANGLE);
    }

  }

  /**
   * Clears the checkbox at column 'Calibrate'.
   * 
   * @param rowIndex
   */
  protected final void clearCalibrationSelection(final int rowIndex) {
    final RetDataItem tilt = getTiltByRow(rowIndex);
    setValueAt(false, rowIndex, RetModel.I_COL_CALIB);
    tilt.setHwValue(false, RetModel.I_COL_CALIB);
  }

  /**
   * Gets all relevant information of one tilt stored in a <code>RetDataItem</code> object.
   * 
   * @param rowIndex
   * @return
   */
  public final RetDataItem getTiltByRow(final int rowIndex) {
    // Linear search by table index, because hashTilts is keyed by tilt id rather than row. Returns
    // null when no tilt owns the row, and many callers dereference the result without checking.
    for (final RetDataItem tilt : hashTilts.values()) {
      if (tilt.getTableIndex() == rowIndex) {

        return tilt;
      }
    }
    return null;
  }

  /**
   * Gets the row number of one tilt by the tilt id.
   * 
   * @param tiltId
   *          the id of the Tilt
   * @return The row index of the tilt or -1 if no such tilt exist in the table.
   */
  public final int getTiltRowById(final int tiltId) {
    final RetDataItem tilt = hashTilts.get(tiltId);
    return tilt != null ? tilt.getTableIndex() : RetModel.I_NONE;
  }

  /**
   * Gets a tilt by the table unit ID.
   * 
   * @param tiltId
   *          the unit ID of the module the tilt has to be found to
   * @return The found <code>RetDataItem</code>
   */
  protected final RetDataItem getTiltByUnitId(final int tiltId) {
    return hashTilts.get(tiltId);
  }

  /**
   * Resets the value this <code>TableModel</code> is displaying.
   */
  protected final void resetValues() {
    for (int row = 0; row < getRowCount(); row++) {
      final RetDataItem tilt = getTiltByRow(row);
      if (tilt != null) {
        tilt.getConfigComboValues().setCurrentValue(tilt.getHwValue(RetModel.I_COL_CONFIG));
        setValueAt(tilt.getHwValue(RetModel.I_COL_MOUNT), row, RetModel.I_COL_MOUNT);
        setValueAt(tilt.getHwValue(RetModel.I_COL_MINANG), row, RetModel.I_COL_MINANG);
        setValueAt(tilt.getHwValue(RetModel.I_COL_MAXANG), row, RetModel.I_COL_MAXANG);
        setValueAt(tilt.getHwValue(RetModel.I_COL_ANGLE), row, RetModel.I_COL_ANGLE);
        setValueAt(tilt.getHwValue(RetModel.I_COL_CALIB), row, RetModel.I_COL_CALIB);
      }
    }
  }

  /**
   * Resets tilt unit values of a selected row and column.
   * 
   * @param rowIndex
   * @param startIndex
   *          the first column to restore (usually 1 or 2 for columns 1 or 2)
   */
  protected void resetRetValues(final int rowIndex, final int startIndex) {

    final RetDataItem tilt = getTiltByRow(rowIndex);

    // set config data
    if (startIndex == 1) {
      tilt.getConfigComboValues().setCurrentValue(tilt.getHwValue(RetModel.I_COL_CONFIG));
    }

    // set editable ret data down to calibration
    for (int i = Math.max(2, startIndex); i <= RetModel.I_COL_CALIB; i++) {
      setValueAt(tilt.getHwValue(i), rowIndex, i);
    }
  }

  /**
   * Update a tilt line device of a tilt
   * 
   * @param tiltId
   */
  public void updateModuleInformation(final int tiltId) {

    final RetDataItem tilt = hashTilts.get(tiltId);
    if (tilt == null) {
      Logger.getLogger(RetModel.class).error("No RET unit found for TILT module <" + tiltId + "> in " + hashTilts.keySet()); //$NON-NLS-1$ //$NON-NLS-2$
      return;
    }

    // update the device
    final TiltModel ret = tilt.getModel();
    setValueAt(ModuleTiltProperties.createLineDevicesText(ret.getId()), tilt.getTableIndex(), RetModel.I_COL_DEVICE);
    setValueAt(ModuleTiltProperties.getErrorCodesLine(ret.getErrorCode()), tilt.getTableIndex(),
               RetModel.I_COL_ERROR);

  }

  /**
   * Returns a list with all running tilts.
   * 
   * @return All running RET units
   */
  protected final List<Integer> getRunningTilts() {

    final List<Integer> retList = new ArrayList<Integer>(0);

    for (final RetDataItem tilt : hashTilts.values()) {
      int row = tilt.getTableIndex();
      if (isRunningTilt(row)) {
        retList.add(row);
      }
    }
    return retList;
  }

  /**
   * Returns a collection containing all unique error headers of a selected tilt.
   * 
   * @param rowIndex
   * @return A list whith error headers, otherwise <code>null</code>
   */
  protected final List<String> getErrorHeaders(final int rowIndex) {
    if (getTiltByRow(rowIndex) == null) {
      return null;
    }
    return ModuleTiltProperties.getErrorHeaders(getTiltByRow(rowIndex).getModel().getErrorCode());
  }

  /**
   * Returns a collection containing all unique error messages of a selected tilt.
   * 
   * @param rowIndex
   * @return A list whith error messages, otherwise <code>null</code>
   */
  protected final List<String> getErrorMessages(final int rowIndex) {
    if (getTiltByRow(rowIndex) == null) {
      return null;
    }
    return ModuleTiltProperties.getErrorMessages(getTiltByRow(rowIndex).getModel().getErrorCode());
  }

  /**
   * Checks if data of selected tilt have been changed.
   * 
   * @param rowIndex
   * @return <code>true</code> if successful, otherwise <code>false</code>
   */
  protected final boolean isDataModified(final int rowIndex) {

    final RetDataItem tilt = getTiltByRow(rowIndex);

    return tilt.getExist() && (
        isCellModified(rowIndex, RetModel.I_COL_CONFIG) ||
        isCellModified(rowIndex, RetModel.I_COL_MOUNT) ||
        isCellModified(rowIndex, RetModel.I_COL_MINANG) ||
        isCellModified(rowIndex, RetModel.I_COL_MAXANG) ||
        isCellModified(rowIndex, RetModel.I_COL_ANGLE) ||
        isCellModified(rowIndex, RetModel.I_COL_CALIB));
  }

  /**
   * Checks whether a selected config object is the source of an RET or not
   * 
   * @param rowIndex
   * @param configItem
   * @return
   */
  protected final boolean isConfigSource(final int rowIndex, final Object configItem) {
    final RetDataItem tilt = getTiltByRow(rowIndex);
    return tilt.getHwValue(RetModel.I_COL_CONFIG).equals(configItem) && tilt.isUploaded();
  }

  /**
   * Checks whether no active RET is configuring, calibrating or tilting.
   * 
   * @return <code>false</code> if at least one running <code>RET</code> was found, otherwise <code>true</code>
   */
  protected final boolean areAllRetsIdle() {
    for (int row = 0; row < getRowCount(); row++) {
      if (isRunningTilt(row) && getTiltByRow(row).getModel().isUnitManagementActive()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Checks if table's data can be written into HW.
   * 
   * @return <code>true</code> if successful, otherwise <code>false</code>
   */
  protected boolean isDataReadyToSend() {

    for (int row = 0; row < getRowCount(); row++) {
      final String confValue = getValueAt(row, RetModel.I_COL_CONFIG).toString();
      final RetDataItem tilt = getTiltByRow(row);

      if (tilt.getExist()) {

        // skipped tilts are only checked when calibration is selected
        if (!isConfigSelection(row, RetModel.SEL_SKIP) || Boolean.TRUE.equals(getValueAt(row, RetModel.I_COL_CALIB))) {

          // with the current config, check all angle values
          if (confValue.equals(strConfigUseCurrent) || tilt.getCurrentComboValue().equals(tilt.getHwValue(RetModel.I_COL_CONFIG))) {

            // if not all settings are ok with current config
            if (!areAllAnglesOk(row)) {
              return false;
            }

            // otherwise only the mounting angle is checked
          } else if (!isCellValueOk(row, RetModel.I_COL_MOUNT)) {
            return false;
          }
        }
      }
    }

    // check for data modifications
    modifiedTiltRows.clear();
    for (int row = 0; row < getRowCount(); row++) {
      if (isDataModified(row)) {
        modifiedTiltRows.add(row);
      }
    }
    // The modified-row list is rebuilt on every call that passes validation, and getModifiedTilts
    // returns a copy of it.
    return modifiedTiltRows.size() > 0;
  }

  protected final List<Integer> getModifiedTilts() {
    return new ArrayList<Integer>(modifiedTiltRows);
  }

  /**
   * Refreshes the contents of the error columns of the given rows.
   * 
   * @param unitNumbers
   *          a collection with row indices to refresh
   */
  protected final void updateErrorCodes(final Collection<Integer> unitNumbers) {
    RetDataItem tilt;

    for (final Integer i : unitNumbers) {
      tilt = getTiltByRow(i);
      setValueAt(ModuleTiltProperties.getErrorCodesLine(tilt.getModel().getErrorCode()), i, RetModel.I_COL_ERROR);
    }
  }

  /**
   * Checks if comboItem is a browse button item which is used to browse for the configuration file.
   * 
   * @param comboItem
   * @return <b>true</b> if successful, otherwise <b>false</b>
   */
  protected final boolean isBrowseItem(final Object comboItem) {
    return comboItem.equals(myBrowseComboItem);
  }

  /**
   * Add a tilt to table and add it to units list.
   * 
   * @param tilt
   * @return New Tilt or not
   */
  protected final boolean addTilt(final TiltModel tilt) {

    if (tilt == null) {
      Logger.getLogger(RetModel.class).error("Model object is null."); //$NON-NLS-1$
      return false;
    }

    int tiltId = tilt.getId();

    boolean blnNewTiltNumber = !hashTilts.keySet().contains(tiltId);

    if (blnNewTiltNumber) {
      hashTilts.put(tiltId, new RetDataItem(tilt));

      Logger.getLogger(RetModel.class).debug("new Tilt added: <" + tiltId + "> "); //$NON-NLS-1$ //$NON-NLS-2$
    }

    setTableValues(tiltId, blnNewTiltNumber);

    return blnNewTiltNumber;
  }

  /**
   * Removes one tilt from unit list and table.
   * 
   * @param tiltId
   *          the number of the TILT which has to be removed
   */
  protected void removeTilt(final int tiltId) {

    final RetDataItem tilt = hashTilts.get(tiltId);
    tilt.removePropertyChangeListener();

    // Every later row shifts up one so table indices stay equal to row positions after removeRow.
    final int row = tilt.getTableIndex();
    final int numRows = getRowCount();

    // change following tilt's indices
    for (int i = row + 1; i < numRows; i++) {
      final RetDataItem tempTilt = getTiltByRow(i);
      // Assumes every later row has a tilt; otherwise this throws.
      tempTilt.setTableIndex(tempTilt.getTableIndex() - 1);
    }

    // remove row
    removeRow(row);

    hashTilts.remove(tiltId);
  }

  /**
   * Removes all data from model.
   */
  protected void clearModel() {

    while (getRowCount() > 0) {
      removeRow(0);
    }
    hashTilts.clear();
  }

  /**
   * @return true only if no RetDataItem objects exist; false if at least one RetDataItem object exist
   */
  public boolean isRetDataItemEmpty() {
    return hashTilts.isEmpty();
  }

  /**
   * Initializes column names and the combo box contents.
   */
  private void initModel() {

    // add column names
    addColumn(theRB.getString("Ret.RetColumn_Text")); //$NON-NLS-1$
    addColumn(theRB.getString("Ret.ConfigColumn_Text")); //$NON-NLS-1$
    addColumn(theRB.getString("Ret.MountAngleColumn_Text")); //$NON-NLS-1$
    addColumn(theRB.getString("Ret.MinAngleColumn_Text")); //$NON-NLS-1$
    addColumn(theRB.getString("Ret.MaxAngleColumn_Text")); //$NON-NLS-1$
    addColumn(theRB.getString("Ret.AngleColumn_Text")); //$NON-NLS-1$
    addColumn(theRB.getString("Ret.CalibrateColumn_Text")); //$NON-NLS-1$
    addColumn(theRB.getString("Ret.StateColumn_Text")); //$NON-NLS-1$
    addColumn(theRB.getString("Ret.ErrorColumn_Text")); //$NON-NLS-1$
    addColumn(theRB.getString("Ret.DevicesColumn_Text")); //$NON-NLS-1$

    // add config browse item
    myBrowseComboItem = theRB.getImageIcon("Ret.ConfigBrowse_Icon"); //$NON-NLS-1$
    myBrowseComboItem.setDescription(theRB.getString("Ret.ConfigBrowse_Text")); //$NON-NLS-1$
    comboItems.add(myBrowseComboItem);

    // add config for current settings item
    comboItems.add(strConfigUseCurrent);

    // Must be read before it is added to comboItems and before any equals() comparison against it.
    strConfigSkip = theRB.getString("Ret.ConfigSkip_Text"); //$NON-NLS-1$

    // add config Skip item
    comboItems.add(strConfigSkip);
  }

  /**
   * Writes a tilt's values into the table.
   * 
   * @param tiltId
   * @param blnNew
   */
  protected final void setTableValues(final int tiltId, final boolean blnNew) {

    Object[] rowContents = null;
    final RetDataItem tilt = hashTilts.get(tiltId);

    if (tilt == null) {
      Logger.getLogger(RetModel.class).error("No RetDataItem object found with unit ID <" + tiltId + ">"); //$NON-NLS-1$ //$NON-NLS-2$
      return;
    }

    RetComboValue comboContents = null;
    final boolean bExist = tilt.getExist();

    if (bExist) {

      // An empty current value means a tilt not set up in this session, so it starts with "use
      // current"; an existing combo keeps the user's choice.
      if (tilt.getConfigComboValues().getCurrentValue().toString().isEmpty()) {
        // set "same as current" option
        comboContents = new RetComboValue(strConfigUseCurrent, comboItems);
        tilt.setConfigComboValues(comboContents);

      } else {
        // the unit has been configured before in this session, so use
        // the combo box contents
        comboContents = tilt.getConfigComboValues();
      }
                
      BigDecimal minAngle = tilt.getAngle("MinimumTiltAngle"); //$NON-NLS-1$
      BigDecimal maxAngle = tilt.getAngle("MaximumTiltAngle"); //$NON-NLS-1$
      BigDecimal mecAngle = tilt.getAngle("MechanicalTiltAngle"); //$NON-NLS-1$

      if (ANGLE_NOT_SET_BY_UPLOAD.equals(minAngle)) {
        minAngle = null;
      }
      if (ANGLE_NOT_SET_BY_UPLOAD.equals(maxAngle)) {
        maxAngle = null;
      }
      if (ANGLE_NOT_SET_BY_UPLOAD.equals(mecAngle)) {
        mecAngle = new BigDecimal("0.0").setScale(1); //$NON-NLS-1$
      }
      rowContents =
        new Object[] {
          tilt.getNumber(), comboContents, mecAngle,
          minAngle, maxAngle, tilt.getAngle("TiltAngle"), Boolean.FALSE, tilt.getState(), null, null }; //$NON-NLS-1$

    } else {
      // TILT does not exist: empty combo box and no angles
      rowContents =
        new Object[] { tilt.getNumber(), new RetComboValue("", new ArrayList<Object>(0)), //$NON-NLS-1$
            null, null, null, null, Boolean.FALSE, tilt.getState(), null, null };
    }

    insertRowValues(tiltId, blnNew, rowContents, tilt);

    // store the selected combo value instead of the combo box contents as hardware value
    if (bExist) {
      // The hardware copy holds the selected value, not the combo object, so isCellModified
      // compares like with like.
      rowContents[1] = comboContents.getCurrentValue();
    }

    tilt.setHwValues(rowContents);

    updateModuleInformation(tiltId);
  }

  private void insertRowValues(final int tiltId, final boolean blnNew, final Object[] rowContents,
                               final RetDataItem tilt) {

    if (blnNew) {
      final int newRow = getNewTiltInsertIndex(tilt);

      if (newRow > -1) {

        // Shifts indices from the bottom up before insertRow, keeping index and row position in
        // step.
        for (int i = getRowCount() - 1; i >= newRow; i--) {
          final RetDataItem tempTilt = getTiltByRow(i);
          if (tempTilt != null) {
            tempTilt.setTableIndex(tempTilt.getTableIndex() + 1);
          }
        }

        tilt.setTableIndex(newRow);
        insertRow(newRow, rowContents);

      } else {
        // No row sorts after the new tilt, so it is appended.
        tilt.setTableIndex(getRowCount());
        addRow(rowContents);
      }

    } else {
      // write back module contents to the table
      final int row = getTiltRowById(tiltId);
      for (int i = 0; i < rowContents.length; i++) {
        setValueAt(rowContents[i], row, i);
      }
      tilt.setTableIndex(row);
    }
  }

  /**
   * Gets the index of the row at which to insert the new module.
   * 
   * @param tilt
   * @return
   */
  private int getNewTiltInsertIndex(final RetDataItem tilt) {

    final int tiltNo = tilt.getNumber();
    int newRow = I_NONE;
    // unique criteria is tilt no
    final int numRows = getRowCount();

    for (int i = 0; i < numRows; i++) {
      final RetDataItem tempTilt = getTiltByRow(i);
      final int comparableNumber = tilt.getModel().compareTo(tempTilt.getModel());

      // Rows are ordered by model, with ties broken by tilt number; the new tilt goes before the
      // first row that is not smaller.
      if (comparableNumber <= 0) {
        if (comparableNumber < 0) {
          newRow = i;
          break;
        } else

        if ((Integer) getValueAt(i, I_COL_TILT) >= tiltNo) {
          newRow = i;
          break;
        }
      }
    }
    return newRow;
  }

  /**
   * Gets all files with the same name of a new selected file.
   * 
   * @param tilt
   * @param name
   * @return A list with all the same names in the <code>ComboBoxModel</code> of the selected file names
   */
  private List<File> getSameNameFiles(final RetDataItem tilt, final String name) {

    final List<File> files = new ArrayList<File>(0);
    final Collection<?> items = tilt.getConfigComboValues().getAvailableValues();

    for (final Object item : items) {
      if (item instanceof File && ((File) item).getName().equals(name)) {
        files.add((File) item);
      }
    }

    return files;
  }

  /**
   * Checks whether all table rows for specific unit are filled correctly.
   * 
   * @param rowIndex
   * @return <code>true</code> if successful, otherwise <code>false</code>
   */
  private boolean areAllAnglesOk(final int rowIndex) {
    return isCellValueOk(rowIndex, RetModel.I_COL_MOUNT) && isCellValueOk(rowIndex, RetModel.I_COL_MINANG)
           && isCellValueOk(rowIndex, RetModel.I_COL_MAXANG) && isCellValueOk(rowIndex, RetModel.I_COL_ANGLE);
  }

  /**
   * Checks whether the tilt is configuring, calibrating or tilting.
   * 
   * @param rowIndex
   * @return if rowIndex at state calibrating, configuring or tilting return true else false
   */
  private boolean isRunningTilt(final int rowIndex) {
    final RetDataItem tilt = getTiltByRow(rowIndex);
    final String state = tilt.getState();

    // && binds tighter than ||, so the exist check guards only "Configuring"; a "Calibrating" or
    // "Tilting" state counts as running even when the tilt does not exist.
    return tilt.getExist() && state.equals("Configuring") || state.equals("Calibrating") || state.equals("Tilting"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }

  /**
   * Checks if new angle values are inside a configurable range.
   * 
   * @param angle
   * @return <code>true</code> when <code>angle</code> is between the absolute limits, otherwise <code>false</code>
   */
  private boolean isAngleBetweenAbsoluteLimits(final BigDecimal angle) {
    // When angle changes are disabled, every angle passes, and the ±90 range is not enforced.
    if (isChangingAngleDisabled()) {
      return true;
    }
    return angle.compareTo(ANGLE_ABS_MIN) >= 0 && angle.compareTo(ANGLE_ABS_MAX) <= 0;
  }

  /**
   * real delete of item of list
   */
  public final boolean isCellDeleted(final int rowIndex, final int columnIndex) {
    return false;
  }

  /**
   * Disable Rows which are not existing
   */
  public final boolean isCellDisabled(final int rowIndex, final int columnIndex) {

    final RetDataItem tilt = getTiltByRow(rowIndex);

    if (!tilt.getExist()) {
      return true;
    }

    // error column always activated
    if (columnIndex != RetModel.I_COL_TILT && columnIndex != RetModel.I_COL_ERROR) {
      if (!tilt.getModel().isUnitManagementActive()) {
        return true;
      }
    }
    return false;
  }

  /**
   * check if data have been modified in the GUI and not already sent to the HW (EQM)
   */
  public final boolean isCellModified(final int rowIndex, final int columnIndex) {

    final RetDataItem retDataItem = getTiltByRow(rowIndex);

    if (retDataItem.getExist() && retDataItem.getModel().isUnitManagementActive()) {

      Object tableValue = null;

      if (columnIndex == RetModel.I_COL_CONFIG) {
        // I_COL_CALIB (6) is passed as a selection mask here, so it tests the SEL_SKIP (0x02) and
        // SEL_CURR (0x04) bits; a row showing skip or "use current" is never reported as a
        // modified config.
        if (isConfigSelection(rowIndex, RetModel.I_COL_CALIB)) {
          return false;
        } else {
          tableValue = retDataItem.getCurrentComboValue();
        }
      } else {
        tableValue = getValueAt(rowIndex, columnIndex);
      }

      if (columnIndex == RetModel.I_COL_CALIB) {
        return Boolean.TRUE.equals(tableValue);
      } else {
        final Object hwValue = retDataItem.getHwValue(columnIndex);

        // A null or blank cell is unmodified unless the hardware value is also set; a blank cell
        // over a real hardware value counts as modified.
        if (((tableValue != null) && ((tableValue.toString().length() != 0) || (hwValue != null)))) {
          return !tableValue.equals(hwValue);
        } else {
          return false;
        }
      }
    }
    return false;
  }

  /**
   * Returns a <code>Class</code> containing a valid object of the specified column index.
   */
  @SuppressWarnings("unchecked")
  public final Class getCellClass(final int rowIndex, final int columnIndex) {
    return chooseClass(columnIndex);
  }

  /**
   * Returns the <code>Class</code> of the specified column index.
   * 
   * @param columnIndex
   * @see RetModel#I_COL_TILT
   * @return The <code>Class</code> object
   */
  @SuppressWarnings("unchecked")
  private Class chooseClass(final int columnIndex) {
    Class cClass = null;

    switch (columnIndex) {
    case RetModel.I_COL_TILT:
      cClass = Integer.class;
      break;
    case RetModel.I_COL_CONFIG:
      cClass = PComboValue.class;
      break;
    case RetModel.I_COL_MOUNT:
      cClass = BigDecimal.class;
      break;
    case RetModel.I_COL_MINANG:
      cClass = BigDecimal.class;
      break;
    case RetModel.I_COL_MAXANG:
      cClass = BigDecimal.class;
      break;
    case RetModel.I_COL_ANGLE:
      cClass = BigDecimal.class;
      break;
    case RetModel.I_COL_CALIB:
      cClass = Boolean.class;
      break;
    default:
      cClass = String.class;
    }

    return cClass;
  }

  /**
   * Returns the content of a cell in a specific row and column as a String.
   */
  public final String getCellToolTipText(final int rowIndex, final int columnIndex) {

    final Object valueObject = getValueAt(rowIndex, columnIndex);

    if ((valueObject == null) || (valueObject.toString().isEmpty())) {
      return null;
    }

    if (columnIndex == RetModel.I_COL_DEVICE) {
      if (getTiltByRow(rowIndex).getExist()) {
        return valueObject.toString();
      }
    } else

    if (columnIndex == RetModel.I_COL_CONFIG) {
      final Object value = ((RetComboValue) valueObject).getCurrentValue();
      if (value instanceof File) {
        return ((File) value).getAbsolutePath();
      }
    } else

    if (columnIndex == RetModel.I_COL_ERROR) {
      return (String) valueObject;
    }

    return null;
  }

  /**
   * Checks if the cell must be completely filled or must me empty.
   * 
   * @return <code>true</code> when it's <b>not emtpy</b> mandatory, otherwise <code>false</code>
   */
  @Override
  public final boolean isMandatory(final int rowIndex, final int columnIndex) {

    if (getTiltByRow(rowIndex).hasNotCalibratedError()) {
      return columnIndex == RetModel.I_COL_MAXANG && !isCellEmpty(rowIndex, RetModel.I_COL_MINANG)
             || columnIndex == RetModel.I_COL_MINANG && !isCellEmpty(rowIndex, RetModel.I_COL_MAXANG);
    } else {

      if (columnIndex == RetModel.I_COL_ANGLE && isChangingAngleDisabled()) {
        return false;
      }
      return columnIndex == RetModel.I_COL_CONFIG || columnIndex == RetModel.I_COL_MOUNT
      || columnIndex == RetModel.I_COL_MINANG || columnIndex == RetModel.I_COL_MAXANG
      || columnIndex == RetModel.I_COL_ANGLE;
    }
  }

  /**
   * Checks if the content of a specific cell is valid.
   */
  @Override
  public final boolean isValid(final int rowIndex, final int columnIndex) {

    if (columnIndex == RetModel.I_COL_MOUNT || columnIndex == RetModel.I_COL_MINANG
        || columnIndex == RetModel.I_COL_MAXANG || columnIndex == RetModel.I_COL_ANGLE) {

      final Object value = getValueAt(rowIndex, columnIndex);

      if (value == null || value.toString().length() == 0) {
        return true;
      }
      return isCellValueOk(rowIndex, columnIndex);
    }
    return true;
  }

  /**
   * Checks if the content of a specific cell is missing.
   */
  @Override
  public final boolean isMissing(final int rowIndex, final int columnIndex) {
    return isCellEmpty(rowIndex, columnIndex);
  }

  /**
   * @param tableEnabled the new value of myTableEnabled
   */
  public void setTableEnabled(final boolean tableEnabled) {
    myTableEnabled = tableEnabled;
  }

  public boolean isTableEnabled() {
    return myTableEnabled;
  }

  public void sortTilt() {
    List<TiltModel> tiltModels = new ArrayList<TiltModel>();
    for (RetDataItem tilt : hashTilts.values()) {
      tiltModels.add(tilt.getModel());
    }

    // Indices are reassigned in model order and each row is rewritten from its item, so the row
    // contents follow the new indices.
    Collections.sort(tiltModels);

    for (int i = 0; i < tiltModels.size(); i++) {
      int tiltId = tiltModels.get(i).getId();
      RetDataItem sortedTilt = hashTilts.get(tiltId);
      sortedTilt.setTableIndex(i);
      setTableValues(tiltId, false);
    }

  }

  public void updateModelBySCF() {
    List<RETBean> allRetBeans = getAllRetBeans();

    for (RetDataItem retDataItem : hashTilts.values()) {

      TiltModel tiltModel = retDataItem.getModel();
      RETBean retBean = getMatchRETInSCF(tiltModel, allRetBeans);
      updateModelByBean(tiltModel, retBean);
    }
  }

  protected void updateModelByBean(TiltModel tiltModel, RETBean retBean) {
    if (retBean != null) {
      // With no matching bean, the unit-management flag is left unchanged.
      tiltModel.setUnitManagementActive(retBean.isUnitManagementActive());
    }
  }

  protected RETBean getMatchRETInSCF(TiltModel tiltModel, List<RETBean> allRetBeans) {
    for (RETBean retBean : allRetBeans) {
      if (match(tiltModel, retBean)) {
        return retBean;
      }
    }
    Logger.getLogger(RetModel.class).warn("No RET bean found for TILT module <" + tiltModel.getDistNameFromDB() + ">"); //$NON-NLS-1$ //$NON-NLS-2$

    return null;
  }

  protected List<RETBean> getAllRetBeans() {
    List<RETBean> retBeans = new ArrayList<RETBean>();
    // get data from SCF
    SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
    List<RAMLManagedObject> retMOs = scfReceiver.getSCFEntry().getRootObject().getMOByClass("RET"); //$NON-NLS-1$

    for (RAMLManagedObject retMO : retMOs) {
      RETBean retBean = new RETBean(retMO, ManagedObjectBean.createId(retMO.getDistName(), retMO.getMOClass()));
      retBeans.add(retBean);
    }

    return retBeans;
  }

  protected boolean match(TiltModel tiltModel, RETBean retBean) {
    if (tiltModel == null || retBean == null) {
      return false;
    }
    // Tilts match SCF RET objects by distinguished name; a tilt without one never matches.
    return tiltModel.getDistNameFromDB() != null && tiltModel.getDistNameFromDB().equals(retBean.getManagedObject().getDistName());
  }

  void removeTableModelListeners() {
    TableModelListener[] listeners = getListeners(TableModelListener.class);
    for (TableModelListener listener : listeners) {
      removeTableModelListener(listener);
    }
  }
}
