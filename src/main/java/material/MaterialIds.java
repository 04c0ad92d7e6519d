package material;

import com.google.android.material.R;

public final class MaterialIds {
    public static final int design_bottom_sheet = R.id.design_bottom_sheet;
}
