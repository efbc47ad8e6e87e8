package com.nokia.em.bts.common.hwmodel;

import java.math.BigDecimal;
import java.util.List;

/**
 * Class defining power production of TX Groups. Keeps a record of consumers connected to this power domain.
 * 
 * @param <T>
 *            Super class from whom all consumers of this power domain implement.
 */
public class Power<T extends PowerConsumer> extends UsageProviderModel<T> {

    public enum Type {
        HIGH, DUAL, LOW, ASYMMETRIC
    }

    /**
     * All power values shown to user
     */
    private int myWatts;
    private double myDbm;
    private double myMilliWatts;

    private TXGroupModel myGroup;
    private Type myType;

    /**
     * @param value
     *            Value of this power object as string representation in desired form.
     * @param id
     *            ID of the power producer
     * @param dbm
     *            True if object is described in dBm
     * @param type
     *            Power type of this power object
     * @param group
     *            TX Group as power producer object
     */
    public Power(String value, int id, boolean dbm, Type type, TXGroupModel group) {
        // The base value is always held in watts: a dBm input is converted first, for example "43"
        // dBm becomes "20".
        super(dbm ? ("" + convertDbmToWatts(Double.parseDouble(value))) : value, id);
        double enteredValue = Double.parseDouble(value);
        myGroup = group;
        // Watt input is truncated to an int, so "20.7" W is stored as 20 W and 43 dBm.
        myWatts = dbm ? Power.convertDbmToWatts(enteredValue) : (int) enteredValue;
        myDbm = dbm ? enteredValue : convertWattsToDbm((int) enteredValue);
        // In the watt branch this field keeps the entered watt number unchanged, so the value is
        // not in milliwatts for watt input.
        myMilliWatts = dbm ? Power.convertDbmToMilliWatts(enteredValue) : enteredValue;
        myType = type;
    }

    /**
     * Gets TX Group producing this power object.
     * 
     * @return TX Group
     */
    public TXGroupModel getGroup() {
        return myGroup;
    }

    /**
     * Gets power value displayed in milliwatts.
     * 
     * @return power value in milliwatts.
     */
    public double getMilliWatts() {
        return myMilliWatts;
    }

    /**
     * Gets power type.
     * 
     * @return Power type.
     */
    public Type getType() {
        return myType;
    }

    /**
     * Gets power value displayed in dBm.
     * 
     * @return power value in dBm.
     */
    public double getDbm() {
        return myDbm;
    }

    /**
     * Gets power value displayed in watts.
     * 
     * @return power value in watts rounded to integer.
     */
    public int getWatts() {
        return myWatts;
    }

    @Override
    public void consume(T consumer) {
        super.consume(consumer);
        // The base class records the usage before the consumer is told about it.
        consumer.powerConsumed(this);
    }

    @Override
    public void release(T consumer) {
        super.release(consumer);
        consumer.powerRemoved(this);
    }

    /**
     * Converts decibels into Watts.
     * 
     * @param decibels
     *            dbm value to be converted to watt value.
     * @return Value in watts rounded to integer.
     */
    public static int convertDbmToWatts(double decibels) {
        // dBm to W is 10^(dBm/10)/1000, rounded; for example 43 dBm is about 19.95 W, which
        // becomes 20.
        return (int) Math.round(Math.pow(10, decibels / 10) / 1000);
    }

    /**
     * Converts decibels into Milliwatts.
     * 
     * @param decibels
     *            dbm value to be converted to milliwatts.
     * @return Value in milliwatts.
     */
    public static double convertDbmToMilliWatts(double decibels) {
        // Despite the name this returns watts to one decimal place; for example 43 dBm gives 20.0.
        double watts = Math.pow(10, decibels / 10) / 1000;
        watts = new java.math.BigDecimal(watts).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        return watts;
    }

    /**
     * Converts watts to precise decibels in decimal level.
     * 
     * @param watts
     *            Watt value to be converted to decibel value.
     * @return Value in dbm in decimal presision.
     */
    public static double convertWattsToDecimalDbm(int watts) {
        // The value is rounded to a whole dB before scaling, so the result always ends in .0; for
        // example 20 W gives 43.0.
        double dbm = Math.round(10 * Math.log10(watts * 1000));
        dbm = new java.math.BigDecimal(dbm).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        return dbm;
    }

    /**
     * Converts watts to decibels in rounded integer value.
     * 
     * @param watts
     *            Watt value to be converted to decibel value.
     * @return Rounded decibel integer value.
     */
    public static int convertWattsToDbm(int watts) {
        // For example 20 W gives 10*log10(20000), about 43.01, which rounds to 43. Zero watts
        // gives log10(0), which is negative infinity, and the int cast turns it into
        // Integer.MIN_VALUE.
        return (int) Math.round(10 * Math.log10(watts * 1000));
    }

    /**
     * Swap consumers between two power producers.
     * 
     * @param powerToMigrateTo
     *            new power producer, which will get all consumers of this power producer.
     */
    public void swapConsumers(Power<T> powerToMigrateTo) {
        // Only the consumers are notified; the usage lists held by each producer are not changed
        // here.
        List<T> powerToMigrateToUsages = powerToMigrateTo.getUsages();
        List<T> powerFromMigratedUsages = getUsages();
        // All removals happen before any additions, so no consumer is ever attached to both
        // producers at the same time.
        removeOldConsumers(powerToMigrateTo, powerToMigrateToUsages, powerFromMigratedUsages);
        addNewConsumers(powerToMigrateTo, powerToMigrateToUsages, powerFromMigratedUsages);
    }

    /**
     * Add new consumers to replace old power consumers
     * 
     * @param powerToMigrateTo
     *            new power producer, which will get all consumers of this power producer.
     * @param powerToMigrateToUsages
     *            consumers that will be connected to this power domain.
     * @param powerFromMigratedUsages
     *            consumers that will be connected to migrated domain.
     */
    private void addNewConsumers(Power<T> powerToMigrateTo, List<T> powerToMigrateToUsages,
            List<T> powerFromMigratedUsages) {
        for (PowerConsumer pc : powerToMigrateToUsages) {
            pc.powerConsumed(this);
        }

        for (PowerConsumer pc : powerFromMigratedUsages) {
            pc.powerConsumed(powerToMigrateTo);
        }
    }

    /**
     * Remove consumers from this power object and migrate consumers to other power object
     * 
     * @param powerToMigrateTo
     *            new power producer, which will get all consumers of this power producer.
     * @param powerToMigrateToUsages
     *            consumers that will be connected to this power domain.
     * @param powerFromMigratedUsages
     *            consumers that will be connected to migrated domain.
     */
    private void removeOldConsumers(Power<T> powerToMigrateTo, List<T> powerToMigrateToUsages,
            List<T> powerFromMigratedUsages) {
        for (PowerConsumer pc : powerToMigrateToUsages) {
            pc.powerRemoved(powerToMigrateTo);
        }

        for (PowerConsumer pc : powerFromMigratedUsages) {
            pc.powerRemoved(this);
        }
    }

    @Override
    public boolean equals(Object object) {
        boolean areEqual = super.equals(object);

        // Objects of the same class must also have the same dBm. Double.compareTo treats NaN as
        // equal to itself, which keeps this consistent with hashCode.
        if (areEqual && object.getClass().equals(getClass())) {
            Power<?> objPower = (Power<?>) object;
            return new Double(getDbm()).compareTo(new Double(objPower.getDbm())) == 0;
        }

        return areEqual;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + new Double(getDbm()).hashCode();
    }

}
