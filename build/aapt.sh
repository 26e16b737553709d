#!/usr/bin/env bash
# Makes R.java for the app and for each AAR's package, and the resource apk that Robolectric loads,
# with Debian's aapt. Also puts each AAR's classes.jar on the class path (target/classes; the test
# AARs' into target/test-classes). Called by the pom at generate-sources; $1 = framework-res.apk,
# $2 = the build directory (target).
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=${2:-target}
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=()
for f in $T/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  d=$T/aar/$name
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
  case "$name" in
    *.monitor|*.espresso-idling-resource) dest=$T/test-classes ;;
    *) dest=$T/classes ;;
  esac
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$dest" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]; }
  [ "$dest" = "$T/test-classes" ] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.apk
# assets go in as they are (aapt's -A refuses file names that are not ASCII, as the village pages' are)
jar --update --no-manifest --file $T/resources.apk -C src/main assets
# the app ships its own Manifest class
find $T/generated-sources/r -name Manifest.java -delete
T=$(cd "$T" && pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.apk
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=net.drarorel.digitalroom_jiuyuan
PROPS
