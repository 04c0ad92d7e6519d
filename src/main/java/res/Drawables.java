package res;

import app.R;

public final class Drawables {
    public static final int cf_ic_bank_placeholder = R.drawable.cf_ic_bank_placeholder;
    public static final int cf_ic_upi = R.drawable.cf_ic_upi;
    public static final int cf_ic_wallet = R.drawable.cf_ic_wallet;
    public static final int cf_ic_pay_later = R.drawable.cf_ic_pay_later;
    public static final int cf_ic_card = R.drawable.cf_ic_card;
}
