/*
 * Holds a fixed table of int position constants and int id arrays, all filled in once by the
 * class's static initializer and never recomputed. Every field is a blank final, so its value
 * comes from the static block rather than its declaration, and the first read of any field runs
 * that whole block and allocates every array. An index constant is only a position: a caller reads
 * an array field at that index and gets the id stored there. It therefore means something only
 * against an array long enough to hold it. Values repeat across both kinds of field, so neither an
 * index nor an id points to its partner on its own.
 */
package app.resources;

/**
 * Styleable attribute id arrays and the indices of single attributes within them.
 */
public final class ResourceIds {
  /**
   * Declared without an initializer, so this field and every IDX_ field after it is not a
   * compile-time constant. Readers load the value at run time instead of copying it into their own
   * code, so a changed value here reaches them without their being rebuilt. For the same reason
   * none of these fields can be used as a case label in a switch statement. The language requires
   * each one to be assigned exactly once in the static block, or the class does not compile.
   */
  public static final int IDX_A;
  public static final int IDX_A0;
  public static final int IDX_A1;
  public static final int IDX_A2;
  /**
   * IDX_A5 through IDX_Z5 are assigned 6 through 31, one step per letter (A5 6, B5 7, … Z5 31).
   * The lower-case a5, b5 and c5 then continue with 23, 24 and 25, which overlap that run, and e5
   * starts again at 0.
   */
  public static final int IDX_A5;
  public static final int IDX_A6;
  /**
   * IDX_B is assigned 6, the same value as IDX_M, IDX_C2 and IDX_A5. Equal indices select the same
   * position in whichever array they are applied to, so code cannot tell these constants apart by
   * value, and comparing two of them with == says nothing about which attribute was meant.
   */
  public static final int IDX_B;
  public static final int IDX_B0;
  public static final int IDX_B2;
  public static final int IDX_B5;
  public static final int IDX_B6;
  public static final int IDX_C0;
  public static final int IDX_C2;
  public static final int IDX_C5;
  public static final int IDX_C6;
  public static final int IDX_D0;
  public static final int IDX_D2;
  /**
   * IDX_D4 through IDX_Z4 are assigned 0 through 22 in letter order without a gap: D4 0, E4 1, and
   * so on up to Z4 22. The lower-case a4 then restarts at 2, so a run's order gives no guarantee
   * about the next name.
   */
  public static final int IDX_D4;
  public static final int IDX_D5;
  public static final int IDX_D6;
  public static final int IDX_E0;
  public static final int IDX_E1;
  public static final int IDX_E2;
  public static final int IDX_E4;
  public static final int IDX_E5;
  public static final int IDX_E6;
  public static final int IDX_F0;
  public static final int IDX_F1;
  public static final int IDX_F2;
  public static final int IDX_F4;
  public static final int IDX_F5;
  /**
   * IDX_G through IDX_W are assigned 0 through 16, one per letter. IDX_A, IDX_B and IDX_Z fall
   * outside that run but take 5, 6 and 3, so they collide with IDX_L, IDX_M and IDX_J. A reader
   * holding the value 5 cannot know which of the two names produced it.
   */
  public static final int IDX_G;
  public static final int IDX_G0;
  public static final int IDX_G1;
  public static final int IDX_G4;
  public static final int IDX_G5;
  public static final int IDX_G6;
  public static final int IDX_H;
  public static final int IDX_H0;
  public static final int IDX_H2;
  public static final int IDX_H4;
  public static final int IDX_H5;
  public static final int IDX_H6;
  public static final int IDX_I;
  public static final int IDX_I0;
  public static final int IDX_I2;
  public static final int IDX_I4;
  public static final int IDX_I5;
  public static final int IDX_I6;
  public static final int IDX_J;
  public static final int IDX_J0;
  public static final int IDX_J2;
  public static final int IDX_J4;
  public static final int IDX_J5;
  public static final int IDX_K;
  public static final int IDX_K0;
  public static final int IDX_K2;
  public static final int IDX_K4;
  public static final int IDX_K5;
  public static final int IDX_L;
  public static final int IDX_L0;
  public static final int IDX_L2;
  public static final int IDX_L4;
  public static final int IDX_L5;
  /**
   * IDX_A0 to IDX_L0 count 26 to 37, and IDX_M0 then jumps to 39. No constant in this lettered run
   * addresses position 38, although IDX_g6 in a different run does hold 38.
   */
  public static final int IDX_M;
  public static final int IDX_M0;
  public static final int IDX_M2;
  public static final int IDX_M4;
  public static final int IDX_M5;
  public static final int IDX_N;
  public static final int IDX_N0;
  public static final int IDX_N2;
  public static final int IDX_N4;
  public static final int IDX_N5;
  public static final int IDX_O;
  public static final int IDX_O0;
  public static final int IDX_O2;
  public static final int IDX_O4;
  public static final int IDX_O5;
  public static final int IDX_P;
  public static final int IDX_P2;
  public static final int IDX_P3;
  public static final int IDX_P4;
  public static final int IDX_P5;
  /**
   * IDX_Q0 restarts at 0, and Q0 through W0 count 0 to 6. IDX_Z0 and IDX_b0 are also 0, so three
   * names in this suffix group share the first position.
   */
  public static final int IDX_Q;
  public static final int IDX_Q0;
  public static final int IDX_Q2;
  public static final int IDX_Q4;
  public static final int IDX_Q5;
  public static final int IDX_R;
  public static final int IDX_R0;
  public static final int IDX_R4;
  public static final int IDX_R5;
  public static final int IDX_S;
  public static final int IDX_S0;
  public static final int IDX_S2;
  public static final int IDX_S4;
  public static final int IDX_S5;
  public static final int IDX_T;
  public static final int IDX_T0;
  public static final int IDX_T2;
  public static final int IDX_T4;
  public static final int IDX_T5;
  public static final int IDX_U;
  public static final int IDX_U0;
  public static final int IDX_U2;
  public static final int IDX_U4;
  public static final int IDX_U5;
  public static final int IDX_V;
  public static final int IDX_V0;
  public static final int IDX_V2;
  public static final int IDX_V3;
  public static final int IDX_V4;
  public static final int IDX_V5;
  public static final int IDX_W;
  public static final int IDX_W0;
  public static final int IDX_W2;
  public static final int IDX_W4;
  public static final int IDX_W5;
  public static final int IDX_X2;
  public static final int IDX_X4;
  public static final int IDX_X5;
  public static final int IDX_Y1;
  public static final int IDX_Y2;
  public static final int IDX_Y3;
  public static final int IDX_Y4;
  public static final int IDX_Y5;
  public static final int IDX_Z;
  public static final int IDX_Z0;
  public static final int IDX_Z2;
  public static final int IDX_Z3;
  public static final int IDX_Z4;
  public static final int IDX_Z5;
  public static final int IDX_a1;
  public static final int IDX_a2;
  public static final int IDX_a3;
  public static final int IDX_a4;
  public static final int IDX_a5;
  /**
   * IDX_a6 through IDX_w6 count 32 to 54. IDX_x6 then jumps to 57, leaving 55 and 56 unused, and
   * IDX_A6 through IDX_E6 carry on from 60 to 64. IDX_G6, IDX_H6 and IDX_I6 sit apart at 0, 1 and
   * 2.
   */
  public static final int IDX_a6;
  public static final int IDX_b0;
  public static final int IDX_b2;
  public static final int IDX_b4;
  public static final int IDX_b5;
  public static final int IDX_b6;
  public static final int IDX_c0;
  public static final int IDX_c1;
  public static final int IDX_c2;
  public static final int IDX_c3;
  public static final int IDX_c4;
  public static final int IDX_c5;
  public static final int IDX_c6;
  public static final int IDX_d0;
  public static final int IDX_d1;
  public static final int IDX_d2;
  public static final int IDX_d3;
  public static final int IDX_d4;
  public static final int IDX_d6;
  public static final int IDX_e0;
  public static final int IDX_e1;
  public static final int IDX_e2;
  public static final int IDX_e4;
  public static final int IDX_e5;
  public static final int IDX_e6;
  public static final int IDX_f0;
  public static final int IDX_f2;
  public static final int IDX_f3;
  public static final int IDX_f4;
  public static final int IDX_f5;
  public static final int IDX_f6;
  public static final int IDX_g0;
  public static final int IDX_g2;
  public static final int IDX_g3;
  public static final int IDX_g4;
  public static final int IDX_g5;
  public static final int IDX_g6;
  public static final int IDX_h0;
  public static final int IDX_h2;
  public static final int IDX_h4;
  public static final int IDX_h5;
  public static final int IDX_h6;
  public static final int IDX_i0;
  public static final int IDX_i2;
  public static final int IDX_i3;
  public static final int IDX_i5;
  public static final int IDX_i6;
  public static final int IDX_j0;
  public static final int IDX_j2;
  public static final int IDX_j3;
  public static final int IDX_j5;
  public static final int IDX_j6;
  public static final int IDX_k0;
  public static final int IDX_k2;
  public static final int IDX_k5;
  public static final int IDX_k6;
  public static final int IDX_l0;
  public static final int IDX_l2;
  public static final int IDX_l3;
  public static final int IDX_l5;
  public static final int IDX_l6;
  public static final int IDX_m0;
  public static final int IDX_m2;
  public static final int IDX_m3;
  public static final int IDX_m4;
  public static final int IDX_m5;
  public static final int IDX_m6;
  public static final int IDX_n;
  public static final int IDX_n0;
  public static final int IDX_n2;
  public static final int IDX_n3;
  public static final int IDX_n4;
  public static final int IDX_n5;
  public static final int IDX_n6;
  public static final int IDX_o;
  public static final int IDX_o0;
  public static final int IDX_o2;
  public static final int IDX_o4;
  public static final int IDX_o5;
  public static final int IDX_o6;
  public static final int IDX_p0;
  public static final int IDX_p2;
  public static final int IDX_p3;
  public static final int IDX_p4;
  /**
   * IDX_e5 through IDX_o5 count 0 to 10 with one exception, then IDX_p5 is 12 and IDX_q5 is 14, so
   * 11 and 13 have no constant in that run. The exception is IDX_m5 at 8, which leaves IDX_l5 at 7
   * and IDX_n5 at 9 around it.
   */
  public static final int IDX_p5;
  public static final int IDX_p6;
  public static final int IDX_q0;
  public static final int IDX_q2;
  public static final int IDX_q3;
  public static final int IDX_q4;
  public static final int IDX_q5;
  public static final int IDX_q6;
  public static final int IDX_r0;
  /**
   * IDX_q2 is 16 and IDX_r2 is 19, so positions 17 and 18 are skipped here. Code that steps from
   * one constant to the next by adding 1 would land on positions that no name in this run refers
   * to.
   */
  public static final int IDX_r2;
  public static final int IDX_r3;
  public static final int IDX_r4;
  public static final int IDX_r6;
  public static final int IDX_s0;
  public static final int IDX_s2;
  public static final int IDX_s4;
  public static final int IDX_s5;
  public static final int IDX_s6;
  public static final int IDX_t0;
  public static final int IDX_t1;
  public static final int IDX_t4;
  public static final int IDX_t6;
  public static final int IDX_u0;
  public static final int IDX_u1;
  public static final int IDX_u2;
  public static final int IDX_u3;
  public static final int IDX_u5;
  public static final int IDX_u6;
  public static final int IDX_v;
  public static final int IDX_v0;
  public static final int IDX_v2;
  public static final int IDX_v3;
  public static final int IDX_v5;
  public static final int IDX_v6;
  public static final int IDX_w;
  public static final int IDX_w0;
  public static final int IDX_w2;
  public static final int IDX_w3;
  public static final int IDX_w5;
  public static final int IDX_w6;
  public static final int IDX_x;
  public static final int IDX_x0;
  public static final int IDX_x1;
  public static final int IDX_x5;
  public static final int IDX_x6;
  public static final int IDX_y;
  public static final int IDX_y0;
  public static final int IDX_y2;
  public static final int IDX_y5;
  public static final int IDX_y6;
  public static final int IDX_z;
  public static final int IDX_z0;
  public static final int IDX_z1;
  public static final int IDX_z2;
  public static final int IDX_z5;
  /**
   * The smallest index assigned in the static block is 0 and the largest is 64 (IDX_E6). Reading
   * an array at an index equal to or greater than its length throws
   * ArrayIndexOutOfBoundsException. So what matters for a given index is whether the array it is
   * used with is long enough, not how large the index is.
   */
  public static final int IDX_z6;
  
