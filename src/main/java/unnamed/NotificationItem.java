/*
 * Holds a notification's id, message and timestamp as strings, each set separately with no checks
 * or parsing.
 */
package unnamed;

/**
 * One notification sent to the user.
 */
public class NotificationItem {

    private String id;
    private String message;
    private String timestamp;

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
