package GarveRo.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * Ad platform glue for the level picker: the banner, the points balance and the points check
 * before a level.
 */
public class D4AD {
	static final int APP_ID = 1368;
	static final String APP_KEY = "c0a3e1bf52a74c1d9f4e8a6b1d2c3e4f";

	/** The balance the ad service answered last. */
	static float balance = 0;

	public static void BannerView(Activity activity, LinearLayout layout) {
		DianJinPlatform.initialize(activity, APP_ID, APP_KEY);
		layout.addView(new OfferBanner(activity));
	}

	public static void onResume(Activity activity) {
		DianJinPlatform.getBalance(activity, new WebServiceListener() {
			@Override
			public void onResponse(int response, Object content) {
				if (response == 0 && content != null) {
					balance = (Float) content;
				}
			}
		});
	}

	/**
	 * True when the last balance holds at least the given points; otherwise tells how many are
	 * needed and offers the offer wall.
	 */
	public static boolean ISCredit(int points, final Activity activity) {
		if (balance >= points) {
			return true;
		}
		new AlertDialog.Builder(activity)
				.setTitle("积分不足")
				.setMessage("进入关卡需要" + points + "积分，您现在有" + (int) balance
						+ "积分。下载推荐的应用即可免费获得积分。")
				.setPositiveButton("获取积分", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DianJinPlatform.showOfferWall(activity, 1, DianJinPlatform.TitleStyle.BLUE);
					}
				}).setNegativeButton("取消", null).show();
		return false;
	}
}
