/*
 * Holds a fixed list of test views and drops null entries passed to the constructor.
 */
package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.rf.view.test.TestView;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class RfViewGroup {
  private final List<TestView> views;

  public RfViewGroup(final TestView... views_) {
    // Passing (a, null, b) stores [a, b]; a null array itself makes Arrays.asList throw.
    views = Arrays.asList(views_).stream().filter(Objects::nonNull).collect(Collectors.toList());
  }

  /**
   * Get view list.
   * @return List
   */
  public List<TestView> getViews() {
    return views;
  }
}
