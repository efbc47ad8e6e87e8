/*
 * Controls a module-settings commissioning step and keeps the controller's name in line with the
 * model's module name by observing the model. The EQ panel passed to the constructor, a
 * ModuleSettingsEQPanel by default, goes only to the superclass, while a ModuleSettingsPanel
 * becomes the view. The title is looked up in this class's message bundle.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.view.ModuleSettingsPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EQPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.ModuleSettingsEQPanel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.Observable;
import java.util.Observer;

public class ModuleSettingsController extends LoopFlags implements Observer
{
  /**
   * Field initializers run after super() returns but before the rest of the constructor body, so
   * messages is ready when the constructor looks up the title.
   */
  private MessageBundle messages = TranslatorFactory.getInstance().getBundle( getClass() );
  
  public ModuleSettingsController(CommissioningModel5 model)
  {
    this(model, new ModuleSettingsEQPanel(model) );
  }
  
  public ModuleSettingsController(CommissioningModel5 model, EQPanel view)
  {
    super("".intern(), model, view);
    setTitle(messages.getString(title[0]));
    setView(new ModuleSettingsPanel(this, model));
    // Every instance registers as an observer, but only instances that are not read-only read the
    // name at once; read-only ones still pick up the name from later notifications.
    model.addObserver(this);
    if(!isReadOnly())
    {
      // This cast assumes the model is a ModuleSettingsModel, whereas update guards the same cast
      // with an instanceof test.
      refreshFromModel((ModuleSettingsModel) model);
    }
  }
  
  public void update(Observable o, Object arg)
  {
    if(o instanceof ModuleSettingsModel)
    {
      refreshFromModel((ModuleSettingsModel) o);
    }
  }
  
  private void refreshFromModel(ModuleSettingsModel model)
  {
    setName(model.getModuleName());
  }
  
  private static final String[] title = { "".intern(), "".intern() };
  
  @Override
  public String getTypeName()
  {
    return title[1];
  }
}
