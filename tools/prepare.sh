#!/usr/bin/env bash
# Build step (generate-sources): unpacks the aar libraries listed in target/aars.txt onto the classpath and makes
# R.java and the resource apk with Debian's aapt, plus Robolectric's test_config.properties.
# Usage: tools/prepare.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target; A=$T/aars; GEN=$T/generated-sources/r
mkdir -p "$A" "$T/classes" "$GEN" src/main/assets
res=(); pkgs=()
while read -r line; do
  f=${line##*:}
  [[ $f == *.aar ]] || continue
  d=$A/$(basename "$f" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
    done
    if [ -d "$d/res" ]; then
      # aapt 10 rejects some newer resource syntax: <id name=.../>, a format on android: attrs in a
      # styleable, and @id/ forward references in layouts.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done < "$T/aars.txt"

# slidinguppanel's classes name the old support library: point them at AndroidX.
java --add-exports java.base/jdk.internal.org.objectweb.asm=ALL-UNNAMED \
     --add-exports java.base/jdk.internal.org.objectweb.asm.commons=ALL-UNNAMED \
     tools/Remap.java "$T/classes" com/sothree/slidinguppanel

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" -A src/main/assets

# The app's R.<type> classes become non-final so that each library's R can extend them; the fields stay final.
R=$GEN/com/velrotro/android/R.java
sed -i 's/public static final class /public static class /' "$R"
types=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' "$R")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = com.velrotro.android ] && continue
  dir=$GEN/${p//.//}; mkdir -p "$dir"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends com.velrotro.android.R.$t {}"; done
    echo "}"; } > "$dir/R.java"
done

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.velrotro.android
PROPS
