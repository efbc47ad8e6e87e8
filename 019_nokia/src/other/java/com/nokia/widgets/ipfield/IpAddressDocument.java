/*
 * Creates a plain text document whose edits pass through a filter chosen by the constructor: the
 * first two constructors install an OctetFilter tied to the given entry, and the mode constructor
 * chooses between that filter and an IpAddressFilter.
 */
package com.nokia.widgets.ipfield;

import com.nokia.widgets.text.ValidatedEntry;

import javax.swing.text.AbstractDocument;
import javax.swing.text.PlainDocument;

public class IpAddressDocument extends PlainDocument {
	
    public IpAddressDocument(AbstractDocument.Content c, ValidatedEntry textField){
	super(c);

	setDocumentFilter(new OctetFilter(textField));
    }

    public IpAddressDocument(ValidatedEntry textField){
	setDocumentFilter(new OctetFilter(textField));
    }
    
    public IpAddressDocument(ValidatedEntry textField, int mode){
    	// Mode 0 keeps the OctetFilter only while IpFieldFilter.filterStrictness is 0 at
    	// construction. Otherwise, and for any other mode, an IpAddressFilter replaces it, since
    	// the document holds only the last filter set.
    	if(mode == 0){
    		setDocumentFilter(new OctetFilter(textField));
    		if(IpFieldFilter.filterStrictness == 0){
    			return;
    		}
    	}
    	setDocumentFilter(new IpAddressFilter(textField, mode));
    }
}
