package com.nokia.em.elm.comm.q1.alarm;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1BeanAdapter;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmEntryImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroupImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Capsuled FM alarm
 */
public class Q1FmFault extends Q1BeanAdapter
{
    /** Size of C++ structure to be mapped. */
    private static final int STRUCT_SIZE = 12;

    /** Bit mask for severity. */
    private static final int SEVERITY_ACTIVE_BIT = 0x80;
    /**
     * Level bits are not mutually exclusive. mapSeverity takes the highest level set, while
     * getSeverityText lists every level set.
     */
    private static final int SEVERITY_DISTURBANCE_BIT = 0x10;
    private static final int SEVERITY_WARNING_BIT = 0x08;
    private static final int SEVERITY_MINOR_BIT = 0x04;
    private static final int SEVERITY_MAJOR_BIT = 0x02;
    private static final int SEVERITY_CRITICAL_BIT = 0x01;

    /** FUNC_ENTITY identifier, corresponds to 'fe' parameter. */
    private int functionalEntityId;
    /** Supervision block, corresponds to 'sb' parameter. */
    private int supervisionBlock;
    /** Severity. bitmask. */
    private int severity;
    /** Fault code, corresponds to 'fc' parameter. */
    private int faultCode;
    /** Fault time stamp. */
    private Date timeStamp;
    /** Fault literal. */
    private String faultLiteral;
    /** Source object sdn, specified in haw spec */
    private String sourceSdn;
    /** Trouble shooting instructions, specified in haw spec */
    private String troubleShootingInstructions;

    /**
     * Initialize fields from byte array.
     */
    protected final void initFields(byte[] bytes)
    {
        // The 12-byte layout is: byte 0 supervision block, byte 1 severity, bytes 2-3 fault code
        // (big-endian), bytes 4-7 high time word, bytes 8-11 low time word. The functional entity
        // is not part of it and is set separately.
        supervisionBlock = Q1Utils.unsignedByteToInt(bytes[0]);
        severity = Q1Utils.unsignedByteToInt(bytes[1]);
        // For example, byte 2 = 0x01 and byte 3 = 0x2C give 256 + 44 = 300.
        faultCode = Q1Utils.unsignedByteToInt(bytes[3]) + (Q1Utils.unsignedByteToInt(bytes[2]) << 8);
        // todo: how to handle signed/unsigned long value longer than 4 bytes???
        long time = (Q1Utils.getLongFromByteArray(bytes, 8, 4) & 0x00FFFFFFFFl) + ((Q1Utils.getLongFromByteArray(bytes,
                    4, 4) & 0x00FFFFFFFFl) << 32);
        // The 64-bit value is taken as milliseconds since the epoch. Masking each word with
        // 0xFFFFFFFF stops sign extension of the low word from overwriting the high word.
        timeStamp = new Date();
        timeStamp.setTime(time);

    }

    /**
     * Is fault active.
     */
    public final boolean isActive()
    {
        return (this.severity & SEVERITY_ACTIVE_BIT) != 0;
    }

    /**
     * Is fault critical.
     */
    public final boolean isCritical()
    {
        return (this.severity & SEVERITY_CRITICAL_BIT) != 0;
    }

    /**
     * Is fault major.
     */
    public final boolean isMajor()
    {
        return (this.severity & SEVERITY_MAJOR_BIT) != 0;
    }

    /**
     * Is fault minor.
     */
    public final boolean isMinor()
    {
        return (this.severity & SEVERITY_MINOR_BIT) != 0;
    }

    /**
     * Is fault warning.
     */
    public final boolean isWarning()
    {
        return (this.severity & SEVERITY_WARNING_BIT) != 0;
    }

    /**
     * @return the faultCode
     */
    public final int getFaultCode()
    {
        return faultCode;
    }

    /**
     * @return the supervisionBlock
     */
    public final int getSupervisionBlock()
    {
        return supervisionBlock;
    }

    /**
     * @return the timeStamp
     */
    public final Date getTimeStamp()
    {
        return timeStamp;
    }

    /**
     * @return the functionalEntityId
     */
    public final int getFunctionalEntityId()
    {
        return functionalEntityId;
    }

