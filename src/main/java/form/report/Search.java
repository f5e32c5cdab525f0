/*
 * Search window: the button, or Enter in the text box, runs one SQL query and loads its rows into
 * a sortable result table.
 */
package form.report;

import common.ReportLoader;
import common.Variables;

import control.ResultSetTable;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/** Finds the vouchers whose number, document no., particulars, subsidiary or reference hold the text. */
public class Search extends BaseReport {
    private final JTextField textField = new JTextField(30);
    private final ResultSetTable resultTable = new ResultSetTable();

    public Search() {
        JButton searchButton = new JButton("Search");
        JPanel top = new JPanel();
        top.add(new JLabel("Find:"));
        top.add(textField);
        top.add(searchButton);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(resultTable), BorderLayout.CENTER);
        resultTable.setAutoCreateRowSorter(true);
        searchButton.addActionListener(e -> search());
        textField.addActionListener(e -> search());
        setSize(900, 450);
    }

    private void search() {
        // Matches the text anywhere in a space-joined string of the number, document no.,
        // particulars, subsidiary name and all of the voucher's line references. The text is bound
        // as a parameter wrapped in %, so an empty box lists every voucher. The LEFT JOIN keeps
        // vouchers that have no subsidiary.
        resultTable.loadResultSet(ReportLoader.getResultSet(Variables.getEntityManager(),
                "SELECT vs.TransactionNo 'Transaction #', vs.TransactionDate 'Date', c.SubsidiaryName 'Subsidiary', vs.DocumentNo 'Document No',"
                + " vs.Particulars, IF(vs.Posted, 'Y', 'N') 'Posted' FROM vouchersummary vs LEFT JOIN subsidiary c ON c.SubsidiaryID = vs.SubsidiaryID"
                + " WHERE CONCAT_WS(' ', vs.TransactionNo, vs.DocumentNo, vs.Particulars, c.SubsidiaryName,"
                + " (SELECT GROUP_CONCAT(v.Reference) FROM voucher v WHERE v.TransactionNo = vs.TransactionNo)) LIKE ?"
                + " ORDER BY vs.TransactionDate, vs.TransactionNo", "%" + textField.getText() + "%"));
        // Column 1 is the query's Date column.
        resultTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
    }
}
