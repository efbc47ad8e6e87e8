package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Helper class for presenting TILT properties.
 */
public final class ModuleTiltProperties {

    // Column indexes for property key-value pairs.

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_PROCO = 0;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_SERNU = 1;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_MANUF = 2;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_SWVER = 3;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_3GPPR = 4;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_ANTLI = 5;

    /**
     * Index for the key column of the array returned by generatePropertyKeyValuePairs().
     * 
     * <p>
     * <strong>(RET-specific)</strong>
     * </p>
     */
    public static final int ROW_MOUNT = 6;

    /**
     * Index for the key column of the array returned by generatePropertyKeyValuePairs().
     * 
     * <p>
     * <strong>(RET-specific)</strong>
     * </p>
     */
    public static final int ROW_ANGLE = 7;

    /**
     * Index for the key column of the array returned by generatePropertyKeyValuePairs().
     * 
     * <p>
     * <strong>(RET-specific)</strong>
     * </p>
     */
    public static final int ROW_ABSAN = 8;

    /**
     * Index for the key column of the array returned by generatePropertyKeyValuePairs().
     * 
     * <p>
     * <strong>(RET-specific)</strong>
     * </p>
     */
    public static final int ROW_RANGE = 9;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_USEDF = 10;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_DETFR = 11;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_USERNOTE1 = 12;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_USERNOTE2 = 13;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_DCPOWERSOURCE = 14;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_STATE = 15;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_ERROR = 16;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_WORKS = 17;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_SWSTA = 18;

    /** Index for the key column of the array returned by generatePropertyKeyValuePairs(). */
    public static final int ROW_COMMD = 19;

    /** The number of property rows returned by generatePropertyKeyValuePairs(). */
    public static final int NUM_KEYS = 20;

    /** Index for the column number where keys will be found in returned array. */
    public static final int COL_KEY = 0;

    /** Index for the column number where values will be found in returned array. */
    public static final int COL_VAL = 1;

    /** Internal error code describing no errors. */
    public static final int I_ERR_CODE_NONE = 0x00;

    /** Internal error code describing actuator jam from the motor point of view. */
    public static final int I_ERR_CODE_MOTOR_JAM = 0x02;

    /** Internal error code describing actuator jam from the actuator point of view. */
    public static final int I_ERR_CODE_ACTUATOR_JAM = 0x03;

    /** Internal error code describing actuator busy state. */
    public static final int I_ERR_CODE_BUSY = 0x05;

    /** Internal error code describing flash checksum error. */
    public static final int I_ERR_CODE_CHECKSUM = 0x06;

    /** Internal error code describing data error. */
    public static final int I_ERR_CODE_DATA_ERROR = 0x08;

    /** Internal error code describing erroneous execution. */
    public static final int I_ERR_CODE_EXECUTION = 0x0B;

    /**
     * Internal error code describing erroneous state (actuator not calibrated, etc).
     */
    public static final int I_ERR_CODE_NOT_CALIBRATED = 0x0E;

    /** Internal error code describing erroneous state. */
    public static final int I_ERR_CODE_NOT_CONFIGURED = 0x0F;

    /**
     * Internal error code describing out-of-range parameter values.
     */
    public static final int I_ERR_CODE_PARAM_RANGE = 0x13;

    /** Internal error code describing position lost. */
    public static final int I_ERR_CODE_POS_LOST = 0x14;

    /** Internal error code describing missing SW component(s). */
    public static final int I_ERR_CODE_SW_MISSING = 0x21;

    /** Internal error code describing invalid data. */
    public static final int I_ERR_CODE_INVALID_DATA = 0x22;

    /** Internal error code describing another actuator interference. */
    public static final int I_ERR_CODE_ACTUATOR_INT = 0x27;

    // String constants.

    /** The delimiter that will be used to separate TILT error texts. */
    public static final String S_ERR_CODE_SEPARATOR = ", ";

    /** Empty string. */
    public static final String S_EMPTY = "";

    /** The string which we intentionally leave missing when there is no valid value. */
    public static final String S_MISSING = "";

    /**
     * Loaded once at class initialisation; every key and value string below is read through it, so
     * these fields follow the locale active when the class loads.
     */
    private static final ResourceBundle theRB =
            I18n.getI18n().getBundle(ModuleTiltProperties.class);

    /** The key for product code property. */
    public static final String S_KEY_PROCO = theRB.getString("ProductCode_Text");

    /** The key for serial number property. */
    public static final String S_KEY_SERNU = theRB.getString("SerialNumber_Text");

    /** The key for manufacturer property. */
    public static final String S_KEY_MANUF = theRB.getString("RetProperties.Manufacturer_Text");

    /** The value set for properties without a valid value. */
    public static final String S_VAL_UNDEFINED = theRB.getString("RetProperties.Undefined_Text");

    /** The key for absolute angle property. */
    public static final String S_KEY_ABSANG = theRB.getString("RetProperties.AbsAngle_Text");

