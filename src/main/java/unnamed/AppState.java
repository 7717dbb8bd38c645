/*
 * The lists are static and unsynchronized and live for the whole process; MainActivity replaces
 * operatorList on every onCreate, so anything holding the old list keeps its old contents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists shared process-wide: the request classes fill them and the screens read them.
 */
public class AppState {

    public static List<Notice> notices = new ArrayList<Notice>();
    public static List<AccountFill> accountFills = new ArrayList<AccountFill>();
    public static List<NotificationItem> notifications = new ArrayList<NotificationItem>();
    public static List<PaymentRequest> paymentRequests = new ArrayList<PaymentRequest>();
    public static List<OperatorItem> operatorList = new ArrayList<OperatorItem>();
}
