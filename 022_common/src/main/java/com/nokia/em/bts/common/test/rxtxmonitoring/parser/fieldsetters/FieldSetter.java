/*
 * Routes named text fields from the monitoring parser into four parsed object types. Each public
 * static setField overload looks up its own map, keyed by field name, and hands the value to the
 * FieldSetter instance registered there. A subclass such as ErrorTimestampFieldSetter overrides
 * the protected setField overload for the object type it fills, and the other overloads stay
 * no-ops. The maps are filled once when the class initializes and are only read afterwards, so
 * every call for the same field shares one setter instance. A name missing from the relevant map
 * is silently ignored, leaving the target unchanged.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfoImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramDataItemImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic.CurrentTimestampFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic.CurrentValueFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic.FirstTimestampFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic.FirstValueFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic.MaxTimestampFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic.MaxValueFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic.MeasurementTypeFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic.MinTimestampFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic.MinValueFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic.UnitFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.ComplianceCodeFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.ConnectorTypeFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.HighLimitFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.LimitUnitFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.LinkBitRateFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.LinkBitRateUnitFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.LowLimitFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.NominalSpeedFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.NominalSpeedUnitFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.PartNumberFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.RXPowerMeasurementTypeFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.RevisionFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.SerialNumberFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware.VendorFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram.RangeCounterFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram.RangeEndFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram.RangeFlagFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram.RangeStartFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.link.DistNameFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.link.LinkCableDelayFieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.link.LinkCableDelayUnitFieldSetter;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract only so that it is subclassed per field; it declares no abstract methods, so a subclass
 * that overrides nothing compiles and writes nothing.
 */
public abstract class FieldSetter {

    // Common fields
    public final static String DIST_NAME = "distName";
    
    // Optical Interface fields
    public final static String LINK_CABLE_DELAY = "linkCableDelay";
    /**
     * Keys are compared with String.equals by the HashMap lookups, so incoming field names must
     * match these literals exactly, including case.
     */
    public final static String LINK_CABLE_DELAY_UNIT = "linkCableDelayUnit";

    // Hardware module fields
    public final static String VENDOR = "vendor";
    /**
     * Several of these literals, such as vendor and partNumber, are repeated in StaticParameter.
     */
    public final static String PART_NUMBER = "partNumber";
    public final static String SERIAL_NUMBER = "serialNumber";
    public final static String REVISION = "revision";
    /**
     * The key text sff8472Compliance differs from the constant name, and it is registered with
     * ComplianceCodeFieldSetter.
     */
    public final static String SFF8472_COMPLIANCE = "sff8472Compliance";
    public final static String CONNECTOR_TYPE = "connectorType";
    /**
     * The actual key is the abbreviated rxPwrMeasType.
     */
    public final static String RX_POWER_MEASUREMENT = "rxPwrMeasType";
    public final static String NOMINAL_SPEED = "nominalSpeed";
    public final static String NOMINAL_SPEED_UNIT = "nominalSpeedUnit";
    public final static String LOW_LIMIT = "lowLimit";
    public final static String HIGH_LIMIT = "highLimit";
    public final static String LIMIT_UNIT = "limitUnit";
    public final static String LINK_BIT_RATE = "linkBitRate";
    public final static String LINK_BIT_RATE_UNIT = "linkBitRateUnit";

    // Diagnostic data fields
    public final static String MEASUREMENT_TYPE = "measurementType";
    /**
     * Each of first, current, min and max has a separate value key and TS key, and each key has
     * its own setter. ERROR_TS has no value partner and goes to ErrorTimestampFieldSetter, which
     * parses it through TimestampConverter.
     */
    public final static String UNIT = "unit";
    public final static String FIRST_VALUE = "firstValue";
    public final static String FIRST_TS = "firstTS";
    public final static String CURRENT_VALUE = "currentValue";
    public final static String CURRENT_TS = "currentTS";
    public final static String MIN_VALUE = "minValue";
    public final static String MIN_TS = "minTS";
    public final static String MAX_VALUE = "maxValue";
    public final static String MAX_TS = "maxTS";
    public final static String ERROR_TS = "errorTS";
    
    // Histogram fields
    public final static String RANGE_START = "rangeStart";
    /**
     * These keys are only in the histogram map, so sending them to a hardware, diagnostic or
     * optical-interface target has no effect.
     */
    public final static String RANGE_END = "rangeEnd";
    public final static String RANGE_COUNTER = "rangeCounter";
    public final static String RANGE_FLAG = "rangeFlag";
    
    /**
     * Each map is an anonymous HashMap subclass filled by an instance initializer block; the
     * serialVersionUID belongs to that anonymous class because HashMap is Serializable. This map
     * serves OpticalInterfaceImpl and uses the link-package setters.
     */
    private final static Map<String, FieldSetter> myOptInterfaceFieldSetter =
            new HashMap<String, FieldSetter>() {
        private static final long serialVersionUID = 324661501412450687L; {
            put(DIST_NAME, new DistNameFieldSetter());
            put(LINK_CABLE_DELAY, new LinkCableDelayFieldSetter());
            put(LINK_CABLE_DELAY_UNIT, new LinkCableDelayUnitFieldSetter());
        }
    };
    
