/*
 * A Swing report window that lists check vouchers whose transaction date falls in a chosen date
 * range, optionally only posted ones, and shows the sum of their amounts. Pressing Load builds a
 * SQL query from the two date pickers and the posted check box, hands it to the inherited
 * getResultSet, and loads the rows into resultTable. refreshTotal then sums the amount column into
 * amountField. Copy, Print and Save as Excel all read from that same table, so they reflect
 * whatever the last Load produced. Print and Save as Excel also pass the date range to the report
 * templates.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;
import common.Variables;

import control.ResultSetTable;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.TransferHandler;

import net.sf.jasperreports.engine.JRException;

/**
 * Report screen for check disbursements; the query, renderers, date formats and result-set access
 * it relies on come from BaseReport and are not declared here.
 */
public class CheckDisbursementReport extends BaseReport {

    /**
     * Assigned inside initComponents from Variables.getEntityManager() and then passed to the base
     * class by the constructor.
     */
    private EntityManager entityManager;
    
    /** Creates new form CheckDisbursementReport */
    public CheckDisbursementReport() {
        initComponents();
        
        // Must run after initComponents, because entityManager is only assigned there; called
        // earlier it would hand over null.
        setBaseEntityManager(entityManager);
        
        // Both date pickers get the base class's field setup before their format and initial dates
        // are set below.
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        
        // Overrides the dateFormat that initComponents applied, so both pickers end up showing
        // month/day/year.
        fromDateField.setDateFormatString("MM/dd/yyyy");
        fromDateField.setDate(new java.util.Date());
        // The initial range comes from the start and end dates held in the application settings,
        // so opening the report shows that period without any user input.
        fromDateField.setDate(Variables.getSetting().getStartDate());
        toDateField.setDateFormatString("MM/dd/yyyy");
        toDateField.setDate(Variables.getSetting().getEndDate());
    }
    
