/*
 * Modal list dialog. The caller fills query and entityClass, then setVisible(true) runs the query
 * into the table, adds a sorter and returns only once the dialog is hidden. Each keystroke in the
 * search field filters the rows again. Enter in the field or the table, or a double click, calls
 * pick(), which looks up the row's entity by the key in column 0 and hides the dialog. getEntity()
 * then returns that entity, or null if nothing was picked.
 */
package lookup;

import common.ReportLoader;

import control.ResultSetTable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Lists the rows of query; typing narrows them, Enter or a double click picks one.
 * The picked row's entity is found by its key in column 0.
 */
public class LookupDialog extends JDialog {
    /**
     * Filled by the caller before the dialog is shown; its first column must hold the primary key
     * of entityClass.
     */
    protected StringBuilder query = new StringBuilder();
    protected Class<?> entityClass;
    protected ResultSetTable table = new ResultSetTable();
    private final JTextField searchField = new JTextField();
    private final EntityManager entityManager;
    private Object entity;

    public LookupDialog(Frame parent, EntityManager entityManager) {
        super(parent, true);
        this.entityManager = entityManager;
        add(searchField, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        searchField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                filter();
            }

            public void removeUpdate(DocumentEvent e) {
                filter();
            }

            public void changedUpdate(DocumentEvent e) {
                filter();
            }
        });
        searchField.addActionListener(e -> pick());
        // Putting Enter in this map replaces any Enter binding the table already has there, so
        // Enter picks the row instead of moving the selection.
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "pick");
        table.getActionMap().put("pick", new javax.swing.AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                pick();
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    pick();
                }
            }
        });
        setSize(800, 400);
        setLocationRelativeTo(parent);
    }

    /** Loads the rows before the dialog shows. */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // The query runs on every show, so the rows reflect the data at that moment.
            table.loadResultSet(ReportLoader.getResultSet(entityManager, query.toString()));
            // The sorter is built after the load so that it wraps the model the table now holds;
            // filter() casts this sorter and needs it in place.
            table.setRowSorter(new TableRowSorter<TableModel>(table.getModel()));
            format();
        }
        super.setVisible(visible);
    }

    /**
     * Empty here; a subclass can override it to adjust the freshly loaded table before it shows.
     */
    protected void format() {
    }

    /**
     * Quoting makes the typed text match literally, and (?i) ignores case. The filter finds the
     * text anywhere in any column, so "cash" keeps a row holding "Cash in Bank".
     */
    private void filter() {
        ((TableRowSorter<?>) table.getRowSorter()).setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(searchField.getText())));
    }

    /** Picks the selected row, or the only row left after typing. */
    void pick() {
        // A selected row comes first. With no selection, a single visible row is taken: if typing
        // narrows the list to one row, Enter picks it. Two or more unselected rows leave row at
        // -1, and the dialog stays open.
        int row = table.getSelectedRow() >= 0 ? table.getSelectedRow() : table.getRowCount() == 1 ? 0 : -1;
        if (row >= 0) {
            // These are view row indexes, which JTable.getValueAt accepts, so a filtered or sorted
            // row still yields its own key.
            entity = entityManager.find(entityClass, table.getValueAt(row, 0));
            // This goes through the override with false, so no reload happens.
            setVisible(false);
        }
    }

    /** The picked entity, or null when none was picked. */
    public Object getEntity() {
        return entity;
    }
}
