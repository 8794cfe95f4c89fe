/*
 * Checks that the activity log report lists only the chosen user's logs inside the date range,
 * newest first, and that the search text narrows them further.
 */
package form.report;

import static form.report.Fixture.*;
import static support.Forms.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import entity.User;

import org.junit.Test;

public class ActivityLogsTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void listsTheLogsOfTheUserAndDatesNewestFirst() throws Exception {
        reset();
        row("activitylogs", "UserCode", "admin", "ModifiedDate", "2031-09-01 08:00:00", "TransactionName", "T8-LOGIN", "Status", "L");
        row("activitylogs", "UserCode", "admin", "ModifiedDate", "2031-09-15 09:30:00", "TransactionName", "T8-OTHER",
                "ReferenceNo", "T8-REF", "Status", "A");
        row("activitylogs", "UserCode", "admin", "ModifiedDate", "2031-10-01 08:00:00", "TransactionName", "T8-LATE", "Status", "L");
        ActivityLogs form = new ActivityLogs();
        set(form, "userField", form.getBaseEntityManager().find(User.class, "admin"));
        // The period 2031-09-01 to 2031-09-30 keeps the logs of 09-01 and 09-15 and drops T8-LATE
        // of 10-01. Newest first gives T8-OTHER, then T8-LOGIN.
        dates(form, "2031-09-01", "2031-09-30");

        assertEquals(asList("T8-OTHER", "T8-LOGIN"), search(form, "Transaction"));
        set(form, "searchField", "T8-REF");
        assertEquals(asList("T8-OTHER"), search(form, "Transaction"));
    }
}
