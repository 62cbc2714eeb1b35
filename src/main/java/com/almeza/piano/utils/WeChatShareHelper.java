/*
 * Sends web pages, images, files and mini-program cards to WeChat through the OpenSDK's IWXAPI,
 * which the constructor creates and registers once per helper. Every share method first returns
 * with a toast if WeChat is not installed. It then wraps a media object in a WXMediaMessage, puts
 * that in a SendMessageToWX.Req with a scene and a timestamp transaction id, and sends it. Web
 * page and image shares attach a 100x100 PNG thumbnail from compressThumb; file shares may swap
 * the path for a FileProvider URI first.
 */
package com.almeza.piano.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.bumptech.glide.util.Util;
import app.toast.ToastUtils2;
import com.almeza.piano.R;
import com.almeza.piano.bean.ShareMiniProgramBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * @filename WeChatShareHelper
 */

public class WeChatShareHelper {

    /**
     * Kept for resource lookups, the FileProvider authority and the file-share check.
     */
    Context context;
    IWXAPI api;


    /**
     * Creates the API object with signature checking on and registers the app id before any share
     * call can use it.
     */
    public WeChatShareHelper(android.content.Context context) {
        // 通过　WXAPIFactory 工厂，获取 IWXAPI 的实例
        api = WXAPIFactory.createWXAPI(context, "", true);

        // 将该应用的 appId 注册到微信
        api.registerApp("");
        this.context = context;

    }


    /**
     * 微信分享网页内容
     *
     * @param isFriend    true 代表微信好友分享，false 代表朋友圈分享
     * @param title       标题
     * @param description 描述
     * @param bitmap      缩略图
     * @param linkUrl     网页的链接
     */
    public void shareWebpage(boolean isFriend, String title, String description, Bitmap bitmap, String linkUrl) {

        // 判断是否有安装微信
        if (!api.isWXAppInstalled()) {
            ToastUtils2.showShort("");
            return;
        }

        // 初始化网页分享对象
        // 设置网页需要分享的链接
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = linkUrl;

        // 初始化微信多媒体消息类，传入网页分享对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // 设置消息标题
        msg.title = title;
        // 设置消息聊天的描述
        msg.description = description;
        // 设置缩略图（单位为 byte）
        msg.thumbData = compressThumb(bitmap).toByteArray();

        // 初始化 SendMessageToWX 对象
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // 设置当前网页的分享场景
        request.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 设置需要分享的具体消息内容
        request.message = msg;
        // 请求的唯一标识
        // String.valueOf 代表将 System.currentTimeMillis() 转换成字符串
        request.transaction = String.valueOf(System.currentTimeMillis());
        // 调用api接口，发送数据到微信
        api.sendReq(request);
    }

    /**
     * 微信分享图片内容
     *
     * @param isFriend true 代表向好友分享，false 代表向朋友圈分享
     * @param bitmap   分享的图片
     */
    public void shareImage(boolean isFriend, Bitmap bitmap) {
        // 判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            ToastUtils2.showShort("");
            return;
        }

        // 初始化 WxImageObject 对象
        WXImageObject imageObject = new WXImageObject(bitmap);
        // 初始化 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        // 设置消息类型为图片类型
        msg.mediaObject = imageObject;
        // 设置微信消息的缩略图
        msg.thumbData = compressThumb(bitmap).toByteArray();