    /**
     * Set the functional entity id of the message sender
     * 
     * @param iFunctionalEntityId
     */
    final void setFunctionalEntityId(int iFunctionalEntityId)
    {
        functionalEntityId = iFunctionalEntityId;
    }

    // Non-javadoc, @see Q1BeanAdapter#initFromByteStream(java.io.ByteArrayInputStream).
    public final boolean initFromByteStream(ByteArrayInputStream iBytes)
    {
        boolean isValid = false;
        // todo: use global constant for size from external jar	
        if(iBytes != null && iBytes.available() >= STRUCT_SIZE)
        {
            byte[] structBytes = new byte[STRUCT_SIZE];
            try
            {
                if(iBytes.read(structBytes) == structBytes.length)
                {
                    isValid = true;
                    initFields(structBytes);
                }
            }
            catch(IOException e)
            {
                Logger.getLogger(this.getClass()).error("IOException thrown", e);
                // A read failure is turned into an unchecked exception rather than a false return.
                throw new IllegalArgumentException("IOException occurred!");
            }
        }
        return isValid;
    }

    // Non-javadoc, @see Q1BeanAdapter#isKCommandSupported().
    public final boolean isKCommandSupported()
    {
        return true;
    }

    // Non-javadoc, @see java.lang.Object#toString().
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append(functionalEntityId);
        ret.append(", ");
        ret.append(supervisionBlock);
        ret.append(", ");
        ret.append(faultCode);
        ret.append(", ");
        ret.append(getSeverityText());
        ret.append(", ");
        // timeStamp is only set by initFields, so this throws NullPointerException before
        // initialisation.
        ret.append(timeStamp.toString());
        return ret.toString();
    }

    private String getSeverityText()
    {
        StringBuffer ret = new StringBuffer();
        ret.append("severity value: ");
        ret.append(severity);
        ret.append(", Active: ");
        ret.append(isActive());
        ret.append(", ");
        ret.append("Level:");
        if(isCritical())
        {
            ret.append("Critical");
        }
        
        if(isMajor())
        {
            ret.append("Major");
        }
        
        if(isMinor())
        {
            ret.append("Minor");
        }
        
        if(isWarning())
        {
            ret.append("Warning");
        }
        ret.append(" ");
        return ret.toString();
    }

    /**
     * Method for getting active alarm id string 
     * @return Id string, which contains functional entity, supervision block, and fault code.
     */
    public final String getActiveAlarmIdString()
    {
        StringBuilder objectId = new StringBuilder();

        // Leaves out the time stamp, so repeated occurrences of the same fault give the same id,
        // for example "FAULT:(2,5,300)".
        objectId.append("FAULT:");
        objectId.append("(");
        objectId.append(getFunctionalEntityId());
        objectId.append(",");
        objectId.append(getSupervisionBlock());
        objectId.append(",");
        objectId.append(getFaultCode());
        objectId.append(")");

        return objectId.toString();
    }

    /**
     * Method for getting alarm id string 
     * @return Id string, which contains functional entity, supervision block, fault code and time.
     */
    public final String getAlarmIdString()
    {
        StringBuilder objectId = new StringBuilder();

        // Includes the time in milliseconds, so each occurrence gets a distinct id, for example
        // "FAULT:(2,5,300,1000)".
        objectId.append("FAULT:");
        objectId.append("(");
        objectId.append(getFunctionalEntityId());
        objectId.append(",");
        objectId.append(getSupervisionBlock());
        objectId.append(",");
        objectId.append(getFaultCode());
        objectId.append(",");
        objectId.append(timeStamp.getTime());
        objectId.append(")");

        return objectId.toString();
    }

    /**
     * Method for getting active alarm id string of an existing alarm entry
     * @param iAlarmEntry
     * @return Id string, which contains functional entity, supervision block, and fault code.
     */
    public static String getActiveAlarmIdString(AlarmEntryImpl iAlarmEntry)
    {
        StringBuilder objectId = new StringBuilder();

        // Must match the format of the instance method. It reads the FE and SB values that
        // getAlarmEntry stores on the entry.
        objectId.append("FAULT:");
        objectId.append("(");
        objectId.append(iAlarmEntry.getValue("FE"));
        objectId.append(",");
        objectId.append(iAlarmEntry.getValue("SB"));
        objectId.append(",");
        objectId.append(iAlarmEntry.getCode());
        objectId.append(")");

        return objectId.toString();
    }

    /**
     * Map static item to Poseidon model type.
     * @param iModelGroup
     * @return AlarmEntryImpl item corresponding to item.
     */
    public final AlarmEntryImpl getAlarmEntry(ModelGroupImpl iModelGroup)
    {
        // Only alarm model groups are accepted. Any other group throws before the entry is built.
        if(!(iModelGroup instanceof AlarmModelGroupImpl))
        {
            throw new IllegalArgumentException("Wrong type of model group in Q1FmFault.getAlarmEntry!");
        }
        // The SDN is looked up in the model. If it is not found there, the raw SDN is used for
        // both the source and the source object id.
        ElmUnit source = (ElmUnit) iModelGroup.getModelRootImpl().getObject(sourceSdn);
        AlarmEntryImpl alarm = new AlarmEntryImpl();
        alarm.setModelGroup(iModelGroup);
        alarm.setObjectId(getAlarmIdString());
        alarm.setCodeImpl(getFaultCode());

        if (source != null)
        {
            alarm.setSourceImpl(source.getSDN() + source.getAlarmBlockName(supervisionBlock));
            
            // Outdoor units and NE keep their own SDN as the source object. Every other unit is
            // attributed to the first indoor unit.
            if(source.getSDN().equals(CommonSdns.SDN_OUTDOOR_UNIT[0])
                || source.getSDN().equals(CommonSdns.SDN_OUTDOOR_UNIT[1]) || source.getSDN().equals("NE"))
            {
                alarm.setSourceObjectIdImpl(source.getSDN());
            }
            else
            {
                alarm.setSourceObjectIdImpl(CommonSdns.SDN_INDOOR_UNIT[0]);                
            }
        }
        else
        {
            alarm.setSourceImpl(sourceSdn);
            alarm.setSourceObjectIdImpl(sourceSdn);
        }
        alarm.setValue("alarmAdditionalInfo1", troubleShootingInstructions);
        // These keys are what the static getActiveAlarmIdString reads back.
        alarm.setValue("FE",new Integer(getFunctionalEntityId()));
        alarm.setValue("SB",new Integer(getSupervisionBlock()));

        java.util.Calendar utcTime = Calendar.getInstance();
        // The calendar is set to GMT, so the entry's time fields are read in UTC.
        utcTime.setTimeZone(TimeZone.getTimeZone("GMT"));
        utcTime.setTime(getTimeStamp());

        alarm.setTimeImpl(utcTime);
        alarm.setTextImpl(faultLiteral);
        alarm.setTypeImpl(0);
        alarm.setSeverityImpl(mapSeverity());

        // Warnings and inactive faults are cleared at once, with the clear time equal to the raise
        // time.
        if(isWarning() || !isActive()) // Set clear timer for warnings or cleared alarms
        {
            alarm.setClearTimeImpl(alarm.getTime());
        }
        
        return alarm;
    }

    /**
     * Map Q1FmFault severity to Poseidon model severity
     */
    private int mapSeverity()
    {
        // Maps critical to 4, major to 3, minor to 2 and warning to 1, with the highest bit
        // winning. A severity with no level bit maps to 0.
        int severity = 0;
        if(isCritical())
        {
            severity =  4;
        }
        else if(isMajor())
        {
            severity =  3;
        }
        else if(isMinor())
        {
            severity =  2;
        }
        else if(isWarning())
        {
            severity =  1;
        }
        return severity;
    }

    /**
     * Set Alarm fault literal
     */
    void setFaultLiteral(String iFaultLiteral)
    {
        faultLiteral = iFaultLiteral;
    }

    /**
     * Set source object sdn according to source table in haw spec
     */
    void setSourceSdn(String iSourceSdn)
    {
        sourceSdn = iSourceSdn;
    }
    
    void setTroubleShootingInstructions(String iInstructions)
    {
        // A null argument throws NullPointerException here. Surrounding whitespace is removed
        // before the value is stored.
        troubleShootingInstructions = iInstructions.trim();
    }

    // Non-javadoc, @see Q1BeanAdapter#getStructSize().
    @Override
    protected int getStructSize()
    {
        return STRUCT_SIZE;
    }
}
