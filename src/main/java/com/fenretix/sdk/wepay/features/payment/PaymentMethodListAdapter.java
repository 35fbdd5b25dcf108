/*
 * Shows a list of cards in a RecyclerView and tracks one selected card. setData stores the rows
 * and, when nothing is selected yet, picks the first usable card; updateSelected replaces the
 * selection and redraws every row. Each row binds its logo, name colour, checkbox and click
 * handling from the card and selectedCard, and a click on a usable card is handed to the listener.
 */
package com.fenretix.sdk.wepay.features.payment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.domain.bean.CardType;
import com.fenretix.sdk.wepay.widget.BaseRecyclerViewAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import wbx.core.ImageLoaderHelper;

public class PaymentMethodListAdapter extends BaseRecyclerViewAdapter {
    public interface PaymentSelectionListener {
    }

    public PaymentSelectionListener listener;

    /**
     * The lambda compares old and new values with Objects.equals, which is null-safe, and reports
     * a change only when they differ.
     */
    public final Delegates<CardBean> selectedCard = new Delegates<>(
            null,
            (oldV, newV) -> !Objects.equals(oldV, newV)
    );

    public final ImageLoaderHelper imageLoader;

    public class MyHolder extends BaseViewHolder {
        public MyHolder(@NonNull View parent) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself and
            // rejects a view that already has a parent.
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wbx_sdk_item_choose_card_rl,
                            (ViewGroup) parent,
                            false
                    )
            );
        }


        @Override
        public void bind(Object data, Consumer listener, int position) {
            bindCard((CardBean) data);
        }

        public void bindCard(CardBean card) {
            ViewGroup chooseCardTop = itemView.findViewById(R.id.choose_card_top_rl);
            ImageView head = itemView.findViewById(R.id.head);
            TextView name = itemView.findViewById(R.id.name);
            ImageView rightImg = itemView.findViewById(R.id.rightImg);

            imageLoader.loadImage(
                    head,
                    card.getBankLogoUrl(),
                    R.drawable.wbx_sdk_icon_card
            );
            // Non-credit cards are always clickable; a credit card only when it supports credit.
            // The row is clickable if that holds or the card is usable, so an unusable debit card
            // stays clickable while an unusable credit card without credit support does not.
            boolean clickable = (CardType.CREDIT_CARD != card.getBankCardType() || card.isSupportCredit());
            chooseCardTop.setClickable(card.isUsable() || clickable);
            name.setTextColor(Color.parseColor(card.isUsable() ? "#333333" : "#c3c3c3"));
            // The checkbox compares by equals against the current selection, so rows must be
            // rebound after the selection changes to move the tick.
            rightImg.setImageResource(card.equals(selectedCard.getValue())
                    ? R.drawable.wbx_sdk_icon_checkbox_selected
                    : R.drawable.wbx_sdk_icon_checkbox_unselected);
            name.setText(
                    card.getLabelName(getContext())
            );
            ViewX.setOnClickRestrictedListener(
                    this::onItemClick, chooseCardTop
            );
        }

        private void onItemClick(View view) {
            if (listener == null) {
                return;
            }
            // The card is read from the adapter's data at the holder's current position, not from
            // the card last bound; clicks on null or unusable cards are ignored, which covers
            // unusable rows left clickable in bindCard.
            int position = this.getAdapterPosition();
            CardBean cardBean = (CardBean) PaymentMethodListAdapter.this.getData().get(position);
            if (cardBean == null || !cardBean.isUsable()) {
                return;
            }
            ((CheckoutCounterActivity) listener).selectPaymentCard(cardBean);
        }
    }

    @Override
    public void setData(List data) {
        super.setData(data);
        // An existing selection is kept even if the new list does not contain it; only a load with
        // no selection gets a default. For [unusable A, usable B, usable C] the loop selects B and
        // stops.
        if (selectedCard.getValue() != null || data == null || data.isEmpty()) return;
        Iterator it = data.iterator();
        while (it.hasNext()) {
            CardBean card = (CardBean) it.next();
            if (card.isUsable()) {
                selectedCard.setValue(card);
                break;
            }
        }
    }

    public MyHolder createHolder(ViewGroup parent) {
        return new MyHolder(parent);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }


    public PaymentMethodListAdapter(ImageLoaderHelper imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * With null or empty data the call is ignored and the selection is unchanged. The rows are
     * redrawn, so the check leaves the card selected before.
     */
    public void updateSelected(CardBean card) {
        List<CardBean> data;
        if ((data = getData()) == null || data.isEmpty())
            return;
        selectedCard.setValue(card);
        notifyDataSetChanged();
    }
}