    /**
     * Maps numeric AISG error codes to the name part of resource keys
     * "RetProperties.Error<name>Hdr_Text" and "...Msg_Text". Several codes share one name, so they
     * share one text.
     */
    private static final Map<Integer, String> hashErrorSources = new HashMap<Integer, String>(14);

    /** Prevent external instantiation. */
    private ModuleTiltProperties() {
        // prevent instantiation
    }

    static {
        // Fill hash map.
        hashErrorSources.put(Integer.valueOf(1), "Hw");
        // Codes that have named constants are entered through those constants, so the map and the
        // constants stay in step.
        hashErrorSources.put(Integer.valueOf(I_ERR_CODE_MOTOR_JAM), "MotorJam");
        hashErrorSources.put(Integer.valueOf(I_ERR_CODE_ACTUATOR_JAM), "ActuatorJam");
        hashErrorSources.put(Integer.valueOf(I_ERR_CODE_BUSY), "Busy");
        hashErrorSources.put(Integer.valueOf(I_ERR_CODE_CHECKSUM), "Checksum");
        hashErrorSources.put(Integer.valueOf(I_ERR_CODE_DATA_ERROR), "DataError");

        // Decimal literals here (10, 17, 18, 21, 23 and up) have no constants; several map to the
        // same generic "Hw" text.
        hashErrorSources.put(Integer.valueOf(10), "Hw");

        hashErrorSources.put(Integer.valueOf(I_ERR_CODE_EXECUTION), "Execution");
        hashErrorSources.put(Integer.valueOf(I_ERR_CODE_NOT_CALIBRATED), "NotCalibrated");
        hashErrorSources.put(Integer.valueOf(I_ERR_CODE_NOT_CONFIGURED), "NotConfigured");

        hashErrorSources.put(Integer.valueOf(17), "Hw");
        hashErrorSources.put(Integer.valueOf(18), "Hw");

        hashErrorSources.put(Integer.valueOf(I_ERR_CODE_PARAM_RANGE), "ParamRange");
        hashErrorSources.put(Integer.valueOf(I_ERR_CODE_POS_LOST), "PositionLost");

        hashErrorSources.put(Integer.valueOf(21), "Hw");
        hashErrorSources.put(Integer.valueOf(23), "Hw");

        hashErrorSources.put(Integer.valueOf(25), "UnknownProcPar");
        hashErrorSources.put(Integer.valueOf(29), "ReadOnlyPar");
        hashErrorSources.put(Integer.valueOf(30), "UnknownProcPar");

        hashErrorSources.put(Integer.valueOf(I_ERR_CODE_SW_MISSING), "MissingSw");
        hashErrorSources.put(Integer.valueOf(I_ERR_CODE_INVALID_DATA), "IncorrectData");
        hashErrorSources.put(Integer.valueOf(36), "IncorrectMessage");
        hashErrorSources.put(Integer.valueOf(37), "IncorrectMessage");
        hashErrorSources.put(Integer.valueOf(38), "IncorrectMessage");
        hashErrorSources.put(Integer.valueOf(I_ERR_CODE_ACTUATOR_INT), "ActuatorInterference");

        // Codes above 0xFF would not fit this table; codes with no entry fall through to a "null"
        // key lookup in getErrorTexts.
        hashErrorSources.put(Integer.valueOf(252), "UnsupportedProc");
        hashErrorSources.put(Integer.valueOf(253), "FailureDetected");
        hashErrorSources.put(Integer.valueOf(255), "RadioUnavailable");
    }

    /** Single instance formatter for dealing with angle values. */
    public static final DecimalFormat myFormatter =
            new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

    /**
     * @return The angle formatter so that the formatting criteria can be controlled from here only.
     */
    public static DecimalFormat getAngleFormatter() {
        // Returns the shared instance itself; changing its pattern changes every angle shown by
        // this class.
        return myFormatter;
    }

    /**
     * Returns a handle to the TILT that has been associated with the given id.
     * 
     * @param tiltId
     *            The id of the TILT to be returned.
     * @return null if there is no TILT that has the given id.
     */
    public static TiltModel getTiltById(final int tiltId) {
        final BTSHwModelService hwModelService =
                PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        final AbstractCabinetModel btsModel =
                hwModelService.getCabinetModel(AbstractCabinetModel.class);
        // Any unit that is not a TiltModel, including a null result, is logged and turned into
        // null rather than raising a cast error.
        UnitModel attr = btsModel.getUnitModel(tiltId);
        if (!(attr instanceof TiltModel)) {
            Logger.getLogger(ModuleTiltProperties.class).warn(
                    "No TILT model found for unit id _" + tiltId + "_");
            attr = null;
        }

        return (TiltModel) attr;
    }

