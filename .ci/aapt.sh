#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the aars' classes into target/classes, and runs Debian's aapt on the
# app's and the aars' resources, making R.java (target/generated-sources/r) and target/app.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
rm -rf target/aar && mkdir -p target/aar target/classes target/generated-sources/r
res=() pkgs=()
for a in target/aars/*.aar; do
  d=target/aar/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d target/classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/app.ap_ --extra-packages "$extra"
