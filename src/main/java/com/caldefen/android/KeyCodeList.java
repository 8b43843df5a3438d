package com.caldefen.android;

import java.util.ArrayList;

final class KeyCodeList {
   final ArrayList<Integer> codes = new ArrayList<>();
}