    /**
     * By using the given data generates a line that describe the commissioning & linking data to
     * this TILT. The produced line is the same that will be shown in the Line Devices row of the
     * properties dialogs.
     */
    public static String createLineDevicesText(final TiltModel tiltDeviceModel) {
        TiltModel device = tiltDeviceModel;
        if (device == null) {
            return theRB.getString("RetProperties.NA_Text"); // no TILT given
        }

        final StringBuffer sbTemp = new StringBuffer();

        if (device.isCommissioned()) {
            if (device.isExternal()) {
                // Only when both BTS id and sector id are invalid is the scanned antenna shown; if
                // either is set the user-given pair is printed, with the missing one left empty.
                if (!Tools.isValid(device.getBTSID()) && !Tools.isValid(device.getSectorID())) {

                    // For external antennas, try to return a scanned antenna.
                    sbTemp.append(getScannedAntenna(device));
                } else {
                    // Case of external antenna when value is provided by user.
                    sbTemp.append(theRB.getString("AntDeviceAdditionData.BaseStationID") + " ");
                    sbTemp.append(Tools.isValid(device.getBTSID()) ? device.getBTSID() : S_MISSING);
                    sbTemp.append(" / ");
                    sbTemp.append(theRB.getString("AntDeviceAdditionData.SectorID") + " ");
                    sbTemp.append(Tools.isValid(device.getSectorID()) ? device.getSectorID() : S_MISSING);
                }
            } else {

                // Handle the linking.
                final List<AntennaModel> commissionedAntennas =
                        device.getCommissionedAntennas();
                final List<RFModel> radios = device.getCommissionedRadios();

                // Either list being empty gives the "not available" text instead of an empty
                // string.
                if (commissionedAntennas.size() != 0 && radios.size() != 0) {
                    // NOTE: sort the input lists in order to facilitate the
                    // execution.
                    Collections.sort(commissionedAntennas);
                    Collections.sort(radios);

                    // The “global state” of linked antenna items.
                    final List<AntennaModel> handledAntennas = new ArrayList<AntennaModel>();

                    // Loop through all the radios of the same module.
                    final StringBuffer sbRadio = new StringBuffer();
                    for (int i = 0; i < radios.size(); i++) {
                        // Delete previous content.
                        sbRadio.delete(0, sbRadio.length());

                        final RFModel radio = radios.get(i);
                        sbRadio.append(radio.getInstanceName());
                        sbRadio.append(radio.isFDMAARadio() ? " PHYANT " : " ANT ");

                        // Now add the antennas of the radio.
                        boolean blnFound = false;
                        // baseCells is taken from the first unhandled antenna met for each radio,
                        // even one belonging to another radio, and is then widened with the cells
                        // of this radio's antennas.
                        Set<AbstractCellModel> baseCells = null;

                        for (AntennaModel attr : commissionedAntennas) {
                            // Each antenna is printed for at most one radio; handledAntennas
                            // carries that across the loop over radios.
                            if (handledAntennas.contains(attr)) {
                                continue;
                            }

                            if (baseCells == null) {
                                baseCells = attr.getLinkedLTERealCells();
                            }

                            if (attr.getOwner().equals(radio)) {
                                // This antenna is linked to the current radio
                                sbRadio.append(blnFound ? "," : ""); // add a
                                                                     // ","
                                sbRadio.append(attr.getNumber());

                                blnFound = true;
                                handledAntennas.add(attr);

                                if (!attr.getLinkedLTERealCells().equals(baseCells)) {
                                    // Build the cell list from Cells linked to
                                    // all antennas.
                                    baseCells.addAll(attr.getLinkedLTERealCells());
                                }
                            }
                        }

                        if (blnFound) {
                            // Update sbTemp.
                            if (baseCells.size() > 0) {
                                sbRadio.append(" / "); // add cells also if there
                                                       // are any
                            }
                            // A radio with linked antennas is printed only if it has at least one
                            // cell or is an FDMAA radio; otherwise its text is dropped. Output
                            // looks like "RF1 ANT 1,2 / <local cell text> 3,5 ; RF2 ...".
                            if (addCells(baseCells, sbRadio)
                                    || radio.isFDMAARadio()) {
                                if (sbTemp.length() != 0) {
                                    // Since this is the second, third etc. radio
                                    // we'll update
                                    sbTemp.append(" ; ");
                                }

                                sbTemp.append(sbRadio);
                            }
                        }
                    }

                    // Empty when no radio produced text, e.g. antennas exist but none is owned by
                    // a listed radio.
                    if (sbTemp.length() == 0) { // were no linked Antennas
                        sbTemp.append(theRB.getString("RetProperties.NA_Text"));
                    }
                } else { // there were no “Commissioned” antennas/no
                         // radios
                    sbTemp.append(theRB.getString("RetProperties.NA_Text"));
                }
            }
        } else {
            // Un-commissioned.
            sbTemp.append(getScannedAntenna(device));
        }

        return sbTemp.toString();
    }

    private static String getScannedAntenna(final TiltModel device) {
        final AntennaModel sai = device.getScannedAntennaInterface();
        return sai == null ? theRB.getString("RetProperties.NA_Text") : sai.toString();
    }