  /**
   * Like the index fields, these array references are blank finals set in the static block. The
   * reference cannot be reassigned, but its elements can, and a single array instance is shared by
   * every reader of the field. A write to any element is therefore seen everywhere this field is
   * read for the rest of the program's run.
   */
  public static final int[] ATTRS_a;
  public static final int[] ATTRS_b;
  public static final int[] ATTRS_c;
  public static final int[] ATTRS_d;
  public static final int[] ATTRS_e;
  public static final int[] ATTRS_f;
  public static final int[] ATTRS_g;
  public static final int[] ATTRS_h;
  public static final int[] ATTRS_i;
  public static final int[] ATTRS_j;
  public static final int[] ATTRS_k;
  public static final int[] ATTRS_l;
  public static final int[] ATTRS_m;
  public static final int[] ATTRS_p;
  public static final int[] ATTRS_q;
  public static final int[] ATTRS_r;
  public static final int[] ATTRS_s;
  /**
   * Assigned the longest array in the class, with 127 entries, so every index constant in the
   * class, up to 64, falls inside its bounds.
   */
  public static final int[] ATTRS_t;
  public static final int[] ATTRS_u;
  public static final int[] ATTRS_C;
  public static final int[] ATTRS_D;
  public static final int[] ATTRS_E;
  public static final int[] ATTRS_F;
  public static final int[] ATTRS_X;
  public static final int[] ATTRS_Y;
  public static final int[] ATTRS_a0;
  public static final int[] ATTRS_P0;
  public static final int[] ATTRS_X0;
  public static final int[] ATTRS_Y0;
  public static final int[] ATTRS_b1;
  public static final int[] ATTRS_f1;
  public static final int[] ATTRS_g1;
  public static final int[] ATTRS_h1;
  public static final int[] ATTRS_i1;
  public static final int[] ATTRS_j1;
  public static final int[] ATTRS_k1;
  public static final int[] ATTRS_l1;
  public static final int[] ATTRS_m1;
  public static final int[] ATTRS_n1;
  public static final int[] ATTRS_o1;
  public static final int[] ATTRS_p1;
  public static final int[] ATTRS_q1;
  public static final int[] ATTRS_r1;
  public static final int[] ATTRS_s1;
  public static final int[] ATTRS_v1;
  public static final int[] ATTRS_w1;
  public static final int[] ATTRS_y1;
  public static final int[] ATTRS_B1;
  public static final int[] ATTRS_C1;
  public static final int[] ATTRS_D1;
  public static final int[] ATTRS_H1;
  public static final int[] ATTRS_I1;
  public static final int[] ATTRS_J1;
  public static final int[] ATTRS_K1;
  public static final int[] ATTRS_L1;
  public static final int[] ATTRS_M1;
  public static final int[] ATTRS_N1;
  public static final int[] ATTRS_O1;
  public static final int[] ATTRS_P1;
  public static final int[] ATTRS_Q1;
  public static final int[] ATTRS_R1;
  public static final int[] ATTRS_S1;
  public static final int[] ATTRS_T1;
  public static final int[] ATTRS_U1;
  public static final int[] ATTRS_V1;
  public static final int[] ATTRS_W1;
  public static final int[] ATTRS_X1;
  public static final int[] ATTRS_Z1;
  public static final int[] ATTRS_t2;
  public static final int[] ATTRS_x2;
  public static final int[] ATTRS_G2;
  public static final int[] ATTRS_R2;
  public static final int[] ATTRS_b3;
  public static final int[] ATTRS_e3;
  public static final int[] ATTRS_h3;
  public static final int[] ATTRS_k3;
  public static final int[] ATTRS_o3;
  public static final int[] ATTRS_s3;
  public static final int[] ATTRS_t3;
  public static final int[] ATTRS_x3;
  public static final int[] ATTRS_y3;
  public static final int[] ATTRS_z3;
  public static final int[] ATTRS_A3;
  public static final int[] ATTRS_B3;
  public static final int[] ATTRS_C3;
  public static final int[] ATTRS_D3;
  public static final int[] ATTRS_E3;
  public static final int[] ATTRS_F3;
  public static final int[] ATTRS_G3;
  public static final int[] ATTRS_H3;
  public static final int[] ATTRS_I3;
  public static final int[] ATTRS_J3;
  public static final int[] ATTRS_K3;
  public static final int[] ATTRS_L3;
  public static final int[] ATTRS_M3;
  public static final int[] ATTRS_N3;
  public static final int[] ATTRS_O3;
  public static final int[] ATTRS_Q3;
  public static final int[] ATTRS_R3;
  public static final int[] ATTRS_S3;
  public static final int[] ATTRS_T3;
  public static final int[] ATTRS_U3;
  public static final int[] ATTRS_W3;
  public static final int[] ATTRS_X3;
  public static final int[] ATTRS_i4;
  public static final int[] ATTRS_j4;
  public static final int[] ATTRS_k4;
  public static final int[] ATTRS_l4;
  public static final int[] ATTRS_u4;
  public static final int[] ATTRS_v4;
  public static final int[] ATTRS_w4;
  public static final int[] ATTRS_x4;
  public static final int[] ATTRS_y4;
  public static final int[] ATTRS_z4;
  public static final int[] ATTRS_A4;
  public static final int[] ATTRS_B4;
  public static final int[] ATTRS_C4;
  public static final int[] ATTRS_d5;
  public static final int[] ATTRS_r5;
  public static final int[] ATTRS_t5;
  public static final int[] ATTRS_F6;
  public static final int[] ATTRS_J6;
  public static final int[] ATTRS_K6;
  public static final int[] ATTRS_L6;
  public static final int[] ATTRS_M6;
  public static final int[] ATTRS_N6;
  public static final int[] ATTRS_O6;
  public static final int[] ATTRS_P6;
  public static final int[] ATTRS_Q6;
  public static final int[] ATTRS_R6;
  
