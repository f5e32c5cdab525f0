/*
 * The company-wide configuration row, loaded through Variables.getSetting. Its start and end dates
 * map to DATE columns without time. The aging and petty cash reports read the three sub account
 * links straight from the setting table to pick the receivable, payable and advances accounts.
 */
package entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "setting")
public class Setting extends BaseEntity {
    @Id
    private Integer settingID;
    @Temporal(TemporalType.DATE)
    private Date startDate;
    @Temporal(TemporalType.DATE)
    private Date endDate;
    @ManyToOne
    @JoinColumn(name = "AccountsReceivableID")
    private Subaccount accountsReceivableID;
    @ManyToOne
    @JoinColumn(name = "AccountsPayableID")
    private Subaccount accountsPayableID;
    @ManyToOne
    @JoinColumn(name = "AdvancesID")
    private Subaccount advancesID;

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Subaccount getAccountsReceivableID() {
        return accountsReceivableID;
    }

    public Subaccount getAccountsPayableID() {
        return accountsPayableID;
    }

    public Subaccount getAdvancesID() {
        return advancesID;
    }
}
