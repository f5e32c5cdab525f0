/*
 * Turns accounting queries into on-screen JasperReports output. Each report method builds one SQL
 * string from the shared voucher join and hands it to show. show runs the query through
 * getResultSet, loads the rows into a ResultSetTable, lays out one column per result column and
 * opens the viewer. Prebuilt .jrxml designs go through fill instead, which loadReport shows and
 * loadReportAsExcel saves. Query parameters are positional, so every argument list must follow the
 * order of the ? marks, including those inside the LINES and PAID fragments.
 */
package common;

import control.ResultSetTable;

import java.awt.Color;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.TextAdjustEnum;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.view.JasperViewer;

/** Fills the JasperReports files and the ten prompt reports, and shows them in the viewer. */
public class ReportLoader {
    /** The voucher lines with their header, account tree and subsidiaries; its first parameter is "posted only". */
    private static final String LINES = " FROM voucher v JOIN vouchersummary vs ON vs.TransactionNo = v.TransactionNo"
            + " JOIN account a ON a.AccountID = v.AccountID JOIN subaccount s ON s.SubAccountID = a.SubAccountID"
            + " JOIN headaccount h ON h.HeadAccountID = s.HeadAccountID LEFT JOIN subsidiary b ON b.SubsidiaryID = v.SubsidiaryID"
            + " LEFT JOIN subsidiary c ON c.SubsidiaryID = vs.SubsidiaryID WHERE (? = 0 OR vs.Posted = 1)";
    /**
     * Signs a line as debit minus credit: a DR line of 500 gives 500 and a CR line of 500 gives
     * -500. Summed per account, a positive total is a debit balance.
     */
    private static final String DR = "IF(v.Nature = 'DR', v.Amount, -v.Amount)";
    /**
     * Totals the lines that point back to the outer line v through ReferenceID, each rounded to
     * cents. Only lines dated no later than the first parameter count, filtered to posted ones by
     * the second. IFNULL gives 0 when nothing refers to v, so Balance is then the full amount.
     * Each place this is inlined adds two ? marks.
     */
    private static final String PAID = "IFNULL((SELECT SUM(ROUND(p.Amount, 2)) FROM voucher p JOIN vouchersummary ps ON ps.TransactionNo = p.TransactionNo"
            + " WHERE p.ReferenceID = v.TransactionID AND ps.TransactionDate <= ? AND (? = 0 OR ps.Posted = 1)), 0)";
    /**
     * Used by range and asOf for report subtitles; show uses the same month/day/year pattern for
     * date cells.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("MM/dd/yyyy");

    /** Runs the SQL with its parameters on a connection of the entity manager's database. */
    public static ResultSet getResultSet(EntityManager entityManager, String sql, Object... parameters) {
        // The JDBC URL, user and password come from the persistence unit's properties, so reports
        // read the same database as JPA but over a connection of their own.
        Map<String, Object> p = entityManager.getEntityManagerFactory().getProperties();
        // The connection and statement close when the try block ends, so the rows must be copied
        // out before returning.
        try (Connection conn = DriverManager.getConnection((String) p.get("javax.persistence.jdbc.url"),
                (String) p.get("javax.persistence.jdbc.user"), (String) p.get("javax.persistence.jdbc.password"));
                PreparedStatement stmt = conn.prepareStatement(sql)) {
            // Parameters bind in order from index 1, and every ? needs its own entry even when a
            // value repeats.
            for (int i = 0; i < parameters.length; i++) {
                // java.util.Date values are bound as java.sql.Date so the database compares dates.
                // Other values, including Boolean flags and null IDs, go to setObject unchanged.
                stmt.setObject(i + 1, parameters[i] instanceof Date ? new java.sql.Date(((Date) parameters[i]).getTime()) : parameters[i]);
            }
            // A CachedRowSet holds every row in memory and stays readable after the connection
            // closes.
            CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
            rows.populate(stmt.executeQuery());
            return rows;
        } catch (SQLException e) {
            // SQL errors surface unchecked, so show's callers get an IllegalStateException rather
            // than a dialog.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Compiles /report/<name>.jrxml from the classpath on every call and fills it from the table
     * model with the given parameters. A missing file or a bad design raises JRException to the
     * caller.
     */
    private static JasperPrint fill(String name, Map<String, Object> map, TableModel model) throws JRException {
        JasperReport report = JasperCompileManager.compileReport(ReportLoader.class.getResourceAsStream("/report/" + name + ".jrxml"));
        return JasperFillManager.fillReport(report, map, new JRTableModelDataSource(model));
    }

    public static void loadReport(String name, Map<String, Object> map, TableModel model) throws JRException {
        // false keeps the application running when the viewer window is closed.
        JasperViewer.viewReport(fill(name, map, model), false);
    }

    /** Fills the report and writes it as an .xls file where the user says. */
    public static void loadReportAsExcel(String name, Map<String, Object> map, TableModel model) throws JRException {
        JFileChooser chooser = new JFileChooser();
        // Proposes the report name with .xls as the file name.
        chooser.setSelectedFile(new File(name + ".xls"));
        // The report is compiled and filled only after the user approves; cancelling writes
        // nothing and shows no message.
        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            JRXlsExporter exporter = new JRXlsExporter();
            exporter.setExporterInput(new SimpleExporterInput(fill(name, map, model)));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(chooser.getSelectedFile()));
            exporter.exportReport();
            JOptionPane.showMessageDialog(null, "Saved " + chooser.getSelectedFile());
        }
    }

