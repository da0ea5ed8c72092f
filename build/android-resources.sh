#!/usr/bin/env bash
# Android resource step of the Maven build, run by maven-antrun-plugin in generate-sources.
#  1. reads the AAR lists written by dependency:build-classpath (Maven's resolution order)
#  2. unpacks every AAR; the classes of main-scope AARs (classes.jar, libs/*.jar) go into
#     target/classes, those of test-only AARs into target/test-classes, so kotlinc, javac
#     and surefire see them
#  3. merges the library manifests into the app's (Android's manifest-merger)
#  4. runs aapt (v1) over the app's res/ plus every AAR's res/ as overlays: R.java for the app
#     and for each library package, and target/android/resources.ap_ for Robolectric
# Needs: bash, unzip, awk, aapt and framework-res.apk (Debian: aapt android-framework-res),
# and in TOOLS_CP the class path of manifest-merger.
set -euo pipefail

BASEDIR=${BASEDIR:?} TARGET=${TARGET:?}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

OUT=$TARGET/android
GEN=$TARGET/generated-sources/aapt
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$OUT/aars" "$GEN"
mkdir -p "$OUT/aars" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

# main list: scope compile+runtime; test list: all scopes (test-only = test minus main)
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN_AARS < <(read_list "$OUT/aars-main.txt")
mapfile -t ALL_AARS < <(read_list "$OUT/aars-test.txt")
TEST_AARS=()
for aar in "${ALL_AARS[@]}"; do
  [[ " ${MAIN_AARS[*]-} " =~ " $aar " ]] || TEST_AARS+=("$aar")
done

RES_ARGS=() ASSET_ARGS=() PACKAGES=() LIB_MANIFESTS=()
APP_PACKAGE=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)

# classes copied into target/classes by the previous run: remove them first, so that a
# dependency dropped from the POM leaves nothing behind
if [ -f "$OUT/copied-classes.txt" ]; then
  (cd "$TARGET" && tr '\n' '\0' < "$OUT/copied-classes.txt" | xargs -0 rm -f --)
  find "$TARGET/classes" "$TARGET/test-classes" -mindepth 1 -type d -empty -delete 2>/dev/null || true
fi
: > "$OUT/copied-classes.txt"

unpack() { # $1 = aar file, $2 = class output dir, $3 = index
  local aar=$1 dest=$2 dir
  dir=$OUT/aars/$(printf '%03d' "$3")-$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  local jar rc
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    rc=0; unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || rc=$?
    [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "unzip $jar failed ($rc)" >&2; exit 1; }  # 11: nothing excluded
    unzip -Z1 "$jar" | grep -v '/$' | sed "s|^|$(basename "$dest")/|" >> "$OUT/copied-classes.txt"
  done
  UNPACKED_DIR=$dir
}

i=0
declare -A PKG_RTXT=()   # library package -> its R.txt file(s)
for aar in "${MAIN_AARS[@]}"; do
  i=$((i + 1))
  unpack "$aar" "$TARGET/classes" "$i"
  dir=$UNPACKED_DIR
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt2 syntax that aapt v1 rejects, rewritten to the v1 equivalent:
    #  - a format on a framework attr in a declare-styleable (constraintlayout 2.x:
    #    <attr format="float" name="android:alpha"/>): drop the format, the framework defines it
    #  - <id name="x"/> (lifecycle 2.3+, savedstate 1.1+): <item type="id" name="x"/>
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
      -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    RES_ARGS+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && ASSET_ARGS+=(-A "$dir/assets")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    LIB_MANIFESTS+=("$dir/AndroidManifest.xml")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then
      [[ " ${PACKAGES[*]-} " =~ " $pkg " ]] || PACKAGES+=("$pkg")
      [ -f "$dir/R.txt" ] && PKG_RTXT[$pkg]="${PKG_RTXT[$pkg]-} $dir/R.txt"
    fi
  fi
done
for aar in "${TEST_AARS[@]}"; do
  i=$((i + 1))
  unpack "$aar" "$TARGET/test-classes" "$i"
done

# the app's manifest merged with the libraries' (their activities, providers, permissions,
# ${applicationId} placeholders), as the Android Gradle plugin does
MERGED_MANIFEST=$OUT/AndroidManifest.xml
if [ ${#LIB_MANIFESTS[@]} -gt 0 ]; then
  [ -n "${TOOLS_CP:-}" ] || { echo "TOOLS_CP is not set: cannot merge manifests" >&2; exit 1; }
  "${JAVA:-java}" -cp "$TOOLS_CP" com.android.manifmerger.Merger \
    --main "$MANIFEST" --libs "$(IFS=:; echo "${LIB_MANIFESTS[*]}")" --out "$MERGED_MANIFEST"
else
  cp "$MANIFEST" "$MERGED_MANIFEST"
fi

APP_ARGS=(-S "$APP_RES")
[ -d "$APP_ASSETS" ] && APP_ARGS+=(-A "$APP_ASSETS")
EXTRA=()
[ ${#PACKAGES[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PACKAGES[*]}")")

# app res first (it wins), then the AARs in Maven's resolution order, as overlays
echo "aapt package: $(( ${#RES_ARGS[@]} / 2 )) library res dirs, ${#PACKAGES[@]} library R packages"
(set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MERGED_MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${APP_ARGS[@]}" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" "${EXTRA[@]}" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_")

# --extra-packages gives every library an R with ALL ids (tens of thousands of fields each).
# Cut each library's R down to the symbols its own R.txt lists, with the app's final ids
# (what the Android Gradle plugin does); this keeps kotlinc and javac fast.
for pkg in "${!PKG_RTXT[@]}"; do
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" '
    FILENAME != app { want[$2 " " $3] = 1; next }
    ($2 " " $3) in want {
      line = "        public static final " $1 " " $3 " = "
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); line = line v ";" } else { line = line $4 ";" }
      body[$2] = body[$2] line "\n"
    }
    END {
      print "/* Generated by build/android-resources.sh from R.txt; ids are the app'"'"'s. */"
      print "package " pkg ";\n\npublic final class R {"
      for (t in body) printf "    public static final class %s {\n%s    }\n", t, body[t]
      print "}"
    }' app="$OUT/R.txt" ${PKG_RTXT[$pkg]} "$OUT/R.txt" > "$GEN/${pkg//.//}/R.java"
done
