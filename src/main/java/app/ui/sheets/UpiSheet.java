/*
 * Shows a bottom sheet of UPI apps, each with an icon and a radio button, and turns the chosen app
 * into a UPI intent PaymentRequest for the listener. onCreate styles the pay button, builds
 * UpiAdapter with a listener that runs setPayTag, and expands the sheet once it is shown. A row
 * click checks its radio, unchecks the others the adapter tracks, records the app id and calls
 * setPayTag, which stores a UpiTag on the pay button and enables it. A pay click reads that tag,
 * builds the request, notifies the listener and dismisses.
 */
package app.ui.sheets;

import app.R;
import app.contract.UpiContract;
import app.payment.OrderDetails;
import app.request.PaymentRequest;
import app.ui.style.ButtonStyler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public class UpiSheet extends BottomSheetDialog {
    @NonNull
    private final CFTheme theme;
    @NonNull
    private final OrderDetails order;
    @NonNull
    private final ArrayList<CFUPIApp> upiApps;
    @NonNull
    private final UpiPaymentListener listener;
    private MaterialButton payButton;

    public UpiSheet(@NonNull final Context context,
                    @NonNull final ArrayList<CFUPIApp> apps,
                    @NonNull final OrderDetails order,
                    @NonNull final CFTheme theme,
                    @NonNull final UpiPaymentListener listener) {
        super(context);
        this.upiApps = apps;
        this.listener = listener;
        this.order = order;
        this.theme = theme;
    }

    /**
     * The mode is fixed to UPI_INTENT, and each new selection replaces the previous tag.
     */
    private void setPayTag(@NonNull final String appId, @NonNull final String icon,
                           @NonNull final String displayName) {
        payButton.setTag(
                new UpiContract.UpiTag(PaymentMode.UPI_INTENT, appId, icon, displayName));
        payButton.setEnabled(true);
    }

    private void onPayClicked(@NonNull final View view) {
        final UpiContract.UpiTag selectedApp = (UpiContract.UpiTag) view.getTag();
        // The app id goes into the request's code and the base64 icon into its icon, which
        // PaymentProgressSheet decodes for the UPI intent logo.
        final PaymentRequest paymentRequest = new PaymentRequest(PaymentMode.UPI_INTENT);
        paymentRequest.setCode(selectedApp.getAppId());
        paymentRequest.setIcon(selectedApp.getIcon());
        paymentRequest.setAppName(selectedApp.getDisplayName());
        // The listener is notified before dismiss, while the sheet is still showing.
        listener.onUpiPaymentReady(paymentRequest);
        dismiss();
    }

    /**
     * Static because it only needs the dialog it is given, cast back to BottomSheetDialog. As the
     * show listener it opens the sheet fully expanded rather than collapsed. design_bottom_sheet
     * is the Material container that carries the behavior.
     */
    private static void expandSheet(@NonNull final DialogInterface dialogInterface) {
        final BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        final FrameLayout bottomSheet = dialog
                .findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet)
                .setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_dialog_upi);
        payButton = findViewById(R.id.btn_pay);
        ButtonStyler.apply(payButton, order, theme);
        final UpiAdapter adapter = new UpiAdapter(theme,
                (appId, icon, displayName) -> setPayTag(appId, icon, displayName));
        payButton.setOnClickListener(view -> onPayClicked(view));
        // setApps keeps a reference to the caller's list rather than copying it.
        adapter.setApps(upiApps);
        final RecyclerView upiList = findViewById(R.id.upi_rv);
        upiList.setAdapter(adapter);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(dialog -> expandSheet(dialog));
    }

    /**
     * Holds no view references, so onBindViewHolder looks the row's views up on every bind.
     */
    private static class UpiViewHolder extends RecyclerView.ViewHolder {
        public UpiViewHolder(@NonNull final View itemView) {
            super(itemView);
        }
    }

    public interface UpiPaymentListener {
        void onUpiPaymentReady(final PaymentRequest request);
    }

    private static class UpiAdapter extends RecyclerView.Adapter<UpiViewHolder> {
        @NonNull
        private final CFTheme theme;
        @NonNull
        private ArrayList<CFUPIApp> apps;
        /**
         * The radios of the rows currently bound, which deselectOthers walks. An ArrayList, so a
         * holder rebound without being recycled adds its radio again; unchecking a duplicate is
         * harmless.
         */
        @NonNull
        private final ArrayList<AppCompatRadioButton> radioButtons;
        private final UpiAppSelectionListener listener;
        /**
         * The id of the chosen app, which onBindViewHolder compares against. Null means nothing is
         * chosen.
         */
        private String selectedAppId;

        public UpiAdapter(@NonNull final CFTheme theme, final UpiAppSelectionListener listener) {
            apps = new ArrayList<>();
            radioButtons = new ArrayList<>();
            this.theme = theme;
            this.listener = listener;
        }

        /**
         * Runs on every bind. Checked radios take the accent color and unchecked ones gray, and
         * Color.parseColor throws for an unparseable theme string.
         */
        @SuppressLint("RestrictedApi")
        private void applyItemTheme(@NonNull final TextView label,
                                    @NonNull final AppCompatRadioButton radio) {
            final int accentColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
            final int textColor = Color.parseColor(theme.getPrimaryTextColor());

            final int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked},
            };
            final int[] colors = new int[]{
                    accentColor,
                    Color.GRAY,
            };

            final ColorStateList colorStateList = new ColorStateList(states, colors);
            label.setTextColor(textColor);
            radio.setSupportButtonTintList(colorStateList);
        }

        /**
         * Compares by identity, so only the clicked radio stays checked among the tracked ones.
         */
        private void deselectOthers(
                @NonNull final AppCompatRadioButton currentRadioButton) {
            for (final AppCompatRadioButton otherRadioButton : radioButtons) {
                if (otherRadioButton != currentRadioButton) {
                    otherRadioButton.setChecked(false);
                }
            }
        }

        // Item click handler
        private void onAppSelected(@NonNull final AppCompatRadioButton clickedButton,
                                   final int position, @NonNull final View clickedApp) {
            // The radio is checked and the others cleared before the id is recorded, so a rebind
            // agrees with what is shown.
            clickedButton.setChecked(true);
            deselectOthers(clickedButton);
            final CFUPIApp app = apps.get(position);
            selectedAppId = app.getAppId();
            listener.onUpiAppSelected(app.getAppId(), app.getBase64Icon(), app.getDisplayName());
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final UpiViewHolder holder, final int position) {
            final RelativeLayout appRow = holder.itemView.findViewById(R.id.upi_app);
            final ImageView appImage = holder.itemView.findViewById(R.id.app_img);
            final TextView appName = holder.itemView.findViewById(R.id.app_name);
            final AppCompatRadioButton radioButton = holder.itemView.findViewById(R.id.rb_upi);
            // Stays tracked until onViewRecycled removes it for this holder.
            radioButtons.add(radioButton);
            applyItemTheme(appName, radioButton);
            // equals against a null selectedAppId is false, so no row starts checked. Each app's
            // id must be non-null, or this line throws.
            radioButton.setChecked(apps.get(position).getAppId().equals(selectedAppId));
            appName.setText(apps.get(position).getDisplayName());
            // Decodes the base64 icon on every bind; decodeByteArray returns null for undecodable
            // bytes, which leaves the image empty.
            final byte[] decodedBytes = Base64.decode(apps.get(position).getBase64Icon(),
                    Base64.NO_WRAP);
            final Bitmap iconBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0,
                    decodedBytes.length);
            appImage.setImageBitmap(iconBitmap);
            // Captures this bind's radio and position, so a click acts on the row as it is
            // currently bound.
            appRow.setOnClickListener(clickedApp -> onAppSelected(radioButton, position, clickedApp));
        }

        @SuppressLint("InflateParams")
        @NonNull
        @Override
        public UpiViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                final int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View itemView = inflater.inflate(R.layout.cf_dialog_item_upi_app,
                    null);
            return new UpiViewHolder(itemView);
        }

        @Override
        public void onViewRecycled(@NonNull final UpiViewHolder holder) {
            // Finds the radio by id to drop it from tracking before the holder is reused.
            final AppCompatRadioButton appRadioButton = holder.itemView.findViewById(R.id.rb_upi);
            radioButtons.remove(appRadioButton);
            super.onViewRecycled(holder);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setApps(@NonNull final ArrayList<CFUPIApp> apps) {
            // Tracked radios are cleared because notifyDataSetChanged rebinds every visible row,
            // and each bind adds its radio back.
            this.apps = apps;
            radioButtons.clear();
            notifyDataSetChanged();
        }

        public interface UpiAppSelectionListener {
            void onUpiAppSelected(@NonNull final String appId, @NonNull final String icon,
                                  @NonNull final String displayName);
        }
    }
}
