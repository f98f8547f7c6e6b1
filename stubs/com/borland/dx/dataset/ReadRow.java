// Stand-in for the Borland JBuilder library (DataExpress), written for this
// project from its calls; not Borland's code.
package com.borland.dx.dataset;

import java.util.Objects;

/** Values under some columns of a data set. */
public class ReadRow {
  Column[] columns;
  Object[] values;

  public Column hasColumn(String name) {
    for (Column c : columns)
      if (c.name.equals(name)) return c;
    return null;
  }

  public Object getVariantStorage(String name) {
    return values[index(name)];
  }

  /** True when this row's value differs from the other row's. */
  public boolean isModified(String name, ReadRow other, String otherName) {
    return !Objects.equals(getVariantStorage(name), other.getVariantStorage(otherName));
  }

  public static void copyTo(String[] names, ReadRow from, String[] toNames, DataRow to) {
    for (int i = 0; i < names.length; i++)
      to.setVariant(toNames[i], from.getVariantStorage(names[i]));
  }

  int index(String name) {
    for (int i = 0; i < columns.length; i++)
      if (columns[i].name.equals(name)) return i;
    return -1;
  }
}
