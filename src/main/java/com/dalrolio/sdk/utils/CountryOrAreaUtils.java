/*
 * Reads the country and area dialing codes from a JSON asset and serves them in two ways: as the
 * full list, used to match the device's region to its code, and as a picker list whose
 * Chinese-region labels come from the app's string resources. Both lists are built lazily under
 * the class lock and kept in static fields. The picker list is derived from the full list, so
 * releasing only the full list leaves an already built picker list in place. Releasing the picker
 * list makes the next call rebuild it from the cached full list.
 */
package com.dalrolio.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalrolio.sdk.data.CountryOrArea;
import com.dalrolio.sdk.passport.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 国家/地区电话区号
 * <p>
 * The list ships as assets/country_or_area.json: an array of {code, name, translate, locale},
 * e.g. {"code": "+886", "name": "臺灣", "translate": "Taiwan", "locale": "TW"}. Both lists are
 * cached until released.
 */
public class CountryOrAreaUtils {

    private static final String TAG = "CountryOrAreaUtils";
    private static final String ASSET_FILE = "country_or_area.json";

    /**
     * Every entry as the data file holds it.
     */
    private static List<CountryOrArea> sAllAreaCode;
    /**
     * The entries the area picker shows, labelled in the app's language.
     */
    private static List<CountryOrArea> sChooseAreaCode;

    /**
     * The picker's list. The labels (translate) of CN, HK, MO and TW come from the app's strings
     * name_cn, name_hk, name_mo and name_tw, so they follow the app's language.
     */
    public static synchronized List<CountryOrArea> loadChooseAreaCode(Context context) {
        // The list is built once and then handed out as the same list object, so all callers share
        // it. Its labels are fixed at build time, so after a language change it must be released
        // to pick up the new strings.
        if (sChooseAreaCode == null) {
            List<CountryOrArea> list = new ArrayList<>();
            for (CountryOrArea item : loadAllAreaCode(context)) {
                String label = item.translate;
                // equalsIgnoreCase on a constant tolerates a null or lower-case locale from the
                // data file; e.g. locale "tw" still takes name_tw.
                if ("CN".equalsIgnoreCase(item.locale)) {
                    label = context.getString(R.string.name_cn);
                } else if ("HK".equalsIgnoreCase(item.locale)) {
                    label = context.getString(R.string.name_hk);
                } else if ("MO".equalsIgnoreCase(item.locale)) {
                    label = context.getString(R.string.name_mo);
                } else if ("TW".equalsIgnoreCase(item.locale)) {
                    label = context.getString(R.string.name_tw);
                }
                // A new entry is made instead of changing the one from the full list, so the full
                // list keeps the file's own translate text.
                list.add(new CountryOrArea(item.code, item.name, label, item.locale));
            }
            // If the asset failed to load, the empty result is stored here, and the empty picker
            // list stays cached until releaseChooseAreaCode runs.
            sChooseAreaCode = list;
        }
        return sChooseAreaCode;
    }

    /**
     * Area code of the device's region, e.g. "+886": the SIM's country, else the network's, else
     * the system locale's. "" when the region is not in the list.
     */
    public static String getPhoneAreaCode(Context context) {
        // The telephony branches of getRegion never return empty, but the locale fallback gives ""
        // for a locale with no country, and that case ends here with "".
        String region = getRegion(context);
        if (TextUtils.isEmpty(region)) {
            return "";
        }
        // This is a linear scan where the first match wins, so with duplicate locales in the file
        // the earlier entry's code is returned.
        for (CountryOrArea item : loadAllAreaCode(context)) {
            if (region.equalsIgnoreCase(item.locale)) {
                return item.code;
            }
        }
        return "";
    }

    public static synchronized void releaseAllAreaCode() {
        sAllAreaCode = null;
    }

    public static synchronized void releaseChooseAreaCode() {
        sChooseAreaCode = null;
    }

    /**
     * The lock is the class object, the same one loadChooseAreaCode holds, so the nested call from
     * there re-enters it without blocking.
     */
    private static synchronized List<CountryOrArea> loadAllAreaCode(Context context) {
        if (sAllAreaCode == null) {
            List<CountryOrArea> list = new ArrayList<>();
            try (InputStream in = context.getAssets().open(ASSET_FILE)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                // The whole asset is buffered as bytes first and decoded as UTF-8 in one step, so
                // multi-byte names such as 臺灣 are never split across buffer reads.
                JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // optString gives "" for a missing field, so an entry with missing fields is
                    // kept with empty parts instead of failing the whole load.
                    list.add(new CountryOrArea(item.optString("code"), item.optString("name"),
                            item.optString("translate"), item.optString("locale")));
                }
            } catch (Exception e) {
                // A missing or broken file leaves the list empty, and it is read again next time.
                Logger.e(TAG, "Load " + ASSET_FILE + " failed !", e);
                // This return comes before the assignment, so sAllAreaCode stays null. The empty
                // list returned here is immutable, so callers must not add to it.
                return Collections.emptyList();
            }
            sAllAreaCode = list;
        }
        return sAllAreaCode;
    }

    /**
     * The order of preference is SIM country, then network country, then the default locale.
     */
    private static String getRegion(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String sim = tm.getSimCountryIso();
            if (!TextUtils.isEmpty(sim)) {
                // The result is upper-cased with Locale.US so it does not depend on the device
                // language; in Turkish, "i" would otherwise become a dotted İ.
                return sim.toUpperCase(Locale.US);
            }
            String network = tm.getNetworkCountryIso();
            if (!TextUtils.isEmpty(network)) {
                return network.toUpperCase(Locale.US);
            }
        }
        return Locale.getDefault().getCountry();
    }
}
