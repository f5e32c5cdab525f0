/*
 * A Swing table that copies a JDBC result set into a read-only model and can copy its visible rows
 * back out. ReportLoader reads both the column labels and the per-column classes from this model
 * to lay out its reports.
 */
package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/** A read-only table filled from a result set, its columns named by the column labels. */
public class ResultSetTable extends JTable {

    /**
     * Reads the whole result set once. It uses labels rather than names so that SQL aliases such
     * as 'Transaction #' become headers. On an SQL error a dialog appears and the previous model
     * stays.
     */
    public void loadResultSet(ResultSet rs) {
        try {
            ResultSetMetaData md = rs.getMetaData();
            Vector<String> columns = new Vector<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                columns.add(md.getColumnLabel(i));
            }
            Vector<Vector<Object>> rows = new Vector<>();
            while (rs.next()) {
                Vector<Object> row = new Vector<>();
                for (int i = 1; i <= columns.size(); i++) {
                    row.add(rs.getObject(i));
                }
                rows.add(row);
            }
            setModel(new DefaultTableModel(rows, columns) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }

                @Override
                public Class<?> getColumnClass(int column) {
                    // Returns the class of the first non-null value, so a column whose top rows
                    // are NULL still reports its number or date class. A column with all values
                    // null, or a table with no rows, reports Object.
                    for (int row = 0; row < getRowCount(); row++) {
                        if (getValueAt(row, column) != null) {
                            return getValueAt(row, column).getClass();
                        }
                    }
                    return Object.class;
                }
            });
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /** The rows and columns as the view shows them, sorted and filtered. */
    public TableModel getFilteredModel() {
        // Uses the JTable's view-side getters, so the copy follows the current sort, filter and
        // column order rather than the underlying model.
        DefaultTableModel model = new DefaultTableModel(0, getColumnCount());
        Vector<String> columns = new Vector<>();
        for (int column = 0; column < getColumnCount(); column++) {
            columns.add(getColumnName(column));
        }
        model.setColumnIdentifiers(columns);
        for (int row = 0; row < getRowCount(); row++) {
            Vector<Object> values = new Vector<>();
            for (int column = 0; column < getColumnCount(); column++) {
                values.add(getValueAt(row, column));
            }
            model.addRow(values);
        }
        return model;
    }
}
