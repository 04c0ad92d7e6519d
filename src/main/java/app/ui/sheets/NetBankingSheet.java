/*
 * Shows a bottom sheet listing net banking options, lets the user narrow it by typing and pick
 * one, then hands the chosen bank to the callback as a net banking PaymentRequest. onCreate finds
 * the views, themes them, fills BankAdapter with the full list and wires the listeners. A row
 * click runs enablePay, which stores a BankTag on the pay button and enables it, and a pay click
 * reads that tag back. Each edit to the search box clears the adapter's selected nick, disables
 * pay and replaces the adapter contents with the matching subset of banks, so a choice made before
 * an edit has to be made again.
 */
package app.ui.sheets;

import app.R;
import app.contract.BankSheetContract;
import app.payment.OrderDetails;
import app.payment.PaymentOption;
import app.request.PaymentRequest;
import app.ui.style.ButtonStyler;
import app.util.IconUrlResolver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.ui.api.view.CFNetworkImageView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class NetBankingSheet extends BottomSheetDialog {
    /**
     * The full, unfiltered list. filterBanks always searches this rather than the adapter's
     * current rows, so shortening a query brings back banks that a longer query hid.
     */
    @NonNull
    private final List<PaymentOption> banks;
    @NonNull
    private final BankSheetContract.BankSelectionCallback callback;
    @NonNull
    private final OrderDetails order;
    @NonNull
    private final CFTheme theme;
    private TextInputLayout bankSearchLayout;
    private TextInputEditText bankSearchInput;
    private RecyclerView bankList;
    private BankAdapter bankAdapter;
    private MaterialButton payButton;

    public NetBankingSheet(@NonNull final Context context,
                     @NonNull final List<PaymentOption> items,
                     @NonNull final OrderDetails order,
                     @NonNull final CFTheme theme,
                     @NonNull final BankSheetContract.BankSelectionCallback callback) {
        super(context, R.style.CFBottomSheetDialog);
        this.banks = items;
        this.callback = callback;
        this.order = order;
        this.theme = theme;
    }

    @SuppressLint("RestrictedApi")
    private void applyThemeColors() {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, so a bad
        // theme value makes onCreate fail here.
        final int accentColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
        // ColorStateList uses the first state set that matches, so the hint is the accent color
        // while the layout is enabled and gray when it is disabled; both arrays must stay the same
        // length and in matching order.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
        };
        final int[] colors = new int[]{
                accentColor,
                Color.GRAY,
        };
        final ColorStateList colorStateList = new ColorStateList(states, colors);
        bankSearchLayout.setBoxStrokeColor(accentColor);
        bankSearchLayout.setHintTextColor(colorStateList);
    }

    private void setupBankList() {
        // Back and outside touches close the sheet without any callback call; the callback is only
        // reached from onPayClicked.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Stays disabled until a row click runs enablePay, because onPayClicked reads the tag
        // that enablePay sets.
        payButton.setEnabled(false);
        // Adapts the adapter's BankSelectionListener to enablePay, so every row click re-tags and
        // re-enables the pay button.
        bankAdapter = new BankAdapter(theme, (code, icon, name) -> enablePay(code, icon, name));
        // setBanks copies the entries into the adapter's own list, so later filtering never
        // changes this sheet's banks field.
        bankAdapter.setBanks(banks);
        bankList.setAdapter(bankAdapter);
    }

    private void onPayClicked(@NonNull final View view) {
        // The tag is still present after a search edit, but the button is disabled then, so a
        // click here only follows a fresh row click and the cast finds a BankTag.
        final BankSheetContract.BankTag selectedBank = (BankSheetContract.BankTag) view.getTag();
        final PaymentRequest paymentRequest = new PaymentRequest(PaymentMode.NET_BANKING);
        paymentRequest.setCode(selectedBank.getCode());
        paymentRequest.setIconUrl(selectedBank.getIconUrl());
        paymentRequest.setBankName(selectedBank.getBankName());
        // The callback runs before dismiss, so it is handed the request while the sheet is still
        // showing.
        callback.onBankPaymentSelected(paymentRequest);
        dismiss();
    }

    /**
     * Gaining focus expands the sheet fully; losing focus leaves the sheet in whatever state it
     * has. design_bottom_sheet is the Material container that carries the BottomSheetBehavior.
     */
    private void onSearchFocusChanged(@NonNull final View view, final boolean hasFocus) {
        if (hasFocus) {
            final FrameLayout frameLayout = findViewById(
                    com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior.from(frameLayout).setState(
                    BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Each row click replaces the previous tag, so the pay button always carries the most recently
     * clicked bank.
     */
    private void enablePay(final int code, @NonNull final String icon, @NonNull final String name) {
        payButton.setTag(new BankSheetContract.BankTag(code, icon, name));
        payButton.setEnabled(true);
    }

    /**
     * Case-insensitive substring match on display name or nick, using the default locale for both
     * sides; the original order is kept. An empty query matches every bank, because contains("")
     * is true. For example, query "sb" keeps a bank whose nick contains "SB" even when its display
     * name doesn't. A bank whose display or nick is null makes the loop throw
     * NullPointerException.
     */
    private List<PaymentOption> filterBanks(final String query) {
        final List<PaymentOption> filteredBanks = new ArrayList<>();
        for (PaymentOption item : banks) {
            if (item.getDisplay().toLowerCase(Locale.getDefault()).contains(
                    query.toLowerCase(Locale.getDefault())) || item.getNick().toLowerCase(
                    Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))) {
                filteredBanks.add(item);
            }
        }
        return filteredBanks;
    }

    private void bindListeners() {
        payButton.setOnClickListener(view -> onPayClicked(view));
        bankSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
            }

            @Override
            public void afterTextChanged(@NonNull final Editable searchText) {
                // Clearing the nick matters because setBanks below rebinds every visible row, and
                // onBindViewHolder then unchecks all of them instead of re-checking the old
                // choice.
                bankAdapter.selectedBankNick = null;  // Reset selection
                payButton.setEnabled(false);
                // Filters from the full list on every edit, not from what is currently shown.
                bankAdapter.setBanks(filterBanks(searchText.toString()));
            }
        });
        bankSearchInput.setOnFocusChangeListener((view, hasFocus) -> onSearchFocusChanged(view, hasFocus));
        setOnShowListener(dialog -> onSheetShown(dialog));
    }

    private static void onSheetShown(@NonNull final DialogInterface dialogInterface) {
        // Nothing to do when the sheet is shown.
    }

    /**
     * The views must be found before the following calls, which dereference those fields.
     * setupBankList must come before bindListeners, because the TextWatcher uses bankAdapter.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_dialog_nb);
        bankSearchLayout = findViewById(R.id.til_nb_bank_name);
        bankSearchInput = findViewById(R.id.tie_nb_bank_name);
        bankList = findViewById(R.id.nb_rv);
        payButton = findViewById(R.id.btn_pay);
        ButtonStyler.apply(payButton, order, theme);
        applyThemeColors();
        setupBankList();
        bindListeners();
    }

    /**
     * Holds one row's views. Its theme is applied once when the holder is built, so recycled
     * holders keep their colors. It implements Selectable so the adapter can uncheck it through
     * its set of holders.
     */
    private static class BankViewHolder extends RecyclerView.ViewHolder implements Selectable {
        @NonNull
        private final RelativeLayout appRow;

        @NonNull
        private final CFNetworkImageView appImage;

        @NonNull
        private final TextView appName;

        @NonNull
        private final AppCompatRadioButton radioButton;

        @NonNull
        private final CFTheme theme;

        public BankViewHolder(@NonNull final View view, @NonNull final CFTheme theme) {
            super(view);
            appRow = view.findViewById(R.id.nb_app);
            appImage = view.findViewById(R.id.app_img);
            appName = view.findViewById(R.id.app_name);
            radioButton = view.findViewById(R.id.rb_nb);
            this.theme = theme;
            applyTheme();
        }

        @SuppressLint("RestrictedApi")
        private void applyTheme() {
            // Checked radios take the accent color and unchecked ones gray; the first matching
            // state set wins.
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
            appName.setTextColor(textColor);
            radioButton.setSupportButtonTintList(colorStateList);
        }

        /**
         * Gives deselectOthers the same object typed as Selectable, so the identity comparison
         * there skips this holder.
         */
        public Selectable asSelectable() {
            return this;
        }

        public void bind(@NonNull final PaymentOption item,
                         @NonNull final String bankIconUrl) {
            appName.setText(item.getDisplay());
            // The bank placeholder drawable is passed alongside the URL to the image view.
            appImage.loadUrl(bankIconUrl, R.drawable.cf_ic_bank_placeholder);
        }

        public void select() {
            radioButton.setChecked(true);
        }

        @Override
        public void uncheck() {
            radioButton.setChecked(false);
        }
    }

    /**
     * Keeps its own copy of the rows, every holder it has bound, and the selected bank's nick.
     * Keying the selection by nick rather than by position lets a rebind after filtering re-check
     * the right row wherever it now sits.
     */
    private static class BankAdapter extends RecyclerView.Adapter<BankViewHolder> {
        @NonNull
        private final List<PaymentOption> banks;
        /**
         * A HashSet, so a holder that is bound many times is held only once.
         */
        @NonNull
        private final HashSet<Selectable> boundHolders;
        @NonNull
        private final CFTheme theme;
        @NonNull
        private final BankSelectionListener listener;
        /**
         * Null means nothing is chosen. It is compared with equals in onBindViewHolder, set on a
         * row click, and cleared directly by the sheet's TextWatcher.
         */
        private String selectedBankNick;

        public BankAdapter(@NonNull final CFTheme theme,
                           @NonNull final BankSelectionListener listener) {
            banks = new ArrayList<>();
            boundHolders = new HashSet<>();
            this.theme = theme;
            this.listener = listener;
        }

        /**
         * Unchecks every holder ever bound except the clicked one, comparing by identity, which
         * also clears holders that now show other positions.
         */
        private void deselectOthers(@NonNull final Selectable currentHolder) {
            for (final Selectable holder : boundHolders) {
                if (holder != currentHolder) {
                    holder.uncheck();
                }
            }
        }

        // Item click handler
        private void onItemClicked(final int position, @NonNull final BankViewHolder holder,
                                   @NonNull final String bankIconUrl,
                                   @NonNull final View view) {
            // The nick is stored before select, so a later rebind of this position checks it
            // again.
            selectedBankNick = banks.get(position).getNick();
            holder.select();
            deselectOthers(holder.asSelectable());
            // Passes the code, the icon URL resolved at bind time and the display name, so the pay
            // tag carries the same URL the row showed.
            listener.onBankSelected(banks.get(position).getCode(),
                    bankIconUrl, banks.get(position).getDisplay());
        }

        /**
         * notifyDataSetChanged rebinds every visible row, which reapplies each radio's checked
         * state from selectedBankNick.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setBanks(@NonNull final List<PaymentOption> banks) {
            this.banks.clear();
            this.banks.addAll(banks);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return banks.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final BankViewHolder holder, final int position) {
            // The icon URL is derived from the nick and reused both for the image and for the
            // click handler.
            final String bankIconUrl = IconUrlResolver.resolve(
                    banks.get(position).getNick());
            holder.bind(banks.get(position), bankIconUrl);
            // The explicit uncheck is needed because a reused holder may still be checked from the
            // position it showed before.
            if (selectedBankNick != null && selectedBankNick.equals(
                    banks.get(position).getNick())) {
                holder.select();
            } else {
                holder.uncheck();
            }
            // The position captured here stays valid because setBanks rebinds all rows whenever
            // the list changes.
            holder.appRow.setOnClickListener(view -> onItemClicked(position, holder, bankIconUrl, view));
            boundHolders.add(holder);
        }

        @SuppressLint("InflateParams")
        @NonNull
        @Override
        public BankViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                 final int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // With a null parent, the root's layout params from the XML are not applied.
            final View itemView = inflater.inflate(R.layout.cf_dialog_item_nb_app,
                    null);
            return new BankViewHolder(itemView, theme);
        }

        @Override
        public void onViewRecycled(@NonNull final BankViewHolder holder) {
            super.onViewRecycled(holder);
        }

        public interface BankSelectionListener {
            void onBankSelected(final int code, @NonNull final String icon,
                                @NonNull final String name);
        }
    }
}
