#!/bin/sh
# Android build steps that Maven has no plugin for here: unpacks the AARs that Maven copied
# (their classes.jar into the class path), compiles the resources with Debian's aapt (R.java
# for this app and for each library), generates the AIDL interfaces with Debian's aidl, and
# writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/generated-sources/aidl

unpack() { # unpack <aar> <class dir>
  d=$T/aar-unpacked/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      # 11: the jar holds nothing but META-INF
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
  fi
  echo "$d"
}

res=""
pkgs="com.dalbenix.screen.lock.theme.main"
for aar in $T/aar/*.aar; do
  d=$(unpack "$aar" $T/classes)
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
for aar in $T/aar-test/*.aar; do
  [ -f $T/aar/$(basename "$aar") ] || unpack "$aar" $T/test-classes > /dev/null
done

assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I $FRAMEWORK --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_

if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' -exec aidl -Isrc/main/aidl -o$T/generated-sources/aidl {} \;
fi

here=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$here/$T/resources.ap_
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/src/main/assets
android_custom_package=com.dalbenix.screen.lock
PROPS
