/*
 * Carries one operator's six values as strings, which MainActivity fills from the keys id, code,
 * name, detail, active and type of operators.json. The id, code and name travel to the recharge
 * screen as intent extras on a grid tap. The active flag and the type stay strings, so any check
 * on them is a string comparison.
 */
package unnamed;

/**
 * An operator the user can recharge with, of one provider type.
 */
public class OperatorItem {

    private String operatorId;
    private String operatorName;
    private String operatorCode;
    private String operatorDetail;
    private String activeFlag;
    private String providerType;

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOperatorDetail() {
        return operatorDetail;
    }

    public void setOperatorDetail(String operatorDetail) {
        this.operatorDetail = operatorDetail;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public String getProviderType() {
        return providerType;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }
}
