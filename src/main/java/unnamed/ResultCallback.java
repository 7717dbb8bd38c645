/*
 * Both screens implement this, and MainActivity compares the code as text.
 */
package unnamed;

/**
 * Receives the outcome of a request as a result code and a message to show.
 */
public interface ResultCallback {

    void onResult(String code, String message);
}
