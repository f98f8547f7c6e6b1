// Stand-in for the Borland JBuilder library (jbcl), written for this project
// from its calls; not Borland's code.
package com.borland.jbcl.layout;

/** Place and size of a component in an XYLayout. */
public class XYConstraints {
  int x, y, width, height;

  public XYConstraints(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
