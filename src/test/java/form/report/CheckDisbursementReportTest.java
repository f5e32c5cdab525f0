/*
 * Checks the cheque disbursement report window and the Search window. load() opens the report from
 * its menu, sets the range to all of 2026 and the posted-only box, and clicks Load. row() joins
 * one table row into text. The tests check the listed vouchers, the amount total, and that Copy,
 * Print and Save as Excel all carry the loaded rows.
 */
package form.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.Gui.*;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Date;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;

import net.sf.jasperreports.view.JasperViewer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class CheckDisbursementReportTest {

    private CheckDisbursementReport load(boolean postedOnly) throws Exception {
        reset();
        menu("Cheque Disbursement");
        CheckDisbursementReport window = window(CheckDisbursementReport.class);
        onEdt(() -> {
            ((JDateChooser) field(window, "fromDateField")).setDate(Date.valueOf("2026-01-01"));
            ((JDateChooser) field(window, "toDateField")).setDate(Date.valueOf("2026-12-31"));
            ((JCheckBox) field(window, "postedCheckBox")).setSelected(postedOnly);
        });
        click(window, "Load");
        return window;
    }

    /**
     * Each cell is followed by '|', so the text ends with one; null cells show as "null".
     */
    private static String row(ResultSetTable table, int row) {
        StringBuilder text = new StringBuilder();
        for (int column = 0; column < table.getColumnCount(); column++) {
            text.append(table.getValueAt(row, column)).append('|');
        }
        return text.toString();
    }

    @Test
    public void loadListsTheCheckVouchersOfTheRangeWithTheirTotal() throws Exception {
        CheckDisbursementReport window = load(false);
        ResultSetTable table = field(window, "resultTable");
        assertEquals(2, table.getRowCount());
        assertEquals("CV000001|2026-03-10|Acme Supply Co.|400.0|BDO|1001|03/10/2026|Part payment|AP000001|ADMIN|", row(table, 0));
        assertEquals("CV000002|2026-05-01|Beta Store|250.0|BPI|2002|05/01/2026|Supplies|null|ADMIN|", row(table, 1));
        // The total is the sum of the listed amounts: 400 + 250 = 650.
        assertEquals(650.0, ((JFormattedTextField) field(window, "amountField")).getValue());
    }

    @Test
    public void postedOnlyLeavesTheUnpostedOut() throws Exception {
        CheckDisbursementReport window = load(true);
        ResultSetTable table = field(window, "resultTable");
        // With posted only, CV000002 drops out and the total falls to 400.
        assertEquals(1, table.getRowCount());
        assertEquals("CV000001", table.getValueAt(0, 0));
        assertEquals(400.0, ((JFormattedTextField) field(window, "amountField")).getValue());
    }

    @Test
    public void copyPrintAndSaveAsExcelTakeTheRows() throws Exception {
        CheckDisbursementReport window = load(false);
        click(window, "Copy");
        // Copy puts the rows on the system clipboard as tab-separated text, one row per line.
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(copied, copied.startsWith("CV000001\t2026-03-10\tAcme Supply Co.\t400.0") && copied.contains("\nCV000002\t"));
        click(window, "Print");
        boolean shown = false;
        // Any showing viewer counts as the printout and is disposed so it does not linger into
        // other tests.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof JasperViewer && frame.isShowing()) {
                shown = true;
                frame.dispose();
            }
        }
        assertTrue(shown);
        // The file is given as the answer before the click, so the save goes to this temporary
        // file.
        File file = File.createTempFile("cheques", ".xls");
        answer(file);
        click(window, "Save as Excel");
        assertEquals("Saved " + file, lastMessage());
        // The file is read back as an .xls workbook, and its text is searched for both vouchers
        // and the 650 total.
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file))) {
            String text = new org.apache.poi.hssf.extractor.ExcelExtractor(book).getText();
            assertTrue(text, text.contains("CV000001") && text.contains("CV000002") && text.contains("650"));
        }
    }

    @Test
    public void searchFindsVouchersByNumberOrReference() throws Exception {
        reset();
        menu("Search");
        Search window = window(Search.class);
        // The lower-case text still finds AP000001, and also CV000001, whose row refers to
        // AP000001.
        onEdt(() -> ((javax.swing.JTextField) field(window, "textField")).setText("ap000001"));
        click(window, "Search");
        ResultSetTable table = field(window, "resultTable");
        assertEquals("AP000001|2026-03-01|Acme Supply|RR-1|Supplies|Y|", row(table, 0));
        assertEquals("CV000001", table.getValueAt(1, 0));
        assertEquals(2, table.getRowCount());
    }
}
