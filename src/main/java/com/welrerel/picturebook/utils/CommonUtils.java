/*
 * Static helpers: an emoji test over UTF-16 units, a percentage formatter, MediaStore lookup and
 * update for saved images, and launchers that open a link or an app found by a fixed package name.
 * The QR-code helpers call FileUtils.scanMediaFile after the image file is in place. Failures in
 * the launch and update helpers are caught and end in a toast or a printed stack trace rather than
 * being thrown.
 */
package com.welrerel.picturebook.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.orhanobut.logger.Logger;

public final class CommonUtils {
    /**
     * Walks UTF-16 units. A high surrogate is joined with the next unit into a code point, and
     * other units are checked against fixed symbol ranges and single values. A null src throws
     * NullPointerException.
     */
    public static boolean containsEmoji(String src) {
        int len = src.length();
        for (int i = 0; i < len; ++i) {
            char hs = src.charAt(i);
            if (0xd800 <= hs && hs <= 0xdbff) {
                if (i + 1 < src.length()) {
                    char ls = src.charAt(i + 1);
                    // Example: U+D83D U+DE00 gives (0x3D*0x400)+0x200+0x10000 = 0x1F600, inside
                    // the range below, so the result is true. A high surrogate at the very end is
                    // skipped.
                    int uc = ((hs - 0xd800) * 0x400) + (ls - 0xdc00) + 0x10000;
                    if (0x1D000 <= uc && uc <= 0x1F77F) {
                        return true;
                    }
                }
            } else {
                // non surrogate
                if (0x2100 <= hs && hs <= 0x27ff && hs != 0x263b) {
                    return true;
                } else if (0x2B05 <= hs && hs <= 0x2b07) {
                    return true;
                } else if (0x2934 <= hs && hs <= 0x2935) {
                    return true;
                } else if (0x3297 <= hs && hs <= 0x3299) {
                    return true;
                } else if (hs == 0xa9 || hs == 0xae || hs == 0x303d || hs == 0x3030 || hs == 0x2b55 || hs == 0x2b1c || hs == 0x2b1b || hs == 0x2b50 || hs == 0x231a) {
                    return true;
                }
                // A unit followed by U+20E3, the combining keycap, also counts, e.g. "1" followed
                // by U+20E3.
                if (src.length() > 1 && i < src.length() - 1) {
                    char ls = src.charAt(i + 1);
                    if (ls == 0x20e3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A zero value short-circuits: a non-zero rest with total 0 gives "100%", and every other zero
     * case gives "0%".
     */
    public static String formatPercent(float rest, float total) {
        String value = null;
        if (total == 0 || rest == 0) {
            if (rest != 0 && total == 0) {
                return "100%";
            }
            return "0%";
        }
        DecimalFormat df1 = new DecimalFormat("0.0");//0.0
        String percent = df1.format((double) rest / (double) total * 100.0f);
        value = percent + "%";
        String filter = "0.0";
        String indexStr = filter + "%";
        // Adds a decimal place while the result still shows as all zeros. Example: rest 1 over
        // total 10000 is 0.01, which first formats as "0.0%" and then as "0.01%" with pattern
        // "0.00".
        while (value.equals(indexStr)) {
            filter = filter + "0";
            df1 = new DecimalFormat(filter);
            percent = df1.format((double) rest / (double) total * 100.0f);
            value = percent + "%";
            indexStr = filter + "%";
        }
        return value;
    }

    /**
     * Returns the content URI of the external image whose DATA path equals filePath, or null when
     * the path is empty or no row matches.
     */
    public static Uri queryImageUri(Activity activity, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        Uri uri = Uri.parse("content://media/external/images/media");

        // The query is managed by the activity and sorted by bucket name; rows are then scanned
        // one by one until a match.
        Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "bucket_display_name");

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String columnPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (filePath.equals(columnPath)) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String date_added = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                String date_modified = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));

                Logger.d("    " + date_added + "    " + date_modified);

                uri = Uri.withAppendedPath(uri, "" + id);
                return uri;
            }
            cursor.moveToNext();
        }

        return null;
    }

    /**
     * Compares each installed package name with one fixed name; a null list gives false.
     */
    public static boolean isWeChatInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pckName = packageInfos.get(i).packageName;
                if (pckName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The whole string must be exactly length letters or digits. s + "" turns null into "null", so
     * a null s passes when length is 4.
     */
    public static boolean matchesAlphanumeric(int length, String s) {
        Pattern p = Pattern.compile("[0-9a-zA-Z]{" + length + "}");
        Matcher m = p.matcher(s + "");
        return m.matches();
    }

    public static void openBannerLink(FragmentActivity activity, String url) {
        if (TextUtils.isEmpty(url)) return;
        try {
            Uri uri = Uri.parse("scheme://" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra("from", "banner");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openWeChat(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package is absent, so putExtra
            // throws and the catch shows the toast.
            Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm");
            it.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            it.setAction(Intent.ACTION_VIEW);
            context.startActivity(it);
        } catch (Exception e) {
            Toast.makeText(context, "打开微信失败或未安装微信!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false when the path is empty or the file is missing. Once the file exists, the
     * result is true whether or not the launch succeeds.
     */
    public static boolean saveQrCodeAndOpenWeChat(Context context, String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        try {
            File bmpFile = new File(localPath);
            if (bmpFile.exists()) {
                Toast.makeText(context, "二维码保存成功,请从相册选取二维码进行关注", Toast.LENGTH_LONG).show();
                FileUtils.scanMediaFile(context, localPath);
            } else {
                Toast.makeText(context, "二维码保存失败,请确保网络可用或已授权写入权限", Toast.LENGTH_LONG).show();
                return false;
            }
            PackageManager packageManager = context.getPackageManager();
            Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm");
            it.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            it.setAction(Intent.ACTION_VIEW);
            context.startActivity(it);
            return true;
        } catch (Exception e) {
            Toast.makeText(context, "打开微信失败或未安装微信!",Toast.LENGTH_LONG).show();
        }
        return true;
    }

    /**
     * Overwrites the metadata of the row at fileUri with a fixed title, PNG type and 396x396 size,
     * then rescans the file. Any exception is only printed.
     */
    public static void updateQrCodeMediaRecord(Context context, Uri fileUri, String filePath, String name) {
        try {
            long timeStamp = System.currentTimeMillis();
            // DATE_TAKEN stays in milliseconds while DATE_ADDED and DATE_MODIFIED take seconds,
            // e.g. 12345678 ms becomes 12345 s.
            long dateSecond = timeStamp / 1000;
            int width = 396;
            int height = 396;

            ContentValues imageValues = new ContentValues();
            ContentResolver resolver = context.getContentResolver();

            imageValues.put(MediaStore.Images.ImageColumns.DATA, filePath);
            imageValues.put(MediaStore.Images.ImageColumns.TITLE, "企业二维码");
            imageValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
            imageValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeStamp);
            imageValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateSecond);
            imageValues.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateSecond);
            imageValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            imageValues.put(MediaStore.Images.ImageColumns.WIDTH, width);
            imageValues.put(MediaStore.Images.ImageColumns.HEIGHT, height);

            resolver.update(fileUri, imageValues, null, null);

            FileUtils.scanMediaFile(context, filePath);

            Logger.d("更新企业微信 所在相册URI:" + fileUri);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
