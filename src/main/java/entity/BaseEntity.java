/*
 * Audit stamps shared by the entities. create and update record the signed-in user's code from
 * LoginInfo and the current time, so a user must be set first.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/** Audit columns that every master table carries. */
@MappedSuperclass
public abstract class BaseEntity implements Serializable {
    private String createdBy;
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    private String updatedBy;
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    public void create() {
        createdBy = LoginInfo.getUser().getUserCode();
        createdDate = new Date();
    }

    public void update() {
        updatedBy = LoginInfo.getUser().getUserCode();
        updatedDate = new Date();
    }

    /**
     * Builds a validation message: ("Name", "3") gives "Name must be at least 3 character(s)."
     */
    public String msgStringMustBeAtLeast(String field, String length) {
        return field + " must be at least " + length + " character(s).";
    }
}
