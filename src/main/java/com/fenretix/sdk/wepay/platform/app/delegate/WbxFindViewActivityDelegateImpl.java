/*
 * Fills fields of an activity with views by reflection during onInitView, but only for activity
 * classes annotated with ScanField. Each field carrying FindViewById gets the view whose id
 * resource name is the annotation value or, when that is empty, a name derived from the field
 * name.
 */
package com.fenretix.sdk.wepay.platform.app.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.fenretix.sdk.wepay.platform.app.FindViewById;

import java.lang.reflect.Field;
import java.util.Locale;

public class WbxFindViewActivityDelegateImpl extends WbxActivityLifecycleDelegateAdapter {

    @Override
    public void onInitView(Activity activity) {
        ScanField annotation = activity.getClass().getAnnotation(ScanField.class);
        if (annotation == null) {
            return;
        }
        // getDeclaredFields covers only the activity's own class, not fields inherited from
        // superclasses.
        Field[] fields = activity.getClass().getDeclaredFields();
        for (Field field : fields) {
            FindViewById findViewById = field.getAnnotation(FindViewById.class);
            if (findViewById == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                String resName = findViewById.value();
                if (TextUtils.isEmpty(resName)) {
                    resName = field.getName();
                    // For example, field "mTitle" with removeFirstLetter "m" becomes "Title", and
                    // useFirstLetterHump then gives "title".
                    if (resName.startsWith(findViewById.removeFirstLetter())) {
                        resName = resName.substring(findViewById.removeFirstLetter().length());
                    }
                    if (findViewById.useFirstLetterHump()) {
                        resName = resName.substring(0, 1).toLowerCase(Locale.ROOT) + resName.substring(1);
                    }
                }

                // The name is resolved to an id of type "id" in the activity's own package before
                // the view lookup.
                Object view = activity.findViewById(activity.getResources().getIdentifier(resName, "id", activity.getPackageName()));
                field.set(activity, view);

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } finally {
                field.setAccessible(false);
            }
        }
    }

}
