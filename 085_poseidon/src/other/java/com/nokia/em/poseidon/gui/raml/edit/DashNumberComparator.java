/*
 * Orders names by the integer after the first dash, so "a-2" sorts before "a-10" because 2 - 10 =
 * -8; every name needs that segment.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.util.Comparator;

class DashNumberComparator implements Comparator<String> {
	
	final CheckboxSelectionHandler this$0;

	DashNumberComparator(final CheckboxSelectionHandler this$0) {
		this.this$0 = this$0;
	}

    @Override
    public int compare(String arg0, String arg1) {
    	final String[] splitArg0 = arg0.split("-");
	    final String[] splitArg1 = arg1.split("-");

	    return Integer.parseInt(splitArg0[1]) - Integer.parseInt(splitArg1[1]);
    }
}
