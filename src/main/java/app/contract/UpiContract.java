/*
 * Holds an immutable tag for the UPI app chosen in a sheet, made of its payment mode, app id, icon
 * and display name, all fixed at construction.
 */
package app.contract;

import com.cashfree.pg.core.api.state.PaymentMode;

public interface UpiContract {

    /**
     * The UPI app picked in the sheet, kept on its pay button.
     */
    final class UpiTag {
        private final PaymentMode mode;
        private final String appId;
        private final String icon;
        private final String displayName;

        /**
         * Values are stored exactly as given, with no null checks.
         */
        public UpiTag(PaymentMode mode, String appId, String icon, String displayName) {
            this.mode = mode;
            this.appId = appId;
            this.icon = icon;
            this.displayName = displayName;
        }

        public String getAppId() {
            return appId;
        }

        public String getIcon() {
            return icon;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
