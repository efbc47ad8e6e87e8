/*
 * A button labelled with the given text followed by a class name, which it also stores for reading
 * back.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import javax.swing.JButton;

public class ClassNameButton extends JButton
{
	
	private String className;
	
	public ClassNameButton(String defaultText, String argClassName)
	{
	  super(defaultText+argClassName);
	  className = argClassName;
	}
	
	public String getClassName() {return className;}
	/**
	 * Only the stored name changes; the label keeps its constructor text.
	 */
	public void setClassName(String argClassName) {className = argClassName;}

}
