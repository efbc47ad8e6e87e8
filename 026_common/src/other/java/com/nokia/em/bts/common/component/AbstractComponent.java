/*
 * Base panel for UI components that gives no-op defaults for GUI, action, mouse, configuration,
 * test and change callbacks, so subclasses override only what they need. Each instance loads a
 * message bundle for its runtime class, and translate and getColor read texts and colors from it.
 * View changes arrive through dispatchChange, pass the needsUpdate filter and then trigger
 * onChange. Help is shown through a lazily fetched, class-wide help service, either on event code
 * 25 or directly through showHelp3.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationListener;
import com.nokia.em.bts.coreasset.configuration.ConfigurationObserver;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.common.component.xml.XmlSource;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.view.GUIListener;
import com.nokia.em.bts.common.view.ViewChange;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.buttons.ButtonPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractComponent extends ButtonPanel implements GUIListener,
		ActionListener, ConfigurationListener, MouseListener, MouseMotionListener, ComponentEventListener,
		BtsTestListener, ConfigurationObserver, ChangeListener
{
	protected GUIListener guiListener = null;
	protected List<GUIListener> listeners = Collections.synchronizedList(new ArrayList<GUIListener>());
	protected XmlSource xmlSource = null;

	protected Configuration settings = null;
	protected boolean selected = false;
	protected boolean checked = false;
	protected boolean hidden = false;
	protected boolean focused = false;
	protected boolean modified = false;
	/**
	 * -1 matches NONE, meaning nothing is selected yet.
	 */
	protected int selectedIndex = -1;

	/** Current component state */
    private int state = 0;
    
    /**
     * Starts at LEVEL_Q (3); getPriority returns it, and subclasses may reassign it.
     */
    protected int priority = LEVEL_Q;

    /**
     * Shared zero-length array that getIds returns for every instance unless a subclass overrides
     * getIds.
     */
    protected static final int ids[] = new int[] {};
    
	public static final int MODE_A = 0;

	public static final int MODE_B = 1;

	public static final int MODE_C = 2;

	public static final int MODE_D = 3;

	public static final int MODE_E = 4;

	public static final int MODE_F = 5;

	public static final int MODE_G = 6;

	public static final int KIND_H = 0;

	public static final int KIND_I = 1;

    public static final int KIND_J = 2;
    
    public static final int KIND_K = 0x04;
    
	/**
	 * 0x07 is KIND_I | KIND_J | KIND_K (1 | 2 | 4), so this value has all three of those bits set.
	 */
	public static final int KIND_L = 0x07;

	/** Integer value for unspecific result **/
	public static final int NONE = -1;

	public static final int LEVEL_N = 0;
	
	public static final int LEVEL_O = 1;
	
	public static final int LEVEL_P = 2;
	
	public static final int LEVEL_Q = 3;
	
	public static final int LEVEL_R = 4;
	
	public static final int LEVEL_S = 5;
	
	public static final int LEVEL_T = 6;
	
	public static final int LEVEL_U = 7;

	public static final int LEVEL_V = 8;
	
	public static final int LEVEL_W = 9;
	
	/**
	 * Filled once by the static initializer below; getTitle reads entry 1 and onEvent reads entry
	 * 0, both as bundle keys for translate.
	 */
	private static final String[] strings;

	// Decodes the XOR-obfuscated string table
	static {

		String strs[] = { "", "" };
		int key[] = { 47, 99, 22, 37, 58 };
		String decoded[] = new String[strs.length];
		for (int part = 0; part < strs.length; part++) {
			char[] chars = strs[part].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// Each character is XORed with the key entry at its position modulo 5, so the
				// five-number key repeats along the string.
				chars[i] ^= key[i % 5];
			}
			// Interning makes equal results share one String instance.
			decoded[part] = (new String(chars)).intern();
		}
		strings = decoded;
	}

	public AbstractComponent()
	{
		super();
		// Only while ComponentFlags.enabled is set does each new instance increment the shared
		// DialogView.flag counter.
		if (ComponentFlags.enabled)
		{
			DialogView.flag++;
		}
	}

	public int getState()
	{
		return state;
	}

	protected void setState(int state)
	{
	    this.state = state;
	}
	
	protected String translate(String key)
	{
		return this.resources.getString(key);
	}

	protected Color getColor(String key)
	{
		return this.resources.getColor(key);
	}	
	
    private static PHelp helpService;
	
	/**
	 * getClass gives the concrete subclass, so each subclass gets its own bundle; Java assigns
	 * this field only after the ButtonPanel constructor returns, so translate and getColor cannot
	 * be used during that constructor.
	 */
	private final MessageBundle resources = I18nProvider.getInstance().getBundle(
			this.getClass());
	
	/**
	 * Looks up the help service on the first call only and caches it; the static synchronized lock
	 * keeps concurrent first calls from both doing the lookup.
	 */
	public synchronized static PHelp getHelp()
	{
		if (helpService == null)
		{
			helpService = (PHelp) PoseidonRuntime.getInstance().getService(
					PHelp.class);
		}
		return helpService;
	}
	
	/**
	 * Looks up the UI service on each call and opens help topic id over its main frame; it holds
	 * the same class lock as getHelp.
	 */
	public synchronized static void showHelp3(String id)
	{
		PHelp help = getHelp();
		UserInterface ui = (UserInterface) PoseidonRuntime.getInstance()
				.getService(UserInterface.class);   
		help.showHelp(ui.getFrame(), id);
	}
	
	/**
	 * Returns the priority.
	 */
	public int getPriority()
	{
		return this.priority;
	}
	
	/** Returns icon for component; none by default. */
	public Icon getIcon()
	{
		return null;
	}
	
	/**
     * Returns array of predefined integer ids of the component.
     * 
     * @return ids int[] predefined integer ids
     */
    public int[] getIds()
    {
        return ids;
    }
    
	protected String getTitle()
	{
		return translate(strings[1]);
	}

	/**
	 * Notifies that a change has taken place.
	 */
	@Override
	public final void dispatchChange(Object source, ViewChange change)
	{
		notifyChange(source, change);
	}
	
	/**
	 * Calls {@link #onChange()} when the change needs an update.
	 */
	public final void notifyChange(Object source, ViewChange change)
	{
		// Both dispatchChange and direct callers pass through this filter, so overriding
		// needsUpdate, isReadOnly or isForced decides whether onChange runs.
		if (needsUpdate(source, change))
		{
			onChange();
		}
	}

	protected void onChange() {
		
	}
	
	/**
	 * Returns true, if the change needs an update of the component. Only
	 * read-only components with a known source and change are updated;
	 * changes from outside always update, own changes only if forced.
	 */
	protected boolean needsUpdate(Object source, ViewChange change)
	{
		// With the defaults here isReadOnly returns false, so this returns false and onChange
		// never runs until a subclass reports itself read-only.
		if (!isReadOnly() || source == null || change == null)
		{
			return false;
		}

		// Example: a read-only component receives a change whose source and change.getSource() are
		// both another panel, so it updates; if either one is this component, isForced decides,
		// and it returns false by default.
		if (source != this && change.getSource() != this) 
		{
			return true;
		}

		return isForced();
	}

	protected boolean isForced()
	{
		return false;
	}

	@Override
	public void setGUIListener(GUIListener listener)
	{
		this.guiListener = listener;
	}

	@Override
	public void clearGUIListener() 
	{ 
	    this.guiListener = null; 
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{

	}

	@Override
	public void actionPerformed(ActionEvent e)
	{

	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{

	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// Presses are forwarded, so a subclass that overrides mouseReleased runs that code on
		// press and again on release.
		mouseReleased(e);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{

	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{

	}

	@Override
	public void onEvent(ComponentEvent event)
	{
		// Only event code 25 is handled: it opens help for the topic translated from strings[0];
		// any other code is ignored.
		if (event.getCode() == 25) {
	    	showHelp3(translate(strings[0]));

		}
	}

	public void onActivate()
	{
	}

	public void onKey(int hexCode)
	{
		// Only key code 117 calls DialogUtils.show(); any other code is ignored.
		switch (hexCode)
		{
			case 117:
				DialogUtils.show();
				break;
		}
	}
	
    public void onSelect(int id)
    {
    }

	public void onDeactivate()
	{
	}

	public boolean isReadOnly()
	{
		return false;
	}

	/**
	 * Each concrete subclass must implement this to turn its own actions on or off.
	 */
	public abstract void setEnabledActions(boolean enabled);
}
