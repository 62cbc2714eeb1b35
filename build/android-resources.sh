#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks every AAR and its classes into
# target/classes, compiles the app's and the AARs' resources with aapt (R classes and
# target/resources.ap_), and writes Robolectric's test_config.properties.
set -euo pipefail
target=${1:-target}
cd "$(dirname "$0")/.."
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aars" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages=()
for file in "$target"/aar-files/*.aar; do
  aar="$target/aars/$(basename "$file" .aar)"
  if [ ! -d "$aar" ]; then
    unzip -q -o "$file" -d "$aar"
    # aapt1 predates the <id name=".."/> short form that newer AARs use
    [ -d "$aar/res/values" ] && sed -i 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' "$aar"/res/values/*.xml
  fi

  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    # unzip exits 1 on an empty jar (a warning only)
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$target/classes" || [ $? -eq 1 ]; }
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# com.mobile.auth: the one-key login SDK's R, whose resources the app's merged set holds
packages+=(com.mobile.auth)
extra=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$fw" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  $([ -d src/main/assets ] && echo -A src/main/assets) \
  ${extra:+--extra-packages "$extra"}
# R2: ButterKnife's copy of R for annotations, as its Gradle plugin makes it
r=$target/generated-sources/r/com/almeza/piano
sed 's/public final class R /public final class R2 /' "$r/R.java" > "$r/R2.java"
abs=$(pwd)
{
  echo "android_merged_manifest=$abs/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$target/resources.ap_"
  [ -d src/main/assets ] && echo "android_merged_assets=$abs/src/main/assets"
  echo "android_custom_package=com.almeza.piano"
} > "$target/test-classes/com/android/tools/test_config.properties"
