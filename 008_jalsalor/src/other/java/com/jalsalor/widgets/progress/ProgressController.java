/*
 * Connects a progress view, a ProgressModel2 and a list of ProgressTask objects. The view reports
 * user commands as ProgressEvents to handleEvent, which routes them by command string to the
 * start, reset and complete actions; the same Action objects are exposed so that buttons can
 * trigger them directly. Starting proceeds only when every task reports ready, completion pauses
 * the model and checks whether all tasks finished, and reset resets the tasks and returns the
 * model to state 0. A model must be set before any state method runs; setModel and setView may
 * come in either order, because each one links the two when the other is present.
 */
package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.progress.models.ProgressModel2;
import com.jalsalor.widgets.progress.views.BaseView;
import com.jalsalor.widgets.progress.views.ProgressEvent;
import com.jalsalor.widgets.progress.views.ProgressEventListener;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ProgressController
  implements ProgressEventListener
{
  protected class StartAction extends AbstractAction
  {

    @Override
    public void actionPerformed(ActionEvent e)
    {
      startAll();
    }
  }

  protected class ResetAction extends AbstractAction
  {

    @Override
    public void actionPerformed(ActionEvent e)
    {
      reset();
    }
    
    private static final long serialVersionUID = -4518372576402677182L;
  }

  protected class CompleteAction extends AbstractAction
  {

    @Override
    public void actionPerformed(ActionEvent e)
    {
      complete();
    }
    
    private static final long serialVersionUID = 5360156452895168929L;

  }

  public ProgressController()
  {
    listeners = new ArrayList();
    startAction = new StartAction();
    resetAction = new ResetAction();
    completeAction = new CompleteAction();
  }

  /**
   * A model already in state 0 is left untouched; otherwise it is stopped and, with reset true,
   * also put back to state 0.
   */
  public void updateState(boolean reset)
  {
    if(model.getState() == 0)
    	return;
    model.stop();
    if(reset)
    	model.setState(0);
  }

  /**
   * Same as updateState(true): it stops a running model and returns it to state 0, while starting
   * the tasks is left to startAll.
   */
  public void startProgress()
  {
    updateState(true);
  }

  /**
   * States 1 and 3 are set directly and a change event is fired, without stopping the model first.
   */
  public void pauseProgress()
  {
	  model.setState(1);
    model.fireStateChanged();
  }

  public void cancelProgress()
  {
	  model.setState(3);
    model.fireStateChanged();
  }

  /**
   * Clears the view and detaches this controller from it, so later view events no longer reach
   * handleEvent; the view field itself is kept.
   */
  public void bindView()
  {
    view.clear();
    view.removeProgressEventListener(this);
  }

  public boolean isIdle()
  {
    return model.getState() == 0;
  }

  /**
   * Tasks are kept in registration order, which is the order in which start, reset and complete
   * reach them; the same task added twice is stored twice.
   */
  public void addListener(ProgressTask task)
  {
    listeners.add(task);
  }

  public void removeListener(ProgressTask task)
  {
    listeners.remove(task);
  }

  public void setModel(ProgressModel2 m)
  {
    model = m;
    if(view != null)
      view.setModel(model);
  }

  public ProgressModel2 getModel()
  {
    return model;
  }

  /**
   * Registers this controller for the view's progress events and hands the view the model if one
   * is already set.
   */
  public void setView(BaseView v)
  {
    view = v;
    v.addProgressEventListener(this);
    if(model != null)
      view.setModel(model);
  }

  public BaseView getView()
  {
    return view;
  }

  /**
   * Each command is compared with a string table entry, and the matching action runs with the view
   * as its source; while skipFlag is 0, the first match returns, so at most one action runs per
   * event.
   */
  @Override
  public void handleEvent(ProgressEvent e)
  {
	  int j = skipFlag;
    if(e.getCommand().equals(strings[2]))
    {
      startAction.actionPerformed(new ActionEvent(view, 0, strings[3]));
      if(j == 0)
        return;
    }
    if(e.getCommand().equals(strings[4]))
    {
      resetAction.actionPerformed(new ActionEvent(view, 1, strings[1]));
      if(j == 0)
        return;
    }
    if(e.getCommand().equals(strings[5]))
      completeAction.actionPerformed(new ActionEvent(view, 2, strings[0]));
  }

  /**
   * Pauses the model, asks the tasks to complete, then checks whether each reports isComplete. The
   * check starts true, so with no tasks registered the run counts as complete. When all are
   * complete the status message is set; otherwise setComplete(false) is called.
   */
  protected void complete()
  {
	  int j = skipFlag;
    pauseProgress();
    for(Iterator it = listeners.iterator(); it.hasNext();)
    {
      ProgressTask p = (ProgressTask)it.next();
      p.complete();
      if(j != 0) {
    	  GlobalFlags.toggle = !GlobalFlags.toggle;
    	  break;
      }
    }

    boolean complete = true;
    ProgressTask p2;
    for(Iterator it2 = listeners.iterator(); it2.hasNext();)
    {
      p2 = (ProgressTask)it2.next();
      complete = p2.isComplete();
      if(!complete)
        break;
    }

    if(complete)
	{
	  model.setStatus(strings[6]);
	  if(j == 0)
        return;
	}
    model.setComplete(false);
  }

  /**
   * Tasks are reset before the model, and the status message is set last, once the model is back
   * in state 0.
   */
  protected void reset()
  {
	  int j = skipFlag;
    for(Iterator it = listeners.iterator(); it.hasNext();)
    {
      ProgressTask task = (ProgressTask)it.next();
      task.reset();
      if(j != 0)
      break;
    }

    startProgress();
    model.setStatus(strings[7]);
  }

  /**
   * Nothing happens unless allReady is true; the model is started before the tasks, which start in
   * registration order.
   */
  protected void startAll()
  {
	  int j = skipFlag;
    if(allReady())
    {
      model.start();
      Iterator it = listeners.iterator();
      do
      {
        if(!it.hasNext())
          break;
        ProgressTask task = (ProgressTask)it.next();
        task.start();
        if(j != 0)
        return;
      } while(true);
    }
    
  }

  /**
   * Stops at the first task that is not ready; an empty list counts as ready.
   */
  protected boolean allReady()
  {
    boolean ready = true;
    ProgressTask task;
    for(Iterator it = listeners.iterator(); it.hasNext();)
    {
      task = (ProgressTask)it.next();
      if(!task.isReady())
      {
        ready = false;
        break;
      }
    }

    return ready;
  }

  public Action getStartAction()
  {
    return startAction;
  }

  public Action getResetAction()
  {
    return resetAction;
  }

  public Action getCompleteAction()
  {
    return completeAction;
  }

  /**
   * Returns the live list, so changes made by the caller alter which tasks the controller drives.
   */
  public List getListeners()
  {
    return listeners;
  }

  protected ProgressModel2 model;
  protected BaseView view;
  protected List listeners;
  protected Action startAction;
  protected Action resetAction, completeAction;
  /**
   * Public and static, so it affects every controller; a nonzero value makes the task loops stop
   * after the first task.
   */
  public static int skipFlag = 0;
  /**
   * Built once at class load by XORing each character with one of five values chosen by position
   * modulo 5; entries 2, 4 and 5 are the commands matched in handleEvent, and entries 6 and 7 are
   * status texts.
   */
  private static final String strings[];
  
  static 
  {
    String encoded[] = { "", "", "", "", "", "", "", "" };
    String as[] = new String[encoded.length];
    for(int i1 = 0; i1 < encoded.length; i1++)
    {
		char ac[] = encoded[i1].toCharArray();
		for(int l = 0; l < ac.length; l++)
		{
			int i2;
			switch(l % 5)
			{
			case 0:
				i2 = 34;
				break;

			case 1:
				i2 = 55;
				break;

			case 2:
				i2 = 41;
				break;

			case 3:
				i2 = 87;
				break;

			default:
				i2 = 123;
				break;
			}
			ac[l] = (char)(ac[l] ^ i2);
		}
		as[i1] = (new String(ac)).intern();
    }
    strings = as;
  }
  
}