    /**
     * By using the given data generates a line that describe the commissioning & linking data to
     * this TILT. The produced line is the same that will be shown in the Line Devices row of the
     * properties dialogs.
     * 
     * @param id
     *            The id of the TILT.
     * @return The "not available" text if there is no TILT that has the given id.
     */
    public static String createLineDevicesText(final int id) {
        return createLineDevicesText(getTiltById(id));
    }

    /**
     * Helper method for dealing with cells linked to an antenna.
     */
    private static boolean addCells(final Set<AbstractCellModel> cells,
                                    final StringBuffer sbTemp) {
        boolean blnFound = false;

        // Loop through all the Cells handled by the current TILT.
        final List<Integer> cellIds = new ArrayList<Integer>();
        for (AbstractCellModel cell : cells) {
            cellIds.add(Integer.valueOf(cell.getCellId()));
        }
        Collections.sort(cellIds);

        for (Integer id : cellIds) {
            // The local-cell label comes before the first id only; later ids follow with commas,
            // e.g. ids {5,3} give "<label> 3,5". Returns false and appends nothing for an empty
            // set.
            sbTemp.append(blnFound ? "," : theRB.getString("RetProperties.LocalCell_Text") + " ");
            blnFound = true;
            sbTemp.append(id);
        }

        return blnFound;
    }

    /**
     * Returns the given value as is if it's not null and does not equal to "Coreasset_Unknown".
     * 
     * @param value
     *            The input String to be handled.
     * @return The given string if it fulfills the given criteria or an empty String if not. The
     *         latter will also be returned if invalid String is given.
     */
    public static String generatePossiblyMissingValue(final String value) {
        // "Coreasset_Unknown" is treated like null and shown as an empty cell.
        if (value == null || value.equals("Coreasset_Unknown")) {
            return S_EMPTY;
        }

        return value;
    }

    /**
     * Generates the tilt angle text, followed by the absolute angle when the mechanical tilt is
     * set and the absolute row is not shown separately.
     * 
     * @param tilt
     *            instance
     * @param mountAngle
     *            the mechanical tilt
     * @return tilt Angle String
     */
    private static String generateAngleValue(final TiltModel tilt,
                                             final BigDecimal mountAngle) {
        final StringBuffer sbTemp = new StringBuffer();
        final BigDecimal angle = tilt.getTiltAngle();
        // Compares by float bit pattern against the undefined marker chosen by unit type (2 uses
        // the RAE marker, others the TILT marker). This is exact: a value that differs from the
        // marker only after float rounding still counts as defined.
        if (angle != null
                && Float.floatToRawIntBits(angle.floatValue()) != Float.floatToRawIntBits((float) (tilt
                                                                                                          .getUnitType() == 2 ? SiteConf.RAE_ANGLE_UNDEFINED
                                                                                                          : SiteConf.TILT_ANGLE_UNDEFINED))) {
            sbTemp.append(angle);
            // A zero mechanical tilt means absolute equals tilt, so the absolute part is added
            // only for a non-zero mount angle and only when no separate absolute row exists.
            if (Float.floatToRawIntBits(mountAngle.floatValue()) != Float.floatToRawIntBits(0.0f)) {
                if (!isAbsoluteRowShown()) {
                    sbTemp.append(" ( ").append(theRB.getString("RetProperties.Absolute_Text"))
                            .append(" ");
                    sbTemp.append(generateAbsAngleValue(tilt, myFormatter.format(mountAngle)))
                            .append(" )");
                }
            }
        } else {
            sbTemp.append(S_VAL_UNDEFINED);
        }
        return sbTemp.toString();
    }

    /**
     * Reads the mechanical tilt, treating a missing or undefined value as zero, and stores its
     * formatted text into the given row.
     * 
     * @param tilt
     *            instance
     * @param resultArray
     *            the row whose value column receives the formatted angle
     * @return the mechanical angle
     */
    public static BigDecimal generateMountingAngleValue(final TiltModel tilt,
                                                        final String[] resultArray) {
        BigDecimal mountAngle = tilt.getMechanicalAngle();
        // Null is logged and treated as 0 for later arithmetic, while the shown value stays empty;
        // callers then get an empty absolute angle from generateAbsAngleValue.
        if (mountAngle == null) {
            final String tag =
                    tilt.getUnitType() == 2 ? "AntennaBearing"
                            : "MechanicalTiltAngle";
            Logger.getLogger(ModuleTiltProperties.class).warn(
                    "Empty/invalid value in _" + tag + "_");
            // Writes index 1, the value column, of the row passed in; resultArray must have at
            // least two entries.
            resultArray[1] = S_EMPTY;
            mountAngle = new BigDecimal(0);
        } else {
            // The undefined marker is shown as "0.0" rather than left empty, unlike the null case.
            if (Float.floatToRawIntBits(mountAngle.floatValue()) == Float.floatToRawIntBits((float) (tilt
                                                                                                            .getUnitType() == 2 ? SiteConf.RAE_ANGLE_UNDEFINED
                                                                                                            : SiteConf.TILT_ANGLE_UNDEFINED))) {
                mountAngle = new BigDecimal(0);
            }

            resultArray[1] = myFormatter.format(mountAngle);
        }

        return mountAngle;
    }

