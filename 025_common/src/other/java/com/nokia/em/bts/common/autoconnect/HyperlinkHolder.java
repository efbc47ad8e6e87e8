package com.nokia.em.bts.common.autoconnect;

import java.util.Optional;

import javax.swing.Action;

import com.nokia.widgets.hyperlink.Hyperlink;

/**
 * A helper class to create and update hyperlink label and action.
 */
public final class HyperlinkHolder {
  private Optional<Hyperlink> hyperlink = Optional.empty();
  private static HyperlinkHolder instance;

  /**
   * Private constructor for HyperlinkHolder
   */
  private HyperlinkHolder() {

  }

  /**
   * @return the single instance of hyperlink holder
   */
  public static HyperlinkHolder getInstance() {
    if (instance == null) {
      instance = new HyperlinkHolder();
    }
    return instance;
  }

  /**
   * Creates a hyperlink for the provided action and name
   * @param action the action to be executed when the hyperlink is activated
   * @param linkName the hyperlink name
   * @return the hyperlink object instance
   */
  public static Hyperlink createHyperlink(Action action, String linkName) {
    final Hyperlink hyperlink = new Hyperlink();
    hyperlink.setAction(action);
    hyperlink.setName(linkName);
    return hyperlink;
  }

  /**
   * Sets the action performed when the hyperlink is activated.
   * @param newAction to be perfomed by the hyperlink
   * @param linkName the hyperlink name
   */
  public void updateHyperlink(Action newAction, String linkName) {
    if (!hyperlink.isPresent()) {
      hyperlink = Optional.of(HyperlinkHolder.createHyperlink(newAction, linkName));
    }

    hyperlink.get().setAction(newAction);
    hyperlink.get().setName(linkName);
  }

  /**
   * Gets the hyperlink
   * @return the hyperlink.
   */
  public Optional<Hyperlink> getHyperlink() {
    return hyperlink;
  }

  /**
   * Sets hyperlink
   * @param hyperlink the hyperlink to be set.
   */
  public void setHyperlink(Hyperlink hyperlink) {
    this.hyperlink = Optional.ofNullable(hyperlink);
  }
}
