/*
 * Declares a versioned step that transforms an SCF DOM document.
 */
package com.nokia.em.bts.common.commissioning.scf.xml;

import org.w3c.dom.Document;

public interface SCFConverter {

    public int getVersionNumber();

    public Document convert(final Document aSCFDoc);
}
