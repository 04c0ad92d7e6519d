package res;

import app.R;

/**
 * View ids of the sheets' layouts.
 */
public final class Ids {
    public static final int til_nb_bank_name = R.id.til_nb_bank_name;
    public static final int tie_nb_bank_name = R.id.tie_nb_bank_name;
    public static final int nb_rv = R.id.nb_rv;
    public static final int btn_pay = R.id.btn_pay;
    public static final int nb_app = R.id.nb_app;
    public static final int app_img = R.id.app_img;
    public static final int app_name = R.id.app_name;
    public static final int rb_nb = R.id.rb_nb;
    public static final int upi_rv = R.id.upi_rv;
    public static final int upi_app = R.id.upi_app;
    public static final int rb_upi = R.id.rb_upi;
    public static final int iv_logo = R.id.iv_logo;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int pb_pv = R.id.pb_pv;
    public static final int tv_time = R.id.tv_time;
    public static final int tv_message = R.id.tv_message;
    public static final int ll_timer = R.id.ll_timer;
    public static final int cf_crcl_success = R.id.cf_crcl_success;
    public static final int cf_crcl_failure = R.id.cf_crcl_failure;
}
