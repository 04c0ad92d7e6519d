package res;

import app.R;

public final class Strings {
    public static final int cf_pv_timer = R.string.cf_pv_timer;
    public static final int cf_pay_amount = R.string.cf_pay_amount;
}
