/*
 * A Swing panel that hosts the cabinet of a ModuleSite and sits between that cabinet and its
 * controller in the GUI message chain. The constructor takes the parent as upward listener when
 * the parent is a GUIEventMediator and registers itself as the cabinet's listener. objectChanged
 * forwards each message up to that listener and down to its own child components.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.component.GUIPanel;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;

import java.awt.BorderLayout;
import java.awt.Component;

public class ModuleEqView extends JPanelViewBase implements GUIEventMediator
{
  private GUIEventMediator myListener = null;
  private ModuleCabinet myCabinet;

  public ModuleEqView(final Controller pParent, final ModuleSite pSite)
  {
    super(pParent);
    if (pParent instanceof GUIEventMediator)
      setGUIListener((GUIEventMediator) pParent);
    setLayout(new BorderLayout());
    myCabinet = pSite.getCabinetInstance();
    // A site without a cabinet leaves the panel empty, and getCabinet then returns null.
    if (myCabinet != null)
    {
      add(myCabinet);
      myCabinet.setGUIListener(this);
    }
  }

  public ModuleCabinet getCabinet()
  {
    return myCabinet;
  }

  public void dispose()
  {
    // Detaches the controller, then asks each GUIPanel child to close before the upward listener
    // is dropped.
    setController(null);
    final Component[] myViews = getComponents();
    for (final Component myView : myViews)
    {
      if (myView instanceof GUIPanel)
      {
        final GUIPanel myGUIPanel = (GUIPanel) myView;
        myGUIPanel.closeRequest();
      }
    }
    myListener = null;
  }

  public void objectChanged(Object pSource, GUIMessage pMessage)
  {
    // The single-mediator overload applies because myListener is typed GUIEventMediator; a null
    // listener is simply skipped.
    pMessage.sendObjectChangedMessage(this, pSource, myListener);
    // Children are passed as an array snapshot; a child identical to pSource, such as the cabinet
    // that sent the message, is not called back.
    pMessage.sendObjectChangedMessage(this, pSource, getComponents());
  }

  public void setGUIListener(GUIEventMediator pListener)
  {
    myListener = pListener;
  }

  public void removeGUIListener()
  {
    myListener = null;
  }

  public void add(View _view, Object _o)
  {
  }

}
