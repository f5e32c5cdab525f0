package entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "user")
public class User extends BaseEntity {
    @Id
    private String userCode;
    private String password;
    @ManyToOne
    @JoinColumn(name = "GroupCode")
    private Usergroup groupCode;
    private char status = 'A';

    public String getUserCode() {
        return userCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public char getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return userCode;
    }
}
