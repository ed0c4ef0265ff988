#!/usr/bin/env bash
# Unpacks the AAR dependencies, copies their classes next to the app's and makes R and the
# resources apk with Debian's aapt (BUILD-NOTES.md). Run by Maven in the initialize phase.
# aapt v1 refuses the assets' non-ASCII names, so jar adds them to the apk after aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar $t/aar-classes $t/aar-test-classes $t/generated-sources/r
mkdir -p $t/aar $t/aar-classes $t/aar-test-classes $t/generated-sources/r $t/classes $t/test-classes
unpack() { # list file, class dir
  tr ':' '\n' < "$1" | grep '\.aar$' | while read -r a; do
    d=$t/aar/$(basename "$a" .aar); mkdir -p "$d"; unzip -qqo "$a" -d "$d"; rm -rf "$d/res/values-v31"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$2"; done; rm -rf "$2/META-INF"
    echo "$d"
  done
}
unpack $t/aar-main.txt $t/aar-classes > $t/aar-dirs.txt
unpack $t/aar-test.txt $t/aar-test-classes > /dev/null
res=() pkgs=()
while read -r d; do
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g; s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done < $t/aar-dirs.txt
ids=$t/aar/ids-overlay/values; mkdir -p $ids
{ echo '<resources>'; grep -rhoE '@\+?id/[A-Za-z0-9_]+' $t/aar/*/res src/main/res | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'; echo '</resources>'; } > $ids/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $fw -S src/main/res "${res[@]}" -S $t/aar/ids-overlay \
  -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}" | tr -s ':' | sed 's/^://;s/:$//')" -F $t/resources.ap_
jar uMf $t/resources.ap_ -C src/main assets
cp -r $t/aar-classes/. $t/classes/; cp -r $t/aar-test-classes/. $t/test-classes/
