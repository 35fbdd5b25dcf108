/*
 * Screen for trying out the COS integration: it lists the account's buckets and uploads a local
 * image when a row is tapped. initView asks for storage write permission if it is missing, takes
 * the shared client from CosServiceManager, sets up the list and then starts the asynchronous
 * bucket query. The query's callbacks are posted back to the UI thread before they touch the
 * dialog or the adapter. The permission result comes back through onRequestPermissionsResult with
 * the same request code.
 */
package com.dormeren.cos;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.biz.CosServiceManager;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.service.GetServiceRequest;
import com.tencent.cos.xml.model.service.GetServiceResult;
import com.tencent.cos.xml.model.tag.ListAllMyBuckets;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import java.util.List;

/**
 * 测试cos接口
 */
public class TestCosActivity extends BaseActivity {
    /**
     * Ties requestPermissions to the branch in onRequestPermissionsResult; results with any other
     * code fall through the switch untouched.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 10001;
    private TestCosAdapter mAdapter;

    private CosXmlService cosXmlService;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("Cos Test");

        // This only starts the prompt and the result arrives later, so the bucket query below runs
        // whether or not permission is granted.
        requestPermissions();

        cosXmlService = CosServiceManager.getInstance().getCosXmlService();

        // The adapter must exist before getBuckets runs, because the success callback writes its
        // result straight into mAdapter.
        initRv();
        getBuckets();
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);

        mAdapter = new TestCosAdapter(null);
        rvList.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is not read, so every row uploads the same fixed file path;
                // the CallBack reports the result as a toast and also logs the URL on success.
                CosServiceManager.getInstance().upload(TestCosActivity.this, "/storage/emulated/0/Pictures/Image (4).jpg", new CosServiceManager.CallBack() {
                    @Override
                    public void doSuc(String url) {
                        Log.e("cos_tester", "url:" + url);
                        ToastHelper.show(TestCosActivity.this, "上传成功");
                    }

                    @Override
                    public void doFail(String reason) {
                        ToastHelper.show(TestCosActivity.this, "上传失败");
                    }
                });
            }
        });
    }

    private void getBuckets() {
        // The dialog stays up until one of the two callbacks dismisses it on the UI thread.
        showRunningDialog();
        GetServiceRequest request = new GetServiceRequest();

        cosXmlService.getServiceAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, final CosXmlResult result) {

                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() {
                        dismissRunningDialog();
                        // The cast holds because this listener is only passed to getServiceAsync,
                        // whose result is a GetServiceResult.
                        GetServiceResult getServiceResult = (GetServiceResult) result;
                        List<ListAllMyBuckets.Bucket> buckets = getServiceResult.listAllMyBuckets.buckets;

                        // setNewData replaces the whole list, so a repeat query shows only the
                        // latest buckets and does not append them.
                        mAdapter.setNewData(buckets);
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // Details from both exceptions are dropped; the user only sees the dialog close
                // while the list stays as it was.
                ThreadUtils.doOnUIThread(() -> dismissRunningDialog());
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    private void requestPermissions() {
        // Skips the prompt when permission is already held, so no result callback arrives in that
        // case.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // shouldShowRequestPermissionRationale turns false once the user has chosen not to be
            // asked again, and the retries stop there.
            case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // An empty grantResults, as from an interrupted request, counts as a denial and
                // triggers another request while the system may still show the prompt.
                if ((grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // 未授权时再次请求
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
                break;
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        // This layout must contain iv_back, tv_title_name, rv_list and swipe_layout, because the
        // binding looks each one up as a required view.
        return R.layout.activity_list;
    }
}
