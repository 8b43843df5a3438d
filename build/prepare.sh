#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml):
# 1. unpacks every AAR in target/aar-files onto target/classes,
# 2. copies src/main/java and stubs/ into target/app-sources, less build/excluded-sources.txt,
# 3. builds R classes and target/resources.ap_ with Debian's aapt2, and Robolectric's test_config.properties.
set -euo pipefail
APP_PACKAGE="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AARs
mkdir -p "$T/classes" "$T/aar"
for aar in "$T"/aar-files/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$T/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
    # Kotlin finds top-level functions (viewModels, viewModelScope, ...) only through the .kotlin_module files
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true; }
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'; done
    touch "$dir"
  fi
done
find "$T/classes" -maxdepth 1 -name module-info.class -delete

# 2. sources
SRC="$T/app-sources"
rm -rf "$SRC"; mkdir -p "$SRC"
cp -r "$BASE"/src/main/java/. "$SRC"/
# stubs/servers and stubs/shadows run beside the app (test class path), the rest of stubs/ is built into it
for dir in "$BASE"/stubs/*/; do
  name="$(basename "$dir")"
  case "$name" in servers|shadows) ;; *) mkdir -p "$SRC/$name" && cp -r "$dir". "$SRC/$name"/ ;; esac
done
while IFS= read -r line; do
  line="${line%%#*}"; line="$(echo "$line" | xargs)"
  [ -z "$line" ] && continue
  rm -rf "$SRC/$line"
done < "$BASE/build/excluded-sources.txt"

# 3. resources: each res folder compiled by aapt2, then linked over the framework with the app's res on top
RES="$T/aapt2"
rm -rf "$RES"; mkdir -p "$RES"
aapt2 compile --dir "$BASE/src/main/res" -o "$RES/app.zip"
res_args=()
packages=(com.example.vkey_voscloud_flutter com.galrilio com.bribetra.dot.face com.caldefen.biometric.ekyc)
for dir in "$T"/aar/*/; do
  name="$(basename "$dir")"
  pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')"
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$RES/$name.zip"
    res_args+=("$RES/$name.zip")
  fi
done
extra="$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx "$APP_PACKAGE" | paste -sd:)"
GEN="$T/generated-sources/aapt"
rm -rf "$GEN"; mkdir -p "$GEN"
aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest "$BASE/src/main/AndroidManifest.xml" \
  --java "$GEN" --custom-package "$APP_PACKAGE" --extra-packages "$extra" --auto-add-overlay --non-final-ids \
  -A "$BASE/src/main/assets" "${res_args[@]}" -R "$RES/app.zip"
# these two R classes are the project's own, hand-written with fixed numbers (res/values/public.xml pins them)
rm -rf "$GEN/com/caldefen/pelladex/R.java" "$GEN/com/caldefen/vos/signer/R.java"

mkdir -p "$T/test-config/com/android/tools"
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
