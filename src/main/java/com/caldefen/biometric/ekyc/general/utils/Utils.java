/*
 * Static helpers for reading identity documents: they repair OCR text from passport
 * machine-readable lines, convert dates and three-letter country codes, decode and crop document
 * images, and wrap Android dialogs, toasts, permissions and device queries. The class holds no
 * mutable shared state, and getICAOTable rebuilds its map on every call. Text repair works in
 * pairs: the range formatters walk a slice of a string and pass each character through
 * stringToNumber or numberToString. Image helpers chain Base64 decoding, BitmapFactory and
 * cropBitmapToRoi. The UTC helpers chain localToGMT into getDateFromUTCTimestamp, and getDFPHash
 * joins the device fingerprint hash with bytesToHex.
 */
package com.caldefen.biometric.ekyc.general.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.caldefen.biometric.ekyc.general.lang3.StringCleaner;
import com.caldefen.biometric.ekyc.http.dto.Roi;
import com.caldefen.biometric.ekyc.troubleshoot.TroubleshootLogger;
import com.caldefen.biometric.ekyc.troubleshoot.TroubleshootLogger2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

import vkey.android.vos.VosWrapper;

/**
 * Holds only static members and constants, so callers use it without creating an instance.
 */
public class Utils {

    public static final String TAG = "Utils";
    /**
     * Request code that checkAndRequestPermissions passes to ActivityCompat.requestPermissions.
     * The activity's permission result callback receives this same value, 1, to recognise the
     * answer.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000 = 86,400,000. dateToInt divides by it to count
     * whole days.
     */
    public static final long MAGIC = 24 * 60 * 60 * 1000;
    /**
     * Run of four filler characters. isMrzString accepts a line only when this run occurs after
     * its first character.
     */
    public static final String FOUR_LEFT_ARROW = "<<<<";
    /**
     * Filler source for appendArrow, which takes a prefix of it, so no more fillers can be
     * appended than this string holds.
     */
    public static final String MRZ_LEFT_ARROW = "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<";
    public static final int MRZ_LINE_LENGTH = 44;
    public static final int FOUR_ARROW_LENGTH = 4;

    static {
        "0123456789ABCDEF".toCharArray();
    }

    /**
     * Builds the dialog and shows it at once, with one neutral "OK" button that only dismisses it.
     * The context must be able to host a dialog window, such as an Activity.
     */
    public static void allertMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Counts whole days since the epoch by integer division, truncating toward zero. For example,
     * a getTime of 172,800,000 ms gives 2, and 172,799,999 gives 1. Dates before the epoch also
     * truncate toward zero, not downward.
     */
    public static int dateToInt(Date date) {
        return (int) (date.getTime() / MAGIC);
    }

    /**
     * Keeps each digit and writes "<" for every other character, so the length never changes. For
     * example, "12 A-3" becomes "12<<<3".
     */
    public static String replaceNotDigit(String str) {
        String result = "";
        for (int index = 0; index < str.length(); index++) {
            if (Character.isDigit(str.charAt(index))) {
                result += String.valueOf(str.charAt(index));
            } else {
                result += "<";
            }
        }
        return result;
    }

    /**
     * Appends the first len fillers. A len below zero or above the filler string's length throws
     * StringIndexOutOfBoundsException.
     */
    public static String appendArrow(String str, int len) {
        return str + MRZ_LEFT_ARROW.substring(0, len);
    }

    /**
     * Cuts the first character on each pass while it is lowercase or a space, so in stays 0
     * throughout. For example, "ab CDe" becomes "CDe". Lowercase letters after the first other
     * character are kept, and input made only of lowercase letters and spaces ends as "".
     */
    public static String removeLowerChracter(String str) {
        int in = 0;
        while(!str.isEmpty() && (Character.isLowerCase(str.charAt(in)) || str.charAt(in) == ' ')) {
            str = str.substring(in+1);
        }
        return str;
    }

    /**
     * Parses "dd-MMM-yyyy" in the default locale and time zone, so the month abbreviation must
     * match that locale. Returns seconds since the epoch, cast to int.
     */
    public static int dateTimeToLong(String datetime) {
        DateFormat f = new SimpleDateFormat("dd-MMM-yyyy");
        Date d;

        try {
            d = f.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            d = null;
        }

        return (int) (d.getTime() / 1000);
    }

    public static boolean checksumPassportLine2(String str) {
        return true;
    }

    /**
     * Removes every lowercase letter wherever it appears and keeps digits, uppercase letters,
     * spaces and symbols. For example, "Ab c1" becomes "A 1".
     */
    public static String removeAllLowerChracter(String str) {
        String result="";
        for(int in = 0; in < str.length(); in++){
            if(!Character.isLowerCase(str.charAt(in))){
                result += String.valueOf(str.charAt(in));
            }
        }
        return result;
    }

