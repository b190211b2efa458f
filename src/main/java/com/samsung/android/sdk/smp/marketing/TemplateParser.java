/*
 * Parses a marketing message's user data and resource JSON into either a TypeOneMarketing
 * notification or a PopupData popup, chosen by the constructor's templateType: 0 selects
 * TypeOneMarketing and any other value selects PopupData. parseUserData reads the extras and sets
 * format, layout or the popup template number. applyResourceData and finalizeResource then
 * subtract one from those to index the TemplateKeys tables, so parseUserData has to run first.
 * applyResourceData fills texts, buttons and landing links from the attributes, and
 * finalizeResource reads image URLs from the stored resource string. JSON errors are rethrown as
 * WrongMarketingDataException.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.exception.InternalException;

import java.util.ArrayList;

import config.RetryTiming;
import constants.TemplateKeys;
import org.json.JSONException;
import org.json.JSONObject;
import storage.ResourceStore;
import util.Logger2;
import app.marketing.util.MarketingUtils;

/**
 * Parses marketing resources for two templates chosen by templateType. The value 0 handles
 * TypeOneMarketing data and any other value handles PopupData. Each override casts its
 * MarketingMessage argument to match.
 */
public final class TemplateParser extends MarketingUtils {

	/**
	 * Fixed at construction; every override switches on it, so one parser instance only ever
	 * handles one of the two message kinds.
	 */
	public final int templateType;

	public TemplateParser(int type) {
		this.templateType = type;
	}

	// BodyOrWeb
	public static void applyBodyOrWeb(PopupData popupData, JSONObject extraJson, String key) throws InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException, JSONException {
		if (popupData == null || extraJson == null || TextUtils.isEmpty(key)) {
			throw new InternalException.InvalidArgumentException();
		} else {
			// Only "body" and "web" are handled; any other key is ignored without error. getString
			// throws JSONException when the named value is missing, which the caller converts.
			if ("body".equals(key)) {
				String bodyRaw = addDirectionalMarks(extraJson.getString("body"), true);
				try {
					// Directional marks are added before HTML conversion, and any conversion
					// failure becomes WrongMarketingDataException.
					popupData.bodyText = Html.fromHtml(bodyRaw);
				} catch (Exception e) {
					throw new InternalException.WrongMarketingDataException();
				}
			} else if ("web".equals(key)) {
				popupData.webUrl = extraJson.getString(key);
			}
		}
	}

	// Color
	public static int parseColorOr(int defaultColor, String colorString) {
		// Empty or unparseable strings yield the default; for example "#ff0000" gives 0xFFFF0000,
		// while "nope" makes Color.parseColor throw and the default is returned.
		if (TextUtils.isEmpty(colorString)) {
			return defaultColor;
		}
		try {
			return Color.parseColor(colorString);
		} catch (Exception ignored) {
		}
		return defaultColor;
	}

