package com.nokia.em.poseidon.util.concurrency;

/**
 * A <code>Reusable</code> instance can reset to working condition for re-use in
 * some other context. The phrase "reset to working condition" indicates:
 * <ul>
 * <li>clearing all data so previous use does not effect re-use</li>
 * <li>setting initial values for use with known behaviors, particularly useful
 * when components may be pooled to accelerate object life cycle</li>
 * </ul>
 * <p>
 * Context-specific use is application-specific. Using this interface would
 * typically involve pooling instances of a given implementation, using them
 * (alone or potentially in collaboration with other instances), and releasing
 * them to some collection for re-use.
 * </p>
 * 
 */
public interface Reusable
{
  /**
   * Called before an instance is added to a pool or queue
   * 
   * <code>reset</code> is invoked only by the framework; clients do not invoke
   * this method. It is automatically called before queuing a
   * <code>Reusable</code> for reuse.
   */
  void reset();
}
