package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.MoDeliveryHandler;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.RamlProperties;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * This rule locks the initialization of the GPS units in a co-located BTS scenario
 * <p>based in the parse of the SCF and BTS configuration change.
 * <p>Against the principles of the MVC pattern, the rule implements the view listener as well
 * as:<ul>
 * <li>SCFReceiver: the SCF delivery process is done asynchronously
 * <li>ConfigurationChangeReceiver: allows to decouple the changes of configuration made from
 * other views.
 * <ul>  
 *
 *
 */
public class GpsCtrlBlockForCoLocatedBtsRule extends GPSAvailableRule 
                   implements ScfListener, ConfigurationChangeListener {
	
	private final Translator logger = TranslatorFactory.getInstance().getTranslator(this.getClass());
	
	private RamlDocument ramlFile;
	
	private static final String[] STRINGS;

	// decodes the obfuscated string constants
	static {
		String[] encoded = {"", "", "", "", ""};
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
					case 0:
						key = 70;
						break;
					case 1:
						key = 126;
						break;
					case 2:
						key = 113;
						break;
					case 3:
						key = 29;
						break;
					default:
						key = 74;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			STRINGS[index] = new String(chars).intern();
		}
	}
	
	/**
	 * Constructor
	 */
	public GpsCtrlBlockForCoLocatedBtsRule() {

		final SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		scfReceiver.addSCFDeliveryListener(this);
		
		final ConfigurationChangeReceiver ccReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
		.getService(ConfigurationChangeReceiver.class);
		ccReceiver.addConfigurationChangeListener(this);
	}
	

    @Override
    protected boolean computeAvailable(){
		if (!super.computeAvailable()) {
			return true;
		} 
		return !isGpsBlockedByConfig();
	}


	/**
	 * @return true if the GPS must be disabled for co-located config, detected in the SCF
	 */
    @SuppressWarnings("unchecked")
	public boolean isGpsBlockedByConfig() {		
        if (ramlFile != null) {
        	for (final Iterator siteIt = ramlFile.getProperties().iterator(); siteIt.hasNext();) {
        		final RamlProperties properties = (RamlProperties) siteIt.next();
        		final List siteList = properties.getObjects(getSiteKey());
        		for (final Iterator anIt = siteList.iterator(); anIt.hasNext();) {
        			final RamlObject linkObject = (RamlObject) anIt.next();
        			final RamlParameter param = linkObject.getParameter(STRINGS[4]);
        			if (param != null) {
        				return STRINGS[3].equalsIgnoreCase(param.getValue());
    				}
        		}
        	}
        }
		return false;
	}


	/**
	 * @return the translated key of the managed object class checked by this rule
	 */
	protected String getSiteKey() {
		return logger.getString(STRINGS[2]);
	}
	
    /**
     * It is executed individually at the end of each SCF delivery, allowing at this stage to analyze the contributed
     * SCF.
     */
	@Override
	public void scfDelivered(RamlDocument ran, String ranXl) {
		ramlFile = ran; //keeps for latter processing
        setAvailable(computeAvailable());
	}
	
	

	/**
	 * If the configuration changes
	 */
	@Override
	public void configurationChangeNotificationReceived(final MoDeliveryHandler deliveryHandler) {
		final RamlObject mo = deliveryHandler.getManagedObject();
		if(getSiteKey().equals(mo.getClassName())){
			final RamlParameter param = mo.getParameter(STRINGS[0]);
			if(param != null){
				if (STRINGS[1].equalsIgnoreCase(param.getValue())) {
					setAvailable(false);
				} else {
					setAvailable(true);
				}
			}
		}
	}	

	@Override
	public void scfDeliveryStarted() {
	}

	@Override
	public void nonRAMLFileDelivered(File masterReport, String masterReportXl) {
	}

	@Override
	public void scfDeliveryFailed(String ranXl) {
	}

	@Override
	public boolean acceptsSCF(String fileName) {
	     return fileName.indexOf(ScfConstants.MARKER) > -1;

	}
}
