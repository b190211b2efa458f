/*
 * Implements a content provider whose only working entry points are call and openFile, and both
 * route through handler maps in DependencyFactory. call first runs any common handler for the
 * method and stops if that returns a failed Result. It then takes a feature name from the caller
 * string and looks up a gate handler and a direct handler under the key "feature/method". openFile
 * picks its handler by the feature part of the URI authority. onCreate attaches the application
 * context and runs the registered start-up runnables before any handler is used.
 */
package com.samsung.scsp.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

import java.util.function.Function;

public class ScpmProvider extends ContentProvider {
	private static final String TAG = "ScpmProvider";

	@Override
	public boolean onCreate() {
		ContextFactory.attachApplicationContext(getContext().getApplicationContext());
		DependencyFactory.get().onCreateRunnables.forEach(runnable -> runnable.run());
		return true;
	}

	/**
	 * Returns the fifth dot-separated token only when there are exactly five tokens: "a.b.c.d.e"
	 * gives "e", while "a.b.c.d" or a six-part string gives null.
	 */
	private String getFeature(final String authority) {
		final String[] tokens = authority.split("\\.");
		return tokens.length == 5 ? tokens[4] : null;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		return null;
	}

	@Override
	public Bundle call(final String caller, final String method, final String args, final Bundle bundle) {
		Logger.get(TAG).d(() -> describeCall(caller, method, args, bundle));

		final DependencyFactory functionMaps = DependencyFactory.get();
		final Bundle result = UtilityFactory.get().bundle.get();

		// The common handler's output is merged into result, and a failure ends the call here,
		// before any feature lookup.
		final ProviderCallFunction common = functionMaps.callCommonMethods.get(method);
		if(common != null) {
			result.putAll(common.apply(args, bundle));
			if(!Result.isSuccess(result)) {
				return result;
			}
		}

		// With no feature, the common result is returned even if no common handler ran.
		final String feature = getFeature(caller);
		if(feature != null) {
			final String key = feature + "/" + method;
			final ProviderCallFunction function = functionMaps.callWhenMethods.get(key);
			final ProviderCallFunction call = functionMaps.callMethods.get(key);
			// The callWhenMethods handler acts as a gate: a failing Result is returned unchanged,
			// and the direct handler is skipped.
			if (function != null) {
				final Bundle resultWhen = function.apply(args, bundle);
				if (!Result.isSuccess(resultWhen)) {
					return resultWhen;
				}
				// On success the when-handler's own bundle is dropped; without a direct handler
				// the common result is returned.
				if (call == null) {
					return result;
				}
			}

			if (call != null) {
				return call.apply(args, bundle);
			}
		} else {
			return result;
		}

		// Reached only when a feature was found but no handler of either kind is registered for
		// its key.
		return new Result(80400000, "Not found. {" + method + "} is not found.").bundle();
	}

	private static String describeCall(String caller, String method, String args, Bundle bundle) {
		return caller + ", " + method + ", " + args + ", " + bundle;
	}

	@Override
	public String getType(final Uri uri) {
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
		// Unlike call, this takes the feature from the URI authority rather than from the caller.
		final String feature = getFeature(uri.getAuthority());
		if(feature != null) {
			final Function<Uri, ParcelFileDescriptor> function = DependencyFactory.get().openFileFunctions.get(feature);
			if(function != null) {
				return function.apply(uri);
			}
		}

		return null;
	}
}
