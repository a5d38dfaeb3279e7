/*
 * Shows an about screen with the installed version, an update check and rows that open web pages.
 * initData styles the status bar and starts checkVersion. On a 200 response, checkVersion stores
 * the payload in checkVersionData, and it reveals the update dot and latest-version label when the
 * type is nonzero and the server version differs from the installed one. Tapping the version row
 * re-checks that stored data, then builds a CheckVersionDialog whose onUpAdd callback saves the
 * path in updateMessage and calls installPackage. initView must bind the view fields before
 * initData, initListener or the request callback use them.
 */
package com.selrador.zaome.UI;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import app.activity.AppConfig;
import app.core2.ApkInstaller;
import app.core2.PrefsStore;
import app.util.LogUtil;
import app.util.DeviceInfoUtil;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.CheckVersionDialog;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CheckVersionData;

import com.gyf.immersionbar.ImmersionBar;

public class AboutActivity extends BaseActivity implements View.OnClickListener
{

    public LinearLayout licenseLayout;
    public LinearLayout versionLayout;
    public LinearLayout privacyLayout;
    public LinearLayout qualityLayout;
    public TextView versionText;
    public TextView latestVersionText;
    public ImageView updateDot;
    /**
     * Path handed over by the dialog's onUpAdd; onActivityResult reads it to resume an install
     * after the permission screen, and does nothing while it is still null.
     */
    public String updateMessage;
    /**
     * Payload of the last response with code 200; it stays null before that or after a failed
     * request, and in either case the version row only shows a toast.
     */
    public CheckVersionData checkVersionData;

    @Override
    public int getLayoutResId()
    {
        return R.layout.app_about_activity;
    }

    @Override
    public void initData()
    {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.elec_app);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("MyAndColor");
        statusBar.init();

        // The request runs asynchronously, so the version label below is filled before any
        // response arrives; the update views change only inside the success callback.
        checkVersion();

