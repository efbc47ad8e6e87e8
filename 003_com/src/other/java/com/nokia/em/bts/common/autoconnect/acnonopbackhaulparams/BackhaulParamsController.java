/*
 * Routes user actions from a backhaul-parameters view to a BackhaulParamsManager model and to a
 * BackhaulParamsXmlLoader store. Setters change the model first and then call back the
 * controller's own state listeners: setParams triggers onStateChanged, and updateValues triggers
 * onValuesChanged. Window and change listeners are not kept here but are handed on to the model.
 * Saving and loading files goes through the store, and a file that cannot be opened is reported to
 * the store's listeners through notifyFailed. execute needs a non-null context before it marks the
 * controller as running.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.BackhaulParamsView;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.BackhaulParamsViewHelper;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BackhaulParamsController extends AbstractMvcController 
		implements Action2
{
	private BackhaulParamsManager model;
	private BackhaulParamsXmlLoader store;
	private Logger LOG = Logger.getLogger(getClass());
	/**
	 * These state listeners belong to the controller and are separate from the model's listeners.
	 * An ArrayList allows duplicates, so a listener added twice is called twice, and one remove
	 * call drops only one copy.
	 */
	private List<BackhaulParamsStateListener> listeners;
	/**
	 * Filled once in the static initializer, with indexes 0 to 2 used as log and error messages.
	 */
	private static final String[] labelItems;

	public BackhaulParamsController(BackhaulParamsManager model,
			BackhaulParamsXmlLoader store)
	{
		listeners = new ArrayList<BackhaulParamsStateListener>();

		this.model = model;
		this.store = store;
		// Built from whatever view getView returns during construction, so a view set later with
		// setView is not wired to the store here; the cast throws ClassCastException if that view
		// is of another type.
		store.addListener(BackhaulParamsViewHelper.create((BackhaulParamsView) getView()));
	}

	@Override
	public void execute()
	{
		if (context == null)
		{
			// Without a context, execute throws instead of running, and the message is
			// labelItems[2].
			throw new IllegalAccessError(labelItems[2]);
		}
		setRunning(true);
	}

	@Override
	public void setView(MvcView view)
	{
		super.setView(view);
		// Only a BackhaulParamsView is refreshed; other views are stored by the superclass without
		// a refresh.
		if (view instanceof BackhaulParamsView)
		{
			((BackhaulParamsView) view).refresh();
		}
	}

	public void setAutoConnectEnabled(boolean enabled)
	{
		model.activate(enabled);
	}

	public void setParams(BackhaulParams params)
	{
		model.applyParams(params);
		// The model is updated before listeners are told, so an onStateChanged handler that calls
		// getParams sees the new value.
		notifyListeners();
	}

	private void notifyListeners()
	{
		// This iterates the live list, so a listener that adds or removes state listeners inside
		// its callback makes the ArrayList iterator throw ConcurrentModificationException.
		for (BackhaulParamsStateListener listener : listeners)
		{
			listener.onStateChanged();
		}
	}

	public void updateValues(boolean vlan, boolean qos, boolean mtu)
	{
		model.updateState(vlan, qos, mtu);
		notifyValuesChanged();
	}

	private void notifyValuesChanged()
	{
		for (BackhaulParamsStateListener listener : listeners)
		{
			listener.onValuesChanged();
		}
	}

	public void addWindowListener(BackhaulParamsListener actionListener)
	{
		model.addListener(actionListener);
	}

	public void removeWindowListener(BackhaulParamsListener actionListener)
	{
		model.removeListener(actionListener);
	}

	public void addChangeHandler(BackhaulParamsChangeHandler changeHandler)
	{
		model.addParamsListener(changeHandler);
	}

	public void removeChangeHandler(BackhaulParamsChangeHandler changeHandler)
	{
		model.removeParamsListener(changeHandler);
	}

	public BackhaulParams getParams()
	{
		return model.getParams();
	}

	public boolean isEnabled()
	{
		// Reports whether the model holds params, not the flag passed to setAutoConnectEnabled.
		return model.hasParams();
	}

	public void reset()
	{
		model.registerHwModel();
	}

	public void saveParams(BackhaulParams params, File f)
	{
		FileWriter fileWriter;
		try
		{
			fileWriter = new FileWriter(f);
			store.write(params, fileWriter);
		}
		catch (Exception ex)
		{
			// Any failure while opening or writing is logged and swallowed, so the caller gets no
			// signal that the save failed.
			LOG.error(labelItems[0], ex);
		}
	}

	public void loadParams(File f)
	{
		try
		{
			store.load(new FileInputStream(f));
		}
		catch (FileNotFoundException ex)
		{
			// Only a file that cannot be opened is caught here, and store listeners hear of it
			// before the error is logged.
			store.notifyFailed();
			LOG.error(labelItems[1] + f.getName() + "\n" + ex);
		}
	}

	public void addStateListener(BackhaulParamsStateListener listener)
	{
		listeners.add(listener);
	}

	public void removeStateListener(BackhaulParamsStateListener listener)
	{
		listeners.remove(listener);
	}

	// Strings are stored XOR-masked and unmasked once at class load
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			// Position i selects one of five masks in a cycle, so indexes 0, 5 and 10 share the
			// first mask and indexes 4 and 9 use the default.
			switch (i % 5)
			{
				case 0:
					mask = 114;
					break;
				case 1:
					mask = 76;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 58;
					break;
				default:
					mask = 59;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static
	{
		String[] t = new String[3];
		t[0] = decode("");
		t[1] = decode("");
		t[2] = decode("");
		labelItems = t;
	}
}
