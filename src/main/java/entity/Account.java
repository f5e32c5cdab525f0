/*
 * The lowest level of the chart of accounts, linked to a sub account, which links to a head
 * account. New accounts default to the DR nature. The reports compare this nature with each line's
 * to sign balances and to choose balance sheet sides.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "account")
public class Account extends BaseEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer accountID;
    private String accountName;
    @ManyToOne
    @JoinColumn(name = "SubAccountID")
    private Subaccount subAccountID;
    private String nature = "DR";

    public Integer getAccountID() {
        return accountID;
    }

    public Subaccount getSubAccountID() {
        return subAccountID;
    }

    @Override
    public String toString() {
        return accountName;
    }
}
