package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.AbstractAction;

/**
 * An Action whose naming and enabling follow a list of delegate ActionStates.
 */
@SuppressWarnings("all")
public class DelegatingAction extends AbstractAction implements Observer {
  public static final String SELECTED_KEY = decode("");
  public static final String ENABLED_SUFFIX = decode("");

  public static final String DISABLED_SUFFIX = decode("");
  public static final String DEFAULT_KEY = decode("");

  public static final String PREFIX = decode("");
  public static final String SUFFIX = decode("");
  public static final String SEPARATOR = decode("");

  protected List<ActionState> delegates = null;
  protected Set<ActionListener> actionListeners = null;
  protected String key = null;
  protected ResourceNode localizer = null;

  /* [0] is the property key of the displayed name, [1] the key suffix of the fallback name */
  private static final String[] NAME_KEYS = { decode(""), decode("") };

  /* reverses the XOR masking of the constant strings */
  private static String decode(String value) {
    char[] chars = value.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      int mask;

      switch (i % 5) {
        case 0:
          mask = 110;
          break;
        case 1:
          mask = 106;
          break;
        case 2:
          mask = 52;
          break;
        case 3:
          mask = 73;
          break;
        default:
          mask = 1;
          break;
      }

      chars[i] = (char) (chars[i] ^ mask);
    }

