/*
 * Runs prevalidation of a RAML context through a commissioning mediator obtained from the
 * BTSCommissionable service. The constructor builds that mediator and initializes it for SCF
 * creation. validate hands the mediator's validation result to the callback. On an exception it
 * logs the error and hands over an error result holding one RamlError instead. A static counter
 * shared by all instances links construction and validation to ScfUpdateState.updateFlag.
 */
package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.CommissionRequest;
import com.nokia.em.bts.common.commissioning.core.CommissioningBase;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;
import com.nokia.em.sitemgr.services.commission.CommissionReport;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;
import com.nokia.em.sitemgr.services.commission.CommissionOptions;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;
import com.nokia.em.sitemgr.services.prevalidation.ValidationCallback;

import org.apache.log4j.Logger;

/**
 * This class is responsible for initializing the commissioning mediator
 * and running validations.
 *  
 */
public class PrevalidationMediatorImpl implements PrevalidationMediator {
	
	private static final Logger logger = Logger.getLogger(PrevalidationMediatorImpl.class);
	private CommissioningBase commissioningMediator;
	private final Translator localizer;
	/**
	 * Incremented once for each instance constructed while ScfUpdateState.updateFlag is true;
	 * validate reads it to decide whether to toggle that flag.
	 */
	public static int validationCount = 0;
	/**
	 * Indexes 0 and 1 are translator keys for the error details and message, 3 is the error log
	 * text, and 4 and 2 wrap the timing value in the debug log.
	 */
	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
	}
	
	/**
	 * Constructor.
	 */
	public PrevalidationMediatorImpl() {
		super();
		this.commissioningMediator = null;
		
		this.localizer = TranslatorFactory.getInstance().getTranslator(this.getClass());
		
		initMediator();
	}
	
	/**
	 * Initializes commissioning mediator.
	 */
	protected void initMediator() {
		BTSCommissionable instance = PoseidonRuntime.getInstance().getService(BTSCommissionable.class);
		// The mediator is initialized with an empty request and SCF_CREATION options before any
		// validate call uses it.
		commissioningMediator = instance.buildCommissioningMediator();
		commissioningMediator.initialize(new CommissionRequest(), new CommissionOptions(CommissionType.SCF_CREATION));
		if(ScfUpdateState.updateFlag)
		{
			validationCount+=1;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void validate(RamlContext ramlContext,
			ValidationCallback validationCallback) {
		// The counter is read before validating, so the toggle at the end depends on its value at
		// entry, not on changes made during validation.
		int valCount = validationCount;
		
		long start = System.currentTimeMillis();
		
		try {
			validationCallback.handleValidationResult(commissioningMediator.validate(ramlContext).getValidationResult());
		} catch (Exception e) {
			logger.error(strings[3], e);
			// The fallback report wraps the same mediator with ERROR status. If the callback
			// itself threw inside the try, it is called a second time here with this error result.
			CommissionReport commissionErrorReport = new CommissionReport(
					commissioningMediator, CommissionStatus.ERROR, null); 
			commissionErrorReport.getValidationResult().addError(createErrorReport(ramlContext));
			
			validationCallback.handleValidationResult(commissionErrorReport.getValidationResult());
		}
		
		long end = System.currentTimeMillis();
		
		// Elapsed milliseconds become seconds, for example 2500 ms gives 2.5.
		double totalTime = (end - start) / 1000.0;
		
		logger.debug(strings[4] + totalTime + strings[2]);
		
		// Once any instance has been built while the flag was true, every validate call flips
		// ScfUpdateState.updateFlag, so two consecutive validations restore its value.
		if(valCount!=0)
		{
			ScfUpdateState.updateFlag=!ScfUpdateState.updateFlag;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public final String getMediatorName() {
		return commissioningMediator.getName();
	}
	
	/**
	 * Creates the RamlError object reported when validation fails.
	 * @param ramlContext ramlContext
	 * @return RamlError object
	 */
	private RamlError createErrorReport(final RamlContext ramlContext) {
		
		// Source and file come from the validated context; message and details are localized
		// through this class's translator.
		RamlError error = RamlError.create();
		
		error.setSource(ramlContext.getSource());
		error.setMessage(localizer.getString(strings[1]));
		error.setFile(ramlContext.getFile());
		error.setDetails(localizer.getString(strings[0]));
		
		return error;
	}

	/**
	 * Restores an XOR-encoded literal.
	 */
	private static String decode(String encoded) {
		// Same scheme as the factory's decode, with a different key.
		final int[] key = { 98, 12, 65, 37, 51 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}
}
