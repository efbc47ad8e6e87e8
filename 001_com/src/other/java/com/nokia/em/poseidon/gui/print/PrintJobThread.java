/*
 * Runs one DocPrintJob off the calling thread so the dialog is not held while the print service
 * works. The request attributes are taken from the controller only when run() starts, so they
 * match the dialog's state at that moment. A PrintException is logged and swallowed, and the
 * thread then ends; nothing reports failure back to the controller.
 */
package com.nokia.em.poseidon.gui.print;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintException;

import org.apache.log4j.Logger;

class PrintJobThread extends Thread
{
	final DocPrintJob printJob;
	final Doc printDoc;
	final PrintController controller;
	
	PrintJobThread(PrintController controller, DocPrintJob printJob, Doc printDoc)
	{
		this.controller = controller;
		this.printJob = printJob;
		this.printDoc = printDoc;
	}
	
	@Override
	public void run()
	{
		try 
		{
			Logger.getLogger(getClass()).debug(z[1]);
			// Reads the view through the controller from this worker thread.
			printJob.print(printDoc, controller.createRequestAttributes());
		} 
		catch(PrintException e) 
		{
			Logger.getLogger(getClass()).error(z[0], e);
		}
	}
	
	// The following code initializes the string array
	private static final String[] z;
	static
	{
		String[] arrayOfString = { "", "" };
		for(int index = 0; index < arrayOfString.length; index++)
		{
			// Same per-character XOR scheme as the controller's table, with its own five masks.
			char[] arrayOfChar = arrayOfString[index].toCharArray();
			int m = 0;
			do
			{
				int mask;
				switch(m % 5)
				{
				case 0:
					mask = 126;
					break;
				case 1:
					mask = 71;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 26;
					break;
				default:
					mask = 6;
					break;
				}
				arrayOfChar[m] = (char)(arrayOfChar[m] ^ mask);
				m++;
			}
			while(m < arrayOfChar.length);
			arrayOfString[index] = new String(arrayOfChar).intern();
		}
		z = arrayOfString;
	}
}
