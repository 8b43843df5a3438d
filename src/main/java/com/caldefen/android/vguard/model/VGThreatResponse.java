/*
 * Describes one threat alert: a title, a message template, a threat name and value, a policy, and
 * a list of VGThreatAppInfo entries. getFormattedMessage turns the entries into HTML list items
 * and hands them to TemplateFormatter as placeholder values for the message. With no entries, the
 * raw message comes back unchanged. Parcel order is the policy ordinal, four strings, the app-name
 * flag as an int, then the typed list, and the Parcel constructor reads in that same order. equals
 * and hashCode look only at threatValue, so in a set or map a second response with the same value
 * counts as a duplicate.
 */
package com.caldefen.android.vguard.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.caldefen.android.TemplateFormatter;
import com.caldefen.android.VGThreatResponseCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class VGThreatResponse implements Parcelable {
    private String title;
    private String message;
    private String threatName;
    private String threatValue;
    private VGThreatPolicy threatPolicy;
    /**
     * Both constructors create this list empty. addThreat appends to it, and getThreats hands out
     * this same list, so changes made by callers show up here.
     */
    private List<VGThreatAppInfo> threats;
    private boolean includedAppName;

    public VGThreatResponse(String title, String message, String threatName, String threatValue, int threatPolicy, boolean inclueAppName) {
        // An int policy becomes an enum constant by its position, and a position past the end
        // falls back to the first constant. For example, with three constants, 1 gives values()[1]
        // and 5 gives values()[0].
        this(title, message, threatName, threatValue, ((threatPolicy < VGThreatPolicy.values().length) ? VGThreatPolicy.values()[threatPolicy] : VGThreatPolicy.values()[0]), inclueAppName);
    }

    public VGThreatResponse(String title, String message, String threatName, String threatValue, VGThreatPolicy threatPolicy, boolean includeAppName) {
        this.title = title;
        this.message = message;
        this.threatName = threatName;
        this.threatValue = threatValue;
        this.threatPolicy = threatPolicy;
        this.includedAppName = includeAppName;
        this.threats = new ArrayList<VGThreatAppInfo>();
    }

    public VGThreatResponse(Parcel in) {
        this.includedAppName = false;
        // The policy is read first because writeToParcel writes its ordinal first. Going through
        // the int setter maps an ordinal that is too large to the first constant.
        this.setThreatPolicy(in.readInt());
        this.title = in.readString();
        this.message = in.readString();
        this.threatName = in.readString();
        this.threatValue = in.readString();
        this.includedAppName = in.readInt() > 0;
        this.threats = new ArrayList<VGThreatAppInfo>();
        // readTypedList fills the fresh list through VGThreatAppInfo.CREATOR, which mirrors
        // writeTypedList in writeToParcel.
        in.readTypedList(this.threats, VGThreatAppInfo.CREATOR);
    }

    public VGThreatPolicy getThreatPolicy() {
        return this.threatPolicy;
    }

    public void setThreatPolicy(int threatPolicy) {
        // Same clamp as the int constructor: a too-large ordinal selects values()[0].
        this.threatPolicy = ((threatPolicy < VGThreatPolicy.values().length) ? VGThreatPolicy.values()[threatPolicy] : VGThreatPolicy.values()[0]);
    }

    public void setThreatPolicy(VGThreatPolicy policy) {
        this.threatPolicy = policy;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Builds one <li> per threat, concatenates them, and wraps the result as both a <ul> and an
     * <ol> block under two placeholder keys. The keys depend on includedAppName. The message
     * template and key map then go to TemplateFormatter.
     */
    public String getFormattedMessage() {
        if (!this.threats.isEmpty()) {
            final Map<String, String> objectObjectHashMap = new HashMap<>();
            final List<VGThreatAppInfo> vguardThreatAppInfos = this.threats;
            String threatText;
            final StringBuilder stringBuilder = new StringBuilder();
            for (final VGThreatAppInfo threatAppInfo : vguardThreatAppInfos) {
                threatText = threatAppInfo.getThreatInfo();
                // The package name replaces the threat text unless it is empty, null or the
                // literal "N/A". For example, package "com.foo" gives "com.foo", but "N/A" keeps
                // getThreatInfo().
                if (!TextUtils.isEmpty(threatAppInfo.getPackageName()) && !"N/A".equals(threatAppInfo.getPackageName())) {
                    threatText = threatAppInfo.getPackageName();
                }
                final String format;
                // A null app name falls back to the single-line item even when app names are on.
                // For example, app "Foo" with package "com.foo" gives "<li>&nbsp;Foo <br/>
                // com.foo</li>".
                if (this.includedAppName && threatAppInfo.getAppName() != null) {
                    format = String.format("<li>&nbsp;%1$s <br/> %2$s</li>", threatAppInfo.getAppName(), threatText);
                }
                else {
                    format = String.format("<li>&nbsp;%s</li>", threatText);
                }
                stringBuilder.append(format);
            }
            // threatText is reused here to hold every item joined with no separator.
            threatText = stringBuilder.toString();
            String format;
            String orderedListKey;
            // With app names, the keys are "${threatsAndApps}" and "${OLthreatsAndApps}";
            // otherwise they are "${threats}" and "${OLthreats}". For example, the single item
            // "<li>&nbsp;com.foo</li>" maps "${threats}" to
            // "<br/><br/><ul><li>&nbsp;com.foo</li></ul>".
            if (this.includedAppName) {
                objectObjectHashMap.put("${threatsAndApps}", String.format("<br/><br/><ul>%s</ul>", threatText));
                format = String.format("<br/><br/><ol>%s</ol>", threatText);
                orderedListKey = "${OLthreatsAndApps}";
            }
            else {
                objectObjectHashMap.put("${threats}", String.format("<br/><br/><ul>%s</ul>", threatText));
                format = String.format("<br/><br/><ol>%s</ol>", threatText);
                orderedListKey = "${OLthreats}";
            }
            objectObjectHashMap.put(orderedListKey, format);
            return TemplateFormatter.getInstance().formatMessage(this.message, objectObjectHashMap);
        }
        // With an empty list, no map is built and the template goes back with its placeholders
        // still in it.
        return this.message;
    }

    public void addThreat(VGThreatAppInfo threatInfo) {
        this.threats.add(threatInfo);
    }

    public List<VGThreatAppInfo> getThreats() {
        return this.threats;
    }

    public void setThreats(List<VGThreatAppInfo> threats) {
        this.threats = threats;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThreatName() {
        return this.threatName;
    }

    public void setThreatName(String threatName) {
        this.threatName = threatName;
    }

    public String getThreatValue() {
        return this.threatValue;
    }

    public void setThreatValue(String threatValue) {
        this.threatValue = threatValue;
    }

    public boolean isIncludedAppName() {
        return this.includedAppName;
    }

    public void setIncludedAppName(boolean includedAppName) {
        this.includedAppName = includedAppName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.threatPolicy.ordinal());
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.threatName);
        dest.writeString(this.threatValue);
        // The boolean is sent as an int, and the Parcel constructor treats any value above 0 as
        // true.
        dest.writeInt(this.includedAppName ? 1 : 0);
        dest.writeTypedList(this.threats);
    }

    @Override
    public String toString() {
        String threatsText = this.threats.toString();
        return ("Title: " + this.title + "\tMessage: " + this.message + "\tThreatName: " + this.threatName
                + "\tThreatValue: " + this.threatValue + "\tThreatPolicy: " + this.threatPolicy
                + "\tIncludedAppName: " + this.includedAppName + "\nThreats: " + threatsText).intern();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && this.getClass() == o.getClass()) {
            final VGThreatResponse vguardThreatResponse = (VGThreatResponse)o;
            // Only threatValue is compared. Title, message, policy and threats play no part in
            // equality.
            return Objects.equals(this.threatValue, vguardThreatResponse.threatValue);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash uses the same single field as equals, so the two stay consistent.
        return Objects.hash(this.threatValue);
    }

    public static final Creator<VGThreatResponse> CREATOR = new VGThreatResponseCreator();
}
