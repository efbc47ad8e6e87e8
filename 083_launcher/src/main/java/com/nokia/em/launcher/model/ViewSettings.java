package com.nokia.em.launcher.model;

import javax.swing.Icon;

/**
 * 
 * Container for icons, title, tooltip, mnemonics and action name of a view.
 */

public class ViewSettings 
{

	private Icon myDisabledIcon;
	private Icon myIcon;
	private String myTitle;
	private String myToolTip;
	/**
	 * Mnemonics are Character objects so null can mean none is set.
	 */
	private Character myTitleMnemonic;
	private String myActionName;
	private Character myActionMnemonic;
	/**
	 * Defaults to false; neither constructor sets it, only setHidden.
	 */
	private boolean myHiddenView;

	
	public ViewSettings(Icon 		disabledIcon,
						       Icon icon,
						       String title,
						       String toolTip,
						       Character titleMnemonic,
						       String actionName,
						       Character actionMnemonic)
	{
		myDisabledIcon = disabledIcon;
		myIcon = icon;
		myTitle = title;
		myToolTip = toolTip;
		myTitleMnemonic = titleMnemonic;
		myActionName = actionName;
		myActionMnemonic = actionMnemonic;
	}	
	
	/**
	 * This constructor leaves the disabled icon null; callers needing one must use
	 * setDisabledIcon.
	 */
	public ViewSettings(Icon icon,
	       String title,
	       String toolTip,
	       Character titleMnemonic,
	       String actionName,
	       Character actionMnemonic) {
	       myIcon = icon;
	       myTitle = title;
	       myToolTip = toolTip;
	       myTitleMnemonic = titleMnemonic;
	       myActionName = actionName;
	       myActionMnemonic = actionMnemonic;
	}


	/**
	 * @return the disabledIcon
	 */
	public Icon getDisabledIcon() 
	{
		return myDisabledIcon;
	}

	/**
	 * @return the Icon
	 */
	public Icon getIcon() 
	{
		return myIcon;
	}

	/**
	 * @return the TitleMnemonic
	 */
	public Character getTitleMnemonic() 
	{
		return myTitleMnemonic;
	}

	/**
	 * @return the myTitle
	 */
	public String getTitle() 
	{
		return myTitle;
	}

	/**
	 * @return the myToolTip
	 */
	public String getToolTip() 
	{
		return myToolTip;
	} 

	/**
	 * @return the myActionName
	 */
	public String getActionName() 
	{
		return myActionName;
	}

	/**
	 * @return the myActionMnemonic
	 */
	public Character getActionMnemonic() 
	{
		return myActionMnemonic;
	}
	
	/**
	 * @param disabledIcon the disabledIcon to set
	 */
	public void setDisabledIcon(Icon disabledIcon) 
	{
		myDisabledIcon = disabledIcon;
	}

	/**
	 * @param icon the Icon to set
	 */
	public void setIcon(Icon icon) 
	{
		myIcon = icon;
	}

	/**
	 * @param titleMnemonic1 the title mnemonic to set
	 */
	public void setTitleMnemonic(Character titleMnemonic1) 
	{
		myTitleMnemonic = titleMnemonic1;
	}
	
	/**
	 * @param title
	 */
	public void setTitle(String title)
	{
		myTitle = title;
	}
	
	/**
	 * @param tooltip
	 */
	public void setToolTip(String tooltip)
	{
		myToolTip = tooltip;
	}
	
	/**
	 * @param actionName
	 */
	public void setActionName(String actionName)
	{
		myActionName = actionName;
	}
	
	/**
	 * @param mnemonic
	 */
	public void setActionMnemonic(Character mnemonic)
	{
		myActionMnemonic = mnemonic;
	}
	
	/**
	 * @param hidden true/false this is hidden view or no
	 */
	public void setHidden(boolean hidden)
	{
	   myHiddenView = hidden;
	}
	
	/**
	 * @return true if this is hidden view or false if not
	 */
	public boolean isHidden()
	{
	   return myHiddenView;
	}

}
