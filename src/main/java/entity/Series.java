/*
 * Keyed by voucher type. A new row starts at 1, and the getter and setter are the only access to
 * the counter.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** The next number of one two-letter voucher type. */
@Entity
@Table(name = "series")
public class Series extends BaseEntity {
    @Id
    private String type;
    private Integer nextNo = 1;

    public Integer getNextNo() {
        return nextNo;
    }

    public void setNextNo(Integer nextNo) {
        this.nextNo = nextNo;
    }
}
