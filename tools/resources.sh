#!/usr/bin/env bash
# Makes the app's resource APK and the R classes with
# Debian's aapt2: the AARs' resources first, the app's own last, linked against Debian's framework-res.apk.
# One R class is written for the app's package and for each package named below or by an AAR, all with the
# same ids, as Android's own build does. Robolectric loads the same APK (test_config.properties).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
aars=$t/aar   # unpacked there by tools/aars/pom.xml
flat=$t/res-flat
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$flat" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

packages=(com.ralnoria.common com.fenretix.sdk.wepay com.tencent.qcloud.tim.uikit com.taobao.weex butterknife
          com.rich.oauth io.dcloud.base com.yzq.zxinglibrary)
libs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    zip=$flat/$(basename "$dir").zip
    [ -f "$zip" ] || aapt2 compile --dir "$dir/res" -o "$zip"
    libs+=(-R "$zip")
  fi
done

aapt2 compile --dir "$root/src/main/res" -o "$flat/app.zip"
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
# -A: the APK carries assets/ (Robolectric's Typeface.createFromAsset lists that folder of the APK)
aapt2 link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" "${libs[@]}" -R "$flat/app.zip" \
  -A "$root/src/main/assets" --auto-add-overlay --no-version-vectors --java "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -o "$t/app.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.melsavik.goodluck
PROPS
