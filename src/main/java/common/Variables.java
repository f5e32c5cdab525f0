/*
 * Holds the entity manager the application shares. getSetting queries the Setting entity on each
 * call and needs exactly one row, since getSingleResult throws when there are none or several.
 */
package common;

import entity.Setting;

import javax.persistence.EntityManager;

/** Values shared by the whole application. */
public class Variables {
    private static EntityManager entityManager;

    public static EntityManager getEntityManager() {
        return entityManager;
    }

    public static void setEntityManager(EntityManager entityManager) {
        Variables.entityManager = entityManager;
    }

    /** The company's one setting row. */
    public static Setting getSetting() {
        return entityManager.createQuery("SELECT s FROM Setting s", Setting.class).getSingleResult();
    }
}
