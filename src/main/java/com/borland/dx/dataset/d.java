/*
 * Checks a foreign key. On first use, c() opens data set c over the key's referenced columns and
 * caches their ordinals in e. It also builds DataRow f, which holds lookup keys made by copying
 * the referencing-column values of a row. The lookup methods read c and f, so the descriptor,
 * storage data set and store must be set and c() called first. b() closes c and resets the flag so
 * that the next c() opens it again.
 */
package com.borland.dx.dataset;

class d extends EditAdapter
{
  int[] e;
  DataRow f;
  ForeignKeyDescriptor g;
  StorageDataSet d;
  DataSet c;
  Store b;


  private boolean a = false;
  void b() {
    if (a)
      c.close();
    a = false;
  }
  final void c() {
    if (!a) {
      c = g.a(d,b,g.referencedColumns);
      a();
      e = new int[g.referencedColumns.length];
      for (int iCnt = 0; iCnt < e.length; iCnt++)
        e[iCnt]=c.getColumn(g.referencedColumns[iCnt]).getOrdinal();
      a = true;
    }
  }
  private final void a() {
    f = new DataRow(c, g.referencedColumns);
  }
  /**
   * Returns true at the first referencing column that rowO has and whose value differs between
   * rowO and rowN. It skips columns that rowO lacks and returns false if nothing differs.
   */
  final boolean a(
      ReadRow rowO, ReadRow rowN) {
    String[] referencingColumns = g.referencingColumns;
    for (int i = 0; i < referencingColumns.length; i++) {
      if (rowO.hasColumn(referencingColumns[i]) == null)
        continue;
      if (rowO.isModified(referencingColumns[i], rowN, referencingColumns[i]))
        return true;
    }
    return false;
  }
  final void d() {
    ValidationException.h(g.name);
  }
  /**
   * Fills the key from rowN first and then overwrites it with rowO's values. Columns that rowO
   * lacks therefore keep rowN's value.
   */
  final boolean b(ReadRow rowO, ReadRow rowN) {
    b(rowN);
    for (int i = 0; i < g.referencingColumns.length; i++)
      if (rowO.hasColumn(g.referencingColumns[i]) != null)
        f.setVariant(g.referencedColumns[i],
            rowO.getVariantStorage(g.referencingColumns[i]));
    return c.locate(f, 32);
  }
  final boolean a(ReadRow rowN) {
    return c.locate(b(rowN), 32);
  }
  /**
   * The returned row is the shared field f, so each later call overwrites the key it holds.
   */
  final ReadRow b(ReadRow rowN) {
    if (!f.isCompatibleList(c))
      a();
    ReadRow.copyTo(
        g.referencingColumns, rowN, g.referencedColumns,
        f);
    return f;
  }

  void b(StorageDataSet set) {
  }

  public void setStore(Store store) {
    this.b = store;
  }

  void a(StorageDataSet dataSet) {
    this.d = dataSet;
  }

  void a(ForeignKeyDescriptor foreignKey) {
    this.g = foreignKey;
  }


}
