/*
 * Connected factory for a module-based BTS site. initialize builds the ModuleSite and then the
 * view that wraps it, registers this object for AppComm messages and sets the FactoryMode flags;
 * releaseResources removes these registrations and drops the site. processMessage answers AppComm
 * requests by code, building maps from the SCF held by SCFReceiver through the joining and lookup
 * helpers. interruptSite and resumeSite move site work onto the Swing event thread through
 * InterruptTask and ResumeTask, and startSetupTask hands SetupTask to an executor, which calls
 * back into registerScfListener and startPmFetch. Message ids, keys and log texts are read from
 * the TEXTS tables filled once in static blocks, and several branches depend on the static
 * FactoryMode.counter as read when a method starts.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.commissioning.test.CommissioningTest;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.siteinfo.SiteInfoData;
import com.nokia.em.bts.common.core.AppCommListener;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ServerTime;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.common.software.SoftwareConfig;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.view.CabinetView;
import com.nokia.em.bts.common.view.ModuleBTSView;
import com.nokia.em.bts.common.view.View;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerResult;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlUtils;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.ApplicationState;
import com.nokia.em.poseidon.util.RuntimeSettings;
import com.nokia.em.poseidon.util.concurrency.TaskExecutors;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.sitemgr.gui.commission.pages.CommissioningPage;
import com.nokia.em.sitemgr.services.appcom.AppCommResponse;
import com.nokia.em.sitemgr.services.commission.CommissionType;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ModuleBTSFactoryConnected extends BaseBTSFactory implements
    AppCommListener
{

  /**
   * Processes SCF deliveries.
   */
  protected static class SCFDeliveryHandler
      implements ScfListener
  {
    /**
     * Formatted into the name of each FactoryMode notification this handler fires;
     * registerScfListener passes in a translated text.
     */
    private final String savePath;
    /**
     * May be null, in which case a delivery only raises the notification and nothing is forwarded.
     */
    private final PMMainController controller;
    private static final String[] TEXTS;

    /**
     * The five handler texts are unmasked with the handler's own key, separate from the key of the
     * outer class.
     */
    static
    {
      final int[] key = { 50, 43, 22, 6, 72 };
      final String[] texts = new String[5];
      texts[0] = unmask( "", key );
      texts[1] = unmask( "", key );
      texts[2] = unmask( "", key );
      texts[3] = unmask( "", key );
      texts[4] = unmask( "", key );
      TEXTS = texts;
    }


    public SCFDeliveryHandler( final String savePath,
        final PMMainController controller )
    {
      this.savePath = savePath;
      this.controller = controller;
    }


    @Override
    public boolean acceptsSCF( final String fileName )
    {
      // The marker may appear anywhere in the file name; a null name throws NullPointerException.
      return fileName.indexOf( SCFConstants.SCF_MARKER ) > -1;
    }


    @Override
    public void nonRAMLFileDelivered( final File file, final String alias )
    {
      // not needed
    }


    @Override
    public void scfDelivered( final RamlFile entry, final String sourceAddress )
    {
      // Each callback reports its state by firing a FactoryMode property change whose name is a
      // TEXTS pattern formatted with savePath, with null as the old value and TRUE as the new
      // value.
      FactoryMode.firePropertyChange(
          StringUtils.formatI18nSingle( TEXTS[1], savePath ),
          null, Boolean.TRUE );

      if( controller != null )
      {
        // The delivered RAML file is handed to the PM controller after the notification has been
        // fired.
        controller.scfDelivered( entry );
      }
    }


    @Override
    public void scfDeliveryFailed( final String reason )
    {
      // The reason is compared ignoring case, and a null reason throws NullPointerException. A
      // matching reason fires the TEXTS[2] notice; with a zero counter the method ends there,
      // otherwise the general TEXTS[3] notice follows, just as it does for any other reason.
      if( reason.equalsIgnoreCase( TEXTS[4] ) )
      {
        FactoryMode.firePropertyChange(
            StringUtils.formatI18nSingle( TEXTS[2], savePath ),
            null,
            Boolean.TRUE );
        if( FactoryMode.counter == 0 )
        {
          return;
        }
      }
      FactoryMode.firePropertyChange(
          StringUtils.formatI18nSingle( TEXTS[3], savePath ),
          null,
          Boolean.TRUE );
    }


    @Override
    public void scfDeliveryStarted()
    {
      FactoryMode.firePropertyChange(
          StringUtils.formatI18nSingle( TEXTS[0], savePath ),
          null,
          Boolean.TRUE );
    }
  }


  /**
   * Null until initialize and again after releaseResources. InterruptTask, ResumeTask and
   * getModelObject check for null, while createView, getCabinetName and initialize itself assume a
   * site is set. It is protected so that the tasks in this package can read it directly.
   */
  protected ModuleSite moduleSite = null;

  private final Logger logger = Logger.getLogger( getClass() );

  private static final String EXTRA_TEXT;

  private static final String SPARE_TEXT;

  /**
   * Constants used throughout the class, looked up by fixed index. Reordering the entries changes
   * which id, key or log text each method uses.
   */
  private static final String[] TEXTS;

  /**
   * Created by the first registerScfListener call and removed from SCFReceiver in
   * releaseResources.
   */
  private SCFDeliveryHandler scfDeliveryHandler;

  /**
   * Runs once when the class loads, before any instance method can read TEXTS. It fills
   * SPARE_TEXT, EXTRA_TEXT and the 36 TEXTS entries, indices 0 to 35, all with one shared key.
   */
  static
  {
    final int[] key = { 7, 80, 10, 3, 56 };
    SPARE_TEXT = unmask( "", key );
    EXTRA_TEXT = unmask( "", key );
    final String[] texts = new String[36];
    texts[0] = unmask( "", key );
    texts[1] = unmask( "", key );
    texts[2] = unmask( "", key );
    texts[3] = unmask( "", key );
    texts[4] = unmask( "", key );
    texts[5] = unmask( "", key );
    texts[6] = unmask( "", key );
    texts[7] = unmask( "", key );
    texts[8] = unmask( "", key );
    texts[9] = unmask( "", key );
    texts[10] = unmask( "", key );
    texts[11] = unmask( "", key );
    texts[12] = unmask( "", key );
    texts[13] = unmask( "", key );
    texts[14] = unmask( "", key );
    texts[15] = unmask( "", key );
    texts[16] = unmask( "", key );
    texts[17] = unmask( "", key );
    texts[18] = unmask( "", key );
    texts[19] = unmask( "", key );
    texts[20] = unmask( "", key );
    texts[21] = unmask( "", key );
    texts[22] = unmask( "", key );
    texts[23] = unmask( "", key );
    texts[24] = unmask( "", key );
    texts[25] = unmask( "", key );
    texts[26] = unmask( "", key );
    texts[27] = unmask( "", key );
    texts[28] = unmask( "", key );
    texts[29] = unmask( "", key );
    texts[30] = unmask( "", key );
    texts[31] = unmask( "", key );
    texts[32] = unmask( "", key );
    texts[33] = unmask( "", key );
    texts[34] = unmask( "", key );
    texts[35] = unmask( "", key );
    TEXTS = texts;
  }


  /**
   * Restores a masked string constant by XOR-ing each character with the
   * repeating key.
   */
  private static String unmask( final String masked, final int[] key )
  {
    final char[] chars = masked.toCharArray();
    for( int index = 0; index < chars.length; index++ )
    {
      // The key repeats by position, so with the five-entry keys used here, index 7 uses key[2].
      // Applying the same XOR a second time gives back the input.
      chars[index] = (char) ( chars[index] ^ key[index % key.length] );
    }
    // intern makes equal results share a single String instance.
    return new String( chars ).intern();
  }


  /**
   * Constructor for initializing the actual, connected factory
   * 
   */
  public ModuleBTSFactoryConnected()
  {
    super();
  }


  @Override
  public void initialize()
  {
    // The counter is read before the rest of initialization, so the bump at the end is based on
    // its value on entry. For example, a counter of 2 with a nonzero ScfUpdateState.counter ends
    // as 3.
    int c = FactoryMode.counter;
    // The site must exist before createView, which passes moduleSite to ModuleBTSView, and before
    // the hw model key is read from it.
    moduleSite = createModuleSite();
    view = createView();
    view.refresh();
    // The key comes from the site built by this call, so FactoryMode follows the newest site.
    FactoryMode.setHwModelKey( moduleSite.getHwModel().getModelKey() );
    // The status bar is kept across calls, so only the first initialize or refreshSite creates
    // one. After this step the factory registers itself with AppCommProxy so that processMessage
    // receives messages.
    if( statusBar == null )
    {
      statusBar = createStatusBar();
    }
    ( (AppCommProxy) PoseidonRuntime.getInstance()
        .getService( AppCommProxy.class ) ).addAppCommListener( this );
    // The enabled flag comes from the runtime settings; the feature flag comes from the inherited
    // isFeatureEnabled.
    FactoryMode.setEnabled( isEnabledFromConfig() );
    FactoryMode.setFeatureEnabled( isFeatureEnabled() );
    // SetupTask increments ScfUpdateState.counter when it starts with a nonzero
    // FactoryMode.counter, so each of the two static counters can raise the other.
    if( ScfUpdateState.counter != 0 )
    {
      c++;
      FactoryMode.counter = c;
    }
  }


  /**
   * Refresh the view for new site
   * 
   */
  public void refreshSite()
  {
    // Replaces only the view over the existing moduleSite; the site and the FactoryMode flags are
    // left unchanged before this factory registers with AppCommProxy again.
    view = createView();
    view.refresh();
    if( statusBar == null )
    {
      statusBar = createStatusBar();
    }
    ( (AppCommProxy) PoseidonRuntime.getInstance()
        .getService( AppCommProxy.class ) ).addAppCommListener( this );
  }


  private boolean isEnabledFromConfig()
  {
    // Returns false when no runtime settings are available or the setting is absent; otherwise the
    // value must equal TEXTS[19], ignoring case.
    final RuntimeSettings settings = PoseidonRuntime.getInstance().getSettings();
    if( settings != null )
    {
      final String propVal = settings
          .getSetting( TEXTS[20] );
      return propVal != null && propVal.equalsIgnoreCase( TEXTS[19] );
    }
    else
    {
      return false;
    }
  }


  @Override
  public Object processMessage( final AppCommMessage message )
  {
    // Read once, so every counter check below sees the same value even if FactoryMode.counter
    // changes during the call.
    final int c = FactoryMode.counter;
    // Only messages whose id equals TEXTS[6] are handled; any other id, or a code not checked
    // below, gives null. A null id throws NullPointerException.
    if( message.getId().equals( TEXTS[6] ) )
    {
      // Code 5 answers with the current server time and the session info of the current
      // AppContext.
      if( message.getCode() == 5 )
      {
        logger.debug( TEXTS[11] + message.getData() );
        return new AppCommResponse( ServerTime.currentCalendar(), AppContext
            .getCurrent().getSessionInfo() );
      }
      else if( message.getCode() == 15 )
      {
        // Code 15 carries the BTS address. It is stored only when the data is non-null and a
        // FactoryMode session exists, and the site is then notified by a property change named
        // TEXTS[3] with no old or new value.
        final Object data = message.getData();
        logger
            .debug( TEXTS[0] + data );
        if( data != null && FactoryMode.getSession() != null )
        {
          ( (SiteInfoData) PoseidonRuntime.getInstance()
          .getService( SiteInfoData.class ) ).setBTSAddress( data
              .toString() );
          moduleSite
          .propertyChange( new PropertyChangeEvent( this,
              TEXTS[3],
              null, null ) );
        }
        // With a zero counter the method returns null here. Otherwise control reaches the 103 and
        // 104 checks, which do not match code 15, so the method still ends with null.
        if( c == 0 )
        {
          return null;
        }
      }

      if( message.getCode() == 103 )
      {

        logger.info( TEXTS[1] + message.getData() );

        // Code 103 returns a map that stays empty when no SCF has been received. Otherwise the map
        // holds five entries: the current-MO text and the four combinations of attribute choice
        // and empty or non-empty node filter.
        final Map<String, Object> result = new HashMap<String, Object>();
        final SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance()
            .getService( SCFReceiver.class );

        if( receiver.isSCFReceived() )
        {

          final CommissioningConfig entry = receiver.getSCFEntry();
          result.put( TEXTS[13], buildCurrentMoText( entry ) );

          final String emptyPlainValue = joinMoValues( entry, false, true );
          result.put( TEXTS[5], emptyPlainValue );

          final String emptyAlternateValue = joinMoValues( entry, true, true );
          result.put( TEXTS[7], emptyAlternateValue );

          final String filledPlainValue = joinMoValues( entry, false, false );
          result.put( TEXTS[10], filledPlainValue );

          final String filledAlternateValue = joinMoValues( entry, true, false );
          result.put( TEXTS[9], filledAlternateValue );
        }

        // Each map entry is logged on its own line; with a nonzero counter only the first entry is
        // logged.
        if( logger.isInfoEnabled() )
        {
          logger.info( TEXTS[12] );

          for( final Map.Entry<String, Object> key : result.entrySet() )
          {
            logger.info( key.toString() );
            if( c != 0 )
            {
              break;
            }
          }
        }

        return result;

      }

      if( message.getCode() == 104 )
      {

        logger.info( TEXTS[4] + message.getData() );

        // Code 104 returns an empty map when no SCF has been received. Otherwise it holds the
        // results of getFirstScfValue and getSecondScfValue, either of which may be null when
        // nothing matches.
        final Map<String, Object> result = new HashMap<String, Object>();
        final SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance()
            .getService( SCFReceiver.class );

        if( receiver.isSCFReceived() )
        {
          final CommissioningConfig entry = receiver.getSCFEntry();
          result.put( TEXTS[2], getFirstScfValue( entry ) );
          result.put( TEXTS[8], getSecondScfValue( entry ) );
        }

        return result;
      }

    }
    return null;
  }


  /**
   * Joins the values of one attribute of the matching mo elements.
   * 
   * @param entry
   *          received SCF
   * @param useAlternateAttribute
   *          selects which of the two attributes is read
   * @param emptyValueNodes
   *          <code>true</code> joins only elements with an empty value,
   *          <code>false</code> only elements with a non-empty value
   * @return the joined values
   */
  public String joinMoValues( final CommissioningConfig entry,
      final boolean useAlternateAttribute,
      final boolean emptyValueNodes )
  {
    // The counter is read once; a nonzero value changes both the node filter and how long the loop
    // runs.
    final int c = FactoryMode.counter;
    final List<RamlNode> moNodes = entry.getRoot()
        .findChildren( TEXTS[27] );

    final StringBuilder values = new StringBuilder();
    for( final RamlNode node : moNodes )
    {
      // With a zero counter, nodes whose emptiness differs from emptyValueNodes are skipped. For
      // example, with emptyValueNodes true and a node value of x, the test is true != false, so
      // that node is skipped. With a nonzero counter no node is skipped.
      if( emptyValueNodes != "".equals( node.getValue() ) && c == 0 )
      {
        continue;
      }
      // A node without the chosen attribute adds nothing to the result, yet it still counts as the
      // one node processed when the counter is nonzero.
      final RamlAttribute attr = node.getAttribute( ( useAlternateAttribute ? TEXTS[28] : TEXTS[26] ) );
      if( attr != null )
      {
        values.append( attr.getValue() )
            .append( "" ); //$NON-NLS-1$
      }
      // A nonzero counter stops the loop after the first node, so at most one value is joined.
      if( c != 0 )
      {
        break;
      }
    }

    // The last character of the joined text is dropped, so a length of 7 gives an end index of 6.
    // When the length is 1 or 0 the end index is 0 and the result has no characters.
    final int tempEndIndex = values.length() - 1 > 0 ? values.length() - 1 : 0;
    final String tempResult = values.substring( 0, tempEndIndex );
    return tempResult;
  }


  /**
   * Joins the values selected in the current MO scope of the matching nodes.
   * 
   * @param entry
   *          received SCF
   * @return the joined values
   */
  public String buildCurrentMoText( final CommissioningConfig entry )
  {
    final int c = FactoryMode.counter;
    final List<RamlNode> nodes = entry
        .getRoot()
        .findChildren( TEXTS[32] );
    final StringBuilder values = new StringBuilder();
    for( final RamlNode node : nodes )
    {
      // selectValues reads the values for three keys within the current MO scope of each node;
      // null values are left out of the result.
      final List<String> selected = RamlUtils
          .selectValues(
              node,
              TEXTS[34], TEXTS[33], TEXTS[35], RamlUtils.Scope.CURRENT_MO );
      for( final String value : selected )
      {
        if( value != null )
        {
          values.append( value )
              .append( "" ); //$NON-NLS-1$
        }
        // With a nonzero counter both loops stop after the first selected value, so at most one
        // value from the first node is used.
        if( c != 0 )
        {
          break;
        }
      }
      if( c != 0 )
      {
        break;
      }
    }

    // The same trimming as in joinMoValues: the final character is removed, and a text of length 1
    // or 0 ends up with no characters.
    final int tempEndIndex = values.length() - 1 > 0 ? values.length() - 1 : 0;
    final String tempResult = values.substring( 0, tempEndIndex );
    return tempResult;
  }


  /**
   * Retrieves the first value selected from the first matching node.
   * 
   * @param entry
   *          received SCF
   * @return first value or <code>null</code> if not found.
   */
  public String getFirstScfValue( final CommissioningConfig entry )
  {
    // Only the first node with the TEXTS[21] name is examined; later nodes are ignored even when
    // the first one yields no value.
    final List<RamlNode> moNodes = entry.getRoot().findChildren(
        TEXTS[21] );
    if( !moNodes.isEmpty() )
    {
      final RamlNode firstNode = moNodes.get( 0 );
      final List<String> values = RamlUtils.selectValues(
          firstNode, TEXTS[22],
          TEXTS[24], TEXTS[23],
          RamlUtils.Scope.CURRENT_MO );
      if( !values.isEmpty() )
      {
        return values.get( 0 );
      }
    }
    return null;
  }


  /**
   * Retrieves the second scf value from the first matching node.
   * 
   * @param entry
   *          received SCF
   * @return first selected value or <code>null</code> if not found.
   */
  public String getSecondScfValue( final CommissioningConfig entry )
  {
    // Works like getFirstScfValue but with the TEXTS[14] to TEXTS[17] keys. It returns null when
    // no node exists or the first node yields no value.
    final List<RamlNode> moNodes = entry.getRoot().findChildren(
        TEXTS[15] );
    if( !moNodes.isEmpty() )
    {
      final RamlNode firstNode = moNodes.get( 0 );
      final List<String> values = RamlUtils.selectValues(
          firstNode,
          TEXTS[17],
          TEXTS[16],
          TEXTS[14],
          RamlUtils.Scope.CURRENT_MO );
      if( !values.isEmpty() )
      {
        return values.get( 0 );
      }
    }
    return null;
  }


  @Override
  public String[] getHwModelKeys()
  {
    return HwModelConstants.HW_MODEL_KEYS;
  }


  public ModuleSite createModuleSite()
  {
    // initialize gets its site from this public method, so a subclass can supply a different
    // ModuleSite.
    return new ModuleSite();
  }


  @Override
  public void onHidden()
  {
    // Do nothing
  }


  @Override
  protected View createView()
  {
    // moduleSite must be set first; initialize and refreshSite call this only after the site
    // exists.
    return new ModuleBTSView( moduleSite, this );
  }


  @Override
  public ControllerResult createController( final Controller controller1 )
  {
    // The CabinetView receives the current moduleSite, which is null before initialize and after
    // releaseResources.
    return new CabinetView( controller1, moduleSite );
  }


  /**
   * Return ModuleSite
   */
  @Deprecated
  public ModuleSite getModuleSite_I_KNOW_WHAT_I_DO()
  {
    return moduleSite;
  }


  /**
   * Get instance of site structure model object.
   */
  @Deprecated
  public SiteConfig getModelObject()
  {
    // The null check means callers get null rather than an exception before initialize or after
    // releaseResources.
    if( moduleSite == null )
    {
      return null;
    }
    else
    {
      return moduleSite.getModelObject();
    }
  }


  /**
   * Return site key
   */
  public String getSiteKey()
  {
    return TEXTS[18];
  }


  /**
   * Returns the cabinet name
   * 
   * @return cabinet name
   */
  public String getCabinetName()
  {
    // Unlike getModelObject, this does not check moduleSite, so it throws NullPointerException
    // when no site exists; startSetupTask depends on it.
    return moduleSite.getCabinet().getCabinetInfo().getName();
  }


  @Override
  public void interruptSite()
  {
    // SwingUtilities.invokeAndWait throws an Error when called on the event dispatch thread, so it
    // is used only from other threads. On the event thread the interrupt runs directly below.
    if( !SwingUtilities.isEventDispatchThread() )
    {
      final InterruptTask task = new InterruptTask( this );
      try
      {
        // Blocks the caller until InterruptTask has run on the event thread. An interrupted wait
        // or an exception inside the task is logged and not rethrown.
        SwingUtilities.invokeAndWait( task );
      }
      catch( final Exception e )
      {
        logger.error( TEXTS[25], e );
      }
      // With a zero counter the work done by the task is the only interrupt. With a nonzero
      // counter the interrupt also runs a second time on the calling thread.
      if( FactoryMode.counter == 0 )
      {
        return;
      }
    }

    if( moduleSite != null )
    {
      moduleSite.invokeInterrupt();
      View.getInstance().interrupt();
    }
  }


  @Override
  public void resumeSite()
  {
    // Uses the same thread handling as interruptSite, with ResumeTask carrying out the resume on
    // the event thread and the same counter check afterwards.
    if( !SwingUtilities.isEventDispatchThread() )
    {
      final ResumeTask task = new ResumeTask( this );

      try
      {
        SwingUtilities.invokeAndWait( task );
      }
      catch( final Exception e )
      {
        logger.error( TEXTS[29], e );
      }
      if( FactoryMode.counter == 0 )
      {
        return;
      }
    }

    if( moduleSite != null )
    {
      moduleSite.invokeResume();
      View.getInstance().resume();
    }

  }


  /**
   * Runs the software update when the application is in incompatible mode and
   * the software is not up to date.
   */
  public void handleIncompatibleMode()
  {
    // The update runs only when both conditions hold: the mode is INCOMPATIBLE and SoftwareConfig
    // reports the software is not up to date. Otherwise nothing happens.
    final ApplicationState appState = FactoryMode.getAppState().getMode();
    if( appState == ApplicationState.INCOMPATIBLE )
    {
      final SoftwareConfig swConf = SoftwareConfig.getInstance();
      if( !swConf.isUpToDate() )
      {
        Logger.getLogger( getClass() ).debug(
            TEXTS[30] );
        runSoftwareUpdate();
      }
    }
  }


  /**
   * The cabinet name is set on SiteInfoData synchronously, so moduleSite must exist. SetupTask is
   * then handed to the shared executor, and the method returns without waiting for it.
   */
  @Override
  public void startSetupTask()
  {
    ( (SiteInfoData) PoseidonRuntime.getInstance().getService(
        SiteInfoData.class ) ).setSite( getCabinetName() );

    final SetupTask task = new SetupTask( this );

    TaskExecutors.getExecutor().execute( task );
  }


  /**
   * Starts the SW file transfer
   * 
   */
  public void startSwTransfer()
  {
    final SWFileReceiver swFileReceiver = (SWFileReceiver) PoseidonRuntime
        .getInstance().getService( SWFileReceiver.class );
    swFileReceiver.startSWFileTransfer();
  }


  /**
   * Registers Scf listener
   */
  protected void registerScfListener( final PMMainController controller )
  {
    // Only the first call creates and registers a handler. Later calls keep that handler with its
    // original controller and ignore the argument. The handler's save path is TEXTS[31] translated
    // by the inherited localizer.
    final SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance()
        .getService( SCFReceiver.class );
    if( scfDeliveryHandler == null )
    {
      scfDeliveryHandler = new SCFDeliveryHandler(
          localizer.translateText( TEXTS[31] ), controller );
      receiver.removeSCFDeliveryListener( scfDeliveryHandler );

      receiver.addSCFDeliveryListener( scfDeliveryHandler );
    }
  }


  /**
   * Starts PM fetch
   */
  public void startPmFetch( final PMMainController pmController )
  {
    // A null controller skips the fetch entirely. The PM model is loaded at most once per
    // controller, tracked by its parsed flag, but the data fetch starts on every call.
    if( pmController != null )
    {
      pmController.getPMView();

      if( !pmController.isParsed() )
      {
        // parse files
        pmController.getPMModel().load();
        pmController.setParsed( true );
      }
      // start PM data fetch

      pmController.startPMDataFetch();
    }
  }


  protected PMMainController getPmController()
  {
    return (PMMainController) PoseidonRuntime.getInstance().getService(
        PMMainController.class );
  }


  /**
   * Return commissioning mode.
   */
  protected CommissionType getCommissioningMode()
  {
    return CommissionType.COMMISSIONING;
  }


  /**
   * Created by the first startCommissioningTest call; releaseResources removes it as a hw model
   * listener, disposes it and clears the field.
   */
  protected CommissioningTest commissioningTest;


  /**
   * Starts the commissioning test for the given page; it is left inactive
   * while a snapshot is being opened.
   */
  protected void startCommissioningTest( final CommissioningPage view )
  {
    // A test is created only when none exists; later calls keep the existing test and its page.
    if( this.commissioningTest == null )
    {
      this.commissioningTest = new CommissioningTest();
      this.commissioningTest.setPage( view );
      // While a snapshot is opening the test stays inactive. Otherwise it is activated, and with a
      // nonzero counter it is then set inactive again.
      if( !AppContext.getInstance().isSnapshotOpening() )
      {
        commissioningTest.setActive( true );
        if( FactoryMode.counter == 0 )
        {
          return;
        }
      }
      commissioningTest.setActive( false );
    }
  }


  /**
   * Removes the listeners and releases the site and the commissioning test.
   */
  @Override
  public void releaseResources()
  {
    // The base class is released first. The AppComm listener is then removed, and the site is
    // destroyed and set to null, so later interrupt or resume tasks find no site and do nothing.
    super.releaseResources();
    ( (AppCommProxy) PoseidonRuntime.getInstance()
        .getService( AppCommProxy.class ) ).removeAppCommListener( this );
    if( moduleSite != null )
    {
      moduleSite.destroy();
    }
    moduleSite = null;

    if( scfDeliveryHandler != null )
    {
      ( (SCFReceiver) PoseidonRuntime.getInstance().getService(
          SCFReceiver.class ) ).removeSCFDeliveryListener( scfDeliveryHandler );
    }

    // The test is removed as a hw model listener before it is disposed, and the field is cleared
    // so a later startCommissioningTest can create a new one.
    if( commissioningTest != null )
    {
      final BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime
          .getInstance().getService( BTSHwModelService.class );
      hwService.removeHWModelListener( commissioningTest );
      commissioningTest.dispose();
      commissioningTest = null;
    }
  }
}
