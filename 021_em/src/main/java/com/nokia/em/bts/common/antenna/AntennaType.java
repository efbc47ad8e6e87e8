package com.nokia.em.bts.common.antenna;

/**
 * This is the antenna type class. This class is used to set infromation about antenna type.
 *
 ******************************************************************************/

class AntennaType
{
        /**
         * Fields default to an empty name and a zero tilt range, but the only constructor
         * overwrites all three.
         */
        private String strName = "";
        private int intMinTilt = 0;
        private int intMaxTilt = 0;

        /**
         * Min and max are stored as given; no check that min does not exceed max.
         */
        public AntennaType(String newName, int min, int max)
        {
               strName = newName;
               intMinTilt = min;
               intMaxTilt = max;
        }    
        
        public String getName()
        {
                return strName;    
        }
        
        public int getMinTilt()
        {
                return intMinTilt;    
        }

        public int getMaxTilt()
        {
                return intMaxTilt;    
        }

}
