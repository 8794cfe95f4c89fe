package report;

import java.sql.Connection;
import java.util.Map;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import support.Db;

/** Fills compiled templates from the class path, as ReportLoader does, and reads back their text. */
final class Prints {

    static JasperReport load(String name) throws Exception {
        return (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + name + ".jasper"));
    }

    static JasperPrint fill(String name, Map<String, Object> params) throws Exception {
        params.put("SUBREPORT_DIR", "report/");
        try (Connection c = Db.connection()) {
            return JasperFillManager.fillReport(load(name), params, c);
        }
    }

    /** Every text of the print, each followed by " | ". */
    static String texts(JasperPrint print) {
        StringBuilder sb = new StringBuilder();
        for (JRPrintPage page : print.getPages()) {
            for (JRPrintElement e : page.getElements()) {
                if (e instanceof JRPrintText) {
                    sb.append(((JRPrintText) e).getFullText()).append(" | ");
                }
            }
        }
        return sb.toString();
    }

    /** A key part that differs from run to run. */
    static String key() {
        return Long.toString(System.currentTimeMillis(), 36).toUpperCase();
    }
}
