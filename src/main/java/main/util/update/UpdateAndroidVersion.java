/*
 * Checks a server for a newer app version, offers it to the user, downloads the APK, checks it
 * against the installed package and signing certificates, and opens the system installer. The
 * constructor reads the installed versionCode and then calls getData, which fetches an UpdateModel
 * through Retrofit. If the server versioncode is at least the installed one, a CheckVersionTask
 * thread probes the file URL and posts a result code to versionHandler. The download thread
 * reports to the same handler, which shows dialogs and toasts and sets GuideActivity.isDownLoad.
 * The version field is shared by the network callback, both worker threads and the dialogs, and
 * onSuccess replaces it before either thread starts.
 */
package main.util.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import asy.BaseObserver;
import asy.RetrofitNewsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import main.GuideActivity;
import main.util.DownloadDialog;
import main.util.LoadDialog;

/**
 * 升级更新检查
 */
public class UpdateAndroidVersion {
    /**
     * Message codes for versionHandler. CheckVersionTask posts UPDATE_NONEED, UPDATE_CLIENT or
     * GET_UPDATEINFO_ERROR, and the download thread posts DOWNLOAD_FINISH or DOWN_ERROR.
     */
    private final int UPDATE_NONEED = 0;
    private final int UPDATE_CLIENT = 1;
    private final int GET_UPDATEINFO_ERROR = 2;
    private final int DOWN_ERROR = 3;
    private final int DOWNLOAD_FINISH = 9999;
    private Context context;
    /**
     * Starts as an empty model and is replaced in onSuccess, so CheckVersionTask and downLoadApk
     * read the server's data.
     */
    private UpdateModel version = new UpdateModel();
    /**
     * Stays 0 if getVersionCode throws, so any server versioncode of 0 or more passes the check in
     * onSuccess.
     */
    private int versionOld;

    /**
     * When false, the loading dialog and the "no new version" dialog are suppressed. Error toasts
     * and the update dialog still appear.
     */
    private boolean isShowUpdateData;

