package com.tencent.qcloud.tim.demo.chat;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.melsavik.goodluck.R;

/**
 * Hosts the chat (ChatFragment, named in this screen's layout). The fragment reads the chat to show
 * from its arguments ("chatInfo"), so the factory gives it this screen's intent extras as arguments.
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                Fragment fragment = super.instantiate(classLoader, className);
                fragment.setArguments(getIntent().getExtras());
                return fragment;
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
    }
}