    /**
     * Map for HardwareModuleInfoImpl; unit keys such as nominalSpeedUnit and limitUnit have
     * setters separate from their value keys.
     */
    private final static Map<String, FieldSetter> myHWFieldSetter =
            new HashMap<String, FieldSetter>() {
        private static final long serialVersionUID = 2632408923708431453L; {
            // Fully qualified because the simple name DistNameFieldSetter is imported from the
            // link package, and the hardware variant shares that name.
            put(DIST_NAME, new com.nokia.em.bts.common.test
                    .rxtxmonitoring.parser.fieldsetters.hardware
                    .DistNameFieldSetter());
            put(VENDOR, new VendorFieldSetter());
            put(PART_NUMBER, new PartNumberFieldSetter());
            put(SERIAL_NUMBER, new SerialNumberFieldSetter());
            put(REVISION, new RevisionFieldSetter());
            put(SFF8472_COMPLIANCE, new ComplianceCodeFieldSetter());
            put(CONNECTOR_TYPE, new ConnectorTypeFieldSetter());
            put(RX_POWER_MEASUREMENT,
                    new RXPowerMeasurementTypeFieldSetter());
            put(NOMINAL_SPEED, new NominalSpeedFieldSetter());
            put(NOMINAL_SPEED_UNIT, new NominalSpeedUnitFieldSetter());
            put(LOW_LIMIT, new LowLimitFieldSetter());
            put(HIGH_LIMIT, new HighLimitFieldSetter());
            put(LIMIT_UNIT, new LimitUnitFieldSetter());
            put(LINK_BIT_RATE, new LinkBitRateFieldSetter());
            put(LINK_BIT_RATE_UNIT, new LinkBitRateUnitFieldSetter());
        }
    };
    
    /**
     * Map for DiagnosticDataImpl; distName again resolves to a package-specific setter class.
     */
    private final static Map<String, FieldSetter> myDiagFieldSetter =
            new HashMap<String, FieldSetter>() {
        private static final long serialVersionUID = 2809900283677841779L; {
            // Fully qualified for the same clash of simple names, this time with the diagnostic
            // package.
            put(DIST_NAME, new com.nokia.em.bts.common.test
                    .rxtxmonitoring.parser.fieldsetters.diagnostic
                    .DistNameFieldSetter());
            put(MEASUREMENT_TYPE, new MeasurementTypeFieldSetter());
            put(UNIT, new UnitFieldSetter());
            put(FIRST_VALUE, new FirstValueFieldSetter());
            put(FIRST_TS, new FirstTimestampFieldSetter());
            put(CURRENT_VALUE, new CurrentValueFieldSetter());
            put(CURRENT_TS, new CurrentTimestampFieldSetter());
            put(MIN_VALUE, new MinValueFieldSetter());
            put(MIN_TS, new MinTimestampFieldSetter());
            put(MAX_VALUE, new MaxValueFieldSetter());
            put(MAX_TS, new MaxTimestampFieldSetter());
            put(ERROR_TS, new ErrorTimestampFieldSetter());
        }
    };
    
    /**
     * The histogram map has no distName entry, so a distName field on a histogram item is dropped.
     */
    private final static Map<String, FieldSetter> myHistogramFieldSetter =
            new HashMap<String, FieldSetter>() {
        private static final long serialVersionUID = 782091985350869090L; {
            put(RANGE_START, new RangeStartFieldSetter());
            put(RANGE_END, new RangeEndFieldSetter());
            put(RANGE_COUNTER, new RangeCounterFieldSetter());
            put(RANGE_FLAG, new RangeFlagFieldSetter());
        }
    };
    
    /**
     * The static type of the first argument picks both this overload and the map. For example,
     * with fieldName vendor the value goes to VendorFieldSetter; with unit nothing happens,
     * because unit is only in the diagnostic map. A null fieldName also finds no entry, since no
     * map holds a null key.
     */
    public static void setField(
            HardwareModuleInfoImpl hwInfo, 
            String fieldName, 
            String fieldValue) {
        FieldSetter fs = myHWFieldSetter.get(fieldName);
        if (fs != null) {
            // Calls the protected HardwareModuleInfoImpl overload on the shared setter; fieldValue
            // is passed on unchecked, including null.
            fs.setField(hwInfo, fieldValue);
        }
    }
    
    /**
     * Same lookup-then-delegate pattern against the diagnostic map; for errorTS this reaches
     * ErrorTimestampFieldSetter.
     */
    public static void setField(
            DiagnosticDataImpl diagData, 
            String fieldName, 
            String fieldValue) {
        FieldSetter fs = myDiagFieldSetter.get(fieldName);
        if (fs != null) {
            fs.setField(diagData, fieldValue);
        }
    }
    
    /**
     * Only the four range keys resolve here; every other name is a no-op.
     */
    public static void setField(
            HistogramDataItemImpl histogram, 
            String fieldName, 
            String fieldValue) {
        FieldSetter fs = myHistogramFieldSetter.get(fieldName);
        if (fs != null) {
            fs.setField(histogram, fieldValue);
        }
    }
    
    /**
     * Only distName and the two cable-delay keys resolve for an optical interface.
     */
    public static void setField(
            OpticalInterfaceImpl optInterface, 
            String fieldName, 
            String fieldValue) {
        FieldSetter fs = myOptInterfaceFieldSetter.get(fieldName);
        if (fs != null) {
            fs.setField(optInterface, fieldValue);
        }
    }
    
    /**
     * The default no-op lets a subclass override just the overload for its own object type; the
     * other three inherited overloads do nothing if reached.
     */
    protected void setField(HardwareModuleInfoImpl hwInfo, String fieldValue) {
        // default does nothing
    }
    
    protected void setField(DiagnosticDataImpl diagData, String fieldValue) {
        // default does nothing
    }
    
    protected void setField(HistogramDataItemImpl histogram, String fieldValue) {
        // default does nothing
    }
    
    protected void setField(OpticalInterfaceImpl optInterface, String fieldValue) {
        // default does nothing
    }
}