  static {
    // Runs once, when the class is first initialized, and finishes before code outside the class
    // can read any field. Assignments follow field-name order rather than value or array order, so
    // the indices that go with one array are scattered through this list. Only the array an index
    // is applied to gives it meaning.
    IDX_A = 5;
    IDX_A0 = 26;
    IDX_A1 = 1;
    IDX_A2 = 3;
    IDX_A5 = 6;
    IDX_A6 = 60;
    IDX_B = 6;
    IDX_B0 = 27;
    IDX_B2 = 4;
    IDX_B5 = 7;
    IDX_B6 = 61;
    IDX_C0 = 28;
    IDX_C2 = 6;
    IDX_C5 = 8;
    IDX_C6 = 62;
    IDX_D0 = 29;
    IDX_D2 = 7;
    IDX_D4 = 0;
    IDX_D5 = 9;
    IDX_D6 = 63;
    IDX_E0 = 30;
    IDX_E1 = 0;
    IDX_E2 = 8;
    IDX_E4 = 1;
    IDX_E5 = 10;
    IDX_E6 = 64;
    IDX_F0 = 31;
    IDX_F1 = 1;
    IDX_F2 = 9;
    IDX_F4 = 2;
    IDX_F5 = 11;
    // IDX_G is 0 and IDX_G6 is also 0, so both select the first element of whatever array they
    // index, and any non-empty array accepts them.
    IDX_G = 0;
    IDX_G0 = 32;
    IDX_G1 = 2;
    IDX_G4 = 3;
    IDX_G5 = 12;
    IDX_G6 = 0;
    IDX_H = 1;
    IDX_H0 = 33;
    IDX_H2 = 0;
    IDX_H4 = 4;
    IDX_H5 = 13;
    IDX_H6 = 1;
    IDX_I = 2;
    IDX_I0 = 34;
    IDX_I2 = 1;
    IDX_I4 = 5;
    IDX_I5 = 14;
    IDX_I6 = 2;
    IDX_J = 3;
    IDX_J0 = 35;
    IDX_J2 = 2;
    IDX_J4 = 6;
    IDX_J5 = 15;
    IDX_K = 4;
    IDX_K0 = 36;
    IDX_K2 = 3;
    IDX_K4 = 7;
    IDX_K5 = 16;
    IDX_L = 5;
    IDX_L0 = 37;
    IDX_L2 = 4;
    IDX_L4 = 8;
    IDX_L5 = 17;
    IDX_M = 6;
    IDX_M0 = 39;
    IDX_M2 = 5;
    IDX_M4 = 9;
    IDX_M5 = 18;
    IDX_N = 7;
    IDX_N0 = 40;
    IDX_N2 = 6;
    IDX_N4 = 10;
    IDX_N5 = 19;
    IDX_O = 8;
    IDX_O0 = 41;
    IDX_O2 = 7;
    IDX_O4 = 11;
    IDX_O5 = 20;
    IDX_P = 9;
    IDX_P2 = 8;
    // IDX_P3 is 0 and IDX_V3, IDX_Y3 and IDX_c3 are also 0, while IDX_Z3 and IDX_d3 are 1. Low
    // values recur across many suffix groups, so a small index fits many arrays, including the
    // single-entry ones where only 0 is in range.
    IDX_P3 = 0;
    IDX_P4 = 12;
    IDX_P5 = 21;
    IDX_Q = 10;
    IDX_Q0 = 0;
    IDX_Q2 = 9;
    IDX_Q4 = 13;
    IDX_Q5 = 22;
    IDX_R = 11;
    IDX_R0 = 1;
    IDX_R4 = 14;
    IDX_R5 = 23;
    IDX_S = 12;
    IDX_S0 = 2;
    IDX_S2 = 0;
    IDX_S4 = 15;
    IDX_S5 = 24;
    IDX_T = 13;
    IDX_T0 = 3;
    IDX_T2 = 1;
    IDX_T4 = 16;
    IDX_T5 = 25;
    IDX_U = 14;
    IDX_U0 = 4;
    IDX_U2 = 2;
    IDX_U4 = 17;
    IDX_U5 = 26;
    IDX_V = 15;
    IDX_V0 = 5;
    IDX_V2 = 3;
    IDX_V3 = 0;
    IDX_V4 = 18;
    IDX_V5 = 27;
    IDX_W = 16;
    IDX_W0 = 6;
    IDX_W2 = 4;
    IDX_W4 = 19;
    IDX_W5 = 28;
    IDX_X2 = 5;
    IDX_X4 = 20;
    IDX_X5 = 29;
    IDX_Y1 = 0;
    IDX_Y2 = 6;
    IDX_Y3 = 0;
    IDX_Y4 = 21;
    IDX_Y5 = 30;
    IDX_Z = 3;
    IDX_Z0 = 0;
    IDX_Z2 = 10;
    IDX_Z3 = 1;
    IDX_Z4 = 22;
    IDX_Z5 = 31;
    IDX_a1 = 1;
    IDX_a2 = 0;
    IDX_a3 = 11;
    IDX_a4 = 2;
    IDX_a5 = 23;
    IDX_a6 = 32;
    IDX_b0 = 0;
    IDX_b2 = 1;
    IDX_b4 = 3;
    IDX_b5 = 24;
    IDX_b6 = 33;
    IDX_c0 = 1;
    IDX_c1 = 0;
    IDX_c2 = 2;
    IDX_c3 = 0;
    IDX_c4 = 4;
    IDX_c5 = 25;
    IDX_c6 = 34;
    IDX_d0 = 3;
    IDX_d1 = 1;
    IDX_d2 = 3;
    IDX_d3 = 1;
    IDX_d4 = 5;
    IDX_d6 = 35;
    IDX_e0 = 4;
    IDX_e1 = 2;
    IDX_e2 = 4;
    IDX_e4 = 6;
    IDX_e5 = 0;
    IDX_e6 = 36;
    IDX_f0 = 5;
    IDX_f2 = 5;
    IDX_f3 = 0;
    IDX_f4 = 7;
    IDX_f5 = 1;
    IDX_f6 = 37;
    IDX_g0 = 6;
    IDX_g2 = 6;
    IDX_g3 = 1;
    IDX_g4 = 8;
    IDX_g5 = 2;
    IDX_g6 = 38;
    IDX_h0 = 7;
    IDX_h2 = 7;
    IDX_h4 = 9;
    IDX_h5 = 3;
    IDX_h6 = 39;
    IDX_i0 = 8;
    IDX_i2 = 8;
    IDX_i3 = 0;
    IDX_i5 = 4;
    IDX_i6 = 40;
    IDX_j0 = 9;
    IDX_j2 = 9;
    IDX_j3 = 1;
    IDX_j5 = 5;
    IDX_j6 = 41;
    IDX_k0 = 10;
    IDX_k2 = 10;
    IDX_k5 = 6;
    IDX_k6 = 42;
    IDX_l0 = 11;
    IDX_l2 = 11;
    IDX_l3 = 0;
    IDX_l5 = 7;
    IDX_l6 = 43;
    IDX_m0 = 12;
    IDX_m2 = 12;
    IDX_m3 = 1;
    IDX_m4 = 0;
    IDX_m5 = 8;
    IDX_m6 = 44;
    // IDX_n is 0 while IDX_n0 and IDX_n2 are both 13. Names that differ only by a digit are not
    // related by value.
    IDX_n = 0;
    IDX_n0 = 13;
    IDX_n2 = 13;
    IDX_n3 = 2;
    IDX_n4 = 1;
    IDX_n5 = 9;
    IDX_n6 = 45;
    IDX_o = 1;
    IDX_o0 = 14;
    IDX_o2 = 14;
    IDX_o4 = 2;
    IDX_o5 = 10;
    IDX_o6 = 46;
    IDX_p0 = 15;
    IDX_p2 = 15;
    IDX_p3 = 0;
    IDX_p4 = 3;
    IDX_p5 = 12;
    IDX_p6 = 47;
    IDX_q0 = 16;
    IDX_q2 = 16;
    IDX_q3 = 1;
    IDX_q4 = 4;
    IDX_q5 = 14;
    IDX_q6 = 48;
    IDX_r0 = 17;
    IDX_r2 = 19;
    IDX_r3 = 2;
    IDX_r4 = 5;
    IDX_r6 = 49;
    IDX_s0 = 18;
    IDX_s2 = 20;
    IDX_s4 = 6;
    IDX_s5 = 0;
    IDX_s6 = 50;
    IDX_t0 = 19;
    IDX_t1 = 0;
    IDX_t4 = 7;
    IDX_t6 = 51;
    IDX_u0 = 20;
    IDX_u1 = 1;
    IDX_u2 = 0;
    IDX_u3 = 0;
    IDX_u5 = 0;
    IDX_u6 = 52;
    IDX_v = 0;
    IDX_v0 = 21;
    IDX_v2 = 1;
    IDX_v3 = 1;
    IDX_v5 = 1;
    IDX_v6 = 53;
    IDX_w = 1;
    IDX_w0 = 22;
    IDX_w2 = 2;
    IDX_w3 = 2;
    IDX_w5 = 2;
    IDX_w6 = 54;
    IDX_x = 2;
    IDX_x0 = 23;
    IDX_x1 = 0;
    IDX_x5 = 3;
    IDX_x6 = 57;
    IDX_y = 3;
    IDX_y0 = 24;
    IDX_y2 = 1;
    IDX_y5 = 4;
    IDX_y6 = 58;
    IDX_z = 4;
    IDX_z0 = 25;
    IDX_z1 = 0;
    IDX_z2 = 2;
    IDX_z5 = 5;
    IDX_z6 = 59;
    // Twenty-nine ids, in ascending order. Ids are not tied to one position across arrays:
    // 2130969038 sits at position 13 here but at position 3 in ATTRS_e. Index 28 is the last valid
    // one, so IDX_A0 (26) fits but IDX_B0 (27) and anything from 29 up would not. An index chosen
    // for ATTRS_e cannot be reused here.
    ATTRS_a = new int[] { 
        2130968650, 2130968657, 2130968658, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 
        2130968838, 2130968876, 2130968905, 2130968906, 2130968935, 2130969038, 2130969045, 2130969051, 
        2130969052, 2130969055, 2130969081, 2130969101, 2130969222, 2130969334, 2130969393, 2130969414, 
        2130969415, 2130969550, 2130969554, 2130969669, 2130969681 };
    // A single-entry array, so only index 0 is in bounds. Index 1 or higher throws
    // ArrayIndexOutOfBoundsException, which rules out most of the index constants for this array.
    ATTRS_b = new int[] { 16842931 };
    ATTRS_c = new int[] { 16843071 };
    // An empty array. Reading it at any index, including 0, throws ArrayIndexOutOfBoundsException,
    // a loop over it runs zero times, and its length is 0. It is still a real instance, not null,
    // so a reader can query its length without a null check.
    ATTRS_d = new int[0];
    // Six ids, five of which also appear in ATTRS_a at different positions: 2130968650 and
    // 2130968657 are at 0 and 1 in both, but 2130969681 is at 5 here and at 28 in ATTRS_a. An
    // index that is correct for one of the two arrays is wrong for the other after position 1.
    ATTRS_e = new int[] { 2130968650, 2130968657, 2130968793, 2130969038, 2130969554, 2130969681 };
    ATTRS_f = new int[] { 2130968962, 2130969087 };
    ATTRS_g = new int[] { 16842994, 2130968711, 2130968712, 2130969211, 2130969212, 2130969329, 2130969502, 2130969504 };
    // Holds the same six ids in the same order as ATTRS_w4, but the two fields refer to separate
    // instances. So ATTRS_h == ATTRS_w4 is false while Arrays.equals on them is true, and writing
    // an element of one does not change the other.
    ATTRS_h = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    // Two ids, with 16843161 at position 1. The same id is at position 0 in ATTRS_j and is the
    // only entry of ATTRS_x4, so reading that id means using index 1 here but index 0 in the other
    // two.
    ATTRS_i = new int[] { 16842960, 16843161 };
    ATTRS_j = new int[] { 16843161, 16843849, 16843850, 16843851 };
    ATTRS_k = new int[] { 16842964, 16843919, 16844096, 2130968935, 2130968963, 2130969201, 2130969202, 2130969544 };
    ATTRS_l = new int[] { 2130969538, 2130969539, 2130969541, 2130969542 };
    ATTRS_m = new int[] { 2130969198, 2130969199 };
    ATTRS_p = new int[] { 16843033, 2130969528, 2130969667, 2130969668 };
    ATTRS_q = new int[] { 16843074, 2130969663, 2130969664, 2130969665 };
    ATTRS_r = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
    // Twenty-two ids, in ascending order. Its last four, 2130969012, 2130969021, 2130969602 and
    // 2130969636, sit at positions 16 to 19 here but at 12 to 15 in ATTRS_d5. A caller reading the
    // same id from both arrays needs a different index for each.
    ATTRS_s = new int[] { 
        16842804, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130968916, 2130968917, 
        2130968918, 2130968919, 2130968921, 2130968922, 2130968923, 2130968924, 2130968938, 2130968990, 
        2130969012, 2130969021, 2130969127, 2130969204, 2130969602, 2130969636 };
    // The longest array here: fifteen rows of eight plus a final row of seven, 127 entries in all,
    // so valid indices run from 0 to 126. Every index constant in the class lies inside that
    // range, though being in bounds says nothing about whether an index was meant for this array.
    ATTRS_t = new int[] { 
        16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 
        2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 
        2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 
        2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 
        2130968610, 2130968611, 2130968616, 2130968620, 2130968621, 2130968622, 2130968623, 2130968643, 
        2130968687, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968714, 2130968715, 
        2130968741, 2130968750, 2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 
        2130968807, 2130968814, 2130968815, 2130968822, 2130968848, 2130968896, 2130968901, 2130968902, 
        2130968907, 2130968909, 2130968927, 2130968928, 2130968931, 2130968932, 2130968934, 2130969051, 
        2130969069, 2130969207, 2130969208, 2130969209, 2130969210, 2130969213, 2130969214, 2130969215, 
        2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969363, 2130969364, 
        2130969365, 2130969392, 2130969394, 2130969423, 2130969426, 2130969427, 2130969428, 2130969474, 
        2130969479, 2130969481, 2130969482, 2130969515, 2130969516, 2130969566, 2130969613, 2130969615, 
        2130969616, 2130969617, 2130969619, 2130969620, 2130969621, 2130969622, 2130969630, 2130969631, 
        2130969683, 2130969684, 2130969685, 2130969686, 2130969719, 2130969734, 2130969735, 2130969736, 
        2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743 };
    ATTRS_u = new int[] { 2130968651, 2130968661, 2130968663, 2130969053, 2130969277, 2130969342, 2130969718 };
    ATTRS_C = new int[] { 16843065, 2130969043, 2130969082, 2130969290, 2130969494, 2130969496, 2130969693, 2130969696, 
        2130969698 };
    ATTRS_D = new int[] { 2130968659, 2130968935, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130969046, 
        2130969356, 2130969358, 2130969359 };
    ATTRS_E = new int[] { 2130969096 };
    ATTRS_F = new int[] { 16843039, 16843840, 2130968659, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 
        2130968676, 2130968677, 2130968678, 2130969029, 2130969356, 2130969358, 2130969359, 2130969362, 
        2130969486, 2130969489 };
    ATTRS_X = new int[] { 2130968627 };
    ATTRS_Y = new int[] { 16843071, 16843072, 2130968718, 2130968719, 2130968720, 2130968722, 2130968723, 2130968724, 
        2130968839, 2130968840, 2130968842, 2130968843, 2130968845 };
    // Forty-two ids, so positions 0 to 41 are valid. IDX_A0 (26) through IDX_O0 (41) all land
    // inside, and 41 addresses the last entry. Its first value, 16842804, also opens ATTRS_r,
    // ATTRS_s, ATTRS_F6, ATTRS_K6 and ATTRS_o3, so the same index 0 reads that id from each of
    // them.
    ATTRS_a0 = new int[] { 
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968744, 2130968745, 
        2130968748, 2130968749, 2130968751, 2130968752, 2130968753, 2130968755, 2130968756, 2130968757, 
        2130968758, 2130968759, 2130968760, 2130968761, 2130968766, 2130968767, 2130968768, 2130968770, 
        2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968950, 
        2130969044, 2130969056, 2130969061, 2130969440, 2130969486, 2130969489, 2130969498, 2130969632, 
        2130969644 };
    ATTRS_P0 = new int[] { 2130968743, 2130968762, 2130968763, 2130968764, 2130969483, 2130969505, 2130969507 };
    ATTRS_X0 = new int[] { 2130969083, 2130969085, 2130969086 };
    ATTRS_Y0 = new int[] { 2130968782, 2130968785 };
    ATTRS_b1 = new int[] { 2130968783, 2130969269, 2130969484 };
    ATTRS_f1 = new int[] { 2130968797, 2130968798, 2130968846, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 
        2130968970, 2130968971, 2130968974, 2130969023, 2130969280, 2130969469, 2130969471, 2130969545, 
        2130969669, 2130969671, 2130969672, 2130969682 };
    ATTRS_g1 = new int[] { 2130969136, 2130969137 };
    ATTRS_h1 = new int[] { 16843173, 16843551, 16844359, 2130968628, 2130969121 };
    ATTRS_i1 = new int[] { 16843015, 2130968709, 2130968716, 2130968717 };
    // Shares long stretches of ids with ATTRS_k1 and ATTRS_m1, but the positions drift. ATTRS_m1
    // has two extra ids at positions 13 and 14, so 16843551 is at 13 here but at 15 in ATTRS_m1.
    // Lookups copied from one of these arrays to another go off by the size of such inserts.
    ATTRS_j1 = new int[] { 
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 
        16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968632, 2130968633, 
        2130968665, 2130968666, 2130968667, 2130968736, 2130968828, 2130968829, 2130968915, 2130968992, 
        2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 
        2130969001, 2130969002, 2130969003, 2130969004, 2130969006, 2130969007, 2130969008, 2130969009, 
        2130969010, 2130969034, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 
        2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 
        2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 
        2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 
        2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 
        2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 
        2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 
        2130969193, 2130969196, 2130969200, 2130969323, 2130969324, 2130969371, 2130969379, 2130969385, 
        2130969417, 2130969418, 2130969419, 2130969701, 2130969703, 2130969705, 2130969724 };
    ATTRS_k1 = new int[] { 
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 
        16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 
        16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968665, 2130968666, 2130968667, 
        2130968736, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968825, 2130968828, 
        2130968829, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 
        2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969006, 2130969007, 
        2130969008, 2130969009, 2130969010, 2130969034, 2130969130, 2130969138, 2130969139, 2130969140, 
        2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 
        2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 
        2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 
        2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 
        2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 
        2130969181, 2130969182, 2130969183, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 
        2130969190, 2130969191, 2130969192, 2130969193, 2130969196, 2130969197, 2130969200 };
    ATTRS_l1 = new int[] { 2130968831, 2130969384 };
    // Matches ATTRS_j1 through position 12, then carries 16843189 and 16843190 at 13 and 14. Every
    // id that follows in both arrays is therefore at least two positions further along here, and
    // more where this array adds other ids such as 2130968824.
    ATTRS_m1 = new int[] { 
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 
        16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 
        16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 
        2130968632, 2130968633, 2130968665, 2130968666, 2130968667, 2130968736, 2130968824, 2130968828, 
        2130968829, 2130968894, 2130968915, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 
        2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 
        2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969034, 2130969138, 2130969139, 
        2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 
        2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 
        2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 
        2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 
        2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969180, 2130969181, 
        2130969182, 2130969183, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 
        2130969191, 2130969192, 2130969193, 2130969196, 2130969200, 2130969323, 2130969324, 2130969371, 
        2130969379, 2130969385, 2130969419, 2130969703, 2130969705 };
    ATTRS_n1 = new int[] { 2130969120, 2130969543 };
    ATTRS_o1 = new int[] { 16842931, 2130969133, 2130969134, 2130969135, 2130969184, 2130969194, 2130969195 };
    ATTRS_p1 = new int[] { 2130968641, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968877, 
        2130968878, 2130968879, 2130969286 };
    ATTRS_q1 = new int[] { 2130968639, 2130968640, 2130968664, 2130968800, 2130968920, 2130969028, 2130969514, 2130969651 };
    ATTRS_r1 = new int[] { 2130968796, 2130968935, 2130968972, 2130969044, 2130969498, 2130969503 };
    ATTRS_s1 = new int[] { 2130968668, 2130968669 };
    ATTRS_v1 = new int[] { 16842766, 2130968659, 2130968660, 2130968686, 2130968935, 2130968950, 2130968980, 2130968981, 
        2130969044, 2130969054, 2130969279, 2130969410, 2130969440, 2130969486, 2130969489, 2130969498, 
        2130969714 };
    // One entry, 2130968668, which is also position 0 of ATTRS_s1. Index 0 reads the same id from
    // either array, while index 1 is valid only for ATTRS_s1.
    ATTRS_w1 = new int[] { 2130968668 };
    ATTRS_y1 = new int[] { 2130969110, 2130969205 };
    ATTRS_B1 = new int[] { 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019 };
    ATTRS_C1 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969011, 2130969020, 2130969021, 2130969022, 
        2130969710 };
    ATTRS_D1 = new int[] { 16843017, 16843264, 2130969024 };
    ATTRS_H1 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 
        16844049, 16844050, 16844051 };
    ATTRS_I1 = new int[] { 16843173, 16844052 };
    ATTRS_J1 = new int[] { 2130968630, 2130968679, 2130968703, 2130968847, 2130968867, 2130969070, 2130969071, 2130969072, 
        2130969073, 2130969354, 2130969442, 2130969443, 2130969446, 2130969726 };
    ATTRS_K1 = new int[] { 2130969356, 2130969358, 2130969359, 2130969362 };
    // Nineteen ids that open with the same framework-range run as ATTRS_M1 and ATTRS_O1 but keep
    // 16843552 and 16843553, which those two leave out. So 16843554 is at position 3 here and at
    // position 1 in the other two.
    ATTRS_L1 = new int[] { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 
        16843560, 16843770, 16843840, 2130968869, 2130969027, 2130969323, 2130969325, 2130969701, 2130969703, 
        2130969705 };
    // Twenty-one ids. The first sixteen match ATTRS_O1 entry for entry, then this array has
    // 2130969728 at position 16 where ATTRS_O1 has 2130969727. Each later shared id here is one
    // position lower than in ATTRS_O1, for example 2130969731 at 19 here and 20 there.
    ATTRS_M1 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 
        16843840, 2130968869, 2130969027, 2130969323, 2130969325, 2130969703, 2130969705, 2130969728, 
        2130969729, 2130969730, 2130969731, 2130969732 };
    ATTRS_N1 = new int[] { 2130968869, 2130968915, 2130969027, 2130969118, 2130969325, 2130969371, 2130969373, 2130969374, 
        2130969375, 2130969376, 2130969508, 2130969703 };
    // Same length as ATTRS_M1, 21 entries, and identical to it up to position 15. From position 16
    // on, its contents are shifted by one: it adds 2130969727 at 16 and drops 2130969732, so
    // 2130969728 moves from 16 in ATTRS_M1 to 17 here.
    ATTRS_O1 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 
        16843840, 2130968869, 2130969027, 2130969323, 2130969325, 2130969703, 2130969705, 2130969727, 
        2130969728, 2130969729, 2130969730, 2130969731 };
    ATTRS_P1 = new int[] { 2130969027, 2130969325, 2130969326, 2130969327, 2130969344, 2130969346, 2130969347, 2130969707, 
        2130969708, 2130969709, 2130969721, 2130969722, 2130969723 };
    ATTRS_Q1 = new int[] { 
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 
        2130968665, 2130968666, 2130968667, 2130968736, 2130968828, 2130968829, 2130969034, 2130969138, 
        2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 
        2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 
        2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 
        2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 
        2130969171, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 
        2130969180, 2130969181, 2130969182, 2130969183, 2130969185, 2130969186, 2130969187, 2130969188, 
        2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969196, 2130969200, 2130969278, 
        2130969282, 2130969289, 2130969293 };
    ATTRS_R1 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968906, 2130968908, 2130969283, 2130969497 };
    ATTRS_S1 = new int[] { 16842931, 16842996, 16842997, 16843137 };
    ATTRS_T1 = new int[] { 2130969077, 2130969084 };
    ATTRS_U1 = new int[] { 16843436, 16843437 };
    ATTRS_V1 = new int[] { 2130968652, 2130968653, 2130968654, 2130968655 };
    ATTRS_W1 = new int[] { 2130969246, 2130969247, 2130969248, 2130969249, 2130969250 };
    ATTRS_X1 = new int[] { 16843296 };
    ATTRS_Z1 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968659, 2130968660, 2130968855, 
        2130968935, 2130969055, 2130969057, 2130969058, 2130969059, 2130969062, 2130969063, 2130969440, 
        2130969486, 2130969489, 2130969546, 2130969547 };
    ATTRS_t2 = new int[] { 2130968742, 2130969483, 2130969507 };
    ATTRS_x2 = new int[] { 16843277, 2130968882, 2130968883, 2130968884, 2130968885, 2130969340, 2130969425, 2130969744, 
        2130969745, 2130969746 };
    ATTRS_G2 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969094, 2130969103, 2130969104, 2130969111, 
        2130969112, 2130969116 };
    ATTRS_R2 = new int[] { 16843237, 2130968721, 2130968744, 2130968746, 2130968747, 2130968748, 2130969440, 2130969486, 
        2130969489, 2130969540, 2130969546, 2130969547 };
    // Identical in content to ATTRS_e3 on the next line, but a distinct instance. A reference
    // comparison between the two is false while an element-by-element comparison is true. The
    // second id, 2130969715, is also the only entry of ATTRS_A4, where it sits at index 0 instead
    // of 1.
    ATTRS_b3 = new int[] { 2130968716, 2130969715 };
    ATTRS_e3 = new int[] { 2130968716, 2130969715 };
    // Just the pair 2130969486 and 2130969489, at positions 0 and 1. The same pair appears in many
    // other arrays at other positions, for example 7 and 8 in ATTRS_i4, so the pair's positions
    // here do not carry over.
    ATTRS_h3 = new int[] { 2130969486, 2130969489 };
    ATTRS_k3 = new int[] { 16843958, 16844159, 2130969204 };
    ATTRS_o3 = new int[] { 16842804, 16844159, 2130969204 };
    ATTRS_s3 = new int[] { 2130968784, 2130969119 };
    ATTRS_t3 = new int[] { 2130969333, 2130969551, 2130969670 };
    ATTRS_x3 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
    ATTRS_y3 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 
        16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968629, 2130968832, 
        2130969062, 2130969063, 2130969343, 2130969495, 2130969688 };
    ATTRS_z3 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969409, 2130969548 };
    ATTRS_A3 = new int[] { 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299 };
    ATTRS_B3 = new int[] { 2130968632, 2130968633, 2130968915, 2130969322, 2130969324, 2130969371, 2130969417, 2130969418, 
        2130969419, 2130969703 };
    ATTRS_C3 = new int[] { 2130969345, 2130969348 };
    ATTRS_D3 = new int[] { 2130968636, 2130968868, 2130969130, 2130969300, 2130969323, 2130969499 };
    ATTRS_E3 = new int[] { 2130968886, 2130969131 };
    ATTRS_F3 = new int[] { 2130969599, 2130969600, 2130969601 };
    ATTRS_G3 = new int[] { 2130968659, 2130968935, 2130969093, 2130969098, 2130969099, 2130969102, 2130969114, 2130969115, 
        2130969116, 2130969124, 2130969284 };
    ATTRS_H3 = new int[] { 2130969037, 2130969285 };
    ATTRS_I3 = new int[] { 16842964, 16842973, 16843039, 2130968935, 2130969037, 2130969093, 2130969095, 2130969097, 
        2130969098, 2130969099, 2130969100, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 
        2130969108, 2130969109, 2130969113, 2130969116, 2130969284, 2130969486, 2130969489 };
    ATTRS_J3 = new int[] { 2130968781, 2130969597 };
    ATTRS_K3 = new int[] { 2130968642, 2130968912, 2130968913, 2130968914, 2130969203, 2130969274, 2130969281, 2130969328, 
        2130969338, 2130969350, 2130969441, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 
        2130969689, 2130969690, 2130969691 };
    ATTRS_L3 = new int[] { 16843126, 16843465, 2130969353 };
    ATTRS_M3 = new int[] { 2130969537 };
    ATTRS_N3 = new int[] { 16842972, 16843551, 2130969172, 2130969323, 2130969724 };
    ATTRS_O3 = new int[] { 2130969269 };
    ATTRS_Q3 = new int[] { 2130969291, 2130969717 };
    ATTRS_R3 = new int[] { 2130969355, 2130969361 };
    ATTRS_S3 = new int[] { 16842948, 16842987, 16842993, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 
        2130969132, 2130969439, 2130969513, 2130969529 };
    ATTRS_T3 = new int[] { 2130969089 };
    ATTRS_U3 = new int[] { 2130968675 };
    ATTRS_W3 = new int[] { 16842970, 16843039, 16843296, 16843364, 2130968786, 2130968823, 2130968888, 2130969030, 
        2130969064, 2130969129, 2130969420, 2130969421, 2130969472, 2130969473, 2130969549, 2130969558, 
        2130969725 };
    ATTRS_X3 = new int[] { 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968856, 2130968857, 2130968858, 
        2130968859, 2130968860 };
    // Eleven ids: seven in a row from 2130968839 to 2130968845 at positions 0 to 6, then
    // 2130969486, 2130969489, 2130969546 and 2130969547 at 7 to 10. Index 10 is the last valid
    // position, so IDX_Z2 (10) fits but IDX_a3 (11) would throw.
    ATTRS_i4 = new int[] { 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130969486, 
        2130969489, 2130969546, 2130969547 };
    ATTRS_j4 = new int[] { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969035, 2130969036, 2130969122, 2130969123, 
        2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969660, 2130969661, 2130969662, 
        2130969666, 2130969693, 2130969694, 2130969695, 2130969697 };
    ATTRS_k4 = new int[] { 2130969510, 2130969511, 2130969512 };
    ATTRS_l4 = new int[] { 16843039, 2130968613, 2130968634, 2130968656, 2130968659, 2130968660, 2130968935, 2130969275 };
    ATTRS_u4 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969393 };
    ATTRS_v4 = new int[] { 16842960, 2130968830 };
    ATTRS_w4 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    ATTRS_x4 = new int[] { 16843161 };
    ATTRS_y4 = new int[] { 2130968889 };
    ATTRS_z4 = new int[] { 16843044, 16843045, 16843074, 2130969501, 2130969521, 2130969562, 2130969563, 2130969567, 
        2130969657, 2130969658, 2130969659, 2130969692, 2130969699, 2130969700 };
    ATTRS_A4 = new int[] { 2130969715 };
    ATTRS_B4 = new int[] { 16842754, 16842994, 16843087 };
    ATTRS_C4 = new int[] { 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 
        2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 
        2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969594, 
        2130969595, 2130969596 };
    // Sixteen ids, ascending. The first twelve lie in the lower numeric range, and the last four
    // repeat the tail of ATTRS_s at positions 12 to 15. Index 15 is the highest that reads from
    // this array.
    ATTRS_d5 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 
        16843108, 16843692, 16844165, 2130969012, 2130969021, 2130969602, 2130969636 };
    ATTRS_r5 = new int[] { 2130969634 };
    // Nine ids on the first row and eight on each of the seven that follow, 65 entries in all.
    // That makes 64 its last valid index, which equals IDX_E6, the largest index assigned in this
    // class, while 65 would be out of bounds.
    ATTRS_t5 = new int[] { 
        16842766, 16842906, 16843039, 16843071, 16843088, 2130968692, 2130968693, 2130968694, 2130968695, 
        2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968861, 
        2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968942, 2130968943, 2130968944, 
        2130968945, 2130968946, 2130968947, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 
        2130968959, 2130968960, 2130968964, 2130969039, 2130969040, 2130969041, 2130969042, 2130969047, 
        2130969048, 2130969049, 2130969050, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 
        2130969381, 2130969382, 2130969383, 2130969406, 2130969407, 2130969408, 2130969486, 2130969489, 
        2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969555, 2130969556, 2130969557 };
    ATTRS_F6 = new int[] { 16842804, 2130968948, 2130968949 };
    // Thirty ids that repeat several from ATTRS_a, among them the run 2130968833 through
    // 2130968838, which sits at positions 5 to 10 here and at 3 to 8 in ATTRS_a. Indices into the
    // two arrays differ by two for these shared ids.
    ATTRS_J6 = new int[] { 16842927, 16843072, 2130968710, 2130968794, 2130968795, 2130968833, 2130968834, 2130968835, 
        2130968836, 2130968837, 2130968838, 2130969222, 2130969223, 2130969276, 2130969284, 2130969331, 
        2130969332, 2130969393, 2130969550, 2130969552, 2130969553, 2130969669, 2130969673, 2130969674, 
        2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680 };
    ATTRS_K6 = new int[] { 16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968659 };
    ATTRS_L6 = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 
        16843770, 16843840, 2130969701 };
    ATTRS_M6 = new int[] { 16842960, 2130968649, 2130968826, 2130968827, 2130968930, 2130969131, 2130969320, 2130969371, 
        2130969530, 2130969702, 2130969704 };
    ATTRS_N6 = new int[] { 2130968830, 2130969434, 2130969435, 2130969436, 2130969437 };
    ATTRS_O6 = new int[] { 16842752, 16842970, 2130969357, 2130969360, 2130969649 };
    ATTRS_P6 = new int[] { 16842964, 2130968659, 2130968660 };
    // One entry, so only index 0 is valid. Its id, 16842948, also opens ATTRS_j1, ATTRS_k1,
    // ATTRS_m1 and ATTRS_Q1, so index 0 reads the same value from all five.
    ATTRS_Q6 = new int[] { 16842948 };
    // The last assignment in the block. Once it completes, every array field holds a non-null
    // array and every index field holds its assigned value. Code outside the class sees only these
    // completed values, never the default null or 0.
    ATTRS_R6 = new int[] { 16842960, 16842994, 16842995 };
  }
}
