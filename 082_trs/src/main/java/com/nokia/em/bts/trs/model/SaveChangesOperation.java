package com.nokia.em.bts.trs.model;

/**
 * Model operation interface for saving changes.
 */
public interface SaveChangesOperation extends ModelOperation {

}
