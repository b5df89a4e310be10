#!/usr/bin/env bash
# Prepares an Android app module for a plain-Maven build (no Android SDK, no Gradle).
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR of the dependency tree (any scope) to $BUILD/aar/*.aar.
#   1. unzips each AAR; puts classes.jar and libs/*.jar contents into $BUILD/classes
#      (the output dir is on the class path of javac, kotlinc and surefire);
#   2. in each unpacked AAR's res/ rewrites the two constructs aapt1 + API-29 framework reject;
#   3. runs Debian's aapt (aapt1) once over app res + all AAR res: writes R.java for the app
#      package, for extra packages (e.g. a second app package) and for every AAR package
#      that has resources, plus a resource APK (resources.arsc + compiled manifest + assets);
#   4. writes com/android/tools/test_config.properties for Robolectric.
# Usage: android-prep.sh BASEDIR BUILD_DIR EXTRA_PACKAGES(colon-separated, may be empty) [R_PACKAGE]
set -euo pipefail
BASE=$1
BUILD=$2
EXTRA=${3:-}
R_PACKAGE=${4:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# AAR packages whose resources are NOT merged (legacy support-library res clashes with androidx core's)
SKIP_RES=${ANDROID_SKIP_RES_PACKAGES:-'^android\.support\.'}
AAPT=${AAPT:-aapt}

need_tools() { ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ] || ! command -v unzip >/dev/null 2>&1; }
if need_tools && [ "${ANDROID_AUTO_INSTALL:-1}" = 1 ] && [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1; then
  echo "android-prep: installing aapt android-framework-res unzip with apt-get" >&2
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y -q aapt android-framework-res unzip >/dev/null ||
    { apt-get update -q >/dev/null && apt-get install -y -q aapt android-framework-res unzip >/dev/null; }
fi
if need_tools; then
  echo "android-prep: need aapt, $FRAMEWORK and unzip: apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi

MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
X=$BUILD/aar-unpacked
GEN_R=$BUILD/generated-sources/r
CFG_DIR=$BUILD/generated-test-resources/android/com/android/tools
APK=$BUILD/app-resources.ap_

rm -rf "$X" "$GEN_R"
mkdir -p "$X" "$GEN_R" "$CFG_DIR" "$BUILD/classes"

manifest_package() { { grep -o 'package="[^"]*"' "$1" || true; } | head -1 | cut -d'"' -f2; }

res_args=(-S "$RES")
packages=$EXTRA
shopt -s nullglob
for aar in "$BUILD"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d=$X/$name
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  # 1. classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    unzip -qo "$jar" -d "$BUILD/classes"
  done
  # 2. resources (only AARs that actually ship resource files)
  pkg=$(manifest_package "$d/AndroidManifest.xml")
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ] && ! [[ $pkg =~ $SKIP_RES ]]; then
    # aapt1 does not know the aapt2 shorthand <id name="x"/>
    # and API 29's framework has no android:lStar (API 31): keep the styleable field name
    # (R.styleable.ColorStateListItem_android_lStar) but make it a local attr.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
    res_args+=(-S "$d/res")
    packages=${packages:+$packages:}$pkg
  fi
done

assets_args=()
[ -d "$ASSETS" ] && assets_args=(-A "$ASSETS")

# 3. aapt: -S order = priority (app first); --auto-add-overlay lets later dirs add new resources
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" "${assets_args[@]}" \
  -J "$GEN_R" ${R_PACKAGE:+--custom-package "$R_PACKAGE"} ${packages:+--extra-packages "$packages"} \
  -F "$APK"

# 4. Robolectric "build system API" config (read from the test class path)
cat > "$CFG_DIR/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=${R_PACKAGE:-$(manifest_package "$MANIFEST")}
PROPS
echo "android-prep: R for ${R_PACKAGE:-$(manifest_package "$MANIFEST")}${packages:+:$packages}; resource apk $APK"
