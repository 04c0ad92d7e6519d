package res;

import app.R;

public final class Layouts {
    public static final int cf_dialog_nb = R.layout.cf_dialog_nb;
    public static final int cf_dialog_item_nb_app = R.layout.cf_dialog_item_nb_app;
    public static final int cf_dialog_upi = R.layout.cf_dialog_upi;
    public static final int cf_dialog_item_upi_app = R.layout.cf_dialog_item_upi_app;
    public static final int cf_dialog_item_pv = R.layout.cf_dialog_item_pv;
}
