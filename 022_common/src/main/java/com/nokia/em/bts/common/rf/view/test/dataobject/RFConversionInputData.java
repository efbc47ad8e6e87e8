package com.nokia.em.bts.common.rf.view.test.dataobject;

import java.io.Serializable;

/**
 * Class holds the RF conversion input data.
 */
public class RFConversionInputData implements Serializable
{
    /**
     * Every field is a plain String, including the id and the two numbers, so no numeric parsing
     * or range check happens in this class.
     */
    private String myBTSName;
    private String myBTSSCName;
    private String myCellName;
    private String myCellTxRxUsage;
    private String myAntennaName;
    private String myAntennaId;
    private String myRadioUnitName;
    private String myRadioSerialNumber;
    private String myRadioUnitNumber;

    /**
     * Only the Builder calls this constructor, so every instance is a snapshot of the builder's
     * fields at the moment build() ran. Setters called on the builder afterwards do not reach
     * objects already built.
     */
    private  RFConversionInputData(Builder builder)
    {
        // Fields never set on the builder stay null here; no value is checked or defaulted, so
        // callers must handle null for every getter.
        myBTSName = builder.getBTSName();
        myBTSSCName = builder.getBTSSCName();
        myCellName = builder.getCellName();
        myCellTxRxUsage = builder.getCellTxRxUsage();
        myAntennaName = builder.getAntennaName();
        myAntennaId = builder.getAntennaId();
        myRadioUnitName = builder.getRadioUnitName();
        myRadioSerialNumber = builder.getRadioSerialNumber();
        myRadioUnitNumber = builder.getRadioUnitNumber();
    }

    /**
     * @return  Name of the BTS.
     */
    public String getBTSName()
    {
        return myBTSName;
    }

    /**
     * @return  Name of the BTS Site Controller.
     */
    public String getBTSSCName()
    {
        return myBTSSCName;
    }

    /**
     * @return  Cell name.
     */
    public String getCellName()
    {
        return myCellName;
    }

    /**
     * @return  Cell TX/RX usage.
     */
    public String getCellTxRxUsage()
    {
        return myCellTxRxUsage;
    }

    /**
     * @return  Name of the antenna.
     */
    public String getAntennaName()
    {
        return myAntennaName;
    }

    /**
     * @return  Id of the antenna.
     */
    public String getAntennaId()
    {
        return myAntennaId;
    }

    /**
     * @return  Name of the radio unit.
     */
    public String getRadioUnitName()
    {
        return myRadioUnitName;
    }

    /**
     * @return  Serial number of the radio unit board.
     */
    public String getRadioSerialNumber()
    {
        return myRadioSerialNumber;
    }

    /**
     * @return  Number of the radio unit.
     */
    public String getRadioUnitNumber()
    {
        return myRadioUnitNumber;
    }

    /**
     * Static Builder Pattern class which builds a {@link RFConversionInputData} object.
     */
    public static class Builder
    {
        private String builderBTSName;
        private String builderBTSSCName;
        private String builderCellName;
        private String builderCellTxRxUsage;
        private String builderAntennaName;
        private String builderAntennaId;
        private String builderRadioUnitName;
        private String builderRadioSerialNumber;
        private String builderRadioUnitNumber;

        /**
         * Constructor creates a new instance of {@link Builder}.
         * @param btsName       String name of the BTS.
         * @param btsscName     String name of the BTS site controller.
         */
        public Builder(String btsName, String btsscName)
        {
            // BTS name and site controller name are the only values taken at construction; all
            // other fields start as null until their setter is called.
            this.builderBTSName = btsName;
            this.builderBTSSCName = btsscName;
        }

        /**
         * @return  Name of the BTS.
         */
        public String getBTSName()
        {
            return builderBTSName;
        }

        /**
         * Method sets {@link Builder#builderBTSName} by given data.
         * @param bTSName   Name of the BTS.
         */
        public Builder setBTSName(String bTSName)
        {
            // Each setter returns this, so calls can be chained and ended with build(). Calling a
            // setter twice keeps only the last value.
            this.builderBTSName = bTSName;
            return this;
        }

        /**
         * @return  Name of the BTS site controller.
         */
        public String getBTSSCName()
        {
            return builderBTSSCName;
        }

        /**
         * Method sets {@link Builder#builderBTSSCName} by given data.
         * @param bTSSCName     Name of the BTS site controller.
         */
        public Builder setBTSSCName(String bTSSCName)
        {
            this.builderBTSSCName = bTSSCName;
            return this;
        }

        /**
         * @return  Cell name.
         */
        public String getCellName()
        {
            return builderCellName;
        }

        /**
         * Method sets {@link Builder#builderCellName} by given data.
         * @param cellName      Cell name.
         */
        public Builder setCellName(String cellName)
        {
            this.builderCellName = cellName;
            return this;
        }

        /**
         * @return  Cell TX/RX usage.
         */
        public String getCellTxRxUsage()
        {
            return builderCellTxRxUsage;
        }

        /**
         * Method sets {@link Builder#builderCellTxRxUsage} by given data.
         * @param cellTxRxUsage     Cell TX/RX usage.
         */
        public Builder setCellTxRxUsage(String cellTxRxUsage)
        {
            this.builderCellTxRxUsage = cellTxRxUsage;
            return this;
        }

        /**
         * @return  Name of the antenna.
         */
        public String getAntennaName()
        {
            return builderAntennaName;
        }

        /**
         * Method sets {@link Builder#builderAntennaName} by given data.
         * @param antennaName   Name of the antenna.
         */
        public Builder setAntennaName(String antennaName)
        {
            this.builderAntennaName = antennaName;
            return this;
        }

        /**
         * @return  Id of the antenna.
         */
        public String getAntennaId()
        {
            return builderAntennaId;
        }

        /**
         * Method sets {@link Builder#builderAntennaId} by given data.
         * @param antennaId     Id of the antenna.
         */
        public Builder setAntennaId(String antennaId)
        {
            this.builderAntennaId = antennaId;
            return this;
        }

        /**
         * @return   Radio unit name.
         */
        public String getRadioUnitName()
        {
            return builderRadioUnitName;
        }

        /**
         * Method sets {@link Builder#builderRadioUnitName} by given data.
         * @param radioUnitName   Radio unit name.
         */
        public Builder setRadioUnitName(String radioUnitName)
        {
            this.builderRadioUnitName = radioUnitName;
            return this;
        }

        /**
         * @return   Serial number of the radio unit board.
         */
        public String getRadioSerialNumber()
        {
            return builderRadioSerialNumber;
        }

        /**
         * Method sets {@link Builder#builderRadioSerialNumber} by given data.
         * @param radioSerialNumber   Serial number of the radio unit board.
         */
        public Builder setRadioSerialNumber(String radioSerialNumber)
        {
            this.builderRadioSerialNumber = radioSerialNumber;
            return this;
        }

        /**
         * @return   Number of the radio unit.
         */
        public String getRadioUnitNumber()
        {
            return builderRadioUnitNumber;
        }

        /**
         * Method sets {@link Builder#builderRadioUnitNumber} by given data.
         * @param radioUnitNumber   Number of the radio unit.
         */
        public Builder setRadioUnitNumber(String radioUnitNumber)
        {
            this.builderRadioUnitNumber = radioUnitNumber;
            return this;
        }

        /**
         * Method build a {@link RFConversionInputData} object by given data.
         * @return  {@link RFConversionInputData}
         */
        public RFConversionInputData build()
        {
            // Each call creates a new object from the current builder state, so one builder can
            // produce several objects that differ only in the fields changed between calls.
            return new RFConversionInputData(this);
        }
    }
}