    /**
     * Adds the tilt and mechanical tilt together.
     * 
     * @param tilt
     *            instance
     * @param strMountAngle
     *            the mechanical tilt
     * @return the absolute angle
     */
    public static String generateAbsAngleValue(final TiltModel tilt,
                                               final String strMountAngle) {
        final BigDecimal angle = tilt.getTiltAngle();
        final BigDecimal mountAngle =
                strMountAngle.equals(S_EMPTY) ? null : new BigDecimal(strMountAngle).setScale(1);
        BigDecimal absAngle = mountAngle;
        // An invalid tilt angle leaves absAngle as the mount angle alone, which may itself be
        // null.
        if (angle == null
                || Float.floatToIntBits(angle.floatValue()) == Float.floatToIntBits((float) (tilt
                                                                                                     .getUnitType() == 2 ? SiteConf.RAE_ANGLE_UNDEFINED
                                                                                                     : SiteConf.TILT_ANGLE_UNDEFINED))) {
            // The tilt angle was invalid ⇒ show the possibly present
            // mechanical tilt value.
        } else {
            // E.g. tilt 4.5 plus mount 2.0 gives "6.5".
            absAngle = mountAngle != null ? angle.add(mountAngle) : angle;
        }

        // Type 2 values are bearings, wrapped into [0, 360): -10.0 becomes 350.0 and 365.0 becomes
        // 5.0.
        if (absAngle != null && tilt.getUnitType() == 2) {
            final BigDecimal fullCircle = new BigDecimal(360).setScale(1);
            final BigDecimal zero = new BigDecimal(0).setScale(1);
            // Add full circle until we have a non-negative value
            while (absAngle.compareTo(zero) < 0) {
                absAngle = absAngle.add(fullCircle);
            }

            while (absAngle.compareTo(fullCircle) >= 0) {
                absAngle = absAngle.subtract(fullCircle);
            }
        }

        return absAngle == null ? S_EMPTY : myFormatter.format(absAngle);
    }

