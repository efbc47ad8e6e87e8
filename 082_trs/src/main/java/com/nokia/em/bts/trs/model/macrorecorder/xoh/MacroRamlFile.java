/*
 * RAML file whose CM data factory yields MacroRamlCmData, so the macro reader and writer can cast
 * getCMData().get(0) to that type.
 */
package com.nokia.em.bts.trs.model.macrorecorder.xoh;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

public class MacroRamlFile extends RAMLFile {

	public MacroRamlFile( InputStream aInputStream ) throws Exception,
			SAXException, IOException {
		super( aInputStream );
	}
	
	public MacroRamlFile() {
		super();
	}
	
    public RAMLCMData createCMData() {
    	MacroRamlCmData cmdata = new MacroRamlCmData();
		// Registers the new block with the file before returning it.
		addCMData( cmdata );
		return cmdata;
    }
}
