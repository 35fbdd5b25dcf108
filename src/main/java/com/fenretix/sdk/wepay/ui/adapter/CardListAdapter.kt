/*
 * Binds each card to a row showing its bank logo (with a default card icon as fallback), card
 * type, number and bank name. Backgrounds rotate through three drawables by row position. A long
 * press hands the row's card to the click callback that the base adapter passes into bind.
 */
package com.fenretix.sdk.wepay.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.extentions.setImage
import com.fenretix.sdk.wepay.domain.bean.CardBean
import com.fenretix.sdk.wepay.platform.BaseRecyclerViewAdapter

class CardListAdapter : BaseRecyclerViewAdapter<CardBean, CardListAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): MyHolder {
        return MyHolder(parent)
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class MyHolder(parent: ViewGroup) : BaseRecyclerViewAdapter.BaseViewHolder<CardBean>(
        LayoutInflater.from(parent.context).inflate(R.layout.wbx_sdk_item_card_rl, parent, false)
    ) {
        override fun bind(item: CardBean, itemClickListener: (CardBean) -> Unit, position: Int) {
            super.bind(item, itemClickListener, position)
            val iv = itemView.findViewById<ImageView>(R.id.iv)
            iv.setImage(item.bankLogoUrl, R.drawable.wbx_sdk_icon_card)

            val bg = itemView.findViewById<RelativeLayout>(R.id.bg)
            // The remainder cycles the three card backgrounds. For example, position 4 gives 4 % 3
            // = 1 and gets the second drawable. Any non-negative position falls into one of the
            // three cases.
            when (position % 3) {
                0 -> bg.setBackgroundResource(R.drawable.wbx_sdk_bg_card1)
                1 -> bg.setBackgroundResource(R.drawable.wbx_sdk_bg_card2)
                2 -> bg.setBackgroundResource(R.drawable.wbx_sdk_bg_card3)
            }

            (itemView.findViewById<TextView>(R.id.type)).text = item.bankCardType.desc
            (itemView.findViewById<TextView>(R.id.card_number)).text = item.bankCardNumber

            (itemView.findViewById<TextView>(R.id.name)).text = item.bankName
            // The card is looked up by adapterPosition when the press happens, not taken from the
            // item bound earlier. Returning true consumes the long click, so no ordinary click
            // fires after it.
            itemView.setOnLongClickListener {
                itemClickListener(collection[adapterPosition])
                return@setOnLongClickListener true
            }
        }
    }

}