    /**
     * Generates the common tilt property (non-button specific) pairs.
     * 
     * @param id
     *            The id associated with the AISG unit, i.e. tilt, to be handled.
     * @return The previously mentioned property pairs; only the keys are filled if no tilt has
     *         the given id.
     */
    public static String[][] generatePropertyKeyValuePairs(final int id) {
        final TiltModel tilt = getTiltById(id);

        // Rows 6 to 9 get keys only for unit type 1; for other types their key cells stay null.
        final String[][] array = new String[NUM_KEYS][2];
        array[ROW_PROCO][0] = S_KEY_PROCO;
        array[ROW_SERNU][0] = S_KEY_SERNU;
        array[ROW_MANUF][0] = S_KEY_MANUF;
        array[ROW_WORKS][0] = theRB.getString("State_Text");
        array[ROW_SWSTA][0] = theRB.getString("RetProperties.SWState_Text");
        array[ROW_COMMD][0] = theRB.getString("Commissioning_State_Text");
        array[ROW_SWVER][0] = theRB.getString("RetProperties.SwVersion_Text");
        array[ROW_ANTLI][0] = theRB.getString("RetProperties.AntennaLine_Text");
        array[ROW_STATE][0] = theRB.getString("RetProperties.State_Text");
        array[ROW_ERROR][0] = theRB.getString("RetProperties.ErrorCode_Text");
        array[ROW_USEDF][0] = theRB.getString("RetProperties.UsedFor_Text");
        array[ROW_DETFR][0] = theRB.getString("RetProperties.DetectedFrom_Text");
        // The first lookup yields another key name, which is then looked up again.
        array[ROW_USERNOTE1][0] = theRB.getString(theRB.getString("RetProperties.UserNote1_Text"));
        array[ROW_USERNOTE2][0] = theRB.getString(theRB.getString("RetProperties.UserNote2_Text"));
        array[ROW_DCPOWERSOURCE][0] = theRB.getString("RetProperties.DCPowerSource_Text");

        // With no tilt only keys are set and every value cell is null, not empty.
        if (tilt == null) {
            return array;
        }

        // RET related
        if (tilt.getUnitType() == 1) {
            array[ROW_MOUNT][0] = theRB.getString("RetProperties.MountAngle_Text");
            array[ROW_ANGLE][0] = theRB.getString("RetProperties.Angle_Text");
            array[ROW_ABSAN][0] = theRB.getString("RetProperties.AbsAngle_Text");
            array[ROW_RANGE][0] = theRB.getString("RetProperties.AngleRange_Text");
        } // RET related

        // Initialize the whole table with empty Strings.
        for (int i = 0; i < NUM_KEYS; i++) {
            array[i][COL_VAL] = S_EMPTY;
        }

        array[ROW_PROCO][COL_VAL] = generatePossiblyMissingValue(tilt.getProductCode());
        array[ROW_SERNU][COL_VAL] = generatePossiblyMissingValue(tilt.getSerialNumber());
        array[ROW_MANUF][COL_VAL] = generatePossiblyMissingValue(tilt.getManufacturer());
        array[ROW_WORKS][COL_VAL] = tilt.getWorkingStateText();
        array[ROW_SWSTA][COL_VAL] = tilt.getSWStateText();
        array[ROW_COMMD][COL_VAL] =
                theRB.getString("RetProperties." + (tilt.isCommissioned() ? "Yes" : "No") + "_Text");
        array[ROW_SWVER][COL_VAL] = generatePossiblyMissingValue(tilt.getSWVersion());
        array[ROW_3GPPR][COL_KEY] = theRB.getString("AntDeviceAdditionData.3GPPReleaseID");
        array[ROW_3GPPR][COL_VAL] = generatePossiblyMissingValue(tilt.get3GPPReleaseID());
        array[ROW_ANTLI][COL_VAL] = createLineDevicesText(tilt.getId());

        // Must run before 627: it writes the formatted mount angle into the row that
        // generateAbsAngleValue then parses.
        final BigDecimal mountAngle = generateMountingAngleValue(tilt, array[ROW_MOUNT]);
        array[ROW_ABSAN][COL_VAL] = generateAbsAngleValue(tilt, array[ROW_MOUNT][COL_VAL]);
        array[ROW_ANGLE][COL_VAL] = generateAngleValue(tilt, mountAngle);
        array[ROW_RANGE][COL_VAL] = generateAngleRange(tilt, mountAngle);

        array[ROW_STATE][COL_VAL] = tilt.getTiltingState();
        array[ROW_ERROR][COL_VAL] = getErrorCodesLine(tilt.getErrorCode());
        array[ROW_USERNOTE1][COL_VAL] = generatePossiblyMissingValue(tilt.getUserNote1FromSiteConf());
        array[ROW_USERNOTE2][COL_VAL] = generatePossiblyMissingValue(tilt.getUserNote2FromSiteConf());

        // Fill the ALDConnection & DetectedFrom rows.
        final String ald = tilt.getALDConnection();
        if (ald != null) {
            array[ROW_USEDF][COL_VAL] =
                    ald.equals("Internal") ? theRB.getString("RetProperties.ThisBts_Text") : ald
                            .equals("External") ? theRB.getString("RetProperties.OtherBts_Text")
                            : ald.equals("Shared") ? theRB
                                    .getString("RetProperties.BothBts_Text") : S_VAL_UNDEFINED;
        } else {
            array[ROW_USEDF][COL_VAL] = S_VAL_UNDEFINED;
        }

        final AntennaModel am = tilt.getScannedAntennaInterface();
        if (am != null) {
            final String detectedFromString = am.toString();
            array[ROW_DETFR][COL_VAL] =
                    detectedFromString.indexOf("RET") > -1 ? detectedFromString.replace("RET",
                            "RET port") : detectedFromString;
        } else {
            array[ROW_DETFR][COL_VAL] = S_VAL_UNDEFINED;
        }

        final List<String> dcPowerSource = tilt.getDcPowerSourceList();
        array[ROW_DCPOWERSOURCE][COL_VAL] =
                dcPowerSource == null || dcPowerSource.size() == 0 ? S_VAL_UNDEFINED : dcPowerSource
                        .get(0);

        return array;
    }

    /**
     * Returns the keys of the input array.
     * 
     * @param array
     *            The input array must be of the format that has been declared by
     *            generatePropertyKeyValuePairs().
     * @return null if the given array contains no data. The column 0 (zero) of the given array may
     *         obviously be empty (or contain nulls).
     */
    public static String[] getPropertyKeys(final String[][] array) {
        return getColumnValues(COL_KEY, array);
    }

    /**
     * Returns the values of the input array.
     * 
     * @param array
     *            The input array must be of the format that has been declared by
     *            generatePropertyKeyValuePairs().
     * @return null if the given array contains no data. The column 1 (one) of the given array may
     *         obviously be empty (or contain nulls).
     */
    public static String[] getPropertyValues(final String[][] array) {
        return getColumnValues(COL_VAL, array);
    }

    /**
     * Returns values from the given Strings through the given column.
     * 
     * @param index
     *            The column for which data will be returned. Must be a value between 0 and
     *            (array[0].length - 1).
     * @param array
     *            The array being handled.
     * @return null if invalid parameters were given.
     */
    public static String[] getColumnValues(final int index, final String[][] array) {
        // array[0] is read, so a non-null empty array throws ArrayIndexOutOfBoundsException rather
        // than returning null. Only the first row's width is checked.
        if (array == null || index < 0 || index >= array[0].length) {
            Logger.getLogger(ModuleTiltProperties.class).warn(
                    "getColumnValues() : null array or invalid column.");
            return null;
        }

        final String[] columnValues = new String[array.length];
        for (int row = 0; row < array.length; row++) {
            columnValues[row] = array[row][index];
        }

        return columnValues;
    }

