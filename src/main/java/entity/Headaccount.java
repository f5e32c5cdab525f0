/*
 * The top level of the chart of accounts. The reports join through sub accounts to it and read its
 * statement code to place each account on the balance sheet or the income statement.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "headaccount")
public class Headaccount extends BaseEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer headAccountID;
    private String headAccountName;
    /** BS for the balance sheet, IS for the income statement. */
    private String statement;

    @Override
    public String toString() {
        return headAccountName;
    }
}
