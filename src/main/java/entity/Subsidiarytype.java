/*
 * A category row for subsidiaries with a generated ID, referenced by Subsidiary's SubsidiaryTypeID
 * column and shown by its name.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "subsidiarytype")
public class Subsidiarytype extends BaseEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer subsidiaryTypeID;
    private String subsidiaryTypeName;

    @Override
    public String toString() {
        return subsidiaryTypeName;
    }
}
