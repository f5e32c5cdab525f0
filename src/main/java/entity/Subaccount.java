/*
 * The middle level of the chart of accounts, between head accounts and accounts. The balance sheet
 * and income statement list by its name when detail is off, and the aging and petty cash reports
 * select accounts by its ID.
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
@Table(name = "subaccount")
public class Subaccount extends BaseEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer subAccountID;
    private String subAccountName;
    @ManyToOne
    @JoinColumn(name = "HeadAccountID")
    private Headaccount headAccountID;

    @Override
    public String toString() {
        return subAccountName;
    }
}
