package com.nokia.em.poseidon.core.registry;

import com.nokia.em.poseidon.core.PAppDescription;
import com.nokia.em.poseidon.core.PApplication;
import com.nokia.em.poseidon.frameworks.hmvc.Application;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registry for applications. Handles setting current application and
 * firing property-change events.
 */
public class ApplicationRegistry extends PluginRegistry
{
	/**
	 * PropertyChange event name for the default application.
	 */
	static public String PROPERTY_DEFAULT_APPLICATION = fromScrambledChars(toScrambledChars(""));
	static public String PROPERTY_MAIN_APPLICATION_DESCRIPTION = fromScrambledChars(toScrambledChars(""));
	static public String PROPERTY_CURRENT_APPLICATION = fromScrambledChars(toScrambledChars(""));
	
	private PApplication defaultApplication;
	
	private PAppDescription mainAppDescription;
	
	private PApplication currentApplication;
	
	private Set<PropertyChangeListener> propertyChangeListeners = new HashSet<PropertyChangeListener>();
	
	private static final String[] messages = 
	{
		fromScrambledChars(toScrambledChars("")),
		fromScrambledChars(toScrambledChars("")),
		fromScrambledChars(toScrambledChars("")),
		fromScrambledChars(toScrambledChars("")),
	};
  
	/**
	 * Create a new application registry instance in the given process scope.
	 * @param pScope	process scope of this registry instance.
	 */
	public ApplicationRegistry(Application pScope)
	{
		super(pScope);
		
	}
	
	/**
	 * @override
	 */
	@Override
	public void add(String pName, Object pPlugin) 
	{
		super.add(pName, pPlugin);
		if(count() != 1)
		{
			return;
		}
		defaultApplication = (PApplication) pPlugin;
			
		if(getMainAppDescription() == null)
		{
			setMainAppDescription(((PApplication)pPlugin).getDescription());
		}
		firePropertyChanged(PROPERTY_DEFAULT_APPLICATION, null, defaultApplication);
	}

	/**
	 * @return Default application.
	 */
	public PApplication getDefaultApplication()
	{
		return defaultApplication;
	}
	
  
	/**
	 * Sets new default application to be used if it differs from the existing one.
	 * @param pNewAppName new default application to be set.
	 * @return <code>false</code> if new default application is equal to existing one.
	 */
	public boolean setDefaultApplication(PApplication pNewAppName)
	{
		if (pNewAppName.equals(this.defaultApplication) )
			return false;	//no change
		PApplication oldApp = this.defaultApplication;
		this.defaultApplication = pNewAppName;
		firePropertyChanged(PROPERTY_DEFAULT_APPLICATION, oldApp, this.defaultApplication);
		return true;
	}
	
	/**
	 * @return List of available PAppDescription objects.
	 */
	public Collection<PAppDescription> getAppDescriptions()
	{
		List<PAppDescription> result = new ArrayList<PAppDescription>();
		for (Object app: getAll()) 
		{
			result.add(((PApplication)app).getDescription());
		}
		return result;
	}
	  
	/**
	 * Switches to the application with given name.
	 * The switch is done if new application differs from the one active
	 * at the moment. Noops if given application is already active. 
	 * @param pAppName unique name of the application.
	 * @return <code>false</code> if no application is registered under the name,
	 * <code>true</code> otherwise.
	 */
	public boolean switchTo(String pAppName) 
	{
		PApplication app = (PApplication)get(pAppName);
		return switchTo(app);
	}
	
	/**
	 * Switches to the current application, or to the default application
	 * if there is no current one.
	 */
	public void switchTo() 
	{
		if(currentApplication == null) 
		{
			switchTo( getDefaultApplication() );
			return;
		}
		
		switchTo( currentApplication );
	  
	}

