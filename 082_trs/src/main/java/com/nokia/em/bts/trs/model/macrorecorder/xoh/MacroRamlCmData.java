/*
 * Keeps the managed objects of one RAML CM data block in its own list and hands out copies of that
 * list.
 */
package com.nokia.em.bts.trs.model.macrorecorder.xoh;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MacroRamlCmData extends RAMLCMData {

	private List<RAMLManagedObject> myMOsList;

	public MacroRamlCmData() {
		super();
		myMOsList = new Vector<RAMLManagedObject>();
	}
	
	public void addMO( RAMLManagedObject MO ) {
		// Null objects, or ones with an empty dist name or MO class, are dropped silently.
		if( MO == null || MO.getDistName().length() <= 0 
				|| MO.getMOClass().length() <= 0 ) return;
		myMOsList.add( MO );
	}

	@Override
	public List<RAMLManagedObject> getMOs() {
		return new ArrayList<RAMLManagedObject>( myMOsList );
	}
}
