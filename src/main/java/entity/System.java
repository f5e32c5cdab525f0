/*
 * An entity holding a version string. The no-argument constructor serves JPA loads, while
 * System(true) also stamps the creation audit fields, which needs a signed-in user.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** The database's version row. */
@Entity
@Table(name = "system")
public class System extends BaseEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer systemID;
    private String version;

    public System() {
    }

    public System(boolean isNew) {
        if (isNew) {
            create();
        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
