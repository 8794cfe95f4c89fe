/*
 * Shows a small report window where the user picks a site and a date range and then opens one of
 * two reports. The constructor builds the controls, hands the form's entity manager to the base
 * report class and preselects the site lookup from the logged-in user. Each button handler reads
 * the chosen site, turns it into a site code or null, and passes that code, both dates and the
 * same entity manager to a ReportLoader method. A JRException from either call is logged and shown
 * in a dialog.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import entity.Site;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

public class Aging extends BaseReport {

    /**
     * The order matters: initComponents creates the entity manager and the site lookup, so calling
     * setBaseEntityManager or siteField.setEntity before it would pass null or throw on the null
     * field.
     */
    public Aging() {
        initComponents();
        setBaseEntityManager(entityManager);

        // Seeds the lookup from the user held by LoginInfo, so the form opens on that user's site;
        // the handlers read whatever the lookup holds at click time.
        siteField.setEntity(LoginInfo.getUser().getSiteCode());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ...">//GEN-BEGIN:initComponents
    private void initComponents() {
        // At design time in a GUI builder no database is opened and the field stays null; at run
        // time each new form creates its own factory for the "PU" persistence unit and one entity
        // manager, which both buttons share.
        entityManager = Beans.isDesignTime()?null:Persistence.createEntityManagerFactory("PU").createEntityManager();
        siteField = new BaseLookup();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        agingDetailsButton = new JButton();
        agingSummaryButton = new JButton();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        jLabel5 = new JLabel();

        // pack() at the end sizes the window from its preferred size, so this 478 by 128 value
        // sets the initial window size.
        setPreferredSize(new Dimension(478, 128));

        siteField.setFilter(" ");
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField");

        jLabel3.setText("Site:");
        jLabel3.setName("jLabel3");

        jLabel4.setText("Date From:");
        jLabel4.setName("jLabel4");

        // This button is labelled Print Per Date and runs showAdjustmentPerDate, while the one
        // below is labelled Print Per Transaction and runs showAdjustmentPerTransaction.
        agingDetailsButton.setText("Print Per Date");
        agingDetailsButton.setName("agingDetailsButton");
        agingDetailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                agingDetailsButtonActionPerformed(evt);
            }
        });

        agingSummaryButton.setText("Print Per Transaction");
        agingSummaryButton.setName("agingSummaryButton");
        agingSummaryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                agingSummaryButtonActionPerformed(evt);
            }
        });

        // dateFormat is inherited from BaseReport and only sets how the choosers display dates;
        // the handlers pass the Date objects, not formatted text.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField");

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField");

        jLabel5.setText("To:");
        jLabel5.setName("jLabel5");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(siteField, GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(agingSummaryButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(agingDetailsButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(fromDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(toDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5)
                            .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(agingDetailsButton)
                            .addComponent(agingSummaryButton))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives the Site label and the lookup the same height so the label lines up with the
        // lookup's row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel3, siteField});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reads the site and dates at click time: an empty lookup yields a null site code, and a date
     * is null when its chooser is empty; these values go to ReportLoader unchanged.
     */
    private void agingSummaryButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_agingSummaryButtonActionPerformed
        // The cast relies on the lookup, set to LookupType.Site, holding a Site entity; any other
        // type would throw ClassCastException here.
        Site site = (Site) siteField.getEntity();

        try {
            ReportLoader.showAdjustmentPerTransaction(site != null ? site.getSiteCode() : null
                    , fromDateField.getDate(), toDateField.getDate(), entityManager);

        } catch (JRException ex) {
            // A report failure is logged and shown to the user in an error dialog.
            Logger.getLogger(Aging.class.getName()).log(Level.SEVERE, null, ex);
            // If the exception carries no message, string concatenation shows the word null after
            // the colon.
            JOptionPane.showMessageDialog(this, "Report could not be generated: " + ex.getMessage(),
                    "Report", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_agingSummaryButtonActionPerformed

    /**
     * Same flow as the per-transaction handler, but the site code and dates go to
     * showAdjustmentPerDate.
     */
    private void agingDetailsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_agingDetailsButtonActionPerformed
        Site site = (Site) siteField.getEntity();

        try {
            ReportLoader.showAdjustmentPerDate(site != null ? site.getSiteCode() : null
                    , fromDateField.getDate(), toDateField.getDate(), entityManager);

        } catch (JRException ex) {
            Logger.getLogger(Aging.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "Report could not be generated: " + ex.getMessage(),
                    "Report", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_agingDetailsButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton agingDetailsButton;
    private JButton agingSummaryButton;
    /**
     * Shared by both report handlers and registered with the base class in the constructor.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private BaseLookup siteField;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