    public UpdateAndroidVersion(Context context, boolean isShowUpdateData) {
        this.isShowUpdateData = isShowUpdateData;
        this.context = context;
        try {
            // If the package lookup fails, getVersionCode dereferences a null PackageInfo, and
            // that exception is caught here.
            versionOld = getVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starting the check needs no further call once the object is built.
        getData();
    }

    /**
     * 获取当前手机app版本号
     */
    private int getVersionCode() {
        PackageInfo packInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionCode;
    }

    /**
     * 更新版本信息
     */
    protected void showUpdateDialog(String text, final int tag) {
        // Tag 1 offers an update, with the server message and a download button. Any other tag, 2
        // for "no new version", shows an empty message and a button whose click does nothing here.
        new DownloadDialog(context).builder()
                .setTitle(text)
                .setMsg(tag == 1 ? version.getMessage() : "")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(tag == 1 ? "立即下载" : "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (tag == 1) {
                            downLoadApk();
                        }
                    }
                }).show();
    }

    /**
     * 下载新版本
     */
    protected void downLoadApk() {
        // Stays false for the whole download. The handler sets it back to true on
        // DOWNLOAD_FINISH, DOWN_ERROR or GET_UPDATEINFO_ERROR.
        GuideActivity.isDownLoad = false;
        // Not cancelable, so the user can only close it through the background button. It is
        // handed to DownLoadManager together with the file URL.
        final ProgressDialog pd;
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCancelable(false);
        pd.setButton(DialogInterface.BUTTON_POSITIVE, "后台下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only shows a toast with a path built from external storage and the URL's last
                // segment. The download thread keeps running.
                Toast.makeText(context, "应用更新将在后台继续下载，请稍后安装。\r下载路径：" + Environment.getExternalStorageDirectory() + "/" + appName(), Toast.LENGTH_SHORT).show();
            }
        });
        pd.show();
        // Runs the download off the main thread. Results return through versionHandler, so the
        // toasts run on the handler's looper thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = DownLoadManager.getFileFromServer(version.getFielpath(), pd, "智慧水务.apk");
                    // The check runs before DOWNLOAD_FINISH is posted or the installer starts. A
                    // mismatch is thrown into the catch below, which reports DOWN_ERROR.
                    if (!hasSameSignature(file)) {
                        throw new SecurityException("APK package or signature does not match the installed app");
                    }
                    Message msg = new Message();
                    msg.what = DOWNLOAD_FINISH;
                    msg.obj = file;
                    versionHandler.sendMessage(msg);
                    // Gives the handler two seconds to show the finish toast, because installApk
                    // ends the process right after it starts the installer.
                    sleep(2000);
                    installApk(file);
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    // Network failures, signature mismatches and installer launch errors all end
                    // here as DOWN_ERROR.
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    versionHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * 检查下载的安装包与当前应用包名、签名是否一致
     */
    private boolean hasSameSignature(File file) {
        try {
            PackageManager pm = context.getPackageManager();
            // Parses the downloaded file. A file that cannot be parsed yields null and therefore
            // false.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Missing signatures on either side count as a mismatch rather than a pass.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            // Arrays.equals compares the Signature arrays element by element, in order. A package
            // with the same name but signed with another key returns false.
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检查应用是否安装
     *
     * @param context 上下文
     * @param pkgName 应用包名
     * @return 已安装返回true，未安装返回false
     */
    private boolean checkAppInstalled(Context context, String pkgName) {
        boolean installed = false;
        // A null or empty name returns false without asking PackageManager. A
        // NameNotFoundException also leaves the result false.
        if (pkgName != null && !pkgName.isEmpty()) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                if (packageInfo != null) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return installed;
        }
        return false;
    }


    /**
     * 安装新版本，android7.0更新问题
     */
    protected void installApk(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, "com.th.waterApp.fileprovider", file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//Makes sure the
            // launches a new activity.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//Grant
            // the temporary read permission to the content URI
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(install);
            // Ends this app's process right after starting the installer, in both branches.
            android.os.Process.killProcess(android.os.Process.myPid());

        } else {
            // Before API 24 a plain file URI is allowed, and no URI permission grant is needed.
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

    /**
     * 文件路径下截取文件名称
     */
    private String appName() {
        String name = version.getFielpath();
        // For ".../app-release.apk" this returns "app-release.apk". A path without "/" is returned
        // whole, because lastIndexOf gives -1 and -1 + 1 = 0.
        return name.substring(name.lastIndexOf("/") + 1);
    }

    private void getData() {
        // Each callback below dismisses the loading dialog under this same condition.
        if (isShowUpdateData) {
            LoadDialog.show(context);
        }
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // toasts and dialogs they start are on the UI thread.
        RetrofitNewsUtil.getUpdateInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UpdateModel>() {

                    @Override
                    protected void onSuccess(UpdateModel versionDto, String msg) throws Exception {
                        if (isShowUpdateData) {
                            LoadDialog.dismiss();
                        }
                        version = versionDto;
                        // The comparison is >= so that an equal version still runs
                        // CheckVersionTask, which reports UPDATE_NONEED. With installed 12, server
                        // 12 gives NONEED, 13 gives UPDATE_CLIENT, and 11 starts nothing and shows
                        // no dialog.
                        if (version.getVersioncode() >= versionOld) {
                            Log.i("智慧水务", version.getVersioncode() + ",old = " + versionOld);
                            //启动新线程后台请求，获取更新信息
                            CheckVersionTask cv = new CheckVersionTask();
                            new Thread(cv).start();
                        }
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        if (isShowUpdateData) {
                            LoadDialog.dismiss();
                        }
                        // Shows the server's message for a non-success response code.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        if (isShowUpdateData) {
                            LoadDialog.dismiss();
                        }
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 更新版本处理类
     */
    public class CheckVersionTask implements Runnable {
        InputStream is;

        /**
         * Opens the download URL first. Any exception here, such as a bad URL or a connect timeout
         * after 5000 ms, reports GET_UPDATEINFO_ERROR even though no version comparison has
         * happened. A non-200 response is not treated as an error.
         */
        public void run() {
            try {
                URL url = new URL(version.getFielpath());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // The timeout covers only connecting. getResponseCode below sends the request.
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                }
                conn.disconnect();
                // An equal version gives UPDATE_NONEED and a higher one gives UPDATE_CLIENT. The
                // version was already filtered to be >= versionOld before this task started.
                if (version.getVersioncode() == versionOld) {
                    Log.i("智慧水务", "版本号相同");
                    Message msg = new Message();
                    msg.what = UPDATE_NONEED;
                    versionHandler.sendMessage(msg);
                } else if (version.getVersioncode() > versionOld) {
                    Log.i("智慧水务", "版本号不同 ");
                    Message msg = new Message();
                    msg.what = UPDATE_CLIENT;
                    versionHandler.sendMessage(msg);
                }

            } catch (Exception e) {
                // Any failure while opening the URL ends here, so the version comparison is
                // skipped.
                Message msg = new Message();
                msg.what = GET_UPDATEINFO_ERROR;
                versionHandler.sendMessage(msg);
                e.printStackTrace();
            }

        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object.
     * Construction therefore has to happen on a looper thread such as the main thread.
     */
    Handler versionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_NONEED:
                    // With the flag off, an equal version produces no dialog at all.
                    if (isShowUpdateData) {
                        showUpdateDialog("暂无新版本", 2);
                    }
                    break;
                case UPDATE_CLIENT:
                    // Shown whatever isShowUpdateData is, so a silent check still offers a newer
                    // version.
                    showUpdateDialog("更新新版本", 1);
                    break;
                case GET_UPDATEINFO_ERROR:
                    //获取更新信息失败
                    GuideActivity.isDownLoad = true;
                    Toast.makeText(context, "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case DOWN_ERROR:
                    //下载apk失败
                    GuideActivity.isDownLoad = true;
                    Toast.makeText(context, "下载新版本失败", Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD_FINISH:
                    GuideActivity.isDownLoad = true;
                    // msg.obj is the downloaded File, so the concatenation shows its path.
                    Toast.makeText(context, "下载路径:" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

}
