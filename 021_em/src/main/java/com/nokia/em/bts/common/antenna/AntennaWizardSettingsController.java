package com.nokia.em.bts.common.antenna;

import java.util.Vector;

/**
 * Serves as a controller class for AntennaWizardSettingsView.
 */
public class AntennaWizardSettingsController extends AntennaWizardPanelController {

    /**
     * Text of the valid range for the last invalid angle, built as "min...max", for example
     * "0.0...10.0".
     */
    private String strAngleRange = "";

    // Reference to parent controller
    private AntennaWizardController parentController;

    // Reference to this controllers view (connected view)
    private AntennaWizardSettingsView view;

    // Values to be stored internally.
    private int numAntennaSettings;

    /**
     * Distinct cell count found by the last getCells call.
     */
    private int numCells;

    /**
     * One row per antenna, indexed by the IDX_ columns. The string "-1" marks an unset LCR, type
     * or angle.
     */
    private String[][] arrAntennaSettings;

    /**
     * One row per antenna type, indexed by the IDX_T_ columns: name, minimum angle, maximum angle.
     */
    private String[][] arrAntennaTypes;

    /**
     * LCR ID and row index of the row a failed check stopped on. checkValues overwrites them on
     * every row it visits.
     */
    private String strInvalidAngleLcrId = "";

    private int nIndexInvalidAngleLcrId;

    private static final int IDX_ID = 0;

    private static final int IDX_TYPE = 1;

    private static final int IDX_SN = 2;

    private static final int IDX_MINT = 3;

    private static final int IDX_MAXT = 4;

    private static final int IDX_LCR = 5;

    private static final int IDX_ANGLE = 6;

    private static final int IDX_T_NAME = 0;

    private static final int IDX_T_MINA = 1;

    private static final int IDX_T_MAXA = 2;

    private static final int IDX_MINA = 0;

    private static final int IDX_MAXA = 1;

    private static final int I_VALUES_OK = 0;

    private static final int I_TYPE_ERROR = 1;

    private static final int I_MISSING_ANGLE_ERROR = 2;

    private static final int I_INVALID_ANGLE_ERROR = 3;

    private boolean blnFirstActivation = true;

    /**
     * Constructor.
     * @param parentController Reference to parent controller.
     * @param parentView Reference to parent's view.
     */
    AntennaWizardSettingsController(AntennaWizardController parentController,
                                    AntennaWizardView parentView) {
        super(parentController);

        this.parentController = parentController;
        // Get available antenna types
        arrAntennaTypes = this.parentController.getAntennaTypes();

        // Create view to this controller.
        view = new AntennaWizardSettingsView(this, parentView);
        // Make connection between controller and view
        setView(view);
    }

    /**
     * Called when the panel is activated.
     */
    protected final void panelActivated() {
        // Get the antenna settings from the parent controller.
        arrAntennaSettings = parentController.getAntennaSettings();
        numAntennaSettings = parentController.getNumberOfCommissionedAntennas();

        // Tilt angles are loaded from the parent only on the first activation. After that the
        // user's edits in arrAntennaSettings are kept. The settings array is re-fetched on every
        // activation anyway.
        if (blnFirstActivation) {
            blnFirstActivation = false;
            getTiltAngles();
        }

        // Call common panel activation code.
        super.panelActivated();

    }

    /**
     * Method to get the help id.
     *
     * @return String Help ID
     */
    protected final String getHelpId() {
        return "Real_Tilt_Wizard_Antenna_Settings";
    }

    /**
     * Called when the user presses the next button.
     */
    protected final boolean moveNextPressed() {

        // Close error msg (if any) each time the user clicks next / prev buttons
        view.closeErrorMessage();

        // Update tilt angles set by user to arrAntennaSettings
        view.updateTiltAngles();

        // See if values are OK
        switch (checkValues()) {

            case I_VALUES_OK:
                // Values were OK
                return true;

            case I_TYPE_ERROR:
                // Antenna type was not selected for an antenna that is assigned to a cell
                view.showMissingTypeNotification(strInvalidAngleLcrId, nIndexInvalidAngleLcrId);
                break;

            case I_MISSING_ANGLE_ERROR:
                // Angle was not set for an antenna that is assigned to a cell
                view.showMissingAngleNotification(strInvalidAngleLcrId, nIndexInvalidAngleLcrId);
                break;

            case I_INVALID_ANGLE_ERROR:
                // Angle was not between min and max for a given antenna type
                view.showInvalidAngleNotification(strInvalidAngleLcrId, strAngleRange, nIndexInvalidAngleLcrId);
                break;
            default:
                break;
        }

        // Every error code keeps the wizard on this panel.
        return false;
    }

