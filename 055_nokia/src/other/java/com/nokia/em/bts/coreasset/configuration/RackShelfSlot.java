package com.nokia.em.bts.coreasset.configuration;

public class RackShelfSlot implements Cloneable
{

  public RackShelfSlot()
  {
    // The no-argument form stores -1 in all three fields; the setters accept only 0 to 255, and
    // toString prints "-" only for 0, so -1 prints as "-1".
    this(-1, -1, -1);
  }

  public RackShelfSlot(int intRack, int intShelf, int intSlot)
  {
    myRack = intRack;
    myShelf = intShelf;
    mySlot = intSlot;
  }

  public void setRack(int intRack)
  {
    // An out-of-range value is dropped silently and the previous rack stays in place; the shelf
    // and slot setters behave the same way.
    if (intRack >= MINIMUM && intRack <= MAXIMUM)
    {
      myRack = intRack;
    }
  }

  public void setShelf(int intShelf)
  {
    if (intShelf >= MINIMUM && intShelf <= MAXIMUM)
    {
      myShelf = intShelf;
    }
  }

  public void setSlot(int intSlot)
  {
    if (intSlot >= MINIMUM && intSlot <= MAXIMUM)
    {
      mySlot = intSlot;
    }
  }

  public final int getRack()
  {
    return myRack;
  }

  public final int getSlot()
  {
    return mySlot;
  }

  public final int getShelf()
  {
    return myShelf;
  }

  public Object clone()
  {
    try
    {
      // A shallow copy is enough because all the fields are primitive ints.
      RackShelfSlot clone = (RackShelfSlot) super.clone();
      return clone;
    }
    catch (CloneNotSupportedException e)
    {
      return null;
    }
  }

  public boolean isSame(RackShelfSlot checkThis)
  {
    // Passing null throws NullPointerException. This is the value comparison, since the class does
    // not override equals.
    if (checkThis.getRack() == getRack() && checkThis.getShelf() == getShelf()
        && checkThis.getSlot() == getSlot())
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public String toString()
  {
    // A zero field is shown as "-". For example, rack 2, shelf 0, slot 5 gives "2 / - / 5".
    String temp = (myRack == 0 ? "-" : Integer.toString(myRack)) + " / "
        + (myShelf == 0 ? "-" : Integer.toString(myShelf)) + " / "
        + (mySlot == 0 ? "-" : Integer.toString(mySlot));

    return temp;
  }

  /** This attribute holds a Rack Number, if any have been set.
   * A zero value is shown as not set.
   */
  private int myRack = 0;

  /** This attribute holds a Shelf Number, if any have been set.
   * A zero value is shown as not set.
   */
  private int myShelf = 0;

  /** This attribute holds a Slot Number, if any have been set.
   * A zero value is shown as not set.
   */
  private int mySlot = 0;

  private static final int MINIMUM = 0;

  private static final int MAXIMUM = 255;

}
