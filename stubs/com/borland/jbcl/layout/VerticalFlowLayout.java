// Stand-in for the Borland JBuilder library (jbcl), written for this project
// from its calls; not Borland's code.
package com.borland.jbcl.layout;

import java.awt.GridLayout;

/** Stacks the components top to bottom, one a row. */
public class VerticalFlowLayout extends GridLayout {
  public VerticalFlowLayout() {
    // GridLayout gives all rows one height, unlike jbcl's VerticalFlowLayout, which keeps
    // preferred heights.
    super(0, 1, 0, 5);
  }
}
