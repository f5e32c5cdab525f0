/*
 * Panel pairing a read-only text field with a "..." button; the button runs lookup(), which opens
 * a LookupDialog for the chosen type and keeps whatever entity comes back, showing it by its
 * toString. Set the lookup type and the entity manager first, because lookup() reads both to build
 * the dialog and its query.
 */
package lookup;

import entity.Account;
import entity.Subsidiary;

import java.awt.BorderLayout;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A field that shows the picked account or subsidiary; its button opens the list. */
public class BaseLookup extends JPanel {

    public enum LookupType {
        Account, Subsidiary
    }

    private LookupType lookupType;
    private EntityManager entityManager;
    private Object entity;
    private final JTextField nameField = new JTextField();

    public BaseLookup() {
        super(new BorderLayout());
        JButton lookupButton = new JButton("...");
        nameField.setEditable(false);
        add(nameField, BorderLayout.CENTER);
        add(lookupButton, BorderLayout.EAST);
        lookupButton.addActionListener(e -> lookup());
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    /** Opens the list; closing it without a pick clears the field. */
    void lookup() {
        LookupDialog dialog = new LookupDialog(JOptionPane.getFrameForComponent(this), entityManager);
        dialog.setTitle(lookupType + " List");
        // For Account this builds SELECT AccountID 'ID', AccountName 'Account' FROM account. The
        // key must come first because the dialog finds the picked entity from column 0.
        dialog.query.append("SELECT ").append(lookupType).append("ID 'ID', ").append(lookupType).append("Name '").append(lookupType).append("' FROM ").append(lookupType.name().toLowerCase());
        dialog.entityClass = lookupType == LookupType.Account ? Account.class : Subsidiary.class;
        // The dialog is modal, so this call returns only once it is hidden and the pick can be
        // read.
        dialog.setVisible(true);
        entity = dialog.getEntity();
        nameField.setText(entity == null ? "" : entity.toString());
    }

    public Object getEntity() {
        return entity;
    }
}