    /**
     * Called when the user presses the previous button.
     */
    protected final boolean movePreviousPressed() {
        // Close error msg (if any) each time the user presses a button
        view.closeErrorMessage();

        return true;
    }

    /**
     * Returns a vector of Cells.
     * @return A vector of Cells (LCR IDs). Should be displayed to client.
     */
    protected final Vector getCells() {

        // Reset on each call, so numCells always matches the vector just returned.
        numCells = 0;

        Vector vector = new Vector(numAntennaSettings);

        for (int i = 0; i < numAntennaSettings; i++) {
            String strLcrId = arrAntennaSettings[i][IDX_LCR];
            if (!strLcrId.equals("-1")) {
                // Rows whose column 2 (IDX_SN) is "-1" are skipped. A cell with only such rows
                // therefore does not appear.
                if (arrAntennaSettings[i][2].equals("-1")) continue;
                // Each LCR ID is added only once, in the order it first appears.
                if (!vector.contains(strLcrId)) {
                    vector.add(strLcrId);
                    numCells++;
                }
            }
        }

        return vector;
    }

    /**
     * Returns all serial numbers (antennas) for a given Cell (LcrId).
     * @param lcrId The LcrId to get serial numbers for.
     */
    protected final Vector getSerialNumbersForLcrId(String lcrId) {

        Vector vector = new Vector(numAntennaSettings);

        for (int i = 0; i < numAntennaSettings; i++) {
            String tmpLcr = arrAntennaSettings[i][IDX_LCR];
            if (tmpLcr.equals(lcrId)) {
                vector.add(arrAntennaSettings[i][2]);
            }
        }

        return vector;
    }

    /**
     * Returns an antenna type for a given serial number.
     * @param serialNumber The antenna serial number to get antenna type for.
     */
    protected final String getAntennaTypeForSerialNumber(String serialNumber) {
        // The first matching row wins. An unknown serial number gives an empty string, not "-1".
        String type = "";

        for (int i = 0; i < numAntennaSettings; i++) {
            if (arrAntennaSettings[i][2].equals(serialNumber)) {
                type = arrAntennaSettings[i][1];
                break;
            }
        }

        return type;
    }

    /**
     * Returns an angle for a given serial number.
     * @param serialNumber The antenna serial number to get the angle for.
     */
    protected final String getAngleForSerialNumber(String serialNumber) {
        String angle = "";

        for (int i = 0; i < numAntennaSettings; i++) {
            if (arrAntennaSettings[i][2].equals(serialNumber)) {
                angle = arrAntennaSettings[i][6];
                break;
            }
        }

        return angle;
    }

    /**
     * Returns all antenna types.
     * @return All antenna types in a String[].
     */
    protected final String[] getAntennaTypeNames() {
        String[] str = new String[arrAntennaTypes.length];

        for (int i = 0; i < arrAntennaTypes.length; i++) {
            str[i] = arrAntennaTypes[i][IDX_T_NAME];
        }

        return str;
    }

    /**
     * Returns Min and Max angles for a given antenna type.
     * @param antennaName The name of the antenna type to get min and max angles for.
     * @return The min and max angles. 0 = min, 1 = max
     */
    protected final String[] getTiltAnglesForAntennaType(String antennaName) {
        // "-1" for both values means the name matched no type.
        String[] str = new String[] {"-1", "-1"};

        for (int i = 0; i < arrAntennaTypes.length; i++) {
            if (arrAntennaTypes[i][IDX_T_NAME].equals(antennaName)) {
                str[0] = arrAntennaTypes[i][IDX_T_MINA];
                str[1] = arrAntennaTypes[i][IDX_T_MAXA];
                break;
            }
        }

        return str;

    }