    /**
     * @return true if the absolute row shall be shown separately.
     */
    public static boolean isAbsoluteRowShown() {
        // Read on every call from the base bundle, case-insensitively; any value other than "true"
        // means the absolute angle is shown inline. The toLowerCase call throws
        // NullPointerException if getString returns null.
        return "true".equals(I18n.getI18n().getBaseBundle()
                .getString("RetProperties.AbsoluteRowShown").toLowerCase());
    }

    /**
     * Generates a single line containing the headers of all the given errors, separated by
     * &quot;{@value #S_ERR_CODE_SEPARATOR}&quot;.
     * 
     * @param strErrorCodes
     *            The error code String returned by AISG.
     * @return The error line handled. Empty String will be returned for invalid parameters.
     */
    public static String getErrorCodesLine(final String strErrorCodes) {
        final List<String> hdrs = getErrorHeaders(strErrorCodes);
        final int numHdrs = hdrs.size();
        final StringBuilder strErrorLine = new StringBuilder(S_EMPTY);

        for (int i = 0; i < numHdrs; i++) {
            strErrorLine.append(hdrs.get(i));
            // The separator goes only between entries, e.g. "A, B, C".
            if (numHdrs > 1 && i < numHdrs - 1) {
                strErrorLine.append(S_ERR_CODE_SEPARATOR);
            }
        }

        return strErrorLine.toString();
    }

    /**
     * Generates a <strong>list of texts</strong> representing AISG antenna and/or tilt
     * <strong>headers</strong> from the given String that contains AISG antenna and/or tilt error
     * codes.
     * 
     * @param strErrorCodes
     *            The error code String returned by AISG.
     * @return A possibly empty list of Strings containing the error headers which match
     *         the error codes given.
     * @see #getErrorMessages(String)
     */
    public static List<String> getErrorHeaders(final String strErrorCodes) {
        return getErrorTexts(strErrorCodes, "Hdr_Text", null);
    }

    /**
     * Generates a <strong>list of texts</strong> representing AISG antenna and/or tilt
     * <strong>messages</strong> from the given String that contains AISG antenna and/or tilt error
     * codes.
     * 
     * @param strErrorCodes
     *            The error code String returned by AISG.
     * @return A possibly empty list of Strings containing the error messages which match
     *         the error codes given.
     * @see #getErrorHeaders(String)
     */
    public static List<String> getErrorMessages(final String strErrorCodes) {
        return getErrorMessages(strErrorCodes, null);
    }

    /**
     * Generates a <strong>list of texts</strong> representing AISG antenna and/or tilt
     * <strong>messages</strong> from the given String that contains AISG antenna and/or tilt error
     * codes.
     * 
     * @param strErrorCodes
     *            The error code String returned by AISG.
     * @param strUnitText
     *            The text denoting the AISG antenna or tilt unit.
     * @return A possibly empty list of Strings containing the error messages which match
     *         the error codes given.
     * @see #getErrorHeaders(String)
     */
    public static List<String> getErrorMessages(final String strErrorCodes,
                                                final String strUnitText) {
        return getErrorTexts(strErrorCodes, "Msg_Text", strUnitText);
    }

    /**
     * Finds out whether the error code given is a part of the error code String given. <br>
     * Ex. <code>isErrorCodeSet(0x12345678, "0,0x12345678,0x0")</code> will return true.
     * 
     * @param targetCode
     *            The error code to be searched from the error code String.
     * @param strErrorCodes
     *            The 0x - prefixed error code String returned by AISG.
     * @return true if the error code to be searched was found from the error code String.
     */
    public static boolean isErrorCodeSet(final int targetCode, final String strErrorCodes) {
        if (strErrorCodes == null || strErrorCodes.equals("Coreasset_Unknown")) {
            return false;
        }

        final StringTokenizer tokenBunch = new StringTokenizer(strErrorCodes, ",");

        while (tokenBunch.hasMoreTokens()) {
            String code = S_EMPTY;
            try {
                code = tokenBunch.nextToken();
                // Same parsing as getErrorCodeAsInteger: "0x0B" matches targetCode 11. A token
                // that fails to parse is logged and skipped, so later tokens are still checked.
                if (Integer.parseInt(code.substring(code.toLowerCase().indexOf("x") + 1), 16) == targetCode) {
                    return true;
                }
            } catch (NumberFormatException nfe) {
                final String msg =
                        "isErrorCodeSet() : couldn't parse error code _" + code + "_";
                Logger.getLogger(ModuleTiltProperties.class).error(msg);
            }
        }
        return false;
    }

