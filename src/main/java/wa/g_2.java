/*
 * Collects static string utilities under one class so callers reach them all through g_2. Each
 * method passes its arguments straight to the same-named static method on q_2, p_2, h_2, i_2, o_2
 * or s_2 and returns that result. No state is kept here, so calls may come in any order from any
 * thread this class itself is concerned with. Handling of null, empty or out-of-range input is
 * whatever the target method does.
 */
package wa;

import java.io.IOException;
import java.util.List;

/** Static facade that forwards every call to the string helper parts. */
public final class g_2 extends s_2 {

    /**
     * The trailing int and Object arguments are passed through unchanged. No method here reads,
     * checks or defaults them, so their meaning is set entirely by the callee.
     */
    public static int F(CharSequence sequence, char c, int i, boolean flag, int mask, Object marker) {
        return q_2.F(sequence, c, i, flag, mask, marker);
    }

    public static int G(CharSequence sequence, String s, int i, boolean flag, int mask, Object marker) {
        return q_2.G(sequence, s, i, flag, mask, marker);
    }

    public static int L(CharSequence sequence, String s, int i, boolean flag, int mask, Object marker) {
        return q_2.L(sequence, s, i, flag, mask, marker);
    }

    public static String Q(String s, int i, char c) {
        return q_2.Q(s, i, c);
    }

    /**
     * This is the only method here that declares a checked exception, because the call it forwards
     * to can throw IOException while appending.
     */
    public static void a(Appendable appendable, Object element, na.l_2 function) throws IOException {
        h_2.a(appendable, element, function);
    }

    /**
     * a0, b0 and q0 return the callee's List as is. The type is raw here, so callers must cast the
     * elements themselves.
     */
    public static List a0(CharSequence sequence, char[] chars, boolean flag, int i, int mask, Object marker) {
        return q_2.a0(sequence, chars, flag, i, mask, marker);
    }

    public static List b0(CharSequence sequence, String[] strings, boolean flag, int i, int mask, Object marker) {
        return q_2.b0(sequence, strings, flag, i, mask, marker);
    }

    public static String e(String s) {
        return i_2.e(s);
    }

    public static Long f(String s) {
        return o_2.f(s);
    }

    public static String h0(String s, char c, String s1, int mask, Object marker) {
        return q_2.h0(s, c, s1, mask, marker);
    }

    public static boolean i(String s, String s1, boolean flag, int mask, Object marker) {
        return p_2.i(s, s1, flag, mask, marker);
    }

    public static String i0(String s, String s1, String s2, int mask, Object marker) {
        return q_2.i0(s, s1, s2, mask, marker);
    }

    /**
     * Unlike i, k and q, j takes no int and Object pair, so the flag is always supplied
     * explicitly.
     */
    public static boolean j(String s, String s1, boolean flag) {
        return p_2.j(s, s1, flag);
    }

    public static String j0(String s, char c, String s1) {
        return q_2.j0(s, c, s1);
    }

    public static boolean k(String s, String s1, boolean flag, int mask, Object marker) {
        return p_2.k(s, s1, flag, mask, marker);
    }

    public static String k0(String s, char c, String s1, int mask, Object marker) {
        return q_2.k0(s, c, s1, mask, marker);
    }

    public static boolean l(CharSequence sequence) {
        return p_2.l(sequence);
    }

    public static String n0(String s, char c, String s1, int mask, Object marker) {
        return q_2.n0(s, c, s1, mask, marker);
    }

    public static String o(String s, String s1, String s2, boolean flag, int mask, Object marker) {
        return p_2.o(s, s1, s2, flag, mask, marker);
    }

    public static String o0(String s, String s1, String s2, int mask, Object marker) {
        return q_2.o0(s, s1, s2, mask, marker);
    }

    public static CharSequence p0(CharSequence sequence) {
        return q_2.p0(sequence);
    }

    public static boolean q(String s, String s1, boolean flag, int mask, Object marker) {
        return p_2.q(s, s1, flag, mask, marker);
    }

    /**
     * The call is qualified with s_2 because g_2 declares its own q0 with this signature, hiding
     * the inherited one. An unqualified call would resolve to this method and recurse without end.
     * The same applies to s0.
     */
    public static List q0(CharSequence sequence, int i) {
        return s_2.q0(sequence, i);
    }

    public static char s0(CharSequence sequence) {
        return s_2.s0(sequence);
    }

    public static boolean u(CharSequence sequence, char c, boolean flag, int mask, Object marker) {
        return q_2.u(sequence, c, flag, mask, marker);
    }

    public static boolean v(CharSequence sequence, CharSequence other, boolean flag, int mask, Object marker) {
        return q_2.v(sequence, other, flag, mask, marker);
    }

    public static boolean x(CharSequence sequence, char c, boolean flag, int mask, Object marker) {
        return q_2.x(sequence, c, flag, mask, marker);
    }

}