	/**
		 * Switches to the given application.
		 * The activateNotify() method of the application is called.
		 * @param pApp	the application to activate.
		 * @return <code>false</code> if the given application is <code>null</code>,
		 * <code>true</code> otherwise.
		 */
	public boolean switchTo(PApplication pApp) 
	{
		if(pApp == null) return false;
		
		if(defaultApplication == null)
		{
			// set first application as default
			defaultApplication = pApp;
			firePropertyChanged(PROPERTY_DEFAULT_APPLICATION, null, defaultApplication);
			myLogger.debug(messages[3]+defaultApplication);
		}
		
		if(pApp == currentApplication) 
		{
			myLogger.debug(messages[1]);
			return true;
		}
		
		myLogger.debug(messages[2]+currentApplication+messages[0]+pApp);
		
		if(currentApplication != null) 
		{
			currentApplication.deactivateNotify();
			notifyPluginDeactivate(currentApplication);
		}
	
		PApplication oldApp = currentApplication;
		currentApplication = pApp;
		currentApplication.activateNotify();
		notifyPluginActivate(pApp);
		firePropertyChanged(PROPERTY_CURRENT_APPLICATION, oldApp, currentApplication);
		return true;
	}
	
	/**
	 * Get the description of the main application.
	 * If there is no main application, the method returns <code>null</code>.
	 */
	public PAppDescription getMainAppDescription()
	{
		return mainAppDescription;
	}
	
	public void setMainAppDescription(PAppDescription pDescription)
	{
		PAppDescription oldDesc	= mainAppDescription;
		mainAppDescription		= pDescription;
		firePropertyChanged(PROPERTY_MAIN_APPLICATION_DESCRIPTION, oldDesc, mainAppDescription);
	}
	
	/**
	 * @override
	 */
	@Override
	public void remove(Object pPlugin) 
	{
		PApplication app = (PApplication)pPlugin;
		app.closeNotify();
		super.remove(pPlugin);
		if(currentApplication != null)
		{
			if(currentApplication.equals(defaultApplication))
			{
				PApplication oldDefaultApplication = this.defaultApplication;
				this.defaultApplication = null;
				firePropertyChanged(PROPERTY_DEFAULT_APPLICATION, oldDefaultApplication, null);
			}
		}
		
		if (count() == 0)
		{
			getHmvcApplication().closeRequest();
			return;
		}
		
		if (app.equals(currentApplication))
		{
			if(defaultApplication != null)
				switchTo(defaultApplication);
			else
				switchTo((PApplication)getAll().iterator().next());
		}
	}
  
	/**
	 * @override
	 */
	@Override
	public boolean isClosePossible() 
	{
		for (Object app: getAll())
			if(((PApplication)app).isClosePossible() == false)
				return false;
		return true;
	}

	/**
	 * @override
	 */
	@Override
	public boolean closeRequest() 
	{
		Collection<PApplication> apps = getAll();
		if( isClosePossible() ) 
		{
			for(Object app: apps)
				remove(app);
			return true;
		}
		else
			return false;
	}
  
	/**
	 * @override
	 */
	@Override
	public void pluginActivate(RegistryEvent pEvent) 
	{
		switchTo();
	}

	/**
	 * Adds given property change listener to be notified of basic property
	 * changes in this component.
	 * @param pPropListener		the listener to be added.
	 */
	public void addPropertyChangeListener(PropertyChangeListener pPropListener)
	{
		propertyChangeListeners.add(pPropListener);
	}
	
	/**
	 * Removes given property change listener from list of listeners.
	 * @param pPropListener		the listener to be removed.
	 */
	public void removePropertyChangeListener(PropertyChangeListener pPropListener)
	{
		propertyChangeListeners.remove(pPropListener);
	}
	  

  
	protected void firePropertyChanged(String pPropName, Object pOldValue, Object pNewValue)
	{
		if (propertyChangeListeners.size() > 0)
		{
			for(PropertyChangeListener l: propertyChangeListeners)
				l.propertyChange(new PropertyChangeEvent(this, pPropName, pOldValue, pNewValue));
		}
	}
	  
	
	
	
	
	// pre-masks a single-character string constant before decoding
	private static char[] toScrambledChars(String s)
	{
		char[] result = s.toCharArray();
		if (result.length == 1)
			result[0] ^= 0xB;
		return result;
	}
	
	
	
	// decodes a masked string constant
	private static String fromScrambledChars(char[] arr)
	{
	  
		String s = "";
	  
		char[] array = arr;
		int kmax = array.length;
	  
		for (int k = 0; k < kmax; k++)
		{
			char c = array[k];
			char a = 0;
	      
			switch (k % 5)
			{
				case 0:  a =   126; break;
				case 1:  a =   108; break;
				case 2:  a =    15; break;
				case 3:  a =    52; break;
				default: a =    11; break;
			}
	      
			char d = a;
	      
			s = s + (char)(c ^ d);
		}
		return s.intern();
	}
   
}
