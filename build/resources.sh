#!/usr/bin/env bash
# Links the app's resources with those of its AAR libraries: writes R classes for every package
# and the resource package that Robolectric loads. Debian's aapt (v1) reads the AARs' resources
# after two small rewrites that aapt2-era files need.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target; aar=$out/aar
mkdir -p $out/generated-sources/r $out/aar-ids/values $out/classes
for f in $aar/*.aar; do d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; done
libs=(); pkgs=()
for d in $aar/*/; do
  [ -d "$d/res" ] && { sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' "$d"/res/values/values.xml 2>/dev/null || true; libs+=(-S "$d/res"); }
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
{ echo "<resources>"; grep -ohr '@+id/[A-Za-z0-9_]*' $aar/*/res/layout* | sort -u | sed 's#@+id/\(.*\)#  <item type="id" name="\1"/>#'; echo "</resources>"; } > $out/aar-ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $out/aar-ids "${libs[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J $out/generated-sources/r -F $out/resources.ap_
for j in $aar/*/classes.jar; do unzip -qo "$j" -d $out/classes; done
mkdir -p $out/test-classes
for f in $out/aar-test/*.aar; do unzip -p "$f" classes.jar > $out/aar-test/classes.tmp && unzip -qo $out/aar-test/classes.tmp -d $out/test-classes; done
