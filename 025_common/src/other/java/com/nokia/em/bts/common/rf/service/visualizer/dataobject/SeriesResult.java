/*
 * Immutable holder of four Double lists produced by the RF DTP analysis, built only through the
 * nested Builder. The Builder constructor requires the first two lists, while the third and fourth
 * are optional and default to empty.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Result lists of the RF DTP analysis, created with {@link Builder}.
 */
public final class SeriesResult implements Serializable {
  private final List<Double> secondList;
  private final List<Double> firstList;
  private final List<Double> fourthList;
  private final List<Double> thirdList;

  /**
   * The lists are taken by reference from the builder, so reusing one Builder for several build
   * calls yields results that share the same lists.
   */
  private SeriesResult(final Builder builder) {
    this.secondList = builder.secondList;
    this.firstList = builder.firstList;
    this.fourthList = builder.fourthList;
    this.thirdList = builder.thirdList;
  }

  public List<Double> getSecondList() {
    return secondList;
  }

  public List<Double> getFirstList() {
    return firstList;
  }

  public List<Double> getFourthList() {
    return fourthList;
  }

  public List<Double> getThirdList() {
    return thirdList;
  }

  public static class Builder {
    private final List<Double> firstList;
    private final List<Double> secondList;
    /**
     * Defaults to an empty list rather than null, so callers can iterate the optional lists
     * without a null check.
     */
    private List<Double> thirdList = Collections.emptyList();
    private List<Double> fourthList = Collections.emptyList();

    public Builder(final List<Double> firstList, final List<Double> secondList) {
      this.firstList = firstList;
      this.secondList = secondList;
    }

    public Builder withThirdList(final List<Double> thirdList) {
      this.thirdList = thirdList;
      return this;
    }

    public Builder withFourthList(final List<Double> fourthList) {
      this.fourthList = fourthList;
      return this;
    }

    public SeriesResult build() {
      return new SeriesResult(this);
    }
  }
}
