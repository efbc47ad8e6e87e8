package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.SWUpdateAction;
import com.nokia.em.bts.common.core.BTSComponent;
import com.nokia.em.bts.common.core.CoreRegistry;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.common.view.alarm.AlarmView;
import com.nokia.em.bts.common.view.alarm.AlarmViewImpl;
import com.nokia.em.bts.common.view.statusbar.StatusBarController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.frameworks.mvc.MvcView2;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.util.ArchiveWriter;
import com.nokia.em.poseidon.util.PoseidonConfig;
import com.nokia.em.sitemgr.services.commission.CommissionItem;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * The factory class of BTS
 * 
 */
public abstract class BTSFactory implements BTSComponent {

	private Logger logger;

	/*
	 * The Status bar
	 */
	protected StatusBarController statusBar = null;

	/*
	 * An extension to this base view may be defined
	 */
	protected BaseView view = null;
	private ServiceState compatibility = ServiceState.FULLY_COMPATIBLE;
	protected Translator messages = TranslatorFactory.getInstance().createTranslator(getClass());

	public BTSFactory() {
		logger = Logger.getLogger(getClass());
		CoreRegistry.getInstance().register(this);
	}

	public List<CommissionItem> getSubItems() {
		return null;
	}
	
	protected abstract BaseView createView();
	
	protected StatusBarController createStatusBar() {
		return new StatusBarController();
	}
	
	/**
	 * Get feature set compatibility
	 *
	 * @return the compatibility state
	 */
	public ServiceState getCompatibility() {
		return compatibility;
	}

	/**
	 * Set feature set compatibility
	 * 
	 * @param compatibility
	 *            the compatibility state
	 */
	public void setCompatibility(ServiceState compatibility) {
		this.compatibility = compatibility;
	}
	
	public void setViewListener(ArchiveWriter writer) {
		if (view != null) {
			view.setListener(writer);
		}
	}

  public BaseView getView() {
    return view;
  }

	/**
	 * Create a new factory instance of the given class.
	 * 
	 * @param className
	 *            The fully qualified name of the class that we wish to
	 *            instantiate
	 * @return The new factory instance
	 * @throws FactoryException
	 *             Thrown for class not found, or initialization exception
	 */
	public static BTSFactory newInstance2(String className)
			throws FactoryException {
		BTSFactory result = null;
		try {
			Class<?> factoryClass = Class.forName(className);
			result = (BTSFactory) factoryClass.newInstance();

		} catch (Exception e) {
			throw new FactoryException(e);
		}
		return result;
	}

	/** 
   * Start this component. */
	@Override
	public void start() {
    logger.debug(strings[0]);
    onStart();
  }
	
	/**
	 * This method determines whether a setting is enabled in the
	 * configuration.
	 * 
	 * @return true if enabled, false if disabled
	 */
	protected boolean isEnabledInConfig() {
		boolean enabled = false;
		PoseidonConfig config = PoseidonRuntime.getInstance().getConfig();
		if (config != null) {
			enabled = config.isEnabled(strings[1]);
		}
		return enabled;
	}

	@Override
	public void stop() {
	}
	
	public AlarmView createAlarmView() {
		AlarmView view = new AlarmViewImpl(FactoryFlags.getAlarmConfig());
		return view;
	}
	
	public MvcView createController(MvcView2 view) {
		return new ViewAdapter(this, view);
	}

  public String[] getDependencies() {
    return new String[0];
  }

  public abstract void initialize();

  public void onLoad() {}

  public void onUnload() {}

  public void onRefresh() {}
	
  public void onStart() {}

  public void dispose() {
    CoreRegistry.getInstance().unregister(this);
    if (statusBar != null) statusBar.dispose();
    if (view != null) view.dispose();
  }
	
	public void runSwUpdate() {
		((SWUpdateAction.SWUpdateTask)ActionRegistry.getAction(SWUpdateAction.class)).execute();
	}

	private static final String tag;
	private static final String[] strings;

	static {
		tag = decode("");
		strings = new String[] { decode(""), decode("") };
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 92;
				break;
			case 1:
				mask = 24;
				break;
			case 2:
				mask = 14;
				break;
			case 3:
				mask = 43;
				break;
			default:
				mask = 106;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
