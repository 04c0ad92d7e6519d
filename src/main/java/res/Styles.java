package res;

import app.R;

public final class Styles {
    public static final int CFBottomSheetDialog = R.style.CFBottomSheetDialog;
}