    private static String generateAngleRange(final TiltModel tilt,
                                             final BigDecimal mountAngle) {
        final StringBuffer sbTemp = new StringBuffer();
        final BigDecimal minAngle = tilt.getMinAngle();
        final BigDecimal maxAngle = tilt.getMaxAngle();
        final float undefinedAngle =
                tilt.getUnitType() == 2 ? SiteConf.RAE_ANGLE_UNDEFINED
                        : SiteConf.TILT_ANGLE_UNDEFINED;
        if (minAngle == null
                || Float.floatToIntBits(minAngle.floatValue()) == Float
                        .floatToIntBits(undefinedAngle)
                || maxAngle == null
                || Float.floatToIntBits(maxAngle.floatValue()) == Float
                        .floatToIntBits(undefinedAngle)) {

            sbTemp.append(S_VAL_UNDEFINED);
        } else { // valid angle range
            sbTemp.append(minAngle).append(" ... ").append(maxAngle);
            // As in generateAngleValue, a non-zero mount angle adds the absolute range, e.g. range
            // -2.0 ... 10.0 with mount 3.0 gives "[ ... 1.0 ... 13.0 ]". Unlike the tilt angle,
            // the range itself is printed as BigDecimal text, not through the formatter.
            if (Float.floatToIntBits(mountAngle.floatValue()) != Float.floatToIntBits(0.0f)
                    && !isAbsoluteRowShown()) {
                sbTemp.append(" [ ").append(theRB.getString("RetProperties.Absolute_Text"))
                        .append(" ");
                sbTemp.append(myFormatter.format(minAngle.add(mountAngle))).append(" ... ");
                sbTemp.append(myFormatter.format(maxAngle.add(mountAngle))).append(
                        " ]");
            }
        }

        return sbTemp.toString();
    }

    /*
     * Does the actual generation of strings needed for error data.
     * 
     * @param strErrorCodes The error code String returned by AISG.
     * 
     * @param strTypeSuffix Either &quot;Hdr_Text&quot; or &quot;Msg_Text&quot;.
     * 
     * @param strUnitText The text denoting the AISG antenna or tilt unit.
     * 
     * @return An empty or filled list of Strings containing the error headers or messages which
     * match the error codes given.
     */
    private static List<String> getErrorTexts(final String strErrorCodes,
                                              final String strTypeSuffix,
                                              final String strUnitText) {
        // An empty list, never null, is returned for null or "Coreasset_Unknown" input, so callers
        // can take size() directly.
        final List<String> texts = new ArrayList<String>(1);
        if (strErrorCodes == null || strErrorCodes.equals("Coreasset_Unknown")) {
            return texts;
        }

        final StringTokenizer tokenBunch = new StringTokenizer(strErrorCodes, ",");

        while (tokenBunch.hasMoreTokens()) {
            String strCode = S_EMPTY;
            try {
                strCode = tokenBunch.nextToken();
                final int code = getErrorCodeAsInteger(strCode);
                // A zero code ends the scan, so any codes after it in the string are ignored:
                // "0x06,0x0,0x14" yields only the checksum text.
                if (code == I_ERR_CODE_NONE) {
                    break;
                }

                // Error 11 is skipped when further error codes follow
                if (code == I_ERR_CODE_EXECUTION && tokenBunch.hasMoreTokens()) {
                    continue;
                }

                // A code missing from hashErrorSources concatenates as "null", giving a key like
                // "RetProperties.ErrornullHdr_Text"; what the bundle returns for such a key
                // decides the output.
                final String resource =
                        theRB.getString("RetProperties.Error"
                                + hashErrorSources.get(Integer.valueOf(code)) + strTypeSuffix);
                // MessageFormat fills {0} with strUnitText; with null, as getErrorHeaders passes,
                // the placeholder becomes "null". The contains check drops duplicates, so several
                // codes mapped to "Hw" produce one text.
                if (!texts.contains(MessageFormat.format(resource, strUnitText))) {
                    texts.add(MessageFormat.format(resource, strUnitText));
                }
            } catch (NumberFormatException nfe) {
                final String msg =
                        "getErrorTexts() : couldn't parse error code _" + strCode + "_";
                Logger.getLogger(ModuleTiltProperties.class).error(msg);
            }
        }

        return texts;
    }

    /**
     * Returns the Integer value of a hexadecimal error code.
     * 
     * @param errorCode
     *            A hexadecimal number, usually starting with <em>0x</em>, but not necessarily.
     * @return The value of the hex number.
     * @throws NumberFormatException
     *             if the hex number cannot be parsed.
     */
    public static int getErrorCodeAsInteger(final String errorCode) {
        // Takes everything after the first "x" or "X" as hex, so "0x1B" and "1B" both give 27. A
        // leading or trailing space in the token is not trimmed and makes parseInt throw
        // NumberFormatException, which callers catch per token.
        return Integer.parseInt(errorCode.substring(errorCode.toLowerCase().indexOf("x") + 1), 16);
    }
}
