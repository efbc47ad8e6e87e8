package com.nokia.em.bts.common.commissioning.model;

/**
 * Data model provider for list model.
 */
class IndexedStatusProvider extends ObjectListModel {
  
  /** reference to mha view model */
  private final AISGMHASettingsModel owner;
  
  /**
   * Constructor.
   * @param owner owner
   */
  IndexedStatusProvider(final AISGMHASettingsModel owner) {
    this.owner = owner;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Counter getEntryAt(final int idx) {
    Counter ret = null;
    if (this.owner.entries != null && this.owner.entries.size() > idx && idx > -1) {
      ret = this.owner.entries.get(idx).getCounter();
    }
    else {
      ret = Counter.createDefault();
    }
    return ret;
  }

}