        // The positional %1$s takes the installed version name, so a version name of 1.2.3 shows
        // as the prefix followed by v1.2.3.
        versionText.setText(String.format("版本 v%1$s", DeviceInfoUtil.getVersionName(this)));

    }

    @Override
    public void initListener()
    {
        licenseLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        qualityLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
    }

    @Override
    public void initView()
    {
        findViewById(R.id.id_topbar_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        latestVersionText = findViewById(R.id.tv_latest_version);
        updateDot = findViewById(R.id.iv_update_point);

        versionLayout = findViewById(R.id.ll_update_layout);

        versionText = findViewById(R.id.tv_version_value);

        licenseLayout = findViewById(R.id.ll_check_permission);
        privacyLayout = findViewById(R.id.ll_privacy);
        qualityLayout = findViewById(R.id.ll_quality);

        TextView title = findViewById(R.id.id_topbar_title);
        title.setText("关于");
    }


    /**
     * Sends the installed version name to the checkVersion endpoint through RxHelper. Only a
     * result code of 200 has any effect; onError and onResultNull are empty, so on failure the
     * update views stay hidden and checkVersionData keeps its previous value.
     */
    public final void checkVersion()
    {
        RxHelper.subscribeWithBody(this,
                new RequestObserver<>(new ResultCallback<BaseResult<CheckVersionData>>()
                {
                    @Override
                    public void onSuccess(BaseResult<CheckVersionData> stringBaseResult)
                    {
                        if (stringBaseResult.getCode() == 200)
                        {
                            // Stored even when no update is shown, so onClick can apply the same
                            // type and version tests later without a second request.
                            checkVersionData = stringBaseResult.getData();
                            if (stringBaseResult.getData().getType() != 0)
                            {
                                // The versions are compared as strings, not by order, so a server
                                // value of 1.0.9 against an installed 1.1.0 still counts as an
                                // update because the strings differ.
                                if (!stringBaseResult.getData().getLatest_version().equals(DeviceInfoUtil.getVersionName(AboutActivity.this)))
                                {
                                    updateDot.setVisibility(View.VISIBLE);
                                    latestVersionText.setVisibility(View.VISIBLE);
                                    latestVersionText.setText(stringBaseResult.getData().getLatest_version());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onFinish()
                    {
                        super.onFinish();
                    }

                    @Override
                    public void onCancel()
                    {
                        super.onCancel();
                    }

                    @Override
                    public void onResultNull()
                    {

                    }
                }, this, true, "ssss")
                , RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).checkVersion(DeviceInfoUtil.getVersionName(this))
        );
    }

    /**
     * Static bridge into installPackage, used by the dialog's anonymous listener with this
     * activity serving as both receiver and context.
     */
    public static void startInstall(AboutActivity aboutActivity, Context context, String apkPath)
    {
        aboutActivity.installPackage(context, apkPath);
    }

    /**
     * Below API 26 it installs directly. From API 26 on, it installs only if
     * canRequestPackageInstalls is true; otherwise it opens the unknown-sources settings with
     * request code 10086 and the install continues in onActivityResult.
     */
    public final void installPackage(Context context, String apkPath)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission)
            {
                LogUtil.e("8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                ApkInstaller.install(context, apkPath);
            }
            else
            {
                // Ask the user to allow installs from unknown sources for this app
                Uri packageURI = Uri.parse("package:" + ApkInstaller.getAppPackageName());
                // The package: URI points the settings screen at this app's own entry.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, 10086);
            }
        }
        else
        {
            ApkInstaller.install(context, apkPath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes only for the matching request code, with a stored path and the permission now
        // granted; if the user declined, nothing happens, and tapping the row again reopens
        // settings.
        if (requestCode == 10086 && updateMessage != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().canRequestPackageInstalls())
        {
            ApkInstaller.install(this, updateMessage);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Built on every click but used only by the three web-page rows; the version row ignores
        // it.
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (v.getId())
        {
            case R.id.ll_update_layout:

                // The three nested tests mirror checkVersion: null data, type 0 or an equal
                // version string each end in the same toast.
                if (checkVersionData != null)
                {
                    if (checkVersionData.getType() != 0)
                    {
                        if (!checkVersionData.getLatest_version().equals(DeviceInfoUtil.getVersionName(AboutActivity.this)))
                        {
                            CheckVersionDialog dialog = new CheckVersionDialog(AboutActivity.this, R.style.CheckVersionDialog, checkVersionData);

                            dialog.setOnItemClickListener(new CheckVersionDialog.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(int itemId)
                                {
                                    // A value of -1 is ignored; -3 takes the branch below.
                                    if (itemId == -1)
                                    {

                                    }
                                    else if (itemId == -3)
                                    {
                                        // Type 1 ends the process, so the preference write and
                                        // transition below run only for other nonzero types.
                                        if (checkVersionData.getType() == 1)
                                        {
                                            System.exit(0);
                                        }

                                        // Saves the offered latest version under the key version.
                                        PrefsStore.setString(AboutActivity.this, "version", checkVersionData.getLatest_version());
                                        overridePendingTransition(150, R.anim.push_bottom_out_fast);
                                    }
                                }

                                @Override
                                public void onUpAdd(String url)
                                {
                                    updateMessage = url;
                                    startInstall(AboutActivity.this, AboutActivity.this, updateMessage);
                                }
                            });
                        }
                        else
                        {
                            ToastUtil.showMsg2(MyApplication.getAppInstance(), "已是最新版本");
                        }
                    }
                    else
                    {
                        ToastUtil.showMsg2(MyApplication.getAppInstance(), "已是最新版本");
                    }
                }
                else
                {
                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "已是最新版本");
                }
                break;

            // The privacy, quality and license rows each pass a different AppConfig address to
            // WebViewActivity as the url extra.
            case R.id.ll_privacy:
                //隐私政策
                intent.putExtra("url", AppConfig.privacyUrl);
                startActivity(intent);
                break;

            case R.id.ll_quality:
                intent.putExtra("url", AppConfig.qualityUrl);
                startActivity(intent);
                break;

            case R.id.ll_check_permission:
                intent.putExtra("url", AppConfig.licenseUrl);
                startActivity(intent);
                break;
        }
    }
}
