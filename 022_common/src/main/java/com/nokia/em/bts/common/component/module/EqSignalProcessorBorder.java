/*
 * Draws the border of a signal-processor module, shaping its outline and rollover highlight after
 * the hardware model found through the module's parent. getShape first resets its scratch fields
 * and stores the base offsets. It then lets the first matching per-model method adjust size and
 * rounding, applies the hardware-selection changes, and hands the result to Tools.getRoundedRect.
 * The scratch fields are shared between getShape and those helpers and hold meaning only during a
 * single getShape call. getRolloverShape chooses the offsets passed to getShape from the model and
 * the module's number.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.BBModel;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.JComponent;

public class EqSignalProcessorBorder extends EqBorder {

  private static final long serialVersionUID = 621774109048127238L;

  private ModuleFSP mySignalProcessor;
  /**
   * Scratch state written by getShape and its calculate methods; it is reset at the start of every
   * getShape call.
   */
  private boolean isRound = false;
  private int firstStraightEdge = -1;
  private int secondStraightSegment = -1;

  private int x, y, height, width;

  public EqSignalProcessorBorder(ModuleFSP signalProcessor) {
    // The module is kept both in the inherited myButton field and in the typed field that the
    // shape code reads.
    myButton = signalProcessor;

    mySignalProcessor = signalProcessor;
  }

  @Override
  protected void paintTopHighlight(Graphics2D g) { //empty to stop the top highlight from being painted
  }

  @Override
  protected Shape getRolloverShape() {
    BBModel bbModel = getBBModel();
    if (bbModel == null) {
      return super.getRolloverShape();
    }
    String orderInStack = bbModel.getOrderInStack();
    Shape shape = super.getRolloverShape();
    // Branch order matters: a SIMO second module that is not on a Rel4 indoor unit is checked
    // first. Example: a Rel3 indoor module with twins at 5 gets offset 1, giving getShape(0, 0,
    // -1, -2). A Rel3 outdoor module without twins at 7 keeps the base shape.
    if (!bbModel.isRel4IndoorUnit() && bbModel.isSIMO() && mySignalProcessor.getNumber() == 2) {
      shape = getShape(0, 0, -1, -2);
    }
    else if (bbModel.isRel3OutdoorUnit()) {
        if (Tools.haveTwins(mySignalProcessor, 7) ) {
          shape = getShape(1, 0, -2, -1);
        }
    }
    else if (bbModel.isRel3IndoorUnit()) {

      int offset = Tools.haveTwins(mySignalProcessor, 5) ? 1 : 0;
      shape = getShape(0, 0, -1, -1 - offset);
    }
    else if (bbModel.isRel4IndoorUnit()) {
      // On a Rel4 indoor unit, SLOT0 narrows the highlight by 2 instead of 1, and any port other
      // than PORT1 shortens it by 2 instead of 1.
      int wInc = ModuleIndoorSubrack.OrderInStack.SLOT0.getValue().equals(orderInStack) ? -2
              : -1;
      int hInc = Rel4ModuleSystemIndoor.SmodPort.PORT1.getValue() ==
              mySignalProcessor.getNumber() ? -1 : -2;
      shape = getShape(0, 0, wInc, hInc);
    }

    return shape;
  }

  @Override
  protected Shape getShape(int xInc, int yInc, int wInc, int hInc) {
    // These reset lines are needed because the fields outlive each call; without them a previous
    // module's rounding would leak into this shape.
    isRound = false;
    firstStraightEdge = -1;
    secondStraightSegment = -1;

    x = xInc;
    y = yInc;
    height = hInc;
    width = wInc;
    BBModel bbModel = getBBModel();
    // At most one per-model method runs, and Rel4 is tested before SIMO. Without a model the
    // result is a plain, non-rounded rectangle with the given offsets.
    if (bbModel != null) {
      if (bbModel.isRel4IndoorUnit()) {
        this.calculateRel4IndoorUnitShape(bbModel);
      }
      else if (bbModel.isRel4OutdoorUnit()) {
        this.calculateRel4OutdoorUnitShape();
      }
      else if (bbModel.isSIMO()){
        this.calculateSIMOShape();
      }
      else if (bbModel.isRel3OutdoorUnit() ) {
        this.calculateRel3OutdoorUnitShape();
      }
      else if (bbModel.isRel3IndoorUnit() ) {
        this.calculateRel3IndoorUnitShape();
      }
      // The selection adjustments run after the per-model ones so they can override them. A
      // selectable module always ends with second straight segment 3.
      if (mySignalProcessor.isHWSelection()) {
        this.calculateHWSelectionShape(bbModel);
      }
      if (mySignalProcessor.isHWSelectable()) {
        secondStraightSegment = 3;
      }
    }
    return Tools.getRoundedRect(mySignalProcessor, x, y, width, height, isRound, firstStraightEdge, secondStraightSegment);
  }

  /**
   * On a Rel4 indoor unit, height and width are overwritten, which discards the earlier per-model
   * changes. On a Rel3 outdoor unit the shape moves up one and grows one, and a selectable first
   * module widens by 1 while others narrow by 2.
   */
  private void calculateHWSelectionShape(BBModel bbModel) {
    if (bbModel.isSIMO() &&
      mySignalProcessor.getNumber() ==  2) {
      height--;
    }
    if (bbModel.isRel4IndoorUnit()) {
      height = 0;
      width = -3;
    }
    if (bbModel.isRel3OutdoorUnit()) {
      y--;
      height++;
      if (mySignalProcessor.isHWSelectable()) {
        int firstNumber = (FlagManager.isLTE1701Supported()) ? 1 : 2;
        width += (mySignalProcessor.getNumber() ==  firstNumber) ? 1 : -2;
      }
    }
  }

  private void calculateRel3IndoorUnitShape() {
    // firstNumber is 1 when the feature flag is on and 2 otherwise. Only the module numbered right
    // after it is rounded and widened.
    int firstNumber = (FlagManager.isLTE1701Supported()) ? 1 : 2;
    if (mySignalProcessor.getNumber() == firstNumber+1) {
      isRound = true;
      firstStraightEdge = 5;
      width++;
    }
  }

  private void calculateRel3OutdoorUnitShape() {
    int firstNumber = (FlagManager.isLTE1701Supported()) ? 1 : 2;
    if (mySignalProcessor.getNumber() == firstNumber) {
      isRound = true;
      firstStraightEdge = 1;
      secondStraightSegment = 3;
    }
    // The second module is rounded only when not selectable, and is one pixel shorter when not
    // rounded.
    if (mySignalProcessor.getNumber() == firstNumber + 1) {
      isRound = !(mySignalProcessor.isHWSelectable());
      firstStraightEdge = 1;
      secondStraightSegment = 7;
      height -= isRound ? 0 : 1;
    }
    // Width grows with distance from the first module. Example: firstNumber 1 and number 3 give
    // width +2.
    width += mySignalProcessor.getNumber()  - firstNumber;
    height++;    
  }


  private void calculateSIMOShape() {
    // Only module 1 is rounded and widened; every SIMO module grows one pixel taller.
    if (mySignalProcessor.getNumber() == 1) {
      isRound = true;
      firstStraightEdge = 1;
      width++;
    }
    height++;
  }

  private void calculateRel4OutdoorUnitShape() {
    int number = mySignalProcessor.getNumber();

    // Always rounded. Numbers 1 to 3 pick the straight edges; any other number keeps -1 for both,
    // as reset by getShape.
    isRound = true;
    if (number  == 1) {
      firstStraightEdge = 1;
      secondStraightSegment = 3;
    } else if (number  == 2) {
      firstStraightEdge = 1;
      secondStraightSegment = 7;
    } else if (number  == 3) {
      firstStraightEdge = 5;
      secondStraightSegment = 7;
    }
  }
  
  private void calculateRel4IndoorUnitShape(BBModel bbModel) {
    boolean isHWSelection = Boolean.TRUE.equals(
      mySignalProcessor.getCabinet().getClientProperty("hwselection"));
    String orderInStack = bbModel.getOrderInStack();
    int number = mySignalProcessor.getNumber();
    if (Rel4ModuleSystemIndoor.SmodPort.PORT1.getValue() == number) {
      isRound = false;
    } else if ((Rel4ModuleSystemIndoor.SmodPort.PORT2.getValue() == number)) {
      isRound = false;
    }
    // In SLOT0 the width grows when the parent is a Rel4ModuleSystemIndoor with twins at 3. PORT3
    // is rounded with straight edges 5 and 3 and grows in both directions.
    if (ModuleIndoorSubrack.OrderInStack.SLOT0.getValue().equals(orderInStack)) {
      Container component = mySignalProcessor.getParent();
      JComponent parentComponent = null;
      if (component  instanceof Rel4ModuleSystemIndoor) {
        parentComponent = (Rel4ModuleSystemIndoor) component;
      }
      if ((parentComponent != null) && Tools.haveTwins(parentComponent, 3)) {
        width++;
      }
      if (Rel4ModuleSystemIndoor.SmodPort.PORT3.getValue() == number) {
        isRound = true;
        firstStraightEdge = 5;
        secondStraightSegment = 3;
        width++;
        height++;
      }
    } else if (ModuleIndoorSubrack.OrderInStack.SLOT1.getValue().equals(orderInStack)) {
      // In SLOT1, PORT3 is rounded and widened only when the cabinet's hwselection client property
      // is not TRUE, but it always grows one pixel taller.
      if (Rel4ModuleSystemIndoor.SmodPort.PORT3.getValue() == number) {
        if (!isHWSelection) {
          isRound = true;
          firstStraightEdge = 5;
          secondStraightSegment = 7;
          width++;
        }
        height++;
      }
    }
  }

  /**
   * Returns null when the parent is neither a ModuleSystem nor a ModuleIndoorSubrack.
   */
  private BBModel getBBModel() {
    BBModel bbModel = null;
    Container parentContainer = mySignalProcessor.getParent();
    if (parentContainer instanceof ModuleSystem) {
      ModuleSystem moduleSystem = (ModuleSystem) parentContainer;
      bbModel = moduleSystem.getHwModel();
    } else if (parentContainer instanceof ModuleIndoorSubrack) {
        ModuleIndoorSubrack moduleSystemRack = (ModuleIndoorSubrack) parentContainer;
      bbModel = moduleSystemRack.getBBModel(mySignalProcessor);
    }
    return bbModel;
  }
}
