/*
 * Builds a Dept table holding one Id of 7 and an Emp table whose DeptId column names Dept. It
 * hands both, with a descriptor named EmpDept and a shared store, to a d object, then checks the
 * answers for rows holding 7 and 8.
 */
package com.borland.dx.dataset;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The foreign-key lookup of d, run against the stand-in data sets. */
class dTest {

  @Test
  void findsTheReferencedRowAndNamesTheBrokenConstraint() {
    Store store = new Store();
    TableDataSet dept = new TableDataSet();
    dept.setTableName("Dept");
    dept.addColumn("Id", "Id", 16);
    dept.setString("Id", "7");
    dept.setStore(store);
    TableDataSet emp = new TableDataSet();
    emp.setTableName("Emp");
    emp.addColumn("DeptId", "Dept", 16);

    d check = new d();
    check.a(new ForeignKeyDescriptor("EmpDept", "Dept", new String[] {"DeptId"}, new String[] {"Id"}));
    check.a(emp);
    check.setStore(store);
    check.c();
    assertArrayEquals(new int[] {0}, check.e);

    // Each DataRow covers only DeptId, the column that the descriptor lists on the Emp side.
    DataRow row = new DataRow(emp, new String[] {"DeptId"});
    row.setVariant("DeptId", "7");
    assertTrue(check.a(row));
    DataRow other = new DataRow(emp, new String[] {"DeptId"});
    other.setVariant("DeptId", "8");
    assertFalse(check.a(other));
    assertTrue(check.a(row, other));
    assertFalse(check.a(row, row));
    assertTrue(check.b(row, other));
    ValidationException ex = assertThrows(ValidationException.class, check::d);
    assertTrue(ex.getMessage().contains("EmpDept"));
  }
}
