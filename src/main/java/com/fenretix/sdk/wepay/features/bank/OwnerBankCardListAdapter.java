/*
 * Binds bank-card rows for a RecyclerView. Each holder inflates the card row and fills it with the
 * bank logo through the shared image loader, a background picked by position, and the card type,
 * number and bank name. A long press looks up the card at the holder's current adapter position in
 * the base adapter's data and passes it to the item listener that arrives with bind.
 */
package com.fenretix.sdk.wepay.features.bank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.widget.BaseRecyclerViewAdapter;

import wbx.core.ImageLoaderHelper;

public class OwnerBankCardListAdapter extends BaseRecyclerViewAdapter<CardBean, OwnerBankCardListAdapter.MyHolder> {

    /**
     * Supplied by the presenter, which cancels its requests in onDestroy.
     */
    public final ImageLoaderHelper imageLoader;

    public OwnerBankCardListAdapter(ImageLoaderHelper imageLoaderHelper) {
        this.imageLoader = imageLoaderHelper;
    }

    public MyHolder createHolder(@NonNull ViewGroup parent) {
        return new MyHolder(parent);
    }

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }


    public final class MyHolder extends BaseRecyclerViewAdapter.BaseViewHolder<CardBean> {

        public MyHolder(@NonNull ViewGroup parent) {
            // attachToRoot is false so RecyclerView attaches the row itself while the parent's
            // layout params still apply.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.wbx_sdk_item_card_rl, parent, false));
        }

        @Override
        public void bind(CardBean bean, Consumer<CardBean> itemClickListener, int position) {
            // The views are looked up again on each bind instead of being kept in the holder.
            ImageView iv = itemView.findViewById(R.id.iv);
            ViewGroup bg = itemView.findViewById(R.id.bg);
            TextView type_tv = itemView.findViewById(R.id.type);
            TextView card_tv = itemView.findViewById(R.id.card_number);
            TextView name_tv = itemView.findViewById(R.id.name);
            //图片
            imageLoader.loadImage(iv, bean.getBankLogoUrl(), R.drawable.wbx_sdk_icon_card);
            ///背景
            switch (position % 3) {
                // The backgrounds cycle every three rows: positions 0, 3 and 6 use card1; 1 and 4
                // use card2; 2 and 5 use card3.
                case 0:
                    bg.setBackgroundResource(R.drawable.wbx_sdk_bg_card1);
                    break;
                case 1:
                    bg.setBackgroundResource(R.drawable.wbx_sdk_bg_card2);
                    break;
                case 2:
                    bg.setBackgroundResource(R.drawable.wbx_sdk_bg_card3);
                    break;
            }

            type_tv.setText(bean.getBankCardType().getDesc());
            card_tv.setText(bean.getBankCardNumber());
            name_tv.setText(bean.getBankName());
            // Set again on each bind so the handler uses the listener passed in with this bind.
            itemView.setOnLongClickListener(v -> handleLongClick(itemClickListener,v));

        }

        private boolean handleLongClick(Consumer<CardBean> itemClickListener,View v) {
            // The position is read when the click happens, not at bind time, so it follows moves;
            // it is negative while the item is being removed, and then the press is not consumed.
            int position = getAdapterPosition();
            if (position < 0) {
                return false;
            }
            CardBean o = OwnerBankCardListAdapter.this.getData().get(position);
            itemClickListener.accept(o);
            // Returning true consumes the long press.
            return true;
        }
    }
}
