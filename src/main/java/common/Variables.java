/*
 * Shares one EntityManager through a static field; callers get null until setEntityManager has
 * run.
 */
package common;

import javax.persistence.EntityManager;

public class Variables {

    private static final int daysInYear = 312;
    private static EntityManager entityManager;

    public static EntityManager getEntityManager() {
        return entityManager;
    }

    public static void setEntityManager(EntityManager em) {
        entityManager = em;
    }

}
