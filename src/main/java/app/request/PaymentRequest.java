/*
 * Carries one chosen payment from a sheet to its host. The mode is fixed at construction, and
 * every other field is filled by a setter and stays null until it is set.
 */
package app.request;

import com.cashfree.pg.core.api.state.PaymentMode;

/**
 * The payment a sheet hands to the host: a bank's code or a UPI app's id, with its icon and name.
 */
public class PaymentRequest {
    private final PaymentMode mode;
    /**
     * Holds a bank's numeric code as text, or a UPI app's id.
     */
    private String code;
    /**
     * Set for banks, while icon below is set for UPI apps.
     */
    private String iconUrl;
    private String icon;
    private String bankName;
    private String appName;

    public PaymentRequest(PaymentMode mode) {
        this.mode = mode;
    }

    public PaymentMode getMode() {
        return mode;
    }

    public String getCode() {
        return code;
    }

    /**
     * Stores the decimal text, so bank code 3022 reads back as "3022".
     */
    public void setCode(int code) {
        this.code = String.valueOf(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * A UPI app's base64 PNG icon.
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
