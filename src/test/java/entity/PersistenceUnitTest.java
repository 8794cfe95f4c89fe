/*
 * Walks every entity in the entity manager's metamodel and runs each named query declared on its
 * class, capped at one row, with a sample value bound to every parameter. It then checks that more
 * than fifty ran and runs four hand-written JPQL queries. A query that fails to parse or names a
 * missing column throws and fails the test.
 */
package entity;

import static org.junit.Assert.*;

import java.util.Date;
import javax.persistence.EntityManager;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Parameter;
import javax.persistence.Query;
import javax.persistence.metamodel.EntityType;
import org.junit.Test;
import support.Db;

/** The unit deploys on the seeded database and every named query runs against its tables. */
public class PersistenceUnitTest {

    @Test
    public void everyNamedQueryAndStartUpQueryRuns() {
        EntityManager em = Db.em();
        int run = 0;
        for (EntityType<?> type : em.getMetamodel().getEntities()) {
            NamedQueries queries = type.getJavaType().getAnnotation(NamedQueries.class);
            // A class without @NamedQueries gives null, and the empty array lets the loop skip it;
            // a lone @NamedQuery not wrapped in @NamedQueries is not seen here.
            for (NamedQuery nq : queries == null ? new NamedQuery[0] : queries.value()) {
                // One row is enough, because only whether the query executes matters.
                Query q = em.createNamedQuery(nq.name()).setMaxResults(1);
                for (Parameter<?> p : q.getParameters()) {
                    // Parameters are bound by name, so a positional parameter would have a null
                    // name here.
                    q.setParameter(p.getName(), sample(p.getParameterType()));
                }
                q.getResultList();
                run++;
            }
        }
        // The count guards against the loop quietly running nothing.
        assertTrue(run > 50);
        // The seeded system table must already hold at least one row.
        assertFalse(em.createQuery("SELECT s FROM System s").getResultList().isEmpty());
        em.createQuery(" SELECT t FROM Terms t WHERE t.status = 'A' ").getResultList();
        em.createQuery("SELECT u.accessCode.accessCode FROM Usergroupaccess u WHERE u.groupCode = :group AND u.status = 'A'")
                .setParameter("group", em.find(Usergroup.class, "ADMIN")).getResultList();
        em.createQuery("SELECT DISTINCT i FROM Item i JOIN i.itempriceList p WHERE p.status = 'N' AND p.effectivityDate <= CURRENT_DATE").getResultList();
    }

    private static Object sample(Class<?> type) {
        // getParameterType may return null when the provider cannot tell the type; such a
        // parameter gets a string.
        if (type == null || type == String.class) {
            return "x";
        } else if (type == Date.class) {
            return new Date();
        } else if (type == Character.class || type == char.class) {
            return 'A';
        } else if (type == Integer.class || type == int.class) {
            return 1;
        } else if (type == Long.class || type == long.class) {
            return 1L;
        } else if (type == Double.class || type == double.class) {
            return 1.0;
        } else if (type == Float.class || type == float.class) {
            return 1.0f;
        } else if (type == Boolean.class || type == boolean.class) {
            return true;
        }
        // Any other type, such as an entity, is bound to null.
        return null;
    }
}
