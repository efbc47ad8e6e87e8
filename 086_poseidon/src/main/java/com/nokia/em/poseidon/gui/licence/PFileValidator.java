/*
 * Decides whether a chosen file is acceptable and supplies the headline and text for a rejection.
 */
package com.nokia.em.poseidon.gui.licence;

import java.io.File;

public interface PFileValidator
{
	public boolean accept( File f );


	public String getErrorMessageText( File f );

	public String getErrorMessageHeadline( File f );
}
