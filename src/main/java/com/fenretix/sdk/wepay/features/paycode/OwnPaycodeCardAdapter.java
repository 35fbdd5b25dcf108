/*
 * Feeds the card picker list. Each row wraps a value in a CardEntry: rows holding a CardBean use
 * the card layout (type 0), and all others use the new-card layout (type 1). The chosen entry
 * lives in selectedItem, whose change callback redraws every row, so rows equal to it show a check
 * mark. Tapping a card selects it, and tapping the new-card row while online clears the selection.
 * Both taps then pass the entry to the item click listener.
 */
package com.fenretix.sdk.wepay.features.paycode;

import android.graphics.Color;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.domain.bean.CardType;
import com.fenretix.sdk.wepay.network.WbxNetwork;
import com.fenretix.sdk.wepay.widget.BaseRecyclerViewAdapter;

import java.util.Objects;

import wbx.core.ImageLoaderHelper;

public class OwnPaycodeCardAdapter extends BaseRecyclerViewAdapter<OwnPaycodeCardAdapter.CardEntry<?>, OwnPaycodeCardAdapter.BaseHolder<?>> {
    public final ImageLoaderHelper imageLoader;

    /**
     * Holds the selected entry, starting at null. Each change calls onSelectionChanged, which
     * redraws the whole list.
     */
    public final Delegates<CardEntry<?>> selectedItem = new Delegates<>(
            null,
            (CardEntry<?> prevValue, CardEntry<?> currentValue) -> onSelectionChanged(prevValue, currentValue)
    );

    private void onSelectionChanged(CardEntry<?> prevValue, CardEntry<?> currentValue) {
        notifyDataSetChanged();
    }

    public OwnPaycodeCardAdapter(@NonNull ImageLoaderHelper imageLoader, CardBean cardBean) {
        this.imageLoader = imageLoader;
        // CardEntry.of wraps the bean. Equality goes by value, so the list entry holding an equal
        // CardBean shows as checked.
        selectedItem.setValue(CardEntry.of(cardBean));
    }

    @Override
    public int getItemViewType(int position) {
        // Example: USE_NEW_CARD holds Integer 1, which is not a CardBean, so its row gets type 1.
        return getData().get(position).value instanceof CardBean ? 0 : 1;
    }

    @NonNull
    @Override
    public BaseHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new CardHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.wbx_sdk_item_card,
                            parent,
                            false
                    )
            );
        } else {
            return new UseNewCardHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.wbx_sdk_item_use_new_card,
                            parent,
                            false
                    )
            );
        }
    }

    public class UseNewCardHolder extends BaseHolder implements ViewX.OnClickRestrictedListener {
        @Override
        public void onClickRestricted(View v) {
            // An offline tap only shows a long toast and leaves the selection and the listener
            // untouched.
            NetworkInfo networkInfo = WbxNetwork.getInstance().getConnectivityManager().getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                int index = getAdapterPosition();
                CardEntry<?> cardEntry = OwnPaycodeCardAdapter.this.getData().get(index);
                // Clearing the selection hides every card's check mark before the new-card entry
                // is reported.
                selectedItem.setValue(null);
                ObjectX.safeRun(OwnPaycodeCardAdapter.this.getItemClickListener(), (Consumer<CardEntry<?>> consumer) -> consumer.accept(cardEntry));
            } else {
                AndroidX.showToast(getContext(), R.string.wbx_sdk_network_abnormal, Toast.LENGTH_LONG);
            }
        }

        public UseNewCardHolder(View itemView) {
            super(itemView);
            // Registered once per holder, so a recycled holder keeps the same listener and reads
            // its position at tap time.
            ViewX.setOnClickRestrictedListener(this, itemView);
        }

        @Override
        public void bind(Object newCardEntry, Consumer consumer, int type) {
            bindNewCard();
        }

        public void bindNewCard() {

        }
    }

    public class CardHolder extends BaseHolder implements ViewX.OnClickRestrictedListener {
        public final ImageView logoView;

        public final TextView labelView;

        public final ImageView checkView;

        public CardHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.card_logo_img);
            labelView = itemView.findViewById(R.id.card_label_tv);
            checkView = itemView.findViewById(R.id.card_check_img);
            ViewX.setOnClickRestrictedListener(this, itemView);
        }

        @Override
        public void bind(Object cardEntry, Consumer consumer, int type) {
            bindCard((CardEntry<CardBean>) cardEntry);
        }

        public void bindCard(CardEntry<CardBean> cardEntry) {
            CardBean elem = cardEntry.value;
            imageLoader.loadImage(logoView, elem.getBankLogoUrl(), R.drawable.wbx_sdk_icon_card);
            // Clickable when the card is usable, or is not a credit card, or supports credit.
            // Example: an unusable credit card without credit support is the one case that is not
            // clickable.
            itemView.setClickable(elem.isUsable() || CardType.CREDIT_CARD != elem.getBankCardType() || elem.isSupportCredit());
            // Usable cards get a dark label and unusable ones a grey label.
            labelView.setTextColor(Color.parseColor(elem.isUsable() ? "#333333" : "#c3c3c3"));
            // The check mark shows when this entry equals the selected one by value.
            ViewX.visibleOrGone(checkView, cardEntry.equals(selectedItem.getValue()));
            NetworkInfo networkInfo = WbxNetwork.getInstance().getConnectivityManager().getActiveNetworkInfo();
            // The label text depends on connectivity at bind time and refreshes only on the next
            // rebind, for example after a selection change.
            labelView.setText(elem.getLabelName(getContext(), networkInfo != null && networkInfo.isConnected()));
        }

        @Override
        public void onClickRestricted(View v) {
            int index = getAdapterPosition();
            CardEntry<?> cardEntry = OwnPaycodeCardAdapter.this.getData().get(index);
            // Setting the selection redraws the whole list, which moves the check mark to this row
            // before the listener is told.
            selectedItem.setValue(cardEntry);
            ObjectX.safeRun(OwnPaycodeCardAdapter.this.getItemClickListener(), (Consumer<CardEntry<?>> consumer) -> consumer.accept(cardEntry));
        }
    }

    /**
     * Wraps one row value. Equality and hash depend only on that value, so entries of any subclass
     * with equal values compare equal, and so do two entries with null values.
     */
    public static abstract class CardEntry<T> {
        public final T value;
        /**
         * Marker entry for the new-card row. Its value is not a CardBean, so getItemViewType gives
         * it type 1.
         */
        public static final CardEntry<Integer> USE_NEW_CARD = new NewCardEntry(1);

        public CardEntry(T value) {
            this.value = value;
        }

        public static <T> CardEntry<T> of(T value) {
            // Always returns a NewCardEntry, whatever the value type.
            return new NewCardEntry(value);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CardEntry)) {
                return false;
            }
            CardEntry<?> object = (CardEntry<?>) obj;
            return Objects.equals(this.value, object.value);
        }

        @Override
        public int hashCode() {
            // Hashes only the value, to agree with equals.
            return Objects.hash(this.value);
        }
    }

    public static abstract class BaseHolder<T> extends BaseRecyclerViewAdapter.BaseViewHolder<CardEntry<T>> {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }
}
