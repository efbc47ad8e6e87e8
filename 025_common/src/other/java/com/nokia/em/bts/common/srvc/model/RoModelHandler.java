/*
 * Implements RoModel by handing each update request straight to the callback given at
 * construction; a null callback fails only when update is called.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.srvc.view.ro.TextRequestObject;

public class RoModelHandler implements RoModel {

  private Callback<TextRequestObject> roListener;

  public RoModelHandler(Callback<TextRequestObject> roListener) {
    this.roListener = roListener;
  }

  @Override
  public void update(TextRequestObject requestObject) {
    roListener.accept(requestObject);
  }


}
