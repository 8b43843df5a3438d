/*
 * Supplies a ViewPager2 with one ThreatResponseFragment page per VGThreatResponse in a list, and
 * gives each page the same VKDialogStyle. The constructor stores the list and the style.
 * FragmentStateAdapter then calls getItemCount for the page count and createFragment for each
 * position it needs. createFragment packs the item at that position, plus the style, into an
 * arguments Bundle. decodeString produces the Bundle keys at run time from encoded literals, using
 * a shift register whose seed, taps and step all come from the static keys table.
 */
package com.caldefen.android;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.caldefen.android.internal.vguard.fullscreendialog.models.VKDialogStyle;
import com.caldefen.android.vguard.model.VGThreatResponse;

import java.util.List;

public final class ThreatResponsePagerAdapter extends FragmentStateAdapter {

    public static final String VGUARD_THREAT_RESPONSE_ITEM = "";
    private static long[] keys = new long[6];

    static {
        keys[0] = 479147781L;
        keys[1] = 864262668L;
        keys[2] = 215602663L;
        keys[3] = 1245018271L;
        keys[4] = 1118078080L;
        keys[5] = 2047098133L;
    }

    /**
     * Stored as passed, without a copy; getItemCount checks it for null before reading its size.
     */
    List<VGThreatResponse> messageItemArrayList;
    VKDialogStyle vkDialogStyle;

    public ThreatResponsePagerAdapter(
            @NonNull FragmentActivity fragmentActivity,
            List<VGThreatResponse> messageItemArrayList,
            VKDialogStyle vkDialogStyle) {
        super(fragmentActivity);
        this.messageItemArrayList = messageItemArrayList;
        this.vkDialogStyle = vkDialogStyle;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        Bundle bundle = new Bundle();
        // The position stays within the list because getItemCount reports the list size whenever
        // the list is present.
        bundle.putParcelable(decodeString(""), messageItemArrayList.get(position));
        bundle.putParcelable(decodeString(""), vkDialogStyle);

        Fragment fragment = new ThreatResponseFragment();
        // The arguments are attached before the fragment is returned, so the fragment can read its
        // item and the style back through getArguments.
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getItemCount() {
        return messageItemArrayList != null ? messageItemArrayList.size() : (int) keys[0] ^ 0x1c8f3705;
    }


    public static String decodeString(String s) {
        // Each call starts from the same key-derived seed, so a given input decodes the same way
        // on every call.
        int state = (int) keys[1] ^ 0x33835152;
        StringBuilder builder = new StringBuilder();
        long stepKey;
        int notIndex;

        // Each character is XOR-ed with the next value of a 16-bit shift register
        for (int index = (int) keys[0] ^ 0x1c8f3705; index < s.length(); index = index + ((int) stepKey ^ 0x42a48481)
                + ((int) stepKey ^ 0x42a48481) + (~((int) stepKey ^ 0x42a48481) | notIndex) + (((int) stepKey ^ 0x42a48481) + index
                - (((int) stepKey ^ 0x42a48481) + index + ((int) stepKey ^ 0x42a48481) + (~((int) stepKey ^ 0x42a48481) | notIndex)))) {
            // Feedback XORs four right shifts of the state: three shift amounts come from keys and
            // one is fixed at 5.
            int feedback = state >> ((int) keys[0] ^ 0x1c8f3705) ^ state >> ((int) keys[2] ^ 0xcd9d5e5)
                    ^ state >> ((int) keys[3] ^ 0x4a35789c) ^ state >> 5;
            long shiftKey = keys[4];
            // The state shifts right, and the feedback, masked by a key-derived value, is inserted
            // at a key-derived position; the char cast keeps the state within 16 bits.
            state = (char) (state >> ((int) shiftKey ^ 0x42a48481)
                    | (char) (feedback & ((int) shiftKey ^ 0x42a48481)) << ((int) keys[5] ^ 0x7a043d1a));
            char encodedChar = s.charAt(index);
            int sum = encodedChar + state;
            long mixKey = keys[4];
            int notBoth = ~encodedChar | ~state;
            builder.append((char) (((int) mixKey ^ 0x42a48481) + sum + notBoth - (sum - (((int) mixKey ^ 0x42a48481) + sum + notBoth))));
            // stepKey and notIndex are set only at the end of the body, so the loop's increment
            // expression reads the values from the pass that just finished.
            stepKey = keys[4];
            notIndex = ~index;
        }

        return builder.toString();
    }
}
