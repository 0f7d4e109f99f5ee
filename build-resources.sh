#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): unpacks the AARs that Maven copied to target/aars
# (classes into target/classes, res/ for aapt), gathers the assets (src/main/assets and the
# kuromoji dictionary from its jar), packs the resources with Debian's aapt into
# target/resources.ap_ with R under target/generated-sources/r, and tells Robolectric where the
# resource apk is.
set -euo pipefail
cd "$(dirname "$0")"
base=$(pwd)/target
rm -rf "$base/aar" "$base/assets"
mkdir -p "$base/aar" "$base/assets" "$base/classes" "$base/generated-sources/r" "$base/test-classes/com/android/tools"

res=(-S src/main/res)
packages=()
for aar in "$base"/aars/*.aar; do
  dir="$base/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then (cd "$base/classes" && jar xf "$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done

(cd "$base/assets" && jar xf "$base"/dictionary/kuromoji-ipadic-*.jar com/atilika/kuromoji/ipadic \
  && mv com/atilika/kuromoji/ipadic/*.bin . && rm -rf com)
cp -r src/main/assets/. "$base/assets/"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -0 bin -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A "$base/assets" \
  -J "$base/generated-sources/r" -F "$base/resources.ap_" --extra-packages "$extra"

echo "android_resource_apk=$base/resources.ap_" > "$base/test-classes/com/android/tools/test_config.properties"
