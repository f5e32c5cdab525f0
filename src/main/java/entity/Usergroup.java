/*
 * An access group keyed by its code, owning the list of access rows that LoginInfo.hasRights
 * scans.
 */
package entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "usergroup")
public class Usergroup extends BaseEntity {
    @Id
    private String groupCode;
    /**
     * The access rows own the GroupCode link. Saving or removing the group cascades to them, and a
     * row dropped from this list is deleted.
     */
    @OneToMany(mappedBy = "groupCode", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Usergroupaccess> usergroupaccessList = new ArrayList<>();

    public List<Usergroupaccess> getUsergroupaccessList() {
        return usergroupaccessList;
    }

    @Override
    public String toString() {
        return groupCode;
    }
}
