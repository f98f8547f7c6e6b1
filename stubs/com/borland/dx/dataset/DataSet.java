// Stand-in for the Borland JBuilder library (DataExpress), written for this
// project from its calls; not Borland's code.
package com.borland.dx.dataset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.table.AbstractTableModel;

/** Rows of values under named columns, held in memory, with a current row. */
public class DataSet extends AbstractTableModel {
  List<Column> columns = new ArrayList<Column>();
  List<Object[]> rows = new ArrayList<Object[]>();
  int row = 0;

  public Column getColumn(String name) {
    for (Column c : columns)
      if (c.name.equals(name)) return c;
    return null;
  }

  // nothing to release for data held in memory
  public void close() {}

  /** Moves to the first row whose columns equal those of the given row. */
  public boolean locate(ReadRow values, int options) {
    // Options are ignored, so the search always starts at row 0, unlike DataExpress, which honours
    // Locate options such as NEXT.
    for (int r = 0; r < rows.size(); r++) {
      boolean same = true;
      for (int i = 0; i < values.columns.length; i++)
        same &= Objects.equals(rows.get(r)[getColumn(values.columns[i].name).ordinal], values.values[i]);
      if (same) {
        row = r;
        return true;
      }
    }
    return false;
  }

  /** Sets a value of the current row, starting the first row if there is none. */
  public void setString(String column, String value) {
    if (rows.isEmpty()) rows.add(new Object[columns.size()]);
    rows.get(row)[getColumn(column).ordinal] = value;
    fireTableRowsUpdated(row, row);
  }

  void addColumn(Column c) {
    columns.add(c);
    for (int r = 0; r < rows.size(); r++)
      rows.set(r, Arrays.copyOf(rows.get(r), columns.size()));
    fireTableStructureChanged();
  }

  public int getRowCount() { return rows.size(); }
  public int getColumnCount() { return columns.size(); }
  public String getColumnName(int column) { return columns.get(column).caption; }
  public Object getValueAt(int r, int column) { return rows.get(r)[column]; }
}
