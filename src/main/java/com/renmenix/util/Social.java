package com.renmenix.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renmenix.R;
import com.renmenix.bean.ShareBean;
import com.renmenix.wxapi.WXLoginHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 分享（微信好友、微信朋友圈、新浪微博）与微信登录。
 *
 * A share made with callBack true tells OnWeixinInfoListener.onShareResult() when it was handed
 * to WeChat; a cancelled share (or one that cannot be made, e.g. without WeChat installed, and
 * every Sina share) tells nothing.
 * The code of a WeChat sign-in arrives as a WxLoginEvent (see WXLoginHandler).
 */
public class Social {

	private static final String WX_LOGIN_SCOPE = "snsapi_userinfo";
	private static final String WX_LOGIN_STATE = "renmenix_wx_login";
	private static final int THUMB_SIZE = 100;

	private Activity mActivity;
	private OnWeixinInfoListener mListener;

	public Social(Activity activity) {
		mActivity = activity;
	}

	public void setOnWeixinInfoListener(OnWeixinInfoListener listener) {
		mListener = listener;
	}

	/**
	 * 微信登录授权
	 */
	public void OauthVerify() {
		new WXLoginHandler(mActivity, WX_LOGIN_SCOPE, WX_LOGIN_STATE).login();
	}

	/**
	 * 分享给微信好友
	 */
	public void shareWeixinFriend(ShareBean share, String image, boolean callBack) {
		shareToWeixin(share, image, SendMessageToWX.Req.WXSceneSession, callBack);
	}

	/**
	 * 分享到微信朋友圈
	 */
	public void shareWeixin(ShareBean share, String image, boolean callBack) {
		shareToWeixin(share, image, SendMessageToWX.Req.WXSceneTimeline, callBack);
	}

	/**
	 * 分享到新浪微博。No Sina SDK is served, so this is a stand-in: every Sina share answers
	 * cancelled (a toast, and no onShareResult).
	 */
	public void shareSina(ShareBean share, String image, boolean callBack) {
		Toast.makeText(mActivity, "分享已取消", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Screens hand their activity results here for the Sina share, which would answer through
	 * them. With the stand-in above there is no answer to take.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void shareToWeixin(final ShareBean share, String image, final int scene, final boolean callBack) {
		final WXLoginHandler handler = new WXLoginHandler(mActivity, WX_LOGIN_SCOPE, WX_LOGIN_STATE);
		if (!handler.isWeiXinInstalled()) {
			Toast.makeText(mActivity, "您还没有安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		if (image == null) {
			sendToWeixin(handler, share, null, scene, callBack);
			return;
		}
		ImageLoader.getInstance().loadImage(image, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				sendToWeixin(handler, share, loadedImage, scene, callBack);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				sendToWeixin(handler, share, null, scene, callBack);
			}
		});
	}

	/**
	 * Sends the share as a web page with a thumbnail: the given image, else the app icon.
	 */
	private void sendToWeixin(WXLoginHandler handler, ShareBean share, Bitmap image, int scene, boolean callBack) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = share.getUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = share.getTitle();
		msg.description = share.getContent();
		if (image == null) {
			image = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher);
		}
		msg.setThumbImage(Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true));

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		if (handler.getApi().sendReq(req) && callBack && mListener != null) {
			mListener.onShareResult();
		}
	}

	public interface OnWeixinInfoListener {
		/**
		 * @param code the authorisation code of a WeChat sign-in
		 */
		void onWeixinInfo(String code);

		/**
		 * A share made with callBack true went out.
		 */
		void onShareResult();
	}
}
