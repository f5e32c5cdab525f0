/*
 * Base for report windows: shared date formats and cell renderers, plus getResultSet, which runs
 * SQL through ReportLoader on the entity manager given to setBaseEntityManager.
 */
package form.report;

import common.ReportLoader;

import form.BaseForm;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.persistence.EntityManager;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/** A window that lists the rows of a report query. */
public class BaseReport extends BaseForm {
    protected String dateFormat = "MM/dd/yyyy";
    /**
     * Formats dates as yyyy-MM-dd for use in SQL text.
     */
    protected SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    protected DateRenderer dateRenderer = new DateRenderer();
    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected TableRowSorter<TableModel> baseSorter;
    private EntityManager baseEntityManager;

    public void setBaseEntityManager(EntityManager entityManager) {
        baseEntityManager = entityManager;
    }

    /**
     * Runs on the manager passed to setBaseEntityManager, so that call has to come first.
     */
    protected ResultSet getResultSet(String sql) {
        return ReportLoader.getResultSet(baseEntityManager, sql);
    }
}
