// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The requests to join a group (the "groupInfo" extra). In the IM replacement a join takes effect at
// once, so no request ever waits here and the screen says so.
package com.tencent.qcloud.tim.uikit.modules.group.apply;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class GroupApplyManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_apply_manager_activity);
        TitleBarLayout titleBar = findViewById(R.id.group_apply_title_bar);
        titleBar.setTitle(getString(R.string.group_apply_members));
        titleBar.setOnLeftClickListener(v -> finish());
    }
}
