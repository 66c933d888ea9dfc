/*
 * Collects static helpers used across the app: Portuguese text for dates, money and order or
 * boleto statuses; view visibility; a byte-level reader for protobuf wire data with a reflective
 * text dump of messages; and a Parcel format in which each field starts with an int header holding
 * an id in the low 16 bits and a size in the high 16. The varint, string, bytes and message
 * readers take a start offset, return the offset just past what they consumed, and leave the
 * decoded value in protoReadResult's a, b or c field, so callers chain each returned offset into
 * the next call. Parcel writers bracket content with beginObjectHeader and finishObjectHeader,
 * while readers take the size from readSize and then jump to the field's end. isWatch and
 * isCnGoogleDevice cache their lookups in static Boolean fields for the life of the process, and
 * awaitTask blocks a worker thread until a task completes.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import br.com.solbelio.lojista.R;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import n.m.b.a0;
import n.m.b.r_2;

import o.a.a.e;
import o.c.a.l.w.c.x;
import o.d.a.a.i.c_2;
import o.d.a.b.c.i;
import o.d.a.b.c.j;
import o.d.a.b.f.f.b2;
import o.d.a.b.f.f.b7;
import o.d.a.b.f.f.c5;
import o.d.a.b.f.f.c6;
import o.d.a.b.f.f.d7;
import o.d.a.b.f.f.e6;
import o.d.a.b.f.f.l7;
import o.d.a.b.f.f.q3;
import o.d.a.b.f.f.q6;
import o.d.a.b.f.f.r3;
import o.d.a.b.f.f.s4;
import o.d.a.b.f.f.u4;
import o.d.a.b.f.f.v4;
import o.d.a.b.f.f.x3;
import o.d.a.b.f.f.z4;
import o.d.a.b.g.b.ka;
import o.d.a.b.g.b.s3;
import o.d.a.b.i.c0;
import o.d.a.b.i.d0;
import o.d.a.b.i.k_2;

import r.l;
import r.n.d;
import r.q.b.p_2;

public class AppUtils {
    public static o.d.a.b.c.n.a sharedLogger;
    /**
     * Null until isWatch first runs; after that its answer is reused for the rest of the process,
     * even if a different Context is passed.
     */
    public static Boolean isWatchCached;
    /**
     * Filled lazily by isCnGoogleDevice on SDK 24 and later and, like isWatchCached, never reset.
     */
    public static Boolean hasGoogleFeatureCached;
    public static Boolean flagCached;
    public static ka apiClient;

    /**
     * Compares the two sets by position rather than by membership: after the size check, each
     * element of the first set, in its iteration order, is paired with d.b(permissions, index) for
     * the same index, and only their e fields are compared. Intrinsics.areEqual treats two null
     * fields as equal, and two empty sets give true.
     */
    public static final boolean samePermissions(Set<? extends e> $this$equalsPermissions,
                                                Set<? extends e> permissions) {
        Intrinsics.checkParameterIsNotNull($this$equalsPermissions, "$this$equalsPermissions");
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");

        if ($this$equalsPermissions.size() != permissions.size()) {
            return false;
        }

        int iw = 0;
        for (e p : $this$equalsPermissions) {
            e listItem = (e) d.b(permissions, iw);
            if (!Intrinsics.areEqual(p.e, listItem.e)) {
                return false;
            }
            iw++;
        }

        return true;
    }

    /**
     * Looks up a string resource by name at run time, in the package that owns
     * R.string.common_google_play_services_unknown_issue. getIdentifier returns 0 when no such
     * name exists, which is mapped to null, as is a NotFoundException; a null context fails at
     * once with "null reference".
     */
    public static String getStringByName(Context context, String str) {
        try {
            Objects.requireNonNull(context, "null reference");
            Resources resources = context.getResources();
            int identifier =
                    resources.getIdentifier(str, "string", resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue));
            if (identifier != 0) {
                return resources.getString(identifier);
            }
            return null;
        } catch (Resources.NotFoundException unused) {
            return null;
        }
    }

    /**
     * The input must carry a numeric zone offset such as -0300, as the Z pattern letter requires,
     * so the instant is fixed whatever the device zone; every comparison and every output is then
     * made in America/Fortaleza. Cases are tried in order: today gives "hoje HH:mm", yesterday
     * "ontem HH:mm", an instant after now minus seven days a weekday abbreviation plus the time,
     * the current year "dd/MM HH:mm", and any other year "dd/MM/yy HH:mm". A ParseException leaves
     * through sneakyThrow unchecked.
     */
    public static final String formatRelativeDate(String $this$formattedDate) {
        try {
            Intrinsics.checkNotNullParameter($this$formattedDate, "$this$formattedDate");
            TimeZone timeZone = TimeZone.getTimeZone("America/Fortaleza");

            SimpleDateFormat parseSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            Calendar calendar = Calendar.getInstance(timeZone);
            Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
            calendar.setTime(parseSdf.parse($this$formattedDate));

            SimpleDateFormat formattedResultSdf = new SimpleDateFormat("HH:mm");
            formattedResultSdf.setTimeZone(timeZone);

            Intrinsics.checkNotNullExpressionValue(timeZone, "timeZone");
            Intrinsics.checkNotNullParameter(calendar, "calendar");
            Intrinsics.checkNotNullParameter(timeZone, "timeZone");
            Calendar currentCalendar = Calendar.getInstance(timeZone);
            // Era, year, month and day are all compared, so the same day of the month in another
            // month or year does not count as today.
            boolean sameDay = calendar.get(Calendar.ERA) == currentCalendar.get(Calendar.ERA) && calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH);
            if (sameDay) {
                String formattedResult = formattedResultSdf.format(calendar.getTime());
                return o.b.a.a.a.l("hoje ").append(formattedResult).toString();
            } else {
                Intrinsics.checkNotNullParameter(calendar, "calendar");
                Intrinsics.checkNotNullParameter(timeZone, "timeZone");
                Calendar yesterdayCalendar = Calendar.getInstance(timeZone);
                // Calendar.add rolls month and year back as needed, so on the first day of a month
                // the last day of the previous month is found as yesterday.
                yesterdayCalendar.add(Calendar.DAY_OF_MONTH, -1);

                boolean yesterday = calendar.get(Calendar.ERA) == yesterdayCalendar.get(Calendar.ERA) && calendar.get(Calendar.YEAR) == yesterdayCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == yesterdayCalendar.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == yesterdayCalendar.get(Calendar.DAY_OF_MONTH);
                if (yesterday) {
                    String formattedResult = formattedResultSdf.format(calendar.getTime());
                    return o.b.a.a.a.l("ontem ").append(formattedResult).toString();
                } else {
                    Intrinsics.checkNotNullParameter(calendar, "calendar");
                    Intrinsics.checkNotNullParameter(timeZone, "timezone");

                    Calendar currentCalendarComparator = Calendar.getInstance(timeZone);
                    // The window is measured from the current moment rather than from midnight,
                    // and since only a lower bound is tested, a future instant that is not today
                    // also takes the weekday form.
                    currentCalendarComparator.add(Calendar.DAY_OF_MONTH, -7);
                    if (calendar.after(currentCalendarComparator)) {
                        // Day of week in the calendar's time zone, 1 = Sunday ... 7 = Saturday
                        String stringForWeek = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
                        Intrinsics.checkNotNullParameter(stringForWeek, "weekOfMonth");

                        String day;
                        switch (stringForWeek) {
                            case "1":
                                day = "dom";
                                break;
                            case "2":
                                day = "seg";
                                break;
                            case "3":
                                day = "ter";
                                break;
                            case "4":
                                day = "qua";
                                break;
                            case "5":
                                day = "qui";
                                break;
                            case "6":
                                day = "sex";
                                break;
                            case "7":
                                day = "sáb";
                                break;
                            default:
                                day = "";
                        }

                        String formattedResult = formattedResultSdf.format(calendar.getTime());
                        return day + " " + formattedResult;
                    } else {
                        Intrinsics.checkNotNullParameter(calendar, "calendar");
                        Intrinsics.checkNotNullParameter(timeZone, "timeZone");
                        Calendar currentDateCalendar = Calendar.getInstance(timeZone);

                        // Within the current year the year is dropped from the output; any other
                        // year gets a two-digit year.
                        boolean sameYear = calendar.get(Calendar.ERA) == currentDateCalendar.get(Calendar.ERA) && calendar.get(Calendar.YEAR) == currentDateCalendar.get(Calendar.YEAR);
                        String formattedDate;
                        if (sameYear) {
                            SimpleDateFormat shortMonthSdf = new SimpleDateFormat("dd/MM");
                            shortMonthSdf.setTimeZone(timeZone);
                            formattedDate = shortMonthSdf.format(calendar.getTime());
                        } else {
                            SimpleDateFormat normalSdf = new SimpleDateFormat("dd/MM/yy");
                            normalSdf.setTimeZone(timeZone);
                            formattedDate = normalSdf.format(calendar.getTime());
                        }

                        String formattedResult = formattedResultSdf.format(calendar.getTime());
                        return formattedDate + " " + formattedResult;
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Produces a C-style escaped form of the byte values read through byteIterator.a.g, one at a
     * time: double quote (34), single quote (39) and backslash (92) get a leading backslash, the
     * control codes 7 to 13 get their letter escapes, printable ASCII 32 to 126 is copied as is,
     * and anything else becomes a backslash and three octal digits.
     */
    public static String escapeBytes(r3 byteString) {
        b7 byteIterator = new b7(byteString);
        StringBuilder sb = new StringBuilder(byteString.h());
        for (int i2 = 0; i2 < byteIterator.a.h(); i2++) {
            int g2 = byteIterator.a.g(i2);
            if (g2 == 34) {
                sb.append("\\\"");
            } else if (g2 == 39) {
                sb.append("\\'");
            } else if (g2 != 92) {
                switch (g2) {
                    case 7:
                        sb.append("\\a");
                        break;
                    case 8:
                        sb.append("\\b");
                        break;
                    case 9:
                        sb.append("\\t");
                        break;
                    case 10:
                        sb.append("\\n");
                        break;
                    case 11:
                        sb.append("\\v");
                        break;
                    case 12:
                        sb.append("\\f");
                        break;
                    case 13:
                        sb.append("\\r");
                        break;
                    default:
                        // Non-printable bytes are written as a three-digit octal escape
                        if (g2 < 32 || g2 > 126) {
                            sb.append('\\');
                            // Worked example for a value of 200: (200 >>> 6) & 3 is 3, (200 >>> 3)
                            // & 7 is 1 and 200 & 7 is 0, and adding 48 turns each into its digit
                            // character, giving \310. The last digit is left in g2 so the shared
                            // append below writes it.
                            sb.append((char) (((g2 >>> 6) & 3) + 48));
                            sb.append((char) (((g2 >>> 3) & 7) + 48));
                            g2 = (g2 & 7) + 48;
                        }
                        sb.append((char) g2);
                        break;
                }
            } else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }

    /**
     * Treats keys and values as parallel arrays and returns the value at the first index whose key
     * matches; a null key matches a null entry. Only the first min(keys.length, values.length)
     * entries are searched, so keys beyond the values array are never matched, and no match gives
     * null.
     */
    public static String findMatchingValue(String key, String[] keys, String[] values) {
        int length = Math.min(keys.length, values.length);
        int i = 0;
        while (true) {
            if (i >= length) {
                return null;
            }
            if (key == null ? keys[i] == null : key.equals(keys[i])) {
                return values[i];
            }
            i++;
        }
    }

    /**
     * Decodes a four-byte UTF-8 sequence into two chars at cArr[i] and cArr[i + 1]. The
     * shifted-sum test accepts only lead and second bytes that put the code point between U+10000
     * and U+10FFFF, which rejects overlong forms and values above U+10FFFF; the third and fourth
     * bytes must be continuation bytes.
     */
    public static void decodeUtf8Four(byte b0, byte b1, byte b2, byte b3, char[] cArr, int i) throws c5 {
        if (!isNotContinuationByte(b1) && (((b0 << 28) + (b1 + 112)) >> 30) == 0 && !isNotContinuationByte(b2) && !isNotContinuationByte(b3)) {
            int i2 = ((b1 & 63) << 12) | ((b0 & 7) << 18) | ((b2 & 63) << 6) | (b3 & 63);
            // Split the code point into a high and a low surrogate
            cArr[i] = (char) ((i2 >>> 10) + 55232);
            // Worked example, U+1F600: 0x1F600 >>> 10 is 125, plus 55232 gives 0xD83D; 0x1F600 &
            // 1023 is 512, plus 56320 gives 0xDE00. The 55232 offset already takes off the 0x10000
            // base, since 0xD800 - (0x10000 >>> 10) = 55232.
            cArr[i + 1] = (char) ((i2 & 1023) + 56320);
            return;
        }
        throw c5.e();
    }

    /**
     * Decodes a three-byte sequence into one char. Besides requiring two continuation bytes, it
     * rejects a 0xE0 lead (-32) followed by a byte below 0xA0, which would be an overlong
     * encoding, and a 0xED lead (-19) followed by 0xA0 or more, which would encode a surrogate
     * code point.
     */
    public static void decodeUtf8Three(byte b0, byte b1, byte b2, char[] destination, int j) throws c5 {
        if (isNotContinuationByte(b1) || (b0 == -32 && b1 < -96) || ((b0 == -19 && b1 >= -96) || isNotContinuationByte(b2))) {
            throw c5.e();
        }
        destination[j] = (char) (((b0 & 15) << 12) | ((b1 & 63) << 6) | (b2 & 63));
    }

    /**
     * A lead byte below 0xC2 (-62 signed) is rejected because 0xC0 and 0xC1 could only encode
     * values that fit in one byte. Example: 0xC3 0xA9 gives ((0xC3 & 31) << 6) | (0xA9 & 63) = 192
     * | 41 = 0xE9, the char é.
     */
    public static void decodeUtf8Two(byte b0, byte b1, char[] chars, int j) throws c5 {
        if (b0 < -62 || isNotContinuationByte(b1)) {
            throw c5.e();
        }
        chars[j] = (char) (((b0 & 31) << 6) | (b1 & 63));
    }

    /**
     * Builds a text dump of a message by reflection over its declared methods, with i as the
     * indent in spaces. Zero-argument getters are visited in the sorted order of the TreeSet, so
     * output is alphabetical by getter name, not by field number. List and Map getters are printed
     * directly; other properties need a matching setX method, are printed only when set or not
     * default, and the recorded unknown-field entries are appended last.
     */
    public static void appendFields(c6 messageLite, StringBuilder sb, int i) {
        HashMap<String, Method> hashMap = new HashMap<>();
        HashMap<String, Method> hashMap2 = new HashMap<>();
        TreeSet<String> treeSet = new TreeSet<>();
        Method[] declaredMethods = messageLite.getClass().getDeclaredMethods();
        for (Method method : declaredMethods) {
            hashMap2.put(method.getName(), method);
            if (method.getParameterTypes().length == 0) {
                hashMap.put(method.getName(), method);
                if (method.getName().startsWith("get")) {
                    treeSet.add(method.getName());
                }
            }
        }
        for (String next : treeSet) {
            String replaceFirst = next.startsWith("get") ? next.substring(3) : next;
            // Example: getPriceList yields the field name price. Names ending in OrBuilderList,
            // and a bare List, fall through to the later checks, as does a List-named getter whose
            // declared return type is not List.
            if (replaceFirst.endsWith("List") && !replaceFirst.endsWith("OrBuilderList") && !replaceFirst.equals("List")) {
                String valueOf6 = String.valueOf(replaceFirst.substring(0, 1).toLowerCase());
                String valueOf7 = String.valueOf(replaceFirst.substring(1, replaceFirst.length() - 4));
                String concat3 = valueOf7.length() != 0 ? valueOf6.concat(valueOf7) : new String(valueOf6);
                Method method5 = hashMap.get(next);
                if (method5 != null && method5.getReturnType().equals(List.class)) {
                    appendField(sb, i, toSnakeCase(concat3), s4.q(method5, messageLite));
                    continue;
                }
            }
            // Map getters are printed only when public, not @Deprecated and declared to return
            // Map; getPriceMap yields price.
            if (replaceFirst.endsWith("Map") && !replaceFirst.equals("Map")) {
                String valueOf = String.valueOf(replaceFirst.substring(0, 1).toLowerCase());
                String valueOf2 = String.valueOf(replaceFirst.substring(1, replaceFirst.length() - 3));
                String concat = valueOf2.length() != 0 ? valueOf.concat(valueOf2) : new String(valueOf);
                Method method2 = hashMap.get(next);
                if (method2 != null && method2.getReturnType().equals(Map.class) && !method2.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(method2.getModifiers())) {
                    appendField(sb, i, toSnakeCase(concat), s4.q(method2, messageLite));
                    continue;
                }
            }
            // Getters without a setX counterpart are left out of the dump.
            if (hashMap2.get(replaceFirst.length() != 0 ? "set".concat(replaceFirst) : new String("set")) == null) {
                continue;
            }
            // Example: with both getName and getNameBytes present, NameBytes is skipped here so
            // the value is printed once, as name.
            if (replaceFirst.endsWith("Bytes")) {
                String valueOf3 = String.valueOf(replaceFirst.substring(0, replaceFirst.length() - 5));
                if (hashMap.containsKey(valueOf3.length() != 0 ? "get".concat(valueOf3) : new String("get"))) {
                    continue;
                }
            }
            String valueOf4 = String.valueOf(replaceFirst.substring(0, 1).toLowerCase());
            String valueOf5 = String.valueOf(replaceFirst.substring(1));
            String concat2 = valueOf5.length() != 0 ? valueOf4.concat(valueOf5) : new String(valueOf4);
            Method method3 = hashMap.get(replaceFirst.length() != 0 ? "get".concat(replaceFirst) : new String("get"));
            Method method4 = hashMap.get(replaceFirst.length() != 0 ? "has".concat(replaceFirst) : new String("has"));
            if (method3 == null) {
                continue;
            }
            Object q = s4.q(method3, messageLite);
            boolean z2;
            if (method4 == null) {
                // Without a has-method, a field is only printed when it differs from its default value
                boolean z;
                if (q instanceof Boolean) {
                    z = !((Boolean) q).booleanValue();
                } else if (q instanceof Integer) {
                    z = ((Integer) q).intValue() == 0;
                } else if (q instanceof Float) {
                    z = ((Float) q).floatValue() == 0.0F;
                } else if (q instanceof Double) {
                    z = ((Double) q).doubleValue() == 0.0;
                } else if (q instanceof String) {
                    z = q.equals("");
                } else if (q instanceof r3) {
                    z = q.equals(r3.f);
                } else if (q instanceof c6) {
                    // A nested message counts as default only when it is the very object its own
                    // i() returns, an identity check rather than equals.
                    z = q == ((c6) q).i();
                } else {
                    z = q instanceof Enum && ((Enum) q).ordinal() == 0;
                }
                z2 = !z;
            } else {
                // With a has-method its Boolean result alone decides, so a field explicitly set to
                // its default value is still printed.
                z2 = ((Boolean) s4.q(method4, messageLite)).booleanValue();
            }
            if (z2) {
                appendField(sb, i, toSnakeCase(concat2), q);
            }
        }

        if (messageLite instanceof s4.d) {
            Iterator extensions = ((s4.d) messageLite).zzc.l();
            if (extensions.hasNext()) {
                s4.c_2 extensionKey = (s4.c_2) ((Map.Entry) extensions.next()).getKey();
                throw new NoSuchMethodError();
            }
        }
        d7 unknownFieldSet = ((s4) messageLite).zzb;
        if (unknownFieldSet != null) {
            // Each entry is named by b[i3] >>> 3, which for a wire tag drops the three wire-type
            // bits and leaves the field number; tag 42, for instance, prints as 5.
            for (int i3 = 0; i3 < unknownFieldSet.a; i3++) {
                appendField(sb, i, String.valueOf(unknownFieldSet.b[i3] >>> 3), unknownFieldSet.c[i3]);
            }
        }
    }

    /**
     * Answers whether uid belongs to the com.google.android.gms package and that package passes
     * j.d. Flag 64 is PackageManager.GET_SIGNATURES, so the package info carries its signatures.
     * j.d is first tried with false; if that fails it is tried with true, and that second pass
     * counts only when i.a(verifier.a) holds, otherwise a warning is logged. A missing package
     * gives false, with a debug message when level 3 (Log.DEBUG) is enabled.
     */
    public static boolean isGooglePlayServicesUid(Context context, int uid) {
        if (!uidOwnsPackage(context, uid, "com.google.android.gms")) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.google.android.gms", 64);
            j verifier = j.a(context);
            Objects.requireNonNull(verifier);
            if (packageInfo == null) {
                return false;
            }
            if (j.d(packageInfo, false)) {
                return true;
            }
            if (!j.d(packageInfo, true)) {
                return false;
            }
            boolean testKeysAccepted = i.a(verifier.a);
            if (testKeysAccepted) {
                return true;
            }
            Log.w("GoogleSignatureVerifier", "Test-keys aren't accepted on this build.");
            return false;
        } catch (PackageManager.NameNotFoundException unused) {
            if (Log.isLoggable("UidVerifier", 3)) {
                Log.d("UidVerifier", "Package manager can't find google play services package, defaulting to false");
            }
            return false;
        }
    }

    /**
     * Narrows the database file to owner-only access: the first two calls clear read and write for
     * everyone, the last two grant them back to the owner alone. The order matters, since granting
     * first and clearing for all afterwards would leave the owner without access. Each failure is
     * reported through monitor.i.a and the next step still runs; a null monitor throws before the
     * file is touched.
     */
    public static void setDatabasePermissions(s3 monitor, SQLiteDatabase sQLiteDatabase) {
        if (monitor != null) {
            File file = new File(sQLiteDatabase.getPath());
            if (!file.setReadable(false, false)) {
                monitor.i.a("Failed to turn off database read permission");
            }
            if (!file.setWritable(false, false)) {
                monitor.i.a("Failed to turn off database write permission");
            }
            if (!file.setReadable(true, true)) {
                monitor.i.a("Failed to turn on database read permission for owner");
            }
            if (!file.setWritable(true, true)) {
                monitor.i.a("Failed to turn on database write permission for owner");
                return;
            }
            return;
        }
        throw new IllegalArgumentException("Monitor must not be null");
    }

    /**
     * Makes sure table str exists with the expected columns. If SQLITE_MASTER has no row with that
     * name, str2 is run as SQL; a query error there is only logged and the table is then treated
     * as absent. str3 lists required columns separated by commas with no spaces, since the split
     * does not trim, and each missing one throws. Columns left unclaimed at the end are only
     * logged; a SQLiteException during the column checks is logged through monitor.f.b and
     * rethrown.
     */
    public static void ensureTable(s3 monitor, SQLiteDatabase sQLiteDatabase, String str, String str2, String str3, String[] strArr) {
        Throwable th;
        if (monitor != null) {
            Cursor cursor = null;
            boolean z = false;
            try {
                cursor = sQLiteDatabase.query("SQLITE_MASTER", new String[]{"name"}, "name=?", new String[]{str}, null, null, null);
                if (cursor.moveToFirst()) {
                    z = true;
                }
            } catch (SQLiteException e) {
                monitor.i.c("Error querying for table", str, e);
            } catch (Throwable th2) {
                th = th2;
                if (cursor != null) {
                    cursor.close();
                }
                throw th2;
            }
            if (cursor != null) {
                cursor.close();
            }
            if (!z) {
                sQLiteDatabase.execSQL(str2);
            }
            try {
                // The set is consumed as columns are claimed: remove returns false for a missing
                // column, and whatever remains at the end are columns nobody asked for.
                HashSet set = (HashSet) getColumnNames(sQLiteDatabase, str);
                String[] split = str3.split(",");
                int length = split.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    String str5 = split[i];
                    if (!set.remove(str5)) {
                        StringBuilder sb = new StringBuilder(str.length() + 35 + String.valueOf(str5).length());
                        sb.append("Table ");
                        sb.append(str);
                        sb.append(" is missing required column: ");
                        sb.append(str5);
                        throw new SQLiteException(sb.toString());
                    }
                    i++;
                }
                // Optional columns come as pairs of column name and the SQL that adds it
                if (strArr != null) {
                    // The array needs an even length, because the SQL at i2 + 1 is read for every
                    // name that is absent from the table.
                    for (int i2 = 0; i2 < strArr.length; i2 += 2) {
                        String str6 = strArr[i2];
                        if (!set.remove(str6)) {
                            sQLiteDatabase.execSQL(strArr[i2 + 1]);
                        }
                    }
                }
                if (!set.isEmpty()) {
                    monitor.i.c("Table has extra columns. table, columns", str, TextUtils.join(", ", set));
                }
            } catch (SQLiteException e2) {
                monitor.f.b("Failed to verify columns on table that was just created", str);
                throw e2;
            }
        } else {
            throw new IllegalArgumentException("Monitor must not be null");
        }
    }

    /**
     * Writes one field at indent i. A List writes one entry per element under the same name and a
     * Map one nested block per entry; strings and r3 values are quoted and escaped through
     * escapeBytes, s4 messages open a brace block whose fields recurse through appendFields at
     * indent i + 2, map entries print key and value at i + 2, and anything else is written after a
     * colon with toString. A null obj reaches toString and throws.
     */
    public static final void appendField(StringBuilder sb, int i, String str, Object obj) {
        if (obj instanceof List) {
            for (Object obj2 : (List) obj) {
                appendField(sb, i, str, obj2);
            }
        } else if (obj instanceof Map) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                appendField(sb, i, str, entry);
            }
        } else {
            sb.append('\n');
            for (int i2 = 0; i2 < i; i2++) {
                sb.append(' ');
            }
            sb.append(str);
            if (obj instanceof String) {
                sb.append(": \"");
                String str2 = (String) obj;
                r3 byteString = r3.f;
                // The string is encoded with u4.a and wrapped in x3 so it goes through the same
                // byte escaping as r3 values.
                sb.append(escapeBytes(new x3(str2.getBytes(u4.a))));
                sb.append('\"');
            } else if (obj instanceof r3) {
                sb.append(": \"");
                sb.append(escapeBytes((r3) obj));
                sb.append('\"');
            } else if (obj instanceof s4) {
                sb.append(" {");
                appendFields((s4) obj, sb, i + 2);
                sb.append("\n");
                for (int i3 = 0; i3 < i; i3++) {
                    sb.append(' ');
                }
                sb.append("}");
            } else if (obj instanceof Map.Entry) {
                sb.append(" {");
                Map.Entry entry2 = (Map.Entry) obj;
                int i4 = i + 2;
                appendField(sb, i4, "key", entry2.getKey());
                appendField(sb, i4, "value", entry2.getValue());
                sb.append("\n");
                for (int i5 = 0; i5 < i; i5++) {
                    sb.append(' ');
                }
                sb.append("}");
            } else {
                sb.append(": ");
                sb.append(obj.toString());
            }
        }
    }

    /**
     * Returns false for any device that is not a watch. On SDK 24 and later a watch gives true
     * only when the cn.google system feature is present and the SDK is below 26, that is on 24 and
     * 25; below SDK 24 every watch gives true. The feature lookup is cached in
     * hasGoogleFeatureCached on first use.
     */
    @TargetApi(26)
    public static boolean isCnGoogleDevice(Context context) {
        if (!isWatch(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            if (hasGoogleFeatureCached == null) {
                hasGoogleFeatureCached = isApi21() && context.getPackageManager().hasSystemFeature("cn.google");
            }
            if (!hasGoogleFeatureCached || isApi26()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Must run off the main thread, since it blocks. A task for which task.k() already holds is
     * answered at once; otherwise one k_2 listener is registered through task.d, task.c and task.a
     * on executor o.d.a.b.i.j.a, and the thread waits in awaitListener.a.await() with no time
     * limit before reading the outcome through getTaskResult.
     */
    public static <TResult> TResult awaitTask(o.d.a.b.i.h<TResult> task) throws InterruptedException, ExecutionException {
        assertNotOnMainThread("Must not be called on the main application thread");
        checkNotNullWithMessage(task, "Task must not be null");
        if (task.k()) {
            return getTaskResult(task);
        }
        k_2 awaitListener = new k_2(null);
        Executor executor = o.d.a.b.i.j.a;
        task.d(executor, awaitListener);
        task.c(executor, awaitListener);
        task.a(executor, awaitListener);
        awaitListener.a.await();
        return getTaskResult(task);
    }

    /**
     * Same flow as awaitTask, but a false return from await(j, timeUnit) means the wait ran out
     * and becomes a TimeoutException; nothing here cancels the task.
     */
    public static <TResult> TResult awaitTaskWithTimeout(o.d.a.b.i.h<TResult> task, long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        assertNotOnMainThread("Must not be called on the main application thread");
        checkNotNullWithMessage(task, "Task must not be null");
        checkNotNullWithMessage(timeUnit, "TimeUnit must not be null");
        if (task.k()) {
            return getTaskResult(task);
        }
        k_2 awaitListener = new k_2(null);
        Executor executor = o.d.a.b.i.j.a;
        task.d(executor, awaitListener);
        task.c(executor, awaitListener);
        task.a(executor, awaitListener);
        if (awaitListener.a.await(j, timeUnit)) {
            return getTaskResult(task);
        }
        throw new TimeoutException("Timed out waiting for Task");
    }

    /**
     * Calls throwingFunction at most i times, feeding each response's redirect URL back in; each
     * new request keeps b and c from the previous request and only swaps in the URL. Trace with i
     * = 2: the first call redirects, i drops to 1 and the second call runs; if that also
     * redirects, i drops to 0 and its response is returned as is. With i below 1 the function runs
     * once with no redirect handling.
     */
    public static <TInput, TResult, TException extends Throwable> TResult followRedirects(int i, TInput tinput, c_2<TInput, TResult, TException> throwingFunction, o.d.a.a.j.q.a<TInput, TResult> transformer) {
        try {
            if (i < 1) {
                return (TResult) throwingFunction.a(tinput);
            }
            while (true) {
                TResult a = (TResult) throwingFunction.a(tinput);
                o.d.a.a.i.e.a cctRequest = (o.d.a.a.i.e.a) tinput;
                o.d.a.a.i.e.b cctResponse = (o.d.a.a.i.e.b) a;
                URL url = cctResponse.b;
                if (url != null) {
                    logDebug("CctTransportBackend", "Following redirect to: %s", url);
                    tinput = (TInput) new o.d.a.a.i.e.a(cctResponse.b, cctRequest.b, cctRequest.c);
                } else {
                    tinput = null;
                }
                if (tinput == null) {
                    return a;
                }
                i--;
                if (i < 1) {
                    return a;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a varint length and then that many bytes as a string through l7.a.c, where
     * readStringField uses the String constructor. A negative length, which is what a varint above
     * Integer.MAX_VALUE becomes once held in an int, throws c5.b(); zero gives "" without touching
     * the bytes. Returns the offset after the string.
     */
    public static int readStringFieldRequireUtf8(byte[] bArr, int i, q3 protoReadResult) throws c5 {
        int readVarintUnsigned = readVarintUnsigned(bArr, i, protoReadResult);
        int i2 = protoReadResult.a;
        if (i2 < 0) {
            throw c5.b();
        } else if (i2 == 0) {
            protoReadResult.c = "";
            return readVarintUnsigned;
        } else {
            protoReadResult.c = l7.a.c(bArr, readVarintUnsigned, i2);
            return readVarintUnsigned + i2;
        }
    }

    /**
     * Runs action on a transaction for the fragment's child manager, handing it the host activity
     * wrapped in n.m.b.e as the Context, then commits with d() and calls B(true) and J() on the
     * child manager. When getActivity() is null it throws IllegalStateException before action
     * runs.
     */
    public static final void transactFragment(Fragment $this$transact, p_2<? super a0, ? super Context, l> action) {
        Intrinsics.checkParameterIsNotNull($this$transact, "$this$transact");
        Intrinsics.checkParameterIsNotNull(action, "action");

        r_2 fm = new r_2($this$transact.getChildFragmentManager());
        n.m.b.a fragmentTransaction = new n.m.b.a(fm);

        n.m.b.e activity = $this$transact.getActivity() != null ? new n.m.b.e($this$transact.getActivity()) : null;
        if (activity != null) {
            action.e(fragmentTransaction, activity);
            fragmentTransaction.d();

            r_2 fm2 = new r_2($this$transact.getChildFragmentManager());
            fm2.B(true);
            fm2.J();
        } else {
            throw new IllegalStateException("Fragment's activity is null.".toString());
        }
    }

    /**
     * Same sequence on the activity's own manager from q(); the boolean from B(true) is returned,
     * and J() runs after it either way.
     */
    public static final boolean transactActivity(n.m.b.e $this$transact, p_2<? super a0, ? super Context, l> action) {
        Intrinsics.checkParameterIsNotNull($this$transact, "$this$transact");
        Intrinsics.checkParameterIsNotNull(action, "action");

        r_2 fm = $this$transact.q();
        n.m.b.a fragmentTransaction = new n.m.b.a(fm);

        action.e(fragmentTransaction, $this$transact);
        fragmentTransaction.d();

        boolean hasRemoved = fm.B(true);
        fm.J();

        return hasRemoved;
    }

    /**
     * Compares loopers rather than threads, so it passes on whichever thread is running the
     * handler's looper.
     */
    public static void ensureHandlerThread(Handler handler) {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Must be called on the handler thread");
        }
    }

    /**
     * AppOpsManager.checkPackage throws SecurityException when the package does not belong to uid,
     * so reaching the return means ownership is confirmed; "appops" is the Context.APP_OPS_SERVICE
     * name.
     */
    @TargetApi(19)
    public static boolean uidOwnsPackage(Context context, int uid, String packageName) {
        o.d.a.b.c.q.b clientContext = o.d.a.b.c.q.c_2.a(context);
        Objects.requireNonNull(clientContext);
        try {
            ((AppOpsManager) clientContext.a_4.getSystemService("appops")).checkPackage(uid, packageName);
            return true;
        } catch (SecurityException unused) {
            return false;
        }
    }

    public static void assertOnMainThread(String message) {
        if ((Looper.getMainLooper() == Looper.myLooper()) == false) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Reads an object's header and size, requires the header's low 16 bits to be 20293, and
     * returns the end offset start + size. start is read after readSize, so for a long header it
     * lies past the separate size int. An end below start, which a huge size produces through int
     * overflow, or past dataSize() is rejected; checkOverread takes such an end and requires the
     * final position to equal it.
     */
    public static int readSizeHeader(Parcel parcel) {
        int readInt = parcel.readInt();
        int readSize = readSize(parcel, readInt);
        int dataPosition = parcel.dataPosition();
        if ((65535 & readInt) != 20293) {
            String valueOf = String.valueOf(Integer.toHexString(readInt));
            throw new o.d.a.b.c.m.m.b(valueOf.length() != 0 ? "Expected object header. Got 0x".concat(valueOf) : new String("Expected object header. Got 0x"), parcel);
        }
        int i = readSize + dataPosition;
        if (i < dataPosition || i > parcel.dataSize()) {
            throw new o.d.a.b.c.m.m.b(new StringBuilder(54).append("Size read is invalid start=").append(dataPosition).append(" end=").append(i).toString(), parcel);
        }
        return i;
    }

    public static void assertNotOnMainThread(String str) {
        if ((Looper.getMainLooper() == Looper.myLooper()) == true) {
            throw new IllegalStateException(str);
        }
    }

    /**
     * No length prefix is read here: the end is whatever offset messageSchema.m returns, given
     * limit and endGroupTag, and the object is passed to d before it is stored in
     * protoReadResult.c.
     */
    public static int readMessageField(q6 schema, byte[] bArr, int i, int limit, int endGroupTag, q3 protoReadResult) {
        e6 messageSchema = (e6) schema;
        Object message = messageSchema.k.b(messageSchema.e);
        int end = messageSchema.m(message, bArr, i, limit, endGroupTag, protoReadResult);
        messageSchema.d(message);
        protoReadResult.c = message;
        return end;
    }

    /**
     * Reads a varint byte count, then varints until that many bytes are used, adding each through
     * intArrayList.j. Example: count 3 followed by 01 96 01 adds 1 and then 150, since 0x96 & 127
     * is 22 and 22 | 1 << 7 is 150. A last varint that runs past the counted end throws c5.a().
     */
    public static int readPackedFieldInto(byte[] bArr, int i, z4<?> list, q3 protoReadResult) throws c5 {
        v4 intArrayList = (v4) list;
        int readVarintUnsigned = readVarintUnsigned(bArr, i, protoReadResult);
        int i2 = protoReadResult.a + readVarintUnsigned;
        while (readVarintUnsigned < i2) {
            readVarintUnsigned = readVarintUnsigned(bArr, readVarintUnsigned, protoReadResult);
            intArrayList.j(protoReadResult.a);
        }
        if (readVarintUnsigned == i2) {
            return readVarintUnsigned;
        }
        throw c5.a();
    }

    public static <TResult> o.d.a.b.i.h<TResult> completedTask(TResult result) {
        c0<TResult> task = new c0<>();
        task.o(result);
        return task;
    }

    /**
     * Returns the default typed both when the key is missing and when it maps to null. A present
     * value must be assignable to automaticType, so a subclass passes, while for example an
     * Integer under a Long type throws IllegalStateException naming the key and both types.
     */
    public static <T> T readBundleValue(Bundle bundle, String str, Class<T> automaticType, T typed) {
        Object objValue = bundle.get(str);
        if (objValue != null) {
            if (automaticType.isAssignableFrom(objValue.getClass())) {
                return (T) objValue;
            } else {
                throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", str, automaticType.getCanonicalName(), objValue.getClass().getCanonicalName()));
            }
        }
        return typed;
    }

    /**
     * String.format uses the default locale, and every "." in the result then becomes ",". Under a
     * locale that writes a dot, 1234.5f gives "R$ 1234.50" and then "R$ 1234,50"; no grouping
     * separator is added. Under a locale that already writes a comma the replace changes nothing.
     */
    public static final String formatCurrency(float amount) {
        String formattedString = String.format("R$ %.2f", amount);
        Intrinsics.checkNotNullExpressionValue(formattedString, "java.lang.String.format(\"R$ %.2f\", this)");
        return StringsKt.replace(formattedString, ".", ",", false);
    }

    /**
     * Tries supplier under the caller's Binder identity first; only on SecurityException does it
     * clear the identity and retry, restoring the token in finally so a second failure does not
     * leave the thread under the cleared identity. Exceptions from the retry propagate to the
     * caller.
     */
    public static <V> V callWithClearedIdentity(b2<V> supplier) {
        try {
            return supplier.a();
        } catch (SecurityException e2) {
            long identityToken = Binder.clearCallingIdentity();
            try {
                return supplier.a();
            } finally {
                Binder.restoreCallingIdentity(identityToken);
            }
        }
    }

    /**
     * DecimalFormat takes the default locale's symbols, so 1234.5 becomes "1,234.50" under a
     * dot-decimal locale and "1.234,50" under a Brazilian one; z adds the "R$ " prefix. Rounding
     * is half-even, DecimalFormat's default, so 0.125 becomes "0.12".
     */
    public static final String formatDecimal(double d, boolean z) {
        String form = new DecimalFormat("#,##0.00").format(d);
        if (z) {
            return o.b.a.a.a.f("R$ ", form);
        }
        Intrinsics.checkNotNullExpressionValue(form, "formatted");
        return form;
    }

    public static String wakeLockTag(PowerManager.WakeLock lock, String wakeLockName) {
        long value = ((long) android.os.Process.myPid()) << 32;
        String a = String.valueOf(value | ((long) System.identityHashCode(lock)));
        String a2 = String.valueOf(TextUtils.isEmpty(null) ? "" : null);
        if (a2.length() != 0) {
            return a.concat(a2);
        }
        return new String(a);
    }

    /**
     * Puts an underscore before each uppercase char and lowercases everything: "unitPrice" gives
     * "unit_price". An uppercase first letter also gets one, so "Price" gives "_price", and each
     * capital in a run gets its own, so "orderID" gives "order_i_d".
     */
    public static final String toSnakeCase(String $this$toSnakeCase) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < $this$toSnakeCase.length(); i++) {
            char charAt = $this$toSnakeCase.charAt(i);
            if (Character.isUpperCase(charAt)) {
                sb.append("_");
            }

            sb.append(Character.toLowerCase(charAt));
        }

        return sb.toString();
    }

    /**
     * A null stream gives -1 without consulting any parser. A stream without mark support is
     * wrapped in x with the byte array pool, then marked with a read limit of 5242880 bytes (5 ×
     * 1024 × 1024), so readers can rewind within that span.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream instream, o.c.a.l.u.c0.b byteArrayPool) throws IOException {
        if (instream == null) {
            return -1;
        }
        if (!instream.markSupported()) {
            instream = new x(instream, byteArrayPool);
        }
        instream.mark(5242880);
        return getOrientationFromReaders(parsers, new o.c.a.l.i(instream, byteArrayPool));
    }

    /**
     * partA must be as long as partB or exactly one char longer, else IllegalArgumentException.
     * Characters alternate starting with partA: ("ace", "bd") gives "abcde" and ("ab", "cd") gives
     * "acbd".
     */
    public static String interleave(String partA, String partB) {
        int diff = partA.length() - partB.length();
        if (diff < 0 || diff > 1) {
            throw new IllegalArgumentException("Invalid input received");
        } else {
            StringBuilder sb = new StringBuilder(partB.length() + partA.length());
            for (int i = 0; i < partA.length(); i++) {
                sb.append(partA.charAt(i));
                if (partB.length() > i) {
                    sb.append(partB.charAt(i));
                }
            }
            return sb.toString();
        }
    }

    /**
     * Parsers are asked in list order and the first answer other than -1 wins; an empty list or no
     * match gives -1.
     */
    public static int getOrientationFromReaders(List<ImageHeaderParser> parsers, o.c.a.l.k_2 typeReader) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            int type = typeReader.a(parsers.get(i));
            if (type != -1) {
                return type;
            }
        }
        return -1;
    }

    public static String tagPrefixed(String tag) {
        return o.b.a.a.a.f("TransportRuntime.", tag);
    }

    /**
     * The query text is "SELECT * FROM " + str + " LIMIT 0", which returns no rows while the
     * cursor still reports every column name; str goes into the SQL as is, so it must be a plain
     * table name. The cursor is closed in finally even when reading the names fails.
     */
    public static Set<String> getColumnNames(SQLiteDatabase sQLiteDatabase, String str) {
        HashSet<String> hashSet = new HashSet<>();
        Cursor rawQuery = sQLiteDatabase.rawQuery(o.b.a.a.a.v(o.b.a.a.a.m(str, 22), "SELECT * FROM ", str, " LIMIT 0"), null);
        try {
            Collections.addAll(hashSet, rawQuery.getColumnNames());
            return hashSet;
        } finally {
            rawQuery.close();
        }
    }

    /**
     * Same stream handling as getOrientation; a null stream gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> list, InputStream inputStream, o.c.a.l.u.c0.b byteArrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new x(inputStream, byteArrayPool);
        }
        inputStream.mark(5242880);
        return getImageTypeFromReaders(list, new o.c.a.l.f(inputStream));
    }

    /**
     * The first parser whose answer is not UNKNOWN wins; an empty list gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getImageTypeFromReaders(List<ImageHeaderParser> list, o.c.a.l.l typeReader) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = typeReader.a(list.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * 8 is View.GONE, which also drops the view from layout, unlike INVISIBLE.
     */
    public static final void setGone(View $this$gone) {
        Intrinsics.checkNotNullParameter($this$gone, "$this$gone");
        $this$gone.setVisibility(8);
    }

    public static void logInfo(String str, String str2) {
        Log.i(tagPrefixed(str), str2);
    }

    /**
     * Only Double and Long keep a numeric type under the key "value"; Integer, Float and
     * everything else are stored as their toString text, and a null value throws at toString.
     */
    public static void putBundleValue(Bundle itemBundle, Object value) {
        if (value instanceof Double) {
            itemBundle.putDouble("value", ((Double) value).doubleValue());
        } else if (value instanceof Long) {
            itemBundle.putLong("value", ((Long) value).longValue());
        } else {
            itemBundle.putString("value", value.toString());
        }
    }

    public static boolean isApi20OrHigher() {
        return Build.VERSION.SDK_INT >= 20;
    }

    /**
     * Fails when the size in the header differs from value2; readInt and readBool demand 4 and
     * readLong 8, so a field written at another width is rejected rather than misread. The message
     * shows the expected size and the size found, in decimal and hex.
     */
    public static void checkParcelSize(Parcel parcel, int value, int value2) {
        int readSize = readSize(parcel, value);
        if (readSize != value2) {
            String valueOf = String.valueOf(Integer.toHexString(readSize));
            StringBuilder sb = new StringBuilder(valueOf.length() + 46);
            sb.append("Expected size ");
            sb.append(value2);
            sb.append(" got ");
            sb.append(readSize);
            sb.append(" (0x");
            sb.append(valueOf);
            sb.append(")");
            throw new o.d.a.b.c.m.m.b(sb.toString(), parcel);
        }
    }

    public static boolean isApi21() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * Writes a placeholder int, then the object, then goes back and overwrites the placeholder
     * with the object's byte length before moving to the end. Example: placeholder at 40, object
     * from 44 to 72, so 28 is written at 40 and the position ends at 72.
     */
    public static <T extends Parcelable> void writeParcelableWithSize(Parcel parcel, T t, int i) {
        int dataPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int dataPosition2 = parcel.dataPosition();
        t.writeToParcel(parcel, i);
        int dataPosition3 = parcel.dataPosition();
        parcel.setDataPosition(dataPosition);
        parcel.writeInt(dataPosition3 - dataPosition2);
        parcel.setDataPosition(dataPosition3);
    }

    public static boolean isApi26() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * True only for content URIs whose authority is exactly "media"; null gives false.
     */
    public static boolean isMediaContentUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * Integer.MIN_VALUE in either dimension means the size is unknown and gives false; otherwise
     * width must be at most 512 and height at most 384, so 512 by 384 passes and 513 by 100 does
     * not.
     */
    public static boolean isSmallImage(int i, int i2) {
        if (i == Integer.MIN_VALUE || i2 == Integer.MIN_VALUE || i > 512 || i2 > 384) {
            return false;
        }
        return true;
    }

    /**
     * The feature is looked up once and the result kept in isWatchCached; below SDK 20 the answer
     * is false without asking the package manager.
     */
    @TargetApi(20)
    public static boolean isWatch(Context context) {
        if (isWatchCached == null) {
            isWatchCached = isApi20OrHigher() && context.getPackageManager().hasSystemFeature("android.hardware.type.watch");
        }
        return isWatchCached.booleanValue();
    }

    /**
     * Signed bytes 0 to 127 are exactly ASCII; every byte of a multi-byte UTF-8 sequence is
     * negative.
     */
    public static boolean isAsciiByte(byte b) {
        return b >= 0;
    }

    /**
     * Same check and message as checkParcelSize, for a size the caller has already read.
     */
    public static void checkSizeEquals(Parcel parcel, int value, int value2) {
        if (value != value2) {
            String valueOf = String.valueOf(Integer.toHexString(value));
            StringBuilder sb = new StringBuilder(valueOf.length() + 46);
            sb.append("Expected size ");
            sb.append(value2);
            sb.append(" got ");
            sb.append(value);
            sb.append(" (0x");
            sb.append(valueOf);
            sb.append(")");
            throw new o.d.a.b.c.m.m.b(sb.toString(), parcel);
        }
    }

    // Mutes notifications, plays the alert sound with a vibration pattern, then re-enables notifications
    public static void playRingtoneDelayed(final Context context) {
        // Everything runs on the AsyncTask worker, so the 4000 ms and 7500 ms sleeps do not hold
        // up the UI thread. commit() writes synchronously, so the flag is stored before the sound
        // starts. An interrupt skips the rest of the steps, so one during the second sleep leaves
        // ENABLE_NOTIFICATIONS false.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    Thread.sleep(4000);

                    SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    prefs.putBoolean("ENABLE_NOTIFICATIONS", false);
                    prefs.commit();

                    MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.notification_3_rings);
                    // The player is released once the sound ends.
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();

                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    // The pattern starts with a 0 ms delay and then alternates on and off in
                    // milliseconds, four 500 ms pulses separated by 1000 ms gaps, 6000 ms in all;
                    // -1 means play it once. The 7500 ms wait below outlasts it.
                    long[] pattern = {0, 500, 1000, 500, 1000, 500, 1000, 500, 1000};
                    v.vibrate(pattern, -1);

                    Thread.sleep(7500);

                    prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    prefs.putBoolean("ENABLE_NOTIFICATIONS", true);
                    prefs.commit();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Reads a base-128 varint into protoReadResult.b: each byte contributes its low 7 bits, least
     * significant group first, and a set high bit means another byte follows. Example: 0xAC 0x02
     * gives 44 | (2 << 7) = 300 and returns the start offset plus two.
     */
    public static int readVarint64(byte[] bArr, int i, q3 protoReadResult) {
        int i2 = i + 1;
        long j = (long) bArr[i];
        if (j >= 0) {
            protoReadResult.b = j;
            return i2;
        }
        int i4 = i2 + 1;
        byte b = bArr[i2];
        long j3 = (j & 127) | (((long) (b & Byte.MAX_VALUE)) << 7);
        int i3 = 7;
        while (b < 0) {
            b = bArr[i4];
            i3 += 7;
            j3 |= ((long) (b & Byte.MAX_VALUE)) << i3;
            i4++;
        }
        protoReadResult.b = j3;
        return i4;
    }

    /**
     * Any non-zero int reads as true.
     */
    public static boolean readBool(Parcel parcel, int value) {
        checkParcelSize(parcel, value, 4);
        return parcel.readInt() != 0;
    }

    /**
     * Little-endian: the byte at i is the least significant, so 01 00 00 00 00 00 00 80 gives
     * 0x8000000000000001. Masking with 255 before shifting keeps negative bytes from
     * sign-extending over the higher bits.
     */
    public static long readFixed64(byte[] bArr, int i) {
        return (((long) bArr[i + 7]) & 255) << 56 |
                (((long) bArr[i]) & 255) |
                (((long) bArr[i + 1]) & 255) << 8 |
                (((long) bArr[i + 2]) & 255) << 16 |
                (((long) bArr[i + 3]) & 255) << 24 |
                (((long) bArr[i + 4]) & 255) << 32 |
                (((long) bArr[i + 5]) & 255) << 40 |
                (((long) bArr[i + 6]) & 255) << 48;
    }

    /**
     * A header size of 0 means null was written. Otherwise the position is moved to start + size
     * after reading, so the next field is found at the right offset whatever readStrongBinder
     * consumed.
     */
    public static IBinder readBinder(Parcel parcel, int value) {
        int readSize = readSize(parcel, value);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        IBinder readStrongBinder = parcel.readStrongBinder();
        parcel.setDataPosition(dataPosition + readSize);
        return readStrongBinder;
    }

    /**
     * Meant for a finished task: task.l() is checked first and gives task.h(); then task.j() gives
     * a CancellationException; any other state wraps task.g() in an ExecutionException.
     */
    public static <TResult> TResult getTaskResult(o.d.a.b.i.h<TResult> task) throws ExecutionException {
        if (task.l()) {
            return task.h();
        }
        if (task.j()) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.g());
    }

    /**
     * Rejects a header whose size is not 4 before reading.
     */
    public static int readInt(Parcel parcel, int value) {
        checkParcelSize(parcel, value, 4);
        return parcel.readInt();
    }

    /**
     * i is the position beginObjectHeader returned, just past the size placeholder, so the int at
     * i - 4 is overwritten with the bytes written since. Example: begin returned 108 and the
     * content ended at 140, so 32 is written at 104 and the position returns to 140.
     */
    public static void finishObjectHeader(Parcel parcel, int i) {
        int dataPosition = parcel.dataPosition();
        parcel.setDataPosition(i - 4);
        parcel.writeInt(dataPosition - i);
        parcel.setDataPosition(dataPosition);
    }

    public static long readLong(Parcel parcel, int value) {
        checkParcelSize(parcel, value, 8);
        return parcel.readLong();
    }

    /**
     * Sizes below 65535 share one int with the id: writeHeader(p, 3, 8) writes 3 | (8 << 16) =
     * 524291. From 65535 up, the high 16 bits are all set and the size follows as a second int,
     * the form readSize detects. The id has to fit in the low 16 bits, or it would spill into the
     * size bits.
     */
    public static void writeHeader(Parcel parcel, int i, int i2) {
        if (i2 >= 65535) {
            parcel.writeInt(i | -65536);
            parcel.writeInt(i2);
            return;
        }
        parcel.writeInt(i | (i2 << 16));
    }

    /**
     * When the high 16 bits are all ones the size is the next int of the parcel, so this call then
     * advances the position; otherwise it is the high 16 bits, so 524291 gives 8.
     */
    public static int readSize(Parcel parcel, int i) {
        return (i & -65536) != -65536 ? (i >> 16) & 0xffff : parcel.readInt();
    }

    /**
     * Same layout as readStringFieldRequireUtf8, but decodes with the String constructor and u4.a,
     * which replaces malformed input rather than failing; a zero length gives "".
     */
    public static int readStringField(byte[] bArr, int i, q3 protoReadResult) throws c5 {
        int readVarintUnsigned = readVarintUnsigned(bArr, i, protoReadResult);
        int i2 = protoReadResult.a;
        if (i2 < 0) {
            throw c5.b();
        } else if (i2 == 0) {
            protoReadResult.c = "";
            return readVarintUnsigned;
        } else {
            protoReadResult.c = new String(bArr, readVarintUnsigned, i2, u4.a);
            return readVarintUnsigned + i2;
        }
    }

    /**
     * Matching is exact and case-sensitive; unknown statuses come back unchanged.
     */
    public static final String boletoStatusInPortuguese(String $this$boletoStatusInPortuguese) {
        Intrinsics.checkNotNullParameter($this$boletoStatusInPortuguese, "$this$boletoStatusInPortuguese");
        switch ($this$boletoStatusInPortuguese) {
            case "PENDING":
                return "Aguardando pagamento";
            case "RECEIVED":
                return "Recebido";
            case "CONFIRMED":
                return "Pagamento confirmado";
            case "OVERDUE":
                return "Vencido";
            case "REFUNDED":
                return "Estornado";
            case "RECEIVED_IN_CASH":
                return "Recebido em dinheiro";
            case "REFUND_REQUESTED":
                $this$boletoStatusInPortuguese = "Estorno solicitado";
        }
        return $this$boletoStatusInPortuguese;
    }

    /**
     * Moves past the payload without reading it; for a long header readSize has already consumed
     * the size int.
     */
    public static void skipField(Parcel parcel, int i) {
        int readSize = readSize(parcel, i);
        parcel.setDataPosition(parcel.dataPosition() + readSize);
    }

    /**
     * A length greater than what remains of the array after the prefix throws c5.a(); zero gives
     * r3.f without calling r3.k. Returns the offset after the bytes.
     */
    public static int readBytesWithLength(byte[] bArr, int i, q3 protoReadResult) throws c5 {
        int readVarintUnsigned = readVarintUnsigned(bArr, i, protoReadResult);
        int i2 = protoReadResult.a;
        if (i2 < 0) {
            throw c5.b();
        } else if (i2 <= bArr.length - readVarintUnsigned) {
            if (i2 == 0) {
                protoReadResult.c = r3.f;
                return readVarintUnsigned;
            }
            protoReadResult.c = r3.k(bArr, readVarintUnsigned, i2);
            return readVarintUnsigned + i2;
        } else {
            throw c5.a();
        }
    }

    /**
     * Turns yyyy-MM-dd into dd/MM/yyyy, the date read and written in America/Sao_Paulo whatever
     * the device's zone. Parse errors are rethrown unchecked.
     */
    public static final String formatBrazilianDueDate(String $this$brazilianDueDate) {
        try {
            Intrinsics.checkNotNullParameter($this$brazilianDueDate, "$this$brazilianDueDate");

            TimeZone timeZone = TimeZone.getTimeZone("America/Sao_Paulo");

            SimpleDateFormat inputDateSdf = new SimpleDateFormat("yyyy-MM-dd");
            inputDateSdf.setTimeZone(timeZone);
            Calendar calendar = Calendar.getInstance(timeZone);
            Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
            // parse(String) reads from the start and ignores trailing text, so a full timestamp
            // still yields its date part; SimpleDateFormat is lenient by default, so an
            // out-of-range month or day rolls into a later date instead of failing.
            Date parse = inputDateSdf.parse($this$brazilianDueDate);
            Intrinsics.checkNotNull(parse);
            calendar.setTime(parse);

            SimpleDateFormat outputDateSdf = new SimpleDateFormat("dd/MM/yyyy");
            outputDateSdf.setTimeZone(timeZone);

            String formattedDate = outputDateSdf.format(calendar.getTime());
            Intrinsics.checkNotNullExpressionValue(formattedDate, "outputDateSdf.format(calendar.time)");
            return formattedDate;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Cuts str into pieces of size chars, the last one shorter when the length is not a multiple:
     * ("abcdefg", 3) gives ["abc", "def", "g"], and an empty string gives an empty list. Math.min
     * keeps the last substring inside the string.
     */
    public static List<String> chunkString(String str, int size) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < str.length(); i = i + size) {
            int chunkLimit = i + size;
            list.add(str.substring(i, Math.min(chunkLimit, str.length())));
        }
        return list;
    }

    /**
     * UTF-8 continuation bytes 0x80 to 0xBF are -128 to -65 as signed bytes, so any byte above -65
     * is not one.
     */
    public static boolean isNotContinuationByte(byte b) {
        return b > -65;
    }

    /**
     * The task is returned at once; the d0 runnable handed to executor holds both the task and the
     * callable.
     */
    public static <TResult> o.d.a.b.i.h<TResult> callOnExecutor(Executor executor, Callable<TResult> callable) {
        checkNotNullWithMessage(executor, "Executor must not be null");
        checkNotNullWithMessage(callable, "Callback must not be null");
        c0<TResult> task = new c0<>();
        executor.execute(new d0(task, callable));
        return task;
    }

    /**
     * Matching is exact and case-sensitive; unknown statuses come back unchanged. "Accepted"
     * reaches the shared return through break rather than returning directly, with the same
     * result.
     */
    public static final String statusInPortuguese(String $this$statusInPortuguese) {
        Intrinsics.checkNotNullParameter($this$statusInPortuguese, "$this$statusInPortuguese");

        switch ($this$statusInPortuguese) {
            case "Open":
                return "Aberto";
            case "Paid":
                return "Pago";
            case "Waiting":
                return "Aguardando";
            case "Accepted":
                $this$statusInPortuguese = "Aceito";
                break;
            case "Dispatched":
                return "Despachado";
            case "Delivered":
                return "Entregue";
            case "Canceled":
                return "Cancelado";
            default:
                break;
        }
        return $this$statusInPortuguese;
    }

    public static void checkArgument(boolean b) {
        if (!b) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * NFD splits accented letters into a base letter and combining marks, which the pattern then
     * deletes along with every other non-ASCII char: "ação" becomes "acao", while a char with no
     * ASCII base, such as "€", disappears.
     */
    public static String removeAccents(String str) {
        return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }

    public static void checkArgumentWithValue(boolean z, Object obj) {
        if (!z) {
            throw new IllegalArgumentException(String.valueOf(obj));
        }
    }

    public static void checkArgumentWithMessage(boolean z, String str) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both throw, with String.valueOf(obj) as the
     * message.
     */
    public static String checkNotEmptyWithValue(String str, Object obj) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(String.valueOf(obj));
        }
        return str;
    }

    /**
     * 0 is View.VISIBLE.
     */
    public static final void setVisible(View $this$visible) {
        Intrinsics.checkNotNullParameter($this$visible, "$this$visible");
        $this$visible.setVisibility(0);
    }

    public static String checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    /**
     * With a null bundle, z decides: true writes a header of size 0, which readBundle turns back
     * into null; false writes nothing, so the field is absent. A non-null bundle goes between
     * beginObjectHeader and finishObjectHeader so its size is patched in after writing.
     */
    public static void writeBundle(Parcel parcel, int i, Bundle bundle, boolean z) {
        if (bundle == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int beginObjectHeader = beginObjectHeader(parcel, i);
        parcel.writeBundle(bundle);
        finishObjectHeader(parcel, beginObjectHeader);
    }

    /**
     * Same null handling as writeBundle; a null written with z true reads back as null through
     * readBinder.
     */
    public static void writeBinder(Parcel parcel, int i, IBinder iBinder, boolean z) {
        if (iBinder == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int beginObjectHeader = beginObjectHeader(parcel, i);
        parcel.writeStrongBinder(iBinder);
        finishObjectHeader(parcel, beginObjectHeader);
    }

    /**
     * The message goes through String.valueOf, so a null message reads "null".
     */
    public static <T> T checkNotNullWithMessage(T t, Object obj) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException(String.valueOf(obj));
    }

    /**
     * i2 is the flags value passed on to writeToParcel; null handling is the same as writeBundle.
     */
    public static void writeParcelable(Parcel parcel, int i, Parcelable parcelable, int i2, boolean z) {
        if (parcelable == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int beginObjectHeader = beginObjectHeader(parcel, i);
        parcelable.writeToParcel(parcel, i2);
        finishObjectHeader(parcel, beginObjectHeader);
    }

    public static <T> T checkNotNull(T obj) {
        Objects.requireNonNull(obj, "null reference");
        return obj;
    }

    /**
     * Same null handling as writeBundle; readString returns null for the size-0 header.
     */
    public static void writeString(Parcel parcel, int i, String str, boolean z) {
        if (str == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int beginObjectHeader = beginObjectHeader(parcel, i);
        parcel.writeString(str);
        finishObjectHeader(parcel, beginObjectHeader);
    }

    public static void checkState(boolean z) {
        if (!z) {
            throw new IllegalStateException();
        }
    }

    /**
     * Inside the object header come the element count, then for each element either 0 for null or
     * a body from writeParcelableWithSize, whose placeholder is replaced by the body's length.
     */
    public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int i, T[] tArr, int i2, boolean z) {
        if (tArr == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int beginObjectHeader = beginObjectHeader(parcel, i);
        int length = tArr.length;
        parcel.writeInt(length);
        for (int i3 = 0; i3 < length; i3++) {
            T t = tArr[i3];
            if (t == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableWithSize(parcel, t, i2);
            }
        }
        finishObjectHeader(parcel, beginObjectHeader);
    }

    public static void checkStateWithValue(boolean z, Object obj) {
        if (!z) {
            throw new IllegalStateException(String.valueOf(obj));
        }
    }

    /**
     * Dispatches on the low three bits of tag i: 0 varint, 1 eight fixed bytes, 2 length-prefixed,
     * 3 start group, 5 four fixed bytes; wire type 4, the values 6 and 7 and field number 0 throw
     * c5.c(). Returns the offset after the skipped value.
     */
    public static int skipUnknownField(int i, byte[] bArr, int i2, int i3, q3 protoReadResult) throws c5 {
        if (i >>> 3 != 0) {
            int i4 = i & 7;
            if (i4 == 0) {
                return readVarint64(bArr, i2, protoReadResult);
            }
            if (i4 == 1) {
                return i2 + 8;
            }
            if (i4 == 2) {
                return readVarintUnsigned(bArr, i2, protoReadResult) + protoReadResult.a;
            }
            if (i4 != 3) {
                if (i4 == 5) {
                    return i2 + 4;
                }
                throw c5.c();
            }
            // Start group: skip fields until the matching end-group tag
            int i5 = (i & -8) | 4;
            int i6 = 0;
            while (true) {
                if (i2 < i3) {
                    i2 = readVarintUnsigned(bArr, i2, protoReadResult);
                    i6 = protoReadResult.a;
                    if (i6 == i5) {
                        break;
                    }
                    i2 = skipUnknownField(i6, bArr, i2, i3, protoReadResult);
                } else {
                    break;
                }
            }
            if (i2 > i3 || i6 != i5) {
                throw c5.d();
            }
            return i2;
        }
        throw c5.c();
    }

    /**
     * Same size-0 and jump-to-end handling as readBinder.
     */
    public static Bundle readBundle(Parcel parcel, int value) {
        int readSize = readSize(parcel, value);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        Bundle readBundle = parcel.readBundle();
        parcel.setDataPosition(dataPosition + readSize);
        return readBundle;
    }

    /**
     * Reads a run of unpacked varint elements sharing tag: each value is added, then the next tag
     * is peeked. If it differs, the offset returned is the one before that tag, so the caller
     * reads it again as the next field; reaching limit i2 also ends the run.
     */
    public static int readRepeatedField(int tag, byte[] bArr, int i, int i2, z4<?> list, q3 protoReadResult) {
        v4 intArrayList = (v4) list;
        int readVarintUnsigned = readVarintUnsigned(bArr, i, protoReadResult);
        while (true) {
            intArrayList.j(protoReadResult.a);
            if (readVarintUnsigned >= i2) {
                return readVarintUnsigned;
            }
            int readVarintUnsigned2 = readVarintUnsigned(bArr, readVarintUnsigned, protoReadResult);
            if (tag != protoReadResult.a) {
                break;
            }
            readVarintUnsigned = readVarintUnsigned(bArr, readVarintUnsigned2, protoReadResult);
        }
        return readVarintUnsigned;
    }

    /**
     * The creator may read any amount; the position is still reset to start + size afterwards.
     */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, int i, Parcelable.Creator<T> creator) {
        int readSize = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        T t = creator.createFromParcel(parcel);
        parcel.setDataPosition(dataPosition + readSize);
        return t;
    }

    /**
     * Like skipUnknownField, but each value is passed with its full tag to unknownFieldSet.a:
     * varints and fixed64 as Long, fixed32 as Integer, length-delimited bytes after the same
     * bounds check as readBytesWithLength, and a group as the object from d7.c(), filled by
     * recursive calls until its end tag.
     */
    public static int readUnknownField(int i, byte[] bArr, int i2, int i3, d7 unknownFieldSet, q3 protoReadResult) throws c5 {
        if (i >>> 3 != 0) {
            int i4 = i & 7;
            if (i4 == 0) {
                int readVarint64 = readVarint64(bArr, i2, protoReadResult);
                unknownFieldSet.a(i, Long.valueOf(protoReadResult.b));
                return readVarint64;
            } else if (i4 != 1) {
                if (i4 == 2) {
                    int readVarintUnsigned = readVarintUnsigned(bArr, i2, protoReadResult);
                    int i5 = protoReadResult.a;
                    if (i5 < 0) {
                        throw c5.b();
                    } else if (i5 <= bArr.length - readVarintUnsigned) {
                        unknownFieldSet.a(i, i5 == 0 ? r3.f : r3.k(bArr, readVarintUnsigned, i5));
                        return readVarintUnsigned + i5;
                    } else {
                        throw c5.a();
                    }
                } else if (i4 != 3) {
                    if (i4 == 5) {
                        unknownFieldSet.a(i, Integer.valueOf(readFixed32(bArr, i2)));
                        return i2 + 4;
                    }
                    throw c5.c();
                } else {
                    d7 group = d7.c();
                    int i6 = (i & -8) | 4;
                    int i7 = 0;
                    while (true) {
                        if (i2 < i3) {
                            i2 = readVarintUnsigned(bArr, i2, protoReadResult);
                            i7 = protoReadResult.a;
                            if (i7 == i6) {
                                break;
                            }
                            i2 = readUnknownField(i7, bArr, i2, i3, group, protoReadResult);
                        } else {
                            break;
                        }
                    }
                    if (i2 > i3 || i7 != i6) {
                        throw c5.d();
                    }
                    unknownFieldSet.a(i, group);
                    return i2;
                }
            } else {
                unknownFieldSet.a(i, Long.valueOf(readFixed64(bArr, i2)));
                return i2 + 8;
            }
        } else {
            throw c5.c();
        }
    }

    /**
     * Same size-0 and jump-to-end handling as readBinder.
     */
    public static String readString(Parcel parcel, int i) {
        int readSize = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        String readString = parcel.readString();
        parcel.setDataPosition(dataPosition + readSize);
        return readString;
    }

    /**
     * Continues a varint whose first byte b0 already had its high bit set, with i at the second
     * byte. Up to five bytes are folded into the int at shifts 7, 14, 21 and 28, and bits beyond
     * 32 are dropped. Example: b0 0xAC (-84) and then 0x02 give 44 | 2 << 7 = 300.
     */
    public static int readVarint32Slow(int b0, byte[] bArr, int i, q3 protoReadResult) {
        int b1 = i + 1;
        byte b = bArr[i];
        int i2 = b0 & 127;
        if (b >= 0) {
            protoReadResult.a = i2 | (b << 7);
            return b1;
        }
        int i3 = i2 | (b & Byte.MAX_VALUE) << 7;
        int i4 = b1 + 1;
        byte b2 = bArr[b1];
        int i5 = i3 | (b2 & Byte.MAX_VALUE) << 14;
        if (b2 >= 0) {
            protoReadResult.a = i5;
            return i4;
        }
        // i6 is set past the third byte before knowing whether that byte ends the varint.
        int i6 = b1 + 2;
        byte b3 = bArr[i4];
        int i7 = i5 | (b3 & Byte.MAX_VALUE) << 21;
        if (b3 < 0) {
            b1 = i6 + 1;
            byte b4 = bArr[i6];
            int i8 = i7 | (b4 & Byte.MAX_VALUE) << 28;
            i6 = b1;
            i7 = i8;
            if (b4 < 0) {
                // Skip the remaining bytes of an over-long varint
                while (true) {
                    int i9 = i6 + 1;
                    if (bArr[i6] >= 0) {
                        i6 = i9;
                        break;
                    }
                    i6 = i9;
                }
            }
        }
        protoReadResult.a = i7;
        return i6;
    }

    /**
     * Same size-0 and jump-to-end handling as readBinder.
     */
    public static ArrayList<String> readStringArrayList(Parcel parcel, int value) {
        int readSize = readSize(parcel, value);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        ArrayList<String> createStringArrayList = parcel.createStringArrayList();
        parcel.setDataPosition(dataPosition + readSize);
        return createStringArrayList;
    }

    /**
     * Always writes the long form: the id with the high 16 bits set, then 0 as a size placeholder.
     * The returned position, just past the placeholder, is what finishObjectHeader needs.
     */
    public static int beginObjectHeader(Parcel parcel, int i) {
        parcel.writeInt(i | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Same size-0 and jump-to-end handling as readBinder.
     */
    public static <T> T[] readTypedArray(Parcel parcel, int value, Parcelable.Creator<T> creator) {
        int readSize = readSize(parcel, value);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        T[] createTypedArray = parcel.createTypedArray(creator);
        parcel.setDataPosition(dataPosition + readSize);
        return createTypedArray;
    }

    /**
     * Same run logic as readRepeatedField, each element being a length-delimited message from
     * readLengthDelimitedMessage added to list.
     */
    public static int readRepeatedMessage(q6<?> schema, int tag, byte[] bArr, int i, int i2, z4<?> list, q3 protoReadResult) throws c5 {
        int readLengthDelimitedMessage = readLengthDelimitedMessage(schema, bArr, i, i2, protoReadResult);
        while (true) {
            ((List) list).add(protoReadResult.c);
            if (readLengthDelimitedMessage >= i2) {
                return readLengthDelimitedMessage;
            }
            int readVarintUnsigned = readVarintUnsigned(bArr, readLengthDelimitedMessage, protoReadResult);
            if (tag != protoReadResult.a) {
                break;
            }
            readLengthDelimitedMessage = readLengthDelimitedMessage(schema, bArr, readVarintUnsigned, i2, protoReadResult);
        }
        return readLengthDelimitedMessage;
    }

    /**
     * str2 is a format string, so a literal percent sign must be written as %%.
     */
    public static void logDebug(String str, String str2, Object obj) {
        Log.d(tagPrefixed(str), String.format(str2, obj));
    }

    public static void logDebugFormatted(String str, String str2, Object... objArr) {
        Log.d(tagPrefixed(str), String.format(str2, objArr));
    }

    /**
     * A first byte below 0x80 is the length itself; otherwise readVarint32Slow completes the
     * varint. The length must fit before limit i2, and the returned offset is start + length, just
     * past the message, whatever schema.i consumed.
     */
    public static int readLengthDelimitedMessage(q6 schema, byte[] bArr, int i, int i2, q3 protoReadResult) throws c5 {
        int i3 = i + 1;
        int length = bArr[i];
        if (length < 0) {
            i3 = readVarint32Slow(length, bArr, i3, protoReadResult);
            length = protoReadResult.a;
        }
        if (length < 0 || length > i2 - i3) {
            throw c5.a();
        }
        Object a = schema.a();
        int i4 = i3 + length;
        schema.i(a, bArr, i3, i4, protoReadResult);
        schema.d(a);
        protoReadResult.c = a;
        return i4;
    }

    /**
     * The position must land exactly on end i, so reading too little fails as well as too much.
     */
    public static void checkOverread(Parcel parcel, int i) {
        if (parcel.dataPosition() != i) {
            StringBuilder sb = new StringBuilder(37);
            sb.append("Overread allowed size end=");
            sb.append(i);
            throw new o.d.a.b.c.m.m.b(sb.toString(), parcel);
        }
    }

    /**
     * Little-endian, like readFixed64: bytes 01 02 03 04 give 0x04030201.
     */
    public static int readFixed32(byte[] bArr, int i) {
        return (bArr[i + 3] & 255) << 24 | (bArr[i] & 255) | (bArr[i + 1] & 255) << 8 | (bArr[i + 2] & 255) << 16;
    }

    /**
     * Two nulls are equal, and a null first argument never reaches equals.
     */
    public static boolean equalsNullable(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    /**
     * Fast path for one-byte values 0 to 127, stored in protoReadResult.a; longer varints go to
     * readVarint32Slow.
     */
    public static int readVarintUnsigned(byte[] bArr, int i, q3 protoReadResult) {
        int i2 = i + 1;
        byte b = bArr[i];
        if (b >= 0) {
            protoReadResult.a = b;
            return i2;
        }
        return readVarint32Slow(b, bArr, i2, protoReadResult);
    }

    // The names the other files call some of the methods above by
    public static void hide(View view) { setGone(view); }
    public static void show(View view) { setVisible(view); }
    public static void hideView(View view) { setGone(view); }
    public static void showView(View view) { setVisible(view); }
    public static String formatDateTime(String date) { return formatRelativeDate(date); }
    public static String formatCurrency(double value, boolean withSymbol) { return formatDecimal(value, withSymbol); }
    /**
     * A null value throws when it is unboxed for formatDecimal.
     */
    public static String formatCurrencyDouble(Double value, boolean withSymbol) { return formatDecimal(value, withSymbol); }
    public static String formatOrderStatus(String status) { return statusInPortuguese(status); }
    public static String translateStatus(String status) { return statusInPortuguese(status); }
    public static String translateBoletoStatus(String status) { return boletoStatusInPortuguese(status); }
    public static String stripAccent(String text) { return removeAccents(text); }
    public static List<String> splitByWidth(String text, int width) { return chunkString(text, width); }
    public static void refreshNotifications(Context context) { playRingtoneDelayed(context); }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(t), so the compiler
        // sees the path end there.
        throw (T) thrown;
    }
}
