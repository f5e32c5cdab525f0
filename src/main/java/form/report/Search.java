package form.report;

public class Search extends BaseReport {
}
