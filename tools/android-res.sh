#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources. Turns the AARs that maven-dependency-plugin
# copied to target/aar/{main,test} into: classes on the class path (unzipped into target/classes
# or target/test-classes), one resource APK + R.java for the app and every AAR package (aapt1),
# and com/android/tools/test_config.properties telling Robolectric where they are (4.18.1 reads
# android_resource_apk, android_merged_manifest, android_custom_package; assets must be in the APK: -A).
# Usage: android-res.sh <basedir> <builddir> <app-package> [<other R packages the code names, colon-separated>]
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3; OWN=${4:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
X=$OUT/aar-unpacked; GEN=$OUT/generated-sources/r; APK=$OUT/app-resources.ap_
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

# aapt2-only syntax in current AndroidX/Material res -> aapt1 syntax (res of the unpacked copy only)
normalize() {
  local r=$1 n=$2
  # resources for API 30+ reference framework names aapt1's API-29 framework-res.apk lacks
  find "$r" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  # <macro name="x">v</macro> (aapt2): substitute @macro/x by v, drop the definitions
  grep -h '<macro name=' "$r"/values*/*.xml 2>/dev/null \
    | sed -E 's#.*<macro name="([^"]+)">([^<]*)</macro>.*#s|@macro/\1([<"])|\2\\1|g#' > "$X/$n.macros.sed" || true
  if [ -s "$X/$n.macros.sed" ]; then find "$r" -name '*.xml' -exec sed -i -E -f "$X/$n.macros.sed" -e '/<macro name=/d' {} +; fi
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # aapt1 rejects forward references @id/x to ids declared later with @+id/x
  find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

mkdir -p "$X" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"
RES=(); PKGS=()
for scope in main test; do
  dest=$OUT/classes; [ $scope = test ] && dest=$OUT/test-classes
  for a in "$OUT"/aar/$scope/*.aar; do
    [ -e "$a" ] || continue
    [ $scope = test ] && [ -e "$OUT/aar/main/$(basename "$a")" ] && continue   # already on the main class path
    n=$(basename "$a" .aar); d=$X/$n
    if [ ! -f "$d/.done" ] || [ "$a" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && "$JAR" xf "$a")
      [ -d "$d/res" ] && normalize "$d/res" "$n"
      touch "$d/.done"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$dest" && "$JAR" xf "$j"); done
    rm -rf "$dest/META-INF/MANIFEST.MF"
    if [ $scope = main ]; then
      [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
    fi
  done
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" ${OWN//:/ } | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" --extra-packages "$EXTRA" -J "$GEN" -F "$APK"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$APK
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$PKG
PROPS
