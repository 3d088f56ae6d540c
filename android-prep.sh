#!/usr/bin/env bash
# Run by the pom (generate-sources) after copy-dependencies has put every AAR in target/aar/<scope>/:
# unzips each AAR, puts its classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes),
# then runs Debian's aapt over src/main/res + the AARs' res, writing R.java for the app and every library
# package (non-final ids) to target/generated-sources/r and the resource apk target/app.ap_ Robolectric loads.
# Needs: apt-get install -y aapt android-framework-res
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] ||
  { echo "need Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/fw31/res/values"
res=() pkgs=()
for aar in "$T"/aar/*/*.aar; do
  d=${aar%.aar} scope=$(basename "$(dirname "$aar")")
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/$([ "$scope" = test ] && echo test-classes || echo classes)"
  done
  [ "$scope" != test ] && [ -d "$d/res" ] || continue
  # aapt v1 does not know the <id name=".."/> shorthand
  find "$d/res" -path '*/values*/*.xml' -exec \
    sed -i 's#<id name=#<item type="id" name=#g; s#</id>#</item>#g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

# framework-res.apk is API 29; androidx.core uses android:lStar (API 31): a one-attribute "android"
# package declares it under its public id for a second -I.
echo '<manifest package="android"/>' > "$T/fw31/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > "$T/fw31/res/values/attrs.xml"
aapt package -f -x -M "$T/fw31/AndroidManifest.xml" -S "$T/fw31/res" -F "$T/fw31.apk"

aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" -I "$T/fw31.apk" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/app.ap_" \
  2> >(grep -v -e 'beyond type entryCount' -e 'entry count inconsistent' >&2)
