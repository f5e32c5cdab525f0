/*
 * Drives the voucher entry window through the menus against the scratch books that support.Gui
 * loads. Rows are typed straight into the window's table model, and then the test clicks buttons
 * and checks both the messages shown and the rows that a save leaves in the database. One test
 * follows a voucher from a refused unbalanced save through saving, reopening, editing and batch
 * posting. The other applies a line to an open voucher.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static support.Gui.*;

import com.toedter.calendar.JDateChooser;

import common.Variables;

import entity.Account;
import entity.Subsidiary;

import java.sql.Date;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class VoucherEntryTest {

    /**
     * Builds one row in the column order the lines model takes: the account entity, the subsidiary
     * entity (or null when no ID is given), the nature, the amount, and two columns left null for
     * the window to fill.
     */
    private static Object[] line(int accountID, Integer subsidiaryID, String nature, Double amount) {
        return new Object[] {Variables.getEntityManager().find(Account.class, accountID),
            subsidiaryID == null ? null : Variables.getEntityManager().find(Subsidiary.class, subsidiaryID), nature, amount, null, null};
    }

    /**
     * Fills the window on the event thread because the date, document and table are Swing
     * components. The check-date query later reads back the text after the last space of the
     * document number.
     */
    private static VoucherEntry open(String title, String date, Object[]... lines) throws Exception {
        reset();
        menu(title);
        VoucherEntry window = window(VoucherEntry.class);
        onEdt(() -> {
            ((JDateChooser) field(window, "dateField")).setDate(Date.valueOf(date));
            ((JTextField) field(window, "documentField")).setText("BDO#3003 01/15/2027");
            for (Object[] line : lines) {
                ((DefaultTableModel) field(window, "lines")).addRow(line);
            }
        });
        return window;
    }

    @Test
    public void saveOnlyWhenBalancedEditThenPostAndLock() throws Exception {
        reset();
        // Debits of 10 against credits of 5 must be refused. Setting row 1, column 3 (the amount)
        // to 10 balances both sides at 20 in total, so the second save succeeds, takes number 10
        // of the series and moves the next number to 11.
        VoucherEntry window = open("Check Voucher", "2027-01-15", line(14, 1, "DR", 10.0), line(196, 1, "CR", 5.0));
        click(window, "Save");
        assertEquals("Debits (10.00) and credits (5.00) must be equal and not zero.", lastMessage());
        onEdt(() -> ((DefaultTableModel) field(window, "lines")).setValueAt(10.0, 1, 3));
        click(window, "Save");
        assertEquals("Saved CV000010.", lastMessage());
        assertEquals(11, one("SELECT NextNo FROM series WHERE Type = 'CV'"));
        assertEquals(20.0, one("SELECT SUM(Amount) FROM voucher WHERE TransactionNo = 'CV000010'"));

        // Reopening the voucher by number and raising both amounts to 75 must save under the same
        // number, replacing the old rows so the total is 150 rather than 170.
        VoucherEntry again = open("Check Voucher", "2027-01-15");
        answer("CV000010");
        click(again, "Open");
        onEdt(() -> {
            ((DefaultTableModel) field(again, "lines")).setValueAt(75.0, 0, 3);
            ((DefaultTableModel) field(again, "lines")).setValueAt(75.0, 1, 3);
        });
        click(again, "Save");
        assertEquals("Saved CV000010.", lastMessage());
        assertEquals(150.0, one("SELECT SUM(Amount) FROM voucher WHERE TransactionNo = 'CV000010'"));
        assertEquals("01/15/2027", one("SELECT CheckDate FROM (SELECT SUBSTRING_INDEX(DocumentNo, ' ', -1) CheckDate FROM vouchersummary WHERE TransactionNo = 'CV000010') t"));

        menu("Batch Posting");
        MultipleEntry posting = window(MultipleEntry.class);
        onEdt(() -> {
            ((JDateChooser) field(posting, "fromDateField")).setDate(Date.valueOf("2027-01-01"));
            ((JDateChooser) field(posting, "toDateField")).setDate(Date.valueOf("2027-12-31"));
        });
        click(posting, "Load");
        click(posting, "Tick All");
        click(posting, "Post");
        assertEquals("1 voucher(s) posted.", lastMessage());
        assertEquals(true, one("SELECT Posted FROM vouchersummary WHERE TransactionNo = 'CV000010'"));
        // The first window is still open on the same voucher, so its save must now be refused
        // because the voucher is posted.
        click(again, "Save");
        assertEquals("Posted vouchers cannot be changed.", lastMessage());
    }

    @Test
    public void aLineAppliedToAnOpenVoucherTakesItsReferenceAndBalance() throws Exception {
        reset();
        // The line's amount starts as null. After the line is applied to AR000002, the nature, the
        // amount and the two trailing columns are all expected to come from that voucher.
        VoucherEntry window = open("Official Receipt", "2027-02-01", line(10, 2, "DR", null));
        JTable table = first(window, JTable.class);
        onEdt(() -> table.setRowSelectionInterval(0, 0));
        // Queued before the click so that it answers the lookup dialog the click opens. The search
        // field's action event runs the search.
        answer((Consumer<JDialog>) dialog -> {
            JTextField search = first(dialog, JTextField.class);
            search.setText("AR000002");
            search.postActionEvent();
        });
        click(window, "Apply to Voucher");
        DefaultTableModel lines = field(window, "lines");
        assertEquals("CR|200.0|AR000002|19", lines.getValueAt(0, 2) + "|" + lines.getValueAt(0, 3) + "|" + lines.getValueAt(0, 4) + "|" + lines.getValueAt(0, 5));
    }
}
