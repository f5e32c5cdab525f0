/*
 * Maps the voucher header table: one row per voucher, keyed by its transaction number, with a
 * date, subsidiary, document number, particulars, preparer and a posted flag. Its lines live in
 * voucherList, which owns them. With cascade all, persisting the header carries its lines. With
 * orphan removal, a line taken out of the list is deleted on commit. The list loads sorted by the
 * lines' generated IDs.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/** The header of one voucher. */
@Entity
@Table(name = "vouchersummary")
public class Vouchersummary implements Serializable {
    /**
     * Not generated: VoucherEntry builds it from the type and the series counter, so JV with
     * counter 42 gives JV000042.
     */
    @Id
    private String transactionNo;
    @Temporal(TemporalType.DATE)
    private Date transactionDate;
    @ManyToOne
    @JoinColumn(name = "SubsidiaryID")
    private Subsidiary subsidiaryID;
    private String documentNo;
    private String particulars;
    private String preparedBy;
    /**
     * New headers start unposted; MultipleEntry sets this to true, and VoucherEntry then refuses
     * to save the voucher.
     */
    private Boolean posted = false;
    /**
     * Lines must be added and removed through this list for the cascade and orphan removal to
     * apply.
     */
    @OneToMany(mappedBy = "transactionNo", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("transactionID")
    private List<Voucher> voucherList = new ArrayList<>();

    public Vouchersummary() {
    }

    public Vouchersummary(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public void setHeader(Date transactionDate, Subsidiary subsidiaryID, String documentNo, String particulars, String preparedBy) {
        this.transactionDate = transactionDate;
        this.subsidiaryID = subsidiaryID;
        this.documentNo = documentNo;
        this.particulars = particulars;
        this.preparedBy = preparedBy;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public Subsidiary getSubsidiaryID() {
        return subsidiaryID;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public String getParticulars() {
        return particulars;
    }

    public String getPreparedBy() {
        return preparedBy;
    }

    public Boolean getPosted() {
        return posted;
    }

    public void setPosted(Boolean posted) {
        this.posted = posted;
    }

    public List<Voucher> getVoucherList() {
        return voucherList;
    }
}
