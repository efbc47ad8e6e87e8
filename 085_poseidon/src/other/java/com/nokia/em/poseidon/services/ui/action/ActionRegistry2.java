/*
 * Keeps one lazily created registry of ActionState instances keyed by their simple class name.
 * registerPackages scans each named package and creates and registers every public, concrete
 * ActionState subclass it finds. Within each package, CompositeRule subclasses are held back and
 * registered after the other states.
 */
package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.util.file.PackageScanner;
import com.nokia.em.poseidon.util.registry.Registry;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The registry for the actions.<br><br>
 *
 */
public class ActionRegistry2 extends Registry<ActionState> {
  private static ActionRegistry2 instance = null;

  private ActionRegistry2() {
  }

  /**
   * Synchronized, so concurrent first calls still create only one instance.
   */
  public synchronized static ActionRegistry2 getInstance() {
    if (instance == null) {
      instance = new ActionRegistry2();
    }

    return instance;
  }

  public void register(ActionState actionState) {
    // Keyed by simple name, so getAction(clazz) finds the instance registered for that class, but
    // same-named classes from different packages share one key.
    this.add(actionState.getClass().getSimpleName(), actionState);
  }

  public ActionState getAction(final Class<?> clazz) {
    return get(clazz.getSimpleName());
  }

  public void registerPackages(final List<String> packages) throws Exception {
    for (final String packageName : packages) {
      // Empty package names are skipped rather than scanned.
      if (packageName.isEmpty()) {
        continue;
      }

      final List<Class<?>> instantiable = new ArrayList<Class<?>>();

      for (final Class<?> clazz : PackageScanner.getClasses(packageName)) {
        int modifiers = clazz.getModifiers();

        if (Modifier.isPublic(modifiers) &&
            !Modifier.isAbstract(modifiers) &&
            !Modifier.isInterface(modifiers) &&
            ActionState.class.isAssignableFrom(clazz)) {
          /* CompositeRule classes are registered after all other states */
          if (!CompositeRule.class.isAssignableFrom(clazz)) {
            // newInstance needs an accessible no-argument constructor, and any failure propagates
            // and stops the remaining packages.
            this.register((ActionState) clazz.newInstance());
          } else {
            instantiable.add(clazz);
          }
        }
      } /* for class */

      // The deferral applies only within the current package, not across all packages.
      for (final Class<?> clazz: instantiable) {
        this.register((ActionState) clazz.newInstance());
      }
    } /* for package */
  } /* registerPackages */
} /* ActionRegistry2 */
