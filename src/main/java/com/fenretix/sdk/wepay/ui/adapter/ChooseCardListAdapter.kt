/*
 * Builds a single-choice list of payment methods. Each row's label is derived from the card:
 * credit or debit cards with long numbers show bank, kind and last four digits; balance rows show
 * the remaining amount or the shortfall. bind writes that label into the item's cardName, and the
 * click handler later reports it, so a row must be bound before it can be picked. The selected
 * index lives in sCurrentPosition, and each row's checkbox icon is drawn from it. Clicks are
 * debounced, run under a shared lock, and only usable items change the selection and notify
 * onItemClickListener.
 */
package com.fenretix.sdk.wepay.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.extentions.lastClickTime
import com.fenretix.sdk.wepay.base.extentions.lock
import com.fenretix.sdk.wepay.base.extentions.setImage
import com.fenretix.sdk.wepay.base.extentions.toAmountValue
import com.fenretix.sdk.wepay.domain.bean.CardBean
import com.fenretix.sdk.wepay.domain.bean.CardType
import com.fenretix.sdk.wepay.platform.BaseRecyclerViewAdapter

import kotlin.concurrent.withLock
import kotlin.properties.Delegates

/**
 * lastPos seeds the selected index, so the row at that position is drawn as checked before any
 * click.
 */
class ChooseCardListAdapter(lastPos: Int = 0) : BaseRecyclerViewAdapter<CardBean, ChooseCardListAdapter.MyHolder>() {
    /**
     * Receives the chosen item's id, logo, label, type and kaptcha flag, rather than the CardBean
     * itself.
     */
    interface OnItemClickListener {
        fun onItemClick(bindCardId: String, bankLogo: String, cardName: String, bankCardType: CardType, needKaptcha: Boolean)
    }

    var onItemClickListener: OnItemClickListener? = null

    // 仅在选中位置发生变化时才更新
    private var sCurrentPosition: Int by Delegates.vetoable(lastPos) { _, oldValue, newValue ->
        oldValue != newValue
    }

    /**
     * Read-only view of the selection; in this class only the click handler writes it.
     */
    val currentPosition
        get() = sCurrentPosition

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): MyHolder {
        return MyHolder(parent)
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class MyHolder(parent: ViewGroup) : BaseRecyclerViewAdapter.BaseViewHolder<CardBean>(
        LayoutInflater.from(parent.context).inflate(R.layout.wbx_sdk_item_choose_card_rl, parent, false)
    ) {
        override fun bind(item: CardBean, itemClickListener: (CardBean) -> Unit, position: Int) {
            super.bind(item, itemClickListener, position)
            val iv = itemView.findViewById<ImageView>(R.id.head)
            iv.setImage(item.bankLogoUrl, R.drawable.wbx_sdk_icon_card)

            // Only numbers longer than four characters take this branch, so substring(length - 4)
            // always has enough characters. For example, "6222001234" yields "1234" as the suffix;
            // shorter or empty numbers fall through to the name-only branch.
            if (item.bankCardNumber.length > 4) {
                if (CardType.CREDIT_CARD == item.bankCardType) {
                    (itemView.findViewById<RelativeLayout>(R.id.choose_card_top_rl)).apply {
                        isClickable = item.supportCredit
                    }
                    // Saved on the item, not just shown, because the click handler passes
                    // i.cardName to the listener.
                    item.cardName = "${item.bankName}${"信用卡("}${item.bankCardNumber.substring(item.bankCardNumber.length - 4)})"
                    // An unusable credit card shows its usableMessage on a second line when that
                    // message is non-blank; otherwise it shows the fixed notice.
                    if (!item.usable) {
                        (itemView.findViewById<TextView>(R.id.name)).text = item.takeIf { it.usableMessage.isNotBlank() }?.let { c -> "${c.cardName}\n${c.usableMessage}" }
                            ?: "${item.cardName}${"\n此交易不支持使用信用卡"}"
                    } else {
                        (itemView.findViewById<TextView>(R.id.name)).text = item.cardName
                    }
                } else {
                    // Any type other than CREDIT_CARD with a long number is labelled as a debit
                    // card.
                    item.cardName = "${item.bankName}${"储蓄卡("}${item.bankCardNumber.substring(item.bankCardNumber.length - 4)})"
                    (itemView.findViewById<TextView>(R.id.name)).text = item.cardName
                }
            } else {
                // BALANCE rows with a non-blank balance also show the balance, others the name. An
                // unusable balance row shows the shortfall instead of the remaining amount.
                item.cardName = item.bankName
                if (item.bankCardType == CardType.BALANCE && item.balance.isNotBlank()) {
                    (itemView.findViewById<TextView>(R.id.name)).text = item.takeIf { it.usable }?.let { i ->
                        i.bankName +
                                " (" +
                                context.getString(R.string.wbx_sdk_surplus) +
                                " ¥" +
                                i.balance.toAmountValue() +
                                ")"
                    } ?: "${item.bankName}\n${"余额不足, 剩余"}${item.balance.toAmountValue()}"
                } else {
                    (itemView.findViewById<TextView>(R.id.name)).text = item.cardName
                }
            }
            (itemView.findViewById<RelativeLayout>(R.id.choose_card_top_rl)).apply {
                // This runs after every branch, so it sets the final clickable state for every
                // row.
                isClickable = item.usable
            }
            (itemView.findViewById<TextView>(R.id.name)).setTextColor(Color.parseColor(if (item.usable) "#333333" else "#c3c3c3"))
            (itemView.findViewById<ImageView>(R.id.rightImg)).setImageResource(
                if (sCurrentPosition == position)
                    R.drawable.wbx_sdk_icon_checkbox_selected else R.drawable.wbx_sdk_icon_checkbox_unselected
            )

            // The listener is replaced on each bind, so it always closes over this holder's
            // current adapter.
            val view2 = itemView.findViewById<RelativeLayout>(R.id.choose_card_top_rl)
            view2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val lastClickTime = System.currentTimeMillis()
                    // A click counts only if more than 600 ms have passed since the last accepted
                    // one. For example, clicks at 1000 ms and then 1300 ms give a 300 ms gap, so
                    // the second is dropped. The stored time is not refreshed on dropped clicks.
                    if (lastClickTime - view2.lastClickTime > 600 || view2 is Checkable) {
                        view2.lastClickTime = lastClickTime
                        // Clicks on usable items update the selection and fire the callback inside
                        // the lock. Unusable items are ignored.
                        lock.withLock {
                            (view2 as? RelativeLayout)?.let { r ->
                                collection[adapterPosition].takeIf { it.usable }?.let { i ->
                                    sCurrentPosition = adapterPosition
                                    // The selection is stored before the callback, so a listener
                                    // reading currentPosition sees the new index. The checkbox
                                    // icons change only when rows are bound again.
                                    onItemClickListener?.onItemClick(i.id, i.bankLogoUrl, i.cardName, i.bankCardType, i.needKaptcha)
                                }
                            }
                        }
                    }
                }
            })
        }

    }

}
