/*
 * RecyclerView adapter for the device certificate list. Its data mixes CertItemBean rows (view
 * type 0, device layout) with any other object as the footer row (view type 1, footer layout).
 * footerVisible is read when the footer binds, so setFooterVisible re-binds the last position,
 * which expects the footer to sit at the end. A device row's disable button opens the bottom
 * dialog from InstallCertActivity with request 1122.
 */
package com.fenretix.sdk.wepay.features.cert;

import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.CertItemBean;
import com.fenretix.sdk.wepay.widget.BaseRecyclerViewAdapter;

public class InstallCertAdapter extends BaseRecyclerViewAdapter<Object, BaseRecyclerViewAdapter.BaseViewHolder<?>> {

    public DeviceClickListener listener;
    public boolean footerVisible;

    @NonNull
    @Override
    public BaseViewHolder<?> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return viewType == 0
                ? new DeviceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wbx_sdk_item_cert_devices, viewGroup, false))
                : new FooterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wbx_sdk_item_bottom_footer, viewGroup, false));
    }

    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return getData().get(position) instanceof CertItemBean ? 0 : 1;
    }

    public class FooterViewHolder extends BaseViewHolder<Object> {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object data, @Nullable Consumer<Object> listener, int position) {
            ViewX.visibleOrGone(itemView, footerVisible);
        }
    }

    public class DeviceViewHolder extends BaseViewHolder implements ViewX.OnClickRestrictedListener {

        public final TextView titleTextView;
        public final TextView subtitleTextView;
        public final Button disableButton;
        public final View divider;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.title_tv);
            subtitleTextView = itemView.findViewById(R.id.subtitle_tv);
            disableButton = itemView.findViewById(R.id.disable_btn);
            divider = itemView.findViewById(R.id.line);

            // The click listener is set once when the holder is created, not on each bind.
            ViewX.setOnClickRestrictedListener(this, disableButton);
        }

        @Override
        public void bind(Object data, @Nullable Consumer listener, int position) {
            CertItemBean bean = (CertItemBean) data;
            titleTextView.setText(bean.getDeviceDesc());
            subtitleTextView.setText(bean.getOsVersion());
            // The divider is hidden under the row at the last adapter position.
            ViewX.visibleOrGone(divider, position != getItemCount() - 1);
        }

        @Override
        public void onClickRestricted(View v) {
            // The position is read at click time, so it matches the row's current place. It
            // travels with the bean as "POSITION" and "BEAN" and returns to onActivityResult to
            // remove that row.
            int adapterPosition = getAdapterPosition();
            if (listener != null) {
                CertItemBean device = (CertItemBean) getData().get(adapterPosition);
                // The cast requires listener to be an InstallCertActivity; otherwise it throws
                // ClassCastException.
                FragmentActivity activity = (InstallCertActivity) listener;
                activity.startActivityForResult(new Intent(activity, CertDisableBottomDialogActivity.class)
                        .putExtra("POSITION", adapterPosition)
                        .putExtra("SELF_DEVICES", false)
                        .putExtra("BEAN", (Parcelable) device), 1122);
            }
        }
    }

    /**
     * Declares no methods. InstallCertActivity implements it, and the adapter holds it only to
     * reach that activity.
     */
    public interface DeviceClickListener {
    }
}
