/*
 * A party, such as a customer, that voucher lines and headers can carry. The subsidiary ledger and
 * aging reports filter by its ID, and its category comes from Subsidiarytype. toString gives the
 * name for display.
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
@Table(name = "subsidiary")
public class Subsidiary extends BaseEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer subsidiaryID;
    private String subsidiaryName;
    private String payee;
    @ManyToOne
    @JoinColumn(name = "SubsidiaryTypeID")
    private Subsidiarytype subsidiaryTypeID;

    public Integer getSubsidiaryID() {
        return subsidiaryID;
    }

    @Override
    public String toString() {
        return subsidiaryName;
    }
}
