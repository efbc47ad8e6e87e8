/*
 * Represents the whole site as a module component bound to the site hardware model. It gets the
 * hardware model service from the runtime, loads the site XML, binds a SiteModel and, while no
 * model is loaded, listens for model creation. Model property changes and GUI actions arrive
 * through propertyChange and guiActionPerformed and are passed on to a lazily created
 * ModuleCabinet, which is refreshed, enabled or selected to match. Block, unblock and reset
 * operations start through the model or a test run, and the action kept in blockAction is released
 * through the state service when it is replaced or interrupted. Dialogs reported open are tracked
 * so that an interrupt can close them.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.InterruptHandler;
import com.nokia.em.bts.common.component.xml.XmlDocument;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.eqview.block.BlockAction;
import com.nokia.em.bts.common.eqview.block.BlockDialogs;
import com.nokia.em.bts.common.eqview.block.LoopControl;
import com.nokia.em.bts.common.eqview.block.MessageLogger;
import com.nokia.em.bts.common.eqview.block.SiteResetAction;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.scenario.btstests.TestEventListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.BlockRequest;
import com.nokia.em.poseidon.services.state.StateService;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;

public class ModuleSite extends ModuleComponent implements HwModelListener, Service, DialogListener
{
  private static final long serialVersionUID = 1L;
  private String resourcePath = null;
  /**
   * Holds the action of the last unblock or reset started here; clearBlockAction releases it
   * through the state service before a new one replaces it, while block() does not store its
   * action here.
   */
  protected LoopControl blockAction = null;
  private BTSHwModelService hwModelService = null;
  /**
   * True only between a successful attachHwModelListener and detachHwModelListener, so detaching
   * removes the listener at most once.
   */
  protected boolean hwModelListening = false;
  /**
   * Dialogs reported by dialogOpened; entries leave only through dialogClosed, because
   * closeDialogs hides and disposes them without removing them.
   */
  protected List<JDialog> openDialogs = new ArrayList<JDialog>();

  /**
   * Takes the site model from the hardware model service, so initHwModelService must run first or
   * getHwModelService returns null. The XML is loaded before setHwModel, and the model listener is
   * attached last, only when isModelNotLoaded still reports true.
   */
  public ModuleSite()
  {
    initHwModelService();

    Flags siteModel = getHwModelService().getSiteModel(SiteModel.class);

    getTranslatedText("\n" + describeModel(siteModel) + strings[8]);

    loadSiteXml();

    setHwModel(siteModel);

    attachHwModelListener();
  }

  /**
   * Follows the same sequence as the default constructor but binds the given model instead of
   * asking the service for one.
   */
  public ModuleSite(SiteModel siteModel)
  {
    initHwModelService();

    getTranslatedText("\n" + describeModel(siteModel) + strings[39]);

    loadSiteXml();

    setHwModel(siteModel);

    attachHwModelListener();
  }

  @Override
  public void scale()
  {
  }

  protected void initHwModelService()
  {
    // Looks the service up once; attach and detach check it for null before using it.
    hwModelService = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class));
  }

  protected void loadSiteXml()
  {
    // The localized path is kept in resourcePath so that the failure messages can name it.
    resourcePath = localize(strings[32]);
    InputStream stream = null;
    // the message for a failed close depends on how loading ended
    String closeMessage = strings[29];
    try
    {
      // Loaded through the system class loader, so the resource must be on the application class
      // path.
      stream = ClassLoader.getSystemResourceAsStream(resourcePath);
      setXML(new XmlDocument(stream));
      closeMessage = strings[31];
    }
    catch (Exception e) 
    {
      // Any failure while opening or parsing is reported at level 5, setXML is then not called,
      // and construction continues.
      getMessageWithPrefix(resourcePath + strings[30], 5);
      closeMessage = strings[28];
    }
    finally
    {
      // Closing is tried only when a stream was obtained; a close failure is reported at level 2
      // with the message chosen above.
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException ioe)
        {
          getMessageWithPrefix(resourcePath + closeMessage, 2);
        }
      }
    }
  }

  protected void attachHwModelListener()
  {
    // The flag set here is what lets detachHwModelListener skip removal when nothing was
    // registered.
    if ((isModelNotLoaded()) && (hwModelService != null))
    {
      getTranslatedText(getLogPrefix() + strings[3]);
      hwModelService.addHWModelListener(CoreContext.wrap(this));
      hwModelListening = true;
    }
  }

  protected void detachHwModelListener()
  {
    if ((hwModelListening) && (hwModelService != null))
    {
      getTranslatedText(getLogPrefix() + strings[40]);
      hwModelService.removeHWModelListener(CoreContext.wrap(this));
      hwModelListening = false;
    }
  }

  @Override
  public Configuration getModelObject()
  {
    // Null when no site model is bound; otherwise the model's configuration cast to Configuration.
    if (getHwModel() == null) {
      return null;
    }
    return (Configuration)getHwModel().getConfiguration();
  }

  @Override
  public SiteModel getHwModel()
  {  
    return (SiteModel)hwModel;
  }

  @Override
  public XmlDocument getXML()
  {  
    return (XmlDocument)super.getXML();
  }

  protected BTSHwModelService getHwModelService()
  {
    return hwModelService;
  }

  /**
   * Creates the cabinet on the first call from the site model's cabinet model and the site XML, so
   * a site model must be bound by then; later calls return the same cabinet.
   */
  public ModuleCabinet getCabinetInstance()
  {
    if (getCabinet()==null){
      setCabinet(new ModuleCabinet(this, getHwModel().getCabinetModel(), getXML()));
    }
    return getCabinet();
  }

  /**
   * Cleans up after an interrupt by releasing any state-service block, resetting the shared block
   * dialogs and message logger, clearing the site block flag and refreshing the cabinet. It
   * expects a cabinet to exist, which invokeInterrupt checks before calling it.
   */
  public void blockOperationsInterrupted()
  {
    clearBlockAction();
    BlockDialogs.reset();
    MessageLogger.reset();

      getCabinet().getSiteComponent().setBlockOngoing(false);
      getCabinet().updateState();

    SiteModel hwModel = getHwModel();
    // resetState holds the block state and blockState holds the reset state; both are read before
    // resetOngoingFlags runs, and both are null when no model is bound.
    Flags.BlockState resetState = (hwModel != null) ? hwModel.getBlockState() : null;
    Flags.ResetState blockState = (hwModel != null) ? hwModel.getResetState() : null;

    resetOngoingFlags();

    // An unblock that was running gets its ongoing mark back unless a reset is ongoing: UNBLOCKING
    // with reset state ONGOING leaves it cleared, and a null block state never matches.
    if ((resetState == Flags.BlockState.UNBLOCKING) && (blockState != Flags.ResetState.ONGOING))
    {
      setUnblockOngoing(true);
    }
  }

  /**
   * Releases the block held for blockAction only while the state service reports blocked, then
   * drops the reference; when not blocked, blockAction is kept. Any exception, including one from
   * a missing service, is reported at level 5 instead of propagating.
   */
  private void clearBlockAction()
  {
    try
    {
      StateService stateService = (StateService)PoseidonRuntime.getInstance().getService(StateService.class);
          try
      {
          if (stateService.isBlocked())
          {
            stateService.block(new BlockRequest(blockAction, false));
            blockAction = null;
          }
      }
      catch (Exception re)
      {
        throw re;
      }
    }
    catch (Exception e)
    {
      getMessageWithPrefix(strings[2], 5);
    }
  }

  /**
   * Dialogs are closed first; the cabinet interrupt, block cleanup and hat selection then run in
   * that order, and only when a cabinet exists.
   */
  public void invokeInterrupt()
  {
    getTranslatedText(strings[24] + getLogPrefix() + strings[23]);

    closeDialogs();

    ModuleCabinet cabinet = getCabinet();

    if (cabinet != null)
    {
      cabinet.interrupt();
    }
    if (cabinet != null)
    {
      blockOperationsInterrupted();
    }

    if (cabinet != null)
    {
      cabinet.setCabinetHatSelected();
    }
  }

  public void invokeResume()
  {
    getTranslatedText(strings[27] + getLogPrefix() + strings[26]);

    ModuleCabinet cabinet = getCabinet();

    if (cabinet != null)
    {
      cabinet.resume();
    }
    setSize(getSize());
  }

  @Override
  protected void onDisposed()
  {
    // Stops listening to the model service before the cabinet reference is dropped.
    detachHwModelListener();

    // With assertions enabled, this requires the cabinet to be busy at disposal.
    assert cabinet.isBusy();
    cabinet = null;
    getTranslatedText(getLogPrefix() + strings[38]);
  }

  public void closeRequest()
  {
    getTranslatedText("\n" + getLogPrefix() + strings[15]);
    // Goes through destroy, so a close request also tears down the cabinet and disposes this
    // component.
    destroy();
  }

  @Override
  public void destroy()
  {
    getTranslatedText("\n" + getLogPrefix() + strings[25] + "" + getHwModel());
    // The component is marked busy before the cabinet is destroyed and before dispose runs.
    markBusy();

    ModuleCabinet cabinet = getCabinet();

    if (cabinet != null)
    {
      cabinet.destroy();
    }
    dispose();
  }

  @Override
  public void setHwModel(Flags model)
  {
    // Rebinding the same instance returns early, so property listeners are never registered twice
    // for one model.
    if (hwModel == model) {
      return;
    }
    if (!canHandleEvents())
    {
      getTranslatedText(describeModel(model) + strings[13] + model + "");
    }
    else
    {
      getTranslatedText(getLogPrefix() + strings[12] + model + "");
    }
    // Unbinding marks the cabinet as having no loaded model.
    if (model == null)
    {
      if (getCabinet() != null)
      {
        getCabinet().setModelLoaded(false);
      }
    }
    // Property listeners move from the old model to the new one around super.setHwModel, which
    // updates the hwModel field that is read after it.
    if (hwModel != null)
    {
      hwModel.removePropertyChangeListener(strings[10], CoreContext.wrap(this));
      hwModel.removePropertyChangeListener(strings[9], CoreContext.wrap(this));
    }

    super.setHwModel(model);
    if (hwModel != null)
    {
      hwModel.addPropertyChangeListener(strings[11], CoreContext.wrap(this));
      hwModel.addPropertyChangeListener(strings[14], CoreContext.wrap(this));
    }
  }

  /**
   * The BlockAction created here is not kept in blockAction, so clearBlockAction cannot release
   * it; a bound model is required.
   */
  public void block()
  {
    getHwModel().block(CoreContext.wrap(new BlockAction(this.getCabinet(), 1)));
  }

  /**
   * True as soon as any cabinet cell has an active cell model; a cabinet is required.
   */
  private boolean hasActiveCell()
  {
    for (ModuleCell cell : getCabinet().getCells())
    {
      if (cell.getCellModel().isActive())
      {
        return true; 
      }
    }
    return false;
  }

  @Override
  public void guiActionPerformed(GuiActionEvent actionEvent)
  {

    // An empty site ignores every GUI action.
    if (isEmpty()) {
      return;
    }
    switch (actionEvent.getActionId())
    {
    // Blocks only when the dialog answer matches strings[18], ignoring case; any other answer,
    // including null, does nothing.
    case 18:
      String globalBlockAnswer = BlockDialogs.askBlock(getHwModel().getName());
      if (strings[18].equalsIgnoreCase(globalBlockAnswer))
      {
        block();
      }
      break;
    // On a matching answer, any previous action is released and the new unblock action is stored
    // in blockAction, so a later interrupt can release it.
    case 19:
      String globalReleaseAnswer = BlockDialogs.askUnblock(getHwModel().getName());
      if (strings[20].equalsIgnoreCase(globalReleaseAnswer))
      {
        setUnblockOngoing(true);
        getCabinet().setEnabledActions(true);
        if (blockAction != null)
        {
          clearBlockAction();
        }
        blockAction = new BlockAction(this.getCabinet(), 2);
        getHwModel().unblock(CoreContext.wrap(blockAction));
      }
      break;
    // Two paths depend on cell activity: with an active cell, the answer picks a reset through a
    // block request or through a test run; without one, only the test-run path is offered.
    case 66:
      if (hasActiveCell())
      {
        String answer = BlockDialogs.askReset(getHwModel().getName(), true);
        if (strings[21].equalsIgnoreCase(answer))
        {
          setSiteResetState(Flags.ResetState.ONGOING);
          setBlockOngoing(true);
          getCabinet().setEnabledActions(true);
          if (blockAction != null)
          {
            clearBlockAction();
          }
          blockAction = new SiteResetAction(this.getCabinet(), 1);
          getHwModel().block(CoreContext.wrap(blockAction));
          // Returns here so that the strings[19] check below is not made for this answer.
          return;
        }
        if (strings[19].equalsIgnoreCase(answer))
        {
          setSiteResetState(Flags.ResetState.ONGOING);
          setUnblockOngoing(true);
          getCabinet().setEnabledActions(true);
          if (blockAction != null)
          {
            clearBlockAction();
          }
          blockAction = new SiteResetAction(this.getCabinet());
          // The reset action also serves as the test run's TestEventListener, and the run starts
          // immediately.
          SessionManager.getInstance().createTestRun(CoreContext.wrap((TestEventListener) blockAction), Boolean.valueOf(true)).start();
        }
      }
      else
      {
        String answer = BlockDialogs.askReset(getHwModel().getName(), false);
        if (strings[17].equalsIgnoreCase(answer))
        {
          // Cells are checked again after the dialog; if one became active meanwhile, the same
          // event is dispatched again and takes the active-cell path, asking the user once more.
          if (hasActiveCell()){
            guiActionPerformed(actionEvent);
          } else {
              setSiteResetState(Flags.ResetState.ONGOING);
              setUnblockOngoing(true);
              getCabinet().setEnabledActions(true);
              if (blockAction != null)
              {
                clearBlockAction();
              }
              blockAction = new SiteResetAction(this.getCabinet());
              SessionManager.getInstance().createTestRun(CoreContext.wrap((TestEventListener) blockAction), Boolean.valueOf(true)).start();
          }
        }
      }
      break;
    case 67:
      // Requires blockAction to be a SiteResetAction started by action 66; cancel is requested and
      // the shared block dialog is shown again.
      setSiteResetState(Flags.ResetState.CANCEL_ONGOING);
      getTranslatedText(strings[22]);
      ((SiteResetAction)blockAction).cancel();
      getCabinet().setEnabledActions();
      BlockDialogs.getDialog().setVisible(true);
      break;
    case 25:
      showHelp3(localize(strings[16]));
    }
  }

  @Override
  protected void updateFromHwModel()
  {
    // The site's name is the class simple name followed by the model name.
    nameOverride = (getClassSimpleName() + "" + getHwModel().getName() + "");
  }

  @Override
  public void hwModelCreated()
  {
    try
    {
      getTranslatedText(strings[7] + getLogPrefix() + strings[5]);

      try
      {
        // The model is fetched again from the service rather than taken from any event data.
        setHwModel(getHwModelService().getSiteModel(SiteModel.class));

        // Clears the global interrupted flag once a model is bound.
        InterruptHandler.setInterrupted(false);
        log.debug(strings[4]);
        // The cabinet gets the cabinet model and the loaded flag here only when both a cabinet and
        // a model exist.
        if (getCabinet() == null) {
          return;
        }
        if (getHwModel() == null) {
          return;
        }
        getCabinet().setHwModel(getHwModel().getCabinetModel());
        getCabinet().setModelLoaded(true);
      } catch (Exception rt) {
        throw rt;
      }

    }
    catch (Exception e)
    {
      // Any failure while binding is logged and swallowed, so it does not propagate out of the
      // notification.
      log.error(strings[6], e);
    }
  }

  @Override
  public void hwModelDestroyed()
  {
    getTranslatedText(strings[1] + getLogPrefix() + strings[0]);
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    // The superclass handles the event first; the name checks below ignore case.
    super.propertyChange(evt);
    String propertyName = evt.getPropertyName();
    // One property only marks the cabinet unloaded and another unbinds the model; neither
    // refreshes the cabinet.
    if (propertyName.equalsIgnoreCase(strings[33]))
    {
      if (getCabinet() != null)
      {
        getCabinet().setModelLoaded(false);
      }
      return;
    }if (propertyName.equalsIgnoreCase(strings[34]))
    {
      setHwModel(null);
      return;
    }

    ModuleCabinet cabinet = this.getCabinet();

    if (cabinet != null)
    {
      cabinet.updateState();
      cabinet.refreshIcon();

      // A change to this property on an unselected cabinet selects the cabinet hat and skips
      // enabling, repainting and the check below.
      if ((propertyName.equalsIgnoreCase(strings[36])) && (!cabinet.isSelected()))
      {
        cabinet.setCabinetHatSelected();
        return;
      }

      setEnabledActions(true);
      cabinet.repaint();
    }

    // This check runs even when no cabinet exists.
    if (propertyName.equalsIgnoreCase(strings[35]))
    {
      enableActionsAfterChange();
    }
  }

  @Override
  public boolean exists()
  {
    return true;
  }

  @Override
  public int getNumber()
  {
    // Requires a bound model.
    return getHwModel().getNumber();
  }

  @Override
  public String doGetObjectName()
  {
    if (isEmpty()) {
      return strings[37];
    }
    return getHwModel().getName();
  }

  @Override
  public Object accept(ModuleVisitor visitor, int nro, Object p)
  {
    // The visitor's visit overload for ModuleSite handles this site.
    return visitor.visit(this, nro, p);
  }

  @Override
  protected Icon createIcon()
  {
    return null;
  }

  public void start()
  {
  }

  public void stop()
  {
  }
  
  /**
   * Hides and disposes every tracked dialog but leaves the list intact; entries are removed only
   * when dialogClosed reports them.
   */
  protected void closeDialogs(){
      for(JDialog dialog : openDialogs){
          dialog.setVisible(false);
          dialog.dispose();
      }
  }
  
  @Override
  public void dialogClosed(Object sender, DialogEvent event) {
      JDialog closedDialog = event.getDialog();
      Iterator<JDialog> it = openDialogs.iterator();
      while (it.hasNext()) {
          JDialog dialog = it.next();
          // Removes every matching entry through the iterator, so a dialog reported open twice is
          // cleared in one call without a ConcurrentModificationException.
          if (dialog.equals(closedDialog)) {
              it.remove();
              dialog.dispose();
          }
      }
  }

  @Override
  public void dialogOpened(Object sender, DialogEvent event) {
      // Duplicates are not checked here; dialogClosed removes all copies.
      openDialogs.add(event.getDialog());
  }
  
  private static final String[] strings;

  // decodes the string table: each character is XORed with a key chosen by its position
  static {
	  // Table positions match the indexes used throughout the class, strings[0] to strings[40].
	  String[] encoded = {
		  "", "", "", "", "", "", "", "", "", "",
		  "", "", "", "", "", "", "", "", "", "",
		  "", "", "", "", "", "", "", "", "", "",
		  "", "", "", "", "", "", "", "", "", "",
		  ""
	  };
	  String[] decoded = new String[41];
	  for (int n = 0; n < encoded.length; n++)
	  {
		  char[] chars = encoded[n].toCharArray();
		  for (int index = 0; index < chars.length; index++)
		  {
			  char key;
			  // Keys repeat every five characters; for example, the character at index 7 takes the
			  // case-2 key 'u', since 7 % 5 is 2.
			  switch (index % 5)
			  {
			  case 0:
				  key = '\177';
				  break;

			  case 1:
				  key = '>';
				  break;

			  case 2:
				  key = 'u';
				  break;

			  case 3:
				  key = '\037';
				  break;

			  default:
				  key = 'n';
				  break;
			  }
			  chars[index] = (char) (chars[index] ^ key);
		  }
		  // Interned, so equal decoded strings share one instance.
		  decoded[n] = new String(chars).intern();
	  }
	  strings = decoded;
  }
  
}
