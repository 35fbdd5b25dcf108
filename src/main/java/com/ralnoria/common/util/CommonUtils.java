package com.ralnoria.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

import java.io.File;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用的静态工具
 */
public class CommonUtils {

    /**
     * 用 MediaStore 把图片存进相册（Android 10 起的写法），并提示结果
     */
    public static void SaveImage(Bitmap bitmap, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/melsavik");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        boolean saved = false;
        if (uri != null) {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                saved = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                saved = false;
            }
        }
        ToastHelper.show(context, saved ? "保存成功" : "保存失败");
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 按 pattern 格式化的当前时间，如 "yyyy-MM-dd HH:mm"
     */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 保存文件的目录，以 "/" 结尾，直接拼文件名
     */
    public static String getDir(Context context) {
        return makeDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/melsavik/");
    }

    /**
     * 相册图片的目录，以 "/" 结尾
     */
    public static String getDir1(Context context) {
        return makeDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/melsavik/");
    }

    private static String makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 每个名字后跟一个空格，如 "Ann Bo "
     */
    public static String getMembersNameCard(List<String> names) {
        return joinWithSpace(names);
    }

    /**
     * 每个 id 后跟一个空格，如 "a b "
     */
    public static String getMembersUserId(List<String> ids) {
        return joinWithSpace(ids);
    }

    private static String joinWithSpace(List<String> list) {
        StringBuilder builder = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (String item : list) {
            builder.append(item).append(" ");
        }
        return builder.toString();
    }

    /**
     * count 条占位数据
     */
    public static List<String> getTests(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * 保留两位小数（四舍五入），如 12.5 得 "12.50"
     */
    public static String getTwoDecimal(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 是否是可调试（debug）包
     */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * activity 为空、正在结束或已销毁
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 是否已保存登录 token
     */
    public static boolean isHaveToken(Context context) {
        return !TextUtils.isEmpty(PreferencesHelper.getInstance().getString(context, "token"));
    }

    /**
     * 是否是 JSON 对象或数组（否则为加密的响应）
     */
    public static boolean isJson(String str) {
        JsonElement element = parse(str);
        return element != null && (element.isJsonObject() || element.isJsonArray());
    }

    /**
     * 支付宝钱包的响应是否是 JSON 对象（否则为加密的响应）
     */
    public static boolean isJsonAli(String str) {
        JsonElement element = parse(str);
        return element != null && element.isJsonObject();
    }

    private static JsonElement parse(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return JsonParser.parseString(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 显示 text，其中每处 key（不分大小写）用 color 标出；key 为空时原样显示
     */
    public static void modifyColor(TextView textView, String text, String key, int color) {
        if (text == null) {
            text = "";
        }
        if (TextUtils.isEmpty(key)) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = key.toLowerCase(Locale.ROOT);
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerKey, start + key.length());
        }
        textView.setText(spannable);
    }

    /**
     * 去掉上传返回地址的查询参数（签名等），留下可长期使用的图片地址
     */
    public static String picToShort(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    public static <T> List<T> singletonToList(T item) {
        List<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }
}
