package com.fenretix.sdk.wepay.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;

import com.ralnoria.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The card number field's rule (AddBankCardActivity): digits only, at most 19, shown in groups of four. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FormatNumberByFourDigitsTest {

    @Test
    public void digitsInGroupsOfFourUpToNineteen() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EditText number = new EditText(screen);
        screen.setContentView(number);
        number.setFilters(new InputFilter[]{new FormatNumberByFourDigits(number)});
        for (char key : "6222-0212 3456x78901234567".toCharArray()) {
            number.append(String.valueOf(key));
        }
        assertEquals("6222 0212 3456 7890 123", number.getText().toString());
        // a digit taken out in the middle: the groups close up
        number.getText().delete(2, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6220 2123 4567 8901 23", number.getText().toString());
    }
}
