/*
 * Builds a dialog with two data-aware tables stacked vertically, each inside its own scroll pane
 * and bound to its own TableDataSet; setNumColumns adds columns only to the first data set.
 */
package ixdalio;

import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dx.dataset.TableDataSet;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class Table extends JDialog {
  int nColumns,nRows ;
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel panel1 = new JPanel();
  TableScrollPane tableScrollPane1 = new TableScrollPane();
  JdbTable jdbTable1 = new JdbTable();
  TableDataSet tableDataSet1 = new TableDataSet();
  TableScrollPane tableScrollPane2 = new TableScrollPane();
  JdbTable jdbTable2 = new JdbTable();
  TableDataSet tableDataSet2 = new TableDataSet();

  public Table(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      // pack only runs if jbInit finishes; if it fails, the stack trace is printed and the dialog
      // is left unsized.
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  public Table() {
    // Gives no owner frame, an empty title and a non-modal dialog.
    this(null, "", false);
  }
  void jbInit() throws Exception {
    panel1.setLayout(verticalFlowLayout1);
    tableDataSet1.setTableName("State Interarrival times");
    jdbTable1.setDataSet(tableDataSet1);
    tableDataSet2.setTableName("Strate transition rates");
    jdbTable2.setDataSet(tableDataSet2);

    getContentPane().add(panel1);
    panel1.add(tableScrollPane1, null);
    tableScrollPane1.getViewport().add(jdbTable1, null);
    panel1.add(tableScrollPane2, null);
    tableScrollPane2.getViewport().add(jdbTable2, null);

  }

  public void setNumColumns(int nc){
    String cName = new String();
    String cLabel = new String();

    // If nc is zero or negative, no columns are added.
    for(int i = 0; i < nc; i++){
      cName = "State" + i;
      cLabel = "State " + i;

      tableDataSet1.addColumn(cName,cLabel,16);
      tableDataSet1.setString(cName,Integer.toString(i));
      // Casting before dividing keeps the fraction, so nc=4 writes "0.25" rather than the integer
      // result 0; this is written after the index string, to the same column.
      tableDataSet1.setString(cName,Double.toString((double)1/nc));
    }
  }

}
