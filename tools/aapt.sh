#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes on the class path
# and makes R.java and resources.ap_ with aapt from the app's and the AARs' resources.
set -euo pipefail
base=$1
out=$2
work=$out/aar/unpacked
rm -rf "$work"
mkdir -p "$work" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/assets"
res_args=(-S "$base/src/main/res")
packages=()
for kind in app test; do
  if [ "$kind" = app ]; then dest=$out/classes; else dest=$out/test-classes; fi
  for aar in "$out/aar/$kind"/*.aar; do
    if [ ! -f "$aar" ]; then continue; fi
    name=$(basename "$aar" .aar)
    dir=$work/$kind/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -qo "$dir/classes.jar" -d "$dest"
    fi
    for jar in "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    if [ "$kind" = app ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
      fi
      if [ -d "$dir/assets" ]; then
        cp -r "$dir/assets/." "$out/assets/"
      fi
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
done
rm -f "$out/classes/META-INF/MANIFEST.MF" "$out/test-classes/META-INF/MANIFEST.MF"
if [ -d "$base/src/main/assets" ]; then
  cp -r "$base/src/main/assets/." "$out/assets/"
fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" -A "$out/assets" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --custom-package dorvoto.dorvoto_tinghuasuan --extra-packages "$extra"
