/*
 * Provides a default wizard page that is both an MVC controller and a WizardPage, keeping a title,
 * a name, an owner group and boolean flags for navigation, validity, enablement and busy state.
 * Each flag setter except setBusy saves the old value, stores the new one and calls notifyChanged.
 * notifyChanged forwards a real change to the wizard model, which it reaches through the owner
 * group. Until setOwner supplies a group there is no wizard, so notices are dropped and getIndex,
 * isFinishAllowed and isBackAllowed fall back to plain field values. Subclasses hook in through
 * createModel, which the constructor calls, and through the can* checks that WizardController
 * consults.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.ModelChange;
import com.nokia.em.poseidon.frameworks.wizard.WizardModel;
import com.nokia.em.poseidon.frameworks.wizard.WizardPage;
import com.nokia.em.poseidon.frameworks.wizard.WizardPageGroup;

import java.awt.Component;
import java.util.List;

public class BasicWizardPage extends BaseController implements WizardPage {
	private String _title;
    private com.nokia.em.poseidon.frameworks.wizard.WizardPageGroup _owner;
    /**
     * Every flag starts true except _busy, so a new page permits all actions until a caller or
     * subclass turns one off.
     */
    private boolean  _valid = true;
  protected boolean _backEnabled = true;
  protected boolean _finishEnabled = true;
  protected boolean _nextEnabled = true;
  protected boolean _cancelEnabled = true;
  protected boolean _finishAllowed = true;
  protected boolean _nextAllowed = true;
  protected boolean _backAllowed = true;
  protected boolean _enabled = true;
  protected boolean _closeAllowed = true;
  protected boolean _skippable = true;
  /**
   * Fixed at construction; the one-argument constructor sets it to the empty string.
   */
  protected final String _name;
  protected boolean _busy = false;
  /**
   * Twelve entries; each setter passes its own index as the property argument to notifyChanged,
   * and toString uses entry 3.
   */
  private static final String[] STRINGS;

  // decodes the encoded string table at class load
  static {
    // Slots are filled in order: state -1 writes slot 0, each later state n writes slot n+1, and
    // state 10 writes slot 11 and then assigns the table to STRINGS.
    String[] table = new String[12];
    String[] target = table;
    int slot = 0;
    String encoded = "";
    int state = -1;
    decode: while (true) {
      int current = state;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int end = length;
      char[] buffer = chars;
      int phase;
      if (length <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          char[] work = buffer;
          int index = pos;
          while (true) {
            char ch = work[index];
            int key;
            switch (pos % 5) {
              case 0:
                key = 2;
                break;
              case 1:
                key = 125;
                break;
              case 2:
                key = 34;
                break;
              case 3:
                key = 8;
                break;
              default:
                key = 73;
                break;
            }
            work[index] = (char) (ch ^ key);
            pos++;
            if ((end = end) != 0) {
              break;
            }
            work = buffer;
            index = end;
          }
          phase = 1;
          continue;
        }
        if ((end = end) <= pos) {
          String decoded = new String(buffer).intern();
          int limit = end;
          switch (current) {
            case 0:
              target[slot] = decoded;
              target = table;
              slot = 2;
              encoded = "";
              state = 1;
              continue decode;
            case 1:
              target[slot] = decoded;
              target = table;
              slot = 3;
              encoded = "";
              state = 2;
              continue decode;
            case 2:
              target[slot] = decoded;
              target = table;
              slot = 4;
              encoded = "";
              state = 3;
              continue decode;
            case 3:
              target[slot] = decoded;
              target = table;
              slot = 5;
              encoded = "";
              state = 4;
              continue decode;
            case 4:
              target[slot] = decoded;
              target = table;
              slot = 6;
              encoded = "";
              state = 5;
              continue decode;
            case 5:
              target[slot] = decoded;
              target = table;
              slot = 7;
              encoded = "";
              state = 6;
              continue decode;
            case 6:
              target[slot] = decoded;
              target = table;
              slot = 8;
              encoded = "";
              state = 7;
              continue decode;
            case 7:
              target[slot] = decoded;
              target = table;
              slot = 9;
              encoded = "";
              state = 8;
              continue decode;
            case 8:
              target[slot] = decoded;
              target = table;
              slot = 10;
              encoded = "";
              state = 9;
              continue decode;
            case 9:
              target[slot] = decoded;
              target = table;
              slot = 11;
              encoded = "";
              state = 10;
              continue decode;
            case 10:
              target[slot] = decoded;
              STRINGS = table;
              break decode;
            default:
              target[slot] = decoded;
              target = table;
              slot = 1;
              encoded = "";
              state = 0;
              continue decode;
          }
        }
        phase = 0;
      }
    }
  }
  

  public BasicWizardPage(String title) {
    this(title, "" );
  }
  
  
  public BasicWizardPage(String title, String name) {
    _title = title;
    _name = name;
    // createModel runs inside the constructor, before a subclass's own field initializers, so an
    // override must not rely on its instance fields; a null result skips setModel.
    ModelChange model = createModel();
    if( model != null ) {
      setModel(model);
    }
  }

  
  /**
   * This default hook gives a plain page no model.
   */
  protected ModelChange createModel() {
	return null;
  }


  private void notifyChanged(String prop, Object oldValue, Object newValue) {
    // Equal values return here, so setting a flag to its current value (false to false, for
    // example) sends nothing. oldValue must be non-null or equals throws, which means setTitle
    // needs an existing non-null title.
    if( oldValue.equals(newValue) ) return;
    // Without an owner group there is no wizard, and the change is not reported anywhere.
    WizardModel wiz = getWizard();
	if( wiz != null ) {
	  // Only the new value is forwarded; the old one serves just for the equality check.
	  wiz.notifyPageChanged(this, prop, newValue);
	}
  }

  
  @Override
  public WizardPageGroup getOwner() {
    return _owner;
  }

  
  @Override
  public String getName() {
    return _name;
  }

  
  @Override
  public boolean isBackEnabled() {
    return _backEnabled;
  }

  
  @Override
  public void setBackEnabled(boolean backEnabled) {
    boolean oldValue = _backEnabled;
   _backEnabled = backEnabled;
    notifyChanged(STRINGS[7], oldValue, backEnabled);    
  }

  
  @Override
  public boolean isNextEnabled() {
    return _nextEnabled;
  }

  
  @Override
  public void setNextEnabled(boolean nextEnabled) {
    boolean oldValue = _nextEnabled;
    _nextEnabled = nextEnabled;
    notifyChanged(STRINGS[9], oldValue, _nextEnabled);
  }

  
  @Override
  public boolean isFinishAllowed() {
    WizardModel model = getWizard();
    // Finish is refused when the page's index equals the page count and there is more than one
    // page, for example 3 pages with index 3. With a single page this rule never applies, and
    // otherwise the stored flag decides.
    if( model != null && model.getPageCount() == getIndex() && model.getPageCount() > 1 ) return false;
    return _finishAllowed;
  }

  
  @Override
  public void setFinishAllowed(boolean finishAllowed) {
    boolean oldValue = _finishAllowed;
    _finishAllowed = finishAllowed;
    notifyChanged(STRINGS[5], oldValue, finishAllowed);
  }

  
  @Override
  public boolean isBackAllowed() {
    WizardModel model = getWizard();
    // The wizard's first page, compared by identity, reports false whatever _backAllowed holds.
    if( model != null && model.getFirstPage() == this ) return false;
    
    return _backAllowed;
  }

  
  @Override
  public void setBackAllowed(boolean backAllowed) {
    boolean oldValue = _backAllowed;
    _backAllowed = backAllowed;
    notifyChanged(STRINGS[10], oldValue, backAllowed);
  }

  
  @Override
  public boolean isCloseAllowed() {
    return _closeAllowed;
  }

  
  @Override
  public void setCloseAllowed(boolean closeAllowed) {
    boolean oldValue = _closeAllowed;
    _closeAllowed = closeAllowed;
    notifyChanged(STRINGS[6], oldValue, closeAllowed);
  }

  
  @Override
  public boolean isFinishEnabled() {
    return _finishEnabled;
  }

  
  @Override
  public void setFinishEnabled(boolean finishEnabled) {
    boolean oldValue = _finishEnabled;
    _finishEnabled = finishEnabled;
    notifyChanged(STRINGS[11], oldValue, finishEnabled);
  }

  
  @Override
  public boolean isCancelEnabled() {
    return _cancelEnabled;
  }

  
  @Override
  public void setCancelEnabled(boolean cancelEnabled) {
    boolean oldValue = _cancelEnabled;
    _cancelEnabled = cancelEnabled;
    notifyChanged(STRINGS[0], oldValue, cancelEnabled);
  }
  
  
  @Override
  public boolean isNextAllowed() {
    return _nextAllowed;
  }
  
  
  @Override
  public void setNextAllowed(boolean nextAllowed) {
    boolean oldValue = _nextAllowed;
    _nextAllowed = nextAllowed;
    notifyChanged(STRINGS[8], oldValue, nextAllowed);    
  }

  
  @Override
  public boolean isEnabled() {
    return _enabled;
  }

  
  @Override
  public void setEnabled(boolean enabled) {
    boolean oldValue = _enabled;
    _enabled = enabled;
    notifyChanged(STRINGS[1], oldValue, enabled);
  }

  
  @Override
  public int getIndex() {
    // Without a wizard the result is 0, the same value a real position 0 would give; getWizard is
    // walked through the owner on each call.
    if( getWizard() == null ) return 0;
    return getWizard().indexOf(this);
  }

  
  /**
   * canFinish, canCancel, canNext and canBack all return true here; WizardController checks
   * canNext and canBack before moving, so a subclass overrides them to block navigation.
   */
  @Override
  public boolean canFinish() {
    return true;
  }


  @Override
  public boolean canCancel() {
    return true;
  }


  @Override
  public boolean canNext() {
    return true;
  }


  @Override
  public boolean canBack() {
    return true;
  }


  @Override
  public boolean isValid() {
    return _valid;
  }


  @Override
  public void setValid(boolean valid) {
	  boolean oldValue = _valid;
	  _valid = valid;
	  notifyChanged(STRINGS[4], oldValue, valid);
  }

  
  @Override
  public String toString() {
	// The class name is joined to the title by table entry 3; a null title prints as null.
	return getClass().getName() + STRINGS[3] + _title;
  }
	
	
	@Override
	public void markBusy() {
		// Only sets the flag through setBusy, so no change notice is sent.
		setBusy(true);
	}
	
	
	@Override
	public void reset() {
	}


	@Override
	public String getHelpTitle() {
		return "";
	}


	@Override
	public List getItems() {
		// Callers receive null, not an empty list.
		return null;
	}

	
	@Override
	public boolean activate() {
		// Returning true makes WizardController's constructor refresh the wizard; the
		// property-change path calls activate but refreshes whatever it returns.
		return true;
	}

	
	
  @Override
  public String getTitle() {
    return _title;
  }
  
  
  @Override
  public void setTitle(String title) {
	  String oldTitle = _title;
	  _title = title;
    // Goes through the same equality check, so the old title must be non-null.
    notifyChanged(STRINGS[2], oldTitle, title); 
  }
  
  @Override
  public WizardModel getWizard() {
    // The wizard is reached only through the owner group, so it stays null until setOwner receives
    // a non-null group.
    if( _owner == null ) return null;
    return _owner.getWizard();
  }


  @Override
  public boolean isBusy() {
	return _busy;
  }


  @Override
  public void setBusy(boolean busy) {
	// Unlike the other setters, this one does not call notifyChanged, so the wizard is not told
	// about busy changes.
	_busy = busy;
  }


  @Override
  public void setOwner(WizardPageGroup owner) {
	// Only sets the link that getWizard follows; no notice is sent.
	_owner = owner;
  }
  
  
  @Override
  public Component getComponent() {
	// Throws ClassCastException if the base controller's view is not an AWT Component; a null view
	// is returned as null.
	return (Component) getView();
  }


  @Override
  public String getHelpText() {
	  return "";
  }
}
