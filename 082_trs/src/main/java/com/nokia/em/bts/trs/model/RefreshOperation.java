package com.nokia.em.bts.trs.model;

/**
 * Model operation interface for refreshing an expanded modelgroup tree.
 */
public interface RefreshOperation extends ModelOperation {

}
