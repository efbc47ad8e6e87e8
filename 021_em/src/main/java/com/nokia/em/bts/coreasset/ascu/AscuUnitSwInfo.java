package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

    /**
     * Value Object for ASCU unit data
     */
public class AscuUnitSwInfo
{
        //{{{ Variable definitions (instance data)

        /**
         * File name
         */
        private String myFileName = "";

        /**
         * File sw version
         */
        private String myFileSwVersion = "";

        /**
         * File sw path
         */
        private String myFileSwPath = "";

        /**
         * File sw unit
         */
        private String myFileType = "";

        /**
         * File sw active Flag
         */
    private String myFileSwActiveFlag = "true";
  
        /**
         * File sw new Flag
         */
    private String myFileSwNewFlag = "true";

        /**
         * File checksum
         */
        private int myFileCheckSum = 0;

        /**
         * number of blocks
         */
        private int myNumberOfBlocks = 0;

        //}}}

        /**
         * Constructor
         *
         * @param aAscuUnitSwInfo unit sw info
         *
         */
    protected AscuUnitSwInfo(Hashtable aAscuUnitSwInfo)
    {
        
        // Missing keys leave these four strings null.
        myFileName = (String) aAscuUnitSwInfo.get("Name");
        myFileSwVersion = (String) aAscuUnitSwInfo.get("Version");
        myFileSwPath = (String) aAscuUnitSwInfo.get("Path");
        // The file type is read from the "HwUnit" key.
        myFileType = (String) aAscuUnitSwInfo.get("HwUnit");
      
        // Missing or empty flags default to "true".
        if (aAscuUnitSwInfo.containsKey("ActiveFlag"))
        {
            // A present but non-String value throws ClassCastException, and a null value throws
            // NullPointerException.
            if (((String) aAscuUnitSwInfo.get("ActiveFlag")).equals(""))
            {
                myFileSwActiveFlag = "true";
            }
            else
            {
                myFileSwActiveFlag = (String) 
                        aAscuUnitSwInfo.get("ActiveFlag");
            }
        }
        else
        {
            myFileSwActiveFlag = "true";
        }
        
        if (aAscuUnitSwInfo.containsKey("NewFlag"))
        {
            if (((String) aAscuUnitSwInfo.get("NewFlag")).equals(""))
            {
                myFileSwNewFlag = "true";
            }
            else
            {
                myFileSwNewFlag = (String) 
                        aAscuUnitSwInfo.get("NewFlag");
            }
        }
        else
        {
            myFileSwNewFlag = "true";
        }

        // Missing checksum defaults to 0.
        if (aAscuUnitSwInfo.containsKey("CheckSum"))
        {
            // The checksum must be an Integer, or a ClassCastException is thrown.
            myFileCheckSum = ((Integer) aAscuUnitSwInfo.get("CheckSum")).
                    intValue();
        }
        else
        {
            myFileCheckSum = 0;
        }

    }

    /**
     * Leaves the strings "", both flags "true" and both counts 0, for filling through setters.
     */
    public AscuUnitSwInfo() 
    {
       ;
    }

        /**
         * Get file name 
         *
         * @return file name
         **/
        public String getFileName()
        {
            return myFileName;
        }

        /**
         * Get file sw version
         *
         * @return sw version
         **/
        public String getSwVersion()
        {
            return myFileSwVersion;
        }

        /**
         * Get file sw path
         *
         * @return sw path
         **/
        public String getSwPath()
        {
            return myFileSwPath;
        }

        /**
         * Get file sw unit
         *
         * @return file unit
         **/
        public String getFileType()
        {
            return myFileType;
        }

        /**
         * Get file active Flag
         *
         * @return file active Flag
         **/
    public String getFileSwActiveFlag()
    {
        return myFileSwActiveFlag;
    }

        /**
         * Get file new Flag
         *
         * @return file new Flag
         **/
    public String getFileSwNewFlag()
    {
        return myFileSwNewFlag;
    }

        /**
         * Get file checksum
         *
         * @return file checksum
         **/
        public int getFileCheckSum()
        {
            return myFileCheckSum;
        }

        /**
         * Get number of blocks
         *
         * @return number of blocks
         **/
        public int getNumberOfBlocks()
        {
            return myNumberOfBlocks;
        }

        /**
         * Set number of blocks
         *
         * @param aNoOfBlocks number of blocks
         **/
        public void getNumberOfBlocks(int aNoOfBlocks)
        {
           // Despite its get name, this overload is the only setter for the block count; the
           // Hashtable constructor never sets it, so it stays 0 there.
           this.myNumberOfBlocks = aNoOfBlocks;
        }

        /**
         * set file name
         *
         * @param aFileName
         **/
    public void setFileName(String aFileName)
    {
        this.myFileName = aFileName;
    }

        /**
         * set file sw version
         *
         * @param aFileSwVersion 
         **/
    public void setSwVersion(String aFileSwVersion)
    {
        this.myFileSwVersion = aFileSwVersion;
    }

        /**
         * set file sw path
         *
         * @param aFileSwPath 
         **/
    public void setSwPath(String aFileSwPath)
    {
        this.myFileSwPath = aFileSwPath;
    }

        /**
         * set sw file type
         *
         * @param aFileSwUnit 
         **/
    public void setFileType(String aFileSwUnit)
    {
        this.myFileType = aFileSwUnit;
    }

        /**
         * set file active flag
         *
         * @param aFileSwActiveFlag 
         **/
    public void setFileSwActiveFlag(String aFileSwActiveFlag)
    {
        this.myFileSwActiveFlag = aFileSwActiveFlag;
    }

        /**
         * set file new flag
         *
         * @param aFileSwNewFlag 
         **/
    public void setFileSwNewFlag(String aFileSwNewFlag)
    {
        this.myFileSwNewFlag = aFileSwNewFlag;
    }

        /**
         * set file check sum
         *
         * @param aFileCheckSum 
         **/
    public void setFileCheckSum(int aFileCheckSum)
    {
        this.myFileCheckSum = aFileCheckSum;
    }

}


/* ----- MODELINES -----
 * :indentSize=4:lineSeparator=unix:noTabs=true:tabSize=4:folding=explicit:collapseFolds=1:
 * -----:wrap=none:maxLineLen=80:indentStyle=java:folding=explicit:collapseFolds=1: */
