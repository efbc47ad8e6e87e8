/*
 * A popup button that carries a class name and places its popup with an invoker-aligned layout.
 * Its popup menu callbacks set boolean client properties on the button, using keys from the array
 * built once in the static block, and then repaint so the look can follow the popup state. A
 * flipped open sets the properties at indices 4 and 5, and also 6 and 7 unless ViewFlags.mode is
 * 0. An open that is not flipped sets only 6 and 7. Closing clears 0 and 1, and cancelling clears
 * 2 and 3.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import javax.swing.event.PopupMenuEvent;

import com.nokia.widgets.InvokerPopupLayout;
import com.nokia.widgets.buttons.PopupButtonBase;

public class ClassNamePopupButton extends PopupButtonBase
{
	
	private String className;
	
	private static final String emptyText = "";
	
	private static final String lookupKeys[];
	
	static
	{
		// Decodes the XOR-masked client property keys
		String[] encoded = {"", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for(int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch(pos % 5)
				{
					case 0: mask = 101; break;
					case 1: mask = 6; break;
					case 2: mask = 112; break;
					case 3: mask = 91; break;
					default: mask = 28; break;
				}
				chars[pos] = (char)(chars[pos] ^ mask);
				pos++;
			}
			while(pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		lookupKeys = decoded;
	}
	
	public ClassNamePopupButton() {
		super(emptyText);
		// Empty rather than null, so getClassName never returns null after these constructors.
		className = "";
	}
	public ClassNamePopupButton(String defaultText) {
		super(defaultText);
		className = "";
	}
	public ClassNamePopupButton(String defaultText, String argClassName)
	{
	  super(defaultText+argClassName);
	  className = argClassName;
	}
	public String getClassName() {return className;}
	public void setClassName(String argClassName) {className = argClassName;}
	
	public String getDefaultText() {return emptyText;}
	
	@Override
	protected void initPopup()
	{
		super.initPopup();
		InvokerPopupLayout layout = new InvokerPopupLayout();
		layout.setAlignWithInvoker(true);
		// The popup from super.initPopup() is replaced with the aligned layout before
		// installPopup() runs, and popupMenuWillBecomeVisible casts popup to this layout type.
		popup = layout;
		installPopup();
	}	
	
  public void popupMenuWillBecomeVisible(PopupMenuEvent e)
  {
    if(((InvokerPopupLayout)popup).isFlipped())
    {
      super.putClientProperty(lookupKeys[4], true);
      super.putClientProperty(lookupKeys[5], false);
      if(ViewFlags.mode != 0)
      {
        super.putClientProperty(lookupKeys[6], false);
        super.putClientProperty(lookupKeys[7], true);
      } 
    }
    else
    {
      super.putClientProperty(lookupKeys[6], false);
      super.putClientProperty(lookupKeys[7], true);
    } 
    super.repaint();
  } 
  
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  {
    super.putClientProperty(lookupKeys[1], false);
    super.putClientProperty(lookupKeys[0], false);
    super.repaint();
  } 
  
  public void popupMenuCanceled(PopupMenuEvent e)
  {
    super.putClientProperty(lookupKeys[3], false);
    super.putClientProperty(lookupKeys[2], false);
    super.repaint();
  } 

}
