/*
 * Generic list-and-form window for one JPA entity type. A subclass calls addField for each column
 * it edits and then calls load. addField finds the entity field by reflection, picks an input
 * widget from the field's type or rule, and adds a matching table column. Selecting a table row
 * shows that entity in the inputs. Save checks the inputs, writes them back by reflection inside a
 * transaction, and reloads. Delete removes the shown row. One entity manager from Variables serves
 * every query and transaction.
 */
package form.master;

import com.toedter.calendar.JDateChooser;

import common.Variables;

import entity.BaseEntity;

import form.BaseForm;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

import renderer.DateRenderer;

/**
 * A master window: lists the rows of its entity, and adds, edits, saves and deletes them through
 * the fields that each master names.
 */
public class BaseMaster<T extends BaseEntity> extends BaseForm {
    /**
     * Subclasses query through it too; UsergroupMaster reads its access codes with it.
     */
    protected final EntityManager entityManager = Variables.getEntityManager();
    /**
     * Label and input pairs fill two columns, one field per grid row.
     */
    protected final JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
    /**
     * Drives reflection and the creation of new rows, and its simple name is put into the JPQL of
     * load, so the entity needs a no-argument constructor.
     */
    private final Class<T> entityClass;
    /**
     * labels, fields, rules and inputs are parallel lists: index i in each describes the same form
     * field and table column i.
     */
    private final List<String> labels = new ArrayList<>();
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> rules = new ArrayList<>();
    private final List<JComponent> inputs = new ArrayList<>();
    /**
     * All cells are read-only; records are changed only through the side form.
     */
    private final DefaultTableModel model = new DefaultTableModel() {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable table = new JTable(model);
    /**
     * Entities behind the table rows in query order; the selection listener maps a view row back
     * to this list.
     */
    private List<T> rows;
    /**
     * Row shown in the form, or null when the form holds a new record; save updates it when set
     * and creates a new entity when null.
     */
    private T entity;

    /**
     * Builds only the table and the buttons. The form stays empty until the subclass adds its
     * fields, and load must come after them because it sizes each table row by the field count.
     */
    protected BaseMaster(Class<T> entityClass) {
        this.entityClass = entityClass;
        JPanel buttons = new JPanel();
        for (String text : new String[] {"New", "Save", "Delete"}) {
            JButton button = new JButton(text);
            button.addActionListener(e -> {
                // New skips the rights check because it only clears the form; Save and Delete need
                // edit rights, and Delete also needs a shown row and a Yes answer.
                if (text.equals("New")) {
                    show(null);
                } else if (canEdit()) {
                    if (text.equals("Save")) {
                        save();
                    } else if (entity != null && JOptionPane.showConfirmDialog(this, "Delete the selected record?", getBaseTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        delete();
                    }
                }
            });
            buttons.add(button);
        }
        JPanel side = new JPanel(new BorderLayout());
        side.add(form, BorderLayout.NORTH);
        side.add(buttons, BorderLayout.SOUTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(side, BorderLayout.EAST);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(e -> {
            // Skips events while the selection is still changing and the empty selection left by
            // show(null). The view index is converted because sorting can reorder the rows.
            if (!e.getValueIsAdjusting() && table.getSelectedRow() >= 0) {
                show(rows.get(table.convertRowIndexToModel(table.getSelectedRow())));
            }
        });
        table.setAutoCreateRowSorter(true);
        // Every column of this model reports Object, so this renderer draws all of them.
        table.setDefaultRenderer(Object.class, new DateRenderer());
        setSize(900, 450);
    }

    /**
     * Adds a field: its label, the entity's field name, and for a text the length it must have
     * at least, or for a choice the values it offers. A reference is picked from its table.
     */
    protected void addField(String label, String name, Object rule) {
        // getDeclaredField finds only fields declared on entityClass itself, not inherited ones; a
        // wrong name fails the subclass constructor with IllegalArgumentException.
        try {
            Field field = entityClass.getDeclaredField(name);
            field.setAccessible(true);
            JComponent input;
            // The rule is checked first, so a String array gives a fixed choice list even on a
            // reference field; otherwise the field's type decides the widget.
            if (rule instanceof String[]) {
                input = new JComboBox<>((String[]) rule);
            } else if (field.getType().isAnnotationPresent(Entity.class)) {
                // A reference field offers every row of the referenced entity, read once here, so
                // rows added elsewhere later are not offered in this window.
                input = new JComboBox<>(entityManager.createQuery("SELECT e FROM " + field.getType().getSimpleName() + " e").getResultList().toArray());
            } else if (field.getType() == Date.class) {
                input = new JDateChooser();
                ((JDateChooser) input).setDateFormatString("MM/dd/yyyy");
                setFieldProperties(input);
            } else if (field.getType() == Integer.class) {
                // Integer fields get a spinner from 1 upward with no maximum, so zero and
                // negatives cannot be entered.
                input = new JSpinner(new SpinnerNumberModel(1, 1, null, 1));
            } else {
                // A label containing Password masks the input; every other type, char included,
                // gets a plain text field.
                input = label.contains("Password") ? new JPasswordField(8) : new JTextField();
            }
            // The four lists grow together so their indexes stay aligned with the table column
            // added below.
            labels.add(label);
            fields.add(field);
            rules.add(rule);
            inputs.add(input);
            form.add(new JLabel(label + ":"));
            form.add(input);
            model.addColumn(label);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Lists the rows; the masters call it when their fields are added. */
    protected void load() {
        // Re-reads every row, replacing the list that the selection listener indexes.
        rows = entityManager.createQuery("SELECT e FROM " + entityClass.getSimpleName() + " e", entityClass).getResultList();
        model.setRowCount(0);
        try {
            for (T row : rows) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    // Password columns show a fixed mask instead of the stored value.
                    values[i] = labels.get(i).contains("Password") ? "******" : fields.get(i).get(row);
                }
                model.addRow(values);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Ends on an empty form, so after a save or delete nothing is selected.
        show(null);
    }

    /** Puts the row in the fields; null clears them for a new row. */
    protected void show(T row) {
        entity = row;
        try {
            for (int i = 0; i < inputs.size(); i++) {
                Object value = row == null ? null : fields.get(i).get(row);
                JComponent input = inputs.get(i);
                // Id fields are locked while an existing row is shown so its key cannot change;
                // for a new row every input is enabled.
                input.setEnabled(row == null || !fields.get(i).isAnnotationPresent(Id.class));
                // A char value is turned into a string so it matches choice items such as "A". For
                // a new row, text, date and choice inputs are cleared and spinners go back to 1.
                if (input instanceof JComboBox) {
                    ((JComboBox<?>) input).setSelectedItem(value instanceof Character ? value.toString() : value);
                } else if (input instanceof JDateChooser) {
                    ((JDateChooser) input).setDate((Date) value);
                } else if (input instanceof JSpinner) {
                    ((JSpinner) input).setValue(value == null ? 1 : value);
                } else {
                    ((JTextField) input).setText(value == null ? "" : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Clearing the selection keeps a highlighted row from disagreeing with the empty form.
        if (row == null) {
            table.clearSelection();
        }
    }

    /** Copies what the master keeps beside its fields into the row before it is saved. */
    protected void store(T row) {
    }

    /**
     * Works on the shown row, or on a new instance from the entity's no-argument constructor.
     * Every input is read and checked before a transaction begins, so a failed check changes
     * nothing.
     */
    private void save() {
        T row = entity;
        try {
            if (row == null) {
                row = entityClass.getDeclaredConstructor().newInstance();
            }
            Object[] values = new Object[inputs.size()];
            for (int i = 0; i < values.length; i++) {
                JComponent input = inputs.get(i);
                values[i] = input instanceof JComboBox ? ((JComboBox<?>) input).getSelectedItem()
                        : input instanceof JDateChooser ? ((JDateChooser) input).getDate()
                        : input instanceof JSpinner ? ((JSpinner) input).getValue() : ((JTextField) input).getText().trim();
                // An Integer rule is a minimum length on trimmed text: rule 6 rejects "abc12".
                // Rule 0 accepts anything and turns an empty string into null. For any other
                // input, null stops the save, as with an unset date or an empty choice.
                if (rules.get(i) instanceof Integer) {
                    if (((String) values[i]).length() < (Integer) rules.get(i)) {
                        JOptionPane.showMessageDialog(this, row.msgStringMustBeAtLeast(labels.get(i), rules.get(i).toString()));
                        return;
                    }
                    values[i] = values[i].equals("") ? null : values[i];
                } else if (values[i] == null) {
                    JOptionPane.showMessageDialog(this, labels.get(i) + " is required.");
                    return;
                }
            }
            entityManager.getTransaction().begin();
            for (int i = 0; i < values.length; i++) {
                // char fields take the first character of the chosen string, so "A" becomes 'A'.
                fields.get(i).set(row, fields.get(i).getType() == char.class ? values[i].toString().charAt(0) : values[i]);
            }
            // Subclasses copy their extra data in after the fields and before persisting, inside
            // the same transaction.
            store(row);
            // create and update are BaseEntity hooks. Only a new row is persisted; a shown row
            // already came from this entity manager's query.
            if (entity == null) {
                row.create();
                entityManager.persist(row);
            } else {
                row.update();
            }
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Record saved.");
        } catch (Exception e) {
            // A failed new record returns early so the typed values stay in the form; an existing
            // record falls through to load.
            fail(e, "Not saved: ");
            if (entity == null) {
                return;
            }
        }
        load();
    }

    /**
     * Runs in its own transaction; the button handler has already checked that a row is shown.
     */
    private void delete() {
        try {
            entityManager.getTransaction().begin();
            entityManager.remove(entity);
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Record deleted.");
        } catch (Exception e) {
            fail(e, "Not deleted: ");
        }
        // Reloads even after a failure, so the list and form match the database again.
        load();
    }

    /**
     * Rolls back any open transaction so the shared entity manager can begin the next one, then
     * shows the message of the deepest cause in the exception chain.
     */
    private void fail(Exception e, String what) {
        if (entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().rollback();
        }
        Throwable cause = e;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        JOptionPane.showMessageDialog(this, what + cause.getMessage());
    }
}
