/*
 * Bills a fee through the cn.game189 SMS SDK. The constructor calls SMS.gameStart, and exit calls
 * SMS.gameExit. pay posts a checkFee call to the A5Lib handler with the name, fee code, tip text,
 * success text and repeat flag stored at feeIndex. CtCallBack turns the SDK's cancel, fail and OK
 * callbacks into A5Pay results, so this backend never reports a timeout.
 */
package com.zalsavel.lib.pay;

import android.app.Activity;

import cn.game189.sms.SMS;
import cn.game189.sms.SMSListener;

import com.zalsavel.lib.A5Lib;

public class CtPay implements A5PayInterface {
	private Activity activity;

	/**
	 * Six entries, one per fee index; each contains the DEFAULT_CHANNEL_ID text, which pay may
	 * replace.
	 */
	private static String[] FeeCodes = {
			"0411C1105511022184175511022184100901MC099424"
					+ "000000000000000000000000",
			"0211C1105511022184175511022184101001MC099424"
					+ "000000000000000000000000",
			"0211C1105511022184175511022184101101MC099424"
					+ "000000000000000000000000",
			"0211C1105511022184175511022184101201MC099424"
					+ "000000000000000000000000",
			"0211C1105511022184175511022184101301MC099424"
					+ "000000000000000000000000",
			"0211C1105511022184175511022184101401MC099424"
					+ "000000000000000000000000" };

	private static String[] FeeNames = { "正版激活", "战队支援", "无限复活", "量子化",
			"20000水晶", "机甲战神" };

	private static String[] FeeTips = {
			"开启全部游戏关卡，将爽快进行到底本功能购买成功后，重新开始游戏不需付费。"
					+ "4元/条，需发一条短信。",
			"战场上不再形单影只！获得强大的火力支援！一次性获得10队僚机！为了共同的家园"
					+ "和你一起披荆斩棘！2元/条，需发一条短信。",
			"将无穷的战意化为坚定的信仰，不死战士无敌于天下！和死亡说再见吧。本功能购买成"
					+ "功后，重新开始游戏不需付费。2元/条，需发一条短信。",
			"开启量子化将敌人的子弹变为水晶！一次性获得5次量子化机会！让敌人密集的弹幕形同"
					+ "虚设！2元/条，需发一条短信。",
			"升级武器、修复装甲、组合机甲战神必备！一箭三雕！2元/条，需发一条短信。",
			"雷霆战队的终极人形兵器！从战机变为人形的那一刻，雷霆战队的胜利便进入了倒计时。"
					+ "本功能购买成功后，重新开始游戏不需付费。2元/条，需发一条短信。" };

	private static String[] FeeOkInfos = { "游戏激活成功！", "购买“战队支援”成功！",
			"购买“无限复活”成功！", "购买“量子化”成功！", "购买“20000水晶”成功！", "购买“机甲战神”成功！" };

	private static boolean[] IsRepeateds = { false, true, false, true, true,
			false };
	
	/**
	 * Set by A5Pay.loadConfig; if that read fails it stays null, and the fee codes are used
	 * unchanged.
	 */
	public static String channelID;
	private static final String DEFAULT_CHANNEL_ID = "MC099424"; 
	
	public CtPay(Activity activity) {
		this.activity = activity;
		SMS.gameStart(activity);
	}

	public void pay(int feeIndex, A5PayCallback a5PayCallback) {
		// Posting runs the SDK call on the handler's thread, so an out-of-range feeIndex throws
		// there rather than in the caller.
		A5Lib.getHandler().post(new Runnable() {
			@Override
			public void run() {
				String feeCode = FeeCodes[feeIndex];
				// String.replace swaps every occurrence of the default ID in the code.
				if (channelID != null) feeCode = feeCode.replace(DEFAULT_CHANNEL_ID, channelID);
				SMS.checkFee(FeeNames[feeIndex], activity, 
						new CtCallBack(feeIndex, a5PayCallback), 
						feeCode	, FeeTips[feeIndex], 
						FeeOkInfos[feeIndex], IsRepeateds[feeIndex]);
			}
		});
	}

	public void exit(Activity activity) {
		SMS.gameExit(activity);
	}
	
	class CtCallBack implements SMSListener {
		private int feeIndex;
		private A5PayCallback a5PayCallback;
		
		public CtCallBack(int feeIndex, A5PayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}
		
		@Override
		public void smsCancel(String feeName, int errorCode) {
			a5PayCallback.onPayResult(A5Pay.PAY_CANCEL, feeIndex);
		}

		@Override
		public void smsFail(String feeName, int errorCode) {
			a5PayCallback.onPayResult(A5Pay.PAY_FAILD, feeIndex);
		}

		@Override
		public void smsOK(String feeName) {
			a5PayCallback.onPayResult(A5Pay.PAY_SUCCESS, feeIndex);
		}
	}
}