    return new String(chars).intern();
  } /* decode */

  public DelegatingAction(String key) {
    this(key, DEFAULT_KEY);
  } /* DelegatingAction */

  public DelegatingAction(String key, String permanentKey) {
    super(key);

    this.key = permanentKey;
    this.localizer = I18nManager.getInstance().getResourceNode(this.getClass());
    this.delegates = new ArrayList<ActionState>();
    this.actionListeners = new CopyOnWriteArraySet<ActionListener>();
  }

  /**
   * Returns the unique key of this DelegatingAction.
   *
   * @return the unique key of this DelegatingAction
   */
  public String getKey() {
    return this.key;
  } /* getKey */

  /**
   * Sets the key of this DelegatingAction to the given String.
   *
   * @param key the unique key of this DelegatingAction
   */
  public void setKey(String key) {
    this.key = key;
  }
  /**
   * Adds the requested ActionState extension as a delegate of this
   * DelegatingAction.<br><br>
   *
   * Duplicate ActionState extensions will not be added; the
   * <code>updateState(ActionState)</code> method is only called after a
   * successful add.
   *
   * @param actionState the ActionState to add to this delegates list
   */
  public synchronized void addAction(ActionState actionState) {
    if (!this.delegates.contains(actionState)) {
      this.delegates.add(actionState);
      actionState.addObserver(this);
      updateState(actionState);
    } /* if not contains */
  } /* addAction */

  /**
   * Removes the requested ActionState delegate from this DelegatingAction.
   *
   * @param actionState the ActionState to remove from this list of delegates
   */
  public synchronized void removeAction(ActionState actionState) {
    this.delegates.remove(actionState);
    actionState.deleteObserver(this);
    this.updateState(null);
  } /* removeAction */

  /**
   * Returns a copy of this DelegatingAction's list of delegates.
   *
   * @return a list of delegate ActionState extensions.
   */
  public synchronized List<ActionState> getActions() {
    return new ArrayList<ActionState>(this.delegates);
  } /* getActions */

  /**
   * Clears this DelegatingAction's list of delegates.
   */
  public synchronized void clearActions() {
    this.delegates.clear();
  } /* clearActions */

  /**
   * Allows another object to receive the event specific to this
   * DelegatingAction.
   *
   * @param actionListener the java.awt.event.ActionListener to receive the
   *  event specific to this DelegatingAction
   */
  public void addActionListener(ActionListener actionListener) {
    if (!this.actionListeners.contains(actionListener)) {
      this.actionListeners.add(actionListener);
    } /* if */
  } /* addActionListener */

  /**
   * Disallows another object to receive the event specific to this
   * DelegatingAction.
   *
   * @param actionListener the java.awt.event.ActionListener to no longer
   *  receive the event specific to this DelegatingAction
   */
  public void removeActionListener(ActionListener actionListener) {
    this.actionListeners.remove(actionListener);
  } /* removeActionListener */

  /**
   * Updates the naming and enabling of this DelegatingAction.
   *
   * @param actionState the ActionState to relate to
   */
  protected void updateState(ActionState actionState) {
    ActionState s = null;

    if (this.findHidden() != null) {
      this.putValue(SELECTED_KEY, false);
      return;
    } else {
      this.putValue(SELECTED_KEY, true);
    }

    if ((s = this.selectDelegate(actionState)) != null) {
      this.setEnabled(false);
      this.updateName(s);
      s.bindAction(this);
      return;
    } 

    this.setEnabled(true);

    if (actionState != null) {
      this.updateName(actionState);
      actionState.bindAction(this);
      return;
    } 

    if (this.delegates.size() > 0) {
      this.updateName(this.delegates.get(0));
      this.delegates.get(0).bindAction(this);
      return;
    } /* if */

    this.setEnabled(true);
    this.putValue(SELECTED_KEY, true);
  } /* updateState */

  /**
   * Selects, if any, the appropriate delegate whose enabling flag is cleared.
   *
   * The given ActionState is chosen when it is disabled; otherwise the first
   * disabled delegate is.
   *
   * @param actionState the raised ActionState, may be null
   * @return the disabled ActionState or null
   */
  protected ActionState selectDelegate(ActionState actionState) {
    ActionState tmp = null;

    if ((actionState != null) && (!actionState.getEnabled())) {
      tmp = actionState;
    } else {
      tmp = this.findDisabled();
    }

    return tmp;
  } /* selectDelegate */

  /**
   * Updates the naming of this DelegatingAction from the resources of the
   * given ActionState bound to the class name of this DelegatingAction. If
   * the actionState is disabled and both the enabled and disabled names
   * exist, the naming of this DelegatingAction contains both.
   *
   * @param actionState the ActionState to bind to the class name of this
   *  DelegatingAction
   */
  protected void updateName(ActionState actionState) {
    StringBuilder buttonMapKey = new StringBuilder(this.getBaseKey()).append("").
        append(actionState.getClass().getSimpleName()).append("");

    if (actionState.getEnabled()) {
      buttonMapKey.append(ENABLED_SUFFIX);
    } else {
      buttonMapKey.append(DISABLED_SUFFIX);
    }

    String name = this.localizer.getString(buttonMapKey.toString());

    if (!buttonMapKey.toString().equals(name)) {
      this.putValue(NAME_KEYS[0], name);
      return;
    }

    if (!actionState.getEnabled()) {
      buttonMapKey.replace(0, buttonMapKey.length(), new StringBuilder(getBaseKey()).
          append("").append(ENABLED_SUFFIX).toString());

      StringBuilder disabledMapKey = new StringBuilder(
        actionState.getClass().getSimpleName()).append("").append(DISABLED_SUFFIX);

      String enabledName = this.localizer.getString(buttonMapKey.toString());
      String disabledName = this.localizer.getString(disabledMapKey.toString());

      /* if both names exist, the naming of this DelegatingAction
         shows both the enabled and the disabled name.
      */
      if (!enabledName.equals(buttonMapKey.toString()) &&
          !disabledName.equals(disabledMapKey.toString())) {
        if (enabledName.toLowerCase().startsWith(PREFIX)) {
          enabledName = enabledName.substring(PREFIX.length(),
              (enabledName.toLowerCase().indexOf(SUFFIX) != -1) ?
              enabledName.toLowerCase().indexOf(SUFFIX) :
              enabledName.length());
        } /* if enabledName has the prefix */

        if (disabledName.toLowerCase().startsWith(PREFIX)) {
          disabledName = disabledName.substring(PREFIX.length(),
              (disabledName.toLowerCase().indexOf(SUFFIX) != -1) ?
              disabledName.toLowerCase().indexOf(SUFFIX) :
              disabledName.length());
        } /* if disabledName has the prefix */

        this.putValue(NAME_KEYS[0], new StringBuilder(PREFIX).append(enabledName).
            append(SEPARATOR).append(disabledName).append(SUFFIX).toString());
        return;
      } // both names exist
    
      buttonMapKey.replace(0, buttonMapKey.length(),
          new StringBuilder(this.getBaseKey()).append(NAME_KEYS[1]).toString());
      name = this.localizer.getString(buttonMapKey.toString());

      if (!name.equals(buttonMapKey.toString())) {
        this.putValue(NAME_KEYS[0], name);
      }
      return;
    }

    if (actionState.getEnabled()) {
      buttonMapKey.replace(0, (((name == null) || name.equals(buttonMapKey.toString()))
        ? buttonMapKey.length() : name.length()), new StringBuilder(this.getBaseKey()).
          append(NAME_KEYS[1]).toString());
      name = this.localizer.getString(buttonMapKey.toString());

      if (!buttonMapKey.toString().equals(name)) {
        this.putValue(NAME_KEYS[0], name);
      }
    }
  } /* updateName */

  /**
   * Returns the formed name used to look up naming items in the Application
   * resource bundle.
   *
   * @return the formed base name of the key for the naming items
   */
  protected String getBaseKey() {
    return this.getClass().getSimpleName();
  } /* getBaseKey */

  /**
   * Finds the first hidden ActionState in the list of delegates.
   *
   * @return the first hidden ActionState or null
   */
  protected ActionState findHidden() {
    for (ActionState actionState : this.delegates) {
      if (!actionState.getVisible()) {
        return actionState;
      } /* if !visible */
    } /* for actionState iter */

    return null;
  } /* findHidden */

  /**
   * Finds the first disabled ActionState in the list of delegates.
   *
   * @return the first disabled ActionState or null
   */
  protected ActionState findDisabled() {
    for (ActionState actionState : this.delegates) {
      if (!actionState.getEnabled()) {
        return actionState;
      } /* if disabled */
    } /* for actionState iter */

    return null;
  } /* findDisabled */

  /**
   * Calls the internal <code>updateState</code> method with the changed
   * ActionState.
   *
   * @param obs the Observable calling this method
   * @param o the argument of the notification, unused
   */
  @Override
  public synchronized void update(Observable obs, Object o) {
    updateState((ActionState) obs);
  }

  /**
   * Calls the <code>performAction(ActionEvent)</code> method and then
   * notifies the registered action listeners.
   *
   * @param actionEvent the activating event
   */
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    this.performAction(actionEvent);

    for (ActionListener al : this.actionListeners) {
      al.actionPerformed(actionEvent);
    } /* for al iter */
  } /* actionPerformed */

  /**
   * Perform actions associated with this action. This method is empty by default, and extending
   * classes may override it.
   * @param actionEvent the event which caused this action 
   */
  public void performAction(ActionEvent actionEvent) {
  } /* performAction */
} /* DelegatingAction */
