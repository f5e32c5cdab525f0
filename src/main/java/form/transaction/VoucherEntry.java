/*
 * Voucher entry window for one voucher type: a header form above a table of debit and credit
 * lines. The summary field holds the voucher being edited, or null for a new one. New clears it,
 * and Open loads a saved voucher of this type into the form. Save writes the form back into that
 * voucher, or creates one numbered from the type's series. Apply to Voucher fills a line from an
 * open payable, receivable or advance picked in VoucherDialog. Save checks that debits equal
 * credits before it changes the database.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.Variables;

import entity.Account;
import entity.Series;
import entity.Setting;
import entity.Subaccount;
import entity.Subsidiary;
import entity.Voucher;
import entity.Vouchersummary;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import lookup.VoucherDialog;

/** Enters, opens and saves the vouchers of one type: a header and its DR and CR lines. */
public class VoucherEntry extends BaseTransaction {

    /**
     * Each name is also the Series key and the transaction number prefix, so CV numbers start with
     * CV.
     */
    public enum FormFunction {
        AP, AR, CV, JV, OR, PV
    }

    /**
     * Column indexes of the lines table, in the order of its headers.
     */
    private static final int ACCOUNT = 0, SUBSIDIARY = 1, NATURE = 2, AMOUNT = 3, REFERENCE = 4, REFERENCE_ID = 5;
    private final FormFunction formFunction;
    private final EntityManager entityManager = Variables.getEntityManager();
    private final JTextField numberField = new JTextField();
    private final JDateChooser dateField = new JDateChooser();
    private final JComboBox<Subsidiary> subsidiaryField;
    private final JTextField documentField = new JTextField();
    private final JTextField particularsField = new JTextField();
    private final JTextField preparedByField = new JTextField();
    private final DefaultTableModel lines = new DefaultTableModel(new Object[] {"Account", "Subsidiary", "DR/CR", "Amount", "Reference", "Reference ID"}, 0) {
        @Override
        public Class<?> getColumnClass(int column) {
            // Amount and Reference ID are typed, so the table edits them as Double and Integer,
            // and save casts those cells straight to these types.
            return column == AMOUNT ? Double.class : column == REFERENCE_ID ? Integer.class : Object.class;
        }
    };
    private final JTable table = new JTable(lines);
    /**
     * Header being edited, or null until a new voucher is first saved; open and save set it,
     * newVoucher clears it.
     */
    private Vouchersummary summary;

    public VoucherEntry(FormFunction formFunction) {
        this.formFunction = formFunction;
        Vector<Subsidiary> subsidiaries = new Vector<>(entityManager.createQuery("SELECT s FROM Subsidiary s ORDER BY s.subsidiaryName", Subsidiary.class).getResultList());
        // A leading null lets the header and its lines have no subsidiary; the line editor offers
        // the same choices.
        subsidiaries.add(0, null);
        subsidiaryField = new JComboBox<>(subsidiaries);
        List<Account> accounts = entityManager.createQuery("SELECT a FROM Account a ORDER BY a.accountName", Account.class).getResultList();
        // Account choices are read once, when the window opens.
        table.getColumnModel().getColumn(ACCOUNT).setCellEditor(new DefaultCellEditor(new JComboBox<>(accounts.toArray())));
        table.getColumnModel().getColumn(SUBSIDIARY).setCellEditor(new DefaultCellEditor(new JComboBox<>(subsidiaries)));
        table.getColumnModel().getColumn(NATURE).setCellEditor(new DefaultCellEditor(new JComboBox<>(new String[] {"DR", "CR"})));
        table.setRowHeight(22);
        // The number comes from the series on first save and the preparer from the logged-in user,
        // so neither is typed.
        numberField.setEditable(false);
        preparedByField.setEditable(false);
        dateField.setDateFormatString("MM/dd/yyyy");
        setFieldProperties(dateField);

        JPanel header = new JPanel(new GridLayout(0, 4, 4, 4));
        // Label strings and inputs alternate, filling the four-column grid two pairs per row; for
        // CV the document label asks for bank, check number and check date.
        Object[] fields = {"Transaction #", numberField, "Date", dateField, "Subsidiary", subsidiaryField,
            formFunction == FormFunction.CV ? "Document No (Bank#Check No Check Date)" : "Document No", documentField,
            "Particulars", particularsField, "Prepared By", preparedByField};
        for (Object field : fields) {
            header.add(field instanceof String ? new JLabel(field + ":") : (java.awt.Component) field);
        }
        JPanel buttons = new JPanel();
        for (String text : new String[] {"New", "Open", "Add Line", "Remove Line", "Apply to Voucher", "Save"}) {
            JButton button = new JButton(text);
            button.addActionListener(e -> act(text));
            buttons.add(button);
        }
        add(header, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setSize(900, 500);
        // Starts on an empty new voucher.
        newVoucher();
    }

    private void act(String action) {
        // Ends any cell edit first so the action sees the typed value rather than the old one.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        switch (action) {
            case "New":
                newVoucher();
                break;
            case "Open":
                open();
                break;
            case "Add Line":
                // New lines default to the header's subsidiary and to DR.
                lines.addRow(new Object[] {null, subsidiaryField.getSelectedItem(), "DR", null, null, null});
                break;
            case "Remove Line":
                // Removes the selected row by its view index; this table sets no row sorter, so
                // view and model indexes are the same.
                if (table.getSelectedRow() >= 0) {
                    lines.removeRow(table.getSelectedRow());
                }
                break;
            case "Apply to Voucher":
                // Passes -1 when no row is selected, which apply rejects as an unusable line.
                apply(table.getSelectedRow());
                break;
            // The only other button is Save.
            default:
                save();
        }
    }

