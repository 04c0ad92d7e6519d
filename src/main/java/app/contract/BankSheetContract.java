/*
 * Declares what a bank-picking sheet shares with its host: an immutable tag with the chosen bank's
 * numeric code, icon URL and display name, and a callback through which the sheet hands over the
 * finished PaymentRequest.
 */
package app.contract;

import app.request.PaymentRequest;

public interface BankSheetContract {

    /**
     * The bank picked in the sheet, kept on its pay button.
     */
    final class BankTag {
        private final int code;
        private final String iconUrl;
        private final String bankName;

        public BankTag(int code, String iconUrl, String bankName) {
            this.code = code;
            this.iconUrl = iconUrl;
            this.bankName = bankName;
        }

        public int getCode() {
            return code;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getBankName() {
            return bankName;
        }
    }

    interface BankSelectionCallback {
        void onBankPaymentSelected(PaymentRequest request);
    }
}
