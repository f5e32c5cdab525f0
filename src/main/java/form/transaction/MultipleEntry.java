/*
 * Lists the unposted vouchers dated within the chosen range and posts the ticked ones. Load
 * queries the headers and Tick All marks every row. Post first checks rights. It then sets posted
 * on each ticked header, found again by its number, in one transaction. Finally it reloads, so the
 * posted vouchers drop out of the list.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.Variables;

import entity.Vouchersummary;

import java.awt.BorderLayout;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import renderer.DateRenderer;

/** Batch Posting: lists the unposted vouchers of a date range; the ticked ones are posted. */
public class MultipleEntry extends BaseTransaction {
    private final EntityManager entityManager = Variables.getEntityManager();
    /**
     * The range starts from the dates in the settings row.
     */
    private final JDateChooser fromDateField = new JDateChooser(Variables.getSetting().getStartDate(), "MM/dd/yyyy");
    private final JDateChooser toDateField = new JDateChooser(Variables.getSetting().getEndDate(), "MM/dd/yyyy");
    /**
     * Column 0 is Boolean so the table draws it as a check box, and it is the only editable
     * column.
     */
    private final DefaultTableModel vouchers = new DefaultTableModel(new Object[] {"Post", "Transaction #", "Date", "Subsidiary", "Particulars"}, 0) {
        @Override
        public Class<?> getColumnClass(int column) {
            return column == 0 ? Boolean.class : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }
    };

    public MultipleEntry() {
        JPanel top = new JPanel();
        top.add(new JLabel("From:"));
        top.add(fromDateField);
        top.add(new JLabel("To:"));
        top.add(toDateField);
        for (String text : new String[] {"Load", "Tick All", "Post"}) {
            JButton button = new JButton(text);
            button.addActionListener(e -> act(text));
            top.add(button);
        }
        add(top, BorderLayout.NORTH);
        JTable table = new JTable(vouchers);
        table.setDefaultRenderer(Object.class, new DateRenderer());
        add(new JScrollPane(table), BorderLayout.CENTER);
        setSize(800, 450);
        // Fills the list once when the window opens.
        act("Load");
    }

    private void act(String action) {
        if (action.equals("Load")) {
            vouchers.setRowCount(0);
            // Both ends of the range are included, and vouchers already posted are left out.
            for (Vouchersummary v : entityManager.createQuery("SELECT v FROM Vouchersummary v WHERE v.posted = false AND v.transactionDate BETWEEN :from AND :to"
                    + " ORDER BY v.transactionDate, v.transactionNo", Vouchersummary.class)
                    .setParameter("from", fromDateField.getDate()).setParameter("to", toDateField.getDate()).getResultList()) {
                // Keeps only display values; Post looks each header up again by the transaction
                // number in column 1.
                vouchers.addRow(new Object[] {false, v.getTransactionNo(), v.getTransactionDate(), v.getSubsidiaryID(), v.getParticulars()});
            }
        } else if (action.equals("Tick All")) {
            for (int row = 0; row < vouchers.getRowCount(); row++) {
                vouchers.setValueAt(true, row, 0);
            }
        } else if (canEdit()) {
            int posted = 0;
            // One transaction covers all ticked rows; posted counts them for the message.
            entityManager.getTransaction().begin();
            for (int row = 0; row < vouchers.getRowCount(); row++) {
                if ((Boolean) vouchers.getValueAt(row, 0)) {
                    entityManager.find(Vouchersummary.class, vouchers.getValueAt(row, 1)).setPosted(true);
                    posted++;
                }
            }
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, posted + " voucher(s) posted.");
            // Reloading clears the newly posted rows from the list.
            act("Load");
        }
    }
}