    /**
     * Builds the subtitle for period reports and adds a note when only posted entries count.
     */
    private static String range(Date fromDate, Date toDate, boolean onlyPosted) {
        return "From " + DATE.format(fromDate) + " To " + DATE.format(toDate) + (onlyPosted ? ", posted entries only" : "");
    }

    /**
     * Builds the subtitle for point-in-time reports such as the trial balance, balance sheet and
     * aging.
     */
    private static String asOf(Date date, boolean onlyPosted) {
        return "As of " + DATE.format(date) + (onlyPosted ? ", posted entries only" : "");
    }

    /** Runs the report's query and shows its rows in one layout built from their columns; returns the rows. */
    private static TableModel show(String title, String subtitle, EntityManager entityManager, String sql, Object... parameters) {
        // The rows are loaded first. The model's column labels become headers, and its per-column
        // classes choose each cell's format.
        ResultSetTable table = new ResultSetTable();
        table.loadResultSet(getResultSet(entityManager, sql, parameters));
        TableModel model = table.getModel();
        try {
            JasperDesign design = new JasperDesign();
            design.setName("report");
            // 842 by 595 points is landscape A4; minus the two 20-point margins this leaves the
            // 802-point width used below.
            design.setPageWidth(842);
            design.setPageHeight(595);
            design.setLeftMargin(20);
            design.setRightMargin(20);
            design.setColumnWidth(802);
            JRDesignBand titleBand = new JRDesignBand();
            titleBand.setHeight(50);
            // The title and subtitle share the 50-point band: the bold title takes the first 24
            // points and the subtitle starts at y 26.
            titleBand.addElement(text(title, 0, 0, 802, 24, true));
            titleBand.addElement(text(subtitle, 0, 26, 802, 20, false));
            design.setTitle(titleBand);
            JRDesignBand header = new JRDesignBand();
            header.setHeight(20);
            JRDesignBand detail = new JRDesignBand();
            detail.setHeight(16);
            // Columns split the width evenly by integer division: 7 columns give 114 points each,
            // filling 798 of 802. Math.max stops a zero-column result from dividing by zero.
            int width = 802 / Math.max(1, model.getColumnCount());
            for (int i = 0; i < model.getColumnCount(); i++) {
                JRDesignField field = new JRDesignField();
                // JRTableModelDataSource resolves fields named COLUMN_n by column index, so they
                // need not match labels such as 'Transaction #'.
                field.setName("COLUMN_" + i);
                // This is the class of the column's first non-null value, or Object when every
                // value is null.
                field.setValueClass(model.getColumnClass(i));
                design.addField(field);
                header.addElement(text(model.getColumnName(i), i * width, 0, width, 20, true));
                JRDesignTextField textField = new JRDesignTextField();
                textField.setExpression(new JRDesignExpression("$F{COLUMN_" + i + "}"));
                // NULL cells, such as the empty side of Debit and Credit, print blank.
                textField.setBlankWhenNull(true);
                textField.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
                // Numeric columns get thousands separators and two decimals, so 1234.5 prints as
                // 1,234.50. Every other column gets the date pattern.
                textField.setPattern(Number.class.isAssignableFrom(model.getColumnClass(i)) ? "#,##0.00" : "MM/dd/yyyy");
                // Each data cell sits at its column's x offset, with y left at 0.
                place(textField, i * width, width, 16);
                detail.addElement(textField);
            }
            design.setColumnHeader(header);
            ((JRDesignSection) design.getDetailSection()).addBand(detail);
            Map<String, Object> map = new HashMap<>();
            // The design is compiled in memory and filled with an empty parameter map, because the
            // title text is fixed into static elements.
            JasperViewer.viewReport(JasperFillManager.fillReport(JasperCompileManager.compileReport(design), map, new JRTableModelDataSource(model)), false);
        } catch (JRException e) {
            // Layout and fill errors show as a dialog, and the model is still returned.
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
        return model;
    }

    /**
     * Makes a static label at the given spot; show uses it for the title, the subtitle and the
     * bold column headers.
     */
    private static JRDesignStaticText text(String value, int x, int y, int width, int height, boolean bold) {
        JRDesignStaticText text = new JRDesignStaticText();
        text.setText(value);
        text.setBold(bold);
        text.setY(y);
        place(text, x, width, height);
        return text;
    }

    /**
     * Sets the position, size and black text shared by labels and data cells; the vertical offset
     * is left to the caller.
     */
    private static void place(JRDesignElement element, int x, int width, int height) {
        element.setX(x);
        element.setWidth(width);
        element.setHeight(height);
        element.setForecolor(Color.BLACK);
    }

    /**
     * The inner query nets each account's lines up to the date. A positive net goes to Debit and a
     * negative one to Credit as a positive number, so 500 DR and 200 CR show Debit 300. HAVING
     * drops accounts whose net rounds to zero. WITH ROLLUP adds a last row whose NULL Account
     * reads TOTAL and carries the column sums.
     */
    public static TableModel showTrialBalance(Date date, boolean onlyPosted, EntityManager entityManager) {
        return show("Trial Balance", asOf(date, onlyPosted), entityManager,
                "SELECT IFNULL(Account, 'TOTAL') Account, SUM(Debit) Debit, SUM(Credit) Credit FROM (SELECT a.AccountName Account,"
                + " IF(SUM(" + DR + ") > 0, SUM(" + DR + "), NULL) Debit, IF(SUM(" + DR + ") < 0, -SUM(" + DR + "), NULL) Credit"
                + LINES + " AND vs.TransactionDate <= ? GROUP BY a.AccountID HAVING ROUND(SUM(" + DR + "), 2) <> 0) t GROUP BY Account WITH ROLLUP",
                onlyPosted, date);
    }

    /**
     * detail picks the row label: true lists accounts, false sums by sub account. Amounts are
     * signed by each account's own nature, so normal balances are positive on both sides. The
     * second SELECT adds Net Income, credits minus debits of all income statement lines up to the
     * date, on the CR side. The rollup adds a Total per side, DR first, and HAVING drops the
     * grand-total row that would mix both sides.
     */
    public static TableModel showBalanceSheet(Date date, boolean detail, boolean onlyPosted, EntityManager entityManager) {
        return show("Balance Sheet", asOf(date, onlyPosted), entityManager,
                "SELECT IF(n = 'DR', 'ASSETS', 'LIABILITIES AND EQUITY') Section, IFNULL(Name, 'Total') Name, SUM(Amount) Amount FROM ("
                + "SELECT a.Nature n, IF(?, a.AccountName, s.SubAccountName) Name, SUM(IF(v.Nature = a.Nature, v.Amount, -v.Amount)) Amount"
                + LINES + " AND h.Statement = 'BS' AND vs.TransactionDate <= ? GROUP BY 1, 2"
                + " UNION ALL SELECT 'CR', 'Net Income', SUM(IF(v.Nature = 'CR', v.Amount, -v.Amount))"
                + LINES + " AND h.Statement = 'IS' AND vs.TransactionDate <= ?) t GROUP BY n DESC, Name WITH ROLLUP HAVING n IS NOT NULL",
                detail, onlyPosted, date, onlyPosted, date);
    }

    /**
     * Amounts are credit minus debit over the period, so revenue is positive and expenses
     * negative. GROUP BY n puts CR, REVENUE, first, and each nature gets a Total row. The final
     * rollup row, NET INCOME, adds both: revenue 10,000 and expenses -6,000 give 4,000.
     */
    public static TableModel showIncomeStatement(Date fromDate, boolean onlyPosted, Date toDate, boolean detail, EntityManager entityManager) {
        return show("Income Statement", range(fromDate, toDate, onlyPosted), entityManager,
                "SELECT IF(n IS NULL, 'NET INCOME', IF(n = 'CR', 'REVENUE', 'EXPENSES')) Section, IFNULL(Name, 'Total') Name, SUM(Amount) Amount FROM ("
                + "SELECT a.Nature n, IF(?, a.AccountName, s.SubAccountName) Name, SUM(IF(v.Nature = 'CR', v.Amount, -v.Amount)) Amount"
                + LINES + " AND h.Statement = 'IS' AND vs.TransactionDate BETWEEN ? AND ? GROUP BY 1, 2) t GROUP BY n, Name WITH ROLLUP",
                detail, onlyPosted, fromDate, toDate);
    }

    public static TableModel showGeneralLedger(Integer accountID, boolean onlyPosted, Date fromDate, Date toDate, EntityManager entityManager) {
        // Runs the subsidiary ledger with no subsidiary filter, so the title reads General Ledger.
        return showSubsidiaryLedger(accountID, onlyPosted, fromDate, toDate, null, entityManager);
    }

    /** The ledger of the account (all when null), of the subsidiary's lines only when one is given. */
    public static TableModel showSubsidiaryLedger(Integer accountID, boolean onlyPosted, Date fromDate, Date toDate, Integer subsidiaryID, EntityManager entityManager) {
        // Each ID appears twice, once for the IS NULL test and once for the match. A null ID lets
        // everything through, and the argument list repeats each ID.
        String filter = " AND (? IS NULL OR v.AccountID = ?) AND (? IS NULL OR v.SubsidiaryID = ?)";
        // The first SELECT folds each account's lines before the start date into one BEGINNING
        // BALANCE row, k 0; the second lists each period line as k 1. The windowed SUM runs debit
        // minus credit per account in that order, so a beginning debit of 1,000 and then a 300
        // credit show Balance 700. An account with no earlier lines starts at its first period
        // line.
        return show(subsidiaryID == null ? "General Ledger" : "Subsidiary Ledger", range(fromDate, toDate, onlyPosted), entityManager,
                "SELECT Account, Subsidiary, Date, TransactionNo 'Transaction #', Particulars, Debit, Credit,"
                + " SUM(IFNULL(Debit, 0) - IFNULL(Credit, 0)) OVER (PARTITION BY AccountID ORDER BY k, Date, TransactionNo, ID) Balance FROM ("
                + "SELECT a.AccountID, 0 k, a.AccountName Account, NULL Subsidiary, NULL Date, 'BEGINNING BALANCE' TransactionNo, NULL Particulars, 0 ID,"
                + " IF(SUM(" + DR + ") > 0, SUM(" + DR + "), NULL) Debit, IF(SUM(" + DR + ") < 0, -SUM(" + DR + "), NULL) Credit"
                + LINES + " AND vs.TransactionDate < ?" + filter + " GROUP BY a.AccountID"
                + " UNION ALL SELECT a.AccountID, 1, a.AccountName, b.SubsidiaryName, vs.TransactionDate, vs.TransactionNo, vs.Particulars, v.TransactionID,"
                + " IF(v.Nature = 'DR', v.Amount, NULL), IF(v.Nature = 'CR', v.Amount, NULL)"
                + LINES + " AND vs.TransactionDate BETWEEN ? AND ?" + filter + ") t ORDER BY Account, k, Date, TransactionNo, ID",
                onlyPosted, fromDate, accountID, accountID, subsidiaryID, subsidiaryID,
                onlyPosted, fromDate, toDate, accountID, accountID, subsidiaryID, subsidiaryID);
    }

    /** The balance of each open voucher on the receivable, payable and advances sub accounts, by age. */
    public static TableModel showAging(Integer accountID, Date date, boolean onlyPosted, Integer subsidiaryID, boolean positive, boolean negative, EntityManager entityManager) {
        // Open items are lines on their account's own side with no Reference, on the receivable,
        // payable or advances sub account named in setting. Balance is the rounded amount less
        // PAID as of the date. Days runs from the transaction date to the report date and picks
        // one bucket, so 45 days lands in 31-60. positive and negative choose which signs of
        // Balance to keep; with both false no row matches, and a zero balance never shows.
        return show("Aging", asOf(date, onlyPosted), entityManager,
                "SELECT TransactionNo 'Transaction #', Date, Subsidiary, Account, Balance, IF(Days <= 30, Balance, NULL) '0-30',"
                + " IF(Days BETWEEN 31 AND 60, Balance, NULL) '31-60', IF(Days BETWEEN 61 AND 90, Balance, NULL) '61-90', IF(Days > 90, Balance, NULL) 'Over 90'"
                + " FROM (SELECT vs.TransactionNo, vs.TransactionDate Date, b.SubsidiaryName Subsidiary, a.AccountName Account,"
                + " DATEDIFF(?, vs.TransactionDate) Days, ROUND(v.Amount, 2) - " + PAID + " Balance"
                + LINES + " AND v.Nature = a.Nature AND v.Reference IS NULL AND vs.TransactionDate <= ?"
                + " AND (? IS NULL OR v.AccountID = ?) AND (? IS NULL OR v.SubsidiaryID = ?) AND s.SubAccountID IN"
                + " (SELECT AccountsReceivableID FROM setting UNION SELECT AccountsPayableID FROM setting UNION SELECT AdvancesID FROM setting)) t"
                + " WHERE (? AND Balance > 0) OR (? AND Balance < 0) ORDER BY Subsidiary, Date, TransactionNo",
                date, date, onlyPosted, onlyPosted, date, accountID, accountID, subsidiaryID, subsidiaryID, positive, negative);
    }

    public static TableModel showCollectionSummary(Date fromDate, boolean onlyPosted, Date toDate, EntityManager entityManager) {
        // Collections are the vouchers numbered with OR. Each gives one row whose Amount is the
        // sum of its debit lines, with the customer from the voucher header. Rows are ordered by
        // date, then OR number.
        return show("Collection Summary", range(fromDate, toDate, onlyPosted), entityManager,
                "SELECT vs.TransactionNo 'OR #', vs.TransactionDate Date, c.SubsidiaryName Customer, vs.DocumentNo 'Document No', vs.Particulars,"
                + " SUM(IF(v.Nature = 'DR', v.Amount, 0)) Amount" + LINES + " AND vs.TransactionNo LIKE 'OR%' AND vs.TransactionDate BETWEEN ? AND ?"
                + " GROUP BY vs.TransactionNo ORDER BY 2, 1",
                onlyPosted, fromDate, toDate);
    }

    public static TableModel showJournalSummary(Date fromDate, boolean onlyPosted, Date toDate, String type, String sort, EntityManager entityManager) {
        // type is compared with the first two characters of the transaction number, and each line
        // is its own row. When sort is 'Date', rows are ordered by date first. Any other value
        // makes that key NULL for every row, leaving transaction number, then line, as the order.
        return show("Journal Summary - " + type, range(fromDate, toDate, onlyPosted), entityManager,
                "SELECT vs.TransactionNo 'Transaction #', vs.TransactionDate Date, c.SubsidiaryName Subsidiary, vs.Particulars, a.AccountName Account,"
                + " IF(v.Nature = 'DR', v.Amount, NULL) Debit, IF(v.Nature = 'CR', v.Amount, NULL) Credit"
                + LINES + " AND LEFT(vs.TransactionNo, 2) = ? AND vs.TransactionDate BETWEEN ? AND ?"
                + " ORDER BY IF(? = 'Date', vs.TransactionDate, NULL), vs.TransactionNo, v.TransactionID",
                onlyPosted, type, fromDate, toDate, sort);
    }

    /** The AR vouchers whose document no. starts with OS (non-vatable), SI (vatable) or SZ (zero rated). */
    public static TableModel showSalesSummary(boolean os, boolean onlyPosted, boolean si, boolean sz, Date fromDate, Date toDate, EntityManager entityManager) {
        // os, si and sz each admit one document prefix; with all three false nothing is listed.
        // The ELSE branch meets only SZ documents, since the WHERE clause drops other prefixes.
        // Each AR voucher gives one row of summed debit lines, ordered by kind, customer, then AR
        // number. Arguments follow the ? marks, not the method's parameter order.
        return show("Sales Summary", range(fromDate, toDate, onlyPosted), entityManager,
                "SELECT CASE LEFT(vs.DocumentNo, 2) WHEN 'OS' THEN 'NON-VATABLE' WHEN 'SI' THEN 'VATABLE' ELSE 'ZERO RATED' END Kind,"
                + " vs.TransactionNo 'AR #', vs.TransactionDate Date, c.SubsidiaryName Customer, vs.DocumentNo 'Document No', vs.Particulars,"
                + " SUM(IF(v.Nature = 'DR', v.Amount, 0)) Amount" + LINES + " AND vs.TransactionNo LIKE 'AR%' AND vs.TransactionDate BETWEEN ? AND ?"
                + " AND ((? AND vs.DocumentNo LIKE 'OS%') OR (? AND vs.DocumentNo LIKE 'SI%') OR (? AND vs.DocumentNo LIKE 'SZ%'))"
                + " GROUP BY vs.TransactionNo ORDER BY 1, 3, 2",
                onlyPosted, fromDate, toDate, os, si, sz);
    }

    /** The advances of the PV vouchers, with what was liquidated and what is still open. */
    public static TableModel showPettyCashReport(Date fromDate, Date toDate, EntityManager entityManager) {
        // Lists open advances from PV vouchers dated in the period. Liquidated is PAID as of the
        // end date and Balance is the amount less it, so an advance of 5,000 with 3,200 referred
        // back leaves 1,800. Each false makes '? = 0' true, counting unposted entries. PAID is
        // inlined twice, hence the two toDate, false pairs before the LINES flag and the dates.
        return show("Petty Cash Report", range(fromDate, toDate, false), entityManager,
                "SELECT vs.TransactionNo 'PV #', vs.TransactionDate Date, b.SubsidiaryName Subsidiary, vs.Particulars, ROUND(v.Amount, 2) Amount,"
                + " " + PAID + " Liquidated, ROUND(v.Amount, 2) - " + PAID + " Balance"
                + LINES + " AND vs.TransactionNo LIKE 'PV%' AND v.Nature = a.Nature AND v.Reference IS NULL"
                + " AND s.SubAccountID = (SELECT AdvancesID FROM setting) AND vs.TransactionDate BETWEEN ? AND ? ORDER BY 2, 1",
                toDate, false, toDate, false, false, fromDate, toDate);
    }
}
