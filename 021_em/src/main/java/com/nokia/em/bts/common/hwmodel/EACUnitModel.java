package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.coreasset.configuration.Unit;

/**
 *
 * This class provides the EAC line model handling functionality
 *
 */
public abstract class EACUnitModel extends UnitModel {

    /**
     * The values of the reserved inputs and outputs lines in used by hardware.
     */
    private int myReserverdInputLineCount = 0;
    /**
     * The counters only ever increase; nothing here releases a reservation, and nothing caps them
     * at the available line count.
     */
    private int myReserverdOutputLineCount = 0;

    /**
     * The SCF managed object (bean) of this unit, set when the unit is bound to its object in the
     * SCF; null until then.
     */
    private ManagedObjectBean myManagedObject;


    /**
     * Conctructor
     * @see UnitModel#UnitModel(Unit)
     */
    public EACUnitModel(Unit unit) {
        super(unit);
    }

    /**
     * Conctructor
     * @see UnitModel#UnitModel(Unit, long)
     */
    public EACUnitModel(Unit unit, long slot) {
        super(unit, slot);
    }

    /**
     * Gives back the EAC mix lines of the unit as "count,firstFaultLine" (for example "4,9").
     *
     * @return The mix lines value of the unit, or "" when the unit has no mix lines.
     */
    public String getNumberOfEACMixLines() {

        // A missing attribute means no mix lines.
        String cusValue = myUnit.getCustomAttributeValue("Num.Of.EAC.Mixed.Lines");

        return cusValue == null ? "" : cusValue;
    }

    /**
     * Gives back the maximum number of the available EAC output lines.
     *
     * @return Return the maximum number of the available EAC output lines.
     */
    public int getNumberOfEACOutputs() {

        int numberOfEacOutputs;

        // A missing attribute means 0 outputs; a non-numeric value throws NumberFormatException.
        String cusValue = myUnit.getCustomAttributeValue("Num.Of.EAC.Outputs");

        if (cusValue == null) {
            numberOfEacOutputs = 0;
        } else {
            numberOfEacOutputs = Integer.parseInt(cusValue);
        }

        return numberOfEacOutputs;
    }

    /**
     * Gives back the maximum number of the available EAC input lines.
     *
     * @return Return the maximum number of the available EAC input lines.
     */
    public int getNumberOfEACInputs() {

        int numberOfEacInputs;

        // A missing attribute means 0 inputs; a non-numeric value throws NumberFormatException.
        String cusValue = 	myUnit.getCustomAttributeValue("Num.Of.EAC.Inputs");

        if (cusValue == null) {
            numberOfEacInputs = 0;
        } else {
            numberOfEacInputs = Integer.parseInt(cusValue);
        }

        return numberOfEacInputs;
    }

    /**
     * Tells whether the alarm (input) line id belongs to this unit.
     *
     * @param id
     *            the alarm line id, 1 for the first input.
     * @return True if the id is between 1 and the number of EAC inputs.
     */
    public boolean isAlarmLineIdValid(int id) {
        return id >= 1 && id <= getNumberOfEACInputs();
    }

    /**
     * Tells whether the control (output) line id belongs to this unit.
     *
     * @param id
     *            the control line id, 1 for the first output.
     * @return True if the id is between 1 and the number of EAC outputs.
     */
    public boolean isControlLineIdValid(int id) {
        return id >= 1 && id <= getNumberOfEACOutputs();
    }

    /**
     * Gives back whether there are any not reserved EAC inputs or not.
     *
     * @return True if there is at least one unreserved EAC input, false otherwise.
     */
    public boolean hasFreeEACInputs(){
        // Strictly greater, so with 4 inputs and 4 reserved there is no free input.
        return getNumberOfEACInputs() > myReserverdInputLineCount;
    }

    /**
     * Gives back whether there are any not reserved EAC outputs or not.
     *
     * @return True if there is at least one unreserved EAC output, false otherwise.
     */
    public boolean hasFreeEACOutputs(){
        return getNumberOfEACOutputs() > myReserverdOutputLineCount;
    }

    /**
     * Gives back the number of the reserved input lines of an EAC module.
     *
     * @return The number of the reserved input lines in EAC module.
     */
    public int getNumberOfReservedEACInputs(){
        return myReserverdInputLineCount;
    }

    /**
     * Gives back the number of the reserved output lines of an EAC module.
     *
     * @return Return the number of the reserved output lines of an EAC module.
     */
    public int getNumberOfReservedEACOutputs(){
        return myReserverdOutputLineCount;
    }

    /**
     * Reserves one more EAC input line.
     */
    public void reserveInputLine(){
        myReserverdInputLineCount++;
    }

    /**
     * Reserves one more EAC output line.
     */
    public void reserveOutputLine(){
        myReserverdOutputLineCount++;
    }

    /**
     * Binds this unit to its SCF managed object (bean).
     *
     * @param managedObject the bean of the unit's object in the SCF
     */
    public void setManagedObejct(ManagedObjectBean managedObject) {
        myManagedObject = managedObject;
    }

    /**
     * @return the SCF managed object (bean) this unit is bound to, or null when it is not bound
     */
    public ManagedObjectBean getManagedObejct() {
        return myManagedObject;
    }
}
