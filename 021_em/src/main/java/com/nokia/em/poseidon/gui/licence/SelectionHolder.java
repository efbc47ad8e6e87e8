package com.nokia.em.poseidon.gui.licence;

/**
* SelectionHolder holds a selection status value.
*/

class SelectionHolder {

        /**
         * The selection starts at 2.
         */
        int mySelection = 2;


}
