/*
 * Maps a printer type constant to a PTreeViewPrinter. Only TEXT_PRINTER gives an object, a new
 * PTreeViewPrinterImpl on each call; any other value gives null.
 */
package com.nokia.em.poseidon.gui.treeview;

public class PTreeViewPrinterFactory
{
	//the types of treeview printer supported
	public static final int TEXT_PRINTER = 0;
	public static final int XML_PRINTER = 1;
	public static final int HTML_PRINTER = 2;
	
	public static PTreeViewPrinter getCurrentPrinter(int printertype)
   {
		if(printertype == TEXT_PRINTER)
		{
			 return new PTreeViewPrinterImpl();
		}
		else
		{
			return null;
		}
		
	}

 }
