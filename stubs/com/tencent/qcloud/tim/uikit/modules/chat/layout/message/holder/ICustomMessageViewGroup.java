// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// A message row that takes the content view a custom-message drawer makes.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ICustomMessageViewGroup {

    /** Shows view in the row's bubble, in place of what was there. */
    void addMessageContentView(View view);

    /** Shows view, a card with a list of its own (adapter), without a bubble around it. */
    void addMessageContentView(View view, RecyclerView.Adapter adapter);

    /**
     * Shows view as a payment card (isCard: no bubble) of the given kind ("trant", "RedpackageSend",
     * "nomal") in the given state: 0 waiting, 1 taken, 2 returned, 3 expired, -1 none.
     */
    void addMessageContentView(View view, boolean isCard, String cardType, int cardState);
}
