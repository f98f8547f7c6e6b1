// Stand-in for the Borland JBuilder library (jbcl), written for this project
// from its calls; not Borland's code.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays each component out at the x, y, width and height of its XYConstraints;
 * a width or height of 0 or less means the component's preferred one.
 */
public class XYLayout implements LayoutManager2 {
  int width, height;
  Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

  public void setWidth(int width) { this.width = width; }
  public void setHeight(int height) { this.height = height; }

  public void addLayoutComponent(Component comp, Object constr) {
    if (constr instanceof XYConstraints)
      constraints.put(comp, (XYConstraints) constr);
  }
  public void addLayoutComponent(String name, Component comp) {}
  public void removeLayoutComponent(Component comp) { constraints.remove(comp); }

  XYConstraints at(Component comp) {
    return constraints.getOrDefault(comp, new XYConstraints(0, 0, 0, 0));
  }

  Dimension bounds(Component comp) {
    XYConstraints c = at(comp);
    Dimension pref = comp.getPreferredSize();
    return new Dimension(c.width > 0 ? c.width : pref.width,
                         c.height > 0 ? c.height : pref.height);
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    for (Component comp : parent.getComponents()) {
      XYConstraints c = at(comp);
      Dimension d = bounds(comp);
      comp.setBounds(in.left + c.x, in.top + c.y, d.width, d.height);
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = 0;
    for (Component comp : parent.getComponents()) {
      XYConstraints c = at(comp);
      Dimension d = bounds(comp);
      w = Math.max(w, c.x + d.width);
      h = Math.max(h, c.y + d.height);
    }
    return new Dimension(width > 0 ? width : w + in.left + in.right,
                         height > 0 ? height : h + in.top + in.bottom);
  }
  public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }
  public Dimension maximumLayoutSize(Container parent) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }
  public float getLayoutAlignmentX(Container parent) { return 0.5f; }
  public float getLayoutAlignmentY(Container parent) { return 0.5f; }
  public void invalidateLayout(Container parent) {}
}
