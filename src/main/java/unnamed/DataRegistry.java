/*
 * Holds five app-wide lists and one summary object as public static fields. They are created when
 * the class loads and are shared by every caller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DataRegistry {

    public static List<RecordItem> recordItems = new ArrayList<RecordItem>();
    public static List<DetailItem> detailItems = new ArrayList<DetailItem>();
    public static List<EntryItem> entryItems = new ArrayList<EntryItem>();
    public static List<ReportItem> reportItems = new ArrayList<ReportItem>();
    public static SummaryInfo summaryInfo = new SummaryInfo();

}