    /**
     * Sets an antenna type for a given serial number.
     * @param serialNumber Serial Number to set antenna type to.
     * @param antennaType Antenna type to be set.
     */
    protected final void setAntennaType(String serialNumber, String antennaType) {
        // Every matching row is updated, not only the first. The min and max columns are refreshed
        // from the type table and become "-1" for an unknown type.
        for (int i = 0; i < numAntennaSettings; i++) {
            if (arrAntennaSettings[i][2].equals(serialNumber)) {
                arrAntennaSettings[i][1] = antennaType;
                String[] str = getTiltAnglesForAntennaType(antennaType);
                arrAntennaSettings[i][3] = str[0];
                arrAntennaSettings[i][4] = str[1];
            }
        }
    }

    /**
     * Sets tilt angles for a given LCR ID.
     * @param lcrId Lcr ID for the angles to be set.
     * @param tiltAngles Tilt angles for the LCR ID.
     */
    protected final void setTiltAngles(String lcrId, String tiltAngles) {
        for (int i = 0; i < numAntennaSettings; i++) {

           // The angle is applied per cell, so all antennas sharing this LCR ID get the same
           // value.
           if (arrAntennaSettings[i][5].equals(lcrId)) {
               arrAntennaSettings[i][6] = tiltAngles;
           }
        }
    }

    /**
     * Checks the validity of values set by the user.
     * @return Error code. See I_ constants. Returns I_VALUES_OK if no errors were detected.
     */
    private final int checkValues() {
        // Go through each line to see if problems exist:
        // A line is assigned to a cell but has no antenna type selected.
        for (int i = 0; i < numAntennaSettings; i++) {
            // Set before the test so that, on a return, they identify the failing row. After a
            // full pass they hold the last row.
            strInvalidAngleLcrId = arrAntennaSettings[i][5];
            nIndexInvalidAngleLcrId = i;
            if (!arrAntennaSettings[i][5].equals("-1")) {
                // All type errors are reported before any angle error, because the first loop
                // finishes before the second one starts.
                if (arrAntennaSettings[i][1].equals("-1"))
                    return I_TYPE_ERROR;
            }
        }

        // Go through each line to see if problems exist:
        // - A line is assigned to a cell, but no angle set
        // - A line is assigned to a cell, but the angle is not within the min and max range specified for the
        //   corresponding antenna type.
        for (int i = 0; i < numAntennaSettings; i++) {
            strInvalidAngleLcrId = arrAntennaSettings[i][5];
            nIndexInvalidAngleLcrId = i;
            if (!arrAntennaSettings[i][5].equals("-1")) {
                if (arrAntennaSettings[i][6].equals("-1"))
                    return I_MISSING_ANGLE_ERROR;
                else {
                    // Range checks rely on the view's per-LCR min and max tables. The casts assume
                    // that view has an entry for this LCR ID.
                    if (!view.validateAngle(arrAntennaSettings[i][5],
                                            arrAntennaSettings[i][6])) {
                        strInvalidAngleLcrId = arrAntennaSettings[i][5];
                        float min = ((Float) view.getMinAngleHash().get(strInvalidAngleLcrId)).floatValue();
                        float max = ((Float) view.getMaxAngleHash().get(strInvalidAngleLcrId)).floatValue();
                        strAngleRange = Float.toString(min) + "..." + Float.toString(max);
                        return I_INVALID_ANGLE_ERROR;
                    }
                }
            }
        }

        return I_VALUES_OK;
    }

    /**
     * Closes current (if any) error message dialog.
     */
    public void closeErrorMessage() {
        view.closeErrorMessage();
    }

    /**
     * Gets tilt angles from the parent controller
     */
    protected void getTiltAngles()
    {
      // store tilt angles to arrAntennaSettings
      for(int x=0; x<numAntennaSettings; x++){
        // Each row is filled by antenna ID (IDX_ID). Its value replaces whatever angle the row
        // held.
        arrAntennaSettings[x][IDX_ANGLE] = parentController.getTiltAngle(arrAntennaSettings[x][IDX_ID]);
      }
    }
}
