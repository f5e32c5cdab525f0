/*
 * Checks the reports built by ReportLoader against fixed data for 2026. Each show method returns a
 * TableModel, and rows() turns it into "a|b|c" lines. Before reading the cells, rows() calls
 * viewerShown(), which confirms that a JasperViewer opened, collects the texts it printed into the
 * shared printed set and disposes it. em() resets the program and closes any viewer left open, so
 * each check sees only the viewer of the report under test.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Gui.*;

import java.awt.Frame;
import java.sql.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.Test;

import support.Gui;

public class ReportLoaderTest {
    private static final Date FROM = Date.valueOf("2026-01-01"), TO = Date.valueOf("2026-12-31");

    /**
     * Shared between viewerShown, which refills it, and rows, which reads it, so it holds only the
     * texts of the latest viewer.
     */
    private static final Set<String> printed = new HashSet<>();

    /** True when a report viewer was open; keeps the texts its pages print and closes it. */
    private static boolean viewerShown() throws Exception {
        boolean shown = false;
        printed.clear();
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof JasperViewer) {
                // Any showing viewer makes the result true; every viewer is disposed either way so
                // it is not counted again.
                shown |= frame.isShowing();
                for (JRPrintPage page : Gui.<JRViewerController>field(field(frame, "viewer"), "viewerContext").getJasperPrint().getPages()) {
                    // Each element is cast to JRPrintText, so the reports checked here must print
                    // text elements only.
                    page.getElements().forEach(e -> printed.add(((JRPrintText) e).getFullText()));
                }
                frame.dispose();
            }
        }
        return shown;
    }

    /** The report's rows as "a|b|c" lines, once the viewer has shown them; a text the page cuts short is marked so. */
    private static String rows(TableModel model) throws Exception {
        // viewerShown runs before the loop so that printed is filled when the cells are checked.
        // Without a viewer the text starts with "not shown", which fails every exact comparison.
        StringBuilder text = new StringBuilder(viewerShown() ? "" : "not shown\n");
        for (int row = 0; row < model.getRowCount(); row++) {
            for (int column = 0; column < model.getColumnCount(); column++) {
                Object value = model.getValueAt(row, column);
                // StringBuilder writes null cells as "null", which is why the expected lines
                // contain it. Only String cells can get the " (cut)" mark; numbers never do.
                text.append(column > 0 ? "|" : "").append(value).append(value instanceof String && !printed.contains(value) ? " (cut)" : "");
            }
            text.append('\n');
        }
        return text.toString();
    }

    private static EntityManager em() throws Exception {
        // reset comes first; viewerShown then closes any viewer left over and clears printed
        // before the report under test runs.
        reset();
        viewerShown();
        return Variables.getEntityManager();
    }

    @Test
    public void promptsOpenTheViewerOnOkAndNothingOnCancel() throws Exception {
        em();
        // The replies are set before the menu call that opens the prompt.
        answer(TO, true);
        menu("Trial Balance");
        assertTrue(viewerShown());
        // 2 is JOptionPane.CANCEL_OPTION, so the second prompt is cancelled and no viewer should
        // appear.
        answer((java.util.function.Consumer<javax.swing.JDialog>) dialog -> first(dialog, javax.swing.JOptionPane.class).setValue(2));
        menu("Income Statement");
        assertFalse(viewerShown());
    }

    @Test
    public void trialBalanceTotalsAgreeAndPostedOnlyLeavesUnpostedOut() throws Exception {
        String all = rows(ReportLoader.showTrialBalance(TO, false, em()));
        // Debits and credits both total 6300. Cash in Bank is 4251 here and 4501 when posted only;
        // the difference of 250 matches CV000002, which the posted-only cheque report also leaves
        // out.
        assertTrue(all, all.contains("Cash in Bank|4251.0|null\n") && all.endsWith("Supplies Expense|1469.0|null\nTOTAL|6300.0|6300.0\n"));
        String posted = rows(ReportLoader.showTrialBalance(TO, true, em()));
        assertTrue(posted, posted.contains("Cash in Bank|4501.0|null\n") && posted.contains("Supplies Expense|1099.0|null\n"));
    }

    @Test
    public void balanceSheetBalancesAndIncomeStatementNets() throws Exception {
        // Assets are 180 + 4451 + 200 = 4831, and liabilities and equity are 5000 − 769 + 600 =
        // 4831, so both sides total the same.
        assertEquals("ASSETS|Advances|180.0\nASSETS|Cash|4451.0\nASSETS|Receivables|200.0\nASSETS|Total|4831.0\n"
                + "LIABILITIES AND EQUITY|Equity|5000.0\nLIABILITIES AND EQUITY|Net Income|-769.0\n"
                + "LIABILITIES AND EQUITY|Payables|600.0\nLIABILITIES AND EQUITY|Total|4831.0\n", rows(ReportLoader.showBalanceSheet(TO, false, false, em())));
        String detail = rows(ReportLoader.showBalanceSheet(TO, true, true, em()));
        assertTrue(detail, detail.contains("ASSETS|Cash in Bank|4501.0\n") && detail.contains("LIABILITIES AND EQUITY|Total|5201.0\n"));
        // Net income is revenue less expenses: 700 − 1370 = −670.
        assertEquals("REVENUE|Sales|700.0\nREVENUE|Total|700.0\nEXPENSES|Expenses|-1370.0\nEXPENSES|Total|-1370.0\nNET INCOME|Total|-670.0\n",
                rows(ReportLoader.showIncomeStatement(FROM, false, TO, false, em())));
        assertTrue(rows(ReportLoader.showIncomeStatement(FROM, true, TO, true, em())).contains("EXPENSES|Supplies Expense|-1000.0\n"));
    }

    @Test
    public void ledgersRunFromTheBeginningBalance() throws Exception {
        // The running balance starts at −99 from the beginning balance, adds debits and subtracts
        // credits: −99 + 5000 = 4901, then − 400 = 4501, then − 250 = 4251. This is the Cash in
        // Bank figure of the trial balance.
        assertEquals("Cash in Bank|null|null|BEGINNING BALANCE|null|null|99.0|-99.0\n"
                + "Cash in Bank|null|2026-01-01|JV000002|Capital|5000.0|null|4901.0\n"
                + "Cash in Bank|Acme Supply|2026-03-10|CV000001|Part payment|null|400.0|4501.0\n"
                + "Cash in Bank|Beta Store|2026-05-01|CV000002|Supplies|null|250.0|4251.0\n", rows(ReportLoader.showGeneralLedger(196, false, FROM, TO, em())));
        String acme = rows(ReportLoader.showSubsidiaryLedger(null, true, FROM, TO, 1, em()));
        assertTrue(acme, acme.startsWith("Accounts Payable|Acme Supply|2026-03-01|AP000001|Supplies|null|1000.0|-1000.0\n") && !acme.contains("Beta"));
        assertTrue(rows(ReportLoader.showGeneralLedger(null, true, FROM, TO, em())).contains("|JV000002|Capital|null|5000.0|-5000.0\n"));
    }

    @Test
    public void agingKeepsOpenBalancesByAccountSubsidiaryAndSign() throws Exception {
        // AP000001 stays open at 600, its 1000 less the 400 that CV000001 paid against it.
        // PV000001 stays at 180, the 300 advance less 120, as in the petty cash report.
        assertEquals("AP000001|2026-03-01|Acme Supply|Accounts Payable|600.0|null|null|null|600.0\n"
                + "AR000002|2026-07-01|Beta Store|Accounts Receivable|200.0|null|null|null|200.0\n"
                + "PV000001|2026-06-01|Juan Cruz|Advances to Employees|180.0|null|null|null|180.0\n", rows(ReportLoader.showAging(null, TO, false, null, true, true, em())));
        assertEquals("PV000001|2026-06-01|Juan Cruz|Advances to Employees|300.0|null|null|null|300.0\n", rows(ReportLoader.showAging(12, TO, true, 3, true, false, em())));
        assertEquals("", rows(ReportLoader.showAging(null, TO, false, null, false, true, em())));
    }

    @Test
    public void summariesOfCollectionsJournalsSalesAndPettyCash() throws Exception {
        assertEquals("OR000001|2026-04-15|Beta Store|OR-55|Collection|500.0\n", rows(ReportLoader.showCollectionSummary(FROM, false, TO, em())));
        assertEquals("CV000001|2026-03-10|Acme Supply|Part payment|Accounts Payable|400.0|null\nCV000001|2026-03-10|Acme Supply|Part payment|Cash in Bank|null|400.0\n",
                rows(ReportLoader.showJournalSummary(FROM, true, TO, "CV", "Date", em())));
        assertEquals("NON-VATABLE|AR000002|2026-07-01|Beta Store|OS-7|Sale|200.0\n", rows(ReportLoader.showSalesSummary(true, false, false, true, FROM, TO, em())));
        assertEquals("PV000001|2026-06-01|Juan Cruz|Cash advance|300.0|120.0|180.0\n", rows(ReportLoader.showPettyCashReport(FROM, TO, em())));
    }
}
