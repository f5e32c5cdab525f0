/*
 * Maps one row of the voucher table: a single debit or credit line that belongs to a
 * Vouchersummary header through its TransactionNo column and names an account and a subsidiary.
 * The constructor that takes the header ties the line to it. setLine then fills or overwrites all
 * the other columns in one call, so VoucherEntry can reuse a line object when a saved voucher is
 * edited.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** One DR or CR line of a voucher. */
@Entity
@Table(name = "voucher")
public class Voucher implements Serializable {
    /**
     * Assigned by the database on insert, so it is null until the line is flushed; later lines
     * point back to it through referenceID.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer transactionID;
    @ManyToOne
    @JoinColumn(name = "TransactionNo")
    private Vouchersummary transactionNo;
    @ManyToOne
    @JoinColumn(name = "AccountID")
    private Account accountID;
    @ManyToOne
    @JoinColumn(name = "SubsidiaryID")
    private Subsidiary subsidiaryID;
    /**
     * VoucherEntry writes DR or CR here and totals amounts by this value when it checks the
     * balance.
     */
    private String nature;
    private Double amount;
    private String reference;
    /**
     * Transaction ID of the earlier line this one pays; VoucherEntry sums amounts by this column
     * to find what is still open.
     */
    private Integer referenceID;

    public Voucher() {
    }

    public Voucher(Vouchersummary transactionNo) {
        this.transactionNo = transactionNo;
    }

    public void setLine(Account accountID, Subsidiary subsidiaryID, String nature, Double amount, String reference, Integer referenceID) {
        this.accountID = accountID;
        this.subsidiaryID = subsidiaryID;
        this.nature = nature;
        this.amount = amount;
        this.reference = reference;
        this.referenceID = referenceID;
    }

    public Integer getTransactionID() {
        return transactionID;
    }

    public Vouchersummary getTransactionNo() {
        return transactionNo;
    }

    public Account getAccountID() {
        return accountID;
    }

    public Subsidiary getSubsidiaryID() {
        return subsidiaryID;
    }

    public String getNature() {
        return nature;
    }

    public Double getAmount() {
        return amount;
    }

    public String getReference() {
        return reference;
    }

    public Integer getReferenceID() {
        return referenceID;
    }
}