        // 初始化 SendMessageToWX.Req 对象
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // 设置需要分享的信息
        request.message = msg;
        // 设置本次分享要执行的操作类型，朋友圈或者微信好友
        request.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 请求的唯一标识（使用时间戳）
        request.transaction = String.valueOf(System.currentTimeMillis());
        // 调用微信openApi向指定向微信发送消息
        api.sendReq(request);
    }

    /**
     * 微信分享文件
     *
     * @param isFriend true 代表向好友分享，false 代表向朋友圈分享
     * @param filePath 分享的文件路径
     * @param title    消息标题
     */
    public void shareFile(boolean isFriend, String filePath, String title) {
        // 判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            ToastUtils2.showShort("");
            return;
        }
        // The path is replaced by a FileProvider URI string only when WeChat reports file-share
        // support and the device runs API 24 or later; otherwise the raw path is used.
        if (isFileShareSupported(context) && isAndroid7OrLater()) {
            filePath = getFileUri(context, new File(filePath));
        }

        // 初始化 WXFileObject 对象
        WXFileObject fileObject = new WXFileObject();
        // The same string is used as the file path and as the source for readFileBytes, which
        // returns null if it cannot be read.
        fileObject.setFilePath(filePath);
        fileObject.setFileData(readFileBytes(filePath));
        // 初始化 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(fileObject);
        // 设置消息标题
        msg.title = title;

        // 初始化 SendMessageToWX.Req 对象
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // 设置需要分享的信息
        request.message = msg;
        // 设置本次分享要执行的操作类型，朋友圈或者微信好友
        request.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 请求的唯一标识（使用时间戳）
        request.transaction = String.valueOf(System.currentTimeMillis());
        // 调用微信openApi向指定向微信发送消息
        api.sendReq(request);
    }


    /**
     * 微信分享小程序
     *
     * @param bean webpageUrl 低版本网页链接
     *             miniprogramType 小程序类型
     *             userName 小程序原始id
     *             path 小程序页面路径
     *             title 小程序消息title
     *             description 小程序消息desc
     */
    public void shareMiniProgram(ShareMiniProgramBean bean) {
        if (!api.isWXAppInstalled()) {
            ToastUtils2.showShort("");
            return;
        }

        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        // The fallback web link comes from the bean's image URL getter.
        miniProgramObject.webpageUrl = bean.getImageUrl(); // 兼容低版本的网页链接
        miniProgramObject.miniprogramType = bean.getMiniProgramType();// 小程序类型
        miniProgramObject.userName = bean.getUserName();     // 小程序原始id
        miniProgramObject.path = bean.getPath();            //小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = bean.getTitle();
        msg.description = bean.getDescription();
        // The cover thumbnail is always the launcher icon decoded from resources, not an image
        // from the bean.
        msg.thumbData = compressThumb(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)).toByteArray();  // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Mini-program cards always go to a chat session; there is no isFriend choice here.
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话
        api.sendReq(req);
    }


    /**
     * Quality starts at 90 and, when the full bitmap would exceed 6 MiB at 4 bytes per pixel,
     * drops in proportion but not below 75. Example: 2000x1000 is 8,000,000 bytes, and 6,291,456 /
     * 8,000,000 = 0.786 gives 78.
     */
    private ByteArrayOutputStream compressThumb(Bitmap bitmap) {

        // Always scaled to exactly 100x100 with filtering, whatever the source aspect ratio.
        Bitmap sBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int bitmapSize = Util.getBitmapByteSize(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        int option = 90;
        if (bitmapSize > 1024 * 1024 * 6) {
            float cent = 1024 * 1024 * 6f / bitmapSize;
            option = (int) (cent * 100);
        }
        if (option < 75) {
            option = 75;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, option, baos);
        // reset discards the full-size output, so the returned stream holds only the 100x100
        // thumbnail compressed at quality 85.
        baos.reset();
        sBitmap.compress(Bitmap.CompressFormat.PNG, 85, baos);
        return baos;
    }


    /**
     * 获取文件的 FileProvider Uri 字符串
     */
    public String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            // The authority is the package name of the stored context, while the passed Context
            // resolves the URI and receives the read grant; a null or missing file returns null.
            Uri fileUri = FileProvider.getUriForFile(context, this.context.getPackageName() + "", file);
            context.grantUriPermission("", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return fileUri.toString();
        }
        return null;
    }

    public byte[] readFileBytes(String filePath) {
        try {
            FileInputStream fis = new FileInputStream(filePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int b;
            // Copies one byte at a time until read returns -1; any exception, such as a missing
            // file, prints a stack trace and returns null.
            while ((b = fis.read()) != -1) {
                baos.write(b);
            }
            byte[] fileBytes = baos.toByteArray();
            baos.close();
            return fileBytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 检查是否支持发送文件
     */
    public boolean isFileShareSupported(Context context) {
        // Compares WeChat's reported support level with a fixed minimum.
        return api.getWXAppSupportAPI() >= 654314752;
    }

    /**
     * 判断系统底层是否是 7.0 及以上的版本
     */
    public boolean isAndroid7OrLater() {
        // API level 24 is Android 7.0.
        return Build.VERSION.SDK_INT >= 24;
    }


}
