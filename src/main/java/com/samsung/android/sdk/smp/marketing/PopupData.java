/*
 * Holds a popup marketing message's layout flags, colors, texts and per-button landing links. It
 * adds popup permission checks to the inherited display checks and flattens every field into a
 * Bundle. The parser fills the public fields. checkConditions and canDisplay both finish with
 * canShowPopup, which sends a feedback event when a permission is missing. toBundle writes each
 * field under a fixed string key, keeps at most five links per button, and gathers their non-empty
 * landing links into one array.
 */
package com.samsung.android.sdk.smp.marketing;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;

import java.util.ArrayList;

import util.ErrorLogger;
import util.DeviceStateUtils;
import util.Logger2;

public final class PopupData extends MarketingMessage {

	/**
	 * One-based popup template number; the parser subtracts one to index the popup key tables, and
	 * only values 1 to 4 can make isPassiveType true.
	 */
	public int templateType;
	public boolean bottomVisible;
	public boolean closeVisible;
	/**
	 * Stays false unless the parser sets it from the "disturb" attribute or forces it on for test
	 * campaigns.
	 */
	public boolean disturb = false;
	public int btnAlign;

	public int colorBg;
	public int colorBottom;
	public int colorBody;
	public int colorBtnText;
	public int colorLine;

	public String mainImage;

	public String webUrl;
	public String btn1Text;
	public String btn2Text;
	public Spanned bodyText;

	/**
	 * Untyped lists whose elements toBundle casts to HolderResultConsumer, so any other element
	 * type fails there with a ClassCastException.
	 */
	public ArrayList btn1Links;
	public ArrayList btn2Links;

	@Override
	public final boolean checkConditions(final Context context) {
		return super.checkConditions(context)
				&& canShowPopup(context);
	}

	@Override
	public final boolean canDisplay(Context context) {
		return checkOptIn(context)
				&& isDisplayable(context, false)
				&& canShowPopup(context);
	}

	/**
	 * Checks run in a fixed order: overlay permission first, then the foreground-service
	 * permission on API 28 and above. Each failure sends DISABLE_POPUP_OPTION feedback before
	 * returning false, while the final channel check returns its result without sending feedback
	 * here.
	 */
	public final boolean canShowPopup(final Context context) {
		if (!Settings.canDrawOverlays(context)) {
			Logger2.logWarning("p", this.marketingId, "cannot show popup : disabled window overlay option");
			failWithEvent(context, FeedbackEvent.DISABLE_POPUP_OPTION, null);
			return false;
		}
		if (DeviceStateUtils.getSdkVersion(context) >= Build.VERSION_CODES.P) {
			if (context.getPackageManager().checkPermission(Manifest.permission.FOREGROUND_SERVICE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				Logger2.logWarning("p", this.marketingId, "cannot show popup : disabled fourground service");
				failWithEvent(context, FeedbackEvent.DISABLE_POPUP_OPTION, null);
				return false;
			}
		}
		return super.isNotificationChannelEnabled(context, this.channelType);
	}

	@Override
	public final boolean isPassiveType() {
		if (super.isPassiveType()) {
			// Both conditions must hold: the parent must report passive and the template must be
			// between 1 and 4, so template 5 or 0 is never passive.
			if (this.templateType >= 1 && this.templateType <= 4) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt("template_type", this.templateType);
		bundle.putBoolean("bottom_visible", this.bottomVisible);
		bundle.putBoolean("close_visible", this.closeVisible);
		bundle.putInt("btn_align", this.btnAlign);

		bundle.putInt("color_bg", this.colorBg);
		bundle.putInt("color_bottom", this.colorBottom);
		bundle.putInt("color_btn_text", this.colorBtnText);
		bundle.putInt("color_body", this.colorBody);
		bundle.putInt("color_line", this.colorLine);

		bundle.putCharSequence("body_text", this.bodyText);
		bundle.putString("web", this.webUrl);
		bundle.putString("btn1_text", this.btn1Text);
		bundle.putString("btn2_text", this.btn2Text);

		bundle.putString("img_main", this.mainImage);

		// Collects landing links from button 1 first, then button 2; for example, with seven
		// button-1 links only indices 0 to 4 are written and checked, followed by up to five from
		// button 2.
		final ArrayList<String> linkUris = new ArrayList<>();
		if (this.btn1Links != null) {
			for (int i = 0; i < 5 && i < this.btn1Links.size(); i++) {
				HolderResultConsumer result = (HolderResultConsumer) this.btn1Links.get(i);
				bundle.putBundle(ErrorLogger.getIndexedKey(i, "btn1_link"), result.toBundle());

				String landingLink = result.getLink();
				if (!TextUtils.isEmpty(landingLink)) {
					linkUris.add(landingLink);
				}
			}
		}
		if (this.btn2Links != null) {
			for (int i = 0; i < 5 && i < this.btn2Links.size(); i++) {
				HolderResultConsumer result = (HolderResultConsumer) this.btn2Links.get(i);
				bundle.putBundle(ErrorLogger.getIndexedKey(i, "btn2_link"), result.toBundle());

				String landingLink = result.getLink();
				if (!TextUtils.isEmpty(landingLink)) {
					linkUris.add(landingLink);
				}
			}
		}
		// The key is omitted when no button has a non-empty link, so readers must handle its
		// absence rather than an empty array.
		if (!linkUris.isEmpty()) {
			bundle.putStringArray("link_uris", linkUris.toArray(new String[0]));
		}
		bundle.putBoolean("disturb", this.disturb);
		return bundle;
	}

	public PopupData(String id, String type, String isFrom, int channelT) {
		super(id, type, isFrom, channelT);
	}
}
