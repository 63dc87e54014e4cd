#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) in the project's root.
# In : target/aar/<scope>/*.aar (maven-dependency-plugin copy-dependencies).
# Out: the AARs' classes in target/classes (test AARs: target/test-classes), R.java for the app
#      and each library in target/generated-sources/r, and target/resources.ap_ (res, manifest,
#      assets) that Robolectric reads.
set -eu
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
RES="-S src/main/res" PKGS=""
mkdir -p target/classes target/test-classes target/generated-sources/r
for a in target/aar/*/*.aar; do
  d=${a%.aar} out=target/classes
  case $a in target/aar/test/*) out=target/test-classes ;; esac
  rm -rf "$d"; unzip -q "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  [ $out = target/classes ] || continue
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  [ -s "$d/R.txt" ] && PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
PKGS=$(printf '%s\n' $PKGS | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -A src/main/assets \
  -I $FW -J target/generated-sources/r --extra-packages "$PKGS" -F target/resources.ap_
