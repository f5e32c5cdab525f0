/*
 * Builds a lookup dialog listing vouchers that still carry a positive balance, assembling a SQL
 * query whose columns and account filter depend on the type code and an optional subsidiary. The
 * constructor fills the inherited query buffer and sets the entity class, while format styles
 * columns by position, so both must keep the same column order.
 */
package lookup;

import entity.Voucher;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class VoucherDialog extends LookupDialog {

    public VoucherDialog(Frame parent, String type, Integer subsidiary, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Voucher List");
        query.append("SELECT TransactionID 'ID' ");
        query.append(",TransactionDate 'Date' ");
        query.append(",main.TransactionNo 'Trans #' ");
        query.append(",SubsidiaryName 'Subsidiary' ");
        // For "AP", the reference column joins every DR-side reference of AP vouchers sharing this
        // transaction number, or an empty string when there are none.
        if (type.equals("AP")) {
            query.append(",IFNULL((SELECT GROUP_CONCAT(Reference) from voucher as secondary where left(secondary.TransactionNo,2) = 'AP' "
                    + "and secondary.nature = 'DR' and secondary.TransactionNo = main.TransactionNo),'') as 'RR#'");
        } else {
            query.append(",DocumentNo as 'Reference'");
        }
        query.append(",Amount 'Amount' ");
        // The summed child amounts are labelled Paid for any type except "PV", which labels them
        // Liquidated.
        if (!type.equals("PV")) {
            query.append(",(SELECT SUM(ROUND(Amount,2)) FROM voucher WHERE ReferenceID = main.TransactionID) AS 'Paid' ");
        }else{
            query.append(",(SELECT SUM(ROUND(Amount,2)) FROM voucher WHERE ReferenceID = main.TransactionID) AS 'Liquidated' ");
        }
        // Balance is the rounded amount minus the sum of vouchers referencing this one, with no
        // references counting as zero; 100.00 with 40.00 referenced gives 60.00.
        query.append(", ROUND(Amount,2) - IFNUll((SELECT SUM(ROUND(Amount,2)) FROM voucher WHERE ReferenceID = main.TransactionID),0) as 'Balance'");
        query.append("FROM voucher main ");
        query.append("JOIN vouchersummary ");
        query.append("ON main.TransactionNo = vouchersummary.TransactionNo ");
        query.append("JOIN subsidiary ");
        query.append("ON subsidiary.SubsidiaryID = main.SubsidiaryID ");
        query.append("JOIN account ");
        query.append("ON account.AccountID = main.AccountID ");
        query.append("JOIN setting ");
        query.append("ON 1 = 1 ");
        query.append("WHERE (ROUND(Amount,2) - IFNUll((SELECT SUM(ROUND(Amount,2)) FROM voucher WHERE ReferenceID = main.TransactionID),0)) > 0 ");
        query.append("AND main.Nature = account.Nature ");
        query.append("AND main.Reference is null ");
        // AR and AP match their own setting column; any other type, PV included, matches the
        // advances column.
        if (type.equals("AR")) {
            query.append("AND AccountsReceivableID = SubAccountID ");
        } else if(type.equals("AP")) {
            query.append("AND AccountsPayableID = SubAccountID ");
        }else{
            query.append("AND AdvancesID = SubAccountID ");
        }
        // A null subsidiary leaves the list unfiltered across subsidiaries.
        if (subsidiary != null) {
            query.append("AND main.SubsidiaryID = ").append(subsidiary);
        }

        entityClass = Voucher.class;
    }

    @Override
    protected void format() {
        // Indexes follow the SELECT order: 1 Date, 5 Amount, 6 Paid or Liquidated, 7 Balance.
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(7).setCellRenderer(new AmountRenderer());
    }
}
