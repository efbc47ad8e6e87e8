package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.core.CommissioningOptions;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.em.sitemgr.services.commission.CommissionRequest;
import com.nokia.em.sitemgr.services.commission.CommissionSpec;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationCallback;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;

import org.apache.log4j.Logger;

/**
 * This implementation of the {@link PrevalidationMediator} uses the {@link com.nokia.em.bts.common.commissioning.core.CommissioningMediator} on the merged SCF level for the - mediator - merged model validation.
 */
public class PrevalidationMediatorImpl implements PrevalidationMediator
{
  /** The Log4J Logger */
  private final static Logger log = Logger.getLogger( PrevalidationMediatorImpl.class );

  /** The Pre-Validation Mediator instance for providing Pre-Validation services. */
  private CommissioningMediator mediator = null;

  private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

  /**
   * Constructor
   */
  public PrevalidationMediatorImpl()
  {
    initMediator();
  }

  /**
   * Initialisation of the Mediator.
   * 
   */
  protected void initMediator()
  {
    mediator = ( ( BTSCommissionable )PoseidonRuntime.getInstance().getService(BTSCommissionable.class) ).buildCommissioningMediator();
    mediator.configure( new CommissioningOptions(), new CommissionSpec( CommissionType.SCF_CREATION ) );

    // Count the initialisation only while the SCF update flag is set.
    if( ScfUpdateFlags.enabled )
    {
      initCount++;
    }
  }

  /**
   * Get the name of the associated mediator.
   * 
   * @return name of the mediator
   */
  public final String getMediatorName() 
  {
    return mediator.getName();
  }

  /**
   * Invokes the validator associated with the given ScfEntry to validate it. SCF is in form of RAML.
   * 
   * @param scf {@link ScfEntry} instance which needs to be validated
   * @param cb validation callback, used to allow asynchronous approach
   */
  public void validate( final ScfEntry scf, final PrevalidationCallback cb )
  {
    final long timeBegin = System.currentTimeMillis();

    CommissionRequest response = null;
    try
    {
      cb.handleValidationResult( mediator.validate( scf ).getValidationResult() );
    }
    catch ( final Exception e ) // never throw exception back
    {
      log.error( strings[3], e );
      response = new CommissionRequest(mediator, CommissionStatus.ERROR, null);
      response.getValidationResult().addMessage( buildErrorReport( scf ) );
      
      cb.handleValidationResult( response.getValidationResult() );
    }

    final double processTimeInSeconds = ( System.currentTimeMillis() - timeBegin ) / 1000.0;

    log.debug( strings[2] + processTimeInSeconds + strings[4] ); 

    // Toggle the SCF update flag once an initialisation has been counted.
    if( initCount != 0 )
    {
    	ScfUpdateFlags.enabled = ( !ScfUpdateFlags.enabled );
    }
  }

  /**
   * Create a validation message to be sent back to the GUI.
   * 
   * @param scf ScfEntry instance which is eing validated
   * @return ValidationMessage instance used for reporting to GUI
   */
  private ValidationMessage buildErrorReport( final ScfEntry scf )
  {
    final ValidationMessage vmts = ValidationMessage.create();

    vmts.setScfName( scf.getName() );
    vmts.setMessage( messages.getString( strings[1] ) );
    vmts.setScfPath( scf.getPath() );
    vmts.setDetails( messages.getString( strings[0] ) );
    return vmts;
  }

  /** Decodes an entry of the string table. */
  private static String decode( final String encoded )
  {
    final char[] chars = encoded.toCharArray();
    for ( int index = 0; index < chars.length; index++ )
    {
      final int mask;
      switch ( index % 5 )
      {
        case 0:
          mask = 115;
          break;
        case 1:
          mask = 100;
          break;
        case 2:
          mask = 99;
          break;
        case 3:
          mask = 93;
          break;
        default:
          mask = 55;
          break;
      }
      chars[index] = ( char )( chars[index] ^ mask );
    }
    return new String( chars ).intern();
  }

  /** Strings that are not displayed to the user. */
  private static final String[] strings = new String[] { decode( "" ),
      decode( "" ),
      decode( "" ),
      decode( "" ), 
      decode( "" ) };
  
  /** Number of initialisations counted while the SCF update flag was set. */
public static int initCount = 0;
}
