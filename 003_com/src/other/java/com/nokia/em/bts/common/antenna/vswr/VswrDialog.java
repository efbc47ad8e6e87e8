/*
 * Modal, resizable dialog with two tabs: a summary tab built on the model's tuning controller and
 * a detail tab built on the model's cache. initialize wires it up in a fixed order: it reads the
 * model, builds the tabs, lays out and sizes the dialog, then registers as a property listener on
 * hardware modules and as a connection listener. close decides between releasing and closing,
 * warning about a pending start, stop or cancel or a running tuning, showing a busy status, or
 * plainly closing. A lost connection resets the cache and closes at once, and module property
 * changes are pushed into both tabs.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.gui.common.StatusPanel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class VswrDialog extends BaseDialog implements PropertyChangeListener
{
	public final int dialogWidth = 600;
	protected ControlFlags summaryTab;
	DetailTab detailTab;
  private VswrCache cache;
  protected TuningController data;
  protected ComponentModel state;
  /**
   * Top padding in pixels between the dialog's content edge and the tab pane.
   */
  private static final int borderTop = 12;
  /**
   * Bundle is resolved by the runtime class, so a subclass gets its own bundle.
   */
  protected final MessageBundle messages = TranslatorFactory.getInstance().getBundle(getClass());
  
  protected JTabbedPane tabs;
     
  /** Constructor for creating the VSWR dialog
	 @param parent the context of this dialog
	 * @param s the component model */
	public VswrDialog(MvcContext parent, ComponentModel s)
	{
		// Assign the key for labels on dialog for proper i18n translation
		super(parent, strings[10]);
		initialize(s);
	}

	/**
	 * The tuning controller and cache must be read from the model before createTabs, because both
	 * tab constructors receive them; the tab pane and its listener come after, since
	 * TabChangeListener reads the tab fields.
	 */
	protected void initialize(ComponentModel model)
	{
		state = model;
		data = state.getTuningController();
		cache = state.getCache();
		createTabs();
		
		tabs = new JTabbedPane();
		tabs.add(summaryTab, messages.getString(strings[1]));
		tabs.add(detailTab, messages.getString(strings[5]));
		
		tabs.putClientProperty(strings[3], new int[]{1});
		tabs.addChangeListener(new TabChangeListener(this));
		
		getContentPanel().setLayout(new BorderLayout(0, 0));
		getContentPanel().setBorder(new EmptyBorder(borderTop, 0, 0, 0));
		getContentPanel().add(tabs, strings[4]);
		
		setTitle(messages.getString(strings[2]));
				
		/* Set dialog size and position */
		configureDialog(this);
		setResizable(true);
		setModal(true);
		// pack runs before centering and before the minimum size is set, so both use the laid-out
		// size; the dialog can then grow but not shrink below its packed size.
		pack();
		setLocation(NumberUtil.getCenteredLocation(this));
		setMinimumSize(getPreferredSize());
		
		layoutButtons();
		setDefaultButton(primaryButton);
		registerListeners();
		
		/* Register dialog as ConnectionListener */
		ConnectionNotifier.addListener(this);
	}
	
	/**
	 * If the hardware model service has no cabinet model, no module listeners are registered at
	 * all.
	 */
	protected void registerListeners()
	{
		final CabinetType bbu =
		  ((BTSHwModelService) PoseidonRuntime
		   .getInstance()
		   .getService(BTSHwModelService.class))
		   .getCabinetModel(CabinetType.class);
		
		if (null != bbu)
		{
			for (Iterator iter = bbu.getModules().iterator(); iter.hasNext();)
			{
				HwUnit2 module = (HwUnit2) iter.next();
	 			// The dialog is removed first and re-added only for a module that is active itself
	 			// or holds an active unit; any other module ends up without this listener.
	 			module.removeListener(this);
	 			
 				if (module.isActive() || hasActiveUnit(module))
	 			{
 					module.addPropertyListener(this, new String[] {strings[11]});
	 			}
			}
		}
	}

	/**
	 * Returns true at the first active unit found; a module with no units returns false.
	 */
	private boolean hasActiveUnit(HwUnit2 module)
	{
		for (Iterator iter = module.getUnits().iterator(); iter.hasNext();)
		{
			if (((HardwareUnit) iter.next()).isActive())
			{
				return true;
			}
		}
		
		return false;
	}

	private void createTabs()
	{
		summaryTab = new ControlFlags(data, this);
		detailTab = new DetailTab(cache, this);
	}

	/**
	 * Checks run in this order and the first match wins: pending changes release everything and
	 * close; a start pending but not running, a stop pending while running, a cancel pending while
	 * waiting, or a run in progress each show a warning and keep the dialog open; a busy model
	 * shows a status message; otherwise the dialog closes.
	 */
	@Override
	protected void close()
	{
		// Release everything and close when changes are pending
		if (hasPendingChanges())
		{
			release();
			super.close();
			
			return;
		}
		
		if (data.isStartPending() && !data.isRunning())
		{
			summaryTab.warnStartPending();
			
			return;
		}
		
		if (data.isStopPending() && data.isRunning())
		{
			summaryTab.warnStopPending();
			
			return;
		}

		if (data.isCancelPending() && data.isWaiting())
		{
			summaryTab.warnCancelPending();
			
			return;
		}
		
		if (data.isRunning())
		{
			summaryTab.warnRunning();
			
			return;
		}
		
		if (state.isBusy())
		{
			showStatus();
			
			return;
		}
		
		super.close();
	}
	
	/**
	 * Closes through BaseDialog directly, skipping every pending-change and warning check in
	 * close.
	 */
	protected void refreshBase()
	{
		super.close();
	}

	/**
	 * Measuring takes precedence over saving, and saving over loading; if none of the three flags
	 * is set, showMessage still runs with the initial text.
	 */
	private void showStatus()
	{
		String msg = "";
		
		if (state.isMeasuring())
		{
			msg = messages.getString(strings[7]);
			showMessage(msg);
			
			return;
		}

		if (state.isSaving())
		{
			msg = messages.getString(strings[8]);
			showMessage(msg);
			
			return;
		}
		
		if (state.isLoading())
		{
			msg = messages.getString(strings[6]);
		}
		
		showMessage(msg);
	}
	
  /** Checks for list of pending changes to be applied.
   * 
   * @return false if there are no pending changes to be applied.
   */
  private boolean hasPendingChanges()
  {
      // A busy model always yields false here, whatever the change flags say; for example, busy
      // with unsaved changes gives false, so close skips the release path and falls through to its
      // other checks.
      return !state.isBusy() &&
      		(data.hasUnappliedChanges() ||
      		 data.hasUnsavedChanges() ||
      		 data.hasUnsentChanges());
  }
	
	/**
	 * Listeners are removed from the controller before the reference is dropped, and the cache is
	 * disposed before it is dropped; after this every model field is null, so release is only
	 * followed by super.close().
	 */
	private void release()
	{
		// Remove data change listeners 
		data.getChangeSupport().removeAllListeners();
		data = null;
				
		// Remove all module listeners
		final CabinetType bbu =
		  ((BTSHwModelService) PoseidonRuntime
		   .getInstance()
		   .getService(BTSHwModelService.class))
		   .getCabinetModel(CabinetType.class);
		
		if (null != bbu)
		{
			for (Iterator iter = bbu.getModules().iterator(); iter.hasNext();)
 			{
				HwUnit2 module = (HwUnit2) iter.next();
	 			module.removePropertyListener(this, new String[] {strings[12]});
	 		}
		}
		
		summaryTab = null;
		cache.dispose();
		cache = null;
		detailTab = null;
		state = null;
	}

	/**
	 * Cause the dialog to show the given message as a standard warning dialog
	 */
	private void showMessage(String msg)
	{
		// The detail tab builds the warning; a null result means nothing further happens.
		JDialog dlg = detailTab.showWarning(msg);
		
		if (null != dlg)
		{
			// The option pane is taken as the first component of the warning's content pane, and
			// its value is the button the user pressed; only a button with the matching name
			// closes this dialog, and that close bypasses the checks in close.
			JOptionPane optPane = (JOptionPane) dlg.getContentPane().getComponent(0);
			
			if (optPane.getValue() instanceof JButton)
			{
				JButton but = (JButton) optPane.getValue();
				
				if (null != but && strings[9].equals(but.getName()))
				{
					super.close();
				}
			}
		}
	}

	/**
	 * Exposes the BaseDialog buttons and status panel to the tabs, which are given this dialog in
	 * their constructors.
	 */
	public JButton getPrimaryButton()
	{
		return primaryButton;
	}

	public JButton getSecondaryButton()
	{
		return secondaryButton;
	}

	public StatusPanel getStatusPanel()
	{
		return statusPanel;
	}
	
	/**
	 * Both tabs are told first, the cache is marked disconnected and reset, and the dialog
	 * deregisters from ConnectionNotifier before closing without the checks in close.
	 */
	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception
	{
	  summaryTab.onConnectionLost();
		detailTab.onConnectionLost();
	  cache.setConnected(false);
    cache.reset();
    ConnectionNotifier.removeListener(this);
		super.close();
		return true;
	}

	/**
	 * Only one property name is handled; its new value must be a Boolean and its source the module
	 * that changed.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (strings[0]
        .equals(evt.getPropertyName()))
    {
      summaryTab.updateModule((HwUnit2) evt.getSource(), ((Boolean)evt.getNewValue()).booleanValue());
      detailTab.updateModule((HwUnit2) evt.getSource());
    }
	}
	/**
	 * Table of keys used for bundle lookups, layout, client properties and property names, filled
	 * once by the static block below.
	 */
	private static final String[] strings;
	private static final String unusedKey;
	/**
	 * Each pass of the loop converts the current text with a repeating five-step cycle of values
	 * and stores the result at the next index; the first result goes to unusedKey, then indices 0
	 * to 12 are filled in order and the loop ends.
	 */
	static
	{
		String[] s = new String[13];
		String decodedKey = null;
		String s2 = "";
		int i = 12;
		for (;;)
		{
			char[] c = s2.toCharArray();
			for (int j = 0, k = c.length; k > j; j++)
			{
				int i1 = 76;
				switch(j%5)
				{
					case 0: i1 = 35; break;
					case 1: i1 = 27; break; 
					case 2: i1 = 53; break;                              
					case 3: i1 = 117; break;
				}
				c[j] ^= i1;
			}
			
			s2 = new String(c).intern();
			switch(i)
			{
				case 12: decodedKey = s2; s2 = ""; i = -1; continue;
				case -1: s[0] = s2; i = 0; s2 = ""; continue;
				case 0: s[1] = s2; i = 1; s2 = ""; continue;
				case 1: s[2] = s2; i = 2; s2 = ""; continue;
				case 2: s[3] = s2; i = 3; s2 = ""; continue;
				case 3: s[4] = s2; i = 4; s2 = ""; continue;
				case 4: s[5] = s2; i = 5; s2 = ""; continue;
				case 5: s[6] = s2; i = 6; s2 = ""; continue;
				case 6: s[7] = s2; i = 7; s2 = ""; continue;
				case 7: s[8] = s2; i = 8; s2 = ""; continue;
				case 8: s[9] = s2; i = 9; s2 = ""; continue;
				case 9: s[10] = s2; i = 10; s2 = ""; continue;
				case 10: s[11] = s2; i = 11; s2 = ""; continue;
				case 11: s[12] = s2; break;
			}
			break;
		}
		strings = s;
		unusedKey = decodedKey;
	}
}
