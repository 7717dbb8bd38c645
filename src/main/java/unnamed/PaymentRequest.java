/*
 * Holds one payment request with every field as a string, amount and status included. Each field
 * is set on its own with no checks, so the mode's name and its id are stored independently.
 */
package unnamed;

/**
 * One payment request with its mode, details and state.
 */
public class PaymentRequest {

    private String requestId;
    private String amount;
    private String paymentMode;
    private String paymentModeId;
    private String paymentInfo;
    private String timestamp;
    private String type;
    private String status;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentModeId(String paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
