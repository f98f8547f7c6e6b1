// Stand-in for the Borland JBuilder library (DataExpress), written for this
// project from its calls; not Borland's code.
package com.borland.dx.dataset;

/** A column of a data set: its name, caption and place. */
public class Column {
  String name, caption;
  int ordinal;

  Column(String name, String caption, int ordinal) {
    this.name = name;
    this.caption = caption;
    this.ordinal = ordinal;
  }

  public int getOrdinal() { return ordinal; }
}
