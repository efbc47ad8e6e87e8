/*
 * Holds six independent boolean flags for one alarm view, all false when constructed. Code in this
 * package or in a subclass sets and copies them directly; other code can only read them through
 * the getters.
 */
package com.nokia.em.poseidon.services.alarmsview;

/**
 * Encapsulates the state of alarm flags
 * 
 */
public class AlarmFlags {
  protected boolean acknowledged;
  protected boolean cleared;
  protected boolean muted;
  protected boolean pinned;
  protected boolean expanded;
  protected boolean selected;

  /**
   * Protected, so new instances come only from this package, from subclasses or from copy.
   */
  protected AlarmFlags() {
    // Nothing to do here
  }

  protected void clearAll() {
    this.acknowledged = false;
    this.cleared = false;
    this.muted = false;
    this.pinned = false;
    this.expanded = false;
    this.selected = false;
  }

  /**
   * True when at least one of the six flags is set; false right after construction or clearAll.
   */
  protected boolean anyFlagSet() {
    return this.acknowledged || this.cleared || this.muted || this.pinned || this.expanded || this.selected;
  }

  /**
   * Overwrites all six flags with the source's values; the two objects stay independent
   * afterwards, and a null source throws NullPointerException before any flag changes.
   */
  protected void copyFrom(AlarmFlags source) {
    this.acknowledged = source.acknowledged;
    this.cleared = source.cleared;
    this.muted = source.muted;
    this.pinned = source.pinned;
    this.expanded = source.expanded;
    this.selected = source.selected;
  }
  
  /**
   * Returns a new object with the same six flags; the result is a plain AlarmFlags even when
   * called on a subclass.
   */
  protected AlarmFlags copy() {
    AlarmFlags rv = new AlarmFlags();
    rv.acknowledged = this.acknowledged;
    rv.cleared = this.cleared;
    rv.muted = this.muted;
    rv.pinned = this.pinned;
    rv.expanded = this.expanded;
    rv.selected = this.selected;
    return rv;
  }
  
  public boolean getPinned() {
    return this.pinned;
  }

  public boolean getMuted() {
    return this.muted;
  }

  public boolean getCleared() {
    return this.cleared;
  }

  public boolean getAcknowledged() {
    return this.acknowledged;
  }

  public boolean getExpanded() {
    return this.expanded;
  }

  public boolean getSelected() {
    return this.selected;
  }
  
}