	// Image
	public static void applyImage(String json, TypeOneMarketing type1Data, String key) throws InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
		if (TextUtils.isEmpty(json) || type1Data == null || TextUtils.isEmpty(key)) {
			throw new InternalException.InvalidArgumentException();
		} else {
			// Reads numbered keys such as "flip_f1" up to "flip_f10" and stops at the first
			// missing one, so one to ten images are accepted; a missing first entry is an error.
			if ("flip_f".equals(key) || "flip_e".equals(key)) {
				for (int i = 1; i <= 10; i++) {
					final String value = Logger2.getValue(json, key + i, RetryTiming.defaultValue);
					if (value == null) {
						if (i == 1) {
							throw new InternalException.WrongMarketingDataException();
						}
						break;
					} else {
						if ("flip_f".equals(key)) {
							type1Data.flipFrontImages.add(value);
						} else {
							type1Data.flipBackImages.add(value);
						}
					}
				}
			} else {
				String imageUrl = Logger2.getValue(json, key, RetryTiming.defaultValue);
				// The icon branches come before the null check, so largeIcon and smallIcon may be
				// absent, while every other key must have a value; present values under unknown
				// keys are dropped.
				if ("largeIcon".equals(key)) {
					type1Data.largeIconUrl = imageUrl;
				} else if ("smallIcon".equals(key)) {
					type1Data.smallIconUrl = imageUrl;
				} else if (imageUrl == null) {
					throw new InternalException.WrongMarketingDataException();
				} else if ("bigPicture".equals(key)) {
					type1Data.bigPictureUrl = imageUrl;
				} else if ("banner".equals(key)) {
					type1Data.bannerUrl = imageUrl;
				}
			}
		}
	}

	// Text
	public static void applyText(TypeOneMarketing type1Data, JSONObject extraJson, String key) throws InternalException.InvalidArgumentException, JSONException {
		if (type1Data == null || extraJson == null || TextUtils.isEmpty(key)) {
			throw new InternalException.InvalidArgumentException();
		} else {
			// contentTitle and contentText are required, since getString throws when they are
			// missing, while subContentText is optional and passes null when absent. Unlisted keys
			// are ignored.
			switch (key) {
				case "contentTitle":
					type1Data.contentTitle = addDirectionalMarks(extraJson.getString(key), false);
					return;
				case "contentText":
					type1Data.contentText = addDirectionalMarks(extraJson.getString(key), false);
					return;
				case "subContentText":
					type1Data.subContentText = addDirectionalMarks(extraJson.optString(key, null), false);
					return;
			}
		}
	}

	@Override
	public final void finalizeResource(final Context context, MarketingMessage data)
			throws InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
		switch (this.templateType) {
			case 0:
				if (context == null || data == null) {
					throw new InternalException.InvalidArgumentException();
				}
				final String json = ResourceStore.loadResourceString(context, data.marketingId);
				TypeOneMarketing type1Data = (TypeOneMarketing) data;

				// Format and layout are stored one-based; format 3 selects row 2 of the key
				// tables.
				int format = type1Data.format - 1;
				int layout = type1Data.layout - 1;
				// Lets load Image set.

				for (String key : TemplateKeys.formatImageKeys[format]) {
					applyImage(json, type1Data, key);
				}

				for (String key : TemplateKeys.layoutImageKeys[layout]) {
					applyImage(json, type1Data, key);
				}
				break;
			default: //popup
				if (context == null || data == null) {
					throw new InternalException.InvalidArgumentException();
				}
				final String popupJson = ResourceStore.loadResourceString(context, data.marketingId);
				PopupData popupData = (PopupData) data;

				// Only "popupmain" is read; other listed keys are only checked for being
				// non-empty. The empty-resource check happens per key, so a template with no image
				// keys skips it.
				int type = popupData.templateType - 1;
				for (String key : TemplateKeys.popupImageKeys[type]) {
					if (TextUtils.isEmpty(popupJson) || TextUtils.isEmpty(key)) {
						throw new InternalException.InvalidArgumentException();
					}
					if ("popupmain".equals(key)) {
						final String value = Logger2.getValue(popupJson, key, RetryTiming.defaultValue);
						if (value == null) {
							throw new InternalException.WrongMarketingDataException();
						}
						popupData.mainImage = value;
					}
				}
				break;
		}
	}

	@Override
	public final void applyResourceData(Context context, MarketingMessage data, JSONObject attributes)
			throws InternalException.InvalidArgumentException, InternalException.InvalidReferrerException, InternalException.WrongMarketingDataException {
		switch (this.templateType) {
			case 0:
				if (data == null) {
					throw new InternalException.InvalidArgumentException();
				} else {
					final String cid = data.marketingId;
					if (attributes == null) {
						throw new InternalException.InvalidArgumentException();
					} else {
						TypeOneMarketing type1Data = (TypeOneMarketing) data;
						try {
							// The ticker is required, and its newlines become spaces so it stays
							// on one line.
							type1Data.ticker = attributes.getString("ticker").replaceAll("\n", " ");
							int i;
							int format = type1Data.format - 1;
							int layout = type1Data.layout - 1;
							// Lets load TextSet.
							for (i = 0; i < TemplateKeys.formatTextKeys[format].length; i++) {
								applyText(type1Data, attributes, TemplateKeys.formatTextKeys[format][i]);
							}
							// Lets load AddTextSet
							for (i = 0; i < TemplateKeys.layoutTextKeys[layout].length; i++) {
								applyText(type1Data, attributes, TemplateKeys.layoutTextKeys[layout][i]);
							}
							// The message is rejected unless at least one landing page has type
							// "1"; buttons are parsed only after that check passes.
							ArrayList type1LandingLinks = HolderResultConsumer.parseLandingPages(context, cid, attributes);
							if (HolderResultConsumer.containsType("1", type1LandingLinks)) {
								type1Data.landingLinks = type1LandingLinks;
								type1Data.buttons = MarketingButton.parseButtons(context, cid, attributes);
								return;
							}
							Logger2.logWarning("c", cid, "fail to parse resource. invalid landing page");
							throw new InternalException.WrongMarketingDataException();
						} catch (JSONException jex) {
							Logger2.logWarning("c", cid, "fail to parse resource. " + jex.toString());
							throw new InternalException.WrongMarketingDataException();
						}
					}
				}
			// Case 0 always returns or throws, so control never falls through into the popup
			// branch.
			default: //Popup
				if (data == null) {
					throw new InternalException.InvalidArgumentException();
				} else {
					final String cid = data.marketingId;
					if (attributes == null) {
						throw new InternalException.InvalidArgumentException();
					} else {
						PopupData popupData = (PopupData) data;
						try {
							// All popup texts and buttons live under the "pop" object; if it is
							// missing, the JSONException is converted below.
							final JSONObject jsonItem = attributes.getJSONObject("pop");
							int type = popupData.templateType - 1;
							for (int x = 0; x < TemplateKeys.popupTextKeys[type].length; x++) {
								applyBodyOrWeb(popupData, jsonItem, TemplateKeys.popupTextKeys[type][x]);
							}
							// Buttons are parsed only when the bottom bar is visible. Button 1 is
							// required and must have a type "2" landing page, while button 2 is
							// optional but must meet the same rule when present.
							if (popupData.bottomVisible) {
								JSONObject btn1Attributes = jsonItem.getJSONObject("btn1");
								String btn1 = btn1Attributes.getString("text");
								// Button labels are cut to ten characters; "Download now" (12)
								// becomes "Download n".
								if (btn1.length() > 10) {
									btn1 = btn1.substring(0, 10);
								}
								popupData.btn1Text = btn1;

								popupData.btn1Links = HolderResultConsumer.parseLandingPages(context, cid, btn1Attributes);
								if (!HolderResultConsumer.containsType("2", popupData.btn1Links)) {
									Logger2.logWarning("c", cid, "fail to parse resource. invalid landing page");
									throw new InternalException.WrongMarketingDataException();
								}
								JSONObject btn2Attributes = jsonItem.optJSONObject("btn2");
								if (btn2Attributes != null) {
									String btn2 = btn2Attributes.getString("text");
									if (btn2.length() > 10) {
										btn2 = btn2.substring(0, 10);
									}
									popupData.btn2Text = btn2;

									popupData.btn2Links = HolderResultConsumer.parseLandingPages(context, cid, btn2Attributes);
									if (!HolderResultConsumer.containsType("2", popupData.btn2Links)) {
										Logger2.logWarning("c", cid, "fail to parse resource. invalid landing page");
										throw new InternalException.WrongMarketingDataException();
									}
								}
							}
							return;
						} catch (JSONException jex) {
							Logger2.logWarning("c", cid, "invalid resource file. " + jex.toString());
							throw new InternalException.WrongMarketingDataException();
						}
					}
				}
		}
	}

	@Override
	public final void parseUserData(Context context, MarketingMessage data, JSONObject attributes)
			throws InternalException.WrongMarketingDataException {
		switch (this.templateType) {
			case 0:
				// Shared parsing runs first; the template fields below are then read from the
				// extras object.
				super.parseUserData(context, data, attributes);
				final String cid = data.marketingId;
				TypeOneMarketing type1Data = (TypeOneMarketing) data;
				try {
					JSONObject extra = type1Data.extras;

					type1Data.format = extra.getInt("f");
					type1Data.layout = extra.getInt("e");
					type1Data.showIcon = attributes.optBoolean("icon", true);
					JSONObject flippingAttribute = attributes.optJSONObject("fa");
					// Layout 5 and format 3 each need a positive flip period from "fp". Flip
					// styles are optional and default to 0 through optInt.
					if (type1Data.layout == 5) {
						type1Data.flipPeriodE = attributes.getJSONObject("fp").getInt("e");
						if (type1Data.flipPeriodE <= 0) {
							Logger2.logWarning("c", cid, "invalid flipping period");
							throw new InternalException.WrongMarketingDataException();
						}
						if (flippingAttribute != null) {
							type1Data.flipStyleE = flippingAttribute.optInt("e");
						}
					}
					if (type1Data.format == 3) {
						type1Data.flipPeriodF = attributes.getJSONObject("fp").getInt("f");
						if (type1Data.flipPeriodF <= 0) {
							Logger2.logWarning("c", cid, "invalid flipping period");
							throw new InternalException.WrongMarketingDataException();
						}
						if (flippingAttribute != null) {
							type1Data.flipStyleF = flippingAttribute.optInt("f");
						}
					}
					return;
				} catch (Exception ex) {
					Logger2.logWarning("c", cid, "invalid userdata. " + ex.toString());
					throw new InternalException.WrongMarketingDataException();
				}
			default: //popup
				super.parseUserData(context, data, attributes);
				PopupData popupData = (PopupData) data;
				try {
					// The flag is on only when "disturb" equals 1, but test campaigns always force
					// it on; for example, type "test" or an id like "promoTEST" matches, since the
					// suffix check ignores case.
					boolean disturb = (1 == attributes.optInt("disturb", 0));
					// test campaigns always disturb
					boolean isTest = false;
					if ("test".equals(popupData.marketingType) || (popupData.marketingId != null && popupData.marketingId.toLowerCase().endsWith("test"))) {
						isTest = true;
					}
					if (isTest) {
						disturb = true;
					}
					popupData.disturb = disturb;

					JSONObject extra = popupData.extras;

					// "pop" is required, while the bottom bar and close button default to visible
					// (1) and button alignment defaults to 1.
					popupData.templateType = extra.getInt("pop");
					popupData.bottomVisible = (1 == extra.optInt("bottom", 1));
					popupData.closeVisible = (1 == extra.optInt("close", 1));
					popupData.btnAlign = extra.optInt("btnalign", 1);

					JSONObject colorAttribute = extra.optJSONObject("color");
					// Without a color object all five defaults apply; with one, each entry falls
					// back to its own default when empty or unparseable.
					if (colorAttribute == null) {
						popupData.colorBg = 0xfffafafa;
						popupData.colorBottom = 0xfff5f5f5;
						popupData.colorBody = 0xde000000;
						popupData.colorBtnText = 0xde000000;
						popupData.colorLine = 0xffe6e6e6;
					} else {
						popupData.colorBg = parseColorOr(0xfffafafa, colorAttribute.optString("bg"));
						popupData.colorBottom = parseColorOr(0xfff5f5f5, colorAttribute.optString("bottom"));
						popupData.colorBody = parseColorOr(0xde000000, colorAttribute.optString("text"));
						popupData.colorBtnText = parseColorOr(0xde000000, colorAttribute.optString("btntext"));
						popupData.colorLine = parseColorOr(0xffe6e6e6, colorAttribute.optString("line"));
					}
				} catch (Exception ex) {
					Logger2.logError("c", data.marketingId, "invalid userdata. " + ex.toString());
					throw new InternalException.WrongMarketingDataException();
				}
				break;
		}
	}
}
