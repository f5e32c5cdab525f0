/*
 * Adds a list of access codes to the generic master. show selects the codes a group holds with
 * status A. store makes the group's access rows match the selected codes before BaseMaster
 * commits.
 */
package form.master;

import entity.Usergroup;
import entity.Usergroupaccess;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

/** An access group with the access codes it holds, picked from the access table. */
public class UsergroupMaster extends BaseMaster<Usergroup> {
    /**
     * Field initializers run after the BaseMaster constructor, so entityManager is ready here;
     * codes keeps query order, so an index in it is also an index in accessList.
     */
    private final List<?> codes = entityManager.createNativeQuery("SELECT AccessCode FROM access ORDER BY 1").getResultList();
    private final JList<Object> accessList = new JList<>(codes.toArray());

    public UsergroupMaster() {
        super(Usergroup.class);
        addField("Group Code", "groupCode", 1);
        add(new JScrollPane(accessList), BorderLayout.WEST);
        load();
    }

    @Override
    protected void show(Usergroup row) {
        super.show(row);
        accessList.clearSelection();
        if (row != null) {
            for (Usergroupaccess access : row.getUsergroupaccessList()) {
                int i = codes.indexOf(access.getAccessCode());
                // Held codes that are no longer in the access table are skipped.
                if (access.getStatus() == 'A' && i >= 0) {
                    accessList.addSelectionInterval(i, i);
                }
            }
        }
    }

    @Override
    protected void store(Usergroup row) {
        List<Object> selected = accessList.getSelectedValuesList();
        List<Usergroupaccess> held = row.getUsergroupaccessList();
        // Drops rows whose code is not selected, then adds a row only for each selected code not
        // already held.
        held.removeIf(access -> !selected.contains(access.getAccessCode()));
        for (Object code : selected) {
            if (held.stream().noneMatch(access -> access.getAccessCode().equals(code))) {
                held.add(new Usergroupaccess(row, (String) code));
            }
        }
    }
}