    /**
     * First rejects text that, after its spaces are removed, contains one of the listed words.
     * Otherwise returns true only when "<<<<" starts at index 1 or later. A line that begins with
     * the fillers, such as "<<<<ABC", gives false.
     */
    public static boolean isMrzString(String str) {
        String val = str.trim().replace(" ", "");
        if(val.contains("PASSPORT") || val.contains("REPUBLIC") || val.contains("Code") || val.contains("CODE") ||
                val.contains("Full name") || val.contains("Nationality") || val.contains("Date of") ||
                val.contains("Place of")) {
            return false;
        }
        if(val.indexOf(FOUR_LEFT_ARROW) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Expects six characters read as a two-digit year, month and day. splitIntoChunks returns them
     * in that order, and they are reversed into dd/MM/yy, then reformatted as dd-MMM-yyyy with the
     * default locale's month abbreviation. Because SimpleDateFormat is lenient by default, a month
     * of 13 rolls into the next year instead of failing. Text that can't be parsed gives "ERROR".
     * Any other length returns the literal pattern text.
     */
    public static String shortDateToLongDate(String shortDate) {
        if(shortDate.length() == 6) {
            String[] arr =  splitIntoChunks(shortDate, 2);
            String newDate = arr[2] + "/" + arr[1] + "/" + arr[0];

            final String OLD_FORMAT = "dd/MM/yy";
            final String NEW_FORMAT = "dd-MMM-yyyy";

            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
            DateFormat f = new SimpleDateFormat(NEW_FORMAT);
            try {
                return f.format(sdf.parse(newDate));
            } catch (ParseException e) {
                return "ERROR";
            }
        }
        return "dd-MMM-yyyy";
    }

    /**
     * chunkSize must be positive. The last chunk holds whatever remains, so "abcde" with size 2
     * gives ["ab", "cd", "e"], and "" gives an empty array.
     */
    public static String[] splitIntoChunks(String text, int chunkSize) {
        List<String> chunks = new ArrayList<>();

        for (int i = 0; i < text.length(); i += chunkSize) {
            chunks.add(text.substring(i, Math.min(text.length(), i + chunkSize)));
        }

        return chunks.toArray(new String[0]);
    }

    /**
     * Turns a percentage into a fraction: 85 becomes 0.85.
     */
    public static float convertLivenessThreohldFromPercent(float percent) {
        return percent / 100.0f;
    }

    /**
     * Computes 10 - 30 * log10(1 - p / 100), where p is the percentage. For example, 0 gives 10,
     * 90 gives 40 because log10(0.1) = -1, and 99 gives 70. The value grows without bound as p
     * nears 100, 100 gives positive infinity, and above 100 the logarithm of a negative number
     * gives NaN.
     */
    public static float convertMatchingThreohldFromPercent(float percent) {
        double threh = (10 + (-30 * Math.log10(1 - percent / 100)));
        return (float) threh;
    }

    /**
     * Scales nextDouble's range [0, 1) by 0.9 and shifts it by 0.1, giving a uniform value in
     * [0.1, 1.0). Each call creates a new Random.
     */
    public static double randomLivenessScore() {
        double upper = 1;
        double lower = 0.1;
        return new Random().nextDouble() * (upper - lower) + lower;
    }

    /**
     * BitmapFactory returns null when the bytes are not a decodable image.
     */
    public static Bitmap convertToBitmap(byte[] rawBytes) {
        int dataLength = rawBytes.length;
        return BitmapFactory.decodeByteArray(rawBytes, 0, dataLength);
    }

    /**
     * Crops a box 10 pixels wider and taller than the roi. A missing size or origin is filled in
     * from the bitmap's proportions and written back into the roi object, so the caller's roi
     * changes. Returns null when the padded box is larger than the bitmap, or on any exception,
     * including a null bitmap.
     */
    public static Bitmap cropBitmapToRoi(Bitmap bitmap, Roi roi) {

        Bitmap result = null;
        try {

            // Defaults apply only when height and width are both zero. Integer math multiplies
            // before dividing, so a 1500x445 bitmap gives height 404 and width 295.
            if ((roi.getHeight() == 0) && (roi.getWidth() == 0)) {
                roi.setHeight(bitmap.getHeight() * 404 / 445);
                roi.setWidth(bitmap.getWidth() * 295 / 1500);
            }
            // Origin defaults apply only when x and y are both zero. For a 1500x445 bitmap they
            // give x 14 and y 236.
            if ((roi.getX() == 0) && (roi.getY() == 0)) {
                roi.setX(bitmap.getWidth() * 14 / 1500);
                roi.setY(bitmap.getHeight() * 236 / 445);
            }

            int x = roi.getX();
            int y = roi.getY();
            // The padding is added after any defaults, so the crop is always 10 pixels larger in
            // each direction than the roi.
            int width = roi.getWidth() + 10;
            int height = roi.getHeight() + 10;

            // Moves the box up or left so it ends at the bitmap edge while keeping its size.
            // Traced for 1500x445 with the defaults: y 236 plus height 414 is 650, which exceeds
            // 445, so y becomes 31. Then x 14 plus width 305 is 319, which fits, so the crop is
            // (14, 31, 305, 414).
            if ((y + height) > bitmap.getHeight()) {
                y = (bitmap.getHeight() - height);
            }
            if ((x + width) > bitmap.getWidth()) {
                x = (bitmap.getWidth() - width);
            }
            // A negative origin after the shift means the padded box is larger than the bitmap, so
            // null is returned before createBitmap is called.
            if (y < 0) return null;
            if (x < 0) return null;

            result = Bitmap.createBitmap(bitmap, x, y, width, height);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * Invalid Base64 makes Base64.decode throw IllegalArgumentException here, outside
     * cropBitmapToRoi's catch. Bytes that are not an image give a null bitmap, and
     * cropBitmapToRoi's catch then turns that into a null result.
     */
    public static Bitmap cropImage(String encodedPicture, Roi roi) {
        byte[] bytes = decodeBase64String(encodedPicture, Base64.DEFAULT);
        Bitmap bitmapImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return cropBitmapToRoi(bitmapImage, roi);
    }

    public static byte[] decodeBase64String(String str, int flags) {
        return Base64.decode(str, flags);
    }

    /**
     * With Base64.DEFAULT the encoder breaks lines every 76 characters and ends with a newline.
     * Base64.NO_WRAP gives a single line.
     */
    public static String getBase64StringFromByteArray(byte[] bArray, int flags) {
        return Base64.encodeToString(bArray, flags);
    }

    /**
     * Builds a new HashMap of three-letter codes to names on every call, so callers may change it
     * freely, but each call pays the full build cost. Iteration follows the HashMap's order, not
     * the order of insertion.
     */
    public static Map<String, String> getICAOTable() {
        Map<String, String> icaoTable = new HashMap<>();

        icaoTable.put("AFG", "AFGHANISTAN");
        icaoTable.put("ALB", "ALBANIA");
        icaoTable.put("DZA", "ALGERIA");
        icaoTable.put("ASM", "AMERICAN SAMOA");
        icaoTable.put("AND", "ANDORRA");
        icaoTable.put("AGO", "ANGOLA");
        icaoTable.put("AIA", "ANGUILLA");
        icaoTable.put("ATA", "ANTARCTICA");
        icaoTable.put("ATG", "ANTIGUA AND BARBUDA");
        icaoTable.put("ARG", "ARGENTINA");
        icaoTable.put("ARM", "ARMENIA");
        icaoTable.put("ABW", "ARUBA");
        icaoTable.put("AUS", "AUSTRALIA");
        icaoTable.put("AUT", "AUSTRIA");
        icaoTable.put("AZE", "AZERBAIJAN");
        icaoTable.put("BHS", "BAHAMAS");
        icaoTable.put("BHR", "BAHRAIN");
        icaoTable.put("BGD", "BANGLADESH, PEOPLES REPUBLIC OF");
        icaoTable.put("BRB", "BARBADOS");
        icaoTable.put("BLR", "BELARUS");
        icaoTable.put("BYS", "BELARUSSIAN SSR");
        icaoTable.put("BEL", "BELGIUM");
        icaoTable.put("BLZ", "BELIZE");
        icaoTable.put("BEN", "BENIN");
        icaoTable.put("BMU", "BERMUDA");
        icaoTable.put("BTN", "BHUTAN");
        icaoTable.put("BOL", "BOLIVIA");
        icaoTable.put("BIH", "BOSNIA HERZEGGOVINA");
        icaoTable.put("BWA", "BOTSWANA");
        icaoTable.put("BRA", "BRAZIL");
        icaoTable.put("GBD", "BRITISH DEPENDENT TERRITORIES");
        icaoTable.put("IOT", "BRITISH INDIAN OCEAN TERRITORY");
        icaoTable.put("GBN", "BRITISH NATIONAL");
        icaoTable.put("GBO", "BRITISH OVERSEAS CITIZEN");
        icaoTable.put("GBP", "BRITISH PROTECTED PERSON");
        icaoTable.put("GBS", "BRITISH SUBJECT");
        icaoTable.put("BRN", "BRUNEI");
        icaoTable.put("BGR", "BULGARIA");
        icaoTable.put("BFA", "BURKINA FASO");
        icaoTable.put("BDI", "BURUNDI");
        icaoTable.put("KHM", "CAMBODIA");
        icaoTable.put("CMR", "CAMEROON, UNITED REPUBLIC OF");
        icaoTable.put("CAN", "CANADA");
        icaoTable.put("CPV", "CAPE VERDE");
        icaoTable.put("CAF", "CENTRAL AFRICAN REPUBLIC");
        icaoTable.put("TCD", "CHAD");
        icaoTable.put("CHN", "CHINA");
        icaoTable.put("COL", "COLOMBIA");
        icaoTable.put("COM", "COMOROS");
        icaoTable.put("COD", "CONGO DEMOCRATIC REPUBLIC");
        icaoTable.put("COG", "CONGO REPUBLIC OF");
        icaoTable.put("CRI", "COSTA RICA");
        icaoTable.put("CIV", "COTE D'IVOIRE IVORY COAST");
        icaoTable.put("HRV", "CROATIA, REPUBLIC OF");
        icaoTable.put("CUB", "CUBA");
        icaoTable.put("CYP", "CYPRUS");
        icaoTable.put("CZE", "CZECH REPUBLIC");
        icaoTable.put("DNK", "DENMARK");
        icaoTable.put("DJI", "DJIBOUTI");
        icaoTable.put("DMA", "DOMINICA, COMMONWEALTH OF");
        icaoTable.put("DOM", "DOMINICAN REPUBLIC");
        icaoTable.put("ATN", "DRONNING MAUD LAND");
        icaoTable.put("TMP", "EAST TIMOR");
        icaoTable.put("ECU", "ECUADOR");
        icaoTable.put("EGY", "EGYPT");
        icaoTable.put("SLV", "EL SALVADOR");
        icaoTable.put("ENG", "ENGLAND");
        icaoTable.put("GNQ", "EQUITORIAL GUINEA, REPUBLIC OF");
        icaoTable.put("ERI", "ERITREA");
        icaoTable.put("EST", "ESTONIA");
        icaoTable.put("ETH", "ETHIOPIA");
        icaoTable.put("FJI", "FIJI");
        icaoTable.put("FIN", "FINLAND");
        icaoTable.put("FRA", "FRANCE");
        icaoTable.put("FXX", "FRANCE, METROPOLITAN");
        icaoTable.put("GUF", "FRENCH GUIANA");
        icaoTable.put("PYF", "FRENCH POLYNESIA");
        icaoTable.put("ATF", "FRENCH SOUTH TERRITORY");
        icaoTable.put("GAB", "GABON");
        icaoTable.put("GMB", "GAMBIA");
        icaoTable.put("GEO", "GEORGIA, REPUBLIC OF");
        icaoTable.put("DDR", "GERMAN DEMOCRATIC REPUBLIC");
        icaoTable.put("DEU", "GERMANY, FEDERAL REPUBLIC OF");
        icaoTable.put("GHA", "GHANA");
        icaoTable.put("GIB", "GIBRALTAR");
        icaoTable.put("GRC", "GREECE");
        icaoTable.put("GRL", "GREENLAND");
        icaoTable.put("GRD", "GRENADA");
        icaoTable.put("GLP", "GUADELOUPE");
        icaoTable.put("GUM", "GUAM");
        icaoTable.put("GTM", "GUATEMALA");
        icaoTable.put("GIN", "GUINEA");
        icaoTable.put("GUY", "GUYANA");
        icaoTable.put("HTI", "HAITI");
        icaoTable.put("HND", "HONDURAS");
        icaoTable.put("HKG", "HONG KONG");
        // This key and HKG map to the same name, so a reverse lookup from name to code is not
        // unique.
        icaoTable.put("BDT", "HONG KONG");
        icaoTable.put("HUN", "HUNGARY");
        icaoTable.put("ISL", "ICELAND");
        icaoTable.put("IND", "INDIA");
        icaoTable.put("IDN", "INDONESIA");
        icaoTable.put("IRN", "IRAN");
        icaoTable.put("IRQ", "IRAQ");
        icaoTable.put("IRL", "IRELAND");
        icaoTable.put("ISR", "ISRAEL");
        icaoTable.put("ITA", "ITALY");
        icaoTable.put("JAM", "JAMAICA");
        icaoTable.put("JPN", "JAPAN");
        icaoTable.put("JOR", "JORDAN");
        icaoTable.put("KAZ", "KAZAKHSTAN, REPUBLIC OF");
        icaoTable.put("KEN", "KENYA");
        icaoTable.put("KIR", "KIRIBATI");
        icaoTable.put("PRK", "KOREA DEMOCRATIC PEOPLES REPUB");
        icaoTable.put("KOR", "KOREA, REPUBLIC OF");
        icaoTable.put("KWT", "KUWAIT");
        icaoTable.put("KGZ", "KYRGYZSTAN, REPUBLIC OF");
        icaoTable.put("LAO", "LAO PEOPLE'S DEMOCRATIC");
        icaoTable.put("LVA", "LATVIA, REPUBLIC OF");
        icaoTable.put("LBN", "LEBANON");
        icaoTable.put("LSO", "LESOTHO");
        icaoTable.put("LBR", "LIBERIA");
        icaoTable.put("LBY", "LIBYAN ARAB JAMAHIRIYA");
        icaoTable.put("LIE", "LIECHTENSTEIN");
        icaoTable.put("LTU", "LITHUANIA, REPUBLIC OF");
        icaoTable.put("LUX", "LUXEMBOURG");
        icaoTable.put("MAC", "MACAU");
        icaoTable.put("MKD", "MACEDONIA");
        icaoTable.put("MDG", "MADAGASCAR");
        icaoTable.put("MWI", "MALAWI");
        icaoTable.put("MYS", "MALAYSIA");
        icaoTable.put("MDV", "MALDIVES, REPUBLIC OF");
        icaoTable.put("MLI", "MALI");
        icaoTable.put("MLT", "MALTA");
        icaoTable.put("MTQ", "MARTINIQUE");
        icaoTable.put("MRT", "MAURITANIA");
        icaoTable.put("MUS", "MAURITIUS");
        icaoTable.put("MYT", "MAYOTTE, TERRITORIAL COLL OF");
        icaoTable.put("MEX", "MEXICO");
        icaoTable.put("FSM", "MICRONESIA FEDERATED STATES OF");
        icaoTable.put("MDA", "MOLDOVA, REPUBLIC OF");
        icaoTable.put("MCO", "MONACO");
        icaoTable.put("MNG", "MONGOLIA");
        icaoTable.put("MSR", "MONTSERRAT");
        icaoTable.put("MAR", "MOROCCO");
        icaoTable.put("MOZ", "MOZAMBIQUE");
        icaoTable.put("MMR", "MYANMAR");
        icaoTable.put("NAM", "NAMIBIA");
        icaoTable.put("NRU", "NAURU");
        icaoTable.put("NPL", "NEPAL");
        icaoTable.put("NLD", "NETHERLANDS");
        icaoTable.put("ANT", "NETHERLANDS ANTILLES");
        icaoTable.put("NTZ", "NEUTRAL ZONE");
        icaoTable.put("NCL", "NEW CALEDONIA");
        icaoTable.put("NZL", "NEW ZEALAND");
        icaoTable.put("NIC", "NICARAGUA");
        icaoTable.put("NER", "NIGER");
        icaoTable.put("NGA", "NIGERIA");
        icaoTable.put("NIU", "NIUE");
        icaoTable.put("MNP", "NORTHERN MARIANAS");
        icaoTable.put("NOR", "NORWAY");
        icaoTable.put("OMN", "OMAN");
        icaoTable.put("PAK", "PAKISTAN");
        icaoTable.put("PLW", "PALAU, REPUBLIC OF");
        icaoTable.put("PSE", "PALESTINIAN AUTHORITY");
        icaoTable.put("PAN", "PANAMA");
        icaoTable.put("PNG", "PAPUA NUI GUINI");
        icaoTable.put("PRY", "PARAGUAY");
        icaoTable.put("PER", "PERU");
        icaoTable.put("PHL", "PHILIPPINES");
        icaoTable.put("POL", "POLAND");
        icaoTable.put("PRT", "PORTUGAL");
        icaoTable.put("PRI", "PUERTO RICO");
        icaoTable.put("QAT", "QATAR");
        icaoTable.put("XXC", "REFUGEE OTHERS");
        icaoTable.put("XXB", "REFUGEE STATUS");
        icaoTable.put("REU", "REUNION");
        icaoTable.put("ROM", "ROMANIA");
        icaoTable.put("RUS", "RUSSIAN FEDERATION");
        icaoTable.put("RWA", "RWANDA");
        icaoTable.put("WSM", "SAMOA");
        icaoTable.put("SMR", "SAN MARINO");
        icaoTable.put("STP", "SAO TOME AND PRINCIPE");
        icaoTable.put("SAU", "SAUDI ARABIA");
        icaoTable.put("SCO", "SCOTLAND");
        icaoTable.put("SEN", "SENEGAL");
        icaoTable.put("SYC", "SEYCHELLES");
        icaoTable.put("SLE", "SIERRA LEONE");
        icaoTable.put("SGP", "SINGAPORE");
        icaoTable.put("SVK", "SLOVAK REPUBLIC");
        icaoTable.put("SVN", "SLOVENIA");
        icaoTable.put("SOM", "SOMALIA");
        icaoTable.put("ZAF", "SOUTH AFRICA");
        icaoTable.put("ESP", "SPAIN");
        icaoTable.put("LKA", "SRI LANKA");
        icaoTable.put("SHN", "ST HELENA");
        icaoTable.put("KNA", "ST KITTS NEVIS ANGUILLA");
        icaoTable.put("LCA", "ST LUCIA");
        icaoTable.put("SPM", "ST PIERRE AND MIQUELON");
        icaoTable.put("VCT", "ST VINCENT AND THE GRENADINES");
        icaoTable.put("XXA", "STATELESS PERSON");
        icaoTable.put("SUR", "SURINAME");
        icaoTable.put("SWZ", "SWAZILAND");
        icaoTable.put("SWE", "SWEDEN");
        icaoTable.put("CHE", "SWITZERLAND");
        icaoTable.put("SYR", "SYRIAN ARAB REPUBLIC");
        icaoTable.put("TWN", "TAIWAN");
        icaoTable.put("TJK", "TAJIKISTAN REPUBLIC");
        icaoTable.put("TZA", "TANZANIA, UNITED REPUBLIC OF");
        icaoTable.put("THA", "THAILAND");
        icaoTable.put("TGO", "TOGO");
        icaoTable.put("TKL", "TOKELAU");
        icaoTable.put("TON", "TONGA");
        icaoTable.put("TTO", "TRINIDAD AND TOBAGO");
        icaoTable.put("TUN", "TUNISIA");
        icaoTable.put("TUR", "TURKEY");
        icaoTable.put("TKM", "TURKMENISTAN");
        icaoTable.put("TUV", "TUVALU");
        icaoTable.put("UGA", "UGANDA");
        icaoTable.put("UKR", "UKRAINIAN SSR");
        icaoTable.put("ARE", "UNITED ARAB EMIRATES");
        icaoTable.put("GBR", "UNITED KINGDOM");
        icaoTable.put("UNA", "UNITED NATIONS AGENCY");
        icaoTable.put("UNO", "UNITED NATIONS ORGANISATION");
        icaoTable.put("USA", "UNITED STATES OF AMERICA");
        icaoTable.put("URY", "URUGUAY");
        icaoTable.put("UZB", "UZBEKISTAN, REPUBLIC OF");
        icaoTable.put("VAT", "VATICAN CITY STATE (HOLY SEE)");
        icaoTable.put("VEN", "VENEZUELA");
        icaoTable.put("VNM", "VIETNAM");
        icaoTable.put("WAL", "WALES");
        icaoTable.put("ESH", "WESTERN SAHARA");
        icaoTable.put("YEM", "YEMEN, DEMOCRATIC");
        icaoTable.put("YUG", "YUGOSLAVIA");
        icaoTable.put("ZAR", "ZAIRE");
        icaoTable.put("ZMB", "ZAMBIA");
        icaoTable.put("ZWE", "ZIMBABWE");

        return icaoTable;
    }

    /**
     * An exact, case-sensitive lookup: "usa" or an unknown code gives null.
     */
    public static String getNationalityByCountryCode(String str) {
        Map<String, String> map = getICAOTable();
        return map.get(str);
    }

    /**
     * Codes that are not three characters long come back unchanged, and so do known codes. Other
     * codes try the keys in HashMap iteration order, and a key sharing the first two or the last
     * two letters is returned as soon as it is reached. So when several keys share those letters,
     * the result depends on that order.
     */
    public static String getRightCountryCode(String str) {
        AppLogger.debug(TAG, "getRightCountryCode:"+str);
        // The length test runs before any case change, so only three-character input goes on to
        // matching.
        if(str.length() != 3) {
            return str;
        }

        // The list copies the keys in the map's iteration order, which is the order the matching
        // loop below walks.
        List<String> list = new ArrayList<>();
        Map<String, String> map = getICAOTable();
        for(String key:map.keySet()) {
            AppLogger.debug(TAG, "getRightCountryCode: key set value:"+key+"\n");
            list.add(key);
        }

        // The keys are uppercase, so this test ignores case, but the caller's original string is
        // returned: "usa" returns "usa", not "USA".
        if (map.containsKey(str.toUpperCase())) {
            return str;
        }

        // The two pairs overlap in the middle letter. Traced for "USX": it is not a key, only
        // "USA" starts with "US", and no key ends with "SX", so the result is "USA".
        String first2 = str.substring(0, 2);
        String last2 = str.substring(1, 3);

        for(String find:list) {
            if(find.equalsIgnoreCase(str)) {
                return str;
            } else if(find.substring(0, 2).equalsIgnoreCase(first2)) {
                return find;
            } else if(find.substring(1, 3).equalsIgnoreCase(last2)) {
                return find;
            }
        }
        return str;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension "status_bar_height" by name at runtime. getIdentifier
        // returns 0 when it is missing, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getScreenHeight(Context mContext) {
        // Casts the context to Activity, so any other kind of context throws ClassCastException.
        // getScreenWidth below works the same way and reads size.x.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static int getScreenWidth(Context mContext) {
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Uses the default locale and time zone and produces the day name, day, month abbreviation,
     * year, 24-hour time and zone name. A new formatter is created on each call, so no
     * SimpleDateFormat instance is shared between threads.
     */
    public static String getCurrentTimeString() {
        Date date = new Date();
        String pattern = "EEE, dd MMM yyyy HH:mm:ss zzz";
        SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern);
        String dtString = dateFormatter.format(date);
        AppLogger.debug(TAG, "getCurrentTimeString value: " + dtString);
        return dtString;
    }

    /**
     * Gives 24-hour "yyyy-MM-dd HH:mm:ss" in the device time zone. Any exception is logged and the
     * method returns null.
     */
    public static String getCurrentTimeStamp() {
        try {
            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern);
            Date date = new Date();
            return dateFormatter.format(date);

        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * bytesToHex gives two characters per byte, so a length of 64 means a 32-byte hash. A null
     * hash or any other length is logged to both troubleshoot loggers and the method returns null,
     * so callers must handle null.
     */
    public static String getDFPHash(Context mContext) {
        String dfpHash = bytesToHex(VosWrapper.getInstance(mContext).getDeviceFingerprintHash());

        if (dfpHash == null || dfpHash.length() != 64) {
            TroubleshootLogger2.getInstance(mContext).log(" *** getDFPHash Error:" + dfpHash, true);

            TroubleshootLogger.getInstance(mContext).log(
                    TAG, "Misc     ", " *** getDFPHash Error:" + dfpHash, true);

            return null;
        }

        return dfpHash;
    }

    /**
     * The startsWith test is case-sensitive. With manufacturer "maker" and model "X1 Pro", the
     * result is "Maker_X1_Pro". A model "maker X1" starts with the manufacturer, so only the model
     * is capitalized, giving "Maker_X1". If an exception occurs, the raw model is kept.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String ModelName = model;
        try {
            if (model.startsWith(manufacturer)) {
                ModelName = capitalize(model);
            } else {
                ModelName = capitalize(manufacturer) + " " + model;
            }
        } catch (Exception e) {
            AppLogger.debug(TAG, "getDeviceName:" + e.getMessage());
        }
        // Every remaining space becomes an underscore after trimming.
        return ModelName.trim().replace(" ", "_");
    }

    /**
     * Java's remainder keeps the sign of angle: 90 gives 270, 0 and 360 give 360, and -90 gives
     * 450.
     */
    public static int inverse(int angle) {
        return 360 - angle % 360;
    }

    /**
     * Changes only the first character and leaves the rest as given. Null or empty input gives "".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * "%02x" applied to a Byte prints it as unsigned, in two lowercase digits, so -1 prints as
     * "ff". The Formatter is closed by try-with-resources, and any exception gives "".
     */
    public static String formatBytesAsHex(byte[] byteArray) {
        try (Formatter formatter = new Formatter()) {
            for (byte b : byteArray)
                formatter.format("%02x", b);
            return formatter.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Converts only the characters in [start, start + len) through numberToString and leaves the
     * rest as they are. For example, "AB1905C" with start 2 and len 4 becomes "AB1BOSC". start
     * must be at least 0 and start + len at most the length, or substring throws. left and right
     * are cut before the loop advances start.
     */
    public static String formatNumberToStringWithRange(String str, int start, int len) {
        int end = start + len;
        String left = str.substring(0, start);
        String right = str.substring(end);
        StringBuilder holder = new StringBuilder();
        while(start < end) {
            holder.append(numberToString(String.valueOf(str.charAt(start))));
            start++;
        }
        return left.concat(holder.toString()).concat(right);
    }

    /**
     * Works in the other direction through stringToNumber. For example, "X0SB7" with start 1 and
     * len 3 becomes "X0597".
     */
    public static String formatStringToNumberWithRange(String str, int start, int len) {
        int end = start + len;
        String left = str.substring(0, start);
        String right = str.substring(end);
        StringBuilder holder = new StringBuilder();
        while(start < end) {
            holder.append(stringToNumber(String.valueOf(str.charAt(start))));
            start++;
        }
        return left.concat(holder.toString()).concat(right);
    }

    /**
     * Maps one character, ignoring case. N, D, U and A all become 6, and "<", "O" and "0" become
     * 0. Anything unmatched is returned unchanged. This is not the inverse of numberToString: "N"
     * goes to "6" and then to "A", and "-" goes to "8" and then to "E".
     */
    public static String stringToNumber(String letter) {
        if(letter.equalsIgnoreCase("0")) {
            return String.valueOf(0);
        } else if(letter.equalsIgnoreCase("B")) {
            return String.valueOf(9);
        } else if(letter.equalsIgnoreCase("N")) {
            return String.valueOf(6);
        } else if(letter.equalsIgnoreCase("D")) {
            return String.valueOf(6);
        } else if(letter.equalsIgnoreCase("U")) {
            return String.valueOf(6);
        } else if (letter.equalsIgnoreCase("A")) {
            return String.valueOf(6);
        } else if(letter.equalsIgnoreCase("S")) {
            return String.valueOf(5);
        } else if(letter.equalsIgnoreCase("-")) {
            return String.valueOf(8);
        } else if(letter.equalsIgnoreCase("E")) {
            return String.valueOf(3);
        } else if (letter.equalsIgnoreCase("O")){
            return String.valueOf(0);
        } else if (letter.equalsIgnoreCase("<")){
            return String.valueOf(0);
        } else {
            return letter;
        }
    }

    /**
     * Only 0, 9, 6, 5 and 8 have letter forms. The other digits and all letters pass through
     * unchanged.
     */
    public static String numberToString(String letter) {
        if(letter.equalsIgnoreCase("0")) {
            return "O";
        } else if(letter.equalsIgnoreCase("9")) {
            return "B";
        } else if(letter.equalsIgnoreCase("6")) {
            return "A";
        } else if(letter.equalsIgnoreCase("5")) {
            return "S";
        } else if(letter.equalsIgnoreCase("8")) {
            return "E";
        } else {
            return letter;
        }
    }

    /**
     * Formats in the default time zone with the given pattern, then removes "-", ":" and spaces
     * and appends "UTC". The pattern "yyyy-MM-dd HH:mm:ss" gives 14 digits followed by "UTC".
     * Other separators, such as "/", stay in the result.
     */
    public static String getDateFromUTCTimestamp(String pattern, Date date) {
        String dateFormatter = null;
        try {
            AppLogger.debug(TAG, "getDateFromUTCTimestamp value: " + date);
            dateFormatter = new SimpleDateFormat(pattern).format(date);

            AppLogger.debug(TAG, "getDateFromUTCTimestamp dateFormatter with value: " + dateFormatter);
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
        }
        return dateFormatter.replace("-", "").replace(":", "").replace(" ", "") + "UTC";
    }

    /**
     * The result is yyyyMMddHHmmss followed by "UTC", 17 characters in all. It shows the UTC clock
     * time because localToGMT has already shifted the instant by the zone offset.
     */
    public static String getDatetimeUTCFormat() {
        Date utcTime = localToGMT();
        AppLogger.debug(TAG, "getDateFromUTCTimestamp: utcTime: " + utcTime.toString());
        String dateFormat = "yyyy/MM/dd HH:mm:ss";
        String utcDate = getDateFromUTCTimestamp(dateFormat, utcTime);
        // Slashes from the pattern survive getDateFromUTCTimestamp, which removes only "-", ":"
        // and spaces, so they are stripped here.
        utcDate = utcDate.replace("/", "");
        utcDate = utcDate.replace(":", "");
        utcDate = utcDate.replace(" ", "");
        return utcDate;
    }

    /**
     * Formats the current time as UTC text, and the Date(String) constructor then reads that text
     * in the default zone. The returned instant therefore differs from now by the zone offset, and
     * its fields in the default zone show the UTC clock. At UTC+7, getTime is 7 hours earlier than
     * the real current instant. Milliseconds are dropped.
     */
    public static Date localToGMT() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new Date(sdf.format(date));
    }

    /**
     * Returns false as soon as any digit is found, and true for null, empty or digit-free text.
     * For example, "ANNA" gives true and "ANN4" gives false.
     */
    public static boolean checkStringHasNumber(String nameCandidate) {
        if (!TextUtils.isEmpty(nameCandidate)) {
            for (char c : nameCandidate.toCharArray()) {
                if (Character.isDigit(c)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Lowercases both sides and tests for a substring match. The first match in array order wins,
     * and the element is returned as written. Returns null when mrz is null or empty, or when
     * nothing matches.
     */
    public static String checkFlagName(String mrz, String[] arrFlagName) {
        if (!TextUtils.isEmpty(mrz)) {
            mrz = mrz.toLowerCase();
            for (String flagName : arrFlagName) {
                if (mrz.contains(flagName.toLowerCase())) {
                    return flagName;
                }
            }
        }
        return null;
    }

    /**
     * Shows a long toast. Exceptions from makeText or show are logged, not thrown.
     */
    public static void showToastMessage(Context mContext, String message) {
        try {
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        } catch (Exception exception) {
            AppLogger.debug(TAG, "showToastMessage:" + exception.getMessage());
        }
    }

    /**
     * Joins the cleaned elements with no separator. A null array throws NullPointerException with
     * the message "Array input is null".
     */
    public static String stripToEmpty(String[] arrStr) throws NullPointerException {
        StringBuffer sb = new StringBuffer();
        Objects.requireNonNull(arrStr, "Array input is null");
        for (int i = 0; i < arrStr.length; i++) {
            sb.append(StringCleaner.stripToEmpty(arrStr[i]));
        }

        return sb.toString();
    }

    /**
     * Checks the storage write, camera and phone state permissions and asks for only the missing
     * ones in a single request. Returns true only when all three are already granted. False means
     * a request was started, and its answer arrives later in the activity's callback under
     * REQUEST_ID_MULTIPLE_PERMISSIONS.
     */
    public static boolean checkAndRequestPermissions(FragmentActivity appActivity) {
        int storagePermission = ContextCompat.checkSelfPermission(appActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camerePermission = ContextCompat.checkSelfPermission(appActivity, Manifest.permission.CAMERA);
        int phoneStatePermission = ContextCompat.checkSelfPermission(appActivity, Manifest.permission.READ_PHONE_STATE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (camerePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(appActivity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Joins the version name and code with a dot, so "2.3" and 41 give "2.3.41". If the
            // app's own package is not found, the method returns "".
            return packageInfo.versionName + "." + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Checks by round trip: a lenient parse, then a reformat that must equal the input exactly.
     * Rolled-over fields such as month 13 fail this way, as do missing zero padding ("1" for "dd")
     * and trailing text after the parsed part. A parse failure gives false. An invalid pattern
     * throws IllegalArgumentException from the constructor, and that is not caught.
     */
    public static boolean verifyDateTime(String date, String format) {

        boolean valid = false;
        try {
            DateFormat df = new SimpleDateFormat(format);
            Date formatDated = df.parse(date);

            if (date.equals(df.format(formatDated))) {
                valid = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return valid;
    }

    /**
     * Compares only the year fields in the default calendar, so a date whose year number is 15 or
     * more below the current year passes even if its month and day are not reached yet. A future
     * date gives a negative difference and so false.
     */
    public static boolean checkYearOld(Date productDate) {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        cal.setTime(productDate);
        int productYearsOld = currentYear - cal.get(Calendar.YEAR);
        return productYearsOld >= 15;
    }

    /**
     * The stream is closed in finally, even when reading fails.
     */
    public static byte[] getBytes(Context context, Uri inputStreamUri) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(inputStreamUri);
        try {
            return readAllBytes(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 or 0. The input stream is not closed here,
     * so the caller stays responsible for it. Closing a ByteArrayOutputStream has no effect on the
     * bytes already returned.
     */
    public static byte[] readAllBytes(final InputStream inputStream) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            final int bufferSize = 1024;
            final byte[] dataBuffer = new byte[bufferSize];
            int numRead = 0;
            while ((numRead = inputStream.read(dataBuffer)) > 0) {
                buffer.write(dataBuffer, 0, numRead);
            }
            return buffer.toByteArray();
        } finally {
            buffer.close();
        }
    }

    /**
     * Reads the app-private file filename + "_photo.txt". Each line gets a "\n" in front of it, so
     * a non-empty result starts with a newline and every line ending becomes "\n". A missing or
     * unreadable file gives "".
     */
    public static String readFromFile(Context mContext, String filename) {
        String fileFullName = filename + "_photo.txt";
        try {
            InputStream inputStream = mContext.openFileInput(fileFullName);
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append("\n").append(receiveString);
                }

                inputStream.close();
                return stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            e.toString();
        } catch (IOException e) {
            e.toString();
        }

        return "";
    }

    /**
     * Builds a file Uri for the same name under getFilesDir, whether or not the file exists.
     */
    public static Uri getImageUri(Context mContext, String fileName) {
        String fileFullName = fileName + "_photo.txt";
        File getImage = mContext.getFilesDir();
        File file = new File(getImage, fileFullName);
        return Uri.fromFile(file);
    }

    /**
     * Decodes the Base64 text that readFromFile returns. A missing file gives "", which decodes to
     * an empty array, and decodeByteArray then returns null.
     */
    public static Bitmap getBitmap(Context mContext, String fileName) {
        String imgStr = readFromFile(mContext, fileName);
        byte[] imageAsBytes = Base64.decode(imgStr, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    /**
     * Writes two lowercase hex digits per byte and pads values below 0x10 with a zero. For
     * example, {0x0A, (byte) 0xFF} gives "0aff". An empty array gives "", and null gives null,
     * which getDFPHash checks for.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return null;

        String result = "";
        for (int index = 0; index < bytes.length; index++) {
            String convert = "";
            if ((bytes[index] & 0xFF) < 0x10) {
                convert = "0" + Integer.toHexString(bytes[index] & 0xFF);
            } else {
                convert = Integer.toHexString(bytes[index] & 0xFF);
            }
            result += convert;
        }

        return result;
    }

    /**
     * Fills the array from SecureRandom. A length of 0 gives an empty array, and a negative length
     * throws NegativeArraySizeException.
     */
    public static byte[] randomBytes(int length) {
        SecureRandom randomGenerator = new SecureRandom();
        byte[] resultBytes = new byte[length];
        randomGenerator.nextBytes(resultBytes);

        return resultBytes;
    }

    public static String randomString(int length) {
        // The alphabet has 62 symbols: 10 digits, 26 lowercase and 26 uppercase letters.
        // nextInt(62) chooses each character uniformly.
        String SYMBOLS = "0123456789abcdefghijklmnopqrstuvwxyzQWERTYUIOPASDFGHJKLZXCVBNM";
        SecureRandom randomGenerator = new SecureRandom();
        StringBuilder holder = new StringBuilder(length);

        // the result holds one character more than requested
        holder.append(SYMBOLS.charAt(randomGenerator.nextInt(SYMBOLS.length())));
        for (int index = 0; index < length; index++) {
            holder.append(SYMBOLS.charAt(randomGenerator.nextInt(SYMBOLS.length())));
        }

        return holder.toString();
    }

    /**
     * A null or empty hashAlgo selects SHA-256. Otherwise the name is uppercased, so "sha-1"
     * becomes "SHA-1", and an unknown name throws NoSuchAlgorithmException. The digest is returned
     * as lowercase hex, which is 64 characters for SHA-256.
     */
    public static String shasum(byte[] data, String hashAlgo) throws NoSuchAlgorithmException {
        String algo = "SHA-256";
        if (hashAlgo != null && hashAlgo.length() > 0) {
            algo = hashAlgo.toUpperCase();
        }
        final byte[] hashDigest = MessageDigest.getInstance(algo).digest(data);
        return formatBytesAsHex(hashDigest);
    }

    public static void openCallPhone(Context mContext, String phoneNumber) {
        // The number is appended to "tel:" exactly as given. ACTION_CALL places the call directly,
        // and when the permission is missing the method neither calls nor asks for it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));

        // start the call only if the permission is already granted
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            mContext.startActivity(intent);
        }
    }
}