    /**
     * Recomputes the total shown in amountField by adding the value in column 3 of every table
     * row. On an empty table the loop does not run and the field shows 0.
     */
    private void refreshTotal(){
        double amount = 0;
        
        if (resultTable.getRowCount() > 0) {
            for (int i = 0; i < resultTable.getRowCount(); i++) {
                // Column 3 is the Amount column of the query in loadData. Each cell must be a
                // non-null Double, or the cast or unboxing throws. Example: rows with 100.0 and
                // 250.5 give 350.5.
                amount += ((Double)resultTable.getValueAt(i, 3));
            }
        }
        
        amountField.setValue(amount);
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // The entity manager is taken from the shared Variables holder here, before any component
        // is built.
        entityManager = Variables.getEntityManager();
        loadButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        toDateField = new JDateChooser();
        copyButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new ResultSetTable();
        printButton = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();
        postedCheckBox = new javax.swing.JCheckBox();
        excelButton = new javax.swing.JButton();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("From :");
        jLabel1.setName("jLabel1"); // NOI18N

        // dateFormat is inherited. The constructor later replaces it with an explicit pattern.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To :");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        copyButton.setMnemonic('C');
        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting is enabled on a model with no rows or columns. The real columns only appear once
        // loadData loads a result set.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        resultTable.setRowHeight(20);
        jScrollPane1.setViewportView(resultTable);

        printButton.setMnemonic('L');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jLabel3.setText("Total Amount :");
        jLabel3.setName("jLabel3"); // NOI18N

        amountField.setName("amountField"); // NOI18N

        postedCheckBox.setText("Posted Entries Only?");
        postedCheckBox.setName("postedCheckBox"); // NOI18N

        excelButton.setMnemonic('L');
        excelButton.setText("Save as Excel");
        excelButton.setName("excelButton"); // NOI18N
        excelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                excelButtonActionPerformed(evt);
            }
        });

        // Layout: date pickers and labels at the top, then the posted check box, then the result
        // table. The bottom row holds the total, Save as Excel, Print, Copy and Load,
        // right-aligned.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 819, Short.MAX_VALUE)
                        .addGap(1, 1, 1))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                        .addGap(14, 14, 14)
                        .addComponent(excelButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(loadButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(26, 26, 26)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(toDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(postedCheckBox, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // The table's scroll pane is fixed at 369 pixels high. The gap above the check box takes
        // up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 15, Short.MAX_VALUE)
                .addComponent(postedCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 369, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(copyButton)
                        .addComponent(loadButton))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(printButton)
                        .addComponent(jLabel3)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(excelButton)))
                .addContainerGap())
        );

        // Sizes the window to the preferred sizes of the layout just defined.
        pack();
    }// </editor-fold>                        

    /**
     * Load always recomputes the total after loading. If loadData skipped the query because a date
     * was empty, the total is recomputed over the rows already in the table.
     */
    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
        loadData();
        refreshTotal();
    }                                           

    /**
     * Copies the whole table rather than only the selected row. It remembers the current
     * selection, selects every row so the table's transfer handler exports them all to the system
     * clipboard, then restores the selection.
     */
    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
        int row = resultTable.getSelectedRow();
        
        resultTable.selectAll();
        
        TransferHandler th = resultTable.getTransferHandler();
        
        if (th != null) {
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();      
            th.exportToClipboard(resultTable, cb, TransferHandler.COPY);
        }

        // With no prior selection (row is -1), all rows stay selected after the copy.
        if (row != -1) {
            resultTable.setRowSelectionInterval(row, row);
        }
    }                                          

    /**
     * Passes the date range as the report parameters fromDate and toDate, and the table's filtered
     * model as the data, to the CheckDisbursement report. Null dates are stored as null, since
     * HashMap accepts null values.
     */
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
        HashMap<String, Object> map = new HashMap<String, Object>();
        
        try {
            map.put("fromDate", fromDateField.getDate());
            map.put("toDate", toDateField.getDate());
            
            ReportLoader.loadReport("CheckDisbursement", map, resultTable.getFilteredModel());
        } catch (JRException ex) {
            // A JasperReports failure is only logged at SEVERE level; the user sees no message.
            Logger.getLogger(CheckDisbursementReport.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                            

    /**
     * Same parameters and data as Print, but exported through the CheckDisbursement_Excel
     * template.
     */
    private void excelButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
        HashMap<String, Object> map = new HashMap<String, Object>();
        
        try {
            map.put("fromDate", fromDateField.getDate());
            map.put("toDate", toDateField.getDate());
            
            ReportLoader.loadReportAsExcel("CheckDisbursement_Excel", map, resultTable.getFilteredModel());
        } catch (JRException ex) {
            Logger.getLogger(CheckDisbursementReport.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                            

    /**
     * Builds and runs the check voucher query only when both dates are set. If either is null
     * nothing happens and the table keeps its previous contents. The two branches differ only in
     * the posted = '1' condition, which the posted check box adds.
     */
    private void loadData(){
        if (fromDateField.getDate() != null) {
            StringBuilder sb = new StringBuilder();
            
            if (toDateField.getDate() != null) {
                if (postedCheckBox.isSelected()){
                    // Column order matters: index 1 is Date, 2 is Payee and 3 is Amount, which the
                    // renderer setup below and refreshTotal read by position.
                    sb.append("  SELECT vouchersummary.TransactionNo as 'Check Voucher No' ");
                    sb.append("        ,TransactionDate as 'Date' ");
                    // Payee falls back to the summary subsidiary's name when that subsidiary has
                    // no Payee value.
                    sb.append("        ,CASE WHEN A.Payee is null THEN A.SubsidiaryName else A.Payee END as Payee ");
                    sb.append("        ,voucher.Amount ");
                    // documentNo is split into three parts: Bank is the text before the first '#',
                    // CheckNo is the text after the last '#' up to the next space, and CheckDate
                    // is the text after the last space. For example "BK#555 D" gives Bank "BK",
                    // CheckNo "555" and CheckDate "D".
                    sb.append("        ,SUBSTRING_INDEX(documentNo, '#',  1) as Bank ");
                    sb.append("        ,SUBSTRING_INDEX(SUBSTRING_INDEX(documentNo, '#', -1),' ',  1) as CheckNo ");
                    sb.append("        ,SUBSTRING_INDEX(documentNo, ' ',  -1) as CheckDate ");
                    sb.append("        ,Particulars ");
                    // Reference joins the Reference of every voucher line of the same transaction,
                    // not only the lines matching the account filter.
                    sb.append("        ,(select group_concat(voucher.Reference) from voucher where vouchersummary.transactionNo = voucher.TransactionNo and vouchersummary.TransactionNo LIKE 'CV%'  group by voucher.TransactionNo)as 'Reference'");
                    sb.append("        ,PreparedBy as 'User' ");
                    sb.append("    from vouchersummary  ");
                    sb.append("    join voucher ON voucher.TransactionNo = vouchersummary.TransactionNo ");
                    sb.append("     LEFT JOIN subsidiary A ON A.SubsidiaryID = vouchersummary.subsidiaryID ");
                    sb.append("    LEFT JOIN subsidiary B ON B.SubsidiaryID = voucher.subsidiaryID ");
                    // Only transaction numbers starting with CV are included, and in this branch
                    // only summaries flagged as posted.
                    sb.append("    where vouchersummary.transactionNo like 'CV%' and vouchersummary.posted = '1'");
                    sb.append("   and voucher.accountID = 196 ");
                    // BETWEEN is inclusive and compares only the date part of TransactionDate, so
                    // entries at any time on the end date are included. sqlDateFormat is
                    // inherited.
                    sb.append("    AND Date(TransactionDate) BETWEEN '"+ sqlDateFormat.format(fromDateField.getDate()) + "' AND '" + sqlDateFormat.format(toDateField.getDate()) + "'");
                    // Grouping by transaction number gives one row per check voucher even when
                    // several voucher lines match. Rows are then ordered by voucher number and
                    // then by date.
                    sb.append("    GROUP BY voucher.TransactionNo ");
                    sb.append("    ORDER BY 1, 2 ");
                    
                    // Writes the full SQL text to standard output on every load.
                    System.out.println(sb.toString());
                    resultTable.loadResultSet(getResultSet(sb.toString()));

                    // These lookups must come after loadResultSet. Before the first load the table
                    // has no columns, so getColumn would fail.
                    resultTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
                    resultTable.getColumnModel().getColumn(2).setPreferredWidth(250);
                    resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);

                    // Clears the inherited baseSorter after every load.
                    baseSorter = null;
                } else {
                    sb.append("  SELECT vouchersummary.TransactionNo as 'Check Voucher No' ");
                    sb.append("        ,TransactionDate as 'Date' ");
                    sb.append("        ,CASE WHEN A.Payee is null THEN A.SubsidiaryName else A.Payee END as Payee ");
                    sb.append("        ,voucher.Amount ");
                    sb.append("        ,SUBSTRING_INDEX(documentNo, '#',  1) as Bank ");
                    sb.append("        ,SUBSTRING_INDEX(SUBSTRING_INDEX(documentNo, '#', -1),' ',  1) as CheckNo ");
                    sb.append("        ,SUBSTRING_INDEX(documentNo, ' ',  -1) as CheckDate ");
                    sb.append("        ,Particulars ");
                    sb.append("        ,(select group_concat(voucher.Reference) from voucher where vouchersummary.transactionNo = voucher.TransactionNo and vouchersummary.TransactionNo LIKE 'CV%'  group by voucher.TransactionNo)as 'Reference'");
                    sb.append("        ,PreparedBy as 'User' ");
                    sb.append("    from vouchersummary  ");
                    sb.append("    join voucher ON voucher.TransactionNo = vouchersummary.TransactionNo ");
                    sb.append("     LEFT JOIN subsidiary A ON A.SubsidiaryID = vouchersummary.subsidiaryID ");
                    sb.append("    LEFT JOIN subsidiary B ON B.SubsidiaryID = voucher.subsidiaryID ");
                    // Same query as the posted branch, but without the posted filter, so unposted
                    // vouchers are included too.
                    sb.append("    where vouchersummary.transactionNo like 'CV%' ");
                    sb.append("    and voucher.accountID = 196 ");
                    sb.append("    AND Date(TransactionDate) BETWEEN '"+ sqlDateFormat.format(fromDateField.getDate()) + "' AND '" + sqlDateFormat.format(toDateField.getDate()) + "'");
                    sb.append("    GROUP BY voucher.TransactionNo ");
                    sb.append("    ORDER BY 1, 2 ");
                    
                    System.out.println(sb.toString());
                    resultTable.loadResultSet(getResultSet(sb.toString()));

                    // Same renderer and width setup as the posted branch, tied to the same column
                    // positions.
                    resultTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
                    resultTable.getColumnModel().getColumn(2).setPreferredWidth(250);
                    resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);

                    baseSorter = null;
                }
                
            }
        }
    }
    
    // Variables declaration - do not modify                     
    private javax.swing.JButton loadButton;
    /**
     * Print, Save as Excel and Load all share the mnemonic set in initComponents.
     */
    private javax.swing.JButton printButton;
    private javax.swing.JButton excelButton;
    /**
     * Display only; refreshTotal writes the computed sum here after each load.
     */
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JButton copyButton;
    /**
     * Start of the inclusive range. It also goes to the reports as the fromDate parameter.
     */
    private com.toedter.calendar.JDateChooser fromDateField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Chooses which of the two query branches loadData runs.
     */
    private javax.swing.JCheckBox postedCheckBox;
    /**
     * Holds the last loaded result set. refreshTotal, Copy, Print and Save as Excel all read from
     * it.
     */
    private control.ResultSetTable resultTable;
    /**
     * End of the inclusive range. It also goes to the reports as the toDate parameter.
     */
    private com.toedter.calendar.JDateChooser toDateField;
    // End of variables declaration                   

}