    /**
     * Drops the current header without saving it; the date defaults to today and Prepared By to
     * the logged-in user's code.
     */
    private void newVoucher() {
        summary = null;
        numberField.setText("(new)");
        dateField.setDate(new Date());
        subsidiaryField.setSelectedItem(null);
        documentField.setText("");
        particularsField.setText("");
        preparedByField.setText(LoginInfo.getUser().getUserCode());
        lines.setRowCount(0);
    }

    /** Asks for a voucher of this type and shows it. */
    private void open() {
        // Offers only numbers starting with this window's type, sorted as text; the six-digit zero
        // padding keeps text order equal to numeric order up to 999999.
        JComboBox<String> numberList = new JComboBox<>(new Vector<>(entityManager.createQuery(
                "SELECT v.transactionNo FROM Vouchersummary v WHERE v.transactionNo LIKE :type ORDER BY v.transactionNo", String.class)
                .setParameter("type", formFunction + "%").getResultList()));
        JOptionPane jop = new JOptionPane(new Object[] {new JLabel("Transaction #: "), numberList},
                JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        jop.createDialog(this, "Open " + getBaseTitle()).setVisible(true);
        // The dialog is modal, so this runs after it closes; anything but OK (value 0), or having
        // no number to pick, leaves the current voucher as it was.
        if (jop.getValue() == null || !jop.getValue().equals(0) || numberList.getSelectedItem() == null) {
            return;
        }
        summary = entityManager.find(Vouchersummary.class, numberList.getSelectedItem());
        // refresh rereads the header and, through the cascade, its lines, so values cached in the
        // shared entity manager are replaced.
        entityManager.refresh(summary);
        numberField.setText(summary.getTransactionNo());
        dateField.setDate(summary.getTransactionDate());
        subsidiaryField.setSelectedItem(summary.getSubsidiaryID());
        documentField.setText(summary.getDocumentNo());
        particularsField.setText(summary.getParticulars());
        preparedByField.setText(summary.getPreparedBy());
        // The table is rebuilt from the saved lines, in order of their line IDs.
        lines.setRowCount(0);
        for (Voucher line : summary.getVoucherList()) {
            lines.addRow(new Object[] {line.getAccountID(), line.getSubsidiaryID(), line.getNature(), line.getAmount(), line.getReference(), line.getReferenceID()});
        }
    }

    /**
     * Lets the user pick the open AP, AR or advance that the line pays; the line then refers to
     * it and starts at its open balance.
     */
    private void apply(int row) {
        // With no row selected, or no account on the row, type stays null and the user is told.
        Account account = row < 0 ? null : (Account) lines.getValueAt(row, ACCOUNT);
        Subaccount subAccount = account == null ? null : account.getSubAccountID();
        Setting setting = Variables.getSetting();
        // The line's sub account decides what may be applied: the payables account gives AP,
        // receivables AR, advances PV; any other account is refused.
        String type = subAccount == null ? null : subAccount.equals(setting.getAccountsPayableID()) ? "AP"
                : subAccount.equals(setting.getAccountsReceivableID()) ? "AR" : subAccount.equals(setting.getAdvancesID()) ? "PV" : null;
        if (type == null) {
            JOptionPane.showMessageDialog(this, "Select a line on a payable, receivable or advances account.");
            return;
        }
        Subsidiary subsidiary = (Subsidiary) lines.getValueAt(row, SUBSIDIARY);
        // Filters by type, and passes null when the line has no subsidiary; the dialog shares this
        // window's entity manager.
        VoucherDialog dialog = new VoucherDialog(JOptionPane.getFrameForComponent(this), type, subsidiary == null ? null : subsidiary.getSubsidiaryID(), entityManager);
        dialog.setVisible(true);
        Voucher open = (Voucher) dialog.getEntity();
        // Picking nothing leaves the line as it was.
        if (open != null) {
            // Sums every saved line that already points at the picked one; SUM yields null when
            // there is none, which counts as zero.
            Double paid = entityManager.createQuery("SELECT SUM(v.amount) FROM Voucher v WHERE v.referenceID = :id", Double.class)
                    .setParameter("id", open.getTransactionID()).getSingleResult();
            lines.setValueAt(open.getSubsidiaryID(), row, SUBSIDIARY);
            // The line takes the opposite side so it offsets the open item.
            lines.setValueAt(open.getNature().equals("DR") ? "CR" : "DR", row, NATURE);
            // The open balance is rounded to cents: an open CR of 1,000.00 with 400.00 already
            // applied gives a DR line of 600.00.
            lines.setValueAt(Math.round((open.getAmount() - (paid == null ? 0 : paid)) * 100) / 100.0, row, AMOUNT);
            // Reference holds the open item's transaction number, which Search matches; Reference
            // ID holds its line ID, which the sum above reads.
            lines.setValueAt(open.getTransactionNo().getTransactionNo(), row, REFERENCE);
            lines.setValueAt(open.getTransactionID(), row, REFERENCE_ID);
        }
    }

    /** Saves the voucher when its debits and credits are equal and not zero. */
    private void save() {
        if (!canEdit()) {
            return;
        }
        // A posted voucher is read-only here; MultipleEntry is what sets the flag.
        if (summary != null && summary.getPosted()) {
            JOptionPane.showMessageDialog(this, "Posted vouchers cannot be changed.");
            return;
        }
        double debit = 0, credit = 0;
        // Totals are kept per side; a line whose nature is neither DR nor CR adds to neither.
        for (int row = 0; row < lines.getRowCount(); row++) {
            // An empty table passes this loop and is then rejected by the zero check below.
            if (lines.getValueAt(row, ACCOUNT) == null || lines.getValueAt(row, AMOUNT) == null) {
                JOptionPane.showMessageDialog(this, "Every line needs an account and an amount.");
                return;
            }
            double amount = (Double) lines.getValueAt(row, AMOUNT);
            debit += "DR".equals(lines.getValueAt(row, NATURE)) ? amount : 0;
            credit += "CR".equals(lines.getValueAt(row, NATURE)) ? amount : 0;
        }
        // Compared in whole cents, so a debit total of 0.1 + 0.2 still matches a credit of 0.3; a
        // zero debit total is rejected too.
        if (Math.round(debit * 100) != Math.round(credit * 100) || debit == 0) {
            JOptionPane.showMessageDialog(this, String.format("Debits (%,.2f) and credits (%,.2f) must be equal and not zero.", debit, credit));
            return;
        }
        // Kept apart from summary so that a failed first save leaves summary null.
        Vouchersummary saved = summary;
        try {
            entityManager.getTransaction().begin();
            if (saved == null) {
                // The series row for this type is read and advanced in the same transaction as the
                // voucher: nextNo 42 on a JV window gives JV000042 and leaves 43. A missing series
                // row ends in the catch below.
                Series series = entityManager.find(Series.class, formFunction.name());
                saved = new Vouchersummary(String.format("%s%06d", formFunction, series.getNextNo()));
                series.setNextNo(series.getNextNo() + 1);
                series.update();
                // Persisting cascades to the lines added to the list below, since all of them are
                // added before commit.
                entityManager.persist(saved);
            }
            // Header fields are copied for new and existing vouchers alike.
            saved.setHeader(dateField.getDate(), (Subsidiary) subsidiaryField.getSelectedItem(), documentField.getText(), particularsField.getText(), preparedByField.getText());
            List<Voucher> voucherList = saved.getVoucherList();
            // Saved lines are reused by position; surplus ones are cut from the end, and orphan
            // removal deletes their rows on commit.
            while (voucherList.size() > lines.getRowCount()) {
                voucherList.remove(voucherList.size() - 1);
            }
            for (int row = 0; row < lines.getRowCount(); row++) {
                // This holds exactly when the table has more rows than there are saved lines, so a
                // new line is appended.
                if (row == voucherList.size()) {
                    voucherList.add(new Voucher(saved));
                }
                // A line with no subsidiary of its own takes the header's.
                Subsidiary subsidiary = (Subsidiary) (lines.getValueAt(row, SUBSIDIARY) != null ? lines.getValueAt(row, SUBSIDIARY) : subsidiaryField.getSelectedItem());
                voucherList.get(row).setLine((Account) lines.getValueAt(row, ACCOUNT), subsidiary, (String) lines.getValueAt(row, NATURE),
                        (Double) lines.getValueAt(row, AMOUNT), (String) lines.getValueAt(row, REFERENCE), (Integer) lines.getValueAt(row, REFERENCE_ID));
            }
            // Commit writes the header, the series counter and every line insert, update and
            // delete together.
            entityManager.getTransaction().commit();
            // Only after a successful commit does the window hold the saved header, so later saves
            // update it instead of numbering a new one.
            summary = saved;
            numberField.setText(saved.getTransactionNo());
            JOptionPane.showMessageDialog(this, "Saved " + saved.getTransactionNo() + ".");
        } catch (RuntimeException e) {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, "Not saved: " + e.getMessage());
        }
    }
}
