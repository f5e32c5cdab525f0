/*
 * Grants one access code to one group. LoginInfo.hasRights counts the row only while its status is
 * 'A', which is the default.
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
@Table(name = "usergroupaccess")
public class Usergroupaccess extends BaseEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    @ManyToOne
    @JoinColumn(name = "GroupCode")
    private Usergroup groupCode;
    private String accessCode;
    private char status = 'A';

    public Usergroupaccess() {
    }

    /**
     * Stamps the creation audit fields, so a user must be signed in. It does not add itself to the
     * group's list.
     */
    public Usergroupaccess(Usergroup groupCode, String accessCode) {
        this.groupCode = groupCode;
        this.accessCode = accessCode;
        create();
    }

    public String getAccessCode() {
        return accessCode;
    }

    public char getStatus() {
        return status;
    }
}
